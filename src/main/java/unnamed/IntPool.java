package unnamed;

public final class IntPool {
    public int size;
    public int cursor;
    public final int[] data;


    public IntPool(int s, int c) {
        data = new int[s];
        // size always matches data.length when the pool is created.
        size = s;
        cursor = c;

        // Numbers.clear is applied to the new array before the pool is used.
        Numbers.clear(data);
    }
}
