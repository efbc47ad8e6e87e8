package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableHandler;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * A click on the new-row creator row (the last, not enabled row) of the key file table creates
 * a new key row there.
 */
public class KeyFileConfigurationTableMouseAdapter extends MouseAdapter
{
    private KeyFileConfigurationTableHandler myHandler;

    public KeyFileConfigurationTableMouseAdapter(KeyFileConfigurationTableHandler handler)
    {
        myHandler = handler;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        JTable table = myHandler.getTable();
        // rowAtPoint gives -1 for a click below the last row, and the creator check rejects it.
        int row = table.rowAtPoint(e.getPoint());
        if (isNewRowCreator(row))
        {
            myHandler.createNewRow(row);
        }
    }

    private boolean isNewRowCreator(int row)
    {
        // Only the last row, and only when the model reports it as not enabled, counts. A not
        // enabled row elsewhere creates nothing.
        return row >= 0 && row == myHandler.getTableRowCount() - 1
            && !myHandler.getTableModel().isEnabled(row);
    }
}
