package unnamed;

public final class HashConfig {

    public int shift;
    public int[] buckets;
    public int capacity;
    public int start;
    public int end;

    public HashConfig() {
        shift = 4;
        capacity = 16;
        // Four ints per bucket for 16 buckets, which matches shift 4.
        buckets = new int[64];
    }

    public final String toString() {
        return super.toString();
    }

}
