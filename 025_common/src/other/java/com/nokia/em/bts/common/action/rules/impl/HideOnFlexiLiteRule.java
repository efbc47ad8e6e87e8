/*
 * Hides the action when the FlexiLite feature flag is set. The check runs once at construction and
 * again each time a hardware model is created.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.ConfigurationState;
import com.nokia.em.sitemgr.services.state.ConnectionState;

public class HideOnFlexiLiteRule extends ActionRule implements HwModelListener {

	public HideOnFlexiLiteRule() {
		// The rule registers as a hardware-model listener before reading the state, so a model
		// created later still re-evaluates visibility.
		PoseidonRuntime.getInstance().getService(BTSHwModelService.class).addHWModelListener(this);
		ServiceState state = PoseidonRuntime.getInstance().getService(StateService.class).getCurrentState();
		// Visibility is set here only in a configuration or connection state. Any other state
		// keeps the default until hwModelCreated runs.
		if (state instanceof ConfigurationState || state instanceof ConnectionState) {
			setVisible(!FeatureFlags.isFlexiLite());
		}
	}

	@Override
	public void hwModelCreated() {
		// Re-evaluated whatever the current state is.
		setVisible(!FeatureFlags.isFlexiLite());
	}

	@Override
	public void hwModelDestroyed() {
		// ignore		
	}

}
