// Stand-in for Samsung's com.samsung.util.LCDLight on MicroEmulator.
// Only the member the game calls, plus counters a test reads; the call does nothing visible.
package com.samsung.util;

public class LCDLight
{
	/** How many times on was called, and its last duration in ms (for tests). */
	public static int onCalls;
	public static int lastDuration;

	public static void on(int duration)
	{
		onCalls++;
		lastDuration = duration;
	}
}
