package com.nokia.em.bts.common.btslog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowActivationListener
    extends WindowAdapter
{

    final LogSaveDialog dialog;


    WindowActivationListener(LogSaveDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public void windowActivated(final WindowEvent e)
    {
        // Give the save button the focus when the dialog is activated
        if (dialog.saveButton.isEnabled())
        {
            dialog.saveButton.requestFocusInWindow();
        }
    }
}
