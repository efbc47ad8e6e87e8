/*
 * Callback pair through which AutoconnTrsParamsUpdateScenario reports success, or failure with an
 * integer reason code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface AutoconnTrsParamsUpdateListener 
{

	public void autoconnTrsParamsUpdateSuccess();
	public void autoconnTrsParamsUpdateFailed(int reason);

}
