/*
 * A plain obstacle using frame 0x14 that draws its attached actor, if there is one, right after
 * itself.
 */
package unnamed;

public final class Ledge extends Obstacle {

    public Ledge() {
        this.type = 3;
    }

    public final void init() {
        super.init();
        this.frame = 0x14;
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
        if (this.attached != null) {
            this.attached.drawSprite();
        }
    }
}
