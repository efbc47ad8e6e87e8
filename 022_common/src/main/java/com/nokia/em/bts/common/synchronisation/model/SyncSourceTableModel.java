package com.nokia.em.bts.common.synchronisation.model;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.DefaultTableModel;

/**
 * Read-only model of the synchronisation source table of the tune clock manually view: one row
 * per source with the current source icon, the priority, the reference source and its
 * availability.
 */
public class SyncSourceTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * @param data rows of the table
     * @param columnNames column headers
     */
    public SyncSourceTableModel(Vector<Vector<Object>> data, Vector<String> columnNames) {
        super(data, columnNames);
    }

    /**
     * The table only shows the sources; no cell is edited.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * The first column holds the icon of the current source (null in other rows), so it is shown
     * as an icon; the other columns take the class of their first value.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return Icon.class;
        }
        for (int row = 0; row < getRowCount(); row++) {
            Object value = getValueAt(row, columnIndex);
            if (value != null) {
                return value.getClass();
            }
        }
        return Object.class;
    }
}
