/*
 * Sets up an obstacle that reports a scroll-progress ratio to its LevelManager on each tick and,
 * when spawnAt is called, starts an ArcMover from a point to one side of it. The effect field
 * tracks that mover so onParticleDone and removeFromWorld can take it out of the particle scene.
 * setup must run before tick, as tick dereferences the stored manager.
 */
package unnamed;

public final class Rocket extends Obstacle {

    private LevelManager controller;

    private Particle effect;

    public Rocket() {
        this.type = 5;
    }

    public final void setup(LevelManager manager) {
        super.init();
        this.frame = 0x74;
        this.controller = manager;
        this.ageTicks = 0;
        this.effect = null;
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void tick() {
        super.tick();

        int ticks;
        // Ramps from 0 to 65536 (1.0 in 16.16) over 25000 units scrolled, then holds; 12500 units
        // gives 32768.
        if (Camera.getInstance().getProgress() > 25000) {
            ticks = 65536;
        } else {
            ticks = (Camera.getInstance().getProgress() << 16) / 25000;
        }

        controller.notifyRockets(ticks);
    }

    public final void spawnAt(int revolutions) {
        int centerX = position.x;
        // spread grows with revolutions and a random whole-unit term. The & applies to the whole
        // sum, so spread is truncated to a whole unit; with revolutions 0 it is 327680 plus
        // randomBelow(45) units.
        int spread = 327680 + (int) (2949120L * revolutions >> 16)
            + (EngineUtil.randomBelow(45) << 16)
            + (int) (4259840L * revolutions >> 16) & ~0xffff;
        // With revolutions 0, multiplier is 1638 * 131072 >> 16 = 3276.
        int multiplier = (int) ((1638 + (int) (2293L * revolutions >> 16)) * 131072L >> 16);

        int originX;

        // The left side is used when the right side would pass 18808832 or on a randomBelow(10) <
        // 5 draw, but only if the left side stays above 2162688. Otherwise the right side is used,
        // capped at 18808832.
        if ((centerX + spread > 18808832 || EngineUtil.randomBelow(10) < 5)
            && centerX - spread > 2162688) {
            originX = centerX - spread;
        } else {
            originX = MathUtil.min(centerX + spread, 18808832);
        }

        Vec2 origin = new Vec2(originX, position.y);

        effect = new ArcMover(this, origin, multiplier);

        // append to the particle scene, doubling its storage when full
        ObjectList scene = ParticleManager.getInstance().particles;
        scene.add(effect);
    }

    public final void onParticleDone(Particle particle) {
        if (particle == effect) {
            effect.remove();
            effect = null;
        }
    }

    public final void removeFromWorld() {
        if (effect != null) {
            effect.remove();
            effect = null;
        }
        controller = null;
        super.removeFromWorld();
    }
}
