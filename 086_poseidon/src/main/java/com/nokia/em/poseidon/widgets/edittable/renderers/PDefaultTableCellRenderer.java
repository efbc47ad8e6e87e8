/*
 * Default text cell renderer for edit tables. It strikes through or disables a cell according to a
 * PEditTableModel's deleted and disabled flags, and uses leading alignment unless another
 * alignment is given.
 */
package com.nokia.em.poseidon.widgets.edittable.renderers;

import com.nokia.em.poseidon.widgets.edittable.PEditTableModel;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class PDefaultTableCellRenderer extends DefaultTableCellRenderer {
	
	protected TableModel myModel;
	protected boolean myIsDisabled;
	protected boolean myIsDeleted;
	public static boolean invertFlag = false;
	
	static {
		// noFocusBorder is a static field of DefaultTableCellRenderer, so once this class loads,
		// this padding applies to every renderer of that class.
		noFocusBorder = new EmptyBorder(1, 4, 1, 4);
	}
	
	public PDefaultTableCellRenderer() {
		this(LEADING);
	}
	
	public PDefaultTableCellRenderer(int alignment) {
		super();
		setHorizontalAlignment(alignment);
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		if (myIsDeleted) {
			PLookNFeelHelper.paintDeletedCell(g, this, myIsDisabled);
		}
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		boolean currentFlag = invertFlag;
			
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		myModel = table.getModel();
		
		// The flags are refreshed only for a PEditTableModel; with another model they keep the
		// values from the last such cell.
		if (!currentFlag){
			if (myModel instanceof PEditTableModel) {			
				myIsDeleted = ((PEditTableModel) myModel).isCellDeleted(row, column);
				myIsDisabled = ((PEditTableModel) myModel).isCellDisabled(row, column);
			}
		}
		
		// With the flag cleared, the cell is enabled unless it is disabled.
		PLookNFeelHelper.paintCellState(this, currentFlag? myIsDisabled : !myIsDisabled);
			
		return this;
	}
	
}
