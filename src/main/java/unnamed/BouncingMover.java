package unnamed;

/**
 * BouncingMover: moves an actor sideways between two walls while bobbing up and down.
 */
public final class BouncingMover extends Particle
{
   private int angle;
   private int speed;           // fixed-point velocity in X
   private int lastOffsetY; // fixed-point

   public BouncingMover(Actor actor)
   {
      super();
      super.actor = actor;
      // The start angle is a random whole degree in 16.16, so bobbing actors are out of step.
      this.angle = (EngineUtil.randomBelow(360)) << 16; // degrees -> fixed
      this.lastOffsetY = 0;
      this.speed = 131072; // 2.0 in fixed-point
      super.actor.setVelocity(new Vec2(this.speed, 0));
      this.position.set(actor.position);
   }

   @Override
   public final void update(int deltaTime)
   {
      int radians;
      int timeFactor = (int)((3932160L * deltaTime) >> 16); // delta scaled by 60

      this.velocity.set(this.position);

      // X motion with bounce
      if (this.velocity.x >= (292 << 16))
      {
         // Past the right wall at 292 the overshoot is mirrored back and the direction reversed;
         // the left wall at 28 works the same way.
         delta.set(-speed, 0);
         super.actor.setVelocity(delta);
         this.velocity.x = (292 << 16)
               - (this.velocity.x - (292 << 16));
         super.actor.setMirrored(true);
      }
      else if (this.velocity.x <= (28 << 16))
      {
         delta.set(new Vec2(this.speed, 0));
         super.actor.setVelocity(delta);
         this.velocity.x = (28 << 16)
               + ((28 << 16) - this.velocity.x);
         super.actor.setMirrored(false);
      }

      // Y motion: sinusoid with fixed-point oscillation (degrees -> radians)
      radians = (int)((this.angle * 205887L) >> 16) / 180;

      // Lazily build the sine table (8192 steps per turn, 16.16 values)
      if (FixedMath.sinTable == null)
      {
         FixedMath.sinTable = new int[8192];
         for (int entry = 0; entry < 8192; entry++)
         {
            FixedMath.sinTable[entry] = (int)((float)Math.sin(entry * 0.0007669904F) * 65536.0F);
         }
      }

      // Multiplying radians by 4096/pi gives one of 8192 steps per turn; the mask wraps the index.
      int offsetY = FixedMath.sinTable[((radians << 12) / 205887) & 0x1fff];
      offsetY = (int)((655360L * offsetY) >> 16);

      this.velocity.y += (offsetY - this.lastOffsetY);
      this.lastOffsetY = offsetY;

      // 557056 is 8.5 degrees per scaled frame; the later subtraction of about 0.1 leaves a net
      // step near 8.4.
      this.angle += (int)((557056L * timeFactor) >> 16);
      if (this.angle >= (360 << 16))
      {
         this.angle -= (360 << 16);
      }
      this.angle -= (int)((6553L * timeFactor) >> 16);

      super.actor.setPosition(this.velocity);
   }
}
