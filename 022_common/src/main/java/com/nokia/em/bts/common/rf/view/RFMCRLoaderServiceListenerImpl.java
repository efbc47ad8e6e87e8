/*
 * Reacts to the end of MATLAB loading by swapping the RF main view to its tabs. If the RF
 * navigation item is the current one, it runs that item again so the new view is shown.
 */
package com.nokia.em.bts.common.rf.view;

import com.nokia.em.bts.common.rf.service.listener.RFMCRLoaderServiceListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.SemUI;

public class RFMCRLoaderServiceListenerImpl implements RFMCRLoaderServiceListener {

	private RFMainView myRfMainView;
	
	public RFMCRLoaderServiceListenerImpl(RFMainView rfMainView)
	{
		myRfMainView = rfMainView;
	}
	
	@Override
	public void loadingMatlabCompleted() {

		myRfMainView.displayRFTabs();
		SemUI semUI = PoseidonRuntime.getRuntime().getService(SemUI.class);
		// The item is invoked again only when RF is the current item, so other screens are not
		// disturbed.
		if("RFViewAction".equals(semUI.getCurrentNavigationItemName())) {
			semUI.invokeCurrentNavigationItem();
		}
	}
}
