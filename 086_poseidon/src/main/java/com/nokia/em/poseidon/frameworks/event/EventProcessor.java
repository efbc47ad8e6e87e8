package com.nokia.em.poseidon.frameworks.event;

import java.util.EventObject;

/**
 * Public interface for Poseidon Frameworks event processors.
 *
 */
public interface EventProcessor {
	
	/**
	 * The method will get called when an event is recieved to process. 
	 * Implementing classes can use this method to create custom event
	 * processing logic. 
	 * 
	 * @param eo EventObject to process.
	 */
	public void processEvent(EventObject eo);

}
