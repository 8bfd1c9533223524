/*
 * Sets an accelerometer reading before the game starts, plays, and checks that the player's x
 * velocity follows the tilt: a positive x reading drives it left, and flipping the reading's sign
 * drives it right.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.sensor.SensorManager;

import org.junit.Test;

/** With an accelerometer (the sensor stand-in given a reading), a run steers by tilt. */
public class TiltTest {
    @Test
    public void tiltSteersTheRun() throws Exception {
        SensorManager.setReading(3.0, 0, 9.0);
        Host.start();
        Host.tap(80, 100); // 102: play
        Host.waitFor(() -> Host.topScreen() instanceof LevelScreen && Host.topScreen().active);
        Field game = LevelScreen.class.getDeclaredField("game");
        game.setAccessible(true);
        Field player = GameSession.class.getDeclaredField("player");
        player.setAccessible(true);
        Player stage = (Player) player.get(game.get(Host.topScreen()));
        // The player is read once, so both waits watch the same run's player.
        Host.waitFor(() -> stage.velocity.x < 0);
        int x = stage.position.x;
        SensorManager.setReading(-3.0, 0, 9.0);
        Host.waitFor(() -> stage.velocity.x > 0);
        assertTrue(stage.position.x != x);
    }
}
