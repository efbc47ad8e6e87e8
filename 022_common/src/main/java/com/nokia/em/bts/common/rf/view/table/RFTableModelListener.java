package com.nokia.em.bts.common.rf.view.table;

/**
 * Interface defining behavior, in reaction to change in table data value or after it has ended, triggered by different
 * components or user interaction.
 */
public interface RFTableModelListener {

    /**
     * This method is called when value in the table model has been changed.
     *
     * @param aValue value of updated table cell.
     * @param rowIndex row index of updated table cell.
     * @param columnIndex column index of updated table cell.
     */
    void tableValueChange(final Object aValue, final int rowIndex, final int columnIndex);

    /**
     * This method is called when value in the table model has been changed.
     */
    void tableValueChange();
}
