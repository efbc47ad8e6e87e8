package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards each press to the view's launchGPSApplication; the event itself is
 * not used.
 */
class GPSMaintenanceAccessView$7 implements ActionListener {
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$7(GPSMaintenanceAccessView view_) {
    this.view = view_;
  }
  
  @Override
  public final void actionPerformed(ActionEvent evt) {
    this.view.launchGPSApplication();
  }
}
