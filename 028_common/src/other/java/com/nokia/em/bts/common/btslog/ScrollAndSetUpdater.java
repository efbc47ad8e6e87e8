/*
 * Runnable posted by setRowFileDone. When the vertical bar is visible, it scrolls the table to the
 * bottom so the newest row shows. It then records doneText as fileRow's bar text in rowTexts,
 * inserting when the slot holds null and replacing it otherwise.
 */
package com.nokia.em.bts.common.btslog;

import javax.swing.JScrollBar;

class ScrollAndSetUpdater
  implements Runnable
{
  final LogSaveDialog dialog;
  
  ScrollAndSetUpdater(LogSaveDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void run()
  {
    JScrollBar vbar = this.dialog.tableScroll.getVerticalScrollBar();
    if (vbar.isVisible()) {
      vbar.setValue(vbar.getMaximum());
    }
    if (this.dialog.rowTexts.get(this.dialog.fileRow) == null)
    {
      this.dialog.rowTexts.add(this.dialog.fileRow, this.dialog.doneText);
      if (!LogSaveDialog.testMode) {
        return;
      }
    }
    this.dialog.rowTexts.set(this.dialog.fileRow, this.dialog.doneText);
  }
}
