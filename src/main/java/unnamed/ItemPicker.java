/*
 * Picks random TagSet items allowed by a bit mask while avoiding repeats. indexMap records the
 * indices of items already returned, and pickItem prefers matching items that are not yet
 * recorded. Once every matching item has been returned, their entries are released from the
 * history and one of them is picked again. Repeats therefore begin only after every matching item
 * has appeared once.
 */
package unnamed;

public final class ItemPicker {
    ObjectList items;
    IntList indexMap;
    ObjectList available;
    ObjectList reserved;

    public ItemPicker() {
        items = new ObjectList();
        indexMap = new IntList();
        available = new ObjectList();
        reserved = new ObjectList();
    }

    final void add(TagSet item) {
        ObjectList list = items;
        list.add(item);
    }

    public final TagSet pickItem(int allowedMask) {
        boolean anyMatch = false;

        // Clears available at the start of each call.
        available.clear();

        // collect matching items that were not picked yet
        for(int index = 0; index < items.size; ++index) {
            TagSet item;
            // An item matches when all of its mask bits are inside allowedMask, so a mask of 0
            // always matches. With allowedMask 1, mask 1 matches but mask 3 does not, because 3 &
            // 1 = 1.
            if (((item = (TagSet)items.elements[index]).mask & allowedMask) == item.mask) {
                anyMatch = true;
                boolean used = false;

                for(int n = 0; n < indexMap.size; ++n) {
                    if (indexMap.data[n] == index) {
                        used = true;
                        break;
                    }
                }

                if (!used) {
                    available.add(item);
                }
            }
        }

        if (anyMatch && available.size > 0) {
            int pick = EngineUtil.randomBelow(available.size);
            Object chosen = available.elements[pick];
            int itemIndex = -1;
            // The chosen item's index is found by scanning items for the first equal element, so
            // equal items share the first one's index in the history.
            for (int n = 0; n < items.size; n++) {
                if (chosen == null ? items.elements[n] == null : (chosen == items.elements[n] || chosen.equals(items.elements[n]))) {
                    itemIndex = n;
                    break;
                }
            }
            int slot = indexMap.insertGap(indexMap.size, 1);
            indexMap.data[slot] = itemIndex;
            return (TagSet)available.elements[pick];
        }

        if (anyMatch) {
            // Clears reserved first, so only the picks released by this call can be chosen.
            reserved.clear();
            // every match was used already: release the matching picks again
            for(int n = indexMap.size - 1; n >= 0; --n) {
                TagSet item = (TagSet)items.elements[indexMap.data[n]];
                if ((item.mask & allowedMask) == item.mask) {
                    indexMap.insertGap(n, -1);
                    reserved.add(item);
                }
            }

            if (reserved.size > 0) {
                int pick = EngineUtil.randomBelow(reserved.size);
                Object chosen = reserved.elements[pick];
                int itemIndex = -1;
                for (int n = 0; n < items.size; n++) {
                    if (chosen == null ? items.elements[n] == null : (chosen == items.elements[n] || chosen.equals(items.elements[n]))) {
                        itemIndex = n;
                        break;
                    }
                }
                int slot = indexMap.insertGap(indexMap.size, 1);
                indexMap.data[slot] = itemIndex;
                return (TagSet)reserved.elements[pick];
            }

            // This fallback picks a random recorded entry and empties the whole history by setting
            // its size to 0.
            int pick = EngineUtil.randomBelow(indexMap.size);
            TagSet item = (TagSet)items.elements[indexMap.data[pick]];
            indexMap.size = 0;
            return item;
        }

        // null means no item matches, which includes the case where items is empty.
        return null;
    }
}
