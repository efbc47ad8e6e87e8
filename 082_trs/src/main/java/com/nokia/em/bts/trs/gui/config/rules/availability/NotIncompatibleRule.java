/*
 * Enables an action unless the configurable's compatibility mode is INCOMPATIBLE.
 */
package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractGuiStateListener;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.services.state.Mode;

import java.beans.PropertyChangeEvent;

/** Checks if BTS compatibility mode is other than incompatible */
public class NotIncompatibleRule extends AbstractGuiStateListener {

	/**{@inheritDoc}*/
	@Override
	public void propertyChange(PropertyChangeEvent evt){
		// A "compatibility mode" event triggers doCheck directly; every other event falls through
		// to the inherited handling.
		if("compatibility mode".equals(evt.getPropertyName())){
			doCheck();
		}else{
			super.propertyChange(evt);
		}
	}

	/**{@inheritDoc}*/
	@Override
	protected void beforeStateCheck(EmMainControl guiControl) {
		// Only INCOMPATIBLE disables; every other mode enables.
		setEnabled(guiControl.getConfigurableInfo().getMode() != Mode.INCOMPATIBLE );
	}

}
