/*
 * Reads the device accelerometer through the JSR 256 sensor API and keeps the latest scaled
 * reading of each axis. setActive opens a connection to the first acceleration sensor once and
 * then registers or removes this object as its data listener. The platform then calls
 * dataReceived, which averages each channel's values, scales them to -1000..1000 and stores them
 * in axes, where getAxisX reads the X entry.
 */
package midano.system.impl.accelerometer;

import javax.microedition.io.Connector;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

import unnamed.EngineUtil;
import unnamed.InputDispatcher;

/**
 * Keeps the latest reading per axis in axes: index 0 for X, InputDispatcher.AXIS_Y and AXIS_Z for the
 * others. Each reading is clamped to -1000..1000.
 */
public class JSR256AccelerometerSensor implements AccelerometerSensor, DataListener
{
	
	private SensorConnection conn;
	private int[] axes = new int[3];
	private int bufferSize = 1;
	
	
	
	/* set listener mode (true = on, false = off) */
	public final boolean setActive(boolean on)
	{
		try
		{
			if (conn == null)
			{
				// An empty result makes acc[0] throw, which the catch turns into false; an
				// unavailable sensor leaves conn null, so the call also returns false.
				SensorInfo[] acc = SensorManager.findSensors("acceleration", null);
				SensorInfo info = acc[0];
				if (info.isAvailable())
					conn = (SensorConnection)Connector.open(info.getUrl());
			}
			if (conn == null)
				return false;
			
			if (!on)
			{
				conn.removeDataListener();
				return false;
			}
			
			// Listens with a 25 ms buffering period and asks for no timestamps, uncertainty or
			// validity data.
			conn.setDataListener(this, bufferSize, 25, false, false, false);
			return true;
			
		}
		catch (Throwable t)
		{
			return false;
		}
	}
	
	public final int getAxisX()
	{
		return axes[0];
	}
	
	
	
	
	public void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost)
	{
		for (int i = 0; i < data.length; i++)
		{
			Data datum = data[i];
			ChannelInfo channel = datum.getChannelInfo();
			float value = 0;
			
			// Data types other than double and int leave value at 0.
			switch (channel.getDataType())
			{
				case ChannelInfo.TYPE_DOUBLE:
					double[] doubles = datum.getDoubleValues();
					for (int j = 0; j < doubles.length; j++)
					{
						value += doubles[j];
					}
					value /= doubles.length;
					break;
				case ChannelInfo.TYPE_INT:
					int[] ints = datum.getIntValues();
					for (int j = 0; j < ints.length; j++)
					{
						value += ints[j];
					}
					value /= ints.length;
					break;
			}
			
			MeasurementRange[] ranges = channel.getMeasurementRanges();
			double min = 0, max = 0;
			
			// Scaling applies only when the channel has exactly one range.
			if (ranges.length <= 1 && ranges.length != 0)
			{
				min = ranges[0].getSmallestValue();
				max = ranges[0].getLargestValue();
				double smin = Math.abs(min);
				double smax = Math.abs(max);
				
				if (smin > smax || smin < smax)
				{
					/* non-symmetric range is not supported */
					
					EngineUtil.trace();
					EngineUtil.trace();
					EngineUtil.trace();
				}
				else
				{
					/* symmetric range - scale by the range's largest value */
					value *= 2;
					// With a symmetric range of -19.6..19.6, an average of 4.9 becomes 4.9 * 2 /
					// 19.6 * 1000 = 500.
					value /= (float)smax;
					value *= 1000;
				}
			}
			else if (ranges.length != 0 || channel.getDataType() != ChannelInfo.TYPE_OBJECT)
			{
				// More than one range, or none on a non-object channel, leaves value unscaled; an
				// object channel with no ranges passes without a trace.
				EngineUtil.trace();
				EngineUtil.trace();
				EngineUtil.trace();
			}
			
			value = Math.min(Math.max(value, -1000), 1000); // cut extremes
			
			int axis = -1;
			String name = channel.getName();
			
			if (name.equals("axis_x"))
				axis = 0;
			else if (name.equals("axis_y"))
				axis = InputDispatcher.AXIS_Y;
			else if (name.equals("axis_z"))
				axis = InputDispatcher.AXIS_Z;
			
			if (axis >= 0)
			{
				// The cast truncates toward zero, so 499.9 is stored as 499; channels with other
				// names are ignored.
				axes[axis] = (int)value;
			}
		}
	}
	
	
	
}
