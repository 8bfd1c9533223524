// Stand-in for JSR 256 (Mobile Sensor API) on MicroEmulator: javax.microedition.sensor.SensorManager.
// Only the member the game calls. The device has one sensor, an accelerometer, reached through
// Connector.open(getUrl()) (see org.microemu.cldc.sensor.Connection).
package javax.microedition.sensor;

public class SensorManager
{
	private static final SensorInfo ACCELEROMETER = new SensorInfo()
	{
		public boolean isAvailable()
		{
			return true;
		}

		public String getUrl()
		{
			return "sensor:acceleration;contextType=device;model=stand-in";
		}
	};

	private SensorManager()
	{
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
