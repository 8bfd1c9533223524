package unnamed;

public final class IntHashTable {
    public int size;
    public int multiplier;
    public final int[] values;


    /**
     * capacity must not be negative, or the array allocation throws.
     */
    public IntHashTable(int capacity, int factor) {
        values = new int[capacity];
        // size always matches data.length when the table is created.
        size = capacity;
        multiplier = factor;

        // Storage.clearArray is applied to the new array before the table is used.
        Storage.clearArray(values);
    }
}
