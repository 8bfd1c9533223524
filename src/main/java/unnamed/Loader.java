package unnamed;

// The sound-id table as Player reaches it: TouchState is a Loader, and Loader.getInstance() is
// the TouchState singleton, whose touchIds table sounds points at.
public abstract class Loader {
	public int[] sounds;

	public static TouchState getInstance() {
		return TouchState.getInstance();
	}
}
