package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that asks the view to change GPS mode with false, and does nothing while the
 * view is in snapshot mode.
 */
class GPSMaintenanceAccessView$6 implements ActionListener {
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$6(GPSMaintenanceAccessView view_) {
    this.view = view_;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    if (this.view.isSnapshotMode()) return;
    this.view.changeGpsMode(false);
  }
}
