package unnamed;

public final class Cannon extends Obstacle {

    private Particle effect;

    public Cannon() {
        this.type = 4;
    }

    public final void init() {
        super.init();
        this.frame = 0x17;
        // Removes an effect left from a previous life before reuse, so reinit leaves no stale
        // particle.
        if (this.effect != null) {
            this.effect.remove();
        }
        this.effect = null;
        opacity = 65536;
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void tick() {
        // A new FadeMover is appended each tick; the field only tracks the latest.
        super.tick();

        // The mover an earlier tick started is removed first, so it cannot outlive the field.
        if (this.effect != null) {
            this.effect.remove();
        }
        FadeMover mover = new FadeMover(this);
        this.effect = mover;

        // append to the particle scene, doubling its storage when full
        ObjectList scene = ParticleManager.getInstance().particles;
        scene.add(mover);
    }

    public final void removeFromWorld() {
        if (this.effect != null) {
            this.effect.remove();
        }
        this.effect = null;
        super.removeFromWorld();
    }

    public final void onParticleDone(Particle particle) {
        if (particle == this.effect) {
            this.effect.remove();
            this.effect = null;
            // When its own effect ends, the cannon leaves the world and is parked below the
            // screen.
            super.removeFromWorld();
            super.position.set(0, -1310720);
        }
    }
}
