package com.nokia.em.bts.common.util;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.util.ScaleUtils;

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

/**
 * Static layout helpers for Swing windows and tables.
 */
public class GUIHelper
{

    private GUIHelper()
    {
        // not intended to be instantiated. Only singular static methods in this class
    }

    /**
     * Scales integer values
     * 
     * @return scaled values
     */
    public static int getScaled(final int value)
    {
        return ScaleUtils.scale(value);
    }

    /**
     * Calculates and returns location of the Component
     * 
     * @param c
     *            Component to be centered
     * @return location coordinates
     */
    public static Point getCenterLocation(final Component c)
    {
        final int scrWid = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        final int scrHei = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        final int comWid = (int) c.getSize().getWidth();
        final int comHei = (int) c.getSize().getHeight();

        // Top-left corner that centres the component; a component larger than the screen gets
        // negative coordinates.
        return new Point(scrWid / 2 - comWid / 2, scrHei / 2 - comHei / 2);
    }

    /**
     * Counts a width of a column as if every value were set to the column. Checks for the text length of the header and
     * a combo box if any is used as a column editor.
     */
    public static int countTableColumnMinWidth(final TableColumn column, final Font font)
    {
        // count the minimum width, so that both the column header and
        // the combobox items are always properly visible
        // either the combo box or the header width is the minimum
        final DefaultCellEditor editor = (DefaultCellEditor) column.getCellEditor();
        // -1 stands for no combo box, so the header width always wins then.
        int cellWidth = -1;

        if (editor != null && editor.getComponent() instanceof JComboBox)
        {
            final JComboBox combo = (JComboBox) editor.getComponent();
            final ComboBoxModel model = combo.getModel();
            final String[] texts = new String[model.getSize()];

            for (int i = 0; i < texts.length; ++i)
            {
                // A null combo item throws NullPointerException here.
                texts[i] = model.getElementAt(i).toString();
            }

            cellWidth = StringUtils.getWidestTextInArray(font, texts);
        }

        final String headerValue = column.getHeaderValue().toString();
        final int headerWidth = StringUtils.getStringWidth(font, headerValue);
        // Width in pixels of the wider of header and widest combo item; cell padding is not added.
        final int maxWidht = Math.max(headerWidth, cellWidth);

        return maxWidht;
    }

    public static void packTableColumns(final JTable table)
    {
        final DefaultTableColumnModel colModel = (DefaultTableColumnModel) table.getColumnModel();

        for (int i = 0; i < table.getColumnCount(); i++)
        {
            final TableColumn col = colModel.getColumn(i);
            int width = 0;

            TableCellRenderer renderer = col.getHeaderRenderer();
            if (renderer == null)
            {
                renderer = table.getTableHeader().getDefaultRenderer();
            }

            // The header width is the starting value, so a column is never narrower than its
            // header.
            Component comp = renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, 0, 0);
            width = comp.getPreferredSize().width;

            for (int r = 0; r < table.getRowCount(); r++)
            {
                renderer = table.getCellRenderer(r, i);
                comp = renderer.getTableCellRendererComponent(table, table.getValueAt(r, i), false, false, r, i);
                width = Math.max(width, comp.getPreferredSize().width);
            }

            // Extra 10 pixels of margin on top of the widest cell.
            width += 10;
            col.setPreferredWidth(width);
        }
    }

    /**
     * Sets the preferred and minimum width of every column from the width of its header name.
     * 
     * @param table
     *            The table to reset the column width
     */
    public static void setTableColumWidth(final JTable table)
    {
        for (int i = 0; i < table.getColumnCount(); i++)
        {
            final String name = table.getModel().getColumnName(i);
            // Example: a 100 pixel name gives ceil(5 + 120) = 125 pixels, which is set as both
            // preferred and minimum width.
            final int columnWidth = (int) Math.ceil(5.0 + 1.2 * StringUtils.getStringWidth(table.getFont(), name));

            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidth);
            table.getColumnModel().getColumn(i).setMinWidth(columnWidth);
        }
    }

    /**
     * @return the size of POSEIDON main window frame
     */
    public static Dimension getMainFrameSize()
    {
        // Needs the UserInterface service to be running with a frame.
        return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame().getSize();
    }

    /**
     * @return the size of the screen area that windows may use: the screen without the task bars
     */
    public static Dimension getEffectiveScreenSize()
    {
        return java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getSize();
    }
}
