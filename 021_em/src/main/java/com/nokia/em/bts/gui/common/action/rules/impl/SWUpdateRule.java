/*
 * Tracks software update progress from the update controller: the action is disabled while an
 * update is starting or running, or after a cancel attempt fails, and enabled again once the
 * update completes, fails or is canceled. A cancel in progress leaves it unchanged.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.gui.common.software.SWUpdateController;
import com.nokia.em.bts.gui.common.software.SWUpdateListener;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class SWUpdateRule 
extends ActionRule
implements SWUpdateListener {        
    
	public SWUpdateRule(){
    	SWUpdateController.getInstance().addSWUpdateListerner(this);
    }

	public void canceled() {
		setEnabled(true);
	}

	public void canceling() {}

	public void cancelingFailed(int reason) {
		setEnabled(false);
	}

	public void completed() {
		setEnabled(true);
	}

	public void failed(int reason) {
		setEnabled(true);
	}

	public void started() {
		setEnabled(false);
	}

	public void starting() {
		setEnabled(false);
	}
}
