/*
 * Thread that runs a LocationWorker and stops it by aborting the worker, then interrupting the
 * thread.
 */
package com.fenbetia.wps;

public class AbortableThread extends Thread
{
	private final LocationWorker lw;

	public AbortableThread(LocationWorker lw)
	{
		super(lw);
		this.lw = lw;
	}

	public final void abort()
	{
		lw.abort();
		interrupt();
		interrupted(); // HACKHACK - clear the interrupt flag
	}
}
