package unnamed;

public final class MainMenuScreen extends GameScreen
{
    private int elapsed;
    private int tickTime;
    private long lastTime;
    private Ufo ufo;
    private Coin coin;
    private Pulser pulser;
    private Player player;
    private AnchorLayout panel;
    private LevelBar levelBar;

    public MainMenuScreen()
    {
        super(2);
    }

    @Override
    public final void onCreate()
    {
        EngineUtil.keepLightOn();
        GameScreen.context.resources.release(3);
        GameScreen.context.resources.release(2);
        ResourceTable.setFileCode(2, 0);
        ResourceTable.setFileCode(3, 0);
        // Resource 9 is requested here and released at the start of onHide; the two must stay
        // paired.
        GameScreen.context.resources.request(9);
        if (Level.instance == null)
        {
            Level.instance = new Level();
        }
        Level.instance.demo = true;
    }

    @Override
    public final void onShow()
    {
        SaveData data = SaveData.getInstance();
        // Each showing of the menu clears tutorialDone and writes the save data straight away.
        data.tutorialDone = false;
        data.save();
        ActorFactory.getInstance().init();
        SoundState.getInstance();
        Camera.getInstance().setPosition(0);
        if (Level.instance == null)
        {
            Level.instance = new Level();
        }
        // Empty the sprite list from its end
        ObjectList spriteList = Level.instance.sprites;
        // The sprite list is cleared by nulling each slot from the end, so the entries no longer
        // hold references.
        while (spriteList.size > 0)
        {
            if (spriteList.size != 0)
            {
                spriteList.size--;
                spriteList.elements[spriteList.size] = null;
            }
        }
        this.player = new Player();
        this.player.restart(true);
        // Positions are 16.16 fixed point: 3932160 is 60 and 5898240 is 90.
        this.player.setPosition(new Vec2(3932160, 0));
        this.player.setVelocity(new Vec2(0, GameConstants.groundY));
        this.player.land();
        // Both scenes post a scene change the same way: 268435456 goes onto the screen stack's
        // commands and the target scene number onto its arguments, each appended at the end with
        // insertGap. The two appends belong together, so keep them paired and in this order.
        this.player.revive();
        this.player.enableGravity();
        this.coin = new Coin();
        this.coin.init();
        this.coin.setPosition(new Vec2(3932160, 5898240));
        this.ufo = new Ufo();
        this.ufo.reset();
        // The player's position is written in place from fixed-point fractions of the view size
        // (55705/65536 is about 0.85).
        FixedMath.unscalePoint((int) (55705L * GameConstants.viewWidth >> 16), (int) (6553L * FixedMath.viewHeight >> 16), this.ufo.position);
        this.pulser = new Pulser();
        this.pulser.init();
        this.pulser.setPosition(new Vec2(17039360, 16384000));
        this.panel = new AnchorLayout();
        IconButton playButton = new IconButton(102);
        playButton.setVisible(true);
        playButton.setImages(134, 135);
        this.panel.addAnchored(playButton, 15073, 19660);
        IconButton statsButton = new IconButton(103);
        statsButton.setVisible(true);
        statsButton.setImages(136, 137);
        this.panel.addAnchored(statsButton, 19660, 29491);
        IconButton optionsButton = new IconButton(104);
        optionsButton.setVisible(true);
        optionsButton.setImages(138, 139);
        this.panel.addAnchored(optionsButton, 58982, 55705);
        IconButton exitButton = new IconButton(121);
        exitButton.setVisible(true);
        exitButton.setImages(133, 133);
        this.panel.addAnchored(exitButton, 65536, 0);
        this.panel.setSize(GameScreen.context.screenWidth, GameScreen.context.screenHeight);
        // Taking the clock here makes the first onTick measure from this moment, so time before
        // the menu opened is never replayed as steps.
        this.lastTime = EngineUtil.elapsedMillis();
        this.levelBar = new LevelBar();
        // tickTime and elapsed restart together, so the step loop begins with no backlog.
        this.tickTime = 0;
        this.elapsed = 0;
    }

    @Override
    public final void onHide()
    {
        // After onHide, the panel, the bar and the actors are null. onPointer, onTick and onPaint
        // use them without checks, so none of those may run again before onShow.
        GameScreen.context.resources.release(9);
        // Teardown removes children, drops references and takes world objects out of the world.
        // Each step is null-guarded, so it is harmless if a start never completed.
        if (this.levelBar != null)
        {
            this.levelBar.panel.removeAllChildren();
            this.levelBar.panel = null;
            this.levelBar = null;
        }
        if (this.panel != null)
        {
            this.panel.removeAllChildren();
            this.panel = null;
        }
        if (this.player != null)
        {
            this.player.removeFromWorld();
            this.player = null;
        }
        if (this.ufo != null)
        {
            this.ufo.removeFromWorld();
            this.ufo = null;
        }
        if (this.pulser != null)
        {
            this.pulser.removeFromWorld();
            this.pulser = null;
        }
        if (this.coin != null)
        {
            this.coin.removeFromWorld();
            this.coin = null;
        }
    }

    @Override
    public final void onPointer(int action, int x, int y)
    {
        // The bounds comparisons are strict, so a point exactly on an edge of the bar counts as
        // outside.
        LevelBar bar = this.levelBar;
        // Taps inside the LevelBar rectangle drive a horizontal swipe. bar.x is compared with x
        // here, so it serves as the bar's left edge. Any pointer event outside the bar ends the
        // drag and commits the pending scroll.
        if (x > bar.x && x < bar.x + bar.width && y > bar.y && y < bar.y + bar.height)
        {
            switch (action)
            {
            // Action 64 starts a drag. The first press also sets swiped and clears firstRun in
            // the save data, which hides the hint text drawn in onPaint.
            case 64:
                bar.pressPoint.x = x;
                bar.pressPoint.y = y;
                bar.dragging = true;
                bar.pressTime = 0;
                if (!bar.swiped)
                {
                    bar.swiped = true;
                    SaveData settings = SaveData.getInstance();
                    settings.firstRun = false;
                    settings.save();
                }
                break;
            case 65:
                // level is bounded to 0..4. A drag that would go right at 0 or left at 4 is
                // ignored.
                if (bar.level == 0 && x - bar.pressPoint.x > 0)
                {
                    break;
                }
                if (bar.level == 4 && x - bar.pressPoint.x < 0)
                {
                    break;
                }
                bar.dragOffset = x - bar.pressPoint.x;
                // x keeps the dragged position and targetX gets the slot for the level, so onTick
                // slides the bar from where it was let go.
                bar.x += bar.dragOffset;
                // Together with the early breaks at 0 and 4, these steps keep level within 0..4
                // when it starts there. The two tests cannot both pass, since one needs a negative
                // offset and the other a positive one.
                boolean levelChanged = false;
                // A swipe changes level when it covers more than 120 px, or more than 20 px if it
                // happens within pressTime < 16384000 (250 in 16.16). A right-to-left swipe raises
                // level by one and a left-to-right swipe lowers it. The bar then snaps to -level ×
                // screen width, and the new level is saved.
                if (bar.dragOffset < -120 || (bar.pressTime < 16384000 && bar.dragOffset < -20))
                {
                    levelChanged = true;
                    bar.level++;
                }
                if (bar.dragOffset > 120 || (bar.pressTime < 16384000 && bar.dragOffset > 20))
                {
                    levelChanged = true;
                    bar.level--;
                }
                bar.dragOffset = 0;
                bar.targetX = -bar.level * GameMidlet.context.screenWidth;
                bar.pressPoint.x = 0;
                bar.pressPoint.y = 0;
                bar.dragging = false;
                bar.pressTime = 0;
                if (levelChanged)
                {
                    SaveData settings = SaveData.getInstance();
                    settings.level = bar.level;
                    settings.save();
                }
                break;
            // Action 67 only updates the live drag offset, which is used for painting. Nothing
            // is committed here.
            case 67:
                if (bar.level == 0 && x - bar.pressPoint.x > 0)
                {
                    break;
                }
                if (bar.level == 4 && x - bar.pressPoint.x < 0)
                {
                    break;
                }
                bar.dragOffset = x - bar.pressPoint.x;
                break;
            }
        }
        else
        {
            // An event outside the bar folds any live offset into x but leaves targetX alone, so
            // onTick eases the bar back to the current level. With no drag in progress the offset
            // is zero and nothing moves.
            bar.x += bar.dragOffset;
            bar.dragOffset = 0;
            bar.pressPoint.x = 0;
            bar.pressPoint.y = 0;
            bar.dragging = false;
            bar.pressTime = 0;
        }

        // The button panel sees every event, including ones that also fell inside the bar.
        switch (this.panel.handlePointer(action, x, y))
        {
        case 101:
            EngineUtil.markExiting();
            break;
        case 121:
            EngineUtil.markExiting();
            break;
        case 102:
            {
                // Play, stats and options (ids 102, 103 and 104) post targets 3, 5 and 4.
                ScreenStack screenStack = GameMidlet.context.screenStack;
                IntList post = screenStack.commands;
                int index = post.insertGap(post.size, 1);
                post.data[index] = 268435456;
                post = screenStack.arguments;
                index = post.insertGap(post.size, 1);
                post.data[index] = 3;
                break;
            }
        case 103:
            {
                ScreenStack screenStack = GameMidlet.context.screenStack;
                IntList post = screenStack.commands;
                int index = post.insertGap(post.size, 1);
                post.data[index] = 268435456;
                post = screenStack.arguments;
                index = post.insertGap(post.size, 1);
                post.data[index] = 5;
                break;
            }
        case 104:
            {
                ScreenStack screenStack = GameMidlet.context.screenStack;
                IntList post = screenStack.commands;
                int index = post.insertGap(post.size, 1);
                post.data[index] = 268435456;
                post = screenStack.arguments;
                index = post.insertGap(post.size, 1);
                post.data[index] = 4;
                break;
            }
        }
    }

    @Override
    public final void onTick()
    {
        this.panel.update();
        long now = EngineUtil.elapsedMillis();
        // dt is the wall-clock gap in milliseconds shifted into 16.16 fixed point. It is then
        // scaled by 65536 and divided by 65536000, which amounts to dividing by 1000. For example,
        // 20 ms gives 20<<16 = 1310720, and 1310720<<16 / 65536000 = 1310, which is about 0.02 in
        // 16.16.
        int dt = (int) (now - this.lastTime) << 16;
        // tickTimeDt is seconds in 16.16, and elapsed, tickTime and stepTime are compared in that
        // unit.
        int tickTimeDt;
        if (dt >= 0)
        {
            // Below 32768 (half a millisecond in 16.16), dt << 16 still fits in an int. Larger
            // magnitudes are widened to long before the shift so it does not overflow. The
            // negative branches mirror this for a clock that steps backwards.
            if (dt < 32768)
            {
                tickTimeDt = (dt << 16) / 65536000;
            }
            else
            {
                tickTimeDt = (int) (((long) dt << 16) / 65536000L);
            }
        }
        else if (dt > -32768)
        {
            tickTimeDt = (dt << 16) / 65536000;
        }
        else
        {
            tickTimeDt = (int) (((long) dt << 16) / 65536000L);
        }
        // lastTime advances every tick, so a long stall yields one large tickTimeDt, and the loop
        // below then runs many steps in a row to catch up.
        this.lastTime = now;
        this.elapsed += tickTimeDt;
        if (Level.instance == null)
        {
            Level.instance = new Level();
        }
        int tickSize = Level.instance.stepTime;
        // This is a fixed-step loop. The world advances in whole steps of stepTime until
        // tickTime catches up with elapsed, and any leftover carries to the next frame. A slow
        // frame can run several steps, and a fast one may run none. If stepTime were zero or
        // negative, this loop would never end.
        while (tickTime + tickSize <= elapsed)
        {
            if (Level.instance == null)
            {
                Level.instance = new Level();
            }
            Level.instance.moveSprites();
            tickTime += tickSize;
            // If the player has dropped below y = 0, it is put back at its start point and aimed at
            // the ground again, so the menu demo keeps looping.
            if (player.position.y < 0)
            {
                // The reset point (60, 90) in 16.16 differs from the first position (60, 0) set in
                // onShow.
                player.setPosition(new Vec2(3932160, 5898240));
                player.setVelocity(new Vec2(0, GameConstants.groundY));
            }
            ParticleManager manager = ParticleManager.getInstance();
            // Every element is cast to Particle, so anything added to this list, such as the mover
            // that LauncherAbility.init adds, must be one or this throws ClassCastException.
            for (int i = 0; i < manager.particles.size; i++)
            {
                ((Particle) manager.particles.elements[i]).update(tickSize);
            }
            player.step(tickSize);
            player.step(tickSize);
            // Collisions are resolved only while the player is alive.
            if (player.isAlive())
            {
                if (Level.instance == null)
                {
                    Level.instance = new Level();
                }
                Level.instance.resolveCollisions();
            }
        }
        // Easing runs once per onTick, not once per world step, so its speed follows the frame
        // rate. For example, a gap of 60 takes three ticks: 35, then 10, then a snap to targetX.
        LevelBar bar = this.levelBar;
        // While no drag is active, x eases towards targetX by at most 25 per tick, then
        // snaps once it is within 25. While a drag is active, pressTime counts how long the press has
        // lasted.
        if (!bar.dragging)
        {
            if (bar.x != bar.targetX)
            {
                int dist = bar.x - bar.targetX;
                if (dist > 25)
                {
                    bar.x -= 25;
                    return;
                }
                else if (dist < -25)
                {
                    bar.x += 25;
                    return;
                }
                else
                {
                    bar.x = bar.targetX;
                    return;
                }
            }
        }
        else
        {
            // pressTime is zeroed at press and at release, so it measures only the current drag.
            bar.pressTime += tickTimeDt;
        }
    }

    @Override
    public final void onPaint()
    {
        Screen.setRenderMode(2);
        Renderer.setColor(0xFF000000);
        Renderer.clear();
        Renderer.setColor(0xFFFFFFFF);
        LevelBar bar = this.levelBar;
        // Painting adds dragOffset, so the bar follows a live drag while x itself changes only at
        // release or when the pointer leaves the bar.
        bar.panel.paint(bar.x + bar.dragOffset, bar.y);
        if (!bar.swiped)
        {
            Screen.setAlpha(255);
            // The hint is centred horizontally and placed 5/4 of a font height above the bottom; a
            // 16 px font puts it 20 px up.
            Screen.drawText(3, ResourceTable.getString(11),
                (GameMidlet.context.screenWidth - Screen.getTextWidth(3, ResourceTable.getString(11))) / 2,
                GameMidlet.context.screenHeight - 5 * Screen.getFontHeight(3) / 4);
        }
        // Image 6 must have a positive height, or i never advances and the loop does not end.
        boolean lastTile = false;
        // The background tile 6 is repeated down the screen. The last tile is cut short so that
        // image 123, drawn 9 px up from the cut, ends flush with the bottom edge.
        for (int i = 0; i < GameMidlet.context.screenHeight; i += Screen.getImageHeight(6))
        {
            if (i + Screen.getImageHeight(6) + Screen.getImageHeight(123) >= GameMidlet.context.screenHeight)
            {
                lastTile = true;
            }
            int h = Screen.getImageHeight(6);
            if (lastTile)
            {
                // For example, take a 480 px screen, 100 px tiles and a 30 px image 123. The last
                // tile starts at 400 and is cut to 50, and image 123 covers 441 to 471. h stays
                // positive as long as image 123 is shorter than the screen.
                h = GameMidlet.context.screenHeight - i - Screen.getImageHeight(123);
                Renderer.drawImageRegion(6, 0, i, Screen.getImageWidth(6), h);
                Renderer.drawImageRegion(123, 0, i + h - 9, Screen.getImageWidth(123), Screen.getImageHeight(123));
                break;
            }
            Renderer.drawImageRegion(6, 0, i, Screen.getImageWidth(6), h);
        }
        Renderer.drawImage(150, FixedMath.designToScreen(30), FixedMath.designToScreen(20));
        Renderer.drawImage(151, FixedMath.designToScreen(140), FixedMath.designToScreen(140));
        Renderer.drawImage(152, FixedMath.designToScreen(15), FixedMath.designToScreen(170));
        Renderer.drawImage(153, FixedMath.designToScreen(80), FixedMath.designToScreen(210));
        Renderer.drawImage(154, FixedMath.designToScreen(100), FixedMath.designToScreen(270));
        Renderer.drawImage(124, FixedMath.designToScreen(10), FixedMath.designToScreen(40));
        // The scene objects are unregistered after drawing each frame.
        this.coin.drawSprite();
        this.ufo.drawSprite();
        this.pulser.drawSprite();
        this.player.drawSprite();
        // The button panel is drawn last in render mode 1, so it sits above everything else.
        Screen.setRenderMode(1);
        this.panel.paint(0, 0);
    }
}
