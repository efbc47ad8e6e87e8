/*
 * Swing view that places the hardware selectors of a system module and turns the user's picks into
 * edits of the cabinet's configuration units. updateModuleSelections and handleModuleAction decide
 * where the two FSP sub-selectors live: on the module component itself for an outdoor unit,
 * otherwise in the selector container. updateFSPSubmoduleSelections then fills them with items
 * from HWSelectionModel for plug-in numbers first and first+1, and only the second one can also
 * offer TRS items. handleSubModuleAction applies a chosen item by deleting, retyping or creating a
 * Unit, then refreshes the cabinet. myModuleSystem and myController are the same object, and the
 * two inner layouts position every selector from that module's geometry.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleTreeObject;
import com.nokia.em.bts.common.component.module.SizeUtils;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.jalsalor.widgets.layout.LayoutAdapter;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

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

public class SystemModuleHWSelectionModuleView extends HWSelectionModuleView{
//xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
// INSTANCE ATTRIBUTES 
//xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
//
	protected ModuleSystem myModuleSystem;
	 /**
	  * Scaled once when the class loads; every selector strip laid out below uses this width.
	  */
	 private static final int SELECTOR_WIDTH = ScaleUtils.scale(14);
	
//xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
// CONSTRUCTORS 
//xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
//
    public SystemModuleHWSelectionModuleView(HWSelectionCabinetController theCabinet,
    		Module theController,
    		HWSelectionModel theHWSelectionModel)
    {
        // Delegates with no XMLCabinet.
        this(theCabinet, theController, theHWSelectionModel, null);
    }

    public SystemModuleHWSelectionModuleView(HWSelectionCabinetController theCabinet,
    		Module theController,
    		HWSelectionModel theHWSelectionModel, XMLCabinet xmlCabinet)
    {
        super(theCabinet, theController, theHWSelectionModel, 0, xmlCabinet);
        // Installed after the superclass has built the container, so this manager decides where
        // the unit, TRS and FSP selectors sit inside it.
        myHWSelectorContainer.setLayout(new FSMSelectorPanelLayoutManager());
        myModuleSystem = (ModuleSystem) theController;
    }
    
    
    
//xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
// INSTANCE METHODS 
//xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
//
    protected void updateModuleSelections()
    {
        super.updateModuleSelections();
        // Without a hardware model there is nothing to decide placement from, so only the
        // superclass update applies.
        if (myModuleSystem.getHwModel() == null) return;

        // Outdoor units show the FSP selectors on the module component itself. Only the first
        // selector's parent is checked because both are always moved together, and AWT's add
        // detaches a component from its old parent first.
        if( myModuleSystem.getHwModel().isRel3OutdoorUnit() )
        {
        	if(myFirstFSPSubSelector.getParent()!=myModuleSystem )
        	{
        		myModuleSystem.add(myFirstFSPSubSelector);
        		myModuleSystem.add(mySecondFSPSubSelector);
        	}
        }
        else if(myFirstFSPSubSelector.getParent()!=myHWSelectorContainer )
        {
        	myHWSelectorContainer.add(myFirstFSPSubSelector);
        	myHWSelectorContainer.add(mySecondFSPSubSelector); 
        }
        // Run as a one-off positioning pass on the controller rather than installed as its layout
        // manager.
        new OutdoorFSPSelectorPanelLayout().layoutContainer(myController);
        revalidate();
        repaint();
    }
    
    protected void updateFSPSubmoduleSelections()
    {
        // While the unit selector is in adding mode, or with no selection model, the sub-selectors
        // are left untouched and only repainted.
        if (myUnitSelector.isAdding()||myHWSelectionModel==null)
        {
            revalidate();
            repaint();
            return;
        }

        ModuleSystem aSystem = (ModuleSystem) myController;
        BBModel aBbModel = aSystem.getHwModel();

        if (aBbModel.isSIMO() || aBbModel.isRel3SystemModule())
        {
            // Uses the current width once laid out, else the preferred width; a Rel3 system module
            // always takes the module's preferred width so the popup matches the module drawing.
            int aWidth = getWidth()>0?getWidth():getPreferredSize().width;
            if(aBbModel.isRel3SystemModule())
            {
            	aWidth = myModuleSystem.getPreferredSize().width;
            }
            myFirstFSPSubSelector.setPopupWidth(aWidth);
            mySecondFSPSubSelector.setPopupWidth(aWidth);
            setSubModuleSelectorVisibility(true, myFirstFSPSubSelector);
            setSubModuleSelectorVisibility(true, mySecondFSPSubSelector);

            // A null list means the first selector never offers TRS entries, while the second one
            // gets either an empty list or the TRS items.
            List<HWSelectionItem> trsItems = null;

            // SIMO gives plug-in numbers 1 and 2 to the two selectors, and a Rel3 system module
            // gives 2 and 3.
            int firstFSPNumber = getFirstPluggableFSPNumber();
            
            updateFSPSelector(firstFSPNumber, aSystem, myFirstFSPSubSelector, trsItems);

            trsItems = new ArrayList<HWSelectionItem>();
            
            // TRS items are offered in the second slot only on a master Rel3 indoor unit that
            // supports a TRS plug-in.
            if (aBbModel.isMaster() && aBbModel.isRel3IndoorUnit() && aBbModel.isTRSPlugInSupported())
            {
                trsItems = getTRSSelectorItems();
            }
            updateFSPSelector(firstFSPNumber+1, aSystem, mySecondFSPSubSelector, trsItems);

        }
        else
        {
            // Any other model has no pluggable FSP slots, so the selectors are dropped and every
            // FSP submodule loses its hardware model.
            myHWSelectorContainer.remove(myFirstFSPSubSelector);
            myHWSelectorContainer.remove(mySecondFSPSubSelector);
            
            Set<ModuleFSP> fspModules = aSystem.getFSPSubModules();
            for (ModuleFSP aFspModule: fspModules)
            {
                aFspModule.setHwModel(null);
            }
        }

        revalidate();
        repaint();
    
    }
    
	/**
	 * Asks the model for the items of a missing TRS unit number 1 and drops the add-title entries.
	 * Each call also flags the controller with "hwselection.trsInCommissioning".
	 */
	private List<HWSelectionItem> getTRSSelectorItems() 
	{
		List<HWSelectionItem> trsItems = myHWSelectionModel.getHWSelectionItemsForMissingUnit(
		        HWConstants.TRS, 1, 0, 1, myCabinet.getModelObject(), false);

		Iterator<HWSelectionItem> aIter = trsItems.iterator();
		while (aIter.hasNext()) {
		    HWSelectionItem trsItem = aIter.next();

		    if (trsItem.isAddTitle())
		        aIter.remove();
		}
		myController.putClientProperty("hwselection.trsInCommissioning",true);
		return trsItems;
	}

	/**
	 * Fills one FSP selector for plug-in number theFSPNumber. An empty slot gets "missing unit"
	 * items, and an occupied slot gets the items for its existing unit plus a remove entry.
	 */
	private void updateFSPSelector(int theFSPNumber, ModuleSystem theSystem, HWSelector selector,
			List<HWSelectionItem> trsItems) 
	{
		BBModel aBbModel = theSystem.getHwModel();
        SignalProcessorModel spModel = aBbModel.getPlugableSignalProcessor(theFSPNumber);
		List<HWSelectionItem> items = null;
        
        // No signal processor is plugged at this number, so the submodule view is dropped and the
        // selector is detached before the items for a missing unit are listed.
        if (spModel == null) {
        	myModuleSystem.removeFSPSubModule(theFSPNumber);
            selector.setModuleController(null);
            
            items = myHWSelectionModel.getHWSelectionItemsForMissingUnit(HWConstants.SIGNAL_PROCESSOR, theFSPNumber, 0, 1, myCabinet.getModelObject(), false);
            
            // An empty list hides the selector and ends here, so updateSelectionList is not called
            // for it.
            if(checkVoidItem(items,theSystem,selector))return;
            
            if (trsItems != null) 
            {
                items.addAll(trsItems);
                // When an external TRS is already connected, the slot also offers removing that
                // TRS unit.
                if (aBbModel.isMaster() && aBbModel.isRel3IndoorUnit() && aBbModel.getTRSModel() != null && aBbModel.getTRSModel().isExternalTRSUnitConnected()) 
                {
                    addRemoveItem(aBbModel.getTRSModel().getCoreEditableModel(), items);
                    myController.putClientProperty("hwselection.trsInCommissioning",true);
                }
            }
        } 
        else{
            // Occupied slot: the items come from the existing unit, a remove entry is always
            // appended, and the selector is bound to that FSP submodule.
            Unit unit = spModel.getCoreEditableModel();
            items = myHWSelectionModel.getHWSelectionItemsForExistingUnit(unit, myCabinet.getModelObject(),false);
            
            if(checkVoidItem(items,theSystem,selector))return;
    	
            if (trsItems != null) {
                items.addAll(trsItems);
            }
            addRemoveItem(unit, items);
            selector.setModuleController(theSystem.getFSPSubModule(theFSPNumber));
            
        }
        // Item type SIGNAL_PROCESSOR is passed even when TRS items were appended to the list.
        updateSelectionList(selector, items, HWConstants.SIGNAL_PROCESSOR, theFSPNumber,1);
	}
	
	/**
	 * Returns true when there is nothing to choose; callers then return without updating the list,
	 * and the cabinet gets "hwselection.fspSelectorVisible" set to false.
	 */
	private boolean checkVoidItem(List<HWSelectionItem> items ,ModuleSystem theSystem, HWSelector selector) 
    {
	    if(isVoid(items))
	    {
	    	// nothing to choose: hide the selector and tell the cabinet
	    	setSubModuleSelectorVisibility(false, selector);
	    	((JComponent)myController.getCabinet()).putClientProperty("hwselection.fspSelectorVisible", false);
	    	theSystem.layoutChildren();
	    	return true;
	    }
	    return false; 
	}
	    
	       
	/**
	 * Applies an item chosen in a sub-selector. A remover deletes the unit; otherwise an existing
	 * unit is retyped, or a unit is reused or created and added to the cabinet model. Every path
	 * except a blank item name ends with a cabinet refresh.
	 */
	protected void handleSubModuleAction(HWSelectionItem hwItem, Unit tempUnit, HWSelector theSource) 
	  {
	      Unit unit = tempUnit;
	      if (hwItem.isRemover()) 
	      {
	          // A remove from the second slot with no unit on a Rel3 system module refers to the
	          // external TRS, so the TRS model's unit is used instead.
	          if (theSource == mySecondFSPSubSelector && unit == null
	                  && myModuleSystem.getHwModel().isRel3SystemModule()) 
	          {
	        	  unit = myModuleSystem.getHwModel().getTRSModel()
	                      .getCoreEditableModel();
	          }
	
	          
	          
	          // A TRS is deleted only when the request comes from its slot: the second FSP
	          // selector on indoor units or the TRS selector on outdoor units. Any other TRS
	          // remove deletes nothing.
	          if (myModuleSystem.getHwModel().isRel3SystemModule() && unit != null
	                  && HWConstants.TRS.equals(unit.getUnitType())) 
	          {
	              if ((myModuleSystem.getHwModel().getTRSModel() != null)
	                      && ((theSource == mySecondFSPSubSelector && myModuleSystem.getHwModel().isRel3IndoorUnit())
	                      || (theSource == myTRSSubModuleSelector && myModuleSystem.getHwModel().isRel3OutdoorUnit()))) 
	              {
	            	  myModuleSystem.getHwModel().getTRSModel().getCoreEditableModel()
	                          .setCustomAttribute("ExternalTrsConnected", "FALSE");
	                  myCabinet.getModelObject().deleteUnit(unit);
	                  updateTRSSubmoduleSelections();
	                  myModuleSystem.layoutChildren();
	                  myModuleSystem.repaint();
	              }
	          } 
	          else
	          {
	              myCabinet.getModelObject().deleteUnit(unit);
	          }
	          // Called for every removal, including TRS units and a null unit.
	          removeRFModuleViewForFSP(unit);
	          
	          
	          // An FSP that belonged to a master Rel3 FSM also loses its submodule view, its
	          // selector binding and its place in the parent's contained FSPs.
	          if (unit != null &&  
	                  HWSelectionTools.isMasterFSM(unit.getParentUnit()) && 
	                  HWSelectionTools.isRel3SystemModule(unit.getParentUnit())   ) 
	          {
	              theSource.setModuleController(null);
	              myModuleSystem.removeFSPSubModule(unit.getNumber());
	              HWSelectionTools.removeContainedFSPs(unit.getParentUnit(), unit);
	              myCabinet.refresh();
	          }
	      } 
	      else 
	      {
	          // Any existing unit is changed in place, except an outdoor TRS whose model exists
	          // but is not externally connected. That case, and a null unit, fall through to the
	          // creation branch below.
	          if (unit != null && (!HWConstants.TRS.equals(unit.getUnitType())
	                  || !myModuleSystem.getHwModel().isRel3OutdoorUnit()
	                  || myModuleSystem.getHwModel().getTRSModel() == null 
	                  || myModuleSystem.getHwModel().getTRSModel().isExternalTRSUnitConnected())) 
	          {
	              // A master Rel3 FSM being retyped first loses its contained FSPs.
	              if (HWSelectionTools.isMasterFSM(unit) && HWSelectionTools.isRel3SystemModule(unit)) 
	              {
	                  HWSelectionTools.removeContainedFSPs(unit);
	              }
	              // With the feature flag on, FSP changes go to the handleFSPChange hook instead
	              // of the type swap below.
	              if (UnitHelper.isFSPUnit(unit) && FlagManager.isLTE1701Supported())
	              {
	            	  handleFSPChange(hwItem, unit);
	              }
	              else
	              {
	                  hwItem.copyPropertiesTo(unit);
	
	                  String newType = hwItem.getName();
	                  String oldType = unit.getUnitType();
	
	                  Unit parentUnit = unit.getParentUnit();
	
	                  // On a type change the unit is taken out of its parent and the cabinet model
	                  // before retyping, then re-added below, so the model never keeps it under
	                  // its old type.
	                  if (!oldType.equals(newType)) 
	                  {
	                      parentUnit.removeContainedUnit(unit);
	                      myCabinet.getModelObject().deleteUnit(unit);
	                  }
	
	                  unit.setUnitType(newType);
	
	                  if (!oldType.equals(newType)) 
	                  {
	                      // Set on any type change, whatever the new type is.
	                      unit.setCustomAttribute("ExternalTrsConnected", "TRUE");
	                      addFSPtoModuleSystem(unit);
	                      myCabinet.getModelObject().addUnit(unit);
	                  }
	                  if (theSource == mySecondFSPSubSelector
	                          && myModuleSystem.getHwModel().getTRSModel() != null) 
	                  {
	                	  myModuleSystem.getHwModel().getTRSModel().getCoreEditableModel()
	                              .setCustomAttribute("ExternalTrsConnected", "TRUE");
	                  }
	                  // Clears TRS units from the changed unit.
	                  HWSelectionTools.removeTRSs(unit);
	              }
	          } 
	          else 
	          {
	              // A blank item name selects nothing, so the method returns without refreshing
	              // the cabinet.
	              if (hwItem.getName() != null && hwItem.getName().trim().length() == 0) return;
	              // Picking a signal processor for the second slot (first+1) on an indoor unit
	              // marks the TRS model as not connected, since TRS and FSP share that slot there.
	              if (HWConstants.SIGNAL_PROCESSOR.equals(hwItem.getItemType())
	                      && hwItem.getUnitNumber() == getFirstPluggableFSPNumber()+1
	                      && myModuleSystem.getHwModel().isRel3IndoorUnit()
	                      && myModuleSystem.getHwModel().getTRSModel() != null) 
	              {
	            	  myModuleSystem.getHwModel().getTRSModel().getCoreEditableModel()
	                          .setCustomAttribute("ExternalTrsConnected", "FALSE");
	              }
	              
	              Unit newUnit = null;
	              // On a Rel3 system module with a TRS model, choosing TRS reuses that model's
	              // unit and marks it connected instead of creating a new unit.
	              if (myModuleSystem.getHwModel().isRel3SystemModule()
	                      && HWConstants.TRS.equals(hwItem.getName()) 
	                      && myModuleSystem.getHwModel().getTRSModel() != null) 
	              {
	                  newUnit = myModuleSystem.getHwModel().getTRSModel().getCoreEditableModel();
	                  newUnit.setCustomAttribute("ExternalTrsConnected","TRUE");
	                  updateTRSSubmoduleSelections();
	                  myModuleSystem.layoutChildren();
	                  myModuleSystem.repaint();
	              } 
	              else 
	              {
	                  // Otherwise a new unit is built from the item. Both port attributes get its
	                  // number as text, so unit 3 yields "3".
	                  newUnit = new UnitImpl(hwItem.getName(), hwItem.getVariant(), hwItem.getUnitNumber());
	                  hwItem.copyPropertiesTo(newUnit);
	                  newUnit.setNumber(newUnit.getNumber());
	                  myHWSelectionModel.updateProperties(newUnit);
	                  newUnit.setCustomAttribute("Plug.In.Unit","TRUE");
	                  newUnit.setCustomAttribute("sModPort", "" + newUnit.getNumber());
	                  newUnit.setCustomAttribute("DetectedSmodPort", "" + newUnit.getNumber());
	               
	                  Unit systemUnit = myModuleSystem.getModelObject();
	                  // A new TRS becomes a contained unit of the system unit, while a new signal
	                  // processor becomes a related unit with the system unit as parent.
	                  if (HWConstants.TRS.equals(newUnit.getUnitType())) 
	                  {
	                      newUnit.setCustomAttribute("ExternalTrsConnected", "TRUE");
	                      if (systemUnit != null) 
	                      {
	                          systemUnit.addContainedUnit(newUnit);
	                      }
	                  }
	
	                  if (systemUnit != null && HWConstants.SIGNAL_PROCESSOR.equals(newUnit.getUnitType())) 
	                  {
	                      addFSPtoModuleSystem(newUnit);
	                      createHWSelectionComponentByFSP(newUnit);
	                  }
	                  myCabinet.getModelObject().addUnit(newUnit);
	              }
	          }
	      }
	      myCabinet.refresh();
	  }
	     
	    /**
	     * Does nothing when the module system has no model unit; the null check on newUnit guards
	     * only setParentUnit.
	     */
	    protected void addFSPtoModuleSystem(Unit newUnit) 
	    {
	        Unit unit = myModuleSystem.getModelObject();
	        if (unit != null) 
	        {
	            unit.addRelatedUnit(newUnit);
	            if (newUnit != null) 
	            {
	                newUnit.setParentUnit(unit);
	            }
	        }
	    }

	   /**
	    * Empty here; reached instead of the type swap when the feature flag is on and the unit is
	    * an FSP.
	    */
	   protected void handleFSPChange(HWSelectionItem hwItem, Unit unit) 
	   {
		   
	    }


    /**
     * Empty hook, called after a new signal processor is added to the system unit.
     */
    public void createHWSelectionComponentByFSP(Unit newUnit) { }

    /**
     * Empty hook, called for every removal handled by handleSubModuleAction.
     */
    public void removeRFModuleViewForFSP(Unit unit) { }

	/**
	 * SIMO is tested first, so it wins if a model is both; models without a hardware model, or of
	 * neither kind, start at 1.
	 */
	protected int getFirstPluggableFSPNumber() 
	{
	    if (myController.getHwModel() != null) 
	    {
	        if (myModuleSystem.getHwModel().isSIMO()) 
	        {
	            return 1;
	        } 
	        else if (myModuleSystem.getHwModel().isRel3SystemModule()) 
	        {
	            return 2;
	        }
	    }
	    return 1;
	}
	
    protected void handleModuleAction(HWSelectionItem hwItem, Unit theUnit)
    {
	      // The FSP selectors are re-attached after every module action; add moves them if they
	      // are already placed elsewhere.
	      super.handleModuleAction(hwItem, theUnit);
	      
	      if (myModuleSystem.getHwModel() == null) return;
	      
	      if( myModuleSystem.getHwModel().isRel3OutdoorUnit() )
	      {
	    	  myModuleSystem.add(myFirstFSPSubSelector);
	    	  myModuleSystem.add(mySecondFSPSubSelector);
	      }
	      else
	      {
	    	  myHWSelectorContainer.add(myFirstFSPSubSelector);
	    	  myHWSelectorContainer.add(mySecondFSPSubSelector);
	      }
	      
	      if(myModuleSystem.getHwModel()!=null)
	      {
	    	  // Tells the TRS selector whether the model is SIMO.
	    	  myTRSSubModuleSelector.putClientProperty("HWSelector.isSimo", myModuleSystem.getHwModel().isSIMO());
	      }
	      // Only SIMO and Rel3 system modules have pluggable FSP slots, and the second selector
	      // always mirrors the first.
	      myFirstFSPSubSelector.setVisible(myModuleSystem.getHwModel().isRel3SystemModule()||myModuleSystem.getHwModel().isSIMO());
	      mySecondFSPSubSelector.setVisible(myFirstFSPSubSelector.isVisible());

	      new OutdoorFSPSelectorPanelLayout().layoutContainer(myController);
    }

    
//xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
// CLASSES 
//xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
//
        private class FSMSelectorPanelLayoutManager extends LayoutAdapter
        {
            /**
             * When the controller is visible, the panel is one selector wide and as tall as the
             * controller; otherwise it takes the unit selector's width and a scaled height of 26.
             */
            public Dimension preferredLayoutSize(Container parent)
            {
                return new Dimension(myController.isVisible()?SELECTOR_WIDTH:myUnitSelector.getPreferredSize().width,
                    myController.isVisible()?myController.getPreferredSize().height:ScaleUtils.scale(26));
            }
            public void layoutContainer(Container parent)
            {
                // In adding mode the unit selector sits at the origin at its own preferred size
                // instead of beside the module drawing.
                if (myUnitSelector.isAdding())
                {
                    myUnitSelector.setLocation(0, 0);
                    myUnitSelector.setSize(myUnitSelector.getPreferredSize());
                }
                else
                {
                    myUnitSelector.setLocation(0,myModuleSystem.getHWSelectorYLocation());
                    myUnitSelector.setSize(SELECTOR_WIDTH,myModuleSystem.getHWSelectorHeight());
                }
                // Only a master FSM shows a TRS selector; otherwise it is parked at -1000,-1000 so
                // it stays off screen.
                if (isMasterFSM())
                {
                    myTRSSubModuleSelector.setLocation(0,myModuleSystem.getTRSSelectorYLocation());
                }
                else
                {
                    myTRSSubModuleSelector.setLocation(-1000,-1000);
                }

                // The TRS selector is one pixel taller when the module has a submodule.
                if (myModuleSystem.getSubModule()!=null)
                    myTRSSubModuleSelector.setSize(SELECTOR_WIDTH,(myTRSSubModuleSelector.getPreferredSize().height+1));
                else
                    myTRSSubModuleSelector.setSize(SELECTOR_WIDTH,myTRSSubModuleSelector.getPreferredSize().height);
                
                Logger.getLogger(getClass()).debug("HW selector Y location: " + myModuleSystem.getHWSelectorYLocation());

                // For SIMO the FSP selectors stack below the HW selector. With Y the selector's
                // top, H its height and P the scaled plug-in height, the second FSP selector
                // covers Y+H-1 to Y+H+P-2 and the first starts at Y+H+P-1, so the segments read
                // first, middle, last.
                if (myController.getHwModel() != null)
                {
                    if (myModuleSystem.getHwModel().isSIMO()) 
                    {
                        int aPluginSize = SizeUtils.getNormalSize(ModuleFSP.class).height;
                        myFirstFSPSubSelector.setLocation(0,myModuleSystem.getHWSelectorYLocation()+myModuleSystem.getHWSelectorHeight()+ScaleUtils.scale(aPluginSize)-1);
                        myFirstFSPSubSelector.setSize(SELECTOR_WIDTH,ScaleUtils.scale(aPluginSize)+1);
                        mySecondFSPSubSelector.setLocation(0,myModuleSystem.getHWSelectorYLocation()+myModuleSystem.getHWSelectorHeight()-1);
                        mySecondFSPSubSelector.setSize(SELECTOR_WIDTH,ScaleUtils.scale(aPluginSize));
                        myUnitSelector.setSegmentPosition("first");
                        myFirstFSPSubSelector.setSegmentPosition("last");
                        mySecondFSPSubSelector.setSegmentPosition("middle");
                    }
                    else if (myModuleSystem.getHwModel().isRel3IndoorUnit()) 
                    {
                        myUnitSelector.setLocation(0,myModuleSystem.getHWSelectorYLocation()+1);
                        int aPluginSize = ScaleUtils.scale(SizeUtils.getNormalSize(ModuleFSP.class).height);
                         myFirstFSPSubSelector.setLocation(0, myModuleSystem.getHWSelectorYLocation() - aPluginSize);
                         myFirstFSPSubSelector.setSize(SELECTOR_WIDTH,aPluginSize+1);
                         mySecondFSPSubSelector.setLocation(0, 0);
                         mySecondFSPSubSelector.setSize(SELECTOR_WIDTH,aPluginSize+1);
                        myTRSSubModuleSelector.setLocation(-1000, -1000);
                        myUnitSelector.setSegmentPosition("last");
                        myFirstFSPSubSelector.setSegmentPosition("middle");
                        mySecondFSPSubSelector.setSegmentPosition("first");
                    }
                    else if (!myModuleSystem.getHwModel().isTRSPlugInSlotShown()) 
                    {
                        myTRSSubModuleSelector.setLocation(-1000, -1000);
                    }
                }
            }
        }
    /**
     * Lays out the TRS and FSP selectors along the top of the module drawing; it is applied
     * directly to the controller from the update methods.
     */
    private class OutdoorFSPSelectorPanelLayout extends LayoutAdapter
    {
        public void layoutContainer(Container parent)
        {
            myTRSSubModuleSelector.setLocation(-1,0);
            myTRSSubModuleSelector.setSize(SELECTOR_WIDTH,myTRSSubModuleSelector.getPreferredSize().height);

            if  (myModuleSystem.getHwModel()==null||
            		!myModuleSystem.getHwModel().isRel3SystemModule())
            {
            	myFirstFSPSubSelector.setLocation(-1000,-1000);
            	mySecondFSPSubSelector.setLocation(-1000,-1000);
            }
            
            // A visible TRS selector heads the strip and the unit selector ends it; a fake
            // module's TRS selector stands alone as "only".
            if (myTRSSubModuleSelector.isVisible())
            {
            	if(myModuleSystem.getHwModel().isFakeModule())
            	{
            		myTRSSubModuleSelector.setSegmentPosition("only");
            	}
            	else
            	{
            		myTRSSubModuleSelector.setSize(SELECTOR_WIDTH,myTRSSubModuleSelector.getPreferredSize().height);
            		myTRSSubModuleSelector.setSegmentPosition("first");
            	}
                myUnitSelector.setSegmentPosition("last");
            }
            else
            {
                myUnitSelector.setSegmentPosition("only");
            }
            // The two FSP selectors sit side by side at the first pluggable FSP's height. With a
            // controller 200 wide and a width of 14, the first is at x=88 and the second at x=186.
            int aPluginSize = SizeUtils.getNormalSize(ModuleFSP.class).height;
            myFirstFSPSubSelector.setLocation(myController.getWidth()/2-SELECTOR_WIDTH+2,
                    myModuleSystem.getYLocationForPluggableFSP(1)-1);
            myFirstFSPSubSelector.setSize(SELECTOR_WIDTH,ScaleUtils.scale(aPluginSize)+1);

            mySecondFSPSubSelector.setLocation(myController.getWidth()-SELECTOR_WIDTH,
                    myModuleSystem.getYLocationForPluggableFSP(1)-1);
            mySecondFSPSubSelector.setSize(SELECTOR_WIDTH,ScaleUtils.scale(aPluginSize)+1);
            myFirstFSPSubSelector.setSegmentPosition("middle");
            mySecondFSPSubSelector.setSegmentPosition("last");
        }

        /**
         * Outdoor units need no extra height; other units reserve the unscaled plug-in height plus
         * one.
         */
        public Dimension preferredLayoutSize(Container parent)
        {
            if(myModuleSystem.getHwModel().isRel3OutdoorUnit())
            {
            	return new Dimension(100,0);
            }
            int aPluginSize = SizeUtils.getNormalSize(ModuleFSP.class).height+1;
            return new Dimension(100,aPluginSize);
        }
    }
	@Override
	public JToggleButton getButton() {
		// This view offers no toggle button.
		return null;
	}
	
	@Override
	public List<? extends ModuleTreeObject> getChildModules() {
		// A system module view has no child modules in the module tree.
		return Collections.emptyList();
	}
	
	@Override
	public int getLeftInset() {
		return 0;
	}
	
	@Override
	public ModuleTreeObject getParentModule() 
	{
		// The module tree parent is the cabinet's chain button for this module system's number.
		return myCabinet.getSystemChainButton(myModuleSystem.getNumber());
	}
	
	@Override
	public int getTopInset() 
	{
		return 0;
	}
}
