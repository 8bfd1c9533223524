// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

public class Texture2D extends Transformable {
	public static final int FILTER_BASE_LEVEL = 208;
	public static final int FILTER_LINEAR = 209;
	public static final int FILTER_NEAREST = 210;
	public static final int WRAP_CLAMP = 240;
	Image2D image;

	public Texture2D(Image2D image) {
		this.image = image;
	}

	public void setImage(Image2D image) {
		this.image = image;
	}

	/**
	 * Wrapping and filtering are ignored here.
	 */
	public void setWrapping(int wrapS, int wrapT) {
	}

	public void setFiltering(int levelFilter, int imageFilter) {
	}
}
