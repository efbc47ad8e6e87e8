package com.nokia.widgets.table;

import javax.swing.ListCellRenderer;

/**
 * The {@link ColumnFilterState} under the name the inline filters of PTable use.
 */
public class FilterConfiguration extends ColumnFilterState {

    /**
     * Same as setFilterRenderer: true when the renderer changed.
     */
    public boolean setFilterComboBoxRenderer(int column, ListCellRenderer renderer) {
        return setFilterRenderer(column, renderer);
    }
}
