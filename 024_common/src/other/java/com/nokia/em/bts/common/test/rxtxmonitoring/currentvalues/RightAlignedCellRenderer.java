/*
 * Renders table cells right-aligned, with a six-pixel right margin, on the same reused component
 * instance.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues;

import com.jalsalor.widgets.table.TextFieldCellRenderer;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;

@SuppressWarnings("serial")
class RightAlignedCellRenderer extends TextFieldCellRenderer {

    @Override
    public Component getTableCellRendererComponent( final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column ) {
        // Calling the superclass first lets the alignment and margin set afterwards override
        // whatever it applies.
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

        setHorizontalAlignment( JLabel.RIGHT );
        setMargin(new Insets(0, 0, 0, 6));

        return this;
    }

}
