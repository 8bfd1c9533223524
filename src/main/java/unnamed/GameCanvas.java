/*
 * A full-screen LCDUI canvas that passes visibility and paint events to one AppLifecycle listener
 * and turns key and pointer events into InputDispatcher calls, each tagged with an event code.
 * setListener must run before the canvas is shown or painted, because the callbacks use the
 * listener without a null check.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements CanvasView {
    /**
     * Because this field is static, every GameCanvas uses the most recently set listener.
     */
    private static AppLifecycle listener;

    public final void setListener(AppLifecycle al) {
        listener = al;
        this.setFullScreenMode(true);
    }

    public final Canvas getCanvas() {
        return this;
    }

    /**
     * serviceRepaints blocks until the queued paint finishes, so drawing is complete when refresh
     * returns.
     */
    public final void refresh() {
        this.repaint();
        this.serviceRepaints();
    }

    public final void hideNotify() {
        listener.pauseApp();
    }

    public final void showNotify() {
        listener.startApp();
    }

    public final void keyPressed(int keyCode) {
        // Storage maps the raw key code to an action, and both are passed on.
        InputDispatcher.dispatchKey(48, keyCode, Storage.keyToAction(this, keyCode));
    }

    public final void keyReleased(int keyCode) {
        InputDispatcher.dispatchKey(49, keyCode, Storage.keyToAction(this, keyCode));
    }

    public final void pointerPressed(int x, int y) {
        InputDispatcher.dispatchPointer(64, x, y);
    }

    public final void pointerReleased(int x, int y) {
        InputDispatcher.dispatchPointer(65, x, y);
    }

    public final void pointerDragged(int x, int y) {
        InputDispatcher.dispatchPointer(67, x, y);
    }

    public final void paint(Graphics g) {
        listener.paint(g);
    }
}
