/*
 * Holds a flat int buffer sized for 16 buckets of four ints each, plus start and end fields that
 * begin at zero.
 */
package unnamed;

public final class EventQueue {

    public int bucketSize;
    public int[] data;
    public int capacity;
    public int start;
    public int end;

    public EventQueue() {
        bucketSize = 4;
        capacity = 16;
        // Four ints per bucket for 16 buckets.
        data = new int[64];
    }

    public final String toString() {
        return super.toString();
    }

}
