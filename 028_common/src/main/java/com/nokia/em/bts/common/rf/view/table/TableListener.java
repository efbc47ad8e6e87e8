/*
 * Callback taking a table cell's new value by row and column, or a reset.
 */
package com.nokia.em.bts.common.rf.view.table;

public interface TableListener {
    void setValue(Object newvalue, int row, int column);

    void reset();
}
