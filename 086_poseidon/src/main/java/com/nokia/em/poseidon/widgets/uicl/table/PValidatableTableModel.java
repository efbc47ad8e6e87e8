package com.nokia.em.poseidon.widgets.uicl.table;

import javax.swing.table.TableModel;

/**
 * Extends {@link TableModel} by adding methods that reflect a cell model
 * value; validity related methods.
 * 
 */
public interface PValidatableTableModel extends TableModel {

    // validity related
    /**
     * Returns if the value at cell [<code>rowIndex</code>,
     * <code>columnIndex</code>] is mandatory.
     * <p/>
     * 
     * @param rowIndex
     *                zero based index of row
     * @param columnIndex
     *                zero based index of column
     * @return if the value at cell [<code>rowIndex</code>,
     *         <code>columnIndex</code>] is mandatory
     * 
     */
    boolean isMandatory(int rowIndex, int columnIndex);

    /**
     * Returns if the value at cell [<code>rowIndex</code>,
     * <code>columnIndex</code>] is valid.
     * 
     * @param rowIndex
     *                zero based index of row
     * @param columnIndex
     *                zero based index of column
     * @return if the value at cell [<code>rowIndex</code>,
     *         <code>columnIndex</code>] is valid.
     * 
     */
    boolean isValid(int rowIndex, int columnIndex);

    /**
     * Returns if the value at cell [<code>rowIndex</code>,
     * <code>columnIndex</code>] is missing.
     * 
     * @param rowIndex
     *                zero based index of row
     * @param columnIndex
     *                zero based index of column
     * @return if the value at cell [<code>rowIndex</code>,
     *         <code>columnIndex</code>] is missing
     */
    boolean isMissing(int rowIndex, int columnIndex);
}
