package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.widgets.table.RowComparator;
import com.nokia.widgets.table.SortableTable;

import javax.swing.table.TableModel;

/**
 * A class for handling sort in cases where values are not similar or are null
 * Creates a null-aware row comparator,
 * Extends <code>SortableTable</code>,
 * Supports a sorted table.
 */
public class SortableItemTable extends SortableTable {

    /**
     * Construct a Sortable Item Table.
     *
     * @param model <code>TableModel</code> representing the data.
     */
    public SortableItemTable(TableModel model) {
        super(model);
    }

    /**
     * Create a RowComparator for this sortable table.
     *
     * @param model <code>TableModel</code> representing the data.
     * @return <code>RowComparator</code> a comparator that supports null.
     */
    @Override
    protected RowComparator createRowSorter(final TableModel model) {
        return new NullAwareRowComparator(model);
    }
}
