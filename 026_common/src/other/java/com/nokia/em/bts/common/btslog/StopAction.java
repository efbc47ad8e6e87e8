/*
 * Stop-button action that sets aborted first, so later status updates choose the aborted texts,
 * and then asks the controller to cancel the save.
 */
package com.nokia.em.bts.common.btslog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StopAction extends AbstractAction
{
    final LogSaveDialog dialog;

    StopAction(LogSaveDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public void actionPerformed(final ActionEvent ae)
    {
        dialog.aborted = true;
        dialog.controller.cancelSaveTask();
    }
}
