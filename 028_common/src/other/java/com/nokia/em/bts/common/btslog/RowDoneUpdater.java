/*
 * Runnable posted by markSkipped that writes doneText and failedText, joined by one space, into
 * column 1 of fileRow.
 */
package com.nokia.em.bts.common.btslog;

class RowDoneUpdater
  implements Runnable
{
  final LogSaveDialog dialog;
  
  RowDoneUpdater(LogSaveDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void run()
  {
    this.dialog.tableModel.setValueAt(this.dialog.doneText + " " + 
      this.dialog.failedText, this.dialog.fileRow, 1);
  }
}
