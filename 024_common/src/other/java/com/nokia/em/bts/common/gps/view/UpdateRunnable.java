package com.nokia.em.bts.common.gps.view;

/**
 * Calls the view's update when run, so the call can be queued.
 */
class UpdateRunnable implements Runnable
{
  final GpsView view;

  UpdateRunnable(GpsView view)
  {
    this.view = view;
  }

  public void run()
  {
    view.update();
  }
}
