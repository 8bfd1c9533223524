package unnamed;

/**
 * The camera, one for the whole game. World y grows upward; values are 16.16 unless named in
 * whole units or pixels.
 *
 * - position is the world y of the view's bottom edge. A world point (x, y) is drawn at
 *   FixedMath.scalePoint(x, y - position): screen x = x * ratio, screen y = offsetX - (y -
 *   position) * ratio, where ratio = GameConstants.screenWidth / offsetY, pixels per world unit.
 * - While a run climbs, scrollBy(dy) leaves the view where it is and moves the world down under
 *   it: every sprite of Level moves down by dy, and dy is added to the height scrolled. Positions
 *   so stay near the view, inside the range of 16.16, and a height climbed is the height scrolled
 *   (getProgress) plus the local y.
 * - setPosition, advance and follow move the view itself (the end-of-run scroll); reset clears the
 *   height scrolled.
 */
public final class Camera {
	private static Camera instance;

	/** World y of the view's bottom edge. */
	private int position;

	/** Height the world has been scrolled down under the view since reset, 16.16. */
	private long scrolled;

	public static Camera getInstance() {
		if (instance == null) {
			instance = new Camera();
		}
		return instance;
	}

	public final int getPosition() {
		return this.position;
	}

	/** The bound below which the level culls: the view's bottom edge. */
	public final int getBound() {
		return getPosition();
	}

	public final void setPosition(int y) {
		this.position = y;
	}

	/** Moves the view by dy. */
	public final void advance(int dy) {
		this.position += dy;
	}

	/** Moves the view so that y sits cameraFollowY above its bottom edge. */
	public final void follow(int y) {
		// For example, with cameraFollowY at 10 << 16, a y of 50 << 16 puts the bottom edge at 40
		// << 16.
		this.position = y - GameConstants.cameraFollowY;
	}

	/**
	 * Moves every sprite down by dy, so the world climbs past the view. A moving platform's
	 * travel range moves with it.
	 */
	public final void scrollBy(int dy) {
		ObjectList sprites = Level.instance.sprites;
		for (int i = 0; i < sprites.size; i++) {
			// Every sprite in the level must be a PhysicsActor, or this cast throws.
			PhysicsActor sprite = (PhysicsActor) sprites.elements[i];
			sprite.position.y -= dy;
			if (sprite instanceof MovingPlatform) {
				((MovingPlatform) sprite).shiftOrigin(-dy);
			}
		}
		// scrolled is a long, so the height scrolled can pass the 32767 whole units that an int in
		// 16.16 holds.
		this.scrolled += dy;
	}

	public final void reset() {
		this.scrolled = 0;
	}

	/** The height scrolled, in whole world units. */
	public final int getProgress() {
		// The fraction is dropped: 98304, which is 1.5, gives 1.
		return (int) (this.scrolled >> 16);
	}

	/** The height scrolled, in whole screen pixels; the background scenes move by it. */
	public final int getScrolledPixels() {
		return FixedMath.scale(getProgress());
	}

	/** World point to screen point, both 16.16. */
	public final void toScreen(Vec2 world, Vec2 result) {
		FixedMath.scalePoint(world.x, world.y - this.position, result);
	}

	/** World point in whole units to screen point in whole pixels. */
	public final void toScreen(int x, int y, IntPoint result) {
		// The view position is cut to whole units, dropping its fraction, before the subtraction.
		FixedMath.scaleToPixel(x, y - (this.position >> 16), result);
	}

	/** Screen point to world point, both 16.16. */
	public final Vec2 toWorld(Vec2 screen) {
		Vec2 world = new Vec2();
		FixedMath.unscalePoint(screen, world);
		// Adding position back undoes the subtraction in toScreen.
		world.y += this.position;
		return world;
	}
}
