package com.nokia.em.bts.common.gps.view;

import javax.swing.JButton;

/**
 * Holds a button, title and message and passes them to the view's showButtonMessage when run, so
 * the message can be queued and shown later.
 */
class ShowButtonMessageRunnable implements Runnable
{
  final JButton button;
  final String title;
  final String message;
  final GpsView view;

  ShowButtonMessageRunnable(GpsView view, JButton button, String title, String message)
  {
    this.view = view;
    this.button = button;
    this.title = title;
    this.message = message;
  }

  public void run()
  {
    view.showButtonMessage(this.button, this.title, this.message);
  }
}
