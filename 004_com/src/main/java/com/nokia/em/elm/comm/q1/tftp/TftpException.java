/*
 * Checked exception that carries a TFTP error packet instead of a message or cause.
 */
package com.nokia.em.elm.comm.q1.tftp;

public class TftpException extends Exception {

	private final ErrorPacket cause;

	public TftpException(ErrorPacket cause) {
		super();
		this.cause = cause;
	}

	public ErrorPacket getCausingErrorPacket() {
		return cause;
	}



}
