// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

public abstract class IndexBuffer extends Object3D {
	int[] indices;
}
