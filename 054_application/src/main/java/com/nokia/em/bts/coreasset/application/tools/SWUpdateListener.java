package com.nokia.em.bts.coreasset.application.tools;

/**
 * Callbacks for the progress of a software update on one device.
 */
public interface SWUpdateListener {
	
	/**
	 * Called when update starts.
	 */
	public void updateStarted();
	
	/**
	 * Called if update fails.
	 */
	public void updateFailed();
	
	/**
	 * Called if  update was successfully performed.
	 */
	public void updateFinished();
	
	/**
	 * Called when connection to device is made.
	 */
	public void connected();
	
	/**
	 * Called when connection to device fails.
	 */
	public void connectFailed();
	
	/**
	 * Called if update was successfully performed and device resets.
	 */
	public void resetStarted();
	
	/**
	 * Called if device doesn't restart on reset command.
	 */
	public void resetFailed();

}
