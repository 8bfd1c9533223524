// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

/** A 4x4 matrix, row-major, starting as identity. */
public class Transform {
	final float[] m = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

	public void set(float[] matrix) {
		System.arraycopy(matrix, 0, m, 0, 16);
	}

	public void set(Transform transform) {
		set(transform.m);
	}

	public void postTranslate(float tx, float ty, float tz) {
		for (int r = 0; r < 16; r += 4) {
			m[r + 3] += m[r] * tx + m[r + 1] * ty + m[r + 2] * tz;
		}
	}

	public void postScale(float sx, float sy, float sz) {
		for (int r = 0; r < 16; r += 4) {
			m[r] *= sx;
			m[r + 1] *= sy;
			m[r + 2] *= sz;
		}
	}

	/** Row r of this matrix applied to the point (x, y, z, 1). */
	float apply(int r, float x, float y, float z) {
		return m[r * 4] * x + m[r * 4 + 1] * y + m[r * 4 + 2] * z + m[r * 4 + 3];
	}
}
