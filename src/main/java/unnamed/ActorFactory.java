/*
 * Keeps a fixed pool of up to 300 prebuilt actors, found by their type number, so matching actors
 * can be handed out again. init fills the pool by building every type from 1 to 49 through create.
 * obtain then takes a matching pooled actor or builds a fresh one, and release puts an actor back
 * into the first empty slot. The single instance comes from getInstance, and the pool and the
 * counters are shared through it.
 */
package unnamed;

public final class ActorFactory {
   /**
    * Sets the pool's slot count. The array below is sized from it once, when the factory is built.
    */
   private static int MAX_POOL = 300;
   /**
    * createdCount counts obtain calls that had to build a new actor, and reusedCount counts those
    * served from the pool. Actors built by init are not counted.
    */
   private int createdCount = 0;
   private int reusedCount = 0;
   /**
    * These are the per-type prefill counts used by init, and types without a field get 2. With
    * these values init builds 158 actors for the eleven listed types and 76 for the other 38, 234
    * in all, so every one fits in the 300 slots.
    */
   private int coinCount = 30;
   private int bubbleCount = 20;
   private int ledgeCount = 20;
   private int movingPlatformCount = 6;
   private int gearCount = 10;
   private int cannonCount = 20;
   private int rocketCount = 20;
   private int trampolineCount = 10;
   private int turretCount = 10;
   private int flagCount = 8;
   private int gateCount = 4;
   private Actor[] pool = new Actor[MAX_POOL];
   private static ActorFactory instance;

   /**
    * Takes the first pooled actor whose type matches and frees its slot. If none is found, a new
    * actor is built. The match depends on each subclass setting type to its own case number in
    * create, for example Shot sets 11.
    */
   public final Actor obtain(int type) {
      for(int i = 0; i < this.pool.length; ++i) {
         if(this.pool[i] != null && this.pool[i].type == type) {
            Actor a = this.pool[i];
            this.pool[i] = null;
            ++this.reusedCount;
            return a;
         }
      }

      // With no match a new actor is built. For a type outside 1 to 49, create yields null, which
      // is returned while createdCount still rises. Neither obtain nor release calls init, so a
      // reused actor keeps the state it had when released until init is called on it.
      Actor actor = create(type);
      ++this.createdCount;
      return actor;
   }

   /**
    * The actor is stored in the first empty slot, keeping its type so obtain can find it again.
    * When all 300 slots are taken the loop ends without storing it, and the actor is not pooled.
    */
   public final void release(Actor released) {
      for(int i = 0; i < this.pool.length; ++i) {
         if(this.pool[i] == null) {
            this.pool[i] = released;
            return;
         }
      }

   }

   public final void init() {
      // Type numbers 1 to 49 match the cases in create, so every type gets at least two pooled
      // instances.
      for(int type = 1; type <= 49; ++type) {
         int count;
         // The cases listed before default share its count of 2, and only the eleven types with a
         // field of their own differ. Default sits in the middle of the switch, but Java still
         // picks it only for values that match no case.
         switch(type) {
         case 1:
            count = this.bubbleCount;
            break;
         case 2:
            count = this.movingPlatformCount;
            break;
         case 3:
            count = this.ledgeCount;
            break;
         case 4:
            count = this.cannonCount;
            break;
         case 5:
            count = this.rocketCount;
            break;
         case 6:
            count = this.trampolineCount;
            break;
         case 7:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
         case 24:
         case 25:
         case 26:
         case 27:
         case 28:
         case 29:
         case 30:
         case 31:
         case 32:
         case 33:
         case 34:
         case 35:
         case 36:
         case 37:
         case 38:
         case 39:
         case 40:
         case 41:
         case 42:
         case 43:
         case 44:
         case 46:
         case 47:
         case 48:
         case 49:
         default:
            count = 2;
            break;
         case 8:
            count = this.gearCount;
            break;
         case 9:
            count = this.coinCount;
            break;
         case 10:
            count = this.turretCount;
            break;
         case 18:
            count = this.gateCount;
            break;
         case 45:
            count = this.flagCount;
         }

         // Each new actor goes into the first free slot. If none is free the inner loop finds
         // nothing and that actor is dropped without any error.
         for(int n = 0; n < count; ++n) {
            Actor actor = create(type);

            for(int i = 0; i < this.pool.length; ++i) {
               if(this.pool[i] == null) {
                  this.pool[i] = actor;
                  break;
               }
            }
         }
      }

   }

   /**
    * Maps a type number to a new instance of its subclass, and any number without a case leaves
    * actor null. No fields are set here beyond what the constructors do.
    */
   private static Actor create(int type) {
      Actor actor = null;
      switch(type) {
      case 1:
         actor = new Bubble();
         break;
      case 2:
         actor = new MovingPlatform();
         break;
      case 3:
         actor = new Ledge();
         break;
      case 4:
         actor = new Cannon();
         break;
      case 5:
         actor = new Rocket();
         break;
      case 6:
         actor = new Trampoline();
         break;
      case 7:
         actor = new Bomb();
         break;
      case 8:
         actor = new Gear();
         break;
      case 9:
         actor = new Coin();
         break;
      case 10:
         actor = new Turret();
         break;
      case 11:
         actor = new Shot();
         break;
      case 12:
         actor = new Bullet();
         break;
      case 13:
         actor = new ShieldPickup();
         break;
      case 14:
         actor = new BombPickup();
         break;
      case 15:
         actor = new MinePickup();
         break;
      case 16:
         actor = new Spawner();
         break;
      case 17:
         actor = new Chaser();
         break;
      case 18:
         actor = new Gate();
         break;
      case 19:
         actor = new Pulser();
         break;
      case 20:
         actor = new LauncherAbility();
         break;
      case 21:
         actor = new ChainSpawner();
         break;
      case 22:
         actor = new TimedShooter();
         break;
      case 23:
         actor = new Blocker();
         break;
      case 24:
         actor = new Guard();
         break;
      case 25:
         actor = new TimedSwitch();
         break;
      case 26:
         actor = new ChargeShooter();
         break;
      case 27:
         actor = new ProjectileSpawner();
         break;
      case 28:
         actor = new Sentinel();
         break;
      case 29:
         actor = new TimedAbility();
         break;
      case 30:
         actor = new PeriodicAbility();
         break;
      case 31:
         actor = new ChargedAbility();
         break;
      case 32:
         actor = new BurstAbility();
         break;
      case 33:
         actor = new QuickAbility();
         break;
      case 34:
         actor = new ShortAbility();
         break;
      case 35:
         actor = new ShieldState();
         break;
      case 36:
         actor = new BuffState();
         break;
      case 37:
         actor = new StunState();
         break;
      case 38:
         actor = new SlowState();
         break;
      case 39:
         actor = new PoisonState();
         break;
      case 40:
         actor = new BurnState();
         break;
      case 41:
         actor = new FreezeState();
         break;
      case 42:
         actor = new Hazard();
         break;
      case 43:
         actor = new Shield();
         break;
      case 44:
         actor = new Ufo();
         break;
      case 45:
         actor = new Flag();
         break;
      case 46:
         actor = new ConfuseState();
         break;
      case 47:
         actor = new Mine();
         break;
      case 48:
         actor = new InstantAbility();
         break;
      case 49:
         actor = new Bonus();
      }

      return actor;
   }

   protected ActorFactory() {
   }

   /**
    * The factory is built on the first call and the same instance is returned afterwards. Its pool
    * stays empty until init is called on it.
    */
   public static ActorFactory getInstance() {
      if (instance == null) {
         instance = new ActorFactory();
      }

      return instance;
   }
}
