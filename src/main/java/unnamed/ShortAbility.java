package unnamed;

/**
 * A single-use ability with a bouncing mover and frame 108.
 */
public final class ShortAbility extends Enemy {

	public ShortAbility() {
		type = 34;
	}

	public final void init() {
		super.init();
		this.size.set(GameConstants.shortSizeX, GameConstants.shortSizeY);
		frame = 108;
		BouncingMover bouncingMover = new BouncingMover(this);
		children.add(bouncingMover);
		ParticleManager.getInstance().particles.add(bouncingMover);
		// A single use, so the first activate call clears active.
		repeatsLeft = 1;
		SoundState touchState = SoundState.getInstance();
		if (SaveData.getInstance().soundOn && touchState.active) {
			if (touchState.loopUsers == 0) {
				// Only the first counted ability sets loopSound. With no slots it is -1, and this
				// ability is then not counted.
				touchState.loopSound = 0 < touchState.soundIds.length ? touchState.soundIds[0] : -1;
			}
			if (touchState.loopSound != -1) {
				++touchState.loopUsers;
			}
		}
	}

	public final void drawSprite() {
		ActorRenderer.getInstance().drawSprite(this);
	}

	public final void onTouched(Player player) {
		if (!player.isCarryingShield() && !player.isRiding()) {
			// While isCarryingBomb holds, the ability is consumed rather than starting a player cooldown.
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
		// The guard stops loopUsers from going negative when removals outnumber registrations.
		if (touchState.loopUsers > 0) {
			touchState.loopUsers--;
		}
		if (touchState.loopUsers == 0 && touchState.loopSound != -1) {

		}
	}
}
