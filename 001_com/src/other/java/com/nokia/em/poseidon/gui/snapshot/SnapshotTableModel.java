package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.services.snapshot.SnapshotInfo;
import com.nokia.em.poseidon.services.snapshot.SnapshotRecord;
import com.nokia.widgets.table.CellEnablementModel;
import com.nokia.widgets.table.CellSelectionModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * This class represents the model for the snapshot table 
 *
 */
public class SnapshotTableModel extends AbstractTableModel implements CellEnablementModel, CellSelectionModel {
  
  /**
   * resource bundle
   */
  private final ResourceNode translator = I18nManager.getInstance().getResourceNode(getClass());
  
  private static final String[] strings;
  private static final String statusKey;
  static {
    String[] tmpStrings = new String[]{
        "",
        "",
        ""
        };
    statusKey = ""; 
    strings =tmpStrings;
}
  
  protected static final int COLUMN_SELECT = 0;
  protected static final int COLUMN_VALUE = COLUMN_SELECT + 1;
  
  private List<SnapshotInfo> modules; 
  private boolean readOnly = true;
  
  private String[] columnNames = new String[] {
      "", // checkbox
      translator.getString(strings[0])
  };
  
  private Object[][] cells;
  
  /**
   * 
   * Creates a new instance of snapshot table model
   */
  public SnapshotTableModel() {
    this.modules = new ArrayList<SnapshotInfo>();
    loadModules();
    this.cells = new Object[this.modules.size()][columnNames.length];
    refreshRows();
  }
  
  private void refreshRows() {
    for (int i=0; i<this.modules.size(); i++) {
      SnapshotInfo module = this.modules.get(i);
      setValueAt(module.isSelected(), i, COLUMN_SELECT);
      setValueAt(module.getName(), i, COLUMN_VALUE);
    }
  }
  
  public void setAllSelected(boolean newSelection) {
    for (SnapshotInfo module : modules) {
      module.setSelected(newSelection);
    }
  }
  public List<SnapshotInfo> getModules() {
    return modules;
  }
  /**
   * @param index of the column
   * @return localized name of the column
   */
  @Override
  public String getColumnName(int index) {
    return columnNames[index];
  }

  /**
   * @return the number of columns in this table
   */
  @Override
  public int getColumnCount() {
    if (this.columnNames == null) {
      return 0;
    }
    return this.columnNames.length;
  }

  /**
   * @return the number of rows in this table 
   */
  @Override
  public int getRowCount() {
    return this.modules.size();
  }

  /**
   * Only the selection column can be edited, and only when not read only
   * @param rowIndex
   * @param columnIndex
   * @return true if the given cell can be edited
   */
  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    switch(columnIndex) {
      case COLUMN_SELECT:
        if (this.readOnly) {
          return !this.readOnly;
        }
        return this.modules.get(rowIndex).isEditable();
    }
    return false;
  }
  
  /**
   * @param rowIndex
   * @param columnIndex
   * @return true if the given cell is shown as enabled
   */
  @Override
  public boolean isCellEnabled(int rowIndex, int columnIndex){
    if (this.readOnly) {
      return true;
    }
    return this.modules.get(rowIndex).isEditable();
  }

  /**
  * @param columnIndex
  * @return the class of the values in the given column
  */
  @Override
  public Class<?> getColumnClass(int columnIndex){
    switch(columnIndex) {
      case COLUMN_SELECT: 
        return Boolean.class;
    }
    return Object.class;
  }

  /**
   * @param rowIndex
   * @param columnIndex
   * @return the value at a given row and column in the table
   */
  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    return this.cells[rowIndex][columnIndex];
  }

  /**
  * @param aValue
  * @param rowIndex
  * @param columnIndex 
  * @see javax.swing.table.TableModel#setValueAt  
  */
  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex){
    this.cells[rowIndex][columnIndex] = aValue;
    switch (columnIndex) {
      case COLUMN_SELECT: 
        Boolean selected = (Boolean) aValue;
        this.modules.get(rowIndex).setSelected(selected.booleanValue());
        break;
    }
    this.fireTableCellUpdated(rowIndex, columnIndex);
  }
  
  /**
   * sets read only mode in the table. If set to true no cell is editable
   * @param readOnly
   */
  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }
  
  private void loadModules() {
    //load the existing snapshots
    Collection<SnapshotRecord> savedSnapshots = 
        PoseidonRuntime.getInstance().getServices(SnapshotRecord.class);
    //fill the data model
    for (SnapshotRecord record : savedSnapshots) {
      //check if the snapshot is okay to display
      if (!strings[2].equals(
          record.getDescription().getProperty(strings[1])) 
          || record.getModules() == null) {
        continue;
      }
      //collect module data from the snapshot
      this.modules.addAll(record.getModules());
    }
  }
  
  /**
   * @param rowIndex
   * @param colIndex
   * 
   * @return true if specified row is selectable
   */
  public boolean isRowSelectable(int rowIndex, int colIndex) {
    return true;
  }

  /**
   * @param rowIndex
   * @param colIndex
   * 
   * @return true if specified cell is selectable
   */
  public boolean isCellSelectable(int rowIndex, int colIndex) {
    return false;
  }

  /**
   * @param rowIndex
   * @param colIndex
   * 
   * @return true if specified cell is sortable
   */
  public boolean isCellSortable(int rowIndex, int colIndex) {
    return false;
  }
}
