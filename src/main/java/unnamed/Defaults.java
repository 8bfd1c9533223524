package unnamed;

/**
 * How many slots of each resource kind ResourcePool.rebalance locks in one visit.
 */
public interface Defaults {
    public static final int[] locksPerVisit = {1, 100, 5, 10, 1, 1, 1};
}
