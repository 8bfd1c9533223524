/*
 * Tracks one selected child and routes focus, pointer input and bounds queries through it.
 * handlePointer converts the point into local coordinates and offers the event first to the
 * current selection, then to the topmost child containing the point, then to the nearest child
 * whose hit slop reaches the point. The first child to return non-zero becomes the selection.
 * paint draws every child in index order, skipping those outside the current clip when clipping is
 * on.
 */
package unnamed;

public class SelectableContainer extends Widget {

    /**
     * -1 means no child is selected; setSelected keeps the selected child focused.
     */
    private int selectedIndex = -1;
    private boolean clipToBounds = true;

    public void removeAllChildren() {
        super.removeAllChildren();
        selectedIndex = -1;
    }

    /*
     *  Child management
     */

    // Setting focus affects the selected child, not all children.
    public final void setFocused(boolean b) {
        super.setFocused(b);
        Container c = getChild(selectedIndex);
        if (c != null) c.setFocused(b);
    }

    private void setSelected(int index) {
        // The old child is unfocused before the index changes, so this path never leaves two
        // children focused.
        if (selectedIndex >= 0) {
            Container last = getChild(selectedIndex);
            if (last != null) last.setFocused(false);
        }
        selectedIndex = index;
        Container current = getChild(selectedIndex);
        if (current != null) current.setFocused(true);
    }

    /*
     *  Input and rendering
     */

    public final int handlePointer(int event, int x, int y) {
        // Subtracting the origin and the left and top margins moves the point into the space that
        // children's bounds use.
        int offsetX = x - (bounds[0] + (margins == null ? 0 : margins[0]));
        int offsetY = y - (bounds[1] + (margins == null ? 0 : margins[2]));

        // An already selected child gets the first chance to handle the event;
        // a result of 2 or more also clears the selection.

        Container selected = null;

        selected = getChild(selectedIndex);
        if (selected != null && selected.isVisible() && selectedIndex != -1) {
            int result = selected.handlePointer(event, offsetX, offsetY);
            if (result > 0) {
                if (result >= 2)
                    setSelected(-1);
                return result;
            }
        }

        // Select the topmost touched object, potentially overriding existing selection
        for (int i = getChildCount(); --i >= 0;) {
            selected = getChild(i);
            if (selected == null)
                break;
            if ((offsetX - selected.bounds[0]) >= 0 && (offsetY - selected.bounds[1]) >= 0
                    && (offsetX - selected.bounds[0]) < selected.bounds[2]
                    && (offsetY - selected.bounds[1]) < selected.bounds[3]) {
                if (!selected.isVisible()) continue;

                int result = selected.handlePointer(event, offsetX, offsetY);
                if (result != 0) {
                    setSelected(i);
                    return result;
                }
            }
        }

        // Select the closest child that wants the event
        int nearest = -1;
        int dist = Integer.MAX_VALUE;
        // Second pass only considers points that fall outside a child but within its slop
        // margin on every side.
        for (int i = getChildCount(); --i >= 0;) {
            selected = getChild(i);
            if (selected == null) break;
            if (!selected.isVisible()) continue;
            if ((offsetX - selected.bounds[0]) >= 0 && (offsetY - selected.bounds[1]) >= 0
                    && (offsetX - selected.bounds[0]) < selected.bounds[2]
                    && (offsetY - selected.bounds[1]) < selected.bounds[3]) {
                continue;
            }
            // A child at (10,10) sized 20x20 with slop 5 accepts points from 5 to 34 on each axis;
            // a point at (8,12) qualifies and is measured to the centre (20,20).
            int slopFactor = selected.getHitSlop();
            if (offsetX >= (selected.bounds[0] - slopFactor) && offsetY >= (selected.bounds[1] - slopFactor)
                && offsetX < (selected.bounds[0] + selected.bounds[2] + slopFactor) && offsetY < selected.bounds[1]
                + selected.bounds[3] + slopFactor) {
                int selected_x = selected.bounds[0] + (selected.bounds[2] / 2);
                int selected_y = selected.bounds[1] + (selected.bounds[3] / 2);
                int new_dist = MathUtil.isqrt((selected_x - offsetX) * (selected_x - offsetX)
                    + (selected_y - offsetY) * (selected_y - offsetY));
                // Only a strictly smaller distance replaces the current best, so on a tie the
                // child tested first, the higher index, is kept.
                if (new_dist < dist) {
                    dist = new_dist;
                    nearest = i;
                }
            }
        }
        if (nearest >= 0) {
            if ((selected = getChild(nearest)) == null) return 0;
            int result = selected.handlePointer(event, offsetX, offsetY);
            if (result != 0) {
                setSelected(nearest);
                return result;
            }
        }

        // No child accepted the event, so the selection is dropped and the old child loses focus.
        setSelected(-1);
        return 0;
    }

    public final boolean getBounds(int[] ret) {
        Container selected = getChild(selectedIndex);
        // Only the selected child's bounds count, shifted by this container's origin; with no
        // selection false is returned.
        if (selectedIndex < 0 || selected == null || !selected.getBounds(ret)) return false;

        ret[0] += bounds[0];
        ret[1] += bounds[1];
        return true;
    }

    /**
     * Static and shared by every instance, so nested containers overwrite it; its values are
     * copied into locals before the child loop for that reason.
     */
    private static int[] clipRect = new int[4];

    public void paint(int x, int y) {
        if (!isVisible()) return;

        int tx1, tx2, ty1, ty2;
        if(Screen.getRenderMode() == 1)
        {
            Screen.getClip(clipRect);
        }
        else if(Screen.getRenderMode() == 2)
        {
            Renderer.beginFrame();
            Screen.getClip(clipRect);
        }

        x += bounds[0];
        y += bounds[1];
        // clipRect is refreshed in render modes 1 and 2; in other modes the values left from the
        // last such paint are used.
        tx1 = clipRect[0];
        tx2 = clipRect[0] + clipRect[2];
        ty1 = clipRect[1];
        ty2 = clipRect[1] + clipRect[3];

        Container child;
        for (int i = 0; (child = getChild(i)) != null; ++i) {
            if(this.clipToBounds)
            {
                // A child is drawn when its left and top edges lie before the clip's far edge and
                // no further out than its own width or height: with clip x 0 to 100 and a child 30
                // wide, its left edge must fall in -30 to 99.
                if((x + child.bounds[0]) >= tx1 - child.bounds[2] && (x + child.bounds[0]) < tx2 && (y + child.bounds[1]) >= ty1 - child.bounds[3] && (y + child.bounds[1]) < ty2)
                {
                    child.paint(x, y);
                }
            }
            else
            {
                child.paint(x, y);
            }
        }
    }
}
