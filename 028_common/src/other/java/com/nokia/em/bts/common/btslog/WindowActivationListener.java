/*
 * Whenever the dialog window becomes active, this returns keyboard focus to the save button, but
 * only while save is enabled.
 */
package com.nokia.em.bts.common.btslog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowActivationListener
  extends WindowAdapter
{
  final LogSaveDialog dialog;
  
  WindowActivationListener(LogSaveDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void windowActivated(WindowEvent e)
  {
    if (this.dialog.saveButton.isEnabled()) {
      this.dialog.saveButton.requestFocusInWindow();
    }
  }
}
