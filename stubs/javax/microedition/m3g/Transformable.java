// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
	final Transform transform = new Transform();

	public void setTransform(Transform transform) {
		this.transform.set(transform == null ? new Transform() : transform);
	}
}
