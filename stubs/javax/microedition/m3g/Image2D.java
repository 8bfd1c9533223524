// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

public class Image2D extends Object3D {
	public static final int RGB = 99;
	public static final int RGBA = 100;
	final int width;
	final int height;
	/** The lcdui image itself (M3G would copy its pixels); null for a blank image. */
	final Image image;

	/**
	 * format is ignored; M3G validates it.
	 */
	public Image2D(int format, int width, int height) {
		this.width = width;
		this.height = height;
		this.image = null;
	}

	public Image2D(int format, Object image) {
		this.image = (Image) image;
		this.width = this.image.getWidth();
		this.height = this.image.getHeight();
	}
}
