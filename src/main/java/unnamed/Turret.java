/*
 * A turret obstacle, type 10, whose setup attaches a SpinMover as head; on each tick it calls
 * notifyTurrets on its LevelManager. spawnAt starts a LinearMover, kept as tail, toward a randomly
 * shifted x on a wrapped horizontal range, and sets the head's spin speed. Both particles are
 * removed when they finish or when the turret leaves the world.
 */
package unnamed;

public final class Turret extends Obstacle {
    private Particle head;
    private Particle tail;
    private LevelManager controller;

    public Turret() {
        type = 10;
    }

    public final void setup(LevelManager controller) {
        super.init();
        frame = 32;
        this.controller = controller;
        ageTicks = 0;

        SpinMover spinner = new SpinMover(this);
        ObjectList particles = ParticleManager.getInstance().particles;
        particles.add(spinner);
        head = spinner;
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void tick() {
        super.tick();
        controller.notifyTurrets();
    }

    public final void spawnAt() {
        // + binds tighter than <<, so the shift is (50 + r) << 16. For example, r = 10 gives 60.0
        // (3932160).
        int shift = 50 + EngineUtil.randomBelow(65) << 16;
        if (EngineUtil.randomBelow(10) < 5) {
            shift = -shift;
        }

        // head must be set, as it is after setup; onParticleDone and removeFromWorld clear it.
        int x = head.getPosition().x + shift;
        // wrap the target around the horizontal play area
        if (x > 16908288) {
            x -= 14745600;
        } else if (x < 2162688) {
            x += 14745600;
        }

        LinearMover mover = new LinearMover(this, new Vec2(x, position.y));
        ObjectList particles = ParticleManager.getInstance().particles;
        particles.add(mover);
        tail = mover;

        // 16.16 fixed-point division by 1.5
        int speed;
        int distance;
        // 98304 is 1.5, so a distance of 15 << 16 gives 655360, a spin speed of 10.0.
        if ((distance = 12 + EngineUtil.randomBelow(5) << 16) >= 0) {
            if (distance < 32768) {
                speed = (distance << 16) / 98304;
            } else {
                speed = (int)(((long)distance << 16) / 98304L);
            }
        } else if (distance > -32768) {
            speed = (distance << 16) / 98304;
        } else {
            speed = (int)(((long)distance << 16) / 98304L);
        }

        ((SpinMover)head).spinSpeed = speed;
    }

    public final void onParticleDone(Particle particle) {
        if (particle == head) {
            head.remove();
            head = null;
        }

        if (particle == tail) {
            tail.remove();
            tail = null;
        }

    }

    public final void setPosition(Vec2 position) {
        if (head != null) {
            head.setPosition(position);
        }

        super.setPosition(position);
    }

    public final void removeFromWorld() {
        if (head != null) {
            head.remove();
            head = null;
        }

        if (tail != null) {
            tail.remove();
            tail = null;
        }

        controller = null;
        super.removeFromWorld();
    }
}
