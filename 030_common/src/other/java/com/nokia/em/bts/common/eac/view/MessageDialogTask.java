/*
 * A runnable that BaseEacDialog.showChangeWarnings queues on the event thread. It shows one
 * message over the controller's view, passing the dialog title, then slot 0 and slot 1, and shows
 * nothing if either slot is null.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.dialog.Dialogs;

import java.awt.Component;

class MessageDialogTask implements Runnable 
{
    final String[] message;
    final BaseEacDialog dialog;
    
    MessageDialogTask(final BaseEacDialog dialog, final String[] message) 
    {
        this.dialog = dialog;
        this.message = message;
    }
    
    @Override
    public void run() 
    {
        String title = this.message[0];
        String text = this.message[1];
        if (title != null && text != null) 
        {
            Dialogs.showMessage((Component)this.dialog.controller.getView(), this.dialog.getTitle(), title, text, null);
        }
    }
}
