/*
 * Forwards OK button clicks to the dialog's submit(), which asks for confirmation and starts the
 * upload.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitListener implements ActionListener {

    final AntennaUploadDialog dialog;

    SubmitListener(final AntennaUploadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        dialog.submit();
    }
}
