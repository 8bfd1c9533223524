package unnamed;

public final class FallingHazard extends GameObject
{
   private int lastScrolled;

   public FallingHazard(int index, int x, int y, int w, int h)
   {
      this.spriteId = index;
      this.width = w;
      this.height = h;
      this.posX = x;
      // posY is the top edge, so y gives the bottom edge where the sprite rests.
      this.posY = y - this.height;
      this.lastScrolled = Camera.getInstance().getScrolledPixels();
   }

   @Override
   public void draw()
   {
      Renderer.drawImageRegion(this.spriteId, this.posX, this.posY, this.width, this.height);
   }

   @Override
   public void update(int deltaTime)
   {
      // Move down by half of the pixels scrolled
      if (this.lastScrolled < Camera.getInstance().getScrolledPixels())
      {
         // Integer halving drops odd remainders, so an odd pixel count loses half a pixel.
         this.posY = this.posY + ((Camera.getInstance().getScrolledPixels() - this.lastScrolled) / 2);
         this.lastScrolled = Camera.getInstance().getScrolledPixels();
      }
   }

   public int getPositionY()
   {
      return this.posY;
   }
}
