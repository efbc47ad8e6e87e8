package com.nokia.em.sitemgr.gui.status;

import com.nokia.em.poseidon.services.state.StateManager;

/**
 * Updates state in Swing thread
 *
 */
class StateUpdateTask implements Runnable{
	final StateManager stateManager;
	final StatusController statusController;
	
	StateUpdateTask (StatusController statusController,StateManager stateManager){
		this.statusController=statusController;
		this.stateManager=stateManager;
	}
	@Override
	public void run() {
		statusController.statusPanel.setState(stateManager);
		
	}

	
}
