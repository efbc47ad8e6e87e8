/*
 * Shows the text of the list element under the mouse as its tooltip.
 */
package com.nokia.em.bts.common.pm.modelholder;

import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * JList with tooltips
 */
class TooltipList extends JList {

	private final AbstractModelHolder holder;
	
	TooltipList(AbstractModelHolder holder) {
		super();
		this.holder = holder;
	}
	
	@Override
	public String getToolTipText(MouseEvent e) {
		int idx = locationToIndex(e.getPoint());
		// locationToIndex gives -1 only for an empty list; otherwise it returns the nearest cell.
		if (idx != -1) {
			return getModel().getElementAt(idx).toString();
		}
		return null;
	}
}
