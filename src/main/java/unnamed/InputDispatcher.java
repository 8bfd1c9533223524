package unnamed;

import midano.system.impl.accelerometer.AccelerometerSensor;

/**
 * this class services the internal event queue.
 * services retrieving of the event, reading event's info.
 * services internal generic events.
 */
public final class InputDispatcher 
{

    /**
     * Ring buffer of fixed-size buckets. end == start means empty, and one slot stays unused so a
     * full queue can be told apart from an empty one.
     */
    private static EventQueue queue = new EventQueue ();
	
	
	/**
	 * Shared scratch for the bucket being pushed or read: code, arg1, arg2 and milliseconds since
	 * EngineUtil.startTime. Only touch it under the class lock.
	 */
	private static int[] eventData = new int[4];
	private static int[] lastKey = new int[]
	{
		50,
		0,
		0,
		0
	};
	private static int eventCode;
	
	private static int arg2;

	private static int arg1;
	
	private static int hiWord, loWord;
 	
	private static String message;


	private static int errorCode;



	/**
	 * Indexes into the sensor's three-entry axis array, with X at 0; these must stay 1 and 2.
	 */
	public static int AXIS_Y = 1;
 	public static int AXIS_Z = 2;
  
	private static AccelerometerSensor accelerometer;
	private static boolean accelerometerTried;
	
	
	
	
	/**
	 * try to initialize accelerometer wrapper class.
	 * select (available) accelerometer driver to use.
	 * 
	 * @return true if accelerometer driver was found.
	 */
	private static boolean initAccelerometer()
	{
		// Tried at most once, even after a failure. The class is loaded by name and every
		// Throwable is caught, so a device without the JSR 256 classes leaves accelerometer null
		// instead of failing this class.
		if (accelerometer == null && !accelerometerTried)
		{
			accelerometerTried = true;
			try
			{
				if (accelerometer == null)
				{
					try
					{
						accelerometer = (AccelerometerSensor)Class.forName("midano.system.impl.accelerometer.JSR256AccelerometerSensor").newInstance();
					}
					catch (Throwable ex)
					{
					}
				}
			}
			catch (Exception ex)
			{
			}
		}
		
		if (accelerometer != null)
			return true;
		else
			return false;
	}


		
	
	/**
	 * schedules internal event for later retrieval.
	 * @param code => internal event code
	 */
	public static synchronized void pushEvent(int code) 
	{
        long currentTimeMillis = System.currentTimeMillis ();
		eventData[0] = code;
		eventData[3] = (int)(currentTimeMillis - EngineUtil.startTime);
		EventQueue q = queue;
		int next = (q.end + 1) % q.capacity;
		// the event is dropped when the queue is full
		if (q.start != next)
		{
			EngineUtil.arraycopy(eventData, 0, q.data, q.end * q.bucketSize, q.bucketSize);
			q.end = next;
		}
	}

	/**
	 * schedules internal event for later retrieval.
	 * event contains code and 2 32-bit values.
	 * 
	 * @param code => internal event code
	 * @param keyCode => the key code
	 * @param action => the key's action, as Storage.keyToAction maps it
	 */
	public static synchronized void dispatchKey(int code, int keyCode, int action)
	{
        long currentTimeMillis = System.currentTimeMillis ();
		eventData[0] = code;
		eventData[1] = keyCode;
		eventData[2] = action;
		eventData[3] = (int)(currentTimeMillis - EngineUtil.startTime);
		EventQueue q = queue;
		int next = (q.end + 1) % q.capacity;
		if (q.start != next)
		{
			EngineUtil.arraycopy(eventData, 0, q.data, q.end * q.bucketSize, q.bucketSize);
			q.end = next;
		}
		// Code 48 also keeps its two args in lastKey.
		if (code == 48)
		{
			lastKey[1] = eventData[1];
			lastKey[2] = eventData[2];
            System.currentTimeMillis ();
		}
	}

	

	/**
	 * schedules internal event for later retrieval.
	 * event contains code and two 16-bit values packed into one int.
	 *
	 * @param code => internal event code
	 * @param x => the pointer's x
	 * @param y => the pointer's y
	 */
	public static void dispatchPointer(int code, int x, int y)
	{
		pushPacked(code, x, y);
	}
	
	/**
	 * y must be within 0..65535, or its high bits overwrite x. (3, 5) packs to
	 * 0x00030005.
	 */
	private static synchronized void pushPacked(int code, int x, int y)
	{
        long currentTimeMillis = System.currentTimeMillis ();
		eventData[0] = code;
		eventData[1] = (x << 16) | y;
		eventData[2] = 0;
		eventData[3] = (int)(currentTimeMillis - EngineUtil.startTime);
		EventQueue q = queue;
		int next = (q.end + 1) % q.capacity;
		if (q.start != next)
		{
			EngineUtil.arraycopy(eventData, 0, q.data, q.end * q.bucketSize, q.bucketSize);
			q.end = next;
		}
	}
	
	
	
	
	/**
	 * Stores the code (1 for OutOfMemoryError from MainMidlet) and the message for getErrorCode
	 * and getMessage, then lets the scene decide via event 29. True means retry.
	 */
	public static boolean reportError(int _errorCode, String _message)
	{
        errorCode = _errorCode;
        message = _message;
		return SceneHolder.defaultScene.handleEvent(29);
	}

	

	
	public static void flushEvents()
	{
		
	}

	/**
	 * The caller must hold the class lock; all shown callers are synchronized. Copies the bucket
	 * at index past start into eventData and sets the current-event state read by the getters.
	 */
	private static int popEvent(int index, boolean removeOnFetch)
	{
		EventQueue q = InputDispatcher.queue;
		if (removeOnFetch)
		{
			// Removal keeps order. Before end, the later entries shift down and end moves back; in
			// the wrapped part, the earlier entries shift up and start moves on.
			int slot = (q.start + index) % q.capacity;
			EngineUtil.arraycopy(q.data, slot * q.bucketSize, eventData, 0, q.bucketSize);
			// close the gap left by the removed entry
			if (slot < q.end)
			{
				EngineUtil.arraycopy(q.data, (slot + 1) % q.capacity * q.bucketSize, q.data, slot * q.bucketSize, (q.end - slot) * q.bucketSize);
				q.end = (q.end - 1) % q.capacity;
			}
			else
			{
				EngineUtil.arraycopy(q.data, q.start * q.bucketSize, q.data, (q.start + 1) * q.bucketSize, (slot - q.start) * q.bucketSize);
				q.start = (q.start + 1) % q.capacity;
			}
		}
		else
		{
			EngineUtil.arraycopy(q.data, (q.start + index) % q.capacity * q.bucketSize, eventData, 0, q.bucketSize);
		}
		eventCode = eventData[0];
        
		// The category is bits 4-7. 0x30 fills arg1 and arg2, and 0x40 splits arg1 into a signed
		// hiWord and an unsigned loWord. Other categories leave these values from earlier events.
		switch (eventCode & 0xF0)
		{
			case 0x30:
				arg2 = eventData[2];
				arg1 = eventData[1];
				break;
			case 0x40:
				hiWord = eventData[1] >> 16;
				loWord = eventData[1] & 0xFFFF;
				break;
			default:
				break;
		}
		return eventCode;
	}

	
	/**
	 * reads first event in queue without removing it.
	 * 
	 * @return type of the event or 0 if no event found
	 */
	public static synchronized int peekEvent()
	{
		EventQueue q = InputDispatcher.queue;
		int len = (q.end - q.start + q.capacity) % q.capacity;
		if (len > 0)
			return popEvent(0, false);
		return 0;
	}
	
	/**
	 * scans the queue for the first event of category 0x10.
	 * doesn't remove the event from the queue.
	 * @return event type or 0 if no match in the queue.
	 */
	public static synchronized int findAppEvent()
	{
		EventQueue q = InputDispatcher.queue;
		int count = (q.end - q.start + q.capacity) % q.capacity;
		for (int i = 0; i < count; i++)
		{
			EngineUtil.arraycopy(q.data, (q.start + i) % q.capacity * q.bucketSize, eventData, 0, q.bucketSize);
			// Pause (19) and resume (18) fall in this category, which MainMidlet's pause wait
			// checks.
			if ((eventData[0] & 0xf0) == 0x10)
				return popEvent(i, false);
		}
		return 0;
	}

	
	/**
	 * removes first event in queue
	 * 
	 * @return type of the event or 0 if no event found
	 */
	public static synchronized int pollEvent()
	{
		EventQueue q = InputDispatcher.queue;
		int len = (q.end - q.start + q.capacity) % q.capacity;
		if (len > 0)
		{
			return popEvent(0, true);
		}
		return 0;
	}
	
	/**
	 * 
	 * @return second argument of currently selected event 
	 */
	public static int getArg2()
	{
		return arg2;
	}
	
	
	/**
	 * 
	 * @return first argument of currently selected event 
	 */
	public static int getArg1()
	{
		return arg1;
	}

	/**
	 * get extended value, hi-word of arg1.
	 * some events may want to store info in 2 16-bit values.
	 * 
	 * @return hi-word of first argument of currently selected event
	 */
	public static int getHiWord()
	{
		return hiWord;
	}
	
	/**
	 * get extended value, lo-word of arg1.
	 * some events may want to store info in 2 16-bit values.
	 * 
	 * @return lo-word of first argument of currently selected event
	 */
	public static int getLoWord()
	{
		return loWord;
	}

	/**
	 * 
	 * @return acceleration value of 'X'-axis
	 * @see AccelerometerSensor
	 */
	public static int getAccelerometerX()
	{
		// Returns 0 without a sensor; otherwise the last X reading, -1000..1000 for the JSR 256
		// driver.
		if (initAccelerometer())
			return accelerometer.getAxisX();
		else
			return 0;
	}
	
	/**
	 * set listener mode
	 * if failed to initialize accelerometer API layer, then false is returned.
	 * otherwise the current state of the listener is returned
	 *  
	 * @param feature parameter to set listener mode, current value acceptable = "acceleration"
	 * @param on set listener on (true) or off (false)
	 * @return current state of listener, true if active
	 * @see AccelerometerSensor
	 * @see midano.system.impl.accelerometer.JSR256AccelerometerSensor
	 * @see #getAccelerometerX
	 */
	public static boolean setFeature(String feature, boolean on)
	{
		// Any other mode string returns false without loading the sensor.
		if ("acceleration".equals(feature) && initAccelerometer())
			return accelerometer.setActive(on);
		else
			return false;
	}
	
	/**
	 * Key code of the key pressed last (event 48), in the codes the screens compare: the device's
	 * left and right keys give 37 and 39, any other key its own code (a character key its
	 * character, so 'p' gives 112). 0 once clearKey has run, so the release (49) gives 0.
	 */
	public static synchronized int getKeyCode()
	{
		if (lastKey[2] == 3)
			return 37;
		if (lastKey[2] == 4)
			return 39;
		return lastKey[1];
	}

	public static synchronized void clearKey()
	{
		lastKey[1] = 0;
		lastKey[2] = 0;
	}

	public static String getMessage ()
	{
		return InputDispatcher.message;
	}

	public static int getErrorCode ()
	{
		return InputDispatcher.errorCode;
	}
	
}
