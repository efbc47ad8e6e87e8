package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.ACNonOpBackhaulParamsAction;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ACNonOpBackhaulParameterGetResponseListener;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ACNonOpBackhaulParamsController;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Rule which is enabled once a response for the get params request has been received.
 *
 */
public class ACNonOpBackhaulParamsResponseReceivedRule extends ActionRule implements
		ACNonOpBackhaulParameterGetResponseListener,
		ConnectionStatusListener {
	private ACNonOpBackhaulParamsController myController;

	/**
	 * Constructor.
	 */
	public ACNonOpBackhaulParamsResponseReceivedRule() {
		myController = ActionRegistryAccess
				.getBTSExecutable(ACNonOpBackhaulParamsAction.class);

		// Starts enabled if a bean is already present, so a response that arrived before this rule
		// was built is not missed.
		setEnabled(myController.isBeanAvailable());

		// Registers a spun-over wrapper rather than this instance; this listener is later removed
		// by passing this itself.
		myController.addACNonOpBackhaulParamsGetResponseListener((ACNonOpBackhaulParameterGetResponseListener) CoreUtils
				.spinOver(this));

		// Permanent registration, so the rule keeps getting disconnect events across
		// reconnections.
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
	}

	/**
	 * If the get response is received successfully, enables the rule and
	 * stops listening for further responses.
	 */
	@Override
	public void acNonOpBackhaulParamsGetSuccessful(
			ACNonOpBackhaulParamsBean acNonOpBackhaulParamsBean) {
		// Stays enabled until the connection is interrupted; later responses are not needed to
		// keep it on.
		setEnabled(true);
		myController
				.removeACNonOpBackhaulParamsGetResponseListener(this);
	}

	/**
	 * On disconnection disables the rule and waits for the next get response.
	 */
	@Override
	public boolean connectionInterrupted(
			ConnectionProgressNotifier progressNotifier) throws Exception {
		// Disabled until a fresh get response arrives on the next connection.
		setEnabled(false);
		// Lets register again for the event
		myController.addACNonOpBackhaulParamsGetResponseListener((ACNonOpBackhaulParameterGetResponseListener) CoreUtils
				.spinOver(this));
		// Returns true after every interruption.
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
	}

	@Override
	public void connectionAborted() throws Exception {
	}
}
