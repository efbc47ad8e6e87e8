/*
 * Table that intercepts Tab presses. A Tab press with Control held moves focus to the previous
 * component and is consumed; other Tab events and all other keys get BaseTable's normal handling.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import com.nokia.widgets.table.BaseTable;

class TabFocusTable extends BaseTable {

	private final PassiveUnitsDialog dialog;

	TabFocusTable(PassiveUnitsDialog obj) {
		super();
		this.dialog = obj;
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {
		if(e.getKeyChar() == KeyEvent.VK_TAB){
			
			if(e.getID() == KeyEvent.KEY_PRESSED){
				KeyboardFocusManager fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();

				if(e.isControlDown()){
					fm.focusPreviousComponent();
					e.consume();
					return;
				}
			
				if(e.isControlDown() &&  e.isShiftDown()){
					fm.focusNextComponent();
					e.consume();
					return;
				}
			}
			else{
				super.processKeyEvent(e);
				return;
			}
		}
		super.processKeyEvent(e);
	}
}
