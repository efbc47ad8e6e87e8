/*
 * Routes a help-button click on a BaseDialog to its help topic when one is set, otherwise to the
 * dialog's onHelpKey hook.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener implements ActionListener {

    final BaseDialog dialog;

    HelpActionListener(final BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        if (dialog.helpTopic != null) {
            dialog.showHelp2();
        } else {
            dialog.onHelpKey();
        }
    }
}
