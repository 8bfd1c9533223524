/*
 * Draws one actor's current frame through a shared renderer. drawSprite skips actors whose y is at
 * or past a limit derived from the screen height and the world scale. It then converts the actor's
 * 16.16 position to screen space through the Camera and applies alpha, translation, scale and
 * rotation between push and pop before drawing. A single lazily created instance serves all
 * callers, and tmpPos is reused as the target of every camera conversion.
 */
package unnamed;

public final class ActorRenderer {
    private static ActorRenderer instance;
    public Vec2 tmpPos;
    public Vec2 tmpOffset;
    public IntPoint scratch;

    protected ActorRenderer() {
        tmpPos = new Vec2();
        tmpOffset = new Vec2();
        scratch = new IntPoint();
    }

    public static ActorRenderer getInstance() {
        if (instance == null) {
            instance = new ActorRenderer();
        }

        return instance;
    }

    public final void drawSprite(Actor actor) {
        if (actor.isVisible()) {
            int y = actor.position.y;
            int screenHeight = GameMidlet.context.screenHeight << 16;

            // 16.16 fixed-point division, saturating when the divisor is zero
            int numerator = GameConstants.scaleNumerator;
            int denominator = GameConstants.worldWidth;
            int scale;
            if (denominator == 0) {
                scale = numerator < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
            } else if (numerator >= 0) {
                if (numerator < 32768) {
                    scale = (numerator << 16) / denominator;
                } else {
                    scale = (int)(((long)numerator << 16) / denominator);
                }
            } else if (numerator > -32768) {
                scale = (numerator << 16) / denominator;
            } else {
                scale = (int)(((long)numerator << 16) / denominator);
            }

            // The same saturating 16.16 division gives the y limit as screenHeight / scale. A
            // 320-pixel screen (320 << 16) with a scale of 0.5 (32768) gives 41943040, which is
            // 640.0, so only actors with y below 640.0 are drawn.
            int limit;
            if (scale == 0) {
                limit = screenHeight < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
            } else if (screenHeight >= 0) {
                if (screenHeight < 32768) {
                    limit = (screenHeight << 16) / scale;
                } else {
                    limit = (int)(((long)screenHeight << 16) / scale);
                }
            } else if (screenHeight > -32768) {
                limit = (screenHeight << 16) / scale;
            } else {
                limit = (int)(((long)screenHeight << 16) / scale);
            }

            if (y < limit) {
                int image = actor.getFrame();
                Camera camera = Camera.getInstance();
                // When mirrored, the image is flipped horizontally, so the x part of the drawOffset
                // flips sign.
                int left = -Screen.getImageWidth(image) / 2 + (actor.isMirrored() ? -actor.drawOffset.x : actor.drawOffset.x);
                // top adds drawOffset.y to half the height, and the image is drawn at -top, so it
                // is centred on the actor's position and shifted by -drawOffset.y.
                int top = Screen.getImageHeight(image) / 2 + actor.drawOffset.y;
                camera.toScreen(actor.position, tmpPos);
                Screen.setRenderMode(2);
                Renderer.push();
                // 16711680 is 255.0 in 16.16. Multiplying it by the 16.16 opacity and dropping
                // both fractions gives an alpha from 0 to 255: opacity 32768 gives 127 and 65536
                // gives 255.
                Renderer.setAlpha((int)(16711680L * actor.getOpacity() >> 16) >> 16);
                Renderer.translate(tmpPos.x / 65536.0F, tmpPos.y / 65536.0F);
                // Translation is applied first, so scaling and rotation pivot on the actor's
                // screen position. A scale of 65536 is 1.0 and is skipped.
                if (actor.getScale() != 65536) {
                    Renderer.scaleUniform(actor.getScale() / 65536.0F);
                }

                if (actor.getAngle() != 0) {
                    Renderer.rotate(actor.getAngle() / 65536.0F);
                }

                if (!actor.isMirrored()) {
                    Painter.drawScaled(image, left, -top, Screen.getImageWidth(image), Screen.getImageHeight(image));
                } else {
                    // A negative width that starts at the right edge (left plus width) draws the
                    // image flipped horizontally over the same area.
                    Painter.drawScaled(image, left + Screen.getImageWidth(image), -top, -Screen.getImageWidth(image), Screen.getImageHeight(image));
                }

                // pop balances the push above, so the transforms set here do not carry over to the
                // next draw.
                Renderer.pop();
            }
        }
    }
}
