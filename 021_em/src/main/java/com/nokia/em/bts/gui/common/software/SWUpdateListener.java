package com.nokia.em.bts.gui.common.software;

/**
 * This interface is implemented by software pluggable component using software update
 * features of Element Manager
 */
public interface SWUpdateListener {
	/**
	 * method called when software update is started
	 */
	void started();
	
	/**
	 * method called when software update fails 
	 */
	void failed(int failureType);
	
	/**
	 * method called when the software update
	 * is completed
	 */
	void completed();
	
	/**
	 * method called when cancelling of the software update begins
	 */
	void canceling();
	
	/**
	 *  method called when the software update has been cancelled
	 */
	void canceled();
	
	/**
	 * method called when software update cancel fails 
	 */
	void cancelingFailed(int failureType);
	
	/**
	 * method called when software update store the files and update
	 * is starting
	 */
	void starting();

}
