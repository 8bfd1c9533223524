/*
 * Sways an actor sideways around its construction x while y stays fixed. The sway is 327680 times
 * the sine-table value, and angle is in degrees shifted left by 16. The angle starts at a random
 * whole degree, and spinSpeed, 12 plus randomBelow(5) divided by 98304 in 16.16, is added on each
 * update whatever dt is.
 */
package unnamed;

public final class SpinMover extends Particle {
    public int spinSpeed;
    private int angle;

    public SpinMover(Actor actor) {
        this.actor = actor;
        this.angle = EngineUtil.randomBelow(360) << 16;
        int range = 12 + EngineUtil.randomBelow(5) << 16;
        int speed;
        if (range >= 0) {
            if (range < 32768) {
                speed = (range << 16) / 98304;
            } else {
                speed = (int) (((long) range << 16) / 98304L);
            }
        } else if (range > -32768) {
            speed = (range << 16) / 98304;
        } else {
            speed = (int) (((long) range << 16) / 98304L);
        }

        this.spinSpeed = speed;
        this.position.set(actor.position);
    }

    public final void update(int dt) {
        int radians = (int) (this.angle * 205887L >> 16) / 180;
        // The sine table is built on first use: 8192 values for a full turn.
        if (FixedMath.sinTable == null) {
            FixedMath.sinTable = new int[8192];
            for (int i = 0; i < 8192; i++) {
                FixedMath.sinTable[i] = (int) ((float) Math.sin(i * 0.0007669904F) * 65536.0F);
            }
        }

        // For example, angle 90 << 16 gives radians 102943 and index 2048, a quarter of the table,
        // so offset is 327680.
        int index = (radians << 12) / 205887;
        int offset = (int) (327680L * FixedMath.sinTable[index & 0x1fff] >> 16);
        this.velocity.set(this.position);
        this.velocity.x += offset;
        this.velocity.y = this.position.y;
        this.actor.setPosition(this.velocity);
        this.angle += this.spinSpeed;
        // 23592960 is 360 << 16; wrapping there keeps radians << 12 within int range.
        if (this.angle >= 23592960) {
            this.angle -= 23592960;
        }

    }
}
