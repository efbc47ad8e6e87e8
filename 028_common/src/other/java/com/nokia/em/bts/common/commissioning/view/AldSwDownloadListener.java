/*
 * Copies the ALD software download check box into the ALM model, then shows its info tip only
 * while the model reports the flag as true; it does not commit.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AldSwDownloadListener implements ActionListener {
  final AlmSettingsView view;

  AldSwDownloadListener(AlmSettingsView view) {
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    view.almModel.setAldSwDownload(view.aldSwDownloadBox.isSelected());
    view.aldSwDownloadTip.setVisible(view.almModel.isAldSwDownload());
  }
}
