package unnamed;

public final class GameContext {
    public GameMidlet game;
    public ResourcePool resources;
    public ScreenStack screenStack;
    public ByteBuffer saveBuffer;
    public int screenWidth;
    public int screenHeight;

    /**
     * The screen size is taken once, at construction; later screen changes do not
     * update it.
     */
    public GameContext(GameMidlet game, ScreenStack screenStack, ResourcePool resources) {
        this.game = game;
        this.screenStack = screenStack;
        this.resources = resources;
        this.saveBuffer = new ByteBuffer();
        new Launcher();
        new Storage();
        this.screenWidth = Screen.getWidth();
        this.screenHeight = Screen.getHeight();
    }
}
