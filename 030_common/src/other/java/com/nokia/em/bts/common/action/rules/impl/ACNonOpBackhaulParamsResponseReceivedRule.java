/*
 * Keeps its action disabled until the shared non-op backhaul parameters model reports a response,
 * then enables it. It listens to that model for updates and to connection events. An update
 * enables the rule and unsubscribes it. A connection interruption disables the rule again and
 * re-subscribes, so the next update turns it back on.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.ACNonOpBackhaulParamsAction;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.AcNonOpBackhaulParamsUpdateListener;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ACNonOpBackhaulParamsModel;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenario;
import com.nokia.em.poseidon.services.ui.action.ActionBase;

public class ACNonOpBackhaulParamsResponseReceivedRule extends ActionBase implements AcNonOpBackhaulParamsUpdateListener, ConnectionListener{
	
	/**
	 * Shared model taken from the action registry; the constructor and the interruption handler
	 * both subscribe to it.
	 */
	private ACNonOpBackhaulParamsModel actionLocator = ActionRegistry.get(ACNonOpBackhaulParamsAction.class);

	public ACNonOpBackhaulParamsResponseReceivedRule() {
		// Starts enabled only if a response already arrived before this rule was created.
		setEnabled(actionLocator.isResponseReceived());
		actionLocator.addUpdateListener(CoreUtils.createLockedProxy(this));
		// Connection listener that lets connectionInterrupted reset the rule.
		ConnectionListeners.addTemporaryListener(this);
	}

	@Override
	public void onUpdated(final ACNonOpBackhaulParamsScenario scenario) {
		setEnabled(true);	
		actionLocator.removeUpdateListener(this);
	}

	@Override
	public void connectionAborted() throws Exception {
		
	}

	@Override
	public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
		// Re-arms the rule: it is disabled now and subscribed again, so the next onUpdated enables
		// it.
		setEnabled(false);
		actionLocator.addUpdateListener(CoreUtils.createLockedProxy(this));
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
		
	}
}
