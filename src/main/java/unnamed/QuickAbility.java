/*
 * A one-use enemy whose mover child is also placed in the ParticleManager list, and which is
 * counted in the shared SoundState loopUsers while sound is on. A touch hits the player unless
 * shielded, riding or holding a spawner, or is consumed by a bomb; a stomp counts a beaten enemy
 * and bounces the player; removeFromWorld frees the children and drops the count.
 */
package unnamed;

/**
 * A single-use ability driven by a circle mover, with frame 107.
 */
public final class QuickAbility extends Enemy {

	public QuickAbility() {
		type = 33;
	}

	public final void init() {
		super.init();
		this.size.set(GameConstants.quickSizeX, GameConstants.quickSizeY);
		frame = 107;
		CircleMover circleMover = new CircleMover(this);
		children.add(circleMover);
		ParticleManager.getInstance().particles.add(circleMover);
		// Same as the Enemy.init default, so the first activate takes it from 1 to 0, adds one to
		// enemiesShot and clears active.
		repeatsLeft = 1;
		SoundState touchState = SoundState.getInstance();
		if (SaveData.getInstance().soundOn && touchState.active) {
			if (touchState.loopUsers == 0) {
				touchState.loopSound = 0 < touchState.soundIds.length ? touchState.soundIds[0] : -1;
			}
			// Counts this actor only when a loop sound exists; removeFromWorld later decrements
			// while the count is above zero.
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
			// If isCarryingBomb holds, the ability is consumed, and bombSmashUnlocked plus its token are set only
			// once.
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

	/**
	 * Leaves repeatsLeft and active unchanged, unlike activate.
	 */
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
		if (touchState.loopUsers > 0) {
			touchState.loopUsers--;
		}
		if (touchState.loopUsers == 0 && touchState.loopSound != -1) {

		}
	}
}
