/*
 * Focus listener on the help button. When focus moves permanently from it to the table, the
 * selection resets to cell (0,0), so tabbing back starts at the first cell.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TableFocusLostListener extends FocusAdapter {

	private final PassiveUnitsDialog dialog;
	
	TableFocusLostListener(PassiveUnitsDialog obj) {
		this.dialog = obj;
	}

	@Override
	public void focusLost(FocusEvent e) {	
		if(dialog.table.equals(e.getOppositeComponent()) && !e.isTemporary()){
			dialog.table.changeSelection(0, 0, false, false);	
		}
	}
}
