/*
 * Reports an availability or sending status, with an optional untyped detail object; when the
 * source is a mediator, the service passes it on to every registered listener.
 */
package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

public class StatusEvent extends EventObject {
	
	public enum STATUS {
		AVAILABLE,
		NOT_AVAILABLE,
		SENDING_IN_PROGRESS,
		SENDING_FAILED,
		SENDING_FINISHED
	}
	
	private STATUS myStatus;
	private Object myStatusType;
	
	public StatusEvent(Object pSource, STATUS pStatus) {
		super(pSource);
		myStatus = pStatus;
		myStatusType = null;
	}
	
	/**
	 * Delegates to the two-argument constructor, which sets the detail to null, and then
	 * overwrites it.
	 */
	public StatusEvent(Object pSource, STATUS pStatus, Object pStatusType) {
		this(pSource, pStatus);
		myStatusType = pStatusType;
	}
	
	public STATUS getStatus() {
		return myStatus;
	}
	
	public Object getStatusType() {
		return myStatusType;
	}

	@Override
	public String toString() {
		return super.toString() + " [status= " + myStatus + "] " +
		" [statusType= " + myStatusType + "] ";
	}
	
}
// End of file
