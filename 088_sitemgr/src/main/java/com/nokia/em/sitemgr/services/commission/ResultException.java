package com.nokia.em.sitemgr.services.commission;

/**
 * Wraps a cause exception and pairs it with a CheckResult that getResult returns.
 */
public class ResultException
		extends
		Exception
{

	private CheckResult result;
	
	public ResultException(CheckResult result, Throwable cause) 

	{
		super(cause);
		this.result = result;
	}
	
	public CheckResult getResult()
	{
		return this.result;
	}
}
