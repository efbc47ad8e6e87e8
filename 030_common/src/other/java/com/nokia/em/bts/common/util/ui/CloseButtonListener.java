/*
 * On a close-button action, closes the dialog's help window, then runs its cleanup, matching the
 * steps of the dialog's own onClose.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
    private final HelpDialog helpDialog;

    CloseButtonListener(HelpDialog helpDialog) {
        this.helpDialog = helpDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        helpDialog.closeHelpWindow2();
        helpDialog.cleanup();
    }
}
