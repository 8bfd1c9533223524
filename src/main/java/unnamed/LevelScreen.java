package unnamed;

/**
 * The gameplay screen wraps a GameSession. Input and ticks are ignored until the first render sets
 * painted.
 */
public final class LevelScreen extends GameScreen
{
    private GameSession game;
    private boolean painted;
    
    public LevelScreen() {
        super(3);
    }
    
    public final void onCreate() {
        EngineUtil.keepLightOn();
        if (Level.instance == null) {
            Level.instance = new Level();
        }
        Level.instance.demo = false;
        // Each saved level swaps resource file codes and shows its own scenery layers. Other
        // values keep whatever the layers currently are.
        switch (SaveData.getInstance().level) {
            case 1: {
                GameScreen.context.resources.release(3);
                GameScreen.context.resources.release(2);
                ResourceTable.setFileCode(3, 1);
                ResourceTable.setFileCode(2, 1);
                GameScreen.context.resources.request(4);
                GameScreen.context.resources.request(15);
                break;
            }
            case 2: {
                GameScreen.context.resources.release(3);
                GameScreen.context.resources.release(2);
                ResourceTable.setFileCode(3, 3);
                ResourceTable.setFileCode(2, 3);
                GameScreen.context.resources.request(14);
                break;
            }
            case 3: {
                GameScreen.context.resources.release(3);
                GameScreen.context.resources.release(2);
                ResourceTable.setFileCode(3, 2);
                ResourceTable.setFileCode(2, 2);
                GameScreen.context.resources.request(12);
                GameScreen.context.resources.request(13);
                break;
            }
            case 4: {
                GameScreen.context.resources.release(3);
                GameScreen.context.resources.release(2);
                ResourceTable.setFileCode(3, 4);
                ResourceTable.setFileCode(2, 4);
                GameScreen.context.resources.request(10);
                GameScreen.context.resources.request(11);
                break;
            }
        }
        // Layers 2 and 3 are hidden and then shown again after the file codes change, which forces
        // them to pick up the new resources.
        GameScreen.context.resources.request(2);
        GameScreen.context.resources.request(3);
    }
    
    public final void onAppPause() {
        if (this.game != null && this.game.isPlaying()) {
            this.game.setPaused(true);
        }
        this.painted = false;
    }
    
    public final void onAppResume() {
        if (this.game != null) {
            this.game.resume();
        }
    }
    
    public final void onShow() {
        (this.game = new GameSession()).init();
        // The acceleration flag is switched on here and on the calibration screen. Once it is set
        // it stays set.
        if (!GameMidlet.accelerationEnabled && InputDispatcher.setFeature("acceleration", true)) {
            GameMidlet.accelerationEnabled = true;
        }
        this.game.setTiltSteering(GameMidlet.accelerationEnabled);
    }
    
    public final void onHide() {
        if (this.game != null) {
            this.game.release();
            this.game = null;
        }
        final SoundState sounds = SoundState.getInstance();
        // The loop counters are cleared so that a stale loop does not carry into the next
        // screen.
        sounds.loopUsers = 0;
        sounds.ufoLoopUsers = 0;
    }
    
    public final void onPointer(final int event, final int x, final int y) {
        if (this.painted) {
            this.game.onPointer(event, x, y);
        }
    }
    
    /**
     * No null check: this assumes onShow has already created the game.
     */
    public final void onKey(final int keyCode) {
        this.game.onKeyDown(keyCode);
    }
    
    public final void onTextInput(final int event) {
        this.game.onTextConfirm(event);
    }
    
    public final void onTick() {
        // A frame drawn before onShow, or after onHide, leaves painted set with no game to tick.
        if (!this.painted || this.game == null) {
            return;
        }
        // After a level is complete and 1000 ms have passed since lastTime, the menu is shown and
        // ticking stops until the next render.
        if (EngineUtil.elapsedMillis() - this.game.lastTime >= 1000L && this.game != null && this.game.isPlaying()) {
            if (this.game != null && this.game.isPlaying()) {
                this.game.setPaused(true);
            }
            this.painted = false;
            this.game.lastTime = EngineUtil.elapsedMillis();
            return;
        }
        final int result;
        // A result of 1 restarts the session in place. A result of 2 posts event 0x30000000 with
        // argument 2.
        if ((result = this.game.update()) == 1) {
            this.game.init();
        }
        if (result == 2) {
            // queue event code 0x30000000 with argument 2
            final ScreenStack queue = GameMidlet.context.screenStack;
            final IntList codes = queue.commands;
            final int codeIndex = codes.insertGap(codes.size, 1);
            codes.data[codeIndex] = 805306368;
            final IntList args = queue.arguments;
            final int argIndex = args.insertGap(args.size, 1);
            args.data[argIndex] = 2;
        }
    }
    
    public final void onPaint() {
        // painted is set on every frame drawn, which re-enables ticks and pointer input after
        // tick.
        this.painted = true;
        Renderer.push();
        Renderer.setRgb(0);
        Renderer.clear();
        Renderer.pop();
        if (this.game != null) {
            this.game.render();
        }
    }
}
