package com.nokia.em.launcher.ui;

/**
 * Receives the elapsed time as mm:ss text, once at start and on every one-second tick.
 */
public interface CLProgressTimeListener {
	
	/**
	 * Method gets called when the elapsed time is updated
	 * @param time
	 */
	void updateTime(String time);
	
}
