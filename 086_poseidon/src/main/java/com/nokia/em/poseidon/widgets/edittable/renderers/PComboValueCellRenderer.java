/*
 * Renders a PComboValue cell with the inherited combo renderer. For a PEditTableModel it then
 * looks up whether the cell is deleted, disabled or modified and applies that: a deleted cell gets
 * a strike line in paintComponent, and a disabled cell is shown disabled. The state fields are set
 * on each render call and read back when Swing paints this reused instance.
 */
package com.nokia.em.poseidon.widgets.edittable.renderers;

import com.nokia.em.poseidon.widgets.edittable.PEditTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class PComboValueCellRenderer extends PComboBoxRenderer {
	
	private boolean modified;
	private boolean disabled;
	private boolean deleted;
	
	public PComboValueCellRenderer() {
		super();
	}
	
	public PComboValueCellRenderer(boolean useTableSelectFocus) {
		super(useTableSelectFocus);
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		if (deleted) {
			PLookNFeelHelper.paintDeletedCell(g, this, disabled);
		}
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		boolean currentFlag = PDefaultTableCellRenderer.invertFlag;
		
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Reset first because one instance paints every cell; otherwise a deleted or disabled
		// state could carry over to a cell of another model.
		modified = false;
		disabled = false;
		deleted = false;
		
		TableModel model = table.getModel();
				
		if (!currentFlag){
			if (model instanceof PEditTableModel) {			
				deleted = ((PEditTableModel) model).isCellDeleted(row, column);
				disabled = ((PEditTableModel) model).isCellDisabled(row, column);
				modified = ((PEditTableModel) model).isCellModified(row, column);
			}
		}
		else {
			modified = ((PEditTableModel) model).isCellModified(row, column);
		}		

		// With the flag cleared, the component is enabled exactly when the cell is not disabled.
		PLookNFeelHelper.paintCellState((JComponent) comp, currentFlag? disabled : !disabled);
		
		// Returns the renderer itself rather than comp.
		return this;
	}
	
}
