/*
 * Blocks its caller for a set time, waking once per poll interval to report the remaining whole
 * seconds to the listener, and stops early once cancel clears the running flag. In bypass mode the
 * flag is never set, so run returns at once.
 */
package com.nokia.em.poseidon.comm;

/**
 * VirtualWaitCommand
 * 
 */
public class VirtualWaitCommand implements VirtualCommand {

	private static long pollIntervalMillis = 1000;

	private long waitTimeMillis = 1000;

	private StackProgressListener progressListener;

	private boolean running;

	// Constructor
	public VirtualWaitCommand(int waitTimeInSeconds) {
		boolean b = Operation.bypassMode;

		if (!b) {
			this.running = true;

			// non-positive values keep the default wait time
			if (waitTimeInSeconds <= 0) {
				return;
			}

			// For example, 5 seconds becomes 5000 ms, and run then reports about 4, 3, 2, 1 and 0
			// seconds left before the loop ends.
			this.waitTimeMillis = waitTimeInSeconds * 1000;
		} else {
			this.waitTimeMillis = 1;
		}
	}

	public int getWaitTime() {
		return (int) waitTimeMillis / 1000;
	}

	// Implementation of the interface VirtualCommand

	public Object run(StackProgressListener progressListener) {
		boolean b = Operation.bypassMode;

		this.progressListener = progressListener;

		long startTime = System.currentTimeMillis();
		long remaining = 0;
		long cumulatedTime = 0;

		while (running == true
				&& ((System.currentTimeMillis() - startTime) < waitTimeMillis)) {
			synchronized (this) {
				try {
					// Cancel does not notify, so it takes effect only after the current wait ends,
					// up to one poll interval later.
					wait(pollIntervalMillis);

					cumulatedTime = waitTimeMillis
							- (System.currentTimeMillis() - startTime);

					remaining = Math.abs(cumulatedTime);

					this.progressListener.progressUpdated((int) remaining / 1000);
				} catch (Throwable t) {
				}
			}

			if (b)
				break;
		}

		return null;
	}

	public boolean cancel() {
		this.running = false;
		return true;
	}

	public Throwable getError() {
		return null;
	}
}
