package unnamed;

// A wrapper for colors, useful if they might need to be recolored in an animation.
public final class ColorHolder {

	/**
	 * An alpha of zero is treated as an opaque RGB color by BoxView.
	 */
	public int color;				// 0xaarrggbb

	public ColorHolder(int color) {
		this.color = color;
	}
}
