/*
 * Chain button for one indoor subrack. It keeps its own lists of BB models and module systems in
 * step with the subrack when systems are added or removed. getChildModules builds the child list
 * from the subrack's module systems. For each own-technology FSM it adds RF chain buttons or
 * linked radios, adds GPS and FHA units for a master FSM or a single-BB cabinet, and ends with the
 * subrack itself. Equality and the hash code depend only on the subrack.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.SitemgrConnectionInfoProvider;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for Indoor system connected chains 
 *
 */
public class Rel4IndoorSystemChainButton extends SystemChainButton {

	/**
	 * Supplies the initial BB models, receives system additions and removals, and is the sole
	 * basis of equals and hashCode.
	 */
	private ModuleIndoorSubrack myRack;
	
	public Rel4IndoorSystemChainButton(ModuleCabinet cabinet,
			ModuleIndoorSubrack rack) {
		super(cabinet, rack.getBBModels());
		this.myRack = rack;
	}

	public int getSubrackNumber() {
		return myRack == null ? 0:myRack.getNumber();
	}

	public ModuleIndoorSubrack getSystemModuleRack() {
		return myRack;
	}

	public void addModuleSystem(ModuleSystem moduleSystem) {
		// Null and modeless module systems are ignored, so neither the subrack nor the lists
		// change.
		if(moduleSystem == null || moduleSystem.isModeless()){
			return ;
		}
		//add rel4 system module - fsm/fsmc/fsmb
		myRack.setRel4ModuleSystem(moduleSystem);
		//add fsm/fsmc/fsmb to this system button instance
		BBModel addBBModel = moduleSystem.getHwModel();
		// Rebuilds the list without any model at the same stack position and appends the new one.
		// For example, existing positions A and B plus a new model at B give [A, new B]. Existing
		// models need a non-null order in stack, since equals is called on it.
		List<BBModel>  updatedBBModels = new ArrayList<BBModel>();
		for(BBModel bbModel : myBBModels){
			if(!bbModel.getOrderInStack().equals(addBBModel.getOrderInStack())){
				updatedBBModels.add(bbModel);
			}
		}
		updatedBBModels.add(addBBModel);
		myBBModels = updatedBBModels;
		//add fsm/fsmc/fsmb system module to its button instance
		List<ModuleSystem>updateModuleSystems = new  ArrayList<ModuleSystem>();
		if(!myModuleSystems.isEmpty()){
			for(ModuleSystem module : myModuleSystems){
				if(!module.getHwModel().getOrderInStack().equals(addBBModel.getOrderInStack())){
					updateModuleSystems.add(module);
				}
			}
			updateModuleSystems.add(moduleSystem);
			myModuleSystems = updateModuleSystems;
		}
	}
	

	@Override
	public int hashCode() {
		// Uses only myRack, which keeps it consistent with equals.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ myRack.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Rel4IndoorSystemChainButton other = (Rel4IndoorSystemChainButton) obj;
		if (!myRack.equals(other.getSystemModuleRack()))
			return false;
		return true;
	}

	public void removeModuleSystem(ModuleSystem moduleSystem) {
		if(moduleSystem.isModeless()){
			return;
		}
		// List removal uses equals, so a module system that is not in the lists leaves them
		// unchanged.
		myBBModels.remove(moduleSystem.getHwModel());
		myModuleSystems.remove(moduleSystem);		
		myRack.removeRel4ModelSystem(moduleSystem);
	}

	@Override
	public List<? extends ModuleTreeObject> getChildModules() {
		List<ModuleTreeObject> result = new ArrayList<ModuleTreeObject>();        
		List<ModuleSystem> moduleSystems = this.myRack.getModuleSystems();
        for (ModuleSystem moduleSystem : moduleSystems)
        {   
        	if (moduleSystem != null && moduleSystem.hasModel())
    		{
    			BBModel bbModel = moduleSystem.getHwModel();			
    			String myFSMType = bbModel.getType();			
    			int myFSMNumber = bbModel.getNumber();
    			if(!bbModel.isAnotherTechnology())
    			{
    				if(myFSMType.equals("FSM"))
    				{
    					// In chainable configurations the cabinet's RF chain buttons for this FSM
    					// are used. Otherwise the radios whose link master number equals the FSM
    					// number are used, and radios without a model are skipped.
    					if (this.isConfigurationChainable())
    					{
    						result.addAll(myCabinet.getRFChainButtonsForSystemModule(myFSMNumber, myFSMType));
    					}
    					else
    					{
    						for(ModuleRadio radio:myCabinet.getRadios()){
    							if(radio.getHwModel() == null){
    								continue;
    							}
    							if(radio.getHwModel().getLinkMasterNumber() == myFSMNumber){
        							result.add(radio);
    							}
    						}
    					}
    					ModuleSystem system = getModuleSystem(bbModel);
    					// GPS and FHA units are added when this FSM's system is the master, or
    					// when the cabinet has exactly one BB model.
    					if((system != null && system.hasModel() && system.getHwModel().isMaster()) || myCabinet.getHwModel().getBBModels().size() == 1)
    					{
    						result.addAll(myCabinet.getGPS());
    						result.addAll(myCabinet.getFHAs());
    					}
    				}	
    			}
    		}  		
        }
        
        // The subrack is always the last child, after everything added for its FSMs.
        result.add(myRack);
        return result;
	}

	@Override
	public int compareTo(VirtualChainButton o) {
		// Any other button type gets -1 and any two Rel4 indoor buttons compare equal.
		if (!(o instanceof Rel4IndoorSystemChainButton))
		{
			return -1;
		}

		return 0;
	}
	
	@Override
	public void setChainExpanded(boolean expanded) {
		// The subrack's visibility follows the expanded state before the superclass handles the
		// rest.
		if(myRack != null)
			myRack.setVisible(expanded);
		super.setChainExpanded(expanded);
	}
	
	@Override
	public int getLeftInset()
	{
		return 0;
	}

	@Override
	public ModuleTreeObject getParentModule() {
		return this.myCabinet;
	}

	@Override
	protected boolean isFSMValid(BBModel fsm, List<BBModel> fsms) {
		SitemgrConnectionInfoProvider.SITEMGR_RUNTIME_MODE mode = ((SitemgrConnectionInfoProvider) PoseidonRuntime
                .getRuntime().getService(SitemgrConnectionInfoProvider.class)).getRuntimeMode();
		// Only in offline mode with at least two FSMs is the second FSM (index 1) invalid. With
		// [F1, F2] offline, F2 gives false; online, both are valid.
		if (mode == SitemgrConnectionInfoProvider.SITEMGR_RUNTIME_MODE.OFFLINE
                && fsms.size() > 1 && fsms.get(1).equals(fsm))
			  return false;
		return true;
	}

	@Override
	protected void updateHeight(Dimension size, int index, int multipleHeight,
			int singleHeight) {
		// Adds singleHeight for every index and ignores multipleHeight, so n FSMs add n times
		// singleHeight.
		size.height +=  singleHeight;
	}

	@Override
	protected int getMidLineForFSM(Graphics g, int number) {
		// Places the midline above the bottom inset by half the font size plus a scaled 3. For
		// example, height 40, bottom inset 2, font size 12 and scaled 3 equal to 3 give 40 − 2 − 6
		// − 3 = 29.
		return getHeight() - getInsets().bottom - g.getFont().getSize() / 2 - ScaleUtils.scale(3);
	}	
}
