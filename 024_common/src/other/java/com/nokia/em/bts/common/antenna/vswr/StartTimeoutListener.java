/*
 * Runs when the dialog's start timer expires. If the presenter still has a start in progress with
 * its timeout pending, it marks the start as timed out and shows START_TUNING_FAILED_TIMEOUT.
 */
package com.nokia.em.bts.common.antenna.vswr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartTimeoutListener implements ActionListener
{
	final VswrTuningDialog dialog;
	
	StartTimeoutListener (VswrTuningDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if ( dialog.presenter.isStartInProgress() && dialog.presenter.isStartTimeoutPending() )
		{
			dialog.presenter.setStartTimedOut(true);
			
			dialog.updateForState(TuningController.TuningResult.START_TUNING_FAILED_TIMEOUT);
		}
	}

}
