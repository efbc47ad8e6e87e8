/*
 * Runs the startup work of a module site on the thread that startSite gives it. It sets the alarm
 * save path, registers the SCF listener with the PM controller, starts the software file transfer,
 * restarts licence management, requests synchronisation data, sets up the PM controller, enables
 * active testing and, while a snapshot is being opened, looks up the antenna connect service. The
 * same PM controller instance is used both for the SCF listener and for PM setup.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.action.impl.LicenceManagementAction;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.licence.LicenceController;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.synchronisation.SyncState;
import com.nokia.em.bts.common.synchronisation.SynchronisationController;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.test.BtsTestController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.AlarmsViewService;

/**
 * Startup task
 * - registers SCF listener
 * - starts the software file transfer
 * - restarts licence management, synchronisation, PM data fetch and active testing
 */
class StartupTask implements Runnable {
	final ModuleBTSFactoryConnected factory;

	StartupTask(ModuleBTSFactoryConnected factory) {
		this.factory = factory;
	}

	@Override
	public void run() {
		String savePath = PoseidonRuntime.getInstance().getDataPath();
		((AlarmsViewService) PoseidonRuntime.getInstance().getService(AlarmsViewService.class))
				.setDefaultSavingPath(savePath);

		PMMainController pmController = factory.getPMMainController();

		// Registered before the software transfer starts, so SCF deliveries reach the PM
		// controller.
		factory.registerScfListener(pmController);

		SWFileReceiver swfilereceiver = (SWFileReceiver) PoseidonRuntime.getInstance()
				.getService(SWFileReceiver.class);
		swfilereceiver.startSWFileTransfer();

		LicenceController licenceManagementController = (LicenceController) ActionRegistry
				.getController(LicenceManagementAction.class);
		licenceManagementController.restart();

		//Install the sync controller
		SyncState state = new SyncState();
		// Each run creates a new controller with a new SyncState; no reference to it is kept after
		// it requests data.
		SynchronisationController synchController = new SynchronisationController(
				state);
		synchController.requestData();

        // A null PM controller from the runtime makes this step do nothing.
        factory.setupPmController(pmController);

        //Install the Active Testing action.
		BtsTestController testController = ActionRegistry
				.getController(ActiveTestAction.class);
		testController.setEnabled(true);
		testController.start();
		
		// Looking up the service only matters when a snapshot is being opened.
		if(CoreContext.getSnapshotManager().isSnapshotOpening()) {
			// Looks up the antenna connect controller service
			PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
 		}
	}
}
