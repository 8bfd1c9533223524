/*
 * Draws a sprite strip that slides sideways in a random direction and sinks by half of each new
 * scroll; posX is 16.16 fixed point and wraps to 0 after one sprite width, while draw adds a
 * second copy one width behind so no gap shows.
 */
package unnamed;

public final class Bobber extends GameObject
{

	private int lastScrolled;
	private int bobDirection;
	private int bobSpeed;

	public Bobber(int spr, int y, int w, int h)
	{
		spriteId = spr;
		width = w;
		height = h;
		posX = 0;
		// Subtracting the height puts the sprite's bottom edge at y.
		posY = y - height;
		bobDirection = 0;
		if(EngineUtil.random.nextFloat() > 0.5f)
			bobDirection = 1;

		lastScrolled = Camera.getInstance().getScrolledPixels();

		// A speed of 20 becomes 20 << 16; with delta 50, each update moves posX by 20 * 50 = 1000
		// fixed-point units.
		bobSpeed = (10 + EngineUtil.randomBelow(40)) << 16;
	}

	// posX is 16.16 fixed point and is rounded to whole pixels here
	public final void draw()
	{
		Renderer.drawImageRegion(spriteId, posX + 0x8000 - (posX < 0 ? 1 : 0) >> 16, posY, width, height);
		if(bobDirection == 1)
			Renderer.drawImageRegion(spriteId, (posX + 0x8000 - (posX < 0 ? 1 : 0) >> 16) - width, posY, width, height);
		else
			Renderer.drawImageRegion(spriteId, (posX + 0x8000 - (posX < 0 ? 1 : 0) >> 16) + width, posY, width, height);
	}

	public final void update(int delta)
	{
		if(lastScrolled < Camera.getInstance().getScrolledPixels())
		{
			// Sinks half a pixel per pixel scrolled, and only when the view has scrolled on.
			posY += (Camera.getInstance().getScrolledPixels() - (lastScrolled)) / 2;
			// Halving truncates, so a 3-pixel scroll moves the sprite down 1 pixel, and the odd
			// pixel is lost because lastScrolled jumps to the current value.
			lastScrolled = Camera.getInstance().getScrolledPixels();
		}

		if(bobDirection == 1)
		{
			posX += (int)((long)bobSpeed * delta >> 16);
			// With width 40, once posX rounds to 41 it resets to 0.
			if(posX + 0x8000 - (posX < 0 ? 1 : 0) >> 16 > width)
				posX = 0;
		}
		else
		{
			posX -= (int)((long)bobSpeed * delta >> 16);
			if(posX + 0x8000 - (posX < 0 ? 1 : 0) >> 16 < -width)
				posX = 0;
		}
	}
}
