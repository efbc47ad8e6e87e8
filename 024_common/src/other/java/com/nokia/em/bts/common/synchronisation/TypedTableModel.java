package com.nokia.em.bts.common.synchronisation;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.DefaultTableModel;

/**
 * Custom data model for the synchronisation table. The only difference from the
 * default data model is that this model is not editable and specifies columns
 * classes.
 */
// Accessing raw table data, synchronisation table column classes
@SuppressWarnings("rawtypes")
class TypedTableModel
        extends DefaultTableModel {
    private static final long serialVersionUID = 1L;
    /*
     * Synchronisation table data model constructor.
     */
    public TypedTableModel(Vector<Vector<Object>> data,
            Vector<String> names) {
        super(data, names);
    }
    /*
     * Always false because the whole table is non-editable
     * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    /*
     * Synchronisation table content classes are either Icon, Integer or String.
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int column) {
        switch (column) {
        case 0:
            return Icon.class;
        case 1:
            return Integer.class;
        default:
            return String.class;
        }
    }
}
