/*
 * Runnable posted by updateProgress that truncates the float progress to int and writes it into
 * column 1 of the dialog's progressRow.
 */
package com.nokia.em.bts.common.btslog;

class BaseProgressUpdater
  implements Runnable
{
  final float progress;
  final LogSaveDialog dialog;
  
  BaseProgressUpdater(LogSaveDialog dialog, float progress)
  {
    this.dialog = dialog;
    this.progress = progress;
  }
  
  public void run()
  {
    this.dialog.tableModel.setValueAt((int)this.progress, this.dialog.progressRow, 1);
  }
}
