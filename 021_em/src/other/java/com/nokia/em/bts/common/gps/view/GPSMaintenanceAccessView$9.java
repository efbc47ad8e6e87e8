package com.nokia.em.bts.common.gps.view;

/**
 * Runnable that refreshes the view's button states, so the refresh can be handed off as a task.
 */
class GPSMaintenanceAccessView$9 implements Runnable {
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$9(GPSMaintenanceAccessView view_) {
    this.view = view_;
  }
  
  @Override
  public void run() {
    GPSMaintenanceAccessView.refreshButtonStates(this.view);
  }
}
