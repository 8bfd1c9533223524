package unnamed;

/**
 * Text drawing interface. The second int of drawString is used as an end index by the
 * implementations shown.
 */
public interface TextRenderer2 {
    int getHeight();

    int measureWidth(String text, int length);

    void drawString(String text, int start, int length, int x, int y);
}
