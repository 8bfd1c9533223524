/*
 * Keeps one eight-int slot array per child index, where subclasses store placement data for each
 * child.
 */
package unnamed;

public abstract class SlotLayout extends SelectableContainer {

    private ObjectList slots = new ObjectList();

    /*
     *  Slot list methods
     */

    public void removeAllChildren() {
        super.removeAllChildren();
        // References are cleared so dropped slots can be collected; later appends allocate fresh
        // arrays.
        while (slots.size > 0) {
            slots.size--;
            slots.elements[slots.size] = null;
        }
    }

    /**
     * Uses the current child count as the index, so it must be called before the child is added
     * for the slot to line up with it; a slot left from earlier is reused and zeroed.
     */
    protected final int[] appendSlot() {
        int index = getChildCount();

        int[] slot;
        if (slots.size <= index) {
            slot = new int[8];
            if (slots.size == slots.elements.length) {
                Object[] grown = new Object[slots.size << 1];
                EngineUtil.arraycopy(slots.elements, 0, grown, 0, slots.size);
                slots.elements = grown;
            }
            EngineUtil.arraycopy(slots.elements, index, slots.elements, index + 1, slots.size - index);
            slots.size++;
            slots.elements[index] = slot;
        } else {
            slot = (int[]) slots.elements[index];
        }

        for (int i = slot.length; --i >= 0;) {
            slot[i] = 0;
        }

        return slot;
    }

    /**
     * Unlike appendSlot, an existing slot is returned with its contents intact, and a missing one
     * is created zeroed.
     */
    protected final int[] slotAt(int index) {
        int[] slot;
        if (slots.size <= index) {
            slot = new int[8];
            if (slots.size == slots.elements.length) {
                Object[] grown = new Object[slots.size << 1];
                EngineUtil.arraycopy(slots.elements, 0, grown, 0, slots.size);
                slots.elements = grown;
            }
            EngineUtil.arraycopy(slots.elements, index, slots.elements, index + 1, slots.size - index);
            slots.size++;
            slots.elements[index] = slot;
        } else {
            slot = (int[]) slots.elements[index];
        }
        return slot;
    }
}
