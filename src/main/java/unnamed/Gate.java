/*
 * A gate piece, type 18, that is collidable without checking contacts and is drawn with frame 91.
 * lockSprite is assigned from outside this class, and removeFromWorld removes it and clears the
 * field.
 */
package unnamed;

/**
 * Gate whose lock sprite, once it finishes, sets the frame back to base frame 91.
 */
public final class Gate extends BaseActor {
    public Particle lockSprite;

    public Gate() {
        type = 18;
    }

    public final void init() {
        super.init();
        collidable = true;
        checksContacts = false;
        size.set(GameConstants.gateWidth, GameConstants.gateHeight);
        frame = 91;
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void onContact(PhysicsActor actor) {
    }

    public final void onParticleDone(Particle particle) {
        // Only the end of lockSprite itself is handled; other finished particles are ignored here.
        if (particle == lockSprite) {
            frame = 91;
            lockSprite.remove();
            lockSprite = null;
        }

    }

    public final void removeFromWorld() {
        super.removeFromWorld();
        if (lockSprite != null) {
            lockSprite.remove();
            lockSprite = null;
        }

    }
}
