/*
 * Header renderer built on ButtonHeaderRenderer that copies colours and font from the table header
 * and, unless the table has set the property to false, marks tree columns through a client
 * property. It then fills text and icon by the value's type and picks a margin by whether the
 * table is a tree table. While EditableCellRenderer.toggleFlag is zero, CellValue and Icon values
 * return early.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.CellValue;
import com.jalsalor.widgets.icons.BlankIcon;
import com.jalsalor.widgets.table.ButtonHeaderRenderer;
import com.jalsalor.widgets.util.TableUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * The default header renderer for editable tables. Displays a ImageIcon and text.
 */

public class HeaderCellRenderer extends ButtonHeaderRenderer {
    private static final String[] strings = { decode(""), decode(""), decode("") };

    /**
     * Shared by all instances; set for values that are neither CellValue nor Icon.
     */
    private static BlankIcon defaultIcon = new BlankIcon();

    public HeaderCellRenderer() {
        setHorizontalAlignment(CENTER);
    }

    /** Decodes an obfuscated string literal. */
    private static String decode(String encoded) {
        // Each char is XORed with key[i % 5], and the result is interned.
        int[] key = {43, 88, 77, 62, 109};
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Read once so every branch below sees the same value.
        int flag = EditableCellRenderer.toggleFlag;
        if (table != null) {
            header = table.getTableHeader();

            if (header != null) {
                Object isPropertySet = table.getClientProperty(strings[2]);
                /*
                 * Only set the property when the table has not set it or has set it to true, so that it can be switched off
                 * externally.
                 */
                if (isPropertySet == null || Boolean.TRUE.equals(isPropertySet)) {
                    boolean treeStyleMode = TableUtils.isTreeColumn(header,
                        column);
                    putClientProperty(strings[2], treeStyleMode);
                }

                // A disabled table uses a UIManager colour instead of the header's foreground.
                setForeground(table.isEnabled() ? header.getForeground() : UIManager.getColor(strings[0]));
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
            // Set whenever table is non-null, even if it has no header.
            setBorder(UIManager.getBorder(strings[1]));
        }

        // With flag zero, a CellValue sets text and icon and returns here; an ImageIcon is also an
        // Icon, so it returns in the next branch and never reaches the ImageIcon branch.
        if (value instanceof CellValue) {
            setText(((CellValue) value).getText());
            setIcon(((CellValue) value).getIcon());
            if (flag == 0) {
                setMargin(TableUtils.isTreeTable(table) ? treeMargin : defaultMargin);
                return this;
            }
        }
        if (value instanceof Icon) {
            setIcon((Icon) value);
            if (flag == 0) {
                setMargin(TableUtils.isTreeTable(table) ? treeMargin : defaultMargin);
                return this;
            }
        }
        if (value instanceof ImageIcon) {
            setIcon((ImageIcon) value);
            if (flag != 0) {
                setText(value.toString());
                setIcon(defaultIcon);
            }
        }
        else {
            // Any other value shows its toString with the blank icon; a null value throws a
            // NullPointerException here.
            setText(value.toString());
            setIcon(defaultIcon);
        }
        setMargin(TableUtils.isTreeTable(table) ? treeMargin : defaultMargin);

        return this;
    }
}
