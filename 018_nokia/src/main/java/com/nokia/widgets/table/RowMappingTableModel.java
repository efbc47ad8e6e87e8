package com.nokia.widgets.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * The row mapping of {@link SortableTableModel} (its base, under the name the table header
 * filters use): a table model that shows the rows of a source model filtered (by a {@link FilterGroup}) and
 * sorted by up to three columns. The header renderers and the look and feel's table headers read
 * and change the sorting and the filters through it, and map row indexes between the view (this
 * model) and the source model.
 * <p>
 * Sort orders: {@link #UNSORTED}, {@link #ASCENDING}, {@link #DESCENDING}.
 */
public class RowMappingTableModel extends AbstractTableModel
        implements TableModelListener, ListenableModel, ObservableTableModel {

    /**
     * Only ASCENDING and DESCENDING are ever stored in a sort key; UNSORTED means the column has
     * no key.
     */
    public static final int UNSORTED = 0;
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;

    /**
     * addSortColumn ignores a further column once this many keys exist.
     */
    private static final int SORT_KEYS = 3;

    private TableModel model;
    /**
     * viewToModel[v] is the source row shown at view row v; its length is the row count of this
     * model.
     */
    private int[] viewToModel = new int[0];
    /**
     * Sized to the source row count; -1 marks a source row the filters dropped.
     */
    private int[] modelToView = new int[0];
    /**
     * Each key is {column, order}; the first key is compared first, later keys only break ties.
     */
    private final List<int[]> sortKeys = new ArrayList<int[]>();
    private FilterGroup filterGroup;
    private boolean changed;
    /**
     * A copy-on-write list, so a listener may add or remove listeners during a notification.
     */
    private final List<SelectionListener> selectionListeners = new java.util.concurrent.CopyOnWriteArrayList<SelectionListener>();
    /**
     * -1 when the rows are not grouped.
     */
    private int groupColumn = -1;
    private final Map<Integer, Character> mnemonics = new HashMap<Integer, Character>();

    public RowMappingTableModel() {
        this(null);
    }

    public RowMappingTableModel(TableModel model) {
        setModel(model);
    }

    /** The source model (null shows no rows). */
    public void setModel(TableModel model) {
        // The old model is unhooked so that its events no longer rebuild this model's rows.
        if (this.model != null) {
            this.model.removeTableModelListener(this);
        }
        this.model = model;
        if (model != null) {
            model.addTableModelListener(this);
        }
        // The mapping is rebuilt before the structure event, so listeners see the new rows at
        // once.
        refresh();
        fireTableStructureChanged();
    }

    public TableModel getModel() {
        return model;
    }

    // ---- the table model

    public int getRowCount() {
        return viewToModel.length;
    }

    public int getColumnCount() {
        return model == null ? 0 : model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        // A view row out of range reaches the source model as -1.
        return model.getValueAt(toModelRow(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, toModelRow(row), column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(toModelRow(row), column);
    }

    public void tableChanged(TableModelEvent e) {
        // A header-row event means the columns may have changed, so sort keys and grouping are
        // dropped; filters are kept.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            sortKeys.clear();
            groupColumn = -1;
            refresh();
            fireTableStructureChanged();
            return;
        }
        // Any other change rebuilds the whole mapping; no selection events are sent here.
        refresh();
        fireTableDataChanged();
    }

    // ---- filtering and sorting

    /** Applies the filters and the sorting again to the rows of the source model. */
    public void refresh() {
        List<Integer> rows = new ArrayList<Integer>();
        int count = model == null ? 0 : model.getRowCount();
        for (int i = 0; i < count; i++) {
            // The filter gets the source row index, not a view row.
            if (filterGroup == null || filterGroup.accepts(this, i)) {
                rows.add(Integer.valueOf(i));
            }
        }
        if (!sortKeys.isEmpty()) {
            Collections.sort(rows, new Comparator<Integer>() {
                public int compare(Integer a, Integer b) {
                    for (int[] key : sortKeys) {
                        // Values are read from the source model by source row, since the mapping
                        // is being rebuilt.
                        int c = compareValues(model.getValueAt(a.intValue(), key[0]), model.getValueAt(b.intValue(), key[0]));
                        if (c != 0) {
                            // DESCENDING reverses only this key's result; later keys keep their
                            // own order.
                            return key[1] == DESCENDING ? -c : c;
                        }
                    }
                    // Ties fall back to source row order, so equal rows keep their original
                    // sequence.
                    return a.compareTo(b);
                }
            });
        }
        // Example: 5 source rows, the filter keeps 0, 2 and 4, sorted descending: viewToModel {4,
        // 2, 0}, modelToView {2, -1, 1, -1, 0}.
        viewToModel = new int[rows.size()];
        modelToView = new int[count];
        java.util.Arrays.fill(modelToView, -1);
        for (int v = 0; v < viewToModel.length; v++) {
            viewToModel[v] = rows.get(v).intValue();
            modelToView[viewToModel[v]] = v;
        }
    }

    /** Nulls first, then comparable values by their order, then the texts. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected int compareValues(Object a, Object b) {
        // Nulls come first in ascending order and last in descending order.
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        // Only when b is of a's class or a subclass of it; otherwise texts are compared, so
        // Integer 10 and String "9" order as "10" before "9".
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    /** Applies the filters again (listeners get a FILTER selection event around the change). */
    public void refilter() {
        applyChange(SelectionEvent.FILTER);
    }

    /**
     * Refreshes the rows, telling the selection listeners before and after, so that a table
     * header can save the selection of the table and restore it.
     */
    protected void applyChange(int type) {
        SelectionEvent event = new SelectionEvent(this, type);
        // A snapshot, so the after loop calls exactly the listeners the before loop called.
        SelectionListener[] listeners = selectionListeners.toArray(new SelectionListener[0]);
        for (SelectionListener l : listeners) {
            l.beforeChange(event);
        }
        // Listeners save the selection while view rows still have the old order, then restore it
        // after the table has taken the data-changed event.
        refresh();
        fireTableDataChanged();
        for (SelectionListener l : listeners) {
            l.afterChange(event);
        }
    }

    public void addSelectionListener(SelectionListener listener) {
        if (listener != null && !selectionListeners.contains(listener)) {
            selectionListeners.add(listener);
        }
    }

    public void removeSelectionListener(SelectionListener listener) {
        selectionListeners.remove(listener);
    }

    public void applyFilters() {
        refilter();
    }

    public FilterGroup getFilterGroup() {
        return filterGroup;
    }

    public FilterGroup getFilter() {
        return filterGroup;
    }

    public void setFilterGroup(FilterGroup group) {
        filterGroup = group;
        refilter();
    }

    /**
     * Sorts by the column as the only key. With toggle, a column that is already the first key
     * changes its order (ascending, descending, unsorted).
     */
    public void sortByColumn(boolean toggle, int column) {
        int order = ASCENDING;
        // Toggling the primary column cycles ascending, descending, unsorted; any other column
        // starts ascending. Every other key is dropped.
        if (toggle && getPrimarySortColumn() == column) {
            order = getSortOrder(column) == ASCENDING ? DESCENDING : UNSORTED;
        }
        sortKeys.clear();
        if (order != UNSORTED) {
            sortKeys.add(new int[] {column, order});
        }
        applyChange(SelectionEvent.SORT);
    }

    /**
     * Adds the column as a further sort key (up to three); with toggle, a column that is already a
     * key changes its order instead.
     */
    public void addSortColumn(boolean toggle, int column) {
        for (int[] key : sortKeys) {
            if (key[0] == column) {
                if (toggle) {
                    // Toggling here only flips between ascending and descending and never removes
                    // the key. Without toggle, a column that is already a key changes nothing and
                    // sends no event.
                    key[1] = key[1] == ASCENDING ? DESCENDING : ASCENDING;
                    applyChange(SelectionEvent.SORT);
                }
                return;
            }
        }
        // A fourth column is ignored, and no event is sent.
        if (sortKeys.size() < SORT_KEYS) {
            sortKeys.add(new int[] {column, ASCENDING});
            applyChange(SelectionEvent.SORT);
        }
    }

    /** The header's name for {@link #sortByColumn(boolean, int)}. */
    public void sort(boolean toggle, int column) {
        sortByColumn(toggle, column);
    }

    /**
     * Sets the sort key at the position (0 = primary, 1 = secondary, 2 = tertiary) to the column
     * in the order; the keys before it must be set (else it becomes the last key). UNSORTED
     * removes the key at the position and the ones after it.
     */
    public void setSortKey(int position, int order, int column) {
        // Keys at the position and after it are dropped. A position past the end drops nothing, so
        // the column becomes the last key.
        while (sortKeys.size() > position) {
            sortKeys.remove(sortKeys.size() - 1);
        }
        if (order != UNSORTED) {
            // Walks backwards so a removal does not skip the next entry. Example: keys [A, B, C]
            // with setSortKey(1, DESCENDING, A) trims to [A], removes A, and leaves [A
            // descending], so A ends up at position 0.
            for (int i = sortKeys.size() - 1; i >= 0; i--) {
                if (sortKeys.get(i)[0] == column) {
                    sortKeys.remove(i);
                }
            }
            sortKeys.add(new int[] {column, order});
        }
        applyChange(SelectionEvent.SORT);
    }

    public void setPrimarySort(int order, int column) {
        setSortKey(0, order, column);
    }

    public void setSecondarySort(int order, int column) {
        setSortKey(1, order, column);
    }

    public void setTertiarySort(int order, int column) {
        setSortKey(2, order, column);
    }

    /** Whether the rows were changed by the user (cleared by the owner after saving). */
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }

    /** Sorts by the column alone in the given order (UNSORTED clears the sorting). */
    public void sort(int order, int column) {
        // Position 0 drops every other key.
        setSortKey(0, order, column);
    }

    /** Groups the rows by the column: they are sorted by it first, in the given order. */
    public void group(int order, int column) {
        // Set before sorting. Only group, clearSort and a header-row event change it; other sort
        // calls leave it set.
        groupColumn = order == UNSORTED ? -1 : column;
        sort(order, column);
    }

    /**
     * Filters by the column: the given value of order UNSORTED removes the column's filter; else
     * the rows are kept whose value equals the value of the first row.
     */
    public void filter(int order, int column) {
        if (filterGroup == null) {
            filterGroup = new FilterGroup();
        }
        // With no rows there is no value to take, so the column's filter is removed.
        if (order == UNSORTED || getRowCount() == 0) {
            filterGroup.setFilter(column, null);
        } else {
            // View row 0 is the first row under the current filters and sorting.
            filterGroup.setFilter(column, getValueAt(0, column));
        }
        refilter();
    }

    public void clearSort() {
        sortKeys.clear();
        groupColumn = -1;
        applyChange(SelectionEvent.SORT);
    }

    /** The order of the column among the sort keys, UNSORTED when it is none. */
    public int getSortOrder(int column) {
        for (int[] key : sortKeys) {
            if (key[0] == column) {
                return key[1];
            }
        }
        return UNSORTED;
    }

    public int getColumnOrder(int column) {
        return getSortOrder(column);
    }

    private int sortColumn(int index) {
        return index < sortKeys.size() ? sortKeys.get(index)[0] : -1;
    }

    public int getPrimarySortColumn() {
        return sortColumn(0);
    }

    public int getSecondarySortColumn() {
        return sortColumn(1);
    }

    public int getTertiarySortColumn() {
        return sortColumn(2);
    }

    public int getSortColumn() {
        return sortColumn(0);
    }

    public int getSortedColumnIndex() {
        return sortColumn(0);
    }

    public int getSecondarySortedColumnIndex() {
        return sortColumn(1);
    }

    public int getTertiarySortedColumnIndex() {
        return sortColumn(2);
    }

    public int getGroupColumn() {
        return groupColumn;
    }

    /** The first filtered column, -1 when no column is filtered. */
    public int getFilterColumn() {
        // Also -1 when no filter group is set.
        if (filterGroup != null) {
            for (int c = 0; c < getColumnCount(); c++) {
                if (filterGroup.getFilter(c) != null) {
                    return c;
                }
            }
        }
        return -1;
    }

    /** Every column is sortable. */
    public boolean isSortable(int column) {
        return true;
    }

    public boolean isColumnEnabled(int column) {
        return isSortable(column);
    }

    public boolean isColumnSupported(int column) {
        return isSortable(column);
    }

    // ---- mnemonics of the column headers

    public void setMnemonic(int column, char mnemonic) {
        mnemonics.put(Integer.valueOf(column), Character.valueOf(mnemonic));
    }

    /** The mnemonic of the column, 0 when it has none. */
    public char getMnemonic(int column) {
        Character c = mnemonics.get(Integer.valueOf(column));
        return c == null ? 0 : c.charValue();
    }

    /** Where the mnemonic stands in the column name (ignoring case), -1 when it does not. */
    public int getMnemonicIndex(int column) {
        char m = getMnemonic(column);
        String name = getColumnName(column);
        // Case is ignored on both sides; the first occurrence counts.
        return m == 0 || name == null ? -1 : name.toLowerCase().indexOf(Character.toLowerCase(m));
    }

    // ---- row mapping: view rows are the rows of this model, model rows those of the source

    public int toModelRow(int viewRow) {
        // Returns -1 for a view row out of range instead of throwing.
        return viewRow >= 0 && viewRow < viewToModel.length ? viewToModel[viewRow] : -1;
    }

    public int toViewRow(int modelRow) {
        // -1 also for a source row the filters dropped.
        return modelRow >= 0 && modelRow < modelToView.length ? modelToView[modelRow] : -1;
    }

    public int toModelIndex(int viewRow) {
        return toModelRow(viewRow);
    }

    public int toViewIndex(int modelRow) {
        return toViewRow(modelRow);
    }

    public int convertRowIndex(int viewRow) {
        return toModelRow(viewRow);
    }

    public int convertRowIndexToModel(int viewRow) {
        return toModelRow(viewRow);
    }

    public int convertRowIndexToView(int modelRow) {
        return toViewRow(modelRow);
    }

    public int getModelRow(int viewRow) {
        return toModelRow(viewRow);
    }

    public int getOriginalIndex(int viewRow) {
        return toModelRow(viewRow);
    }

    public int mapRowIndex(int viewRow) {
        return toModelRow(viewRow);
    }

    public int getViewRow(int modelRow) {
        return toViewRow(modelRow);
    }

    public int getSortedIndex(int modelRow) {
        return toViewRow(modelRow);
    }

    /** Columns are not moved: the view column is the model column. */
    public int toModelColumn(int viewColumn) {
        return viewColumn;
    }

    // ---- values

    /** The value of the source model at the model row. */
    public Object getRawValueAt(int modelRow, int column) {
        // The row indexes the source model directly, without mapping.
        return model.getValueAt(modelRow, column);
    }

    public Object getRowValue(int modelRow, int column) {
        return getRawValueAt(modelRow, column);
    }

    public Object getColumnValue(int modelRow, int column) {
        return getRawValueAt(modelRow, column);
    }

    /** The text shown for the value at the model row ("" for null). */
    public String getDisplayText(int modelRow, int column) {
        Object value = getRawValueAt(modelRow, column);
        return value == null ? "" : value.toString();
    }

    public String getDisplayValue(int modelRow, int column) {
        return getDisplayText(modelRow, column);
    }

    /** The source model row shown at the view row. */
    public int getRow(int viewRow) {
        return toModelRow(viewRow);
    }

    public String getCellText(int modelRow, int column) {
        return getDisplayText(modelRow, column);
    }

    /** The first view row whose value in the column equals the value, -1 when none does. */
    public int findRow(Object value, int column) {
        // Searches view rows in their current order and returns a view index, not a source row.
        for (int v = 0; v < getRowCount(); v++) {
            Object cell = getValueAt(v, column);
            if (value == null ? cell == null : value.equals(cell)) {
                return v;
            }
        }
        return -1;
    }

    public int indexOfValue(Object value, int column) {
        return findRow(value, column);
    }

    public int indexOf(Object value, int column) {
        return findRow(value, column);
    }

    /** The distinct values of the column in the source model, sorted, nulls left out. */
    public List<Object> getColumnValues(int column) {
        // Values that compareValues finds equal collapse into one entry; for example, two objects
        // of different classes with the same text are kept once.
        TreeSet<Object> values = new TreeSet<Object>(new Comparator<Object>() {
            public int compare(Object a, Object b) {
                return compareValues(a, b);
            }
        });
        // All source rows are read, not just the rows passing the filter.
        int count = model == null ? 0 : model.getRowCount();
        for (int i = 0; i < count; i++) {
            Object value = model.getValueAt(i, column);
            if (value != null) {
                values.add(value);
            }
        }
        return new ArrayList<Object>(values);
    }

    public List<Object> getItems(int column) {
        return getColumnValues(column);
    }

    public List<Object> getDistinctValues(int column) {
        return getColumnValues(column);
    }
}
