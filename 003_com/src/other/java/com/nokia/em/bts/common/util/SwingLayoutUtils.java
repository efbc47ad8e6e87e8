package com.nokia.em.bts.common.util;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.util.Scaling;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SwingLayoutUtils
{
    private SwingLayoutUtils()
    {
    }

    public static int scaleToDisplay(int valueAt96DPI)
    {
        return Scaling.scale(valueAt96DPI);
    }

    public static Point getCenteredLocation(Component component)
    {
        int screenWidth = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        int screenHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        int componentWidth = (int) component.getSize().getWidth();
        int componentHeight = (int) component.getSize().getHeight();
        int x = (screenWidth / 2) - (componentWidth / 2);
        int y = (screenHeight / 2) - (componentHeight / 2);

        return new Point(x,y);
    }

    /**
     * Measure preferred width for a column, based on column header and (possibly)
     * cell editor.
     */
    public static int measureColumnWidth(TableColumn column, Font font)
    {
        DefaultCellEditor cellEditor = (DefaultCellEditor) column.getCellEditor();
        int optionsWidth = -1;

        if ((cellEditor != null) && (cellEditor.getComponent() instanceof JComboBox))
        {
            ComboBoxModel cbModel = ((JComboBox) cellEditor.getComponent()).getModel();
            String[] options = new String[cbModel.getSize()];

            for (int i = 0; i < options.length; i++)
            {
                options[i] = cbModel.getElementAt(i).toString();
            }

            optionsWidth = TextUtils.getMaxWidth(font, options);
        }

        return Math.max(TextUtils.getStringWidth(font, column.getHeaderValue().toString()),
                        optionsWidth);
    }

    /**
     * Fit all the columns in the table so that the table columns are sized to fit their content exactly.
     *
     * @param table JTable
     */
    public static void fitColumnsToContent(JTable table)
    {
        final DefaultTableColumnModel columnModel = (DefaultTableColumnModel) table.getColumnModel();
        for ( int column = 0; column < table.getColumnCount(); column++)
        {
            final TableColumn tableColumn = columnModel.getColumn(column);
            int preferredWidth = 0;

            // Get header cell
            TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
            if ( headerRenderer == null)
            {
                // If header renderer is still undefined use renderer from column table header
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            }

            final Object headerValue = tableColumn.getHeaderValue();
            final Component headerComponent = headerRenderer.getTableCellRendererComponent(table, headerValue, false, false, 0, 0);

            // Get header preferred width
            preferredWidth = headerComponent.getPreferredSize().width;

            // Iterate rows
            for ( int row=0; row < table.getRowCount(); ++row)
            {
                final TableCellRenderer cellRenderer = table.getCellRenderer(row, column);
                final Component cellComponent = cellRenderer.getTableCellRendererComponent( table, table.getValueAt( row, column), false, false, row, column);
                preferredWidth = Math.max( preferredWidth, cellComponent.getPreferredSize().width);
            }
            // Add cell padding space
            preferredWidth += 10;

            // Set column width
            tableColumn.setPreferredWidth( preferredWidth);
        }
    }

    /**
     * Sizes table columns to fit table header.  Use this method if table columns are similar in width
     * or table columns have so little data that col widths exactly need to be based on table header
     * width.
     *
     * A calculation is used to correct for the font width.
     *
     * @param table JTable
     */
    public static void fitColumnsToHeaders(JTable table)
    {
        // Iterate through every column
        for (int col = 0; col < table.getColumnCount(); col++)
        {
            // Get title of the column
            final String columnName = table.getModel().getColumnName(col);
            // Get width of the column header and ceil to avoid rounding errors.
            final int headerWidth = (int) Math.ceil(5 + (1.2 * TextUtils.getStringWidth(table.getFont(), columnName))); //Increasing width correction to compensate measured Font.
            table.getColumnModel().getColumn(col).setPreferredWidth(headerWidth);
            table.getColumnModel().getColumn(col).setMinWidth(headerWidth);
        }
    }

    public static Dimension getMainFrameSize()
    {
        return ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame().getSize();
    }
}
