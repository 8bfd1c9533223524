// Stand-in for Nokia's com.nokia.mid.ui.DeviceControl (Nokia UI API) on MicroEmulator.
// Only the member the game calls, plus counters a test reads; the call does nothing visible.
package com.nokia.mid.ui;

public class DeviceControl
{
	/** How many times setLights was called, and its last arguments (for tests). */
	public static int lightsCalls;
	public static int lastLightsNum, lastLightsLevel;

	public static void setLights(int num, int level)
	{
		lightsCalls++;
		lastLightsNum = num;
		lastLightsLevel = level;
	}
}
