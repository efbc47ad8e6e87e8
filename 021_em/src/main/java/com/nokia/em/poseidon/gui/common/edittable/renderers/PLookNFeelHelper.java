/*
 * Static helpers shared by the edit table renderers. One finds out whether a cell is deleted, one
 * draws the strike-through for deleted cells, and one enables or disables a renderer or the
 * children of a panel renderer.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.widgets.uicl.table.PDeletableTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

public class PLookNFeelHelper
{
    /**
     * These colours are public, static and writable, so changing one affects every renderer that
     * draws deleted cells.
     */
    public static Color theDisabledDeletedColor = Color.lightGray;
    public static Color theDeletedColor = Color.black;

    public static boolean isCellDeleted(TableModel model, int row, int col)
    {
        // Any model that is not a PDeletableTableModel is treated as having no deleted cells.
        return (model instanceof PDeletableTableModel)
            && (((PDeletableTableModel)model).isCellDeleted(row, col));
    }

    public static void paintDeletedCell(Graphics g, JComponent component, boolean paintDisabled)
    {
        g.setColor(paintDisabled ? theDisabledDeletedColor : theDeletedColor);
        // Draws a horizontal line across the full width at half the height; a cell 20 pixels high
        // gets its line at y = 10.
        g.drawLine(0,
                   component.getHeight() / 2,
                   component.getWidth(),
                   component.getHeight() / 2);
    }

    public static void paintCellState(JComponent target, boolean enabled)
    {
        // For a panel, only its child components are enabled or disabled, and the panel's own
        // state is left as it is.
        if (target instanceof JPanel)
        {
            Component[] items = ((JPanel)target).getComponents();
            for (int i = 0; i < items.length; ++i)
            {
                items[i].setEnabled(enabled);
            }
        }
        else
        {
            target.setEnabled(enabled);
        }        
    }
}
