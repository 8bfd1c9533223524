/*
 * Static helpers shared across the engine: a start-time stopwatch, an exit flag, array copies
 * through System.arraycopy, one shared Random, and backlight calls passed to the registered
 * AppLifecycle. The app field must be set before keepLightOn or getLightRequest is called.
 */
package unnamed;

import java.util.Random;

public final class EngineUtil implements SceneHolder, ViewHolder {
    public static AppLifecycle app;
    public static boolean exiting;
    public static Random random;
    protected static long startTime;

    public static void markStart() {
        startTime = System.currentTimeMillis();
    }

    public static long elapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }

    public static void markExiting() {
        exiting = true;
    }

    public static void arraycopy(Object src, int srcPos, Object dest, int destPos, int length) {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    public static void copyInts(int[] src, int srcPos, int[] dest, int destPos, int length) {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    public static void copyBytes(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    public static int randomBelow(int bound) {
        // The unsigned shift clears the sign bit, so the remainder falls in 0 to bound-1. For
        // example, nextInt -7 becomes 2147483644, which gives 4 for bound 10. bound must be
        // positive.
        return (random.nextInt() >>> 1) % bound;
    }

    /** Does nothing: called where a diagnostic message would be written. */
    public static void trace() {
    }

    public static void keepLightOn() {
        app.keepLightOn();
    }

    public static int getLightRequest() {
        return app.getLightRequest();
    }

    /**
     * Syncs Screen resources before asking the VM to collect garbage.
     */
    public static void releaseMemory() {
        Screen.syncResources();
        System.gc();
    }

    static {
        random = new Random();
    }
}
