/*
 * Runnable that calls the view's progressFailed, so the update can be handed off as a task.
 */
package com.nokia.em.bts.common.gps.view;

class GPSMaintenanceAccessView$16 implements Runnable {
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$16(GPSMaintenanceAccessView view_) {
    this.view = view_;
  }
  
  @Override
  public void run() {
    this.view.progressFailed();
  }
}
