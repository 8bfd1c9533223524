/*
 * Defines a circling touch-damage enemy of type 47 whose sprite frame the caller chooses. The
 * constructor only sets the type, and spawn does the base init, sizing, CircleMover setup and
 * loop-sound registration. A bomb-carrying player disables it and sees message 50 the first time
 * bomb smashing unlocks. A player holding a spawner passes unharmed. Any other player who is
 * neither shielded nor riding takes a hit and loses contact checks and collision. removeFromWorld
 * gives back the loop-sound slot taken in spawn.
 */
package unnamed;

public final class Mine extends Enemy 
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
		
		CircleMover mover = new CircleMover(this);
		this.children.add(mover);
		ParticleManager.getInstance().particles.add(mover);
		
		SoundState touch = SoundState.getInstance();
		// Sound on and an active SoundState are both needed before the mine counts as a loop user.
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

	public final void drawSprite()
	{
		ActorRenderer.getInstance().drawSprite(this);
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
		// The mine counts as beaten here, yet it is not removed: it only falls with gravity on and
		// collision off.
		++GameStats.getInstance().enemiesBeaten;
		
		player.bounce(GameConstants.bounceSpeed);
        this.gravityOn = true;
        this.collidable = false;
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
	}	
}
