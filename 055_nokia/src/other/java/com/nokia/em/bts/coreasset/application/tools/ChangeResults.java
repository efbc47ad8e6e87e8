/*
 * Holds a single success flag that isOK reports; the flag stays false until setChangeOk sets it.
 */
package com.nokia.em.bts.coreasset.application.tools;

public class ChangeResults extends OperationResult
{
	private boolean changeOk;
	
	public ChangeResults()
	{
		changeOk = false;
	}
	
	public void setChangeOk( boolean changeStatusOk )
	{
		changeOk = changeStatusOk;
	}
	
	@Override
	public boolean isOK()
	{
		return changeOk;
	}
}
