/*
 * Holds one spawn point's public data: its own Vec2 built from the given position, a spawn
 * interval, counters starting at zero and a scale range.
 */
package unnamed;

public final class BulletSpawner
{
   public Vec2 position;
   public int interval;
   public int elapsed;
   public int lastSpawn;
   public int maxScale;
   public int minScale;

   public BulletSpawner(Vec2 position)
   {
      this.position = new Vec2(position);
      this.interval = 65;
      // 19660 is about 0.3 in 16.16; maxScale 65536 is 1.0.
      this.minScale = 19660;
      this.maxScale = 65536;
      this.elapsed = 0;
      this.lastSpawn = 0;
   }
}
