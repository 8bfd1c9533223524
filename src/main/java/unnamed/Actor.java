package unnamed;

public class Actor {
   public Vec2 targetPosition;
   public int type = 0;
   public Vec2 position;
   public IntPoint shape;
   public int depth;
   public boolean enabled;
   public boolean visible;
   public int angle;
   public int scale;
   public int opacity;
   public static Vec2 origin = new Vec2();

   /**
    * Scale and opacity both start at 65536.
    */
   public Actor() {
      this.position = new Vec2(0, 0);
      this.shape = new IntPoint(0);
      this.depth = 0;
      this.enabled = false;
      this.visible = true;
      this.scale = 65536;
      this.opacity = 65536;
   }

   /**
    * Restores the constructor's defaults and also resets angle, so a pooled actor starts clean
    * when reused. Position and shape are updated in place, not replaced.
    */
   public void init() {
      this.position.set(0, 0);
      this.shape.x = 0;
      this.shape.y = 0;
      this.depth = 0;
      this.enabled = false;
      this.visible = true;
      this.scale = 65536;
      this.opacity = 65536;
      this.angle = 0;
   }

   public void unregister() {
      ActorRenderer.getInstance().drawSprite(this);
   }

   public void setPosition(Vec2 vec) {
      this.position.x = vec.x;
      this.position.y = vec.y;
   }

   public void setDepth(int depth) {
      this.depth = depth;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public int getDepth() {
      return this.depth;
   }

   public boolean isEnabled() {
      return this.enabled;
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

   public void onBullet(Particle particle) {
   }

   /**
    * The target's coordinates are copied into the existing targetPosition object.
    */
   public void setTargetPosition(Vec2 target) {
      this.targetPosition.x = target.x;
      this.targetPosition.y = target.y;
   }

   public void onSignal(int value) {
   }

   public void setLayer(int dt) {
   }
}
