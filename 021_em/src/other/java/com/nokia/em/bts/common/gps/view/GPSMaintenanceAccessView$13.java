/*
 * Runnable that calls the view's progressComplete, so the update can be handed off as a task.
 */
package com.nokia.em.bts.common.gps.view;

class GPSMaintenanceAccessView$13 implements Runnable {
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$13(GPSMaintenanceAccessView view_) {
    this.view = view_;
  }
  
  @Override
  public void run() {
    this.view.progressComplete();
  }
}
