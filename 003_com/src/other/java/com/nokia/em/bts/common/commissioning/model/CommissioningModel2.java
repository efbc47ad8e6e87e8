/*
 * Holds the settings model and five choice models, each wired to a selection handler that reads
 * and writes the current commissioning through this object. Handlers reach the settings model
 * through the shared protected field. getUnitValue and getCellValue give the primary and secondary
 * unit, or the no-selection marker. handleSelection applies a primary-unit choice directly: it
 * swaps the unit, reinitialises its settings and notifies listeners, or on a non-unit choice
 * clears both units.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;

public class CommissioningModel2 {
	
	protected TMARETSettingsModel settingsModel;
	
	private ChoiceModel mainTree;
	private ChoiceModel unitTree;
	private ChoiceModel cellTree;
	private ChoiceModel siteTree;
	private ChoiceModel paramTree;
	
	public CommissioningModel2(TMARETSettingsModel settingsModel) {
		// Assigned before the trees are built because initMainTree reads the unit choices from it.
		this.settingsModel = settingsModel;
		
		initMainTree();
		initUnitTree();
		initCellTree();
		initSiteTree();
		
		initParamTree();
	}		
	
	public ChoiceModel getMainTree() {
		return mainTree;
	}	
	
	public ChoiceModel getUnitTree() {
		return unitTree;
	}
	
	public ChoiceModel getCellTree() {
		return cellTree;
	}

	public ChoiceModel getParamTree() {
	    return paramTree;
	}
	
	public ChoiceModel getSiteTree() {
		return siteTree;
	}
	
	private void initMainTree() {
		MainSelectionHandler handler = new MainSelectionHandler(this);
			
		// Only the main tree is seeded with choices here; the other trees start without any.
		mainTree = new ChoiceModel(handler, true);
		mainTree.setChoices(settingsModel.getUnitChoices());	
	}
	
	private void initUnitTree() {			
		UnitSelectionHandler handler = new UnitSelectionHandler(this);
		unitTree = new ChoiceModel(handler, true);
	}
	
	private void initCellTree() {			
		CellSelectionHandler handler = new CellSelectionHandler(this);
		cellTree = new ChoiceModel(handler, true);		
	}
	
	private void initSiteTree() {			
	    SiteSelectionHandler handler = new SiteSelectionHandler(this);
		siteTree = new ChoiceModel(handler, true);		
	}
	
	protected Object getUnitValue() {
		Object newSelectedNode = ChoiceModel.NO_SELECTION;  
		CommissioningBase2 cb = settingsModel.getCommissioning();
		// set value only if not null
		if (cb != null) {
			HardwareUnit hu = cb.getUnit();        
	
			if(hu != null) {			
				newSelectedNode = cb.getUnit();
			}
		}
		return newSelectedNode;
	}
	
	protected Object getCellValue() {				
		Object newSelectedNode = ChoiceModel.NO_SELECTION;  
		CommissioningBase2 cb = settingsModel.getCommissioning();
		if (cb != null) {
			 HardwareUnit hu = cb.getSecondaryUnit();
			 if(hu != null) {			
				 newSelectedNode = cb.getSecondaryUnit();
			 }
		}
		return newSelectedNode;
	}
	
	public void handleSelection(Object selectedItem) {
		
	    CommissioningBase2 base = settingsModel.getCommissioning();
	    
	    if (selectedItem instanceof HardwareUnit && base != null) {
	    	
	    	HardwareUnit newUnit = (HardwareUnit) selectedItem;
	    	HardwareUnit oldUnit = base.getUnit();
	    	
	    	// if the unit changed, delete settings for the old unit
	    	if(oldUnit != null && !oldUnit.equals(newUnit)) {
	    		// clear possible co settings for the old unit
	    		settingsModel.clearUnitSettings(oldUnit);
	    		base.clearUnit();
	    	}
	    	
	    	// The unit is cleared on every unit selection, including reselecting the same unit,
	    	// before the new one is set.
	    	base.clearUnit(); 
	    	// set the new unit to be selected in CO
	    	base.setUnit(newUnit);
	    	// clear DB for the new unit
	    	settingsModel.initUnitSettings(newUnit); 
	    	settingsModel.refresh();	
	    	settingsModel.fireChanged(base);
			
	    } else if (base != null && base.getSelection() != null) {
	    	HardwareUnit hu = base.getUnit();
	    	HardwareUnit su = base.getSecondaryUnit();
	    	settingsModel.clearUnitSettings(hu);
	    	settingsModel.clearUnitSettings(su);	    		    	
	    	
	    	// Secondary is detached before primary, and a single refresh and change event then
	    	// cover both.
	    	base.clearSecondaryUnit();
				
		    base.clearUnit();
		    
		    settingsModel.refresh();
			settingsModel.fireChanged(base);
		 }
	}	
	
	private void initParamTree() {
	    SettingsSelectionHandler handler = new SettingsSelectionHandler(this);
	    paramTree = new ChoiceModel(handler, true);
	}
}
