/*
 * Holds the shared CanvasView, a GameCanvas created at interface initialization.
 */
package unnamed;

public interface ViewHolder {
    CanvasView view = new GameCanvas();
}
