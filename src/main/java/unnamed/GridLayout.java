/*
 * Arranges children in a grid with a set number of columns (three from the constructor), filling
 * each row left to right. addChild keeps the row count and the size arrays in step with the child
 * count. layout measures every child, sizes each column to its widest child and each row to its
 * tallest plus a gap, and may spread leftover space up to a minimum. A second pass then sizes and
 * places each child in its cell, and the grid's own size is the sum of the column widths and row
 * heights.
 */
package unnamed;

public final class GridLayout extends SelectableContainer {

    /**
     * Index 0 holds column widths and index 1 row heights; only the first cellCounts entries of
     * each are meaningful.
     */
    private int[][] cellSizes = new int[2][4];
    private int[] cellCounts = new int[2];
    /**
     * Per dimension: when set, a larger child raises every cell in that dimension at once, so all
     * columns (or rows) share one size.
     */
    private boolean[] fixedCells = new boolean[2];
    /**
     * Integer.MIN_VALUE means no gap; otherwise the gap is added to each row height and split
     * around the child.
     */
    private int fixedGap = Integer.MIN_VALUE;
    /**
     * Value 2 spreads extra space in proportion to current cell sizes; any other value spreads it
     * evenly.
     */
    private int distributeMode = 1;
    private int[] minSizes = new int[2];

    public GridLayout() {
        super();
        cellCounts[0] = 3;
    }

    public final void addChild(Container child) {
        super.addChild(child);
        // Rows are the ceiling of children over columns: 7 children in 3 columns gives (6/3)+1 = 3
        // rows.
        cellCounts[1] = ((getChildCount() - 1) / cellCounts[0]) + 1;
        // Doubles until both counts fit; the new arrays start at zero and layout refills them, so
        // old sizes need not be copied.
        while (MathUtil.max(cellCounts[0], cellCounts[1]) >= cellSizes[0].length) {
            cellSizes = new int[2][cellSizes[0].length << 1];
        }
    }

    public final void layout() {
        bounds[2] = 0;
        bounds[3] = 0;

        // Reset dimensions
        for (int i = 0, _l = cellCounts[0]; i < _l; cellSizes[0][i++] = 0) ;
        for (int i = 0, _l = cellCounts[1]; i < _l; cellSizes[1][i++] = 0) ;

        int gap = fixedGap != Integer.MIN_VALUE ? fixedGap : 0;

        // Lay out child items and find grid columns and rows
        for (int pass = 0; pass < 2; ++pass) {
            int col = 0;
            int row = 0;
            int w = 0;
            int h = 0;
            Container child = null;

            for (int i = 0; (child = getChild(i)) != null; ++i) {
                if (pass == 0) {
                    child.layout();
                    if (child.getHitSlop() > hitSlop) {
                        hitSlop = child.getHitSlop();
                    }
                    if (cellSizes[0][col] < child.bounds[2]) {
                        if (fixedCells[0]) {
                            for (int j = 0, _l = cellCounts[0]; j < _l; ++j) {
                                cellSizes[0][j] = child.bounds[2];
                            }
                        } else {
                            cellSizes[0][col] = child.bounds[2];
                        }
                    }
                    if (cellSizes[1][row] < child.bounds[3] + gap) {
                        if (fixedCells[1]) {
                            for (int j = 0, _l = cellCounts[1]; j < _l; ++j) {
                                cellSizes[1][j] = child.bounds[3] + gap;
                            }
                        } else {
                            cellSizes[1][row] = child.bounds[3] + gap;
                        }
                    }
                } else {
                    // Back up and arrange the child items
                    child.setSize(cellSizes[0][col], cellSizes[1][row] - gap);
                    child.bounds[0] = w;
                    child.bounds[1] = h + (gap / 2);
                }
                w += cellSizes[0][col];
                // col and row advance the same way in both passes, so pass 1 reads the sizes of
                // the same cell that pass 0 measured.
                if (++col >= cellCounts[0]) {
                    w = 0;
                    h += cellSizes[1][row];
                    ++row;
                    col = 0;
                }
            }

            if (pass == 0) {
                // Fill unused pixels
                for (int j = 0; j < 2; ++j) {
                    if (minSizes[j] <= 0) continue;

                    int total = cellCounts[j];
                    int extra = 0;
                    for (int k = 0, _l = cellCounts[j]; k < _l; ++k)
                        extra += cellSizes[j][k];
                    // Extra is how far the current total falls short of the requested minimum;
                    // zero or less leaves the cells unchanged.
                    extra = minSizes[j] - extra;

                    if (extra <= 0) {
                        // No extra space to distribute
                        continue;
                    } else if (distributeMode == 2) {
                        // Each cell gets a share of the remaining extra relative to the sizes not
                        // yet served: cells 20, 30, 50 with extra 10 receive 2, 3 and 5.
                        int remaining = 0;
                        for (int k = 0, _l = cellCounts[j]; k < _l; ++k)
                            remaining += cellSizes[j][k];
                        for (int k = 0; k < total && remaining > 0; ++k) {
                            int give = (extra * cellSizes[j][k]) / remaining;
                            if (give > 0) {
                                remaining -= cellSizes[j][k];
                                extra -= give;
                                cellSizes[j][k] += give;
                            }
                        }
                    } else {
                        // Dividing what is left by the cells left makes later cells absorb
                        // rounding: extra 10 over three cells gives 3, 3, 4.
                        for (int k = 0; k < total; ++k) {
                            int give = extra / (total - k);
                            if (give > 0) {
                                extra -= give;
                                cellSizes[j][k] += give;
                            }
                        }
                    }
                }
            }
        }

        // We update the width when the grid is calculated
        bounds[2] = 0;
        for (int i = 0, _l = cellCounts[0]; i < _l; bounds[2] += cellSizes[0][i++])
            ;

        bounds[3] = 0;
        for (int i = 0, _l = cellCounts[1]; i < _l; bounds[3] += cellSizes[1][i++])
            ;
    }
}
