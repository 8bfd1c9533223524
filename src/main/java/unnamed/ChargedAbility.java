package unnamed;

/**
 * Same flow as the other gravity-mover abilities, but with its own size and state 105, and two
 * uses.
 */
public final class ChargedAbility extends AbilityBase {

	public ChargedAbility() {
		type = 31;
	}

	public final void init() {
		super.init();
		this.size.set(GameConstants.chargedSizeX, GameConstants.chargedSizeY);
		frame = 105;
		GravityMover gravityMover = new GravityMover(this);
		children.addElement(gravityMover);
		ParticleManager.getInstance().particles.addElement(gravityMover);
		// Overrides the base default of one, so two activate calls are needed before it goes
		// inactive.
		repeatsLeft = 2;
		TouchState touchState = TouchState.getInstance();
		if (SaveData.getInstance().soundOn && touchState.active) {
			if (touchState.touchCount == 0) {
				// Only the first ability to register sets startX. A -1 result keeps this ability
				// from being counted.
				touchState.startX = 0 < touchState.slots.length ? touchState.slots[0] : -1;
			}
			if (touchState.startX != -1) {
				++touchState.touchCount;
			}
		}
	}

	public final void drawSprite() {
		ActorRenderer.getInstance().drawSprite(this);
	}

	public final void onEntity(Player stage) {
		if (!stage.isBusyB() && !stage.isRiding()) {
			// On isBusyA, the one-time bombSmashUnlocked token is granted and this ability goes inactive
			// without starting a cooldown.
			if (stage.isBusyA()) {
				if (stage.isBusyA()) {
					if (!PlayerStats.getInstance().bombSmashUnlocked) {
						PlayerStats.getInstance().bombSmashUnlocked = true;
						String string;
						PlayerStats.getInstance().queueMessage(string = ResourceTable.getString(50));
					}
				}

				active = false;
			} else if (!stage.hasStageShown()) {
				stage.startCooldown();
				stage.checksContacts = false;
				stage.collidable = false;
				TouchState touchState = TouchState.getInstance();
				if (SaveData.getInstance().soundOn && 0 < touchState.slots.length) {
				}

			}
		}
	}

	public final void onCollide(Player stage) {
		GameStats.getInstance().enemiesBeaten++;
		stage.nudgeUp(GameConstants.collideNudge);
		gravityOn = true;
		collidable = false;
	}

	public final void onContact(PhysicsActor other) {
	}

	public final void removeFromWorld() {
		super.removeFromWorld();
		TouchState touchState = TouchState.getInstance();
		// The decrement is guarded, so extra removals cannot drive the count below zero.
		if (touchState.touchCount > 0) {
			touchState.touchCount--;
		}
		if (touchState.touchCount == 0 && touchState.startX != -1) {
			int ax = touchState.startX;
			int bx = touchState.startX;

		}
	}
}
