/*
 * Limits a table to single-row selection and hides any selection on the last row unless the
 * handler reports it is inserting. It asks the handler again on every isSelectedIndex query.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

public class KeyFileSelectionModel extends DefaultListSelectionModel {
    private KeyFileConfigurationHandler handler;

    public KeyFileSelectionModel(KeyFileConfigurationHandler configurationHandler) {
        handler = configurationHandler;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    @Override
    public boolean isSelectedIndex(int index) {
        if (isSelectable(index)) {
            return super.isSelectedIndex(index);
        }
        return false;
    }

    private boolean isSelectable(int index) {
        // For example, with 10 rows, index 9 counts as selected only while isInserting is true.
        return !isLastIndex(index) || handler.isInserting();
    }

    private boolean isLastIndex(int index) {
        return index == handler.getRowCount() - 1;
    }
}
