package com.nokia.em.bts.common.commissioning.view;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import com.nokia.widgets.table.AbstractEditTable;

class FocusTraversalTable extends AbstractEditTable {

	final PassiveUnitsDialog dialog;

	FocusTraversalTable(final PassiveUnitsDialog aDialog) {
        super();
        
        dialog = aDialog;
	}
	

    @Override
    protected void processKeyEvent(final KeyEvent event) {
		final char keyCode = event.getKeyChar();

		if (keyCode == '\u0009') {
			
			if (event.getID() == KeyEvent.KEY_PRESSED) {
				final KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
				if (event.isControlDown()) {
					manager.focusPreviousComponent();
					event.consume();
					return;
				}
				if (event.isControlDown() && event.isShiftDown()) {
					manager.focusNextComponent();
					event.consume();
					return;
				}
			}

		}
		
		super.processKeyEvent(event);
	}
    
}
