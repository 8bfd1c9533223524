package unnamed;

/**
 * Ability of type 21 with a CircleMover and a five-frame path (frames 45 to 49, each lasting
 * PATH_STEP_TIME); its player handling matches the other spawners.
 */
public final class ChainSpawner extends Enemy {

    public ChainSpawner() {
        type = 21;
    }

    @Override
    public final void init() {
        super.init();
        size.set(GameConstants.CHAIN_KEY, GameConstants.CHAIN_VALUE);
        CircleMover m = new CircleMover(this);
        children.add(m);
        ParticleManager.getInstance().particles.add(m);
        int[] frames = new int[]{45, 46, 47, 48, 49};
        int[] times = new int[]{GameConstants.PATH_STEP_TIME, GameConstants.PATH_STEP_TIME, GameConstants.PATH_STEP_TIME, GameConstants.PATH_STEP_TIME, GameConstants.PATH_STEP_TIME};
        FrameAnimation f = new FrameAnimation(this, frames, times);
        // loop is set and wraps cleared; these are two separate flags on the animation.
        f.loop = true;
        f.wraps = false;
        children.add(f);
        ParticleManager.getInstance().particles.add(f);
        SoundState ts = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && ts.active) {
            // Only the first registered ability sets loopSound; when no touch slot exists it is -1
            // and the shared count is not raised.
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
        if (player.isCarryingBomb()) {
            // The unlock flag makes the message for text 50 show only on the first busy hit.
            if (player.isCarryingBomb() && !PlayerStats.getInstance().bombSmashUnlocked) {
                PlayerStats.getInstance().bombSmashUnlocked = true;
                PlayerStats stats = PlayerStats.getInstance();
                String text = ResourceTable.getString(50);
                stats.messagePending = true;
                stats.message = text;
            }
            // A busy player only deactivates this ability; no cooldown is started.
            active = false;
            return;
        }
        // If the player is holding a spawner, it is left untouched.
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
        // The decrement is guarded so that the shared count stays at zero or above.
        if (ts.loopUsers>0) ts.loopUsers--;
        if (ts.loopUsers==0 && ts.loopSound!=-1) {
            // the start slot is only inspected here, nothing changes
        }
    }

}
