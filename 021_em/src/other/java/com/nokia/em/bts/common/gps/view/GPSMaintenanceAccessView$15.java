/*
 * Runnable that calls the view's progressDisconnecting, so the update can be handed off as a task.
 */
package com.nokia.em.bts.common.gps.view;

class GPSMaintenanceAccessView$15 implements Runnable {
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$15(GPSMaintenanceAccessView view_) {
    this.view = view_;
  }
  
  @Override
  public void run() {
    this.view.progressDisconnecting();
  }
}
