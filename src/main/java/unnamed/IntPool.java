package unnamed;

public final class IntPool {
    public int size;
    public int cursor;
    public final int[] values;


    public IntPool(int s, int c) {
        values = new int[s];
        // size always matches data.length when the pool is created.
        size = s;
        cursor = c;

        // Storage.clearArray is applied to the new array before the pool is used.
        Storage.clearArray(values);
    }
}
