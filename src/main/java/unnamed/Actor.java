/*
 * Holds the drawing state each actor subclass inherits: position, draw offset, frame, mirroring,
 * visibility, angle, scale and opacity, plus a velocity and a type number. Subclasses set type in
 * their constructor so ActorFactory.obtain can match pooled instances, and init puts a reused
 * instance back to the constructor defaults. Drawing is handed to the ActorRenderer singleton, and
 * onParticleDone, onSignal and step are empty hooks that subclasses may override.
 */
package unnamed;

public class Actor {
   public Vec2 velocity;
   /**
    * Subclasses overwrite this with their factory case number, and ActorFactory.obtain compares
    * against it when handing out pooled actors.
    */
   public int type = 0;
   public Vec2 position;
   public IntPoint drawOffset;
   public int frame;
   public boolean mirrored;
   public boolean visible;
   public int angle;
   public int scale;
   public int opacity;
   public static Vec2 scratch = new Vec2();

   public Actor() {
      this.position = new Vec2(0, 0);
      this.drawOffset = new IntPoint(0);
      this.frame = 0;
      this.mirrored = false;
      this.visible = true;
      // Scale and opacity both default to 65536, and init restores the same value, so changing
      // this default means changing it in both places.
      this.scale = 65536;
      this.opacity = 65536;
   }

   /**
    * Restores the constructor's defaults and also resets angle, so a pooled actor starts clean
    * when reused. Position and offset are updated in place, not replaced.
    */
   public void init() {
      this.position.set(0, 0);
      this.drawOffset.x = 0;
      this.drawOffset.y = 0;
      this.frame = 0;
      this.mirrored = false;
      this.visible = true;
      this.scale = 65536;
      this.opacity = 65536;
      this.angle = 0;
   }

   public void drawSprite() {
      ActorRenderer.getInstance().drawSprite(this);
   }

   /**
    * The coordinates are copied rather than keeping vec, so the caller may reuse or change vec
    * afterwards without moving the actor.
    */
   public void setPosition(Vec2 vec) {
      this.position.x = vec.x;
      this.position.y = vec.y;
   }

   public void setFrame(int frame) {
      this.frame = frame;
   }

   public void setMirrored(boolean mirrored) {
      this.mirrored = mirrored;
   }

   public int getFrame() {
      return this.frame;
   }

   public boolean isMirrored() {
      return this.mirrored;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public int getScale() {
      return this.scale;
   }

   public void setScale(int scale) {
      this.scale = scale;
   }

   public int getAngle() {
      return this.angle;
   }

   public void setAngle(int angle) {
      this.angle = angle;
   }

   public int getOpacity() {
      return this.opacity;
   }

   public void setOpacity(int opacity) {
      this.opacity = opacity;
   }

   /**
    * Does nothing here, and ParticleSpawner overrides it with an empty body as well.
    */
   public void onParticleDone(Particle particle) {
   }

   /**
    * The new coordinates are copied into the existing velocity object.
    */
   public void setVelocity(Vec2 velocity) {
      this.velocity.x = velocity.x;
      this.velocity.y = velocity.y;
   }

   public void onSignal(int value) {
   }

   public void step(int dt) {
   }
}
