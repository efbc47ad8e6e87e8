package com.nokia.em.bts.common.gps.view;

import javax.swing.JComponent;

/**
 * Holds a component, title and message and passes them to the view's showMessage when run, so the
 * message can be queued and shown later.
 */
class ShowMessageRunnable implements Runnable
{
  final JComponent component;
  final String title;
  final String message;
  final GpsView view;

  ShowMessageRunnable(GpsView view, JComponent component, String title, String message)
  {
    this.view = view;
    this.component = component;
    this.title = title;
    this.message = message;
  }

  public void run()
  {
    view.showMessage(this.component, this.title, this.message);
  }
}
