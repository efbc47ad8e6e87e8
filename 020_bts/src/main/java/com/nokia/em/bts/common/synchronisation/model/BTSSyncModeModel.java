/*
 * Reads the BTS synchronisation mode string from the site model supplied by the runtime's hardware
 * model service, and maps it to three flags: "0" frequency sync, "1" phase sync, "2" loose phase
 * and time sync. Any other string, or a missing site model, leaves all three false. The class
 * registers itself as a listener on that service.
 */
package com.nokia.em.bts.common.synchronisation.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

public class BTSSyncModeModel implements BTSHwModelListener {

	private AbstractSiteModel mySiteModel;
    private BTSHwModelService myHwService;

	public BTSSyncModeModel() {
	    initHwServices();
        addHwModelListener();
		mySiteModel = myHwService.getSiteModel(AbstractSiteModel.class);
	}

    private void initHwServices() {
	    myHwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    public void addHwModelListener() {
        if (myHwService != null) {
            myHwService.addHWModelListener(this);
        }
    }

    public boolean isPhaseSyncMode() {
        if (mySiteModel != null) {
            return "1".equals(mySiteModel.getBtsSyncMode());
        } else {
            return false;
        }
    }

    public boolean isFreqSyncMode() {
        if (mySiteModel != null) {
            return "0".equals(mySiteModel.getBtsSyncMode());
        } else {
            return false;
        }
	}

    public boolean isLoosePhaseAndTimeSyncMode() {
        if (mySiteModel != null) {
            return "2".equals(mySiteModel.getBtsSyncMode());
        } else {
            return false;
        }
    }

	@Override
	public void hwModelDestroyed() {
	}

	@Override
	public void hwModelCreated() {
        // Looks up the service and site model again, so that later mode queries read the newly
        // created hardware model.
        initHwServices();
	    mySiteModel = myHwService.getSiteModel(AbstractSiteModel.class);
        addHwModelListener();
	}
}
