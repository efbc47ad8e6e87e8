/*
 * Mirrors the long-duration listener step for step and differs only in the option constant it
 * hands to the controller. On each press it resets the shared progress display before changing the
 * option.
 */
package com.nokia.em.bts.common.test.cabinet;

import com.jalsalor.widgets.progress.models.ProgressBarModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CabinetTestsView$NormalDurationListener implements ActionListener
{
    final CabinetTestsView view;

    // Encoded duration option value
    private static final String DURATION_OPTION = CabinetTestsView.decode("", new int[] {53, 23, 72, 127, 82});
    
    CabinetTestsView$NormalDurationListener(CabinetTestsView view)
    {
        this.view = view;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
		// reset the progress display of a previous test run
		((ProgressBarModel) view.myTestsProgressController.getModel()).
			setProgressState(2);
		// Two models are touched: the one behind myTestsProgressController gets progress state 2,
		// and view.progressBarModel gets a zero elapsed time and empty text.
		view.progressBarModel.setElapsedTime(0);
		view.progressBarModel.setProgressText("");
        view.ctrl.setTestDurationOption( DURATION_OPTION );
    }
}
