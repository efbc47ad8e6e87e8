package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the file chooser when the browse button is pressed. */
class BrowseListener implements ActionListener {
  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.chooseFile();
  }

  /**
   * Create a listener associated with the given dialog.
   * 
   * @param dialog
   */
  BrowseListener(AntennaUploadDialog dialog) {
    this.dialog = dialog;
  }

  private final AntennaUploadDialog dialog;
}
