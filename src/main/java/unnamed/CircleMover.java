package unnamed;

/*
 * CircleMover: moves an actor on sine offsets driven by two fixed-point angles.
 */
public final class CircleMover extends Particle
{
   private int angleX;
   private int angleY;
   private int lastOffsetX, lastOffsetY;

   public CircleMover(Actor actor)
   {
      super();
      super.actor = actor;
      this.angleX = (EngineUtil.randomBelow(360)) << 16;
      this.angleY = (EngineUtil.randomBelow(360)) << 16;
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

      // compute sine offsets in fixed-point with chosen amplitudes (degrees -> radians)
      int sinX = FixedMath.sinTable[((((int)((this.angleX * 205887L) >> 16) / 180) << 12) / 205887) & 0x1fff];
      int offsetX = (int)((655360L * sinX) >> 16); // amplitude 10

      int sinY = FixedMath.sinTable[((((int)((this.angleY * 205887L) >> 16) / 180) << 12) / 205887) & 0x1fff];
      int offsetY = (int)((327680L * sinY) >> 16);  // amplitude 5

      // Starting from the stored start position plus the offset difference means the actor drifts
      // unless position is kept up to date.
      this.velocity.set(this.position);
      this.velocity.x += (offsetX - this.lastOffsetX);
      this.velocity.y += (offsetY - this.lastOffsetY);
      this.lastOffsetX = offsetX;
      this.lastOffsetY = offsetY;

      super.actor.setPosition(this.velocity);

      // advance angles (delta scaled by 60)
      int scaledDelta = (int)((3932160L * deltaTime) >> 16);
      // angleX steps 14 degrees and angleY 1.4 degrees per scaled frame, so the two axes cycle at
      // different rates.
      this.angleX += (int)((917504L * scaledDelta) >> 16);
      this.angleY += (int)((91750L * scaledDelta) >> 16);
      if (this.angleX >= (360 << 16))
      {
         this.angleX -= (360 << 16);
      }
      if (this.angleY >= (360 << 16))
      {
         this.angleY -= (360 << 16);
      }
   }
}
