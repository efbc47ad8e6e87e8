package com.nokia.widgets.table;

import java.util.EventListener;

/**
 * Told before and after a {@link ListenableModel} changes its rows: the table header saves the
 * selection of the table before and restores it after.
 */
public interface SelectionListener extends EventListener {

    /**
     * View row indexes still follow the old order here.
     */
    void beforeChange(SelectionEvent e);

    /**
     * Called after the table has taken the data-changed event, so view row indexes follow the new
     * order.
     */
    void afterChange(SelectionEvent e);
}
