/*
 * An abstract store of image fragments addressed by integer index: adding an image returns an
 * index, and fragments can then be fetched, measured, released, or drawn at a point or through an
 * affine matrix.
 */
package unnamed;

public abstract class DrawBuffer {
    public abstract void lockSlot(int slot);

    public abstract void unlockSlot(int slot);

    public abstract int addImage(Object image);

    public abstract void releaseFragment(int index);

    public abstract Fragment getFragment(int index);

    public abstract Object getSourceImage(int index);

    public abstract int getFrameWidth(int index);

    public abstract int getFrameHeight(int index);

    public abstract void drawFragment(int index, int x, int y);

    public abstract void drawFragment(int index, AffineMatrix matrix);

    /**
     * The base version draws nothing, so only subclasses that override it draw regions.
     */
    public void drawRegion(final int index, final int x, final int y, final int offsetX, final int offsetY, final int maxW, final int maxH) {
    }
}
