/*
 * A shield pickup piece, type 13, with size shieldWidth by shieldHeight and frame 69. init clears
 * a dead flag, and reset sets it while hiding the piece and stopping collision. isDead therefore
 * reports whether reset has run since the last init.
 */
package unnamed;

/**
 * The shield's sprite parts are created elsewhere; removeFromWorld releases all four.
 */
public final class ShieldPickup extends BaseActor {
    public Particle shadowSprite;
    public Particle baseSprite;
    public Particle topSprite;
    public Particle sideSprite;
    private boolean dead;

    public ShieldPickup() {
        type = 13;
    }

    public final void init() {
        super.init();
        collidable = true;
        checksContacts = false;
        size.set(GameConstants.shieldWidth, GameConstants.shieldHeight);
        frame = 69;
        dead = false;
    }

    public final boolean isDead() {
        return dead;
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void onContact(PhysicsActor actor) {
    }

    public final void setMirrored(boolean mirrored) {
        super.setMirrored(mirrored);
    }

    public final void reset() {
        // reset leaves the shield's particles in place; only removeFromWorld releases them.
        dead = true;
        visible = false;
        collidable = false;
        checksContacts = false;
        offset = new Vec2(0, 0);
    }

    public final void onParticleDone(Particle particle) {
    }

    public final void setPosition(Vec2 position) {
        super.setPosition(position);
    }

    public final void setVelocity(Vec2 velocity) {
        // The vertical velocity is clamped at -5 units in 16.16 (-327680), so the shield never aims
        // above that.
        if (velocity.y < -327680) {
            velocity.y = -327680;
        }

        super.setVelocity(velocity);
    }

    public final void removeFromWorld() {
        super.removeFromWorld();
        // Each part is removed only when it is set and is then set to null, so a second removal
        // skips it.
        if (shadowSprite != null) {
            shadowSprite.remove();
            shadowSprite = null;
        }

        if (baseSprite != null) {
            baseSprite.remove();
            baseSprite = null;
        }

        if (sideSprite != null) {
            sideSprite.remove();
            sideSprite = null;
        }

        if (topSprite != null) {
            topSprite.remove();
            topSprite = null;
        }
    }
}
