/*
 * Growable int array whose live elements are data[0..size); insertGap opens or closes a run of
 * slots in place, and equals compares two lists element by element.
 */
package unnamed;

public final class IntList {

    public int[] data;
    public int size;

    public IntList() {
        data = new int[4];
    }

    /**
     * A positive delta opens delta zeroed slots at index, growing capacity by doubling; a negative
     * delta removes -delta elements starting at index. [1,2,3] with (1,2) becomes [1,0,0,2,3], and
     * with (0,-1) becomes [2,3]. Returns index unchanged.
     */
    public final int insertGap(int index, int delta) {
        int[] src = data;
        int count = size;

        int resultIndex = index;
        int newSize = count + delta;
        int[] workArray = src;

        if (delta >= 0) {
            int cap = src.length;
            if (cap < count + delta) {
                while (cap < newSize) {
                    cap <<= 1;
                }
                workArray = new int[cap];

                EngineUtil.copyInts(src, 0, workArray, 0, count);
            }
        } else {
            // The tail now starts past the removed run and moves left by -delta onto index.
            resultIndex = index - delta;
        }

        if (resultIndex < count) {
            final int total = count - resultIndex;
            EngineUtil.copyInts(workArray, resultIndex, workArray, resultIndex + delta, total);
        }

        data = workArray;
        size += delta;
        if (delta > 0) {
            int pos = index;
            for (int j = index + delta; pos < j; ) {
                pos++;
                data[pos - 1] = 0;
            }
        }

        return index;
    }

    public final boolean equals(Object o) {
        if (o instanceof IntList) {
            IntList other = (IntList)o;
            if (size == other.size) {
                int i = size;
                // Walks from the last element down; it returns true only after all size pairs have
                // matched.
                do {
                    if (i-- <= 0) {
                        return true;
                    }
                } while (data[i] == other.data[i]);
                return false;
            }
        }
        return false;
    }

    public final String toString() {
        return super.toString();
    }

}
