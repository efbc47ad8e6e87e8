/*
 * Wraps one event and one recipient as a Runnable, letting the service queue each delivery on its
 * thread pool so processEvent runs off the caller's thread.
 */
package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

import org.apache.log4j.Logger;

public class EventTransmitter implements Runnable {
	
	private EventObject myEvent;
	private EventInterceptor myInterceptor;
	
	public EventTransmitter(EventInterceptor pInterceptor, EventObject pEvent) {
		myInterceptor = pInterceptor;
		myEvent = pEvent;
	}
	
	public void run() {
		Logger.getLogger(this.getClass()).debug("Requesting interceptor " + myInterceptor + " to process event: " + myEvent );
		myInterceptor.processEvent(myEvent);
	}

}
// End of file
