package unnamed;

/**
 * A static decoration: its shape is raised by seven rows, and it has no contact or particle
 * behaviour.
 */
public final class Flag extends BaseActor {
    public Flag() {
        type = 45;
    }

    public final void init() {
        super.init();
        flagged = true;
        dirty = false;
        shape.x = 0;
        shape.y = FixedMath.rowToPixel(7);
        size.set(GameConstants.flagWidth, GameConstants.flagHeight);
        depth = 88;
    }

    public final void unregister() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void onContact(PhysicsActor actor) {
    }
}
