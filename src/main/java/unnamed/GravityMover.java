/*
 * Drops and bounces an actor vertically from its current position on each update. A pull scaled by
 * dt lowers velocityY, which cannot go below -196608, and velocityY is added to both y and
 * accumulated. When accumulated falls to zero or below, y is lifted back by that amount and
 * velocityY restarts at 131072.
 */
package unnamed;

public final class GravityMover extends Particle {
    private int velocityY;
    private int accumulated;

    public GravityMover(Actor actor) {
        this.actor = actor;
        this.velocityY = 131072;
        this.accumulated = 0;
        this.position.set(actor.position);
    }

    public final void update(int dt) {
        this.velocity.set(this.actor.position);
        this.velocityY -= (int) (6553L * (int) (3932160L * dt >> 16) >> 16);
        if (this.velocityY < -196608) {
            this.velocityY = -196608;
        }

        this.accumulated += this.velocityY;
        this.velocity.y += this.velocityY;
        if (this.accumulated <= 0) {
            this.velocity.y -= this.accumulated;
            this.accumulated = 0;
            this.velocityY = 131072;
        }

        this.actor.setPosition(this.velocity);
    }
}
