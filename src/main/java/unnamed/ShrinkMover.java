/*
 * Moves an actor from its construction position toward origin while its scale shrinks from 65536
 * to 0 over duration, with dt added to timer on each update. fp is capped at 65536, so the last
 * update lands on origin at scale 0 and then reports done. resetScale sets the scale back to
 * 65536.
 */
package unnamed;

public final class ShrinkMover extends Particle {
    private int duration;

    public ShrinkMover(Actor actor, Vec2 origin, int duration) {
        this.timer = 0;
        this.actor = actor;
        this.origin.set(origin);
        this.duration = duration;
        this.position.set(this.actor.position);
    }

    public final void resetScale() {
        this.actor.setScale(65536);
    }

    public final void update(int dt) {
        this.timer += dt;
        int fp;
        int v = this.timer;
        int span = this.duration;
        if (span == 0) {
            fp = v < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        } else if (v >= 0) {
            if (v < 32768) {
                fp = (v << 16) / span;
            } else {
                fp = (int) (((long) v << 16) / span);
            }
        } else if (v > -32768) {
            fp = (v << 16) / span;
        } else {
            fp = (int) (((long) v << 16) / span);
        }

        if (fp >= 65536) {
            fp = 65536;
        }

        this.velocity.set(this.origin);
        this.velocity.subtract(this.position);
        this.velocity.scale(fp);
        // Scale is 65536 minus fp. At fp 16384 the actor is a quarter of the way and at
        // three-quarter scale.
        v = 65536 - fp;
        this.delta.set(this.position);
        this.delta.add(this.velocity);
        this.actor.setScale(v);
        this.actor.setPosition(this.delta);
        if (fp >= 65536) {
            this.actor.onParticleDone(this);
        }

    }
}
