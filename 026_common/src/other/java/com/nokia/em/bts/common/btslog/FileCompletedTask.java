/*
 * Event-thread task that finds or adds the row for a file name and sets its status column to
 * completedText, a space, then stoppedText.
 */
package com.nokia.em.bts.common.btslog;

class FileCompletedTask implements Runnable
{


    final String fileName;
    final LogSaveDialog dialog;



    FileCompletedTask(LogSaveDialog dialog, String fileName)
    {
        this.dialog = dialog;
        this.fileName = fileName;
    }



    public void run()
    {

        final int row = dialog.findOrAddRow(fileName);
        dialog.tableModel.setValueAt(dialog.completedText + " " + dialog.stoppedText, row, 1);
    }

}
