/*
 * Binds a choice model to the secondary unit, reading it through the owner's cell value. Selecting
 * a unit swaps the secondary unit, clearing the previous one's settings only when it differs, and
 * initialises settings for the new one. Any other value detaches the secondary unit and clears its
 * settings.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;

class SettingsSelectionHandler implements ValueAccessor {
	
	final CommissioningModel2 owner;
	
	SettingsSelectionHandler(CommissioningModel2 owner) {
		this.owner = owner;		
	}

	@Override
    public Object getValue() {				
		return owner.getCellValue();
	}
	
	@Override
    public void setValue(Object selectedItem) {
		
		CommissioningBase2 cb = owner.settingsModel.getCommissioning();  
	        
	    if (selectedItem instanceof HardwareUnit && cb != null) {

	    	HardwareUnit newUnit = (HardwareUnit) selectedItem;
	    	HardwareUnit oldUnit = cb.getSecondaryUnit();
	    			    	
	    	// if the unit changed, delete settings for the old unit
	    	if(oldUnit != null && !oldUnit.equals(newUnit)) {
	    		cb.clearSecondaryUnit();
	    		owner.settingsModel.clearUnitSettings(oldUnit);
	    	}
	    	// set the new unit to be selected in CO
	    	cb.setSecondaryUnit(newUnit);
	    	owner.settingsModel.initUnitSettings(newUnit); 
	    	
	    	owner.settingsModel.refresh();
	    	owner.settingsModel.fireChanged(cb);
			
	    // deselect
	    } else if (cb != null) {
	    	 // Deselection runs even when no secondary unit is set, and fires a change event
	    	 // whenever a commissioning exists.
	    	 HardwareUnit su = cb.getSecondaryUnit(); 
	    	 cb.clearSecondaryUnit();		
	    	 owner.settingsModel.clearUnitSettings(su);			
	    	 owner.settingsModel.refresh();
	    	 owner.settingsModel.fireChanged(cb);
	    	 
	     }
		
	}
	
}
