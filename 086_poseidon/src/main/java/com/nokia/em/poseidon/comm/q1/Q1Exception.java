package com.nokia.em.poseidon.comm.q1;

import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * Error raised by the native Q1 stack behind {@link Q1Wrapper}. The error type tells how the
 * wrapper reports it: type 4 is turned into an {@link Error}, other types are kept as this
 * exception.
 */
public class Q1Exception extends PException
{
	private final int myErrorType;

	public Q1Exception(String message, int errorType)
	{
		// Every Q1Exception is critical, whatever its error type.
		super(message, SEVERITY_CRITICAL);
		myErrorType = errorType;
	}

	public int getErrorType()
	{
		return myErrorType;
	}

	/**
	 * The failure information the native Q1 stack gave for this error (the exception's message).
	 */
	public String getFailureInfo()
	{
		// Same text as getMessage(); no separate failure information is stored.
		return getMessage();
	}
}
