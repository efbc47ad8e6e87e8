/*
 * Responds to the MCR loader finishing by showing and then refreshing the RF tabs of the view
 * passed to the constructor. It then re-invokes the current navigation item, but only when that
 * item is "RFViewAction".
 */
package com.nokia.em.bts.common.rf.view;

import com.nokia.em.bts.common.rf.service.listener.RFMCRLoaderServiceListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.SemUI;

public class RFMCRLoaderServiceListenerImpl implements RFMCRLoaderServiceListener {
    private RFMainView myRfMainView;

    public RFMCRLoaderServiceListenerImpl(RFMainView rfMainView) {
        this.myRfMainView = rfMainView;
    }

    @Override
    public void loadingMatlabCompleted() {
        myRfMainView.displayRFTabs();
        myRfMainView.refreshTabUI();
        final SemUI semUI = (SemUI) PoseidonRuntime.getRuntime().getService(SemUI.class);
        // For any other navigation item, only the tab display and refresh steps take effect.
        if ("RFViewAction".equals(semUI.getCurrentNavigationItemName())) {
            semUI.invokeCurrentNavigationItem();

        }
    }
}
