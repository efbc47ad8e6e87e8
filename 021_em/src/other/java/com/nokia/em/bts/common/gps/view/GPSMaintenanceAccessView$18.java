package com.nokia.em.bts.common.gps.view;

class GPSMaintenanceAccessView$18 implements Runnable {
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$18(GPSMaintenanceAccessView view_) {
    this.view = view_;
  }
  
  @Override
  public void run() {
    GPSMaintenanceAccessView.refreshCursor(this.view);
  }
}
