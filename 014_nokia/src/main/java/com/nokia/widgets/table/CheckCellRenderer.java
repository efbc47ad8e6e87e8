/*
 * Paints boolean table cells with one reused radio button. The constructor fixes alignment, a
 * client property and border behaviour once. Each call of getTableCellRendererComponent then
 * resets enabled state, colours, checked state, rollover and border on that same instance before
 * returning it, so nothing left over from the previous cell may be relied on. The keys for the
 * client property and the focus border come from a string table built in the static initializer.
 */
package com.nokia.widgets.table;

import com.nokia.widgets.util.ComponentUtil;

import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a boolean table cell as a centered radio button.
 */
public class CheckCellRenderer extends JRadioButton implements TableCellRenderer {

    /**
     * The same instance is returned for every cell, so only settings that hold for every cell
     * belong here. Focus painting is turned off because focus is shown through the border set per
     * cell instead.
     */
    public CheckCellRenderer() {
        super();
        setHorizontalAlignment(CENTER);
        putClientProperty(CheckCellRenderer.strings[0], CheckCellRenderer.strings[1]);
        setBorderPainted(true);
        setFocusPainted(false);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean isSelected, boolean hasFocus, int row,
        int column) {
        int flag = com.nokia.laf.NokiaLookAndFeel.abortFlag;
        // A cell is drawn enabled only when that cell is editable and the table is enabled; for
        // example, a disabled table greys out even editable cells.
        setEnabled(jtable.isCellEditable(row, column) && jtable.isEnabled());
        if (isSelected) {
            setForeground(jtable.getSelectionForeground());
            super.setBackground(jtable.getSelectionBackground());
            if (flag != 0) {
                setForeground(jtable.getForeground());
                setBackground(jtable.getBackground());
            }

        } else {
            setForeground(jtable.getForeground());
            setBackground(jtable.getBackground());
        }
        // Null counts as unchecked. Any other value must be a Boolean, or the cast throws
        // ClassCastException.
        setSelected(obj != null && (Boolean) obj);
        // Rollover is recomputed for each cell so the hover look follows the cell under the mouse
        // rather than carrying over from the cell painted before.
        getModel().setRollover(ComponentUtil.isRolloverCell(jtable, row, column));

        // With focus and the flag at zero, the border looked up in UIManager stays. In every other
        // case the one-pixel empty border replaces it.
        if (hasFocus) {
            setBorder(UIManager.getBorder(CheckCellRenderer.strings[2]));
            if (flag == 0) {
                return this;
            }
        }
        setBorder(emptyBorder);
        return this;
    }
    /**
     * A single border shared by every instance, with a one-pixel inset on each side.
     */
    private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
    private static final String[] strings;

    static {
        // Builds three keys by the same loop run three times. Each character of a source string is
        // XORed with 37, 121, 18, 82 or 80, picked by index modulo 5, and the result is interned
        // into slots 0 to 2.
        String str[] = new String[3];
        char ach[] = "".toCharArray();
        char ach2[] = ach;
        for (int i = 0, j = ach.length; j > i; i++) {
            int k = i;
            switch (i % 5) {
                case 0:
                    k = 37;
                    break;

                case 1:
                    k = 121;
                    break;

                case 2:
                    k = 18;
                    break;

                case 3:
                    k = 82;
                    break;

                default:
                    k = 80;
                    break;
            }
            ach2[i] = (char) (ach2[i] ^ k);
        }

        str[0] = (new String(ach2)).intern();
        char ach1[] = "".toCharArray();
        char ach3[] = ach1;
        for (int l = 0, i1 = ach1.length; i1 > l; l++) {
            int j1 = l;
            switch (l % 5) {
                case 0:
                    j1 = 37;
                    break;

                case 1:
                    j1 = 121;
                    break;

                case 2:
                    j1 = 18;
                    break;

                case 3:
                    j1 = 82;
                    break;

                default:
                    j1 = 80;
                    break;
            }
            ach3[l] = (char) (ach3[l] ^ j1);
        }

        str[1] = (new String(ach3)).intern();
        char ach4[] = "".toCharArray();
        char ach5[] = ach4;
        for (int k1 = 0, l1 = ach4.length; l1 > k1; k1++) {
            int i2 = k1;
            switch (k1 % 5) {
                case 0:
                    i2 = 37;
                    break;

                case 1:
                    i2 = 121;
                    break;

                case 2:
                    i2 = 18;
                    break;

                case 3:
                    i2 = 82;
                    break;

                default:
                    i2 = 80;
                    break;
            }
            ach5[k1] = (char) (ach5[k1] ^ i2);
        }

        str[2] = (new String(ach5)).intern();
        strings = str;
    }
}
