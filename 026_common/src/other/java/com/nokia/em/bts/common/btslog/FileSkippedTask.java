/*
 * Event-thread task that finds or adds a file's row and sets its status column to abortedText
 * after Stop was pressed, otherwise to stoppedText.
 */
package com.nokia.em.bts.common.btslog;

class FileSkippedTask implements Runnable
{

    final String fileName;

    final LogSaveDialog dialog;

    FileSkippedTask(LogSaveDialog dialog, String fileName)
    {
        this.dialog = dialog;
        this.fileName = fileName;
    }



    public void run()
    {
        final int rowToUse = dialog.findOrAddRow(fileName);
        dialog.tableModel.setValueAt(dialog.aborted ? dialog.abortedText : dialog.stoppedText, rowToUse, 1);
    }

}
