/*
 * Shows the defined cell groups of a CellGroupModel as HSUPA table rows; each row is the CellGroup
 * itself, which supplies the values, stores edits and answers the mandatory and missing checks.
 * Changing the model through updateCellGroupModel leaves the rows as they are until updateRows is
 * called.
 */
package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroup;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroupModel;

import java.util.ArrayList;
import java.util.List;

public class NoraHSUPATableModel extends HSUPATableModel
{
  private CellGroupModel lcgModel = null;
  private List<CellGroup> rows = new ArrayList();

  /**
   * Leaves lcgModel null, so updateCellGroupModel must be called before updateRows.
   */
  public NoraHSUPATableModel()
  {
  }

  public NoraHSUPATableModel(CellGroupModel lcgModel)
  {
    this.lcgModel = lcgModel;
    updateRows();
  }

  public CellGroup getRow(int n) {
    // An index past the end gives null; a negative index still throws from List.get.
    if (n < rows.size()) {
      return rows.get(n);
    }
    return null;
  }

  public int getRowCount()
  {
    return rows.size();
  }

  public Object getValueAt(int row, int col)
  {
    return rows.get(row).getValue(col);
  }

  public boolean isCellEditable(int row, int col)
  {
    CellGroup r = rows.get(row);
    // Column 0 is never editable, columns 1 and 2 are locked while the row's defaults-in-use box
    // is selected, and any other column is editable.
    switch (col) {
    case 0:
      return false;
    case 1:
      if (r.isDefaultsInUseCheckBoxSelected()) {
        return false;
      }
      return true;
    case 2:
      if (r.isDefaultsInUseCheckBoxSelected()) {
        return false;
      }
      return true;
    }
    return true;
  }

  public boolean isMandatory(int row, int col)
  {
    CellGroup r = rows.get(row);
    return r.isMandatory(col);
  }

  public boolean isMissing(int row, int col) {
    CellGroup r = rows.get(row);
    return r.isValueMissing(col);
  }

  public boolean isValid(int row, int col)
  {
    return true;
  }

  /**
   * Writes into the CellGroup object itself, then notifies listeners about this single cell only.
   */
  public void setValueAt(Object obj, int row, int col)
  {
    CellGroup r = rows.get(row);
    r.setValue(col, obj);
    fireTableCellUpdated(row, col);
  }

  /**
   * Any other argument, including null, is ignored.
   */
  public void updateCellGroupModel(Object m)
  {
    if ((m instanceof CellGroupModel))
      this.lcgModel = ((CellGroupModel)m);
  }

  /**
   * Rebuilds the row list from the current model but fires no table change event.
   */
  public void updateRows()
  {
    this.rows.clear();
    for (CellGroup r : this.lcgModel.getCellGroups())
      if (r.isDefined())
        this.rows.add(r);
  }
}
