/*
 * Runs when the dialog's test timer expires. If a test is still in progress, it drops any queued
 * stop, marks the test as timed out and shows TEST_VALUE_FAILED_TIMEOUT.
 */
package com.nokia.em.bts.common.antenna.vswr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestTimeoutListener implements ActionListener
{
	final VswrTuningDialog dialog;
	
	TestTimeoutListener (VswrTuningDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if ( dialog.presenter.isTestInProgress() )
		{
      dialog.stopPending = false;
      
      dialog.presenter.setTestTimedOut(true);
			
			dialog.updateForState(TuningController.TuningResult.TEST_VALUE_FAILED_TIMEOUT);
		}
	}

}
