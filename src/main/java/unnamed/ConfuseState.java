package unnamed;

/**
 * Confuse ability with a circling mover; its frame of 42 is far below the other states' values.
 */
public final class ConfuseState extends Enemy {

    public ConfuseState() { super(); type = 46; }

    @Override
    public void init() {
        super.init();
        size.set(GameConstants.CONFUSE_KEY, GameConstants.CONFUSE_VALUE);
        // Unlike the other states, repeatsLeft is never set here, so it keeps whatever value
        // super.init leaves.
        frame = 42;

        CircleMover mover = new CircleMover(this);
        children.add(mover);
        ParticleManager.getInstance().particles.add(mover);

        // With sound on, this actor counts among the users of the looping sound.
        SoundState t = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && t.active) {
            if (t.loopUsers == 0) {
                // Only the first instance captures the start id; -1 means no touch was present.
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
        // Busy B returns before the unlock check, so only busy A deactivates.
        if (player.isCarryingShield()) return;
        // No effect while the player is riding.
        if (player.isRiding()) return;
        // While the player carries a bomb: the unlock notice the first time, and this deactivates.
        if (player.isCarryingBomb()) {
            if (player.isCarryingBomb() && !PlayerStats.getInstance().bombSmashUnlocked) {
                PlayerStats.getInstance().bombSmashUnlocked = true;
                PlayerStats.getInstance().notifyUnlock(ResourceTable.getString(50));
            }

            active = false;
            return;
        }
        // The cooldown starts only after every earlier guard has passed.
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
        // The counter rises and the target is nudged on each collision.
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
        // Decrements only a positive count and leaves loopSound untouched when it reaches zero.
        if (t.loopUsers > 0) t.loopUsers--;
        if (t.loopUsers == 0 && t.loopSound != -1) {
            // Nothing to stop here when the count reaches zero.
        }
    }
} // class ConfuseState
