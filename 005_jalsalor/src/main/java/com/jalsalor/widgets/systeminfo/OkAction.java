/*
 * Listener for the dialog's OK button: it hides the dialog through the controller, then also calls
 * setVisible(false) on the dialog directly.
 */
package com.jalsalor.widgets.systeminfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkAction implements ActionListener {
        final SystemInfoDialog dialog;
    
        OkAction(SystemInfoDialog systemInfoDialog) {
            dialog = systemInfoDialog;
        }


        @Override
        public void actionPerformed(ActionEvent e) {
            dialog.controller.hideDialog();
            dialog.setVisible(false);
        }
    }
