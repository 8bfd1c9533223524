package unnamed;

/**
 * The int rows SegmentLayout works in: row 0 holds the column and row counts (3 tiles in 1 row),
 * row 1 the origin and total size, rows 2 and 3 the cell sizes and rows 4 and 5 the cell offsets
 * of each axis.
 */
public final class IntTable {
	/**
	 * Six rows of four ints; everything outside row 0 starts at zero.
	 */
	public int[][] rows = new int[6][4];
	
	public IntTable() {
		rows[0][0] = 3;
		rows[0][1] = 1;
	}
}
