/*
 * Holds a tree of containers, each with a bounds array of x, y, width and height, and a child list
 * that is created on the first addChild. layout, update and paint walk the children in index
 * order, and paint hands each child this container's absolute origin. The visibility, focus,
 * hit-slop and pointer methods are default hooks that do nothing here, for subclasses to override;
 * getBounds reads the focus hook to decide whether to report bounds.
 */
package unnamed;

/**
 * A Container contains a nested hierarchy of other Containers. One or more may be queried to decide how to handle each input event.
 */
public class Container {
	/**
	 * Indexes 0 and 1 hold the origin relative to the parent, and 2 and 3 hold the size. The array
	 * is final, but other classes write into it.
	 */
	public final int[] bounds = new int[4];
	public ObjectList children;
		
	public void addChild(Container container) {
		if (children == null) {
			children = new ObjectList();
		}
		children.add(container);
	}
	
	public void removeAllChildren() {
		if (children != null) {
			// Removes from the last index down, reading the size again after each removal, until
			// the list is empty.
			for (int i = children.size(); i > 0; i = children.size()) {
				children.remove(i - 1);
			}
		}
	}
	
	public void layout() {
		for (int i = 0;; ++i) {
			// The walk ends at the first index that gives null, so a null stored as a child also
			// ends it early.
			final Container container = (children == null || i < 0 || i >= children.size()) ? null : ((Container) children.get(i)); 
			if (container == null) {
				break;
			}
			
			container.layout();
		}
	}
	
	/** The child at index, or null outside 0..count-1 (as the walks above read it). */
	public final Container getChild(int i) {
		return (children == null || i < 0 || i >= children.size()) ? null : ((Container) children.get(i));
	}
	
	public final int getChildCount() {
		return children == null ? 0 : children.size();
	}
	
	public void setVisible(boolean visible) {
	}

	public boolean isVisible() {
		return true;
	}
	
	public boolean isFocused() {
		return false;
	}
	
	public void setFocused(boolean focused) {
	}

	public void setSize(int width, int height) {
		bounds[2] = width;
		bounds[3] = height;
	}
	
	/**
	 * Copies into r, which needs at least four slots, only while focused; otherwise it returns
	 * false and leaves r unchanged.
	 */
	public boolean getBounds(int[] r) {
		if (isFocused()) {
			r[0] = bounds[0];
			r[1] = bounds[1];
			r[2] = bounds[2];
			r[3] = bounds[3];
			return true;
		}
		
		return false;
	}
	
	public int getHitSlop() {
		return 0;
	}

	public int handlePointer(int event, int x, int y) {
		return 0;
	}
	
	public void update() {
		if (!isVisible()) {
			return;
		}
		for (int i = 0;; ++i) {
			final Container container = (children == null || i < 0 || i >= children.size()) ? null : ((Container) children.get(i)); 
			if (container == null) {
				break;
			}
			
			container.update();
		}
	}

	public void paint(int x, int y) {
		if (!isVisible()) {
			return;
		}
		Screen.supportsAlpha();
		for (int i = 0;; ++i) {
			final Container container = (children == null || i < 0 || i >= children.size()) ? null : ((Container) children.get(i)); 
			if (container == null) {
				break;
			}
			
			// Children get absolute coordinates: paint(10, 20) on a container whose origin is (5,
			// 5) paints its children at (15, 25).
			container.paint(x + bounds[0], y + bounds[1]);
		}
	}
}
