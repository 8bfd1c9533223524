/*
 * Holds a bit mask that ItemPicker matches against, together with an int tag array.
 */
package unnamed;

public final class TagSet {
    int mask;
    int[] tags;

    public TagSet() {
        mask = 0;
        tags = new int[0];
    }

    public TagSet(int mask, int[] tags) {
        this.mask = mask;
        this.tags = tags;
    }
}
