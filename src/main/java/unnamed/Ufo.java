/*
 * Defines a UFO enemy of type 44 that can abduct the player, with a UfoBeam hanging below it. init
 * and reset both run the base init, set the size and frame 55, compute a vertical draw offset, add
 * a WobbleMover, build a fresh beam and clear the abductee. Only init joins the separate UFO
 * loop-sound count. step keeps the beam under the UFO and flips between frames 55 and 56. A touch
 * from a player who is not falling and not protected starts a transform at the UFO's underside and
 * records that player. Repeated activate calls use up repeatsLeft, then switch off the UFO and the
 * beam and release a shrunk abductee. removeFromWorld also removes the beam and gives back the
 * loop slot.
 */
package unnamed;

public final class Ufo extends Enemy 
{
	private UfoBeam beam;
	Player abductee;
		
	public Ufo()
	{
		this.type = 44;
	}
	
	public final void init()
	{
		super.init();
		
		this.size.set(GameConstants.ufoWidth, GameConstants.ufoHeight);
		this.frame = 55;
		this.drawOffset.x = 0;
		// This lines the image's bottom up with the collision box's bottom edge. For example, an
		// image height of 40 and a size.y of 24 px give -20 + 12 = -8.
		this.drawOffset.y = ((-Screen.getImageHeight(this.frame) / 2) + ((this.size.y >> 16) / 2));
		
		WobbleMover mover = new WobbleMover(this);
		this.children.add(mover);
		ParticleManager.getInstance().particles.add(mover);
		
		this.beam = new UfoBeam();
		this.beam.attach(this);
		
		this.abductee = null;
		
		SoundState touch = SoundState.getInstance();
		if (SaveData.getInstance().soundOn)
		{
			if (touch.ufoLoopUsers == 0)
			{
				touch.ufoLoopSound = (0 < touch.soundIds.length) ? touch.soundIds[0] : -1;
			}
			
			if (touch.ufoLoopSound != -1)
			{
				// Ufo uses ufoLoopUsers and ufoLoopSound rather than loopUsers and loopSound, so its
				// bookkeeping is kept apart from the other abilities.
				++touch.ufoLoopUsers;
			}
		}
	}	

	public final void reset()
	{
		// Unlike init, reset leaves ufoLoopUsers alone, so resetting an instance does not add a
		// second loop user.
		super.init();
		
		this.size.set(GameConstants.ufoWidth, GameConstants.ufoHeight);
		this.frame = 55;
		this.drawOffset.x = 0;
		this.drawOffset.y = ((-Screen.getImageHeight(this.frame) / 2) + ((this.size.y >> 16) / 2));
		
		WobbleMover mover = new WobbleMover(this);
		this.children.add(mover);
		ParticleManager.getInstance().particles.add(mover);
		
		this.beam = new UfoBeam();
		this.beam.attach(this);
		this.abductee = null;
	}
	
	public final void setPosition(Vec2 value)
	{
		super.setPosition(value);
	}

	public final void step(int value)
	{
		// The beam is moved first, so it keeps its fixed offset below the UFO's current position
		// every step.
		this.beam.step(value);
		
		// One chance in four selects frame 55, otherwise 56.
		if (EngineUtil.randomBelow(4) <= 0)
		{
			this.frame = 55;
		} 
		else
		{
			this.frame = 56;
		}
	}
	
	public final void drawSprite()
	{
		ActorRenderer.getInstance().drawSprite(this);
	}

	public final void onTouched(Player player) 
	{
		// A falling player is not abducted here; only a player who is not falling gets past this
		// test.
		if (player.isFalling() == false)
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
				
				++GameStats.getInstance().abductions;
				// The target point is the UFO's centre lowered by half its height, which is its
				// underside when y grows upward.
				Actor.scratch.set(this.position);
				Actor.scratch.y -= this.size.y / 2;
				player.beginTransform(Actor.scratch);
				// The player is recorded so that activate can later end the transform once the
				// repeats run out.
				this.abductee = player;
				
				SoundState touch = SoundState.getInstance();
				if (SaveData.getInstance().soundOn && (0 < touch.soundIds.length))
				{
				}
			}
		}
	}

	public final boolean activate() 
	{
		// Each activation consumes one repeat; at zero or below the UFO and its beam turn
		// inactive, and an abductee that was shrunk gets its transform ended.
		--this.repeatsLeft;
		if (this.repeatsLeft <= 0)
		{
			++GameStats.getInstance().ufosFlownOff;
			this.active = false;
			this.beam.active = false;
			SoundState touch = SoundState.getInstance();
			if (SaveData.getInstance().soundOn && (0 < touch.soundIds.length))
			{
			}
			
			// abductee stays null when no abduction happened since init or reset, so the release
			// step is skipped.
			if (this.abductee != null)
			{
				if (this.abductee.wasShrunk())
				{
					this.abductee.endTransform();
					
					if (!PlayerStats.getInstance().survivorUnlocked)
					{
						PlayerStats.getInstance().survivorUnlocked = true;
						PlayerStats.getInstance().messagePending = true;
						PlayerStats.getInstance().message = ResourceTable.getString(38);
					}
				}
			}
		}
		
		// Unlike UfoBeam.activate, this always returns true, whether or not the UFO was just
		// switched off.
		return true;
	}
	
	public final void onStomped(Player player)
	{
		++GameStats.getInstance().ufosStomped;
		
		Actor.scratch.set(this.position);
		// Keeps the player's own x and sets it on top of the UFO (y grows upward), half of each
		// height apart, before springing it up at bounceSpeed.
		Actor.scratch.x = player.position.x;
		Actor.scratch.y += this.size.y / 2;
		Actor.scratch.y += player.size.y / 2;
		player.setPosition(Actor.scratch);
		player.springUp(GameConstants.bounceSpeed);
		this.gravityOn = true;
        this.collidable = false;
        // The beam is made non-colliding too, so the falling UFO's beam cannot still catch the
        // player.
        this.beam.collidable = this.beam.checksContacts = false;
        
        if (!PlayerStats.getInstance().ufoBouncerUnlocked)
		{
			PlayerStats.getInstance().ufoBouncerUnlocked = true;
			PlayerStats.getInstance().messagePending = true;
			PlayerStats.getInstance().message = ResourceTable.getString(52);
		}
	}

	public final void onContact(PhysicsActor other) {}
	
	public final void removeFromWorld()
	{
		super.removeFromWorld();
		// The beam is removed from the level before its reference is cleared; clearing it first
		// would leave the beam in the sprite list with no way to reach it.
		this.beam.removeFromWorld();
		this.beam = null;
		
		SoundState touch = SoundState.getInstance();
		// The count stops at zero, matching the guard used by the other enemies for the shared
		// loop count.
		if (touch.ufoLoopUsers > 0)
		{
			--touch.ufoLoopUsers;
		}
		
		if (touch.ufoLoopUsers == 0)
		{
			if (touch.ufoLoopSound != -1)
			{
			}
		}
	}	
}
