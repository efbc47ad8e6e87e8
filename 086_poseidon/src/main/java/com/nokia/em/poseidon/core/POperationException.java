package com.nokia.em.poseidon.core;

/**
 * An exception to encapsulate Poseidon operation specific errors.
 */
public class POperationException extends Exception 
{

	/**
	 * Constucts a new exception instance with null as its detail message.
	 */
	public POperationException()
	{
		super();
	}
	
	/**
	 * Constucts a new exception instance with the specified detailed 
	 * message.
	 * 
	 * @param msg the detailed message
	 */
	public POperationException( final String msg )
	{
		super(msg);
	}
	
	/**
	 * Constructs a new exception with the specified detailed message
	 * and cause.
	 * 
	 * @param msg detail message of the exception
	 * @param cause cause for the exception
	 */
	public POperationException( final String msg, final Throwable cause )
	{
		super( msg, cause );
	}
	
	/**
	 * Constructs a new exception with the specified cause. The detailed
	 * message is set automatically (cause.toString()).
	 * 
	 * @param cause cause for the exception
	 */
	public POperationException( final Throwable cause )
	{
		super( cause );
	}
	
}
