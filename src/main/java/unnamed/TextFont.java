package unnamed;

/**
 * Text drawing interface. The second int of drawString is used as an end index by every
 * implementation.
 */
public interface TextFont {
    int getHeight();

    int measureWidth(String text, int length);

    /**
     * start and end index into text; x and y place the string.
     */
    void drawString(String text, int start, int end, int x, int y);
}
