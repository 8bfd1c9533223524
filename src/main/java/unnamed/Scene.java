/*
 * Abstract scene driven by the engine: start, init, tick, render, event and shutdown hooks.
 */
package unnamed;

public abstract class Scene
{

	public void onStart()
	{
	}
	
	public abstract void init();
	
	public abstract void shutdown();
	
	public abstract int tick();
	
	public abstract void render();
	
	public abstract boolean handleEvent(int type);
	
}
