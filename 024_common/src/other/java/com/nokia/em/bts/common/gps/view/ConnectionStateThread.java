/*
 * Disconnects through the model on its own thread and sets the state from the outcome: IDLE on
 * success, CONNECTED on failure. Only when connectRequested is set does it then start the view on
 * success or update it on failure, and clear the flag.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.gps.model.GpsModel;

class ConnectionStateThread extends Thread
{
  final GpsView view;

  ConnectionStateThread(GpsView view)
  {
    this.view = view;
  }

  @Override
  public void run()
  {
    view.model.disconnect();
    if (view.model.isSuccessful())
    {
      view.model.setState(GpsModel.State.IDLE);
      if (view.connectRequested)
      {
        view.start();
        view.connectRequested = false;
      }
    }
    else
    {
      view.model.setState(GpsModel.State.CONNECTED);
      if (view.connectRequested)
      {
        view.update();
        view.connectRequested = false;
      }
    }
  }
}
