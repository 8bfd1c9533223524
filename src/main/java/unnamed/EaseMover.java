/*
 * Turns an actor's angle from startValue to endValue, adding dt to timer on each update. With
 * eased set, floorMod wraps the time, so the fraction restarts from zero every duration and the
 * particle ends only when duration is 0. Otherwise the fraction is timer over duration in 16.16,
 * and the run ends once it passes 65536.
 */
package unnamed;

public final class EaseMover extends Particle {
    private int duration;
    private int startValue;
    private int endValue;
    private boolean eased;

    public EaseMover(Actor actor, int startValue, int endValue, int duration, boolean eased) {
        this.timer = 0;
        this.actor = actor;
        this.duration = duration;
        this.eased = eased;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public final void update(int dt) {
        this.timer += dt;
        int fp;
        int v;
        if (this.eased) {
            v = this.duration == 0 ? this.timer : MathUtil.floorMod(this.timer, this.duration);
            int span = this.duration;
            int t;
            if (span == 0) {
                t = v < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
            } else if (v >= 0) {
                // Below 32768, v << 16 still fits in an int. Larger or more negative values are
                // shifted as long, so the product does not overflow before the division.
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

            fp = t;
        } else {
            v = this.timer;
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
        }

        // Only a fraction above 65536 ends the run, and the shift pair leaves the difference
        // unchanged, so the angle is exactly endValue. At exactly 65536 the angle already equals
        // endValue, but the particle ends on a later update.
        if (fp > 65536) {
            v = this.startValue + (int) ((long) (this.endValue - this.startValue) << 16 >> 16);
            this.actor.setAngle(v);
            this.actor.onParticleDone(this);
        } else {
            v = this.startValue + (int) ((long) (this.endValue - this.startValue) * fp >> 16);
            this.actor.setAngle(v);
        }

    }
}
