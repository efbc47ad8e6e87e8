/*
 * Reads and writes the option selection of whichever settings object is selected in the owner,
 * which backs the cell selection combo.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.Choice;

class SelectedItemHolder implements ValueHolder {
	
    final ALSModel owner;
    	
	SelectedItemHolder(ALSModel owner) {
		this.owner = owner;
	}
	
	@Override
	public Object getValue() {
		return owner.getSelectedSettings().getOptionSelection();
	}

	@Override
	public void setValue(Object value) {
		owner.getSelectedSettings().setOptionSelection((Choice<String>) value);
	}
	
}
