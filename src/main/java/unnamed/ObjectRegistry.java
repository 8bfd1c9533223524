/*
 * A single instance, made on first request, holds two shared lists: one for bullets, one for
 * bullet spawners, both empty at creation.
 */
package unnamed;

public final class ObjectRegistry
{
   public ObjectList bullets;
   public ObjectList bulletSpawners;

   // Singleton instance.
   private static ObjectRegistry instance = null;

   protected ObjectRegistry()
   {
      this.bullets = new ObjectList();
      this.bulletSpawners = new ObjectList();
   }

   // Get the singleton 'instance' of 'ObjectRegistry' class.
   public static ObjectRegistry getInstance()
   {
      if (instance == null)
      {
         instance = new ObjectRegistry();
      }
      return instance;
   }
}
