/*
 * Forwards every tree selection change straight to the holder's enclosing selection panel, with no
 * filtering.
 */
package com.nokia.em.bts.common.pm.modelholder;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Tree selection listener
 */
class TreeSelectionHandler implements TreeSelectionListener {
	
	private final AbstractModelHolder holder;
  
	TreeSelectionHandler(AbstractModelHolder holder) {
		this.holder = holder;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
        holder.getParentView().onTreeSelection(e);
    }
}
