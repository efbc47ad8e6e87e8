package com.nokia.em.bts.common.test;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key adapter for the note area. This key adapter enables the note button
 * while any note text is present and disables it otherwise.
 */
class EnableOnInputListener
		extends KeyAdapter {
	final CellParamsDialog owner;
	/*
	 * Text area key adapter constructor.
	 */
	EnableOnInputListener(CellParamsDialog newOwner) {
		super();
		owner = newOwner;
	}
	/*
	 * This method is called upon releasing a key. Enables the note button if
	 * the note area or a stored note of another cell is not empty, else
	 * disables it.
	 * @see java.awt.event.KeyAdapter#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public final void keyReleased(KeyEvent event) {
		if (owner.noteArea.getText().length() > 0) {
			owner.noteButton.setEnabled(true);
		} else {
			for (int i = 0; i < owner.cellCount; i++) {
				if (owner.noteValues[i].length() > 0 &&
						i != owner.currentIndex) {
					owner.noteButton.setEnabled(true);
					return;
				}
			}
			owner.noteButton.setEnabled(false);
		}
	}
}
