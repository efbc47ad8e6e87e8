/*
 * Copies the antenna line supervision check box into the ALM model and shows its info tip only
 * while the model flag is true; nothing is committed here.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AntLineSupervisionListener implements ActionListener {
  final AlmSettingsView view;

  AntLineSupervisionListener(AlmSettingsView view) {
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    view.almModel.setAntLineSupervision(view.antLineSupervisionBox
      .isSelected());
    view.antLineSupervisionTip.setVisible(view.almModel
      .isAntLineSupervision());
  }
}
