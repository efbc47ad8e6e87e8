/*
 * Carries a username and password as an event; the service has no branch for this type, so one
 * coming from a listener is forwarded to every mediator asynchronously.
 */
package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

public class SendRequestEvent extends EventObject {
	
	private String myUserName;
	private char[] myPassword;
	
	public SendRequestEvent(Object pSource, String pUserName, char[] pPassword) {
		super(pSource);
		myUserName = pUserName;
		myPassword = pPassword;
	}
	
	public String getUserName() {
		return myUserName;
	}
	
	public char[] getPassword() {
		return myPassword;
	}

	@Override
	public String toString() {
		return super.toString() + " [username= " + myUserName + "] ";
	}
	
}
// End of file
