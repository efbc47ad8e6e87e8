package com.nokia.em.bts.common.synchronisation.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * This class holds information if the BTS phase synchronized mode is used
 */
public class BTSSyncModeModel implements BTSHwModelListener {

    private BTSHwModelService myHwService;

    private AbstractSiteModel mySiteModel;

    /**
     * Constructor, add listeners and get hw model service for access to hw model
     */
    public BTSSyncModeModel() {
        initHwServices();
        addHwModelListener();
        // Throws if the runtime has no BTSHwModelService, because addHwModelListener only skips
        // null.
        mySiteModel = myHwService.getSiteModel(AbstractSiteModel.class);
    }

    private void initHwServices() {
        this.myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    public void addHwModelListener() {
        if (myHwService != null) {
            myHwService.addHWModelListener(this);
        }
    }

    /**
     * @return true if PHASE SYNC MODE used<br>
     *         false if not used
     */
    public boolean isPhaseSyncMode() {
        if (mySiteModel != null) {
            // Sync mode "1" means phase sync; any other value, or null, gives false.
            return "1".equals(mySiteModel.getBtsSyncMode());
        } else {
            return false;
        }
    }

    @Override
    public void hwModelDestroyed() {
    }

    @Override
    public void hwModelCreated() {
        this.initHwServices();
        this.mySiteModel = this.myHwService.getSiteModel(AbstractSiteModel.class);
        // Registers again with the service on every rebuild.
        this.addHwModelListener();
    }

}
