package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of a source model filtered and sorted; the row mapping is in
 * {@link RowMappingTableModel}, the name the look and feel's table header filters use.
 */
public class SortableTableModel extends RowMappingTableModel {

    public SortableTableModel() {
        // With a null source model this shows no rows and no columns until setModel is called.
        this(null);
    }

    public SortableTableModel(TableModel model) {
        super(model);
    }
}
