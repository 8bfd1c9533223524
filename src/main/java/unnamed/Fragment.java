/*
 * Describes one tile cut from a source image: the source, its size, an alpha flag, an M3G texture
 * built on demand and a nine-int bounds array. toString formats these for diagnostics.
 */
package unnamed;

import javax.microedition.m3g.Image2D;

/**
 * Tile of a source image; bounds holds the atlas at 0, size at 1-2, source xy at 3-4, size padding
 * at 5-6 and draw offset at 7-8.
 */
public final class Fragment {
    /**
     * Keys MeshRenderer's texture-transform cache, so fragments sharing a frameIndex share one
     * cached transform.
     */
    public int frameIndex;
    /**
     * Starts null; MeshRenderer.drawTile builds it from sourceImage on first draw, as RGBA only
     * when hasAlpha is set.
     */
    public Image2D texture;
    public Object sourceImage;
    public int sourceWidth;
    public int sourceHeight;
    public boolean hasAlpha;
    public int[] bounds;

    public Fragment() {
        this.bounds = new int[9];
    }

    public final String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("Fragment frag: [");
        sb.append(this.frameIndex);
        sb.append(", xy: ");
        sb.append(this.bounds[3]);
        sb.append(',');
        sb.append(this.bounds[4]);
        sb.append(", fsize: ");
        // The printed frame size is size plus padding. For example, size 30 with padding 2 prints
        // 32.
        sb.append(this.bounds[1] + this.bounds[5]);
        sb.append(',');
        sb.append(this.bounds[2] + this.bounds[6]);
        sb.append(", offset: ");
        sb.append(this.bounds[7]);
        sb.append(',');
        sb.append(this.bounds[8]);
        sb.append(", size offset: ");
        sb.append(this.bounds[5]);
        sb.append(',');
        sb.append(this.bounds[6]);
        sb.append(", size: ");
        sb.append(this.bounds[1]);
        sb.append(',');
        sb.append(this.bounds[2]);
        sb.append(']');
        return sb.toString();
    }
}
