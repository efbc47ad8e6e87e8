/*
 * Runnable posted by updateRowProgress that truncates the float progress to int and writes it into
 * column 1 of fileRow.
 */
package com.nokia.em.bts.common.btslog;

class ProgressUpdater
  implements Runnable
{
  final float progress;
  final LogSaveDialog dialog;
  
  ProgressUpdater(LogSaveDialog dialog, float progress)
  {
    this.dialog = dialog;
    this.progress = progress;
  }
  
  public void run()
  {
    this.dialog.tableModel.setValueAt((int)this.progress, this.dialog.fileRow, 1);
  }
}
