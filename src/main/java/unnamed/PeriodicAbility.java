/*
 * An enemy with a gravity mover child and two uses that shares a touch-sound user count in
 * SoundState with the other abilities. init places the mover in both children and the
 * ParticleManager list and counts this actor in loopUsers while sound is on; removeFromWorld frees
 * the children and takes the count back. A touch is ignored for a shielded, riding or
 * spawner-holding player, is consumed by a bomb, or else hits the player.
 */
package unnamed;

public final class PeriodicAbility extends Enemy {

	public PeriodicAbility() {
		type = 30;
	}

	public final void init() {
		super.init();
		this.size.set(GameConstants.periodicSizeX, GameConstants.periodicSizeY);
		frame = 104;
		GravityMover gravityMover = new GravityMover(this);
		children.add(gravityMover);
		ParticleManager.getInstance().particles.add(gravityMover);
		// Overrides the single use from Enemy.init, so activate runs twice before it clears
		// active: 2 goes to 1 and the ability stays active, then 1 goes to 0.
		repeatsLeft = 2;
		SoundState touchState = SoundState.getInstance();
		if (SaveData.getInstance().soundOn && touchState.active) {
			// loopSound is picked only while no ability is counted, so later abilities reuse the
			// first one's choice.
			if (touchState.loopUsers == 0) {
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
			// When isCarryingBomb holds, this ability is consumed. The unlock token is granted only the
			// first time.
			if (player.isCarryingBomb()) {
				if (player.isCarryingBomb()) {
					if (!PlayerStats.getInstance().bombSmashUnlocked) {
						PlayerStats.getInstance().bombSmashUnlocked = true;
						PlayerStats.getInstance().queueMessage(ResourceTable.getString(50));
					}
				}

				active = false;
			} else {
				if (!player.isHoldingSpawner()) {
					// After the hit the player stops checking contacts and stops colliding.
					player.takeHit();
					player.checksContacts = false;
					player.collidable = false;
					SoundState touchState = SoundState.getInstance();
					if (SaveData.getInstance().soundOn && 0 < touchState.soundIds.length) {
					}

				}
			}
		}
	}

	/**
	 * A stomp does not change repeatsLeft or active; it turns gravity on and stops this actor
	 * colliding.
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
		// This guard keeps loopUsers at zero or above during removal.
		if (touchState.loopUsers > 0) {
			touchState.loopUsers--;
		}
		if (touchState.loopUsers == 0 && touchState.loopSound != -1) {

		}
	}
}
