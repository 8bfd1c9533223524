/*
 * Slides an actor in a straight line from its construction position to origin over a duration of
 * 13107, with dt added to timer on each update. While the fraction t, timer over duration, is
 * below 65536, the actor sits at the start plus t times the offset. After that it is placed on
 * origin and the particle reports done.
 */
package unnamed;

public final class LinearMover extends Particle {
    private int duration;

    public LinearMover(Actor actor, Vec2 origin) {
        this.timer = 0;
        this.actor = actor;
        this.origin.set(origin);
        this.duration = 13107;
        this.position.set(this.actor.position);
    }

    public final void update(int dt) {
        this.timer += dt;
        int v = this.timer;
        int span = this.duration;
        int t;
        if (span == 0) {
            t = v < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        } else if (v >= 0) {
            if (v < 32768) {
                t = (v << 16) / span;
            } else {
                t = (int) (((long) v << 16) / span);
            }
        } else if (v > -32768) {
            t = (v << 16) / span;
        } else {
            t = (int) (((long) v << 16) / span);
        }

        // For example, t = 32768 puts the actor halfway to origin.
        if (t < 65536) {
            this.delta.set((int) ((long) (this.origin.x - this.position.x) * t >> 16), (int) ((long) (this.origin.y - this.position.y) * t >> 16));
            this.velocity.set(this.position.x + this.delta.x, this.position.y + this.delta.y);
            this.actor.setPosition(this.velocity);
        } else {
            this.velocity.set(this.origin.x, this.origin.y);
            this.actor.setPosition(this.velocity);
            this.actor.onParticleDone(this);
        }

    }
}
