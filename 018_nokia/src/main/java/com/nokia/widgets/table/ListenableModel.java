package com.nokia.widgets.table;

/**
 * A table model that tells {@link SelectionListener}s before and after it changes its rows
 * (filtering, sorting), so that the table's selection can be kept.
 */
public interface ListenableModel {

    /**
     * RowMappingTableModel ignores null and a listener already added, so each listener is called
     * once per phase.
     */
    void addSelectionListener(SelectionListener listener);

    void removeSelectionListener(SelectionListener listener);
}
