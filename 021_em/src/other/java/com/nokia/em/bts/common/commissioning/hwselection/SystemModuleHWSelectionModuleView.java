/*
 * Lets the user pick hardware for a system module's two pluggable FSP slots and its TRS slot, and
 * applies each pick to the cabinet's unit model. A pick enters handleSubModuleAction, which
 * deletes, adds or retypes units, sets the "ExternalTrsConnected" attribute on the TRS model, and
 * then calls updateModuleSelections. That method moves the two FSP selectors to a parent that
 * depends on whether the hardware model is a Rel3 outdoor unit, then positions them.
 * updateFSPSubmoduleSelections fills each FSP selector's item list from the selection model and
 * hides a selector whose list is void. Two inner layout managers place the selectors at
 * coordinates taken from the ModuleSystem, and a position of -1000 moves a selector out of view.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleTreeObject;
import com.nokia.em.bts.common.component.module.SizeUtils;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.jalsalor.widgets.layout.LayoutManagerAdapter;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public class SystemModuleHWSelectionModuleView extends HWSelectionModuleView {

    /**
     * The same object as the controller passed to the base class, typed as ModuleSystem so its
     * system-specific getters need no casts.
     */
    private ModuleSystem myModuleSystem;
    
	/**
	 * Scaled width of each selector strip. The FSM layout also uses it as the preferred width
	 * while the controller is visible.
	 */
	private static final int SELECTOR_WIDTH = ScaleUtils.scale(14);

    public SystemModuleHWSelectionModuleView(HWSelectionCabinetController cabinet,ModuleSystem controller, HWSelectionModel model) {
        super(cabinet, controller, model, 0);
        // Installs the FSM layout on the selector container, so that container places the unit,
        // TRS and FSP selectors itself.
        myHWSelectorContainer.setLayout(new FSMSelectorPanelLayoutManager());
        myModuleSystem = controller;
    }
    
    
    /**
     * After the base refresh, both FSP selectors go onto the module system component for a Rel3
     * outdoor unit and into the selector container otherwise. Only the first selector's parent is
     * checked, so the pair always moves together, and the check stops them being re-added on every
     * refresh. Without a hardware model nothing is moved or laid out.
     */
    protected void updateModuleSelections() {
        super.updateModuleSelections();

        if (myModuleSystem.getHwModel() == null) {
            return;
        }

        if (myModuleSystem.getHwModel().isRel3OutdoorUnit()) {
            if (myFirstFSPSubSelector.getParent() != myModuleSystem) {
                myModuleSystem.add(myFirstFSPSubSelector);
                myModuleSystem.add(mySecondFSPSubSelector);
            }                                                                    
        } else {
            if (myFirstFSPSubSelector.getParent() != myHWSelectorContainer) {
                myHWSelectorContainer.add(myFirstFSPSubSelector);
                myHWSelectorContainer.add(mySecondFSPSubSelector);
            }

        }

        // The outdoor layout is applied once to the controller rather than installed, so the
        // selectors are positioned right after they may have been re-parented.
        new OutdoorFSPSelectorPanelLayout().layoutContainer(myController);

        revalidate();
        repaint();
    }    

    /**
     * Acts only when the unit selector is not in adding mode and a selection model exists;
     * otherwise it just revalidates. SIMO and Rel3 system modules get both selectors shown and
     * filled. Any other model gets both selectors removed from the container and loses the
     * hardware model on every FSP submodule.
     */
    protected void updateFSPSubmoduleSelections() {
    	if (!myUnitSelector.isAdding() && myHWSelectionModel != null) {
		    ModuleSystem system = (ModuleSystem) myController;
            BBModel bbModel = system.getHwModel();
		    if (bbModel.isSIMO() || bbModel.isRel3SystemModule()) {
                // Before the first layout the width is 0, so the preferred width is used instead.
                // Rel3 system modules take the module system's preferred width.
                int fspWidth = getWidth() > 0 ? getWidth() : getPreferredSize().width;
		        if (bbModel.isRel3SystemModule()){
                    fspWidth = myModuleSystem.getPreferredSize().width;
                }

                myFirstFSPSubSelector.setPopupWidth(fspWidth);
                mySecondFSPSubSelector.setPopupWidth(fspWidth);

                setSubModuleSelectorVisibility(true, myFirstFSPSubSelector);
                setSubModuleSelectorVisibility(true, mySecondFSPSubSelector);

		        // Example: for a Rel3 system module the first pluggable number is 2, so the first
		        // selector handles FSP 2 and the second handles FSP 3. The first selector always
		        // gets null TRS items. The second gets TRS items only on a Rel3 indoor master, and
		        // an empty list otherwise.
		        int firstFSPNumber = getFirstPluggableFSPNumber();    	
		    	List<HWSelectionItem> trsItems = null;
		        updateFSPSelector(firstFSPNumber, system, myFirstFSPSubSelector, trsItems);
		        trsItems = new ArrayList<HWSelectionItem>();
		        if (bbModel.isMaster() && bbModel.isRel3IndoorUnit()){
		            trsItems = getTRSSelectorItems();
		        }
		        updateFSPSelector(firstFSPNumber + 1, system, mySecondFSPSubSelector, trsItems);
		        
		    } else {
		    	myHWSelectorContainer.remove(myFirstFSPSubSelector);
		    	myHWSelectorContainer.remove(mySecondFSPSubSelector); 

        		Set<ModuleFSP> fspModules = system.getFSPSubModules();
                for (ModuleFSP fsp : fspModules) {
                    fsp.setHwModel(null);
                }		    	
		    }
		    
		    revalidate();
		    repaint();
            return;
		}
		revalidate();
        repaint();
    }
	
	/**
	 * Gets the items for a missing TRS unit number 1 and drops entries flagged as add titles,
	 * because these items are appended after the FSP items of the second selector. It also marks
	 * the controller as having TRS in commissioning.
	 */
	private List<HWSelectionItem> getTRSSelectorItems() {
	    List<HWSelectionItem> trsItems = myHWSelectionModel.getHWSelectionItemsForMissingUnit(HWConstants.TRS, 1, 1, myCabinet.getModelObject(), false);
	    for (Iterator<HWSelectionItem> i = trsItems.iterator(); i.hasNext(); ) {
	        HWSelectionItem trsItem = i.next();
	        if (trsItem.isAddTitle()) {
	            i.remove();
	        }
	    }
	    
	    myController.putClientProperty("hwselection.trsInCommissioning", true);
	    return trsItems;
	}
    
	/**
	 * With no signal processor at this number, the submodule is removed, the selector is unbound
	 * and items for a missing signal processor are fetched. On a Rel3 indoor master with an
	 * external TRS connected, a remove entry for that TRS is added. With a signal processor
	 * present, the selector gets that unit's items, a remove entry, and a binding to the matching
	 * FSP submodule. In both cases the given TRS items are appended.
	 */
	private void updateFSPSelector(int theFSPNumber, ModuleSystem system, HWSelector selector, List<HWSelectionItem> trsItems) {
	    BBModel bbModel = system.getHwModel();
	    SignalProcessorModel fsp = bbModel.getSignalProcessor(theFSPNumber);
	    List<HWSelectionItem> items = null;
	    if (fsp == null) {
	        myModuleSystem.removeFSPSubModule(theFSPNumber);
	        selector.setModuleController(null);
	        items = myHWSelectionModel.getHWSelectionItemsForMissingUnit(HWConstants.SIGNAL_PROCESSOR, theFSPNumber, 1, myCabinet.getModelObject(), false);
	        // A void list ends the update here, and the selector stays hidden.
	        if (checkVoidItem(items, system,selector)) {
	            return;
	        }
		    if (trsItems!=null){
		        items.addAll(trsItems);
            
		        if (bbModel.isMaster() && bbModel.isRel3IndoorUnit() && bbModel.getTRSModel() != null && bbModel.getTRSModel().isExternalTRSUnitConnected()) {
                    addRemoveItem(bbModel.getTRSModel().getCoreEditableModel(), items);
					myController.putClientProperty("hwselection.trsInCommissioning", true);
		        }
		    }
	    } else {
	        Unit unit = fsp.getCoreEditableModel();
	        items = myHWSelectionModel.getHWSelectionItemsForExistingUnit(unit, myCabinet.getModelObject(), false);
	        if (checkVoidItem(items, system,selector)) {
	            return;
	        }
	        if (trsItems!=null){
	            items.addAll(trsItems);
	        }
	        addRemoveItem(unit, items);
	        selector.setModuleController(system.getFSPSubModule(theFSPNumber));
	    }
	    
	    updateSelectionList(selector, items, HWConstants.SIGNAL_PROCESSOR, theFSPNumber, 1, null);
	}
	
	/**
	 * Returns true when the list is void. Before that it hides the selector, records on the
	 * cabinet that the FSP selector is not visible, and re-lays out the module's children so the
	 * hidden slot is reflected. Callers must stop filling the selector when it returns true.
	 */
	private boolean checkVoidItem(List<HWSelectionItem> items, ModuleSystem system, HWSelector selector) {
        if (isVoid(items)) {
            // hide the selector
            setSubModuleSelectorVisibility(false, selector);
            ((JComponent) myController.getCabinet()).putClientProperty("hwselection.fspSelectorVisible", false);
            system.layoutChildren();
            return true;
        }
        return false;
	}

	/**
	 * Applies a choice from any submodule selector through one of three branches: remove, add a
	 * new unit, or replace the existing unit. Every path except the blank-name return ends with
	 * updateModuleSelections.
	 */
	protected void handleSubModuleAction(HWSelectionItem hwItem, Unit tempUnit, HWSelector source) {
	    Unit unit = tempUnit;
	    if (hwItem.isRemover()) {

	        // On a Rel3 system module, a remove from the second selector with no unit refers to
	        // the TRS shown there, so the TRS model's unit is used.
	        if (source == mySecondFSPSubSelector && unit == null && myModuleSystem.getHwModel().isRel3SystemModule()){
	            unit = myModuleSystem.getHwModel().getTRSModel().getCoreEditableModel();
	        }
	        
            // A TRS is deleted only when the source matches the model: the second FSP selector on
            // an indoor unit, or the TRS selector on an outdoor unit. Any other source deletes
            // nothing. The flag is cleared before the delete and before the TRS selector is
            // refreshed.
            if (myModuleSystem.getHwModel().isRel3SystemModule() && unit != null && HWConstants.TRS.equals(unit.getUnitType())){//if remove TRS
                
                if (myModuleSystem.getHwModel().getTRSModel() != null &&
                        ( (source == mySecondFSPSubSelector && myModuleSystem.getHwModel().isRel3IndoorUnit()) ||
                          (source == myTRSSubModuleSelector && myModuleSystem.getHwModel().isRel3OutdoorUnit()) ) ) {
                   myModuleSystem.getHwModel().getTRSModel().getCoreEditableModel().setCustomAttribute("ExternalTrsConnected", "FALSE");

                   myCabinet.getModelObject().deleteUnit(unit);
                   updateTRSSubmoduleSelections(); 
                   
                   myModuleSystem.layoutChildren();
                   myModuleSystem.repaint();
                }
	            
	        }else{
	            myCabinet.getModelObject().deleteUnit(unit);
	        }

	        // When the removed unit's parent is a master FSM Rel3 system module, the selector is
	        // unbound, the FSP submodule with the unit's number is dropped, the parent's contained
	        // FSPs are cleared and the cabinet is refreshed.
	        if (unit!=null && HWSelectionTools.isMasterFSM(unit.getParentUnit()) && HWSelectionTools.isRel3SystemModule(unit.getParentUnit())) {
	            source.setModuleController(null);
	            myModuleSystem.removeFSPSubModule(unit.getNumber());
	            
	            HWSelectionTools.removeContainedFSPs(unit.getParentUnit(), unit);
	            myCabinet.refresh();
	        }
	        
        } else if (unit == null || (HWConstants.TRS.equals(unit.getUnitType()) && myModuleSystem.getHwModel().isRel3OutdoorUnit() && myModuleSystem.getHwModel().getTRSModel() != null && !myModuleSystem.getHwModel().getTRSModel().isExternalTRSUnitConnected())) {
            // no unit yet, or a Rel3 outdoor TRS plugin without an externally connected TRS: add a new unit
            if (hwItem.getName() != null && hwItem.getName().trim().length() == 0){
                // A whitespace-only item name does nothing, and skips even the final refresh.
                return;
            }
            
            // On a Rel3 indoor unit, choosing an FSP for the second pluggable slot (first number +
            // 1) takes that slot from the external TRS, so the TRS is flagged as no longer
            // connected.
            if (HWConstants.SIGNAL_PROCESSOR.equals(hwItem.getItemType()) && hwItem.getUnitNumber() == (getFirstPluggableFSPNumber()+1) && myModuleSystem.getHwModel().isRel3IndoorUnit() && myModuleSystem.getHwModel().getTRSModel() != null) {
                myModuleSystem.getHwModel().getTRSModel().getCoreEditableModel().setCustomAttribute("ExternalTrsConnected", "FALSE");
            }
            
            Unit newUnit = null;
	        // Picking TRS on a Rel3 module reuses the existing TRS model unit and flags it as
	        // connected, instead of creating a new unit.
	        if ((myModuleSystem.getHwModel().isRel3SystemModule() && HWConstants.TRS.equals(hwItem.getName()) && myModuleSystem.getHwModel().getTRSModel() != null)) {
	            newUnit = myModuleSystem.getHwModel().getTRSModel().getCoreEditableModel();
                newUnit.setCustomAttribute("ExternalTrsConnected","TRUE");
                updateTRSSubmoduleSelections();
                
                myModuleSystem.layoutChildren();
                myModuleSystem.repaint();
	        }else{
	            // Otherwise a new plug-in unit is built from the item's name, variant and number.
	            // A TRS is flagged as connected, and the unit is attached to the module's model
	            // object when one exists and then added to the cabinet.
	            newUnit = new UnitImpl(hwItem.getName(),hwItem.getVariant(), hwItem.getUnitNumber());
                hwItem.copyPropertiesTo(newUnit);
                newUnit.setNumber(newUnit.getNumber());
	            myHWSelectionModel.updateProperties(newUnit);
	            newUnit.setCustomAttribute("Plug.In.Unit", "TRUE");
                if (HWConstants.TRS.equals(newUnit.getUnitType()) ) {
                    newUnit.setCustomAttribute("ExternalTrsConnected","TRUE");
                }
                if (myModuleSystem.getModelObject() != null) {
                    myModuleSystem.getModelObject().addContainedUnit(newUnit);
                }
                myCabinet.getModelObject().addUnit(newUnit);
	        }
	        
        } else {
            // replace the existing unit
        	if (HWSelectionTools.isMasterFSM(unit) && HWSelectionTools.isRel3SystemModule(unit)) {
                // Before a master FSM Rel3 unit is retyped, its contained FSPs are cleared.
                HWSelectionTools.removeContainedFSPs(unit);            	
        	}

            hwItem.copyPropertiesTo(unit);
            String newType = hwItem.getName();
            String oldType = unit.getUnitType();
            Unit parentUnit = unit.getParentUnit();
            
            // When the type changes, the unit is detached and deleted before setUnitType, then
            // reattached and re-added after it, so the parent and the cabinet hold it under its
            // new type. A unit with the same type only receives the copied properties.
            if (!oldType.equals(newType)) {
                parentUnit.removeContainedUnit(unit);
                myCabinet.getModelObject().deleteUnit(unit);
            }
            unit.setUnitType(newType);
            if (!oldType.equals(newType)) {
                unit.setCustomAttribute("ExternalTrsConnected","TRUE");
                parentUnit.addContainedUnit(unit);
                myCabinet.getModelObject().addUnit(unit);
            }
            
            // A replacement made through the second selector marks the TRS model as externally
            // connected again.
            if (source == mySecondFSPSubSelector && myModuleSystem.getHwModel().getTRSModel() != null) {
                myModuleSystem.getHwModel().getTRSModel().getCoreEditableModel().setCustomAttribute("ExternalTrsConnected", "TRUE");
            }
            HWSelectionTools.removeTRSs(unit);
            
        }
	    updateModuleSelections();
	}
 
    /**
     * Example: SIMO gives 1, a Rel3 system module gives 2, and no hardware model or any other
     * model gives 1.
     */
    protected int getFirstPluggableFSPNumber() {
    	if (myController.getHwModel() != null) {
    		if (myModuleSystem.getHwModel().isSIMO()) {
    		    return 1;
    		} else if (myModuleSystem.getHwModel().isRel3SystemModule()) {
    		    return 2;
    		}
    	}
    	
        return 1;
    }
 
    
    /**
     * After the base handling, both FSP selectors are re-added to the parent that matches outdoor
     * or indoor, this time without a parent check. The SIMO flag is passed to the TRS selector.
     * The FSP selectors are visible only for a Rel3 system module or SIMO, with the second one
     * mirroring the first.
     */
    protected void handleModuleAction(HWSelectionItem hwItem, Unit unit) {
        super.handleModuleAction(hwItem, unit);

        if (myModuleSystem.getHwModel() == null) {
            return;
        }

        if (myModuleSystem.getHwModel().isRel3OutdoorUnit()) {
            myModuleSystem.add(myFirstFSPSubSelector);
            myModuleSystem.add(mySecondFSPSubSelector);
        } else {
            myHWSelectorContainer.add(myFirstFSPSubSelector);
            myHWSelectorContainer.add(mySecondFSPSubSelector);
        }

        if (myModuleSystem.getHwModel() != null) {
            myTRSSubModuleSelector.putClientProperty("HWSelector.isSimo", myModuleSystem.getHwModel().isSIMO());
        }
        
        myFirstFSPSubSelector.setVisible(myModuleSystem.getHwModel().isRel3SystemModule() || myModuleSystem.getHwModel().isSIMO());
        mySecondFSPSubSelector.setVisible(myFirstFSPSubSelector.isVisible());
        
        new OutdoorFSPSelectorPanelLayout().layoutContainer(myController);
    }

    
    /**
     * Preferred size: while the controller is visible, a strip SELECTOR_WIDTH wide and as tall as
     * the controller; otherwise the unit selector's width and a scaled height of 26.
     */
    private class FSMSelectorPanelLayoutManager extends LayoutManagerAdapter {

        public Dimension preferredLayoutSize(Container parent) {
            return new Dimension(myController.isVisible() ? SELECTOR_WIDTH : myUnitSelector.getPreferredSize().width, 
                                 myController.isVisible() ? myController.getPreferredSize().height : ScaleUtils.scale(26));
        }
        
        public void layoutContainer(Container parent) {
            // In adding mode the unit selector sits at the origin at its natural size. Otherwise
            // it is a narrow strip at x = -1, aligned with the module's HW selector position and
            // height.
            if (myUnitSelector.isAdding()) {
                myUnitSelector.setLocation(0, 0);
                myUnitSelector.setSize(myUnitSelector.getPreferredSize());
            } else {
                myUnitSelector.setLocation(-1, myModuleSystem.getHWSelectorYLocation());
                myUnitSelector.setSize(SELECTOR_WIDTH, myModuleSystem.getHWSelectorHeight());
            }

            myTRSSubModuleSelector.setLocation(-1,myModuleSystem.getTRSSelectorYLocation());
            myTRSSubModuleSelector.setSize(SELECTOR_WIDTH,myTRSSubModuleSelector.getPreferredSize().height);
            
            Logger.getLogger(getClass()).debug("HW selector Y location: " + myModuleSystem.getHWSelectorYLocation());
            if (myController.getHwModel() != null) {
                // SIMO: with HW selector top Y, height H and scaled plugin height P, the second
                // selector sits at Y + H and the first at Y + H + P. The first selector is
                // therefore stacked below the second.
                if (myModuleSystem.getHwModel().isSIMO()) { 
                    int pluginSize = SizeUtils.getNormalSize(ModuleFSP.class).height;
                    myFirstFSPSubSelector.setLocation(-1, myModuleSystem.getHWSelectorYLocation()+myModuleSystem.getHWSelectorHeight()+ScaleUtils.scale(pluginSize));
                    myFirstFSPSubSelector.setSize(SELECTOR_WIDTH, ScaleUtils.scale(pluginSize));
                    mySecondFSPSubSelector.setLocation(-1, myModuleSystem.getHWSelectorYLocation()+myModuleSystem.getHWSelectorHeight());
                    mySecondFSPSubSelector.setSize(SELECTOR_WIDTH, ScaleUtils.scale(pluginSize));
                    
                } else if (myModuleSystem.getHwModel().isRel3IndoorUnit()){  
                	// Rel3 indoor: the plugin height gets one extra pixel, so the first selector
                	// ends just above the HW selector with one pixel of overlap. The second
                	// selector sits at the top. The TRS selector is moved out of view because TRS
                	// items appear in the second FSP selector instead.
                	int pluginSize = SizeUtils.getNormalSize(ModuleFSP.class).height+1;
                    
                    myFirstFSPSubSelector.setLocation(-1, myModuleSystem.getHWSelectorYLocation() - ScaleUtils.scale(pluginSize) + 1);
                    myFirstFSPSubSelector.setSize(SELECTOR_WIDTH, ScaleUtils.scale(pluginSize));
                    
                    mySecondFSPSubSelector.setLocation(-1, 0);
                    mySecondFSPSubSelector.setSize(SELECTOR_WIDTH, ScaleUtils.scale(pluginSize));

                    myTRSSubModuleSelector.setLocation(-1000,-1000);
                }
            }
        }
        
    }
 
    /**
     * Outdoor placement: the TRS selector goes at the top, and the FSP selectors sit side by side
     * at the module's y for pluggable FSP 1. The first ends at the middle of the controller's
     * width and the second at its right edge.
     */
    private class OutdoorFSPSelectorPanelLayout extends LayoutManagerAdapter {
        
        public void layoutContainer(Container parent) {

            myTRSSubModuleSelector.setLocation(-1, 0);
            myTRSSubModuleSelector.setSize(SELECTOR_WIDTH, myTRSSubModuleSelector.getPreferredSize().height);

            if (myModuleSystem.getHwModel() == null || !myModuleSystem.getHwModel().isRel3SystemModule()) {
                myFirstFSPSubSelector.setLocation(-1000, -1000);
                mySecondFSPSubSelector.setLocation(-1000, -1000);
            }

                int pluginSize = SizeUtils.getNormalSize(ModuleFSP.class).height;
                myFirstFSPSubSelector.setLocation(myController.getWidth()/2 - SELECTOR_WIDTH, myModuleSystem.getYLocationForPluggableFSP(1));
                myFirstFSPSubSelector.setSize(SELECTOR_WIDTH, ScaleUtils.scale(pluginSize) + 1);
                mySecondFSPSubSelector.setLocation(myController.getWidth() - SELECTOR_WIDTH, myModuleSystem.getYLocationForPluggableFSP(1)); 
                mySecondFSPSubSelector.setSize(SELECTOR_WIDTH, ScaleUtils.scale(pluginSize) + 1);
        }
        
        /**
         * Width is fixed at 100. Height is 0 for a Rel3 outdoor unit, and otherwise the unscaled
         * plugin height plus one.
         */
        public Dimension preferredLayoutSize(Container parent) {
            if (myModuleSystem.getHwModel().isRel3OutdoorUnit()) {
                return new Dimension(100, 0);
            } else {
                int pluginSize = SizeUtils.getNormalSize(ModuleFSP.class).height + 1;
                return new Dimension(100, pluginSize);
            }
        }
    }

    
    
    /**
     * This view has no toggle button, no child modules and zero insets in the module tree.
     */
    public JToggleButton getButton() {
        return null;
    }

    public List<? extends ModuleTreeObject> getChildModules() {
        return Collections.EMPTY_LIST;
    }

    public int getLeftInset() {
        return 0;
    }

    /**
     * The tree parent is the cabinet's system chain button whose number matches this module
     * system.
     */
    public ModuleTreeObject getParentModule() {
        return myCabinet.getSystemChainButton(myModuleSystem.getNumber());
    }

    public int getTopInset() {
        return 0;
    }

    
}
