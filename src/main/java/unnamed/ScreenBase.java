package unnamed;

/**
 * Base of a screen, registered under a fixed id; every lifecycle hook is a no-op for subclasses to
 * override. GameLoop calls enter when the screen comes on top of the stack, show once its
 * resources are loaded, then tick, paint and handleEvent while it is shown, and hide when it goes.
 */
public class ScreenBase {
    /**
     * Final, so a screen keeps the id it was registered under for its whole life.
     */
    public final int id;
    
    public ScreenBase(int id) {
        this.id = id;
    }
    public void enter() {}
    public void handleEvent(int event) {}
    public void show() {}
    public void hide() {}
    public void tick() {}
    public void paint() {}
}
