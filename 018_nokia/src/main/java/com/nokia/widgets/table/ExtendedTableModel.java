package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model that tells the table UI, cell by cell, whether the user may edit the cell and
 * wants the edit indicator shown for it, and whether the cell is drawn in the default style (a
 * cell that is not gets the table's "no value" colour and font). The second set of names is the
 * one the other table UI version asks.
 */
public interface ExtendedTableModel extends TableModel {

    boolean isUserEditable(int row, int column);

    boolean showsEditIndicator(int row, int column);

    boolean usesDefaultStyle(int row, int column);

    /**
     * The aliases only forward, so implementers write just the three methods above.
     */
    default boolean hasEditHint(int row, int column) {
        return isUserEditable(row, column);
    }

    default boolean isEditHintVisible(int row, int column) {
        return showsEditIndicator(row, column);
    }

    /**
     * This gives the same answer as usesDefaultStyle. A false answer means the table's "no value"
     * colour and font.
     */
    default boolean isValueSet(int row, int column) {
        return usesDefaultStyle(row, column);
    }
}
