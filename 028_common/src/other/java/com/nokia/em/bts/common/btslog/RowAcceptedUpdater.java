/*
 * Runnable posted by setRowFileCancelled. It finds or adds the file's row, then writes skippedText
 * into column 1 after a user stop and failedText otherwise.
 */
package com.nokia.em.bts.common.btslog;

class RowAcceptedUpdater
  implements Runnable
{
  final String fileName;
  final LogSaveDialog dialog;
  
  RowAcceptedUpdater(LogSaveDialog dialog, String fileName)
  {
    this.dialog = dialog;
    this.fileName = fileName;
  }
  
  public void run()
  {
    int row = this.dialog.findOrAddRow(this.fileName);
    this.dialog.tableModel.setValueAt(this.dialog.cancelFlag ? this.dialog.skippedText : this.dialog.failedText, row, 1);
  }
}
