/*
 * Alignment page variant whose view is XCAlignmentPageView_21 and whose poll refreshes the link
 * status through an MWRRefreshLinkStatusOperation. onActivate resets the item handler, installs
 * the view and disables Finish before the superclass activation runs. poll starts a new operation
 * unless one of that class is still ongoing.
 */
package com.nokia.em.elm.gui.commissioning.xc.r21.pages;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.xc.pages.XCAlignmentPageControl;
import com.nokia.em.elm.model.hw.xc.r21.MWRRefreshLinkStatusOperation;

import org.apache.log4j.Logger;

public class XCAlignmentPageControl_21 extends XCAlignmentPageControl {
	
	/**
	 * Created on the first poll and then reused, so every poll operation reports to the same
	 * listener.
	 */
	private PollProgressListener pollProgressListener = null;	

	public XCAlignmentPageControl_21(CommissioningMainControl mainControl, String pageName) {

		super(mainControl, pageName);
		fireControllerCreated();
	}
	
	@Override
	public boolean onActivate() {

		super.resetItemHandler();

		setView(new XCAlignmentPageView_21(this));

		setFinishEnabled(false);

		return super.onActivate();
	}	

	@Override
	protected void poll(){
		try{
			// This poll is skipped while an earlier refresh operation is still ongoing, so
			// refreshes never overlap.
			if(hwGroup.getModelRootImpl().findOngoingOperation(MWRRefreshLinkStatusOperation.class)!=null){
				return;
			}

			String parentSDN="FHXC-1/XHST-1";

			// Example: radio FHXC-1/XCIU-3/XCOU-1 is polled under XHST-3 when that unit exists;
			// every other case uses XHST-1.
			if(radioSDN.equals("FHXC-1/XCIU-3/XCOU-1") && hwGroup.getUnitBySDN("FHXC-1/XHST-3")!=null) {
				parentSDN="FHXC-1/XHST-3";
			}  

			pollOperation = new MWRRefreshLinkStatusOperation(hwGroup, parentSDN);

			if (pollProgressListener==null){
				pollProgressListener = new PollProgressListener();
			}

			pollOperation.addProgressListener(pollProgressListener);

			pollOperation.run();

		}catch (RuntimeException e) {
			// Runtime errors are logged with the exception, and this poll ends without rethrowing.
			Logger.getLogger(this.getClass()).error("RuntimeException",  e);
		}
	}	
}
