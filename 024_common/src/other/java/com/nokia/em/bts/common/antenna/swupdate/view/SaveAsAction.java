/*
 * Swing action behind the save-as entry in the command bar; performing it calls the dialog's
 * onSaveAs.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveAsAction extends AbstractAction {
    final SoftwareUpdateDialog dialog;

    SaveAsAction(SoftwareUpdateDialog arg0) {
        dialog = arg0;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onSaveAs();
    }
}
