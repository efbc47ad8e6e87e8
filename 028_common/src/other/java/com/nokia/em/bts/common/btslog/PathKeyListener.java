/*
 * Key listener on the path field. After each key release, outside test mode, non-empty text
 * enables save. Empty text disables save and closes any balloon.
 */
package com.nokia.em.bts.common.btslog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PathKeyListener
  extends KeyAdapter
{
  final LogSaveDialog dialog;
  
  PathKeyListener(LogSaveDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void keyReleased(KeyEvent e)
  {
    if (this.dialog.pathField.getText().length() > 0)
    {
      this.dialog.saveButton.setEnabled(true);
      if (!LogSaveDialog.testMode) {
        return;
      }
    }
    this.dialog.saveButton.setEnabled(false);
    this.dialog.closeBalloon();
  }
}
