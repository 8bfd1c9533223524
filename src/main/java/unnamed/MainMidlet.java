/*
 * Runs the MIDlet's lifecycle and its game loop. startApp shows the canvas and starts the game
 * thread, which repaints until paint has seen a sized screen and then initialises the engine under
 * the midlet lock. After that it loops: it sleeps until the next frame, ticks the scene, refreshes
 * the backlight and waits while paused. paint and tick run under the same lock, and errors from
 * either go to InputDispatcher.reportError. destroyApp ends the loop by clearing gameThread, and
 * the thread then shuts the scene down.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;
import com.samsung.util.LCDLight;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet implements AppLifecycle, Runnable
{
	private static long startFreeMemory = Runtime.getRuntime().freeMemory();

	private static volatile boolean initialized = false;
	/**
	 * True from startApp until paint runs with a positive size; the startup repaint loop in run
	 * stops on it.
	 */
	private static volatile boolean running;
	/**
	 * The loop runs only while this still holds the thread that started it, so setting it to null
	 * stops the loop.
	 */
	private static Thread gameThread;
	private static int screenWidth, screenHeight;
	private boolean paused;
	/**
	 * Set to 1 by keepLightOn and never reset in this class.
	 */
	private int lightRequested;
    /**
     * Set by detectDeviceType: 0 generic, 1 DeviceControl without the imei property, 2 LCDLight, 4
     * DeviceControl with it, which takes no backlight branch.
     */
    private int deviceType;
	private static long lightOffTime;



	public MainMidlet()
	{
		EngineUtil.app = this;
		SceneHolder.defaultScene.onStart();

		SocketWorker.init();
		HttpWorker.init();
	}


	/**
	 * Clearing gameThread and notifying wakes a paused game thread, so it leaves its loop and runs
	 * the shutdown steps.
	 */
	protected synchronized void destroyApp(boolean unconditional)
	{
		EngineUtil.markExiting();
		paused = false;
		gameThread = null;
		notify();
	}

	/**
	 * Queued event 19 is in category 0x10, so the game thread's pause wait does not block until
	 * that event is polled off the queue.
	 */
	public synchronized void pauseApp()
	{
		paused = true;
		// notify the scene of the pause
		InputDispatcher.pushEvent(19);
		SceneHolder.defaultScene.handleEvent(19);
	}


	public synchronized void startApp()
	{
		paused = false;
		if (gameThread != null)
		{
			// resuming: notify the scene and wake the game thread
			InputDispatcher.pushEvent(18);
			SceneHolder.defaultScene.handleEvent(18);
			notify();
			return;
		}

		ViewHolder.view.setListener(this);
		Display display = Display.getDisplay(this);
		running = true;
		display.setCurrent(ViewHolder.view.getCanvas());
		this.deviceType = detectDeviceType();
		gameThread = new Thread(this);
		gameThread.start();
	}


	public void run()
	{
		Thread thread = gameThread;

		if (!initialized)
		{
			// keep repainting until the first paint has happened
			while (!initialized && running)
			{
				ViewHolder.view.repaint();
			}
			// Initialisation holds the lock, so paint, which is also synchronized, waits until the
			// engine is built.
			synchronized (this)
			{

				EngineUtil.markStart();
				screenWidth = Screen.getWidth();
				screenHeight = Screen.getHeight();
				ResourceTable.init();
				Display display = Display.getDisplay(this);
				Screen.initResources();
				Renderer.init();
				SceneHolder.defaultScene.init();
				TextInputDialog.init(display);

				initialized = true;
			}
		}

		boolean doPaint;
		long nextFrame, now;
		int delay;

		nextFrame = 0;
		while (gameThread == thread && !EngineUtil.exiting)
		{
			Thread.yield();
			doPaint = true;

			synchronized (this)
			{
				if (gameThread != thread)
					break;
				// check if engine yield is needed;

				delay = (int)(nextFrame - System.currentTimeMillis());
				// nextFrame is 0 before the first tick, so the first frame runs at once. The
				// sleep holds the midlet lock, so paint and the lifecycle calls wait for it.
				if (nextFrame > 0 && delay > 0)
				{
					try
					{
						Thread.sleep(delay);
					}
					catch (InterruptedException ex)
					{
					}
				}

				now = System.currentTimeMillis();
				InputDispatcher.flushEvents();

				try
				{
					// tick returns the delay in milliseconds to the next frame, counted from
					// now. A tick starting at 1000 that returns 40 and ends at 1025
					// leads to a 15 ms sleep.
					delay = SceneHolder.defaultScene.tick();
				}
				catch (Error err)
				{
					// reportError passes 1 for out of memory, else 0, and the scene handles it as
					// event 29. On false the error is rethrown and ends the thread; on true the
					// tick runs once more, outside this guard.
					System.gc();
					boolean outOfMemory;
					if (err instanceof OutOfMemoryError)
					{
						System.gc();
						outOfMemory = true;
					}
					else
					{
						outOfMemory = false;
					}

					boolean retry = InputDispatcher.reportError(outOfMemory ? 1 : 0, err.getMessage());
					System.gc();
					if (!retry)
						throw err;

					delay = SceneHolder.defaultScene.tick();
				}
				catch (RuntimeException err)
				{
					boolean outOfMemory;
					System.gc();
					if ((Throwable)err instanceof OutOfMemoryError)
					{
						System.gc();
						outOfMemory = true;
					}
					else
					{
						outOfMemory = false;
					}


					boolean retry = InputDispatcher.reportError(outOfMemory ? 1 : 0, err.getMessage());
					System.gc();
					if (!retry)
						throw err;

					delay = SceneHolder.defaultScene.tick();
				}
				nextFrame = now + delay;

				if (lightRequested == 1)
				{
					// The backlight is lit again each time lightOffTime passes: at now 10000, a
					// deviceType 1 phone is lit again once now passes 14000.
					if (now > lightOffTime)
					{
						try
						{
							if (this.deviceType == 1)
							{
								lightOffTime = now + 4000;
								DeviceControl.setLights(0, 100);
							}
							else if (this.deviceType == 2)
							{
								lightOffTime = now + 9000;
								LCDLight.on(10000);
							}
							else if (this.deviceType == 0)
							{
								lightOffTime = now + 4000;
								Display dis = Display.getDisplay(this);
								dis.flashBacklight(1);
							}
						}
						catch (Exception ee)
						{
						}
					}
				}
				// wait while paused
				while (gameThread != null && paused && InputDispatcher.findAppEvent() == 0)
				{
					// A frame spent waiting here is not painted. The wait lasts while paused and
					// no category 0x10 event, such as 18 or 19, is still queued for the scene.
					doPaint = false;
					try
					{
						this.wait();
					}
					catch (InterruptedException r)
					{
					}
				}
			}
			// Repaint is requested outside the lock, and only when the screen is dirty.
			if (doPaint && Screen.isDirty())
			{
				ViewHolder.view.repaint();
				Screen.clearDirty();
			}
		}

		// Only an exit, not a thread swap, shuts down the scene and sockets and tells the platform
		// the MIDlet is destroyed.
		if (EngineUtil.exiting)
		{
			SceneHolder.defaultScene.shutdown();
			SocketWorker.release();
			notifyDestroyed();
		}
	}


	/**
	 * A missing class makes Class.forName throw, and the method moves on to the next check; with
	 * both classes absent the type is 0.
	 */
	private static int detectDeviceType()
	{
		try
		{
			Class.forName("com.nokia.mid.ui.DeviceControl");
			String imei = System.getProperty("com.sonyericsson.imei");
			if (imei != null)
				return 4;
			else
				return 1;
		}
		catch (Exception ex)
		{
		}
		try
		{
			Class.forName("com.samsung.util.LCDLight");
			return 2;
		}
		catch (Exception ex)
		{
		}
		return 0;
	}
	
	public final void keepLightOn()
	{
		this.lightRequested = 1;
	}
	
	public final int getLightRequest()
	{
		return this.lightRequested;
	}


	/**
	 * Graphics are attached on every call, even with a zero size; rendering happens only after
	 * initialisation, and a size change first queues event 81.
	 */
	public final synchronized void paint(Graphics g)
	{
		if (EngineUtil.exiting)
			return;
		int curWidth, curHeight;
		curWidth = ViewHolder.view.getWidth();
		curHeight = ViewHolder.view.getHeight();
		Screen.attach(g, curWidth, curHeight);
		if (curWidth > 0 && curHeight > 0)
		{
			if (initialized)
			{
				if (curWidth != screenWidth || curHeight != screenHeight)
				{
					screenWidth = curWidth;
					screenHeight = curHeight;
					// screen size changed
					InputDispatcher.pushEvent(81);
				}

				try
				{
					// An IllegalArgumentException from render is ignored; other errors are
					// reported as in run, but render is not retried.
					SceneHolder.defaultScene.render();
				}
				catch (IllegalArgumentException iae)
				{
				}
				catch (Error err)
				{
					System.gc();
					boolean outOfMemory;
					if (err instanceof OutOfMemoryError)
					{
						System.gc();
						outOfMemory = true;
					}
					else
					{
						outOfMemory = false;
					}

					boolean retry = InputDispatcher.reportError(outOfMemory ? 1 : 0, err.getMessage());
					System.gc();
					if (!retry)
						throw err;
				}
				catch (RuntimeException err)
				{
					boolean outOfMemory;
					System.gc();
					if ((Throwable)err instanceof OutOfMemoryError)
					{
						System.gc();
						outOfMemory = true;
					}
					else
					{
						outOfMemory = false;
					}


					boolean retry = InputDispatcher.reportError(outOfMemory ? 1 : 0, err.getMessage());
					System.gc();
					if (!retry)
						throw err;
				}
			}
			// Set on every sized paint, before or after initialisation, which ends the startup
			// repaint loop in run.
			running = false;
		}
	}
	
}
