package com.jalsalor.widgets.table;

import java.text.Format;
import java.util.Locale;

/**
 * The text filter of one column: a row passes when the column's text contains the filter
 * text, ignoring case. Without a filter text every row passes.
 */
public class ColumnFilter implements RowFilter {

    private final Format format;
    private final int column;
    private String filterText;

    /**
     * @param format turns the column's values into text; null uses the model's cell text
     * @param column the model column
     */
    public ColumnFilter(Format format, int column) {
        this.format = format;
        this.column = column;
    }

    public void setFilterText(String text) {
        // Lowercased once here, so accepts has to lowercase only the cell text, in the same
        // default locale.
        filterText = text == null ? null : text.toLowerCase(Locale.getDefault());
    }

    /** Whether the filter has a text to filter with. */
    public boolean isActive() {
        // An empty text counts as no filter.
        return filterText != null && filterText.length() > 0;
    }

    public boolean accepts(int row, SortableTableModel model) {
        if (!isActive()) {
            return true;
        }
        Object value = model.getRawValueAt(row, column);
        // The format is used only for non-null values; a null value falls back to the model's cell
        // text.
        String text = format != null && value != null ? format.format(value) : model.getCellText(row, column);
        // Null cell text never passes an active filter.
        return text != null && text.toLowerCase(Locale.getDefault()).contains(filterText);
    }

    public boolean anyMatches() {
        return isActive();
    }
}
