/*
 * Renders each table header cell with the base renderer, then gives it a compound border: a plain
 * outer border around an inner border that carries a small arrow icon in the look-and-feel icon
 * color.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.borders.PlainBorder;
import com.jalsalor.widgets.IconBorder;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.table.GenericCellRenderer;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;

public class CompareMOHeaderCellRenderer extends GenericCellRenderer.BaseCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {

        // A new border and icon are built on every call, so no header cell shares border state
        // with another.
        IconBorder contentBorder = new IconBorder(new ArrowIcon(4, 4,
            LafColors.getIconColor()));
        contentBorder.setPadding(new Insets(0, 4, 0, 6));
        contentBorder.setGap(7);
        contentBorder.setHorizontalAlignment(4);
        CompoundBorder border = new CompoundBorder(new PlainBorder(), contentBorder);
        // The base renderer supplies the component, and only its border is replaced afterwards.
        JComponent comp = (JComponent) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

        comp.setBorder(border);
        return comp;

    }

}
