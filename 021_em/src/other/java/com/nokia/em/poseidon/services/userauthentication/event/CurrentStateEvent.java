/*
 * Reports a status with a username and password to listeners; the service sends one with
 * NOT_AVAILABLE, an empty username and a null password when a state request finds no mediators.
 */
package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

public class CurrentStateEvent extends EventObject {

	private StatusEvent.STATUS myStatus;
	private String myUsername;
	private char[] myPassword;
	
	public CurrentStateEvent(Object pSource, StatusEvent.STATUS pStatus, String pUsername, char[] pPassword) {
		super(pSource);
		myStatus = pStatus;
		myUsername = pUsername;
		myPassword = pPassword;
	}
	
	public StatusEvent.STATUS getStatus() {
		return myStatus;
	}
	
	public String getUsername() {
		return myUsername;
	}

	public char[] getPassword() {
		return myPassword;
	}
	
	/**
	 * toString leaves out the password.
	 */
	@Override
	public String toString() {
		return super.toString() + " [status= " + myStatus + "] " +
		" [username= " + myUsername + "] ";
	}
	
}
// End of file
