/*
 * Runnable posted by setRowStatusRunning. It finds or adds the file's row and writes parsingText
 * and failedText, joined by a space, into column 1.
 */
package com.nokia.em.bts.common.btslog;

class RowFileUpdater
  implements Runnable
{
  final String fileName;
  final LogSaveDialog dialog;
  
  RowFileUpdater(LogSaveDialog dialog, String fileName)
  {
    this.dialog = dialog;
    this.fileName = fileName;
  }
  
  public void run()
  {
    int row = this.dialog.findOrAddRow(this.fileName);
    this.dialog.tableModel.setValueAt(this.dialog.parsingText + " " + this.dialog.failedText, row, 1);
  }
}
