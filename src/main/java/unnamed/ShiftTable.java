package unnamed;

public final class ShiftTable {

    public final int shift;
    private final int size;
    public final int[] data;


    public ShiftTable(int count) {
        // Numbers.ceilLog2 is not shown, so only the structure is certain: shift is that result
        // plus 3, size is 1 << shift, and data holds size * 4 ints.
        shift = Numbers.ceilLog2(count - 1) + 3;
        size = 1 << shift;

        data = new int[size << 2];
    }
}
