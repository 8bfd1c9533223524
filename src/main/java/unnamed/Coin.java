/*
 * A coin obstacle, type 9, drawn with frame 19, whose age counter restarts at zero on every init.
 */
package unnamed;

public final class Coin extends Obstacle {

    public Coin() {
        type = 9;
    }

    public final void init() {
        super.init();
        frame = 19;
        ageTicks = 0;
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void tick() {
        super.tick();
    }
}
