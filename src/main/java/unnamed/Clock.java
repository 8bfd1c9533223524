package unnamed;

/**
 * The camera (Camera) under the name the level-2 and level-3 background scenes use.
 */
public final class Clock {
	public static Camera getClock() {
		return Camera.getInstance();
	}
}
