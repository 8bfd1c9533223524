/*
 * Sets up an obstacle that starts hidden, non-collidable and fully transparent, with a looping
 * two-frame animation. activate and deactivate switch these three properties on and off together.
 * Each tick calls activateNearest on the stored LevelManager and replaces the gear's FadeMover
 * with a fresh one. setup must run before tick, since tick dereferences the manager.
 */
package unnamed;

public final class Gear extends Obstacle {

    private LevelManager controller;

    private Particle effect;

    private FadeMover sparkEffect;

    public Gear() {
        this.type = 8;
    }

    public final void setup(LevelManager manager) {
        super.init();
        this.frame = 0x21;
        this.controller = manager;
        this.ageTicks = 0;
        this.collidable = false;
        // collidable, opacity and visible always change together here and in activate/deactivate,
        // so a hidden gear is skipped by Level's collision pass.
        opacity = 0;
        this.visible = false;

        int[] frames = {33, 34};
        int[] delays = {GameConstants.sparkTime, GameConstants.sparkTime};

        FrameAnimation animation = new FrameAnimation(this, frames, delays);
        animation.loop = true;

        // append to the particle scene, doubling its storage when full
        ObjectList scene = ParticleManager.getInstance().particles;
        scene.add(animation);

        this.effect = animation;
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void tick() {
        super.tick();
        controller.activateNearest();
        if (this.sparkEffect != null) {
            // The previous tick's mover is removed first, so each gear keeps only one FadeMover in
            // the scene.
            this.sparkEffect.remove();
        }
        this.sparkEffect = new FadeMover(this);

        ObjectList scene = ParticleManager.getInstance().particles;
        scene.add(this.sparkEffect);
    }

    public final void activate() {
        this.collidable = true;
        opacity = 65536;
        this.visible = true;
    }

    public final void deactivate() {
        this.collidable = false;
        opacity = 0;
        this.visible = false;
    }

    public final void onParticleDone(Particle particle) {
        if (particle == this.effect) {
            this.effect.remove();
            this.effect = null;
        }

        if (particle == this.sparkEffect) {
            this.sparkEffect.remove();
            this.sparkEffect = null;
            // When the mover finishes, the gear is parked at (0, -1310720) but is not removed from
            // the world.
            this.position.set(0, -1310720);
        }
    }

    public final void removeFromWorld() {
        if (this.sparkEffect != null) {
            this.sparkEffect.remove();
            this.sparkEffect = null;
        }
        if (this.effect != null) {
            this.effect.remove();
            this.effect = null;
        }
        this.controller = null;
        super.removeFromWorld();
    }
}
