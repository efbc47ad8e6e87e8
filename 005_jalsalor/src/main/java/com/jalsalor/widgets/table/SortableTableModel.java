package com.jalsalor.widgets.table;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a source table model sorted by up to three columns (primary, secondary,
 * tertiary) and filtered by a {@link RowFilter}. View rows are converted to source rows and
 * back; columns are not reordered.
 */
public class SortableTableModel extends AbstractTableModel implements TableModelListener {
    public static final int UNSORTED = 0;
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;

    private static final int SORT_LEVELS = 3;

    private TableModel model;
    /**
     * Maps each view row to its source row; its length is the number of visible rows.
     */
    private int[] viewToModel = new int[0];
    /**
     * Maps each source row to its view row, or -1 if the row is filtered out; its length is the
     * source row count.
     */
    private int[] modelToView = new int[0];
    /** Sort columns, primary first. */
    private final int[] sortColumns = {-1, -1, -1};
    /**
     * -1 and UNSORTED mark an unused level. Refresh sorts only by the levels before the first
     * unused one, so the columns {2, -1, 4} sort by column 2 alone.
     */
    private final int[] sortOrders = {UNSORTED, UNSORTED, UNSORTED};
    private RowFilter rowFilter;
    private FilterState filterState;
    private boolean sortEnabled = true;
    private int[] savedColumns;
    private int[] savedOrders;

    public SortableTableModel(TableModel model) {
        setModel(model);
    }

    public void setModel(TableModel model) {
        if (this.model != null) {
            // Detaches from the old source so that its changes no longer refresh this model.
            this.model.removeTableModelListener(this);
        }
        this.model = model;
        model.addTableModelListener(this);
        // Sort columns of the old source may not fit the new one. Clearing also builds the row
        // maps.
        clearSort();
    }

    public TableModel getSourceModel() {
        return model;
    }

    public TableModel getWrappedModel() {
        return model;
    }

    public TableModel getModel() {
        return model;
    }

    // --- table model -------------------------------------------------------------------------

    public int getRowCount() {
        return viewToModel.length;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        // The row is a view row; a row at or beyond getRowCount throws.
        return model.getValueAt(viewToModel[row], column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, viewToModel[row], column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(viewToModel[row], column);
    }

    /** The source model changed: sort and filter again. */
    public void tableChanged(TableModelEvent e) {
        // A header-row event means the columns changed, so the sort columns are dropped and the
        // table rebuilds its columns.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            clearSort();
            fireTableStructureChanged();
            return;
        }
        // Any row change rebuilds the whole mapping, whatever range the event names.
        refresh();
    }

    // --- row conversion ----------------------------------------------------------------------

    /** @return the source row of the view row, or -1 if there is none */
    public int toModelRow(int viewRow) {
        // Out-of-range rows give -1 instead of throwing; for example, any view row of an empty
        // table gives -1.
        return viewRow >= 0 && viewRow < viewToModel.length ? viewToModel[viewRow] : -1;
    }

    /** @return the view row of the source row, or -1 if it is filtered out */
    public int toViewRow(int modelRow) {
        return modelRow >= 0 && modelRow < modelToView.length ? modelToView[modelRow] : -1;
    }

    public int convertRowToModel(int viewRow) {
        return toModelRow(viewRow);
    }

    public int convertRowIndex(int viewRow) {
        return toModelRow(viewRow);
    }

    public int getModelRow(int viewRow) {
        return toModelRow(viewRow);
    }

    public int getMasterRow(int viewRow) {
        return toModelRow(viewRow);
    }

    public int getOriginalIndex(int viewRow) {
        return toModelRow(viewRow);
    }

    public int convertRowToView(int modelRow) {
        return toViewRow(modelRow);
    }

    public int convertToSortedRow(int modelRow) {
        return toViewRow(modelRow);
    }

    public int getViewRow(int modelRow) {
        return toViewRow(modelRow);
    }

    public int getSortedIndex(int modelRow) {
        return toViewRow(modelRow);
    }

    /**
     * Columns are never reordered, so view and source column indexes are the same.
     */
    public int getModelColumn(int viewColumn) {
        return viewColumn;
    }

    public int convertColumnIndex(int viewColumn) {
        return viewColumn;
    }

    // --- sorting -----------------------------------------------------------------------------

    public void setPrimarySort(int order, int column) {
        setSort(0, order, column);
    }

    public void setSecondarySort(int order, int column) {
        setSort(1, order, column);
    }

    public void setTertiarySort(int order, int column) {
        setSort(2, order, column);
    }

    /**
     * Sorts by the column at the given level (0 primary, 1 secondary, 2 tertiary). A column
     * sorted at another level is taken from there; UNSORTED removes the level and those below.
     */
    private void setSort(int level, int order, int column) {
        for (int i = 0; i < SORT_LEVELS; i++) {
            // A column sorts at one level at most, so it is first removed from any other level.
            // The levels below shift up, and the target level moves up with them. For example, {3,
            // 5, -1} with column 3 at level 2 becomes {5, 3, -1}.
            if (i != level && sortColumns[i] == column) {
                removeLevel(i);
                if (i < level) {
                    level--;
                }
            }
        }
        // Any other order clears this level and all below it; for example,
        // setSecondarySort(UNSORTED, x) keeps only the primary.
        if (order != ASCENDING && order != DESCENDING) {
            for (int i = level; i < SORT_LEVELS; i++) {
                sortColumns[i] = -1;
                sortOrders[i] = UNSORTED;
            }
        } else {
            sortColumns[level] = column;
            sortOrders[level] = order;
        }
        refresh();
    }

    private void removeLevel(int level) {
        for (int i = level; i < SORT_LEVELS - 1; i++) {
            sortColumns[i] = sortColumns[i + 1];
            sortOrders[i] = sortOrders[i + 1];
        }
        sortColumns[SORT_LEVELS - 1] = -1;
        sortOrders[SORT_LEVELS - 1] = UNSORTED;
    }

    /**
     * Makes the column the only sort column. If it is already the primary one and alternate is
     * true, its direction is reversed.
     *
     * @return the new sort direction of the column
     */
    public int sort(boolean alternate, int column) {
        int order = ASCENDING;
        // With alternate, clicking the primary column again flips its direction; without it, the
        // direction is kept. Any other column starts ascending.
        if (sortColumns[0] == column && alternate) {
            order = sortOrders[0] == ASCENDING ? DESCENDING : ASCENDING;
        } else if (sortColumns[0] == column) {
            order = sortOrders[0];
        }
        // All levels are cleared first so that the column becomes the only sort column.
        Arrays.fill(sortColumns, -1);
        Arrays.fill(sortOrders, UNSORTED);
        setSort(0, order, column);
        return order;
    }

    public int sortByColumn(boolean alternate, int column) {
        return sort(alternate, column);
    }

    public int setSortColumn(boolean alternate, int column) {
        return sort(alternate, column);
    }

    /**
     * Adds the column as the next sort level (a control-click). If it already is a sort column
     * and alternate is true, its direction is reversed; with all levels in use it replaces the
     * last one.
     *
     * @return the new sort direction of the column
     */
    public int addSortColumn(boolean alternate, int column) {
        for (int i = 0; i < SORT_LEVELS; i++) {
            // A column that is already sorted keeps its level; only its direction may change.
            if (sortColumns[i] == column) {
                int order = alternate ? (sortOrders[i] == ASCENDING ? DESCENDING : ASCENDING) : sortOrders[i];
                setSort(i, order, column);
                return order;
            }
        }
        // If no level is free, the tertiary level is replaced.
        int level = SORT_LEVELS - 1;
        for (int i = 0; i < SORT_LEVELS; i++) {
            if (sortColumns[i] < 0) {
                level = i;
                break;
            }
        }
        setSort(level, ASCENDING, column);
        return ASCENDING;
    }

    public void clearSort() {
        Arrays.fill(sortColumns, -1);
        Arrays.fill(sortOrders, UNSORTED);
        refresh();
    }

    public void clearSorting() {
        clearSort();
    }

    public int getPrimarySortColumn() {
        return sortColumns[0];
    }

    public int getSortColumn() {
        return sortColumns[0];
    }

    public int getSecondarySortColumn() {
        return sortColumns[1];
    }

    public int getTertiarySortColumn() {
        return sortColumns[2];
    }

    /** @return ASCENDING or DESCENDING if the column is sorted, else UNSORTED */
    public int getSortOrder(int column) {
        for (int i = 0; i < SORT_LEVELS; i++) {
            // The check column >= 0 keeps -1 from matching the unused levels.
            if (sortColumns[i] == column && column >= 0) {
                return sortOrders[i];
            }
        }
        return UNSORTED;
    }

    public int getSortDirection(int column) {
        return getSortOrder(column);
    }

    public boolean isSortable(int column) {
        return column >= 0 && column < getColumnCount();
    }

    public boolean isColumnSortable(int column) {
        return isSortable(column);
    }

    public boolean isColumnEnabled(int column) {
        return isSortable(column);
    }

    /**
     * @return the mnemonic of the column header: the digit of the column's sort level
     *         ('1' primary ... '3' tertiary), or 0 if the column is not sorted
     */
    public int getMnemonic(int column) {
        for (int i = 0; i < SORT_LEVELS; i++) {
            if (sortColumns[i] == column && column >= 0) {
                // For example, level 1 gives '2', which is char value 50.
                return '1' + i;
            }
        }
        return 0;
    }

    public int getSortMnemonicAt(int column) {
        return getMnemonic(column);
    }

    /** @return -1: the header text shows no underlined mnemonic */
    public int getMnemonicIndex(int column) {
        return -1;
    }

    /** Turns sorting on or off; while off the rows keep the source order. */
    public void setSortEnabled(boolean enabled) {
        // The sort columns are kept while sorting is off, so turning it back on restores the
        // order.
        sortEnabled = enabled;
        refresh();
    }

    /** Remembers the current sort columns, for {@link #restoreSortState()}. */
    protected void saveSortState() {
        // The arrays are cloned, so later sorting does not change the saved state.
        savedColumns = sortColumns.clone();
        savedOrders = sortOrders.clone();
    }

    /** Sorts again by the columns saved last. */
    protected void restoreSortState() {
        // Nothing happens until saveSortState has run at least once.
        if (savedColumns != null) {
            System.arraycopy(savedColumns, 0, sortColumns, 0, SORT_LEVELS);
            System.arraycopy(savedOrders, 0, sortOrders, 0, SORT_LEVELS);
            refresh();
        }
    }

    /** The comparator of source rows; subclasses may order rows by more than the values. */
    protected ModelRowComparator createComparator(TableModel sourceModel) {
        return new ModelRowComparator(sourceModel);
    }

    /** Called before the rows are sorted again; subclasses drop what they cached of the old order. */
    protected void resetSort() {
    }

    public void addSortListener(TableSortListener listener) {
        listenerList.add(TableSortListener.class, listener);
    }

    public void removeSortListener(TableSortListener listener) {
        listenerList.remove(TableSortListener.class, listener);
    }

    // --- filtering ---------------------------------------------------------------------------

    public void setRowFilter(RowFilter filter) {
        rowFilter = filter;
        // A filter change refreshes with FILTER so that selection savers can tell it apart from a
        // sort.
        refresh(SelectionEvent.FILTER);
    }

    /** Filters the rows with the filters of the state (none when null). */
    public void setFilterState(FilterState state) {
        filterState = state;
        // The state also serves as the row filter; null removes filtering.
        setRowFilter(state);
    }

    public FilterState getFilterState() {
        return filterState;
    }

    /** Filters the rows again after a filter's text changed. */
    public void applyFilters() {
        refresh(SelectionEvent.FILTER);
    }

    /** The saver keeps the table's selection over each sorting and filtering. */
    public void addSelectionSaver(SelectionSaver saver) {
        listenerList.add(SelectionSaver.class, saver);
    }

    public void removeSelectionSaver(SelectionSaver saver) {
        listenerList.remove(SelectionSaver.class, saver);
    }

    public RowFilter getRowFilter() {
        return rowFilter;
    }

    public void refilter() {
        refresh(SelectionEvent.FILTER);
    }

    /** Filters and sorts the source rows again and tells the listeners. */
    public void refresh() {
        refresh(SelectionEvent.SORT);
    }

    private void refresh(int selectionEventType) {
        SelectionEvent selectionEvent = new SelectionEvent(this, selectionEventType);
        SelectionSaver[] savers = listenerList.getListeners(SelectionSaver.class);
        // The selection is saved before the maps change, while view rows still mean the old rows.
        for (SelectionSaver saver : savers) {
            saver.saveSelection(selectionEvent);
        }
        List<Integer> rows = new ArrayList<Integer>();
        int count = model.getRowCount();
        // A filter that restricts nothing is not asked about each row.
        boolean filtering = rowFilter != null && rowFilter.anyMatches();
        for (int i = 0; i < count; i++) {
            if (!filtering || rowFilter.accepts(i, this)) {
                rows.add(Integer.valueOf(i));
            }
        }
        // Rows are sorted only when a primary column is set; otherwise the visible rows keep
        // source order.
        if (sortEnabled && sortColumns[0] >= 0) {
            TableSortEvent event = new TableSortEvent(this);
            for (TableSortListener l : listenerList.getListeners(TableSortListener.class)) {
                l.beforeSort(event);
            }
            resetSort();
            int levels = 0;
            // Only the levels up to the first unused one count.
            while (levels < SORT_LEVELS && sortColumns[levels] >= 0) {
                levels++;
            }
            ModelRowComparator comparator = createComparator(model);
            // The copies are trimmed to the used levels, so the comparator shares no array with
            // this model.
            comparator.setSortKeys(Arrays.copyOf(sortColumns, levels), Arrays.copyOf(sortOrders, levels));
            // Collections.sort is stable, and the index tie-break also keeps equal rows in source
            // order.
            java.util.Collections.sort(rows, comparator);
            for (TableSortListener l : listenerList.getListeners(TableSortListener.class)) {
                l.afterSort(event);
            }
        }
        viewToModel = new int[rows.size()];
        modelToView = new int[count];
        // Rows dropped by the filter keep -1.
        Arrays.fill(modelToView, -1);
        for (int i = 0; i < viewToModel.length; i++) {
            viewToModel[i] = rows.get(i).intValue();
            modelToView[viewToModel[i]] = i;
        }
        // Listeners are told only once both maps agree; the savers then restore the selection
        // against the new rows.
        fireTableDataChanged();
        for (SelectionSaver saver : savers) {
            saver.restoreSelection(selectionEvent);
        }
    }

    // --- values ------------------------------------------------------------------------------

    public Object getRawValueAt(int modelRow, int column) {
        return model.getValueAt(modelRow, column);
    }

    public Object getCellValue(int modelRow, int column) {
        return model.getValueAt(modelRow, column);
    }

    public String getCellText(int modelRow, int column) {
        Object value = model.getValueAt(modelRow, column);
        // A null value is shown as empty text.
        return value == null ? "" : value.toString();
    }

    public String getDisplayText(int modelRow, int column) {
        return getCellText(modelRow, column);
    }

    /** @return the first source row whose value in the column equals the given one, or -1 */
    public int findRow(Object value, int column) {
        for (int i = 0; i < model.getRowCount(); i++) {
            Object cell = model.getValueAt(i, column);
            // The search covers all source rows, including filtered-out ones, and returns a source
            // row.
            if (value == null ? cell == null : value.equals(cell)) {
                return i;
            }
        }
        return -1;
    }

    /** @return the distinct values of the column, sorted */
    public List<Object> getColumnValues(int column) {
        // Null values are left out. Values that compare equal keep only the first one found, so of
        // Integer 5 and Long 5 only one stays.
        TreeSet<Object> values = new TreeSet<Object>(new ValueComparator());
        for (int i = 0; i < model.getRowCount(); i++) {
            Object value = model.getValueAt(i, column);
            if (value != null) {
                values.add(value);
            }
        }
        return new ArrayList<Object>(values);
    }

    public List<Object> getOptions(int column) {
        return getColumnValues(column);
    }

    /** Nulls first, then comparable values in their order, else their text in collation order. */
    private static class ValueComparator implements Comparator<Object> {
        private final Collator collator = Collator.getInstance();

        @SuppressWarnings({"unchecked", "rawtypes"})
        public int compare(Object v1, Object v2) {
            if (v1 == null || v2 == null) {
                return v1 == null ? (v2 == null ? 0 : -1) : 1;
            }
            // This ordering matches ModelRowComparator.compareValues, so the options list in the
            // same order as sorted rows.
            if (v1 instanceof Comparable && v1.getClass().isInstance(v2) && !(v1 instanceof String)) {
                return ((Comparable) v1).compareTo(v2);
            }
            return collator.compare(v1.toString(), v2.toString());
        }
    }
}
