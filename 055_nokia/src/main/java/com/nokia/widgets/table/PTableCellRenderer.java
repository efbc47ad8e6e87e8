/*
 * Default table cell renderer that puts the small size-variant client property on itself and, on
 * each render call, records whether the cell being drawn is the rolled-over one. Because one
 * renderer instance paints many cells, this property is rewritten before every call to the
 * superclass. The nested UIResource subclass lets a look and feel install it as a default.
 */
package com.nokia.widgets.table;

import com.nokia.widgets.util.ComponentUtils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class PTableCellRenderer extends DefaultTableCellRenderer {

    public PTableCellRenderer() {
        this(SwingConstants.LEADING);
    }

    public PTableCellRenderer(int horizAlignment) {
        super();
        setHorizontalAlignment(horizAlignment);
        // Set once here, so every cell this renderer paints carries the small variant.
        putClientProperty("JComponent.sizeVariant", "small");
    }

    public void setTextClipOrientation(int clipOrientation) {
        putClientProperty("OrangeTouch.textClipOrientation", clipOrientation);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, 
                                                   Object value, 
                                                   boolean isSelected,
                                                   boolean hasFocus, 
                                                   int row, 
                                                   int column) {
        // Set before the superclass call so the property describes the current cell, not the one
        // painted before it.
        Boolean b = ComponentUtils.isRolloveredCell(table, row, column);
        putClientProperty("OrangeTouch.automaticTooltipEnabled", b);
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, 
                                            row, column);
        
        
        return this;
    }

    public static class UIResource extends PTableCellRenderer {

        public UIResource() {
            super();
        }

        public UIResource(int horizAlignment) {
            // The implicit super() call has already set the leading alignment and the size
            // variant; only the alignment is replaced here.
            setHorizontalAlignment(horizAlignment);
        }
    }

}
