/*
 * Handles the TableDialog's OK button. When no session is busy, it disables the dialog and OK,
 * starts the presenter's test run and hides any balloon. When a session is busy, or when a balloon
 * was showing and Flags.SINGLE_PASS is set, it hides the balloon and shows a busy message titled
 * with the dialog's title.
 */
package com.nokia.em.bts.common.test;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.Dialogs;

class DialogButtonListener implements ActionListener {
    final TableDialog outer;

    DialogButtonListener(TableDialog tableDialog) {
        outer = tableDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!SessionManager.getInstance().isBusy()) {
            outer.enabled = false;
            outer.okButton.setEnabled(false);
            outer.presenter.runTest();
            if (outer.balloon == null) {
                return;
            }
            outer.balloon.hideBalloon();
            if (!Flags.SINGLE_PASS) {
                return;
            }
        }
        if (outer.balloon != null) {
            outer.balloon.hideBalloon();
        }
        Dialogs.showBusyMessage((Component) outer.owner.getView(), outer.getTitle());
    }
}
