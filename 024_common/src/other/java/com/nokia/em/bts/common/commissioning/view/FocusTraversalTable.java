/*
 * Table used by PassiveUnitsDialog that catches Tab presses made with Ctrl held and moves keyboard
 * focus to the previous component instead of passing them to BaseTable; every other key event goes
 * to BaseTable's own handling.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.jalsalor.widgets.table.BaseTable;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

@SuppressWarnings("serial")
final class FocusTraversalTable extends BaseTable {
	
	final PassiveUnitsDialog dialog;
	
	FocusTraversalTable(PassiveUnitsDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	
	@Override
	protected void processKeyEvent(KeyEvent e) {
		if (e.getKeyChar() == '\t') {
			if (e.getID() == KeyEvent.KEY_PRESSED) {
				KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
				if (e.isControlDown()) {
					// ctrl  
					manager.focusPreviousComponent();
					// Consumed so BaseTable does not also act on this Tab.
					e.consume();
					return;
				} else if (e.isControlDown() && e.isShiftDown()) {
					// ctrl + shift
					manager.focusNextComponent();
					e.consume();
					return;
				}
			}
			super.processKeyEvent(e);
			return;
		}
		super.processKeyEvent(e);
	}

	
}
