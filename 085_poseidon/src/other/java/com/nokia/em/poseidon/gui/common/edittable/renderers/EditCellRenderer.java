/*
 * Table cell renderer that disables the component for cells an EditableTableModel reports as
 * read-only and draws a focus line over cells it reports as marked. getTableCellRendererComponent
 * stores both flags for the cell being prepared and paintComponent reads them, so painting relies
 * on the flags from the latest configuration call.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.jalsalor.widgets.table.BaseTableCellRenderer;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class EditCellRenderer extends BaseTableCellRenderer {
    
    private boolean marked;
    private boolean readOnly;

    public EditCellRenderer(){
        super();
    }
    
    public EditCellRenderer(boolean aDoubleBuffered){
        super(aDoubleBuffered);
    }
    
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        if (marked) CellRendererUtils.drawFocusLine(g, this, readOnly);
    }
    
    @Override
    public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Reset on every call so tables whose model is not an EditableTableModel get unmarked,
        // editable cells.
        marked = false;
        readOnly = false;
        TableModel tmodel = table.getModel();
        if (tmodel instanceof EditableTableModel) {
            EditableTableModel model = (EditableTableModel)tmodel;
            
            marked = model.isMarked(row, column);
            readOnly = model.isReadOnly(row, column);
        }
        CellRendererUtils.setEnabledRecursive((JComponent)renderer, !readOnly);
        return this;
    }
}
