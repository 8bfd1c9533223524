package unnamed;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the game's own MIDlet once in MicroEmulator's headless host (240x320, the game's classes
 * on the system class loader so the test sees the same statics) and drives it as a player would.
 */
final class Host {
    static final int WIDTH = 240, HEIGHT = 320;
    static MainMidlet midlet;

    interface Condition {
        boolean holds();
    }

    private Host() {
    }

    /** Starts the MIDlet, if it isn't running yet, and waits until the main menu is on top and loaded. */
    static synchronized MainMidlet start() {
        // After the first call midlet is set and later calls return at once; synchronized keeps
        // concurrent callers from starting two.
        if (midlet == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "" + WIDTH, "" + HEIGHT,
                    "unnamed.MainMidlet"});
            midlet = (MainMidlet) EngineUtil.app;
            waitFor(new Condition() {
                public boolean holds() {
                    return GameMidlet.context != null && topScreen() instanceof MainMenuScreen && topScreen().active;
                }
            });
        }
        return midlet;
    }

    static GameLoop loop() {
        return (GameLoop) SceneHolder.defaultScene;
    }

    static GameScreen topScreen() {
        return (GameScreen) loop().currentScreen();
    }

    /** Waits up to 20 s for the condition, checking every 20 ms; fails the test when it never holds. */
    static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before the first sleep, so one that already holds returns at
        // once.
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep(20);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static GameCanvas canvas() {
        return (GameCanvas) ViewHolder.view;
    }

    static void key(int keyCode) {
        canvas().keyPressed(keyCode);
        // The 100 ms pauses give the game loop time to read the press before the release.
        sleep(100);
        canvas().keyReleased(keyCode);
        sleep(100);
    }

    static void tap(int x, int y) {
        canvas().pointerPressed(x, y);
        sleep(100);
        canvas().pointerReleased(x, y);
        sleep(100);
    }

    /** Paints the running game into a fresh image, as the canvas paints it. */
    static Image snapshot() {
        Image image = Image.createImage(WIDTH, HEIGHT);
        // Paints on the calling thread, straight through the MIDlet rather than the canvas.
        midlet.paint(image.getGraphics());
        return image;
    }
}
