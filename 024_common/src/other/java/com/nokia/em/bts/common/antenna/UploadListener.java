/*
 * Forwards each action event to the dialog's startUpload; buildUi attaches it to the upload
 * button, so a click starts the upload.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UploadListener implements ActionListener {
    UploadListener(AntennaUploadDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        dialog.startUpload();
    }

    final AntennaUploadDialog dialog;
}
