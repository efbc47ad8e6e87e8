/*
 * Renders the entries of a combo box tied to one table column so each value appears as the table
 * would show it. The -1 display slot and index 0 show a fixed message, underlined when unselected;
 * empty entries show another message. Boolean columns reuse the table's own cell renderer, and
 * other values take the display text of the model row that holds them.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;

import com.nokia.laf.combobox.NetComboBoxRenderer;
import com.nokia.widgets.util.Messages;

public class TableComboBoxRenderer extends NetComboBoxRenderer {

    private JTable table;
    /**
     * Model column index; it is converted to a view index on each call because table columns can
     * be moved.
     */
    private int column;
    /**
     * Set on each getListCellRendererComponent call and read by paintComponent.
     */
    private boolean drawTopLine = false;
    private static final String[] strings;

    // Decodes the string table used for the message and color keys.
    static {
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        // Each pass converts one entry with a position-cycling key, interns it and stores it in
        // the slot chosen by the previous pass, so slots 0 through 2 fill in order and state 1
        // ends the loop.
        decode: while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 73;
                                break;
                            case 1:
                                key = 81;
                                break;
                            case 2:
                                key = 39;
                                break;
                            case 3:
                                key = 65;
                                break;
                            default:
                                key = 111;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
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
                phase = 0;
            }
        }
        strings = decoded;
    }

    public TableComboBoxRenderer(JComboBox comboBox, JTable table, int column) {
        super(comboBox);
        this.table = table;
        this.column = column;
    }

    @Override
    public Component getListCellRendererComponent(final JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Reset first because one renderer instance paints every entry; a stale true would
        // underline unrelated entries.
        drawTopLine = false;
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // Swing passes index -1 for the combo box's own display area and 0 for the first list
        // entry; both show the fixed message.
        if (index <= 0) {
            setText(Messages.getString(strings[1]));
            drawTopLine = !isSelected;
            return this;
        } else if ("".equals(getText())) {
            setText(Messages.getString(strings[2]));
            return this;
        }

        int col = table.convertColumnIndexToView(column);
        Class clazz = table.getColumnClass(col);

        // Precondition: the table's model is a SortableTableModel, or this cast throws
        // ClassCastException. A negative result from indexOfValue is treated as no matching row.
        SortableTableModel model = (SortableTableModel) table.getModel();
        int row = model.indexOfValue(value, column);
        if (clazz == Boolean.class) {
            // The background is copied from this list cell so the table renderer's component
            // matches the list's selection colouring.
            Component result = table.getCellRenderer(index, col).getTableCellRendererComponent(table, value, isSelected, cellHasFocus, row, col);
            result.setBackground(getBackground());
            return result;
        } else if (row >= 0) {
            // The text is replaced only if the converted index is still non-negative; otherwise
            // the superclass's text stays.
            row = model.convertRowIndex(row);
            if (row >= 0) setText(model.getDisplayText(row, column));
        }
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (drawTopLine) {
            g.setColor(UIManager.getColor(strings[0]));
            // Drawn one pixel above the bottom edge, inset 3 pixels on the left and 4 on the
            // right.
            g.drawLine(3, getHeight() - 1, getWidth() - 4, getHeight() - 1);
        }

    }
}
