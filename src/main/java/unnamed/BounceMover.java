/*
 * Offsets an actor from its construction position on each update. x gets a drift of plus or minus
 * 65536, and y gets a vertical speed that a dt-based step lowers and that is held at -196608 or
 * above. The step-scaled speed is summed in accumulated. When that sum falls to zero or below, y
 * is pushed back by it, the speed restarts at 131072 and the drift changes sign.
 */
package unnamed;

public final class BounceMover extends Particle {
    private int velocityY;
    private int driftX;
    private int accumulated;

    public BounceMover(Actor actor) {
        this.actor = actor;
        this.velocityY = 131072;
        this.driftX = 65536;
        this.accumulated = 0;
        this.position.set(actor.position);
    }

    public final void update(int dt) {
        this.velocity.set(this.position);
        int step = (int) (3932160L * dt >> 16);
        this.velocityY -= (int) (6553L * step >> 16);
        if (this.velocityY < -196608) {
            this.velocityY = -196608;
        }

        this.accumulated += (int) ((long) this.velocityY * step >> 16);
        this.velocity.x += this.driftX;
        this.velocity.y += this.velocityY;
        this.actor.setPosition(this.velocity);
        if (this.accumulated <= 0) {
            this.velocity.y -= this.accumulated;
            this.actor.setPosition(this.velocity);
            this.accumulated = 0;
            this.velocityY = 131072;
            this.driftX = -this.driftX;
        }

    }
}
