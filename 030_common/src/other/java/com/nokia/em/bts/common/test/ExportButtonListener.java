/*
 * Handles the result dialog's export button. While a snapshot is opening or the application is
 * busy, it only shows an info message over the parent view; otherwise it starts the presenter's
 * run. The balloon tip, if one exists, is hidden in every case.
 */
package com.nokia.em.bts.common.test;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.dialog.Dialogs;

class ExportButtonListener implements ActionListener
{
    final ResultTableDialog dialog;
    
    ExportButtonListener(ResultTableDialog parent)
    {
        dialog = parent;
    }

    @Override
    public void actionPerformed(ActionEvent aEvent)
    {
        if (AppContext.getInstance().isSnapshotOpening())
        {
            Dialogs.showSnapshotOpeningInfo((Component)dialog.parentView.getView(), dialog.getTitle());
        }
        else if (AppContext.isBusy())
        {
            Dialogs.showBusyInfo((Component)dialog.parentView.getView(), dialog.getTitle());
        }
        else
        {
            // The flag and the button are cleared before the run starts so a second click cannot
            // start it again; ResultTableDialog.resetExport sets both back.
            dialog.exportEnabled = false;
            dialog.exportButton.setEnabled(false);
            dialog.presenter.startTests();
            if (dialog.balloonTip != null)
            {
                dialog.balloonTip.hideTip();
            }
        }
        if (dialog.balloonTip != null)
        {
            dialog.balloonTip.hideTip();
        }
    }
}
