package unnamed;

public final class GameScene extends GameScreen
{
    private int elapsed;
    private int tickTime;
    private long lastTime;
    private Ufo player;
    private Coin terrain;
    private Pulser sky;
    private Player background;
    private ContainerSprite panel;
    private StatusBar level;

    public GameScene()
    {
        super(2);
    }

    @Override
    public final void onCreate()
    {
        EngineUtil.tickApp();
        GameScreen.context.renderer.setFeature(3);
        GameScreen.context.renderer.setFeature(2);
        ResourceTable.setFileCode(2, 0);
        ResourceTable.setFileCode(3, 0);
        GameScreen.context.renderer.setQuality(9);
        if (Level.instance == null)
        {
            Level.instance = new Level();
        }
        Level.instance.ready = true;
    }

    @Override
    public final void onShow()
    {
        SaveData data = SaveData.getInstance();
        data.tutorialDone = false;
        data.save();
        ActorFactory.getInstance().init();
        TouchState.getInstance();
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
        this.background = new Player();
        this.background.restart(true);
        this.background.setPosition(new Vec2(3932160, 0));
        this.background.setVelocity(new Vec2(0, GameConstants.groundY));
        this.background.land();
        // Both scenes post a scene change the same way: 268435456 goes onto the stage's active
        // list and the target scene number onto its idle list, each appended at the end with
        // insertGap. The two appends belong together, so keep them paired and in this order.
        this.background.revive();
        this.background.activate();
        this.terrain = new Coin();
        this.terrain.init();
        this.terrain.setPosition(new Vec2(3932160, 5898240));
        this.player = new Ufo();
        this.player.reset();
        // The player's position is written in place from fixed-point fractions of the view size
        // (55705/65536 is about 0.85).
        FixedMath.unscalePoint((int) (55705L * GameConstants.viewWidth >> 16), (int) (6553L * FixedMath.viewHeight >> 16), this.player.position);
        this.sky = new Pulser();
        this.sky.init();
        this.sky.setPosition(new Vec2(17039360, 16384000));
        this.panel = new ContainerSprite();
        IconButton button1 = new IconButton(102);
        button1.setVisible(true);
        button1.setValues(134, 135);
        this.panel.applyLayout(button1, 15073, 19660);
        IconButton button2 = new IconButton(103);
        button2.setVisible(true);
        button2.setValues(136, 137);
        this.panel.applyLayout(button2, 19660, 29491);
        IconButton button3 = new IconButton(104);
        button3.setVisible(true);
        button3.setValues(138, 139);
        this.panel.applyLayout(button3, 58982, 55705);
        IconButton backBtn = new IconButton(121);
        backBtn.setVisible(true);
        backBtn.setValues(133, 133);
        this.panel.applyLayout(backBtn, 65536, 0);
        this.panel.setSize(GameScreen.context.originX, GameScreen.context.originY);
        this.lastTime = EngineUtil.elapsedMillis();
        this.level = new StatusBar();
        this.tickTime = 0;
        this.elapsed = 0;
    }

    @Override
    public final void onHide()
    {
        GameScreen.context.renderer.setFeature(9);
        // Teardown removes children, drops references and takes world objects out of the world.
        // Each step is null-guarded, so it is harmless if a start never completed.
        if (this.level != null)
        {
            this.level.panel.removeAllChildren();
            this.level.panel = null;
            this.level = null;
        }
        if (this.panel != null)
        {
            this.panel.removeAllChildren();
            this.panel = null;
        }
        if (this.background != null)
        {
            this.background.removeFromWorld();
            this.background = null;
        }
        if (this.player != null)
        {
            this.player.removeFromWorld();
            this.player = null;
        }
        if (this.sky != null)
        {
            this.sky.removeFromWorld();
            this.sky = null;
        }
        if (this.terrain != null)
        {
            this.terrain.removeFromWorld();
            this.terrain = null;
        }
    }

    @Override
    public final void onPointer(int action, int x, int y)
    {
        StatusBar sb = this.level;
        // Taps inside the StatusBar rectangle drive a horizontal swipe. startY is compared with x
        // here, so it serves as the bar's left edge. Any pointer event outside the bar ends the
        // drag and commits the pending scroll.
        if (x > sb.startY && x < sb.startY + sb.width && y > sb.baseY && y < sb.baseY + sb.height)
        {
            switch (action)
            {
            // Action 64 starts a drag. The first press also sets soundOn and clears hintPending in
            // the save data, which hides the hint text drawn in onPaint.
            case 64:
                sb.timer.x = x;
                sb.timer.y = y;
                sb.done = true;
                sb.tick = 0;
                if (!sb.soundOn)
                {
                    sb.soundOn = true;
                    SaveData sd = SaveData.getInstance();
                    sd.firstRun = false;
                    sd.save();
                }
                break;
            case 65:
                // speed is bounded to 0..4. A drag that would go right at 0 or left at 4 is
                // ignored.
                if (sb.speed == 0 && x - sb.timer.x > 0)
                {
                    break;
                }
                if (sb.speed == 4 && x - sb.timer.x < 0)
                {
                    break;
                }
                sb.scroll = x - sb.timer.x;
                sb.startY += sb.scroll;
                boolean levelChanged = false;
                // A swipe changes level when it covers more than 120 px, or more than 20 px if it
                // happens within tick < 16384000 (250 in 16.16). A right-to-left swipe raises
                // speed by one and a left-to-right swipe lowers it. The bar then snaps to -speed ×
                // screen width, and the new level is saved.
                if (sb.scroll < -120 || (sb.tick < 16384000 && sb.scroll < -20))
                {
                    levelChanged = true;
                    sb.speed++;
                }
                if (sb.scroll > 120 || (sb.tick < 16384000 && sb.scroll > 20))
                {
                    levelChanged = true;
                    sb.speed--;
                }
                sb.scroll = 0;
                sb.currentY = -sb.speed * GameMidlet.context.originX;
                sb.timer.x = 0;
                sb.timer.y = 0;
                sb.done = false;
                sb.tick = 0;
                if (levelChanged)
                {
                    SaveData sd = SaveData.getInstance();
                    sd.level = sb.speed;
                    sd.save();
                }
                break;
            // Action 67 only updates the live scroll offset, which is used for painting. Nothing
            // is committed here.
            case 67:
                if (sb.speed == 0 && x - sb.timer.x > 0)
                {
                    break;
                }
                if (sb.speed == 4 && x - sb.timer.x < 0)
                {
                    break;
                }
                sb.scroll = x - sb.timer.x;
                break;
            }
        }
        else
        {
            sb.startY += sb.scroll;
            sb.scroll = 0;
            sb.timer.x = 0;
            sb.timer.y = 0;
            sb.done = false;
            sb.tick = 0;
        }

        switch (this.panel.handleKey(action, x, y))
        {
        case 101:
            EngineUtil.markExiting();
            break;
        case 121:
            EngineUtil.markExiting();
            break;
        case 102:
            {
                Viewport ms = GameMidlet.context.stage;
                IntList post = ms.activeList;
                int index = post.insertGap(post.size, 1);
                post.data[index] = 268435456;
                post = ms.idleList;
                index = post.insertGap(post.size, 1);
                post.data[index] = 3;
                break;
            }
        case 103:
            {
                Viewport ms = GameMidlet.context.stage;
                IntList post = ms.activeList;
                int index = post.insertGap(post.size, 1);
                post.data[index] = 268435456;
                post = ms.idleList;
                index = post.insertGap(post.size, 1);
                post.data[index] = 5;
                break;
            }
        case 104:
            {
                Viewport ms = GameMidlet.context.stage;
                IntList post = ms.activeList;
                int index = post.insertGap(post.size, 1);
                post.data[index] = 268435456;
                post = ms.idleList;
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
        this.lastTime = now;
        this.elapsed += tickTimeDt;
        if (Level.instance == null)
        {
            Level.instance = new Level();
        }
        int tickSize = Level.instance.screenLimit;
        // This is a fixed-step loop. The world advances in whole steps of screenLimit until
        // tickTime catches up with elapsed, and any leftover carries to the next frame. A slow
        // frame can run several steps, and a fast one may run none. If screenLimit were zero or
        // negative, this loop would never end.
        while (tickTime + tickSize <= elapsed)
        {
            if (Level.instance == null)
            {
                Level.instance = new Level();
            }
            Level.instance.moveSprites();
            tickTime += tickSize;
            // If the stage has dropped below y = 0, it is put back at its start point and aimed at
            // the ground again, so the menu demo keeps looping.
            if (background.position.y < 0)
            {
                background.setPosition(new Vec2(3932160, 5898240));
                background.setVelocity(new Vec2(0, GameConstants.groundY));
            }
            ParticleManager pm = ParticleManager.getInstance();
            for (int i = 0; i < pm.particles.size; i++)
            {
                ((Particle) pm.particles.elements[i]).update(tickSize);
            }
            player.step(tickSize);
            background.step(tickSize);
            // Collisions are resolved only while the stage is alive.
            if (background.isAlive())
            {
                if (Level.instance == null)
                {
                    Level.instance = new Level();
                }
                Level.instance.resolveCollisions();
            }
        }
        StatusBar sb = this.level;
        // While no drag is active, startY eases towards currentY by at most 25 per tick, then
        // snaps once it is within 25. While a drag is active, tick counts how long the press has
        // lasted.
        if (!sb.done)
        {
            if (sb.startY != sb.currentY)
            {
                int dist = sb.startY - sb.currentY;
                if (dist > 25)
                {
                    sb.startY -= 25;
                    return;
                }
                else if (dist < -25)
                {
                    sb.startY += 25;
                    return;
                }
                else
                {
                    sb.startY = sb.currentY;
                    return;
                }
            }
        }
        else
        {
            sb.tick += tickTimeDt;
        }
    }

    @Override
    public final void onPaint()
    {
        Screen.setRenderMode(2);
        Renderer.setColor(0xFF000000);
        Renderer.clear();
        Renderer.setColor(0xFFFFFFFF);
        StatusBar sb = this.level;
        sb.panel.paint(sb.startY + sb.scroll, sb.baseY);
        if (!sb.soundOn)
        {
            Screen.setAlpha(255);
            Screen.drawText(3, ResourceTable.getString(11),
                (GameMidlet.context.originX - Screen.getTextWidth(3, ResourceTable.getString(11))) / 2,
                GameMidlet.context.originY - 5 * Screen.getFontHeight(3) / 4);
        }
        boolean lastTile = false;
        // The background tile 6 is repeated down the screen. The last tile is cut short so that
        // image 123, drawn 9 px up from the cut, ends flush with the bottom edge.
        for (int i = 0; i < GameMidlet.context.originY; i += Screen.getImageHeight(6))
        {
            if (i + Screen.getImageHeight(6) + Screen.getImageHeight(123) >= GameMidlet.context.originY)
            {
                lastTile = true;
            }
            int h = Screen.getImageHeight(6);
            if (lastTile)
            {
                h = GameMidlet.context.originY - i - Screen.getImageHeight(123);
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
        this.terrain.drawSprite();
        this.player.drawSprite();
        this.sky.drawSprite();
        this.background.drawSprite();
        // The button panel is drawn last in render mode 1, so it sits above everything else.
        Screen.setRenderMode(1);
        this.panel.paint(0, 0);
    }
}
