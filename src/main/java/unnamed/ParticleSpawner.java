/*
 * Sets up an actor that does not collide or fall and whose look is driven by a looping three-frame
 * animation. init first runs PhysicsActor's reset, then switches off collision, contact checks and
 * gravity and starts at frame 16. It then hands a FrameAnimation over frames 16, 17 and 18 to the
 * ParticleManager's list. The remaining methods either do nothing or pass straight to the
 * inherited versions.
 */
package unnamed;

public final class ParticleSpawner extends PhysicsActor {
   private Particle particle;

   public final void init() {
      super.init();
      this.collidable = false;
      this.checksContacts = false;
      this.gravityOn = false;
      this.frame = 16;
      // Every frame is held for FRAME_TIME. The starting frame 16 set above equals the first
      // entry, so the sprite and the animation agree at the start.
      int[] frames = new int[]{16, 17, 18};
      int[] timings = new int[]{GameConstants.FRAME_TIME, GameConstants.FRAME_TIME, GameConstants.FRAME_TIME};
      FrameAnimation animation = new FrameAnimation(this, frames, timings);
      animation.loop = true;
      this.particle = animation;
      // The animation is registered with the particle manager, which drives it from then on. The
      // list doubles its array when full before appending.
      ObjectList list = ParticleManager.getInstance().particles;
      list.add(this.particle);
   }

   public final void onParticleDone(Particle particle) {
   }

   public final void drawSprite() {
      ActorRenderer.getInstance().drawSprite(this);
   }

   public final void onContact(PhysicsActor other) {
   }

   public final void setPosition(Vec2 pos) {
      super.setPosition(pos);
   }

   public final void setMirrored(boolean mirrored) {
      super.setMirrored(mirrored);
   }

   public final void setVelocity(Vec2 velocity) {
      super.setVelocity(velocity);
   }

   public final int getOpacity() {
      return super.getOpacity();
   }

   public final void setOpacity(int opacity) {
      super.setOpacity(opacity);
   }

   public final void setAngle(int angle) {
      super.setAngle(angle);
   }

   public final void setScale(int scale) {
      super.setScale(scale);
   }

   public final void setFrame(int frame) {
      super.setFrame(frame);
   }
}
