/*
 * Runs one round of the game. init frees any earlier round and then builds the player, level, top
 * bar, banner, pause menu and a background texture. update turns wall-clock time into fixed
 * simulation steps, render draws the current state, and the key, pointer and text handlers feed
 * input back in. A round moves through intro, play, death, an end scroll that saves statistics,
 * unlocks and high scores, and then the game-over panel, tracked by introDone, running, finished
 * and endScrollPending. init must run before the other methods, which use topBar, banner,
 * pauseMenu and nameLabels without null checks.
 */
package unnamed;

public final class GameSession {
    /**
     * Screen height in 16.16 divided by the width scale, set when the player dies; scrollBase and
     * cameraY are both measured against it.
     */
    private int viewOffset;
    /**
     * Sizes of image 6, read on first use by drawBackground's fallback tiling; zero means not read
     * yet.
     */
    private int cachedWidth = 0;
    private int cachedHeight = 0;
    /**
     * Set when the end scroll completes while the player is not falling; the next finished step
     * then tears down the world and player.
     */
    private boolean tearDownPending;
    /**
     * Shared scratch vector reused by tilt steering and the left/right keys to build a new
     * velocity before it is passed to setVelocity.
     */
    private static Vec2 scratchVector = new Vec2();
    /**
     * Clock reading taken at the previous update; the difference from the current reading is that
     * frame's duration.
     */
    public long lastTime;
    private Player player;
    private LevelManager world;
    private boolean debugOverlayOn = false;
    private boolean tiltSteering = false;
    private TopBar topBar;
    /**
     * True from the step that records the dead player's score. It blocks player input and bullet
     * updates, switches the camera to the end scroll and makes drawBackground show the game-over
     * view.
     */
    private boolean finished;
    private GameOverPanel gameOverPanel;
    /**
     * Step time spent in the end scroll, divided by GameConstants.scrollDuration to get its
     * progress.
     */
    private int endScrollTime;
    /**
     * Camera position the end scroll ends at: the camera position at death minus viewOffset.
     */
    private int scrollBase;
    private long startTime;
    private HazardLayer scene;
    private boolean paused;
    private AnchorLayout pauseMenu;
    /**
     * Set to 1 or 2 by the game-over panel buttons; update returns it, and only init sets it back
     * to 0, so every later step keeps reporting it.
     */
    private int pendingAction;
    private boolean running;
    private TitleBanner banner;
    private NameLabel[] nameLabels;
    /**
     * While false, every step only counts introTicks; the world, UI, bullets and death check all
     * wait.
     */
    private boolean introDone;
    private int introTicks;
    /**
     * simTime counts time already simulated and accumulatedTime counts time elapsed; update runs
     * one step each time simTime trails by at least a whole step.
     */
    private int simTime;
    private int accumulatedTime;
    private int backgroundTexture;
    /**
     * End-scroll offset in pixels; drawBackground shifts the background up by it and draws the
     * game-over texture below.
     */
    private int cameraY;
    /**
     * Index of the high score entry this round placed, or -1; onTextConfirm renames the entry at
     * this index.
     */
    private int editIndex = -1;
    private int gameOverTexture = 0;
    /**
     * True from death until the end scroll has saved everything; while it is set the game-over
     * panel is neither activated nor painted.
     */
    private boolean endScrollPending;

    /**
     * Frees what the round holds without starting a new one: the game-over panel's children, both
     * textures, the level scene, every particle, the level manager and the player. Each part is
     * guarded by a null or zero check, so a second call, or one before init, skips the parts
     * already gone.
     */
    public final void release() {
        if (this.gameOverPanel != null) {
            GameOverPanel panel = this.gameOverPanel;
            if (panel.panel != null) {
                panel.panel.removeAllChildren();
                panel.panel = null;
            }
            this.gameOverPanel = null;
        }
        // Zero marks a texture that was never created, so only real handles are released; both are
        // zeroed afterwards so init and drawGameOverTexture create fresh ones.
        if (this.backgroundTexture != 0) {
            Screen.releaseImage(this.backgroundTexture);
        }
        if (this.gameOverTexture != 0) {
            Screen.releaseImage(this.gameOverTexture);
        }
        this.backgroundTexture = 0;
        this.gameOverTexture = 0;
        if (this.scene != null) {
            this.scene.clear();
        }
        this.scene = null;
        ParticleManager manager = ParticleManager.getInstance();
        // Walks from the last index down, so the loop stays correct even if remove() takes the
        // particle out of this same list.
        for (int i = manager.particles.size - 1; i >= 0; i--) {
            ((Particle) manager.particles.elements[i]).remove();
        }
        if (this.world != null) {
            this.world.clearAll();
            this.world = null;
        }
        if (this.player != null) {
            this.player.removeFromWorld();
            this.player = null;
        }
    }

    /**
     * Starts a new round and can be called again to restart. It first repeats release's teardown,
     * then updates persistent statistics, resets the camera, score and shared object lists,
     * creates the player and level, and prerenders the background texture.
     */
    public final void init() {
        if (this.gameOverPanel != null) {
            GameOverPanel panel = this.gameOverPanel;
            if (panel.panel != null) {
                panel.panel.removeAllChildren();
                panel.panel = null;
            }
            this.gameOverPanel = null;
        }
        if (this.backgroundTexture != 0) {
            Screen.releaseImage(this.backgroundTexture);
        }
        if (this.gameOverTexture != 0) {
            Screen.releaseImage(this.gameOverTexture);
        }
        this.backgroundTexture = 0;
        this.gameOverTexture = 0;
        if (this.scene != null) {
            this.scene.clear();
        }
        this.scene = null;
        ParticleManager manager = ParticleManager.getInstance();
        for (int i = manager.particles.size - 1; i >= 0; i--) {
            ((Particle) manager.particles.elements[i]).remove();
        }
        if (this.world != null) {
            this.world.clearAll();
            this.world = null;
        }
        if (this.player != null) {
            this.player.removeFromWorld();
            this.player = null;
        }
        // Clears a teardown request left from the previous round, which would otherwise end this
        // round on its first finished step.
        this.tearDownPending = false;
        // Statistics are loaded before being incremented, so the counters add to the stored
        // totals; the per-level count uses the level saved in SaveData.
        GameStats.getInstance().load();
        GameStats.getInstance().gamesPlayed++;
        GameStats.getInstance().lastGameJumps = 0;
        GameStats.getInstance().gameBubblesPopped = 0;
        GameStats.getInstance().levelGamesPlayed[SaveData.getInstance().level]++;
        // The unlock needs each of levels 0 to 4 to have been played at least 5 times; the first
        // level below 5 ends the check. On unlock, resource string 48 is queued as a pending
        // message, which update shows in the banner.
        if (!PlayerStats.getInstance().globetrotterUnlocked) {
            boolean allSolved = true;
            for (int i = 0; i < 5; i++) {
                if (GameStats.getInstance().levelGamesPlayed[i] < 5) {
                    allSolved = false;
                    break;
                }
            }
            if (allSolved) {
                PlayerStats.getInstance().globetrotterUnlocked = true;
                PlayerStats stats = PlayerStats.getInstance();
                String message = ResourceTable.getString(48);
                stats.messagePending = true;
                stats.message = message;
            }
        }
        this.lastTime = EngineUtil.elapsedMillis();
        this.startTime = EngineUtil.elapsedMillis();
        Camera.getInstance().setPosition(0);
        Camera.getInstance().reset();
        ScoreTracker.getInstance().setScore(0);
        // Level.instance is created lazily here and at each later use, so it exists even if
        // nothing else made it.
        if (Level.instance == null) {
            Level.instance = new Level();
        }
        ObjectList levelSprites = Level.instance.sprites;
        // Empties the list by shrinking size and nulling each freed slot, dropping the old
        // references while keeping the backing array; the two bullet lists below are emptied the
        // same way.
        while (levelSprites.size > 0) {
            levelSprites.size--;
            levelSprites.elements[levelSprites.size] = null;
        }
        ObjectRegistry registry = ObjectRegistry.getInstance();
        ObjectList objects = registry.bullets;
        while (objects.size > 0) {
            objects.size--;
            objects.elements[objects.size] = null;
        }
        ObjectList spawners = registry.bulletSpawners;
        while (spawners.size > 0) {
            spawners.size--;
            spawners.elements[spawners.size] = null;
        }
        SoundState touch = SoundState.getInstance();
        // Both loop usage counters on the shared sound state start from zero for the new round.
        touch.loopUsers = 0;
        touch.ufoLoopUsers = 0;
        // The player is placed at GameConstants.playerStart with vertical speed playerStartSpeed
        // and marked landed, alive and under gravity before startLevel receives it.
        this.player = new Player();
        this.player.restart(false);
        this.player.setPosition(new Vec2(GameConstants.playerStart[0], GameConstants.playerStart[1]));
        this.player.setVelocity(new Vec2(0, GameConstants.playerStartSpeed));
        this.player.land();
        this.player.revive();
        this.player.enableGravity();
        this.topBar = new TopBar();
        ScoreTracker.getInstance().setScore(0);
        this.banner = new TitleBanner();
        this.world = new LevelManager();
        this.world.startLevel(this.player);
        this.endScrollPending = false;
        this.running = true;
        this.finished = false;
        this.pendingAction = 0;
        EngineUtil.elapsedMillis();
        this.paused = false;
        // The pause menu holds a single button whose action is 114; onPointer unpauses on that
        // action.
        this.pauseMenu = new AnchorLayout();
        IconButton resumeButton = new IconButton(114);
        resumeButton.setImages(148, 149);
        this.pauseMenu.addAnchored(resumeButton, 42598, 39321);
        this.pauseMenu.setSize(GameMidlet.context.screenWidth, GameMidlet.context.screenHeight);
        // Levels 1, 2 and 3 each get their own HazardLayer; every other level runs without one,
        // and update and render skip a null scene.
        switch (SaveData.getInstance().level) {
            case 1:
                this.scene = new SpawnerScene();
                break;
            case 2:
                this.scene = new BlockSpawner();
                break;
            case 3:
                this.scene = new EnemySpawner();
                break;
            default:
                this.scene = null;
                break;
        }
        HighScoreTable.getInstance();
        // One label slot for each of the ten high score entries render may show.
        this.nameLabels = new NameLabel[10];
        this.introDone = false;
        this.introTicks = 0;
        this.simTime = 0;
        this.accumulatedTime = 0;
        this.cameraY = 0;
        this.endScrollTime = 0;
        // texture sizes rounded up to powers of two
        int textureWidth = 1 << (MathUtil.highestBitIndex(GameMidlet.context.screenWidth - 1) + 1);
        int textureHeight = 1 << (MathUtil.highestBitIndex(GameMidlet.context.screenHeight - 1) + 1);
        int height = GameMidlet.context.screenHeight;
        // The texture is created only if none exists; image 6 is then tiled into it from y = 0
        // until the screen height is covered, so render can draw one image instead of tiling each
        // frame.
        if (this.backgroundTexture == 0) {
            this.backgroundTexture = Screen.createImage(textureWidth, textureHeight);
        }
        Screen.setTarget(this.backgroundTexture);
        Screen.setRenderMode(2);
        for (int y = 0; y < height; y += Screen.getImageHeight(6)) {
            Renderer.drawImageRegion(6, 0.0f, y, Screen.getImageWidth(6), Screen.getImageHeight(6));
        }
        Screen.setRenderMode(1);
        Screen.setRenderMode(2);
        Screen.setTarget(0);
    }

    /**
     * Zeroes both step counters; since steps run while their difference reaches a whole step, any
     * part-step already accumulated is dropped. lastTime is left as is, so the next update still
     * measures from the last update call.
     */
    public final void resume() {
        this.simTime = 0;
        this.accumulatedTime = 0;
    }

    /**
     * Adds the time since the last call, as 16.16 seconds, to accumulatedTime and runs as many
     * fixed steps of Level.instance.stepTime as fit. Each step handles, in order, the intro,
     * physics, end scroll, top bar, banner, pause menu, death, scene and bullets. A step that
     * reports a pending action ends the loop, and its value is returned; leftover time carries
     * into the next call.
     */
    public final int update() {
        int elapsed = (int) (EngineUtil.elapsedMillis() - this.lastTime);
        int elapsedFixed = elapsed << 16;
        // 16.16 fixed-point milliseconds divided by 1000
        int frameTime = (int) (((long) elapsedFixed << 16) / 65536000L);
        this.lastTime = EngineUtil.elapsedMillis();
        this.accumulatedTime += frameTime;
        if (Level.instance == null) {
            Level.instance = new Level();
        }
        int simTickLength = Level.instance.stepTime;
        int result = 0;
        // Example: stepTime 1092, accumulatedTime 2162 and simTime 0 run one step (1092 <= 2162),
        // then stop because 2184 > 2162; the remaining 1070 waits for the next call.
        while (this.simTime + simTickLength <= this.accumulatedTime) {
            int dt = simTickLength;
            EngineUtil.elapsedMillis();
            int actionResult = 0;
            // Breaking out of this block ends the step at once; actionResult then stays 0 while
            // simTime still advances.
            step: {
                // While paused only this simulation part is skipped; the top bar, banner, pause
                // menu, death check, scene and bullets below keep updating.
                if (!this.paused) {
                    // Each intro step only adds dt to introTicks; play starts once it passes
                    // 13107, about 0.2 s in 16.16.
                    if (!this.introDone) {
                        this.introTicks += dt;
                        if (this.introTicks > 13107) {
                            this.introDone = true;
                        }
                        break step;
                    }
                    if (this.running && this.world != null) {
                        this.world.updateEntities();
                    }
                    // Tilt steering applies only in a live, unfinished round with a living player.
                    if (this.running && this.tiltSteering && !this.finished && this.player != null && this.player.isAlive()) {
                        int xForce = InputDispatcher.getAccelerometerX();
                        SaveData settings = SaveData.getInstance();
                        // Accelerometer reading moved to 16.16, minus the stored calibration
                        // offset when useTiltOffset is set.
                        int distance = (xForce << 16) - (settings.useTiltOffset ? settings.tiltOffset : 0);
                        scratchVector.set(this.player.velocity);
                        // 65142 and 394 add up to 65536, so thrust is a weighted blend of the tilt
                        // distance and the current x velocity; it is then scaled by 1048/65536.
                        // Example: distance 65536 with x velocity 0 gives thrust 65142 and a new x
                        // velocity of 1041.
                        int thrust = (int) (distance * 65142L >> 16) + (int) (scratchVector.x * 394L >> 16);
                        scratchVector.x = (int) (thrust * 1048L >> 16);
                        // Unless invertControls is set, the sign flips, so a positive reading
                        // gives a negative x velocity.
                        if (!SaveData.getInstance().invertControls) {
                            scratchVector.x = -scratchVector.x;
                        }
                        this.player.setVelocity(scratchVector);
                    }
                    if (this.running) {
                        if (Level.instance == null) {
                            Level.instance = new Level();
                        }
                        Level.instance.moveSprites();
                    }
                    if (this.running) {
                        ParticleManager manager = ParticleManager.getInstance();
                        for (int i = 0; i < manager.particles.size; i++) {
                            ((Particle) manager.particles.elements[i]).update(dt);
                        }
                    }
                    if (this.running) {
                        if (this.player != null) {
                            this.player.step(dt);
                        }
                        if (this.world != null) {
                            this.world.stepEntities(dt);
                        }
                    }
                    // Collisions are resolved only while a living player exists, so after death
                    // they stop.
                    if (this.player != null && this.player.isAlive()) {
                        if (Level.instance == null) {
                            Level.instance = new Level();
                        }
                        Level.instance.resolveCollisions();
                    }
                    if (this.finished) {
                        if (this.endScrollPending) {
                            boolean saved = false;
                            Camera camera = Camera.getInstance();
                            this.endScrollTime += dt;
                            int progress;
                            // Progress is endScrollTime / scrollDuration in 16.16, saturated when
                            // scrollDuration is 0. Example: scrollDuration 131072 with
                            // endScrollTime 65536 gives 32768, halfway; the save runs on the first
                            // step where progress exceeds 65536.
                            if (GameConstants.scrollDuration == 0) {
                                progress = this.endScrollTime < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                            } else {
                                progress = (int) (((long) this.endScrollTime << 16) / GameConstants.scrollDuration);
                            }
                            if (progress > 65536) {
                                // Statistics record: 22 ints in a fixed order followed by the 5
                                // per-level play counts; anything reading it must use the same
                                // order.
                                GameStats config = GameStats.getInstance();
                                ByteBuffer configBuffer = new ByteBuffer();
                                configBuffer.position = 0;
                                configBuffer.limit = configBuffer.bytes.length;
                                configBuffer.writeInt(config.gamesPlayed);
                                configBuffer.writeInt(config.bestScore);
                                configBuffer.writeInt(config.lastScore);
                                configBuffer.writeInt(config.totalScore);
                                configBuffer.writeInt(config.totalTime);
                                configBuffer.writeInt(config.longestTime);
                                configBuffer.writeInt(config.lastTime);
                                configBuffer.writeInt(config.enemiesShot);
                                configBuffer.writeInt(config.enemiesBeaten);
                                configBuffer.writeInt(config.ufosFlownOff);
                                configBuffer.writeInt(config.ufosStomped);
                                configBuffer.writeInt(config.totalJumps);
                                configBuffer.writeInt(config.mostJumps);
                                configBuffer.writeInt(config.lastGameJumps);
                                configBuffer.writeInt(config.bombsPicked);
                                configBuffer.writeInt(config.shieldsPicked);
                                configBuffer.writeInt(config.minesPicked);
                                configBuffer.writeInt(config.falls);
                                configBuffer.writeInt(config.enemyHits);
                                configBuffer.writeInt(config.abductions);
                                configBuffer.writeInt(config.transformations);
                                configBuffer.writeInt(config.bubblesPopped);
                                for (int i = 0; i < 5; i++) {
                                    configBuffer.writeInt(config.levelGamesPlayed[i]);
                                }
                                // The limit becomes the written length and the position is
                                // rewound, so Storage.save sees exactly the bytes written; the
                                // buffer is then reset to full capacity.
                                configBuffer.limit = configBuffer.position;
                                configBuffer.position = 0;
                                Storage.save(GameConstants.statsRecord, configBuffer);
                                configBuffer.position = 0;
                                configBuffer.limit = configBuffer.bytes.length;
                                // Unlock record: 20 booleans in a fixed order.
                                PlayerStats stats = PlayerStats.getInstance();
                                ByteBuffer statsBuffer = new ByteBuffer();
                                statsBuffer.position = 0;
                                statsBuffer.limit = statsBuffer.bytes.length;
                                statsBuffer.writeBoolean(stats.flagHopperUnlocked);
                                statsBuffer.writeBoolean(stats.flagMasterUnlocked);
                                statsBuffer.writeBoolean(stats.stomperUnlocked);
                                statsBuffer.writeBoolean(stats.superStomperUnlocked);
                                statsBuffer.writeBoolean(stats.dodgerUnlocked);
                                statsBuffer.writeBoolean(stats.masterDodgerUnlocked);
                                statsBuffer.writeBoolean(stats.collectorUnlocked);
                                statsBuffer.writeBoolean(stats.bigCollectorUnlocked);
                                statsBuffer.writeBoolean(stats.bombCarrierUnlocked);
                                statsBuffer.writeBoolean(stats.shieldBearerUnlocked);
                                statsBuffer.writeBoolean(stats.butterfingersUnlocked);
                                statsBuffer.writeBoolean(stats.survivorUnlocked);
                                statsBuffer.writeBoolean(stats.warmUpUnlocked);
                                statsBuffer.writeBoolean(stats.onTheMoveUnlocked);
                                statsBuffer.writeBoolean(stats.bubbleWatcherUnlocked);
                                statsBuffer.writeBoolean(stats.bubbleFanUnlocked);
                                statsBuffer.writeBoolean(stats.globetrotterUnlocked);
                                statsBuffer.writeBoolean(stats.bombSmashUnlocked);
                                statsBuffer.writeBoolean(stats.ufoBouncerUnlocked);
                                statsBuffer.writeBoolean(stats.highFlyerUnlocked);
                                statsBuffer.limit = statsBuffer.position;
                                statsBuffer.position = 0;
                                Storage.save(GameConstants.unlocksRecord, statsBuffer);
                                statsBuffer.position = 0;
                                statsBuffer.limit = statsBuffer.bytes.length;
                                HighScoreTable table = HighScoreTable.getInstance();
                                ByteBuffer scoreBuffer = new ByteBuffer();
                                scoreBuffer.position = 0;
                                scoreBuffer.limit = scoreBuffer.bytes.length;
                                // The high score record always holds exactly 10 entries. Each one
                                // is stored as a compact length, one compact int per character (as
                                // HighScoreTable reads it back), then an int score, so the table
                                // must hold at least 10 entries.
                                for (int i = 0; i < 10; i++) {
                                    ScoreEntry entry = (ScoreEntry) table.entries.elements[i];
                                    String name = entry.name;
                                    scoreBuffer.writeCompactInt(name.length());
                                    for (int j = 0; j < name.length(); j++) {
                                        scoreBuffer.writeCompactInt(name.charAt(j));
                                    }
                                    scoreBuffer.writeInt(entry.score);
                                }
                                scoreBuffer.limit = scoreBuffer.position;
                                scoreBuffer.position = 0;
                                Storage.save(GameConstants.highScoresRecord, scoreBuffer);
                                scoreBuffer.position = 0;
                                scoreBuffer.limit = scoreBuffer.bytes.length;
                                // gameOverPanel is created when the player dies, so it is non-null
                                // whenever finished is true.
                                this.gameOverPanel.active = true;
                                // If the player is still falling, no teardown is requested here;
                                // it then waits for the player to pass the height checked below.
                                if (this.player != null && !this.player.isFalling()) {
                                    this.tearDownPending = true;
                                }
                                saved = true;
                            }
                            // cameraY is the camera's distance from its death position in pixels:
                            // camera minus scrollBase minus viewOffset, made positive and passed
                            // through FixedMath.scale. At death camera minus scrollBase equals
                            // viewOffset, so cameraY starts at 0.
                            int pxBottom = camera.getPosition() - this.scrollBase - this.viewOffset;
                            this.cameraY = FixedMath.scale(pxBottom < 0 ? -pxBottom : pxBottom) >> 16;
                            // Once the camera reaches scrollBase it stays pinned there. Until then
                            // it advances by 1.5 times cameraSpeed, or follows the player's y
                            // while the player falls. Example: cameraSpeed 4 gives advance(6).
                            if (camera.getPosition() <= this.scrollBase) {
                                camera.setPosition(this.scrollBase);
                            } else if (this.player == null || !this.player.isFalling()) {
                                camera.advance(GameConstants.cameraSpeed * 3 / 2);
                            } else {
                                camera.follow(this.player.position.y);
                            }
                            // endScrollPending clears only after a save, so the save runs once per
                            // round and render paints the game-over panel from then on.
                            if (saved) {
                                this.endScrollPending = false;
                            }
                        }
                        if (this.gameOverPanel.active) {
                            this.gameOverPanel.panel.update();
                        }
                        // Teardown runs when a live player's view y goes below -(10 times image
                        // 10's height) in 16.16, or when tearDownPending is set. It clears
                        // running, particles, world and player, so render then draws neither world
                        // nor player.
                        if ((this.running && this.player.viewPosition().y < -Screen.getImageHeight(10) * 10 << 16) || this.tearDownPending) {
                            this.tearDownPending = false;
                            this.running = false;
                            ParticleManager manager = ParticleManager.getInstance();
                            for (int i = manager.particles.size - 1; i >= 0; i--) {
                                ((Particle) manager.particles.elements[i]).remove();
                            }
                            if (this.world != null) {
                                this.world.clearAll();
                                this.world = null;
                            }
                            if (this.player != null) {
                                this.player.removeFromWorld();
                                this.player = null;
                            }
                            SoundState touch = SoundState.getInstance();
                            touch.loopUsers = 0;
                            touch.ufoLoopUsers = 0;
                        }
                    } else {
                        Vec2 playerPosition;
                        // Before death the camera scrolls by however far the player's view y is
                        // beyond cameraFollowY.
                        if (this.player != null && (playerPosition = this.player.viewPosition()).y > GameConstants.cameraFollowY) {
                            Camera.getInstance().scrollBy(playerPosition.y - GameConstants.cameraFollowY);
                        }
                    }
                }
                TopBar topBar = this.topBar;
                boolean playing = this.introDone && !this.finished;
                // The top bar is rebuilt whenever its pause state is stale, and on every step
                // where play is not active.
                if (this.paused != topBar.paused || !playing) {
                    topBar.built = false;
                    topBar.paused = this.paused;
                }
                if (!topBar.built) {
                    topBar.rebuild(playing);
                }
                topBar.panel.update();
                PlayerStats stats = PlayerStats.getInstance();
                boolean notify;
                // The pending flag is consumed on every step, even when not running, so a message
                // raised after teardown is dropped rather than shown later.
                if (stats.messagePending) {
                    stats.messagePending = false;
                    notify = true;
                } else {
                    notify = false;
                }
                if (notify && this.running) {
                    String message = PlayerStats.getInstance().message;
                    // The banner is rebuilt from scratch: background image 119 and the message
                    // text in a 240 by 32 panel, starting at bannerY with its timer at 0.
                    this.banner.panel = new AnchorLayout();
                    IconButton background = new IconButton(119, 0);
                    background.setStatic();
                    this.banner.panel.addAnchored(background, 0, 0, 0, 0, 0);
                    TextButton text = new TextButton(5, message);
                    text.setStatic();
                    this.banner.panel.addAnchored(text, 0, 0, 0, 40, 8);
                    this.banner.panel.setSize(240, 32);
                    this.banner.position = new Vec2(0, GameConstants.bannerY);
                    this.banner.visible = true;
                    this.banner.timer = 0;
                }
                TitleBanner titleBanner = this.banner;
                if (titleBanner.visible) {
                    titleBanner.timer += dt;
                    // slide in, hold, slide out, then hide
                    if (titleBanner.timer <= 32768) {
                        int t = (int) (((long) titleBanner.timer << 16) / 32768L);
                        titleBanner.position.y = GameConstants.bannerY - (int) (t * 2097152L >> 16);
                    } else if (titleBanner.timer <= 163840) {
                        titleBanner.position.y = GameConstants.bannerY - 2097152;
                    } else if (titleBanner.timer <= 196608) {
                        // The slide-out measures from 163840 (32768 + 131072), so t runs from 0 to
                        // 65536 across the last 32768.
                        int t = (int) (((long) (titleBanner.timer - 32768 - 131072) << 16) / 32768L);
                        titleBanner.position.y = GameConstants.bannerY - 2097152 + (int) (t * 2097152L >> 16);
                    } else {
                        titleBanner.visible = false;
                        titleBanner.timer = 0;
                        titleBanner.position = new Vec2(0, GameConstants.bannerY);
                    }
                }
                titleBanner.panel.update();
                if (this.paused) {
                    this.pauseMenu.update();
                }
                // Runs once per round. The first step that finds a dead player while finished is
                // still false records the score, starts the end scroll and draws the game-over
                // texture; setting finished blocks a repeat.
                if (this.player != null && !this.player.isAlive() && !this.finished) {
                    HighScoreTable table = HighScoreTable.getInstance();
                    ScoreEntry newEntry = new ScoreEntry(SaveData.getInstance().name, ScoreTracker.getInstance().getScore());
                    int lastIndex = table.entries.size - 1;
                    int highscoreIndex = -1;
                    // The new score enters only if it beats the last entry, which needs a
                    // non-empty table whose last entry is its lowest. The last entry is dropped,
                    // the new one appended and the list re-sorted. Example: a last score of 120
                    // and a new score of 150 let the new entry in.
                    if (((ScoreEntry) table.entries.elements[lastIndex]).score < newEntry.score) {
                        ObjectList list = table.entries;
                        int removeIndex = lastIndex;
                        if (removeIndex < 0) {
                            removeIndex = list.size + removeIndex;
                        }
                        EngineUtil.arraycopy(list.elements, removeIndex + 1, list.elements, removeIndex, list.size - removeIndex - 1);
                        list.elements[--list.size] = null;
                        list.add(newEntry);
                        // The table is re-sorted using table as the comparator. The new entry's
                        // position is then searched for by identity or equality so the player can
                        // name it.
                        list.sortRange(table, 0, list.size);
                        ByteBuffer scoreBuffer = new ByteBuffer();
                        scoreBuffer.position = 0;
                        scoreBuffer.limit = scoreBuffer.bytes.length;
                        for (int i = 0; i < 10; i++) {
                            ScoreEntry entry = (ScoreEntry) table.entries.elements[i];
                            String name = entry.name;
                            scoreBuffer.writeCompactInt(name.length());
                            for (int j = 0; j < name.length(); j++) {
                                scoreBuffer.writeCompactInt(name.charAt(j));
                            }
                            scoreBuffer.writeInt(entry.score);
                        }
                        scoreBuffer.limit = scoreBuffer.position;
                        scoreBuffer.position = 0;
                        Storage.save(GameConstants.highScoresRecord, scoreBuffer);
                        scoreBuffer.position = 0;
                        scoreBuffer.limit = scoreBuffer.bytes.length;
                        // The new entry's sorted index becomes editIndex for renaming; if the
                        // score did not qualify, editIndex is -1.
                        ObjectList sorted = table.entries;
                        for (int i = 0; i < sorted.size; i++) {
                            if (newEntry == sorted.elements[i] || newEntry.equals(sorted.elements[i])) {
                                highscoreIndex = i;
                                break;
                            }
                        }
                    }
                    this.editIndex = highscoreIndex;
                    // Best, last and total score and play time are folded into GameStats.
                    // timeTaken is whole seconds since init, truncated, so 95,700 ms counts as 95.
                    if (ScoreTracker.getInstance().getScore() > GameStats.getInstance().bestScore) {
                        GameStats.getInstance().bestScore = ScoreTracker.getInstance().getScore();
                    }
                    GameStats.getInstance().lastScore = ScoreTracker.getInstance().getScore();
                    GameStats.getInstance().totalScore += ScoreTracker.getInstance().getScore();
                    int timeTaken = (int) (EngineUtil.elapsedMillis() - this.startTime) / 1000;
                    GameStats.getInstance().totalTime += timeTaken;
                    GameStats.getInstance().lastTime = timeTaken;
                    if (timeTaken > GameStats.getInstance().longestTime) {
                        GameStats.getInstance().longestTime = timeTaken;
                    }
                    if (GameStats.getInstance().lastGameJumps > GameStats.getInstance().mostJumps) {
                        GameStats.getInstance().mostJumps = GameStats.getInstance().lastGameJumps;
                    }
                    this.finished = true;
                    this.endScrollPending = true;
                    // viewOffset is the screen height divided by the width scale screenWidthAtLoad
                    // / worldWidth, all in 16.16; a zero divisor saturates the result. Example:
                    // equal widths give scale 65536 and viewOffset equal to the screen height,
                    // such as 320 << 16.
                    int screenHeight = GameMidlet.context.screenHeight << 16;
                    int scale;
                    if (GameConstants.worldWidth == 0) {
                        scale = GameConstants.screenWidthAtLoad < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                    } else {
                        scale = (int) (((long) GameConstants.screenWidthAtLoad << 16) / GameConstants.worldWidth);
                    }
                    if (scale == 0) {
                        this.viewOffset = screenHeight < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                    } else {
                        this.viewOffset = (int) (((long) screenHeight << 16) / scale);
                    }
                    // scrollBase is one viewOffset below the camera's position at death; the end
                    // scroll moves the camera there.
                    this.scrollBase = Camera.getInstance().getPosition() - this.viewOffset;
                    if (this.gameOverPanel == null) {
                        this.gameOverPanel = new GameOverPanel();
                    }
                    // The game-over texture is drawn now so drawBackground can scroll it in during
                    // the end scroll.
                    drawGameOverTexture();
                    this.cameraY = 0;
                }
                // The scene updates on every step past the intro, paused or not.
                if (this.scene != null) {
                    this.scene.update(dt);
                }
                if (!this.finished) {
                    // Bullets move, spawners fire and bullets are culled only before death.
                    ObjectRegistry registry = ObjectRegistry.getInstance();
                    for (int i = 0; i < registry.bullets.size; i++) {
                        ((Actor) registry.bullets.elements[i]).step(dt);
                    }
                    for (int i = 0; i < registry.bulletSpawners.size; i++) {
                        BulletSpawner spawner = (BulletSpawner) registry.bulletSpawners.elements[i];
                        spawner.elapsed += dt;
                        // A spawn fires when more than interval has passed since the last one. The
                        // scale is a random point between minScale and maxScale, with roll scaled
                        // into 16.16.
                        if (spawner.elapsed - spawner.lastSpawn > spawner.interval) {
                            // Example: minScale 65536, maxScale 196608 and roll 0.5 give range
                            // 131072, roll 32768 in 16.16, and a speed of 65536 + 65536 = 131072.
                            // The bullet comes from ActorFactory slot 12 and joins the shared
                            // bullet list.
                            spawner.lastSpawn = spawner.elapsed;
                            int minSpeed = spawner.minScale;
                            float roll = EngineUtil.random.nextFloat();
                            int range = spawner.maxScale - spawner.minScale;
                            Bullet spawned = (Bullet) ActorFactory.getInstance().obtain(12);
                            spawned.launch(spawner.position.x, spawner.position.y, minSpeed + (int) ((long) (int) (roll * 65536.0F) * range >> 16));
                            ObjectList objects = ObjectRegistry.getInstance().bullets;
                            objects.add(spawned);
                        }
                    }
                    for (int i = 0; i < registry.bullets.size; i++) {
                        boolean remove = false;
                        Actor object = (Actor) registry.bullets.elements[i];
                        // A bullet is removed when its y leaves the band from the camera position
                        // to one screen height past it, its x leaves 0 to screenWidthAtLoad, or
                        // its opacity reaches 0. Removal shifts later elements down one slot and
                        // nulls the freed last slot.
                        if (object.position.y < Camera.getInstance().getPosition() || object.position.y > Camera.getInstance().getPosition() + FixedMath.screenHeight) {
                            remove = true;
                        }
                        if (object.position.x < 0 || object.position.x > GameConstants.screenWidthAtLoad) {
                            remove = true;
                        }
                        if (object.getOpacity() <= 0) {
                            remove = true;
                        }
                        if (remove) {
                            ObjectList objects = registry.bullets;
                            int removeIndex = i;
                            if (removeIndex < 0) {
                                removeIndex = objects.size + removeIndex;
                            }
                            EngineUtil.arraycopy(objects.elements, removeIndex + 1, objects.elements, removeIndex, objects.size - removeIndex - 1);
                            objects.elements[--objects.size] = null;
                        }
                    }
                }
                // Only 1 and 2 are reported; any other pendingAction value gives 0.
                actionResult = this.pendingAction == 1 ? 1 : this.pendingAction == 2 ? 2 : 0;
            }
            result = actionResult;
            // simTime advances even for a step cut short by the intro, and a non-zero result ends
            // the loop, so any remaining whole steps run on the next call.
            this.simTime += simTickLength;
            if (result != 0) {
                break;
            }
        }
        return result;
    }

    /**
     * True only from the end of the intro until the player's death; the top bar is rebuilt under
     * the same condition.
     */
    public final boolean isPlaying() {
        return this.introDone && !this.finished;
    }

    /**
     * Draws in layers, each over the last: background, level scene, high score name labels, world
     * and player, bullets, pause overlay, the top bar's indicator actor, score, top bar, debug
     * bounds, game-over panel, level 4's frame images and then the banner. It reads world and
     * player whenever running is set, so init must have run.
     */
    public final void render() {
        drawBackground();
        if (this.scene != null) {
            switch (SaveData.getInstance().level) {
                case 1:
                    // Level 1 draws image 251 as a 96-pixel strip along the bottom of the screen
                    // beneath its scene.
                    Renderer.drawImageRegion(251, 0.0f, (FixedMath.screenHeight >> 16) - 96, 240, 96);
                    this.scene.drawAll();
                    break;
                case 2:
                    this.scene.drawAll();
                    break;
                case 3:
                    this.scene.drawAll();
                    break;
                default:
                    break;
            }
        }
        // On levels 0 and 2, each high score entry whose score lies within one screen height, in
        // pixels, of the camera's progress gets a name label. Labels are created only while no
        // game-over panel exists and are removed once farther away. Entries with an empty name get
        // a new label each frame. The table must hold at least ten entries.
        if (SaveData.getInstance().level == 2 || SaveData.getInstance().level == 0) {
            Camera camera = Camera.getInstance();
            ObjectList scores = HighScoreTable.getInstance().entries;
            for (int i = 0; i < this.nameLabels.length; i++) {
                ScoreEntry entry = (ScoreEntry) scores.elements[i];
                if (this.nameLabels[i] == null || entry.name.equals("")) {
                    if (this.gameOverPanel == null && MathUtil.abs(entry.score - camera.getProgress()) < (FixedMath.screenHeight >> 16)) {
                        NameLabel label = new NameLabel();
                        label.setEntry((ScoreEntry) scores.elements[i]);
                        label.setFrame(103);
                        // The label sits 1802240 (27.5 in 16.16) in from FixedMath.worldWidth; its
                        // y is (score - progress + 200) shifted into 16.16, since + binds tighter
                        // than <<. Example: score 500 and progress 450 give y 250 << 16.
                        label.position.x = FixedMath.worldWidth - 1802240;
                        label.position.y = entry.score - camera.getProgress() + 200 << 16;
                        // The label it replaces leaves the world, so rebuilt labels don't pile up.
                        if (this.nameLabels[i] != null) {
                            this.nameLabels[i].removeFromWorld();
                        }
                        this.nameLabels[i] = label;
                    }
                } else {
                    if (this.gameOverPanel == null) {
                        this.nameLabels[i].drawSprite();
                    }
                    if (MathUtil.abs(entry.score - camera.getProgress()) > (FixedMath.screenHeight >> 16)) {
                        this.nameLabels[i].removeFromWorld();
                        this.nameLabels[i] = null;
                    }
                }
            }
        }
        if (this.running) {
            this.world.drawEntities();
            this.player.drawSprite();
        }
        ObjectRegistry registry = ObjectRegistry.getInstance();
        for (int i = 0; i < registry.bullets.size; i++) {
            ((Actor) registry.bullets.elements[i]).drawSprite();
        }
        // The paused overlay redraws the background at alpha 220, adds fixed images and resource
        // string 12 at design coordinates, then paints the pause menu on top.
        if (this.paused) {
            Renderer.push();
            Renderer.setAlpha(220);
            drawBackground();
            Renderer.drawImageRegion(124, FixedMath.designToScreen(10), FixedMath.designToScreen(130), 152, 35);
            Renderer.drawImageRegion(158, FixedMath.designToScreen(170), FixedMath.designToScreen(140), 60, Screen.getImageHeight(158));
            Screen.drawText(4, ResourceTable.getString(12), FixedMath.designToScreen(20), FixedMath.designToScreen(160));
            Renderer.drawImageRegion(152, FixedMath.designToScreen(30), FixedMath.designToScreen(60), 17, 13);
            Renderer.drawImageRegion(153, FixedMath.designToScreen(70), FixedMath.designToScreen(110), 21, 13);
            Renderer.drawImageRegion(151, FixedMath.designToScreen(100), FixedMath.designToScreen(170), 15, 16);
            Renderer.pop();
            this.pauseMenu.paint(0, 0);
        }
        // The top bar's indicator actor is drawn by hand: translate to its 16.16 position
        // converted to float, rotate when its angle is non-zero, then draw its image centred and
        // shifted by drawOffset. A mirrored actor is drawn from its right edge with negative
        // width, which flips it horizontally.
        ActorRenderer renderer = ActorRenderer.getInstance();
        Actor indicator = this.topBar.bar;
        if (indicator.isVisible()) {
            Screen.setRenderMode(2);
            int image = indicator.getFrame();
            renderer.scratch.set(indicator.position);
            int left = -(Screen.getImageWidth(image) / 2 + indicator.drawOffset.x);
            int top = Screen.getImageHeight(image) / 2 + indicator.drawOffset.y;
            Renderer.push();
            Renderer.translate(renderer.scratch.x / 65536.0F, renderer.scratch.y / 65536.0F);
            if (indicator.getAngle() != 0) {
                Renderer.rotate(indicator.getAngle() / 65536.0F);
            }
            if (!indicator.isMirrored()) {
                Painter.drawScaled(image, left, -top, Screen.getImageWidth(image), Screen.getImageHeight(image));
            } else {
                Painter.drawScaled(image, left + Screen.getImageWidth(image), -top, -Screen.getImageWidth(image), Screen.getImageHeight(image));
            }
            Renderer.pop();
        }
        // Level 3 draws the score in font 5, every other level in font 4, at pixel (12, 4).
        if (SaveData.getInstance().level == 3) {
            Screen.drawText(5, new StringBuffer().append(ScoreTracker.getInstance().getScore()).toString(), 12, 4);
        } else {
            Screen.drawText(4, new StringBuffer().append(ScoreTracker.getInstance().getScore()).toString(), 12, 4);
        }
        this.topBar.panel.paint(0, 0);
        // Collision bounds draw only when both GameConstants.debugEnabled and the debugOverlayOn
        // toggle are set.
        if (GameConstants.debugEnabled && this.debugOverlayOn) {
            if (Level.instance == null) {
                Level.instance = new Level();
            }
            Level.instance.drawBounds();
        }
        // The game-over panel paints only after the end scroll has saved and activated it.
        if (this.finished && !this.endScrollPending && this.gameOverPanel.active) {
            this.gameOverPanel.panel.paint(0, 0);
        }
        // Level 4 adds six images: two at the left and right edges just below image 7's height,
        // one at the bottom, and a row of three whose top is a fifth of image 7's height above its
        // bottom. Example: image 7 at 40 pixels puts that row at y 32.
        switch (SaveData.getInstance().level) {
            case 4:
                Renderer.drawImageRegion(199, 0.0f, Screen.getImageHeight(7), Screen.getImageWidth(199), Screen.getImageHeight(199));
                Renderer.drawImageRegion(200, GameMidlet.context.screenWidth - Screen.getImageWidth(200), Screen.getImageHeight(7), Screen.getImageWidth(200), Screen.getImageHeight(200));
                Renderer.drawImageRegion(197, 0.0f, (FixedMath.screenHeight / 65536.0f) - Screen.getImageHeight(197), Screen.getImageWidth(197), Screen.getImageHeight(197));
                Renderer.drawImageRegion(201, 0.0f, Screen.getImageHeight(7) - ((Screen.getImageHeight(7) << 1) / 10), Screen.getImageWidth(201), Screen.getImageHeight(201));
                Renderer.drawImageRegion(198, Screen.getImageWidth(201), Screen.getImageHeight(7) - ((Screen.getImageHeight(7) << 1) / 10), Screen.getImageWidth(198), Screen.getImageHeight(198));
                Renderer.drawImageRegion(202, Screen.getImageWidth(201) + Screen.getImageWidth(198), Screen.getImageHeight(7) - ((Screen.getImageHeight(7) << 1) / 10), Screen.getImageWidth(202), Screen.getImageHeight(202));
                break;
            default:
                break;
        }
        if (this.banner.visible) {
            int x = this.banner.position.x;
            int y = this.banner.position.y;
            // round 16.16 fixed point to whole pixels
            this.banner.panel.paint((x + 32768 - (x < 0 ? 1 : 0)) >> 16, (y + 32768 - (y < 0 ? 1 : 0)) >> 16);
        }
    }

    /**
     * Renders the game-over page into an offscreen texture that is created once and reused: a
     * fill, image 6 tiled down the screen, then image 120 and three lines with the score, best
     * score and player name. It reads the current score, GameStats and SaveData, so it is redrawn
     * at death and again after renaming.
     */
    private void drawGameOverTexture() {
        // Rounds the screen size up to powers of two for the texture, e.g. 240 wide gives 256.
        // screenWidth and screenHeight must be at least 1.
        int textureWidth = 1 << (MathUtil.highestBitIndex(GameMidlet.context.screenWidth - 1) + 1);
        int textureHeight = 1 << (MathUtil.highestBitIndex(GameMidlet.context.screenHeight - 1) + 1);
        int height = GameMidlet.context.screenHeight;
        // Layout positions are design units converted by FixedMath.designToScreen.
        int infoLeft = FixedMath.designToScreen(40);
        int lineHeight = FixedMath.designToScreen(10);
        int infoEnd = FixedMath.designToScreen(140);
        int lineSpacing = FixedMath.designToScreen(20);
        int rightAligned = FixedMath.designToScreen(150);
        int smallLeftLabel = FixedMath.designToScreen(15);
        int smallLeftLabel2 = FixedMath.designToScreen(25);
        int smallRightValue = FixedMath.designToScreen(120);
        if (this.gameOverTexture == 0) {
            this.gameOverTexture = Screen.createImage(textureWidth, textureHeight);
        }
        Screen.setTarget(this.gameOverTexture);
        Screen.setRenderMode(2);
        Screen.setColor(-16777216);
        Clipper.fillScreen();
        Screen.setColor(-1);
        // Once a row is low enough that image 123 would reach the bottom, every later row first
        // draws image 123 and skips past its height, but only on levels outside 1 to 4; eventDrawn
        // stays true once set.
        boolean eventDrawn = false;
        for (int y = 0; y < height; y += Screen.getImageHeight(6)) {
            if (y + Screen.getImageHeight(123) >= height) {
                eventDrawn = true;
            }
            if (eventDrawn && SaveData.getInstance().level != 4 && SaveData.getInstance().level != 3 && SaveData.getInstance().level != 2 && SaveData.getInstance().level != 1) {
                Renderer.drawImageRegion(123, 0.0f, y, Screen.getImageWidth(123), Screen.getImageHeight(123));
                y += Screen.getImageHeight(123);
            }
            Renderer.drawImageRegion(6, 0.0f, y, Screen.getImageWidth(6), Screen.getImageHeight(6));
        }
        // Text rows begin lineSpacing below image 7's height, put image 120 first, and then step
        // down by lineSpacing.
        int y2 = Screen.getImageHeight(7) + lineSpacing;
        Renderer.drawImageRegion(120, infoLeft, y2, Screen.getImageWidth(120), Screen.getImageHeight(120));
        int y3 = y2 + (Screen.getImageHeight(120) + lineHeight);
        Screen.drawText(1, ResourceTable.getString(13), infoLeft, y3);
        Screen.drawText(1, new StringBuffer().append(ScoreTracker.getInstance().getScore()).toString(), infoEnd, y3);
        int y4 = y3 + lineSpacing;
        Screen.drawText(1, ResourceTable.getString(14), smallLeftLabel, y4);
        Screen.drawText(1, new StringBuffer().append(GameStats.getInstance().bestScore).toString(), rightAligned, y4);
        int y5 = y4 + lineSpacing;
        Screen.drawText(1, ResourceTable.getString(15), smallLeftLabel2, y5);
        Screen.drawText(1, new StringBuffer().append(SaveData.getInstance().name).toString(), smallRightValue, y5);
        // Target 0 sends later drawing to the screen again.
        Screen.setTarget(0);
    }

    /**
     * After death it draws the background texture shifted up by cameraY with the game-over texture
     * right below it, so as cameraY grows the game-over page slides into view. Example: cameraY
     * 100 on a 320-pixel screen puts the background at -100 and the page at 220. Before death it
     * draws the prerendered texture, or tiles image 6 if there is none.
     */
    private void drawBackground() {
        Renderer.setRgb(16777215);
        if (this.finished) {
            if (this.backgroundTexture != 0) {
                Renderer.drawImageRegion(this.backgroundTexture, 0.0f, -this.cameraY, GameMidlet.context.screenWidth, GameMidlet.context.screenHeight);
            }
            if (this.gameOverTexture != 0) {
                Renderer.drawImageRegion(this.gameOverTexture, 0.0f, (-this.cameraY) + GameMidlet.context.screenHeight, GameMidlet.context.screenWidth, GameMidlet.context.screenHeight);
                return;
            }
            return;
        }
        if (this.backgroundTexture == 0) {
            int y = 0;
            int height = GameMidlet.context.screenHeight;
            // Zero means not yet read, so each size is fetched once and reused.
            if (this.cachedWidth == 0) {
                this.cachedWidth = Screen.getImageWidth(6);
            }
            if (this.cachedHeight == 0) {
                this.cachedHeight = Screen.getImageHeight(6);
            }
            while (y < height) {
                Renderer.drawImageRegion(6, 0.0f, y, this.cachedWidth, this.cachedHeight);
                y += this.cachedHeight;
            }
        } else if (this.backgroundTexture != 0) {
            Renderer.drawImageRegion(this.backgroundTexture, 0.0f, 0.0f, GameMidlet.context.screenWidth, GameMidlet.context.screenHeight);
        }
    }

    /**
     * Ignored after death or once finished. Keys 37 and 39 subtract or add 65536 (1.0 in 16.16) to
     * the player's x velocity, and key 112 toggles the debug overlay; other keys do nothing.
     */
    public final void onKeyDown(int key) {
        if (this.finished || !this.player.isAlive()) {
            return;
        }
        switch (key) {
            case 37:
                Vec2 left = new Vec2(-65536, 0);
                scratchVector.set(this.player.velocity);
                scratchVector.add(left);
                this.player.setVelocity(scratchVector);
                break;
            case 39:
                Vec2 right = new Vec2(65536, 0);
                scratchVector.set(this.player.velocity);
                scratchVector.add(right);
                this.player.setVelocity(scratchVector);
                break;
            case 112:
                this.debugOverlayOn = !this.debugOverlayOn;
                break;
        }
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Routes a pointer event to one consumer. While paused it goes to the pause menu. During play
     * the top bar, level manager and launch steering try it in that order. Once finished it goes
     * to the game-over panel. Only event 64 taps below image 7's height launch the player.
     */
    public final void onPointer(int event, int x, int y) {
        if (this.paused) {
            int action = this.pauseMenu.handlePointer(event, x, y);
            switch (action) {
                case 114:
                    setPaused(false);
                    break;
            }
            return;
        }
        if (!this.finished && this.player.isAlive()) {
            int action = this.topBar.panel.handlePointer(event, x, y);
            switch (action) {
                case 1:
                    return;
                case 113:
                    setPaused(true);
                    return;
                default:
                    if (this.world.handlePointer(event, x, y)) {
                        return;
                    }
                    // After the tutorial, any such tap launches straight up with (0, 65536).
                    if (SaveData.getInstance().tutorialDone) {
                        if (event == 64 && y > Screen.getImageHeight(7)) {
                            this.player.launch(new Vec2(0, 65536));
                        }
                        break;
                    }
                    // Before the tutorial is done, the tap's x picks the launch direction. A
                    // central dead band launches straight; taps to the left or right get a
                    // sideways part proportional to their distance beyond the band, capped at
                    // 32768.
                    if (event == 64) {
                        // screen centre, steering range and central dead zone in 16.16 fixed point
                        int mid = (int) (((long) GameConstants.screenWidthAtLoad << 16) / 131072L);
                        int xup = (int) (((long) GameConstants.screenWidthAtLoad << 16) / 131072L);
                        int dead = (int) (((long) GameConstants.screenWidthAtLoad << 16) / 327680L);
                        // Example with screenWidthAtLoad 240 << 16: mid is 120 and dead 48 (in
                        // 16.16), so taps at x 97 to 143 launch straight and a tap exactly on 96
                        // or 144 does nothing. A tap at x 60 is 36 past the edge at 96, giving
                        // share 36 / 120 = 19660 and launch(-19660, 65536); taps at x 36 or less
                        // hit the cap.
                        if ((x << 16) > mid - dead / 2 && (x << 16) < mid + dead / 2) {
                            if (y > Screen.getImageHeight(7)) {
                                this.player.launch(new Vec2(0, 65536));
                            }
                            return;
                        }
                        if ((x << 16) < mid - dead / 2) {
                            int distance = mid - dead / 2 - (x << 16);
                            int share;
                            if (xup == 0) {
                                share = distance < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                            } else {
                                share = (int) (((long) distance << 16) / xup);
                            }
                            int sideways = MathUtil.min(share, 32768);
                            if (y > Screen.getImageHeight(7)) {
                                this.player.launch(new Vec2(-sideways, 65536));
                            }
                            break;
                        }
                        if ((x << 16) > mid + dead / 2) {
                            int distance = (x << 16) - mid - dead / 2;
                            int share;
                            if (xup == 0) {
                                share = distance < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                            } else {
                                share = (int) (((long) distance << 16) / xup);
                            }
                            int sideways = MathUtil.min(share, 32768);
                            if (y > Screen.getImageHeight(7)) {
                                this.player.launch(new Vec2(sideways, 65536));
                            }
                        }
                    }
                    break;
            }
        }
        // Actions 100 and 101 set pendingAction to 1 and 2, which update returns. Action 112 opens
        // the name dialog prefilled with the saved name, and its result arrives at onTextConfirm.
        // An inactive panel leaves action at -1, which matches no case.
        if (this.finished && this.gameOverPanel != null) {
            int action = -1;
            if (this.gameOverPanel.active) {
                action = this.gameOverPanel.panel.handlePointer(event, x, y);
            }
            switch (action) {
                case 100:
                    this.pendingAction = 1;
                    return;
                case 101:
                    this.pendingAction = 2;
                    return;
                case 112:
                    TextInputDialog.reset();
                    TextInputDialog.setTitle("Enter your name (max 10)");
                    TextInputDialog.limitLength();
                    TextInputDialog.resetConstraints();
                    TextInputDialog.setText(SaveData.getInstance().name);
                    TextInputDialog.setOkLabel("OK");
                    TextInputDialog.setCancelLabel("Cancel");
                    TextInputDialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the name dialog's result and acts only on action 96. Text of up to 10 characters is
     * stored lowercased in SaveData and saved. If this round placed a high score, that entry takes
     * the text as typed and the record is rewritten. The game-over texture is then redrawn so the
     * new name shows. Longer text changes nothing.
     */
    public final void onTextConfirm(int action) {
        switch (action) {
            case 96:
                String current = TextInputDialog.getText();
                if (current.length() <= 10) {
                    SaveData settings = SaveData.getInstance();
                    settings.name = current.toLowerCase();
                    settings.save();
                    HighScoreTable table = HighScoreTable.getInstance();
                    int index = this.editIndex;
                    String newName = TextInputDialog.getText();
                    // Only renames an entry if this run placed one.
                    if (index >= 0 && index < table.entries.size) {
                        ((ScoreEntry) table.entries.elements[index]).name = newName;
                        ByteBuffer scoreBuffer = new ByteBuffer();
                        scoreBuffer.position = 0;
                        scoreBuffer.limit = scoreBuffer.bytes.length;
                        for (int i = 0; i < 10; i++) {
                            ScoreEntry entry = (ScoreEntry) table.entries.elements[i];
                            String name = entry.name;
                            scoreBuffer.writeCompactInt(name.length());
                            for (int j = 0; j < name.length(); j++) {
                                scoreBuffer.writeCompactInt(name.charAt(j));
                            }
                            scoreBuffer.writeInt(entry.score);
                        }
                        scoreBuffer.limit = scoreBuffer.position;
                        scoreBuffer.position = 0;
                        Storage.save(GameConstants.highScoresRecord, scoreBuffer);
                        scoreBuffer.position = 0;
                        scoreBuffer.limit = scoreBuffer.bytes.length;
                    }
                    drawGameOverTexture();
                }
                break;
            default:
                break;
        }
    }

    /**
     * When enabled, update replaces the player's x velocity from the accelerometer on every live
     * step.
     */
    public final void setTiltSteering(boolean enabled) {
        this.tiltSteering = enabled;
    }
}
