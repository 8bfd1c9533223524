package unnamed;

public final class ObjectRegistry
{
   public ObjectList activeObjects;
   public ObjectList pendingObjects;
   // The same two lists under the names the game screen uses.
   public ObjectList objects;
   public ObjectList spawners;

   // Singleton instance.
   private static ObjectRegistry instance = null;

   /**
    * Both lists start empty; code reads this through getInstance.
    */
   protected ObjectRegistry()
   {
      this.activeObjects = new ObjectList();
      this.pendingObjects = new ObjectList();
      this.objects = this.activeObjects;
      this.spawners = this.pendingObjects;
   }

   // Get the singleton 'instance' of 'ObjectRegistry' class.
   public static ObjectRegistry getInstance()
   {
      if (instance == null)
      {
         // Built on first use with no locking, so concurrent first calls could make two.
         instance = new ObjectRegistry();
      }
      return instance;
   }
}
