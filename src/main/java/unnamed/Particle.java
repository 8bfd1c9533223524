/*
 * Holds the state the movers share: the actor they drive, a timer, and the position, origin,
 * velocity and delta vectors that they use as start point, target and scratch space. Here update
 * does nothing.
 */
package unnamed;

public class Particle {
    protected Vec2 position;
    protected Vec2 origin = new Vec2(0, 0);
    protected Vec2 velocity;
    protected Vec2 delta;
    protected int timer;
    protected Actor actor;

    public Particle() {
        this.position = new Vec2(0, 0);
        this.velocity = new Vec2(0, 0);
        this.delta = new Vec2(0, 0);
    }

    public void update(final int dt) {
    }

    /**
     * actor is cleared after the particle leaves the ParticleManager list, so any later update
     * would find it null.
     */
    public final void remove() {
        final ParticleManager manager = ParticleManager.getInstance();
        manager.particles.removeElement(this);
        this.actor = null;
    }

    public final Vec2 getPosition() {
        return position;
    }

    public final Vec2 getOrigin() {
        return origin;
    }

    public final void setPosition(Vec2 position) {
        if (this.position != null) {
            this.position.set(position);
        } else {
            this.position = new Vec2(position);
        }

    }
}
