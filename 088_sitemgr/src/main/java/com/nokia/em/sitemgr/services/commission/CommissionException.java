package com.nokia.em.sitemgr.services.commission;

/**
 * 
 * Exception thrown by commissioning operations.
 */
public class CommissionException
		extends
		Exception
{
	public CommissionException(final String errorMessage)
	{
		super(errorMessage);
	}
}
