/*
 * Background thread that runs the model's connect step and then reports the outcome. It clears the
 * view's pending-reconnect flag, sets the model status to CONNECTED or IDLE, updates the progress
 * indicator and shows the result's messages.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.gps.com_over_tcp.Result;
import com.nokia.em.bts.common.gps.model.GPSMaintenanceAccessModel$OperationStatus;

class GPSMaintenanceAccessView$1 extends Thread {
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$1(GPSMaintenanceAccessView view_) {
    super();
    this.view = view_;
  }
  
  @Override
  public void run() {
    Result result = this.view.myModel.onConnect();
    GPSMaintenanceAccessView.setReconnectPending(this.view, false);
    // Success is judged by the model's port-operation flag, not by the returned Result, which is
    // only used for the messages shown at the end.
    if (this.view.myModel.isPortOperationOk()) {
      this.view.myModel.setOperationStatus(GPSMaintenanceAccessModel$OperationStatus.CONNECTED);
      this.view.progressComplete();
    }
    else {
      this.view.myModel.setOperationStatus(GPSMaintenanceAccessModel$OperationStatus.IDLE);
      this.view.progressFailed();
    }
    this.view.showMessages(result);
  }
}
