/*
 * Draws and manages a collapsible Swing toggle button for one chain of BBModel objects inside a
 * ModuleCabinet. When collapsed, it summarizes the chain's system modules, linked radios and
 * cells. Every constructor stores the model list, installs SystemChainCollapseButtonUI, registers
 * the button as its own action and item listener, and derives the component name from the models.
 * getModuleSystems resolves ModuleSystem objects from the cabinet the first time it finds its
 * cache empty and stores them in myModuleSystems; expansion, painting and sizing code then read
 * that cache and the model list. setChainExpanded shows or hides the chain's child modules and
 * relayouts the cabinet, while paintComponent, only when collapsed, draws icons and text and
 * creates or prunes LED tool buttons kept in the inherited toolbuttonMap.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.jalsalor.widgets.PBorderFactory;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Relies on inherited state it does not declare (myCabinet, toolbuttonMap, myRFList,
 * myOriginalBorder), so the parent cabinet and that map are shared between the expand path and the
 * paint path.
 */
public class SystemChainButton extends VirtualChainButton {

    private static final long serialVersionUID = 8489576296228989574L;
    
    /**
     * Fallback collapsed width used by getPreferredSize only when the computed width is exactly 1
     * and the cabinet model is configuration chainable; scaled with ScaleUtils so it follows
     * display scaling.
     */
    private final int BUTTON_WIDTH = ScaleUtils.scale(294);

    /**
     * Row height added for the first BB model in getPreferredSize via updateHeight;
     * MULTIPLE_FSM_BUTTON_HEIGHT is added for each further model, so three models add scale(25) +
     * 2 × scale(15).
     */
    private final int SINGLE_FSM_BUTTON_HEIGHT = ScaleUtils.scale(25);

    private final int MULTIPLE_FSM_BUTTON_HEIGHT = ScaleUtils.scale(15);
 
    /**
     * Subtracted in computeYOfIcon so a collapsed button's status icon sits this far above the
     * bottom edge, on top of half the icon height.
     */
    private final int ICON_ADJUSTMENT = ScaleUtils.scale(16);

    /**
     * Private copy of an animated status image, kept so an observer can be attached to it;
     * replaced when the image changes and cleared once the status icon is no longer animated.
     */
    private ImageIcon myAnimatedIcon;

    /**
     * Attached to the animated icon in paintStateIcon so each new frame triggers repaintIfNeeded.
     */
    private StateImageObserver myStateImageObserber;

    /**
     * Set to "FSM" or a caller-given type by two constructors, but getFSMType returns it only when
     * the model list is empty.
     */
    private String myFSMType;

    /**
     * Cache filled by getModuleSystems when it finds the list empty; until then getModuleSystem
     * resolves through the cabinet instead of this list, and getFirstModuleSystem returns null.
     */
    protected List<ModuleSystem> myModuleSystems = new ArrayList<ModuleSystem>();

    protected List<BBModel> myBBModels = new ArrayList<BBModel>();
    
    /**
     * Refreshed from the cabinet in paintComponent only while the button is collapsed; the paint
     * helpers read this field, whereas width and layout code call isConfigurationChainable()
     * directly.
     */
    protected boolean isConfigurationChainable = false;
    
    /**
     * Wraps one model in a new list and, unlike the other constructors, leaves myFSMType null;
     * that is harmless because getFSMType only falls back to it for an empty list.
     */
    public SystemChainButton(ModuleCabinet moduleCabinet, BBModel bbModel) {
        super(moduleCabinet);
        
        setUI(new SystemChainCollapseButtonUI());
        
        List<BBModel> bbModels = new ArrayList<BBModel>();
        bbModels.add(bbModel);
        
        myBBModels = bbModels;
        
        addActionListener(this);
        getModel().addItemListener(this);
        
        // The name depends on the models, so it is set after myBBModels is assigned.
        setName(getSystemChainButtonName(bbModels));
        myStateImageObserber = new StateImageObserver();
    }
    
    /**
     * Stores the caller's list itself, so the sort below reorders the caller's list in place.
     */
    public SystemChainButton(ModuleCabinet moduleCabinet, List<BBModel> bbModels) {
        super(moduleCabinet);
        
        setUI(new SystemChainCollapseButtonUI());
        
        // keep the given order during HW selection
        boolean isHWSelection = Boolean.TRUE.equals(moduleCabinet.getClientProperty("hwselection"));
        // Models are sorted by their natural ordering unless the cabinet's "hwselection" client
        // property is Boolean.TRUE, in which case the given order is kept.
        if (!isHWSelection) {
            Collections.sort(bbModels);
        }
        
        myBBModels = bbModels;
        myFSMType = "FSM";
        
        addActionListener(this);
        getModel().addItemListener(this);
        
        setName(getSystemChainButtonName(bbModels));
        myStateImageObserber = new StateImageObserver();
    }
    
    /**
     * Two lookup paths. While the cache is empty, a target that is not another-technology and
     * equals a model of this chain is resolved by number and type; any other target, including one
     * not in this chain, is resolved by its unit name as another-technology. Once the cache is
     * filled, only cached systems whose hardware model equals the target match. A null target or
     * no match gives null.
     */
    public ModuleSystem getModuleSystem(BBModel targetBBModel) {
        if (null != targetBBModel ){
            if ( myModuleSystems.isEmpty()){
                if (!targetBBModel.isAnotherTechnology() ){
                    for (BBModel bbModel : myBBModels) {
                        if ( null != bbModel ){
                            if ( bbModel.equals(targetBBModel)) {
                                return myCabinet.getSystemModule(bbModel.getNumber(), bbModel.getType());
                            }
                        }
                    }
                }
                // Reached for another-technology targets and also for targets not found in
                // myBBModels.
                return myCabinet.getAnotherTechnologySystemModule(targetBBModel.getUnitName());
            } else {
                for (ModuleSystem moduleSystem : myModuleSystems) {
                    if ( null != moduleSystem && null != moduleSystem.getHwModel() ){
                        if ( moduleSystem.getHwModel().equals(targetBBModel)) {
                            return moduleSystem;
                        }
                    }
                }  
            }
        }

        return null;
    }
    
    /**
     * Builds the cache once. An another-technology chain keeps only models flagged as
     * another-technology; otherwise each model picks its lookup by that flag. Null results are
     * dropped and the list is sorted. If every lookup returns null the cache stays empty and the
     * lookup is repeated on the next call. The internal list itself is returned.
     */
    public List<ModuleSystem> getModuleSystems() {
        if ( myModuleSystems.isEmpty() ){
            List<ModuleSystem> moduleSystems = new ArrayList<ModuleSystem>();
            if (isAnotherTechnologyChain()) {
                for ( BBModel bbModel : myBBModels){
                    if (bbModel.isAnotherTechnology()) {
                        ModuleSystem moduleSystem = myCabinet.getAnotherTechnologySystemModule(bbModel.getUnitName());
                        if (moduleSystem != null) {
                            moduleSystems.add(moduleSystem);
                        }
                    }
                }
            } else {
                for ( BBModel bbModel : myBBModels){
                    ModuleSystem moduleSystem = bbModel.isAnotherTechnology() ? 
                            myCabinet.getAnotherTechnologySystemModule(bbModel.getUnitName()):
                            myCabinet.getSystemModule(bbModel.getNumber(), bbModel.getType());
                    if (moduleSystem != null) {
                        moduleSystems.add(moduleSystem);
                    }
                }                
            }

            myModuleSystems = moduleSystems;
            Collections.sort(myModuleSystems);
        }
        return myModuleSystems;
    }
    
    /**
     * Reads the cache only, so it returns null until getModuleSystems has stored at least one
     * system.
     */
    public ModuleSystem getFirstModuleSystem() {
        return myModuleSystems.size() > 0 ? myModuleSystems.get(0) : null;
    }
    
    public List<BBModel> getBBModels() {
        return myBBModels;
    }
    
    /**
     * Null for an empty list; callers such as compareTo turn that into a null type.
     */
    public BBModel getFirstBBModel() {
        return myBBModels.size() > 0 ? myBBModels.get(0) : null;
    }
    
    /**
     * Builds a placeholder BBModel from new UnitImpl("FSM", "", chainNumber). getFSMType still
     * prefers that model's non-empty type over moduleType.
     */
    public SystemChainButton(ModuleCabinet moduleCabinet, int chainNumber, String moduleType) {
        super(moduleCabinet);
        setUI(new SystemChainCollapseButtonUI());
        BBModel bbModel = new BBModel(new UnitImpl("FSM", "", chainNumber));
        List<BBModel> bbModels = new ArrayList<BBModel>();
        bbModels.add(bbModel);
        myBBModels = bbModels;
        myFSMType = moduleType;
        addActionListener(this);
        getModel().addItemListener(this);
        
        setName(getSystemChainButtonName(bbModels));
        myStateImageObserber = new StateImageObserver();
    }
    
    public SystemChainButton(ModuleCabinet moduleCabinet, int chainNumber) {
        this(moduleCabinet, chainNumber,"FSM");
    }
    
    /**
     * Concatenates unit name and number of each non-null model after "SystemChain-" with no
     * separator; two models with unit name FSM and numbers 1 and 2 give "SystemChain-FSM1FSM2".
     */
    private String getSystemChainButtonName(List<BBModel> bbModels) {
        StringBuffer chainButtonName = new StringBuffer("SystemChain-");
        for (BBModel bbModel : bbModels) {
            if ( null != bbModel ){
                chainButtonName.append(bbModel.getUnitName());
                chainButtonName.append(bbModel.getNumber());
            }
        }

        return chainButtonName.toString();
    }
    
    /**
     * Starts from 31 (31 × 1) and adds each non-null model's type hash plus unit id. Addition is
     * order independent, so the same models in another order hash the same; an empty list hashes
     * to 31.
     */
    @Override 
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result;
        for (BBModel bbModel : myBBModels) {
            if ( null != bbModel ){
                result = result + bbModel.getType().hashCode() + bbModel.getUnitId();
            }
      }
        
      return result;
  }

    /**
     * Equal when the class and model count match and every model here has a counterpart in the
     * other button with the same number, type and unit name. The order of the models is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        SystemChainButton other = (SystemChainButton)obj;
        if (myBBModels.size() != other.getBBModels().size()) return false;
        
        for (BBModel bbModel : myBBModels) {
            boolean found = false;
            int number = bbModel.getNumber();
            String type = bbModel.getType();
            String unitName = bbModel.getUnitName();

            for (BBModel otherBBModel : other.getBBModels()) {
                int otherNumber = otherBBModel.getNumber();
                String otherType = otherBBModel.getType();
                String otherUnitName = otherBBModel.getUnitName();
                if ( number == otherNumber && type.equals(otherType) && unitName.equals(otherUnitName)){
                    found = true;
                    break;
                }
            }
            
            if ( !found)  return false;
        }
 
        return true;
  }
    
    @Override
    public void setChainExpanded(boolean expanded) {
    	// The parent must be a ModuleCabinet or null; a button not yet added to a cabinet does
    	// nothing.
    	ModuleCabinet cabinet = (ModuleCabinet)getParent();
        
        if (cabinet == null) {
            return;
        }
        
        // Expanding shows a blue border and selects the button; collapsing restores the inherited
        // original border.
        setBorder(expanded ? PBorderFactory.getBlueBorder() : myOriginalBorder);
        setSelected(expanded);
    	List<ModuleSystem> fsms = getModuleSystems();
        if (!fsms.isEmpty()) {	
            for (ModuleSystem fsm : fsms) {
                // A single-box unit ends the whole method here, so the radio, LED pruning and
                // relayout steps below are skipped for that chain.
                if (fsm.getHwModel().isSingleBoxUnit()) {
                    return;
                }
                fsm.setVisible(expanded);
                // GPS and FHA modules follow a master system, or any system when the cabinet holds
                // only one BB model.
                if (fsm.getHwModel() != null && myCabinet.hasModel() && (fsm.getHwModel().isMaster() ||
                                 myCabinet.getHwModel().getAllBBModels().size() == 1)) {
    	    	    for (ModuleGPS gps : cabinet.getGPS()) {
    		            gps.setVisible(expanded);
                    }
    	    	    for (ModuleFHA fha : cabinet.getFHAs()) {
                        fha.setVisible(expanded);
                    }
    	         }
            }
        }
        
        // Non-chainable: each radio whose link master number, type and unit name match a chain
        // model is shown or hidden. Chainable and not another-technology: the RF chain buttons for
        // each model's number and type are toggled. A chainable another-technology chain toggles
        // neither.
        if (!isConfigurationChainable()) {
            for (ModuleRadio radio : cabinet.getRadios()) {
                for (BBModel bbModel : myBBModels) {
                    int myFSMNumber = bbModel.getNumber();
                    String fsmType = bbModel.getType();
                    String myFSMUnitName = bbModel.getUnitName();
                    if (radio.hasModel() && radio.getHwModel().getLinkMasterNumber() == myFSMNumber &&
                            radio.getHwModel().getLinkMasterType().equals(fsmType) &&
                            radio.getHwModel().getLinkMaster() != null &&
                            radio.getHwModel().getLinkMaster().getUnitName().equals(myFSMUnitName)) {
                            radio.setVisible(expanded);
                        }
                    }
                }
            } else if (!isAnotherTechnologyChain()) {
                for (BBModel bbModel : myBBModels) {
                    int myFSMNumber = bbModel.getNumber();
                    String fsmType = bbModel.getType();
                    List<RFChainButton> virtualUnits = cabinet.getRFChainButtonsForSystemModule(myFSMNumber, fsmType);
                    for (RFChainButton virtualUnitButton : virtualUnits) {
                        virtualUnitButton.setVisible(expanded);
                        if (!expanded) {
                            // Collapsing also collapses each RF chain button, so its own children
                            // do not stay visible while it is hidden.
                            virtualUnitButton.setChainExpanded(expanded);
                        }
                    }
                }
            }
        
        // Prunes stale LED buttons: radio LEDs whose radio is gone from the cabinet model or
        // linked elsewhere, and cell LEDs whose cell is gone. Surviving LEDs are visible only
        // while the chain is collapsed.
        Iterator<LedToolButton> it = toolbuttonMap.values().iterator();
        ledLoop:
        while(it.hasNext()) {
            LedToolButton ledbutton = it.next();
            ObjectModel objectModel = ledbutton.getHwModel();
            if (objectModel != null && objectModel instanceof RFModel) {
                // The radio is looked up again by id, so a null result means it was removed from
                // the cabinet model since the LED was made.
                RFModel rfModel = getCabinetModel().getRFModel(objectModel.getId());
                for (BBModel bbModel : myBBModels) {
                    int myFSMNumber = bbModel.getNumber();
                    String myFSMUnitName = bbModel.getUnitName();
                
                    // After an LED is removed, the labelled continue moves on to the next LED, so
                    // it is removed only once and ledbutton.setVisible below is skipped for it.
                    if ((rfModel == null || (rfModel.getLinkMasterNumber() != myFSMNumber && 
                            (rfModel.getLinkMaster() != null && !myFSMUnitName.equals(rfModel.getLinkMaster().getUnitName()))))){
                        it.remove();
                        remove(ledbutton);
                        continue ledLoop;
                    }
                }
            } else if (objectModel != null && objectModel instanceof AbstractCellModel) {
                AbstractCellModel cellModel = (AbstractCellModel) objectModel;
                if (getCabinetModel().getCellModel(cellModel.getCellId()) == null) {
                    it.remove();
                    remove(ledbutton);
                    continue;
                }
            }
            ledbutton.setVisible(!expanded);
        }
                
        // Visibility of many children changed, so the button and cabinet are repainted and
        // locateAll re-lays out the cabinet.
        repaint();
        cabinet.repaint();
        cabinet.locateAll();
    }
    
    /**
     * Expands this chain by selecting it and firing actionPerformed(null), then expands the first
     * RF chain button, in sorted order, that hosts the given cell or radio, and finally marks the
     * object clicked in the cabinet.
     */
    public void expandChainByChild(ObjectModel objModel) {
        setSelected(true);
        actionPerformed(null);    
        
        if (getParent() instanceof ModuleCabinet) {
            ModuleCabinet cabinet = (ModuleCabinet) getParent();
            List<RFChainButton> virtualUnits = new ArrayList<RFChainButton>();
            for (BBModel bbModel : myBBModels) {
                int myFSMNumber = bbModel.getNumber();
                String fsmType = bbModel.getType();
                List<RFChainButton> tmpVirtualUnits = cabinet.getRFChainButtonsForSystemModule(myFSMNumber, fsmType);
                virtualUnits.addAll(tmpVirtualUnits);
                // Sorting after each addAll leaves the combined list in RFChainButton natural
                // order before the search.
                Collections.sort(virtualUnits);
            }
            for (RFChainButton virtualUnitButton : virtualUnits) {
                boolean buttonFoung = false;
                // A radio with FSP number 0 matches a button whose chain number equals its link
                // master RP3 interface; a positive FSP number must also equal the button's FSP
                // number. For a cell, the first of its radios that matches wins; negative FSP
                // numbers never match.
                if (objModel instanceof AbstractCellModel) {
                    Set<RFModel> rfSet = ((AbstractCellModel)objModel).getRFModels();
                     for(Iterator<RFModel> it = rfSet.iterator(); it.hasNext();){
                            RFModel rf = it.next();
                            if (rf.getFspNumber() == 0) {
                                if (virtualUnitButton.getChainNumber() == rf.getLinkMasterRP3Interface()) {
                                    buttonFoung = true;
                                    break;
                                }
                            } else if (rf.getFspNumber() > 0) {
                                if(virtualUnitButton.getFSPNumber() == rf.getFspNumber() &&
                                        virtualUnitButton.getChainNumber() == rf.getLinkMasterRP3Interface()) {
                                    buttonFoung = true;
                                    break;
                            }
                        }
                    }
                    
                } else if (objModel instanceof RFModel) {
                    RFModel rf = (RFModel)objModel;
                    
                    if (rf.getFspNumber() == 0) {
                            if (virtualUnitButton.getChainNumber() == rf.getLinkMasterRP3Interface()) {
                                buttonFoung = true;
                            }
    
                            } else if (rf.getFspNumber() > 0){
                                if (virtualUnitButton.getFSPNumber() == rf.getFspNumber() &&
                                        virtualUnitButton.getChainNumber() == rf.getLinkMasterRP3Interface()) {
                                buttonFoung = true;
                                }
                        }
                    }
                
                if (buttonFoung) {
                    virtualUnitButton.setSelected(true);
                    virtualUnitButton.actionPerformed(null);
                    break;
                }
            }
            // Runs whether or not a hosting RF chain button was found.
            cabinet.setUnitClicked(objModel, true);       
   }
}

    
    /**
     * Returns link master RP3 interface numbers: one per radio of a cell, in set iteration order,
     * or one for a radio. A cell whose radios are on interfaces 2 and 3 yields {2, 3}. Other
     * objects, or a cell with no radios, yield {-1}.
     */
    protected int[] getChainNumberFromModule(ObjectModel objModel) {
        int chainNubmers[] = { -1};
           
        if (objModel instanceof AbstractCellModel) {
            Set<RFModel> rfSet = ((AbstractCellModel)objModel).getRFModels();
            if (rfSet.size() == 1) {
                chainNubmers = new int[1];
                chainNubmers[0] = rfSet.iterator().next().getLinkMasterRP3Interface();
            } else if (rfSet.size() > 1) {
                chainNubmers =  new int[rfSet.size()];
                int i = 0;
                for(Iterator<RFModel> it = rfSet.iterator(); it.hasNext(); i++) {
                    chainNubmers[i] = it.next().getLinkMasterRP3Interface();
                }
            }
            
            return chainNubmers;
                } else if (objModel instanceof RFModel) {
                    chainNubmers = new int[1];
                    chainNubmers[0] = ((RFModel) objModel).getLinkMasterRP3Interface();
 
                return chainNubmers;
                }
        return chainNubmers;
            }
        
    /**
     * super.updateUI installs the look and feel's default delegate, so the custom UI is set again
     * afterwards to keep the chain painting after a look and feel change.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        setUI(new SystemChainCollapseButtonUI());
    }

    /**
     * One entry per model, with 1 standing in for a null model; an empty list gives [1], so
     * callers always get at least one number.
     */
    public List<Integer> getChainNumbers() {
        List<Integer> chainNumbers = new ArrayList<Integer>();
        if (myBBModels.isEmpty()){
            chainNumbers.add(1);
        }
        for (BBModel bbModel : myBBModels) {
            if ( null != bbModel ) {
                chainNumbers.add(bbModel.getNumber());
            }
            else {
                chainNumbers.add(1);
            }
        }
        return chainNumbers;
    }
    
    /**
     * Falls back to 1 for an empty list or a null first model, matching getChainNumbers.
     */
    public int getFirstChainNumber() {
        if ( myBBModels.isEmpty() ) {
            return 1;
        }
        
        BBModel firstBBModel = myBBModels.get(0);
        
        return null == firstBBModel ? 1 : firstBBModel.getNumber();
    }
    
    /**
     * Returns the last non-empty type among non-null models; types "FSM" then "" give "FSM".
     * Without any non-empty type it returns "", and myFSMType is used only for an empty list.
     */
    public String getFSMType() {
        String fsmType = "";
        for ( BBModel bbModel : myBBModels) {
            if ( null != bbModel) {
                String type = bbModel.getType();
                if ( null != type && !type.isEmpty()) {
                    fsmType = type;
                }
            }
        }
        if (myBBModels.size() == 0) {
            fsmType = myFSMType;
        }

        return fsmType; 
    }
    
    /**
     * Same scan as getFSMType for unit names, but with no fallback: "" when no non-null model has
     * a non-empty name.
     */
    public String getFSMUnitName() {
        String unitName = "";
        for ( BBModel bbModel : myBBModels) {
            if ( null != bbModel) {
                String name = bbModel.getUnitName();
                if ( null != name && !name.isEmpty()) {
                    unitName = name;
                }
            }
        }

        return unitName; 
    }
    
    /**
     * After the inherited paint, nothing is added in modeless cabinets. For each accepted model
     * the radio list is refreshed. Only when collapsed does it paint state icons, cell LEDs and
     * radio rows for plain "FSM" models, and system, ALD and other-BTS summaries, then prune stale
     * LEDs and resize.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        if (myCabinet.isModeless()) {
            return;
        }
        
        List<BBModel> fsms = getBBModels();
        for(BBModel fsm : fsms) {
            if (!isFSMValid(fsm, fsms)){
                continue;
            }
	        if (fsm != null) {
	            //Paint only connected Radios in FSM SystemChainButton.
	            myRFList = getRadiosInChain();
	            if (!isSelected()) {
	                // The field copy is refreshed here because paintStateIcon, paintCellLeds and
	                // paintRadioSummary read the field, not the method.
	                isConfigurationChainable = isConfigurationChainable();
	                if (!myCabinet.isEditable() ) {
	                    paintStateIcon(g, fsm);
	                }
	                
	                for (BBModel bbModel : myBBModels) {
	                    String fsmType = bbModel.getType();
	                    if (fsmType.equals("FSM") && !bbModel.isAnotherTechnology()) {
	                        paintCellLeds(g, fsm);
	                        paintRadioSummary(g);
	                    }
	                }
	                
	                paintFSMSummary(g);
	                paintALDStateIcon(g);
	                paintOtherBTSStateIcon(g);
	                // A unit LED is removed when its unit id is gone. A cell LED is removed when
	                // the cell is gone, or when it has a null or empty radio set, or when none of
	                // its radio ids still exist.
	                Iterator<LedToolButton> it = toolbuttonMap.values().iterator();
	                while(it.hasNext()) {
	                        LedToolButton led = it.next();

	                    ObjectModel obejct = led.getHwModel();
	                    if(obejct instanceof UnitModel) {
	                        if (getCabinetModel().getUnitModel(obejct.getId()) == null) {
	                            it.remove();
	                            remove(led);
	                            continue;
	                        }
	                    }
	                    if(obejct instanceof AbstractCellModel) {
	                        boolean isRFRemoved = false;

	                            if(((AbstractCellModel)obejct).getRFModels()!=null) {
	                            isRFRemoved = true;
	                            for (Iterator<RFModel> itrf = ((AbstractCellModel)obejct).getRFModels().iterator(); itrf.hasNext(); ) {
	                                if (null != getCabinetModel().getUnitModel(itrf.next().getId())) {
	                                    isRFRemoved = false;
	                                    break;
	                                }
	                            }
	                        } else {
	                            isRFRemoved = true;
	                        }

	                        if (getCabinetModel().getCellModel(((AbstractCellModel)obejct).getCellId()) == null || isRFRemoved) {
	                            it.remove();
	                            remove(led);
	                            continue;
	                        }
	                    }
	                }
	                
	                // Resizing during paint keeps the collapsed height in step with the current
	                // radio count.
	                setSize(getPreferredSize());
	            }
	        }
        }
    }

    /**
     * Paints one text row per model: mode text, unit name (bold for a master), an optional TRS
     * label and the model number, followed by an LED. numberOfFsm counts down, so the first model
     * takes the top row and the last the bottom.
     */
    protected void paintFSMSummary(Graphics g) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int x;
        int y;
       
        List<BBModel> fsms = getBBModels();
        int numberOfFsm = fsms.size();
        for (BBModel fsm : fsms) {
            if ( !isFSMValid(fsm, fsms)){
                continue;
            }
            
            // A null model ends painting for all later models too.
            if ( fsm == null) {
                return;
            } else if (!fsm.exists()) {
                g.setColor(EqColors.C_F_LOST);
            } else {
                g.setColor(getPaintTextColor());
            }

            x = ScaleUtils.scale(6);
            y = getMidLineForFSM(g, numberOfFsm);
            
            // When this custom attribute is "FALSE", the unit name is left out and the TRS label
            // is drawn without the " / " separator.
            boolean isOnlyTRS =
                    "FALSE".equals(fsm.getCoreEditableModel().getCustomAttributeValue("hwselection.btsInCommissioning"));
            
            // Text is painted only when a ModuleSystem resolves; otherwise x stays at scale(6), so
            // the LED lands at scale(6) + scale(12).
            if (null != getModuleSystem(fsm)) {
                String mode = getModuleSystem(fsm).getModeText();
                // In HW selection mode a null button is passed to Tools.paintText instead of this
                // button.
                AbstractButton button = myCabinet!= null && myCabinet.isHWSelection()? null : this;  
                Tools.paintText(button, g, mode, x, y + g.getFont().getSize() / 2 - 1, true);
                
                Font font = g.getFont();
                if ( fsm.isMaster() ) {         
                    g.setFont(font.deriveFont(Font.BOLD));
                }
                
                // Unscaled gap of 5 pixels after the mode text for another-technology units, 3
                // otherwise.
                int textGap = fsm.isAnotherTechnology()? 5 : 3;
                int textXOffset = x + textGap + SwingUtilities.computeStringWidth(g.getFontMetrics(), mode);
                
                if (!isOnlyTRS) {
                    Tools.paintText(button, g, fsm.getUnitName(), textXOffset, y + g.getFont().getSize()
                        / 2 - 1, true);
                }
                
                // The font is restored before the TRS label, so only the unit name is bold.
                g.setFont(font);
                if (fsm.isMaster() && null!= fsm.getTRSModel() && fsm.getTRSModel().isExternalTRSUnitConnected()) {
                    textXOffset += SwingUtilities.computeStringWidth(g.getFontMetrics(), fsm.getUnitName());
                    String trsName = HWConstants.TRS;
                    if (!isOnlyTRS) {
                        trsName = " / " + HWConstants.TRS;
                    }

                    Tools.paintText(button, g, trsName, textXOffset, y + g.getFont().getSize()
                            / 2 - 1, true);
        }
        
                // The number column sits at scale(139), or scale(167) for configuration-chainable
                // cabinets.
                x = ScaleUtils.scale(139);
                if (isConfigurationChainable) {
                    x = ScaleUtils.scale(167);
                }
                
                Tools.paintText(button, g, String.valueOf(fsm.getNumber()), x, y + g.getFont().getSize()
                        / 2 - 1, true);
            }
        
            Icon ledIcon = getModuleLed(fsm);
            
            x += ScaleUtils.scale(12);
        
                // Editable cabinets get a plain painted icon. Otherwise one ModuleLedToolButton
                // per model id is created once in toolbuttonMap, its icon is swapped only when a
                // different Icon instance comes back, and it is repositioned as a 16 by 16 box on
                // every paint.
                if (myCabinet != null && myCabinet.isEditable()) {
                ledIcon.paintIcon(this, g, x, y - ledIcon.getIconHeight() / 2);
                } else {
                 LedToolButton fsmLedButton = null;
                 if (toolbuttonMap.containsKey(fsm.getId())) {
                     fsmLedButton = toolbuttonMap.get(fsm.getId());
                     fsmLedButton.setCorrespondObject();
                     
                     if (fsmLedButton.getIcon() != ledIcon) {
                         fsmLedButton.setIcon(ledIcon);
                         }
                 } else {
                     fsmLedButton = new ModuleLedToolButton(this, ledIcon, fsm, myCabinet);
                     toolbuttonMap.put(fsm.getId(), fsmLedButton);
                     add(fsmLedButton);
                 }
                 
                 fsmLedButton.setBounds(x - 5, y - 8, 16, 16);
                 fsmLedButton.setHorizontalAlignment(SwingConstants.CENTER);                 
            }

            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setColor(EqColors.C_F_DEFAULT);
            // Moves the next model one row lower.
            numberOfFsm--;
        }

    }
    
    /**
     * Filter hook for the model loops; it accepts every model in this class.
     */
    protected boolean isFSMValid(BBModel fsm, List<BBModel> fsms) {

        return true;
    }
    
    protected int getMidLineForFSM(Graphics g) {
        return getMidLineForFSM(g, 1);
    }
    
    /**
     * Row 1 is the bottom row: its centre is height minus bottom inset minus half the font size
     * minus scale(3), and each higher row is one font size plus scale(3) further up. With height
     * 60, bottom inset 2, font 12 and unit scale, row 1 is 49 and row 2 is 34.
     */
    protected int getMidLineForFSM(Graphics g, int number) {
        int firstMidLineY = getHeight() -
                            getInsets().bottom -
                            g.getFont().getSize() / 2 -
                            ScaleUtils.scale(3);
        
        return firstMidLineY - (g.getFont().getSize() + ScaleUtils.scale(3)) * (number - 1 );
    }
    
    @Override
    protected int getALDIconXpos() {
        // Adds scale(18) in configuration-chainable cabinets and scale(16) otherwise to the
        // cabinet's not-commissioned button position.
        int xPos = myCabinet.getNotCommissionedButtonLocation() +
            (isConfigurationChainable() ? ScaleUtils.scale(18) : ScaleUtils.scale(16));
        return xPos;
    }
    
    /**
     * Skipped while disconnected. Paints the chain state icon centred between the border insets at
     * x scale(30) or scale(16). Then paints the system or FSP status icon at x scale(145) or
     * scale(123), with y from computeYOfIcon.
     */
    private void paintStateIcon(Graphics g, BBModel fsm) {
        
        if (EqObject.isDisconnected()) {
            return;
        }

        int x = ScaleUtils.scale(isConfigurationChainable ? 30 : 16);

        Icon stateIcon = getChainStateIcon(fsm);
        Icon stateIconFSP = getFSMFSPStatusIcon(fsm);
        if (stateIcon != null) {
            Insets insets = SizeUtils.getBorderInsets();
            int y = (getHeight() - insets.top - insets.bottom) / 2 - stateIcon.getIconHeight() / 2 + insets.top;
            stateIcon.paintIcon(this, g, x, y);
        }
        
        if (stateIconFSP != null) {
            if (IconUtils.isAnimated(stateIconFSP) && stateIconFSP instanceof ImageIcon) {
                // A new wrapper is made only when none exists or the underlying image changed, so
                // the observer stays on a single wrapper across repaints.
                if (myAnimatedIcon == null || myAnimatedIcon.getImage() != ((ImageIcon) stateIconFSP).getImage()) {
                    myAnimatedIcon = new ImageIcon(((ImageIcon) stateIconFSP).getImage());
                    stateIconFSP = myAnimatedIcon;
                }
                myAnimatedIcon.setImageObserver(myStateImageObserber);
            } else if (myAnimatedIcon != null) {
                // A static status icon detaches the observer so old animation frames stop causing
                // repaints.
                myAnimatedIcon.setImageObserver(null);
                myAnimatedIcon = null;
            }

		x = ScaleUtils.scale(123);
            if (isConfigurationChainable) {
                x = ScaleUtils.scale(145);
            }

            stateIconFSP.paintIcon(this, g, x, computeYOfIcon(g, fsm, stateIconFSP));
        }
    }
    
    /**
     * Expanded: the row index is size + 1 − model number, so with two models number 1 uses row 2
     * (upper) and number 2 row 1 (bottom). Collapsed: the icon is placed half its height plus
     * ICON_ADJUSTMENT above the bottom edge.
     */
    private int computeYOfIcon(Graphics g, BBModel fsm, Icon stateIconFSP) {
        int y = 0;
        int halfIconHeight = stateIconFSP.getIconHeight()/2;
        if (isSelected()) {
            y = getMidLineForFSM(g, getBBModels().size() + 1 - fsm.getNumber()) - halfIconHeight;
        } else {
            y = getHeight() - halfIconHeight - ICON_ADJUSTMENT;
        }
        return y;
    }
    
    /**
     * Picks in order the system module's icon, then the icon of an external TRS sub-module that is
     * connected, then the highest-priority FSP icon. Gives null when there is no cabinet model or
     * no resolved system.
     */
    private Icon getFSMFSPStatusIcon(BBModel fsm) {
        
        if (getCabinetModel() != null) {
            if (getModuleSystem(fsm) != null) {
                ModuleSystem system = getModuleSystem(fsm);
                Icon stateIcon = system.getIcon(1);        
                    if (stateIcon != null) {
                    	return stateIcon;        
                    }
                
                ModuleSystemSubTRS trs = system.getSubModule();
                if (trs != null && trs.getHwModel() != null && trs.getHwModel().isExternalTRSUnitConnected() &&
                        (trs.getIcon(1) != null)){
                    return trs.getIcon(1);
                }
                
                return getHighestPriorityFSPIcon(fsm);
            }
        }

        return null;
    }

    /**
     * Scans FSP modules whose system unit name and number match the model's instance name; a lower
     * priority value wins, and the first non-null icon is always taken. Priorities 3 and 1 with
     * icons give the icon with 1. Each matching module's priority is cleared once read, so calling
     * this again sees cleared values.
     */
    protected Icon getHighestPriorityFSPIcon(BBModel fsm) {
        List<ModuleFSP> fsps = myCabinet.get(myCabinet, ModuleFSP.class);
        int highestPriority = 0;
        Icon highestPriorityIcon = null;
        for (ModuleFSP fsp : fsps) {
            if ( null != fsm && fsp.getSystemUnitNameNumber().equals(fsm.getInstanceName())){
                Icon icon = fsp.getIcon(1);
                int stateIconPriority = fsp.getStateIconPriority();
                fsp.clearStateIconPriority();
                if (icon != null && (highestPriorityIcon == null || stateIconPriority < highestPriority)) {
                    highestPriorityIcon = icon;
                    highestPriority = stateIconPriority;
                }
            }
        }
        return highestPriorityIcon;
    }
    
    /**
     * Null when the cabinet is disconnected and not editable, or when no system resolves. Radios,
     * ALDs, tilts and GPS set flags; the result is picked in the order not commissioned,
     * initialising, configuring, then the common warning icon, else null.
     */
    private Icon getChainStateIcon(BBModel fsm) {

        if ((EqObject.isDisconnected() && (myCabinet != null && !myCabinet.isEditable())) || getModuleSystem(fsm) == null) {
            return null;
        }

        List<RFModel> radiosInChain = getRadiosInChain();

        boolean notCommissioned = false;
        boolean initialising = false;
        boolean configuring = false;
        boolean aldWaring = false;

        for (RFModel rfModel : radiosInChain) {

            if (rfModel.exists() && !rfModel.isCommissioned()) {
                notCommissioned = true;
                // Later radios are not scanned, which does not matter because not commissioned
                // already wins.
                break;
            }

            if (rfModel.exists() && !rfModel.areRelationsConstructed()) {
                initialising = true;
            }

            if (rfModel.exists() && rfModel.getSWState() == 'C') {
                configuring = true;
            }

            // An internal, commissioned ALD or tilt tied to this radio raises the warning flag
            // when isWarned or hasTiltErrorCode reports a problem.
            for (AntennaLineDeviceModel ald : getCabinetModel().getActiveAntennaLineDeviceModels()) {

                if (!ald.isExternal() && ald.isCommissioned()) {
                    if (ald.getCommissionedRF() != null && ald.getCommissionedRF().equals(rfModel)) {
                        if (isWarned(ald)) {
                            aldWaring = true;
                        }
                    }
                }
            }

            for (TiltModel tilt : getCabinetModel().getTiltModels()) {

                if (!tilt.isExternal() && tilt.isCommissioned()) {
                    if (tilt.getCommissionedRF() != null && tilt.getCommissionedRF().equals(rfModel)) {
                        if (hasTiltErrorCode(tilt)) {
                            aldWaring = true;
                        }
                    }
                }
                
            }
        }
        
        for (ModuleGPS gps : myCabinet.getGPS()) {
            // An uncommissioned GPS counts only for the master system.
            if (gps.exists() && getModuleSystem(fsm).hasModel() && getModuleSystem(fsm).getHwModel().isMaster() && !gps.isCommissioned()) {
                notCommissioned = true;
                break;
            }
        }

        if (notCommissioned) {
            return myRB.getImageIcon("FlexiNotCommissionedState");
        }

        if (initialising) {
            return myRB.getImageIcon("Initialising");
        }

        if (configuring) {
            return myRB.getImageIcon("FlexiConfiguringState");
        }
        
        if (aldWaring) {
            return CommonIcons.getWarningIcon();
        }

        return null;

    }
    
    /**
     * The LED column starts at scale(182), or scale(212) when chainable; it moves right by the RAE
     * width when that unit is visible, by scale(41) for the ALD column, and by the system's left
     * border inset. Cells are grouped by the identifier of their first antenna's radio, and each
     * group keeps its own x counter, advancing 14 + scale(4) per cell. At unit scale, two cells of
     * one radio land at 182 and 200.
     */
    protected void paintCellLeds( Graphics g, BBModel fsm) {
        
        int prototypeIconWidth = 14;
        
        int xInitialPosition = ScaleUtils.scale(182);
        if (isConfigurationChainable) {
            xInitialPosition = ScaleUtils.scale(212);
        }
        
        if (EqRack.RackImpl.UNIT.isVisible(myCabinet, ModuleRaeImpl.class)) {
            xInitialPosition += SizeUtils.getNormalSize(ModuleRaeImpl.class).getWidth();
        }
        
        if (isALDColumnVisible()) {
            xInitialPosition += ScaleUtils.scale(41);
        }

        xInitialPosition +=  SizeUtils.getBorderInsets(getModuleSystem(fsm)).left;
        
        List<? extends AbstractCellModel> cells = getCabinetModel().getCells();
        // Sorts the list the cabinet model returns, in place.
        Collections.sort(cells);

        Map<String, Integer> xPositions = new HashMap<String, Integer>();
        for (AbstractCellModel cell : cells) {
            if (!shouldShowInChain(cell)) {
                // Cells hidden from this chain also lose any existing LED button, so the button
                // map does not keep them.
                if (toolbuttonMap.containsKey(cell.getId())) {
                    LedToolButton cellLedButton = toolbuttonMap.get(cell.getId());
                    remove(cellLedButton);
                    toolbuttonMap.remove( cell.getId());
                }
                continue;
            }

            
            Icon ledIcon = cell.getStateIcon();

            if(ledIcon == null) {
                ledIcon = myRB.getImageIcon("UnknownState");
            }
            
            AbstractCellModel.AntennaId firstAntenna = cell.getFirstAntenna();       
			String owner = "";       
			int yOffset = 0;       
            int  y = 0;
            
            // Cells without a radio share the owner key "" and the y offset 0.
            if (firstAntenna != null && firstAntenna.getRFModel() != null)
            {
			    owner = firstAntenna.getRFModel().getIdentifier(".");
				yOffset = getMidLineForRadio(firstAntenna.getRFModel()) - ledIcon.getIconHeight() / 2;
            }      
             
            Integer xPos = xPositions.get(owner);
            if (xPos == null) {
            	xPos = xInitialPosition;
            	xPositions.put(owner, xPos);
            }
                        
            y = yOffset; 

        if (myCabinet.isEditable()) {
                ledIcon.paintIcon(this, g, xPos, y );
        } else {
                 LedToolButton cellLedButton = null;
                 if (toolbuttonMap.containsKey(cell.getId())){
                     cellLedButton = toolbuttonMap.get(cell.getId());
                     // While interrupted, existing cell LED buttons are hidden; newly created ones
                     // are not.
                     if (EqObject.isInterrupted()) {
                         cellLedButton.setVisible(false);
                     }

                     if (cellLedButton.getIcon() != ledIcon) {
                         cellLedButton.setIcon(ledIcon);
                     }
                 } else {
                      cellLedButton = new CellLedToolButton(this, ledIcon, 
                          cell, String.valueOf(cell.getCellId()), myCabinet);
                      toolbuttonMap.put(cell.getId(), cellLedButton);
                      add(cellLedButton);
                 }
		 cellLedButton.setBounds(xPos.intValue() - 2, y - 1, 18, 15);
                 cellLedButton.setHorizontalAlignment(SwingConstants.CENTER);
             }
            
            // The counter advances even in editable mode, so painted icons and buttons use the
            // same spacing.
            xPos += (prototypeIconWidth + ScaleUtils.scale(4));
            xPositions.put(owner, xPos); 
    } 
}
    
    /**
     * Repeats the x layout of paintCellLeds without painting. Cells with a null icon are skipped
     * here rather than counted as unknown, and the ALD column also adds the font size increment,
     * three more times in a non-editable cabinet. The widest group end wins: at unit scale, a
     * group of three cells starting at 182 ends at 236.
     */
    protected int calculateWidth() {
        
        int prototypeIconWidth = 14;
        
        int xInitialPosition = ScaleUtils.scale(182);
        if (isConfigurationChainable()) {
            xInitialPosition = ScaleUtils.scale(212);
        }
        
        if (EqRack.RackImpl.UNIT.isVisible(myCabinet, ModuleRaeImpl.class)) {
            xInitialPosition += SizeUtils.getNormalSize(ModuleRaeImpl.class).getWidth();
        }
        
        if (isALDColumnVisible()) {
            xInitialPosition += ScaleUtils.scale(41) +  NetLookAndFeel.getFontSizeIncrement();
            // Requires the parent to be a ModuleCabinet whenever the ALD column is visible.
            if( !((ModuleCabinet)getParent()).isEditable() ){
                xInitialPosition += NetLookAndFeel.getFontSizeIncrement() * 3;
            }
        }
        
        xInitialPosition +=  SizeUtils.getBorderInsets(getFirstModuleSystem()).left;
        
        List<? extends AbstractCellModel> cells = getCabinetModel().getCells();
        Collections.sort(cells);

        Map<String, Integer> xPositions = new HashMap<String, Integer>();
        for (AbstractCellModel cell : cells) {
            if (!shouldShowInChain(cell)) {
                continue;
            }
            
            Icon ledIcon = cell.getStateIcon();

            if(ledIcon == null) {
                continue;
            }

            AbstractCellModel.AntennaId firstAntenna = cell.getFirstAntenna();       
            String owner = "";       
            if (firstAntenna != null && firstAntenna.getRFModel() != null)
            {
                owner = firstAntenna.getRFModel().getIdentifier(".");
            }      
             
            Integer xPos = xPositions.get(owner);
            if (xPos == null) {
                xPos = xInitialPosition;
                xPositions.put(owner, xPos);
            }
                        
            xPos += (prototypeIconWidth + ScaleUtils.scale(4));
            xPositions.put(owner, xPos); 
        } 
          
        int result = xInitialPosition;
        Iterator<Integer> iDeallocated = xPositions.values().iterator();
        while (iDeallocated.hasNext()) {
                Integer xPos = iDeallocated.next();
                result = Math.max(result,  xPos);
        }      

        // The cabinet's cell location, minus an offset, is a lower bound on the width. The offset
        // is 0 when chainable. Otherwise it is scale(3) − inc/2, plus inc/2 − 1 in an editable
        // cabinet, plus 3 when there are no cell groups; with inc 0, unit scale, editable and no
        // groups, that is 3 − 1 + 3 = 5.
        if( getParent() instanceof ModuleCabinet ){
            int cellLocationOffset = isConfigurationChainable() ? 0 : ScaleUtils.scale(3) - NetLookAndFeel.getFontSizeIncrement() / 2; 
            if( !isConfigurationChainable() ){
                cellLocationOffset += ((ModuleCabinet)getParent()).isEditable()? NetLookAndFeel.getFontSizeIncrement() / 2 - 1 : 0;
                if( getCabinetModel().getCellGroups().isEmpty() ){
                    cellLocationOffset += 3;
                }
            }

            result = Math.max(((ModuleCabinet)getParent()).getCellLocation() - cellLocationOffset, result);
        }
        
        // Minimum width: scale(277) − round(3.5 × inc), less 4 when not chainable, if any cells
        // exist; otherwise scale(261) − round(8.5 × inc). With inc 2 and cells present this is
        // 270, or 266 when not chainable.
        int initSize = 0;
        if(cells.size()>0){                        
            initSize = ScaleUtils.scale(277) - (int)Math.round(NetLookAndFeel.getFontSizeIncrement() * 3.5);
            if( !isConfigurationChainable() ){
                initSize -= 4;
            }
        }else{
            initSize = ScaleUtils.scale(261) -  (int)Math.round(NetLookAndFeel.getFontSizeIncrement() * 8.5);
        }
        if( EqRack.RackImpl.UNIT.isVisible(myCabinet, ModuleRaeImpl.class) ){
            initSize += SizeUtils.getNormalSize(ModuleRaeImpl.class).getWidth();
        }
        initSize += SizeUtils.getBorderInsets(getFirstModuleSystem()).left;
        // The left inset is added to both candidates, so neither wins just because of the inset.
        result += SizeUtils.getBorderInsets(getFirstModuleSystem()).left;
        
        return Math.max(initSize,  result);
    }
            
    protected void paintTitle(Graphics g, RFModel rfModel) {
        if (rfModel == null) {
            return;
        }
        
        // Only the first radio of a chain gets a title.
        if (rfModel.getPositionInChain() > 1) {
            return;
        }
        int x = ScaleUtils.scale(122);
        
        if (!isConfigurationChainable) {
            x = ScaleUtils.scale(100);
        }

        String title = getRFChainTitle(rfModel);
        // Shared radios show their IP address usage text instead of the chain title.
        if (rfModel.isShared() ) {

            title = rfModel.getIPAddressUsage();
        }
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        
        if (!rfModel.exists()) {
            g.setColor(EqColors.C_F_LOST);
        } else {
            g.setColor(getPaintTextColor());
        }
        // The title is drawn only in configuration-chainable cabinets or when it equals the
        // shared-connection text resource.
        if (isConfigurationChainable || title.equals(myRB.getString("Unit_CommissionedRadioConnections_Shared_Text"))) {
            AbstractButton button = myCabinet != null && myCabinet.isHWSelection() ? null : this;
            Tools.paintText( button, g, title, x, getMidLineForRadio(rfModel) + g.getFont().getSize()
                / 2 - 1, true);
        }
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }
    
    /**
     * With the FlagManager flag on, a radio with FSP number 2 on interface 3 gives "2.3", and FSP
     * 0 gives the radio number. With the flag off, a positive interface number is used, else the
     * radio number; either value is formatted into RFChain_Text.
     */
    private String getRFChainTitle( RFModel rfModel) {
        if (FlagManager.isLTE1701Supported()) {
            return TextUtils.format("RFChain_Text", rfModel.getFspNumber() > 0 ? rfModel.getFspNumber() + "." +
                    rfModel.getLinkMasterRP3Interface() : rfModel.getNumber());
        } else {
            return TextUtils.format("RFChain_Text",
                    (rfModel.getLinkMasterRP3Interface() > 0 ? rfModel.getLinkMasterRP3Interface() : rfModel.getNumber()));
        }
    }
    
    /**
     * Walks myRFList, which paintComponent refreshes first, painting a title when a new chain
     * starts, an LED, a connector and the radio identifier. With the flag off, a chain starts when
     * the radio number changes. With it on, a chain starts when the interface or FSP number
     * changes, or the number changes.
     */
    protected void paintRadioSummary(Graphics g) {
        int currentRadioInRFChain = 0;
        int currentUnitNumber = 0; 
        int currentUnitNumberConnectedToFSP = 0; 
        int currentFSPNumberConnectedToFSP = 0; 
        for (RFModel rfModel : myRFList) {
            List<RFModel> radiosInChain = getRadioInChain(rfModel);
            int radioCount = radiosInChain.size();
            
            
            // currentRadioInRFChain restarts at 0 with each title, so it counts radios inside the
            // current chain.
            if (!FlagManager.isLTE1701Supported() && currentUnitNumber != rfModel.getNumber()) {
                paintTitle(g, rfModel);
                
                currentRadioInRFChain = 0;
                currentUnitNumber = rfModel.getNumber();
            } else if (FlagManager.isLTE1701Supported() &&
                    (currentUnitNumberConnectedToFSP != rfModel.getLinkMasterRP3Interface() ||
                    currentFSPNumberConnectedToFSP != rfModel.getFspNumber())) {
                paintTitle(g, rfModel);
                
                currentRadioInRFChain = 0;
                currentUnitNumber = rfModel.getNumber();
                currentUnitNumberConnectedToFSP = rfModel.getLinkMasterRP3Interface();
                currentFSPNumberConnectedToFSP = rfModel.getFspNumber();
            } else if (FlagManager.isLTE1701Supported() && currentUnitNumber != rfModel.getNumber()) {
                paintTitle(g, rfModel);
                
                currentRadioInRFChain = 0;
                currentUnitNumber = rfModel.getNumber();
            }
            
            int x = ScaleUtils.scale(43);
            
            if (isConfigurationChainable) {
                x = ScaleUtils.scale(67) - 1;
            }

            int y = getMidLineForRadio(rfModel);

            Icon ledIcon = getModuleLed(rfModel);
            
            if (myCabinet != null && myCabinet.isEditable()) {
                ledIcon.paintIcon(this, g, x, y - ledIcon.getIconHeight() / 2);
                } else {
                 LedToolButton radioLedButton = null;
                 if (toolbuttonMap.containsKey(rfModel.getId())) {
                     
                     radioLedButton = toolbuttonMap.get(rfModel.getId());
                     radioLedButton.setCorrespondObject();
                     if (radioLedButton.getIcon() != ledIcon) {
                         radioLedButton.setIcon(ledIcon);
                         }
                 } else {
                     radioLedButton = new ModuleLedToolButton(this, ledIcon, rfModel, rfModel.getInstanceName(), myCabinet);
                     toolbuttonMap.put(rfModel.getId(), radioLedButton);
                     add(radioLedButton);
                 }
                 
                 x = moveLeft(x, 9);
                 radioLedButton.setBounds(x - 5, y - 8, 16, 16);
                 radioLedButton.setHorizontalAlignment(SwingConstants.CENTER);
             }   
            
            // The connector starts scale(2) after the LED icon.
            x += ledIcon.getIconWidth() + ScaleUtils.scale(2);

            // Connectors are drawn after every radio but the last of a multi-radio chain, so a
            // chain of three gets two connectors.
            if (++currentRadioInRFChain < radioCount && radioCount > 1) {
                paintChainConnector( g, x, y, ScaleUtils.scale(17), radiosInChain);
            }

            // The identifier text column sits at scale(56), or scale(83) when chainable.
            x = ScaleUtils.scale(56);
            if (isConfigurationChainable) {
                x = ScaleUtils.scale(83);
            }

            ((Graphics2D) g)
                    .setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            if (!rfModel.exists()) {
                g.setColor(EqColors.C_F_LOST);
            } else {
                g.setColor(getPaintTextColor());
            }
            AbstractButton button = myCabinet!= null && myCabinet.isHWSelection()? null : this;  
            x = moveLeft(x, 9);
            Tools.paintText( button, g, rfModel.getIdentifier("."), x, y + g.getFont().getSize()
                    / 2 - 1, true);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
        g.setColor(EqColors.C_F_DEFAULT);
    }

    protected boolean isConfigurationChainable() {
        return myCabinet.isConfigurationChainable();
    }
    
    /**
     * Asks the cabinet model for the full chain that this radio belongs to, keyed by link master
     * number, radio number, FSP number and RP3 interface.
     */
    protected List<RFModel> getRadioInChain(RFModel rfModel) {
        
                    return getCabinetModel().getRadiosInChain(rfModel.getLinkMasterNumber(), rfModel.getNumber(), rfModel.getFspNumber(), rfModel.getLinkMasterRP3Interface());

    }

    /**
     * Unknown LED for a null unit, or for a non-editable unit that is missing or while
     * disconnected. Commissioning LED for editable units. Green LED for another-technology BB
     * models. Otherwise the unit's own LED icon.
     */
    protected Icon getModuleLed(UnitModel unitModel) {
        Icon ledIcon = null;
        if (unitModel == null || ((!unitModel.exists() || EqObject.isDisconnected()) && !unitModel.isEditable()) ) {
            ledIcon  = myRB.getImageIcon("FlexiUnknownLed");
        } else {
            if (unitModel.isEditable()) {
                ledIcon = myRB.getImageIcon("FlexiLedCommissioning");
            } else {
                if (unitModel instanceof BBModel && ((BBModel)unitModel).isAnotherTechnology()) {
                    return myRB.getImageIcon("FlexiGreenLed");
                }
                
                ledIcon = unitModel.getLedIcon();
            }
        }
        
        return ledIcon;
    }
    
    /**
     * Expanded buttons, or any button without a cabinet model, use the fixed expanded size.
     * Collapsed height starts at scale(11) with no radios, else radio count × scale(17), and each
     * model adds a row through updateHeight. At unit scale, two radios and two models give 34 + 25
     * + 15 = 74, plus border insets.
     */
    @Override
    public Dimension getPreferredSize() {

        if (getCabinetModel() == null) {
            myLogger.debug("cabinet model is null");
            return EXPANDED_CHAIN_BUTTON_SIZE;
        }
        
        if (isSelected()) {
            return EXPANDED_CHAIN_BUTTON_SIZE;
        }
        
        
        // The cast requires the parent to be a ModuleCabinet on the collapsed path.
        ModuleCabinet cabinet = (ModuleCabinet)getParent();
        Dimension size = super.getPreferredSize();  
        int radioCount = getRadiosInChain().size();
        
        size.height = radioCount == 0 ? ScaleUtils.scale(11) :  radioCount * ScaleUtils.scale(17);
        // Every system chain in the cabinet takes the widest calculateWidth, so sibling chains
        // line up.
        size.width = getMaxChainButtonWidth();

        if (size.width == 1) {
            if(getCabinetModel().isConfigurationChainable() ){
            size.width = BUTTON_WIDTH;
            }else{
                size.width = ScaleUtils.scale(262);
            }
            
            if (isALDColumnVisible()) {
                size.width += ScaleUtils.scale(41);
            }
        }
        
        for (int i = 0; i < myBBModels.size(); i++) {
            BBModel bbModel = myBBModels.get(i);
            int fsmNumber = null == bbModel ? 1 : bbModel.getNumber();
            // Extra width for other-BTS MHAs and tilts of this model number: 16 unscaled with cell
            // groups, then scale(40) (plus scale(16) without groups) when the cabinet has a cell
            // location, or else scale(85) (plus scale(24) when chainable) with the ALD column, or
            // scale(68) without it.
            if (isOtherBTSRackVisible(cabinet) && cabinet.hasModel() &&
                    cabinet.getHwModel().getOtherBTSMHAsAndTilts(fsmNumber).size() > 0) {
                if (cabinet.getHwModel().getCellGroups().size() > 0) {
                    size.width += 16;
                }

                if (cabinet.getCellLocation() > 0) {
                    size.width += ScaleUtils.scale(40);

                if (cabinet.getHwModel().getCellGroups().size() <= 0) {
                        size.width += ScaleUtils.scale(16);
                }
                } else {
                    if (isALDColumnVisible()) {
                        size.width += ScaleUtils.scale(85);
                        if(getCabinetModel().isConfigurationChainable() ){
                            size.width += ScaleUtils.scale(24);
                        }
                    } else {
                        size.width += ScaleUtils.scale(68);
                    }
                }
            }

            // With fewer than two radios and a chain state icon, the height is set, not added, to
            // scale(27) so the icon fits before this model's row is added.
            if (radioCount < 2 && getChainStateIcon(bbModel) != null) {
                size.height = ScaleUtils.scale(27);
            }
            
            updateHeight(size, i, MULTIPLE_FSM_BUTTON_HEIGHT, SINGLE_FSM_BUTTON_HEIGHT);
        }
        
        Insets insets = SizeUtils.getBorderInsets();
                
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;

        return size;
    }

    /**
     * Adds singleHeight for the first model (index 0) and multipleHeight for each later one.
     */
    protected void updateHeight(Dimension size, int i, int multipleHeight, int singleHeight) {
        size.height += i > 0 ? multipleHeight : singleHeight;
    }
    
    /**
     * Takes the maximum of calculateWidth over the cabinet's system chains, or 0 when there are
     * none.
     */
    private int getMaxChainButtonWidth() {
        int width = 0;

        for ( SystemChainButton button : myCabinet.getSystemChains() ) {
            width = Math.max(width, button.calculateWidth());
        }
        
        return width;
    }
    
    /**
     * Every model's number, with a null model counted as 1, must have other-BTS MHAs or tilts; the
     * first one without them makes the result false. An empty list goes straight to the inherited
     * check.
     */
    @Override
    protected boolean isOtherBTSRackVisible(ModuleCabinet cabinet) {
        boolean isOtherBTSRackVisible = false;
        for (BBModel bbModel : myBBModels) {
            int myFSMNumber = null == bbModel ? 1 : bbModel.getNumber();
            isOtherBTSRackVisible = !cabinet.getHwModel().getOtherBTSMHAsAndTilts(myFSMNumber).isEmpty();
            if (!isOtherBTSRackVisible) {
                return false;
            }
        }
        return super.isOtherBTSRackVisible(cabinet) && cabinet.getHwModel() != null;
    }
    
    /**
     * Called by the image observer; the animated icon is painted only on collapsed buttons, so
     * hidden or expanded ones are not repainted.
     */
    protected void repaintIfNeeded() {
        if (!isSelected() && isVisible()) {
            repaint();
        }
    }

    /**
     * Resizes to the new preferred size and swaps between the standard Swing tree expanded and
     * collapsed icons from UIManager.
     */
    protected void toggleSelection() {
        setSize(getPreferredSize());

        setIcon(isSelected() ? UIManager.getIcon("Tree.expandedIcon") : UIManager.getIcon("Tree.collapsedIcon"));

    }
    
    /**
     * An another-technology chain reports only its first cached system. Otherwise each "FSM" model
     * adds sorted RF chain buttons (chainable), or radios matched by link master number only (not
     * chainable). GPS and FHA modules are added for a master system or a single-BB-model cabinet,
     * and all systems come last.
     */
    @Override
    public List<? extends ModuleTreeObject> getChildModules() {
        List<ModuleTreeObject> result = new ArrayList<ModuleTreeObject>();
        if (isAnotherTechnologyChain()) {
            result.add(getFirstModuleSystem());
            return result;
        } 
        
        for (BBModel bbModel : myBBModels) {
            if (bbModel.getType().equals("FSM")){
                int fsmNumber = bbModel.getNumber();
                String fsmType = bbModel.getType();
                if( isConfigurationChainable() ){
                    List<RFChainButton> radios = myCabinet.getRFChainButtonsForSystemModule( fsmNumber, fsmType );
                    Collections.sort( radios );
                    result.addAll(radios);
                } else {
                    for( ModuleRadio radio : myCabinet.getRadios() ){
                           if(  radio.getHwModel() != null && radio.getHwModel().getLinkMasterNumber() == fsmNumber ){
                               result.add( radio );
                        }
                    }
                }
            
                ModuleSystem system = getModuleSystem(bbModel);
                        if ( (system != null && system.hasModel() && system.getHwModel().isMaster())
                                || myCabinet.getHwModel().getBBModels().size() == 1) {
                        result.addAll(myCabinet.getGPS());
                        result.addAll(myCabinet.getFHAs());
                        }
                }
            }
        
        result.addAll(getModuleSystems());
        
        return result;
    }

    @Override
    public int getLeftInset() {
        return 0;
    }    
    
    @Override
    public ModuleTreeObject getParentModule() {
        return myCabinet;
    }
    
    @Override
    public int compareTo(VirtualChainButton o) {
        // Non-system buttons sort after system buttons. Another-technology chains go last, and
        // longer chains go first. This returns -1 when 'this' has more BB models and +1 for the
        // reverse.
        if (!(o instanceof SystemChainButton)) {
            return -1;
        }

        // Both buttons are system chains past this point; the technology and size checks run
        // before any chain number comparison.
        SystemChainButton button = (SystemChainButton)o;
        if (isAnotherTechnologyChain()) {
            return 1;
        }
        
        if (button.isAnotherTechnologyChain()) {
            return -1;
        }

        if (getBBModels().size() > button.getBBModels().size()) {
            return -1;
        }

        if (getBBModels().size() < button.getBBModels().size()) {
            return 1;
        }

            BBModel thisFirstBBModel = getFirstBBModel();
            String thisType = thisFirstBBModel == null ? null : thisFirstBBModel.getType(); 
            BBModel targetFirstBBModel = button.getFirstBBModel();
            String targetType = targetFirstBBModel == null ? null : targetFirstBBModel.getType(); 
            
            // For equal model counts, the first chain number decides in ascending order: 1 against
            // 3 gives −2. A null first model counts as chain number 1 and its type as null.
            if( getFirstChainNumber() != button.getFirstChainNumber() ){                
                return getFirstChainNumber() - button.getFirstChainNumber();
            }

            if( thisType != null && targetType != null ){
                // Equal chain numbers are ordered by first type with the comparison reversed, and
                // equal types compare as 0.
                return targetType.compareTo(thisType);
            } else {
                return 0;
            }
            
            }

    /**
     * Chainable cabinets use −2 when expanded and 8 when collapsed; others use the negated height
     * when expanded and 6 when collapsed.
     */
    @Override
    public int getTopInset() {
        if( isConfigurationChainable() ){
            return isSelected() ? -2 : 8;
        }
        
        return isSelected() ? -getHeight() : 6;
    }
    
    public Module getModule() {
        return null;
    }
    
    /**
     * A new sorted list of the radios linked to each model's number, with another-technology
     * models skipped; an another-technology chain has none.
     */
    @Override
    protected List<RFModel> getRadiosInChain() {
        if (isAnotherTechnologyChain()) {
            return new ArrayList<RFModel>();
        }
        List<RFModel> result = new ArrayList<RFModel>();
        for (BBModel bbModel : myBBModels) {
            if (bbModel.isAnotherTechnology()) {
                continue;
            }
            List<RFModel> radios = getCabinetModel().getLinkedRadios(bbModel.getNumber());
            result.addAll(radios);
        }
        
        Collections.sort(result);
        return result;
    }
    
    /**
     * True only for exactly one non-null model whose unit name is "2G", "3G" or "LTE".
     */
    public boolean isAnotherTechnologyChain() {
        if (myBBModels.size() == 1) {
            BBModel bbModel = myBBModels.get(0);
            if (bbModel != null) {
                String fsmUnitName = bbModel.getUnitName();
                if ("2G".equals(fsmUnitName) || "3G".equals(fsmUnitName) || "LTE".equals(fsmUnitName)) {
                    return true;
                }
            }
        }

        return false;
    }
    
    /**
     * Needs the cabinet's selection to be a ModuleRadio. The first model that is its radio master
     * or that it is connected to decides the answer: true only if the radio is selected, has a
     * model and is shared.
     */
    public boolean isRelatedRFSelected() {
        if (myCabinet == null) {
            return false;
        }
        
        Object selected = myCabinet.getSelected();
        if (selected instanceof ModuleRadio) {
            ModuleRadio radio = (ModuleRadio)selected;
            List<BBModel> bbModels = getBBModels();
            if (bbModels.isEmpty()) {
                return false;
            }
            
            for (BBModel bbModel : bbModels) {
                if (bbModel.isRadioMaster(radio.getHwModel()) || radio.getHwModel().isConnectedToSpecifyFSM(bbModel)) {
                    return radio.isSelected() && radio.hasModel() && radio.getHwModel().isShared();
                }
            }
        }
        
        return false;
                }

    /**
     * Returns positions in the sorted getRadiosInChain list, not radio ids: for radios [a, b, c]
     * with only b connected, the result is [1]. The argument is cast to BBModel.
     */
    @Override
    protected List<Integer> getHighlightRFIndexList(UnitModel unitModel) {
        List rfIndexList = new ArrayList<Integer>();
        List<RFModel> radiosList = getRadiosInChain();
        BBModel bbModel = (BBModel) unitModel;
        for (int i = 0; i < radiosList.size(); i++) {
            RFModel rfModel = radiosList.get(i);
            if (rfModel != null) {
                if ((rfModel.isShared() && bbModel.isRadioMaster(rfModel))
                        || rfModel.isConnectedToSpecifyFSM(bbModel)) {
                    rfIndexList.add(i);
                }
            }
        }

        return rfIndexList;
    }
    
    @Override
    protected boolean isLastRFRoundNeeded() {
        return false;
    }

    
    /**
     * Paints the chain background, the other-BTS separator line, selection-dependent highlight and
     * focus outlines, and then the button content through paint.
     */
    protected class SystemChainCollapseButtonUI extends CollapseButtonUI  {

        protected SystemChainCollapseButtonUI() {
            super();
            
        }

        @Override
        public void update(Graphics g, JComponent comp) {
            // An interrupted, non-editable cabinet shows the lost gradient instead of the normal
            // toggle background.
            if (EqObject.isInterrupted() && myCabinet != null && !myCabinet.isEditable()) {
                final Color[] gradient = { EqColors.C_B_TOP_U_LOST, EqColors.C_B_BOT_U_LOST };
                GradientUtils.drawVerticalGradient(comp, g, gradient, NetUtils.getButtonOutlineForFill(comp));
            } else {
                GradientUtils.drawLargeToggleButtonBackground(g, comp, NetUtils.getButtonOutlineForFill(comp));
            }

            ModuleCabinet cabinet = (ModuleCabinet)getParent(); 
            
            if (isOtherBTSRackVisible(cabinet)) {

                g.setColor(OTHER_BTS_LINE_COLOR);
                Rectangle cellRack = cabinet.getUI().getBounds(cabinet, EqRack.RackImpl.CELL);

                // The separator runs just right of the cabinet's cell rack, from y 1 to height −
                // 2.
                g.drawLine(cellRack.x + cellRack.width + 2, 1, cellRack.x + cellRack.width + 2, getHeight() - 2);
                }

            Shape shape = null;

            // Expanded buttons use the full outline; collapsed ones use a rounded rectangle inside
            // the border insets.
            if (isSelected()) {
                shape = NetUtils.getOutline(comp, 0, 0, comp.getWidth(), comp.getHeight());
            } else {
                Insets insets = SizeUtils.getBorderInsets();
                shape = Tools.getRoundedRect(comp, insets.left, insets.top, -insets.left
                        - insets.right, -insets.top - insets.bottom, true, -1, -1);
            }
            
            // Another-technology chains are highlighted when a related shared radio is selected.
            // Other collapsed chains get their related radio rows highlighted when a system module
            // that shares a radio with this chain is selected.
            if (isAnotherTechnologyChain() && !isSelected() && isRelatedRFSelected()) {
                setHighlight(g, shape);
            } else if (!isAnotherTechnologyChain() && !isSelected() && cabinet != null && cabinet.getSelected() instanceof ModuleSystem) {
                ModuleSystem moduleSystem = (ModuleSystem) cabinet.getSelected();
                if (hasSharedRadioModuleInSystemChain(moduleSystem)) {
                    highlightRFRelatedShape(moduleSystem.getHwModel(), comp, g, shape);
                }
            }
            
            Tools.paintFocus(comp, g, shape);
            paint(g, comp);
        }
        
        /**
         * True when a radio in this chain is shared with the system as radio master, or is
         * connected to that system's model.
         */
        private boolean hasSharedRadioModuleInSystemChain(ModuleSystem moduleSystem) {
            List<RFModel> rfList = getRadiosInChain();

            for(RFModel rfModel : rfList) {
                if (rfModel != null && moduleSystem.hasModel()){
                    if ((rfModel.isShared() && moduleSystem.getHwModel().isRadioMaster(rfModel)) ||
                            rfModel.isConnectedToSpecifyFSM(moduleSystem.getHwModel())) {
                        return true;
                    }
            }
            }

            return false;
        }

    }
    
    /**
     * Standard ImageObserver: it repaints on each new frame or on completion, and returning false
     * once ALLBITS or ABORT is set tells the image producer that no more updates are wanted.
     */
    private class StateImageObserver implements ImageObserver {

        @Override
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
            if ((infoflags & (FRAMEBITS | ALLBITS)) != 0) {
                repaintIfNeeded();
            }
            return (infoflags & (ALLBITS | ABORT)) == 0;
        }
    }
}
