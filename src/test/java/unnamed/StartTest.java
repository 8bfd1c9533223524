/*
 * Starts the game once and checks the main menu it reaches: that it draws, that its demo steps in
 * fixed time steps, the backlight call, a swipe on the level bar, recovery from an error thrown
 * during a tick, pause and resume, and exit. All tests share the one running game, and MIDlet
 * state is read under the MIDlet's lock, the lock the game loop holds, so the loop is not
 * mid-tick. Name order puts the exit test last, because after it no MIDlet is left to test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.nokia.mid.ui.DeviceControl;
import com.samsung.util.LCDLight;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The tests run in name order, so that the exit button's test, which ends the MIDlet, comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @BeforeClass
    public static void startGame() {
        Host.start();
    }

    @Test
    public void startReachesTheMainMenuAndDrawsIt() {
        // Screen id 2 is the one the stack starts with.
        assertEquals(2, Host.topScreen().id);
        int[] rgb = new int[Host.WIDTH * Host.HEIGHT];
        Host.snapshot().getRGB(rgb, 0, Host.WIDTH, 0, 0, Host.WIDTH, Host.HEIGHT);
        int differing = 0;
        // Counts pixels unlike the top-left one; more than 1000 rules out a blank fill.
        for (int i = 1; i < rgb.length; i++) {
            if (rgb[i] != rgb[0]) {
                differing++;
            }
        }
        assertTrue("the menu is drawn", differing > 1000);
    }

    private static int pixel(int x, int y) {
        int[] rgb = new int[1];
        Host.snapshot().getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    /** The places of the menu's demo actors, folded into one number, read under the game's lock. */
    private static long demoState() {
        synchronized (Host.midlet) {
            long state = 0;
            ObjectList sprites = Level.instance.sprites;
            for (int i = 0; i < sprites.size; i++) {
                Vec2 p = ((Actor) sprites.elements[i]).position;
                state = state * 31 + p.x * 7L + p.y;
            }
            return state;
        }
    }

    private static void waitForTheDemoToMoveFrom(final long state) {
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return demoState() != state;
            }
        });
    }

    /** A slow frame of the menu demo runs several fixed steps, each advancing the world by one step's time. */
    @Test
    public void aSlowFrameAdvancesTheDemoByWholeSteps() throws Exception {
        final List<Integer> steps = new ArrayList<Integer>();
        Particle recorder = new Particle() {
            public void update(int dt) {
                steps.add(dt);
            }
        };
        synchronized (Host.midlet) {
            MainMenuScreen menu = (MainMenuScreen) Host.topScreen();
            Field lastTime = MainMenuScreen.class.getDeclaredField("lastTime");
            lastTime.setAccessible(true);
            // Pulling `lastTime` back by 100 makes the next `onTick` see a gap 100 longer than the
            // real one, which it must cover in several whole steps.
            lastTime.setLong(menu, lastTime.getLong(menu) - 100);
            // The recorder is added, ticked once and removed inside the lock, so only this tick's
            // steps reach it, not steps from the loop's own ticks.
            ParticleManager.getInstance().particles.add(recorder);
            menu.onTick();
            recorder.remove();
        }
        assertTrue(steps.toString(), steps.size() >= 5);
        for (int dt : steps) {
            assertEquals(Level.instance.stepTime, dt);
        }
    }

    @Test
    public void backlightIsKeptOnThroughTheNokiaCallFoundOnTheClassPath() {
        // The menu asks for the light once it is shown.
        assertEquals("the menu requested the light", 1, Host.midlet.getLightRequest());
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                // The light call is waited for, since the assertion alone could read the count
                // before the call lands.
                return DeviceControl.lightsCalls > 0;
            }
        });
        assertEquals(0, DeviceControl.lastLightsNum);
        assertEquals(100, DeviceControl.lastLightsLevel);
        assertEquals("Samsung's call is not used once Nokia's class is found", 0, LCDLight.onCalls);
    }

    /** A swipe on the level bar picks level 1, and its card shows where the bar was pressed. */
    @Test
    public void clicksSwipeTheLevelBarToTheNextLevelCard() {
        // The bar lies 30 px above the bottom; pressing at x 220 and letting go at x 40 is a 180
        // px swipe to the left.
        final int x = 200, y = Host.HEIGHT - 30;
        Host.canvas().pointerPressed(220, y);
        Host.sleep(100);
        // The pixel is read after the press and before the release, so its change shows that the
        // card redrew.
        final int before = pixel(x, y);
        Host.canvas().pointerReleased(40, y);
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return pixel(x, y) != before;
            }
        });
        assertEquals(1, SaveData.getInstance().level);
    }

    /** An actor that runs out of memory when moved fails the menu's tick; the loop reports it and retries. */
    @Test
    public void errorInATickIsReportedAsEvent29AndTheMenuStartsAgain() {
        final PhysicsActor failing = new PhysicsActor() {
            public void onContact(PhysicsActor other) {
            }

            // OutOfMemoryError is an Error, not an Exception, and it is thrown on every move, so
            // this checks that the loop still catches it.
            public void setPosition(Vec2 value) {
                throw new OutOfMemoryError("no room to move");
            }
        };
        synchronized (Host.midlet) {
            Level.instance.sprites.add(failing);
        }
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                synchronized (Host.midlet) {
                    // Waits for error code 1 to be set and for a menu to be active again after the
                    // failed tick.
                    return InputDispatcher.getErrorCode() == 1 && Host.topScreen() != null && Host.topScreen().active;
                }
            }
        });
        assertEquals("no room to move", InputDispatcher.getMessage());
        assertEquals(2, Host.topScreen().id);
        // None of the new sprites is the failing actor, so the menu rebuilt its demo instead of
        // keeping the old world.
        for (int i = 0; i < Level.instance.sprites.size; i++) {
            assertNotSame("the menu started again with a new demo", failing, Level.instance.sprites.elements[i]);
        }
        // The demo moving again shows the restarted menu is ticking.
        waitForTheDemoToMoveFrom(demoState());
    }

    @Test
    public void pauseStopsTheLoopAndResumeRunsItAgain() {
        // Reading the state 200 ms after the pause lets a tick already under way finish first.
        Host.canvas().hideNotify();
        Host.sleep(200);
        long paused = demoState();
        Host.sleep(300);
        assertEquals("nothing moves while paused", paused, demoState());
        Host.canvas().showNotify();
        waitForTheDemoToMoveFrom(paused);
    }

    @Test
    public void theExitButtonEndsTheMidlet() {
        // Taps 16 px in from the top-right corner.
        Host.tap(Host.WIDTH - 16, 16);
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return MIDletBridge.getMIDletContext(Host.midlet) == null;
            }
        });
        assertTrue(EngineUtil.exiting);
    }
}
