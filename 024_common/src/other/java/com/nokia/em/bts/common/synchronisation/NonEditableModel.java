package com.nokia.em.bts.common.synchronisation;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Custom data model for the synchronisation table. The only difference from the
 * default data model is that this model is not editable.
 */
@SuppressWarnings({"unchecked", "rawtypes"})  // Accessing raw table data, synchronisation table column classes
class NonEditableModel extends DefaultTableModel {
    final SynchronisationView owner;
    /*
     * Synchronisation table data model constructor.
     */
    NonEditableModel(SynchronisationView newOwner, Vector data, Vector names) {
        super(data, names);
        owner = newOwner;
    }
    /*
     * Always false because the whole table is non-editable
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    /*
     * Table column content classes are set in the view
     */
    @Override
    public Class getColumnClass(int column) {
        return owner.columnClass(column);
    }
}
