/*
 * Base for scrolling hazards: sprite id, position and size, with per-frame update and draw.
 */
package unnamed;

public abstract class GameObject
{
   protected int spriteId;
   protected int posX;
   protected int posY;
   protected int width;
   protected int height;

   public abstract void update(int deltaTime);

   public abstract void draw();
}
