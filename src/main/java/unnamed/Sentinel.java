package unnamed;

/**
 * Ability of type 28 at depth 156 that starts disarmed and not ready; every stage and contact hook
 * is empty.
 */
public final class Sentinel extends AbilityBase {

    public Sentinel() {
        type = 28;
    }

    @Override
    public final void init() {
        super.init();
        depth = 156;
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
