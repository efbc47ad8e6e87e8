/*
 * Event-thread task that writes a truncated percentage into column 1 of whichever row secondRow
 * names when it runs.
 */
package com.nokia.em.bts.common.btslog;

class SecondRowProgressTask implements Runnable
{

    final float percentage;
    final LogSaveDialog dialog;

    SecondRowProgressTask(LogSaveDialog dialog, float percentage)
    {
        this.dialog = dialog;
        this.percentage = percentage;
    }

    public void run()
    {
        dialog.tableModel.setValueAt((int) percentage, dialog.secondRow, 1);
    }
}
