package unnamed;

public final class Shot extends PhysicsActor {
   public Shot() {
      this.type = 11;
   }

   boolean available;
   BulletSpawner spawner;

   public final void init() {
      super.init();
      this.collidable = true;
      this.checksContacts = true;
      // Read on every init, so a reused shot takes the current level's settings.
      int lvl = SaveData.getInstance().level;
      switch (lvl) {
         case 4:
            this.gravityOn = true;
            break;
         default:
            this.gravityOn = false;
      }

      // Level 4 is the only level where gravityOn is on; every other level clears it, so a reused
      // instance never keeps the previous level's value.
      this.size.set(GameConstants.REWARD_WIDTH, GameConstants.REWARD_HEIGHT);
      this.frame = 15;
      this.available = true;
      // A BulletSpawner exists only on level 3. It is queued in the registry's bulletSpawners list, and
      // removeFromWorld takes it out again. On other levels spawner stays null.
      if (SaveData.getInstance().level == 3) {
         this.spawner = new BulletSpawner(this.position);
         ObjectRegistry registry = ObjectRegistry.getInstance();
         ObjectList list = registry.bulletSpawners;
         // The backing array doubles when full, e.g. size 8 and length 8 grow to length 16, so the
         // append below stays in bounds.
         list.add(this.spawner);
      } else {
         // Cleared so a reused shot does not keep a spawner from an earlier level 3 init.
         this.spawner = null;
      }

   }

   public final void drawSprite() {
      ActorRenderer.getInstance().drawSprite(this);
   }

   public final void onContact(PhysicsActor other) {
      // Contacts with anything but an Enemy do nothing.
      if (other instanceof Enemy) {
         boolean res = ((Enemy) other).activate();

         // Only an activation that succeeds uses up this reward and counts toward the totals.
         if (res) {
            this.available = false;
            // This class only ever raises hitStreak; nothing here resets it.
            ++GameStats.getInstance().hitStreak;
            // Each milestone flag is set once, so its message is queued only the first time the
            // count reaches 5 or 10.
            if (!PlayerStats.getInstance().collectorUnlocked && GameStats.getInstance().hitStreak >= 5) {
               PlayerStats.getInstance().collectorUnlocked = true;
               PlayerStats stats = PlayerStats.getInstance();
               // message holds a single text, so a milestone reached before the previous message
               // is shown replaces it.
               String tok = ResourceTable.getString(28);
               stats.messagePending = true;
               stats.message = tok;
            }

            if (!PlayerStats.getInstance().bigCollectorUnlocked && GameStats.getInstance().hitStreak >= 10) {
               PlayerStats.getInstance().bigCollectorUnlocked = true;
               PlayerStats stats = PlayerStats.getInstance();
               String tok = ResourceTable.getString(30);
               stats.messagePending = true;
               stats.message = tok;
            }
         }
      }

   }

   public final void removeFromWorld() {
      super.removeFromWorld();
      ObjectRegistry registry = ObjectRegistry.getInstance();
      // The spawner is removed from the registry before the field is cleared, so the queued object
      // does not outlive this actor.
      registry.bulletSpawners.removeElement(this.spawner);
      this.spawner = null;
   }
}
