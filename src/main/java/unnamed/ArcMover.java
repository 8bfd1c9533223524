/*
 * Moves an actor from where it stands at construction to the origin point along an ease-in-out
 * curve, with progress running from 0 to 65536. Each update turns progress into a fraction fp of
 * the start-to-origin delta, puts the point in velocity and passes it to the actor. Progress then
 * grows by speed on every call, whatever dt is. Once progress reaches 65536 the actor is set on
 * the origin and told the particle is done.
 */
package unnamed;

public final class ArcMover extends Particle {
    private int speed;
    private int progress;

    public ArcMover(Actor actor, Vec2 origin, int speed) {
        this.timer = 0;
        this.actor = actor;
        this.origin.set(origin);
        this.speed = speed;
        this.position.set(this.actor.position);
        this.progress = 0;
    }

    public final void update(int dt) {
        this.delta.set(this.origin.x - this.position.x, this.origin.y - this.position.y);
        int fp;
        int iv;
        // The first half of the way speeds up, the second slows down (16.16 fixed point).
        if (this.progress <= 32768) {
            // This half gives fp = 2p². At progress 16384, scaled is 32768, iv is 16384 and fp is
            // 8192.
            int scaled = (int) (this.progress * 131072L >> 16);
            iv = (int) ((long) scaled * scaled >> 16);
            if (iv >= 0) {
                if (iv < 32768) {
                    fp = (iv << 16) / 131072;
                } else {
                    fp = (int) (((long) iv << 16) / 131072L);
                }
            } else if (iv > -32768) {
                fp = (iv << 16) / 131072;
            } else {
                fp = (int) (((long) iv << 16) / 131072L);
            }

            this.velocity.set(this.position.x + (int) ((long) this.delta.x * fp >> 16), this.position.y + (int) ((long) this.delta.y * fp >> 16));
            this.actor.setPosition(this.velocity);
        } else {
            int shifted = (int) (this.progress * 131072L >> 16) - 65536;
            // With s = 2p - 1 this gives fp = (-s² + 2s + 1) / 2, which is 32768 at the midpoint
            // and 65536 at the end, so the two halves meet.
            iv = -((int) ((long) shifted * (shifted - 131072) >> 16) - 65536);
            if (iv >= 0) {
                if (iv < 32768) {
                    fp = (iv << 16) / 131072;
                } else {
                    fp = (int) (((long) iv << 16) / 131072L);
                }
            } else if (iv > -32768) {
                fp = (iv << 16) / 131072;
            } else {
                fp = (int) (((long) iv << 16) / 131072L);
            }

            this.velocity.set(this.position.x + (int) ((long) this.delta.x * fp >> 16), this.position.y + (int) ((long) this.delta.y * fp >> 16));
            this.actor.setPosition(this.velocity);
        }

        this.progress = MathUtil.min(65536, this.progress + this.speed);
        if (this.progress >= 65536) {
            this.actor.setPosition(this.origin);
            this.actor.onParticleDone(this);
        }

    }
}
