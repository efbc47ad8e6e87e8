/*
 * Subclass of PTableCellRenderer that uses leading alignment by default or the given one, and adds
 * no behaviour of its own.
 */
package com.nokia.em.poseidon.widgets.uicl.table;

public class PTableCellRenderer$UIResource
        extends com.nokia.em.poseidon.widgets.uicl.table.PTableCellRenderer {

    public PTableCellRenderer$UIResource() {
    }

    public PTableCellRenderer$UIResource(int aAlignment) {
        setHorizontalAlignment(aAlignment);
    }
}
