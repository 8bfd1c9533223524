/*
 * A particle that wobbles its actor along two sine waves. Each update turns the two phases into
 * sine offsets and adds only their change since the last update to the actor's current position,
 * so movement from elsewhere is kept. The phases then advance with deltaTime and return to zero at
 * fixed limits.
 */
package unnamed;

/*
 * WobbleMover: moves an actor along two sine waves (16.16 fixed-point).
 */
public final class WobbleMover extends Particle
{
   private int phaseX, phaseY;
   private int lastOffsetX, lastOffsetY;

   public WobbleMover(Actor actor)
   {
      super();
      super.actor = actor;
      this.phaseX = 0;
      this.phaseY = 0;
      this.lastOffsetX = 0;
      this.lastOffsetY = 0;
      this.position.set(actor.position);
   }

   @Override
   public final void update(int deltaTime)
   {
      // Lazily build the sine table (8192 steps per turn, 16.16 values)
      if (FixedMath.sinTable == null)
      {
         FixedMath.sinTable = new int[8192];
         for (int entry = 0; entry < 8192; entry++)
         {
            FixedMath.sinTable[entry] = (int)((float)Math.sin(entry * 0.0007669904F) * 65536.0F);
         }
      }

      int elapsedX = this.phaseX;
      // Scales the phase down by 1310/65536 before it picks a table entry.
      elapsedX = (int)((1310L * elapsedX) >> 16);

      // amplitude 20
      int offsetX = FixedMath.sinTable[((elapsedX << 12) / 205887) & 0x1fff];
      offsetX = (int)((1310720L * offsetX) >> 16);

      int elapsedY = this.phaseY;
      elapsedY = (int)((2621L * elapsedY) >> 16);

      // amplitude 10
      int offsetY = FixedMath.sinTable[((elapsedY << 12) / 205887) & 0x1fff];
      offsetY = (int)((655360L * offsetY) >> 16);

      this.velocity.set(super.actor.position);
      // Adding only the difference from the last offset keeps offsets from piling up: the actor
      // swings around wherever other motion puts it.
      this.velocity.x += offsetX - this.lastOffsetX;
      this.velocity.y += offsetY - this.lastOffsetY;
      super.actor.setPosition(this.velocity);

      this.lastOffsetX = offsetX;
      this.lastOffsetY = offsetY;

      // delta scaled by 60
      int scaledDelta = (int)((3932160L * deltaTime) >> 16);
      // phaseX advances far slower than phaseY, at 655 against 65536 per scaled delta unit.
      this.phaseX += (int)((655L * scaledDelta) >> 16);
      this.phaseY += (int)((65536L * scaledDelta) >> 16);

      // The reset drops any excess over the limit rather than carrying it into the next cycle.
      if (this.phaseX >= (315 << 16))
      {
         this.phaseX = 0;
      }

      if (this.phaseY >= (158 << 16))
      {
         this.phaseY = 0;
      }
   }
}
