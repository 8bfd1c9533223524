// Stand-in for JSR 256 (Mobile Sensor API) on MicroEmulator: javax.microedition.sensor.ChannelInfo.
// Only the members the game calls.
package javax.microedition.sensor;

public interface ChannelInfo
{
	int TYPE_DOUBLE = 1;
	int TYPE_INT = 2;
	int TYPE_OBJECT = 4;

	int getDataType();

	MeasurementRange[] getMeasurementRanges();

	String getName();
}
