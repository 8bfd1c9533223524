package unnamed;

/**
 * Lays out a row of three tiles (left, middle, right) across a rectangle.
 */
	
public final class SegmentLayout {
	
	private static IntTable table = new IntTable();
	/**
	 * Static buffers shared by every call, so drawSegments must not run on two threads at once.
	 */
	private static int[] cells = new int[4];
	
	public static void drawSegments(int tileImage, int[] r) {
		
		// The row is vertically centered within the rectangle
		final int offsetY = r[1] + ((r[3] - Screen.getImageHeight(tileImage)) >> 1);
		final int offsetX = r[0];
		final int width = r[2];

		int[] data;

		{
			final int tileW = Screen.getImageWidth(tileImage);
			final int tileH = Screen.getImageHeight(tileImage);

			// When the width cannot hold both end tiles, it is split between them and the middle
			// tile gets zero width; for width 9, left is 4 and right is 5.
			if (width < (tileW << 1)) {
				int div = width / 2;
				table.rows[2][0] = div;
				table.rows[2][2] = width - div;
				table.rows[2][1] = 0;
			} else {
				table.rows[2][0] = tileW;
				table.rows[2][2] = tileW;
				// Otherwise the middle tile stretches, for example width 100 with 16-pixel tiles
				// gives 68.
				table.rows[2][1] = width - (tileW << 1);
			}
						
			table.rows[3][0] = tileH;
		}
		
		data = table.rows[0];
		for (int axis = 0; axis < 2; ++axis) {
			final int spanCount = data[axis];
			
			// Relative position
			
			table.rows[axis + 4][0] = 0;
			// Positions are running sums of the widths; for widths 16, 68 and 16 the offsets are
			// 0, 16 and 84.
			for (int span = 1; span < spanCount; ++span) {
				table.rows[axis + 4][span] = table.rows[axis + 4][span - 1]
				                                                 			+ table.rows[axis + 2][span - 1];
			}
			
			// Total size
			
			table.rows[1][axis + 2] = table.rows[axis + 4][spanCount - 1] + table.rows[axis + 2][spanCount - 1];
		}
		
		// Origin
		
		data = table.rows[1];
		data[0] = offsetX;
		data[1] = offsetY;
		
		final int[] rect = cells;
		for (int column = 0; column < 3; ++column) {
			rect[0] = table.rows[1][0] + table.rows[4][column];
			rect[1] = table.rows[1][1] + table.rows[5][0];
			rect[2] = table.rows[2][column];
			rect[3] = table.rows[3][0];
			
			// Draws tiles tileImage, tileImage+1 and tileImage+2, so the three frames must be
			// stored one after another.
			Clipper.tileRegion(tileImage + column, rect);
		}
	}
}
