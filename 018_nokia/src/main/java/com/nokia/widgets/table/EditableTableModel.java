package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model that tells, cell by cell, whether a value is there, required, valid or locked;
 * the table headers count the required cells that are still missing. The answers below are those
 * of a model without such rules; models override the ones they have.
 */
public interface EditableTableModel extends TableModel {

    /** A cell has a value when it is not null and not blank. */
    default boolean hasCellValue(int row, int column) {
        Object value = getValueAt(row, column);
        return value != null && value.toString().trim().length() > 0;
    }

    default boolean isCellEmpty(int row, int column) {
        return !hasCellValue(row, column);
    }

    /** The cell still holds the value it started with. */
    default boolean isCellDefault(int row, int column) {
        return false;
    }

    default boolean isCellMandatory(int row, int column) {
        return false;
    }

    default boolean isCellRequired(int row, int column) {
        return isCellMandatory(row, column);
    }

    /** A mandatory cell without a value. */
    default boolean isCellMissing(int row, int column) {
        return isCellMandatory(row, column) && isCellEmpty(row, column);
    }

    default boolean isCellValid(int row, int column) {
        return true;
    }

    default boolean isCellLocked(int row, int column) {
        return !isCellEditable(row, column);
    }

    default boolean isCellHighlighted(int row, int column) {
        return false;
    }
}
