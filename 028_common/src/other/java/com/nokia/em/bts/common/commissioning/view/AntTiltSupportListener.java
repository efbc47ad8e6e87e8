/*
 * Copies the antenna tilt support check box into the ALM model and shows its info tip only while
 * the model flag is true, without committing.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AntTiltSupportListener implements ActionListener {
  final AlmSettingsView view;

  AntTiltSupportListener(AlmSettingsView view) {
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    view.almModel.setAntTiltSupport(view.antTiltSupportBox.isSelected());
    view.antTiltSupportTip.setVisible(view.almModel.isAntTiltSupport());
  }
}
