/*
 * Startup work that onReady hands to a TaskExecutor. In order, it sets the alarm view's default
 * saving path to the runtime data path and registers the SCF listener with the PM controller. It
 * then starts the software file transfer, the licence check and synchronisation. Finally it
 * fetches PM data and starts the active test run.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionLookup;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.action.impl.LicenceManagementAction;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.licence.LicenceManager;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.synchronisation.SynchronisationHandler;
import com.nokia.em.bts.common.synchronisation.SynchronisationPresenter;
import com.nokia.em.bts.common.test.TestRunController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.AlarmsViewService;

class StartupTask implements Runnable {
    final ModuleBTSFactoryConnected owner;

    StartupTask(ModuleBTSFactoryConnected o) {
        this.owner = o;
    }

    @Override
    public void run() {
        // The mode is read once at the start, so a change made during the run does not affect the
        // final flag toggle.
        boolean sw = FactoryMode.mode != 0;
        String savingPath = PoseidonRuntime.getInstance().getDataPath();
        ((AlarmsViewService) PoseidonRuntime.getInstance().getService(AlarmsViewService.class))
                .setDefaultSavingPath(savingPath);
        PMMainController ctr = this.owner.getPMController();

        // The listener is registered before any transfer or PM fetch starts, so SCF deliveries
        // reach the same controller that fetchPMData loads.
        this.owner.ensureSCFListener(ctr);
        ((SWFileReceiver) PoseidonRuntime.getInstance().getService(SWFileReceiver.class)).startSWFileTransfer();
        ((LicenceManager) ActionLookup.find(LicenceManagementAction.class)).beginLicenceCheck();
        SynchronisationHandler handler = new SynchronisationHandler();
        new SynchronisationPresenter(handler).beginSync();
        this.owner.fetchPMData(ctr);
        TestRunController runner = ActionLookup.find(ActiveTestAction.class);
        // The test runner is marked active before its run is started.
        runner.setActive(true);
        runner.startRun();
        if (SessionManager.getInstance().isAvailable()){
            // Obtained for its side effect only.
            PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
        }
        
        // With a nonzero mode the SCF update flag is flipped, which the next initialize reads to
        // raise the mode by one.
        if(sw)
        {
            ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
        }
    }
}
