/*
 * Clears and resets the EQ view on every update, and does nothing when the current EQ info is not
 * an EqViewInfo.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;

/**
 * Clears selection from the eq view
 */
public class ClearEqUpdater extends EqUpdater {

	public ClearEqUpdater(CommissioningModel3 model) {
		super(model);
	}

	@Override
	public void update() {
		if(this.findEqInfo() != null) {
			this.findEqInfo().clearView();
			this.findEqInfo().resetView();
		}
	}

}
