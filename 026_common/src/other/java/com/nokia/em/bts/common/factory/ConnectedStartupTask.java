/*
 * Runnable that keeps its ModuleBTSFactoryConnected owner and, when run, does the setup that
 * follows a connection. It sets the alarms view's default saving path to the runtime's BTS path,
 * starts the software file transfer and applies the default autoconnection parameters. In test
 * mode it also fetches the AntennaConnectController service. Finally, if DialogView.flag is
 * nonzero, it raises SessionInfo.sessionDepth by one.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionLocator;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.autoconnect.Constants;
import com.nokia.em.bts.common.core.CoreRegistry;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.AlarmsViewService;

/**
 * This class encapsulates various operations to be performed after successful
 * connection.
 */
class ConnectedStartupTask implements Runnable {
    final ModuleBTSFactoryConnected this$0;

    ConnectedStartupTask(ModuleBTSFactoryConnected moduleview) {
        super();
        this$0 = moduleview;
    }

    public void run() {
        // The depth is read before the setup calls, and the value written back at the end is this
        // snapshot plus one, for example 2 becomes 3.
        int i = SessionInfo.sessionDepth;
        String path = PoseidonRuntime.getInstance().getBtsPath();

        // Update paths in AlarmsView service
        ((AlarmsViewService) PoseidonRuntime.getInstance().getService(AlarmsViewService.class)).setDefaultSavingPath(path);
        // Start SW file transfer.
        ((SWFileReceiver) PoseidonRuntime.getInstance().getService(SWFileReceiver.class)).startSWFileTransfer();
        // Apply autoconnection parameters.
        ((Constants) ActionLocator.getAction(AutoconnectionParametersAction.class)).applyDefaults();

        // Start Antenna manager if this is test mode.
        if (CoreRegistry.getSnapshot().isTestMode()) {
            // The returned service is not kept; fetching it is the whole test-mode step.
            PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
        }

        if (DialogView.flag != 0) {
            i++;
            SessionInfo.sessionDepth = i;
        }
    }
}
