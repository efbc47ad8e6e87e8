/*
 * Derives a button model's enabled state from the abstract computeEnabled each time isEnabled is
 * called. A new value is pushed into the model, and listeners are notified, only when it differs
 * from the cached enabledState.
 */
package com.nokia.em.bts.common.util.ui;

import javax.swing.DefaultButtonModel;

public abstract class ConditionalButtonModel extends DefaultButtonModel {

	public ConditionalButtonModel() {
		enabledState = false;
	}

	public boolean isEnabled() {
		// Calling isEnabled runs computeEnabled and may call setEnabled, so it can fire
		// state-change events.
		return updateEnabled(computeEnabled());
	}

	public abstract boolean computeEnabled();

	protected boolean updateEnabled(boolean flag) {
		if (enabledState != flag) {
			enabledState = flag;
			setEnabled(enabledState);
		}
		return enabledState;
	}

	public void setEnabled(boolean enabled) {
		if(enabled){
			 // In DefaultButtonModel, bit 8 is ENABLED, 1 is ARMED and 4 is PRESSED.
			 stateMask |= 8;
			// When NumericTextField.trapFlag is set, enabling leaves the same bits as disabling.
			if(com.nokia.em.bts.common.util.ui.NumericTextField.trapFlag){
				stateMask &= ~8 ;
				stateMask &= ~1;
				stateMask &= ~4;
			}

		}
				
			else{
				// Disabling also clears the armed and pressed bits, so a disabled button cannot
				// stay pressed.
				stateMask &= ~8;
				stateMask &= ~1;
				stateMask &= ~4;			}
		// Listeners are notified on every call here, even when the mask is unchanged.
		fireStateChanged();
	}

	private boolean enabledState;
}
