/*
 * Runs on the event queue after onRemove has disposed the dialog, and starts an update through
 * SWUpdateManager with the file selected in the combo box. If the selection is not a File, it does
 * nothing.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import com.nokia.em.bts.common.software.SWUpdateManager;

import java.io.File;

class OpenSelectedFileTask implements Runnable {
    final SoftwareUpdateDialog dialog;

    OpenSelectedFileTask(SoftwareUpdateDialog arg0) {
        dialog = arg0;
    }

    @Override
    public void run() {
        if (dialog.fileSelector.getSelectedItem() instanceof File) {
            SWUpdateManager.getInstance().startUpdate(
                    (File) dialog.fileSelector.getSelectedItem());
        }
    }
}
