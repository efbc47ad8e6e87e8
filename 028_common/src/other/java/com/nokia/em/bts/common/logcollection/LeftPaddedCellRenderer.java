/*
 * Table renderer that first configures itself through the base getTableCellRendererComponent, then
 * applies an 8-pixel left margin and returns itself.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.HeaderRenderer;

import java.awt.Component;
import java.awt.Insets;

class LeftPaddedCellRenderer extends HeaderRenderer {

    private static final long serialVersionUID = 1L;

    public Component configureRenderer( BaseTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column ) {
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        int left = 8;
        int right = 0;
        // Insets take top, left, bottom, right, so only the left side is padded.
        setMargin( new Insets( 0, left, 0, right ) );
        return this;
    }

}
