/*
 * Defines an enemy of type 43 whose energy timer controls an extra overlay sprite. init sets the
 * size, five repeats and zero energy. It also adds a WaveMover and a looping FrameAnimation over
 * frames 63 to 67 (each lasting shieldFrameTime), registers both with the particle manager and
 * joins the loop-sound count. activate refills energy while repeats remain, step drains it, and
 * drawSprite adds the frame-68 overlay only while energy is above zero. Touch and stomp behave as
 * for the other enemies. removeFromWorld gives back the loop slot and drops the animation.
 */
package unnamed;

public final class Shield extends Enemy 
{
	private float energy;
	private FrameAnimation animation = null;
	
	public Shield()
	{
		this.type = 43;
	}
	
	public final void init()
	{
		super.init();
		
		this.size.set(GameConstants.shieldWidth, GameConstants.shieldHeight);
		this.repeatsLeft = 5;
		this.energy = 0;
		
		WaveMover mover = new WaveMover(this);
		this.children.add(mover);
		ParticleManager.getInstance().particles.add(mover);
		
		int[] path = new int[] {63, 64, 65, 66, 67};
		int[] delays = new int[] {GameConstants.shieldFrameTime, GameConstants.shieldFrameTime, GameConstants.shieldFrameTime, GameConstants.shieldFrameTime, GameConstants.shieldFrameTime};
		this.animation = new FrameAnimation(this, path, delays);
		this.animation.loop = true;
		// The animation starts hidden, and nothing in this class sets it visible.
		this.animation.visible = false;
		this.children.add(animation);
		ParticleManager.getInstance().particles.add(animation);
		
		SoundState touch = SoundState.getInstance();
		if (SaveData.getInstance().soundOn && touch.active)
		{
			if (touch.loopUsers == 0)
			{
				touch.loopSound = (0 < touch.soundIds.length) ? touch.soundIds[0] : -1;
			}
			
			if (touch.loopSound != -1)
			{
				++touch.loopUsers;
			}
		}
	}	

	public final void step(int value)
	{
		// Energy falls by the step argument and is clamped at zero, so drawSprite's energy > 0
		// test ends cleanly.
		this.energy -= value;
		if (this.energy <= 0)
		{
			this.energy = 0;
		}
	}
	
	public final void drawSprite()
	{
		// Saves the frame so the overlay pass below can borrow frame 68 and restore it afterwards.
		int frame = super.frame;
		ActorRenderer.getInstance().drawSprite(this);
		
		// While energy remains, a second sprite at frame 68 is drawn at an offset of 5 rows and 3
		// rows; the offset is reset to zero afterwards so the next plain draw is not shifted.
		if (this.energy > 0)
		{
			this.frame = 68;
			
			this.drawOffset.x = FixedMath.designToScreen(5);
			this.drawOffset.y = FixedMath.designToScreen(3);
			
			ActorRenderer.getInstance().drawSprite(this);
			
			this.drawOffset.x = 0;
			this.drawOffset.y = 0;
			this.frame = frame;
		}
	}
	
	public final void onTouched(Player player) 
	{
		if (!player.isCarryingShield() && !player.isRiding())
		{
			if (player.isCarryingBomb())
	        {
				if (player.isCarryingBomb() && !PlayerStats.getInstance().bombSmashUnlocked)
				{
					PlayerStats.getInstance().bombSmashUnlocked = true;
					String token = ResourceTable.getString(50);
					PlayerStats.getInstance().messagePending = true;
					PlayerStats.getInstance().message = token;
				}
				this.active = false;
	        	return;
	        }
			
			if (player.isHoldingSpawner())
			{
				return;
			}
			
			player.takeHit();
			player.checksContacts = false;
			player.collidable = false;
			
			SoundState touch = SoundState.getInstance();
			if (SaveData.getInstance().soundOn && (0 < touch.soundIds.length))
			{
			}
		}
	}

	public final void onStomped(Player player)
	{
		++GameStats.getInstance().enemiesBeaten;
		
		player.bounce(GameConstants.bounceSpeed);
        this.gravityOn = true;
        this.collidable = false;
	}

	public final boolean activate() 
	{
		boolean retval = super.activate();
		
		if (this.repeatsLeft > 0)
		{
			// The energy lasts until the step values add up to 6553. For example, with steps of
			// 100, 65 steps leave 53 and the 66th clamps it to zero. Nothing here changes
			// repeatsLeft, so whether it falls depends on super.activate.
			this.energy = 6553.0f;
		}
		
		return retval;
	}
	public final void onContact(PhysicsActor other) {}

	public final void removeFromWorld()
	{
		super.removeFromWorld();
		
		SoundState touch = SoundState.getInstance();
		if (touch.loopUsers > 0)
		{
			--touch.loopUsers;
		}
		
		if (touch.loopUsers == 0)
		{
			if (touch.loopSound != -1)
			{
			}
		}
		
		// The reference is dropped after removal, but the animation stays in children and
		// particles as far as this method goes.
		this.animation = null;
	}
}
