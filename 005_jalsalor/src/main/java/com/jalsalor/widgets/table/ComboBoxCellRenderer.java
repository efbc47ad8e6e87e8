package com.jalsalor.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;

import com.jalsalor.laf.combobox.BaseComboBoxRenderer;
import com.jalsalor.widgets.util.Messages;

public class ComboBoxCellRenderer extends BaseComboBoxRenderer {
    private JTable table;
    private int column;
    private boolean drawSeparator = false;
    private static final String[] strings;
    static {
        String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        strings = decoded;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char chr = chars[i];
            int idx = i % 5;
            int key = idx == 0 ? 'I' : idx == 1 ? 'd' : idx == 2 ? '\u000b' : idx == 3 ? '\u001f' : ' ';
            chars[i] = (char)(chr ^ key);
        }
        return new String(chars).intern();
    }

    public ComboBoxCellRenderer(JComboBox comboBox, JTable table, int column) {
        super(comboBox);
        this.table = table;
        this.column = column;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        drawSeparator = false;
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (index <= 0){
            setText( Messages.getString( strings[1]));
            drawSeparator = !isSelected;
            return this;
        }
        if ("".equals(getText())) {
            setText( Messages.getString( strings[2]));
        } else {
            int cellTableColumn = table.convertColumnIndexToView(column);
            Class columnClass = table.getColumnClass(cellTableColumn);
            SortableTableModel model = (SortableTableModel)table.getModel();
            int modelRow = model.findRow( value, column);
            if (columnClass == Boolean.class) {
                Component comp =
                        table.getCellRenderer(index, cellTableColumn).getTableCellRendererComponent(table, value,
                                isSelected, cellHasFocus, modelRow, cellTableColumn);
                comp.setBackground(getBackground());
                return comp;
            }
            if (modelRow >= 0) {
                int masterRow = model.getMasterRow(modelRow);
                if (masterRow >= 0) {
                    setText(model.getCellText(masterRow, column));
                }
            }
        }
        return this;
    }

    @Override
    protected void paintComponent( Graphics g ) {
        super.paintComponent( g );
        if( drawSeparator ) {
            g.setColor( UIManager.getColor( strings[0]));
            g.drawLine( 3, getHeight() - 1, getWidth() - 4, getHeight() - 1 );
        }
    }
}
