package com.nokia.em.bts.trs.comm;

/**
 * Virtual command to make a phony wait time.
 */
public class VirtualWaitCommand implements VirtualCommand
{
	/**
	 * Tick length of each wait, so the listener gets a remaining-time update about once per
	 * second.
	 */
	private static long PROGRESS_INTERVAL = 1000L;
	private long myWaitTime = 1000L; // in milliseconds
	private StackProgressListener myStackListener;
	private boolean myRun = true;
	
	/**
	 * 
	 * @param aWaitTime  Wait time in seconds
	 */
	public VirtualWaitCommand(int aWaitTime) {
		// Zero or negative seconds keep the one-second default.
		if (aWaitTime > 0)
			myWaitTime = 1000 * aWaitTime;
	}

	/**
	 * 
	 * @return wait time in seconds
	 */
	public int getWaitTime() {
		return (int)myWaitTime / 1000;
	}
			
	public Object run( StackProgressListener aListener ) {
		myStackListener = aListener;
		long startingTime = System.currentTimeMillis();

		// Stops early once cancel() clears myRun; the check runs only between ticks, so a cancel
		// can take up to one interval to take effect.
		while (myRun && System.currentTimeMillis() - startingTime < myWaitTime) {
			synchronized(this) {
				try {
					wait(PROGRESS_INTERVAL);
					// report the remaining time in seconds
					long progress = Math.abs(myWaitTime - (System.currentTimeMillis() - startingTime));
					// The remaining milliseconds are cast to int before dividing, so 2500 ms left
					// reports 2 seconds.
					myStackListener.progressUpdated( (int)progress / 1000);
				} catch (Throwable t) {}
			}
		}
		return null;
	}
	
	public boolean cancel() {
		myRun = false;
		return true;
	}

	public Throwable getError()
	{
		return null;
	}
}
