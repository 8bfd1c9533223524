/*
 * Moves an actor in a zigzag from its construction position. On each update, x gets the change in
 * a sine sway since the last update plus speed times dt. y grows with dt, and angle advances with
 * dt to drive the sway.
 */
package unnamed;

public final class WaveMover extends Particle {
    private int angle;
    private int lastOffset;
    private int speed;

    public WaveMover(Actor actor) {
        this.actor = actor;
        this.angle = (int) (EngineUtil.randomBelow(360) * 65536.0F);
        this.lastOffset = 0;
        this.speed = 7864320;
        this.position.set(actor.position);
    }

    public final void update(int dt) {
        this.velocity.set(this.position);
        int radians = (int) (this.angle * 205887L >> 16) / 180;
        // The sine table is built on first use: 8192 values for a full turn.
        if (FixedMath.sinTable == null) {
            FixedMath.sinTable = new int[8192];
            for (int i = 0; i < 8192; i++) {
                FixedMath.sinTable[i] = (int) ((float) Math.sin(i * 0.0007669904F) * 65536.0F);
            }
        }

        int index = (radians << 12) / 205887;
        int offset = (int) (327680L * FixedMath.sinTable[index & 0x1fff] >> 16);
        this.velocity.x += offset - this.lastOffset + (int) ((long) this.speed * dt >> 16);
        // step is 60 times dt; y then grows by 1.8 times step, and angle by 8 times step.
        int step = (int) (3932160L * dt >> 16);
        this.velocity.y += (int) (117964L * step >> 16);
        this.lastOffset = offset;
        this.angle += (int) (524288L * step >> 16);
        // Wraps after a full turn (360 in 16.16), so the radians shifted into a table index stay
        // within int.
        this.angle %= 360 << 16;
        // speed turns negative when x is above 18677760 and positive again when x is below
        // 2293760. The sign check stops a second flip while x is still past the limit.
        if (this.velocity.x > 18677760 && this.speed > 0) {
            this.speed = -this.speed;
        }

        if (this.velocity.x < 2293760 && this.speed < 0) {
            this.speed = -this.speed;
        }

        this.actor.setPosition(this.velocity);
    }
}
