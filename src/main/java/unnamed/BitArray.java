/*
 * Fixed-size bit set packed into 32-bit words, with bit j at word j >> 5, position j & 31;
 * toString prints one '0' or '1' per bit, lowest index first.
 */
package unnamed;

public final class BitArray {

    public int size;
    public int[] bits;

    public BitArray(int capacity) {
        // Rounds up to whole words: 33 bits give 2 words, and 0 gives (-1 >> 5) + 1 = 0 words.
        int numWords = (capacity - 1 >> 5) + 1;
        bits = new int[numWords];
        size = capacity;
    }

    public final String toString() {
        char[] chars = new char[size];
        int j = size;
        while (j-- > 0) {
            int bit = bits[j >> 5] >> (j & 31) & 1;
            chars[j] = (char) ('0' + bit);
        }
        return new String(chars);
    }

}
