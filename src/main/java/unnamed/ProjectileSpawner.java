package unnamed;

/**
 * Ability of type 27 at frame 62 with a BounceMover child; it shares the spawners' player and
 * collision behaviour.
 */
public final class ProjectileSpawner extends Enemy {

    public ProjectileSpawner() {
        type = 27;
    }

    @Override
    public final void init() {
        super.init();
        size.set(GameConstants.SPAWNER_KEY, GameConstants.SPAWNER_VALUE);
        frame = 62;
        BounceMover m = new BounceMover(this);
        children.add(m);
        ParticleManager.getInstance().particles.add(m);
        SoundState ts = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && ts.active) {
            // Only the first registered ability sets loopSound; when it is -1 the count does not
            // change.
            if (ts.loopUsers==0) {
                ts.loopSound = (ts.soundIds.length > 0) ? ts.soundIds[0] : -1;
            }
            if (ts.loopSound != -1) ts.loopUsers++;
        }
    }

    @Override
    public final void step(int delta) {
    }

    @Override
    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    @Override
    public final void onTouched(Player player) {
        if (player.isCarryingShield() || player.isRiding()) {
            return;
        }
        // A busy player shows the one-time unlock message and then deactivates this ability.
        if (player.isCarryingBomb()) {
            if (player.isCarryingBomb() && !PlayerStats.getInstance().bombSmashUnlocked) {
                PlayerStats.getInstance().bombSmashUnlocked = true;
                PlayerStats stats = PlayerStats.getInstance();
                String text = ResourceTable.getString(50);
                stats.messagePending = true;
                stats.message = text;
            }
            active = false;
            return;
        }
        // While the player holds a spawner, the cooldown and resets are skipped.
        if (player.isHoldingSpawner()) return;
        player.takeHit();
        player.checksContacts = false;
        player.collidable = false;
        SoundState ts = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && ts.soundIds.length > 0) {
            // the slots are only inspected here, nothing changes
        }
    }

    @Override
    public final void onStomped(Player player) {
        GameStats.getInstance().enemiesBeaten++;
        // The collision counts in enemiesBeaten, nudges the player up, and marks this ability triggered
        // and disarmed.
        player.bounce(GameConstants.NUDGE_AMOUNT);
        gravityOn = true;
        collidable = false;
    }

    @Override
    public final void onContact(PhysicsActor other) {
    }

    @Override
    public final void removeFromWorld() {
        super.removeFromWorld();
        SoundState ts = SoundState.getInstance();
        // The count never goes negative, even when init did not raise it.
        if (ts.loopUsers>0) ts.loopUsers--;
        if (ts.loopUsers==0 && ts.loopSound!=-1) {
            // the start slot is only inspected here, nothing changes
        }
    }

}
