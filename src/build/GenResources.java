import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Build step: turns the text tables of src/main/data into the resource files that ResourceTable,
 * Screen.loadFont and AtlasManager read from the class path.
 * Usage: java src/build/GenResources.java src/main/data target/classes
 * Int lists are written as ResourceTable.readIntArray reads them: an int byte length, then the ints.
 */
public class GenResources {

	/**
	 * The ids of each block, read from index, start no lower than 1 because id 0 of each kind is
	 * never read.
	 */
	static final int BLOCKS = 19;
	static int[] index;
	static List<int[]> codes = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		Path in = Paths.get(args[0]);
		Path out = Paths.get(args[1]);
		Files.createDirectories(out);

		// blocks.txt: the index table /b1a and the block flags /b2a
		List<String[]> blocks = rows(in.resolve("blocks.txt"), false);
		// There is one row more than there are blocks, and the last row only closes ranges. Block
		// b's ids in column k run from index[b * 6 + k] up to, but not including, index[(b + 1) *
		// 6 + k].
		index = new int[(BLOCKS + 1) * 6];
		int[] flags = new int[BLOCKS];
		for (int r = 0; r <= BLOCKS; r++) {
			String[] row = blocks.get(r);
			for (int k = 0; k < 6; k++) {
				// Column 0 of a row is skipped. The six ints come from columns 1 to 6, the codes
				// from column 7 and the flag from column 8.
				index[r * 6 + k] = Integer.parseInt(row[k + 1]);
			}
			if (r < BLOCKS) {
				int[] c = new int[row[7].split(",").length];
				for (int i = 0; i < c.length; i++) {
					c[i] = Integer.parseInt(row[7].split(",")[i]);
				}
				codes.add(c);
				flags[r] = Integer.parseInt(row[8]);
			}
		}
		writeInts(out.resolve("b1a"), index);
		writeInts(out.resolve("b2a"), flags);

		// strings.txt: /t<block><code>, the block's strings in id order, each with writeUTF
		Map<Integer, String> strings = new HashMap<>();
		for (String[] row : rows(in.resolve("strings.txt"), true)) {
			strings.put(Integer.parseInt(row[0]), row[1]);
		}
		for (int b = 0; b < BLOCKS; b++) {
			// id 0 of each kind is never read (ResourceTable.nextIndex skips it), so it gets no data
			int from = Math.max(1, index[b * 6 + 1]), to = index[b * 6 + 7];
			// A block with no ids in its range writes no string file for any of its codes, not
			// even an empty one.
			for (int c : from < to ? codes.get(b) : new int[0]) {
				try (DataOutputStream s = new DataOutputStream(new FileOutputStream(out.resolve("t" + b + suffix(c)).toFile()))) {
					for (int id = from; id < to; id++) {
						if (!strings.containsKey(id)) {
							throw new IOException("no string " + id);
						}
						s.writeUTF(strings.get(id));
					}
				}
			}
		}

		// fonts.txt: /f<id><code>, the font config [type, style, size, flags]
		for (String[] row : rows(in.resolve("fonts.txt"), false)) {
			int id = Integer.parseInt(row[0]);
			int[] config = new int[4];
			for (int k = 0; k < 4; k++) {
				config[k] = Integer.parseInt(row[k + 1]);
			}
			for (int c : codes.get(findBlock(4, id))) {
				writeInts(out.resolve("f" + id + suffix(c)), config);
			}
		}

		// images.txt: one PNG atlas /a<n> per block and file code, and the fragment table /x2<code>:
		// t[block] = base, t[base + code] = offset of the block's records, 9 ints per image
		Map<String, String[]> images = new HashMap<>();
		for (String[] row : rows(in.resolve("images.txt"), false)) {
			images.put(row[0] + "/" + row[1], row);
		}
		List<Integer> table = new ArrayList<>();
		for (int b = 0; b < BLOCKS; b++) {
			table.add(0);
		}
		Map<String, Integer> written = new HashMap<>();
		int atlas = 0;
		for (int b = 0; b < BLOCKS; b++) {
			int from = Math.max(1, index[b * 6 + 2]), to = index[b * 6 + 8];
			int base = table.size();
			table.set(b, base);
			int maxCode = 0;
			for (int c : codes.get(b)) {
				maxCode = Math.max(maxCode, c);
			}
			for (int c = 0; c <= maxCode; c++) {
				table.add(0);
			}
			for (int c : from < to ? codes.get(b) : new int[0]) {
				List<String[]> list = new ArrayList<>();
				StringBuilder key = new StringBuilder();
				for (int id = from; id < to; id++) {
					// A row for this exact code wins over the row with code *.
					String[] row = images.containsKey(id + "/" + c) ? images.get(id + "/" + c) : images.get(id + "/*");
					if (row == null) {
						throw new IOException("no image " + id + " for code " + c);
					}
					list.add(row);
					// Only width, height, colour and style go into the key, so codes whose images
					// draw the same pixels share one atlas.
					key.append(String.join(" ", row[2], row[3], row[4], row[5])).append(';');
				}
				// the same images for another code share the atlas and records already written
				if (!written.containsKey(key.toString())) {
					// The recorded offset is the table size before packAtlas appends this list's
					// records.
					written.put(key.toString(), table.size());
					packAtlas(list, atlas, table, out);
					atlas++;
				}
				table.set(base + c, written.get(key.toString()));
			}
		}
		int[] t = new int[table.size()];
		for (int i = 0; i < t.length; i++) {
			t[i] = table.get(i);
		}
		// The fragment table is written for every code of the block that holds id 2 in column 5.
		for (int c : codes.get(findBlock(5, 2))) {
			writeInts(out.resolve("x2" + suffix(c)), t);
		}
	}

	/** Shelf-packs the images left to right into rows, writes /a<n> and appends their records. */
	static void packAtlas(List<String[]> list, int atlas, List<Integer> table, Path out) throws IOException {
		int width = 256;
		for (String[] row : list) {
			width = Math.max(width, Integer.parseInt(row[2]));
		}
		int[][] place = new int[list.size()][];
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < list.size(); i++) {
			int w = Integer.parseInt(list.get(i)[2]), h = Integer.parseInt(list.get(i)[3]);
			// An image that does not fit the rest of the row starts a new row. Width is at least
			// the widest image, so it always fits there. With width 256, images 200 and 100 wide
			// land on two rows.
			if (x + w > width) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			place[i] = new int[] {x, y, w, h};
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
		BufferedImage image = new BufferedImage(width, y + rowHeight, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < list.size(); i++) {
			int[] p = place[i];
			int colour = 0xFF000000 | Integer.parseInt(list.get(i)[4], 16);
			// This is about three quarters of each channel: half plus a quarter, masked so that no
			// bit spills into the next channel. Colour 0xFF8040 gives 0x7F4020 + 0x3F2010 =
			// 0xBE6030.
			int edge = 0xFF000000 | (colour >> 1 & 0x7F7F7F) + (colour >> 2 & 0x3F3F3F);
			String style = list.get(i)[5];
			for (int py = 0; py < p[3]; py++) {
				for (int px = 0; px < p[2]; px++) {
					int border = Math.min(Math.min(px, p[2] - 1 - px), Math.min(py, p[3] - 1 - py));
					int argb = colour;
					if (style.equals("box") && border == 0) {
						argb = edge;
					} else if (style.equals("frame")) {
						argb = border < 2 ? colour : 0;
					} else if (style.startsWith("top")) {
						argb = py < Integer.parseInt(style.substring(3)) ? colour : 0;
					}
					image.setRGB(p[0] + px, p[1] + py, argb);
				}
			}
			table.add(atlas);
			table.add(p[2]);
			table.add(p[3]);
			table.add(p[0]);
			table.add(p[1]);
			for (int k = 0; k < 4; k++) {
				table.add(0);
			}
		}
		ImageIO.write(image, "png", out.resolve("a" + atlas).toFile());
	}

	/** Same scan as ResourceTable.findBlock: the first block whose next row starts after id. */
	static int findBlock(int column, int id) {
		int block = 0;
		while (id >= index[(block + 1) * 6 + column]) {
			block++;
		}
		return block;
	}

	/** Same letters as ResourceTable: 0 gives "a", 25 "z", 26 "aa". */
	static String suffix(int code) {
		// 27 gives "ab" and 701 gives "zz".
		return (code / 26 > 0 ? String.valueOf((char) ('a' + code / 26 - 1)) : "") + (char) ('a' + code % 26);
	}

	/** The lines that are not blank or comments, split on white space, or on the first tab. */
	static List<String[]> rows(Path file, boolean tabbed) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				// Only a # in the first column marks a comment. Tabbed lines split once, so the
				// text after the first tab keeps any further tabs.
				rows.add(tabbed ? line.split("\t", 2) : line.trim().split("\\s+"));
			}
		}
		return rows;
	}

	static void writeInts(Path file, int[] values) throws IOException {
		try (DataOutputStream s = new DataOutputStream(new FileOutputStream(file.toFile()))) {
			// The prefix is a byte count, so three ints give 12.
			s.writeInt(values.length * 4);
			for (int v : values) {
				s.writeInt(v);
			}
		}
	}
}
