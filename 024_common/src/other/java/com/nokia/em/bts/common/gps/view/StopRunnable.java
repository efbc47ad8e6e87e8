package com.nokia.em.bts.common.gps.view;

/**
 * Calls the view's stop when run, so the call can be queued.
 */
class StopRunnable implements Runnable
{
  final GpsView view;

  StopRunnable(GpsView view)
  {
    this.view = view;
  }

  @Override
  public void run()
  {
    view.stop();
  }

}
