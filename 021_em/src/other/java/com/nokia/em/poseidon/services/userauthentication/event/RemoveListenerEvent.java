/*
 * The service removes the carried interceptor from its listener set when the source is a
 * UserAuthenticationListener, logging only if it was present.
 */
package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

public class RemoveListenerEvent extends EventObject {
	
	private EventInterceptor myListener;
	
	public RemoveListenerEvent(Object pSource, EventInterceptor pListener) {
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
