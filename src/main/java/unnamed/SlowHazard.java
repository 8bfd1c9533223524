package unnamed;

public final class SlowHazard extends GameObject
{
   private int lastScrolled;
   private int subPixelOffset = 0; // Accumulated scroll not yet turned into movement

   public SlowHazard(int index, int x, int y, int w, int h)
   {
      this.spriteId = index;
      this.width = w;
      this.height = h;
      this.posX = x;
      this.posY = y - this.height;
      this.lastScrolled = Camera.getInstance().getScrolledPixels();
      this.subPixelOffset = 0;
   }

   @Override
   public void draw()
   {
      Renderer.drawImageRegion(this.spriteId, this.posX, this.posY, this.width, this.height);
   }

   @Override
   public void update(int deltaTime)
   {
      // Check if the view has scrolled since the last update
      if (this.lastScrolled < Camera.getInstance().getScrolledPixels())
      {
         // Only increases count, so a view that scrolls backward makes no movement.
         int scrolled = Camera.getInstance().getScrolledPixels() - this.lastScrolled;

         // Increment subPixelOffset with the difference
         this.subPixelOffset += scrolled;

         // Move down one pixel for every 16 accumulated scrolled pixels
         if (this.subPixelOffset >= 16)
         {
            // Whole pixels are added, and the remainder under 16 is carried over to the next update.
            this.posY += this.subPixelOffset / 16;
            this.subPixelOffset %= 16;
         }

         // Update the lastScrolled with the scrolled pixels
         this.lastScrolled = Camera.getInstance().getScrolledPixels();
      }
   }
}
