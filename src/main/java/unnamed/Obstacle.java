/*
 * Provides the shared behaviour of every obstacle, which subclasses reach through super.init and
 * super.tick. init gives each obstacle the standard sprite size, makes it collidable, and turns
 * off contact checks and gravity. setPosition keeps the obstacle inside the world's horizontal
 * bounds by bouncing it off the edges, and setVelocity caps its horizontal speed. computeBounds
 * feeds Level's collision pass, while onContact ignores every hit. An optional attached actor is
 * placed by attachTo, carried along by step, and removed together with the obstacle.
 */
package unnamed;

public abstract class Obstacle extends PhysicsActor {

    public int attachmentKind;
    protected BaseActor attached;
    protected int ageTicks;

    public void init() {
        super.init();
        this.size.set(GameConstants.spriteWidth, GameConstants.spriteHeight);
        this.collidable = true;
        this.checksContacts = false;
        this.gravityOn = false;
        this.attachmentKind = 0;
    }

    /**
     * Carries the attached actor along: it is placed a quarter of this obstacle's height plus half
     * its own height above this obstacle's centre, the same placement attachTo uses. The layer
     * argument is not read.
     */
    public void step(int layer) {
        if (attached == null)
            return;

        // Actor.scratch is a shared scratch vector; it is overwritten here and in attachTo before
        // each use.
        Actor.scratch.set(this.position);
        Actor.scratch.y +=
            (this.size.y / 4) +
            (attached.size.y / 2);
        attached.setPosition(Actor.scratch);
    }

    public void setPosition(Vec2 pos) {
        // A position past either edge is reflected back inside by its overshoot, and the x
        // velocity is flipped through setVelocity, so the obstacle bounces. For example, pos.x =
        // maxX + 3 becomes maxX - 3. pos is modified in place.
        int maxX = GameConstants.worldWidth - (GameConstants.spriteWidth / 2);
        int minX = (GameConstants.spriteWidth / 2);

        boolean flipped = false;

        if (pos.x > maxX) {
            flipped = true;
            pos.x = maxX - (pos.x - maxX);
        }

        if (pos.x < minX) {
            flipped = true;
            pos.x = minX + (minX - pos.x);
        }

        super.setPosition(pos);

        if (flipped) {
            Actor.scratch.set(this.velocity);
            Actor.scratch.x = -Actor.scratch.x;
            setVelocity(Actor.scratch);
        }
    }

    public void setVelocity(Vec2 pos) {
        // Only x is clamped, in place, to plus or minus maxSpeed; y is left to subclasses such as
        // Bubble.
        if (pos.x > GameConstants.maxSpeed) {
            pos.x = GameConstants.maxSpeed;
        }
        if (pos.x < -GameConstants.maxSpeed) {
            pos.x = -GameConstants.maxSpeed;
        }
        super.setVelocity(pos);
    }

    public final void computeBounds(int[] bounds) {
        // Fills a whole-unit box {left, top, width, height} for Level.resolveCollisions. The
        // height entry is half the size, so the box spans from the top edge down to the centre: a
        // centre y of 10 units with size 4 gives top 12 and height 2.
        bounds[0] = (this.position.x - (this.size.x / 2)) >> 16;
        bounds[1] = (this.position.y + (this.size.y / 2)) >> 16;
        bounds[2] = this.size.x >> 16;
        bounds[3] = (this.size.y / 2) >> 16;
    }

    // Obstacles ignore contacts with other actors
    public final void onContact(PhysicsActor other) {
    }

    public void removeFromWorld() {
        super.removeFromWorld();
        if (attached != null) {
            attached.removeFromWorld();
            // The attachment is moved far outside the world and the link is cleared, so step no
            // longer moves it.
            attached.setPosition(new Vec2(-6553600, -65536000));
            attached = null;
        }
    }

    public void tick() {
        this.ageTicks++;
        // Sets warmUpUnlocked once, after 200 ticks, unless the level is already marked demo; creates
        // the shared Level on first need.
        if (!PlayerStats.getInstance().warmUpUnlocked && this.ageTicks >= 200) {
            if (Level.instance == null) {
                Level.instance = new Level();
            }
            if (!Level.instance.demo) {
                PlayerStats.getInstance().warmUpUnlocked = true;
                PlayerStats.getInstance().message = ResourceTable.getString(40);
                PlayerStats.getInstance().messagePending = true;
            }
        }
    }

    public final int getFrame() {
        return this.frame;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    public final int getAttachmentKind() {
        return this.attachmentKind;
    }

    public final void setAttachmentKind(int c) {
        this.attachmentKind = c;
    }

    public final void attachTo(BaseActor a) {
        this.attached = a;
        if (a == null)
            return;
        Vec2 offset = new Vec2(0, 0);
        // place the attachment at a random whole-unit x inside 70% of this obstacle's width
        int usableWidth = (int) (this.size.x * 45875L >> 16);
        int slack = usableWidth - a.size.x;
        offset.x = -(usableWidth / 2) + a.size.x / 2
            + (EngineUtil.randomBelow(slack + 32768 - (slack < 0 ? 1 : 0) >> 16) << 16);
        a.setOffset(offset);
        Actor.scratch.set(this.position);
        Actor.scratch.y += (this.size.y / 4) + this.attached.size.y / 2;
        this.attached.setPosition(Actor.scratch);
    }

    /**
     * These wrappers are final, so no subclass can change how mirroring, opacity, angle or scale
     * reach the superclass.
     */
    public final void setMirrored(boolean mirrored) {
        super.setMirrored(mirrored);
    }

    public final boolean isMirrored() {
        return super.isMirrored();
    }

    public final int getOpacity() {
        return super.getOpacity();
    }

    public final void setOpacity(int o) {
        super.setOpacity(o);
    }

    public final void setAngle(int a) {
        super.setAngle(a);
    }

    public final int getAngle() {
        return super.getAngle();
    }

    public final void setScale(int s) {
        super.setScale(s);
    }

    public final int getScale() {
        return super.getScale();
    }
}
