package unnamed;

/**
 * Float coordinate pair with public mutable fields.
 */
public final class Point
{
	
	public float x, y;
	
	
	
	public Point()
	{
	}
	
	/* unit point (1, 1) */
	private Point(byte marker)
	{
		// The byte argument only selects this overload; its value is ignored.
		x = 1.0f;
		y = 1.0f;
	}
	
	
	
    static
    {
        Point zeroVal = new Point();
        Point oneVal = new Point((byte) 0);
    }

    public final void set(float newX, float newY)
	{
		x = newX;
		y = newY;
	}
	
	
	public final String toString()
	{
		StringBuffer sb = new StringBuffer ();
		sb.append('[');
		sb.append(this.x);
		sb.append(", ");
		sb.append(this.y);
		sb.append(']');
		return sb.toString ();
	}
	
}
