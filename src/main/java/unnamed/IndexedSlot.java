package unnamed;

/**
 * Base slot that holds a fixed index; every lifecycle hook is a no-op for subclasses to override.
 */
public class IndexedSlot {
    public final int index;
    
    public IndexedSlot(int index) {
        this.index = index;
    }
    public void onAttach() {}
    /**
     * index is final, so this hook cannot change the stored value.
     */
    public void onIndexChanged(int newIndex) {}
    public void onDetach() {}
    public void onStart() {}
    public void onStop() {}
    public void onReset() {}
}
