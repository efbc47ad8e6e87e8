/*
 * Event-thread task posted by setThirdRowMessage. It scrolls the table to the bottom when the
 * vertical scroll bar is visible, then stores failedText in messages as the caption for thirdRow:
 * inserted when the entry is null, replaced otherwise.
 */
package com.nokia.em.bts.common.btslog;

import javax.swing.JScrollBar;

class ScrollAndMarkTask
    implements Runnable
{


    final LogSaveDialog dialog;


    ScrollAndMarkTask(LogSaveDialog dialog)
    {
        this.dialog = dialog;

    }

    public void run()
    {
        final JScrollBar scroller = dialog.tableScroll.getVerticalScrollBar();
        if (scroller.isVisible())
        {
            scroller.setValue(scroller.getMaximum());
        }
        if (dialog.messages.get(dialog.thirdRow) == null)
        {
            dialog.messages.add(dialog.thirdRow, dialog.failedText);
            if (!LogSaveDialog.SINGLE_PASS) return;
        }
        dialog.messages.set(dialog.thirdRow, dialog.failedText);
    }
}
