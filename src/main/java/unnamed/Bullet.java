/*
 * Bullet is an actor that, once launched at a point and scale, moves down by a random per-step
 * vertical speed in 16.16 form while its opacity drops by a fixed 3276 each step, regardless of
 * delta.
 */
package unnamed;

public final class Bullet extends Actor
{
   private int velocityY;
   private int decay;

   public Bullet()
   {
      super();

      this.type = 12;
   }

   public final void launch(int x, int y, int scale)
   {
      this.scale = scale;
      this.position.set(x, y);
      this.frame = 15;
      this.velocityY = EngineUtil.randomBelow(6) << 16;
      this.decay = 3276;
   }

   @Override
   public final void step(int delta)
   {
      this.opacity -= this.decay;
      this.position.y += this.velocityY;
   }

   @Override
   public final void drawSprite()
   {
      ActorRenderer.getInstance().drawSprite(this);
   }
}
