/*
 * Table model for the edit-table demo, backed by DefaultTableModel's row data and implementing
 * PEditTableModel. It adds three per-cell flag grids (deleted, disabled, modified), sized from the
 * constructor's data and all left false. The constructor requires column 0 of every row to hold a
 * PTextIconValue, which it marks as the row's modify-status cell. getColumnClass fixes the class
 * for each of the seven demo columns, and the tooltip echoes the cell's coordinates.
 */
package com.nokia.em.poseidon.demos.components.edittable;

import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.PSingleSelectionBoolean;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class DemoTableModel extends DefaultTableModel implements PEditTableModel {

  private boolean[][] myDeleteArray;
  private boolean[][] myDisableArray;
  private boolean[][] myModifiedArray;

  /**
   * Constructor
   * 
   * @param dataParam data array
   * @param columnParam column array
   */
  public DemoTableModel(Object[][] dataParam, Object[] columnParam) {
    super(dataParam, columnParam);
    // Sizes come from the first row, so an empty data array throws here, and rows are assumed to
    // be as long as row 0.
    int columns = dataParam[0].length;
    int rows = dataParam.length;
    myDeleteArray = new boolean[rows][columns];
    myDisableArray = new boolean[rows][columns];
    myModifiedArray = new boolean[rows][columns];

    // Mark the first cell of each row as the row's modify status cell
    setModifyStatus(this);
  }

  /**
   * Any row whose column 0 is not a PTextIconValue makes the cast throw ClassCastException and
   * aborts construction.
   */
  private void setModifyStatus(TableModel aTable) {
    for (int i = 0; i < aTable.getRowCount(); i++) {
      PTextIconValue modifyStatusCell = (PTextIconValue) aTable.getValueAt(i, 0);
      modifyStatusCell.setIsRowModifyStatusCell(true);
    }
  }

  /**
   * @see javax.swing.table.TableModel#getColumnClass(int)
   */
  @Override
  public Class getColumnClass(int aColNbr) {

    // Indices follow EditTablePanel's column order; any index from 7 upward falls back to Object.
    switch (aColNbr) {
      case 0:
        return PTextIconValue.class;
      case 1:
        return PComboValue.class;
      case 2:
        return String.class;
      case 3:
        return String.class;
      case 4:
        return Integer.class;
      case 5:
        return Boolean.class;
      case 6:
        return PSingleSelectionBoolean.class;

      default: // return default class
        return Object.class;
    }
  }

  /**
   * Indices are checked against the grid built at construction, so a row or column outside that
   * size throws ArrayIndexOutOfBoundsException.
   */
  public boolean isCellDeleted(int rowParam, int colParam) {
    return myDeleteArray[rowParam][colParam];
  }

  public boolean isCellDisabled(int rowParam, int colParam) {
    return myDisableArray[rowParam][colParam];
  }

  public boolean isCellModified(int rowParam, int colParam) {
    return myModifiedArray[rowParam][colParam];
  }

  /*
   * @see com.nokia.em.poseidon.gui.common.edittable.PEditTableModel#getCellClass(int, int)
   */
  public Class getCellClass(int rowParam, int colParam) {
    return null;
  }

  /*
   * @see com.nokia.em.poseidon.gui.common.edittable.PEditTableModel#getCellToolTipText(int, int)
   */
  public String getCellToolTipText(int rowParam, int colParam) {

    // Example: row 2, column 3 gives "row 2 column 3".
    return "row " + rowParam + " column " + colParam;
  }

}
