package unnamed;

/**
 * Ability of type 23 at frame 155 that starts disarmed and not ready; every player and contact hook
 * does nothing.
 */
public final class Blocker extends Enemy {

    public Blocker() {
        type = 23;
    }

    @Override
    public final void init() {
        super.init();
        frame = 155;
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
