package unnamed;

public final class BulletSpawner
{
   public Vec2 position;
   public int interval;
   public int elapsed;
   public int lastSpawn;
   public int maxSpeed;
   public int minSpeed;

   public BulletSpawner(Vec2 position)
   {
      this.position = new Vec2(position);
      this.interval = 65;
      // 19660 is about 0.3 in 16.16; maxSpeed 65536 is 1.0.
      this.minSpeed = 19660;
      this.maxSpeed = 65536;
      this.elapsed = 0;
      this.lastSpawn = 0;
   }
}
