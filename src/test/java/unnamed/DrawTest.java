package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Draws through Screen, as the screens do, with the font and atlas images the running game loaded
 * for its menu (font 1 by Screen.loadFont, image 10, the player, a 32x40 0x3cb043 box, by
 * AtlasManager), onto an lcdui Image whose pixels are read back.
 */
public class DrawTest {
    private static final int W = Host.WIDTH, H = Host.HEIGHT, PLAYER = 0x3cb043;

    /**
     * JUnit makes a new instance per test, so each test draws on its own image.
     */
    private final Image image = Image.createImage(W, H);
    private final int[] rgb = new int[W * H];

    @BeforeClass
    public static void startGame() {
        Host.start();
    }

    /** The bounds (left, top, right, bottom) of the pixels that aren't black. */
    private int[] drawn() {
        image.getRGB(rgb, 0, W, 0, 0, W, H);
        // Starts inverted, so a blank image leaves right less than left and bottom less than top.
        int[] box = {W, H, -1, -1};
        for (int i = 0; i < rgb.length; i++) {
            // Alpha is masked off; only the colour decides whether a pixel counts as drawn.
            if ((rgb[i] & 0xFFFFFF) != 0) {
                box[0] = Math.min(box[0], i % W);
                box[1] = Math.min(box[1], i / W);
                box[2] = Math.max(box[2], i % W);
                box[3] = Math.max(box[3], i / W);
            }
        }
        return box;
    }

    private int at(int x, int y) {
        return rgb[y * W + x] & 0xFFFFFF;
    }

    @Test
    public void anAtlasImageAndAStringLandWhereScreenIsAsked() {
        int textWidth, textHeight;
        synchronized (Host.midlet) {
            Screen.attach(image.getGraphics(), W, H);
            // Clears to black, which drawn treats as empty.
            Screen.clearScreen();
            Screen.drawImage(10, 50, 60);
        }
        int[] box = drawn();
        // Bounds are inclusive: 50 + 32 - 1 = 81 and 60 + 40 - 1 = 99.
        assertEquals("image at 50,60, 32x40", "50,60,81,99", box[0] + "," + box[1] + "," + box[2] + "," + box[3]);
        assertEquals(PLAYER, at(66, 80));

        synchronized (Host.midlet) {
            Screen.attach(image.getGraphics(), W, H);
            Screen.clearScreen();
            Screen.setColor(0xFFFFFF);
            Screen.drawText(1, "Hello", 20, 200);
            textWidth = Screen.getTextWidth(1, "Hello");
            textHeight = Screen.getFontHeight(1);
            // an empty text (the stats table's spacer rows) measures 0 and draws nothing
            Screen.drawText(1, "", 100, 100);
            assertEquals(0, Screen.getTextWidth(1, ""));
            // and so with a platform font (font 3)
            Screen.drawText(3, "", 100, 100);
            assertEquals(0, Screen.getTextWidth(3, ""));
        }
        box = drawn();
        // Loose bounds, since the glyphs cover less than their measured box.
        assertTrue("text drawn", box[2] > box[0] + textWidth / 2 && box[3] > box[1] + textHeight / 3);
        assertTrue("text inside its measured box", box[0] >= 20 && box[1] >= 200 && box[2] < 20 + textWidth
                && box[3] < 200 + textHeight);
    }

    @Test
    public void aMirroredSpriteGoesThroughTheM3GPathInPlace() {
        synchronized (Host.midlet) {
            Screen.attach(image.getGraphics(), W, H);
            Screen.clearScreen();
            // as ActorRenderer draws an actor facing the other way: a negative width mirrors the image
            Screen.setRenderMode(2);
            Renderer.push();
            Renderer.translate(100, 150);
            // x 16 with width -32 spans -16 to 16 around the translate to 100, so pixels 84 to
            // 115; y -20 and height 40 give 130 to 169.
            Painter.drawScaled(10, -16 + 32, -20, -32, 40);
            Renderer.pop();
            Screen.setRenderMode(1);
        }
        int[] box = drawn();
        assertEquals("image centred on 100,150", "84,130,115,169", box[0] + "," + box[1] + "," + box[2] + "," + box[3]);
        assertEquals(PLAYER, at(100, 150));
    }

    /** A high score's name (white font 2), placed as a run places it, on its 0x606060 marker frame. */
    @Test
    public void aHighScoreNameSitsOnItsMarker() {
        NameLabel label = new NameLabel();
        synchronized (Host.midlet) {
            label.setEntry(new ScoreEntry("Ann", 500));
            label.position.x = FixedMath.worldWidth - 1802240;
            // 160 units above the view's bottom edge, so the label lands on screen.
            label.position.y = Camera.getInstance().getPosition() + (160 << 16);
            Screen.attach(image.getGraphics(), W, H);
            Screen.clearScreen();
            label.drawSprite();
            Screen.setRenderMode(1);
        }
        image.getRGB(rgb, 0, W, 0, 0, W, H);
        int textBottom = -1, markerTop = H;
        for (int i = 0; i < rgb.length; i++) {
            // Screen y grows downward, so text above its marker has a smaller bottom row than the
            // marker's top.
            if ((rgb[i] & 0xFFFFFF) == 0xFFFFFF) {
                textBottom = Math.max(textBottom, i / W);
            } else if ((rgb[i] & 0xFFFFFF) == 0x606060) {
                markerTop = Math.min(markerTop, i / W);
            }
        }
        assertTrue("the name is drawn above its marker, not across it", textBottom >= 0 && textBottom < markerTop);
    }

    /** A panel painted in mode 2, as the screens paint, after a mode 1 paint under a small clip. */
    @Test
    public void aPanelCullsItsChildrenByTheClipOfItsOwnPaint() {
        synchronized (Host.midlet) {
            Screen.attach(image.getGraphics(), W, H);
            Screen.clearScreen();
            AnchorLayout panel = new AnchorLayout();
            TextButton text = new TextButton(1, "Hello");
            text.layout();
            panel.addAnchored(text, 32768, 32768);
            panel.setSize(W, H);
            // The first paint sees only a 10x10 clip; the second, with the full clip, must still
            // draw the text.
            Screen.setClip(0, 0, 10, 10);
            panel.paint(0, 0);
            Screen.setClip(0, 0, W, H);
            Screen.setRenderMode(2);
            panel.paint(0, 0);
            Screen.setRenderMode(1);
        }
        int[] box = drawn();
        assertTrue("the centred text is drawn", box[0] < W / 2 && box[2] > W / 2);
    }
}
