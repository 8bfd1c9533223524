package unnamed;

/**
 * Freeze ability that uses a circling mover and a single repeat, with the same touch-count pairing
 * as Buff.
 */
public final class FreezeState extends Enemy {

    public FreezeState() { super(); type = 41; }

    @Override
    public void init() {
        super.init();
        size.set(GameConstants.FREEZE_KEY, GameConstants.FREEZE_VALUE);
        frame = 114;

        CircleMover mover = new CircleMover(this);
        children.add(mover);
        ParticleManager.getInstance().particles.add(mover);

        repeatsLeft = 1;

        // With sound on, this actor counts among the users of the looping sound.
        SoundState t = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && t.active) {
            if (t.loopUsers == 0) {
                // Records the start id only when no other instance is counting.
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
            // Only the first busy activation across all states notifies; later ones just
            // deactivate.
            if (player.isCarryingBomb() && !PlayerStats.getInstance().bombSmashUnlocked) {
                PlayerStats.getInstance().bombSmashUnlocked = true;
                PlayerStats.getInstance().notifyUnlock(ResourceTable.getString(50));
            }

            // Once inactive, this ability does not start its cooldown.
            active = false;
            return;
        }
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
        // The shared counter rises on every collision regardless of the consumed state.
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
        // Guarded so that unpaired removals cannot drive the count negative.
        if (t.loopUsers > 0) t.loopUsers--;
        if (t.loopUsers == 0 && t.loopSound != -1) {
            // Nothing to stop here when the count reaches zero.
        }
    }
} // class FreezeState
