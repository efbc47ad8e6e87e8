package com.nokia.widgets.table;

/**
 * A table model that tells, cell by cell, whether editing is restricted and whether the
 * restriction may be or was overridden.
 */
public interface CellStateTableModel extends javax.swing.table.TableModel {

    boolean isRestricted(int row, int column);

    /**
     * Whether the cell's restriction may be overridden.
     */
    boolean isOverrideAllowed(int row, int column);

    boolean isOverridden(int row, int column);
}
