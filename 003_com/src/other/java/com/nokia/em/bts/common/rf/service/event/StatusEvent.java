package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.util.StatusCode;

/**
 * Class for submitting status events.
 */
public class StatusEvent {

	private StatusCode status;
	private String message;
	
	/** Construct status.
	 * @param status */
	public StatusEvent(StatusCode status) {
		this(status, "");
	}

	/** Construct status with message.
	 * @param status 
	 * @param message */
	public StatusEvent(StatusCode status, String message) {
		int counter = ResultEvent.counter;
		this.status = status;
		this.message = message;
		if (ScfUpdateState.updateCount != 0) {
			counter++;
			ResultEvent.counter = counter;
		}
	}

	public StatusCode getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

}
