/*
 * An event-queue task that calls refresh on the Flags instance held by its handler.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

class PropertyRefreshTask implements Runnable
{
  final PropertyChangeHandler handler;

  PropertyRefreshTask(PropertyChangeHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void run()
  {
    handler.flags.refresh();
  }
}
