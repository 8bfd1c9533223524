package unnamed;

/**
 * A Widget is a Container that can be hidden, focused and given margins.
 */
public abstract class Widget extends Container {
	public boolean visible = true;
	/** Whether the Widget is currently focused (pressed). */
	public boolean focused; 
	
	/** Extra distance around the bounding box within which a touch still hits the Widget. */
	public int hitSlop;
	
	/**
	 * Scratch rectangle shared by every Widget for paint; its contents are only valid until the
	 * next paint call overwrites them.
	 */
	public static final int[] sharedBounds = new int[4];
	
	/**
	 * Negative means no alpha is applied when painting; IconButton tests for exactly -1, BoxView
	 * for any negative value.
	 */
	public int alpha = -1;
	
	/** The margins around the edges of the Widget's bounding box: left, right, top, bottom. */
	public int[] margins;
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
	
	public final boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}
	
	@Override
	public int getHitSlop() {
		// The touch slop is what this reports, so Widgets with a wider hit area report a
		// wider slop.
		return hitSlop;
	}
		
	/**
	 * The parameters arrive in the stored order, left, right, top, bottom, as TopBar passes
	 * them.
	 */
	public final void setMargins(int left, int right, int top, int bottom) {
		if (margins == null) {
			margins = new int[4];
		}
		margins[0] = left;
		
		if (margins == null) {
			margins = new int[4];
		}
		margins[1] = right;
		
		if (margins == null) {
			margins = new int[4];
		}
		margins[2] = top;
		
		if (margins == null) {
			margins = new int[4];
		}
		margins[3] = bottom;
	}
}
