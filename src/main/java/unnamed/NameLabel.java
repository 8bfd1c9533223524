package unnamed;

/**
 * Draws its own sprite, then the entry's name in font 2 beside it. drawSprite reads entry.name, so
 * setEntry must run before the first draw.
 */
public final class NameLabel extends PhysicsActor {
    private ScoreEntry entry;

    /**
     * Each call also runs PhysicsActor.init, which adds the label to Level.instance.sprites again.
     */
    public final void setEntry(ScoreEntry entry) {
        // The superclass is reset first so the flags below override its defaults.
        super.init();
        this.collidable = false;
        this.checksContacts = false;
        this.entry = entry;
        this.gravityOn = false;
        this.frame = 103;
    }

    public final void onParticleDone(Particle p) {
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);

        // Half the height of image 103, the width and the font height are scaled, and not shifted
        // to 16.16 until the sums below.
        int h = FixedMath.unscale(Screen.getImageHeight(103) / 2);
        int w = FixedMath.unscale(Screen.getTextWidth(2, entry.name));
        int hf = FixedMath.unscale(Screen.getFontHeight(2));

        ActorRenderer r2 = ActorRenderer.getInstance();
        // The label sits to the left of FixedMath.worldWidth by the text width, and below its own y
        // by the font height plus half the image height.
        Vec2 p = new Vec2(FixedMath.worldWidth - (w << 16), this.position.y + ((hf + h) << 16));
        // toScreen writes into the renderer's shared tmpOffset, so the text position is read from
        // it straight away.
        Camera.getInstance().toScreen(p, r2.tmpOffset);

        // The >> 16 drops the fraction: 688128 (10.5) draws at pixel 10.
        Screen.drawText(2, entry.name, r2.tmpOffset.x >> 16, r2.tmpOffset.y >> 16);
    }

    public final void onContact(PhysicsActor actor) {
    }

    public final void setPosition(Vec2 position) {
        super.setPosition(position);
    }

    public final void setMirrored(boolean enabled) {
        super.setMirrored(enabled);
    }

    public final void setVelocity(Vec2 targetPosition) {
        super.setVelocity(targetPosition);
    }

    public final int getOpacity() {
        return super.getOpacity();
    }

    public final void setOpacity(int value) {
        super.setOpacity(value);
    }

    public final void setAngle(int i) {
        super.setAngle(i);
    }

    public final void setScale(int scale) {
        super.setScale(scale);
    }

    public final void setFrame(int value) {
        super.setFrame(value);
    }
}
