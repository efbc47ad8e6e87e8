/*
 * Renders a table cell as a centred, label-less radio button that shows a Boolean cell value. One
 * instance is reconfigured on every call to getTableCellRendererComponent and returned as the
 * painting component, so colours, enabled state, selection, rollover and border are all reset for
 * each cell. The static initializer fills lookupKeys and the shared emptyBorder before any
 * instance exists, and the constructor and renderer read their keys from that array.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ComponentUtil;

import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * A generic renderer to render a JRadioButton with no label for the use in a table.
 * 
 */
public class RadioButtonCellRenderer extends JRadioButton implements TableCellRenderer {

    /**
     * Shared by all instances and set on every cell that does not have focus.
     */
    private final static Border emptyBorder;

    /**
     * Holds three keys. Index 0 and index 1 are put as a client property key and value in the
     * constructor, and index 2 names the UIManager border used for the focused cell.
     */
    private static final String[] lookupKeys;

    // decodes the lookup keys at class load
    static {
        // Each pass of the outer loop writes one slot, in the order 0, 1, 2. Both lookupKeys and
        // emptyBorder are assigned only after the last slot is written, so the two final fields
        // are set together.
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 127;
                                break;
                            case 1:
                                key = 95;
                                break;
                            case 2:
                                key = 40;
                                break;
                            case 3:
                                key = 7;
                                break;
                            default:
                                key = 117;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((remaining = remaining) != 0) {
                            break;
                        }
                        work = buffer;
                        at = remaining;
                    }
                    state = 1;
                    continue;
                }
                if ((remaining = remaining) <= pos) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            lookupKeys = decoded;
                            emptyBorder = new EmptyBorder(1, 1, 1, 1);
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /** Creates a new RadioButtonCellRenderer */
    public RadioButtonCellRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
        putClientProperty(lookupKeys[0], lookupKeys[1]);
        // JRadioButton normally leaves its border unpainted, and the focus border swapped in per
        // cell would not show without this.
        setBorderPainted(true);
        // The table shows focus through the cell border, so the button's own focus ring is turned
        // off.
        setFocusPainted(false);
    }

    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {

        // A cell that is read-only, or sits in a disabled table, draws with the disabled look even
        // when its value is true.
        setEnabled(table.isCellEditable(row, column) && table.isEnabled());
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        // A null value renders as unselected. Any non-null value that is not a Boolean throws
        // ClassCastException on this cast.
        setSelected((value != null && (Boolean) value));
        // Rollover comes from ComponentUtil.isRollover for this row and column, not from the
        // shared button's own mouse state, because the button is never really under the mouse.
        getModel().setRollover(ComponentUtil.isRollover(table, row, column));

        if (hasFocus) {
            setBorder(UIManager.getBorder(lookupKeys[2]));
        } else {
            setBorder(emptyBorder);
        }
        // The same instance is returned for every cell. The table paints it right away, so each
        // setting above must be reapplied on every call.
        return this;
    }

}
