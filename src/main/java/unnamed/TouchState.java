package unnamed;

/**
 * TouchState
 */
public final class TouchState extends Loader
{
   // Maximum number of tracked touches.
   public static final int MAX_TOUCH_SIZE = 8;

   // Singleton instance.
   private static TouchState instance = null;

   public int[] touchIds;
   public int touchCount;
   public int touchIndex;
   public boolean active;
   public int startX;
   public int startY;
   // The one table of sound ids above, under the names the actor families (and Player, as
   // Loader.sounds) read it by; the constructor points them all at touchIds.
   public int[] slots, points, touchSlots, entries;

   /**
    * Touch id slots start at -1, which marks them as free.
    */
   protected TouchState()
   {
      active = true;
      touchCount = 0;
      touchIndex = 0;

      touchIds = new int[MAX_TOUCH_SIZE];
      for (int index = 0; index < MAX_TOUCH_SIZE; index++)
      {
         touchIds[index] = -1;
      }
      slots = points = touchSlots = entries = sounds = touchIds;
   }

   // Get the singleton 'instance' of 'TouchState' class.
   public static TouchState getInstance()
   {
      if (instance == null)
      {
         instance = new TouchState();
      }
      return instance;
   }
}
