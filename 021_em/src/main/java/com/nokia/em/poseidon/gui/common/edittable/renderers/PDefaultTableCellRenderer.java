/*
 * Default text renderer for edit tables. Each call refreshes the automatic-tooltip flag, reads the
 * disabled and deleted state from the table model, and enables or disables the label.
 * paintComponent draws a strike-through line over deleted cells, in a lighter colour when the cell
 * is also disabled.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * PDefaultTableCellRenderer.java
 *
 * Renderer for common objects. Text is leading-aligned by default.
 */
public class PDefaultTableCellRenderer extends DefaultTableCellRenderer
{
    protected TableModel myModel;
    protected boolean myIsDeleted;
    protected boolean myIsDisabled;

    static
    {
        // Replaces the static border that DefaultTableCellRenderer uses for unfocused cells with 1
        // pixel of padding at top and bottom and 4 at each side. It runs once when the class
        // loads, and because the field is static it applies across the whole base class.
        noFocusBorder = new EmptyBorder(0 + 1, 0 + 4, 0 + 1, 0 + 4);
    }

    public PDefaultTableCellRenderer()
    {
        // Text defaults to LEADING alignment, which puts it on the left in left-to-right layouts.
        this(LEADING);
    }

    public PDefaultTableCellRenderer(int horizontalAlignment)
    {
        super();
        setHorizontalAlignment(horizontalAlignment);
    }

    public void paintComponent(Graphics g) 
    {
        super.paintComponent(g);

        if (myIsDeleted)
        {
            PLookNFeelHelper.paintDeletedCell(g, this, myIsDisabled);
        }
    }
    
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) 
    {
    	
        // Automatic tooltips are enabled only for the cell under the mouse; the flag is recomputed
        // each time because this renderer is reused for all cells.
        putClientProperty("OrangeTouch.automaticTooltipEnabled", 
            ComponentUtils.isRolloveredCell(table, row, column));

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        myModel = table.getModel();
        // Only a PEditTableModel supplies the disabled state used for greying out and for the
        // strike-through colour.
        if (myModel instanceof PEditTableModel)
        {
        	myIsDisabled = ((PEditTableModel)myModel).isCellDisabled(row, column);
        }
        myIsDeleted = PLookNFeelHelper.isCellDeleted(myModel, row, column);
        // The renderer itself is disabled for disabled cells, which gives them the look and feel's
        // disabled text colour.
        PLookNFeelHelper.paintCellState(this, !myIsDisabled);
        return this;
    }

}
