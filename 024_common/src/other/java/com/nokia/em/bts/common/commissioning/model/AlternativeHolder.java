/*
 * Backs the alternative combo with the CModel of the owner's currently selected settings, so the
 * value follows selectedIndex.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.Choice;

class AlternativeHolder implements ValueHolder {
	
    final ALSModel owner;
    	
	AlternativeHolder(ALSModel owner) {
		this.owner = owner;
	}
	
	@Override
	public Object getValue() {
		 CellAntennaEntry cModel = owner.getSelectedSettings().getCModel();
		 // Null when the selected settings have no CModel; setValue then does nothing.
		 return cModel!=null ? cModel.getAlternative() : null;
	}
	
	@Override
	public void setValue(Object o) {
		 CellAntennaEntry cModel = owner.getSelectedSettings().getCModel(); 
		 if (cModel!=null) {
			 cModel.setAlternative((Choice<String>) o);
		 }
	}
	
}
