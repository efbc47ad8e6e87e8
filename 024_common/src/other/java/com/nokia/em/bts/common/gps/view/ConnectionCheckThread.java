/*
 * Runs a connection attempt on its own thread. It connects through the model and clears
 * checkScheduled. On success it sets CONNECTED and starts the view; otherwise it sets IDLE and
 * updates the view. Either way it then passes the result to applyResult.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.gps.com_over_tcp.ConnectionResult;
import com.nokia.em.bts.common.gps.model.GpsModel;

class ConnectionCheckThread extends Thread
{
  final GpsView view;

  ConnectionCheckThread(GpsView view)
  {
    this.view = view;
  }

  @Override
  public void run()
  {
    ConnectionResult result = view.model.connect();
    view.checkScheduled = false;
    if (view.model.isSuccessful())
    {
      view.model.setState(GpsModel.State.CONNECTED);
      view.start();
    }
    else
    {
      view.model.setState(GpsModel.State.IDLE);
      view.update();
    }
    view.applyResult(result);
  }
}
