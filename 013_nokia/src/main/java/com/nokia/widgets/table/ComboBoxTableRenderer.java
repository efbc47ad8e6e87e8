/*
 * Renders the entries of a combo box that lists values of one JTable column, where the table is
 * backed by a FilteredTableModel. The first entry, and index -1 (the closed combo's own display),
 * shows a localized label, and when it is not selected paintComponent draws a separator line
 * beneath it. An empty entry shows a second localized label. For a Boolean column, other entries
 * are drawn by that column's table cell renderer; otherwise they take the model's display text for
 * the row matched for that value.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;

import com.nokia.laf.combobox.NetComboBoxRenderer;
import com.nokia.widgets.util.LocalizedText;

public class ComboBoxTableRenderer extends NetComboBoxRenderer
{

    /**
     * i is a model column index; it is converted to a view index on every render so that column
     * reordering is followed.
     */
    public ComboBoxTableRenderer(JComboBox jcombobox, JTable jtable, int i)
    {
        super(jcombobox);
        separatorVisible = false;
        table = jtable;
        column = i;
    }

    @Override
    public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean flag1)
    {
        // Reset first because one renderer instance serves every entry; only the first-entry
        // branch turns it back on.
        separatorVisible = false;
        super.getListCellRendererComponent(jlist, obj, i, flag, flag1);
        // Swing passes index -1 when it paints the closed combo's current value, so that case
        // shares the first entry's label.
        if (i <= 0)
        {
            setText(LocalizedText.getString(strings[2]));
            separatorVisible = !flag;
            return this;
        }
        // Depends on the superclass having set the text from obj; an empty value gets its own
        // localized label instead of a blank row.
        if ("".equals(getText()))
        {
            setText(LocalizedText.getString(strings[1]));
            return this;
        }
        int l1 = table.convertColumnIndexToView(column);
        Class class1 = table.getColumnClass(l1);
        FilteredTableModel filteredtablemodel = (FilteredTableModel)table.getModel();
        // Model row of the match for obj in this column; the code below treats a negative value as
        // not found.
        int i4 = filteredtablemodel.indexOfValue(obj, column);
        if (class1 == Boolean.class)
        {
            // Boolean values reuse the table's renderer, and this renderer's background is copied
            // so the list's selection colouring still shows.
            Component component = table.getCellRenderer(i, l1).getTableCellRendererComponent(table, obj, flag, flag1, i4, l1);
            component.setBackground(getBackground());
            return component;
        }
        if (i4 >= 0)
        {
            // The match is passed through convertRowIndex before its display text is fetched; a
            // negative result keeps the superclass text.
            int l3 = filteredtablemodel.convertRowIndex(i4);
            if (l3 >= 0)
                setText(filteredtablemodel.getDisplayText(l3, column));
        }
        return this;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (separatorVisible)
        {
            g.setColor(UIManager.getColor(strings[0]));
            // A line along the bottom pixel row, inset 3 pixels on the left and 4 on the right.
            g.drawLine(3, getHeight() - 1, getWidth() - 4, getHeight() - 1);
        }
    }

    private JTable table;
    private int column;
    private boolean separatorVisible;
    private static final String strings[];

    static 
    {
        String as[] = new String[3];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        strings = as;
    }

    // Constants are stored XOR-masked with a repeating five-value key
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for (int i = 0; i < ac.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 11;
                break;

            case 1:
                key = 41;
                break;

            case 2:
                key = 31;
                break;

            case 3:
                key = 35;
                break;

            default:
                key = 33;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        return (new String(ac)).intern();
    }
}
