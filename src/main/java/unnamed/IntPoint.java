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
	
}
