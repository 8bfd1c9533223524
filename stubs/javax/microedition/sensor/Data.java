// Stand-in for JSR 256 (Mobile Sensor API) on MicroEmulator: javax.microedition.sensor.Data.
// Only the members the game calls.
package javax.microedition.sensor;

public interface Data
{
	ChannelInfo getChannelInfo();

	double[] getDoubleValues();

	int[] getIntValues();
}
