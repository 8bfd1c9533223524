/*
 * Holds the default Scene, a GameMidlet created at interface initialization.
 */
package unnamed;

public interface SceneHolder {
    Scene defaultScene = new GameMidlet();
}
