/*
 * Runnable posted by markFailed that writes the dialog's cancelled text into column 1 of fileRow.
 */
package com.nokia.em.bts.common.btslog;

class RowClearedUpdater
  implements Runnable
{
  final LogSaveDialog dialog;
  
  RowClearedUpdater(LogSaveDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void run()
  {
    this.dialog.tableModel.setValueAt(this.dialog.cancelledText, this.dialog.fileRow, 1);
  }
}
