package unnamed;

/**
 * Font whose glyphs are separate images. A character hashes into keys; the same slot in images
 * holds the image id, and 0 means no glyph.
 */
public final class HashedFont implements TextFont {

    public int height;
    public IntHashTable images;
    public IntHashTable keys;
    public int letterSpacing;
    public int lineHeight;
    public int padding;

    public HashedFont() {
    }

    public final int getHeight() {
        return lineHeight;
    }

    public final int measureWidth(String s, int limit) {
        if (limit <= 0) return 0;
        int totalWidth = 0;

        char ch;
        for (int i = 0; i < limit; i++) {
            ch = s.charAt(i);

            if (ch == 0x00AD && i == limit - 1) {
                // soft hyphen must stay
            } else if (ch == 0x00AD) {
                continue;
            } else if (ch == 0x00A0) {
                ch = ' ';
            }

            // the slot found in keys also indexes images
            IntHashTable keyPool = this.keys;
            int keySize = keyPool.size;
            // Hash is c % size + (c / size) * multiplier, reduced mod size. There is no probing, so a
            // collision just means the glyph is missing.
            int hash = ch % keySize + ch / keySize * keyPool.multiplier;
            int slot = hash % keySize;

            int image = 0;
            if (keys.values[slot] == ch) {
                image = images.values[slot];
            }

            if (image > 0) {
                totalWidth += Screen.getImageWidth(image) + letterSpacing;
            }
        }
        return totalWidth;
    }

    public final void drawString(String s, int start, int end, int x, int y) {
        int clipY = Screen.getClipY();
        int clipH = Screen.getClipHeight();
        if (y >= clipY + clipH || y + height <= clipY) return;

        int i = start;

        int clipX = Screen.getClipX();

        // Phase 1: skip characters before clip region
        char ch;
        while (i < end) {
            ch = s.charAt(i);
            // As in phase 2: a soft hyphen before the last character has no width, a no-break
            // space is a space.
            if (ch == '\u00ad' && i < end - 1) {
                i++;
                continue;
            } else if (ch == '\u00a0') {
                ch = ' ';
            }

            IntHashTable keyPool = this.keys;
            int keySize = keyPool.size;
            int hash = ch % keySize + ch / keySize * keyPool.multiplier;
            int slot = hash % keySize;

            int image = 0;
            if (keys.values[slot] == ch) {
                image = images.values[slot];
            }
            if (image > 0) {
                int glyphWidth = Screen.getImageWidth(image);
                if (x + glyphWidth >= clipX) {
                    break;
                }
                x += glyphWidth + letterSpacing;
            }

            i++;
        }

        // Phase 2: draw visible characters
        char ch2;
        int clipRight = clipX + Screen.getClipWidth();

        while (i < end && x < clipRight) {
            ch2 = s.charAt(i);
            if (ch2 == '\u00ad' && i == end - 1) {
                ch2 = '\u00ad';
            } else if (ch2 == '\u00ad') {
                i++;
                continue;
            } else if (ch2 == '\u00a0') {
                ch2 = ' ';
            }

            int slot = (ch2 % keys.size + ch2 / keys.size * keys.multiplier) % keys.size;
            int image;
            if (keys.values[slot] == ch2) {
                image = images.values[slot];
            } else {
                image = 0;
            }

            if (image > 0) {
                int glyphWidth = Screen.getImageWidth(image);
                Screen.drawImage(image, x, y);

                x += glyphWidth + letterSpacing;
            }
            i++;
        }
    }

}
