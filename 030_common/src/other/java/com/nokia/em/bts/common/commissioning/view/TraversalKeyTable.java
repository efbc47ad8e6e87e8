/*
 * Table that turns Tab into focus traversal. A Tab press moves to the next component and Shift+Tab
 * to the previous one, and the event is consumed; the panel's OrderedFocusPolicy picks the target.
 * Tab release or typed events and all other keys go to the SimTable default handling, so Tab never
 * moves between cells.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.table.SimTable;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

class TraversalKeyTable extends SimTable {
	final AbstractLcrPanel panel;

	TraversalKeyTable(final AbstractLcrPanel parent) {
		super();
		panel = parent;
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {

		if (e.getKeyChar() == KeyEvent.VK_TAB) {

			if (e.getID() == KeyEvent.KEY_PRESSED) {

				final KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
				if (e.isShiftDown()) {

					focusManager.focusPreviousComponent();
					e.consume();
					return;

				} else if (!e.isShiftDown()) {

					focusManager.focusNextComponent();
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
