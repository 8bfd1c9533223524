// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

public class Camera extends Node {
	float height;
	float aspectRatio;

	/**
	 * near and far are ignored, unlike M3G, which keeps them.
	 */
	public void setParallel(float fovy, float aspectRatio, float near, float far) {
		this.height = fovy;
		this.aspectRatio = aspectRatio;
	}
}
