package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model that puts indicator icons into cells: the table UI paints the indicator (an up
 * arrow) and the alternative indicator (a down arrow) at the right end of the cell.
 */
public interface DecoratingTableModel extends TableModel {

    boolean hasIndicator(int row, int column);

    boolean hasAltIndicator(int row, int column);

    /**
     * The arrow names forward to the indicator methods, so implementers write only those two.
     */
    default boolean showUpArrow(int row, int column) {
        return hasIndicator(row, column);
    }

    default boolean showDownArrow(int row, int column) {
        return hasAltIndicator(row, column);
    }
}
