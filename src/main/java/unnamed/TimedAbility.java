package unnamed;

/**
 * Unlike its siblings, this ability has a timed second frame that counts down through step and
 * falls back to the idle frame when it runs out.
 */
public final class TimedAbility extends Enemy {
	private int remainingTicks;

	public TimedAbility() {
		type = 29;
	}

	public final void init() {
		super.init();
		this.size.set(GameConstants.timedSizeX, GameConstants.timedSizeY);
		frame = 195;
		GravityMover gravityMover = new GravityMover(this);
		children.add(gravityMover);
		ParticleManager.getInstance().particles.add(gravityMover);
		// Three uses before activate turns it inactive, against the base default of one.
		repeatsLeft = 3;
		remainingTicks = 0;
		SoundState touchState = SoundState.getInstance();
		if (SaveData.getInstance().soundOn && touchState.active) {
			if (touchState.loopUsers == 0) {
				touchState.loopSound = 0 < touchState.soundIds.length ? touchState.soundIds[0] : -1;
			}
			if (touchState.loopSound != -1) {
				++touchState.loopUsers;
			}

		}
	}

	/**
	 * The argument is taken as elapsed ticks. It only counts down while in frame 196, and clamps
	 * at zero before returning to frame 195.
	 */
	public final void step(int layer) {
		if (frame == 196) {
			remainingTicks -= layer;
			if (remainingTicks <= 0) {
				remainingTicks = 0;
				frame = 195;
			}
		}

	}

	public final void drawSprite() {
		ActorRenderer.getInstance().drawSprite(this);
	}

	public final void onTouched(Player player) {
		if (!player.isCarryingShield() && !player.isRiding()) {
			if (player.isCarryingBomb()) {
				if (player.isCarryingBomb()) {
					if (!PlayerStats.getInstance().bombSmashUnlocked) {
						PlayerStats.getInstance().bombSmashUnlocked = true;
						PlayerStats.getInstance().queueMessage(ResourceTable.getString(50));
					}
				}

				active = false;
			} else if (!player.isHoldingSpawner()) {
				player.takeHit();
				player.checksContacts = false;
				player.collidable = false;
				SoundState touchState = SoundState.getInstance();
				if (SaveData.getInstance().soundOn && 0 < touchState.soundIds.length) {
				}

			}
		}
	}

	public final void onStomped(Player player) {
		GameStats.getInstance().enemiesBeaten++;
		player.bounce(GameConstants.collideNudge);
		gravityOn = true;
		collidable = false;
	}

	public final void onContact(PhysicsActor other) {
	}

	/**
	 * Each call spends a use through super.activate. While uses remain, the countdown restarts at
	 * 19660 ticks, so it is not added to an earlier one.
	 */
	public final boolean activate() {
		boolean result = super.activate();
		if (repeatsLeft > 0) {
			frame = 196;
			remainingTicks = 19660;
		}
		return result;
	}

	public final void removeFromWorld() {
		super.removeFromWorld();
		SoundState touchState = SoundState.getInstance();
		// The guard keeps loopUsers from dropping below zero when removals outnumber the touch
		// registrations made in init.
		if (touchState.loopUsers > 0) {
			touchState.loopUsers--;
		}
		if (touchState.loopUsers == 0 && touchState.loopSound != -1) {

		}
	}
}
