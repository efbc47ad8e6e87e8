package com.nokia.em.sitemgr.services.commission;

public class ResultException
		extends
		Exception
{

	private CheckResult result;
	
	public ResultException(CheckResult checkresult, Throwable cause) 

	{
		super(cause);
		this.result = checkresult;
	}
	
	public CheckResult getResult()
	{
		return this.result;
	}
}
