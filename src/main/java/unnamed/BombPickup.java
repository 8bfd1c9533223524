/*
 * A bomb pickup piece, type 14, drawn by ActorRenderer with frame 80 and a square size of
 * bombSize. reset hides it and turns off collision. removeFromWorld also removes any fuse and
 * blast particles it holds.
 */
package unnamed;

public final class BombPickup extends BaseActor {
    public Particle fuseSprite;
    public Particle blastSprite;

    public BombPickup() {
        type = 14;
    }

    public final void init() {
        super.init();
        collidable = true;
        checksContacts = false;
        // Only on levels 2 and 3 is the draw offset raised by five rows.
        if (SaveData.getInstance().level == 3 || SaveData.getInstance().level == 2) {
            drawOffset.x = 0;
            drawOffset.y = FixedMath.designToScreen(-5);
        }

        size.set(GameConstants.bombSize, GameConstants.bombSize);
        frame = 80;
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void onContact(PhysicsActor actor) {
    }

    /**
     * reset leaves the object invisible and non-colliding. It replaces offset with a fresh zero
     * vector, so a later setPosition adds nothing.
     */
    public final void reset() {
        visible = false;
        collidable = false;
        checksContacts = false;
        offset = new Vec2(0, 0);
    }

    public final void onParticleDone(Particle particle) {
    }

    public final void setMirrored(boolean mirrored) {
        super.setMirrored(mirrored);
    }

    public final void setPosition(Vec2 position) {
        super.setPosition(position);
    }

    public final void setVelocity(Vec2 velocity) {
        super.setVelocity(velocity);
    }

    /**
     * Each particle is removed and its field set to null, so a second call does nothing more for
     * them.
     */
    public final void removeFromWorld() {
        super.removeFromWorld();
        if (fuseSprite != null) {
            fuseSprite.remove();
            fuseSprite = null;
        }

        if (blastSprite != null) {
            blastSprite.remove();
            blastSprite = null;
        }
    }
}
