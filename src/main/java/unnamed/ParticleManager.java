package unnamed;

/**
 * Lazily created singleton holding every active particle; it is not thread-safe.
 */
public final class ParticleManager {
    public ObjectList scene = new ObjectList();
    // The same list under the names other callers use; scene is never reassigned.
    public final ObjectList particles = scene, items = scene;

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
