package com.jalsalor.widgets.table;

import java.util.EventObject;

/**
 * Tells a {@link SelectionSaver} that the rows of a sortable table are about to be, or have
 * been, sorted or filtered again.
 */
public class SelectionEvent extends EventObject {

    /** The rows are sorted again. */
    public static final int SORT = 0;
    /** The rows are filtered again. */
    public static final int FILTER = 1;

    private final int type;

    /**
     * The source is the model that sorts or filters. The type should be SORT or FILTER; it is not
     * checked here.
     */
    public SelectionEvent(SortableTableModel source, int type) {
        super(source);
        this.type = type;
    }

    /** @return SORT or FILTER */
    public int getType() {
        return type;
    }
}
