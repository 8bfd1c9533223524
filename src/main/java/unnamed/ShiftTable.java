package unnamed;

public final class ShiftTable {

    public final int shift;
    private final int size;
    public final int[] data;


    public ShiftTable(int count) {
        // shift is the highest bit index of count - 1, plus 3; size is 1 << shift, and data holds
        // size * 4 ints.
        shift = Storage.highestBitIndex(count - 1) + 3;
        size = 1 << shift;

        data = new int[size << 2];
    }
}
