package unnamed;

public final class MovingPlatform extends Obstacle {

    private boolean reversed;

    private int rangeOffset;

    private int speed2;

    private Vec2 origin2;

    /**
     * Hides the inherited ageTicks, so Obstacle.tick's counter is separate from this one.
     */
    private int ageTicks;

    public MovingPlatform() {
        this.type = 2;
    }

    public final void setOrigin(Vec2 home) {
        super.init();
        this.frame = 0x15;
        this.rangeOffset = 0;
        this.speed2 = 0;
        this.reversed = false;
        this.origin2 = new Vec2(home);
        this.position.set(home);
        this.ageTicks = 0;
    }

    public final void step(int dt) {
        super.step(dt);

        if (this.reversed)
            return;

        // Once the platform is within 655360 plus invScale of the view's bottom edge, it starts moving
        // at speed2; this happens only once, since reversed is then set.
        int threshold = Camera.getInstance().getPosition() + FixedMath.invScale + 655360;

        if (this.speed2 > 0 && this.position.y < threshold) {
            this.reversed = true;
            this.velocity.y = this.speed2;
        }

        if (this.speed2 < 0 && this.position.y - this.rangeOffset < threshold) {
            this.reversed = true;
            this.velocity.y = this.speed2;
        }
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void tick() {
        this.ageTicks++;

        // Sets onTheMoveUnlocked once, after 100 ticks.
        if (!PlayerStats.getInstance().onTheMoveUnlocked && this.ageTicks >= 100) {
            PlayerStats.getInstance().onTheMoveUnlocked = true;
            PlayerStats.getInstance().message = ResourceTable.getString(42);
            PlayerStats.getInstance().messagePending = true;
        }
    }

    public final void onParticleDone(Particle particle) {
    }

    public final void setPosition(Vec2 newPos) {
        super.setPosition(newPos);

        // A positive speed2 moves between origin and origin plus range, a negative one between
        // origin minus range and origin; overshoot is reflected and velocity negated.
        if (this.speed2 > 0) {
            if (this.velocity.y > 0 && this.position.y > this.origin2.y + this.rangeOffset) {
                Vec2 position = this.position;
                Vec2 position2 = this.position;
                // Reflects overshoot past the top: with a limit of 100 and y of 103, y becomes 97.
                int y = (this.origin2.y + this.rangeOffset) - (this.position.y - this.origin2.y - this.rangeOffset);
                position2.y = y;
                position.y = y;
                this.velocity.y = -this.velocity.y;
            } else if (this.velocity.y < 0 && this.position.y < this.origin2.y) {
                Vec2 position3 = this.position;
                Vec2 position4 = this.position;
                int y2 = this.origin2.y + (this.origin2.y - this.position.y);
                position4.y = y2;
                position3.y = y2;
                this.velocity.y = -this.velocity.y;
            }
        }

        if (this.speed2 < 0) {
            if (this.velocity.y < 0 && this.position.y < this.origin2.y - this.rangeOffset) {
                Vec2 position5 = this.position;
                Vec2 position6 = this.position;
                int y3 = (this.origin2.y - this.rangeOffset) + ((this.origin2.y - this.rangeOffset) - this.position.y);
                position6.y = y3;
                position5.y = y3;
                this.velocity.y = -this.velocity.y;
                return;
            }

            if (this.velocity.y > 0 && this.position.y > this.origin2.y) {
                Vec2 position7 = this.position;
                Vec2 position8 = this.position;
                int y4 = this.origin2.y - (this.position.y - this.origin2.y);
                position8.y = y4;
                position7.y = y4;
                this.velocity.y = -this.velocity.y;
            }
        }
    }

    public final void removeFromWorld() {
        this.origin2 = null;
        super.removeFromWorld();
    }

    /**
     * Shifts the whole travel range; setOrigin must have run first, or origin2 is null.
     */
    public final void shiftOrigin(int amount) {
        this.origin2.y += amount;
    }

    public final void setRangeOffset(int offset) {
        this.rangeOffset = offset;
    }

    public final void setSpeed(int spd) {
        this.speed2 = spd;
    }
}
