/*
 * Signals a failed FTP exchange and keeps the server reply for callers to inspect.
 */
package com.nokia.em.elm.comm.ftp;

import com.nokia.em.poseidon.frameworks.error.PException;

public class FtpException extends PException {
		
	private FtpReply myReply;
	
	public FtpException(String message, FtpReply reply)
	{
		super(message, 2);
		
		myReply= reply;
	}
	
	public FtpReply getReply()
	{
		return myReply;
	}
}
