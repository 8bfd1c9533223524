package unnamed;

public final class UfoBeam extends Enemy
{
	private Ufo ufo;
	
	public final void attach(Ufo ufo)
	{
		super.init();
		
		this.ufo = ufo;
		this.size.set(GameConstants.beamWidth, GameConstants.beamHeight);
		Actor.scratch.set(this.ufo.position);
		Actor.scratch.y -= this.ufo.size.y / 2;
		Actor.scratch.y -= this.size.y / 2;
		// 22 pixels in 16.16 fixed point
		Actor.scratch.y += 1441792;
		this.setPosition(Actor.scratch);
	}

	public final void step(int value)
	{
		// Recomputes the same offset as attach each time, so the beam follows the UFO.
		Actor.scratch.set(this.ufo.position);
		Actor.scratch.y -= this.ufo.size.y / 2;
		Actor.scratch.y -= this.size.y / 2;
		Actor.scratch.y += 1441792;
		this.position.set(Actor.scratch);
	}
	
	public final boolean activate() { return false; }

	public final void onTouched(Player player)
	{
		// Abducts only a player that is busy with neither A nor B; otherwise the beam switches
		// itself off.
		if (!player.isCarryingBomb() && !player.isCarryingShield())
		{
			SoundState touch = SoundState.getInstance();
			if (SaveData.getInstance().soundOn && (0 < touch.soundIds.length))
			{
			}
			
			++GameStats.getInstance().abductions;
			Actor.scratch.set(this.ufo.position);
			Actor.scratch.y -= this.ufo.size.y / 2;
			player.beginTransform(Actor.scratch);
			// Records the abducted player on the owning UFO so its activate can end the transform.
			this.ufo.abductee = player;
		}
		else
		{
			this.active = false;
		}
	}
	
	public final void onStomped(Player other) {}
	
	public final void onContact(PhysicsActor other) {}
}
