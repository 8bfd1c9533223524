package unnamed;

public final class SlowHazard extends GameObject
{
   private int lastTime;
   private int subPixelOffset = 0; // Accumulated time not yet turned into movement

   public SlowHazard(int index, int x, int y, int w, int h)
   {
      this.spriteId = index;
      this.width = w;
      this.height = h;
      this.posX = x;
      this.posY = y - this.height;
      this.lastTime = Camera.getInstance().getScrolledPixels();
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
      // Check if it's time to update based on the current time
      if (this.lastTime < Camera.getInstance().getScrolledPixels())
      {
         // Only increases count, so a clock that moves backward makes no movement.
         int timeDifference = Camera.getInstance().getScrolledPixels() - this.lastTime;

         // Increment subPixelOffset with the difference
         this.subPixelOffset += timeDifference;

         // Move down one pixel for every 16 accumulated time units
         if (this.subPixelOffset >= 16)
         {
            // Whole pixels are added, and the remainder under 16 is carried over to the next update.
            this.posY += this.subPixelOffset / 16;
            this.subPixelOffset %= 16;
         }

         // Update the lastTime with the new time
         this.lastTime = Camera.getInstance().getScrolledPixels();
      }
   }
}
