package unnamed;

/**
 * Orders two list elements for ObjectList.sort: negative, zero or positive as a sorts before,
 * with or after b.
 */
public interface ElementComparator {
    /**
     * Only the sign carries meaning; any negative value means a sorts first.
     */
    int compare(Object a, Object b);
}
