/*
 * Copies the antenna Rx level monitoring check box into the ALM model and shows its info tip only
 * while the model flag is true; it does not commit.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AntRxLevelMonitoringListener implements ActionListener {
  final AlmSettingsView view;

  AntRxLevelMonitoringListener(AlmSettingsView view) {
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    view.almModel.setAntRxLevelMonitoring(view.antRxLevelMonitoringBox
      .isSelected());
    view.antRxLevelMonitoringTip.setVisible(view.almModel
      .isAntRxLevelMonitoring());
  }
}
