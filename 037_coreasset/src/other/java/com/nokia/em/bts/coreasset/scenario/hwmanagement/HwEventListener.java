package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface HwEventListener
{
	
	// confirmation is received and configuration is succeeded 
	
	public void reportDone(int uid, String name);
	
	// report error code
	
	public void reportCode(int uid, String name, int code);
	
	// configuration command is acknowledged and result is awaited
	
	public void reportPending(int uid, String name);
	
}
