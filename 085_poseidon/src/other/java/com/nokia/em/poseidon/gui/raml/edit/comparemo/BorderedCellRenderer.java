package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.borders.CellBorder;
import com.jalsalor.widgets.IconBorder;
import com.jalsalor.widgets.icons.MarkerIcon;
import com.jalsalor.widgets.table.LabelCellRenderer;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;

public class BorderedCellRenderer extends LabelCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {

        IconBorder contentBorder = new IconBorder(new MarkerIcon(4, 4,
            LafColors.getIconColor()));
        contentBorder.setInsets(new Insets(0, 4, 0, 6));
        contentBorder.setIconPlacement(7);
        contentBorder.setIconAlignment(4);
        CompoundBorder border = new CompoundBorder(new CellBorder(), contentBorder);
        JComponent comp = (JComponent) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

        comp.setBorder(border);
        return comp;

    }

}
