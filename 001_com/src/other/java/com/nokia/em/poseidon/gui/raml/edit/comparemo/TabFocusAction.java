/*
 * Tab key action for a table. In column 2 it hands the event to that cell's editor, and in any
 * other column it hands it to the fallback action.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

final class TabFocusAction extends AbstractAction {
	
	final JTable table;
	final Action fallback;
	
	TabFocusAction(JTable table, Action action) {
		this.table = table;
		this.fallback = action;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		int row = table.getSelectedRow();
		int column = table.getSelectedColumn();

		// forward to component if it is a component column
		
		if (column == 2){
			
			// The editor in this column must be this package's CellEditor, because the cast relies
			// on it having left and right components.
			CellEditor editor = (CellEditor) table.getCellEditor(row, column);
			
			// Sets the event's source to whichever of the two components holds focus; if neither
			// has focus, the original source is kept.
			if (editor.getLeftComponent().hasFocus()){
				e.setSource(editor.getLeftComponent());
			} else if (editor.getRightComponent().hasFocus()){
				e.setSource(editor.getRightComponent());
			}
			editor.actionPerformed(e);
			
		} else {
			
			fallback.actionPerformed(e);
		}
		
	}
	
}
