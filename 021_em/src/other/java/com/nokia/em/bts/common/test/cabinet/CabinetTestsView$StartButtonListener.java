/*
 * Start button listener that calls the view's startTests, guarded by a check on the global
 * snapshot manager.
 */
package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CabinetTestsView$StartButtonListener implements ActionListener 
{
    final CabinetTestsView view;
    CabinetTestsView$StartButtonListener(CabinetTestsView view) 
    {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) 
    {
		// While a snapshot is opening, no tests are started and an error dialog carrying the
		// view's title is shown instead.
		if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
			StaticDialogs.showSnapshotModeError(view.getTitle());
		else
			view.startTests();
    }
}
