/*
 * Forwards list selection changes to the holder's enclosing selection panel once the selection has
 * settled.
 */
package com.nokia.em.bts.common.pm.modelholder;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List selection listener
 */
class ListSelectionHandler implements ListSelectionListener {
    
	private final AbstractModelHolder holder;
  
	ListSelectionHandler(AbstractModelHolder holder) {
		this.holder = holder;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
        // Events sent while the selection is still adjusting are ignored, so the panel sees only
        // final selections.
        if (!e.getValueIsAdjusting()) {
        	holder.getParentView().onListSelection(e);
        }
    }
}
