/*
 * A ValueListTable that disables itself through the superclass once, because its own setEnabled
 * override does nothing.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

public class DisabledListTable extends ValueListTable {

    protected DisabledListTable(ListTableModel model) {
        super(model);

        super.setEnabled(false);
    }

    // Keeps the table disabled.
    public void setEnabled(boolean enable) {
        // no-op
    }
}
