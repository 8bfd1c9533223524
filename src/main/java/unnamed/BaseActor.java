/*
 * Base for attached world pieces that are collidable but do not check contacts, with physics and
 * gravity turned off by init. It keeps an owner Obstacle and a position offset. setPosition adds
 * the offset before passing the position on, and removeFromWorld drops the owner.
 */
package unnamed;

public abstract class BaseActor extends PhysicsActor {
    public Obstacle owner;
    protected Vec2 offset;

    public void init() {
        super.init();
        collidable = true;
        checksContacts = false;
        offset = new Vec2(0, 0);
        physicsOn = false;
        gravityOn = false;
    }

    public final void setOwner(Obstacle owner) {
        this.owner = owner;
    }

    /**
     * Adds offset into the caller's Vec2 in place, so the caller's vector changes. offset stays
     * null until init or setOffset runs, and setOffset stores the given vector itself rather than
     * a copy.
     */
    public void setPosition(Vec2 position) {
        position.add(offset);
        super.setPosition(position);
    }

    public final void setOffset(Vec2 offset) {
        this.offset = offset;
    }

    public void setMirrored(boolean mirrored) {
        super.setMirrored(mirrored);
    }

    public final boolean isMirrored() {
        return super.isMirrored();
    }

    public void removeFromWorld() {
        super.removeFromWorld();
        owner = null;
    }

    public final int getOpacity() {
        return super.getOpacity();
    }

    public final void setOpacity(int opacity) {
        super.setOpacity(opacity);
    }

    public final void setAngle(int angle) {
        super.setAngle(angle);
    }

    public final int getAngle() {
        return super.getAngle();
    }

    public final void setScale(int scale) {
        super.setScale(scale);
    }

    public final int getScale() {
        return super.getScale();
    }

    public final void setFrame(int frame) {
        super.setFrame(frame);
    }

    public final int getFrame() {
        return super.getFrame();
    }

    public void setVelocity(Vec2 velocity) {
        super.setVelocity(velocity);
    }
}
