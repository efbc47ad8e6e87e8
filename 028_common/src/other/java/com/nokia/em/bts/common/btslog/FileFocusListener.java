/*
 * Focus listener on the path field that acts only while the controller reports no logging in
 * progress. Losing focus revalidates the typed path, which enables or disables save; gaining focus
 * enables save.
 */
package com.nokia.em.bts.common.btslog;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FileFocusListener
  extends FocusAdapter
{
  final LogSaveDialog dialog;
  
  FileFocusListener(LogSaveDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void focusLost(FocusEvent e)
  {
    if (!this.dialog.controller.isLogging()) {
      this.dialog.validatePath();
    }
  }
  
  public void focusGained(FocusEvent e)
  {
    if (!this.dialog.controller.isLogging()) {
      this.dialog.saveButton.setEnabled(true);
    }
  }
}
