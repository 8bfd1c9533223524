package unnamed;

/**
 * The camera (Random2) under the name the level-2 and level-3 background scenes use.
 */
public final class Clock {
	public static Random2 getClock() {
		return Random2.getInstance();
	}
}
