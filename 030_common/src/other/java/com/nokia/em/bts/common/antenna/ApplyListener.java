package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Starts the upload when the upload button is pressed. */
class ApplyListener implements ActionListener {
  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.startUpload();
  }

  /**
   * Create a listener associated with the given dialog.
   * 
   * @param dialog
   */
  ApplyListener(AntennaUploadDialog dialog) {
    this.dialog = dialog;
  }

  final AntennaUploadDialog dialog;
}
