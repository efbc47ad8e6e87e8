package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AntennaRaeDialogAction;
import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesController;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleListener;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * The <code>ModuleRaeImpl</code> represents RAE module
 */
public class ModuleRaeImpl extends ModuleTiltImpl implements ResetModuleListener 
{
    /**
     * type for show the RAE is shown by its antennas
     */
    public final static int SHOWNBY_TYPE_ANTENNA = 0;
    /**
     * type for show the RAE is shown by itself.
     */
    public final static int SHOWNBY_TYPE_DEVICE=1;
    
    private static final long serialVersionUID = 1L;
    
	//Action
    private GuiAction myResetRAEGuiAction = new GuiAction(ActionID.RESET_RAE_MODULE,null);
    private GuiAction myRaeDialogGuiAction = new GuiAction(ActionID.RAE_SETTINGS, null);

	/**
	 * This is the default constructor.
	 */
	public ModuleRaeImpl()
	{
		super();
	}

	/**
	 * give the model
	 * @return RAEModel
	 */
	@Override
	public RAEModel getHwModel()
	{
	    return (RAEModel)myHwModel;
	}

	/**
	 * update the UI
	 *
	 */
	@Override
	public void updateUI()
	{
	    setUI(ModuleRaeUI.createUI(this));
	}

	/**
	 * gets the unit name text
	 * @return String
	 */
	@Override
	public String getGuiType()
	{
	    return getResourceString("RaeProperties.UnitName_Text");
	}
	
	/**
	 * Returns the text shown when commissioning is not possible.
	 */
	@Override
	protected final String getCommissioningNotPossibleText()
	{
	    return getResourceString("EQ_RAE_Commissioning_Not_Possible");
	}
	
	/**
	 * add main properties for tilt.
	 * 
	 * @param labels :the properties information
	 * @param tiltModel : the unit related model
	 * @param keyValuePairs :the related units information.
	 */
    protected void addMainProperties(PropertiesLabels labels, TiltModel tiltModel, String[][] keyValuePairs) 
    {
        addDistName(labels);

    	//Name
        labels.addValue(keyValuePairs[0][0], keyValuePairs[0][1]);
    	//UI Name
        labels.addValue(keyValuePairs[1][0], keyValuePairs[1][1]);
    	
        //manufacturer
        String strManuf = keyValuePairs[2][1];
        // Blank manufacturer text hides both the manufacturer and the product code rows;
        // keyValuePairs must hold at least 12 rows, since index 11 is read.
        if (!"".equals(strManuf) && !strManuf.isEmpty()) {
            labels.addValue(keyValuePairs[2][0], strManuf);
            //product Code
            labels.addValue(keyValuePairs[3][0], keyValuePairs[3][1]);
        }
        
        //serial No
        labels.addValue(keyValuePairs[5][0], keyValuePairs[5][1]);
        //SW Name.version
        labels.addValue(keyValuePairs[10][0], keyValuePairs[10][1]);
        //state
        labels.addValue(keyValuePairs[11][0], keyValuePairs[11][1]);
    }
    
    /**
     * Intentionally empty, so the error code row from the superclass is never shown for a RAE.
     */
    protected void addErrorCode(PropertiesLabels labels, String[][] keyValuePairs) {
        //RAE does not need to show the error code.
    }
    
    /**
     * Intentionally empty, for the same reason as addErrorCode, when shown as part of a unit
     * group.
     */
    protected void addErrorCodeForUnitGroup(PropertiesLabels labels, TiltModel hwModel, String titleId) {
        //RAE does not need to show the error code.
    }

    
    /**
     * After loading related unit, the RAE is excluded from keyboard focus traversal
     * if it is not the first of its related models.
     *
     * @param cabinet the site object
     * @param xml the device information
     * @param hwModel hwModel for the returned unit.
     */
    public void setValues(ModuleCabinet cabinet, XMLObject xml, ObjectModel hwModel) {
        // The superclass must bind the model first, because getHwModel() below casts myHwModel to
        // RAEModel.
        super.setValues(cabinet, xml, hwModel);
        RAEModel rae = getHwModel();
        if (rae.isCommissionedToThisBts()) {
            // Assumes the related list is non-empty when the RAE is commissioned to this BTS; an
            // empty list throws IndexOutOfBoundsException.
            List<TiltModel> list = rae.getRelatedModels(ModuleRaeImpl.SHOWNBY_TYPE_ANTENNA);
            // Only the first related model stays focus-traversable, so keyboard navigation visits
            // a shared RAE once instead of once per antenna.
            if(!rae.equals(list.get(0))){
                putClientProperty("OrangeTouch.isKeyboardFocusTraversable", false);
            }     
        }
    }    
    
	/**
	 * Returns the header text used in properties view. In this header there is
	 * the type and the name of the equipment unit.
	 *
	 * @return String the header text of the properties view.
	 */
    @Override
    protected String doGetPropertyHeader()
    {
        return  doGetPropertyHeader(this);
    }

    /**
     * Returns the header text used in properties view. In this header there is
     * the type and the name of the equipment unit.
     *
     * @param guio the unit object, it is used get header.
     * @return String the header text of the properties view.
     */
    public static String doGetPropertyHeader(ModuleRaeImpl guio) 
    {
        // Returns null for a null or modeless object, so callers must accept a missing header.
        if(guio == null || guio.isModeless())
            return null;
        RAEModel model = guio.getHwModel();
        String outputText="";
        // The property view must be a PropertiesController, otherwise the cast throws
        // ClassCastException.
        int shownType = ((PropertiesController)model.getPropertyView()).getShownByType();
        
        // Any other shown-by value leaves the placeholder filled with an empty string.
        if(shownType == ModuleRaeImpl.SHOWNBY_TYPE_DEVICE)
            outputText = guio.getResourceString("RaeProperties.MultiAntennaRae_Text");
        else if(shownType == ModuleRaeImpl.SHOWNBY_TYPE_ANTENNA)
            outputText=guio.getGuiType();
        return MessageFormat.format(guio.getResourceString("PropertiesView.Header_Text"), outputText);
    }
    /**
     * Fills the parameter list by menu or toolbar actions.
     */
    public void getActions(List<Action> actionList, int purpose)
    {
        // The same two action instances are re-added on every call, so listener and enabled state
        // are shared by all menus and toolbars built from this unit.
        myRaeDialogGuiAction.setListener(this);
        actionList.add(myRaeDialogGuiAction);
        myResetRAEGuiAction.setListener(this);
        actionList.add(myResetRAEGuiAction);
        // Help is only appended when purpose is 2.
        if (purpose == 2)
            actionList.add(getAction(ActionID.EQVIEW_HELP, this));
    }

    @Override
    protected void setEnabledActions() {
        super.setEnabledActions();
        // The reset action is enabled only when resetting is allowed and this unit or a physically
        // same unit is in SW state 39.
        boolean enable = isResetRAEModuleEnabled();
        
        myResetRAEGuiAction.setEnabled(enable);
        if (enable)
        {
            myResetRAEGuiAction.setTooltipText(myResetRAEGuiAction.getResourceTooltip());
        }
        else
        {
            // While a reset is running, resetting is not allowed, so the tooltip explains that;
            // any other disabled case gets the not-configured text.
            if (hasModel() && !getHwModel().isResettingAllowed())
                myResetRAEGuiAction.setTooltipText(getResourceString("ModuleRAE_ResetActionDisable_Resetting_Tooltip"));
            else
                myResetRAEGuiAction.setTooltipText(getResourceString("ModuleRAE_ResetActionDisable_noConfigured_Tooltip"));

        }
        // The RAE dialog depends on the cabinet, not this unit, and is disabled while a snapshot
        // is opening.
        enable = getCabinet().hasModel() && getCabinet().getHwModel().isRaeUsable()
                && !ManagerBundle.getSnapshotManager().isSnapshotOpening();
        myRaeDialogGuiAction.setEnabled(enable);
        if (enable) {
            myRaeDialogGuiAction.setTooltipText(getResourceString("AntennaRaeDialogAction_ToolTipText"));
        } else if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            myRaeDialogGuiAction.setTooltipText(getResourceString("AntennaRaeDialogAction_DisableOnSnapshotModelRule_disabledToolTip"));
        } else {
            myRaeDialogGuiAction.setTooltipText(getResourceString("AntennaRaeDialogAction_NoRaesRule_disabledToolTip"));
        }
    }

    /**
     * give the reset RAE button enable flag. If resetting is not allowed, the button is disable.
     * @return boolean ,true enable
     */
    protected boolean isResetRAEModuleEnabled()
    {
        // SW state 39 is the operational state
        boolean enable = hasModel() && getHwModel().getSWState()==39 
                                    && getHwModel().isResettingAllowed();
        
        // Only reached when this unit alone is not operational but resetting is allowed; one
        // operational physically same unit is enough to enable reset for all of them.
        if(hasModel() && !enable && getHwModel().isResettingAllowed()){
            //tricky: if it has two same tilt unit, one is operation and one is not
            List<TiltModel> l = getHwModel().getAllPhyscialSameUnits();
            for(TiltModel m : l){
                if(m.getSWState()==39){
                    enable = true;
                    break;
                }   
            }
        }
        
        return enable;
    }

    /**
     * Accepts incoming events.
     */
    @Override
    public void guiActionPerformed(GuiActionEvent e) 
    {
        // Modeless objects ignore all actions, including the ones handled by the superclass.
        if(isModeless())
            return;
        switch (e.getGuiID())
        {
            // These case values must match the GUI IDs of the reset and RAE dialog actions created
            // in the fields above.
            case 82:
                showOneDeviceResetDialog();
                break;
            case 84:
                ActionRegistryAccess.getBTSExecutable(AntennaRaeDialogAction.class).showDialog(getHwModel().getUnitId());
                break;    
            default:
                super.guiActionPerformed(e);
        }
    }
    
    /**
     * Disables the reset buttons of the physically same units and sends the reset request.
     */
    public void doReset() 
    {
        // Both checks come before any event logging or state change, so a refused reset leaves the
        // buttons untouched.
        if (!ManagerBundle.isExecutable(null, getResourceString("ResetRAE_Title")))
            return;

        if (ManagerBundle.getReadOnlyAccess())
        {
            StaticDialogs.showReadOnlyModeError(getResourceString("ResetRAE_Title"));
            return;
        }

        // The event is logged before the request is sent, so it is recorded even if the scenario
        // later fails.
        String multiAntenaDeviceName = getHwModel().getDeviceNameWithProcodeAndSernum();
        StaticInfo.addEvent("ModuleGPSResetEvent_Text", multiAntenaDeviceName);
        
        // disable reset button and set other units physically same reset button
        updateResetButton(false);
        
        // Send reset Request
        ManagerBundle.getScenarioManager().getResetModuleScenario(CoreUtils.spinOver(this),
                getHwModel().getFirstSubunitwithPhysicalSame().getId()).execute();
    }
    
    private boolean getUserConfirmation()
    {
        boolean okay = false;
        String headline = myRB.getString("ResetRAE_Title");
        String message = myRB.getString("ResetOneDeviceRAE_Message_Text");
        // The confirmation returns the chosen button name; only an exact match with the reset
        // button confirms, so closing the dialog counts as cancel.
        String resetButtonName = "ResetRAEButton";
        String selectedOption = StaticDialogs.getConfirmationDialog("",
                headline, message, new String[] { resetButtonName,
                "CancelButton" }, 0, null,
                getCabinet() != null ? getCabinet().getSite() : null);

        if (resetButtonName.equals(selectedOption)) {
            okay = true;
        }
        return okay;
    }

    /**
     * show confirm dialog
     */
    public void showOneDeviceResetDialog()
    {
        if (getUserConfirmation())
        {
            doReset();
        }

    }

    /**
     * set the reset button in other physical same unit enable or disable
     * @param enable 
     */
    private void setOtherPhyicalSameUnitResetEnable(boolean enable){
        // Without a model, only this unit's buttons are refreshed and the other units keep their
        // state.
        if(!hasModel())
            return;
        List<TiltModel> l = getHwModel().getAllPhyscialSameUnits();
        for(TiltModel m : l){
            ((RAEModel)m).setIsResettingAllowed(enable);
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    //LED State Icon / Alarm
    ///////////////////////////////////////////////////////////////////////////

    /**
     * checks, if the attached icon type can be drawn or not
     *
     * @return boolean true = attached icon type can be drawn
     */
    @Override
    protected boolean doIsIconAllowed(int iconID)
    {
        switch (iconID)
        {
            case 0:
                return true;
            case 1:
                // Icon 1 is drawn when the unit is immutable and connected, or whenever it is
                // alarmed; every ID other than 0 and 1 is refused.
                return (isImmutable() && isConnected()) || isAlarmed();
            default:
                return false;
        }
    }
    
    @Override
    protected Icon getLedIconImmutable()
    {
        // A missing model, a lost unit or a disconnected unit always shows the unknown LED.
        if (getHwModel() != null && !isLost() && !isDisconnected())
        {
            // A known SW state icon takes precedence over error codes and LED color.
            Icon icon = getStateIcon(getHwModel().getSWState());
            
            if (icon != null)
            {
                return icon;
            }
            // No valid SW State
            // Get normal LED icon but check first for errorCodes
            if (hasModel() && getHwModel().hasErrorCodeOrMissingData())
            {
                return getResourceIcon("WarningLabelSmall_Icon");
            }
            else
            {
                return getLedIconByColor(getLedColor());
            }
        }
        else
        {
            return getResourceIcon("FlexiUnknownLed");
        }
    }
    
    /**
     * gets the correct state icon
     *
     * @return state icon
     */
    @Override
    protected Icon getStateIconImmutable()
    {
        Icon icon = null;
        // A selected unit that is not alarmed never shows a state icon; otherwise the alarm icon
        // wins over the faulty-neighbour warning.
        if (isAlarmed() || !isSelected())
        {
            icon = getAlarmIcon();
            if (icon != null)
            {
                return icon;
            }            
        }
        else
        {
            return icon;
        }
        if (icon == null)
        {
            if(isAnyRAEOnSameAntFaulty())
                return getResourceIcon("WarningLabelSmall_Icon");
        }

        return null;
    }
    
    /**
     * to check if there are RAEs commissioned on the same Antenna faulty
     * such as not installed, Device faulty, Product Code not correct, None Calibrated
     */
    public boolean isAnyRAEOnSameAntFaulty(){
        
        for (ModuleRaeImpl rae : getCabinet().getRAEs())
        {
            RAEModel raeModel = rae.getHwModel();
            // Checks every RAE in the cabinet, this one included, that shares an antenna with this
            // unit's model.
            if(getHwModel().isAntennasCommissionedToRAEs(raeModel) && 
                    (!rae.exists() || raeModel.isWarning() || raeModel.hasErrorCodeOrMissingData() )){
                 return true;
            }
        }
        return false;
    }

    /**
     * handle the guiselected message
     *
     * @param msg :GUIMessage
     */
    protected void handleGUISelected(GUIMessage msg)
    {
        // Selecting a non-RAE unit deselects this RAE; selecting another RAE does not.
        if (!UnitHelper.isRaeModule(msg.getSource()))
        {
            /*
             * if it is not RAE, unselected it. 
             */       
            setSelected(false); 
        }
        
        // Another RAE on the same antennas hides this one, so only the selected RAE is drawn at
        // that spot; any other message shows it again.
        if (msg.getSource() != this && UnitHelper.isRaeModule(msg.getSource()))
        {
            ModuleRaeImpl rae = (ModuleRaeImpl)msg.getSource();
            if (getHwModel().isAntennasCommissionedToRAEs(rae.getHwModel()))
            {
                setVisible(false);
            }
        }
        else
        {
            setVisible(true);
        }
    }

    /**
     * this method checks, if the GUIMessage is related to this gui object
     *
     * @param msg GUIMessage
     * @return boolean true=the GUIMessage is related to this window
     */
    @Override
    protected boolean doIsAlarmRelated(GUIMessage msg)
    {
        try
        {
            // Any failure while resolving the alarm entry or unit is treated as unrelated.
            boolean isRelated = AlarmUtils.isRelated(AlarmUtils.getAlarmEntry(msg), this);
                       
            int unitid = AlarmUtils.getAlarmEntry(msg).getUnitId();
            EqObject alarmedObject = getCabinet().get(unitid);

            if (UnitHelper.isRaeModule(alarmedObject))
            {
                ModuleRaeImpl rae = (ModuleRaeImpl)alarmedObject;
                // An unrelated alarm on a RAE sharing the same antennas hides this one, so the
                // alarmed RAE is the one drawn.
                if (!isRelated && getHwModel().isAntennasCommissionedToRAEs(rae.getHwModel()))
                {
                    setVisible(false);
                }
            }
            if (isRelated)
            {
                setVisible(true);
            }
            return isRelated;
        }catch (Exception e){
            return false;
        }
    }     
    
    protected boolean isOwnGUIMessagesAllowed(){
        return true;
    }
    /**
     * resets the shown-by type of the property view before handling the action
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ((PropertiesController)getHwModel().getPropertyView()).initializeShownbyType();
        super.actionPerformed(e);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleListener#moduleReseted()
     */
    public void moduleReseted() 
    {
        updateResetButton(true);
    }
    
    private void updateResetButton(boolean isEnable){
        // set the resetting state of this unit and of all physically same units
        if (hasModel())
            getHwModel().setIsResettingAllowed(isEnable);
        
        setOtherPhyicalSameUnitResetEnable(isEnable);
        // The action states are refreshed after the resetting flags change, so tooltips match the
        // new state.
        setEnabledActions(true);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleListener#resetFailed(int)
     */
    public void resetFailed(int reason) {
        // Reason 87 is ignored: no event is logged, no dialog is shown and the buttons stay
        // disabled.
        if (reason == 87)
            return;
        
        String multiAntennaDeviceName = getHwModel().getDeviceNameWithProcodeAndSernum();
        StaticInfo.addEvent("ModuleGPSResetFailedEvent_Text", multiAntennaDeviceName);
        // Failed
                
        //Error Dialog, not Snapshot dependent
        String headline = getResourceString("ResetModuleFailedHeadLine_Text");
        String message = TextUtils.format("ResetModuleFailedMessage_Text", multiAntennaDeviceName);

        StaticDialogs.getErrorDialog(getResourceString("ResetModuleTitle_Text"), 
                                     headline, message, null, 
                                     getCabinet() != null ? getCabinet().getSite() : null);

        // if the "reset" failed, the button can be enabled again.
        updateResetButton(true);
    }
    
    @Override
    protected void addLedStateIcon(PropertiesLabels labels)
    {
        // Uses the superclass LED icon, skipping this class's state-icon and warning overrides.
        if (super.getLedIconImmutable() != null)
        {
            labels.addValue("States", getResourceString("PropertiesView.LED_Text"),super.getLedIconImmutable(), "");
        }
    }
}
