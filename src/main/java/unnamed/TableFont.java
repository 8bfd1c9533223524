/*
 * Bitmap font whose glyphs are regions of one image, looked up by char + 1 in an open-addressed
 * int table of four-int entries. measureWidth and drawString apply the same character rules and
 * the same probe loop. Each found glyph's width, srcX and srcY are copied into glyphMetrics, a
 * scratch array shared by every call, so one instance serves one call at a time. drawString first
 * advances past glyphs ending left of the clip, then draws image regions until the pen passes the
 * clip's right edge.
 */
package unnamed;

public final class TableFont implements TextFont {

    public ShiftTable glyphTable;
    /**
     * Scratch buffer holding the width, srcX and srcY of the glyph found last.
     */
    public int[] glyphMetrics;

    /**
     * The single image that all glyph regions are cut from.
     */
    public int imageId;
    /**
     * Cell height used for the vertical clip test and as the height of every drawn region.
     */
    public int height;
    /**
     * Returned by getHeight; the drawing code itself uses height.
     */
    public int lineHeight;
    public int baseline;
    public int letterSpacing;
    public int lineSpacing;
    /**
     * Subtracted from the draw position to get the glyph cell's top-left corner.
     */
    public int originX;
    public int originY;
    public int padding;
    // Read from the font header and only folded into letterSpacing while loading.
    public int extraGap;

    public TableFont() {
        glyphMetrics = new int[3];
    }

    public final int getHeight() {
        return lineHeight;
    }

    public final int measureWidth(String s, int limit) {
        if (limit <= 0) {
            return 0;
        }

        int[] metrics = glyphMetrics;
        int totalWidth = 0;

        for (int i = 0; i < limit; i++) {
            char c = s.charAt(i);

            // A soft hyphen counts only as the last measured character and is skipped elsewhere; a
            // no-break space is measured as a space.
            if (c == '\u00ad' && i == limit - 1) {
                c = '\u00ad';
            } else if (c == '\u00ad') {
                continue;
            } else if (c == '\u00a0') {
                c = ' ';
            }

            ShiftTable table = glyphTable;
            // Adding one keeps every key nonzero, because an entry whose key is 0 marks an empty
            // entry and ends the probe.
            int key = c + 1;

            boolean found = false;
            int capacity = table.data.length;

            // open addressing, four ints per entry: key, then width, srcX, srcY
            int shift = table.shift;
            int hashShift = shift - 2;
            // Spreads the key over the table: probe slot = (4key + (key&3)<<(shift-2)) masked to
            // 2^shift slots. Each slot is 4 ints.
            int hash = (key << 2) + ((key & 3) << hashShift);
            // Example with shift 8 and 'A' (key 66): hash = 264 + (2 << 6) = 392, masked to slot
            // 136, data index 544.
            int probe = hash & ((1 << table.shift) - 1);
            int idx = probe << 2;

            // Linear probing one entry at a time, wrapping to 0. It ends only on the key or on an
            // empty entry, so the table must keep at least one empty entry for lookups of missing
            // chars to end.
            while (true) {
                if (table.data[idx] == key) {
                    if (metrics != null) {
                        EngineUtil.copyInts(table.data, idx + 1, metrics, 0, 3);
                    }
                    found = true;
                    break;
                }

                if (table.data[idx] == 0) {
                    found = false;
                    break;
                }

                idx += 4;
                if (idx >= capacity) {
                    idx = 0;
                }
            }

            if (found) {
                // Adds letterSpacing after every found glyph, including the last; chars with no
                // entry add nothing.
                totalWidth += metrics[0] + letterSpacing;
            }
        }

        return totalWidth;
    }

    /**
     * end is treated as an end index, not a length. Phase 1 advances without drawing while
     * glyphs end left of the clip. Phase 2 draws until the clip's right edge.
     */
    public final void drawString(String s, int start, int end, int screenX, int screenY) {
        int[] metrics = glyphMetrics;

        int drawY = screenY - originY;
        int drawX = screenX - originX;

        int clipY = Screen.getClipY();
        int clipBottom = clipY + Screen.getClipHeight();

        // The line lies wholly above or below the clip, so nothing is drawn.
        if (drawY >= clipBottom || drawY + height <= clipY) {
            return;
        }

        int clipX = Screen.getClipX();

        int pos = start;
        while (pos < end) {
            int visibleGap;

            char c = s.charAt(pos);
            // As in phase 2: a soft hyphen before the last character has no width, a no-break
            // space is a space.
            if (c == '\u00ad' && pos < end - 1) {
                pos++;
                continue;
            } else if (c == '\u00a0') {
                c = ' ';
            }

            ShiftTable table = glyphTable;
            int key = c + 1;

            boolean found = false;
            int capacity = table.data.length;

            int shift = table.shift;
            int hashShift = shift - 2;
            int hash = (key << 2) + ((key & 3) << hashShift);
            int probe = hash & ((1 << table.shift) - 1);
            int idx = probe << 2;

            while (true) {
                if (table.data[idx] == key) {
                    if (metrics != null) {
                        EngineUtil.copyInts(table.data, idx + 1, metrics, 0, 3);
                    }
                    found = true;
                    break;
                }

                if (table.data[idx] == 0) {
                    found = false;
                    break;
                }

                idx += 4;
                if (idx >= capacity) {
                    idx = 0;
                }
            }

            if (found) {
                int cellWidth = metrics[0];
                // Stops at the first glyph whose right edge reaches clipX; pos stays on it, so
                // phase 2 draws it first.
                if (cellWidth + drawX >= clipX) {
                    break;
                }
                visibleGap = letterSpacing;
                drawX += cellWidth + visibleGap;
            }

            pos++;
        }

        int clipRight = Screen.getClipWidth() + clipX;

        // The pen test runs before each glyph, so a glyph that starts left of clipRight is still
        // drawn even if it extends past it.
        while (pos < end && drawX < clipRight) {
            char c = s.charAt(pos);
            if (c == '\u00ad' && pos == end - 1) {
                c = '\u00ad';
            } else if (c == '\u00ad') {
                pos++;
                continue;
            } else if (c == '\u00a0') {
                c = ' ';
            }

            ShiftTable table = glyphTable;
            int key = c + 1;

            boolean found = false;
            int capacity = table.data.length;

            int shift = table.shift;
            int hashShift = shift - 2;
            int hash = (key << 2) + ((key & 3) << hashShift);
            int probe = hash & ((1 << table.shift) - 1);
            int idx = probe << 2;

            while (true) {
                if (table.data[idx] == key) {
                    if (metrics != null) {
                        EngineUtil.copyInts(table.data, idx + 1, metrics, 0, 3);
                    }
                    found = true;
                    break;
                }

                if (table.data[idx] == 0) {
                    found = false;
                    break;
                }

                idx += 4;
                if (idx >= capacity) {
                    idx = 0;
                }
            }

            if (found) {
                int width = metrics[0];
                int srcX = metrics[1];
                int srcY = metrics[2];
                // Copies a width by height region at (srcX, srcY) of imageId to the pen position;
                // the height is the font's, not per glyph.
                Screen.drawImageRegion(imageId, srcX, srcY, width, height, drawX, drawY);
                drawX += width + letterSpacing;
            }
            pos++;
        }
    }

}
