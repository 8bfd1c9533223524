package unnamed;

/**
 * Ability of type 23 at depth 155 that starts disarmed and not ready; every stage and contact hook
 * does nothing.
 */
public final class Blocker extends AbilityBase {

    public Blocker() {
        type = 23;
    }

    @Override
    public final void init() {
        super.init();
        depth = 155;
        flagged = false;
        dirty = false;
    }

    @Override
    public final void setLayer(int delta) {
    }

    @Override
    public final void unregister() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    @Override
    public final void onEntity(Stage s) {
    }

    @Override
    public final void onCollide(Stage s) {
    }

    @Override
    public final void onContact(PhysicsActor other) {
    }

}
