/*
 * A Swing table model for the edit-table demo that adds per-cell deleted, disabled and modified
 * queries and a tooltip to the default model. The constructor stores the rows and then flags the
 * first cell of each row as the row's modify-status cell. Column classes are fixed by index, so
 * the editors and renderers chosen for each column depend on that order.
 */
package com.nokia.em.poseidon.demos.components.edittable;

import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.PSingleSelectionBoolean;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class DemoTableModel extends DefaultTableModel implements PEditTableModel {

    /**
     * Three grids of per-cell flags with the same shape as the row data, indexed [row][column].
     * Java fills new boolean arrays with false, and nothing in this class writes to them, so every
     * isCell query here answers false.
     */
    private boolean[][] myDeleteArray;
    private boolean[][] myDisableArray;
    private boolean[][] myModifiedArray ;

    public DemoTableModel(Object[][] aRowData, Object[] aColumnNames) {
        super(aRowData, aColumnNames);

        // The column count comes from the first row, so aRowData needs at least one row; an empty
        // array fails here with an index exception.
        final int cols = aRowData[0].length;
        final int rows = aRowData.length;
        myDeleteArray = new boolean[rows][cols];
        myDisableArray = new boolean[rows][cols];
        myModifiedArray = new boolean[rows][cols];
        setModifyStatus(this);

    }

    /**
     * Every row's value in column 0 must be a PTextIconValue, or the cast throws
     * ClassCastException. The loop runs over the model's current row count, so rows added later
     * are not flagged.
     */
    private void setModifyStatus(TableModel aModel){
        
        for (int i = 0; i < aModel.getRowCount(); i++) {
            ((PTextIconValue)aModel.getValueAt(i, 0)).setIsRowModifyStatusCell(true);
        }
    }


    /**
     * Indexes 0 to 6 map to the demo's fixed column types; any other index falls back to Object.
     */
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0: return PTextIconValue.class;
            case 1: return PComboValue.class;
            case 2: return String.class;
            case 3: return String.class;
            case 4: return Integer.class;
            case 5: return Boolean.class;
            case 6: return PSingleSelectionBoolean.class;
            default: return Object.class;
        }
    }


    public boolean isCellDeleted(int rowIndex,int columnIndex){
        return myDeleteArray[rowIndex][columnIndex];
    }



    public boolean isCellDisabled(int rowIndex,int columnIndex){
        return myDisableArray[rowIndex][columnIndex];
    }

   
    public boolean isCellModified(int rowIndex,int columnIndex){
        return myModifiedArray[rowIndex][columnIndex];
    }



    public Class getCellClass(int rowIndex,int columnIndex){
        return null;
    }

    /**
     * For example, row 2 and column 3 give "row 2 column 3".
     */
    public String getCellToolTipText(int rowIndex,int columnIndex){
        return "row " + rowIndex + " column " + columnIndex;

    }
}
