/*
 * Starts a refresh of frequency difference data. It clears the view's stopped flag and shows the
 * progress indicator. While a snapshot is opening it refuses with a message. Otherwise it marks
 * the data as started, refreshes the selection when the selected entry is the active one, and runs
 * the controller.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.dialog.Dialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Starts refreshing the frequency difference data, unless a snapshot is being opened.
 */
@SuppressWarnings("serial")
class SnapshotRefreshAction extends AbstractAction
{
    private static final String snapshotMessage = "";
    final SynchronisationView outer;

    SnapshotRefreshAction(final SynchronisationView view)
    {
        super();
        outer = view;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        outer.stopped = false;
        outer.progressIndicator.setVisible(true);
        if (AppContext.getInstance().isSnapshotOpening())
        {
            // The indicator was shown just above, so it is hidden again before the early return.
            outer.progressIndicator.setVisible(false);
            Dialogs.showMessage((Component) outer.page.getView(), outer.translate(snapshotMessage));
            return;
        }

        outer.frequencyDifferenceDataStarted();
        if ( (outer.selectedEntry != null) && (outer.selectedEntry.getId().equals(outer.activeId) ))
        {
            outer.refreshSelection();
        }
        outer.getController().execute();
    }
}
