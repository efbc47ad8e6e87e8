/*
 * Pairs a ServiceStatus with a message. The one-argument constructor supplies an empty string
 * rather than null, so only an explicit null makes getMessage return null.
 */
package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.rf.service.util.ServiceStatus;

public class ServiceStatusEvent {

	private ServiceStatus status;
	private String message;

	public ServiceStatusEvent(ServiceStatus status) {
		this(status, "");
	}
	
	public ServiceStatusEvent(ServiceStatus status, String message) {
		this.status = status;
		this.message = message;
	}
	
	public ServiceStatus getStatus() {
		return status;
	}
	
	public String getMessage() {
		return message;
	}

}
