package com.nokia.em.poseidon.widgets.uicl.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * <code>PTableModelSorter</code> wraps a {@link javax.swing.table.TableModel
 * TableModel} and makes it sortable.
 */
public class PTableModelSorter extends AbstractTableModel implements
        PSortableTableModel, PDisabledTableModel, PCellStatusTableModel,
        PValidatableTableModel, TableModelListener {

    TableModel model;

    PTableModelComparator comparator;

    // the rowOrder list contains the original row index of each sorted row
    List rowOrder;

    Map mnemonics = new HashMap(); // key:column, value: MnemonicData

    private int sortedColumn = -1;

    // columns that ignore sort requests
    private final Set unsortableColumns = new HashSet();

    public PTableModelSorter(TableModel m) {
        setModel(m);
    }

    public void setModel(TableModel m) {    	
        if (!PTableCellRenderer.skipChecks) {
	        if (model != null)
	            model.removeTableModelListener(this);
	
	        model = m;
	        rebuildRowOrder();
        }
        
        model.addTableModelListener(this);
        
        comparator = createComparator(model);
    }

    /**
     * Creates the comparator of the rows of the wrapped model; subclasses may give their own.
     */
    protected PTableModelComparator createComparator(TableModel model) {
        return new PTableModelComparator(model);
    }

    /**
     * Makes the column sortable or not; a column that is not sortable ignores sort requests.
     */
    public void setColumnSortable(int columnIndex, boolean sortable) {
        if (sortable) {
            unsortableColumns.remove(Integer.valueOf(columnIndex));
        } else {
            unsortableColumns.add(Integer.valueOf(columnIndex));
        }
    }

    /**
     * Tells whether the column may be sorted; all are unless set otherwise.
     */
    public boolean isColumnSortable(int columnIndex) {
        return !unsortableColumns.contains(Integer.valueOf(columnIndex));
    }

    /**
     * Returns the number of rows in the receiver.
     * @return the number of rows in the receiver
     */
    public int getRowCount() {
        return model.getRowCount();
    }

    /**
     * Returns the number of columns in the receiver.
     * @return the number of columns in the receiver
     * 
     */
    public int getColumnCount() {
        return model.getColumnCount();
    }

    /**
     * Returns whether the specified cell is editable or not.
     * @return whether the specified cell is editable or not
     * 
     * @param rowIndex zero based index of row
     * @param columnIndex zero based index of column
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        int index = ((Integer) rowOrder.get(rowIndex)).intValue();
        return model.isCellEditable(index, columnIndex);
    }

    /**
     * Returns the value of the specified cell.
     * @param rowIndex zero based index of row
     * @param columnIndex zero based index of column
     * @return the value of the specified cell
     * 
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        int index = ((Integer) rowOrder.get(rowIndex)).intValue();

        return model.getValueAt(index, columnIndex);
    }

    public int getOriginalIndex(int row) {
        return ((Integer) rowOrder.get(row)).intValue();
    }

    public int getSortedIndex(int row) {
        return rowOrder.indexOf(new Integer(row));
    }

    public int getSortedColumnIndex() {
        return sortedColumn;
    }

    public void setSortMnemonicAt(int col, int mnemonic) {
        MnemonicData data = (MnemonicData) mnemonics.get(new Integer(col));

        if (!PTableCellRenderer.skipChecks && data == null) {
            mnemonics.put(new Integer(col), new MnemonicData(mnemonic, -1));
            return;
        }

        data.setMnemonic(mnemonic);
    }

    public void setDisplayedSortMnemonicIndexAt(int col, int index) {
        MnemonicData data = (MnemonicData) mnemonics.get(new Integer(col));

        if (!PTableCellRenderer.skipChecks && data == null) {
            mnemonics.put(new Integer(col), new MnemonicData(-1, index));
            return;
        }

        data.setDisplayedMnemonicIndex(index);
    }

    public int getSortMnemonicAt(int col) {
        MnemonicData data = (MnemonicData) mnemonics.get(new Integer(col));

        return (PTableCellRenderer.skipChecks || data != null) ? data
                .getMnemonic() : -1;
    }

    public int getDisplayedSortMnemonicIndexAt(int col) {
        MnemonicData data = (MnemonicData) mnemonics.get(new Integer(col));

        return (PTableCellRenderer.skipChecks || data != null) ? data
                .getDisplayedMnemonicIndex() : -1;
    }

    /**
     * Sets the new value of the specified cell.
     * @param value the new value of the specified cell
     * @param rowIndex zero based index of row
     * @param columnIndex zero based index of column
     * 
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        int index = ((Integer) rowOrder.get(rowIndex)).intValue();
        model.setValueAt(value, index, columnIndex);
    }

    // PSortableTableModel interface implementation
    /**
     * {@inheritDoc}
     */
    public void addSortColumn(int columnIndex) {
        comparator.addSortColumn(columnIndex, null);
    }

    /**
     * {@inheritDoc}
     */
    public void addSortColumn(int columnIndex, Comparator comparator) {
        this.comparator.addSortColumn(columnIndex, comparator);
    }

    /**
     * {@inheritDoc}
     */
    public void resetSortColumns() {
        sortedColumn = -1;
        comparator.resetSortColumns();
    }

    /**
     * {@inheritDoc}
     */
    public void sort(boolean alternate) {
        if (alternate)
            // sort last column differently
            comparator.switchDirection();

        Collections.sort(rowOrder, comparator);
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * {@inheritDoc}
     */
    public int sort(boolean alternate, int columnIndex,
            Comparator columnComparator) {
        if (!isColumnSortable(columnIndex))
            return getSortDirection(columnIndex);
        sortedColumn = columnIndex;
        addSortColumn(columnIndex, columnComparator);
        sort(alternate);
        return getSortDirection(columnIndex);
    }

    /**
     * {@inheritDoc}
     */
    public int sort(boolean alternate, int columnIndex) {
        if (!isColumnSortable(columnIndex))
            return getSortDirection(columnIndex);
        sortedColumn = columnIndex;
        addSortColumn(columnIndex);
        sort(alternate);
        return getSortDirection(columnIndex);
    }

    /**
     * Sorts by the column alone, in the given order (ASCENDING or DESCENDING).
     */
    public void sort(int order, int columnIndex) {
        resetSortColumns();
        sortedColumn = columnIndex;
        addSortColumn(columnIndex);
        comparator.setSortDirection(columnIndex, order);
        sort(false);
    }

    /**
     * Sorts rows that are equal in the sort columns by this column too, in the
     * given order.
     */
    public void secondarySort(int order, int columnIndex) {
        comparator.addSecondarySortColumn(columnIndex, order);
        sort(false);
    }

    /**
     * Returns the model that this sorter wraps.
     */
    public TableModel getWrappedModel() {
        return model;
    }

    /**
     * {@inheritDoc}
     */
    public int getSortDirection(int columnIndex) {
        return comparator.getSortDirection(columnIndex);
    }

    // overrides
    public Class getColumnClass(int columnIndex) {
        return model.getColumnClass(columnIndex);
    }

    public String getColumnName(int columnIndex) {
        return model.getColumnName(columnIndex);
    }

    /*
     * TableModelListener interface implementation 
     */
    public void tableChanged(TableModelEvent tme) {
        rebuildRowOrder();

        if (!PTableCellRenderer.skipChecks) {
	        if (getSortedColumnIndex() >= 0)
	            sort(false);
        }

        super.fireTableChanged(tme);
    }

    // PValidatableTableModel interface implementation
    public boolean isMandatory(int rowIndex, int columnIndex) {
        int index = ((Integer) rowOrder.get(rowIndex)).intValue();

        try {
            return ((PValidatableTableModel) model).isMandatory(index,
                    columnIndex);
        } catch (ClassCastException cce) {
            return false;
        }
    }

    public boolean isValid(int rowIndex, int columnIndex) {
        int index = ((Integer) rowOrder.get(rowIndex)).intValue();

        try {
            return ((PValidatableTableModel) model).isValid(index, columnIndex);
        } catch (ClassCastException cce) {
            return true;
        }
    }

    public boolean isMissing(int rowIndex, int columnIndex) {
        int index = ((Integer) rowOrder.get(rowIndex)).intValue();

        try {
            return ((PValidatableTableModel) model).isMissing(index,
                    columnIndex);
        } catch (ClassCastException cce) {
            return model.getValueAt(index, columnIndex) == null ? true : false;
        }
    }

    public boolean isCellDisabled(int rowIndex, int columnIndex) {
        int index = ((Integer) rowOrder.get(rowIndex)).intValue();

        return (model instanceof PDisabledTableModel) ? ((PDisabledTableModel) model)
                .isCellDisabled(index, columnIndex)
                : false;
    }

    public boolean isCellModified(int rowIndex, int columnIndex) {
        int index = ((Integer) rowOrder.get(rowIndex)).intValue();

        return (model instanceof PCellStatusTableModel) ? ((PCellStatusTableModel) model)
                .isCellModified(index, columnIndex)
                : false;
    }

    public boolean isCellWarned(int rowIndex, int columnIndex) {
        int index = ((Integer) rowOrder.get(rowIndex)).intValue();

        return (model instanceof PCellStatusTableModel) ? ((PCellStatusTableModel) model)
                .isCellWarned(index, columnIndex)
                : false;
    }

    // initializes row order
    private void rebuildRowOrder() {
        boolean ported = PTableCellRenderer.skipChecks;
        
        rowOrder = new ArrayList(model.getRowCount());

        int i=0;
        while (i < model.getRowCount()) {
            rowOrder.add(new Integer(i));            
            if (ported)
            	break;
            i++;
        }        
    }
}
