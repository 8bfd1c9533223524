// Stand-in for JSR 256 (Mobile Sensor API) on MicroEmulator: javax.microedition.sensor.SensorManager.
// Only the member the game calls, plus the test hook setReading. The device has one sensor, an
// accelerometer, reached through Connector.open(getUrl()) (see org.microemu.cldc.sensor.Connection).
// MicroEmulator's devices have no accelerometer, so it is available only once a reading has been
// set, by a test or at start from the property sensor.acceleration (x,y,z in m/s^2, e.g.
// -Dsensor.acceleration=3,0,9): until then the game steers by its keys, as on a phone without one.
package javax.microedition.sensor;

public class SensorManager
{
	private static final SensorInfo ACCELEROMETER = new SensorInfo()
	{
		public boolean isAvailable()
		{
			return reading != null;
		}

		public String getUrl()
		{
			return "sensor:acceleration;contextType=device;model=stand-in";
		}
	};

	/** Standard gravity in m/s^2, the unit of the readings. */
	public static final double G = 9.80665;

	private static volatile double[] reading = parse(System.getProperty("sensor.acceleration"));

	private SensorManager()
	{
	}

	/**
	 * Test hook of this stand-in, not part of JSR 256: sets the accelerometer's current reading of
	 * its axes x, y and z in m/s^2, and makes it available. Zero tilt is (0, 0, G).
	 */
	public static void setReading(double x, double y, double z)
	{
		reading = new double[] { x, y, z };
	}

	/** The start reading "x,y,z" of the property sensor.acceleration, or null without one. */
	private static double[] parse(String axes)
	{
		if (axes == null)
			return null;
		String[] v = axes.split(",");
		return new double[] { Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim()), Double.parseDouble(v[2].trim()) };
	}

	/** Stand-in detail, not part of JSR 256: the reading the accelerometer delivers now. */
	public static double[] getReading()
	{
		return reading;
	}

	/** Finds the accelerometer for quantity "acceleration" (or null), and nothing else. */
	public static SensorInfo[] findSensors(String quantity, String contextType)
	{
		if ((quantity == null || "acceleration".equals(quantity))
				&& (contextType == null || "device".equals(contextType)))
			return new SensorInfo[] { ACCELEROMETER };
		return new SensorInfo[0];
	}
}
