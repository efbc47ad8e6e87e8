/*
 * Runnable that StatusController.updateState queues on the Swing event thread, so the status panel
 * receives the state manager there and not on the caller's thread.
 */
package com.nokia.em.sitemgr.gui.status;

import com.nokia.em.poseidon.services.state.PStateManager;

/**
 * Updates state in Swing thread
 *
 */
class StateUpdateTask implements Runnable{
	final PStateManager stateManager;
	final StatusController statusController;
	
	StateUpdateTask (StatusController statusController,PStateManager stateManager){
		this.statusController=statusController;
		this.stateManager=stateManager;
	}
	@Override
	public void run() {
		statusController.statusPanel.setState(stateManager);
		
	}

	
}
