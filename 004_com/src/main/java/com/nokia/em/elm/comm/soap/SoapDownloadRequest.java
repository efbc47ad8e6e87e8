/*
 * A command with attachment whose send step returns null and whose body, attachment, cancel and
 * remapping steps do nothing; it only stores and returns a request identifier.
 */
package com.nokia.em.elm.comm.soap;

import com.nokia.em.poseidon.frameworks.error.PException;

public class SoapDownloadRequest extends SoapCommandWithAttachment {
	protected String myRequestId;

	protected Object sendCommand() throws PException {

		return null;
	}

	protected void sendCancelCommand() {
	}

	protected void buildMessageBody() {
	}

	protected void buildMessageAttachment() {
	}

	public String getRequestId() {
		return myRequestId;
	}

	public void setRequestId(String myRequestId) {
		this.myRequestId = myRequestId;
	}

	protected void remapManagedObjects() {
	}
}
