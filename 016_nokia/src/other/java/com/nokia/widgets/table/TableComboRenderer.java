package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import com.nokia.laf.combobox.BaseComboRenderer;
import com.nokia.widgets.util.Messages;

/**
 * Renderer for editor from combo box.
 */
public class TableComboRenderer extends BaseComboRenderer {

    /**
     * The associated table.
     */
    private JTable table;

    /**
     * The column number.
     */
    private int columnIndex;

    /**
     * Whether to draw a separator.
     */
    private boolean drawSeparator = false;

    /**
     * Decoded string table.
     */
    private static final String[] strings;

    /**
     * Creates the renderer.
     *
     * @param comboBox the combo box.
     * @param table associated table.
     * @param columnIndex the column number
     */
    public TableComboRenderer(JComboBox comboBox, JTable table, int columnIndex) {
        super(comboBox);
        this.table = table;
        this.columnIndex = columnIndex;
    }

    /**
     * What to do when combo box drop down list is rendered.
     *
     * @param list the JList we're painting.
     * @param value the value returned by list.getModel().getElementAt(index).
     * @param index the cell's index.
     * @param isSelected {@code true} if the specified cell was selected.
     * @param cellHasFocus {@code true} if the specified cell has the focus.
     * @return A component whose paint() method will render the specified value.
     * @see com.nokia.laf.combobox.BaseComboRenderer#getListCellRendererComponent(javax.swing.JList,
     * java.lang.Object, int, boolean, boolean)
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {

        drawSeparator = false;
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // If item is to set all value
        if (index <= 0) {
            setText(Messages.getString(strings[1]));
            drawSeparator = !isSelected;
        }
        // If item is blank
        else if ("".equals(getText())) {
            setText(Messages.getString(strings[0]));
        } else {
            int col = table.convertColumnIndexToView(columnIndex);
            Class columnClass = table.getColumnClass(col);
            FilteredTableModel model = (FilteredTableModel)table.getModel();
            int rowIndex = model.getRowIndex(value, this.columnIndex);

            // Draw component as cell renderer
            if (columnClass == Boolean.class) {
                TableCellRenderer renderer = table.getCellRenderer(index, col);
                Component component = renderer.getTableCellRendererComponent(table, value, isSelected, cellHasFocus,
                                                                             rowIndex, col);
                component.setBackground(getBackground());
                return component;
            }

            if (rowIndex >= 0) {
                int viewRowIndex = model.convertRowIndexToView(rowIndex);
                if (viewRowIndex >= 0) {
                    setText(model.getDisplayText(viewRowIndex, this.columnIndex));
                }
            }
        }
        return this;
    }

    /**
     * Method to draw.
     *
     * @param g Graphic context
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (drawSeparator) {
            g.setColor(UIManager.getColor(strings[2]));
            g.drawLine(3, getHeight() - 1,
                       (getWidth() - 4), getHeight() - 1);
        }
    }

    /**
     * Decodes the string table.
     */
    static {
        String[] encoded = {"", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 36;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 65;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            strings[index] = new String(chars).intern();
        }
    }
}
