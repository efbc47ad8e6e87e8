/*
 * Backs the profile combo with the CModel of the selected settings; a new profile also sets the
 * matching properties and triggers a refresh notification.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.TreeProperties;
import com.nokia.em.bts.common.util.ui.Choice;

class ProfileHolder implements ValueHolder {
	
    final ALSModel owner;
    	
	ProfileHolder(ALSModel owner) {
		this.owner = owner;
	}
	
	@Override
	public Object getValue() {
		 CellAntennaEntry cModel = owner.getSelectedSettings().getCModel();
		 return cModel!=null ? cModel.getProfile() : null;
		
	}
	
	@Override
	public void setValue(Object o) {
		 CellAntennaEntry cModel = owner.getSelectedSettings().getCModel(); 
		 if (cModel!=null) {
			 // Both the combo's empty value and null clear the profile and its properties
			 // together.
			 if (SelectionComboModel.emptyValue.equals(o) || o == null) {
				 cModel.setProfile((Choice<String>) null);
				 cModel.setProfileProperties((TreeProperties) null);
			 } else {
				 Choice<String> p = (Choice) o;
				 // The properties are looked up by the profile's text before the profile itself is
				 // set.
				 cModel.setProfileProperties(owner.findPropertyByName(p.toString()));
				 cModel.setProfile(p);
			 } 
			 owner.refreshProfile();		
		  }
		 }
	
}
