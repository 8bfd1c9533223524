/*
 * Base class for actors that move under physics, with 16.16 fixed-point size, velocity and
 * friction plus gravity and collision flags. The constructor allocates the vectors once. init
 * zeroes them and adds the actor to Level.instance.sprites, and removeFromWorld takes it out of
 * the same list. computeBounds turns the centre position and size into whole-pixel left, top,
 * width and height, and drawBounds fills that box on screen through the camera. advance and draw
 * forward to step and drawSprite, and most accessors delegate to Actor.
 */
package unnamed;

public abstract class PhysicsActor extends Actor
{
	public boolean checksContacts;
	public boolean gravityOn;
    public boolean collidable;
    public int accelY;
    public boolean physicsOn;
    public Vec2 size;
    public Vec2 friction;

    public PhysicsActor()
	{
    	super();
    	
    	this.velocity = new Vec2(0, 0);
        this.size = new Vec2(0, 0);
        this.friction = new Vec2(0, 0);
        
        this.accelY = 0;
        this.physicsOn = true;
	}

    public void init()
    {
    	super.init();
    	
    	// Resets size, friction and accelY so pooled instances start clean before registering with the
    	// level.
    	this.velocity.set(0, 0);
        this.size.set(0, 0);
    	this.friction.set(0, 0);
        this.accelY = 0;
        // gravityOn, collidable and checksContacts are not reset here and keep whatever values
        // they had before.
        this.physicsOn = true;
    	
    	// The Level is created on demand, so an actor initialised before any level exists still
    	// has a sprite list to join.
    	if (Level.instance == null)
		{
			Level.instance = new Level();
		}
		Level.instance.sprites.add(this);
    }
    
    public void removeFromWorld()
	{
		if (Level.instance == null)
		{
			Level.instance = new Level();
		}
		Level.instance.sprites.removeElement(this);
	}	
    
    
    public final void drawBounds() 
    {
    	// The static bounds array is overwritten on every call, so its values hold only for this
    	// draw.
    	computeBounds(bounds);
    	
    	ActorRenderer renderer = ActorRenderer.getInstance();
    	int x = bounds[0];
		int y = bounds[1];
		int w = bounds[2];
		int h = bounds[3];
		
		Camera.getInstance().toScreen(x, y, renderer.scratch);
		// Width and height go back to 16.16 for FixedMath.scale and are then shifted down to
		// pixels; for example, w = 10 becomes 655360 before scaling.
		Painter.fillRect(	renderer.scratch.x, renderer.scratch.y, 
							FixedMath.scale(w << 16) >> 16, FixedMath.scale(h << 16) >> 16);
    }

    public void computeBounds(int[] result) 
	{
    	// Example: position.x = 100 px (6553600) and size.x = 20 px (1310720) give (6553600 -
    	// 655360) >> 16 = 90. For y, half the height is added, which gives the top edge when y
    	// grows upward.
    	result[0] = (this.position.x - this.size.x / 2) >> 16;
		result[1] = (this.position.y + this.size.y / 2) >> 16;
		result[2] = this.size.x >> 16;
		result[3] = this.size.y >> 16;
	}

	public abstract void onContact(PhysicsActor other);

	    
    /**
     * The components are copied, so the caller's vector is not shared with this actor.
     */
    public void setVelocity(Vec2 velocity)
    {
    	this.velocity.x = velocity.x;
    	this.velocity.y = velocity.y;
    }
    
    public final boolean isGravityOn()
    {
    	return this.gravityOn;
    }
    
    public final void enableGravity() 
    {
    	this.gravityOn = true;
    }
    
    public final boolean isCollidable() 
    {
    	return this.collidable;
    }
    
    public final void clearCollidable() 
    {
        this.collidable = false;
    }
		
   public final void advance(int dt) {step(dt);}
   public final void draw() {drawSprite();}

   public final int getAccelY() 
    {
    	return this.accelY;
    }
	
	public void setPosition(Vec2 value) {super.setPosition(value);}
	public void setMirrored(boolean mirrored) {super.setMirrored(mirrored);}
	public boolean isMirrored() {return super.isMirrored();}
	public int getOpacity() {return super.getOpacity();}
	public void setOpacity(int value) {super.setOpacity(value);}
	public void setAngle(int value) {super.setAngle(value);}
	public int getFrame() {return super.getFrame();}
	public int getAngle() {return super.getAngle();}
		
	public void setFrame (int value) {super.setFrame(value);}
	public int getScale() {return super.getScale();}
	public void setScale(int value) {super.setScale(value);}
	
	
	private static int[] bounds = new int[4];

	static
	{
		new IntPoint();
	}
}
