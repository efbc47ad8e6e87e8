/*
 * Joins the ClearAutoconnParams and GetAutoconnTrsParams listener contracts and adds a
 * clear-started callback, letting one controller follow a clear-then-fetch sequence.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.ClearAutoconnParamsListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.GetAutoconnTrsParamsListener;

public interface ClearAndRestartOperationListener extends ClearAutoconnParamsListener,
		GetAutoconnTrsParamsListener {

	/**
	 * The clear of the autoconnection parameters has started (ClearAndRestartOperationEventPublisher.notifyStarted).
	 */
	void autoconnParamsClearStarted();
}
