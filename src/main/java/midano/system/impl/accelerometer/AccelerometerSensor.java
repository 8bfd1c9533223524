package midano.system.impl.accelerometer;

/**
 * Implementations are loaded by class name in InputDispatcher.initAccelerometer.
 */
public interface AccelerometerSensor
{
	/* set listener mode (true = on, false = off) */
	boolean setActive(boolean on);
	
	/* get acceleration axis reading */
	int getAxisX();
}
