package unnamed;

/**
 * Holds the screen size and the index lists for spawned, active and idle entries.
 */
public final class Viewport {
    public IntList spawnList = new IntList();
    public IntList activeList = new IntList();
    public IntList idleList = new IntList();
    public int screenWidth;
    public int screenHeight;
}
