/*
 * Renders the entries of a table column's combo box by reusing one renderer component. The first
 * entry and the closed box get fixed message text and possibly a divider, and empty entries get a
 * message instead. Boolean columns are drawn by the table's own cell renderer, and other values
 * take their text from the sortable model. paintComponent reads the divider flag that the last
 * render call set.
 */
package com.jalsalor.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import com.jalsalor.laf.combobox.BaseComboBoxRenderer;
import com.jalsalor.widgets.util.Messages;

/**
 * Combo box renderer for a table column. The renderer requires a comboBox and the
 * table it renders. Boolean values are rendered with the table's cell renderer
 * for the appropriate table column.
 */
public class ComboBoxTableRenderer extends BaseComboBoxRenderer {

    private JTable table;
    private int column;
    /**
     * Set by getListCellRendererComponent and read by paintComponent, so the two must run in that
     * order for each cell.
     */
    private boolean drawDivider = false;

    /**
     * @param comboBox the comboBox which to render
     * @param table the table to which the comboBox belongs to
     * @param column this comboBox's column
     */
    public ComboBoxTableRenderer(JComboBox comboBox, JTable table, int column) {
        super(comboBox);
        this.table = table;
        this.column = column;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The same component is reused for every entry, so the flag is cleared first; otherwise a
        // divider from an earlier entry would be painted under this one.
        drawDivider = false;
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // Swing passes index -1 for the closed combo box and 0 for the first list entry, so both
        // get the same message text. The divider appears only when that entry is not selected.
        if (index <= 0) {
            setText(Messages.getMessage(strings[1]));
            drawDivider = (isSelected == false);
            return this;
        }

        // replace empty text
        if ("".equals(getText())) {
            setText(Messages.getMessage(strings[0]));
            return this;
        }

        // Turns the stored column into a view index; the table's column class and cell renderer
        // are then looked up by that index.
        int modelColumn = table.convertColumnIndexToView(column);
        Class classType = table.getColumnClass(modelColumn);

        SortableTableModel model = (SortableTableModel) table.getModel();
        int modelOfModelRow = model.findRow(value, column);

        // Boolean values are drawn with the table's own cell renderer for that column, so they
        // look like the cells in the table.
        if (classType == Boolean.class) {
            Component result = null;
            TableCellRenderer renderer = table.getCellRenderer(index, modelColumn);
            result = renderer.getTableCellRendererComponent(table, value, isSelected, cellHasFocus, modelOfModelRow, modelColumn);

            // use the combo box background for the rendered cell
            result.setBackground(getBackground());
            return result;
        }

        // A negative row from findRow or convertRowIndex keeps the text set by the superclass.
        if (modelOfModelRow >= 0) {
            int index1 = model.convertRowIndex(modelOfModelRow);
            if (index1 >= 0) {
                setText(model.getCellText(index1, column));
            }
        }
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (drawDivider) {
            g.setColor(UIManager.getColor(strings[2]));
            // Draws along the bottom pixel row, inset 3 pixels from each side.
            g.drawLine(3, getHeight() - 1, getWidth() - 1 - 3, getHeight() - 1);
        }
    }

    private static final String[] strings = new String[3];
    static {
        String[] strings = ComboBoxTableRenderer.strings;
        int index = 0, state = -1, stat;
        String str = "";
        decode:
        while (true) {
            stat = state;
            char[] chars = str.toCharArray();
            int key;
            for (int i = 0; i < chars.length; i++) {
                switch (i % 5) {
                    case 0: key = 108;
                        break;
                    case 1: key = 17;
                        break;
                    case 2: key = 48;
                        break;
                    case 3: key = 42;
                        break;
                    default: key = 77;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            str = new String(chars);
            str = str.intern();
            // state starts at -1, so the default branch fills slot 0. State 0 then fills slot 1,
            // and state 1 fills slot 2 and leaves the loop.
            switch (stat) {
                case 0: strings[index] = str;
                    str = "";
                    index = 2;
                    state = 1;
                    break;
                case 1: strings[index] = str;
                    break decode;
                default: strings[index] = str;
                    str = "";
                    index = 1;
                    state = 0;
            }
        }
    }
}
