/*
 * Shows a Rel4 indoor system module as two side-by-side slot views, left and right, in hardware
 * selection, and keeps the cabinet's unit model in step with them. The view chosen as current
 * holds the system unit numbered 1, and the other holds number 2. The XML constructor builds both
 * views from one controller and a cloned second module. setInitBySCF picks the current view from
 * the unit's positionInSubrack attribute. updateModuleSelections refreshes both selectors, and
 * actionPerformed and handleSubModuleAction apply user choices. Those choices can swap the 1/2
 * numbering, add, remove or change FSP sub-units, or confirm risky changes through dialogs.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.controller.HWSelectionValidator;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleTreeObject;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.TypeVariantNumber;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * This class is used to display rel4Indoor system moudle.
 * 
 */
public class Rel4IndoorSystemModuleHWSelectionModuleView extends SystemModuleHWSelectionModuleView  {
    /**
     * Rel4 Module view,left region.
     */
    protected HWSelectionRel4IndoorModuleView leftRel4ModuleView;
    /**
     * Rel4 Module view,right region.
     */
    protected HWSelectionRel4IndoorModuleView rightRel4ModuleView;
    /**
     * Store the currently selected Rel4 Module view.
     */
    private HWSelectionRel4IndoorModuleView currentView;
    
    /**
     * Store the previously selected Rel4 Module view.
     */
    private HWSelectionRel4IndoorModuleView previousView;
    /**
     * Used to cover/add rel4ModuleView into HWSlectorView.
     */
    protected JPanel myRel4HWSelectorContainer;
    /**
     * Used to calucate preferred width of rel4 Moudle view.
     */
    private final static int REL4_SELECTOR_WIDTH = ScaleUtils.scale(44);
    
    /** Constructor.
     * 
     * @param cabinet Board to contain rel4 Module view.
     * @param controller Controller of rel4 Module view.
     * @param model Store properties within memory.
     */
    public Rel4IndoorSystemModuleHWSelectionModuleView(HWSelectionCabinetController cabinet, 
                    Module controller, HWSelectionModel model) {
        // This constructor only delegates, so the left, right and current view fields are never
        // assigned here and stay null. Methods that use them need an instance built with the
        // XML-cabinet constructor.
        super(cabinet, controller, model);
    }
    
    /**
     * Constructor with xmlCabinet as parameter.
     * @param cabinet Board to contain rel4 Module view.
     * @param controller Controller of rel4 Module view.
     * @param model Store properties within memory.
     * @param xmlCabinet XML format of cabinet.
     */
    public Rel4IndoorSystemModuleHWSelectionModuleView(HWSelectionCabinetController cabinet,
    		Module controller, HWSelectionModel model, 
            XMLCabinet xmlCabinet) {
        // After the base view is built, the original controller is bound to the left slot so that
        // it becomes the left half of the pair.
        super(cabinet, controller, model, xmlCabinet);
        ((Rel4ModuleSystemIndoor)controller).setSlot("FSM_Rel4_left");

        // The second module is built from a clone of the controller's XML whose number is set to
        // 2, so the two halves never share one XML object.
        Module secondModule = createModule(cabinet, controller.getXML());
        // The left view wraps the original controller, with index 1 and the left slot name.
        leftRel4ModuleView = new HWSelectionRel4IndoorModuleView(
                cabinet, controller, model, 1, xmlCabinet, "FSM_Rel4_left");
        // Both trackers start at the left view, so the left unit counts as the selected one,
        // numbered 1, until setInitBySCF or a user selection moves it.
        currentView = leftRel4ModuleView;
        previousView = leftRel4ModuleView;
        // The right view wraps the freshly created second module, with index 2 and the right slot
        // name.
        rightRel4ModuleView = new HWSelectionRel4IndoorModuleView(
                cabinet, secondModule, model, 2, xmlCabinet, "FSM_Rel4_right");                
        
        myRel4HWSelectorContainer = new JPanel();
        // Under a horizontal BoxLayout children are placed in the order they are added, so adding
        // left before right puts them left to right.
        myRel4HWSelectorContainer.setLayout(new BoxLayout(myRel4HWSelectorContainer, BoxLayout.X_AXIS));       
        myRel4HWSelectorContainer.add(leftRel4ModuleView, BorderLayout.WEST);
        myRel4HWSelectorContainer.add(rightRel4ModuleView, BorderLayout.EAST);
        
        // Both halves get the same scaled fixed width; the height comes from the container.
        leftRel4ModuleView.setSize(REL4_SELECTOR_WIDTH, myRel4HWSelectorContainer.getHeight());
        rightRel4ModuleView.setSize(REL4_SELECTOR_WIDTH, myRel4HWSelectorContainer.getHeight());
        
        // The base class's single selector container is taken out so that only the two Rel4 halves
        // fill the centre of this view.
        remove(myHWSelectorContainer);

        this.add(myRel4HWSelectorContainer, BorderLayout.CENTER);
        // Children were removed and added after construction, so layout and painting must be
        // redone.
        revalidate();
        repaint();

    }


    /**
     * Over write method in the base class.
     * Add both rel4 Module views.
     */
    public void setAddingView(boolean adding) {
        // Hides the base controller and shows both halves instead, putting both unit selectors
        // into the same adding state. updateModuleSelection calls this with true when the module
        // has no unit.
        myController.setVisible(false);
        
        //add module to its view.

        leftRel4ModuleView.getModule().setVisible(true);

        rightRel4ModuleView.getModule().setVisible(true);

        //set adding on.
        leftRel4ModuleView.getUnitSelector().setAdding(adding);

        rightRel4ModuleView.getUnitSelector().setAdding(adding);
        
        revalidate();
        repaint();
    }

	/**
	 * Returns the selector of whichever half is current. getCurrentUnit uses it to find the unit
	 * being replaced.
	 */
	public HWSelector getSelector() {
        if (currentView == leftRel4ModuleView)
            return leftRel4ModuleView.getSelector();
        else
    		return rightRel4ModuleView.getSelector();
	}
	
	/**
	 * Select the current view from the unit's position in subrack.
	 */
	public void setInitBySCF() {
        // Runs only when the controller has a HW model. A positionInSubrack value other than
        // LeftSide or RightSide leaves the current view as it was but still publishes that view's
        // selected item.
        UnitModel unitModel = myController.getHwModel();
        if (unitModel != null) {
            String positionInSubrack = unitModel.getCoreModel().getCustomAttributeValue("positionInSubrack");
            // LeftSide needs no model changes because the constructor already treats the left half
            // as current.
            if ("LeftSide".equals(positionInSubrack)) {//selected left view
                currentView = leftRel4ModuleView;
                previousView = leftRel4ModuleView;
            }else if ("RightSide".equals(positionInSubrack)) {//selected right view
                // For RightSide, the loaded unit is held by the left module, so it is mirrored:
                // the original is hidden, a copy numbered 1 goes to the right half, and the left
                // unit is renumbered 2.
                currentView = rightRel4ModuleView;
                previousView = rightRel4ModuleView;
                
                // getModule() is the base class's module, which here is the left controller whose
                // model holds the loaded unit.
                BBModel tempUnitModel = (BBModel) getModule().getHwModel();
                if (tempUnitModel != null) {
                    UnitImpl leftUnitImpl = (UnitImpl) tempUnitModel.getCoreModel();
                    // The original unit stays in the model but is flagged as not shown in hardware
                    // selection.
                    setUnitStatusInHWSelection(leftUnitImpl, false);
                    
                    //create right unit,and set unit status
                    Unit tempUnitImpl = createBBModel(tempUnitModel, true);
                    // The copy made for the right half is created with number 1 and flagged as
                    // shown.
                    setUnitStatusInHWSelection(tempUnitImpl, true);                   
                    
                    
                    //left view
                    BBModel leftBBModel = (BBModel) leftRel4ModuleView.getModule().getHwModel();
                    ((Rel4ModuleSystemIndoor) leftRel4ModuleView.getModule()).getFSPSubModules().clear();
                    //add right unit
                    
                    myCabinet.getModelObject().addUnit(tempUnitImpl);
                    
                    //update current bbmodel number
                    leftBBModel.getCoreModel().setNumber(2);
                    
                    
                    //Add BBModel and Number attr to rel4ModuleView.
                    BBModel bbModel = rightRel4ModuleView.getCabinet().createNewHWBBModel(tempUnitImpl);
                    // The right module gets a BB model built from the copied unit. The XML numbers
                    // are then swapped so that right is 1 and left is 2, matching the unit numbers
                    // just set.
                    rightRel4ModuleView.getModule().setHwModel(bbModel);
                    setTypeVaraintNumber(rightRel4ModuleView, 1);
                    setTypeVaraintNumber(leftRel4ModuleView, 2);
                    
                    //move the contained FSPs to the right module and notify the cabinet.
                    List<Unit> unitList = tempUnitModel.getCoreModel().getContainedUnits();
                    // The contained units are iterated from a shallow copy, so changes to the
                    // original list during the loop do not disturb the iteration. The cast
                    // requires that getContainedUnits returns an ArrayList.
                    List<Unit> destList = (ArrayList) ((ArrayList)unitList).clone();
                    // Every contained unit is reported to the enclosing cabinet controller, but
                    // only signal-processor units are also attached to the right system unit.
                    for (Unit newUnit :destList)  {
                        Unit systemUnit = rightRel4ModuleView.getModule().getModelObject();
                        if (systemUnit != null
                                && HWConstants.SIGNAL_PROCESSOR.equals(newUnit.getUnitType())) {
                            // Each FSP is added as a child of the right module's system unit,
                            // which also sets the FSP's parent.
                            addFSPtoModuleSystem(rightRel4ModuleView.getModule(), newUnit);
                        }
                        ((HWSelectionCabinetController) getParent()).fspUnitAdded(newUnit);
                    }
                }
            }

            // Whatever branch ran, the current half's selected item becomes the cabinet's item and
            // the cabinet is switched into Rel4 mode.
            HWSelectionItem hwItem = (HWSelectionItem) currentView.getUnitSelector().getSelectedItem();
            myCabinet.setHWSelectionItem(hwItem);
            myCabinet.setRel4View(true);
        }
    }
	
	public List<BBModel> getModels() {
	    // Always returns two entries, left first and right second. Either entry is null when that
	    // module has no HW model.
	    List<BBModel> bbModels = new ArrayList<BBModel>();
	    bbModels.add((BBModel)leftRel4ModuleView.getModule().getHwModel());
	    bbModels.add((BBModel)rightRel4ModuleView.getModule().getHwModel());
	    return bbModels;
	}
    /**
     * removed subunit form module system.
     * @param unitToRemove sub unit which needed be removed.
     */
	public void subUnitRemoved(Unit unitToRemove) {
        // Only signal-processor units are handled. A parent numbered 2 routes the removal to the
        // right half; any other parent, including a null one, routes it to the left.
        if(HWConstants.SIGNAL_PROCESSOR.equals(unitToRemove.getUnitType())){
            Unit parentUnit = unitToRemove.getParentUnit();
            Rel4ModuleSystemIndoor tempRel4Module = null;
            if(parentUnit != null && parentUnit.getNumber()==2){
            	tempRel4Module = (Rel4ModuleSystemIndoor)rightRel4ModuleView.getModule();
            	// The FSP selector with the removed unit's number is detached from its module
            	// before the sub-module entry is dropped.
            	rightRel4ModuleView.getFSPSelectorByNum(unitToRemove.getNumber()).setModuleController(null);
            }else {
            	tempRel4Module = (Rel4ModuleSystemIndoor)leftRel4ModuleView.getModule();
            	leftRel4ModuleView.getFSPSelectorByNum(unitToRemove.getNumber()).setModuleController(null);
            }
            //when delete signal processor ,remove it from module list.
            tempRel4Module.removeFSPSubModule(unitToRemove.getNumber());
        }
    }
	
	/**
	 * Return Left Rel4 IndoorModuleView.
	 * @return Rel4 IndoorModuleView.
	 */
	public HWSelectionRel4IndoorModuleView getLeftRel4ModuleView() {
        return leftRel4ModuleView;
    }
	
	/**
	 * Return Right Rel4 IndoorModuleView.
	 * @return Rel4 IndoorModuleView.
	 */
	public HWSelectionRel4IndoorModuleView getRightRel4ModuleView() {
	    return rightRel4ModuleView;
	}
    
    /**
     * Tells callers which half currently holds the unit numbered 1.
     */
    public HWSelectionRel4IndoorModuleView getCurrentView() {
        return currentView;
    }
    
    protected void updateModuleSelections() {
        // The XML cabinet is set on the model first. Left is refreshed before right because the
        // right update may copy the left module's BB model when it has none of its own.
        myHWSelectionModel.setXMLCabinet(myXMLCabinet);
        // Left FSM
        updateModuleSelection(leftRel4ModuleView, "FSM_Rel4_left");
        // Right FSM
        updateModuleSelection(rightRel4ModuleView, "FSM_Rel4_right");
    }

    
	private void setUnitStatusInHWSelection(Unit unit, boolean isShowInView) {
        // Stores the flag as the strings TRUE or FALSE in the unit's existHWselection attribute.
        if (isShowInView) {
            unit.setCustomAttribute("existHWselection", "TRUE");
        } else {
            unit.setCustomAttribute("existHWselection", "FALSE");
        }
    }

	/**
     * Update the selections of the given rel4 module view.
     */
    private void updateModuleSelection(
            HWSelectionRel4IndoorModuleView rel4ModuleView, String position) {
        // No selection model, nothing to update.
        if (myHWSelectionModel == null)
        	return;        
        // unit stays null when the module has no HW model, which sends the later steps to the
        // missing-unit branch.
        Unit unit = null;
        Module module = rel4ModuleView.getModule();
        
        // The selector is put back into the module before anything else is updated.
        rel4ModuleView.setSelectorInModule();
        
        // A right half without a model receives a copy of the left unit, created with number 2,
        // and a BB model built from that copy. If the left module has no model either, the right
        // half stays empty.
        if(module.getHwModel() == null && "FSM_Rel4_right".equals(position)){
            BBModel tempUnitModel = (BBModel) leftRel4ModuleView.getModule().getHwModel();
            if(tempUnitModel != null){     	
            	Unit tempUnitImpl = createBBModel(tempUnitModel, false);
            	BBModel bbModel = rel4ModuleView.getCabinet().createNewHWBBModel(tempUnitImpl);
            	module.setHwModel(bbModel);
            }
        }
        
        if (module.getHwModel() != null) {
            // The slot attributes follow the position argument: for example, the right half gets
            // DetectedOrderInStack "1,RightSide" and positionInSubrack "RightSide".
            unit = (Unit) module.getHwModel().getCAModel();
            if ("FSM_Rel4_right".equals(position)) {
                unit.setCustomAttribute("DetectedOrderInStack", "1,RightSide");
                unit.setCustomAttribute("positionInSubrack", "RightSide");
            } else {
                unit.setCustomAttribute("DetectedOrderInStack", "1,LeftSide");
                unit.setCustomAttribute("positionInSubrack", "LeftSide");
            }
            
            // The half that is current gets unit number 1, the shown flag and selected state; the
            // other gets number 2, the hidden flag and unselected state.
            if (currentView == rel4ModuleView) {
                unit.setNumber(1);
                setUnitStatusInHWSelection(unit, true);
                ((Rel4ModuleSystemIndoor) module).setSelectedModule(true);
                
            } else {
                unit.setNumber(2);
                setUnitStatusInHWSelection(unit, false);
                ((Rel4ModuleSystemIndoor) module).setSelectedModule(false);
            }
            
            // An unselected module has all its FSPs removed, so FSPs stay only under the selected
            // half.
            if (!((Rel4ModuleSystemIndoor) module).isSelectedModule()) {
            	((Rel4ModuleSystemIndoor) module).removeAllFSP();
            }
        }
        
        XMLUnitType xmlUnit = module.getXML();
        Cabinet cabinetModel = myCabinet.getModelObject();
        
        // Without a cabinet model nothing past the attribute updates is done, and the selectors
        // are left untouched.
        if (cabinetModel == null) {
            return;
        }

        module.setHollow(false);
        boolean requiredButMissing = false;
        TypeVariantNumber typeVariantNumber = xmlUnit.getTypeVariantNumber();
        
        // Support is tested with a generic FSM unit of variant A and number 1. If the model
        // reports it disabled, the half is drawn hollow and its selector hidden.
        if (!myHWSelectionModel.isEnabled(new UnitImpl("FSM", "A", 1))) {
            module.setHollow(true);
            rel4ModuleView.getUnitSelector().setVisible(false);
            return;
        }
        
        List<HWSelectionItem> items;
        
        if (unit != null) {// unit exists in unit model
        	// Chain position is taken from the base module's type, so a radio type at position 2
        	// or higher asks for in-chain items.
        	boolean isInChain = isRadioUnit(getModule().getType())
                      && getPositionInChain() > 1;
            
            items = myHWSelectionModel.getHWSelectionItemsForExistingUnit(unit, cabinetModel, isInChain);                        
            
            // Radio units record their chain position, and their own number as the link-master
            // interface, and the selector is marked as the only segment.
            if (isRadioUnit(unit.getUnitType())) {
                unit.setCustomAttribute("PositionInChain", String.valueOf(myPositionInChain));
                unit.setCustomAttribute("LinkMasterRP3Interface", String.valueOf(unit.getNumber()));
                rel4ModuleView.getUnitSelector().setSegmentPosition("only");
            }
            
            // An existing unit with no items hides the selector but still refreshes the FSP
            // sub-selectors for type FSM_Rel4Indoor. It returns before setAddingView, so the
            // adding state is not changed.
            if (isVoid(items)) {
                rel4ModuleView.getUnitSelector().setVisible(false);
                if (typeVariantNumber.getType().equals("FSM_Rel4Indoor")) {
                    rel4ModuleView.updateFSPSubmoduleSelections();
                    
                }
                rel4ModuleView.setSelectorSize();
                return;
            }
            
        } else {
            // With no unit, items and the mandatory flag come from this half's own XML type,
            // number and FSP number.
            XMLModule xml = rel4ModuleView.getModule().getXML();
            TypeVariantNumber tvn = xml.getTypeVariantNumber();
            items = myHWSelectionModel.getHWSelectionItemsForMissingUnit(
            		tvn.getType(), tvn.getNumber(), tvn.getFSPNumber(), 
                    xml.getLinkMasterNumber(), cabinetModel, 
                    myPositionInChain > 1);
                        
            requiredButMissing = myHWSelectionModel.isMandatory(tvn.getType(), 
                    tvn.getNumber(), cabinetModel,
                    getLinkMasterNumber());
        }
        
        // Update adding first so that the empty slot remains hidden
        setAddingView(unit == null);
        // With nothing to offer, both the selector and this whole view are hidden.
        if (isVoid(items)) {
            rel4ModuleView.getUnitSelector().setVisible(false);
            setVisible(false);
            return;
        }
        
        String unitType = typeVariantNumber.getType();        
        int unitNumber = typeVariantNumber.getNumber();
        // The link-master number passed here comes from the base module's XML, not from this
        // half's XML.
        updateSelectionList(rel4ModuleView.getUnitSelector(), items, unitType, unitNumber,
        		getModule().getXML().getLinkMasterNumber());        
        
        rel4ModuleView.getUnitSelector().setMandatoryEntry(requiredButMissing);
        // Let mandatory units be selected to the 'empty' item to force
        // user to select the mandatory
        if (requiredButMissing) {
            // A missing mandatory unit makes the first list entry the empty item, so the selector
            // shows it until the user picks a real unit.
            rel4ModuleView.getUnitSelector().setEmptyItem(
            		rel4ModuleView.getUnitSelector().getItemAt(0));
        }

        // FSP sub-selectors are refreshed only when the XML type is FSM_Rel4Indoor, ignoring case.
        if ("FSM_Rel4Indoor".equalsIgnoreCase(unitType)) {
            rel4ModuleView.updateFSPSubmoduleSelections();
        }
                
        myCabinet.revalidate();
        myCabinet.repaint();
        // When the module system has no HW model, the cabinet is still repainted, but this half's
        // selector visibility is left unchanged.
        if (myModuleSystem.getHwModel() == null)
            return;
        rel4ModuleView.getUnitSelector().setVisible(true);
        revalidate();
        repaint();
    }
    
    /**
     * create a unit similar to the one of the BBModel set in parameter and return it.
     * @param tempUnitModel whose clone
     * @param isInitRight if true, the new unit gets number 1, else number 2.
     * @return new unit copied from the BBModel set in parameter.
     */
    private Unit createBBModel(BBModel tempUnitModel, boolean isInitRight) {
        // Copies only type, variant, product code, name and cabinet, and adds the Rel4 release and
        // indoor attributes. Contained units and other attributes of the source are not carried
        // over.
        UnitImpl tempUnitImpl = (UnitImpl) tempUnitModel.getCoreModel();
        // The number defaults to 2 and becomes 1 only for the right-side initialisation:
        // createBBModel(m, true) gives number 1, createBBModel(m, false) gives 2.
        int unitNum = 2;
        if(isInitRight){
        	unitNum = 1;
        }
        //create right unit                   		
        Unit newUnit = new UnitImpl(tempUnitImpl.getUnitType(), tempUnitModel.getVariant(), unitNum);
        newUnit.setCustomAttribute("HW.Release","4");
        newUnit.setCustomAttribute("FSM.Indoor", "TRUE");
        newUnit.setProductCode(tempUnitImpl.getProductCode());
        newUnit.setUnitName(tempUnitImpl.getUnitName());
        newUnit.setCabinet(tempUnitImpl.getCabinet());
        newUnit.setCustomAttribute("unitName", tempUnitImpl.getUnitName());
        
        
		return newUnit;
	}
    
    /**
     * Update selection list.
     * @param selector HW Selector to update selections
     * @param items List of HW items
     */
    @Override
    protected void updateSelectionList(HWSelector selector,
            List<HWSelectionItem> items, String unitType, 
            int unitNumber, int linkMasterNumber) {
        // This view is detached as a listener while the list is rebuilt, so clearing and adding
        // items does not reach actionPerformed. It is attached again at the end.
        selector.removeActionListener(this);
        // remove all previuos items
        selector.removeAllItems();
        for (HWSelectionItem item : items) {
            //skip items without flex BB config support when link master number is 2
            if (linkMasterNumber == 2) {
                if (item.getItemProperty() != null
                        && !"true".equalsIgnoreCase(item.getItemProperty().getSuppFlexBBConfig())) {
                    continue;
                }
            }
            
            String variant = item.getVariant();
            // name & unit number may be null for predefined items
            if (item.getName() == null) {
                item.setName(unitType);
            }
            if (item.getUnitNumber() < 0) {
                item.setUnitNumber(unitNumber);
            }
            
            // A missing display text is built from name and variant, for example name "X" and
            // variant "B" give "XB". Text that is already set is kept.
            if (item.getText() == null)
                item.setText(item.getName() + variant); // display item with the
                                                        // name+variant
           
            selector.addItem(item);
            
        }
        // Outside adding mode the selector is left with no selection, index -1.
        if (!selector.isAdding())
            selector.setSelectedIndex(-1);

        selector.addActionListener(this);
    }
    
    private Module createModule(HWSelectionCabinetController cabinet, XMLModule orignalxmlModule) {
        // The original XML must describe a Rel4ModuleSystemIndoor, or the cast fails.
        Rel4ModuleSystemIndoor module = (Rel4ModuleSystemIndoor) Tools.createModule(orignalxmlModule);
        module.setSlot("FSM_Rel4_right");//right view
        module.setSelectedModule(false);
        module.putClientProperty("hwselection.trsInCommissioning", Boolean.TRUE);
        // The commissioning flags are stored as client properties; the second reads the model,
        // which must be an HWConfigurationModel.
        module.putClientProperty("hwselection.btsInCommissioning", ((HWConfigurationModel)myHWSelectionModel).isBTSInCommissioning());
        
        module.setPreferredSize(ScaleUtils.scaleDimension(orignalxmlModule.getSize()));

        // The XML is cloned before its number is set to 2, so the original controller keeps its
        // own number.
        XMLModule xmlModule = (XMLModule) orignalxmlModule.clone();
        xmlModule.getTypeVariantNumber().setNumber(2);

        module.setValues(cabinet, xmlModule, null);
        // objectConstructed is called only after setValues has bound the cabinet and XML.
        module.objectConstructed();        
        
        return module;
    }
	
    /**
     * Handles three cases: a remover item deletes the given unit, a null unit creates a new one
     * from the item, and otherwise the existing unit is changed in place. The cabinet is refreshed
     * at the end, except when a blank name causes an early return.
     */
    protected void handleSubModuleAction(HWSelectionItem hwItem, Unit tempUnit, HWSelector source) {
        Unit unit = tempUnit;
        if(hwItem.isRemover()){
            myCabinet.getModelObject().deleteUnit(unit);
            // The owning Rel4 half is found two container levels above the selector, so the
            // selector must sit at that depth inside an HWSelectionRel4IndoorModuleView.
            HWSelectionRel4IndoorModuleView hwRel4ModuleView = (HWSelectionRel4IndoorModuleView)source.getParent().getParent();
            Unit parentUnit = hwRel4ModuleView.getHWModel().getCoreEditableModel();
            if(unit != null){
                // The removed unit's parent is set to the owning half's editable unit before the
                // RF view is removed.
                unit.setParentUnit(parentUnit);
                removeRFModuleViewForFSP(unit);
            }
            
            // When that parent is a master FSM that is also a Rel4 system module, the selector is
            // detached, the FSP sub-module is dropped, and the remaining contained FSPs are
            // cleared.
            if(unit != null && HWSelectionTools.isMasterFSM(unit.getParentUnit()) && HWSelectionTools.isRel4SystemModule(unit.getParentUnit())){
            	source.setModuleController(null);
            	((Rel4ModuleSystemIndoor) hwRel4ModuleView.getModule()).removeFSPSubModule(unit.getNumber());
            	HWSelectionTools.removeContainedFSPs(unit.getParentUnit(), unit);
            }
        } else if (unit == null) {
        	// An item whose name is blank after trimming adds nothing.
        	if (hwItem.getName() != null && hwItem.getName().trim().length() == 0) return;

        	Unit newUnit = null;
            HWSelectionRel4IndoorModuleView relModuleView = (HWSelectionRel4IndoorModuleView)source.getParent().getParent();
            // The new unit takes the item's name, variant and number. Its port attributes mirror
            // its number, so unit number 2 gives sModPort and DetectedSmodPort "2".
            newUnit = new UnitImpl(hwItem.getName(), hwItem.getVariant(), 
                    hwItem.getUnitNumber());
            
            hwItem.copyPropertiesTo(newUnit);
            newUnit.setNumber(newUnit.getNumber());
            myHWSelectionModel.updateProperties(newUnit);
            newUnit.setCustomAttribute("Plug.In.Unit", "TRUE");
            newUnit.setCustomAttribute("sModPort", String.valueOf(newUnit.getNumber()));
            newUnit.setCustomAttribute("DetectedSmodPort", String.valueOf(newUnit.getNumber()));
            Unit systemUnit = relModuleView.getModule().getModelObject();
            // A signal processor is attached to the owning half's system unit, and its selection
            // component is created before the unit joins the cabinet model.
            if (systemUnit != null && HWConstants.SIGNAL_PROCESSOR.equals(newUnit.getUnitType())) {
                addFSPtoModuleSystem(relModuleView.getModule(), newUnit);
                createHWSelectionComponentByFSP(newUnit);
            }
            myCabinet.getModelObject().addUnit(newUnit);
        } else {
        	// Before a master Rel4 FSM is changed, its contained FSPs are removed.
        	if (HWSelectionTools.isMasterFSM(unit) && HWSelectionTools.isRel4SystemModule(unit)) {
        		HWSelectionTools.removeContainedFSPs(unit);
        	}
        	// With this flag enabled, an FSP changes only when the product code differs, ignoring
        	// case; the same code leaves the unit untouched.
        	if (UnitHelper.isFSPUnit(unit) && FlagManager.isLTE1701Supported()) {
        	    if (!hwItem.getProductCode().equalsIgnoreCase(unit.getProductCode())) {
        	        handleFSPChange(hwItem, unit);
                }
            } else {
                hwItem.copyPropertiesTo(unit);
                String oldType = unit.getUnitType();
                String newType = hwItem.getName();
                Unit parentUnit = unit.getParentUnit();

                // A type change takes the unit out of its parent and the cabinet, and adds it back
                // once the new type is set, marked ExternalTrsConnected. With the same type only
                // the item properties are copied.
                if (!oldType.equals(newType)) {
                    parentUnit.removeContainedUnit(unit);
                    myCabinet.getModelObject().deleteUnit(unit);
                }
                unit.setUnitType(newType);
                if (!oldType.equals(newType)) {
                    unit.setCustomAttribute("ExternalTrsConnected", "TRUE");
                    parentUnit.addContainedUnit(unit);
                    myCabinet.getModelObject().addUnit(unit);
                }
            }
        }
        myCabinet.refresh();
	}
	
	protected void addFSPtoModuleSystem(Module module, Unit newUnit) {
        // Nothing is attached when the module has no model object.
        Unit system = module.getModelObject();
        if (system != null) {
            system.addContainedUnit(newUnit);
            if (newUnit != null)
                newUnit.setParentUnit(system);
        }
    }
	
	/**
	 * If selected fsp unit is different from existing fsp unit, 
	 * check fsp whether support peer radio's interface.
	 * when the fsp unit does not support,it need pop up dialog.
	 */
	protected void handleFSPChange(HWSelectionItem hwItem, Unit unit) {
	    // The unit is updated only when the check approves the change.
	    if (checkFSPHWUpdateNeeded(hwItem, unit)) {
            updateFSPHWSelectionView(hwItem, unit);
        } 
	}
	
	protected boolean checkFSPHWUpdateNeeded(HWSelectionItem hwItem, Unit unit) {
	    // Small-cell setups always return false, so the FSP unit is left as it was.
	    boolean result = false;
	    // The rp3 conflict check only applies to non small cell
	    boolean isSmallCell = StaticInfo.isSmallCell();
	    
	    if (!isSmallCell) {
    	    // create newUnit for compare
	        Unit newUnit = new UnitImpl(hwItem.getItemType(), hwItem.getVariant(),hwItem.getUnitNumber());
	        newUnit.setProductCode(hwItem.getProductCode());
	        newUnit.setUnitName(hwItem.getHwName());
            myHWSelectionModel.updateProperties(newUnit);

            // A passing RP3 check approves at once. Otherwise the dialog decides: the Remove
            // button approves, and any other answer, such as Keep, rejects.
            boolean fspVallidateResult = validateFspHWSelection(newUnit);
            if (fspVallidateResult) {
                result = true;
            } else {
                String userChooseResult = showPR3InterfaceUnsupportedForFSPDialog(hwItem, unit, newUnit);
                if(userChooseResult.equals(myRB.getString("Remove_Text"))) {
                    result = true;
                }
            }
        }
        return result;
	}
	
	/**
	 * Pop up dialog.
	 * @param hwItem the selected item.
	 * @param unit the existing unit.
	 * @param newUnit a new unit created by the value in hwItem.
	 * @return String type result applied by user.maybe: "Remove" or "Keep"; 
	 */
	public String showPR3InterfaceUnsupportedForFSPDialog(HWSelectionItem hwItem,Unit unit,Unit newUnit) {

	    String headLine = myRB.getString("LTE.HWSelection.RemoveConfirmHeadLine");
	    // The message is filled with the item's HW name, the new unit's RP3 interfaces joined by
	    // commas, and the existing unit's name.
	    String message = TextUtils.format(myRB.getString("LTE.HWSelection.IncorrectHWConfiguraitonForBBExtensionModule"),
                hwItem.getHwName(), getRP3Interfaces(newUnit),unit.getUnitName());
	    String[] allButtons = new String[] { myRB.getString("Remove_Text"), myRB.getString("Keep_Text") };
	    // The buttons are the localized Remove and Keep texts, and callers compare the returned
	    // string against them.
	    String result = StaticDialogs.getConfirmationDialog("", headLine, message, allButtons, 0, null);

	    return result;
	}

	protected String getRP3Interfaces(Unit unit) {
	    String[] rp3Interface = myHWSelectionModel.getRP3Interfaces(unit);
	    String result = "";
	    // Interfaces are joined with ", " and no trailing separator. For example, A and B give "A,
	    // B", and an empty array gives "".
	    for(int i = 0; i < rp3Interface.length; i++) {
	        result += rp3Interface[i];
	        if ( i != rp3Interface.length - 1 ) {
                result += ", ";
            }
	    }
	    return result;
	}

	protected boolean validateFspHWSelection(Unit unit) {
        // Without a cabinet model there is nothing to check against, so the unit counts as valid.
        if (myCabinet.getCabinet().getModelObject() == null){
            return true;
        }
        HWSelectionValidator validator = new HWSelectionValidator(myCabinet.getCabinet().getModelObject());
        boolean vallidateResult = validator.checkAllowedRP3Interfaces(unit, myHWSelectionModel);
        return vallidateResult;
	}
	
	private void updateRFModuleViewForFSP(Unit unit) {
        myCabinet.updateRFModuleViewForFSP(unit);
	}
	
	protected void updateFSPHWSelectionView(HWSelectionItem hwItem, Unit unit) {
        // Item properties are copied onto the existing unit, and the port attributes are reset to
        // its number before the RF view is updated.
        hwItem.copyPropertiesTo(unit);
        myHWSelectionModel.updateProperties(unit);
        unit.setCustomAttribute("sModPort", String.valueOf(unit.getNumber()));
        unit.setCustomAttribute("DetectedSmodPort", String.valueOf(unit.getNumber()));
        updateRFModuleViewForFSP(unit);
	}

    public void createHWSelectionComponentByFSP(Unit newUnit) {
        // Only signal-processor units get a hardware selection component.
        if(HWConstants.SIGNAL_PROCESSOR.equals(newUnit.getUnitType())) {
            myCabinet.createHWSelectionComponentByFSP(newUnit);
        }
    }
    
    public void removeRFModuleViewForFSP(Unit unit) {
        // Only signal-processor units have an RF module view to remove.
        if(HWConstants.SIGNAL_PROCESSOR.equals(unit.getUnitType())) {
            myCabinet.removeRFModuleViewForFSP(unit);
        }
    }
	
	protected void handleModuleAction(HWSelectionItem hwItem, Unit unit) {
	    
		// The base class applies the module action. The HW model check that follows returns in
		// either case.
		super.handleModuleAction(hwItem, unit);
        BBModel bbModel = myModuleSystem.getHwModel();
        
        if (bbModel == null)
            return;
	}
	
	public JToggleButton getButton() {
        // These tree-object methods report no button, no child modules and zero insets for this
        // view.
        return null;
    }

    public List<? extends ModuleTreeObject> getChildModules() {
        return Collections.emptyList();
    }

    public int getLeftInset() {
        return 0;
    }

    public ModuleTreeObject getParentModule() {
        // The parent in the module tree is the cabinet's system-chain button for the module
        // system's number.
        return myCabinet.getSystemChainButton(myModuleSystem.getNumber());
    }

    public int getTopInset() {
        return 0;
    }
    
    private Unit getModuleUnit(HWSelectionRel4IndoorModuleView rel4IndoorModuleView) {
        // Requires that the half's module has a HW model; the CA model is cast to Unit.
        return (Unit)rel4IndoorModuleView.getModule().getHwModel().getCAModel();
    }
    
    /**
     * set the number in XML with value set in parameter.
     * @param view whose module XML will change number value.
     * @param number the value will set in XML.
     */
    private void setTypeVaraintNumber(HWSelectionRel4IndoorModuleView view,int number){
        // Changes the module's XML number in place, and the unit's number is changed separately by
        // the callers.
        view.getModule().getXML().getTypeVariantNumber().setNumber(number);
    }

	public void actionPerformed(ActionEvent evt) {
	    HWSelector selector = (HWSelector) evt.getSource();
        HWSelectionItem hwItem = (HWSelectionItem) selector.getSelectedItem();
        // Add-title entries are headers and trigger nothing.
        if (hwItem.isAddTitle()) return;
        
        // FSPs of the unit now shown by the current selector are reserved before the selection is
        // applied.
        reserveFSPs(getCurrentUnit());
        myCabinet.setHWSelectionItem(hwItem);
        Unit unit = null;
        // The unit of the selector's own controller is the one being replaced, and it is also kept
        // as myOldFSMUnit for updateCachedFSPs.
        if (selector.getModuleController() != null) {
            UnitModel unitModel = (UnitModel) selector.getModuleController().getHwModel();
            if (unitModel != null) {
                unit = unitModel.getCoreEditableModel();
                myOldFSMUnit = unit;
            }
        }
        
        String hwItemModuleClass = "";
        if (hwItem.getModule().getClass().getName() != null) {
            hwItemModuleClass = hwItem.getModule().getClass().getName();
        }
        // A module class that differs, ignoring case, from the controller's class means another
        // kind of system module was chosen, unless the controller is a radio module.
        String hwViewModuleClass = myController.getClass().getName();
        //select other fsm controller
        if (!hwItemModuleClass.equalsIgnoreCase(hwViewModuleClass) && !(myController instanceof ModuleRadio)) {
            // The FSP count check runs first, and the port-3 check runs only if the count is
            // within limits. In each case any answer other than Remove aborts the selection.
            boolean isExceedFSPNum = checkBBExtensionExceedNextSystemModule(hwItem);
            //port exceed
            if(!isExceedFSPNum && checkBBExtensionPortExceed(hwItem)) {
                if (!showBBExtensionExceedMaxPortDialog(hwItem, unit).equals(
                    myRB.getString("Remove_Text"))) {
                        return;
                    }
            }
                
            if (isExceedFSPNum) {
                if (!showBBExtensionLessDialog(hwItem, unit).equals(
                        myRB.getString("Remove_Text"))) {
                    return;
                }
            }
                
            // Switching to another module kind deselects both halves, resets to the left half,
            // leaves Rel4 mode, numbers the item 1, drops a cached FSP on port 3, and treats the
            // choice as a new unit.
            isOtherFSMViewSelected = true;
            ((Rel4ModuleSystemIndoor)leftRel4ModuleView.getModule()).setSelectedModule(false);
            ((Rel4ModuleSystemIndoor)rightRel4ModuleView.getModule()).setSelectedModule(false);
            
            currentView = leftRel4ModuleView;
            myCabinet.setRel4View(false);
            hwItem.setUnitNumber(1);
            updateCachedFSPs();
            unit = null;
        } else {
            // Otherwise the current half is the Rel4 view two containers above the selector that
            // fired.
            currentView = (HWSelectionRel4IndoorModuleView)selector.getParent().getParent();
        }
        
        //if pre selector not equals current; 
        if (currentView != previousView) {
        	isOtherFSMViewSelected = true;//other slot was selected by user.
            previousView = currentView;
            getModuleUnit(currentView).setNumber(1);
            if (currentView == leftRel4ModuleView) {
        		getModuleUnit(rightRel4ModuleView).setNumber(2);
        		setTypeVaraintNumber(rightRel4ModuleView, 2);
        		setTypeVaraintNumber(leftRel4ModuleView, 1);
            } else {
            	getModuleUnit(leftRel4ModuleView).setNumber(2);
            	setTypeVaraintNumber(leftRel4ModuleView, 2);
    			setTypeVaraintNumber(rightRel4ModuleView, 1);
            }
        }
        
        // The action stops if the radio selection is rejected.
        if (!validateRadioSelection(unit, hwItem)) return;
        
        // Only the two halves' own selectors drive the module action, with the controller switched
        // to the current half's module first.
        if (selector == leftRel4ModuleView.getSelector() 
                || selector == rightRel4ModuleView.getSelector()) {
            setRadioModuleConnectionsChanged();
            myController = currentView.getModule();
            handleModuleAction(hwItem, unit);
        }
        updateSystemChainButtonEnabled(hwItem);
		
	}
	
	private void updateCachedFSPs() {
	    Unit invalidFspUnit = null;
        // Only the first cached FSP numbered 3 is deleted from the cabinet and the old FSM unit.
        // The loop breaks at once, and the cache entry is removed after the loop rather than
        // during iteration.
        for (Unit fsp : myCachedFSPs) {
            if (fsp.getNumber() == 3) {
                invalidFspUnit = fsp;
                myCabinet.getModelObject().deleteUnit(fsp);
                myOldFSMUnit.removeContainedUnit(fsp);

                break;
            }
        }   
        if (invalidFspUnit != null) {
            myCachedFSPs.remove(invalidFspUnit);
            removeRFModuleViewForFSP(invalidFspUnit);
        }
	}
	
	private Unit getCurrentUnit() {
	    Unit unit = null;
        // The current selector's controller gives the unit; the result is null when there is no
        // controller or no HW model.
        if (getSelector().getModuleController() != null) {
            UnitModel unitModel = (UnitModel) getSelector().getModuleController().getHwModel();
            if (unitModel != null) {
                unit = unitModel.getCoreEditableModel();
            }
        }
        return unit;
	}
	
	/**
     * check if fsp number is exceed max number of selected System Module HWItem.
     * @param hwItem user select hwItem. 
     * @return true if the number of fsp units exceeds the max fsp number of the selected item.
     */
    private boolean checkBBExtensionExceedNextSystemModule(HWSelectionItem hwItem) {
        // Also sets myIsRadioConnectedToFSP, which the dialogs read, so this must run before
        // showBBExtensionLessDialog.
        myIsRadioConnectedToFSP = false;
        
        if (myCabinet.getCabinet().getModelObject() == null) {
            return false;
        }
        
        List<Unit> units = myCabinet.getCabinet().getModelObject().getUnits();

        int fspNum = 0;
        for (Unit unit : units) {
            if (UnitHelper.isFSPUnit(unit)) {
                fspNum++;
            }
            
            // Any radio unit with a non-zero FSP number marks a radio as connected to an FSP.
            if (UnitHelper.isRadioUnit(unit) && HWSelectionTools.getFSPNumber(unit) != 0) {
                myIsRadioConnectedToFSP = true;
            }
        }
        
        HWResource hwRes = BPFHelper.getBTSProperties().getHWResourceByProductCode(hwItem.getProductCode());
        String newMaxNum = hwRes.getProperty("Num.Of.Max.FSP.Plug.In");
        // The limit comes from the item's product-code resource, and a non-numeric or missing
        // value makes parseInt throw. For example, 3 FSP units with a limit of 2 return true.
        int newMaxFSPNum = Integer.parseInt(newMaxNum);
        
        return fspNum > newMaxFSPNum;
    }

    /**
     * check if fsp port is exceed max fsp port max number of selected component.
     * @param hwItem user select hwItem. 
     * @return true if an fsp in port 3 exists and the selected item supports less fsp units.
     */
    private boolean checkBBExtensionPortExceed(HWSelectionItem hwItem){
        // Resets and recomputes the radio flag, here only for radios on FSP number 3; without a
        // cabinet model it returns false with the flag cleared.
        myIsRadioConnectedToFSP = false;
        
        if (myCabinet.getCabinet().getModelObject() == null) {
            return false;
        }
        
        List<Unit> units = myCabinet.getCabinet().getModelObject().getUnits();

        int fspNum = 0;
        for (Unit unit : units) {
            // fspNum is 3 if any FSP unit has number 3, otherwise 0. So an FSP on port 3 with a
            // limit of 2 returns true, and a limit of 3 returns false.
            if (UnitHelper.isFSPUnit(unit) && unit.getNumber() == 3) {
                fspNum = 3;
            }

            if (UnitHelper.isRadioUnit(unit) && HWSelectionTools.getFSPNumber(unit) == 3) {
                myIsRadioConnectedToFSP = true;
            }
        }

        HWResource hwRes = BPFHelper.getBTSProperties().getHWResourceByProductCode(hwItem.getProductCode());
        String newMaxNum = hwRes.getProperty("Num.Of.Max.FSP.Plug.In");
        int newMaxFSPNum = Integer.parseInt(newMaxNum);
        
        return fspNum > newMaxFSPNum;
    }
    
    public String showBBExtensionLessDialog(HWSelectionItem hwItem, Unit unit) {
        String incorretString = myRB.getString("HWSelection.IncorrectHWConfiguraitonForBBExtensionModuleUnsupportedSupplement");
        // When a radio is connected to an FSP, a leading space and the supplement text are added
        // to both the headline and the message.
        String Supplement = myIsRadioConnectedToFSP ? " " + incorretString : "";
        String headLineForVariant = TextUtils.format(myRB.getString("HWSelection.RemoveBaseBandConfirmHeadLine"), Supplement);
        HWResource hwRes = BPFHelper.getBTSProperties().getHWResourceByProductCode(hwItem.getProductCode());
        // The FSP limit shown is read from the selected item's product-code resource.
        String maxFSPNum = hwRes.getProperty("Num.Of.Max.FSP.Plug.In");
        String messageForVariant = TextUtils
                .format(
                        myRB.getString("HWSelection.IncorrectHWConfiguraitonForSystemModule.LessThanRel4BBModel"),
                        hwItem.getHwName(),maxFSPNum,Supplement,unit.getUnitName());
        String[] allButtonsForVariant = new String[] { myRB.getString("Remove_Text"),
                myRB.getString("Keep_Text") };
        String result = StaticDialogs.getConfirmationDialog("", headLineForVariant, messageForVariant, allButtonsForVariant,
                0, null);

        return result;
    }
    
	public String showBBExtensionExceedMaxPortDialog(HWSelectionItem hwItem, Unit unit) {
        String incorretString = myRB.getString("HWSelection.IncorrectHWConfiguraitonForBBExtensionModuleUnsupportedSupplement");
        String Supplement = myIsRadioConnectedToFSP ? " " + incorretString : "";
        String headLineForVariant = TextUtils.format(myRB.getString("HWSelection.RemoveBaseBandConfirmHeadLine"), Supplement);
        // Unlike the count dialog, the limit shown here is read from the existing unit's custom
        // attribute.
        String maxFSPNum = unit.getCustomAttributeValue("Num.Of.Max.FSP.Plug.In");
        String messageForVariant = TextUtils
                .format(myRB.getString("HWSelection.IncorrectHWConfigurationForSystemModule.ExceedFSPPort"),
                        hwItem.getHwName(),maxFSPNum,Supplement,unit.getUnitName());
        String[] allButtonsForVariant = new String[] { myRB.getString("Remove_Text"),
                myRB.getString("Keep_Text") };
        String result = StaticDialogs.getConfirmationDialog("", headLineForVariant, messageForVariant, allButtonsForVariant,
                0, null);

        return result;
    }
}
