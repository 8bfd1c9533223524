package unnamed;

public final class IntPoint
{
	
	public int x, y;
	
	public IntPoint()
	{
	}
	
	/**
	 * Sets y only; x stays zero.
	 */
	public IntPoint(int y)
	{
		this.x = 0;
		this.y = y;
	}

	/**
	 * Copies the vector's coordinates as they are (16.16 stays 16.16).
	 */
	public final void set(Vec2 v)
	{
		this.x = v.x;
		this.y = v.y;
	}
	
}
