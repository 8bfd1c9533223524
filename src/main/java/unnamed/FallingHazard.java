package unnamed;

public final class FallingHazard extends GameObject
{
   private int lastTime;

   public FallingHazard(int index, int x, int y, int w, int h)
   {
      this.spriteId = index;
      this.width = w;
      this.height = h;
      this.posX = x;
      // posY is the top edge, so y gives the bottom edge where the sprite rests.
      this.posY = y - this.height;
      this.lastTime = Camera.getInstance().getScrolledPixels();
   }

   @Override
   public void draw()
   {
      Renderer.drawImageRegion(this.spriteId, this.posX, this.posY, this.width, this.height);
   }

   @Override
   public void update(int deltaTime)
   {
      // Move down by half of the elapsed time
      if (this.lastTime < Camera.getInstance().getScrolledPixels())
      {
         // Integer halving drops odd remainders, so an odd elapsed time loses half a unit.
         this.posY = this.posY + ((Camera.getInstance().getScrolledPixels() - this.lastTime) / 2);
         this.lastTime = Camera.getInstance().getScrolledPixels();
      }
   }

   public int getPositionY()
   {
      return this.posY;
   }
}
