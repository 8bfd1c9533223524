package unnamed;

/**
 * A static decoration: its offset is raised by seven rows, and it has no contact or particle
 * behaviour.
 */
public final class Flag extends BaseActor {
    public Flag() {
        type = 45;
    }

    public final void init() {
        super.init();
        collidable = true;
        checksContacts = false;
        drawOffset.x = 0;
        drawOffset.y = FixedMath.designToScreen(7);
        size.set(GameConstants.flagWidth, GameConstants.flagHeight);
        frame = 88;
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void onContact(PhysicsActor actor) {
    }
}
