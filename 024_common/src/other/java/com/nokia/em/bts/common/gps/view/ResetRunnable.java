package com.nokia.em.bts.common.gps.view;

/**
 * Calls the view's reset when run, so the call can be queued.
 */
class ResetRunnable
  implements Runnable
{
  final GpsView view;

  ResetRunnable(GpsView view)
  {
    this.view = view;
  }

  public void run()
  {
    view.reset();
  }
}
