package unnamed;

/**
 * Slow ability that uses a gravity mover and grants two repeats; it releases its looping sound count in
 * removeFromWorld.
 */
public final class SlowState extends Enemy {

    public SlowState() { super(); type = 38; }

    @Override
    public void init() {
        super.init();
        size.set(GameConstants.SLOW_KEY, GameConstants.SLOW_VALUE);
        frame = 111;

        GravityMover mover = new GravityMover(this);
        children.add(mover);
        ParticleManager.getInstance().particles.add(mover);

        // Two repeats, compared with one for Buff, Stun, Poison and Freeze.
        repeatsLeft = 2;

        // With sound on, this actor counts among the users of the looping sound.
        SoundState t = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && t.active) {
            if (t.loopUsers == 0) {
                // Only the first instance while the count is zero captures the start id; later
                // ones just add to the count.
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
            // bombSmashUnlocked is shared by every state, so the first busy activation of any of them shows
            // the notice only once overall.
            if (player.isCarryingBomb() && !PlayerStats.getInstance().bombSmashUnlocked) {
                PlayerStats.getInstance().bombSmashUnlocked = true;
                PlayerStats.getInstance().notifyUnlock(ResourceTable.getString(50));
            }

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
        // The count decrements whether or not this instance incremented it, so counts from other
        // instances can be consumed.
        if (t.loopUsers > 0) t.loopUsers--;
        if (t.loopUsers == 0 && t.loopSound != -1) {
            // Nothing to stop here when the count reaches zero.
        }
    }
} // class SlowState
