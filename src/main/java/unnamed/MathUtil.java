/*
 * Static integer helpers with no state; the bit-index search and the Newton square root hold the
 * non-obvious logic.
 */
package unnamed;

public final class MathUtil {

    public static final int abs(int i) {
        if (i < 0) {
            return -i;
        }
        return i;
    }

    /**
     * Gives a result in [0, r) for positive r, where % alone keeps the sign of i: floorMod(-7, 3)
     * has -7 % 3 = -1, plus 3 gives 2.
     */
    public static final int floorMod(int i, int r) {
        int i0 = i % r;
        if (i0 < 0) {
            return i0 + r;
        }
        return i0;
    }

    public static final int min(int a, int b) {
        if (a < b) {
            return a;
        }
        return b;
    }

    public static final int max(int a, int b) {
        if (a > b) {
            return a;
        }
        return b;
    }

    public static final int clamp(int i, int max) {
        if (i < 0) {
            return 0;
        }
        if (i > max) {
            return max;
        }
        return i;
    }

    /**
     * Binary search: mask covers every bit at or above index + step. If value has a bit there,
     * index gains step and the mask moves up; otherwise it moves down, and arithmetic >> keeps the
     * upper bits set. 0x10000 gives 16, a negative value gives 31, 0 gives -1.
     */
    public static final int highestBitIndex(int value) {
        if (value == 0) return -1;
        int bits = value;
        int mask = -65536;
        int index = 0;
        int step = 16;
        while (step > 0) {
            if ((bits & mask) == 0) {
                mask >>= step / 2;
            } else {
                mask <<= step / 2;
                index |= step;
            }
            step >>= 1;
        }
        return index;
    }

    /**
     * Newton iteration from (a + 1) / 2 that stops when the estimate stops falling and returns the
     * floor root. For a = 10: 5, then 35 / 10 = 3, then 19 / 6 = 3, so it returns 3. Larger a uses
     * long for r * t + a.
     */
    public static int isqrt(int a) {
        if (a <= 0) {
            return 0;
        }
        int r = (a + 1) >> 1;
        if (a < 92679) {
            while (true) {
                int t = r;
                r = (r * r + a) / (r << 1);
                if (t == r || t + 1 == r) {
                    return t;
                }
            }
        }
        while (true) {
            int t = r;
            r = (int)(((long)r * t + a) / (t << 1));
            if (t == r || t + 1 == r) {
                return t;
            }
        }
    }

    public static int distanceSquared(int dx, int dy) {
        return dx * dx + dy * dy;
    }

}
