// Stand-in for JSR 256 (Mobile Sensor API) on MicroEmulator: the accelerometer device itself.
// MicroEmulator's Connector.open("sensor:...") loads org.microemu.cldc.<scheme>.Connection by name
// and calls open(url); this class is that entry and is also the javax.microedition.sensor
// SensorConnection it returns. Readings are the ones set with SensorManager.setReading or the
// property sensor.acceleration (the sensor is available only after that).
package org.microemu.cldc.sensor;

import java.io.IOException;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorManager;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, SensorConnection, Runnable
{
	private static final String[] AXES = { "axis_x", "axis_y", "axis_z" };
	private static final MeasurementRange[] RANGE = { new MeasurementRange(-2 * SensorManager.G, 2 * SensorManager.G, 0.01) };

	private volatile DataListener listener;
	private int bufferSize;
	private long period;
	private Thread thread;
	private boolean closed;

	public javax.microedition.io.Connection open(String name) throws IOException
	{
		if (!name.startsWith("sensor:acceleration"))
			throw new IOException("no such sensor: " + name);
		return this;
	}

	public synchronized void setDataListener(DataListener listener, int bufferSize, long bufferingPeriod,
			boolean isTimestampIncluded, boolean isUncertaintyIncluded, boolean isValidityIncluded)
	{
		if (closed)
			throw new IllegalStateException("closed");
		if (listener == null)
			throw new NullPointerException();
		if (bufferSize < 1 || (bufferingPeriod < 1 && bufferingPeriod != -1))
			throw new IllegalArgumentException();
		this.bufferSize = bufferSize;
		// With bufferingPeriod -1 this stub still delivers every 25 ms, whereas in JSR 256 -1
		// means no period, so data comes only once bufferSize values are collected.
		this.period = bufferingPeriod == -1 ? 25 : bufferingPeriod;
		this.listener = listener;
		if (thread == null)
		{
			thread = new Thread(this, "sensor:acceleration");
			thread.setDaemon(true);
			thread.start();
		}
	}

	public synchronized void removeDataListener()
	{
		if (closed)
			throw new IllegalStateException("closed");
		listener = null;
	}

	public synchronized void close()
	{
		listener = null;
		closed = true;
	}

	public void run()
	{
		while (true)
		{
			long wait;
			synchronized (this)
			{
				wait = period;
			}
			try
			{
				Thread.sleep(wait);
			}
			catch (InterruptedException e)
			{
			}
			Data[] data;
			DataListener l;
			synchronized (this)
			{
				l = listener;
				if (l == null)
				{
					thread = null;
					return;
				}
				double[] r = SensorManager.getReading();
				data = new Data[AXES.length];
				// Each delivery repeats the one current reading bufferSize times per axis, with
				// the timestamp, uncertainty and validity flags ignored, where JSR 256 delivers
				// that many separate samples.
				for (int i = 0; i < AXES.length; i++)
					data[i] = new Values(AXES[i], r[i], bufferSize);
			}
			l.dataReceived(this, data, false);
		}
	}

	/** One channel's values of one delivery. */
	private static class Values implements Data, ChannelInfo
	{
		private final String name;
		private final double[] values;

		Values(String name, double value, int count)
		{
			this.name = name;
			values = new double[count];
			for (int i = 0; i < count; i++)
				values[i] = value;
		}

		public ChannelInfo getChannelInfo()
		{
			return this;
		}

		public double[] getDoubleValues()
		{
			return values;
		}

		public int[] getIntValues()
		{
			throw new IllegalStateException("double channel");
		}

		public int getDataType()
		{
			return TYPE_DOUBLE;
		}

		public MeasurementRange[] getMeasurementRanges()
		{
			return RANGE;
		}

		public String getName()
		{
			return name;
		}
	}
}
