package com.nokia.em.bts.common.test;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Text listener for text fields to dialog. Repaints the dialog view whenever
 * text is typed into any text field.
 */
class RepaintOnTypeListener
		extends KeyAdapter {
	final CellParamsDialog owner;
	/*
	 * Text field listener constructor.
	 */
	RepaintOnTypeListener(CellParamsDialog newOwner) {
		super();
		owner = newOwner;
	}
	/*
	 * This method is called whenever a keyboard key is released. Repaints the
	 * dialog view.
	 * @see java.awt.event.KeyAdapter#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent event) {
		owner.repaint();
	}
}
