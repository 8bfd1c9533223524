/*
 * Runs an obstacle that handleInput can grab and move until its first tick. init starts a looping
 * three-frame animation held in pending. Event 64 on the sprite grabs the obstacle, event 67 moves
 * it to the converted point, and event 65 releases it. tick ends this for good: it sets done,
 * drops the animation and switches to frame 0x13 before running the Obstacle tick.
 */
package unnamed;

public final class Trampoline extends Obstacle {

    private FrameAnimation pending;

    private boolean active;

    private boolean done;

    /**
     * One box is shared by all trampolines and refilled on each event 64 before it is read.
     */
    private static int[] hitBox = new int[4];

    public Trampoline() {
        this.type = 6;
    }

    public final void init() {
        super.init();
        this.frame = 0x26;
        this.ageTicks = 0;

        int[] frames = {38, 39, 40};
        int[] delays = {GameConstants.bounceTime, GameConstants.bounceTime, GameConstants.bounceTime};

        FrameAnimation animation = new FrameAnimation(this, frames, delays);
        animation.loop = true;

        // append to the particle scene, doubling its storage when full
        ObjectList scene = ParticleManager.getInstance().particles;
        scene.add(animation);

        this.pending = animation;
        this.active = false;
        this.done = false;
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void tick() {
        this.done = true;
        if (this.pending != null) {
            this.pending.remove();
            this.pending = null;
        }
        this.frame = 0x13;
        super.tick();
    }

    public final void onParticleDone(Particle particle) {
    }

    public final boolean handleInput(int eventType, int screenX, int screenY) {
        if (this.done)
            return false;

        // Screen coordinates are shifted into 16.16 before Camera.toWorld, and the result is
        // compared back in whole units.
        Vec2 pos = new Vec2(screenX << 16, screenY << 16);
        Vec2 worldPos = Camera.getInstance().toWorld(pos);

        if (eventType == 64) {
            // The box comes from the current frame's image size, not the collision size, so the
            // grab area follows the drawn sprite. Left and top edges are inclusive and right and
            // bottom exclusive, with y growing upward.
            hitBox[0] = (this.position.x - (Screen.getImageWidth(this.frame) / 2 << 16)) >> 16;
            hitBox[1] = (this.position.y + (Screen.getImageHeight(this.frame) / 2 << 16)) >> 16;
            hitBox[2] = Screen.getImageWidth(this.frame);
            hitBox[3] = Screen.getImageHeight(this.frame);

            boolean isOnSprite = hitBox[0] <= (worldPos.x >> 16)
                && hitBox[1] >= (worldPos.y >> 16)
                && hitBox[0] + hitBox[2] > (worldPos.x >> 16)
                && hitBox[1] - hitBox[3] < (worldPos.y >> 16);

            if (isOnSprite) {
                this.active = true;

                // Taking pending out of the list without calling remove keeps the object, so event
                // 65 can add the same animation back.
                ParticleManager.getInstance().particles.removeElement(this.pending);
                this.frame = 0x29;
                return true;
            }
        }

        // Events 65 and 67 are handled only while the trampoline is grabbed; event 67 moves it
        // straight to the converted point.
        if (this.active && eventType == 65) {
            this.active = false;
            ObjectList scene = ParticleManager.getInstance().particles;
            scene.add(this.pending);
            return true;
        }

        if (this.active && eventType == 67) {
            this.position.set(worldPos);
            return true;
        }

        return false;
    }
}
