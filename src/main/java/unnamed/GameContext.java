package unnamed;

public final class GameContext {
    public GameMidlet game;
    public ResourcePool renderer;
    /** The same pool as renderer, under the name the level screen uses. */
    public ResourcePool sceneMgr;
    public Viewport stage;
    public ByteBuffer saveBuffer;
    public int originX;
    public int originY;

    /**
     * The origin is taken from the screen size once, at construction; later screen changes do not
     * update it.
     */
    public GameContext(GameMidlet game, Viewport stage, ResourcePool renderer) {
        this.game = game;
        this.stage = stage;
        this.renderer = renderer;
        this.sceneMgr = renderer;
        this.saveBuffer = new ByteBuffer();
        new Launcher();
        new Storage();
        this.originX = Screen.getWidth();
        this.originY = Screen.getHeight2();
    }
}
