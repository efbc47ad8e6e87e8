/*
 * Timer action for upward auto-scroll: each tick moves the owning menu's selection back one item
 * through selectPrevious, which stops at the first item.
 */
package com.nokia.laf.tabbedpane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollUpListener implements ActionListener {

	final TabOverflowMenu owner;

	ScrollUpListener(TabOverflowMenu menu) {
		
		owner = menu;
	}

	public void actionPerformed(ActionEvent actionEvent) {

		owner.selectPrevious();
	}
}
