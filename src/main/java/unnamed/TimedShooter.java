package unnamed;

/**
 * Ability of type 22 that allows three repeats; each successful activation raises its frame from
 * 58 to 59 for a timed period.
 */
public final class TimedShooter extends Enemy {

    private int timer;

    public TimedShooter() {
        type = 22;
    }

    @Override
    public final void init() {
        super.init();
        size.set(GameConstants.SHOOTER_KEY, GameConstants.SHOOTER_VALUE);
        frame = 58;
        GravityMover m = new GravityMover(this);
        children.add(m);
        ParticleManager.getInstance().particles.add(m);
        // Three repeats are granted; activate only raises the frame while repeats remain.
        repeatsLeft = 3;
        timer = 0;
        SoundState ts = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && ts.active) {
            if (ts.loopUsers==0) {
                ts.loopSound = (ts.soundIds.length > 0) ? ts.soundIds[0] : -1;
            }
            if (ts.loopSound != -1) ts.loopUsers++;
        }
    }

    @Override
    public final void step(int delta) {
        // The timer only runs at frame 59; once it reaches zero or less it is clamped to 0 and the
        // frame returns to 58.
        if (frame == 59) {
            timer-=delta;
            if (timer <= 0) {
                timer = 0;
                frame = 58;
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
        // A busy player sets the one-time unlock message, deactivates this ability, and returns.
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
        // While the player holds a spawner, no cooldown starts.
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
        // The base activate runs first, so repeatsLeft is tested after it has had its effect.
        boolean b = super.activate();
        if (repeatsLeft>0) {
            frame = 59;
            // 0x4CCC is 19660 time units, which step counts down by delta each call.
            timer = 0x4CCC;
        }
        return b;
    }

    @Override
    public final void removeFromWorld() {
        super.removeFromWorld();
        SoundState ts = SoundState.getInstance();
        // The shared count of loop users is kept at zero or above.
        if (ts.loopUsers>0) ts.loopUsers--;
        if (ts.loopUsers==0 && ts.loopSound!=-1) {
            // the start slot is only inspected here, nothing changes
        }
    }

}
