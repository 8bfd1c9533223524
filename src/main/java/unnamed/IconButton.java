package unnamed;

/**
 * An IconButton is a Button that renders a different frame while it is focused.
 */
public class IconButton extends Button {
	protected int image;
	protected int pressedImage;
	
	private int animTime;
	
	public IconButton(int actionCode) {
		this.actionCode = actionCode;
	}
	
	public IconButton(int imageId, int actionCode) {
		this.actionCode = actionCode;
		
		image = imageId;
		pressedImage = imageId;
	}
	
	public final void setImage(int imageId) {
		image = imageId;
		pressedImage = imageId;
	}
	
	public final void setImages(int imageId, int pressedImageId) {
		image = imageId;
		pressedImage = pressedImageId;
	}
	
	
	// Views
	
	/** Sizes the widget once from its frame (or text) before it is added to a panel. */
	public final void setStatic() {
		layout();
	}
	
	public void layout() {
		bounds[2] = Screen.getImageWidth(image);
		
		bounds[2] += margins == null ? 0 : margins[0] + margins[1];
	
		bounds[3] = Screen.getImageHeight(image);
		
		bounds[3] += margins == null ? 0 : margins[2] + margins[3];
	}
	
	public final void update() {
		// Animation time advances 20 per update.
		animTime += 20;
	}
	
	public void paint(int x, int y) {
		if (!visible) {
			return;
		}
		
		// Alpha is saved and restored so the icon's alpha does not spread to siblings painted
		// later.
		int savedAlpha = Screen.getAlpha();
		if (alpha != -1) {
			Screen.setAlpha(this.alpha);
		}
		
		sharedBounds[0] = x + bounds[0];
		sharedBounds[1] = y + bounds[1];
		sharedBounds[2] = bounds[2];
		sharedBounds[3] = bounds[3];
		
		// Uses the focused state to choose between the pressed frame and the normal frame.
		Painter.drawAt((focused ? pressedImage : image), sharedBounds);

		Screen.supportsAlpha();
		Screen.setAlpha(savedAlpha);
	}
}
