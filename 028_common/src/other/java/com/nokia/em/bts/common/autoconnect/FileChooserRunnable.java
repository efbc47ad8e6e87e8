/*
 * Runs the open-file dialog over the autoconnect dialog and hands an approved file to it for
 * loading.
 */
package com.nokia.em.bts.common.autoconnect;

import java.io.File;

import javax.swing.JFileChooser;

class FileChooserRunnable implements Runnable {
    private final AutoconnectDialog dialogIpAddress;
    private final JFileChooser fileChooser;

    FileChooserRunnable(final AutoconnectDialog dialogIpAddress,
            final JFileChooser fileChooser) {
        this.dialogIpAddress = dialogIpAddress;
        this.fileChooser = fileChooser;
    }

    @Override
    public void run() {
        int result = fileChooser.showOpenDialog(dialogIpAddress);
        // Zero is JFileChooser.APPROVE_OPTION; cancel or error leaves the model and dialog
        // untouched.
        if (0 != result) {
            return;
        }
        File file = fileChooser.getSelectedFile();
        // The file's parent directory is stored as the model message, then the dialog refreshes
        // and loads the file.
        dialogIpAddress.getAutoconnectModel().setMessage(file.getParent());
        dialogIpAddress.refresh();
        dialogIpAddress.loadFile(file);
    }
}
