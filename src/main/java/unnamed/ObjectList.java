/*
 * Growable Object array with live elements in elements[0..size). add doubles capacity when full,
 * remove shifts the tail left, and sortRange quicksorts a half-open range in place with a
 * caller-supplied comparator.
 */
package unnamed;

public final class ObjectList {

    public Object[] elements;
    public int size;

    public ObjectList() {
        elements = new Object[4];
    }

    /**
     * Nulls each vacated slot from the end, so the array keeps no references to removed elements.
     */
    public final void clear() {
        while (true) {
            if (size <= 0) {
                break;
            }
            if (size != 0) {
                size--;
                elements[size] = null;
            }
        }
    }

    /**
     * Removes only the first match. Null is found by identity; any other value matches by identity
     * or by v.equals. Returns whether something was removed.
     */
    public final boolean removeElement(Object v) {
        int index = -1;

        if (v == null) {
            for (int i = 0; i < size; ) {
                if (elements[i] == null) {
                    index = i;
                    break;
                }
                i++;
            }

            if (index >= 0) {
                remove(index);
                return true;
            } else {
                return false;
            }
        }
        for (int i = 0; i < size; ) {
            if (v == elements[i] || v.equals(elements[i])) {
                index = i;
                break;
            }
            i++;
        }

        if (index >= 0) {
            remove(index);
            return true;
        } else {
            return false;
        }
    }

    public final String toString() {
        return super.toString();
    }

    /**
     * Appends v, doubling the capacity when the array is full.
     */
    public final void add(Object v) {
        if (size == elements.length) {
            Object[] grown = new Object[size * 2];
            EngineUtil.arraycopy(elements, 0, grown, 0, size);
            elements = grown;
        }
        elements[size++] = v;
    }

    public final Object get(int index) {
        return elements[index];
    }

    public final int size() {
        return size;
    }

    /**
     * Removes the element at index, shifting later elements left.
     */
    public final Object remove(int index) {
        // index must be below size. Removing index 1 from [a,b,c] leaves [a,c] and nulls slot 2.
        Object v = elements[index];
        EngineUtil.arraycopy(elements, index + 1, elements, index, size - index - 1);
        size--;
        elements[size] = null;
        return v;
    }

    /**
     * Sorts elements[first..last) ascending, with last excluded, using the first element as pivot.
     * It recurses on the left part and loops on the right part. Example [3,1,4,2] over (0,4): 4
     * and 2 are swapped, giving [3,1,2,4]; the pivot then goes to index 2, giving [2,1,3,4].
     */
    public final void sortRange(ElementComparator comparer, int first, int last) {
        while (first < last) {
            int originalStart = first;
            int i = originalStart + 1;
            int bound = last - 1;
            Object pivot = elements[originalStart];

            while (true) {
                if (i <= last - 1 && comparer.compare(elements[i], pivot) <= 0) {
                    i++;
                    continue;
                }
                while (bound > originalStart && comparer.compare(elements[bound], pivot) > 0) {
                    bound--;
                }
                // The scans have crossed, so bound is the last index holding an element <= pivot,
                // or the start itself.
                if (i >= bound) {
                    break;
                }
                Object temp = elements[i];
                elements[i] = elements[bound];
                elements[bound] = temp;
            }

            int newPivot = bound;
            elements[originalStart] = elements[bound];
            elements[bound] = pivot;

            sortRange(comparer, originalStart, newPivot);
            first = newPivot + 1;
        }
    }


}
