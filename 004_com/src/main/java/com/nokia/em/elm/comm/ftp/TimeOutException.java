/*
 * Signals a timed-out FTP operation as a PException carrying the message.
 */
package com.nokia.em.elm.comm.ftp;

import com.nokia.em.poseidon.frameworks.error.PException;

public class TimeOutException extends PException {

	public TimeOutException(String message)
	{
		super(message, 2);
	}
}
