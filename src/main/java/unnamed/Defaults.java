package unnamed;

/**
 * Shared default values read by index.
 */
public interface Defaults {
    public static final int[] defaults = {1, 100, 5, 10, 1, 1, 1};
}
