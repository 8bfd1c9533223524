package unnamed;

/**
 * Ability of type 25 whose property value depends on the saved level, with a timed frame raise
 * from 60 to 61 limited by three repeats.
 */
public final class TimedSwitch extends Enemy {

    private int timer;

    public TimedSwitch() {
        type = 25;
    }

    @Override
    public final void init() {
        super.init();
        // Any level above 0 selects the ON value; level 0 or below selects OFF.
        if (SaveData.getInstance().level>0) size.set(GameConstants.SWITCH_KEY, GameConstants.SWITCH_VALUE_ON);
        else size.set(GameConstants.SWITCH_KEY, GameConstants.SWITCH_VALUE_OFF);
        frame = 60;
        GravityMover m = new GravityMover(this);
        children.add(m);
        ParticleManager.getInstance().particles.add(m);
        repeatsLeft = 3;
        timer = 0;
        SoundState ts = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && ts.active) {
            // The first registered ability records the start slot, and the shared count rises only
            // when that slot is not -1.
            if (ts.loopUsers==0) {
                ts.loopSound = (ts.soundIds.length > 0) ? ts.soundIds[0] : -1;
            }
            if (ts.loopSound != -1) ts.loopUsers++;
        }
    }

    @Override
    public final void step(int delta) {
        // The countdown runs only while the frame is raised; once the timer is at or below zero it
        // is clamped to 0 and the frame drops back to 60.
        if (frame == 61) {
            timer-=delta;
            if (timer <= 0) {
                timer = 0;
                frame = 60;
            }
        }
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
            // The one-time message for text 50 is guarded by bombSmashUnlocked.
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
        // If the player is holding a spawner, it is left as it is.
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
    public final boolean activate() {
        // repeatsLeft is checked after the base activate has run.
        boolean b = super.activate();
        if (repeatsLeft>0) {
            frame = 61;
            // 0x4CCC gives 19660 units of raised frame, counted down in step.
            timer = 0x4CCC;
        }
        return b;
    }

    @Override
    public final void removeFromWorld() {
        super.removeFromWorld();
        SoundState ts = SoundState.getInstance();
        // The decrement is guarded so the shared count cannot go below zero.
        if (ts.loopUsers>0) ts.loopUsers--;
        if (ts.loopUsers==0 && ts.loopSound!=-1) {
            // the start slot is only inspected here, nothing changes
        }
    }

}
