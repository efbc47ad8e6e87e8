/*
 * Abstract Swing table model for a three-column grid of HSUPA cell-group settings: the constructor
 * loads localized column headers, every column reports Integer, and subclasses supply the rows,
 * the cell values and the mandatory, missing and valid checks.
 */
package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public abstract class HSUPATableModel extends AbstractTableModel implements PValidatableTableModel
{
  protected List<String> columnNames = new Vector<String>(3);
  /**
   * Set only through setHSDPABBResourceAllocationFull and left for subclasses to read.
   */
  protected boolean hsdpabbResourceAllocationFull = false;

  public HSUPATableModel()
  {
    // getClass() is the runtime class, so a subclass instance passes its own class to the bundle
    // lookup.
    ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    columnNames.add(myRB.getString("HSPA.LocalCellGroup_Text"));
    columnNames.add(myRB.getString("HSPA.MinimumHSUPAUsers_Text"));
    columnNames.add(myRB.getString("HSPA.MinimumBBDecodingCapacity_Text"));
  }

  public Class<?> getColumnClass(int k)
  {
    // Same type for every column index, including the first column.
    return Integer.class;
  }

  public int getColumnCount()
  {
    return columnNames.size();
  }

  public String getColumnName(int k)
  {
    return columnNames.get(k);
  }

  public abstract int getRowCount();

  public abstract Object getValueAt(int row, int col);

  public abstract boolean isMandatory(int row, int col);

  public abstract boolean isMissing(int row, int col);

  public abstract void updateCellGroupModel(Object m);

  public abstract void updateRows();

  public abstract boolean isValid(int row, int col);

  public void setHSDPABBResourceAllocationFull(boolean b)
  {
    this.hsdpabbResourceAllocationFull = b;
  }
}
