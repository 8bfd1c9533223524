/*
 * A piece attached to a Player, type 17, that reacts while the player falls. Touching an Obstacle
 * other than a Bubble changes the player's vertical velocity and plays a press-and-release frame
 * animation. While the player falls, computeBounds widens the collision box to the player's width.
 * attach binds the player and makes the piece hidden but collidable and contact-checking.
 */
package unnamed;

/**
 * While attached to a Player that is carrying, frames 93 to 97 are drawn as their counterparts 98
 * to 102.
 */
public final class Chaser extends BaseActor {
    private Particle hitSprite;
    private Player target;

    public Chaser() {
        type = 17;
    }

    public final void init() {
        super.init();
        size.set(GameConstants.chaserWidth, GameConstants.chaserHeight);
        frame = 97;
        hitSprite = null;
    }

    public final void drawSprite() {
        // The frame switch runs before drawing, so the carried frame is the one rendered this
        // call.
        if (target != null && target.isShooting()) {
            switch(frame) {
            case 93:
                frame = 98;
                break;
            case 94:
                frame = 99;
                break;
            case 95:
                frame = 100;
                break;
            case 96:
                frame = 101;
                break;
            case 97:
                frame = 102;
            }
        }

        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void onContact(PhysicsActor actor) {
        if (target != null) {
            if (target.isFalling()) {
                if (actor instanceof Obstacle) {
                    if (actor instanceof Bubble) {
                        return;
                    }

                    // A fifth of bounceSpeed is subtracted only while the target's vertical
                    // velocity is below a quarter of bounceSpeed. With bounceSpeed 20.0, a
                    // velocity of 3.0 drops to -1.0, while 6.0 is left alone.
                    if (target.isFalling() && target.velocity.y < GameConstants.bounceSpeed / 4) {
                        target.velocity.y -= GameConstants.bounceSpeed / 5;
                    }

                    // Only one press animation runs at a time; a new one may start once onParticleDone
                    // clears hitSprite.
                    if (hitSprite == null) {
                        if (hitSprite != null) {
                            hitSprite.remove();
                            hitSprite = null;
                        }

                        // The frames run from 97 down to 93 and back up. The five press steps use
                        // chaserPressTime and the four return steps use chaserReleaseTime. loop is
                        // off, so the animation ends and reaches onParticleDone.
                        int[] frames = new int[]{97, 96, 95, 94, 93, 94, 95, 96, 97};
                        int[] durations = new int[]{GameConstants.chaserPressTime, GameConstants.chaserPressTime, GameConstants.chaserPressTime, GameConstants.chaserPressTime, GameConstants.chaserPressTime, GameConstants.chaserReleaseTime, GameConstants.chaserReleaseTime, GameConstants.chaserReleaseTime, GameConstants.chaserReleaseTime};
                        FrameAnimation animation = new FrameAnimation(this, frames, durations);
                        animation.loop = false;
                        ObjectList particles = ParticleManager.getInstance().particles;
                        particles.add(animation);
                        hitSprite = animation;
                    }
                }
            }
        }
    }

    public final void attach(Player target) {
        this.target = target;
        visible = false;
        collidable = true;
        checksContacts = true;
        offset = new Vec2(0, 0);
        drawOffset.x = 0;
        drawOffset.y = FixedMath.designToScreen(-6);
    }

    public final void onParticleDone(Particle particle) {
        if (particle == hitSprite) {
            hitSprite.remove();
            hitSprite = null;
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

    public final void computeBounds(int[] bounds) {
        // While the target falls, the box takes the target's width, centred on this piece's x, and
        // starts a third of this piece's height below its y. The shift applies after the
        // subtraction, so an x of 100.0 with a target 20.0 wide gives bounds[0] = 90 and bounds[2]
        // = 20.
        if (target != null && target.isFalling()) {
            bounds[0] = position.x - target.size.x / 2 >> 16;
            bounds[1] = position.y + size.y / 3 >> 16;
            bounds[2] = target.size.x >> 16;
            bounds[3] = size.y >> 16;
        } else {
            super.computeBounds(bounds);
        }
    }
}
