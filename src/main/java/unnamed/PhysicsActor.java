package unnamed;

public abstract class PhysicsActor extends Actor
{
	public boolean dirty;
	public boolean redraw;
    public boolean flagged;
    public int state;
    public boolean visible2;
    public Vec2 size;
    public Vec2 speed;
    // velocity is the same vector as targetPosition; attributes, properties and extent are size.
    public Vec2 velocity, attributes, properties, extent;

    public PhysicsActor()
	{
    	super();
    	
    	this.targetPosition = new Vec2(0, 0);
        this.size = new Vec2(0, 0);
        this.speed = new Vec2(0, 0);
        this.velocity = this.targetPosition;
        this.attributes = this.properties = this.extent = this.size;
        
        this.state = 0;
        this.visible2 = true;
	}

    public void init()
    {
    	super.init();
    	
    	// Resets size, speed and state so pooled instances start clean before registering with the
    	// level.
    	this.targetPosition.set(0, 0);
        this.size.set(0, 0);
    	this.speed.set(0, 0);
        this.state = 0;
        this.visible2 = true;
    	
    	// Level.instance is created lazily, so registering or removing a sprite never sees a null
    	// level.
    	if (Level.instance == null)
		{
			Level.instance = new Level();
		}
		Level.instance.sprites.addElement(this);
    }
    
    public void removeFromWorld()
	{
		if (Level.instance == null)
		{
			Level.instance = new Level();
		}
		Level.instance.sprites.removeElement(this);
	}	
    
    
    public final void draw() 
    {
    	// bounds is one shared static array, so draw is not reentrant: a nested or concurrent call
    	// would overwrite it.
    	computeBounds(bounds);
    	
    	ActorRenderer renderer = ActorRenderer.getInstance();
    	int x = bounds[0];
		int y = bounds[1];
		int w = bounds[2];
		int h = bounds[3];
		
		Camera.getInstance().toScreen(x, y, renderer.scratch);
		Painter.fillRect(	renderer.scratch.x, renderer.scratch.y, 
							FixedMath.scaleDown(w << 16) >> 16, FixedMath.scaleDown(h << 16) >> 16);
    }

    public void computeBounds(int[] result) 
	{
    	// Gives the left x and the y offset up by half the height in whole pixels; for example
    	// position.x 100<<16 and size.x 20<<16 give a left of 90.
    	result[0] = (this.position.x - this.size.x / 2) >> 16;
		result[1] = (this.position.y + this.size.y / 2) >> 16;
		result[2] = this.size.x >> 16;
		result[3] = this.size.y >> 16;
	}

	public abstract void onContact(PhysicsActor other);

	    
    public void setTargetPosition(Vec2 target)
    {
    	this.targetPosition.x = target.x;
    	this.targetPosition.y = target.y;
    }
    
    public final boolean isRedraw()
    {
    	return this.redraw;
    }
    
    public final void requestRedraw() 
    {
    	this.redraw = true;
    }
    
    public final boolean isFlagged() 
    {
    	return this.flagged;
    }
    
    public final void clearFlag() 
    {
        this.flagged = false;
    }
		
   public final void moveBy(int dt) {setLayer(dt);}
   public final void onFrame() {unregister();}

   public final int getState() 
    {
    	return this.state;
    }
	
	public void setPosition(Vec2 value) {super.setPosition(value);}
	public void setEnabled(boolean value) {super.setEnabled(value);}
	public boolean isEnabled() {return super.isEnabled();}
	public int getOpacity() {return super.getOpacity();}
	public void setOpacity(int value) {super.setOpacity(value);}
	public void setAngle(int value) {super.setAngle(value);}
	public int getDepth() {return super.getDepth();}
	public int getAngle() {return super.getAngle();}
		
	public void setDepth (int value) {super.setDepth(value);}
	public int getScale() {return super.getScale();}
	public void setScale(int value) {super.setScale(value);}
	
	
	private static int[] bounds = new int[4];

	static
	{
		new IntPoint();
	}
}
