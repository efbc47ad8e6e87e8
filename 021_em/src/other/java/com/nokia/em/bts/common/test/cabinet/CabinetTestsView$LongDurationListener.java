/*
 * Button listener that sets a test duration option. It clears the progress display left by an
 * earlier run, then passes this class's fixed option constant to the view's controller.
 */
package com.nokia.em.bts.common.test.cabinet;

import com.jalsalor.widgets.progress.models.ProgressBarModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CabinetTestsView$LongDurationListener implements ActionListener
{
    final CabinetTestsView view;

    // Encoded duration option value
    private static final String DURATION_OPTION = CabinetTestsView.decode("", new int[] {82, 111, 66, 31, 51});
    
    CabinetTestsView$LongDurationListener(CabinetTestsView view)
    {
        this.view = view; 
	}

    @Override
    public void actionPerformed(final ActionEvent e)
    {
		// reset the progress display of a previous test run
		((ProgressBarModel) view.myTestsProgressController.getModel()).
			setProgressState(2);
		// Elapsed time and text are zeroed so the bar starts blank for the next run.
		view.progressBarModel.setElapsedTime(0);
		view.progressBarModel.setProgressText("");
		view.ctrl.setTestDurationOption( DURATION_OPTION );
    }
}
