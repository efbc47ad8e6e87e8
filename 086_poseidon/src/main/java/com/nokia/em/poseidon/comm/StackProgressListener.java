package com.nokia.em.poseidon.comm;

import java.util.EventListener;

/**
 * StackProgressListener
 *
 */
public interface StackProgressListener extends EventListener {
	
	/**
	 * EVENT: Progress of the operation updated
	 * @param progress progress
	 */
	public void progressUpdated(Object progress);
}
