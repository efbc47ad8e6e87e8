/*
 * On release of the space key in an enabled JTable, calls handler.editRowAt for the selected row.
 * It does so only when that row is the last one, the selected column is 1, the handler reports
 * pending changes and no insert is in progress.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationHandler;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

public class TableSpaceKeyListener extends KeyAdapter {

    private KeyFileConfigurationHandler handler;

    public TableSpaceKeyListener(KeyFileConfigurationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void keyReleased(KeyEvent ke) {
        // The source check guards the cast below, so keys from other components are ignored.
        if (!(ke.getSource() instanceof JTable))
            return;

        JTable table = (JTable)ke.getSource();

        // Ignore keys on a disabled table
        if (!table.isEnabled())
            return;

        switch (ke.getKeyChar()) {
            case ' ':
                handleSpaceOnRow(table);
                break;
            default:
                // Don't react on other key pressed
                break;
        }

    }

    private void handleSpaceOnRow(JTable table) {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        if (row == rowCount() - 1 && column == 1 && handler.hasPendingChanges() && !handler.isInserting()) {
            handler.editRowAt(row);
        }
    }

    private int rowCount() {
        return handler.getTable().getRowCount();
    }
}
