package com.jalsalor.laf.combobox;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The arrow button of the Net combo box: the combo box button of com.nokia.laf.combobox, which
 * also knows whether its combo box is a table cell editor.
 */
public class NetComboBoxButton extends com.nokia.laf.combobox.NetComboBoxButton
{
    private final boolean myIsTableCellEditor;

    public NetComboBoxButton(JComboBox comboBox, Icon icon, boolean iconOnly, CellRendererPane pane, JList list,
                             boolean isTableCellEditor)
    {
        super(comboBox, icon, iconOnly, pane, list, isTableCellEditor);
        // Kept here as well, so that isInTableCellEditor can answer.
        myIsTableCellEditor = isTableCellEditor;
    }

    public boolean isInTableCellEditor()
    {
        return myIsTableCellEditor;
    }

    /**
     * The arrow icon centred vertically in the button, whatever y the button's painting passes.
     */
    public static class CoordCorrectIcon implements Icon
    {
        private final Icon myIcon;

        public CoordCorrectIcon(Icon icon)
        {
            myIcon = icon;
        }

        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            if (myIcon != null) {
                // Centres on the component's height and drops the passed y; with no component the
                // passed y is used. Example: height 20 and icon height 8 give top 6.
                int top = c != null ? (c.getHeight() - myIcon.getIconHeight()) / 2 : y;
                myIcon.paintIcon(c, g, x, top);
            }
        }

        public int getIconWidth()
        {
            // With no icon the size is 0 by 0, so nothing is reserved for it.
            return myIcon != null ? myIcon.getIconWidth() : 0;
        }

        public int getIconHeight()
        {
            return myIcon != null ? myIcon.getIconHeight() : 0;
        }
    }
}
