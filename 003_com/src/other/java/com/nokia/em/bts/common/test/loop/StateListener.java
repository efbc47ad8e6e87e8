/*
 * Callbacks through which a running loop test reports phase, progress and log files.
 */
package com.nokia.em.bts.common.test.loop;

public interface StateListener {

	public void testStateChanged(int phase,
			int state,
			String text);

	public void progressChanged(int index);

	public void logFileReady(String text);
}
