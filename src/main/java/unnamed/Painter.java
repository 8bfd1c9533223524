package unnamed;

public final class Painter implements Defaults {

    // multiply-then-shift helper for 16.16 fixed-point math
    // computes ((value - base) * factor) >> 16
    public static int mulDelta(int value, int base, int factor) {
        return (int) ((long) (value - base) * factor >> 16);
    }

    // 2D cross product in 16.16 fixed-point form: (x1*y2 - y1*x2) >> 16
    public static int crossMul(int x1, int y1, int y2, int x2) {
        return (int) (((long) x1 * y2 - (long) y1 * x2) >> 16);
    }

    // draws an image within a bounding box, centering the image in both axes
    // box = [x, y, width, height] ; draws with Screen in render mode 1 and with Renderer in mode 2
    public static void drawAt(int image, int[] box) {
        int x = box[0];
        // << 15 >> 16 halves the leftover space, so an image 20 pixels narrower than the box is
        // moved 10 pixels in.
        x += (box[2] - Screen.getImageWidth(image)) << 15 >> 16;
        int y = box[1];
        y += (box[3] - Screen.getImageHeight(image)) << 15 >> 16;

        // Any render mode other than 1 or 2 draws nothing.
        int mode = Screen.getRenderMode();
        if (mode == 1) {
            Screen.drawImage(image, x, y);
        } else if (mode == 2) {
            Renderer.drawImage(image, x, y);
        }
    }

    // draws a string within a bounding box, centering the text in both axes
    // box = [x, y, width, height] ; dx, dy are added offsets for fine-tuning
    public static void drawStringAt(int font, String text, int[] box, int dx, int dy) {
        // Centering is the same half-difference as in drawAt; dx and dy are added after it.
        Screen.drawText(font, text, dx + (box[0] + ((box[2] - Screen.getTextWidth(font, text)) << 15 >> 16)),
                dy + (box[1] + ((box[3] - Screen.getFontHeight(font)) << 15 >> 16)));
    }

    // fills a rectangle using a renderer triangle strip
    public static void fillRect(int x, int y, int width, int height) {
        // width and height change from sizes into the right and bottom edges.
        width += x;
        height += y;
        Renderer.beginStrip();
        // Vertex order bottom-left, top-left, bottom-right, top-right forms two triangles in the
        // strip.
        Renderer.addVertex(x, height);
        Renderer.addVertex(x, y);
        Renderer.addVertex(width, height);
        Renderer.addVertex(width, y);
        Renderer.endPath();
    }

    // draws an image scaled to (newW, newH) at position (x, y)
    // temporarily switches to render mode 2 if the current mode is not 2
    public static void drawScaled(int image, int x, int y, int newW, int newH) {
        int mode = Screen.getRenderMode();
        if (mode != 2) {
            Screen.setRenderMode(2);
        }

        int imgW = Screen.getImageWidth(image);
        int imgH = Screen.getImageHeight(image);

        // The matrix is pushed first so the scale only lasts until pop().
        Renderer.push();
        // Scaling around (x, y) keeps the image's top-left corner fixed.
        Renderer.translate(x, y);
        // The scale is skipped when sizes already match, leaving the image unscaled.
        if ((newW != imgW) || (newH != imgH)) {
            float scaleX = (float) newW / imgW;
            float scaleY = (float) newH / imgH;
            Renderer.scale(scaleX, scaleY);
        }
        Renderer.translate(-x, -y);
        Renderer.drawImage(image, x, y);
        Renderer.pop();

        // The mode is restored only if it differs from the current one, which also covers drawing
        // that was already in mode 2.
        if (mode != Screen.getRenderMode()) {
            Screen.setRenderMode(mode);
        }
    }
}
