package com.nokia.em.bts.common.gps.view;

/**
 * Calls the view's start when run, so the call can be queued.
 */
class StartRunnable
  implements Runnable
{
  final GpsView view;

  StartRunnable(GpsView view)
  {
    this.view = view;
  }

  public void run()
  {
    view.start();
  }
}
