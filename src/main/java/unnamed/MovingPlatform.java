package unnamed;

public final class MovingPlatform extends Obstacle {

    private boolean started;

    private int rangeOffset;

    private int travelSpeed;

    private Vec2 home;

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
        this.travelSpeed = 0;
        this.started = false;
        this.home = new Vec2(home);
        this.position.set(home);
        this.ageTicks = 0;
    }

    public final void step(int dt) {
        super.step(dt);

        if (this.started)
            return;

        // Once the platform is within 655360 plus viewHeight of the view's bottom edge, it starts moving
        // at travelSpeed; this happens only once, since started is then set.
        int threshold = Camera.getInstance().getPosition() + FixedMath.viewHeight + 655360;

        if (this.travelSpeed > 0 && this.position.y < threshold) {
            this.started = true;
            this.velocity.y = this.travelSpeed;
        }

        if (this.travelSpeed < 0 && this.position.y - this.rangeOffset < threshold) {
            this.started = true;
            this.velocity.y = this.travelSpeed;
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

        // A positive travelSpeed moves between origin and origin plus range, a negative one between
        // origin minus range and origin; overshoot is reflected and velocity negated.
        if (this.travelSpeed > 0) {
            if (this.velocity.y > 0 && this.position.y > this.home.y + this.rangeOffset) {
                // Reflects overshoot past the top: with a limit of 100 and y of 103, y becomes 97.
                this.position.y = (this.home.y + this.rangeOffset) - (this.position.y - this.home.y - this.rangeOffset);
                this.velocity.y = -this.velocity.y;
            } else if (this.velocity.y < 0 && this.position.y < this.home.y) {
                this.position.y = this.home.y + (this.home.y - this.position.y);
                this.velocity.y = -this.velocity.y;
            }
        }

        if (this.travelSpeed < 0) {
            if (this.velocity.y < 0 && this.position.y < this.home.y - this.rangeOffset) {
                this.position.y = (this.home.y - this.rangeOffset) + ((this.home.y - this.rangeOffset) - this.position.y);
                this.velocity.y = -this.velocity.y;
                return;
            }

            if (this.velocity.y > 0 && this.position.y > this.home.y) {
                this.position.y = this.home.y - (this.position.y - this.home.y);
                this.velocity.y = -this.velocity.y;
            }
        }
    }

    public final void removeFromWorld() {
        this.home = null;
        super.removeFromWorld();
    }

    /**
     * Shifts the whole travel range; setOrigin must have run first, or home is null.
     */
    public final void shiftOrigin(int amount) {
        this.home.y += amount;
    }

    public final void setRangeOffset(int offset) {
        this.rangeOffset = offset;
    }

    public final void setSpeed(int spd) {
        this.travelSpeed = spd;
    }
}
