// Stand-in for JSR 184 M3G (javax.microedition.m3g) on MicroEmulator, which lacks it; only the members the game calls.
package javax.microedition.m3g;

public class Texture2D extends Transformable {
	Image2D image;

	public Texture2D(Image2D image) {
		this.image = image;
	}

	public void setImage(Image2D image) {
		this.image = image;
	}

	public void setWrapping(int wrapS, int wrapT) {
	}

	public void setFiltering(int levelFilter, int imageFilter) {
	}
}
