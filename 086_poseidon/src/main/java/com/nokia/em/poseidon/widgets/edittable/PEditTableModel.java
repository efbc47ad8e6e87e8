package com.nokia.em.poseidon.widgets.edittable;

import com.nokia.em.poseidon.widgets.uicl.table.PDisabledTableModel;

import javax.swing.table.TableModel;

/**
 * Table model for the PEditTable.
 * Basicly it is a normal table model. It has a few extra methods
 * for the state, class and tool tip of a cell.
 *
 */
public interface PEditTableModel extends TableModel, PDisabledTableModel
{
  /**
   * @param row the row to check.
   * @param col the col to check
   * @return true if the cell is modified.
   */
  public boolean isCellModified(int row, int col);

  /**
   * @param row the row to check.
   * @param col the col to check
   * @return true if the cell is deleted.
   */
  public boolean isCellDeleted(int row, int col);

  /**
   * @param row
   * @param col
   * @return the class of the cell.
   */
  public Class getCellClass(int row, int col);
  
  /**
   * @param row
   * @param col
   * @return the tool tip text of the cell.
   */
  public String getCellToolTipText(int row, int col);
}
