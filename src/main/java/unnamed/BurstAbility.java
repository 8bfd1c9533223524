package unnamed;

/**
 * A gravity-mover ability with frame 106 and two uses. onTouched uses early returns, but the logic
 * matches its siblings.
 */
public final class BurstAbility extends Enemy {

	public BurstAbility() {
		type = 32;
	}

	public final void init() {
		super.init();
		this.size.set(GameConstants.burstSizeX, GameConstants.burstSizeY);
		frame = 106;
		GravityMover gravityMover = new GravityMover(this);
		children.add(gravityMover);
		ParticleManager.getInstance().particles.add(gravityMover);
		// Two uses. The base activate turns it inactive only on the second call.
		repeatsLeft = 2;
		SoundState touchState = SoundState.getInstance();
		if (SaveData.getInstance().soundOn && touchState.active) {
			if (touchState.loopUsers == 0) {
				// loopSound is set only when the count is zero. An empty soundIds array yields -1, and
				// then nothing is counted.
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
		// Neither the busy nor the riding state may consume or cool down this ability.
		if (player.isCarryingShield() || player.isRiding()) {
			return;
		}
		if (player.isCarryingBomb()) {
			if (player.isCarryingBomb()) {
				if (!PlayerStats.getInstance().bombSmashUnlocked) {
					PlayerStats.getInstance().bombSmashUnlocked = true;
					PlayerStats.getInstance().queueMessage(ResourceTable.getString(50));
				}
			}

			active = false;
			return;
		}
		// A cooldown starts only if the player has not been shown yet.
		if (player.isHoldingSpawner()) {
			return;
		}
		player.takeHit();
		player.checksContacts = false;
		player.collidable = false;
		SoundState touchState = SoundState.getInstance();
		if (SaveData.getInstance().soundOn && 0 < touchState.soundIds.length) {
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
		// Guarded decrement, so a removal without a matching registration leaves the count at
		// zero.
		if (touchState.loopUsers > 0) {
			touchState.loopUsers--;
		}
		if (touchState.loopUsers == 0 && touchState.loopSound != -1) {

		}
	}
}
