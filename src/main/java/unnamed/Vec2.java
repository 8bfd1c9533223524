package unnamed;

/**
 * Integer vector in 16.16 fixed point, where 65536 is 1.0.
 */
public final class Vec2
{

	public int x, y;
	
	
	public Vec2()
	{
	}
	
	public Vec2(Vec2 v)
	{
		this.x = v.x;
		this.y = v.y;
	}
	
	public Vec2(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	/**
	 * 
	 * @return copy of this vector
	 */
	public final Vec2 copy()
	{
		return new Vec2(x, y);
	}
	
	/**
	 * sets the values of this vector.
	 * @param x
	 * @param y 
	 */
	public final void set(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	/**
	 * sets values of this vector to given floats,
	 * converted to 16.16 fixed point.
	 * @param x
	 * @param y 
	 */
	public final void setFloat(float x, float y)
	{
		// The cast truncates toward zero, and values beyond about ±32768.0 saturate to the int
		// limits.
		this.x = (int)(x * 65536.0f);
		this.y = (int)(y * 65536.0f);
	}
	
	/**
	 * sets the values to given vector
	 * @param v => vector
	 */
	public final void set(Vec2 v)
	{
		this.x = v.x;
		this.y = v.y;
	}
	
	
	/**
	 * adds values of given vector.
	 * @param v => vector
	 */
	public final void add(Vec2 v)
	{
		this.x += v.x;
		this.y += v.y;
	}
	
	
	/**
	 * subtracts values of given vector
	 * @param v => vector
	 */
	public final void subtract(Vec2 v)
	{
		this.x -= v.x;
		this.y -= v.y;
	}
	
	/**
	 * scales this vector
	 * @param s => scale, 16.16 fixed point
	 */
	public final void scale(int s)
	{
		// The long product avoids overflow. x = 3.0 (196608) scaled by 0.5 (32768) gives 98304,
		// which is 1.5.
		this.x = (int) ((this.x * ((long) s)) >> 16);
		this.y = (int) ((this.y * ((long) s)) >> 16);
	}

	
	/**
	 * makes this vector to unit length (1.0)
	 * @return previous length
	 */
	public final int normalize()
	{
		// Squared length in 16.16. x²+y² must stay below 32768.0, or the int casts and the sum
		// wrap.
		int len = (((int) (((long) x * x) >> 16))
				+ ((int) (((long) y * y) >> 16)));
		
		// fixed-point square root by Newton iteration
		int result = (len + 65536) >> 1;
		// Eight Newton steps starting from (len+1.0)/2. For (3.0, 4.0), len 25.0 goes 13, 7.46,
		// 5.41, 5.02 and settles at 5.0.
		int u = 8;
		while (--u >= 0)
		{
			// Below 32768 in magnitude the dividend shifted by 16 still fits an int; larger ones
			// use long division.
			int quotient;
			if (result == 0)
				quotient = (len < 0) ? Integer.MIN_VALUE : Integer.MAX_VALUE;
			else if (len >= 0 ? len < 32768 : len > -32768)
				quotient = (len << 16) / result;
			else
				quotient = (int) (((long) len << 16) / result);
			result = (result + quotient) >> 1;
		}
		
		// fixed-point division, saturating when the length is zero
		if (result == 0)
			x = (x < 0) ? Integer.MIN_VALUE : Integer.MAX_VALUE;
		else if (x >= 0 ? x < 32768 : x > -32768)
			x = (x << 16) / result;
		else
			x = (int) (((long) x << 16) / result);
		
		if (result == 0)
			y = (y < 0) ? Integer.MIN_VALUE : Integer.MAX_VALUE;
		else if (y >= 0 ? y < 32768 : y > -32768)
			y = (y << 16) / result;
		else
			y = (int) (((long) y << 16) / result);
		
		
		// Returns the length before normalising: 5.0 (327680) for (3.0, 4.0), which becomes (0.6,
		// 0.8).
		return result;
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
