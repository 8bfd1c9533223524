/*
 * Keeps a transform-and-color state for drawing in render mode 2 and sends the draws through
 * Screen. push and pop move a stack of affine matrices and a parallel stack of saved colors.
 * translate, rotate and scale edit the top matrix in place, and the image and vertex draws read
 * it. addVertex transforms each vertex, gathers it in a small buffer and draws lines or triangles
 * according to the mode set by beginStrip. Images take a plain 2D path unless the matrix carries
 * rotation or scale flags, in which case they go through Screen.renderContext. reset must run
 * before any push, transform or draw, since only reset creates the base matrix.
 */
package unnamed;

public final class Renderer {
    /**
     * Index of the current matrix in matrixStack: 0 after reset, raised by push and lowered by
     * pop.
     */
    private static int stackDepth;
    /**
     * 96 slots, each allocated on first use and then reused, so at most 95 pushes can nest above
     * the base slot before the index runs past the array.
     */
    private static AffineMatrix[] matrixStack = new AffineMatrix[0x60];
    private static AffineMatrix currentMatrix;

    /**
     * Depth of savedColors. It moves in step with stackDepth, so pop restores the color that was
     * current at the matching push.
     */
    private static int savedDepth;
    private static int[] savedColors = new int[0x60];
    /**
     * ARGB color used by clear and by lines and triangles. Only its alpha byte reaches images.
     * After reset it is -1, which is opaque white.
     */
    private static int color;
    /**
     * Two flags copied into renderContext as useAlphaTest and smoothFilter. Only reset writes
     * them, so pop reapplies the values left by the last reset.
     */
    private static int[] modeFlags = new int[2];

    private static final int PATH_BUFFER_SIZE = 6;
    /**
     * Vertex grouping read by addVertex: beginStrip sets 2 and endPath sets 0. Cases 1 and 4 are
     * handled as well.
     */
    private static int mode;
    /**
     * Room for three x,y pairs, the most any mode gathers before drawing.
     */
    private static float[] pathBuffer = new float[PATH_BUFFER_SIZE];
    /**
     * Count of floats written since beginStrip. In modes 1 and 2 it keeps growing and is reduced
     * modulo the buffer size when indexing.
     */
    private static int pathCount;
    /**
     * Scratch objects shared by every call of addVertex and drawImageRegion respectively.
     */
    private static Point point = new Point();
    private static Fragment tempSprite = new Fragment();

    public static void init() {
    }

    /**
     * Returns to the base matrix with identity values and no flags. It drops all saved levels and
     * colors, sets color to opaque white and clears both mode flags.
     */
    public static void reset() {
        Screen.checkRenderMode();
        stackDepth = 0;
        savedDepth = 0;
        if (matrixStack[0] == null) {
            matrixStack[0] = new AffineMatrix();
        }

        currentMatrix = matrixStack[0];
        currentMatrix.m00 = 1.0F;
        currentMatrix.m01 = 0.0F;
        currentMatrix.tx = 0.0F;
        currentMatrix.m10 = 0.0F;
        currentMatrix.m11 = 1.0F;
        currentMatrix.ty = 0.0F;
        currentMatrix.state = 0;
        color = -1;

        for (int i = modeFlags.length; --i >= 0;) {
            modeFlags[i] = 0;
        }

        Screen.renderContext.useAlphaTest = modeFlags[0] == 1;
        Screen.renderContext.smoothFilter = modeFlags[1] == 1;
    }

    /**
     * Saves the color, then copies the current matrix into the next slot and makes the copy
     * current. Later edits change only the copy, and pop returns to the untouched parent.
     */
    public static void push() {
        Screen.checkRenderMode();
        savedColors[savedDepth++] = color;
        if (matrixStack[++stackDepth] == null) {
            matrixStack[stackDepth] = new AffineMatrix();
        }

        AffineMatrix dst = matrixStack[stackDepth];
        AffineMatrix src = currentMatrix;
        dst.m00 = src.m00;
        dst.m01 = src.m01;
        dst.tx = src.tx;
        dst.m10 = src.m10;
        dst.m11 = src.m11;
        dst.ty = src.ty;
        dst.state = src.state;
        currentMatrix = matrixStack[stackDepth];
    }

    /**
     * There is no empty-stack check: a pop without a matching push takes the indexes below zero
     * and throws.
     */
    public static void pop() {
        Screen.checkRenderMode();
        currentMatrix = matrixStack[--stackDepth];
        color = savedColors[--savedDepth];
        Screen.renderContext.useAlphaTest = modeFlags[0] == 1;
        Screen.renderContext.smoothFilter = modeFlags[1] == 1;
    }

    public static void beginFrame() {
    }

    public static void setColor(int argb) {
        color = argb;
    }

    /**
     * Replaces the low 24 bits and keeps the alpha byte. For example, color 0x80FFFFFF with rgb
     * 0x00FF00 gives 0x8000FF00.
     */
    public static void setRgb(int rgb) {
        color = color & ~0xFFFFFF | rgb & 0xFFFFFF;
    }

    /**
     * Only the low 8 bits of alpha survive the shift; the RGB bits are kept.
     */
    public static void setAlpha(int alpha) {
        color = alpha << 24 | color & 0xFFFFFF;
    }

    /**
     * Moves the origin along the local axes: the offset goes through the 2x2 part before it is
     * added. After scaleUniform(2), translate(3, 0) adds 6 to tx.
     */
    public static void translate(float x, float y) {
        Screen.checkRenderMode();
        currentMatrix.tx += x * currentMatrix.m00 + y * currentMatrix.m01;
        currentMatrix.ty += x * currentMatrix.m10 + y * currentMatrix.m11;
    }

    /**
     * Right-multiplies the linear part by the rotation [cos -sin; sin cos], so the turn is about
     * the current local origin; the angle is in radians as Math.cos expects. The new entries go
     * into temporaries first because each one needs the old values. Flag 32 sends image draws to
     * the 3D path.
     */
    public static void rotate(float angle) {
        Screen.checkRenderMode();
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float m00 = cos * currentMatrix.m00 + sin * currentMatrix.m01;
        float m01 = -sin * currentMatrix.m00 + cos * currentMatrix.m01;
        float m10 = cos * currentMatrix.m10 + sin * currentMatrix.m11;
        float m11 = -sin * currentMatrix.m10 + cos * currentMatrix.m11;
        currentMatrix.m00 = m00;
        currentMatrix.m01 = m01;
        currentMatrix.m10 = m10;
        currentMatrix.m11 = m11;
        currentMatrix.state |= 32;
    }

    public static void scaleUniform(float scale) {
        Screen.checkRenderMode();
        currentMatrix.m00 *= scale;
        currentMatrix.m01 *= scale;
        currentMatrix.m10 *= scale;
        currentMatrix.m11 *= scale;
        currentMatrix.state |= 16;
    }

    /**
     * Scales the local x axis (first column) by scaleX and the local y axis (second column) by
     * scaleY. Flag 16 marks the matrix as scaled, as in scaleUniform.
     */
    public static void scale(float scaleX, float scaleY) {
        Screen.checkRenderMode();
        currentMatrix.m00 *= scaleX;
        currentMatrix.m01 *= scaleY;
        currentMatrix.m10 *= scaleX;
        currentMatrix.m11 *= scaleY;
        currentMatrix.state |= 16;
    }

    /**
     * Fills the bound 3D target with the current color through the background object of
     * renderContext.
     */
    public static void clear() {
        Screen.renderContext.background.setColor(color);
        Screen.renderContext.graphics3D.clear(Screen.renderContext.background);
    }

    /**
     * Starts mode 2, where each vertex after the third redraws a triangle with the oldest vertex
     * replaced. The 2D graphics color is also set here.
     */
    public static void beginStrip() {
        mode = 2;
        pathCount = 0;
        Screen.graphics.setColor(color);
    }

    /**
     * The point is set in point and then transformed by the current matrix.
     */
    public static void addVertex(float x, float y) {
        point.set(x, y);
        float px = point.x;
        float py = point.y;
        point.x = currentMatrix.m00 * px + currentMatrix.m01 * py + currentMatrix.tx;
        point.y = currentMatrix.m10 * px + currentMatrix.m11 * py + currentMatrix.ty;
        // Mode 4 draws separate triangles: every third vertex draws the buffered three and empties
        // the buffer. In mode 1 the index wraps at 4, so each vertex after the first draws a line
        // to the one before it: A, B, C give A-B, then C-B. In mode 2, A, B, C draw ABC; D then
        // overwrites A's slots and draws DBC, and E replaces B for DEC.
        switch (mode) {
        case 4:
            pathBuffer[pathCount++] = point.x;
            pathBuffer[pathCount++] = point.y;
            if (pathCount >= PATH_BUFFER_SIZE) {
                drawPath(pathBuffer);
                pathCount = 0;
            }
            return;

        case 1:
            pathBuffer[pathCount++ % 4] = point.x;
            pathBuffer[pathCount++ % 4] = point.y;
            if (pathCount >= 4) {
                Screen.graphics.drawLine((int) pathBuffer[0], (int) pathBuffer[1], (int) pathBuffer[2],
                        (int) pathBuffer[3]);
            }
            return;

        case 2:
            pathBuffer[pathCount++ % PATH_BUFFER_SIZE] = point.x;
            pathBuffer[pathCount++ % PATH_BUFFER_SIZE] = point.y;
            if (pathCount >= PATH_BUFFER_SIZE) {
                drawPath(pathBuffer);
            }
            return;
        }
    }

    /**
     * Copies the three vertices, truncated to short, into the x and y places of a buffer with
     * three shorts per vertex; slots 2, 5 and 8 are left untouched. These become positions 0 to 2
     * of linePositions, and lineMesh is rendered in the current color.
     */
    private static final void drawPath(float[] verts) {
        Screen.renderContext.lineBuffer.setDefaultColor(color);
        Screen.renderContext.shortBuffer[0] = (short) verts[0];
        Screen.renderContext.shortBuffer[1] = (short) verts[1];
        Screen.renderContext.shortBuffer[3] = (short) verts[2];
        Screen.renderContext.shortBuffer[4] = (short) verts[3];
        Screen.renderContext.shortBuffer[6] = (short) verts[4];
        Screen.renderContext.shortBuffer[7] = (short) verts[5];
        Screen.renderContext.linePositions.set(0, 3, Screen.renderContext.shortBuffer);
        Screen.renderContext.graphics3D.render(Screen.renderContext.lineMesh, null);
    }

    public static void endPath() {
        // In mode 0, addVertex only transforms the point and keeps nothing.
        mode = 0;
    }

    /**
     * Temporarily translates to (x, y) and draws. It then applies the negated offset through the
     * same unchanged 2x2 part, which returns the matrix to its prior translation up to float
     * rounding.
     */
    public static void drawImage(int imageIndex, float x, float y) {
        Screen.checkRenderMode();
        currentMatrix.tx += x * currentMatrix.m00 + y * currentMatrix.m01;
        currentMatrix.ty += x * currentMatrix.m10 + y * currentMatrix.m11;
        // rotated or scaled: draw through the 3D renderer
        if ((currentMatrix.state & 112) != 0) {
            Fragment sprite = Screen.resources.getFragment(imageIndex);
            if (sprite.texture == null) {
                new StringBuffer("Image not loaded: ").append(imageIndex).toString();
            }
            EngineUtil.trace();
            // Keeps the alpha byte of color and forces RGB to white, so images are faded but never
            // tinted: 0x80FF0000 becomes 0x80FFFFFF.
            int tint = color | 16777215;
            Screen.renderContext.drawTile(tint, sprite, currentMatrix, true);
        } else {
            // In the untransformed case drawFragment gets the matrix, whose translation now
            // includes (x, y).
            Screen.resources.drawFragment(imageIndex, currentMatrix);
        }

        Screen.checkRenderMode();
        currentMatrix.tx += -x * currentMatrix.m00 + -y * currentMatrix.m01;
        currentMatrix.ty += -x * currentMatrix.m10 + -y * currentMatrix.m11;
    }

    /**
     * Draws fragment 10 at the current matrix with no offset, choosing between the same two paths
     * as drawImage.
     */
    public static void drawFrame() {
        if ((currentMatrix.state & 112) != 0) {
            Fragment sprite = Screen.resources.getFragment(10);
            EngineUtil.trace();
            int tint = color | 0xFFFFFF;
            Screen.renderContext.drawTile(tint, sprite, currentMatrix, true);
        } else {
            Screen.resources.drawFragment(10, currentMatrix);
        }
    }

    /**
     * Draws a width by height window from the image's top-left corner. On the transformed path the
     * fragment is copied into tempSprite and the copy's bounds are rewritten, so the shared
     * fragment is left unchanged.
     */
    public static void drawImageRegion(int imageIndex, float x, float y, int width, int height) {
        Screen.checkRenderMode();
        currentMatrix.tx += x * currentMatrix.m00 + y * currentMatrix.m01;
        currentMatrix.ty += x * currentMatrix.m10 + y * currentMatrix.m11;
        if ((currentMatrix.state & 112) != 0) {
            Fragment sprite = Screen.resources.getFragment(imageIndex);
            if (sprite.texture == null) {
                new StringBuffer("Image not loaded: ").append(imageIndex).toString();
            }

            EngineUtil.trace();
            tempSprite.frameIndex = sprite.frameIndex;
            tempSprite.texture = sprite.texture;
            tempSprite.sourceImage = sprite.sourceImage;
            tempSprite.sourceWidth = sprite.sourceWidth;
            tempSprite.sourceHeight = sprite.sourceHeight;
            tempSprite.hasAlpha = sprite.hasAlpha;
            // If the source fragment has no bounds, tempSprite keeps the bounds left from its
            // previous use.
            if (sprite.bounds != null) {
                EngineUtil.copyInts(sprite.bounds, 0, tempSprite.bounds, 0, sprite.bounds.length);
            }

            // crop the copied bounds to the requested region
            int left = 0 - tempSprite.bounds[7];
            int top = 0 - tempSprite.bounds[8];
            int right = left + width;
            int bottom = top + height;
            // Each edge goes to MathUtil.clamp together with the size entry plus its matching
            // extra entry: bounds[1] + bounds[5] horizontally, bounds[2] + bounds[6] vertically.
            int clampedLeft = MathUtil.clamp(left, tempSprite.bounds[1] + tempSprite.bounds[5]);
            int clampedRight = MathUtil.clamp(right, tempSprite.bounds[1] + tempSprite.bounds[5]);
            int clampedTop = MathUtil.clamp(top, tempSprite.bounds[2] + tempSprite.bounds[6]);
            int clampedBottom = MathUtil.clamp(bottom, tempSprite.bounds[2] + tempSprite.bounds[6]);
            int clampedWidth = clampedRight - clampedLeft;
            int clampedHeight = clampedBottom - clampedTop;
            // The window is written back as follows. A negative left or top becomes a positive
            // offset in [7] and [8], and [3] and [4] move by the clamped start. [1] and [2] take
            // the requested size, while [5] and [6] hold the clamped size minus the requested one.
            tempSprite.bounds[7] = left < 0 ? -left : 0;
            tempSprite.bounds[8] = top < 0 ? -top : 0;
            tempSprite.bounds[3] += clampedLeft;
            tempSprite.bounds[4] += clampedTop;
            tempSprite.bounds[1] = width;
            tempSprite.bounds[2] = height;
            tempSprite.bounds[5] = clampedWidth - width;
            tempSprite.bounds[6] = clampedHeight - height;
            int tint = color | 16777215;
            Screen.renderContext.drawTile(tint, tempSprite, currentMatrix, false);
            // The texture reference is dropped after drawing, so the scratch fragment does not
            // keep it.
            tempSprite.texture = null;
        } else {
            // The 2D path truncates the translation to ints, dropping any fractional offset, and
            // copies from source position 0,0.
            Screen.resources.drawRegion(imageIndex, (int) currentMatrix.tx, (int) currentMatrix.ty, 0, 0, width, height);
        }

        Screen.checkRenderMode();
        currentMatrix.tx += -x * currentMatrix.m00 + -y * currentMatrix.m01;
        currentMatrix.ty += -x * currentMatrix.m10 + -y * currentMatrix.m11;
    }
}
