// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

public class CompositingMode extends Object3D {
	public static final int ALPHA = 64;
	public static final int REPLACE = 68;
	int blending = REPLACE;

	public void setBlending(int mode) {
		blending = mode;
	}

	/**
	 * Does nothing, unlike M3G, which stores the threshold.
	 */
	public void setAlphaThreshold(float threshold) {
	}
}
