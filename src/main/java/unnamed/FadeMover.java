/*
 * Fades an actor's opacity from its value at construction down to 0 over a duration of 19660, with
 * dt added to timer on each update. Once the fraction t passes 65536, opacity is set to 0 and the
 * particle reports done.
 */
package unnamed;

public final class FadeMover extends Particle {
    private int duration;
    private int startOpacity;

    public FadeMover(Actor actor) {
        this.timer = 0;
        this.actor = actor;
        this.duration = 19660;
        this.startOpacity = actor.getOpacity();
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

        if (t > 65536) {
            this.actor.setOpacity(0);
            this.actor.onParticleDone(this);
        } else {
            // The fade is linear: at t = 32768, opacity is half of startOpacity.
            int opacity = this.startOpacity + (int) ((long) (0 - this.startOpacity) * t >> 16);
            this.actor.setOpacity(opacity);
        }
    }
}
