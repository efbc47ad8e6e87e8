package com.nokia.em.bts.common.pm.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** This class handles the events from the APPLY and DISCARD buttons. */
class ApprovalActionHandler implements ActionListener {
    final MeasurementConfigPanel panel;
    
    /** Create class instance, storing the reference to the parent.
     *  @param panel Parent performance management panel
     */
    ApprovalActionHandler(MeasurementConfigPanel panel) {
        this.panel = panel;        
    }
    
    /** Send local changes to BTS or revert them depending on which source this event originated from.
     *  @param event Action event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource().equals(panel.approvalBar.getApplyButton())) {
    	    panel.onApply();
    	    if(!PmRootPanel.testMode)
	    		return;
    	}
        if (event.getSource().equals(panel.approvalBar.getDiscardButton())) {
            panel.onDiscard();
        }
    }

}
