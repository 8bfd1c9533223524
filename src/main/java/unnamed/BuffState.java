package unnamed;

/**
 * Buff ability with a circling mover child; it fires once and shares the looping sound's user count with
 * the other states.
 */
public final class BuffState extends Enemy {

    public BuffState() { super(); type = 36; }

    @Override
    public void init() {
        super.init();
        size.set(GameConstants.BUFF_KEY, GameConstants.BUFF_VALUE);
        frame = 109;

        CircleMover mover = new CircleMover(this);
        children.add(mover);
        ParticleManager.getInstance().particles.add(mover);

        // Buff grants a single repeat, while Slow and Burn grant two.
        repeatsLeft = 1;

        // With sound on, this actor counts among the users of the looping sound.
        SoundState t = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && t.active) {
            // Only the first active instance records the loop sound id; -1 means there is no
            // sound.
            if (t.loopUsers == 0) {
                t.loopSound = t.soundIds.length > 0 ? t.soundIds[0] : -1;
            }
            // Counting is skipped when no start id was recorded, so removeFromWorld must tolerate
            // a zero count.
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
            // The repeated isCarryingBomb check is redundant here; bombSmashUnlocked limits the unlock notice to
            // the first time.
            if (player.isCarryingBomb() && !PlayerStats.getInstance().bombSmashUnlocked) {
                PlayerStats.getInstance().bombSmashUnlocked = true;
                PlayerStats.getInstance().notifyUnlock(ResourceTable.getString(50));
            }

            // Deactivates the ability instead of waiting until the target is no longer busy.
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
        // Every collision increments the shared counter, even after consumed is already true.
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
        // The guard keeps the count from going below zero when init never incremented it.
        if (t.loopUsers > 0) t.loopUsers--;
        if (t.loopUsers == 0 && t.loopSound != -1) {
            // Nothing to stop here when the count reaches zero.
        }
    }
} // class BuffState
