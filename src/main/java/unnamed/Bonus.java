/*
 * A collectible, type 49, that setup leaves hidden, transparent and non-colliding until activate
 * shows it. On each tick, unless disable has run, it asks the LevelManager through
 * releaseAndCollect for a target. When a target comes back, it launches an ArcMover toward it,
 * with a third argument that grows with camera progress. It keeps that mover as its child until
 * the mover finishes or the bonus leaves the world.
 */
package unnamed;

public final class Bonus extends Obstacle {
    private Particle child;
    private LevelManager controller;
    public boolean stopped = false;

    public Bonus() {
        type = 49;
    }

    public final void setup(LevelManager controller) {
        super.init();
        frame = 115;
        this.controller = controller;
        ageTicks = 0;
        collidable = false;
        opacity = 0;
        stopped = false;
        visible = false;
        child = null;
    }

    public static void onStart() {
    }

    public final void activate() {
        collidable = true;
        opacity = 65536;
        visible = true;
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void tick() {
        super.tick();
        if (!stopped) {
            int progress;
            if (Camera.getInstance().getProgress() > 25000) {
                progress = 65536;
            } else {
                // progress / 25000 as a 16.16 fixed-point value
                int scaled = Camera.getInstance().getProgress() << 16;
                // 1638400000 is 25000 << 16, so this yields (progress << 16) / 25000. For example,
                // progress 12500 gives 32768 (0.5), and anything above 25000 has already been set
                // to 65536 (1.0).
                if (scaled >= 0) {
                    if (scaled < 32768) {
                        progress = (scaled << 16) / 1638400000;
                    } else {
                        progress = (int)(((long)scaled << 16) / 1638400000L);
                    }
                } else if (scaled > -32768) {
                    progress = (scaled << 16) / 1638400000;
                } else {
                    progress = (int)(((long)scaled << 16) / 1638400000L);
                }
            }

            Vec2 target;
            if ((target = controller.releaseAndCollect(this)) != null) {
                // The argument is (1638 + 2293 * progress) * 2.0 in 16.16. Progress 0 gives 3276,
                // progress 0.5 (32768) gives (1638 + 1146) * 2 = 5568, and progress 1.0 gives
                // 7862.
                ArcMover mover = new ArcMover(this, target, (int)((1638 + (int)(2293L * progress >> 16)) * 131072L >> 16));
                ObjectList particles = ParticleManager.getInstance().particles;
                particles.add(mover);
                child = mover;
            }

        }
    }

    public final void disable() {
        stopped = true;
    }

    public final void onParticleDone(Particle particle) {
        if (particle == child) {
            child.remove();
            child = null;
        }

    }

    public final void removeFromWorld() {
        if (child != null) {
            child.remove();
            child = null;
        }

        controller = null;
        super.removeFromWorld();
    }
}
