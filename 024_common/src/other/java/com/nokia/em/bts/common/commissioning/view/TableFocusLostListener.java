/*
 * When the help button loses focus to the table for good, not temporarily, selects the table's
 * top-left cell so keyboard work starts again from row 0, column 0.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

@SuppressWarnings("serial")
class TableFocusLostListener extends FocusAdapter {
	
	final PassiveUnitsDialog dialog;
	
	TableFocusLostListener(PassiveUnitsDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void focusLost(FocusEvent e) {
		if (dialog.table.equals(e.getOppositeComponent()) && !e.isTemporary()) {
			dialog.table.changeSelection(0,0,false,false);
		}
	}
}
