/*
 * Runnable that onConfirm queues after disposing the dialog. It opens the selector's selected item
 * through SoftwareConfig, and does nothing if that item is not a File.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import com.nokia.em.bts.common.software.SoftwareConfig;

import java.io.File;

class FileOpenTask implements Runnable {

    FileOpenTask(AntennaSwUpdateDialog dialog) {
        this.dialog = dialog;
    }

    final AntennaSwUpdateDialog dialog;

    public void run() {
        if (dialog.fileSelector.getSelectedItem() instanceof File) {

            SoftwareConfig.getInstance().open(
                    (File) dialog.fileSelector.getSelectedItem());

        }
    }

}
