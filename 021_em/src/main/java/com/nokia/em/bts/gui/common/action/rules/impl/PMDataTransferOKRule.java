/*
 * Reuses the parent's disabled start and observer registration but enables the action only when a
 * PMDataHandler reports state 4 or 7; any other state, such as 5, disables it.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.common.pm.PMDataHandler;
import com.nokia.em.poseidon.frameworks.model.Model;

public class PMDataTransferOKRule 
extends PMDataAvailableRule {

	@Override
	public void modelUpdated(Model model) {
		if (model instanceof PMDataHandler) {
			PMDataHandler pmFileTransferHandler = (PMDataHandler) model;
			
			int status = pmFileTransferHandler.getState();
			setEnabled((status == 4) 
					|| (status == 7));
		}
	}

}
