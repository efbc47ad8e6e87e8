package com.nokia.widgets.table;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The sorting, filtering and row mapping rules that the table headers rely on.
 */
public class SortableTableModelTest {

    private static DefaultTableModel source() {
        return new DefaultTableModel(new Object[][] {
            {"b", 2}, {"a", 3}, {"c", 1}, {"a", 1}
        }, new Object[] {"name", "count"});
    }

    private static List<Object> column(SortableTableModel m, int column) {
        List<Object> values = new ArrayList<Object>();
        for (int r = 0; r < m.getRowCount(); r++) {
            values.add(m.getValueAt(r, column));
        }
        return values;
    }

    @Test
    public void clickingAColumnCyclesAscendingDescendingUnsorted() {
        SortableTableModel m = new FilteredTableModel(source());
        m.sortByColumn(true, 0);
        assertEquals("[a, a, b, c]", column(m, 0).toString());
        assertEquals(SortableTableModel.ASCENDING, m.getSortOrder(0));
        m.sortByColumn(true, 0);
        assertEquals("[c, b, a, a]", column(m, 0).toString());
        m.sortByColumn(true, 0);
        assertEquals(SortableTableModel.UNSORTED, m.getSortOrder(0));
        assertEquals("[b, a, c, a]", column(m, 0).toString());
    }

    @Test
    public void aSecondSortColumnOrdersTies() {
        SortableTableModel m = new SortableTableModel(source());
        m.sortByColumn(true, 0);
        m.addSortColumn(true, 1);
        assertEquals("[1, 3, 2, 1]", column(m, 1).toString());
        assertEquals(0, m.getPrimarySortColumn());
        assertEquals(1, m.getSecondarySortColumn());
        assertEquals(-1, m.getTertiarySortColumn());
    }

    @Test
    public void rowsMapBetweenViewAndModelThroughFiltersAndSorting() {
        DefaultTableModel source = source();
        SortableTableModel m = new SortableTableModel(source);
        FilterGroup filters = new FilterGroup();
        filters.setFilter(0, "a");
        m.setFilterGroup(filters);
        m.sortByColumn(true, 1);
        assertEquals("[1, 3]", column(m, 1).toString());
        assertEquals(3, m.toModelRow(0));
        assertEquals(1, m.toViewRow(1));
        assertEquals(-1, m.toViewRow(0));
        assertEquals(1, m.findRow(3, 1));
        // a change of the source is filtered and sorted again
        source.addRow(new Object[] {"a", 0});
        assertEquals("[0, 1, 3]", column(m, 1).toString());
        assertEquals("[a, b, c]", m.getColumnValues(0).toString());
    }

    /** The row filter a header filter field hands to the group, as laf.table.RowFilterAdapter does. */
    private static TableRowFilter rowFilter(final ColumnFilter filter) {
        return new TableRowFilter() {
            public boolean include(int rowIndex, RowMappingTableModel model) {
                return filter.include(rowIndex, model);
            }

            public boolean isActive() {
                return filter.isActive();
            }
        };
    }

    @Test
    public void typedFilterTextKeepsRowsContainingItIgnoringCase() {
        SortableTableModel m = new SortableTableModel(new DefaultTableModel(new Object[][] {
            {"Alpha", 1}, {"beta", 2}, {"ALPHABET", 3}, {"gamma", 4}
        }, new Object[] {"name", "n"}));
        ColumnFilter filter = new ColumnFilter(null, 0);
        FilterGroup group = new FilterGroup();
        group.addFilter(rowFilter(filter));
        m.setFilterGroup(group);
        assertEquals(4, m.getRowCount());
        assertEquals(false, group.hasActiveFilters());

        filter.setFilterText("alph");
        m.refilter();
        assertEquals("[Alpha, ALPHABET]", column(m, 0).toString());
        assertEquals(true, group.hasActiveFilters());
        assertEquals(true, filter.hasMatches());

        filter.setFilterText("zeta");
        m.refilter();
        assertEquals(0, m.getRowCount());
        assertEquals(false, filter.hasMatches());

        filter.setFilterText(null);
        m.refilter();
        assertEquals(4, m.getRowCount());
    }

    @Test
    public void chosenFilterValueKeepsEqualRowsAndCombinesWithOtherColumns() {
        SortableTableModel m = new SortableTableModel(source());
        ColumnFilter byName = new ColumnFilter(null, 0);
        ColumnFilter byCount = new ColumnFilter(null, 1);
        FilterGroup group = new FilterGroup();
        group.addFilter(rowFilter(byName));
        group.addFilter(rowFilter(byCount));
        m.setFilterGroup(group);

        byName.setValue("a");
        m.refilter();
        assertEquals("[3, 1]", column(m, 1).toString());
        byCount.setValue(Integer.valueOf(1));
        m.refilter();
        assertEquals(1, m.getRowCount());
        assertEquals(3, m.getRow(0));
        assertEquals("a", m.getDisplayValue(m.getRow(0), 0));

        group.clear();
        m.refilter();
        assertEquals(4, m.getRowCount());
    }

    @Test
    public void selectionListenersHearBeforeAndAfterEachFilterAndSort() {
        SortableTableModel m = new SortableTableModel(source());
        final List<String> heard = new ArrayList<String>();
        SelectionListener l = new SelectionListener() {
            public void beforeChange(SelectionEvent e) {
                heard.add("before" + e.getType());
            }

            public void afterChange(SelectionEvent e) {
                heard.add("after" + e.getType());
            }
        };
        m.addSelectionListener(l);
        m.refilter();
        m.sort(true, 0);
        assertEquals("[before" + SelectionEvent.FILTER + ", after" + SelectionEvent.FILTER
                + ", before" + SelectionEvent.SORT + ", after" + SelectionEvent.SORT + "]", heard.toString());
        m.removeSelectionListener(l);
        m.refilter();
        assertEquals(4, heard.size());
    }

    @Test
    public void primaryAndSecondarySortKeysOrderTheRows() {
        SortableTableModel m = new SortableTableModel(source());
        m.setPrimarySort(SortableTableModel.ASCENDING, 0);
        m.setSecondarySort(SortableTableModel.DESCENDING, 1);
        assertEquals("[a, a, b, c]", column(m, 0).toString());
        assertEquals("[3, 1, 2, 1]", column(m, 1).toString());
        assertEquals(0, m.getPrimarySortColumn());
        assertEquals(1, m.getSecondarySortColumn());
        m.setPrimarySort(SortableTableModel.UNSORTED, 0);
        assertEquals("[b, a, c, a]", column(m, 0).toString());
    }

    @Test
    public void removingTheSortedColumnDropsTheSortAndChangesTheStructure() {
        DefaultTableModel source = source();
        SortableTableModel m = new SortableTableModel(source);
        m.sortByColumn(true, 1);
        final List<Integer> firstRows = new ArrayList<Integer>();
        m.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                firstRows.add(Integer.valueOf(e.getFirstRow()));
            }
        });
        source.setColumnCount(1);
        assertEquals(1, m.getColumnCount());
        assertEquals(-1, m.getPrimarySortColumn());
        assertEquals("[b, a, c, a]", column(m, 0).toString());
        assertEquals("[" + TableModelEvent.HEADER_ROW + "]", firstRows.toString());
    }
}
