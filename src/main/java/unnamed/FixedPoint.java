/*
 * Provides 16.16 fixed-point helpers: a saturating divide and a table-driven atan2. The first
 * atan2 call fills a static 128 by 128 table of angles, in 16.16 radians, for points whose
 * coordinates are both at least zero. Later calls fold their point into that quadrant, scale it to
 * a table cell, then undo the fold with a sign and a pi offset. The table and its size and factor
 * are shared static state, built without locking.
 */
package unnamed;

public final class FixedPoint {
    private static int[] table; // atan2 table
    private static int tableSize; // atan2 table size

    /**
     * Set in atan2 to 2^32 / (127 << 16), which truncates to 516; a coordinate times this, shifted
     * right 16, is about coordinate / 127.
     */
    private static int tableFactor; // atan2 table factor
    public static int[] blockFlags;

    /**
     * Shifts p left 16 before dividing so the quotient keeps 16.16 scale; a zero q saturates to
     * Integer.MIN_VALUE for negative p and to Integer.MAX_VALUE otherwise.
     */
    public static int divide(int p, int q) {
        int result;
        if (q == 0) {
            if (p < 0) {
                result = Integer.MIN_VALUE;
            } else {
                result = Integer.MAX_VALUE;
            }
        } else if (((p >= 0) && (p < 32768)) || ((p < 0) && (p > -32768))) // overflow protection for p
        {
            // Smaller p still fits an int after the shift; larger p goes through long, e.g.
            // divide(65536, 131072) gives 2^32 / 2^17 = 32768, that is 0.5.
            result = (p << 16) / q;
        } else {
            result = (int) ((((long) p) << 16) / q);
        }
        return result;
    }

    /**
     * Returns the angle of (y, x) in 16.16 radians, building the table on the first call.
     */
    public static int atan2(int y, int x) {
        if (table == null) {
            if (table == null) {
                tableSize = (int) Math.sqrt(16384.0);

                // Subtraction binds before the shift, so this is 127 << 16 = 8323072.
                int scaledSize = tableSize - 1 << 16;
                if (scaledSize == 0) {
                    tableFactor = Integer.MAX_VALUE;
                } else {
                    tableFactor = (int) ((1L << 32) / scaledSize);
                }

                table = new int[16384];

                // col follows x and row follows y, each in steps of 1/128, matching the row *
                // tableSize + col lookup below.
                for (int col = 0; col < tableSize; ++col) {
                    for (int row = 0; row < tableSize; ++row) {
                        float x0;
                        float y0;
                        float atan2;
                        cell:
                        {
                            x0 = (float) col / tableSize;
                            y0 = (float) row / tableSize;
                            if (y0 == 0.0F) {
                                if (x0 >= 0.0F) {
                                    atan2 = 0.0F;
                                    break cell;
                                }

                                if (x0 < 0.0F) {
                                    atan2 = 3.1415927F;
                                    break cell;
                                }
                            } else if (x0 == 0.0F) {
                                if (y0 > 0.0F) {
                                    atan2 = 1.5707964F;
                                } else {
                                    atan2 = -1.5707964F;
                                }
                                break cell;
                            }

                            float ratio = y0 / x0;
                            float absRatio = ratio > 0.0F ? ratio : -ratio;

                            // sine of the angle, then a polynomial asin approximation
                            float ta = absRatio / (float) Math.sqrt(absRatio * absRatio + 1.0F);
                            float atan = 1.5707964F - (float) Math.sqrt(1.0F - ta)
                                    * (1.5707288F + ta * (-0.2121144F + ta * (0.074261F + -0.0187293F * ta)));

                            if (x0 > 0.0F) {
                                if (y0 > 0.0F) {
                                    atan2 = atan;
                                } else {
                                    atan2 = -atan;
                                }
                            } else if (y0 > 0.0F) {
                                atan2 = 3.1415927F - atan;
                            } else {
                                atan2 = atan - 3.1415927F;
                            }
                        }
                        table[row * tableSize + col] = (int) (atan2 * 65536.0F);
                    }
                }
            }
        }

        int sign;
        int offset;
        // sign and offset map the table angle back: x < 0 with y >= 0 gives -(angle - pi) = pi -
        // angle, and both negative give angle - pi.
        if (x < 0) {
            if (y < 0) {
                x = -x;
                y = -y;
                sign = 1;
            } else {
                x = -x;
                sign = -1;
            }
            offset = -205887; // -PI in 16.16 fixed point
        } else {
            if (y < 0) {
                y = -y;
                sign = -1;
            } else {
                sign = 1;
            }
            offset = 0;
        }

        int max;
        if (x < y) {
            max = y;
        } else {
            max = x;
        }
        // Scales the larger coordinate by tableFactor, rounded up; its inverse below normalises
        // both coordinates so the larger one maps to at most tableSize - 1.
        int scaled = (int) ((long) max * tableFactor >> 16) + 1;

        long inverse;
        // Guards the division; rounded up, scaled is 0 only for a max folded from Integer.MIN_VALUE.
        if (scaled == 0) {
            inverse = Integer.MAX_VALUE;
        } else {
            inverse = (1L << 32) / scaled;
        }
        // For x = y = 65536, scaled = 517 and inverse = 8307480, so each coordinate becomes 65536
        // * 8307480 >> 32 = 126 and the index is 126 * 128 + 126 = 16254.
        final int index = ((int) ((long) y * inverse >> 16) >> 16) * tableSize + ((int) ((long) x * inverse >> 16) >> 16);
        return (table[index] + offset) * sign;
    }
}
