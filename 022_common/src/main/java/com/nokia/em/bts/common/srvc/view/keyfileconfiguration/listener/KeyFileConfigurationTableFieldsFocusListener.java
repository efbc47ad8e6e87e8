package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableHandler;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Focus listener of the cell editors of the key file table: gaining the focus stores the edited
 * cell in the handler, losing it lets the handler validate the cell (or remove the row when its
 * delete box was edited).
 */
public class KeyFileConfigurationTableFieldsFocusListener implements FocusListener
{
    private KeyFileConfigurationTableHandler myHandler;

    public KeyFileConfigurationTableFieldsFocusListener(KeyFileConfigurationTableHandler handler)
    {
        myHandler = handler;
    }

    public void focusGained(FocusEvent e)
    {
        // The handler is given its own table, not the component from the event, to store the
        // edited cell from.
        myHandler.handleFocusGained(myHandler.getTable());
    }

    public void focusLost(FocusEvent e)
    {
        // A temporary loss (for example to a balloon or another window) keeps the cell edited.
        if (!e.isTemporary())
        {
            myHandler.handleFocusLost();
        }
    }
}
