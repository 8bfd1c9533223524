package unnamed;

/**
 * Ability of type 28 at frame 156 that starts disarmed and not ready; every player and contact hook
 * is empty.
 */
public final class Sentinel extends Enemy {

    public Sentinel() {
        type = 28;
    }

    @Override
    public final void init() {
        super.init();
        frame = 156;
        collidable = false;
        checksContacts = false;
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
    }

    @Override
    public final void onStomped(Player player) {
    }

    @Override
    public final void onContact(PhysicsActor other) {
    }

}
