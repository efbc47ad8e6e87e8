package com.nokia.em.launcher.ui;

/**
 * CL Controller event listener interface.
 */
public interface CLContollerListener {
	/**
	 * Processes a CLControllerEvent.
	 * @param event 
	 * 			the event to be processed.
	 */
	void processCLControllerEvent(CLControllerEvent event);
}
