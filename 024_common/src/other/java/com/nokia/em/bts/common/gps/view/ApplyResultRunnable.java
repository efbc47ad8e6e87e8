/*
 * Carries one connection result to the view's applyResult when run, so that call can be queued and
 * executed later.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.gps.com_over_tcp.ConnectionResult;

class ApplyResultRunnable implements Runnable
{
  final ConnectionResult result;
  final GpsView view;

  ApplyResultRunnable(GpsView view, ConnectionResult result)
  {
    this.view = view;
    this.result = result;
  }

  public void run()
  {
    view.applyResult(this.result);
  }
}
