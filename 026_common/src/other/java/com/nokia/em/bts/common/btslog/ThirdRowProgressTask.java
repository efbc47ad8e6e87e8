/*
 * Event-thread task that writes a percentage, truncated to an int, into column 1 of whichever row
 * thirdRow names when it runs.
 */
package com.nokia.em.bts.common.btslog;

class ThirdRowProgressTask implements Runnable
{

    final float percentage;
    final LogSaveDialog dialog;


    ThirdRowProgressTask(LogSaveDialog dialog, float percentage)
    {
        this.dialog = dialog;
        this.percentage = percentage;
    }

    public void run()
    {
        dialog.tableModel.setValueAt((int) percentage, dialog.thirdRow, 1);
    }
}
