package unnamed;

public abstract class GameScreen extends ScreenBase {

    public static GameContext context;

    private static int elapsedMs;
    private static long startTime;

    boolean active;

    public GameScreen(int id) {
        super(id);
    }

    /**
     * The request order is kept as written; resource 17 is the only one loaded here, and its file
     * code is set right after.
     */
    public final void enter() {
        context.resources.startBatch();

        context.resources.request(1);
        context.resources.request(17);
        context.resources.request(2);
        context.resources.request(3);
        context.resources.request(18);
        context.resources.request(16);
        context.resources.request(5);
        context.resources.request(6);
        context.resources.request(17);
        ResourceTable.setFileCode(17, 1);

        SaveData.getInstance();
        onCreate();
    }

    /**
     * show turns the screen on and calls onShow, and hide calls onHide and turns it off.
     */
    public final void show() {
        active = true;
        onShow();
    }

    public final void hide() {
        onHide();
        active = false;
    }

    public void onCreate() {
    }

    public void onShow() {
        // Restarts the timer that tick adds to; elapsedMs is static, so every screen shares it.
        startTime = EngineUtil.elapsedMillis();
        elapsedMs = 0;
    }

    public void onHide() {
    }

    public final void handleEvent(int event) {
        // The high nibble picks the event group: 48 is keys, 64 is pointer, 80 is origin
        // refresh, and 96 is text input.
        switch (event & 0xf0) {
            case 48: {
                int keyCode = InputDispatcher.getKeyCode();
                InputDispatcher.clearKey();
                onKey(keyCode);
                return;
            }
            case 64:
                onPointer(event, InputDispatcher.getHiWord(), InputDispatcher.getLoWord());
                return;
            case 80:
                if (event == 81) {
                    // Only id 81 in group 80 reapplies the origin; it uses the 16.16 form, so 240
                    // becomes 15728640.
                    GameConstants.screenHeight = context.screenHeight << 16;
                    GameConstants.screenWidth = context.screenWidth << 16;
                    return;
                }
                break;
            case 96:
                onTextInput(event);
                return;
            // 97 & 0xf0 is 96, so this case can never match.
            case 97:
                onTextInput(event);
                break;
            default:
                break;
        }
    }

    public void onAppPause() {
    }

    public void onAppResume() {
    }

    public void onKey(int keyCode) {
    }

    public void onPointer(int event, int x, int y) {
    }

    public void onTextInput(int event) {
    }

    public final void paint() {
        if (active) {
            Screen.setRenderMode(2);
            onPaint();
        }
    }

    public void onPaint() {
    }

    public final void tick() {
        // Adds the time since the last onShow; the cast to int overflows after about 24 days of
        // total time.
        elapsedMs += (int) (EngineUtil.elapsedMillis() - startTime);
        onTick();
    }

    protected void onTick() {
    }
}
