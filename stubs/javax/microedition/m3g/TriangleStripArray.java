// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

/** Strip lengths are kept only as their sum: the game draws one strip per mesh. */
public class TriangleStripArray extends IndexBuffer {
	/**
	 * Strip lengths below 3 pass; M3G throws.
	 */
	public TriangleStripArray(int firstIndex, int[] stripLengths) {
		indices = new int[sum(stripLengths)];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = firstIndex + i;
		}
	}

	public TriangleStripArray(int[] indices, int[] stripLengths) {
		this.indices = new int[sum(stripLengths)];
		System.arraycopy(indices, 0, this.indices, 0, this.indices.length);
	}

	private static int sum(int[] lengths) {
		int n = 0;
		for (int i = 0; i < lengths.length; i++) {
			n += lengths[i];
		}
		return n;
	}
}
