package unnamed;

/**
 * Burn ability that uses a gravity mover and two repeats, with no removeFromWorld override to
 * release its count of looping sound users.
 */
public final class BurnState extends Enemy {

    public BurnState() { super(); type = 40; }

    @Override
    public void init() {
        super.init();
        size.set(GameConstants.BURN_KEY, GameConstants.BURN_VALUE);
        frame = 113;

        GravityMover mover = new GravityMover(this);
        children.add(mover);
        ParticleManager.getInstance().particles.add(mover);

        repeatsLeft = 2;

        // With sound on, this actor counts among the users of the looping sound.
        SoundState t = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && t.active) {
            if (t.loopUsers == 0) {
                t.loopSound = t.soundIds.length > 0 ? t.soundIds[0] : -1;
            }
            if (t.loopSound != -1) {
                // Nothing in BurnState undoes this increment.
                t.loopUsers++;
            }
        }
    }

    @Override
    public void drawSprite() { ActorRenderer.getInstance().drawSprite(this); }

    @Override
    public void onTouched(Player player) {
        // Busy B silently skips this frame while keeping the ability active.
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
        // Each collision increments the shared counter, nudges the target up and marks this
        // ability consumed.
        GameStats.getInstance().enemiesBeaten++;
        player.bounce(GameConstants.NUDGE_DISTANCE);
        // Spent: it falls and no longer collides.
        gravityOn = true;
        collidable = false;
    }

    @Override
    public void onContact(PhysicsActor other) {}

} // class BurnState
