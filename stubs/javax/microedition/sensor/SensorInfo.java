// Stand-in for JSR 256 (Mobile Sensor API) on MicroEmulator: javax.microedition.sensor.SensorInfo.
// Only the members the game calls.
package javax.microedition.sensor;

public interface SensorInfo
{
	boolean isAvailable();

	String getUrl();
}
