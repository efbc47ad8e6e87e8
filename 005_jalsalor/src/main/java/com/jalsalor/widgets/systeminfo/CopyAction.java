/*
 * Button listener that asks the dialog's controller to copy the dialog's summary text to the
 * system clipboard.
 */
package com.jalsalor.widgets.systeminfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyAction implements ActionListener {
    final SystemInfoDialog dialog;
    
    CopyAction(SystemInfoDialog systemInfoDialog) {
        dialog = systemInfoDialog;
    }


    @Override
    public void actionPerformed(ActionEvent e) {

        dialog.controller.copyToClipboard();
    }
}
