/*
 * Handles clicks on the preview dialog's action button. It closes any hint balloon and warns when
 * the session is busy or a snapshot is opening. It then turns off saving and the button and asks
 * the presenter to launch the tests. When AppFlags.state is non-zero, the warnings are still shown
 * but the launch goes ahead anyway.
 */
package com.nokia.em.bts.common.test;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.dialog.Dialogs;

class ExportClickListener implements ActionListener {
    final ExportPreviewDialog dialog;
    ExportClickListener(ExportPreviewDialog exportpreviewdialog)
    {
        dialog = exportpreviewdialog;
    }
    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        // The flag is read once per click, so both checks below use the same value; only a zero
        // value lets a warning stop the launch.
        int flag = AppFlags.state;
        dialog.hideBalloon();
        if(AppSession.isBusy())
        {
            Dialogs.showBusyWarning((Component)dialog.ownerController.getView(), dialog.getTitle());
            if(flag == 0)
                return;
        }
        if(AppSession.getInstance().isSnapshotOpening())
        {
            Dialogs.showSnapshotOpeningWarning((Component)dialog.ownerController.getView(), dialog.getTitle());
            if(flag == 0)
                return;
        }
        // Saving and the button are switched off before the launch, so the disabled button ignores
        // further clicks until the dialog's refreshState turns them back on.
        dialog.saveEnabled = false;
        dialog.actionButton.setEnabled(false);
        dialog.presenter.launchTests();
    }
}
