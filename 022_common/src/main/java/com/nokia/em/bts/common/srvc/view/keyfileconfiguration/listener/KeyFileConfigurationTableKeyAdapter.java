package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableHandler;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Space or Enter on the new-row creator row (the last, not enabled row) of the key file table
 * creates a new key row there, as a click does.
 */
public class KeyFileConfigurationTableKeyAdapter extends KeyAdapter
{
    private KeyFileConfigurationTableHandler myHandler;

    public KeyFileConfigurationTableKeyAdapter(KeyFileConfigurationTableHandler handler)
    {
        myHandler = handler;
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() != KeyEvent.VK_SPACE && e.getKeyCode() != KeyEvent.VK_ENTER)
        {
            return;
        }
        // The lead selection index is the row the keyboard is on. It is -1 when nothing is
        // selected, which the row >= 0 check rejects.
        int row = myHandler.getTable().getSelectionModel().getLeadSelectionIndex();
        if (row >= 0 && row == myHandler.getTableRowCount() - 1
            && !myHandler.getTableModel().isEnabled(row))
        {
            myHandler.createNewRow(row);
            // Consumed so the table's own Space or Enter handling does not run as well on the new
            // row.
            e.consume();
        }
    }
}
