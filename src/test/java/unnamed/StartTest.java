package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
    @BeforeClass
    public static void startGame() {
        Host.start();
    }

    @Test
    public void startReachesTheMainMenuAndDrawsIt() {
        assertEquals(2, Host.topScreen().index);
        int[] rgb = new int[Host.WIDTH * Host.HEIGHT];
        Host.snapshot().getRGB(rgb, 0, Host.WIDTH, 0, 0, Host.WIDTH, Host.HEIGHT);
        int differing = 0;
        for (int i = 1; i < rgb.length; i++) {
            if (rgb[i] != rgb[0]) {
                differing++;
            }
        }
        assertTrue("the menu is drawn", differing > 1000);
    }
}
