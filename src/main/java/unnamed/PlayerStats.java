/*
 * Keeps a single shared record of twenty achievement-unlock flags, plus a one-slot text message
 * with a pending flag. getInstance creates the object on first use and, when Storage.load finds
 * the saved unlock record, fills the flags from it one byte per flag in declaration order.
 * queueMessage stores text and raises messagePending, and notifyUnlock is a plain alias for it.
 * Every unlock flag starts false, so a missing record leaves all achievements locked.
 */
package unnamed;

public final class PlayerStats {
   public boolean flagHopperUnlocked = false;
   public boolean flagMasterUnlocked = false;
   public boolean stomperUnlocked = false;
   public boolean superStomperUnlocked = false;
   public boolean dodgerUnlocked = false;
   public boolean masterDodgerUnlocked = false;
   public boolean collectorUnlocked = false;
   public boolean bigCollectorUnlocked = false;
   public boolean bombCarrierUnlocked = false;
   public boolean shieldBearerUnlocked = false;
   public boolean butterfingersUnlocked = false;
   public boolean survivorUnlocked = false;
   public boolean warmUpUnlocked = false;
   public boolean onTheMoveUnlocked = false;
   public boolean bubbleWatcherUnlocked = false;
   public boolean bubbleFanUnlocked = false;
   public boolean globetrotterUnlocked = false;
   public boolean bombSmashUnlocked = false;
   public boolean ufoBouncerUnlocked = false;
   public boolean highFlyerUnlocked = false;
   /**
    * Raised together with message by queueMessage, so a reader can tell that a fresh message is
    * waiting.
    */
   public boolean messagePending;
   public String message;
   private static PlayerStats instance;

   // Queues the achievement toast that GameSession shows: the unlocked item's text.
   public final void queueMessage(String text) {
      message = text;
      messagePending = true;
   }

   /**
    * Has the same effect as queueMessage; unlock code can call either one.
    */
   public final void notifyUnlock(String text) {
      queueMessage(text);
   }

   /**
    * Protected so that callers outside the package and its subclasses go through getInstance and
    * share the one object.
    */
   protected PlayerStats() {
   }

   /**
    * The singleton is stored in instance before loading, so later calls return it without
    * reloading even when no saved record was found.
    */
   public static PlayerStats getInstance() {
      if (instance == null) {
         PlayerStats stats = instance = new PlayerStats();
         ByteBuffer buffer;
         // When load returns false, no bytes are read and every flag keeps its false default.
         if (Storage.load(GameConstants.unlocksRecord, buffer = new ByteBuffer())) {
            // The byte order below is the saved record's layout: byte k maps to the k-th flag, any
            // nonzero byte means unlocked, and position advances by one per read. Reordering these
            // lines would scramble existing saves.
            stats.flagHopperUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.flagMasterUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.stomperUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.superStomperUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.dodgerUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.masterDodgerUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.collectorUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.bigCollectorUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.bombCarrierUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.shieldBearerUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.butterfingersUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.survivorUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.warmUpUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.onTheMoveUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.bubbleWatcherUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.bubbleFanUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.globetrotterUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.bombSmashUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.ufoBouncerUnlocked = buffer.bytes[buffer.position++] != 0;
            stats.highFlyerUnlocked = buffer.bytes[buffer.position++] != 0;
         }
      }

      return instance;
   }
}
