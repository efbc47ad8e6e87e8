/*
 * Sends the main view to the simulation tab, but only the first time redirectTabView is called.
 */
package com.nokia.em.bts.common.rf.view;

import com.nokia.em.bts.common.rf.view.simulation.RFSimulationTabView;

public class RFTabViewRedirectionHandler {

	private RFSimulationTabView mySimulationTabView;
	private RFMainView myMainView;
	private boolean isFirstRFOpen = true;
	
	public RFTabViewRedirectionHandler(RFSimulationTabView simulationTabView, RFMainView mainView) {
		mySimulationTabView = simulationTabView;
		myMainView = mainView;
	}

	public void redirectTabView() {
		// The flag is cleared after the first redirect, so later calls leave the user's tab
		// selection alone.
		if(isFirstRFOpen){
			myMainView.redirectToTabView(mySimulationTabView.getTabIndex());
			isFirstRFOpen = false;
		}
	}
}
