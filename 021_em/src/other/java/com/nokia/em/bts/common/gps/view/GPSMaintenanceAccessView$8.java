package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that saves the applications list of the model's applications model each time the
 * action fires.
 */
class GPSMaintenanceAccessView$8 implements ActionListener {
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$8(GPSMaintenanceAccessView view_) {
    this.view = view_;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    this.view.myModel.getApplicationsModel().saveApplicationsList();
  }
}
