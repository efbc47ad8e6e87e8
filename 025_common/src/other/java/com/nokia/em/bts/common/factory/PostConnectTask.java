/*
 * Finishes setting up ModuleBTSFactoryConnected on a background thread, started from its
 * onActivate. In order, it sets the alarm view's saving path, registers the SCF listener, and
 * starts the software file transfer, licence management, synchronisation, PM fetch and active
 * test. The owner supplies the PM controller and is the one that registers the SCF listener and
 * fetches PM data. A featureCounter value read when the task starts decides whether
 * ScfUpdateState.scfUpdateCount is raised when it ends.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.action.impl.LicenceManagementAction;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.licence.LicenceController;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.synchronisation.SyncData;
import com.nokia.em.bts.common.synchronisation.SyncTask;
import com.nokia.em.bts.common.test.ScenarioTestController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.AlarmsViewService;

/**
 * Continues initialization of the module once connection to BTS is established
 * 
 */
class PostConnectTask implements Runnable {

    final ModuleBTSFactoryConnected owner;

    PostConnectTask(ModuleBTSFactoryConnected owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    	int f;
    	// Read once at the start, so counter changes made while the task runs do not affect the
    	// final step.
    	f = FeatureFlags.featureCounter;
        String savingPath = PoseidonRuntime.getInstance().getSavingPath();
        ((AlarmsViewService)PoseidonRuntime.getInstance().getService(AlarmsViewService.class)).setDefaultSavingPath(savingPath);

        PMMainController pmCont = owner.getPmController();
        // The SCF handler gets the same controller that startPmFetch uses later, so a delivered
        // SCF reaches the controller that is fetching PM data.
        owner.registerScfListener(pmCont);
        ((SWFileReceiver)PoseidonRuntime.getInstance().getService(SWFileReceiver.class)).startSWFileTransfer();

        // Start LM
        ((LicenceController)ActionRegistry.getAction(LicenceManagementAction.class)).start();

        // Start sync
        SyncData syncData = new SyncData();
        new SyncTask(syncData).start();

        owner.startPmFetch(pmCont);

        // Start active test
        ScenarioTestController atc =
                ActionRegistry.getAction(ActiveTestAction.class);
        atc.setActive(true);
        atc.start();

        // If restore is in progress
        if (CoreContext.getInstance().isSnapshotOpening()) {
            // Looks up the service only while a snapshot restore is in progress; the returned
            // reference is not kept.
            PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
        }
        	// Raised only when the counter was nonzero at the start; on the next onConnected a
        	// nonzero scfUpdateCount raises featureCounter again.
        	if (f != 0){
        		 ScfUpdateState.scfUpdateCount++;
        	}
    }

}
