package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;

class UnitSelectionHandler implements ValueAccessor {
		
	final CommissioningModel2 owner;
		
	UnitSelectionHandler(CommissioningModel2 owner) {
		this.owner = owner;		
	}		
	
	@Override
    public Object getValue() {
		Object newSelectedNode = ChoiceModel.NO_SELECTION;  
		CommissioningBase2 cb = owner.settingsModel.getCommissioning();
		// set value only if not null
		if (cb != null) {
			HardwareUnit hu = cb.getUnit();
	
			if(hu != null) {			
				newSelectedNode = cb.getUnit();
			}
		}
		return newSelectedNode;
	}
	
	@Override
    public void setValue(Object selectedItem) {
				
		DualUnitModel cb = (DualUnitModel)owner.settingsModel.getCommissioning();
	    
	    if (selectedItem instanceof HardwareUnit && cb != null) {
	    	CellSettings cs = cb.getCellSettings();
	    	
	    	HardwareUnit newUnit = (HardwareUnit) selectedItem;
	    	HardwareUnit oldUnit = cb.getUnit();
	    	
	    	// if the unit changed, delete settings for the old unit
	    	if(oldUnit != null && !oldUnit.equals(newUnit)) {
	    		cb.clearUnit();
	    		// clear possible co settings for the old unit
	    		owner.settingsModel.clearCellSettings(cs);
	    		owner.settingsModel.clearUnitSettings(oldUnit);
	    		// reset possible frequency layer
	    		cs.setUnit((HardwareUnit)null);
	    	}
	    	
	    	owner.settingsModel.prepareCommissioning(cb);             // do not remove!
	    	// set the new unit to be selected in CO
	    	cb.setUnit(newUnit);
	    	// set the new unit to be selected in CO
	    	owner.settingsModel.assignUnit(cs, newUnit);
	    	// init/clear the DB for the new unit
	    	owner.settingsModel.initUnitSettings(newUnit); 
	    	owner.settingsModel.updatePort(cb, cb.getUnit(), 0);
	    	owner.settingsModel.refresh();
	    	owner.settingsModel.fireChanged(cb);
			
	    } else if (cb != null && cb.getUnit() != null) {
	    	CellSettings cs = cb.getCellSettings(); 	
	    	owner.settingsModel.clearUnitSettings(cs.getUnit());  // unit is always from cell side
	    	owner.settingsModel.clearCellSettings(cs);
	    	// set unit is always from cell side
	    	cb.setUnit((HardwareUnit)null);
	    	cb.setCellUnit(cs.getUnit());
	    	cs.getPortSettings().setEnabled(false);	
	    	cs.setSelectedIndex(-1);
			
		    owner.settingsModel.resetCommissioning(cb);
		    owner.settingsModel.updatePort(cb, cb.getUnit(), 0);
		    owner.settingsModel.updatePort(cb, cb.getSecondaryUnit(), 1);
		    owner.settingsModel.refresh();
			owner.settingsModel.fireChanged(cb);
		 }
	}
	
}
