// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

public class Mesh extends Node {
	final VertexBuffer vertices;
	final IndexBuffer triangles;
	final Appearance appearance;

	/**
	 * Null buffers pass; M3G throws.
	 */
	public Mesh(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance) {
		this.vertices = vertices;
		this.triangles = triangles;
		this.appearance = appearance;
	}
}
