/*
 * Enables the rule's action only while the desired state reported by the state manager is not in
 * INCOMPATIBLE mode. The rule registers itself in its constructor and recomputes on every state
 * change, while block events are ignored.
 */
package com.nokia.em.poseidon.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Disables the action component if the system state is "incompatible".
 * 
 */
public class DisableOnIncompatibleStateRule extends ActionRule implements PStateListener {
	
	public DisableOnIncompatibleStateRule() {
		PoseidonRuntime.getRuntime().getService(PStateManager.class).addStateListener(this);
	}

	public void block(PBlockEvent event) {
		// We only deal with stateChanged event
	}

	public void stateChanged(PStateEvent stateEvent) {
		// It is the desired state's mode that gets tested, not the current one.
		if (Mode.INCOMPATIBLE.equals(stateEvent.getDesiredState().getMode())) {
			setEnabled(false);
		} else {
			setEnabled(true);
		}		
	}

}
