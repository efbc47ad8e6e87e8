package com.nokia.em.bts.common.btslog;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DefaultFocusListener
    extends FocusAdapter
{

    final LogSaveDialog dialog;

    DefaultFocusListener(LogSaveDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public void focusLost(FocusEvent e)
    {
        // Nothing to do when the save button loses focus
    }
}
