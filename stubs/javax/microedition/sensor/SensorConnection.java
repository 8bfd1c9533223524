// Stand-in for JSR 256 (Mobile Sensor API) on MicroEmulator: javax.microedition.sensor.SensorConnection.
// Only the members the game calls.
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection
{
	/**
	 * Starts delivering readings to listener from a thread of the sensor's own, replacing any
	 * listener set before. bufferSize is the number of values per channel in one delivery (at least
	 * 1); bufferingPeriod is the time in ms between deliveries, or -1 for the sensor's own rate.
	 */
	void setDataListener(DataListener listener, int bufferSize, long bufferingPeriod,
			boolean isTimestampIncluded, boolean isUncertaintyIncluded, boolean isValidityIncluded);

	void removeDataListener();
}
