package unnamed;

/**
 * Saved unlock flags, loaded once into a lazily created singleton.
 */
public final class PlayerStats {
   public boolean unlock1 = false;
   public boolean unlock2 = false;
   public boolean unlock3 = false;
   public boolean unlock4 = false;
   public boolean unlock5 = false;
   public boolean unlock6 = false;
   public boolean unlock7 = false;
   public boolean unlock8 = false;
   public boolean unlock9 = false;
   public boolean unlock10 = false;
   public boolean unlock11 = false;
   public boolean unlock12 = false;
   public boolean unlock13 = false;
   public boolean unlock14 = false;
   public boolean unlock15 = false;
   public boolean unlock16 = false;
   public boolean unlock17 = false;
   public boolean unlock18 = false;
   public boolean unlock19 = false;
   public boolean unlock20 = false;
   public boolean messagePending;
   public String message;
   private static PlayerStats instance;

   // Queues the achievement toast that GameScreen2 shows: the unlocked item's text.
   public final void setToken(String text) {
      message = text;
      messagePending = true;
   }

   public final void notifyUnlock(String text) {
      setToken(text);
   }

   /**
    * Use getInstance so every caller shares the flags read from storage.
    */
   protected PlayerStats() {
   }

   public static PlayerStats getInstance() {
      if (instance == null) {
         // The instance is stored before reading, so a failed read still leaves defaults cached
         // and storage is never retried.
         PlayerStats stats = instance = new PlayerStats();
         ByteBuffer buffer;
         // When the save exists, each flag takes one byte in declaration order, nonzero meaning
         // unlocked. When there is no save, every flag stays false. Reordering the fields breaks
         // existing saves.
         if (Storage.load(GameConstants.PLAYER_SAVE_KEY, buffer = new ByteBuffer())) {
            stats.unlock1 = buffer.bytes[buffer.position++] != 0;
            stats.unlock2 = buffer.bytes[buffer.position++] != 0;
            stats.unlock3 = buffer.bytes[buffer.position++] != 0;
            stats.unlock4 = buffer.bytes[buffer.position++] != 0;
            stats.unlock5 = buffer.bytes[buffer.position++] != 0;
            stats.unlock6 = buffer.bytes[buffer.position++] != 0;
            stats.unlock7 = buffer.bytes[buffer.position++] != 0;
            stats.unlock8 = buffer.bytes[buffer.position++] != 0;
            stats.unlock9 = buffer.bytes[buffer.position++] != 0;
            stats.unlock10 = buffer.bytes[buffer.position++] != 0;
            stats.unlock11 = buffer.bytes[buffer.position++] != 0;
            stats.unlock12 = buffer.bytes[buffer.position++] != 0;
            stats.unlock13 = buffer.bytes[buffer.position++] != 0;
            stats.unlock14 = buffer.bytes[buffer.position++] != 0;
            stats.unlock15 = buffer.bytes[buffer.position++] != 0;
            stats.unlock16 = buffer.bytes[buffer.position++] != 0;
            stats.unlock17 = buffer.bytes[buffer.position++] != 0;
            stats.unlock18 = buffer.bytes[buffer.position++] != 0;
            stats.unlock19 = buffer.bytes[buffer.position++] != 0;
            stats.unlock20 = buffer.bytes[buffer.position++] != 0;
         }
      }

      return instance;
   }
}
