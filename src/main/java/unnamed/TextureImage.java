/*
 * Wraps an LCDUI image with its size and whether any pixel is transparent, plus a field for an M3G
 * texture. The constructor scans the pixels once to set the alpha flag.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;

public final class TextureImage {
    /**
     * A shared one-row pixel buffer, grown to the widest image scanned and never shrunk.
     */
    private static int[] scratchPixels;
    public Object image;
    public Image2D texture;
    public int width;
    public int height;
    public boolean hasAlpha;

    public TextureImage() {
    }

    public TextureImage(Image image) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.hasAlpha = hasTransparency(image);
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final boolean hasAlpha() {
        return this.hasAlpha;
    }

    public final Object getImage() {
        return this.image;
    }

    // True if any pixel has an alpha value below 0xFF.
    private static boolean hasTransparency(Image image) {
        int width = image.getWidth();
        if (scratchPixels == null || scratchPixels.length < width) {
            scratchPixels = new int[width];
        }
        int row = image.getHeight();
        // Scans rows from the bottom up and returns at the first non-opaque pixel, so a fully
        // opaque image costs a full scan of every row.
        while (row-- > 0) {
            image.getRGB(scratchPixels, 0, width, 0, row, width, 1);
            for (int i = width - 1; i >= 0; --i) {
                if ((scratchPixels[i] & 0xFF000000) != 0xFF000000) {
                    return true;
                }
            }
        }
        return false;
    }
}
