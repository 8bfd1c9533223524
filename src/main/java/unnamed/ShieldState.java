/*
 * Stomping this enemy kills the player unless the player carries a bomb or shield.
 * onTargetRefreshed engages it once the player is seen falling, and after that stomps do nothing.
 * Both paths set frame 118, and init clears the flag so a reused actor starts unengaged.
 */
package unnamed;

public final class ShieldState extends Enemy {
    /**
     * Set only in onTargetRefreshed and cleared only in init.
     */
    private boolean engaged = false;

    public ShieldState() { super(); type = 35; }

    @Override
    public void init() {
        super.init();
        engaged = false;
        size.set(GameConstants.SHIELD_KEY, GameConstants.SHIELD_VALUE);
        frame = 117;
    }

    @Override
    public boolean activate() { return false; }
    @Override
    public void drawSprite() { ActorRenderer.getInstance().drawSprite(this); }
    @Override
    public void onTouched(Player player) {}
    @Override
    public void onStomped(Player player) {
        // Any one of these three conditions spares the player.
        if (player.isCarryingBomb() || player.isCarryingShield() || engaged) return;
        player.startDying(this);
        frame = 118;
        SoundState t = SoundState.getInstance();
        if (SaveData.getInstance().soundOn && 0 < t.soundIds.length) {
            // Nothing is played here.
        }
    }
    public void onTargetRefreshed(Player player) {
        // The shield engages once, when the player falls.
        if (player.isFalling() && !engaged) {
            engaged = true;
            frame = 118;
            SoundState t = SoundState.getInstance();
            if (SaveData.getInstance().soundOn && 0 < t.soundIds.length) {
                // Nothing is played here.
            }
        }
    }
    @Override
    public void onContact(PhysicsActor other) {}
}
