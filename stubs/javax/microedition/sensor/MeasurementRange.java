// Stand-in for JSR 256 (Mobile Sensor API) on MicroEmulator: javax.microedition.sensor.MeasurementRange.
// Only the members the game calls.
package javax.microedition.sensor;

public class MeasurementRange
{
	private final double smallest, largest, resolution;

	public MeasurementRange(double smallest, double largest, double resolution)
	{
		this.smallest = smallest;
		this.largest = largest;
		this.resolution = resolution;
	}

	public double getSmallestValue()
	{
		return smallest;
	}

	public double getLargestValue()
	{
		return largest;
	}

	public double getResolution()
	{
		return resolution;
	}
}
