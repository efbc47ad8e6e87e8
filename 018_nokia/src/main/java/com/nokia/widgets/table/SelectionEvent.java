package com.nokia.widgets.table;

import java.util.EventObject;

/**
 * The change of the rows of a {@link ListenableModel}: {@link #FILTER} when the filters changed,
 * {@link #SORT} when the sorting changed.
 */
public class SelectionEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * RowMappingTableModel sends FILTER from refilter and SORT from every change of the sort keys.
     */
    public static final int FILTER = 1;
    public static final int SORT = 2;

    private final int type;

    public SelectionEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
