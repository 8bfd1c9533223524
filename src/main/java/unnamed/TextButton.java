package unnamed;

/**
 * A TextButton is an IconButton that displays a String.
 */
public final class TextButton extends IconButton {
	private int font;
	private String text;

	public TextButton(int font, String text) {
		super(0);
		
		this.font = font;
		this.text = text;
	}
	
	public final void layout() {
		// Margins count twice here, unlike in the other widgets.
		bounds[2] = MathUtil.max(0, Screen.getTextWidth(font, text) + ((margins == null ? 0 : margins[0] + margins[1]) << 1));
		bounds[3] = Screen.getFontHeight(font) + ((margins == null ? 0 : margins[2] + margins[3]) << 1);
		
		if (image > 0) {
			// The width allows for the left and right end tiles, which are frames image and
			// image+2.
			bounds[2] = MathUtil.max(bounds[2], Screen.getImageWidth(image) + Screen.getImageWidth((image + 2)) + ((margins == null ? 0 : margins[0] + margins[1]) << 1));
			bounds[3] = MathUtil.max(bounds[3], Screen.getImageHeight(image) + ((margins == null ? 0 : margins[2] + margins[3]) << 1));
		}
	}
	
	public final void paint(int x, int y) {
		if (!isVisible()) {
			return;
		}
		
		sharedBounds[0] = x + bounds[0];
		sharedBounds[1] = y + bounds[1];
		sharedBounds[2] = bounds[2];
		sharedBounds[3] = bounds[3];
		
		// An image of 0 means no background, the default set by super(0).
		if (image > 0) {
			SegmentLayout.drawSegments(focused ? pressedImage : image, sharedBounds);
		}
		
		Painter.drawStringAt(font, text, bounds, x, y);

		Screen.supportsAlpha();
	}
}
