/*
 * Routes approval bar clicks to the owning panel: the approve button sends pending changes and the
 * revert button reloads the model from its reference data.
 */
package com.nokia.em.bts.common.pm.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApprovalActionListener implements ActionListener {

	final MeasurementConfigPanel panel;

	ApprovalActionListener( MeasurementConfigPanel panel ) {

		this.panel = panel;
	}

	@Override
	public void actionPerformed( ActionEvent event ) 
	{
		// The event source is compared with each bar button in turn, and any other source is
		// ignored.
		if( event.getSource().equals( panel.approvalBar.getApproveButton() ) ) {
			panel.sendChanges();
			return;
		}
		if( event.getSource().equals( panel.approvalBar.getRevertButton() ) ) {
			panel.revertChanges();
		}
	}
}
