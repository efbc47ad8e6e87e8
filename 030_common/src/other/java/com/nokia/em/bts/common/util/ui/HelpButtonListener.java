/*
 * On a help-button action, shows the dialog's help topic, or calls its onHelpUnavailable hook when
 * the topic is null; F1 in the dialog branches the same way.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener {
    private final HelpDialog helpDialog;

    HelpButtonListener(HelpDialog helpDialog) {
        this.helpDialog = helpDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (helpDialog.helpTopic != null) {
            helpDialog.showHelp2();
        } else {
            helpDialog.onHelpUnavailable();
        }
    }
}
