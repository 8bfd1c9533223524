/*
 * Plays one run before any test, records its score and how many runs were started, then checks in
 * name order the high-score name box, the stats tabs, an unlock earned by a forced score, and the
 * saved tables read back by a fresh init. The tests share the static `firstScore` and `runs` and
 * each starts on the screen the previous one left, so they cannot run alone or in another order.
 * Buttons are found by walking the widget tree and adding up offsets, then tapped at their centre
 * through the canvas, just as a finger would.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * High scores and the name box, the stats screen, an unlock, and the saved tables read again at the
 * next start. One run is played before the tests (play, climb, fall below the camera); the tests
 * follow on from each other.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoresTest {
    /**
     * `firstScore` is the score of the first run that climbed; `runs` counts every start of a
     * level, retries included, so `d` can compare it with the saved games-played count.
     */
    static int firstScore, runs;

    static Object field(Object owner, String name) throws Exception {
        // The loop has no end test: it climbs the superclasses until the field is found, and
        // rethrows NoSuchFieldException only from the topmost class, so private fields declared in
        // a parent class can be read too.
        for (Class<?> c = owner.getClass();; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** The screen point in the middle of the button with the given action (children sit in their parent's space). */
    static int[] button(Container c, int action, int x, int y) {
        // On a match the centre is the origin passed in plus the button's own offset plus half its
        // size, e.g. origin x 10, bounds[0] 20 and width 40 give 10 + 20 + 20 = 50.
        if (c instanceof Button && ((Button) c).actionCode == action) {
            return new int[] {x + c.bounds[0] + c.bounds[2] / 2, y + c.bounds[1] + c.bounds[3] / 2};
        }
        // Only m[0] (added to x) and m[2] (added to y) are used; a container without margins
        // shifts its children by nothing.
        int[] m = c instanceof Widget && ((Widget) c).margins != null ? ((Widget) c).margins : new int[4];
        // The search is depth first and the first match in tree order wins; a null child slot ends
        // the scan of that container, so later children are not searched.
        for (int i = 0; i < c.getChildCount() && c.getChild(i) != null; i++) {
            int[] at = button(c.getChild(i), action, x + c.bounds[0] + m[0], y + c.bounds[1] + m[2]);
            if (at != null) {
                return at;
            }
        }
        // With no button of that action the result is null, and `press` then fails with a
        // NullPointerException.
        return null;
    }

    /** Taps the button with the given action, as a player's finger would. */
    static void press(Object owner, String panel, int action) throws Exception {
        Container root = (Container) field(owner, panel);
        // Starting from minus the root's own offset cancels it inside `button`, so the root is
        // taken to sit at the screen's origin and only its margins shift its children.
        int[] at = button(root, action, -root.bounds[0], -root.bounds[1]);
        Host.tap(at[0], at[1]);
    }

    /** Every text and icon in the widget tree, in tree order. */
    static List<Object> contents(Container c, List<Object> out) throws Exception {
        // Text buttons give their text and icon buttons their image number as an Integer; in tree
        // order a label comes just before its value, which `b` relies on when it reads the item at
        // index + 1.
        if (c instanceof TextButton) {
            out.add(field(c, "text"));
        } else if (c instanceof IconButton) {
            out.add(Integer.valueOf(((IconButton) c).image));
        }
        for (int i = 0; i < c.getChildCount() && c.getChild(i) != null; i++) {
            contents(c.getChild(i), out);
        }
        return out;
    }

    static GameScreen waitTop(final Class<?> screen) {
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return screen.isInstance(Host.topScreen()) && Host.topScreen().active;
            }
        });
        Host.sleep(300);
        return Host.topScreen();
    }

    static GameSession game() throws Exception {
        return (GameSession) field(Host.topScreen(), "game");
    }

    static GameOverPanel gameOverPanel() throws Exception {
        return (GameOverPanel) field(game(), "gameOverPanel");
    }

    /**
     * From the main menu: plays, then lets the player drop below the camera. Without the unlock,
     * waits for the player to climb first; a player stuck low (no score) is played again.
     */
    static int playAndFall(boolean reachHundredThousand) throws Exception {
        // The assertion fails on the sixth pass, once five runs have ended without any score.
        for (int tries = 0;; tries++) {
            assertTrue("the player climbs in one of five runs", tries < 5);
            press(waitTop(MainMenuScreen.class), "panel", 102);
            waitTop(LevelScreen.class);
            // Counted on every start, retries too, since each start is a game played.
            runs++;
            if (reachHundredThousand) {
                // Setting the score as soon as the level screen is up gives a run worth the unlock
                // checked in `c`.
                ScoreTracker.getInstance().setScore(100000);
            }
            // Polls for up to about five seconds (100 × 50 ms) for the score to leave zero.
            for (int i = 0; i < 100 && ScoreTracker.getInstance().getScore() == 0; i++) {
                Host.sleep(50);
            }
            int score = ScoreTracker.getInstance().getScore();
            Player player = (Player) field(game(), "player");
            if (player != null) { // else the player has already fallen
                // 65536 is one unit in the 16.16 fixed-point positions, so the player is set just
                // below the camera and the run ends.
                player.setPosition(new Vec2(player.position.x, Camera.getInstance().getPosition() - 65536));
            }
            Host.waitFor(new Host.Condition() {
                public boolean holds() {
                    try {
                        return gameOverPanel() != null && gameOverPanel().active;
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            // The score is read before the fall; a zero score goes back to the menu through action
            // 101 and plays again.
            if (score > 0) {
                return score;
            }
            press(gameOverPanel(), "panel", 101);
        }
    }

    /** Taps the game-over name box, types the name into the TextBox and presses its command. */
    static void nameBox(String name, int commandType) throws Exception {
        press(gameOverPanel(), "panel", 112);
        TextBox text = (TextBox) Display.getDisplay(Host.midlet).getCurrent();
        text.setString(name);
        // The command list and listener are not public on Displayable, so they are reached by
        // reflection and made accessible.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        // Every command of the requested type is fired through the box's own listener, in the
        // order the list holds them.
        for (Object c : (Vector<?>) commands.invoke(text)) {
            if (((Command) c).getCommandType() == commandType) {
                ((CommandListener) listener.invoke(text)).commandAction((Command) c, text);
            }
        }
        Host.sleep(300);
    }

    @BeforeClass
    public static void playOneRun() throws Exception {
        Host.start();
        firstScore = playAndFall(false);
    }

    @Test
    public void a_placingScoreTakesTheNameTypedInTheNameBox() throws Exception {
        // `editIndex` is the table row the game opened for naming, so this test needs the first
        // run to have placed.
        int row = ((Integer) field(game(), "editIndex")).intValue();
        ScoreEntry entry = (ScoreEntry) HighScoreTable.getInstance().entries.elements[row];
        assertEquals(firstScore, entry.score);
        nameBox("Ann", Command.OK);
        assertEquals("Ann", entry.name);
        // The name kept in the save data is the typed one in lower case.
        assertEquals("ann", SaveData.getInstance().name);
        nameBox("Bob", Command.CANCEL);
        // Cancel leaves the row's name unchanged, and the display still goes back to the game
        // canvas.
        assertEquals("Ann", entry.name);
        assertSame(Host.canvas(), Display.getDisplay(Host.midlet).getCurrent());
    }

    @Test
    public void b_statsTabsListTheRun() throws Exception {
        press(gameOverPanel(), "panel", 101);
        press(waitTop(MainMenuScreen.class), "panel", 103);
        GameScreen stats = waitTop(StatsScreen.class);
        List<Object> scores = contents((Container) field(stats, "contentPanel"), new ArrayList<Object>());
        // The score is the item just after its "1. Ann" label in tree order.
        assertEquals(firstScore + "", scores.get(scores.indexOf("1. Ann") + 1));
        press(stats, "contentPanel", 110);
        List<Object> counts = contents((Container) field(stats, "contentPanel"), new ArrayList<Object>());
        // Action 110 switches the content panel to another tab; the run count and best score each
        // follow their label string in tree order.
        assertEquals(runs + "", counts.get(counts.indexOf(ResourceTable.getString(56)) + 1));
        assertEquals(firstScore + "", counts.get(counts.indexOf(ResourceTable.getString(58)) + 1));
        press(stats, "backgroundPanel", 101);
    }

    @Test
    public void c_unlockIsToastedSavedAndListed() throws Exception {
        playAndFall(true);
        TitleBanner toast = (TitleBanner) field(game(), "banner");
        assertTrue(contents(toast.panel, new ArrayList<Object>()).contains(ResourceTable.getString(54)));
        ByteBuffer saved = new ByteBuffer();
        // `load` fills the buffer and returns whether the record was found.
        assertTrue(Storage.load(GameConstants.unlocksRecord, saved));
        assertEquals(1, saved.bytes[19]);
        press(gameOverPanel(), "panel", 101);
        press(waitTop(MainMenuScreen.class), "panel", 103);
        GameScreen stats = waitTop(StatsScreen.class);
        press(stats, "contentPanel", 111);
        List<Object> unlocks = contents((Container) field(stats, "contentPanel"), new ArrayList<Object>());
        assertTrue(unlocks.contains(Integer.valueOf(190)));
        press(stats, "backgroundPanel", 101);
    }

    @Test
    public void d_savedTablesAreReadBackAtTheNextStart() throws Exception {
        // Clearing each singleton's static `instance` makes the tables checked below come from the
        // fresh init, not from the objects the earlier tests filled.
        for (Class<?> c : new Class<?>[] {HighScoreTable.class, GameStats.class, PlayerStats.class, SaveData.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Init sets a new context; the running one is put back on both classes in `finally`, even
        // if init throws, so the game still running stays on its own context.
        GameContext running = GameMidlet.context;
        try {
            new GameMidlet().init();
        } finally {
            GameMidlet.context = GameScreen.context = running;
        }
        List<String> names = new ArrayList<String>();
        // The first ten rows as "name score", the whole list doubling as the assertion's message.
        for (int i = 0; i < 10; i++) {
            ScoreEntry entry = (ScoreEntry) HighScoreTable.getInstance().entries.elements[i];
            names.add(entry.name + " " + entry.score);
        }
        assertTrue(names.toString(), names.contains("Ann " + firstScore));
        assertEquals(runs, GameStats.getInstance().gamesPlayed);
        assertTrue(PlayerStats.getInstance().highFlyerUnlocked);
        assertEquals("ann", SaveData.getInstance().name);
    }
}
