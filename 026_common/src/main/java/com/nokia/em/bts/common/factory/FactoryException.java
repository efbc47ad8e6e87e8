/*
 * Checked exception that carries only the cause passed to its constructor.
 */
package com.nokia.em.bts.common.factory;

public class FactoryException extends Exception
{

	public FactoryException(Throwable cause)
	{
		super(cause);
	}

}
