package com.jalsalor.widgets.table;

/**
 * A table model whose cells show a sort or drop-down icon.
 */
public interface IconStateModel {

    /**
     * True if the cell shows the sort icon.
     */
    boolean isSorted(int row, int column);

    /**
     * True if the cell shows the drop-down icon.
     */
    boolean hasDropdown(int row, int column);
}
