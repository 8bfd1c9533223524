package unnamed;

/**
 * A BoxView is a Widget that renders a colored rectangle.
 */
public final class BoxView extends Widget {
	private ColorHolder color;
	/**
	 * This field hides Widget.visible; the inherited field is never changed by this class's
	 * setVisible.
	 */
	private boolean visible = true;
	
	public BoxView(ColorHolder color) {
		this.color = color;
	}
	
	public final void layout() {
		bounds[2] = 0;
	
		// The preferred size is only the margins, so a BoxView with no margins lays out at 0 by 0.
		bounds[2] += margins == null ? 0 : margins[0] + margins[1];
	
		bounds[3] = 0;
	
		bounds[3] += margins == null ? 0 : margins[2] + margins[3];
		
	}
	
	public final void setSize(int width, int height) {		
		super.setSize(width, height);
	}
	
	public final boolean isVisible() {
		return visible;
	}
	
	public final void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public final void paint(int x, int y) {
		if (!visible) {
			return;
		}

		sharedBounds[0] = x + bounds[0];
		sharedBounds[1] = y + bounds[1];
		sharedBounds[2] = bounds[2];
		sharedBounds[3] = bounds[3];
		
		// Margin inset
		
		if (margins != null) {
			sharedBounds[0] += margins == null ? 0 : margins[0];
			sharedBounds[1] += margins == null ? 0 : margins[2];
			sharedBounds[2] -= (margins == null ? 0 : margins[0] + margins[1]);
			sharedBounds[3] -= (margins == null ? 0 : margins[2] + margins[3]);
		}
		
		// Apply alpha through the active renderer
		
		if (alpha >= 0) {
			// Mode 1 sets alpha on Screen and mode 2 on Renderer; any other mode ignores alpha.
			if (Screen.getRenderMode() == 1) {
				Screen.setAlpha(alpha);
			} else if (Screen.getRenderMode() == 2) {
				Renderer.setAlpha(alpha);
			}
		}
	
		// Rect
		
		// Cache old
		
		int oldColor = Screen.getArgb();
		
		// Set new

		if ((color.color & 0xff000000) == 0) {
			Screen.setColor(color.color);
		} else {
			Screen.setArgb(color.color);
		}
		Screen.fillRect(sharedBounds[0], sharedBounds[1], sharedBounds[2], sharedBounds[3]);

		// Reset
		
		Screen.setArgb(oldColor);
		
	}
}
