package unnamed;

/**
 * The ids of the screens on the stack, top last, and the queued commands that change it, each
 * with its argument at the same index; lastTop is the top before the last command.
 */
public final class ScreenStack {
    public IntList screenIds = new IntList();
    /**
     * Must grow in step with arguments, since a command's argument sits at the same index.
     */
    public IntList commands = new IntList();
    public IntList arguments = new IntList();
    public int popResult;
    public int lastTop;
}
