package unnamed;

/**
 * Ability of type 19 that keeps a fixed frame of 57 and never activates; its only effect on a
 * player is to count the hit and start a transform at its position.
 */
public final class Pulser extends Enemy {

    public Pulser() {
        type = 19;
    }

    @Override
    public final void init() {
        super.init();
        frame = 57;
        size.set(GameConstants.PULSER_KEY, GameConstants.PULSER_VALUE);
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
        // While the player is busy in either state the hit is ignored, so transformations is neither
        // counted nor a transform started.
        if (player.isCarryingBomb() || player.isCarryingShield()) {
            return;
        }
        GameStats.getInstance().transformations++;
        player.beginTransform(position);
        SoundState ts = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && ts.soundIds.length > 0) {
            // the slots are only inspected here, nothing changes
        }
    }

    @Override
    public final void onStomped(Player player) {
        if (player.isCarryingBomb() || player.isCarryingShield()) {
            return;
        }
        GameStats.getInstance().transformations++;
        player.beginTransform(position);
        SoundState ts = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && ts.soundIds.length > 0) {
            // the slots are only inspected here, nothing changes
        }
    }

    @Override
    public final void onContact(PhysicsActor other) {
    }

    @Override
    public final boolean activate() {
        // Always refuses activation, without calling the base activate.
        return false;
    }

}
