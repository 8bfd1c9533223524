/*
 * Holds the global 2D drawing state: the current target (the attached screen or an image from
 * resources) and its size, an RGB color with a separate alpha, the clip rectangle, up to six
 * fonts, a repaint flag and the M3G render mode. attach must come first. It records the screen
 * Graphics and size and calls setTarget(0), which resets color, alpha and clip and drops back to
 * mode 1. setRenderMode binds or releases Graphics3D around the current graphics; entering mode 2
 * also creates and resets renderContext and resets Renderer. loadFont turns a config array and a
 * binary glyph file into a font object, and the text methods treat it as a MIDP Font or otherwise
 * as a TextFont.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Graphics3D;

public final class Screen {
    /**
     * Graphics of the real screen, brought back by setTarget(0).
     */
    private static Graphics screenGraphics;
    /**
     * Screen size given to attach. width and height switch to the image's size while an image is
     * the target.
     */
    private static int baseWidth;
    private static int baseHeight;
    private static Image currentImage;
    /**
     * Graphics that every 2D call here draws into: either screenGraphics or the target image's
     * Graphics.
     */
    public static Graphics graphics;
    private static int width;
    private static int height;
    /**
     * Only the low 24 RGB bits are stored here. Alpha is kept apart and never reaches the
     * Graphics.
     */
    private static int color;
    private static int alpha;
    /**
     * Last clip set, as x, y, width, height, reported by the getClip methods.
     */
    private static int[] clipRect = new int[4];
    /**
     * Indexed by font id. Each slot holds a MIDP Font or an object used as a TextFont, and ids
     * outside 0 to 5 throw.
     */
    private static Object[] fonts = new Object[6];
    /**
     * Set by repaint; callers read it and clear it through isDirty and clearDirty.
     */
    private static boolean dirty;

    private static final int MODE_3D = 2;
    private static final int MODE_OFFSCREEN = 3;
    /**
     * Starts at 0. setTarget sets 1, and modes 2 and 3 keep Graphics3D bound.
     */
    private static int renderMode;
    public static DrawBuffer resources;
    public static MeshRenderer renderContext;
    // The screen's bottom edge in pixels, the line below which the spawner scenes drop what falls.
    public static int limitY;

    public static void repaint() {
        dirty = true;
    }

    /**
     * Index 0 selects the screen. Any other index takes the image of that resource slot, gets its
     * Graphics and size, then clears the fragment's sourceImage field.
     */
    public static void setTarget(int imageIndex) {
        if (imageIndex == 0) {
            currentImage = null;
            graphics = screenGraphics;
            width = baseWidth;
            height = baseHeight;
        } else {
            currentImage = (Image) resources.getSourceImage(imageIndex);
            graphics = currentImage.getGraphics();
            width = currentImage.getWidth();
            height = currentImage.getHeight();
            Fragment entry = resources.getFragment(imageIndex);
            entry.sourceImage = null;
        }

        // This comes after graphics is switched, because a later change to mode 2 or 3 binds
        // Graphics3D to whatever graphics is current. It also releases any open 3D binding.
        setRenderMode(1);
        color = 0xFFFFFF;
        alpha = 255;
        graphics.setColor(color);
        clipRect[0] = 0;
        clipRect[1] = 0;
        clipRect[2] = width;
        clipRect[3] = height;
        graphics.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
    }

    /**
     * Does nothing if the mode is already set. Otherwise it releases the target held by mode 2 or
     * 3 before binding for the new mode, so at most one binding is open.
     */
    public static void setRenderMode(int newMode) {
        if (newMode == renderMode) {
            return;
        }

        switch (renderMode) {
        case MODE_3D:
            Graphics3D.getInstance().releaseTarget();
            break;
        case MODE_OFFSCREEN:
            Graphics3D.getInstance().releaseTarget();
            break;
        }

        renderMode = newMode;
        switch (newMode) {
        case MODE_3D:
            // Binds without a depth buffer. renderContext is created once and reused, and both it
            // and Renderer are reset on every entry into mode 2.
            Graphics3D.getInstance().bindTarget(graphics, false, 16);
            if (renderContext == null) {
                renderContext = new MeshRenderer();
            }

            renderContext.reset();
            Renderer.reset();
            break;
        case MODE_OFFSCREEN:
            Graphics3D.getInstance().bindTarget(graphics, false, 16);
            break;
        }
    }

    public static int getRenderMode() {
        return renderMode;
    }

    public static void checkRenderMode() {
        if (renderMode != MODE_3D) {
            new StringBuffer("Invalid renderer, use Gfx.setRenderer to set correct: ").append(renderMode).append(", ")
                    .append(MODE_3D).toString();
        }

        EngineUtil.trace();
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    /**
     * Paints the target black within the current clip and leaves color black at full alpha.
     */
    public static void clearScreen() {
        color = 0;
        alpha = 255;
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
    }

    /**
     * Rebuilds ARGB from the two parts: alpha 0x80 and color 0x00FF00 give 0x8000FF00.
     */
    public static int getArgb() {
        return alpha << 24 | color;
    }

    public static int getAlpha() {
        return alpha;
    }

    /**
     * Drops any alpha bits in value and restores full alpha.
     */
    public static void setColor(int value) {
        color = value & 0xFFFFFF;
        alpha = 255;
        graphics.setColor(color);
    }

    /**
     * The unsigned shift reads the top byte as 0 to 255, so 0xFF000000 yields alpha 255 rather
     * than -1.
     */
    public static void setArgb(int value) {
        color = value & 0xFFFFFF;
        alpha = value >>> 24;
        graphics.setColor(color);
    }

    /**
     * Only the stored alpha changes. Graphics gets the same RGB again because it has no alpha.
     */
    public static void setAlpha(int value) {
        alpha = value & 0xFF;
        graphics.setColor(color);
    }

    public static void fillRect(int x, int y, int w, int h) {
        graphics.fillRect(x, y, w, h);
    }

    public static int getImageWidth(int imageId) {
        return resources.getFrameWidth(imageId);
    }

    public static int getImageHeight(int imageId) {
        return resources.getFrameHeight(imageId);
    }

    public static void drawImage(int imageId, int x, int y) {
        resources.drawFragment(imageId, x, y);
    }

    /**
     * resources.drawRegion takes the destination before the source position, so the arguments are
     * reordered here.
     */
    public static void drawImageRegion(int imageIndex, int srcX, int srcY, int width, int height, int x, int y) {
        resources.drawRegion(imageIndex, x, y, srcX, srcY, width, height);
    }

    public static void syncResources() {
    }

    /**
     * Creates a blank mutable image and returns the slot number that resources assigns to it,
     * which setTarget can then select.
     */
    public static int createImage(int width, int height) {
        Image image = Image.createImage(width, height);
        return resources.addImage(image);
    }

    public static void releaseImage(int slot) {
        resources.releaseFragment(slot);
    }

    /**
     * Font objects answer directly. Anything else in the slot is cast to TextFont, so an empty
     * slot throws.
     */
    public static int getFontHeight(int fontId) {
        if (fonts[fontId] instanceof Font) {
            return ((Font) fonts[fontId]).getHeight();
        } else {
            return ((TextFont) fonts[fontId]).getHeight();
        }
    }

    public static int getTextWidth(int format, String text) {
        int len = text.length();
        if (fonts[format] instanceof Font) {
            Font font = (Font) fonts[format];
            int width = font.substringWidth(text, 0, len);
            // A trailing soft hyphen is measured as a visible hyphen in its place.
            if (len > 0 && text.charAt(len - 1) == '\u00AD') {
                // For "co" followed by a soft hyphen, the result is the width of "co" plus the
                // width of '-'.
                width = font.substringWidth(text, 0, len - 1);
                int hyphenWidth = font.charWidth('-');
                width += hyphenWidth;
            }

            return width;
        } else {
            return ((TextFont) fonts[format]).measureWidth(text, len);
        }
    }

    public static void drawText(int format, String text, int x, int y) {
        int len = text.length();
        if (fonts[format] instanceof Font) {
            Font font = (Font) fonts[format];
            graphics.setFont(font);
            graphics.drawSubstring(text, 0, len, x, y, 0);
            // a trailing soft hyphen is drawn as a visible '-'
            if (len > 0 && text.charAt(len - 1) == '\u00AD') {
                // The soft hyphen was already passed to drawSubstring. The '-' is placed where the
                // text before it ends.
                int hyphenWidth = getTextWidth(format, text.substring(0, len - 1));
                graphics.drawChar('-', x + hyphenWidth, y, 0);
            }
        } else {
            ((TextFont) fonts[format]).drawString(text, 0, len, x, y);
        }
    }

    public static int getClipX() {
        return clipRect[0];
    }

    public static int getClipY() {
        return clipRect[1];
    }

    public static int getClipWidth() {
        return clipRect[2];
    }

    public static int getClipHeight() {
        return clipRect[3];
    }

    /**
     * out must hold at least four ints; it receives x, y, width and height.
     */
    public static void getClip(int[] out) {
        System.arraycopy(clipRect, 0, out, 0, 4);
    }

    public static void setClip(int x, int y, int clipWidth, int clipHeight) {
        clipRect[0] = x;
        clipRect[1] = y;
        clipRect[2] = clipWidth;
        clipRect[3] = clipHeight;
        graphics.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
    }

    public static boolean supportsAlpha() {
        return false;
    }

    /**
     * Must run before loadFont, before setTarget with a non-zero index and before any image call,
     * since all of them use resources.
     */
    public static void initResources() {
        resources = new AtlasManager();
    }

    public static void attach(Graphics g, int width, int height) {
        screenGraphics = g;
        baseWidth = width;
        baseHeight = height;
        // limitY starts as the screen height.
        limitY = height;
        setTarget(0);
    }

    protected static void loadFont(int fontId) {
        // config[0] selects the font kind. An unknown kind leaves the slot as it was.
        int[] config = ResourceTable.readIntArray(ResourceTable.fontFileName(fontId));
        int fontType = config[0];
        if (fontType == 1) {
            int baseStyle = config[1];
            int size = config[2];
            int flags = config[3];
            // Both -1 selects a MIDP system font. baseStyle packs face, style and size into the
            // bit ranges of those constants: 0x60, 7 and 0x18.
            if (size == -1 && flags == -1) {
                fonts[fontId] = Font.getFont(baseStyle & 0x60, baseStyle & 7, baseStyle & 0x18);
            } else {
                TextRenderer renderer = new TextRenderer(baseStyle, size, flags);
                fonts[fontId] = renderer;
            }
            return;
        }

        // Loads the atlas image first. It then reads a big-endian header: table size, height, row
        // height, one skipped byte and six signed metric bytes. Those bytes are turned into
        // lineHeight and adjusted spacing values, and four more bytes are skipped.
        if (fontType == 5) {
            int textureId = config[1];
            int atlasImageId = config[2];
            ResourceTable.load(2, atlasImageId);
            byte[] data = ResourceTable.loadBytes(textureId);
            TableFont font = new TableFont();
            font.imageId = atlasImageId;
            ByteBuffer buffer = new ByteBuffer(data);
            short tableSize = (short) ((buffer.bytes[buffer.position++] & 0xFF) << 8 | buffer.bytes[buffer.position++] & 0xFF);
            font.height = buffer.bytes[buffer.position++] & 0xFF;
            int rowHeight = buffer.bytes[buffer.position++] & 0xFF;
            buffer.position++;
            font.letterSpacing = buffer.bytes[buffer.position++];
            font.originX = buffer.bytes[buffer.position++];
            font.extraGap = buffer.bytes[buffer.position++];
            font.padding = buffer.bytes[buffer.position++];
            font.originY = buffer.bytes[buffer.position++];
            font.lineSpacing = buffer.bytes[buffer.position++];
            // For example, height 12, originY 1 and lineSpacing 2 give lineHeight 9.
            font.lineHeight = font.height - font.originY - font.lineSpacing;
            font.letterSpacing -= font.originX + font.extraGap;
            font.padding -= font.originY + font.lineSpacing;
            buffer.position++;
            buffer.position++;
            buffer.position++;
            buffer.position++;
            font.glyphTable = new ShiftTable(tableSize);
            int penX = 0;
            int penY = 0;
            int glyphIndex = 0;
            int maxWidth = resources.getFrameWidth(atlasImageId);
            // Each remaining record is three bytes: a big-endian char and an advance width. Glyphs
            // are placed left to right on the atlas in file order and wrap to a new row when the
            // next one would pass the atlas width.
            while (buffer.limit - buffer.position > 0) {
                char codePoint = (char) ((buffer.bytes[buffer.position++] & 0xFF) << 8 | buffer.bytes[buffer.position++] & 0xFF);
                int advanceWidth = buffer.bytes[buffer.position++] & 0xFF;
                font.glyphMetrics[0] = advanceWidth;
                // With atlas width 100, penX 95 and advance 8, the glyph starts at penX 0 on the
                // next row, rowHeight lower.
                if (penX + advanceWidth > maxWidth) {
                    penX = 0;
                    penY += rowHeight;
                }

                font.glyphMetrics[1] = penX;
                font.glyphMetrics[2] = penY;
                ShiftTable table = font.glyphTable;
                int[] metrics = font.glyphMetrics;
                // Storing codePoint + 1 keeps key 0 free to mark an empty slot, even for char 0.
                int key = codePoint + 1;
                int capacity = table.data.length;
                int mask = (1 << table.shift) - 1;
                // open addressing: probe in steps of one entry (4 ints) until a free slot is found
                int index = ((key << 2) + ((key & 3) << table.shift - 2) & mask) << 2;
                // Because + binds tighter than &, the sum is masked before it is scaled to an int
                // offset. For shift 8 and key 66, (264 + (2 << 6)) & 255 = 136, and 136 times 4
                // gives offset 544. Each entry holds key, advance, x and y.
                while (table.data[index] != 0) {
                    index += 4;
                    if (index >= capacity) {
                        index = 0;
                    }
                }

                table.data[index] = key;
                EngineUtil.copyInts(metrics, 0, table.data, index + 1, 3);
                penX += advanceWidth;
            }

            fonts[fontId] = font;
            return;
        }

        // Skips two bytes, then reads big-endian height (also used as lineHeight), table size and
        // multiplier. It builds two tables of that size: one for image ids and one for the char
        // keys themselves.
        if (fontType == 9) {
            int sourceId = config[1];
            int atlasId = config[2];
            byte[] data = ResourceTable.loadBytes(sourceId);
            HashedFont font = new HashedFont();
            ByteBuffer buffer = new ByteBuffer(data);
            buffer.position++;
            buffer.position++;
            font.height = (short) ((buffer.bytes[buffer.position++] & 0xFF) << 8 | buffer.bytes[buffer.position++] & 0xFF);
            font.lineHeight = font.height;
            short tableSize = (short) ((buffer.bytes[buffer.position++] & 0xFF) << 8 | buffer.bytes[buffer.position++] & 0xFF);
            short hashMultiplier = (short) ((buffer.bytes[buffer.position++] & 0xFF) << 8 | buffer.bytes[buffer.position++] & 0xFF);
            font.images = new IntHashTable(tableSize, hashMultiplier);
            font.keys = new IntHashTable(tableSize, hashMultiplier);
            int glyphIndex = 0;
            while (buffer.limit - buffer.position > 0) {
                char key = (char) ((buffer.bytes[buffer.position++] & 0xFF) << 8 | buffer.bytes[buffer.position++] & 0xFF);
                IntHashTable images = font.images;
                // Image ids run consecutively from atlasId in file order, so the third record maps
                // to atlasId + 2.
                int imageId = atlasId + glyphIndex++;
                // The slot is (key % size + key / size * multiplier) % size. With size 50 and
                // multiplier 7, key 65 goes to (15 + 7) % 50 = 22. A later key that lands on the
                // same slot replaces the earlier one in both tables.
                int writeIndex = (key % images.size + key / images.size * images.multiplier) % images.size;
                images.values[writeIndex] = imageId;
                IntHashTable keys = font.keys;
                int keyWriteIndex = (key % keys.size + key / keys.size * keys.multiplier) % keys.size;
                keys.values[keyWriteIndex] = key;
            }

            fonts[fontId] = font;
            return;
        }

        new StringBuffer("Unknown font type: ").append(config[0]).toString();
        EngineUtil.trace();
    }

    protected static void unloadFont(int fontId) {
        fonts[fontId] = null;
    }

    public static void flushImage(int imageId) {
        // Passes the id to resources.lockSlot; evictImage is the counterpart and goes to
        // unlockSlot.
        resources.lockSlot(imageId);
    }

    public static void evictImage(int imageId) {
        resources.unlockSlot(imageId);
    }

    public static boolean isDirty() {
        return dirty;
    }

    public static void clearDirty() {
        dirty = false;
    }
}
