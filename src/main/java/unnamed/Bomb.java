/*
 * Runs an obstacle through a countdown. reset sets the timer to 65536 times one plus
 * randomBelow(2) when shouldArm is true, and to zero otherwise. step leaves the timer untouched
 * until the bomb nears the view and arms, and then subtracts dt each step. Dropping below 65536
 * starts the four-frame animation, dropping below 3932 swaps it for the three-frame one, and
 * reaching zero hides the bomb, removes it and parks it at (0, -1310720). The effect field holds
 * whichever animation is in the particle scene, so onParticleDone, removeFromWorld and the next
 * phase can take it out.
 */
package unnamed;

public final class Bomb extends Obstacle {

    private int timer;

    private boolean armed;

    private boolean phaseOneDone;

    private boolean phaseTwoDone;

    private Particle effect;

    public Bomb() {
        this.type = 7;
    }

    public final void reset(boolean shouldArm) {
        super.init();

        this.frame = 0x18;
        this.phaseOneDone = false;
        this.phaseTwoDone = false;

        if (shouldArm) {
            // Whole units are shifted into 16.16, so the timer starts at a multiple of 65536.
            this.timer = (1 + EngineUtil.randomBelow(2)) << 16;
        } else {
            this.timer = 0;
        }
        this.armed = false;
    }

    public final void step(int dt) {
        super.step(dt);

        if (!this.armed) {
            // Arms once within 9830400 of the view's bottom edge, forcing the timer to 1.0; a bomb with
            // time left arms earlier, within 32112640.
            if (this.position.y - Camera.getInstance().getPosition() < 9830400) {
                this.armed = true;
                this.timer = 65536;
            }

            if (this.timer > 0 && this.position.y - Camera.getInstance().getPosition() < 32112640) {
                this.armed = true;
            }
            return;
        }

        // Only armed bombs count down. A bomb armed by the near check starts at 65536, so with a
        // dt of 1092 it drops to 64444 and phase one begins on that same step.
        this.timer = this.timer - dt;

        // Each phase returns after starting, so at most one phase begins per step, even when a
        // large dt skips past several thresholds at once.
        if (this.timer < 65536 && !this.phaseOneDone) {
            this.phaseOneDone = true;

            int[] frames = {25, 26, 27, 28};
            int[] delays = {GameConstants.armTime, GameConstants.armTime, GameConstants.armTime, GameConstants.armTime};

            FrameAnimation animation = new FrameAnimation(this, frames, delays);
            animation.loop = false;

            // append to the particle scene, doubling its storage when full
            ObjectList scene = ParticleManager.getInstance().particles;
            scene.add(animation);

            this.effect = animation;
            return;
        }

        if (this.timer < 3932 && !this.phaseTwoDone) {
            // The phase-one animation is removed before the phase-two one is stored, so only one
            // animation stays tied to this bomb.
            if (this.effect != null) {
                this.effect.remove();
                this.effect = null;
            }

            this.phaseTwoDone = true;

            int[] frames = {29, 30, 31};
            int[] delays = {GameConstants.armTime, GameConstants.armTime, GameConstants.armTime};

            FrameAnimation animation = new FrameAnimation(this, frames, delays);
            animation.loop = false;

            ObjectList scene = ParticleManager.getInstance().particles;
            scene.add(animation);

            this.effect = animation;

            SoundState state = SoundState.getInstance();

            if (SaveData.getInstance().soundOn && 0 < state.soundIds.length) {
            }
            return;
        }

        if (this.timer <= 0) {
            if (this.effect != null) {
                this.effect.remove();
                this.effect = null;
            }
            this.visible = false;
            super.removeFromWorld();
            this.position.set(0, -1310720);
        }
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void tick() {
    }

    public final void onParticleDone(Particle particle) {
        // Only the animation this bomb tracks is cleared; a finished particle that belongs to
        // something else passes through untouched.
        if (particle == this.effect) {
            this.effect.remove();
            this.effect = null;
        }
    }

    public final void removeFromWorld() {
        if (this.effect != null) {
            this.effect.remove();
            this.effect = null;
        }
        super.removeFromWorld();
    }
}
