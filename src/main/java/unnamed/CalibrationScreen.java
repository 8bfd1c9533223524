/*
 * Runs a small demo scene in which the player bounces over five coins and a chain spawner while
 * the device tilt steers it sideways, so that the user can store the current tilt as an offset.
 * onCreate marks the shared level as a demo, and onShow builds the player, the actors and a
 * two-button HUD, then zeroes the clock. onTick turns wall time into 16.16 seconds and runs fixed
 * steps of Level.instance.stepTime. onPaint draws the static instructions, the sprites and the
 * HUD, and onHide removes everything and turns looping sounds back on. The save button writes the
 * last raw tilt to SaveData, and the back button queues an event on the screen stack.
 */
package unnamed;

public final class CalibrationScreen extends GameScreen
{
    /**
     * Scratch vector reused for every velocity change in onTick and onKey, so no new vector is
     * made per step.
     */
    private Vec2 target;
    private long lastTime;
    /**
     * Simulated time already stepped, in 16.16 seconds; accumulatedTime minus simTime is the time
     * still waiting to be stepped.
     */
    private int simTime;
    private int accumulatedTime;
    /**
     * Last raw accelerometer X shifted into 16.16, kept so that the save button can store it.
     */
    private int tilt;
    private Player player;
    private AnchorLayout hud;
    private ObjectList actors;
    
    public CalibrationScreen() {
        super(6);
        this.target = new Vec2();
        this.tilt = 0;
        this.actors = new ObjectList();
    }
    
    public final void onCreate() {
        if (Level.instance == null) {
            Level.instance = new Level();
        }
        Level.instance.demo = true;
        // Looping sounds are turned off while calibrating. onHide turns it back on.
        SoundState.getInstance().active = false;
    }
    
    public final void onShow() {
        final SaveData save = SaveData.getInstance();
        save.tutorialDone = false;
        save.save();
        // The tilt steers here only once the sensor is on, which a run does not do first.
        GameScreen.context.game.enableAcceleration();
        Camera.getInstance().setPosition(0);
        if (Level.instance == null) {
            Level.instance = new Level();
        }
        Level.instance.sprites.clear();
        (this.player = new Player()).restart(false);
        // In 16.16 this is (60.0, 100.0).
        this.player.setPosition(new Vec2(3932160, 6553600));
        // The player starts moving straight up at calibrationJumpSpeed, with x velocity 0.
        this.player.setVelocity(new Vec2(0, GameConstants.calibrationJumpSpeed));
        this.player.land();
        this.player.revive();
        this.player.enableGravity();
        this.hud = new AnchorLayout();
        final int spacing = GameConstants.coinSpacing;
        // half of the coin spacing in 16.16 fixed point
        int halfSpacing;
        // Divides by 131072 after the shift, which halves the spacing. Values below 32768 in size
        // fit the int shift, and larger ones are widened to long first. With coinSpacing 4128768
        // (63.0) the result is 2064384 (31.5).
        if (spacing >= 0) {
            if (spacing < 32768) {
                halfSpacing = (spacing << 16) / 131072;
            }
            else {
                halfSpacing = (int)(((long)spacing << 16) / 131072L);
            }
        }
        else if (spacing > -32768) {
            halfSpacing = (spacing << 16) / 131072;
        }
        else {
            halfSpacing = (int)(((long)spacing << 16) / 131072L);
        }
        for (int i = 0; i < 5; ++i) {
            final Coin coin = new Coin();
            coin.init();
            // x is the half spacing plus i whole spacings (i << 16 is i in 16.16), giving 31.5,
            // 94.5, 157.5, 220.5 and 283.5. y alternates between 100.0 and 105.0.
            coin.setPosition(new Vec2(halfSpacing + (int)((long)GameConstants.coinSpacing * (long)(i << 16) >> 16), (i % 2 == 0) ? 6553600 : 6881280));
            this.actors.add(coin);
        }
        // Type id 21 must give a ChainSpawner, or the cast throws.
        final ChainSpawner chainSpawner = (ChainSpawner)ActorFactory.getInstance().obtain(21);
        chainSpawner.init();
        final Vec2 position = new Vec2();
        // Builds a screen point two thirds of image 45's width in from the right edge and three
        // image-124 heights down, shifts it into 16.16, then unscales it into world coordinates in
        // position.
        FixedMath.unscalePoint(new Vec2(Screen.getWidth() - (Screen.getImageWidth(45) << 1) / 3 << 16, 3 * Screen.getImageHeight(124) << 16), position);
        chainSpawner.setPosition(position);
        this.actors.add(chainSpawner);
        // The switch in onPointer tests 120 and 119, the same ids given to the save and back
        // buttons.
        final IconButton saveButton = new IconButton(120);
        saveButton.setVisible(true);
        saveButton.setImages(130, 129);
        this.hud.addAnchored(saveButton, 15073, 62259);
        final IconButton backButton = new IconButton(119);
        backButton.setVisible(true);
        backButton.setImages(132, 131);
        this.hud.addAnchored(backButton, 57016, 62259);
        this.hud.setSize(GameScreen.context.screenWidth, GameScreen.context.screenHeight);
        // Zeroing the clock here keeps the time spent before showing from being stepped on the
        // first tick.
        this.lastTime = EngineUtil.elapsedMillis();
        this.simTime = 0;
        this.accumulatedTime = 0;
    }
    
    public final void onHide() {
        // Each part is null-checked and then nulled, so a repeated onHide, or one with no onShow
        // before it, skips the parts already gone.
        if (this.hud != null) {
            this.hud.removeAllChildren();
            this.hud = null;
        }
        if (this.player != null) {
            this.player.removeFromWorld();
            this.player = null;
        }
        if (this.actors != null) {
            final ObjectList actors = this.actors;
            // Walking backwards means that removing index i does not shift any element that has
            // not yet been visited.
            for (int i = actors.size - 1; i >= 0; --i) {
                ((PhysicsActor) this.actors.elements[i]).removeFromWorld();
                this.actors.remove(i);
            }
        }
        SoundState.getInstance().active = true;
    }
    
    public final void onPointer(final int event, final int x, final int y) {
        switch (this.hud.handlePointer(event, x, y)) {
            case 120: {
                final SaveData saveData = SaveData.getInstance();
                // Stores the raw tilt, not the steered value, so the same number is later
                // subtracted from the raw reading when useTiltOffset is set.
                saveData.tiltOffset = this.tilt;
                saveData.save();
                return;
            }
            case 119: {
                // queue event code 0x20000001 with argument 0
                final ScreenStack queue = GameMidlet.context.screenStack;
                final IntList codes = queue.commands;
                // Each list gets one slot appended at its end; codes and arguments are appended as
                // a pair so that their indexes stay matched.
                final int codeIndex = codes.insertGap(codes.size, 1);
                codes.data[codeIndex] = 536870913;
                final IntList args = queue.arguments;
                final int argIndex = args.insertGap(args.size, 1);
                args.data[argIndex] = 0;
                return;
            }
            case 101: {
                // After marking the exit, control falls through to the empty default.
                EngineUtil.markExiting();
            }
            default: {}
        }
    }
    
    public final void onAppResume() {
        // Resetting the clock stops the time spent paused from arriving as one large dt, which
        // would run many steps at once.
        this.lastTime = EngineUtil.elapsedMillis();
        this.simTime = 0;
        this.accumulatedTime = 0;
    }
    
    public final void onTick() {
        this.hud.update();
        final long elapsedMillis = EngineUtil.elapsedMillis();
        final int elapsed = (int)(elapsedMillis - this.lastTime);
        // elapsed milliseconds as 16.16 fixed-point seconds
        int dt;
        // This converts ms to 16.16 seconds: 16 ms gives (16<<32)/65536000 = 1048, about 0.016 s.
        // A gap of 32768 ms or more overflows elapsed << 16.
        if (elapsed << 16 >= 0) {
            if (elapsed << 16 < 32768) {
                // Only an elapsed of 0 takes this int branch, since any gap of 1 ms or more shifts
                // to at least 65536; those are divided in long.
                dt = (elapsed << 16 << 16) / 65536000;
            }
            else {
                dt = (int)(((long)(elapsed << 16) << 16) / 65536000L);
            }
        }
        else if (elapsed << 16 > -32768) {
            dt = (elapsed << 16 << 16) / 65536000;
        }
        else {
            dt = (int)(((long)(elapsed << 16) << 16) / 65536000L);
        }
        // Advancing lastTime to this same reading means no span is counted twice. Any remainder
        // smaller than one step stays in accumulatedTime for the next tick.
        this.lastTime = elapsedMillis;
        this.accumulatedTime += dt;
        if (Level.instance == null) {
            Level.instance = new Level();
        }
        final int step = Level.instance.stepTime;
        // The fixed-step loop runs one step per step of accumulated time. A long frame runs
        // several steps, and a step of 0 or less never ends.
        while (this.simTime + step <= this.accumulatedTime) {
            if (Level.instance == null) {
                Level.instance = new Level();
            }
            // Order inside each step: sprites move, particles update, tilt sets velocity, the
            // player and actors step, and then collisions resolve.
            Level.instance.moveSprites();
            this.simTime += step;
            final ParticleManager instance = ParticleManager.getInstance();
            if (Level.instance == null) {
                Level.instance = new Level();
            }
            final int particleStep = Level.instance.stepTime;
            for (int i = 0; i < instance.particles.size; ++i) {
                ((Particle) instance.particles.elements[i]).update(particleStep);
            }
            // Tilt steering applies only while a live player exists and acceleration has been
            // enabled; otherwise the velocity keeps whatever onKey and physics left.
            if (this.player != null && this.player.isAlive() && GameMidlet.accelerationEnabled) {
                final int tilt = InputDispatcher.getAccelerometerX() << 16;
                this.tilt = tilt;
                final SaveData save = SaveData.getInstance();
                // When useTiltOffset is set, the saved calibration offset is taken from the raw tilt.
                final int steer = tilt - (save.useTiltOffset ? save.tiltOffset : 0);
                this.target.set(this.player.velocity);
                // Blends the tilt and the current x velocity with weights 65142 and 394, which sum
                // to 65536. A raw tilt of 2 (131072) with x velocity 0 gives 130284.
                final int smoothed = (int)(steer * 65142L >> 16) + (int)(this.target.x * 394L >> 16);
                // Scales by 1048/65536, which is about 0.016: 130284 becomes 2083. The y component
                // stays as copied from the current velocity.
                this.target.x = (int)(smoothed * 1048L >> 16);
                // By default the sign is flipped, so positive tilt moves left; invertControls
                // keeps the sign as read.
                if (!SaveData.getInstance().invertControls) {
                    this.target.x = -this.target.x;
                }
                this.player.setVelocity(this.target);
            }
            // Every step advances by one step's time, as the particles do.
            this.player.step(step);
            // The step goes through float and back; integers up to 2^24 in size come back
            // unchanged.
            final float stepF = (float)step;
            for (int j = 0; j < this.actors.size; ++j) {
                ((Actor) this.actors.elements[j]).step((int)stepF);
            }
            // Collisions are resolved only while the player is alive.
            if (this.player.isAlive()) {
                if (Level.instance == null) {
                    Level.instance = new Level();
                }
                Level.instance.resolveCollisions();
            }
        }
    }
    
    public final void onKey(final int keyCode) {
        if (this.player == null || !this.player.isAlive()) {
            return;
        }
        switch (keyCode) {
            // Key 37 subtracts 1.0 (65536) from x velocity and key 39 adds 1.0. Other keys, or a
            // dead or absent player, change nothing.
            case 37: {
                final Vec2 nudge = new Vec2(-65536, 0);
                this.target.set(this.player.velocity);
                this.target.add(nudge);
                this.player.setVelocity(this.target);
                return;
            }
            case 39: {
                final Vec2 nudge = new Vec2(65536, 0);
                this.target.set(this.player.velocity);
                this.target.add(nudge);
                this.player.setVelocity(this.target);
                break;
            }
            default: {
            }
        }
    }
    
    public final void onPaint() {
        Screen.setRenderMode(1);
        Screen.clearScreen();
        Screen.setArgb(-1);
        // Tiles image 6 down the left edge, one image height at a time, until the screen height is
        // covered.
        for (int i = 0; i < GameMidlet.context.screenHeight; i += Screen.getImageHeight(6)) {
            Screen.drawImage(6, 0, i);
        }
        Screen.drawImage(150, Screen.getImageWidth(124) / 4, FixedMath.designToScreen(5));
        Screen.drawImage(151, Screen.getImageWidth(124) / 2, Screen.getImageHeight(150) + FixedMath.designToScreen(5) + Screen.getImageHeight(124));
        Screen.drawImage(152, Screen.getImageWidth(124) + FixedMath.designToScreen(15), Screen.getImageHeight(150) + FixedMath.designToScreen(5));
        Screen.drawImage(124, FixedMath.designToScreen(10), Screen.getImageHeight(150) + FixedMath.designToScreen(5));
        Screen.drawText(1, ResourceTable.getString(5), Screen.getImageWidth(124) + FixedMath.designToScreen(10) - Screen.getImageWidth(124) / 3, Screen.getImageHeight(150) + FixedMath.designToScreen(5) + Screen.getImageHeight(124) - Screen.getImageHeight(124) / 4);
        // player and hud are used without null checks, so this screen is only valid between onShow
        // and onHide.
        this.player.drawSprite();
        for (int j = 0; j < this.actors.size; ++j) {
            ((Actor) this.actors.elements[j]).drawSprite();
        }
        final String s;
        // Centres string 7 horizontally at one third of the screen height; string 8 sits one font
        // line below it.
        Screen.drawText(1, s = ResourceTable.getString(7), (Screen.getWidth() - Screen.getTextWidth(1, s)) / 2, Screen.getHeight() / 3);
        final String s2;
        Screen.drawText(1, s2 = ResourceTable.getString(8), (Screen.getWidth() - Screen.getTextWidth(1, s2)) / 2, Screen.getHeight() / 3 + Screen.getFontHeight(1));
        // The HUD is painted last so that the buttons appear over the scene.
        this.hud.paint(0, 0);
    }
}
