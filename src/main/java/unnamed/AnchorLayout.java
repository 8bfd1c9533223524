/*
 * Places children inside this layout by per-child int slots from appendSlot: slot[0..1] hold x and
 * y offsets, slot[2..3] the parent anchor, slot[4..5] the child anchor, and setSize reads
 * slot[6..7] as stretch flags. Each add method fills a fresh slot before passing the child to the
 * superclass, because setSize pairs slotAt(j) with child j. setSize stores the new size, lays out
 * the children while tracking the largest hit slop, then stretches and places each child on both
 * axes through Painter.crossMul.
 */
package unnamed;

public final class AnchorLayout extends SlotLayout {

    private int maxHitSlop = 0;

    public final void addChild(Container child) {
        int[] slot = appendSlot();
        slot[2] = 0x8000;
        slot[3] = 0x8000;
        slot[4] = 0x8000;
        slot[5] = 0x8000;
        slot[0] = 0;
        slot[1] = 0;
        super.addChild(child);
    }

    /**
     * The same anchor serves the parent and the child on each axis, with zero offsets.
     */
    public final void addAnchored(Container child, int anchorX, int anchorY) {
        int[] slot = appendSlot();
        slot[2] = anchorX;
        slot[3] = anchorY;
        slot[4] = anchorX;
        slot[5] = anchorY;
        slot[0] = 0;
        slot[1] = 0;
        super.addChild(child);
    }

    /**
     * Here slot[5] is set to 0 while slot[4] takes childAnchorX, so this overload fills the slot
     * fields unlike the other two.
     */
    public final void addAnchored(Container child, int parentAnchorX, int parentAnchorY, int childAnchorX, int offsetX, int offsetY) {
        int[] slot = appendSlot();
        slot[2] = parentAnchorX;
        slot[3] = parentAnchorY;
        slot[4] = childAnchorX;
        slot[5] = 0;
        slot[0] = offsetX;
        slot[1] = offsetY;
        super.addChild(child);
    }

    public final void layout() {
        super.layout();
    }

    public final void setSize(int width, int height) {
        this.bounds[2] = width;
        this.bounds[3] = height;

        // The maximum builds up in the field and is not reset between calls.
        int i = 0;
        while (true) {
            Container child = null;
            // A missing list or an index past the end gives a null child, and so does a null
            // entry, so the loop stops at the first null.
            if (this.children != null && i >= 0 && i < this.children.size) {
                child = (Container) this.children.elements[i];
            }
            if (child == null) break;
            child.layout();
            if (child.getHitSlop() > this.maxHitSlop) {
                this.maxHitSlop = child.getHitSlop();
            }
            i++;
        }
        for (int j = 0; ; j++) {
            Container child = null;
            if (this.children != null && j >= 0 && j < this.children.size) {
                child = (Container) this.children.elements[j];
            }
            if (child == null) break;
            int[] slot = slotAt(j);
            // A positive flag gives the child the parent's width or height, and the other axis
            // keeps the child's size. This resize runs before placement, so the loop below reads
            // the new size.
            if (slot[6] > 0 || slot[7] > 0) {
                int newWidth = slot[6] > 0 ? this.bounds[2] : child.bounds[2];
                int newHeight = slot[7] > 0 ? this.bounds[3] : child.bounds[3];
                child.setSize(newWidth, newHeight);
            }
            // k 0 sets x from the widths, slot[2], slot[4] and offset slot[0]; k 1 sets y from the
            // heights, slot[3], slot[5] and offset slot[1].
            for (int k = 0; k < 2; k++) {
                int parentSize = this.bounds[k + 2];
                int childSize = child.bounds[k + 2];
                int parentAnchor = slot[k + 2];
                int childAnchor = slot[k + 4];
                int aligned = Painter.crossMul(parentSize, childSize, parentAnchor, childAnchor);
                child.bounds[k] = slot[k] + aligned;
            }
        }
    }

    /**
     * Returns the largest child slop seen in any setSize call, not just the latest one.
     */
    public final int getHitSlop() {
        return this.maxHitSlop;
    }
}
