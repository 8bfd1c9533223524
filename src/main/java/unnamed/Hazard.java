/*
 * Defines a touch-damage enemy drawn with frame 43 that circles by means of a CircleMover child,
 * which is also registered with the particle manager. When sound is on and SoundState is active,
 * init joins a shared loop-sound count, and removeFromWorld leaves it, so each instance should
 * pass through both. An unprotected player who touches it takes a hit. A bomb carrier switches it
 * off instead. A stomp bounces the player and lets the hazard fall with collision off.
 */
package unnamed;

public final class Hazard extends Enemy
{
	public Hazard()
	{
		this.type = 42;
	}
	
	public final void init()
	{
		super.init();
		
		this.size.set(GameConstants.hazardWidth, GameConstants.hazardHeight);
		this.frame = 43;
		
		CircleMover mover = new CircleMover(this);
		this.children.add(mover);
		ParticleManager.getInstance().particles.add(mover);
		
		SoundState touch = SoundState.getInstance();
		if (SaveData.getInstance().soundOn)
		{
			if (touch.active)
			{
				if (touch.loopUsers == 0)
				{
					// Only the first user picks the loop sound: the first sound id, or -1 when
					// soundIds is empty. A -1 then keeps loopUsers at zero.
					touch.loopSound = (0 < touch.soundIds.length) ? touch.soundIds[0] : -1;
				}
				
				if (touch.loopSound != -1)
				{
					++touch.loopUsers;
				}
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
				// Only the first bomb contact sets the unlock flag and queues message 50; later
				// bomb contacts just deactivate the hazard.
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
			
			// Applies the cooldown and clears the player's checksContacts and collidable state.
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

	public final void onContact(PhysicsActor other) {}

	public final void removeFromWorld()
	{
		super.removeFromWorld();
		
		SoundState touch = SoundState.getInstance();
		// The count stops at zero, so an extra removal cannot drive the shared count negative.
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
