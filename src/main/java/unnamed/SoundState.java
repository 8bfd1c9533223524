package unnamed;

/**
 * The sound ids, and the actors that keep a looping sound (loopSound, or ufoLoopSound for the
 * UFOs) playing; active is false while the sound is off, as during calibration.
 */
public final class SoundState
{
   // Number of sound ids.
   public static final int SOUND_COUNT = 8;

   // Singleton instance.
   private static SoundState instance = null;

   public int[] soundIds;
   public int loopUsers;
   public int ufoLoopUsers;
   public boolean active;
   /**
    * Not set by the constructor, so both loop ids are 0 until assigned.
    */
   public int loopSound;
   public int ufoLoopSound;

   /**
    * Sound id slots start at -1, which marks them as free.
    */
   protected SoundState()
   {
      active = true;
      loopUsers = 0;
      ufoLoopUsers = 0;

      // One slot per sound id, indexed 0 to SOUND_COUNT - 1.
      soundIds = new int[SOUND_COUNT];
      for (int index = 0; index < SOUND_COUNT; index++)
      {
         soundIds[index] = -1;
      }
   }

   // Get the singleton 'instance' of 'SoundState' class.
   public static SoundState getInstance()
   {
      if (instance == null)
      {
         instance = new SoundState();
      }
      return instance;
   }
}
