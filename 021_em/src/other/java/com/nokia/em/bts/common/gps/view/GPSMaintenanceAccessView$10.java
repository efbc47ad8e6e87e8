/*
 * Background thread that runs the model's disconnect step and records the outcome. A successful
 * port operation sets IDLE and completes progress, while a failure sets CONNECTED and marks
 * progress failed.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.gps.model.GPSMaintenanceAccessModel$OperationStatus;

class GPSMaintenanceAccessView$10 extends Thread {
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$10(GPSMaintenanceAccessView view_) {
    super();
    this.view = view_;
  }
  
  @Override
  public void run() {
    // No Result is kept here, so unlike the connect thread no messages are shown.
    this.view.myModel.onDisconnect();
    if (this.view.myModel.isPortOperationOk()) {
      this.view.myModel.setOperationStatus(GPSMaintenanceAccessModel$OperationStatus.IDLE);
      this.view.progressComplete();
    }
    else {
      this.view.myModel.setOperationStatus(GPSMaintenanceAccessModel$OperationStatus.CONNECTED);
      this.view.progressFailed();
    }
  }
}
