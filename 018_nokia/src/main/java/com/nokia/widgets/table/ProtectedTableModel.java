package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/** A table model whose cells may be protected: the table UI draws them as not editable. */
public interface ProtectedTableModel extends TableModel {

    boolean isProtected(int row, int column);

    /**
     * Disabled means protected unless an implementation overrides this.
     */
    default boolean isCellDisabled(int row, int column) {
        return isProtected(row, column);
    }
}
