/*
 * Runs when the dialog's stop timer expires. If a stop is still in progress, it drops any queued
 * stop, marks the stop as timed out and shows STOP_TUNING_FAILED_TIMEOUT.
 */
package com.nokia.em.bts.common.antenna.vswr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopTimeoutListener implements ActionListener
{
	final VswrTuningDialog dialog;
	
	StopTimeoutListener (VswrTuningDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if ( dialog.presenter.isStopInProgress() )
		{
      dialog.stopPending = false;
     
			dialog.presenter.setStopTimedOut(true);
			
			dialog.updateForState(TuningController.TuningResult.STOP_TUNING_FAILED_TIMEOUT);
		}
	}

}
