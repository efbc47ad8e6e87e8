/*
 * Header-style table cell renderer that draws a value with an 8-pixel left inset.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.widgets.table.HeaderRenderer;
import com.nokia.widgets.table.SimTable;

import java.awt.Component;
import java.awt.Insets;

class LeftMarginCellRenderer extends HeaderRenderer {
    private final static long serialVersionUID = 1L;

    public Component renderWithLeftMargin(SimTable table, Object value, boolean selected, boolean focused, int row, int column) {
        super.getTableCellRendererComponent(table, value, selected, focused, row, column);
        // Set after the superclass call so the margin is not overridden by it; the same renderer
        // instance is returned on every call.
        setMargin(new Insets(0, 8, 0, 0));
        return this;
    }
}
