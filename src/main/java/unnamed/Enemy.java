package unnamed;

/**
 * Shared behaviour for enemy actors. Each one owns its child particles in children, and
 * repeatsLeft counts its uses before it becomes inactive.
 */
public abstract class Enemy extends PhysicsActor {

	protected ObjectList children;
	protected int repeatsLeft;
	protected boolean active;

	public void init() {
		super.init();
		collidable = true;
		checksContacts = false;
		// Each init starts an empty list, and particles in an earlier list are not removed here.
		children = new ObjectList();
		// Defaults to a single use. Subclasses overwrite this after calling super.init.
		repeatsLeft = 1;
		// An enemy starts alive, and activate clears this once its uses run out.
		active = true;
		// Enemies do not fall.
		gravityOn = false;
	}

	public void step(int layer) {
	}

	public abstract void onTouched(Player player);

	public abstract void onStomped(Player player);

	/**
	 * Always returns true. It spends one use, and at zero or below it bumps enemiesShot once per such
	 * call and clears active, checksContacts and collidable.
	 */
	public boolean activate() {
		// A use is spent even when the count is already at zero, so it can go negative.
		--repeatsLeft;
		if (repeatsLeft <= 0) {
			++GameStats.getInstance().enemiesShot;
			active = false;
			checksContacts = false;
			collidable = false;
		}

		SoundState touchState = SoundState.getInstance();
		if (SaveData.getInstance().soundOn && 0 < touchState.soundIds.length) {
		}
		return true;
	}

	/**
	 * Children are moved before this actor, so they are already in place when the actor itself
	 * moves.
	 */
	public void setPosition(Vec2 position) {
		for (int i = 0; i < children.size; i++) {
			Particle childParticle = (Particle) children.elements[i];
			// Every child is given the same position as the actor.
			childParticle.setPosition(position);
		}

		super.setPosition(position);
	}

	public void removeFromWorld() {
		super.removeFromWorld();
		// Runs from the end, so each removal leaves the children not yet visited in place.
		for (int i = children.size - 1; i >= 0; i--) {
			((Particle) children.elements[i]).remove();
			// The particle leaves the scene before it leaves the list.
			children.remove(i);
		}
	}

	/**
	 * Removes the particle from the scene and drops it from this ability's children, so it is not
	 * removed again later.
	 */
	public void onParticleDone(Particle particle) {
		particle.remove();
		children.removeElement(particle);
	}

	public final boolean isAlive() {
		return active;
	}

	public final void setMirrored(boolean mirrored) {
		super.setMirrored(mirrored);
	}

	public final boolean isMirrored() {
		return super.isMirrored();
	}

	public final int getOpacity() {
		return super.getOpacity();
	}

	public final void setOpacity(int opacity) {
		super.setOpacity(opacity);
	}

	public final void setAngle(int angle) {
		super.setAngle(angle);
	}

	public final int getAngle() {
		return super.getAngle();
	}

	public final void setScale(int scale) {
		super.setScale(scale);
	}

	public final int getScale() {
		return super.getScale();
	}

	public final void setFrame(int frame) {
		super.setFrame(frame);
	}

	public final int getFrame() {
		return super.getFrame();
	}

	public final void setVelocity(Vec2 velocity) {
		super.setVelocity(velocity);
	}
}
