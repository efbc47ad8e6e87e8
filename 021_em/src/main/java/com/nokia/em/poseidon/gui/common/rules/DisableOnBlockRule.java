package com.nokia.em.poseidon.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Action rule that handles block/unblock some actions depending the state of the
 * architecture.
 * 
 */
public class DisableOnBlockRule extends ActionRule implements PStateListener {

	/**
	 * Construct the rule.
	 * Registers the rule as a listener of the state manager.
	 */
	public DisableOnBlockRule() {
		// Registering here ties the rule to the state manager for as long as it lives.
		PoseidonRuntime.getRuntime().getService(PStateManager.class).addStateListener(this);
	}
	
	public void block(PBlockEvent evt) {
		// Set the action enabled/disabled
		setEnabled(!evt.shouldBlock());
	}

	public void stateChanged(PStateEvent event) {
		// NOP
	}

}
