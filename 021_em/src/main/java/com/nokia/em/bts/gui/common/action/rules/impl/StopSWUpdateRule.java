/*
 * Counterpart of the update rule for stopping an update: the action is enabled only after an
 * update has started or a cancel attempt has failed, and disabled once canceling begins or the
 * update completes, fails or is canceled. The starting callback changes nothing.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.gui.common.software.SWUpdateController;
import com.nokia.em.bts.gui.common.software.SWUpdateListener;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class StopSWUpdateRule 
extends ActionRule
implements SWUpdateListener {        
    
	public StopSWUpdateRule(){
    	SWUpdateController.getInstance().addSWUpdateListerner(this);
    }

	public void canceled() {
		setEnabled(false);
	}

	public void canceling() {
		setEnabled(false);
	}

	public void cancelingFailed(int reason) {
		setEnabled(true);
	}

	public void completed() {
		setEnabled(false);
	}

	public void failed(int reason) {
		setEnabled(false);
	}

	public void started() {
		setEnabled(true);
	}

	public void starting() {}
}
