/*
 * Implements every HwEventListener callback as a no-op, so a subclass overrides only the reports
 * it needs.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public abstract class HwEventAdapter implements HwEventListener
{
	
	@Override
	public void reportDone(int uid, String name)
	{
	}
	
	@Override
	public void reportCode(int uid, String name, int code)
	{
	}
	
	@Override
	public void reportPending(int uid, String name)
	{
	}
	
}
