// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

public class VertexArray extends Object3D {
	final int components;
	final short[] values;

	/**
	 * componentSize is ignored; M3G allows only 1 or 2.
	 */
	public VertexArray(int numVertices, int numComponents, int componentSize) {
		components = numComponents;
		values = new short[numVertices * numComponents];
	}

	public void set(int firstVertex, int numVertices, byte[] values) {
		for (int i = 0; i < numVertices * components; i++) {
			this.values[firstVertex * components + i] = values[i];
		}
	}

	public void set(int firstVertex, int numVertices, short[] values) {
		System.arraycopy(values, 0, this.values, firstVertex * components, numVertices * components);
	}

	/** Component c of vertex v, times scale plus bias, as VertexBuffer applies them. */
	float get(int v, int c, float scale, float[] bias) {
		return values[v * components + c] * scale + (bias == null ? 0 : bias[c]);
	}
}
