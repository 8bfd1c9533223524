package unnamed;

public final class InstantAbility extends Enemy {

	public InstantAbility() {
		type = 48;
	}

	/**
	 * This is named initAbility rather than init, so it does not override Enemy.init. A
	 * caller has to invoke it explicitly to get the size, frame and mover set up.
	 */
	public final void initAbility() {
		// Runs the base setup first so that children exists before the mover is added to it.
		super.init();
		this.size.set(GameConstants.instantSizeX, GameConstants.instantSizeY);
		frame = 223;
		BouncingMover bouncingMover = new BouncingMover(this);
		children.add(bouncingMover);
		ParticleManager.getInstance().particles.add(bouncingMover);
		SoundState touchState = SoundState.getInstance();
		if (SaveData.getInstance().soundOn && touchState.active) {
			if (touchState.loopUsers == 0) {
				// Only the first registered ability records the start slot. It falls back to -1
				// when there are no slots, and that value blocks the count below.
				touchState.loopSound = 0 < touchState.soundIds.length ? touchState.soundIds[0] : -1;
			}
			if (touchState.loopSound != -1) {
				++touchState.loopUsers;
			}
		}
	}

	public final void step(int layer) {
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

	public final void removeFromWorld() {
		super.removeFromWorld();
		SoundState touchState = SoundState.getInstance();
		// Never lets loopUsers go below zero, even if initAbility was skipped or found no start
		// slot.
		if (touchState.loopUsers > 0) {
			touchState.loopUsers--;
		}
		if (touchState.loopUsers == 0 && touchState.loopSound != -1) {

		}
	}
}
