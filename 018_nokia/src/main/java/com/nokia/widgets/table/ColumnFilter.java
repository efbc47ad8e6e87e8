package com.nokia.widgets.table;

import java.util.Locale;

/**
 * The filter of one column of a {@link RowMappingTableModel}, set from the column's filter field
 * in the table header: either a typed text (rows whose text in the column contains it, ignoring
 * case) or a chosen value (rows whose value in the column equals it, or whose text equals the
 * value's text). With neither, the filter is not active and lets every row through.
 */
public class ColumnFilter {

    private final int column;
    private Object value;
    private String filterText;
    /**
     * The number of rows that passed since the text or value was last set. Both setters reset it.
     */
    private int matches;

    public ColumnFilter(Object value, int column) {
        this.value = value;
        this.column = column;
    }

    public int getColumn() {
        return column;
    }

    /** The typed text (null or "" removes the text filter). */
    public void setFilterText(String text) {
        // An empty text counts as no text filter, so clearing the field turns that filter off.
        filterText = text == null || text.length() == 0 ? null : text;
        matches = 0;
    }

    /** The chosen value (null removes the value filter). */
    public void setValue(Object value) {
        this.value = value;
        matches = 0;
    }

    public Object getValue() {
        return value;
    }

    public boolean isActive() {
        return filterText != null || value != null;
    }

    /**
     * True when the filter is not active or at least one row has passed it since its text or value
     * was last set.
     */
    public boolean hasMatches() {
        return !isActive() || matches > 0;
    }

    /** True when the source-model row passes the filter. */
    public boolean include(int rowIndex, RowMappingTableModel model) {
        if (!isActive()) {
            return true;
        }
        Object cell = model.getRawValueAt(rowIndex, column);
        // A null cell reads as "". No text filter matches it, because the filter text is never
        // empty.
        String cellText = cell == null ? "" : cell.toString();
        boolean pass = true;
        if (value != null) {
            // Equal values or equal texts pass, so the value 5 matches a cell holding "5".
            pass = value.equals(cell) || value.toString().equals(cellText);
        }
        if (pass && filterText != null) {
            // Locale.ROOT keeps the case folding the same whatever the default locale, for example
            // a Turkish one.
            pass = cellText.toLowerCase(Locale.ROOT).contains(filterText.toLowerCase(Locale.ROOT));
        }
        if (pass) {
            // Counts each call, so a row filtered again counts again. hasMatches only asks whether
            // the count is above zero.
            matches++;
        }
        return pass;
    }
}
