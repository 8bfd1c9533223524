/*
 * A mine pickup piece, type 15, drawn with frame 241 and a drawOffset.y taken from
 * FixedMath.scale(35). reset hides it, stops collision and zeroes both the draw offset's y and the
 * position offset. removeFromWorld removes the top, side and shadow particles it holds.
 */
package unnamed;

public final class MinePickup extends BaseActor {
    public Particle topSprite;
    public Particle sideSprite;
    public Particle baseSprite;
    public Particle shadowSprite;

    public MinePickup() {
        type = 15;
    }

    public final void init() {
        super.init();
        collidable = true;
        checksContacts = false;
        size.set(GameConstants.mineWidth, GameConstants.mineHeight);
        drawOffset.y = FixedMath.scale(35);
        frame = 241;
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void onContact(PhysicsActor actor) {
    }

    public final void reset() {
        // drawOffset.y goes back to 0, so a reused mine draws with no vertical offset until init
        // sets it again.
        drawOffset.y = 0;
        visible = false;
        collidable = false;
        checksContacts = false;
        offset = new Vec2(0, 0);
    }

    public final void onParticleDone(Particle particle) {
    }

    public final void setVelocity(Vec2 velocity) {
        // The vertical velocity is clamped at -5 units in 16.16, the same rule as ShieldPickup.
        if (velocity.y < -327680) {
            velocity.y = -327680;
        }

        super.setVelocity(velocity);
    }

    public final void setPosition(Vec2 position) {
        super.setPosition(position);
    }

    public final void setMirrored(boolean mirrored) {
        super.setMirrored(mirrored);
    }

    public final void removeFromWorld() {
        super.removeFromWorld();
        if (topSprite != null) {
            topSprite.remove();
            topSprite = null;
        }

        if (sideSprite != null) {
            sideSprite.remove();
            sideSprite = null;
        }

        if (shadowSprite != null) {
            shadowSprite.remove();
            shadowSprite = null;
        }
    }
}
