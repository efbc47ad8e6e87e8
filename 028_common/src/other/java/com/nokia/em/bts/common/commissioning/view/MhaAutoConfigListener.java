/*
 * Writes the MHA auto configuration check box into the ALM model and commits at once, as the ALD
 * software update listener also does.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MhaAutoConfigListener implements ActionListener {
  final AlmSettingsView view;

  MhaAutoConfigListener(AlmSettingsView view) {
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    view.almModel.setMhaAutoConfig(view.mhaAutoConfigBox.isSelected());
    view.almModel.commit();
  }
}
