/*
 * Runnable posted by updateParseProgress that truncates the float progress to int and writes it
 * into column 1 of parseRow.
 */
package com.nokia.em.bts.common.btslog;

class ParseProgressUpdater
  implements Runnable
{
  final float progress;
  final LogSaveDialog dialog;
  
  ParseProgressUpdater(LogSaveDialog dialog, float progress)
  {
    this.dialog = dialog;
    this.progress = progress;
  }
  
  public void run()
  {
    this.dialog.tableModel.setValueAt((int)this.progress, this.dialog.parseRow, 1);
  }
}
