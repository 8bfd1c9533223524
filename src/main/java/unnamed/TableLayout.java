package unnamed;

/**
 * Stacks children in one column, one row each; the edges hold running totals, so each entry is the
 * far edge of a column or row.
 */
public final class TableLayout extends SlotLayout {

    private int spacing;
    private IntList[] edges;
    private boolean[] stretchable;

    public TableLayout() {
        super();

        stretchable = new boolean[2];
        edges = new IntList[]{new IntList(), new IntList()};
    }

    public final void initSpacing() {
        spacing = 1;
    }

    public final int getRows() {
        return edges[1].size;
    }

    public final void removeAllChildren() {
        super.removeAllChildren();
        edges[0].size = 0;
        edges[1].size = 0;
    }

    /**
     * This override does nothing, so children only enter through append or insertAt, which also
     * create their slot.
     */
    public final void addChild(Container c) {
    }

    public final void append(Container c) {
        insertChild(c, edges[1].size);
    }

    public final void insertAt(Container c, int index) {
        insertChild(c, index);
    }

    private void insertChild(Container child, int row) {
        int[] slot = appendSlot();

        // Place the child in the first column of the given row, spanning one cell in each direction.
        slot[0] = 0;
        slot[1] = row;
        slot[2] = 1;
        slot[3] = 1;
        slot[4] = -1;
        slot[5] = -1;
        super.addChild(child);

        // Ensures at least one column so that data[end-1] is valid for column 0.
        while (edges[0].size <= 0) {
            int index = edges[0].insertGap(edges[0].size, 1);
            edges[0].data[index] = 0;
        }
        row+=1;
        // Extends the row list up to the requested row; the new rows start at 0 and are sized in
        // layout.
        while (edges[1].size < row) {
            int index = edges[1].insertGap(edges[1].size, 1);
            edges[1].data[index] = 0;
        }
    }

    public final void layout() {
        bounds[2] = 0;
        bounds[3] = 0;

        // Initialize the layout to contain only zeroes.
        int[] data = edges[0].data;
        int _e = edges[0].size;
        for (int i = 0; i < _e; data[i++] = 0) ;
        data = edges[1].data;
        _e = edges[1].size;
        for (int i = 0; i < _e; data[i++] = 0) ;

        // If this object contains no children, there is nothing more to lay out.
        if (getChildCount() == 0) {
            return;
        }

        // Lay out all the children to determine how big they are, in and of themselves.
        {
            for (int i = 0; true; ++i) {
                Container child = getChild(i);
                if (child == null) break;

                child.layout();
                if (child.getHitSlop() > hitSlop) {
                    hitSlop = child.getHitSlop();
                }
            }
        }

        // Figure out where all the objects want to be
        for (int dim = 0; dim < 2; ++dim) {
            int row = 0;
            int count = getChildCount();
            // Children are placed in order of increasing span, and each round handles the spans
            // equal to row until every child has been counted.
            while (count > 0) {
                // Grow the requested box for each child until all growable regions are big enough

                row++;
                for (int i = 0; true; ++i) {
                    Container child = getChild(i);
                    if (child == null) break;

                    int[] u = slotAt(i);
                    if (u[2 + dim] != row) continue;
                    --count;

                    int start = u[dim];
                    int end = start + u[2 + dim];
                    int size = child.bounds[2 + dim] + spacing;

                    // Space already available across the span is the difference of two running
                    // totals.
                    int have = edges[dim].data[end - 1];
                    have -= start == 0 ? 0 : edges[dim].data[start - 1];

                    if (have < size) {
                        // Divide space evenly?
                        for (int j = end - start; j > 0; --j) {
                            // The still-needed size is split over the remaining cells from the
                            // last one backwards; growing a cell adds the same amount to every
                            // later total so they stay cumulative.
                            int _size = size / j;
                            have = edges[dim].data[start + j - 1];
                            have -= (start + j - 1) == 0 ? 0 : edges[dim].data[start + j - 2];
                            if (have < _size) {
                                int inc = _size - have;
                                int n = start + j - 1;
                                for (int m = edges[dim].size; n < m; n++) {
                                    edges[dim].data[n] += inc;
                                }
                            }
                            size -= _size;
                        }
                    }
                }
            }

            // Make all cells as large as the largest one
            if (stretchable[dim]) {
                int maxWidth = 0;
                for (int i = 0; true; ++i) {
                    Container child = getChild(i);
                    if (child == null) break;

                    maxWidth = MathUtil.max(maxWidth, edges[dim].data[i + 1 - 1] - (i == 0 ? 0 : edges[dim].data[i - 1]));
                }

                int n = 0;
                for (int m = edges[dim].size; n < m; n++) {
                    edges[dim].data[n] = maxWidth;
                }
            }
        }

        // Set the location and bounds of all the children
        for (int i = 0; true; ++i) {
            Container child = getChild(i);
            if (child == null) break;

            int[] u = slotAt(i);

            int[] cb = new int[2];
            for (int dim = 0; dim < 2; ++dim) {
                int start = u[dim];
                int end = start + u[2 + dim];
                int size = edges[dim].data[end - 1] - (start == 0 ? 0 : edges[dim].data[start - 1]);
                size -= spacing;

                int delta = 0;
                int align = u[4 + dim];
                if (align >= 0) {
                    cb[dim] = child.bounds[dim + 2];
                    delta = Painter.mulDelta(size, cb[dim], align);
                } else {
                    cb[dim] = size;
                }

                // The child sits at the start edge of its span, moved by half the spacing plus any
                // alignment offset; a negative alignment makes it fill the cell.
                child.bounds[dim] = (start == 0 ? 0 : edges[dim].data[start - 1]) + (spacing / 2) + delta;
            }
            child.setSize(cb[0], cb[1]);
        }

        // Update this object's size value
        bounds[2] = edges[0].data[edges[0].size - 1] + (margins == null ? 0 : margins[0] + margins[1]);
        bounds[3] = edges[1].data[edges[1].size - 1] + (margins == null ? 0 : margins[2] + margins[3]);
    }

    public final void paint(int x, int y) {
        super.paint(x + (margins == null ? 0 : margins[0]), y + (margins == null ? 0 : margins[2]));

        if (!isVisible()) return;

        Screen.supportsAlpha();
    }
}
