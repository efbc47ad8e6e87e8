/*
 * Focus adapter the dialog attaches to its save button; it overrides focusLost with an empty body.
 */
package com.nokia.em.bts.common.btslog;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostListener
  extends FocusAdapter
{
  final LogSaveDialog dialog;
  
  FocusLostListener(LogSaveDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void focusLost(FocusEvent e) {}
}
