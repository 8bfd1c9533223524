/*
 * A spawner piece, type 16, drawn by ActorRenderer. init shows it with frame 84, sets lifetime to
 * 655360 (10.0 in 16.16), clears fired and removes any leftover shot and flash particles. reset
 * turns off collision and then either shows static frame 85 on level 1 or starts a looping
 * 85-86-87 animation. When the flash particle finishes, frame 85 is restored.
 */
package unnamed;

public final class Spawner extends BaseActor {
    public int lifetime;
    public Particle shotSprite;
    public Particle flashSprite;
    public boolean fired;

    public Spawner() {
        type = 16;
    }

    public final void init() {
        super.init();
        collidable = true;
        checksContacts = false;
        size.set(GameConstants.spawnerWidth, GameConstants.spawnerHeight);
        frame = 84;
        visible = true;
        lifetime = 655360;
        // Leftover particles are removed before the fields are cleared, so an earlier use's
        // particles are not left behind when the piece is reused.
        if (shotSprite != null) {
            shotSprite.remove();
        }
        shotSprite = null;
        fired = false;
        drawOffset = new IntPoint(-FixedMath.designToScreen(10));
        if (flashSprite != null) {
            flashSprite.remove();
            flashSprite = null;
        }

    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void reset() {
        collidable = false;
        checksContacts = false;
        offset = new Vec2(0, 0);
        drawOffset.x = 0;
        drawOffset.y = 0;
        // Any previous shot animation is removed first, so only one looping animation exists at a
        // time.
        if (shotSprite != null) {
            shotSprite.remove();
            shotSprite = null;
        }

        if (SaveData.getInstance().level == 1) {
            frame = 85;
        } else {
            int[] frames = new int[]{85, 86, 87};
            int[] durations = new int[]{GameConstants.spawnerFrameTime, GameConstants.spawnerFrameTime, GameConstants.spawnerFrameTime};
            FrameAnimation animation = new FrameAnimation(this, frames, durations);
            // loop is true, and reset, init and removeFromWorld each remove this animation
            // explicitly.
            animation.loop = true;
            ObjectList particles = ParticleManager.getInstance().particles;
            particles.add(animation);
            shotSprite = animation;
        }
    }

    public final void onContact(PhysicsActor actor) {
    }

    public final void onParticleDone(Particle particle) {
        if (particle == shotSprite) {
            shotSprite.remove();
            shotSprite = null;
        }

        // A finished flash returns the piece to frame 85, the same frame reset uses on level 1.
        if (particle == flashSprite) {
            flashSprite.remove();
            flashSprite = null;
            frame = 85;
        }

    }

    public final void setPosition(Vec2 position) {
        super.setPosition(position);
    }

    public final void setMirrored(boolean mirrored) {
        super.setMirrored(mirrored);
    }

    public final void setVelocity(Vec2 velocity) {
        super.setVelocity(velocity);
    }

    public final void removeFromWorld() {
        if (shotSprite != null) {
            shotSprite.remove();
            shotSprite = null;
        }

        if (flashSprite != null) {
            flashSprite.remove();
            flashSprite = null;
        }

        super.removeFromWorld();
    }
}
