package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Camera on the 240x320 host: the world is 320 units wide, so a world unit is 0.75 px,
 * world y grows upward and the view's bottom edge (the camera's position) is screen y 320.
 */
public class CameraTest {
    private static final int ONE = 65536;

    @BeforeClass
    public static void startGame() {
        Host.start();
    }

    @Test
    public void worldPointsMapToScreenAndBackAboveTheViewsBottomEdge() {
        Camera camera = Camera.getInstance();
        synchronized (Host.midlet) {
            camera.setPosition(1000 * ONE);
            Vec2 screen = new Vec2();
            // World x 160 is 120 px at 0.75 px a unit; world y 1200 is 200 units above the bottom
            // at 1000, so 150 px, and screen y is 320 - 150 = 170.
            camera.toScreen(new Vec2(160 * ONE, 1200 * ONE), screen);
            assertEquals(120 * ONE, screen.x);
            assertEquals(170 * ONE, screen.y);

            Vec2 world = camera.toWorld(new Vec2(120 * ONE, 170 * ONE));
            assertEquals(160 * ONE, world.x);
            assertEquals(1200 * ONE, world.y);

            IntPoint pixel = new IntPoint();
            // The int overload works in whole units and pixels, not 16.16.
            camera.toScreen(160, 1200, pixel);
            assertEquals(120, pixel.x);
            assertEquals(170, pixel.y);
            // Put back to 0 so the next test starts from the same view.
            camera.setPosition(0);
        }
    }

    @Test
    public void followAndScrollKeepThePlayerInViewAndCountTheHeightClimbed() {
        Camera camera = Camera.getInstance();
        synchronized (Host.midlet) {
            // follow: the followed y sits cameraFollowY (230 units, 172.5 px) above the bottom edge
            camera.follow(5000 * ONE);
            Vec2 screen = new Vec2();
            camera.toScreen(new Vec2(0, 5000 * ONE), screen);
            // The bottom goes to 5000 - 230 = 4770, so 5000 sits 230 units (172.5 px) up: 320 -
            // 172.5 = 147.5.
            assertEquals((int) (147.5 * ONE), screen.y);
            camera.setPosition(0);

            // scrollBy: the view stays, every sprite moves down under it, and the height is counted
            ObjectList sprites = Level.instance.sprites;
            assertTrue(sprites.size > 0);
            int[] before = new int[sprites.size];
            for (int i = 0; i < sprites.size; i++) {
                before[i] = ((PhysicsActor) sprites.elements[i]).position.y;
            }
            camera.reset();
            camera.scrollBy(100 * ONE);
            // Two half units add up to one, so fractional scrolls still count toward progress.
            camera.scrollBy(ONE / 2);
            camera.scrollBy(ONE / 2);
            assertEquals(0, camera.getPosition());
            for (int i = 0; i < sprites.size; i++) {
                assertEquals(before[i] - 101 * ONE, ((PhysicsActor) sprites.elements[i]).position.y);
            }
            assertEquals("whole world units", 101, camera.getProgress());
            // 101 units at 0.75 px are 75.75 px, counted as 75 whole pixels.
            assertEquals("whole pixels", 75, camera.getScrolledPixels());
            camera.reset();
            assertEquals(0, camera.getProgress());
        }
    }
}
