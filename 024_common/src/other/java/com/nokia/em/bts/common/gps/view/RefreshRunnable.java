package com.nokia.em.bts.common.gps.view;

/**
 * Calls the view's refresh when run, so the call can be queued.
 */
class RefreshRunnable
  implements Runnable
{
  final GpsView view;

  RefreshRunnable(GpsView view)
  {
    this.view = view;
  }

  public void run()
  {
    view.refresh();
  }
}
