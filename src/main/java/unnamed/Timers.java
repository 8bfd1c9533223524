package unnamed;

public final class Timers {
    // use refreshReady() to update both counts
    private static int readyCount; // active loops whose countdown is at least 2
    private static int activeCount; // enabled loops with a positive countdown

    private static boolean dirty = true; // loops dirty flag

    // timing variables
    private static int[] loops = new int[11];
    private static int[] countdowns = new int[11];
    private static long[] timestamps = new long[11];
    private static boolean[] disabled = new boolean[11];

    // refresh and return the number of ready loops
    // sorts active loops by their timestamp (earliest first) using insertion sort
    public static int refreshReady() {
        if (dirty) {
            activeCount = 0;
            readyCount = 0;

            for (int i = 0; i < 11; i++) {
                // Disabled loops and loops at zero or below are left out of both counts.
                if (disabled[i] || (countdowns[i] <= 0)) {
                    continue;
                }

                loops[activeCount++] = i;

                if (countdowns[i] >= 2) {
                    readyCount++;
                }
            }

            // Insertion sort is stable, so loops with equal timestamps keep their index order.
            for (int i = 1; i < activeCount; i++) {
                int j = i;
                int num = loops[i];

                for (; (j > 0) && (timestamps[loops[j - 1]] > timestamps[num]); j--) {
                    loops[j] = loops[j - 1];
                }

                loops[j] = num;
            }

            // The result is cached until dirty is set again.
            dirty = false;
        }
        return readyCount;
    }
}
