package unnamed;

/**
 * Ability of type 24 at frame 157 that starts disarmed and not ready; every player and contact hook
 * is empty.
 */
public final class Guard extends Enemy {

    public Guard() {
        type = 24;
    }

    @Override
    public final void init() {
        super.init();
        frame = 157;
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
