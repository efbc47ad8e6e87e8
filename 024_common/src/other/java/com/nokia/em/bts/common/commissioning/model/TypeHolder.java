/*
 * Backs the type combo with the selection of the owner's selected settings, which are read again
 * on every call.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.Choice;

class TypeHolder implements ValueHolder {
	
	
    final ALSModel owner;
    
	TypeHolder(ALSModel owner) {
		this.owner = owner;
	}

	@Override
	public Object getValue() {
		// Reading never returns an unset type while a default exists, because it selects the
		// default key first.
		if (owner.getSelectedSettings().getSelection()==null) owner.getSelectedSettings().selectChoice(AntennaSettings.getDefaultKey());
		return owner.getSelectedSettings().getSelection();
	}

	@Override
	public void setValue(Object value)  {
		owner.getSelectedSettings().setSelection((Choice<String>) value); 
	}
	
}
