// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

public class Appearance extends Object3D {
	PolygonMode polygonMode;
	CompositingMode compositingMode;
	Texture2D texture;

	public void setPolygonMode(PolygonMode polygonMode) {
		this.polygonMode = polygonMode;
	}

	public void setCompositingMode(CompositingMode compositingMode) {
		this.compositingMode = compositingMode;
	}

	/**
	 * The index is ignored and one texture is kept, unlike M3G, which keeps one per unit.
	 */
	public void setTexture(int index, Texture2D texture) {
		this.texture = texture;
	}
}
