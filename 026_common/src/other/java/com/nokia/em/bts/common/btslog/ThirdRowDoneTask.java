/*
 * Event-thread task that sets the status column of the row thirdRow names when it runs to
 * skippedText.
 */
package com.nokia.em.bts.common.btslog;

class ThirdRowDoneTask implements Runnable
{

    final LogSaveDialog dialog;


    ThirdRowDoneTask(LogSaveDialog dialog)
    {
        this.dialog = dialog;
    }

    public void run()
    {
        dialog.tableModel.setValueAt(dialog.skippedText, dialog.thirdRow, 1);
    }
}
