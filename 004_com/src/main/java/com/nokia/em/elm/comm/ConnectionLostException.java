/*
 * Signals a lost connection as a PException, passing message, code, optional cause and error code
 * straight to the superclass.
 */
package com.nokia.em.elm.comm;

import com.nokia.em.poseidon.frameworks.error.PException;

public class ConnectionLostException extends PException {
	
	public ConnectionLostException(String msg, int iCode, String errorCode)
	{
		super(msg, iCode, errorCode);
	}
	
	public ConnectionLostException(String msg, int iCode, Throwable reason, String errorCode)
	{
		super(msg, iCode, reason, errorCode);
	}	


}
