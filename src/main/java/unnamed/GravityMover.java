package unnamed;

public final class GravityMover extends Particle {
    private int velocity3;
    private int accumulated;

    public GravityMover(Actor stage) {
        this.stage = stage;
        this.velocity3 = 131072;
        this.accumulated = 0;
        this.position.assign(stage.position);
    }

    public final void update(int dt) {
        // Reads the actor's current position each update, unlike the other movers, which use the
        // stored start.
        this.velocity.assign(this.stage.position);
        this.velocity3 -= (int) (6553L * (int) (3932160L * dt >> 16) >> 16);
        if (this.velocity3 < -196608) {
            this.velocity3 = -196608;
        }

        // Unlike BounceMover, this adds speed without scaling it by dt.
        this.accumulated += this.velocity3;
        this.velocity.y += this.velocity3;
        if (this.accumulated <= 0) {
            this.velocity.y -= this.accumulated;
            this.accumulated = 0;
            this.velocity3 = 131072;
        }

        this.stage.setPosition(this.velocity);
    }
}
