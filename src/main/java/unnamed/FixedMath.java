/*
 * Converts between two coordinate spaces in 16.16 fixed point, where 65536 stands for 1.0 and the
 * ratio is GameConstants.screenWidth divided by GameConstants.worldWidth. The scale methods
 * multiply by that ratio and the unscale methods divide by it, measuring y from
 * GameConstants.screenHeight so the vertical axis flips. Each of these methods recomputes the
 * ratio from GameConstants on every call rather than reading the static fields, which are set once
 * when the class loads. designToScreen and heightFraction read the live screen size from
 * GameMidlet.context, and they and widthFraction divide by 240 and 400 expressed in 16.16
 * (15728640 and 26214400).
 */
package unnamed;

// 16.16 fixed-point conversions between scaled and unscaled coordinates
public final class FixedMath {
	/**
	 * Set only by the static initializer to GameConstants.screenHeight divided by the width ratio;
	 * the conversion methods below read neither it nor the three copies after it.
	 */
	public static int viewHeight;
	public static int screenHeight;
	public static int worldWidth;
	public static int offsetZ;
	// sin of index * 2pi / 8192 in 16.16, filled on first use by the movers that read it.
	public static int[] sinTable;
	
	static {
		// ratio is screenWidth / worldWidth as a 16.16 value, e.g. 240 and 480 give 240 * 65536 /
		// 480 = 32768, which is 0.5; the same block is repeated inline in every method below.
		int ratio;
		{
			final int a = GameConstants.screenWidth;
			final int b = GameConstants.worldWidth;
			// A zero divisor does not throw: the quotient saturates to Integer.MAX_VALUE for a
			// non-negative dividend and to Integer.MIN_VALUE for a negative one.
			if (b != 0){
				if (a >= 0){
					// Below 0x8000 in magnitude the dividend shifted left 16 still fits an int, so
					// plain int division is used; larger values go through long, and a quotient
					// beyond the int range wraps when cast back.
					if (a < 0x00008000){
						ratio = (a << 16) / b;
					}else {
						ratio = (int)(((long)a << 16) / b);
					}
				}else {
					if (a > -0x00008000){
						ratio = (a << 16) / b;
					}else {
						ratio = (int)(((long)a << 16) / b);
					}
				}
			}else {
				if (a >= 0){
					ratio = 0x7FFFFFFF;
				}else {
					ratio = 0x80000000;
				}
			}
		}
		
		// Divides screenHeight by the ratio with the same guarded 16.16 division; with a ratio of
		// 0.5 (32768), a height of 320 gives 320 * 65536 / 32768 = 640.
		int numerator = GameConstants.screenHeight;
		{
			final int b = ratio;
			if (b != 0){
				if (numerator >= 0){
					if (numerator < 0x00008000){
						numerator = (numerator << 16) / b;
					}else {
						numerator = (int)(((long)numerator << 16) / b);
					}
				}else {
					if (numerator > -0x00008000){
						numerator = (numerator << 16) / b;
					}else {
						numerator = (int)(((long)numerator << 16) / b);
					}
				}
			}else {
				if (numerator >= 0){
					numerator = 0x7FFFFFFF;
				}else {
					numerator = 0x80000000;
				}
			}
		}
		FixedMath.viewHeight = numerator;
		
		// Snapshots taken once at class load; if GameConstants changes later these copies keep the
		// old values, while the methods see the new ones because they read GameConstants directly.
		FixedMath.screenHeight = GameConstants.screenHeight;
		FixedMath.worldWidth = GameConstants.worldWidth;
		FixedMath.offsetZ = GameConstants.offsetZ;
	}
	
	/**
	 * Inverse of scalePoint for a Vec2: x is divided by the ratio, and y becomes the distance from
	 * screenHeight divided by the ratio, both written into results.
	 */
	public static void unscalePoint(Vec2 vec, Vec2 results){
		int x;
		int y;
		int ratio;
		{
			int numerator = vec.x;
			{
				final int a = GameConstants.screenWidth;
				final int b = GameConstants.worldWidth;
				if (b != 0){
					if (a >= 0){
						if (a < 0x00008000){
							ratio = (a << 16) / b;
						}else {
							ratio = (int)(((long)a << 16) / b);
						}
					}else {
						if (a > -0x00008000){
							ratio = (a << 16) / b;
						}else {
							ratio = (int)(((long)a << 16) / b);
						}
					}
				}else {
					if (a >= 0){
						ratio = 0x7FFFFFFF;
					}else {
						ratio = 0x80000000;
					}
				}
			}
			{
				final int b = ratio;
				if (b != 0){
					if (numerator >= 0){
						if (numerator < 0x00008000){
							numerator = (numerator << 16) / b;
						}else {
							numerator = (int)(((long)numerator << 16) / b);
						}
					}else {
						if (numerator > -0x00008000){
							numerator = (numerator << 16) / b;
						}else {
							numerator = (int)(((long)numerator << 16) / b);
						}
					}
				}else {
					if (numerator >= 0){
						numerator = 0x7FFFFFFF;
					}else {
						numerator = 0x80000000;
					}
				}
			}
			x = numerator;
		}
		
		{
			// Taking the absolute value makes points equally far above or below screenHeight map
			// to the same y; with screenHeight 320 and ratio 0.5, y values of 270 and 370 both
			// give 50 * 65536 / 32768 = 100.
			int numerator = vec.y - GameConstants.screenHeight;
			if (numerator < 0){
				numerator = -numerator;
			}
			{
				final int a = GameConstants.screenWidth;
				final int b = GameConstants.worldWidth;
				if (b != 0){
					if (a >= 0){
						if (a < 0x00008000){
							ratio = (a << 16) / b;
						}else {
							ratio = (int)(((long)a << 16) / b);
						}
					}else {
						if (a > -0x00008000){
							ratio = (a << 16) / b;
						}else {
							ratio = (int)(((long)a << 16) / b);
						}
					}
				}else {
					if (a >= 0){
						ratio = 0x7FFFFFFF;
					}else {
						ratio = 0x80000000;
					}
				}
			}
			{
				final int b = ratio;
				if (b != 0){
					if (numerator >= 0){
						if (numerator < 0x00008000){
							numerator = (numerator << 16) / b;
						}else {
							numerator = (int)(((long)numerator << 16) / b);
						}
					}else {
						if (numerator > -0x00008000){
							numerator = (numerator << 16) / b;
						}else {
							numerator = (int)(((long)numerator << 16) / b);
						}
					}
				}else {
					if (numerator >= 0){
						numerator = 0x7FFFFFFF;
					}else {
						numerator = 0x80000000;
					}
				}
			}
			y = numerator;
		}
		results.set(x, y);
	}
	
	/**
	 * Maps x and y forward by the ratio, flipping y so it is measured down from screenHeight; the
	 * ratio is computed twice with identical results.
	 */
	public static void scalePoint(int x, int y, Vec2 results){
		int ratio;
		{
			final int a = GameConstants.screenWidth;
			final int b = GameConstants.worldWidth;
			if (b != 0){
				if (a >= 0){
					if (a < 0x00008000){
						ratio = (a << 16) / b;
					}else {
						ratio = (int)(((long)a << 16) / b);
					}
				}else {
					if (a > -0x00008000){
						ratio = (a << 16) / b;
					}else {
						ratio = (int)(((long)a << 16) / b);
					}
				}
			}else {
				if (a >= 0){
					ratio = 0x7FFFFFFF;
				}else {
					ratio = 0x80000000;
				}
			}
		}
		// The long product keeps x * ratio from overflowing, and the arithmetic shift floors
		// toward negative infinity, so with ratio 0.5 an x of -3 becomes -2.
		final int scaledX = (int)((long)x * ratio >> 16);
		
		final int z = GameConstants.screenHeight;
		{
			final int a = GameConstants.screenWidth;
			final int b = GameConstants.worldWidth;
			if (b != 0){
				if (a >= 0){
					if (a < 0x00008000){
						ratio = (a << 16) / b;
					}else {
						ratio = (int)(((long)a << 16) / b);
					}
				}else {
					if (a > -0x00008000){
						ratio = (a << 16) / b;
					}else {
						ratio = (int)(((long)a << 16) / b);
					}
				}
			}else {
				if (a >= 0){
					ratio = 0x7FFFFFFF;
				}else {
					ratio = 0x80000000;
				}
			}
		}
		// With screenHeight 320 and ratio 0.5, y = 100 becomes 320 - 50 = 270, which unscalePoint
		// maps back to 100.
		results.set(scaledX, z - (int)((long)y * ratio >> 16));
	}
	
	/**
	 * Same conversion as the Vec2 overload but on plain ints; x and z are overwritten in place as
	 * the dividends.
	 */
	public static void unscalePoint(int x, int z, Vec2 results){
		int y;
		int ratio;
		{
			{
				final int a = GameConstants.screenWidth;
				final int b = GameConstants.worldWidth;
				if (b != 0){
					if (a >= 0){
						if (a < 0x00008000){
							ratio = (a << 16) / b;
						}else {
							ratio = (int)(((long)a << 16) / b);
						}
					}else {
						if (a > -0x00008000){
							ratio = (a << 16) / b;
						}else {
							ratio = (int)(((long)a << 16) / b);
						}
					}
				}else {
					if (a >= 0){
						ratio = 0x7FFFFFFF;
					}else {
						ratio = 0x80000000;
					}
				}
			}
			{
				final int b = ratio;
				if (b != 0){
					if (x >= 0){
						if (x < 0x00008000){
							x = (x << 16) / b;
						}else {
							x = (int)(((long)x << 16) / b);
						}
					}else {
						if (x > -0x00008000){
							x = (x << 16) / b;
						}else {
							x = (int)(((long)x << 16) / b);
						}
					}
				}else {
					if (x >= 0){
						x = 0x7FFFFFFF;
					}else {
						x = 0x80000000;
					}
				}
			}
		}
		
		{
			// Same absolute distance from screenHeight as in the Vec2 overload, so z values on
			// either side of it give equal results.
			z = z - GameConstants.screenHeight;
			if (z < 0){
				z = -z;
			}
			{
				final int a = GameConstants.screenWidth;
				final int b = GameConstants.worldWidth;
				if (b != 0){
					if (a >= 0){
						if (a < 0x00008000){
							ratio = (a << 16) / b;
						}else {
							ratio = (int)(((long)a << 16) / b);
						}
					}else {
						if (a > -0x00008000){
							ratio = (a << 16) / b;
						}else {
							ratio = (int)(((long)a << 16) / b);
						}
					}
				}else {
					if (a >= 0){
						ratio = 0x7FFFFFFF;
					}else {
						ratio = 0x80000000;
					}
				}
			}
			{
				final int b = ratio;
				if (b != 0){
					if (z >= 0){
						if (z < 0x00008000){
							z = (z << 16) / b;
						}else {
							z = (int)(((long)z << 16) / b);
						}
					}else {
						if (z > -0x00008000){
							z = (z << 16) / b;
						}else {
							z = (int)(((long)z << 16) / b);
						}
					}
				}else {
					if (z >= 0){
						z = 0x7FFFFFFF;
					}else {
						z = 0x80000000;
					}
				}
			}
			y = z;
		}
		results.set(x, y);
	}
	
	/**
	 * Like scalePoint, but promotes x and y to 16.16 first and drops the fraction at the end,
	 * storing whole numbers in point.
	 */
	public static void scaleToPixel(int x, int y, IntPoint point){
		// Shifting left 16 wraps an int for inputs of magnitude 32768 or more, so callers must
		// stay below that.
		x = (x << 16);
		y = (y << 16);
		int ratio;
		{
			final int a = GameConstants.screenWidth;
			final int b = GameConstants.worldWidth;
			if (b != 0){
				if (a >= 0){
					if (a < 0x00008000){
						ratio = (a << 16) / b;
					}else {
						ratio = (int)(((long)a << 16) / b);
					}
				}else {
					if (a > -0x00008000){
						ratio = (a << 16) / b;
					}else {
						ratio = (int)(((long)a << 16) / b);
					}
				}
			}else {
				if (a >= 0){
					ratio = 0x7FFFFFFF;
				}else {
					ratio = 0x80000000;
				}
			}
		}
		final int x1 = (int)((long)x * ratio >> 16);
		
		final int z = GameConstants.screenHeight;
		{
			final int a = GameConstants.screenWidth;
			final int b = GameConstants.worldWidth;
			if (b != 0){
				if (a >= 0){
					if (a < 0x00008000){
						ratio = (a << 16) / b;
					}else {
						ratio = (int)(((long)a << 16) / b);
					}
				}else {
					if (a > -0x00008000){
						ratio = (a << 16) / b;
					}else {
						ratio = (int)(((long)a << 16) / b);
					}
				}
			}else {
				if (a >= 0){
					ratio = 0x7FFFFFFF;
				}else {
					ratio = 0x80000000;
				}
			}
		}
		// Subtracts the scaled y from screenHeight, then shifts right 16; like x on the next line,
		// the arithmetic shift floors negative values toward negative infinity rather than
		// rounding.
		y = (z - (int)((long)y * ratio >> 16)) >> 16;
		x = x1 >> 16;
		point.x = x;
		point.y = y;
	}
	
	/**
	 * Multiplies x by the ratio and discards the low 16 bits, so with ratio 0.5 an input of 101
	 * returns 50.
	 */
	public static int scale(int x) {
		int ratio;
		{
			final int a = GameConstants.screenWidth;
			final int b = GameConstants.worldWidth;
			if (b != 0){
				if (a >= 0){
					if (a < 0x00008000){
						ratio = (a << 16) / b;
					}else {
						ratio = (int)(((long)a << 16) / b);
					}
				}else {
					if (a > -0x00008000){
						ratio = (a << 16) / b;
					}else {
						ratio = (int)(((long)a << 16) / b);
					}
				}
			}else {
				if (a >= 0){
					ratio = 0x7FFFFFFF;
				}else {
					ratio = 0x80000000;
				}
			}
		}
		return (int)((long)x * ratio >> 16);
	}
	
	/**
	 * x is promoted to 16.16, divided by the ratio with the guarded division, then shifted back.
	 * With ratio 0.5, 100 becomes 6553600, then 6553600 * 65536 / 32768 = 13107200, then 200;
	 * inputs of magnitude 32768 or more wrap in the first shift.
	 */
	public static int unscale(int x){
		x = (x << 16);
		int ratio;
		{
			final int a = GameConstants.screenWidth;
			final int b = GameConstants.worldWidth;
			if (b != 0){
				if (a >= 0){
					if (a < 0x00008000){
						ratio = (a << 16) / b;
					}else {
						ratio = (int)(((long)a << 16) / b);
					}
				}else {
					if (a > -0x00008000){
						ratio = (a << 16) / b;
					}else {
						ratio = (int)(((long)a << 16) / b);
					}
				}
			}else {
				if (a >= 0){
					ratio = 0x7FFFFFFF;
				}else {
					ratio = 0x80000000;
				}
			}
		}
		{
			final int b = ratio;
			if (b != 0){
				if (x >= 0){
					if (x < 0x00008000){
						x = (x << 16) / b;
					}else {
						x = (int)(((long)x << 16) / b);
					}
				}else {
					if (x > -0x00008000){
						x = (x << 16) / b;
					}else {
						x = (int)(((long)x << 16) / b);
					}
				}
			}else {
				if (x >= 0){
					x = 0x7FFFFFFF;
				}else {
					x = 0x80000000;
				}
			}
		}
		return x >> 16;
	}
	
	/**
	 * Scales x by screenWidth / 240, where 15728640 is 240 in 16.16, and rounds to nearest with
	 * halves going away from zero: the extra minus one for negatives makes -0.5 give -1. For x =
	 * 120 and a screen width of 480, 120 / 240 = 0.5 (32768), times 480 gives 240.0, which rounds
	 * to 240.
	 */
	public static int designToScreen(int x){
		{
			x = (x << 16);
			{
				final int a = x;
				x = a >= 0 ? ((a < 0x00008000 ? (a << 16) / 15728640 : (int)(((long)a << 16) / 15728640L))) : ((a > -0x00008000 ? (a << 16) / 15728640 : (int)(((long)a << 16) / 15728640L)));
			}
			// Multiplies by the screen width, promoted to 16.16.
			x = (int)((long)x * (GameMidlet.context.screenWidth << 16) >> 16);
			// round to nearest integer
			return (x + 0x00008000 - (x<0?1:0)) >> 16;
		}
	}
	
	/**
	 * Returns x / 240 as a 16.16 value without rounding; x = 120 gives 7864320 * 65536 / 15728640
	 * = 32768, which is 0.5. The divisor is a nonzero constant, so no zero check is needed.
	 */
	public static int widthFraction(int x){
		x = (x << 16);
		{
			final int a = x;
			return a >= 0 ? ((a < 0x00008000 ? (a << 16) / 15728640 : (int)(((long)a << 16) / 15728640L))) : ((a > -0x00008000 ? (a << 16) / 15728640 : (int)(((long)a << 16) / 15728640L)));
		}
	}
	
	/**
	 * The result is 16.16: (width / 240 * 400 / height) * (x / 400), with the screen's width and
	 * height; this reduces to width * x / (240 * height).
	 */
	public static int heightFraction(int x){
		int a;
		int b;
		{
			{
				// a starts as the screen width divided by 240, in 16.16.
				final int a1 = (GameMidlet.context.screenWidth << 16);
				a = a1 >= 0 ? ((a1 < 0x00008000 ? (a1 << 16) / 15728640 : (int)(((long)a1 << 16) / 15728640L))) : ((a1 > -0x00008000 ? (a1 << 16) / 15728640 : (int)(((long)a1 << 16) / 15728640L)));
			}
			b = (GameMidlet.context.screenHeight << 16);
			// Multiplies by 400 (26214400 in 16.16); the division by the height follows, and each
			// step truncates, so the factor can lose low bits before x is applied.
			a = (int)(a * 26214400L >> 16);
			{
				final int a1 = a;
				final int b1 = b;
				// When the height is 0, the divisor is zero and the result saturates instead of
				// throwing.
				a = b1 == 0 ? a1 < 0 ? 0x80000000 : 0x7FFFFFFF : (a1 >= 0 ? ((a1 < 0x00008000 ? (a1 << 16) / b1 : (int)(((long)a1 << 16) / b1))) : ((a1 > -0x00008000 ? (a1 << 16) / b1 : (int)(((long)a1 << 16) / b1))));
			}
		}
		{
			// b is reused to hold x / 400 in 16.16.
			final int a1 = ((x) << 16);
			b = a1 >= 0 ? ((a1 < 0x00008000 ? (a1 << 16) / 26214400 : (int)(((long)a1 << 16) / 26214400L))) : ((a1 > -0x00008000 ? (a1 << 16) / 26214400 : (int)(((long)a1 << 16) / 26214400L)));
		}
		// For width 240, height 400 and x = 200: a is 1.0 * 400 / 400.0 = 65536, b is 0.5 (32768),
		// and the product is 32768, matching 240 * 200 / (240 * 400) = 0.5.
		x = (int)((long)a * b >> 16);
		return x;
	}
}
