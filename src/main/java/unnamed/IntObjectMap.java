/*
 * Pairs keys and values by position, so keys.data[i] belongs with values.elements[i]; toString
 * prints them as [k:v,k:v] and expects a non-null value at each live index.
 */
package unnamed;

public final class IntObjectMap {

    public IntList keys;
    public ObjectList values;

    public IntObjectMap() {
        keys = new IntList();
        values = new ObjectList();
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append('[');

        int count = keys.size;
        if (count > 0) {
            int i = 0;
            for (; i < count; i++) {
                int element = keys.data[i];
                sb.append(element);

                sb.append(':');

                Object val = values.elements[i];
                sb.append(val.toString());

                sb.append(',');
            }
            // Remove the last comma
            int len = sb.length();
            // Drops the trailing comma; this is only reached when count > 0, so at least one comma
            // was appended.
            sb.deleteCharAt(len - 1);
        }
        sb.append(']');

        return sb.toString();
    }
}
