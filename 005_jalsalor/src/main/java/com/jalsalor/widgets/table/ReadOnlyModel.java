package com.jalsalor.widgets.table;

/**
 * A table model that marks single cells read-only; the table paints them so.
 */
public interface ReadOnlyModel {

    /**
     * True marks this single cell read-only, whatever the other cells of its column are.
     */
    boolean isReadOnly(int row, int column);
}
