/*
 * Binds a choice model to the secondary hardware unit of the current commissioning. Reading
 * returns that unit or the no-selection marker. Writing a unit creates the secondary cell settings
 * on first use, clears the old unit's settings when the unit changes, then assigns the new unit
 * and updates port 1. Writing anything else releases the secondary unit and resets the
 * commissioning.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;

class CellSelectionHandler implements ValueAccessor {
	
	final CommissioningModel2 owner;
		
	CellSelectionHandler(CommissioningModel2 owner) {
		this.owner = owner;		
	}

	@Override
    public Object getValue() {				
		Object newSelectedNode = ChoiceModel.NO_SELECTION;  
		CommissioningBase2 cb = owner.settingsModel.getCommissioning();
		if (cb != null) {
			 HardwareUnit hu = cb.getSecondaryUnit();
			 if(hu != null) {			
				 newSelectedNode = cb.getSecondaryUnit();			
			 }
		}
		return newSelectedNode;
	}
	
	@Override
    public void setValue(Object selectedItem) {
		
		// The commissioning object must be a DualUnitModel or null; a null result still passes the
		// cast and leads to no action below.
		DualUnitModel cb = (DualUnitModel)owner.settingsModel.getCommissioning();  
	        
	    if (selectedItem instanceof HardwareUnit && cb != null) {

	    	HardwareUnit newUnit = (HardwareUnit) selectedItem;
	    	HardwareUnit oldUnit = cb.getSecondaryUnit();
	    	CellSettings cs = cb.getSecondaryCellSettings();
	    	// Secondary cell settings are created only once, with cell id index 1, and registered
	    	// in the settings model so later selections reuse them.
	    	if(cs == null) {
	    		cs = new CellSettings(true);
	    		cs.setSiteSettings(owner.settingsModel.getSiteSettings());
	    		cs.setCellId(TMARETSettingsModel.createCellId(1));
				cb.setSecondaryCellSettings(cs);	
				owner.settingsModel.addCellSettings(cs);
	    	}
	    	// if the unit changed, delete settings for the old unit
	    	if(oldUnit != null && !oldUnit.equals(newUnit)) {
	    		cb.clearSecondaryUnit();
	    		// clear possible co settings for the old unit
	    		owner.settingsModel.clearUnitSettings(oldUnit);
	    		owner.settingsModel.clearCellSettings(cs);
	    		// reset possible frequency layer
	    		cs.setUnit((HardwareUnit)null);
	    	}
	    	owner.settingsModel.prepareCommissioning(cb); 
	    	// set the new unit to be selected in CO
	    	cb.setSecondaryUnit(newUnit);
	    	owner.settingsModel.initUnitSettings(newUnit); 
	    	// set the new unit to be selected in CO IN DB
	    	owner.settingsModel.assignUnit(cs, newUnit);
	    	// The last argument 1 pairs this call with the secondary unit; the primary-unit
	    	// selection passes 0 for its unit.
	    	owner.settingsModel.updatePort(cb, cb.getSecondaryUnit(), 1);
	    	
	    	owner.settingsModel.refresh();
	    	owner.settingsModel.fireChanged(cb);
			
	    } else if (cb != null) {
	    	 HardwareUnit su = cb.getSecondaryUnit();
	    	 if(su != null) {
	    		 owner.settingsModel.clearUnitSettings(su);			
		    	 owner.settingsModel.resetCommissioning(cb);
		    	 owner.settingsModel.refresh();
	    	 }
	     }
	}
	
}
