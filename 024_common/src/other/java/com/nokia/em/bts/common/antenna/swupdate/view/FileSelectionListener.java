/*
 * Reacts to selections in the dialog's file combo box by having the dialog reload its file
 * selection through the shared open chooser.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JFileChooser;

class FileSelectionListener implements ItemListener {
    final SoftwareUpdateDialog dialog;

    final JFileChooser chooser;

    FileSelectionListener(SoftwareUpdateDialog arg0, JFileChooser arg1) {
        dialog = arg0;
        chooser = arg1;
    }

    @Override
    public void itemStateChanged(ItemEvent arg0) {
        // Deselect events are ignored, and so is reselecting the file already in selectedFile, so
        // updateFileSelection does not reload or prompt twice.
        if (arg0.getStateChange() == ItemEvent.SELECTED
                && arg0.getItem() != dialog.selectedFile) {
            dialog.updateFileSelection(chooser);
        }
    }
}
