package com.nokia.widgets.table;

/**
 * The {@link ColumnFilterState} under the name some tables and table headers use.
 */
public class ColumnFilterPolicy extends ColumnFilterState {
}
