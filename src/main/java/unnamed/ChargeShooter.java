/*
 * Enemy of type 26 that starts at frame 50 with two repeats and a CircleMover child, and registers
 * as a user of the shared looping sound when sound is enabled. Its activate adds a looping
 * four-frame beam animation once repeatsLeft reaches 1, and removeFromWorld removes that beam and
 * lowers the sound count that init raised. Touch and stomp handling match the other spawners.
 */
package unnamed;

public final class ChargeShooter extends Enemy {

    /**
     * Beam animation created by activate and also held in children and the particle list; it is
     * null until then and after init or removeFromWorld clears it.
     */
    private FrameAnimation pendingBeam = null;

    public ChargeShooter() {
        type = 26;
    }

    @Override
    public final void init() {
        super.init();
        repeatsLeft = 2;
        frame = 50;
        size.set(GameConstants.CHARGE_KEY, GameConstants.CHARGE_VALUE);
        CircleMover m = new CircleMover(this);
        children.add(m);
        ParticleManager.getInstance().particles.add(m);
        // Only the first registration picks loopSound, taking soundIds[0] or -1 when the array is
        // empty; loopUsers rises only for a real slot.
        SoundState ts = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && ts.active) {
            if (ts.loopUsers==0) {
                ts.loopSound = (ts.soundIds.length > 0) ? ts.soundIds[0] : -1;
            }
            if (ts.loopSound != -1) ts.loopUsers++;
        }
        // A beam left from an earlier use is removed, so re-initialising never leaves an orphan
        // animation in the particle list.
        if (pendingBeam!=null) pendingBeam.remove();
        pendingBeam = null;
    }

    @Override
    public final void step(int delta) {
    }

    @Override
    public final void onParticleDone(Particle p) {
        if (p instanceof FrameAnimation) {
            // Depth becomes 51 when the bullet is a FrameAnimation; the base handling then runs for
            // every particle.
            frame = 51;
        }
        super.onParticleDone(p);
    }

    @Override
    public final boolean activate() {
        boolean b = super.activate();
        // repeatsLeft is read after super.activate has run, so the beam appears on the call that
        // leaves exactly one repeat; the returned flag is super's result.
        if (repeatsLeft==1) {
            pendingBeam = new FrameAnimation(this, new int[]{51, 52, 53, 54}, new int[]{3276, 3276, 3276, 3276});
            pendingBeam.loop = true;
            children.add(pendingBeam);
            ParticleManager.getInstance().particles.add(pendingBeam);
        }
        return b;
    }

    @Override
    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    @Override
    public final void onTouched(Player player) {
        // A shield or ride makes the touch harmless; a bomb shows text 50 once, guarded by
        // bombSmashUnlocked, and deactivates this enemy.
        if (player.isCarryingShield() || player.isRiding()) {
            return;
        }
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
        // If the player is holding a spawner, no cooldown is started.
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
        // A stomp counts one beaten enemy, bounces the player by NUDGE_AMOUNT, and lets this enemy
        // fall with gravity and no collision.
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
        // The beam is removed before the base teardown runs; afterwards the loop-user count drops
        // but never goes below zero.
        if (pendingBeam!=null) pendingBeam.remove();
        pendingBeam = null;
        super.removeFromWorld();
        SoundState ts = SoundState.getInstance();
        if (ts.loopUsers>0) ts.loopUsers--;
        if (ts.loopUsers==0 && ts.loopSound!=-1) {
            // the start slot is only inspected here, nothing changes
        }
    }

}
