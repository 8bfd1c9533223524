package unnamed;

public final class Body
{
   public Vec2 position;
   public int mass;
   public int velocity;
   public int accel;
   public int friction;
   public int restitution;

   public Body(Vec2 position)
   {
      this.position = new Vec2(position);
      this.mass = 65;
      // 19660 is about 0.3 in 16.16; friction 65536 is 1.0.
      this.restitution = 19660;
      this.friction = 65536;
      this.velocity = 0;
      this.accel = 0;
   }
}
