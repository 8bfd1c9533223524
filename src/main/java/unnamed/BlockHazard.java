package unnamed;

public final class BlockHazard extends GameObject
{
   private int lastScrolled;

   public BlockHazard(int index, int x, int y, int w, int h)
   {
      this.spriteId = index;
      this.width = w;
      this.height = h;
      this.posX = x;
      // posY is the top edge; the bottom sits at y, so blocks spawned at 0 start above view.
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
         // Falls by half the pixels scrolled; odd differences lose their half pixel.
         this.posY = this.posY + ((Camera.getInstance().getScrolledPixels() - this.lastScrolled) / 2);
         this.lastScrolled = Camera.getInstance().getScrolledPixels();
      }
   }

   public int getPositionY()
   {
      return this.posY;
   }
}
