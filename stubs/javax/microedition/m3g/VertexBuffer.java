// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

public class VertexBuffer extends Object3D {
	VertexArray positions;
	float positionScale;
	float[] positionBias;
	VertexArray texCoords;
	float texCoordScale;
	float[] texCoordBias;
	int defaultColor = 0xFFFFFFFF;

	public void setPositions(VertexArray positions, float scale, float[] bias) {
		this.positions = positions;
		positionScale = scale;
		positionBias = bias;
	}

	/**
	 * index is ignored: one texture unit here.
	 */
	public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
		this.texCoords = texCoords;
		texCoordScale = scale;
		texCoordBias = bias;
	}

	public void setDefaultColor(int argb) {
		defaultColor = argb;
	}
}
