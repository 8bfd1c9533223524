package unnamed;

/**
 * A Button is a Widget with a sensitive hit area that returns its action code when tapped.
 */
public class Button extends Widget {
	/**
	 * Moving more than 20 pixels from the press point cancels it.
	 */
	private static int maxDragDistance = 400;		// Squared distance after which a press is cancelled
	
	protected int actionCode;
	private int[] pressPos = new int[2];
	private boolean pressed;
	
	public final void setNameAction() {
		// Any nonzero code is active; zero disables the button.
		actionCode = 112;
	}
	
	public final void addChild(Container c) {
	}
	
	public final int handlePointer(int event, int x, int y) {
		// Check visibility
		
		if (!visible) {
			return 0;
		}
		
		// Check action exists
		
		if (actionCode == 0) {
			return 0;
		}
		
		// Check inside
		
		final int[] r = bounds;
		final int slop = hitSlop;

		final boolean inside = 	 (x >= r[0] - slop) 
							  && (y >= r[1] - slop) 
							  && (x < r[0] + r[2] + slop) 
							  && (y < r[1] + r[3] + slop);
		
		// Handle event: 64 pressed, 65 released, 67 dragged
		
		if (event == 64 && inside) {
			pressed = true;

			pressPos[0] = x;
			pressPos[1] = y;
		} else if (event == 65 && pressed) {
			pressed = false;

			return actionCode;
		} else if (event == 67) {
			final int dragDistance = MathUtil.distanceSquared(pressPos[0] - x, pressPos[1] - y);
			
			if (dragDistance > maxDragDistance) {
				pressed = false;
			}
		}
		
		// Returns 1 while held so containers know the event was used.
		return (pressed ? 1 : 0);
	}
}
