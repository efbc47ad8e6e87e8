/*
 * Abstract editable table model that holds the RfUnit rows of one selected CellRfConfig and leaves
 * the value column's position and threshold storage to subclasses through abstract hooks.
 * Selecting an item replaces the rows and calls updateThresholds so the subclass can recompute its
 * values, and only then fires a full table change. Subclasses call notifyListeners when a value
 * really changes. The static strictMode flag is shared by all instances, and RowValueTableModel
 * and ResultTableModel read it to choose between branches.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.CellRfConfig;
import com.nokia.em.bts.common.rf.service.dataobject.RfUnit;
import com.nokia.em.bts.common.rf.view.test.listener.TestListener;
import com.nokia.widgets.table.EditableTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public abstract class BaseTableModel extends DefaultTableModel implements EditableTableModel {

    private final List<RfUnit> rows = new ArrayList<>();
    private final List<String> columnNames = new ArrayList<>();
    private final List<TestListener> listeners = new ArrayList<>();
    private CellRfConfig selectedItem;
    /**
     * Shared by every instance, and read only by other classes: zero and nonzero send
     * updateThresholds and ResultTableModel.refreshSelection down different paths.
     */
    public static int strictMode;


    public RfUnit getRow(int row) {
        return rows.get(row);
    }

    public void setSelectedItem(CellRfConfig newItem) {
        this.selectedItem = newItem;
        // The new item's units replace the rows, so newItem must not be null here.
        setRows(newItem.getUnits());
    }

    protected void addColumnName(String columnName) {
        columnNames.add(columnName);
    }

    protected String getSelectedName() {
        // Gives null when nothing is selected, and subclasses use the result as a map key, so that
        // case becomes a null key.
        return (Optional.ofNullable(selectedItem).isPresent()) ? selectedItem.toString() : null;
    }

    protected void setRows(List<RfUnit> newRows) {
        rows.clear();
        rows.addAll(newRows);
        // Thresholds are recomputed before the change event, so a table that repaints on the event
        // reads values that already match the new rows.
        updateThresholds();
        fireTableChanged(new TableModelEvent(this));
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return (column == getValueColumn()) ? Double.class : Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return (column == getValueColumn());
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
    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    @Override
    public boolean isCellValid(int rowIndex, int columnIndex) {
        if (columnIndex == getValueColumn()) {
            double threshold = getRow(rowIndex).getThreshold();
            double value = getThreshold(rowIndex);
            // A cell is valid while the stored value does not exceed the unit's threshold, and a
            // threshold of zero or less means no limit. Example: threshold 10 with value 12 is
            // invalid, and threshold 0 accepts any value.
            return value <= threshold || threshold <= 0;
        }

        return true;
    }

    @Override
    public boolean isCellMandatory(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public boolean isCellMissing(int rowIndex, int columnIndex) {
        return false;
    }

    public void addListener(TestListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TestListener listener) {
        listeners.remove(listener);
    }

    protected void notifyListeners() {
        listeners.forEach(TestListener::onChange);
    }

    protected abstract int getDefaultColumnCount();

    protected abstract int getValueColumn();

    public abstract void setColumnKeys(List<String> columnKeys);

    public abstract Double getThreshold(int row);

    protected abstract void updateThresholds();

    public abstract void reset();
}
