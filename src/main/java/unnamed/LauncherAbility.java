package unnamed;

/**
 * Ability of type 20 carrying a BouncingMover child; its player hit starts a cooldown, and its
 * collision nudges the player up and disarms this ability.
 */
public final class LauncherAbility extends Enemy {

    public LauncherAbility() {
        type = 20;
    }

    @Override
    public final void init() {
        super.init();
        size.set(GameConstants.LAUNCHER_KEY, GameConstants.LAUNCHER_VALUE);
        frame = 44;
        BouncingMover m = new BouncingMover(this);
        children.add(m);
        // The mover is kept both as a child and in the shared particle list, so it is updated with
        // all other particles.
        ParticleManager.getInstance().particles.add(m);
        SoundState ts = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && ts.active) {
            // The first registered ability picks the start slot; later ones only add to the count,
            // and nothing is counted when no slot exists (-1).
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
        // A shielded or riding player is ignored entirely: there is no hit and no message, and
        // this ability stays active.
        if (player.isCarryingShield() || player.isRiding()) {
            return;
        }
        if (player.isCarryingBomb()) {
            // The message for text 50 is set only once, since bombSmashUnlocked stays true after the first
            // busy hit.
            if (player.isCarryingBomb() && !PlayerStats.getInstance().bombSmashUnlocked) {
                PlayerStats.getInstance().bombSmashUnlocked = true;
                PlayerStats stats = PlayerStats.getInstance();
                // The text is fetched only on the first bomb touch.
                String text = ResourceTable.getString(50);
                stats.messagePending = true;
                stats.message = text;
            }
            // A busy player deactivates this ability instead of triggering the cooldown.
            active = false;
            return;
        }
        // While the player holds a spawner, the cooldown and the ready and armed resets are skipped.
        if (player.isHoldingSpawner()) return;
        // This is reached only when none of the shield, riding, bomb or spawner checks returned.
        // The hit also stops the player checking contacts and being collidable.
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
        // A stomp counts one enemy beaten, bounces the player by NUDGE_AMOUNT, and leaves this
        // ability falling under gravity with collision off.
        GameStats.getInstance().enemiesBeaten++;
        player.bounce(GameConstants.NUDGE_AMOUNT);
        gravityOn = true;
        collidable = false;
    }

    @Override
    public final void onContact(PhysicsActor other) {
    }

    @Override
    public final void removeFromWorld() {
        // The parent removal runs before the loop user count is released.
        super.removeFromWorld();
        SoundState ts = SoundState.getInstance();
        // The count never drops below zero, even if init did not increment it.
        if (ts.loopUsers>0) ts.loopUsers--;
        if (ts.loopUsers==0 && ts.loopSound!=-1) {
            // the start slot is only inspected here, nothing changes
        }
    }

}
