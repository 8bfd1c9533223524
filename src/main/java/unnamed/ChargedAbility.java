package unnamed;

/**
 * Same flow as the other gravity-mover abilities, but with its own size and frame 105, and two
 * uses.
 */
public final class ChargedAbility extends Enemy {

	public ChargedAbility() {
		type = 31;
	}

	public final void init() {
		super.init();
		this.size.set(GameConstants.chargedSizeX, GameConstants.chargedSizeY);
		frame = 105;
		GravityMover gravityMover = new GravityMover(this);
		children.add(gravityMover);
		ParticleManager.getInstance().particles.add(gravityMover);
		// Overrides the base default of one, so two activate calls are needed before it goes
		// inactive.
		repeatsLeft = 2;
		SoundState touchState = SoundState.getInstance();
		if (SaveData.getInstance().soundOn && touchState.active) {
			if (touchState.loopUsers == 0) {
				// Only the first ability to register sets loopSound. A -1 result keeps this ability
				// from being counted.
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
			// On isCarryingBomb, the one-time bombSmashUnlocked token is granted and this ability goes inactive
			// without starting a cooldown.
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
		// The decrement is guarded, so extra removals cannot drive the count below zero.
		if (touchState.loopUsers > 0) {
			touchState.loopUsers--;
		}
		if (touchState.loopUsers == 0 && touchState.loopSound != -1) {

		}
	}
}
