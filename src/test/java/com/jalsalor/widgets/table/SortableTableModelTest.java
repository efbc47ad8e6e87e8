package com.jalsalor.widgets.table;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class SortableTableModelTest {

    /**
     * Rows "b" and "a" share size 2, so only a secondary sort can order them. Each test builds a
     * fresh source because the tests change it.
     */
    private static DefaultTableModel source() {
        return new DefaultTableModel(new Object[][] {
            {"b", Integer.valueOf(2)},
            {"a", Integer.valueOf(2)},
            {"c", Integer.valueOf(1)},
        }, new Object[] {"name", "size"});
    }

    @Test
    public void secondarySortOrdersRowsThatThePrimaryKeepsEqual() {
        SortableTableModel model = new SortableTableModel(source());
        model.setPrimarySort(SortableTableModel.DESCENDING, 1);
        model.setSecondarySort(SortableTableModel.ASCENDING, 0);
        // Descending size puts both size-2 rows first, and ascending name puts "a" before "b".
        // "c", with size 1, comes last.
        assertEquals("a", model.getValueAt(0, 0));
        assertEquals("b", model.getValueAt(1, 0));
        assertEquals("c", model.getValueAt(2, 0));
        // View row 0 shows source row 1 ("a"), and source row 0 ("b") appears at view row 1.
        assertEquals(1, model.toModelRow(0));
        assertEquals(1, model.toViewRow(0));
    }

    @Test
    public void unsortingALevelDropsTheLevelsBelow() {
        SortableTableModel model = new SortableTableModel(source());
        model.setPrimarySort(SortableTableModel.ASCENDING, 1);
        model.setSecondarySort(SortableTableModel.ASCENDING, 0);
        // Unsorting the primary level also clears the secondary one, so the source order returns
        // with "b" first.
        model.setPrimarySort(SortableTableModel.UNSORTED, 1);
        assertEquals(-1, model.getSecondarySortColumn());
        assertEquals("b", model.getValueAt(0, 0));
    }

    @Test
    public void filteredRowsHaveNoViewRowAndFollowSourceChanges() {
        DefaultTableModel source = source();
        SortableTableModel model = new SortableTableModel(source);
        model.setRowFilter(new RowFilter() {
            public boolean accepts(int row, SortableTableModel m) {
                return !"a".equals(m.getRawValueAt(row, 0));
            }

            public boolean anyMatches() {
                return true;
            }
        });
        assertEquals(2, model.getRowCount());
        // Source row 1 ("a") is filtered out, so it has no view row and maps to -1.
        assertEquals(-1, model.toViewRow(1));
        // A row added to the source must reach the filtered view: "d" passes the filter, giving 3
        // rows.
        source.addRow(new Object[] {"d", Integer.valueOf(3)});
        assertEquals(3, model.getRowCount());
    }

    @Test
    public void columnFiltersOfTheStateNarrowTheRowsBetweenSaveAndRestore() {
        SortableTableModel model = new SortableTableModel(source());
        // Records the order of the selection callbacks. A restore entry includes the row count the
        // model had at that moment.
        final List<String> calls = new ArrayList<String>();
        final SortableTableModel[] seen = new SortableTableModel[1];
        model.addSelectionSaver(new SelectionSaver() {
            public void saveSelection(SelectionEvent evt) {
                calls.add("save " + evt.getType());
            }

            public void restoreSelection(SelectionEvent evt) {
                seen[0] = (SortableTableModel) evt.getSource();
                calls.add("restore " + evt.getType() + " " + seen[0].getRowCount());
            }
        });
        ColumnFilter nameFilter = new ColumnFilter(null, 0);
        FilterState state = new FilterState();
        state.addFilter(nameFilter);
        model.setFilterState(state);
        // The text "A" leaves only the row "a", so the match here ignores case.
        nameFilter.setFilterText("A");
        model.applyFilters();
        assertEquals(1, model.getRowCount());
        assertEquals("a", model.getValueAt(0, 0));
        // Save comes before the filters are applied and restore after, when the model already
        // shows 1 row.
        assertEquals("restore 1 1", calls.get(calls.size() - 1));
        assertEquals("save 1", calls.get(calls.size() - 2));
        // A null filter text lifts the filter, and all 3 rows return.
        nameFilter.setFilterText(null);
        model.applyFilters();
        assertEquals(3, model.getRowCount());
    }
}
