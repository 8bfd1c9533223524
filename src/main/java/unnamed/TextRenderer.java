/*
 * Draws and measures text with an LCDUI Font chosen from packed style bits, optionally drawing a
 * shadow pattern beneath it in a second color. measureWidth and drawString both treat a trailing
 * soft hyphen as a visible '-' and draw onto Screen.graphics.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer implements ViewHolder, TextFont {
    private int color;
    private int shadowColor;
    private Font font;
    private int[] shadowOffsets;

    /**
     * style packs the Font arguments: mask 0x60 gives the face, 0x07 the style and 0x18 the size.
     * Mask 0xF00 picks the shadow pattern. A shadow value of -1 means no shadow.
     */
    public TextRenderer(int style, int color, int shadow) {
        this.color = color;
        this.font = Font.getFont(style & 96, style & 7, style & 24);
        if (shadow != -1) {
            this.shadowColor = shadow;
            // Each pattern is a list of x,y offsets. 256 is one copy down-right, 512 the four side
            // neighbours, 768 the four diagonals, 1024 all eight neighbours, 1280 eight at
            // distance two, and 1536 a ring mixing distances one and two. Any other value leaves
            // no shadow.
            switch (style & 3840) {
                case 256: {
                    this.shadowOffsets = new int[]{1, 1};
                    break;
                }
                case 512: {
                    this.shadowOffsets = new int[]{-1, 0, 1, 0, 0, -1, 0, 1};
                    break;
                }
                case 768: {
                    this.shadowOffsets = new int[]{-1, -1, 1, -1, -1, 1, 1, 1};
                    break;
                }
                case 1024: {
                    this.shadowOffsets = new int[]{-1, -1, 0, -1, 1, -1, 1, 0, 1, 1, 0, 1, -1, 1, -1, 0};
                    break;
                }
                case 1280: {
                    this.shadowOffsets = new int[]{-2, -2, 0, -2, 2, -2, 2, 0, 2, 2, 0, 2, -2, 2, -2, 0};
                    break;
                }
                case 1536: {
                    this.shadowOffsets = new int[]{-1, -1, 0, -2, 1, -1, 2, 0, 1, 1, 0, 2, -1, 1, -2, 0};
                    break;
                }
            }
        }
    }

    public final int getHeight() {
        return this.font.getHeight();
    }

    /**
     * A trailing soft hyphen is measured as a visible '-'; empty text measures 0.
     */
    public final int measureWidth(String text, int length) {
        if (length > 0 && text.charAt(length - 1) == '\u00ad') {
            return this.font.substringWidth(text, 0, length - 1) + this.font.charWidth('-');
        }
        return this.font.charsWidth(text.toCharArray(), 0, length);
    }

    /**
     * Draws the first length characters. Shadow copies go down first so the main text lands on
     * top.
     */
    public final void drawString(String text, int offset, int length, int x, int y) {
        Graphics g = Screen.graphics;
        g.setFont(this.font);
        if (this.shadowOffsets != null) {
            g.setColor(this.shadowColor);
            int i = 0;
            while (i < this.shadowOffsets.length) {
                final int dx = x + this.shadowOffsets[i++];
                final int dy = y + this.shadowOffsets[i++];
                Screen.graphics.drawSubstring(text, 0, length, dx, dy, 0);
                if (length > 0 && text.charAt(length - 1) == '\u00ad') {
                    final int textWidth = this.font.substringWidth(text, 0, length - 1);
                    Screen.graphics.drawChar('-', dx + textWidth, dy, 0);
                }
            }
        }
        // A color of -1 keeps the current color, which is the shadow color if a shadow was just
        // drawn.
        if (this.color != -1) {
            g.setColor(this.color);
        }
        Screen.graphics.drawSubstring(text, 0, length, x, y, 0);
        // A trailing soft hyphen gets a '-' drawn just after the width of the characters before
        // it.
        if (length > 0 && text.charAt(length - 1) == '\u00ad') {
            final int textWidth = this.font.substringWidth(text, 0, length - 1);
            Screen.graphics.drawChar('-', x + textWidth, y, 0);
        }
    }
}
