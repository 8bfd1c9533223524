/*
 * Pans a single target container inside this container's bounds, keeping scroll positions in 16.16
 * fixed point. handlePointer moves a small state machine: 0 idle, 1 dragging, 2 coasting after
 * release or after the pointer leaves, and 3 easing toward targetPos to center a tapped region.
 * update advances scrollPos for the current state. settle then wraps or bounds it and writes the
 * rounded negative into the target's origin. paint draws the target under a clip, repeated along
 * any wrapping axis.
 */
package unnamed;

/**
 * A Scroller manages the panning of a single larger Container held within a viewport.
 */
public final class Scroller extends Container {
	/**
	 * Per-frame velocity multiplier in state 2, about 0.95 in 16.16.
	 */
	private static int damping = 0xf333;
	/**
	 * Static, so all instances share it; it receives the target's focused region.
	 */
	private static int[] scratchBounds = new int[4];
	private Container target;
	/**
	 * 16.16 fraction passed to Painter.mulDelta when the viewport is at least as large as the
	 * target; 32768 is one half.
	 */
	private int[] alignment = new int[2];
	private int[] targetPos = new int[2];
	/**
	 * The target's origin is the negative of this value, rounded to whole pixels.
	 */
	private int[] scrollPos = new int[2];
	private int[] velocity = new int[2];
	/**
	 * An axis marked true repeats the target, and positions on it wrap modulo the target's size.
	 */
	private boolean[] wrapAxis = new boolean[2];
	/**
	 * Share of the overshoot removed per frame in state 2; exactly 1 << 16 clamps it hard instead.
	 */
	private int friction = 0x4000;
	private int minEaseStep = 0x0800;
	private int easeSpeed = 0x4000;
	private boolean snapEnabled = true;
	private int state;
	private int[] lastPointer = new int[2];
	private int[] pointer = new int[2];
	private int[] dragDelta = new int[2];
	private int fixedOne = 1 << 16;
	/**
	 * When false, update always takes the easing branch.
	 */
	private boolean inertia;
	private boolean clipEnabled = true;
	
	public Scroller() {
		alignment[0] = 32768;
		alignment[1] = 32768;

		inertia = true;
	}
	
	// Views
	
	public final void layout() {
		if (target == null) {
			return;
		}

		// Lays out the target first, because the code below reads its size.
		super.layout();
		
		velocity[0] = 0;
		velocity[1] = 0;
		
		for (int i = 0; i < 2; ++i) {
			if (bounds[i + 2] >= target.bounds[i + 2]) {
				targetPos[i] = -Painter.mulDelta(bounds[i + 2], target.bounds[i + 2], alignment[i]) << 16;
			} else {
				targetPos[i] = 0;
			}
		}
		
		scrollPos[0] = targetPos[0];
		scrollPos[1] = targetPos[1];

		// Writes the target's origin from the position just reset.
		settle(true);
		
		state = 0;
	}
	
	public final void setTarget(Container target) {
		this.target = target;
		
		// Leaves the target as the only child, since this class's own addChild ignores all input.
		super.removeAllChildren();
		if (target != null) {
			super.addChild(target);
		}
	}
		
	public final void addChild(Container container) {
		// Children are set through setTarget only.
	}
	
	@Override
	public final void setSize(int width, int height) {
		bounds[2] = width;
		bounds[3] = height;

		if (target != null) {
			// Lays out the target before comparing sizes, because the comparison reads its width
			// and height.
			target.layout();
			
			for (int i = 0; i < 2; ++i) {
				if (bounds[i + 2] >= target.bounds[i + 2]) {
					// Writes the origin straight in pixels; scrollPos keeps its old value until
					// the next settle.
					target.bounds[i] = Painter.mulDelta(bounds[i + 2], target.bounds[i + 2], alignment[i]);
				} else {
					target.bounds[i] = 0;
				}
			}
		}
		
		velocity[0] = 0;
		velocity[1] = 0;
	}
	
	// Events
	
	public final int handlePointer(int event, int x, int y) {
		if (target == null || Timers.refreshReady() > 1) {
			return 0;
		}
		
		// Inside is tested in viewport-relative coordinates.
		final boolean inside = (x - bounds[0] >= 0)
			     && (y - bounds[1] >= 0)
			     && (x - bounds[0]) < bounds[2]
		         && (y - bounds[1]) < bounds[3];
		
		int mX = x - bounds[0];
		int mY = y - bounds[1];
		
		pointer[0] = mX;
		pointer[1] = mY;
		// Stored in 16.16 so update can subtract it straight from lastPointer.
		pointer[0] <<= 16;
		pointer[1] <<= 16;
		
		final boolean up = event == 65;
		final boolean down = event == 64;
		final boolean drag = event == 67;
		
		// Outside while not dragging, it switches to coasting so any momentum decays, and returns
		// 2.
		if (!inside && state != 1) {

			// Lost focus
			
			state = 2;

			return 2;
		}
		
		if (state == 1) {
			if (drag) {
				
				// Still dragging
				
				return 1;
			}
			if (up) {
				
				// Released: continue with inertia
				
				state = 2;

				return 2;
			}
		} else {				
			// Maps the point into the target's first tile: with origin -30, width 100 and mX 150,
			// floorMod(180, 100) gives 80, and 80 - 30 gives 50.
			if (wrapAxis[0])
				mX = MathUtil.floorMod((mX - target.bounds[0]), target.bounds[2]) + target.bounds[0];
			if (wrapAxis[1])
				mY = MathUtil.floorMod((mY - target.bounds[1]), target.bounds[3]) + target.bounds[1];
			
			// Let target handle event
						
			boolean hasRegion = target.getBounds(scratchBounds);
			
			int rc;
			if ((rc = target.handlePointer(event, mX, mY)) != 0) {
				if (hasRegion && up && snapEnabled) {
					// Center the viewport on the target's focused region
					
					final int[] r = scratchBounds;
					state = 3;
					
					// Region center; x is wrapped by the target width, y is not.
					final int x2 = MathUtil.floorMod(r[0] + r[2] / 2, target.bounds[2]);
					final int y2 = r[1] + r[3] / 2;
					
					// Moves by the gap between the viewport center and the region center: with
					// center 100 and region center 160, targetPos rises by 60 pixels, so the
					// target shifts 60 left.
					targetPos[0] = scrollPos[0] - ((bounds[0] + bounds[2] / 2 - x2) << 16);
					targetPos[1] = scrollPos[1] - ((bounds[1] + bounds[3] / 2 - y2) << 16);
					
					for (int i = 0; i < 2; ++i) {
						if (wrapAxis[i]) {
							int size = target.bounds[i + 2] << 16;
							// Takes the shorter way around, a delta in [-size/2, size/2).
							int delta = MathUtil.floorMod(((targetPos[i] - scrollPos[i]) + size / 2), size) - size / 2;
							
							targetPos[i] = scrollPos[i] + delta;
						}
						else {
							targetPos[i] = MathUtil.clamp(targetPos[i], (target.bounds[i + 2] - bounds[i + 2]) << 16);
						}
					}
				}
				return rc;
			}
						
			// Pressing or dragging starts a drag
			
			if (down || drag) {
				// Starts from the current pointer, so the first update pans by zero.
				lastPointer[0] = pointer[0];
				lastPointer[1] = pointer[1];
				
				velocity[0] = 0;
				velocity[1] = 0;

				state = 1;
				return 1;
			}
		}
		
		return 0;
	}
	
	// Updates
	
	public final void update() {
		if (target == null) {
		 return;
		}

		target.update();
		
		// Constant acceleration (currently none)
		
		velocity[1] += 0 * fixedOne;
		velocity[0] += 0 * fixedOne;

		if (state == 1 && inertia) {

			// Drag
			
			final int[] delta = dragDelta;
			// last minus current: a pointer moving right lowers scrollPos and raises the target
			// origin, so the content follows the finger.
			delta[0] = lastPointer[0] - pointer[0];
			delta[1] = lastPointer[1] - pointer[1];
			
			lastPointer[0] = pointer[0];
			lastPointer[1] = pointer[1];
			
			// Pan and add to velocity
			
			scrollPos[0] += dragDelta[0];
			scrollPos[1] += dragDelta[1];
			
			// Velocity becomes 0.75 of itself plus 0.25 of the drag; two 8-pixel drags from rest
			// give 2 and then 3.5 pixels.
			velocity[0] = (int) ((velocity[0] * ((1 << 16) - 0x4000L)) >> 16);
			velocity[1] = (int) ((velocity[1] * ((1 << 16) - 0x4000L)) >> 16);
			
			velocity[0] += (int) ((dragDelta[0] * 0x4000L) >> 16);
			velocity[1] += (int) ((dragDelta[1] * 0x4000L) >> 16);
		} else if (state == 2 && inertia) {
			velocity[0] = (int) (((long) velocity[0] * damping) >> 16);
			velocity[1] = (int) (((long) velocity[1] * damping) >> 16);
			
			scrollPos[0] += velocity[0];
			scrollPos[1] += velocity[1];
			
		} else if (state == 3 || !inertia) {
			// Interpolate
			
			final int[] result = scrollPos;
			final int[] p2 = targetPos;
			final int minStep = minEaseStep;
			final int speed = easeSpeed;

			// Find magnitude difference

			int distance = 0;
			{
				final int[] y = result;
				final int[] x = p2;
				final int n = y.length;

				for (int i = 0; i < n; ++i) {
					int d;
					if ((d = MathUtil.abs((x[i] - y[i]))) > distance) {
						distance = d;
					}
				}
			}
			
			int factor;
			{
				final int a = distance;
				final int b = speed;

				// factor is speed over distance in 16.16. A distance of zero gives the maximum
				// value, so the jump branch runs. The long path stops b << 16 from overflowing.
				if (a == 0) {
					factor = (b < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE);
				} else if (b >= 0) {
					if (b < 32768) {
						factor = (b << 16) / a;
					} else {
						factor = (int) ((((long) b) << 16) / a);
					}
				} else {
					if (b > -32768) {
						factor = (b << 16) / a;
					} else {
						factor = (int) ((((long) b) << 16) / a);
					}
				}
			}
						
			// The step is easeSpeed divided by the distance plus minEaseStep; once it reaches
			// 1.0 the position jumps, which finishes the ease in a bounded number of frames.
			final int x2 = factor + minStep;
			{				
				final int factor2 = x2;
				 		
				// With speed 0x4000 and a 10-pixel gap, factor is 1638, and adding 2048 gives a
				// step of about 5.6 percent. It jumps once the gap falls below about a quarter
				// pixel.
				if (factor2 >= (1 << 16)) {
					{
						final int[] x = result;
						final int[] y = p2;

						for (int i = 0, n = x.length; i < n; ++i) {
							x[i] = y[i];
						}
					}
				} else {				
					{
						final int scale = factor2;
						final int[] x = p2;
						final int[] y = result;

						for (int i = 0, n = x.length; i < n; ++i) {
							y[i] += (int) ((scale * ((long) (x[i] - y[i]))) >> 16);
						}
					}
				}
			}
		}
		
		settle(state != 4);
	}
	
	private void settle(boolean keepInside) {
		
		// Keep within frame (with spring)
		
		for (int i = 0; i < 2; ++i) {
			if (wrapAxis[i]) {
			    // Folds scrollPos into one period and shifts targetPos by the same amount, so
			    // easing keeps its distance: -10 pixels in a 100-pixel target becomes 90.
			    int delta = MathUtil.floorMod(scrollPos[i], (target.bounds[i + 2] << 16)) - scrollPos[i];
				
				scrollPos[i] += delta;
				targetPos[i] += delta;
				
				
			} else if (keepInside) {
				if (bounds[i + 2] >= target.bounds[i + 2]) {
					scrollPos[i] = -Painter.mulDelta(bounds[i + 2], target.bounds[i + 2], alignment[i]) << 16;
				} else if (state == 2) {
					if (!(friction == (1 << 16))) {
						final int maxTarget = (target.bounds[i + 2] - bounds[i + 2]) << 16;

						if (scrollPos[i] < 0) {
							scrollPos[i] -= (int) ((friction * ((long) scrollPos[i])) >> 16);
						} else if (scrollPos[i] > maxTarget) {
							scrollPos[i] -= (int) ((friction * ((long) (scrollPos[i] - maxTarget))) >> 16);
						}
					} else
					{
						scrollPos[i] = MathUtil.clamp(scrollPos[i], (target.bounds[i + 2] - bounds[i + 2]) << 16);
					}
				}
			}
			
			// Update (rounded from 16.16 fixed point)
			
			target.bounds[i] = -((((scrollPos[i] + 32768 - (scrollPos[i] < 0 ? 1 : 0))) >> 16));
		}
	}
	
	// Paints
	
	public final void paint(int x, int y) {
		if (target == null) {
			return;
		}
		
		// Paint target repeatedly

		final int w = target.bounds[2];
		final int h = target.bounds[3];

		// The loops step by w and h, so a zero size would never end them.
		if (w != 0 && h != 0) {
			x += bounds[0];
			y += bounds[1];
			
			// Pops only a clip that was pushed; when pushClip fails nothing is drawn.
			if (!clipEnabled || Clipper.pushClip(x, y, bounds[2], bounds[3])) {
				
				final int x0 = x;
				// A non-wrapping axis gets bound x + 1, so its loop runs once; a wrapping axis
				// draws copies every w pixels across the viewport.
				final int right = wrapAxis[0] ? (((x - target.bounds[0]) + bounds[2])) : (x + 1);
				final int bottom = wrapAxis[1] ? ((y - target.bounds[1]) + bounds[3]) : (y + 1);

				
				for (; y < bottom; y += h) {
					for (x = x0; x < right; x += w) {
						
						target.paint(x, y);
					}
				}
				
				if (clipEnabled) {
					Clipper.popClip();
				}
			}
		}
	}

	/**
	 * Needs a target; with none it throws NullPointerException.
	 */
	public final void setFocused(boolean focused) {
		target.setFocused(focused);
	}
}
