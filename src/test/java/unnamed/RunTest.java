package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A run (screen 3), played from the main menu as a player would: the level bar, Play, the arrow
 * keys, taps, the pause button and the game-over panel. Each test starts and ends on the menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RunTest {
    /**
     * Key codes passed to the canvas for the arrow keys.
     */
    private static final int LEFT = -3, RIGHT = -4;

    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Object game() {
        return field(Host.topScreen(), "game");
    }

    private static Player player() {
        return (Player) field(game(), "player");
    }

    private static void waitFor(Class<?> screen) {
        Host.waitFor(() -> screen.isInstance(Host.topScreen()) && Host.topScreen().active);
    }

    /** Presses the key and releases it once the game has read the press; a press it reads late is lost. */
    private static void key(int code) {
        Host.canvas().keyPressed(code);
        // keyCode returns to 0 once the game has taken the press, so the release cannot arrive
        // first.
        Host.waitFor(() -> InputDispatcher.getKeyCode() == 0);
        Host.canvas().keyReleased(code);
    }

    private static void waitForPanel() {
        Host.waitFor(() -> {
            GameOverPanel panel = (GameOverPanel) field(game(), "gameOverPanel");
            // Also waits for the end scroll, so the panel is in place before it is tapped.
            return panel != null && panel.active && field(game(), "endScrollPending").equals(false);
        });
    }

    /** Swipes the menu's level bar until it shows the level, then presses Play. */
    private static void play(int level) {
        Host.start();
        waitFor(MainMenuScreen.class);
        // No timeout: a level the bar never reaches keeps this loop swiping.
        while (SaveData.getInstance().level != level) {
            // Swipes from 200 to 50 while below the level and from 50 to 200 while above it.
            int from = SaveData.getInstance().level < level ? 200 : 50;
            Host.canvas().pointerPressed(from, 295);
            Host.sleep(50);
            Host.canvas().pointerReleased(250 - from, 295);
            Host.sleep(100);
        }
        Host.tap(80, 100); // 102: play
        waitFor(LevelScreen.class);
    }

    /**
     * Drifts right until the player has bounced above the line the camera follows; a run whose
     * first jump finds no platform is played again from the game-over panel.
     */
    private static Player bounceUp() {
        key(RIGHT);
        while (true) {
            Player player = player();
            // Progress above 0 means the camera has scrolled, so the player climbed past the
            // followed line.
            Host.waitFor(() -> Camera.getInstance().getProgress() > 0 || !player.isAlive());
            if (player.isAlive()) {
                return player;
            }
            waitForPanel();
            Host.tap(175, 283); // 100: play again
            // finished back to false means the run restarted.
            Host.waitFor(() -> field(game(), "finished").equals(false));
            key(RIGHT);
        }
    }

    /** The player falls below the camera: the run ends and the game-over panel slides in. */
    private static void fall(Player player) {
        // One unit below the view's bottom edge.
        player.setPosition(new Vec2(player.position.x, Camera.getInstance().getPosition() - 65536));
        waitForPanel();
        assertFalse(player.isAlive());
    }

    @Test
    public void aRunAtEachLevelClimbsAsThePlayerBouncesAndEndsOnThePanel() {
        // Indexed by level; levels 0 and 4 have no scene.
        int[] codes = {0, 1, 3, 2, 4};
        Class<?>[] scenes = {null, SpawnerScene.class, BlockSpawner.class, EnemySpawner.class, null};
        for (int level = 0; level < 5; level++) {
            play(level);
            assertEquals(codes[level], ResourceTable.getFileCode(2));
            Object scene = field(game(), "scene");
            assertEquals(scenes[level], scene == null ? null : scene.getClass());
            Player player = bounceUp();
            int score = ScoreTracker.getInstance().getScore();
            assertTrue(score > 0);
            // The score still rises after the climb starts.
            Host.waitFor(() -> ScoreTracker.getInstance().getScore() > score);
            fall(player);
            // After the fall the score is the highest height reached less 200.
            assertEquals(player.getMaxHeight() - 200, ScoreTracker.getInstance().getScore());
            Host.tap(48, 285); // 101: menu
        }
    }

    @Test
    public void bArrowKeysSteerAndATapShoots() {
        play(3);
        Player player = bounceUp();
        int x = player.position.x;
        key(RIGHT);
        // One press sets velocity.x to 2.0 in 16.16; five left presses reach -3.0.
        assertEquals(2 * 65536, player.velocity.x);
        assertNotEquals(x, player.position.x);
        for (int i = 0; i < 5; i++) {
            key(LEFT);
        }
        assertEquals(-3 * 65536, player.velocity.x);
        ObjectList shots = (ObjectList) field(player, "bullets");
        // The trail's puffs are culled right of x 240, so the shot is fired left of it.
        Host.waitFor(() -> player.position.x < 200 << 16);
        Host.canvas().pointerPressed(120, 250);
        Host.waitFor(() -> shots.size > 0 && ObjectRegistry.getInstance().bullets.size > 0);
        assertTrue(shots.elements[0] instanceof Shot);
        // On level 3 the shot leaves a trail of puffs behind it.
        assertEquals(((Shot) shots.elements[0]).spawner, ObjectRegistry.getInstance().bulletSpawners.elements[0]);
        assertTrue(ObjectRegistry.getInstance().bullets.elements[0] instanceof Bullet);
        Host.canvas().pointerReleased(120, 250);
        fall(player);
        Host.tap(48, 285);
    }

    @Test
    public void cPauseHoldsTheRunAndResumeReleasesIt() {
        play(4);
        Player player = bounceUp();
        Host.tap(210, 20); // 113: pause
        // The height climbed: the camera's scroll plus the player's height in the view.
        long height = Camera.getInstance().getProgress() * 65536L + player.position.y;
        Host.sleep(300);
        // Compared as long, since progress times 65536 overflows an int from 32768 units (2^31).
        assertEquals(height, Camera.getInstance().getProgress() * 65536L + player.position.y);
        Host.tap(140, 188); // 114: resume
        Host.sleep(300);
        assertNotEquals(height, Camera.getInstance().getProgress() * 65536L + player.position.y);
        // The app being paused (event 19) pauses the run too.
        Host.canvas().hideNotify();
        Host.canvas().showNotify();
        Host.sleep(200);
        // After the app resumes the run stays paused until the resume tap below.
        assertEquals(true, field(game(), "paused"));
        Host.tap(140, 188);
        fall(player);
        Host.tap(48, 285);
    }

    @Test
    public void dPlayAgainRestartsTheRun() {
        play(4);
        Object run = game();
        fall(bounceUp());
        Host.tap(175, 283); // 100: play again
        Host.sleep(200);
        // The same game object is reused, not a new one.
        assertTrue(run == game() && Host.topScreen() instanceof LevelScreen);
        assertEquals(false, field(run, "finished"));
        assertTrue(player().isAlive());
        fall(bounceUp());
        Host.tap(48, 285);
        waitFor(MainMenuScreen.class);
    }

    /** Friction stops an x velocity smaller than the actor's friction speed instead of flipping it. */
    @Test
    public void eFrictionBringsASlowDriftToRest() {
        Level level = new Level();
        PhysicsActor drifting = new PhysicsActor() {
            public void onContact(PhysicsActor other) {
            }
        };
        // 3276 is about 0.05 in 16.16, above the 1000 velocity, so friction stops it in either
        // direction.
        drifting.friction.set(3276, 0);
        level.sprites.add(drifting);
        for (int vx : new int[] {1000, -1000}) {
            drifting.velocity.set(vx, 0);
            level.moveSprites();
            assertEquals(0, drifting.velocity.x);
            int x = drifting.position.x;
            // A second step checks the stopped actor no longer moves.
            level.moveSprites();
            assertEquals(x, drifting.position.x);
        }
    }

    /**
     * A falling player hits with its body's bottom quarter; on a gate it is thrown up in three
     * steps that add up to the whole distance, six sixths of it.
     */
    @Test
    public void fAFallingPlayerHitsWithItsFeetAndAGateThrowsItTheGateDistance() {
        Host.start();
        synchronized (Host.midlet) {
            Player player = new Player();
            player.restart(false);
            Gate gate = new Gate();
            gate.init();
            gate.setPosition(new Vec2(100 << 16, 100 << 16));
            player.setPosition(new Vec2(100 << 16, 130 << 16));
            player.land();
            int[] box = new int[4];
            player.computeBounds(box);
            // + binds before >>, so the whole top edge is shifted to whole units before comparing.
            assertTrue(box[1] <= player.position.y + player.size.y / 2 >> 16);
            assertTrue(box[1] - box[3] >= player.position.y - player.size.y / 2 >> 16);
            player.onContact(gate);
            int start = gate.position.y + gate.size.y / 2 + player.size.y / 2;
            int step = (Integer) field(player, "throwSpeed");
            assertTrue(step != 0);
            // 1092 is one frame at 60 frames a second, 65536 / 60 in 16.16.
            player.step(1092);
            player.step(1092);
            assertEquals(start + 6 * step, player.position.y);
            gate.removeFromWorld();
            player.removeFromWorld();
        }
    }

    /** Once every match was used, a pick comes only from this call's matches, whatever earlier masks released. */
    @Test
    public void gAPickFitsTheMaskAfterEveryMatchWasUsed() {
        ItemPicker picker = new ItemPicker();
        // Two items, masks 1 and 2.
        picker.add(new TagSet(1, new int[0]));
        picker.add(new TagSet(2, new int[0]));
        for (int i = 0; i < 10; i++) {
            assertEquals(1, picker.pickItem(1).mask);
        }
        for (int i = 0; i < 10; i++) {
            assertEquals(2, picker.pickItem(2).mask);
        }
    }

    /** A shot's angle (the gun's, and the bullet's on level 2) comes from FixedPoint.atan2. */
    @Test
    public void hAShotUpAndRightIsAimedAt45Degrees() {
        // pi / 4 in 16.16 is about 51471; the atan2 result may be up to 50 off.
        assertEquals((int) (Math.PI / 4 * 65536), FixedPoint.atan2(3 << 16, 3 << 16), 50);
    }

    /** A shield's wave mover sways it under a pixel a frame beside its drift, however long it flies. */
    @Test
    public void iAShieldSwaysSmoothlyAsItFlies() {
        Actor shield = new Actor();
        shield.position.set(120 << 16, 100 << 16);
        WaveMover mover = new WaveMover(shield);
        // Outside the loop, so the checked frames never include the first.
        mover.update(1092); // the first frame sways from none
        for (int frame = 0; frame < 1000; frame++) { // about 17 s at 60 frames a second
            mover.update(1092);
            // The mover keeps its start, so the shield stands at the start plus this frame's change
            // of sway and the drift of 2 px a frame (131040).
            assertTrue(Math.abs(shield.position.x - (120 << 16) - 131040) < 65536);
        }
    }
}
