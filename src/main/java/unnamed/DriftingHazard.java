/*
 * A sprite that slides sideways at a random speed and sinks by half of each camera scroll,
 * reappearing at the far edge once it leaves. posX is 16.16 fixed-point while posY stays in whole
 * pixels; the constructor picks direction and speed, update moves it, and draw rounds posX to
 * pixels.
 */
package unnamed;

public final class DriftingHazard extends GameObject
{
   private int lastScrolled;
   private int movesRight;
   private int driftSpeed;

   public DriftingHazard(int index, int y, int w, int h)
   {
      this.spriteId = index;
      this.width = w;
      this.height = h;
      this.posX = 0;
      this.posY = y - this.height;
      this.movesRight = 0;

      // To right?
      if (EngineUtil.randomBelow(10) < 5)
      {
         this.movesRight = 1;
      }

      this.lastScrolled = Camera.getInstance().getScrolledPixels();

      // Each drop coming at different speeds
      this.driftSpeed = 655360 + (EngineUtil.randomBelow(20) << 16);
   }

   @Override
   public void draw()
   {
      // posX is 16.16 fixed-point; round to whole pixels
      if (this.movesRight == 1)
      {
         // Adding 32768 and shifting rounds to the nearest pixel, with halves going away from
         // zero: 1.5 becomes 2 and -1.5 becomes -2.
         Renderer.drawImageRegion(this.spriteId, (this.posX + 32768 - (this.posX < 0 ? 1 : 0)) >> 16, this.posY, this.width, this.height);
      }
      else
      {
         Painter.drawScaled(this.spriteId, (this.posX + 32768 - (this.posX < 0 ? 1 : 0)) >> 16, this.posY, -this.width, this.height);
      }
   }

   @Override
   public void update(int deltaTime)
   {
      // Move down by half of the pixels scrolled
      if (this.lastScrolled < Camera.getInstance().getScrolledPixels())
      {
         this.posY = this.posY + ((Camera.getInstance().getScrolledPixels() - this.lastScrolled) / 2);
         this.lastScrolled = Camera.getInstance().getScrolledPixels();
      }

      if (this.movesRight == 1)
      {
         // The long cast keeps driftSpeed times deltaTime from overflowing int before the shift.
         this.posX += (int)(((long)this.driftSpeed * deltaTime) >> 16);
         if (((this.posX + 32768 - (this.posX < 0 ? 1 : 0)) >> 16) > GameMidlet.context.screenWidth)
         {
            // Restarts one sprite width left of zero once the rounded x passes the screen width.
            this.posX = ((-this.width << 16));
         }
      }
      else
      {
         this.posX -= (int)(((long)this.driftSpeed * deltaTime) >> 16);
         if (this.posX < 0)
         {
            // Leftward drift restarts one sprite width beyond the right edge as soon as the
            // fixed-point x goes below zero.
            this.posX = ((GameMidlet.context.screenWidth + this.width) << 16);
         }
      }
   }
}
