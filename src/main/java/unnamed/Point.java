/*
 * Mutable pair of float x and y; toString prints it as "[x, y]", for example [1.0, 2.5].
 */
package unnamed;

public final class Point
{
	
	public float x, y;
	
	
	
	public Point()
	{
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
