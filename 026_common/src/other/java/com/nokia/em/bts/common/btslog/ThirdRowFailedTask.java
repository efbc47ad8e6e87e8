/*
 * Event-thread task that sets the status column of thirdRow's row to failedText, a space, then
 * stoppedText.
 */
package com.nokia.em.bts.common.btslog;

class ThirdRowFailedTask implements Runnable
{

    final LogSaveDialog dialog;


    ThirdRowFailedTask(LogSaveDialog dialog)
    {
        this.dialog = dialog;
    }

    public void run()
    {
        dialog.tableModel.setValueAt(dialog.failedText + " " + dialog.stoppedText, dialog.thirdRow, 1);
    }
}
