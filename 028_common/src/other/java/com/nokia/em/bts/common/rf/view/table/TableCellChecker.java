package com.nokia.em.bts.common.rf.view.table;

import com.nokia.widgets.table.CellFlags;

/**
 * Helper class for checking conditions on table selection values.
 *
 */
public class TableCellChecker {

    private CellFlags table;

    public TableCellChecker(CellFlags table) {
        this.table = table;
    }

    /**
     * @return {@code true} if table has no rows or contains at least one invalid cell.
     */
    public boolean hasInvalidCells() {
        if (table.getRowCount() == 0) {
            return true;
        }
        for (int column = 0; column < table.getColumnCount(); column++) {
            for (int row = 0; row < table.getRowCount(); row++) {
                if (!table.isValidCell(row, column)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return {@code true} if table contains at least one selected cell.
     */
    public boolean hasSelectedCell() {
        for (int column = 0; column < table.getColumnCount(); column++) {
            for (int row = 0; row < table.getRowCount(); row++) {
                if (table.isSelectedCell(row, column)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return {@code true} if table contains at least one selected and non-readonly cell.
     */
    public boolean hasSelectedEditableCell() {
        for (int column = 0; column < table.getColumnCount(); column++) {
            for (int row = 0; row < table.getRowCount(); row++) {
                if (table.isSelectedCell(row, column) && table.isWritableCell(row, column)) {
                    return true;
                }
            }
        }
        return false;
    }
}
