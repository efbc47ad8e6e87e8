/*
 * Ends editing in a table column when the component this listener is attached to loses keyboard
 * focus, by asking that column's cell editor to stop editing.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.table.TableColumn;

class TableCellComboBox$ComboFocusListener extends FocusAdapter {
    private TableColumn column;
    final TableCellComboBox owner;
    
    TableCellComboBox$ComboFocusListener(TableCellComboBox box, TableColumn column) {
        owner = box;
        this.column = column;
    }
    
    @Override
    public void focusLost(FocusEvent e) {
        column.getCellEditor().stopCellEditing();
    }
}
