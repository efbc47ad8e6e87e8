/*
 * Table that turns a Tab key press into a focus move, forward or backward with Shift, and consumes
 * the event. It does this so that Tab leaves the table instead of moving between cells.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.table.PTable;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

class TabFocusTable extends PTable {
	TabFocusTable(CellTablePanel cellPanel) {
		super();
		this.cellPanel = cellPanel;
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {

		if (e.getKeyChar() == '\t') {

			// 401 is KeyEvent.KEY_PRESSED; typed and released Tab events go to the superclass.
			if (e.getID() == 401) {
				KeyboardFocusManager manager = KeyboardFocusManager
						.getCurrentKeyboardFocusManager();

				if (e.isShiftDown()) {
					manager.focusPreviousComponent();
					e.consume();
					return;
				} else if (!e.isShiftDown()) {
					manager.focusNextComponent();
					e.consume();
					return;
				}

			}

			super.processKeyEvent(e);
			if (ValidatingBalloonPanel.controlFlag == 0)
				return;
		}

		super.processKeyEvent(e);
	}

	final CellTablePanel cellPanel;

}
