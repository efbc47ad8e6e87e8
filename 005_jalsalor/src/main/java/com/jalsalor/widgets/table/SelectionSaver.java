package com.jalsalor.widgets.table;

import java.util.EventListener;

/**
 * Keeps a table's selection while its {@link SortableTableModel} sorts or filters the rows
 * again: the selection is saved (in model rows) before and restored after.
 */
public interface SelectionSaver extends EventListener {

    /**
     * Called before the row maps are rebuilt, while view rows still follow the old order.
     */
    void saveSelection(SelectionEvent evt);

    /**
     * Called after the new order is in place and the table has been told.
     */
    void restoreSelection(SelectionEvent evt);
}
