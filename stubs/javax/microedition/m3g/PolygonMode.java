// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

public class PolygonMode extends Object3D {
	public static final int CULL_NONE = 162;

	/**
	 * Culling is ignored here.
	 */
	public void setCulling(int mode) {
	}
}
