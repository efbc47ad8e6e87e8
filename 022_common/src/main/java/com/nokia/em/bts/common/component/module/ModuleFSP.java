/*
 * Represents a baseband signal processor unit in the equipment view, backed by a
 * SignalProcessorModel. It builds the properties rows and picks one state icon through an ordered
 * chain that records, in myStateIconPriority, the step that produced the icon. Block and unblock
 * GUI events are routed to different confirmation dialogs depending on where the unit sits: the
 * last working unit of a master or non-master system unit, inside the BB plugin, a common channel
 * device, unconfigured software, or with connected radios. Events that match none of these go to
 * the inherited handler. The owning system unit is found by scanning the site cabinet's BB models
 * through the runtime hardware model service, and the class also acts as a visitor that reports
 * whether antenna buttons or radio modules are connected to this processor.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.eqview.block.BlockUnblockDialogs;
import com.nokia.em.bts.common.eqview.block.ModuleBlockUnblock;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Baseband module for eqwiew
 */
public class ModuleFSP extends Module {
    private static final long serialVersionUID = -4927672466680989561L;
    /**
     * Sentinel meaning that no state icon step has been recorded; getStateIconImmutable and
     * clearStateIconPriority reset the field to this value.
     */
    public static final int LOWEST_STATE_ICON_PRIORITY = 99;
    /**
     * Written as a side effect of getStateIconImmutable, so it only reflects the most recent icon
     * computation.
     */
    private int myStateIconPriority = LOWEST_STATE_ICON_PRIORITY;
    
    public void updateUI() {
        // Installs the shared ModuleFSPUI delegate, which paints the label, icons and background
        // of this component.
        setUI(ModuleFSPUI.createUI(this));
    }
    
	public Insets getBorderInsets() {
        return new Insets(0,0,0,0);
    }
    
    protected void setBorder(){
        // The signal processor border is always installed first and is then replaced by an empty
        // border only in HW selection when the related BB model is a Rel4 indoor unit; in that
        // case ModuleFSPUI.drawBack paints its own rounded background.
        setBorder(new EqSignalProcessorBorder(this));

        BBModel bbModel = this.getHwModel().getRelatedBBModel();
        if (isHWSelection() && bbModel != null) {
        	if (bbModel.isRel4IndoorUnit()) { // remove border
        		this.setBorder(BorderFactory.createEmptyBorder());
        	}
        }
    }
    
    public SignalProcessorModel getHwModel(){
        // Casts the inherited model field, so the component must have been given a
        // SignalProcessorModel; a model of another type fails here with a ClassCastException.
        return (SignalProcessorModel)myHwModel;
    }
    
    public Object accept(Visitor a_antennaButtonVisitor, int option, Object argument) {
        // Double dispatch: passing this lets the visitor run its ModuleFSP overload.
        return a_antennaButtonVisitor.visit(this, option, argument);
    }
    
    protected void getActions(List<Action> a_list, int a_mode){
        super.getActions(a_list, a_mode);

        // The help action is appended after the inherited actions and only in mode 2.
        if(a_mode == 2){
            a_list.add(getAction(ActionID.EQVIEW_HELP,this));
        }        
    }
    
    public String toString() {
        return paramString();
    }
    
    public EqRack.RackImpl getRack() {
        // An FSP sits in no rack, so callers of getRack must handle null.
        return null;
    }
    
    
    protected void doGetPropertyLabels(PropertiesLabels labels){
        super.doGetPropertyLabels(labels);

        labels.addValue(getResourceString("ProductCode_Text") , getProductCodeText());
        labels.addValue(getResourceString("SerialNumber_Text"), getSerialNumberText());
        // The commissioned-to and detected-from rows are added only when their text is non-empty,
        // so blank rows never appear.
        String commissionedTo = getHwModel().getCommissionedToText();
        if(!commissionedTo.isEmpty()){
            labels.addValue(getResourceString("Unit_CommissionedTo_Text"), commissionedTo);
        }
        String detectedFrom = getHwModel().getDetectedFromText();
        if (!detectedFrom.isEmpty()) {
        	labels.addValue(getResourceString("PropertiesView.DetectedFrom_Text"), detectedFrom);
        }
        // Both the radio-master row and the capacity row need hasModel; the capacity row also
        // needs full capacity support and non-empty capacity text. It shows the large energy
        // saving icon only while full capacity is not in use, together with the 100 or 50 capacity
        // text.
        if (hasModel() && !getHwModel().getLinkedRadioMasterInterfacesText().isEmpty()) {
            labels.addValue(getResourceString("Radio_Master_For_Text"), getHwModel().getLinkedRadioMasterInterfacesText());
        }
        if (hasModel() && getHwModel().isFullCapacitySupported()) {
        	if (!TextUtils.isNullOrEmpty(getHwModel().getFullCapacityText())) {
	            labels.addValue(
	            		getResourceString("BB_Capacity_Inuse_Text"), 
	                    getEnergySavingIcon(false), 
	                    getHwModel().isFullCapacityInUse() ?
	                    		getResourceString("BB_Capacity_100_Text") : getResourceString("BB_Capacity_50_Text"));    
        	}           	            	
        }
        
        // Every row added after this title goes into the "States" group.
        labels.addTitle("States", getResourceString("States_Title_Text"));
        
		String workingState = getHwModel().getWorkingStateText();		
		labels.addValue("States", getResourceString("State_Text"), workingState);		

        labels.addValue("States", getResourceString("PropertiesView.SWState_Text"), getStateIcon(getHwModel().getSWState()), getHwModel().getSWStateText());        
        labels.addValue("States", getResourceString("BlockingState_Text"), getStateIcon(getHwModel().getBlockState()), getHwModel().getBlockingStateText());        
        labels.addValue("States", getResourceString("OperationalState_Text"), getStateIcon(getHwModel().getOperationalState()), getHwModel().getOperationalStateText());
        // The icon from getStateIcon(37) appears only for an uncommissioned unit; a commissioned
        // unit gets the text without an icon.
        labels.addValue("States", getResourceString("Commissioning_State_Text"), !getHwModel().isCommissioned() ? getStateIcon(37):null, getHwModel().isCommissioned() ? getResourceString("Commissioned_Text") : getResourceString("NotCommissioned_Text"));
        
    }// doGetPropertyLabels

    public int compareTo(Module a_module) {
        // Orders modules by number difference; comparing number 5 with 3 gives 2, so the unit with
        // number 3 sorts first.
        return this.getNumber() - a_module.getNumber();
    }

    @Override
    public boolean equals(Object a_obj) {
        // The instanceof test also makes a null argument return false before the identity check.
        if (!(a_obj instanceof ModuleFSP)){ 
            return false;
        }

        if (this == a_obj)
        {
            return true;
        }
        ModuleFSP fsp = (ModuleFSP) a_obj;
        
        SignalProcessorModel fspModel = fsp.getHwModel();

        // Two FSPs are equal only when both have models and ModuleSystem parents, their processor
        // numbers match and their system numbers match; otherwise they are unequal unless they are
        // the same object.
        if (fspModel == null || getHwModel() == null || !(getParent() instanceof ModuleSystem) || !(fsp.getParent() instanceof ModuleSystem)){
            return false;
        }
        ModuleSystem thisModuleSystem = (ModuleSystem) getParent();
        ModuleSystem objModuleSystem = (ModuleSystem) fsp.getParent();
              
         return (getHwModel().getNumber() == fspModel.getNumber()) &&
                (thisModuleSystem.getNumber() == objModuleSystem.getNumber());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        if (getHwModel() == null){ return super.hashCode(); }
        // Combines type and number: result = 31 * (31 + type hash) + number; without a model the
        // identity-based hash from the superclass is used.
        result = prime * result + (getHwModel().getType().hashCode());
        result = prime * result + getHwModel().getNumber();
        return result;
    }


    /**
     * Guiaction performed in the component
     *
     * 	@param a_evt
     * event handled
     */
    @Override
    public void guiActionPerformed(GuiActionEvent a_evt) {

        // This name is shown in every dialog below.
        String bbPluginNameNumber = getObjectName();
        
        // 64 = block action, 65 = unblock action
        final boolean blockAction = (64 == a_evt.getGuiID());
        // The placement flags are computed only for a block event, so an unblock event can reach
        // only the connected-radio unblock branch or the inherited handler. The branches are
        // tested in order and the first match wins.
        final boolean fsmLocatedIn = blockAction && isFSMLocatedIn();
        final boolean ccmLocatedIn = blockAction && isCommonChannelDevice();
        final boolean msmLocatedIn = blockAction && isMSMLocatedIn();
        final boolean esmLocatedIn = blockAction && isESMLocatedIn();
        // The software configuration state is read for both event types; the branches that follow
        // use it to choose the unconfigured-software block dialog.
        final boolean isConfigured = getHwModel().isSWStateConfigured();
        List<RFModel> connectedRadios = getConnectedRadios();

        // The two WN-only branches are checked before the other placement branches, so they take
        // precedence over them.
        if (StaticInfo.isWN() && msmLocatedIn) {
            String selection = BlockUnblockDialogs.showHwResourceBTSBlockForFspLocatedInMSM(bbPluginNameNumber);
            // The whole site is blocked only when the BTS block button is chosen; any other choice
            // does nothing.
            if ("BU.BlockConfirmBTSBlockButton".equals(selection)) {
                // use model level block option here
                getCabinet().getSite().block();
            }
        }
        else if (StaticInfo.isWN() && esmLocatedIn) {
            // The dialog's return value is not used, so this branch blocks nothing.
            BlockUnblockDialogs.showHwResourceBTSBlockForFspLocatedInESM(bbPluginNameNumber);
        }
        else if (fsmLocatedIn) {
            String selection = BlockUnblockDialogs.showHwResourceBTSBlock(bbPluginNameNumber);
            if ("BU.BlockConfirmBTSBlockButton".equals(selection)) {
                // use model level block option here
                getCabinet().getSite().block();
            }
        }
        else if (ccmLocatedIn) {
            String blockButton = "BU.BlockConfirmCommonChannelDeviceButton";
            String systemUnitNameNumber = getSystemUnitNameNumber();
            // The configured flag is passed so the dialog can reflect the software state.
            String selection = BlockUnblockDialogs.showHwResourceBTSBlockCommonChannelDevice(bbPluginNameNumber, systemUnitNameNumber, blockButton, isConfigured);
            if ("BU.BlockConfirmCommonChannelDeviceButton".equals(selection)) {
                // block only the FSP, not the system
                ModuleBlockUnblock blocker = new ModuleBlockUnblock(this, 1);
                blocker.blockWitoutConfirm();
            }
        }
        else if (StaticInfo.isWN() && !isConfigured && blockAction) {
            String blockButton = "BU.BlockConfirmCommonChannelDeviceButton";
            String selection = BlockUnblockDialogs.showHwResourceBTSBlockSWNotConfigured(bbPluginNameNumber, blockButton, isConfigured);
            if ("BU.BlockConfirmCommonChannelDeviceButton".equals(selection)) {
                // block only the FSP, not the system
                ModuleBlockUnblock blocker = new ModuleBlockUnblock(this, 1);
                blocker.blockWitoutConfirm();
            }
        }
        else if (!connectedRadios.isEmpty() && blockAction) {
                String blockButton = "BU.BlockConfirmCommonChannelDeviceButton";
                // Reuses the unconfigured-software dialog but forces the configured flag to true,
                // because this branch is reached for a configured unit or outside WN.
                String selection = BlockUnblockDialogs.showHwResourceBTSBlockSWNotConfigured(bbPluginNameNumber, blockButton, true);
                if ("BU.BlockConfirmCommonChannelDeviceButton".equals(selection)) {
                    // block only the FSP, not the system
                    ModuleBlockUnblock blocker = new ModuleBlockUnblock(this, 1);
                    blocker.blockWitoutConfirm();
                }
        }
        else if (!connectedRadios.isEmpty() && 65 == a_evt.getGuiID()) {
                String selection = BlockUnblockDialogs.showHwResourceUnblockForFSP(bbPluginNameNumber);
                // The unblock runs only on the unblock confirm button; cancelling leaves the unit
                // as it is.
                if ("BU.UnblockUnitConfirmButton".equals(selection)) {
                    
                    ModuleBlockUnblock unblocker = new ModuleBlockUnblock(this, 2);
                        unblocker.unblockWitoutConfirm();
                }
        }
        else {
            // Every other event, including an unblock of an FSP without connected radios, is
            // handled by Module.
            super.guiActionPerformed(a_evt);
        }
        
    }    

    /**
     * Gets list of radios connected to FSP or empty list
     * @return list of radios connected to FSP, empty list if no system unit or plugin interfaces are found
     *
     */
    private List<RFModel> getConnectedRadios(){
        
        // With this flag the model's own radio list is returned directly, skipping the system unit
        // and plugin interface lookup below.
        if (FlagManager.isLTE1701Supported()){
            // FSP - Radio interface data is available for FSP regardless the master status
            return getHwModel().getConnectedRadios();
        }
        

        BBModel bbModel = getSystemUnit();
        // When no system unit or interface table is found, a new empty list is returned so callers
        // can test isEmpty without a null check.
        if (null == bbModel)return new ArrayList<RFModel>();
        
        int[] pluginInterfaces = bbModel.getFSPPluginRP3Interfaces();
        if (0 == pluginInterfaces.length) return new ArrayList<RFModel>();  
        
        int firstPluggableFSPNumber = bbModel.getFirstPluggableFSPNumber(); 
        // The index is the offset from the first pluggable FSP. For example, FSP number 3 with
        // first pluggable 2 reads pluginInterfaces[1]. An FSP numbered below the first pluggable,
        // or beyond the table, has no connected radios.
        int pluginIndex = getHwModel().getNumber() - firstPluggableFSPNumber;
        if (pluginIndex < 0 || pluginIndex >= pluginInterfaces.length) return new ArrayList<RFModel>();
        int connectedRadiosInterface = pluginInterfaces[pluginIndex];
        // Asks the cabinet model for the radios chained to this interface of the system unit.
        return getCabinet().getHwModel().getRadiosInChain(bbModel.getNumber(), connectedRadiosInterface, getNumber()-1, 1);
    }

    protected Icon getStateIconImmutable(){
        // The priority is reset before the null check, so a missing model leaves it at 99.
        myStateIconPriority = LOWEST_STATE_ICON_PRIORITY;
        Icon icon = null;
        UnitModel hwModel = this.getHwModel();
        if (hwModel == null) {
            return null;
        }
        boolean unknownIconNeeded = false;

        // The counter is incremented after each check that yields nothing, so the recorded
        // priority names the step that chose the icon. The steps are: alarm 1, initialising 2,
        // misc 3, blocking 4, not commissioned 5, software state 6, energy saving 7, and the final
        // unknown-or-null result 8.
        myStateIconPriority = 1;
        icon = getAlarmIcon();
        if (null != icon) {
            return icon;
        }
        myStateIconPriority++;
        
        // wait until all device relations are constructed
        if (!getHwModel().areRelationsConstructed()){
        	return getResourceIcon("InitialisingState");
        }
        myStateIconPriority++;
        
        icon = getMiscIcon();
        if (null != icon) {
            return icon;
        }
        myStateIconPriority++;

        // State 57 passes on silently and states 55 and 62 return icons. Any other value only sets
        // unknownIconNeeded, so a later step can still supply an icon, and the unknown icon
        // appears only when none does.
        switch (hwModel.getBlockingState()) {
            
            case 55:
                return getResourceIcon("Blocked_12_Icon");
            case 57:
                break;
            case 62:
                return getResourceIcon("DeferredBlock_12_Icon");
            default:
                unknownIconNeeded = true;
                break;
                        
        }
        myStateIconPriority++;
        
        if (!hwModel.isCommissioned()) {
            return getResourceIcon("NotCommissioned_12_Icon");
        }
        myStateIconPriority++;

        // getFSPStateIcon returns null for some codes so that the chain continues; an unlisted
        // code yields the unknown icon and ends the chain at priority 6.
        icon = getFSPStateIcon(hwModel.getSWState());
        if (null != icon) {
            return icon;
        }
        myStateIconPriority++;

        icon = getEnergySavingIcon();
        if (null != icon) {
            return icon;
        }
        myStateIconPriority++;
        
        return unknownIconNeeded ? getResourceIcon("UnknownState") : null;
    }

    public Icon getFSPStateIcon(int a_number) {
        Icon icon = null;
        // Maps software state codes to icon resources; codes 39, 66, 68, 69 and 70 map to no icon,
        // and any other unlisted code maps to UnknownState.
        switch (a_number) {
        	case 67: 	
        		icon = getResourceIcon("EqViewConfiguring_Small_Icon");
        		break;
            case 71:
            	icon = getResourceIcon("FlexiRejectedState");
                break;
            case 36:
                icon = getResourceIcon("InitialisingState");
                break;
            case 37:
                icon = getResourceIcon("NotCommissioned_12_Icon");
                break;
            case 38:
                icon = getResourceIcon("CommissionedState");
                break;
            case 39:
            case 66:
            case 68:
            case 69:
            case 70:
            	icon = null;
                break;
            default:
                icon = getResourceIcon("UnknownState");
        }
        return icon;
    }

    protected ImageIcon getEnergySavingIcon() {
    	return getEnergySavingIcon(true);
    }    
    
	protected ImageIcon getEnergySavingIcon(boolean isSmallIcon) {
		// An icon is returned only when full capacity is supported but not in use. The small
		// version is used as the state icon and the large one in the properties row.
		if (getHwModel().isFullCapacitySupported() && !getHwModel().isFullCapacityInUse())
			return getResourceIcon(isSmallIcon?"SmallEnergySaving_Icon" : "EnergySaving_Icon");
		return null;
	}
	
    public Icon getAlarmIcon(int a_priority) {
        // Alarm priority 0 to 3 maps to the warning, minor, major and critical icons in turn; any
        // other value gives no icon.
        switch(a_priority) {
            case 2:  return getResourceIcon("EqViewAlarmMajor_Small_Icon");
            case 1: return getResourceIcon("EqViewAlarmMinor_Small_Icon");
            case 0:  return getResourceIcon("EqViewAlarmWarning_Small_Icon");
            case 3:  return getResourceIcon("EqViewAlarmCritical_Small_Icon");
            default: return null;
        }
    }


    /**
     * Get system unit name for FSP.
     * @return instance name of the system unit, empty if not found
     */
    public String getSystemUnitNameNumber() {

        BBModel system = getSystemUnit();
        // An empty string, not null, is returned when no system unit is found, so it can be passed
        // straight to the dialogs.
        return (null  == system) ? "" : system.getInstanceName();
    }

    /**
     * Get system unit for FSP.
     * @return BBModel if found, otherwise null
     */
    public BBModel getSystemUnit(){
        // The service is looked up on every call, and the cabinet's BB models are scanned for a
        // signal processor with the same id as this model, with the first match winning. The
        // result is null when there is no site or cabinet, no match, or no model.
        BTSHwModelService service = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        AbstractSiteModel siteModel = service.getSiteModel(AbstractSiteModel.class);
        if (siteModel == null || siteModel.getCabinet() == null){
        	return null;
        }
        AbstractCabinetModel cm = siteModel.getCabinet();
        for (BBModel bbModel : cm.getBBModels()) {
			for (SignalProcessorModel spm : bbModel.getSignalProcessors()) {
				if (hasModel() && spm.getId() == getHwModel().getId()) {
					return bbModel;
				}
			}
        }

        return null;
    }
    

    /**
     *
     * If the FSP is not a MSM/ESM but it has a common channel interface
     * (BBPlugin/ building block) inside of it
     * @return boolean true iff either channel interface type == CC
     */
    private boolean  isCommonChannelDevice(){
        // A modeless module never counts as any of the placement cases, so its block events fall
        // through to the later branches.
        if (isModeless()){
            return false;
        }
        return getHwModel().isCommonChannelDevice();
    }

    private boolean isFSMLocatedIn() {
        if (isModeless()) {
            return false;
        }
        return getHwModel().getLRMOfBBPlugin();
    }

    /**
     * 
     * @return boolean true iff the system unit is master and this FSP is its last working FSP
     */
    private boolean isMSMLocatedIn() {
        if (isModeless()) {
            return false;
        }

        BBModel system = getSystemUnit();
        String workingState = getHwModel().getWorkingStateText();
        // Requires a master system unit, a working state whose text differs from the localised
        // Faulty text, and an existing unit before the last-working check is made.
        if (system != null && system.isMaster() &&
                !getResourceString("DeviceStatus_Faulty").equals(workingState) &&
                exists()) {
            return isLastWorkingFsp(system);
        }
        return false;
    }

    
    /**
     * 
     * @return boolean true iff the system unit is not master and this FSP is its last working FSP
     */
    private boolean isESMLocatedIn() {
        if (isModeless()) {
            return false;
        }

        BBModel system = getSystemUnit();
        String workingState = getHwModel().getWorkingStateText();
        // Mirrors isMSMLocatedIn, except that the system unit must not be master.
        if (system != null && !system.isMaster() && 
                !getResourceString("DeviceStatus_Faulty").equals(workingState) &&
                exists()) {
            return isLastWorkingFsp(system);
        }
        return false;
    }

    /**
     * @param system BBModel
     * @return boolean true iff all other FSPs of the system are faulty or do not exist
     */
    private boolean isLastWorkingFsp(BBModel system) {
        // is this fsp the only active plugin?
        List<SignalProcessorModel> fsplist = system.getSignalProcessors();

        for(SignalProcessorModel fsp:fsplist) {

            // This FSP's own model is skipped by reference. Any other FSP that exists and is not
            // Faulty means this is not the last one; an empty list, or one holding only this FSP,
            // gives true.
            if (fsp != getHwModel()) {
                String state = fsp.getWorkingStateText();
                if ( !state.equals(getResourceString("DeviceStatus_Faulty")) 
                        && fsp.exists()) {
                    return false;
                }
            }
        }
        // no other working FSP found
        return true;
    }

    /**
     * Set alarm selected
     * @param a_priority Alarm priority
     */
    public void setAlarmSelected(int a_priority) {
        super.setAlarmSelected(a_priority);

        // expand the system chain of this FSP so that it is visible

        BBModel system = getSystemUnit();
        if (system != null) {
            // The chain button is looked up by the system's number, type and unit name and is
            // expanded only when not already selected, so the alarmed FSP becomes visible.
            SystemChainButton systemChain = myCabinet.getSystemChainButton(system.getNumber(), system.getType(), system.getUnitName());
            if (!systemChain.isSelected()) {
                // expand chain <--> radio buttons and plug in buttons
                systemChain.expandChainByChild(null);
            }
        }
        
        // Just scroll to object.
        scrollToVisible(0);
    }
    
    public Object visit(AntennaButton antennaButton, int option, Object argument) {
        
        AntennaModel antennaModel = antennaButton.getAntennaModel();
        // The visitor answer is a Boolean only when the module is not modeless and the antenna has
        // a model; an antenna with no owning radio gives false, and the other cases return null.
        if (!isModeless() && antennaModel != null){
            RFModel rfModel = antennaModel.getOwner();
            return rfModel != null && rfModel.isConnectedToSpecifyFSP(getHwModel());
        }
        
        return null;
    }

    public Object visit(ModuleRadio moduleRadio, int option, Object argument) {

        RFModel rfModel = moduleRadio.getHwModel();
        // The same rule as the antenna visit: null when modeless or when the radio module has no
        // model.
        if (!isModeless() && rfModel != null) {
        	return rfModel.isConnectedToSpecifyFSP(getHwModel());
        }
        
        return null;
    }
    
	protected void setEnabledActions(){
		super.setEnabledActions();
		// Runs after the inherited enabling so that it can override it: in a WN BTS, block is
		// disabled and a tooltip is set while the related BB extension is blocked.
		if (ProductInfo.isWNBTS() && isExtensionBlocked()) {
			getAction(ActionID.MODULE_BLOCK).setEnabled(false);
			getAction(ActionID.MODULE_BLOCK).setTooltipText(getResourceString("FBBABlockUnavailable_ToolTipText"));
		}
	}
	
	/**
	 * 
	 * @return true if FSP models mapped extension is blocked
	 */
	private boolean isExtensionBlocked(){		
		if (getHwModel() != null && getHwModel().getRelatedBBModel() != null) {
			BBModel relatedBBModel = getHwModel().getRelatedBBModel(); 
			// The related BB must be both an extension and blocked; a missing model or related BB
			// gives false.
			return relatedBBModel.isExtension() && relatedBBModel.isBlocked();
		}
		return false;
		
	}

    /**
     * priority of the object state icon (lower means higher)
     * @return
     */
    public int getStateIconPriority() {
        // Reflects the last getStateIconImmutable call, or 99 after a reset.
        return myStateIconPriority;
    }
    
    public void clearStateIconPriority() {
        myStateIconPriority = LOWEST_STATE_ICON_PRIORITY;
    }
}
