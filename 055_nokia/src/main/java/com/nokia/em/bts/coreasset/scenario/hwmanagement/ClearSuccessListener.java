package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Shared success callback; failure callbacks are added by sub-interfaces such as
 * ClearAutoconnParamsListener.
 */
public interface ClearSuccessListener {
	void autoconnParamsClearSuccess();

	/**
	 * Called when a clear of the autoconnection parameters has started.
	 */
	void autoconnParamsClearStarted();
}
