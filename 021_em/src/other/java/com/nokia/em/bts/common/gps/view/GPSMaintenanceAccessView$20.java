package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.gps.com_over_tcp.Result;

/**
 * Task holding a Result captured at construction and passing it to the view's showMessages when
 * run.
 */
class GPSMaintenanceAccessView$20 implements Runnable {
  final Result result;
  
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$20(GPSMaintenanceAccessView view_, Result result_) {
    this.view = view_;
    result = result_;
  }
  
  @Override
  public void run() {
    this.view.showMessages(this.result);
  }
}
