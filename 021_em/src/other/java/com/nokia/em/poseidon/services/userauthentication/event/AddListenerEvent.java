/*
 * Carries an interceptor to register; the service's processEvent adds it to its listener set only
 * when the event's source is a UserAuthenticationListener.
 */
package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

public class AddListenerEvent extends EventObject {
	
	private EventInterceptor myListener;
	
	public AddListenerEvent(Object pSource, EventInterceptor pListener) {
		super(pSource);
		myListener = pListener;
	}
	
	public EventInterceptor getListener() {
		return myListener;
	}
	
	@Override
	public String toString() {
		return super.toString() + " [listener= " + myListener + "] ";
	}

}
// End of file
