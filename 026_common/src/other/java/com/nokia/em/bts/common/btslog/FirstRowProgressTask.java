/*
 * Event-thread task that writes a percentage into column 1 of whichever row firstRow names when it
 * runs; truncation turns 99.9 into 99.
 */
package com.nokia.em.bts.common.btslog;

class FirstRowProgressTask implements Runnable
{

    final float percentage;
    final LogSaveDialog dialog;


    FirstRowProgressTask(LogSaveDialog dialog, float percentage)
    {
        this.dialog = dialog;
        this.percentage = percentage;
    }

    public void run()
    {
        dialog.tableModel.setValueAt((int) percentage, dialog.firstRow, 1);
    }

}
