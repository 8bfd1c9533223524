/*
 * A single instance, created on first request, holds the particle list that Particle.remove takes
 * entries out of.
 */
package unnamed;

public final class ParticleManager {
    public ObjectList particles = new ObjectList();

    private static ParticleManager instance;

    protected ParticleManager() {
    }

    public static ParticleManager getInstance() {
        if (instance == null) {
            instance = new ParticleManager();
        }

        return instance;
    }
}
