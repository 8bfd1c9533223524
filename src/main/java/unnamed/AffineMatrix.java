package unnamed;

public final class AffineMatrix {

    public float m00 = 0;
    public float m01 = 0;

    public float m10 = 0;
    public float m11 = 0;

    public float tx = 0;
    public float ty = 0;

    /**
     * state is not part of toString output.
     */
    public int state;

    // returns a string representation of this matrix in the form "[m00, m01, m10, m11, tx, ty]"
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        buffer.append(this.m00).append(", ");
        buffer.append(this.m01).append(", ");
        buffer.append(this.m10).append(", ");
        buffer.append(this.m11).append(", ");
        buffer.append(this.tx).append(", ");
        buffer.append(this.ty).append("]");
        return buffer.toString();
    }
}
