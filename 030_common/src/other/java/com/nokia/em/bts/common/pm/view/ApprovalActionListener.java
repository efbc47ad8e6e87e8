/*
 * Routes Apply and Cancel clicks from MeasurementConfigPanel's approval bar to that panel's
 * applyChanges and cancelChanges methods, holding the panel it was created for.
 */
package com.nokia.em.bts.common.pm.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApprovalActionListener implements ActionListener
{
    final MeasurementConfigPanel this$0;

    ApprovalActionListener(MeasurementConfigPanel measurementpanel)
    {
        super();
        this.this$0 = measurementpanel;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource().equals( this$0.approvalBar.getApplyButton()))
        {
        	this$0.applyChanges();
            // With skipFlag at 0, handling ends after Apply; otherwise the same event is also
            // compared with the Cancel button below.
            if(PmPanelBase.skipFlag == 0)
            	return;
        }
        if (event.getSource().equals(this$0.approvalBar.getCancelButton()))
        {
        	this$0.cancelChanges();
        }
    }
}
