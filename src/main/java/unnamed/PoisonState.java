package unnamed;

/**
 * Poison ability that uses a bouncing mover and a single repeat, with the same looping sound counting as
 * Buff.
 */
public final class PoisonState extends Enemy {

    public PoisonState() { super(); type = 39; }

    @Override
    public void init() {
        super.init();
        size.set(GameConstants.POISON_KEY, GameConstants.POISON_VALUE);
        frame = 112;

        BouncingMover mover = new BouncingMover(this);
        children.add(mover);
        ParticleManager.getInstance().particles.add(mover);

        repeatsLeft = 1;

        // With sound on, this actor counts among the users of the looping sound.
        SoundState t = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && t.active) {
            if (t.loopUsers == 0) {
                // An empty soundIds array gives -1, and then nothing is counted.
                t.loopSound = t.soundIds.length > 0 ? t.soundIds[0] : -1;
            }
            if (t.loopSound != -1) {
                t.loopUsers++;
            }
        }
    }

    @Override
    public void drawSprite() { ActorRenderer.getInstance().drawSprite(this); }

    @Override
    public void onTouched(Player player) {
        if (player.isCarryingShield()) return;
        // No effect while the player is riding.
        if (player.isRiding()) return;
        // While the player carries a bomb: the unlock notice the first time, and this deactivates.
        if (player.isCarryingBomb()) {
            // Sets the shared unlock flag before notifying, so the notice is not repeated.
            if (player.isCarryingBomb() && !PlayerStats.getInstance().bombSmashUnlocked) {
                PlayerStats.getInstance().bombSmashUnlocked = true;
                PlayerStats.getInstance().notifyUnlock(ResourceTable.getString(50));
            }

            active = false;
            return;
        }
        // Returns without starting the cooldown while a spawner is held, so the ability stays
        // pending.
        if (player.isHoldingSpawner()) return;

        // Hits the player and clears its contact flags.
        player.takeHit();
        player.checksContacts = false;
        player.collidable = false;
        SoundState t = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && 0 < t.soundIds.length) {
            // Nothing is played here.
        }
    }

    @Override
    public void onStomped(Player player) {
        // The counter increment and the nudge happen on every collision, not just the first.
        GameStats.getInstance().enemiesBeaten++;
        player.bounce(GameConstants.NUDGE_DISTANCE);
        // Spent: it falls and no longer collides.
        gravityOn = true;
        collidable = false;
    }

    @Override
    public void onContact(PhysicsActor other) {}

    @Override
    public void removeFromWorld() {
        super.removeFromWorld();
        // One user fewer of the looping sound.
        SoundState t = SoundState.getInstance();
        // Only decrements a positive count; loopSound is left as it is even when the count reaches
        // zero.
        if (t.loopUsers > 0) t.loopUsers--;
        if (t.loopUsers == 0 && t.loopSound != -1) {
            // Nothing to stop here when the count reaches zero.
        }
    }
} // class PoisonState
