package com.nokia.em.bts.common.test;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key adapter that repaints the dialog view upon releasing a key.
 */
class RepaintKeyListener
		extends KeyAdapter {
	final CellParamsDialog owner;
	/*
	 * Key adapter constructor.
	 */
	RepaintKeyListener(CellParamsDialog newOwner) {
		super();
		owner = newOwner;
	}
	/*
	 * This method is called upon releasing a key. Repaints the dialog view.
	 * @see java.awt.event.KeyAdapter#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent event) {
		owner.repaint();
	}
}
