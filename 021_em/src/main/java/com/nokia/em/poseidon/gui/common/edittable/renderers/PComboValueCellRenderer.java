/*
 * Draws combo-valued cells with the inherited combo box renderer. Each call to
 * getTableCellRendererComponent reads the cell's disabled and deleted state from the table model
 * and enables or disables the returned component. paintComponent then draws a strike-through line
 * when the last rendered cell was marked deleted.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Purpose... To display the nice editing value.
 */
public class PComboValueCellRenderer extends PComboBoxRenderer 
{
    /**
     * These flags hold the state of the cell rendered most recently and are reset at the start of
     * every render call, because one renderer instance draws every cell.
     */
    private boolean myIsDeleted;
    private boolean myIsDisabled;
    private boolean myIsModified;

    public PComboValueCellRenderer()
    {
        super();
    }

    public PComboValueCellRenderer(boolean opaque) {
        super(opaque);
    }

    public void paintComponent(Graphics g) 
    {
        // The strike-through is drawn after the normal painting so that it appears on top of the
        // cell content.
        super.paintComponent(g);
        if (myIsDeleted)
        {
            PLookNFeelHelper.paintDeletedCell(g, this, myIsDisabled);
        }
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        Component cr =  super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
       
        //      If the model is a PEditTableModel then get the current value information
        myIsModified = false;
        // Without this reset, a cell in a model that is not a PEditTableModel would take on the
        // disabled look of the previous cell.
        myIsDisabled = false;
        myIsDeleted = false;
        TableModel m = table.getModel();

        // Only a PEditTableModel can report disabled or modified cells; for any other model both
        // stay false.
        if (m instanceof PEditTableModel)
        {
            myIsDisabled = ((PEditTableModel)m).isCellDisabled(row, column);
            myIsModified = ((PEditTableModel)m).isCellModified(row, column);
        }
        // The deleted state comes from a separate check, so a model can mark cells deleted without
        // being a PEditTableModel.
        myIsDeleted = PLookNFeelHelper.isCellDeleted(m, row, column);

        // Disabled cells are shown greyed out by disabling the component that super returned, or
        // its children when that component is a panel.
        PLookNFeelHelper.paintCellState((JComponent)cr, !myIsDisabled);

        return this;
        
    }
    
}
