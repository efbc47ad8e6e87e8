package com.nokia.widgets.table;

/**
 * Marks a table model whose table header listens to it as a TableModelListener (to update its
 * filter and sort controls when the rows change).
 */
public interface ObservableTableModel {
}
