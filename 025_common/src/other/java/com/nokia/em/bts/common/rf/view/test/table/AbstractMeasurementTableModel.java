package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RfCellMeasurement;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestResult;
import com.nokia.em.bts.common.rf.view.test.listener.RefreshListener;
import com.nokia.widgets.table.RowFilterTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Class for threshold view of cell measurement and threshold values
 */
public abstract class AbstractMeasurementTableModel extends DefaultTableModel
    implements RowFilterTable {

  private final List<RfCellMeasurement> rows = new ArrayList<>();
  private final List<String> columnNames = new ArrayList<>();
  private final List<RefreshListener> listeners = new ArrayList<>();

  public static boolean notifyEnabled;
  private RfTestResult selected;

  /**
   * Gets the threshold for a given row.
   *
   * @param row the row
   * @return the threshold
   */
  public abstract Double getThreshold(int row);

  /**
   * Retains only the keys indicated
   *
   * @param keys the keys to retain
   */
  public abstract void pruneKeys(List<String> keys);

  /** Resets the model. */
  public abstract void reset();

  protected abstract void updateThresholds();

  /**
   * Gets the index of the threshold to filter against
   *
   * @return the column index
   */
  protected abstract int getThresholdColumn();

  /**
   * Gets the default number of columns in the model
   *
   * @return the column count
   */
  protected abstract int getDefaultColumnCount();

  /**
   * Gets a table row
   *
   * @param i the row index
   * @return the row
   */
  public RfCellMeasurement getRow(int i) {
    return rows.get(i);
  }

  /**
   * Sets current item in the table model
   *
   * @param item item
   */
  public void selectItem(RfTestResult item) {
    selected = item;
    setRows(item.getCells());
  }

  /**
   * Adds a Column header to the table
   * @param column
   */
  protected void addColumn(String column) {
    columnNames.add(column);
  }

  /**
   * Gets selected key from table model
   *
   * @return key
   */
  protected String getSelectedKey() {
    return Optional.ofNullable(selected).isPresent() ? selected.toString() : null;
  }

  protected void setRows(List<RfCellMeasurement> rows) {
    this.rows.clear();
    this.rows.addAll(rows);
    updateThresholds();

    this.fireTableChanged(new TableModelEvent(this));
  }

  @Override
  public Class<?> getColumnClass(int col) {
    if (col == getThresholdColumn()) {
      return Double.class;
    }

    return Object.class;
  }

  @Override
  public boolean isCellEditable(int arg0, int arg1) {
    return arg1 == getThresholdColumn() ? true : false;
  }

  @Override
  public int getRowCount() {
    return Optional.ofNullable(rows).map(List::size).orElse(0);
  }

  @Override
  public int getColumnCount() {
    return columnNames != null ? columnNames.size() : getDefaultColumnCount();
  }

  @Override
  public String getColumnName(int index) {
    return columnNames.get(index);
  }

  @Override
  public boolean isValid(int row, int col) {
    if (col == getThresholdColumn()) {
      double value = getRow(row).getAverage();
      return getThreshold(row) <= value || value <= 0;
    }
    return true;
  }

  @Override
  public boolean isMandatory(int row, int col) {
    return false;
  }

  @Override
  public boolean isMissing(int row, int col) {
    return false;
  }

  /**
   * Adds refresh listener to the table model
   *
   * @param listener listener
   */
  public void addListener(RefreshListener listener) {
    this.listeners.add(listener);
  }

  /**
   * Removes refresh listener to the table model
   *
   * @param listener listener
   */
  public void removeListener(RefreshListener listener) {
    this.listeners.remove(listener);
  }

  protected void fireListeners() {
    listeners.forEach(l -> l.onComplete());
  }
}
