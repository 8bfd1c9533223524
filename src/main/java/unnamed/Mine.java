package unnamed;

public final class Mine extends AbilityBase 
{
	public Mine()
	{
		this.type = 47;
	}
	
	/**
	 * Like Hazard.init, but the caller supplies the frame instead of the fixed 43.
	 */
	public final void spawn(int frame)
	{
		super.init();
		
		this.size.set(GameConstants.hazardWidth, GameConstants.hazardHeight);
		this.frame = frame;
		
		CircleMover couple = new CircleMover(this);
		this.children.addElement(couple);
		ParticleManager.getInstance().particles.addElement(couple);
		
		TouchState touch = TouchState.getInstance();
		if (SaveData.getInstance().soundOn && touch.active)
		{
			if (touch.touchCount == 0)
			{
				touch.startX = (0 < touch.points.length) ? touch.points[0] : -1;
			}
			
			if (touch.startX != -1)
			{
				// Counts this instance only when a start value was recorded; removeFromWorld
				// undoes it.
				++touch.touchCount;
			}
		}
	}	

	public final void drawSprite()
	{
		ActorRenderer.getInstance().drawSprite(this);
	}
	
	public final void onEntity(Player stage) 
	{
		if (!stage.isBusyB() && !stage.isRiding())
		{
			if (stage.isBusyA())
	        {
				if (stage.isBusyA() && !PlayerStats.getInstance().bombSmashUnlocked)
				{
					PlayerStats.getInstance().bombSmashUnlocked = true;
					String token = ResourceTable.getString(50);
					PlayerStats.getInstance().messagePending = true;
					PlayerStats.getInstance().message = token;
				}
				// Deactivates the mine after the unlock check instead of applying the cooldown.
				this.active = false;
	        	return;
	        }
			
			if (stage.hasStageShown())
			{
				return;
			}
			
			stage.startCooldown();
			stage.checksContacts = false;
			stage.collidable = false;
			
			TouchState touch = TouchState.getInstance();
			if (SaveData.getInstance().soundOn && (0 < touch.points.length))
			{
				int[] points = touch.points;
			}
		}
	}

	public final void onCollide(Player stage)
	{
		++GameStats.getInstance().enemiesBeaten;
		
		stage.nudgeUp(GameConstants.bounceSpeed);
        this.gravityOn = true;
        this.collidable = false;
	}

	public final void onContact(PhysicsActor other) {}

	public final void removeFromWorld()
	{
		super.removeFromWorld();
		
		TouchState touch = TouchState.getInstance();
		// Never drops below zero, even after extra removals.
		if (touch.touchCount > 0)
		{
			--touch.touchCount;
		}
		
		if (touch.touchCount == 0)
		{
			if (touch.startX != -1)
			{
				int x = touch.startX;
			}
		}
	}	
}
