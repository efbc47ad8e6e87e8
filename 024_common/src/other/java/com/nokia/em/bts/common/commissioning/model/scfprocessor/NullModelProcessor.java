/*
 * Implements ScfHandler with applyScf and revertScf bodies that do nothing, so neither the
 * commissioning target nor the model is read or changed.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ScfHandler;
import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;

public class NullModelProcessor implements ScfHandler {

	@Override
	public void applyScf(CommissioningTarget target, CommissioningModel model) {
		// not implemented
	}

	@Override
	public void revertScf(CommissioningTarget target, CommissioningModel model) {
		// not implemented
	}

}
