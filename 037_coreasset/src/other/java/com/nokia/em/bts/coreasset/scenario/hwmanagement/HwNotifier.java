/*
 * Declares two sinks for message text, one informational and one warning.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface HwNotifier
{
	
	public void emitInfo(String message);
	
	public void emitWarning(String message);
	
}
