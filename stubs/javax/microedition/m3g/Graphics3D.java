// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

/**
 * Draws into the bound lcdui Graphics at once, in call order. It rasterises nothing: a mesh is drawn
 * only where one lcdui call draws it, i.e. an untextured single triangle (fillTriangle) and a textured
 * quad shown texel for pixel, unmirrored or mirrored (drawRegion). Any other mesh draws nothing.
 */
public class Graphics3D {
	private static Graphics3D instance;
	private Graphics target;
	private Camera camera;
	private final Transform cameraTransform = new Transform();
	private int viewX;
	private int viewY;
	private int viewWidth;
	private int viewHeight;

	public static Graphics3D getInstance() {
		if (instance == null) {
			instance = new Graphics3D();
		}
		return instance;
	}

	/** The target is an lcdui Graphics; as in M3G the viewport becomes its clip rectangle. */
	public void bindTarget(Object target, boolean depthBuffer, int hints) {
		// depthBuffer and hints are ignored, so nothing is depth-tested, unlike M3G.
		this.target = (Graphics) target;
		setViewport(this.target.getClipX(), this.target.getClipY(), this.target.getClipWidth(), this.target.getClipHeight());
	}

	public void releaseTarget() {
		target = null;
	}

	/**
	 * Does nothing: this stub keeps no lights, unlike M3G, which removes them.
	 */
	public void resetLights() {
	}

	public void setCamera(Camera camera, Transform transform) {
		this.camera = camera;
		cameraTransform.set(transform == null ? new Transform() : transform);
	}

	public void setViewport(int x, int y, int width, int height) {
		viewX = x;
		viewY = y;
		viewWidth = width;
		viewHeight = height;
	}

	/** Fills the viewport with the background colour; null clears to black, as M3G does. */
	public void clear(Background background) {
		int color = target.getColor();
		target.setColor(background == null ? 0 : background.color);
		target.fillRect(viewX, viewY, viewWidth, viewHeight);
		target.setColor(color);
	}

	public void render(Node node, Transform transform) {
		// A node that is not a Mesh throws ClassCastException, unlike M3G, which also renders
		// groups and sprites.
		Mesh mesh = (Mesh) node;
		VertexBuffer vb = mesh.vertices;
		int[] index = mesh.triangles.indices;
		int n = index.length;
		float[] px = new float[n];
		float[] py = new float[n];
		float[] tx = new float[n];
		float[] ty = new float[n];
		// The camera is parallel: its transform is inverted in the xy plane, then the view volume
		// (height fovy, width fovy * aspect) is mapped onto the viewport, y up.
		float[] c = cameraTransform.m;
		float det = c[0] * c[5] - c[1] * c[4];
		for (int i = 0; i < n; i++) {
			float x = vb.positions.get(index[i], 0, vb.positionScale, vb.positionBias);
			float y = vb.positions.get(index[i], 1, vb.positionScale, vb.positionBias);
			float z = vb.positions.get(index[i], 2, vb.positionScale, vb.positionBias);
			if (transform != null) {
				float mx = transform.apply(0, x, y, z);
				// z is dropped from here on, so meshes overlap in call order, unlike M3G.
				y = transform.apply(1, x, y, z);
				x = mx;
			}
			float vx = (c[5] * (x - c[3]) - c[1] * (y - c[7])) / det;
			float vy = (c[0] * (y - c[7]) - c[4] * (x - c[3])) / det;
			px[i] = viewX + (vx / (camera.height * camera.aspectRatio) + 0.5f) * viewWidth;
			py[i] = viewY + (0.5f - vy / camera.height) * viewHeight;
		}
		Texture2D texture = mesh.appearance.texture;
		int color = vb.defaultColor;
		if (texture == null) {
			if (n == 3) {
				int old = target.getColor();
				target.setColor(color);
				target.fillTriangle(round(px[0]), round(py[0]), round(px[1]), round(py[1]), round(px[2]), round(py[2]));
				target.setColor(old);
			}
			return;
		}
		// Texels are multiplied by the default colour; one call draws them only when that keeps them
		// as they are (white, and opaque unless blending is REPLACE).
		CompositingMode cm = mesh.appearance.compositingMode;
		Image2D image = texture.image;
		if (n != 4 || image.image == null || (color | (cm == null || cm.blending == CompositingMode.REPLACE ? 0xFF000000 : 0)) != -1) {
			return;
		}
		for (int i = 0; i < n; i++) {
			float s = vb.texCoords.get(index[i], 0, vb.texCoordScale, vb.texCoordBias);
			float t = vb.texCoords.get(index[i], 1, vb.texCoordScale, vb.texCoordBias);
			tx[i] = texture.transform.apply(0, s, t, 0) * image.width;
			ty[i] = texture.transform.apply(1, s, t, 0) * image.height;
		}
		// Texel-to-pixel map from the first triangle's edges; it must be 1:1, mirrored at most.
		float dx1 = tx[1] - tx[0], dy1 = ty[1] - ty[0], dx2 = tx[2] - tx[0], dy2 = ty[2] - ty[0];
		float d = dx1 * dy2 - dx2 * dy1;
		float a00 = ((px[1] - px[0]) * dy2 - (px[2] - px[0]) * dy1) / d;
		float a01 = ((px[2] - px[0]) * dx1 - (px[1] - px[0]) * dx2) / d;
		float a10 = ((py[1] - py[0]) * dy2 - (py[2] - py[0]) * dy1) / d;
		float a11 = ((py[2] - py[0]) * dx1 - (py[1] - py[0]) * dx2) / d;
		if (!(Math.abs(a01) < 0.01f && Math.abs(a10) < 0.01f && Math.abs(Math.abs(a00) - 1) < 0.01f && Math.abs(Math.abs(a11) - 1) < 0.01f)) {
			return;
		}
		// Sprite transforms: 2 mirrors x, 1 mirrors y, 3 turns half round.
		int mirror = (a00 < 0 ? 2 : 0) | (a11 < 0 ? 1 : 0);
		int sx = round(min(tx)), sy = round(min(ty));
		target.drawRegion(image.image, sx, sy, round(max(tx)) - sx, round(max(ty)) - sy, mirror, round(min(px)), round(min(py)), Graphics.TOP | Graphics.LEFT);
	}

	private static int round(float v) {
		return (int) Math.floor(v + 0.5f);
	}

	private static float min(float[] v) {
		float m = v[0];
		for (int i = 1; i < v.length; i++) {
			m = Math.min(m, v[i]);
		}
		return m;
	}

	private static float max(float[] v) {
		float m = v[0];
		for (int i = 1; i < v.length; i++) {
			m = Math.max(m, v[i]);
		}
		return m;
	}
}
