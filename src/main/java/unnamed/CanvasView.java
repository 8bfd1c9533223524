/*
 * Drawing surface used by the engine: its Canvas, size, repaint and lifecycle listener.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public interface CanvasView
{
	
	void setListener(AppLifecycle listener);
	
	Canvas getCanvas();
	
	void repaint();
	
	int getWidth();
	
	int getHeight();
}
