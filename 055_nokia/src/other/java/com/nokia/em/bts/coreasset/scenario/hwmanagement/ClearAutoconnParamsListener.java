/*
 * Adds a failure callback, with a reason code, to ClearSuccessListener's callbacks.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface ClearAutoconnParamsListener extends ClearSuccessListener {
	void autoconnParamsClearFailed(int reason);
}
