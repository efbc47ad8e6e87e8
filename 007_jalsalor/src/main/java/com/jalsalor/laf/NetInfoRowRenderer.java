/*
 * Renders a table cell as read-only, word-wrapped text, with font and colours from UIManager keys
 * and a border that draws only left and right lines. Each call to getTableCellRendererComponent
 * resets the text and orientation and sizes the area to the column width, then returns this same
 * instance, so every cell setting is rewritten on every call.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer for table info row.
 */
public class NetInfoRowRenderer extends JTextArea implements TableCellRenderer, UIResource
{
    public NetInfoRowRenderer()
    {
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFont(UIManager.getFont("Table.infoRowFont"));
        setBorder(new InfoRowBorder());
        setBackground(UIManager.getColor("TableHeader.infoRowBackground"));
        setForeground(UIManager.getColor("TableHeader.infoRowForeground"));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        if(value == null)
        {
            // A null value shows as empty text rather than the string "null".
            setText("");
        }

        else
        {
            setText(value.toString());
        }

        int width =  table.getColumnModel().getColumn(column).getWidth();
        Class columnClass = table.getColumnClass(column);

        if(Number.class.isAssignableFrom(columnClass))
        {
            // Number columns such as Integer or Double get right-to-left orientation.
            setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }

        else
        {
            // The reset is needed because the instance is reused; without it a number column's
            // orientation would carry over to later text cells.
            setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }

        // Fix the width to the column width so the wrapped text height can be computed
        setSize(width, 1000);

        return this;
    }

    public String getToolTipText(MouseEvent e)
    {
        // Returning null turns tooltips off for this renderer.
        return null;
    }

    private class InfoRowBorder extends AbstractBorder
    {
        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets)
        {
            // The insets add 8 pixels to the width and 6 to the height.
            insets.bottom = 3;
            insets.top = 3;
            insets.right = 4;
            insets.left = 4;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // The colour is looked up on every paint, so a changed UIManager value takes effect on
            // the next repaint.
            Color color = UIManager.getColor("TableHeader.infoRowBorderColor");
            g.setColor(color);

            //draw left and right lines
            g.drawLine(x, y, x, y + height - 1);
            // Using width - 1 keeps the line inside the bounds; for x 0 and width 100 it is drawn
            // at column 99.
            g.drawLine(x + width - 1 , y, x + width - 1, y + height - 1);
        }
    }
}
