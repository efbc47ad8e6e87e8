/*
 * Forwards each action event to the dialog's chooseFile; buildUi attaches it to the browse button,
 * so a click opens the file chooser.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener {
    BrowseListener(AntennaUploadDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        dialog.chooseFile();
    }

    final AntennaUploadDialog dialog;
}
