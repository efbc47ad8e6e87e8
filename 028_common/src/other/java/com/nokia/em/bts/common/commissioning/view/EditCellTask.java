/*
 * Runnable queued on the event thread that restarts editing of one fixed cell after a document
 * change or a scroll change.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.text.PTextField;

class EditCellTask implements Runnable {
		
	final int editingRow;
	final int editingColumn;
	private final PassiveUnitsDialog dialog;
	
	EditCellTask(PassiveUnitsDialog obj, int row, int col) {
		this.dialog = obj;
		this.editingRow = row;
		this.editingColumn = col;
	}
	
	public void run() {
		if(dialog.table.getEditorComponent() instanceof PTextField){
			PTextField tmpComp = (PTextField)dialog.table.getEditorComponent();
			// The caret position is read before editCellAt and restored afterwards, so typing in a
			// text field editor continues at the same place.
			int curPos = tmpComp.getCaretPosition();
			dialog.table.editCellAt(editingRow, editingColumn);
			tmpComp.requestFocusInWindow();
			tmpComp.setCaretPosition(curPos);	
		}else{
			if(dialog.table.getEditorComponent() != null){
				dialog.table.getEditorComponent().requestFocusInWindow();
			}
			dialog.table.editCellAt(this.editingRow, this.editingColumn);
		}
	}
}
