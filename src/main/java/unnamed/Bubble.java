/*
 * Models an obstacle that reacts on its first tick. It plays a three-frame one-shot animation,
 * switches gravity on, and increments both the per-game and lifetime pop counters, posting an
 * unlock message when a threshold is first reached. The spawned flag keeps later ticks from
 * repeating any of this until init clears it. setVelocity keeps the vertical speed from dropping
 * below minY before Obstacle clamps the horizontal speed.
 */
package unnamed;

public final class Bubble extends Obstacle {

    private boolean spawned;

    private Particle effect;

    public Bubble() {
        this.type = 1;
    }

    public final void init() {
        super.init();
        this.frame = 0x16;
        this.spawned = false;
    }

    public final void drawSprite() {
        ActorRenderer.getInstance().drawSprite(this);
    }

    public final void tick() {
        if (this.spawned)
            return;

        int[] frames = {35, 36, 37};
        int[] delays = {GameConstants.blinkTime, GameConstants.blinkTime, GameConstants.blinkTime};

        FrameAnimation animation = new FrameAnimation(this, frames, delays);
        animation.loop = false;

        // append to the particle scene, doubling its storage when full
        ObjectList scene = ParticleManager.getInstance().particles;
        scene.add(animation);

        this.effect = animation;

        this.spawned = true;
        // gravityOn makes Level.moveSprites add gravity to this bubble's vertical speed from its
        // next move onwards.
        gravityOn = true;

        // gameBubblesPopped unlocks at 50 and bubblesPopped at 1000; each unlock is granted once, since its flag
        // is checked first.
        GameStats.getInstance().bubblesPopped++;
        GameStats.getInstance().gameBubblesPopped++;

        if (!PlayerStats.getInstance().bubbleWatcherUnlocked && GameStats.getInstance().gameBubblesPopped >= 50) {
            PlayerStats.getInstance().bubbleWatcherUnlocked = true;
            PlayerStats.getInstance().message = ResourceTable.getString(44);
            PlayerStats.getInstance().messagePending = true;
        }

        if (!PlayerStats.getInstance().bubbleFanUnlocked && GameStats.getInstance().bubblesPopped >= 1000) {
            PlayerStats.getInstance().bubbleFanUnlocked = true;
            PlayerStats.getInstance().message = ResourceTable.getString(46);
            PlayerStats.getInstance().messagePending = true;
        }

        SoundState state = SoundState.getInstance();

        if (SaveData.getInstance().soundOn && 0 < state.soundIds.length) {
        }
    }

    public final void setVelocity(Vec2 velocity) {
        // The passed vector is changed in place before it is handed on, so the caller also sees
        // the raised y.
        if (velocity.y < GameConstants.minY) {
            velocity.y = GameConstants.minY;
        }
        super.setVelocity(velocity);
    }

    public final void onParticleDone(Particle particle) {
        // Only the animation started in tick is removed and forgotten.
        if (this.effect == particle) {
            this.effect.remove();
            this.effect = null;
        }
    }

    public final void removeFromWorld() {
        if (this.effect != null) {
            this.effect.remove();
            this.effect = null;
        }
        super.removeFromWorld();
    }
}
