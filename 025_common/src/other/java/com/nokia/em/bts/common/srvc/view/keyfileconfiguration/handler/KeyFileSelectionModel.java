/*
 * Swing's default list selection, changed so that the last row of the key file table reads as
 * selected only while the handler's hasRows() holds; other rows keep their ordinary selection
 * state.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import javax.swing.DefaultListSelectionModel;

public class KeyFileSelectionModel extends DefaultListSelectionModel
{

    private KeyFileConfigHandler handler;

    public KeyFileSelectionModel(KeyFileConfigHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public boolean isSelectedIndex(int row)
    {
        // the last row counts as selected only if hasRows() holds
        if (isSelectable(row))
        {
            return super.isSelectedIndex(row);
        }
        return false;

    }

    private boolean isSelectable(int row)
    {
        return !isLastRow(row) || handler.hasRows();
    }

    private boolean isLastRow(int row) {
        // The row count comes from the handler's table model; with zero rows this is -1, so no
        // index counts as last.
        return row == handler.getRowCount() - 1;
    }
}
