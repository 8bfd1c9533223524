package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;
import javax.microedition.sensor.SensorManager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The options screen (4) and the calibration screen (6), pressed as a player would. The toggle test
 * ends on the main menu, where the calibration tests start; the pause test ends there too, the offset
 * test in a run.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsTest {

    /** Taps the point and waits until a screen of the given class is on top and entered. */
    private static void tapTo(int x, int y, final Class<?> screen) {
        Host.tap(x, y);
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return screen.isInstance(Host.topScreen()) && Host.topScreen().active;
            }
        });
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Reads the settings record again, as the next start does. */
    private static SaveData readAtNextStart() throws Exception {
        // Clearing the private singleton makes the next getInstance read the stored record again.
        Field f = SaveData.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        return SaveData.getInstance();
    }

    @Test
    public void optionToggleIsSavedAndReadBackWithItsArt() throws Exception {
        Host.start();
        tapTo(175, 260, OptionsScreen.class);
        Host.tap(130, 130); // 106: music on
        Host.tap(150, 183); // 116: invert tilt on
        // Gives the taps' saves time to reach the record before it is read.
        Host.sleep(200);
        SaveData read = readAtNextStart();
        assertTrue(read.soundOn);
        assertTrue(read.invertControls);
        // Reopened from the record, both rows show the same art for "on".
        tapTo(190, 290, MainMenuScreen.class);
        tapTo(175, 260, OptionsScreen.class);
        Host.sleep(200);
        Image shot = Host.snapshot();
        int[] music = new int[2], invert = new int[2];
        // Each row is sampled at two points of its art, into indices 0 and 1; scan length 1 puts
        // one pixel in each.
        shot.getRGB(music, 0, 1, 100, 128, 1, 1);
        shot.getRGB(invert, 0, 1, 127, 181, 1, 1);
        shot.getRGB(music, 1, 1, 123, 128, 1, 1);
        shot.getRGB(invert, 1, 1, 149, 181, 1, 1);
        assertEquals(music[0], invert[0]);
        assertEquals(music[1], invert[1]);
        // The two points differ, so a row drawn blank or in one colour cannot pass.
        assertNotEquals(music[0], music[1]);
        Host.tap(115, 183); // 115: invert tilt off
        // Set directly, so the next tap must clear a nonzero offset.
        SaveData.getInstance().tiltOffset = 5;
        Host.tap(60, 235); // 117: calibration off, which also clears the offset
        Host.sleep(200);
        read = readAtNextStart();
        assertTrue(!read.invertControls && !read.useTiltOffset);
        assertEquals(0, read.tiltOffset);
        tapTo(190, 290, MainMenuScreen.class);
    }

    @Test
    public void pausedOrSlowCalibrationStepsOnlyItsOwnTime() throws Exception {
        Host.start();
        tapTo(175, 260, OptionsScreen.class);
        tapTo(120, 235, CalibrationScreen.class); // 118: calibration on
        GameScreen calibration = Host.topScreen();
        Host.canvas().hideNotify();
        Host.sleep(2000);
        Host.canvas().showNotify();
        // simTime, checked below, must stay under 65536, 1.0 in 16.16.
        Host.sleep(300);
        // Only the time since the resume is stepped, not the 2 s the app was paused.
        assertTrue(((Integer) field(calibration, "simTime")).intValue() < 65536);
        // A slow frame runs several steps, each advancing the actors by one step's time.
        final List<Integer> steps = new ArrayList<Integer>();
        Actor recorder = new Actor() {
            public void step(int dt) {
                steps.add(dt);
            }
        };
        synchronized (Host.midlet) {
            Field lastTime = CalibrationScreen.class.getDeclaredField("lastTime");
            lastTime.setAccessible(true);
            // Moving lastTime back 100 ms makes the next tick see a slow frame.
            lastTime.setLong(calibration, lastTime.getLong(calibration) - 100);
            ObjectList actors = (ObjectList) field(calibration, "actors");
            actors.add(recorder);
            calibration.onTick();
            // Taken out again so the recorder does not stay among the screen's actors.
            actors.removeElement(recorder);
        }
        assertTrue(steps.toString(), steps.size() >= 5);
        for (int dt : steps) {
            assertEquals(Level.instance.stepTime, dt);
        }
        tapTo(178, 290, OptionsScreen.class); // 119: back
        tapTo(190, 290, MainMenuScreen.class);
    }

    @Test
    public void savedCalibrationOffsetIsTheOneARunApplies() throws Exception {
        Host.start();
        SensorManager.setReading(3.0, 0, 9.0);
        tapTo(175, 260, OptionsScreen.class);
        tapTo(120, 235, CalibrationScreen.class); // 118: calibration on
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                // Waits until the sensor reading has reached the input before saving.
                return InputDispatcher.getAccelerometerX() != 0;
            }
        });
        Host.sleep(300);
        Host.tap(75, 290); // 120: save
        // Shifted to 16.16, the form tiltOffset is stored in.
        int offset = InputDispatcher.getAccelerometerX() << 16;
        SaveData saved = readAtNextStart();
        assertTrue(saved.useTiltOffset);
        assertEquals(offset, saved.tiltOffset);
        tapTo(178, 290, OptionsScreen.class); // 119: back
        tapTo(190, 290, MainMenuScreen.class);
        tapTo(80, 100, LevelScreen.class);
        // Held at the calibrated tilt, the run steers straight; level, it steers by the offset.
        Player player = (Player) field(field(Host.topScreen(), "game"), "player");
        Host.sleep(500);
        assertEquals(0, player.velocity.x);
        // A flat reading, with gravity straight along z.
        SensorManager.setReading(0, 0, SensorManager.G);
        Host.sleep(500);
        assertNotEquals(0, player.velocity.x);
    }
}
