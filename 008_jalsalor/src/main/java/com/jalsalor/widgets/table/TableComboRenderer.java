/*
 * Renders the entries of a combo box list as values of one table column, so each entry looks the
 * way the table shows that column. The closed display and the first entry (index 0 or below) show
 * a fixed message and, when not selected, an underline. Entries whose base text is empty show a
 * second message. Other entries find their row in the table's SortableTableModel: a Boolean column
 * returns the table's own cell renderer component, and any other column swaps in the model's
 * display text. The drawCheckLine flag set while rendering is read later by paintComponent.
 */
package com.jalsalor.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import com.jalsalor.laf.combobox.ComboBoxRendererBase;
import com.jalsalor.widgets.util.Messages;

public class TableComboRenderer extends ComboBoxRendererBase
{
    private JTable table;
    /**
     * Model index, not view index. It is converted to a view index on every render, so the
     * renderer still finds the column after the user moves it.
     */
    private int modelColumn;
    /**
     * Set per rendered entry and read by paintComponent afterward, so it must be cleared at the
     * start of every render.
     */
    private boolean drawCheckLine = false;

    public TableComboRenderer(final JComboBox comboBox, final JTable table, final int modelColumn)
    {
        super(comboBox);

        this.table = table;
        this.modelColumn = modelColumn;
    }


    @Override
    public Component getListCellRendererComponent(
            final JList list,
            final Object value,
            final int index,
            final boolean isSelected,
            final boolean cellHasFocus)
    {
        // Clearing first stops an entry rendered after index 0 from inheriting its underline.
        this.drawCheckLine = false;
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Index -1 is the closed combo's own display and index 0 the first list entry; both get
        // the first message.
        if (index <= 0)
        {
            this.setText(Messages.getString(strings[0]));
            this.drawCheckLine = !isSelected;
            return this;
        }
        else if ("".equals(this.getText()))
        {
            this.setText(Messages.getString(strings[1]));
            return this;
        }

        final int viewColumn = this.table.convertColumnIndexToView(this.modelColumn);
        final Class<?> columnClass = this.table.getColumnClass(viewColumn);
        final SortableTableModel model = (SortableTableModel) this.table.getModel();
        // findRow returns the model row holding value in this column, or a negative number when
        // there is none.
        int modelRow = model.findRow(value, this.modelColumn);
        
        if (columnClass == Boolean.class)
        {
            // The renderer is looked up with the list index as the row, while modelRow is passed
            // as the row to render.
            final TableCellRenderer checkRenderer = this.table.getCellRenderer(index, viewColumn);

            Component checkBox = checkRenderer.getTableCellRendererComponent(
                this.table, value, isSelected, cellHasFocus, modelRow, viewColumn);
            // Copying the list cell's background keeps the selection highlight behind the check
            // box.
            checkBox.setBackground(this.getBackground());
            return checkBox;
        }
        else
        {
            if (modelRow >= 0)
            {
                // The found row is mapped again with convertRowIndex before text is read; a
                // negative result at either step keeps the base text.
                modelRow = model.convertRowIndex(modelRow);
                if (modelRow >= 0)
                {
                    this.setText(model.getDisplayText(modelRow, this.modelColumn));
                }
            }
        }
        return this;
    }


    @Override
    protected void paintComponent(final Graphics g)
    {
        super.paintComponent(g);
        if (this.drawCheckLine)
        {
            g.setColor(UIManager.getColor(strings[2]));
            // Draws along the bottom pixel row, inset 3 px left and 4 px right; for example width
            // 100, height 20 draws from (3,19) to (96,19).
            g.drawLine(3, this.getHeight() - 1, this.getWidth() - 4, this.getHeight() - 1);
        }
    }
    
    /**
     * Decodes a string stored XOR-encoded with a rotating five-value key.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int key;
            switch (i % 5)
            {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 48;
                    break;
            }
            // The key depends on i mod 5, so characters 0, 5, 10… share a key, and XOR with the
            // same key a second time gives back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Message keys and a UIManager colour key, built once at class load and used above by index.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode("")
    };
}
