/*
 * Shows a GPS unit as a module button in the equipment view and drives its properties view,
 * actions and reset flow. Property labels and messages come from the GPSModel, the cabinet's site
 * model and the co-located BTS control-block rule, with a satellite table panel embedded when the
 * model is in normal mode. Action enabling reads the rule registry and the myResetAccepted flag.
 * That flag is cleared when a reset scenario starts and set back by the ResetModuleListener
 * callbacks moduleReseted and resetFailed. The constructor builds the table first,
 * objectConstructed subscribes to the cabinet's unitDestroyed events, and destroy unsubscribes and
 * releases the table model.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.GPSMaintenanceAccessAction;
import com.nokia.em.bts.common.action.rules.impl.GpsCtrlBlockForCoLocatedBtsRule;
import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.common.view.properties.PropertiesViewListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * This class implements the abstract operations from the Module class
 * specific to GPS support.
 */
public class ModuleGPS extends Module implements ResetModuleListener, ModuleTreeObject {

    // we don't know the appearance of the icon and which kind of Icons we have
    // here (greenICON, GreyIcon,RedInnerIcon...)
    // => the idx in Icons[] should be used
    private Icon myPropertyMessageIcon = getResourceIcon("Info_16_Icon");
    /**
     * Returned as-is by getIconIDs, so a caller that changes this array changes the icon selection
     * of this module.
     */
    private int[] myIcons = {1};

    /**
     * Created once in createTablePanel; its header and body are added to myTablePanel separately,
     * and that panel is what the properties message embeds.
     */
    private JTable myGPSTable;
    /**
     * Its row count decides both whether the panel is hidden at creation and whether the
     * normal-mode message shows the table or the updating text.
     */
    protected TableModel myGPSTableModel;
    protected PPanel myTablePanel;
    /**
     * Cleared when a reset scenario is launched and set back by moduleReseted or resetFailed;
     * while false, isResetGPSModuleEnabled returns false and the disabled tooltip gives the
     * resetting reason.
     */
    protected boolean myResetAccepted = true;

    /**
     * Set whenever self-survey progress is seen below 100, so that the completed icon is shown
     * once progress reaches 100; the timer listener clears it again.
     */
    private boolean myShowProgressCompletedIcon;
    /**
     * Created with no listener; getSelfSurveyIcon attaches one and starts it, and that listener
     * stops the timer after its first firing 10 seconds later.
     */
    private Timer myCompletedTimer = new Timer(10000, null);

    protected RAMLFile myRamlFile;

    /**
     * The table is built here so that myGPSTableModel and myTablePanel are non-null before any
     * property message or visibility check uses them.
     */
    public ModuleGPS() {
        createTablePanel();
    }

    public void updateUI() {
        setUI(ModuleGPSUI.createUI(this));
    }

    /**
     * Modeless modules keep their current name; otherwise the unit name is set before the
     * superclass step runs.
     */
    protected void setComponentName() {
        if (isModeless()) { return; }
        setName(getHwModel().getUnitName());
        super.setComponentName();
    }

    /**
     * Casts the inherited model, so assigning a model that is not a GPSModel makes every caller of
     * this method throw ClassCastException.
     */
    public GPSModel getHwModel() {
        return (GPSModel) myHwModel;
    }

    public int[] getIconIDs() {
        return myIcons;
    }

    /** {@inheritDoc} */
    public void setAlarmSelected(int severity) {
        super.setAlarmSelected(severity);

        // The chain button is expanded only when it is not already selected, so a repeated alarm
        // selection does not expand it again; scrollToVisible is then called with 12.
        SystemChainButton systemChain = myCabinet.getSystemChainButton(1);
        if (!systemChain.isSelected()) {
            systemChain.expandChainByChild(null);
        }
        scrollToVisible(12);
    }

    public void propertyChange(PropertyChangeEvent evt) {

        // Ignore destroyed unit models unless the destroyed unit is of type SV.
        if (evt.getOldValue() instanceof UnitModel && "unitDestroyed".equals(evt.getPropertyName())) {
            // Only unitDestroyed events carrying a UnitModel as old value are filtered: any unit
            // type other than SV stops here, while SV destructions and all other events reach the
            // superclass.
            if (!HWConstants.SV.equals(((UnitModel) evt.getOldValue()).getType())) { return; }
        }
        super.propertyChange(evt);
    }

    protected String doGetPropertyHeader() {
        // With no model the header is empty; otherwise it is the model's toString followed by a
        // space and the localized properties suffix.
        String name = "";
        if (getHwModel() != null) {
            name = getHwModel().toString();
            name += " " + getResourceString("ModuleGPS_Properties_Text");
        }
        return name;
    }

    /**
	 * Checks if property labels should be shown
	 * 
	 * @return property labels visibility status
	 */
    public boolean hasPropertyLabels() {
        // All four conditions must hold, so a modeless site or module, or a model in take-over
        // mode, hides the labels regardless of the superclass result.
        return !getCabinet().getSite().isModeless() && !isModeless() && getHwModel().isModeNormal()
                && super.hasPropertyLabels();
    }

    /**
     * Overridden with an empty body, so no distinguished-name label is added for GPS modules.
     */
    protected void addDistName(PropertiesLabels labels) {}

    /**
	 * Adds GPS module specific properties to the property labels and composes
	 * the properties
	 * 
	 * @param labels
	 *            where the properties are added
	 */
    protected void doGetPropertyLabels(PropertiesLabels labels) {
        // Superclass labels come first, then the GPS-specific ones in a fixed order; null or empty
        // texts are skipped for every optional value.
        super.doGetPropertyLabels(labels);
        // The manufacturer appears only on LTE-based products, and only when Tools.isValid accepts
        // the text.
        if (ProductInfo.isLTEBased() && Tools.isValid(getManufacturer())) {
            labels.addValue(getResourceString("PropertiesView.Manufacturer_Text"), getManufacturer());
        }

        if (getProductCodeText() != null && !getProductCodeText().isEmpty()) {
            labels.addValue(getResourceString("ProductCode_Text"), getProductCodeText());
        }

        if (getSerialNumberText() != null && !getSerialNumberText().isEmpty()) {
            labels.addValue(getResourceString("SerialNumber_Text"), getSerialNumberText());
        }
        // Cable length and antenna line delay are read from the site model, not from the GPS
        // model.
        addCableLengthProperty(labels);
        addAntennaLineDelayProperty(labels);
        String gpsLnaPowerSupplyEnabled = getHwModel().getGPSOutputLNAPowerSupplyEnabledText();
        if (null != gpsLnaPowerSupplyEnabled && !gpsLnaPowerSupplyEnabled.isEmpty()) {
            labels.addValue(getResourceString("ModuleGPS_GPSOutputLNAPowerSupply_Text"), gpsLnaPowerSupplyEnabled);
        }
        String holdoverModeEnabled = getHwModel().getHoldoverFunctionEnabledText();
        if (null != holdoverModeEnabled && !holdoverModeEnabled.isEmpty()) {
            labels.addValue(getResourceString("ModuleGPS_HoldoverModeFuction_Text"), holdoverModeEnabled);
        }
        // Working state is always added, even when its text is empty.
        labels.addValue(getResourceString("PropertiesView.WorkingState_Text"), getHwModel().getWorkingStateText());

        addPPSOutputStatusProperty(labels);
        // When the co-located BTS control block is set, self survey, control mode, constellation
        // mode and position are left out, while all labels above still appear.
        if (!isGpsCtrlBlockForCoLocatedBtsTrue()) {
            labels.addValue(getResourceString("ModuleGPS_SelfSurvey_Text"), getSelfSurveyIcon(), getSelfSurveyText());
            addPropertyControlMode(labels);
            addPropertyConstellationMode(labels);
            doGetPropertyLabelsPosition(labels);
        }
    }

    protected void addCableLengthProperty(PropertiesLabels labels) {
        AbstractSiteModel siteModel = getCabinet().getSite().getHwModel();
        String cableLength = siteModel.getCableLengthText();
        if (null != cableLength && !cableLength.isEmpty()) {
            labels.addValue(getResourceString("ModuleGPS_CableLength_Text"), cableLength);
        }
    }

    protected void addAntennaLineDelayProperty(PropertiesLabels labels) {
        AbstractSiteModel siteModel = getCabinet().getSite().getHwModel();
        String lineDelay = siteModel.getGPSAntennaLineDelayText();
        if (null != lineDelay && !lineDelay.isEmpty()) {
            labels.addValue(getResourceString("ModuleGPS_GPSAntennaLineDelay_Text"), lineDelay);
        }
    }

    /**
     * Unlike cable length and line delay, the PPS output status is added without a null or empty
     * check.
     */
    protected void addPPSOutputStatusProperty(PropertiesLabels labels) {
        AbstractSiteModel siteModel = getCabinet().getSite().getHwModel();
        labels.addValue(getResourceString("ModuleGPS_PpsStatus_Text"), siteModel.getOutputStatusText());
    }

    /**
     * Hook for subclasses; adds nothing here.
     */
    protected void addPropertyControlMode(PropertiesLabels labels) {}

    /**
     * Hook for subclasses; adds nothing here.
     */
    protected void addPropertyConstellationMode(PropertiesLabels labels) {}

    protected String doGetManufacturer() {
        // Returns an empty string when there is no model, instead of touching the model.
        return hasModel() ? getHwModel().getManufacturer() : "";
    }

    protected void doGetPropertyLabelsPosition(PropertiesLabels labels) {
        // The title is added even for modeless modules, which get no latitude, longitude or
        // altitude values under it.
        labels.addTitle("Position", getResourceString("ModuleGPS_PositionTitle_Text"));
        if (isModeless()) { return; }
        labels.addValue("Position", getResourceString("ModuleGPS_Latitude_Text"), getHwModel().getLatitudeText());
        labels.addValue("Position", getResourceString("ModuleGPS_Longitude_Text"), getHwModel().getLongitudeText());
        labels.addValue("Position", getResourceString("ModuleGPS_Altitude_Text"), getHwModel().getAltitudeText());
    }

    /**
	 * Adds GPS module specific messages to the property messages.
	 * 
	 * @param message
	 *            where the messages are added
	 */
    protected void doGetPropertyMessage(PropertiesMessage message) {
        // With no model no message is built at all.
        if (getHwModel() == null) { return; }
        if (isLost()) {
            // A lost module replaces any earlier content with the not-found text, plus product
            // code and serial number when a model is attached, and skips the mode-based messages.
            message.reset();
            message.addMessage(getResourceString("GPSOrTRSModuleNotFound_Message"));
            if (hasModel()) {
                message.addMessage(getHwModel().getProductCodeAndSerailNroMessage());
            }
            return;
        }

        // A set control block with a normal-mode model gives the unavailable message; a
        // normal-mode model otherwise gives the satellite table; any other mode, including a set
        // control block in take-over mode, gives the take-over message.
        if (isGpsCtrlBlockForCoLocatedBtsTrue() && getHwModel().isModeNormal()) {
            addPASUnavailableMessages(message);
        } else if (getHwModel().isModeNormal()) {
            addNormalModeMessages(message);
        } else {
            addTakeOverModeMessages(message);
        }
    }

    /** {@inheritDoc} */
    public Object accept(Visitor visitor, int option, Object argument) {
        // Double dispatch: the visitor's GPS-specific visit overload is selected because this is
        // typed as ModuleGPS.
        return visitor.visit(this, option, argument);
    }

    /**
	 * Adds allowed actions here. Possible actions: - Actions of super class
	 * - Reset GPS module action - Maintenance access action - Help action
	 * 
	 * @param actions
	 *            Action list
	 * @param purpose
	 *            Purpose of the actions
	 */
    public void getActions(List<Action> actions, int purpose) {
        // Modeless modules offer no actions at all, including the superclass ones.
        if (isModeless()) { return; }
        super.getActions(actions, purpose);
        GuiAction resetGpsAction = getAction(ActionID.RESET_GPS_MODULE, this);
        String name = getHwModel().getUnitName();
        // The resource tooltip is formatted with the unit name, so the reset tooltip names the GPS
        // unit; it is rewritten on every call.
        getAction(ActionID.RESET_GPS_MODULE).setTooltipText(
                format(resetGpsAction.getResourceTooltip(), new Object[] { name }));
        actions.add(resetGpsAction);
        addGpsMaintenanceAccessAction(actions);

        // Help is added only for purpose 2.
        if (purpose == 2) {
            actions.add(getAction(ActionID.EQVIEW_HELP, this));
        }
    }

    protected void addRemoveAction(List<Action> actions) {
        // Modules without a model and internal GPS units get no remove action.
        if (!hasModel() || getHwModel().isInternalGPS()) { return; }
        actions.add(getAction(ActionID.REMOVE_FAILED_UNIT, this));
    }

    /**
	 * Adds the GPS maintenance access action when running on a Windows
	 * operating system and the product is not LTE FZM.
	 * 
	 * @param actions
	 *            Action list
	 */
    protected void addGpsMaintenanceAccessAction(List<Action> actions) {
        // The operating system name is matched case-insensitively as a substring; a missing
        // property adds no action.
        final String operatingSystem = System.getProperty("os.name");

        if (operatingSystem != null && operatingSystem.toLowerCase().indexOf("windows") > -1) {
            // On LTE FZM products the maintenance action is not offered even on Windows.
            if (ProductInfo.isLTEFZM()) { return; }
            GuiAction gpsMaintenanceAccessAction = getAction(ActionID.MAINTENANCE_ACCESS, this);
            setMaintennanceAccessTooltip(gpsMaintenanceAccessAction);
            actions.add(gpsMaintenanceAccessAction);
        }
    }

    /**
     * The tooltip assignments run in sequence, so the last matching condition wins: missing module
     * over control block over unsupported take-over over the default; for example unsupported
     * take-over plus a missing module shows the GPS-available text.
     */
    private void setMaintennanceAccessTooltip(GuiAction gpsMaintenanceAccessAction) {
        getAction(ActionID.MAINTENANCE_ACCESS).setTooltipText(gpsMaintenanceAccessAction.getResourceTooltip());
        if (!isTakeOverSupported()) {
            getAction(ActionID.MAINTENANCE_ACCESS).setTooltipText(getTakeOverSupportRuleDisabledTooltip());
        }
        if (isGpsCtrlBlockForCoLocatedBtsTrue()) {
            getAction(ActionID.MAINTENANCE_ACCESS).setTooltipText(getGpsCtrlBlockForCoLocatedBtsRuleDisableTooltip());
        }
        if (!exists()) {
            getAction(ActionID.MAINTENANCE_ACCESS).setTooltipText(getGPSAvailableRuleDisabledTooltip());
        }
    }

    /**
	 * The tool tip text of the maintenance access action if the TakeOverSupportRule
	 * disabled it.
	 * 
	 * @return The tooltip text.
	 */
    protected String getTakeOverSupportRuleDisabledTooltip() {
        return getResourceString("GPSMaintenanceAccessAction_TakeOverSupportRule_disabledToolTip");
    }

    /**
	 * The tool tip text of the maintenance access action if the
	 * GpsCtrlBlockForCoLocatedBtsRule disabled it.
	 * 
	 * @return The tooltip text.
	 */
    protected String getGpsCtrlBlockForCoLocatedBtsRuleDisableTooltip() {
        return getResourceString("GPSMaintenanceAccessAction_GpsCtrlBlockForCoLocatedBtsRule_disabledToolTip");
    }

    /**
	 * The tool tip text of the maintenance access action if the
	 * GPSAvailableRule disables it.
	 * 
	 * @return The tooltip text.
	 */
    protected String getGPSAvailableRuleDisabledTooltip() {
        return getResourceString("GPSMaintenanceAccessAction_GPSAvailableRule_disabledToolTip");
    }

    /**
	 * Is software take over supported
	 * 
	 * @return boolean
	 */
    public boolean isTakeOverSupported() {
        // Scans every registered rule; the first one whose toString contains TakeOverSupportRule
        // decides, and no such rule means false.
        List<ActionRule> ruleList = RuleRegistry.getInstance().getAll();

        for (ActionRule currentRule : ruleList) {
            if (currentRule.toString().contains("TakeOverSupportRule")) { return currentRule
                    .shouldActionBeEnabled(); }
        }

        return false;
    }

    /**
	 * Handles GUI actions
	 * 
	 * @param guiEvent
	 *            GuiActionEvent
	 */
    public void guiActionPerformed(GuiActionEvent guiEvent) {
        // Modeless modules ignore every GUI action, including those the superclass would handle.
        if (isModeless()) { return; }
        switch (guiEvent.getGuiID()) {
        case 80:
            // GUI ID 80 runs the maintenance access action.
            executeGPSMaintenanceAction();
            break;
        case 81:
            // GUI ID 81 runs the reset flow; an empty unit name is used when there is no model.
            String unitName = "";

            if (getHwModel() != null) {
                unitName = getHwModel().getUnitName();
            }

            String headline = TextUtils.format("ResetModuleHeadLine_Text", unitName);
            boolean answer = getUserConfirmation(getResourceString("ResetModuleTitle_Text"), headline, "");

            if (answer) {
                // After the user confirms, ManagerBundle must allow execution, and read-only
                // access shows an error instead of resetting.
                if (ManagerBundle.isExecutable(null, getResourceString("ResetModuleTitle_Text"))) {
                    if (ManagerBundle.getReadOnlyAccess()) {
                        StaticDialogs.showReadOnlyModeError(getResourceString("ResetModuleTitle_Text"));
                    } else {
                        // The flag is cleared and actions refreshed before the scenario starts, so
                        // the reset action is already disabled while the reset runs.
                        myResetAccepted = false;
                        setEnabledActions(true);

                        StaticInfo.addEvent("ModuleGPSResetEvent_Text", unitName);

                        // The scenario is given this module through CoreUtils.spinOver together
                        // with the model id.
                        ManagerBundle.getScenarioManager().getResetModuleScenario(
                                CoreUtils.spinOver(this), getHwModel().getId()).execute();
                    }
                }
            }
            break;
        default:
            super.guiActionPerformed(guiEvent);
            break;
        }
    }

    /**
	 * Executes the GPS maintenance action controller
	 */
    protected void executeGPSMaintenanceAction() {
        // Runs whatever executable the registry holds for GPSMaintenanceAccessAction.
        ActionRegistryAccess
                .getBTSExecutable(GPSMaintenanceAccessAction.class).execute();
    }

    public void moduleReseted() {
        // Reset completed: the flag is restored and the actions refreshed, so reset can be chosen
        // again.
        myResetAccepted = true;
        setEnabledActions(true);
    }

    public void resetFailed(int reason) {
        // Reason 87 returns before any event, dialog or state change, so myResetAccepted keeps its
        // current value.
        if (reason == 87) { return; }
        String unitName = "";

        if (getHwModel() != null) {
            unitName = getHwModel().getUnitName();
        }

        StaticInfo.addEvent("ModuleGPSResetFailedEvent_Text", unitName);

        String headline = TextUtils.format("ResetModuleFailedHeadLine_Text", unitName);
        String message = TextUtils.format("ResetModuleFailedMessage_Text", unitName);

        // The error dialog is attached to the cabinet's site when there is a cabinet, otherwise to
        // null.
        StaticDialogs.getErrorDialog(getResourceString("ResetModuleTitle_Text"), headline, message, null,
                (getCabinet() != null) ? getCabinet().getSite() : null);

        // A failed reset re-enables the reset action just like a completed one.
        myResetAccepted = true;
        setEnabledActions(true);
    }

    private boolean getUserConfirmation(String title, String headline, String message) {
        // Only an answer equal to the reset button key counts as confirmation; cancel or any other
        // returned value gives false.
        boolean okay = false;

        String resetButtonName = "ResetModuleResetButton";

        // Option index 0 makes the reset button the default choice.
        String selectedOption = StaticDialogs.getConfirmationDialog(title, headline, message, new String[] {
                resetButtonName, "CancelButton" }, 0, null,
                (getCabinet() != null) ? getCabinet().getSite() : null);

        if (resetButtonName.equals(selectedOption)) {
            okay = true;
        }

        return okay;
    }

    /**
	 * Decides which actions are enabled/disabled
	 */
    protected void setEnabledActions() {
        // Only the action owner changes the shared actions, so several GPS modules don't override
        // each other's enabled states.
        if (!isActionOwner()) { return; }
        // Help is always enabled
        getAction(ActionID.EQVIEW_HELP).setEnabled(true);

        // Disconnected, modeless or dead modules keep the other actions as they were; only help
        // was touched.
        if (isDisconnected() || isModeless() || isDead()) { return; }

        getAction(ActionID.MAINTENANCE_ACCESS).setEnabled(isMaintenanceAccessEnabled());

        // Remove is enabled only for removable units that are not already being removed.
        getAction(ActionID.REMOVE_FAILED_UNIT).setEnabled(getHwModel().isRemovable() && !getHwModel().isUnitRemoving());

        getAction(ActionID.RESET_GPS_MODULE).setEnabled(isResetGPSModuleEnabled());
        // Runs after the reset action's enabled state is set, because the tooltip reason is
        // appended only when the action is disabled.
        updateResetActionDisableTooltip();
    }

    /**
	 * Needed by scenario to update the properties view. If this module is an
	 * internal GPS, it is the action owner when the current properties view is
	 * a ModuleSystem or a ModuleGPS with an internal GPS model. Otherwise this
	 * module is the action owner only when the current properties view is this
	 * module itself.
	 */
    protected boolean isActionOwner() {
        // With no properties view, no module owns the actions.
        PropertiesViewListener pwl = getPropertyView();
        if (pwl != null) {
            if (getHwModel() != null && getHwModel().isInternalGPS()) {
                // Because && binds tighter than ||, an internal GPS owns the actions when the view
                // shows any ModuleSystem, or any ModuleGPS whose model is an internal GPS, not
                // only this module.
                return pwl.getPropertyListener() instanceof ModuleSystem
                        || pwl.getPropertyListener() instanceof ModuleGPS
                        && ((ModuleGPS) pwl.getPropertyListener()).hasModel()
                        && ((ModuleGPS) pwl.getPropertyListener()).getHwModel().isInternalGPS();
            }
            return pwl.getPropertyListener() == this;
        }
        return false;
    }

    /**
     * Appends one reason to the current tooltip as HTML, with a line break; the first matching
     * reason wins: control block, then take-over mode, then an ongoing reset or working state 58.
     */
    private void updateResetActionDisableTooltip() {
        if (!getAction(ActionID.RESET_GPS_MODULE).isEnabled()) {
            String tooltip = getAction(ActionID.RESET_GPS_MODULE).getToolTipText();

            if (getHwModel() != null && isGpsCtrlBlockForCoLocatedBtsTrue()) {
                getAction(ActionID.RESET_GPS_MODULE).setTooltipText(
                        "<html>" + tooltip + "<br>"
                                + getResourceString("ModuleGPS_ResetActionDisable_GpsCtrlBlockForCoLocatedBts_Tooltip")
                                + "</html>");
            } else if (getHwModel() != null && !getHwModel().isModeNormal()) {
                getAction(ActionID.RESET_GPS_MODULE).setTooltipText(
                        "<html>" + tooltip + "<br>"
                                + getResourceString("ModuleGPS_ResetActionDisable_TakeOverMode_Tooltip") + "</html>");
            } else if (getHwModel() != null
                    && (!myResetAccepted || getHwModel().getWorkingState() == 58)) {
                getAction(ActionID.RESET_GPS_MODULE).setTooltipText(
                        "<html>" + tooltip + "<br>"
                                + getResourceString("ModuleGPS_ResetActionDisable_Resetting_Tooltip") + "</html>");
            }
        }
    }

    /**
	 * Maintenance Access Action is enabled when the module exists, the
	 * co-located BTS GPS control block is not set and take over is supported.
	 * 
	 * @return true if maintenance access action is enabled, otherwise false is
	 *         returned
	 */
    protected boolean isMaintenanceAccessEnabled() {
        // Short-circuit order means the rule registry scan in isTakeOverSupported runs only when
        // the first two checks pass.
        return exists() && !isGpsCtrlBlockForCoLocatedBtsTrue() && isTakeOverSupported();
    }

    /**
	 * Reset GPS module is enabled when the model exists and is in normal mode,
	 * no reset is ongoing, the module is not resetting and the co-located BTS
	 * GPS control block is not set.
	 * 
	 * @return boolean
	 */
    protected boolean isResetGPSModuleEnabled() {
        // No model gives false; for example a normal-mode model with myResetAccepted true but
        // working state 58 is disabled, and the tooltip then shows the resetting text.
        return (getHwModel() == null) ? false : getHwModel().isModeNormal() && myResetAccepted
                && getHwModel().getWorkingState() != 58 && !isGpsCtrlBlockForCoLocatedBtsTrue();
    }

    /**
	 * Creates table panel
	 */
    protected void createTablePanel() {
        myGPSTable = new PTable();
        // The header is fixed in size and order because the computed minimum widths depend on the
        // column order set by setColumnWidth.
        myGPSTable.getTableHeader().setResizingAllowed(false);
        myGPSTable.getTableHeader().setReorderingAllowed(false);
        myGPSTable.setSelectionMode(1);

        myGPSTableModel = createGPSTableModel();
        myGPSTable.setModel(myGPSTableModel);
        // Widths are set after the model is attached, since the columns come from the model.
        setColumnWidth();

        PVerticalLayout layout = new PVerticalLayout(4, 0, 0, 6);
        myTablePanel = new PPanel(layout);
        // The header is added by hand because a JTable shows its header automatically only inside
        // a JScrollPane.
        myTablePanel.add(myGPSTable.getTableHeader());
        myTablePanel.add(myGPSTable);

        // An empty table starts hidden; addNormalModeMessages makes it visible once rows exist.
        setTableVisible();
    }

    /**
	 * Create gps properties table model
	 * 
	 * @return gps properties table model
	 */
    protected GPSPropertiesTableModel createGPSTableModel() {
        return new GPSPropertiesTableModel();
    }

    /**
	 * Hides the table if it has no rows.
	 */
    protected void setTableVisible() {
        // This only ever hides the panel; showing it again is left to addNormalModeMessages.
        if (myGPSTableModel.getRowCount() == 0) {
            myTablePanel.setVisible(false);
        }
    }

    /**
	 * Sets minimum column width for columns according to column header texts.
	 */
    protected void setColumnWidth() {
        int count = myGPSTable.getColumnModel().getColumnCount();
        for (int i = 0; i < count; i++) {
            TableColumn column = myGPSTable.getColumnModel().getColumn(i);
            // Each header-based minimum is scaled per column: column 0 by 2.0, column 2 by 1.3,
            // others by 1.5; a minimum of 40 gives 80, 60 and 52 for columns 0, 1 and 2.
            int columnWidth = (int) Math.round(com.nokia.em.bts.common.util.Tools.countTableColumnMinWidth(column,
                    getFont()) * ((i == 2) ? 1.3 : ((i == 0) ? 2.0 : 1.5)));
            // Minimum, preferred and current width all get the same value, so the columns start at
            // their minimum.
            column.setMinWidth(columnWidth);
            column.setPreferredWidth(columnWidth);
            column.setWidth(columnWidth);
        }
    }

    protected void addTakeOverModeMessages(PropertiesMessage message) {
        // The text is cleared so that only the single info-icon row shows in take-over mode.
        message.setText(null);
        message.addMessage(getResourceString("ModuleGPS_Message_Row_Text"), myPropertyMessageIcon, null, null);
    }

    protected void addNormalModeMessages(PropertiesMessage message) {

        message.setText(getResourceString("ModuleGPS_SatelliteData_Text"));
        if (myGPSTableModel.getRowCount() > 0) {
            // The panel is made visible explicitly because setTableVisible may have hidden it
            // while the model was still empty.
            myTablePanel.setVisible(true);
            message.addComponent(myTablePanel, null, null);
        } else {
            // Without satellite rows yet, a placeholder text is shown instead of an empty table.
            message.addMessage(getResourceString("ModuleGPS_Updating_Text"));
        }
    }

    protected void addPASUnavailableMessages(PropertiesMessage message) {
        message.setText(null);
        message.addMessage(getResourceString("ModuleGPS_PASUnavailable_Row_Text"), myPropertyMessageIcon, null, null);
    }

    protected String getSelfSurveyText() {
        String gpsSelfSurveyProgressText = "";
        // Modeless gives null; a progress of -1 gives an empty string.
        if (isModeless()) { return null; }
        int progressValue = getHwModel().getSelfSurveyProgress();
        if (progressValue != -1) {
            int value = getHwModel().getSelfSurveyProgress();
            // Below 100 the text is formatted with the value, so 42 gives the ongoing text with
            // 42; 100 or more gives the completed text.
            if (value < 100) {
                gpsSelfSurveyProgressText = TextUtils.format("ModuleGPS_SelfSurveyProgressOngoing_Text", value);
            } else {
                gpsSelfSurveyProgressText = getResourceString("ModuleGPS_SelfSurveyProgressCompleted_Text");
            }
        }
        return gpsSelfSurveyProgressText;
    }

    protected Icon getSelfSurveyIcon() {
        Icon progressIcon = null;
        if (isModeless()) { return null; }
        // The icon covers fewer cases than the text: exactly 100 only, and only once the ongoing
        // state was seen in this session.
        int progressValue = getHwModel().getSelfSurveyProgress();

        // Values 0 to 99 show the ongoing icon and arm the completed icon; -1, values above 100,
        // and 100 without the flag give null.
        if (progressValue != -1 && progressValue < 100) {
            progressIcon = getResourceIcon("ProgressOngoing_Icon");
            myShowProgressCompletedIcon = true;
        } else if (progressValue == 100 && myShowProgressCompletedIcon) {
            progressIcon = getResourceIcon("ProgressCompleted_Icon");
            // After 10 seconds the listener clears the flag and refreshes the actions, so the next
            // rendering at 100 returns no icon.
            myCompletedTimer.addActionListener(new ActionListener() {

                public void actionPerformed(final ActionEvent ae) {
                    myShowProgressCompletedIcon = false;
                    setEnabledActions(true);
                    myCompletedTimer.stop();
                }
            });
            myCompletedTimer.start();
        }

        return progressIcon;
    }

    public void objectConstructed() {
        super.objectConstructed();
        // Subscribes to unitDestroyed on the cabinet model, which is why propertyChange filters
        // those events; destroy removes this subscription.
        getCabinet().getHwModel().addPropertyChangeListener("unitDestroyed", this);
    }

    public int compareTo(Module other) {
        // Any non-GPS module makes this compare as smaller, so GPS modules sort before others.
        if (!(other instanceof ModuleGPS)) { return -1; }
        ModuleGPS button = (ModuleGPS) other;
        GPSModel gpsModel = button.getHwModel();
        // Orders by unit number difference, for example 3 against 5 gives -2; missing models or
        // equal numbers give 0.
        if (hasModel() && (gpsModel != null) && (getHwModel().getNumber() != gpsModel.getNumber())) { return getHwModel()
                .getNumber() - gpsModel.getNumber(); }
        return 0;
    }

    public ModuleTreeObject getParentModule() {
        // The parent is the system chain button of the cabinet's master BB; a modeless cabinet or
        // no master gives null.
        if ((!myCabinet.isModeless()) && (myCabinet.getHwModel().getMasterBBModel() != null)) {
            BBModel master = myCabinet.getHwModel().getMasterBBModel();

            return myCabinet.getSystemChainButton(master.getNumber(), master.getType(), master.getUnitName());
        }

        return null;
    }

    public List<? extends ModuleTreeObject> getChildModules() {
        // GPS modules are leaves in the module tree.
        return Collections.EMPTY_LIST;
    }

    /**
	 * Creates eqmodule border and sets border
	 */
    protected void setBorder() {
        setBorder(new EqBorder() {

            public Insets getBorderInsets(Component c) {
                // Border insets come from SizeUtils for this module.
                return SizeUtils.getBorderInsets(ModuleGPS.this);
            }

            protected Shape getShape(int xInc, int yInc, int wInc, int hInc) {
                Insets insets = getBorderInsets(ModuleGPS.this);
                // The rounded shape is inset by the border insets on each side and then widened
                // and heightened by 1 pixel.
                return Tools.getRoundedRect(ModuleGPS.this, xInc + insets.left, yInc + insets.top, wInc - insets.left
                        - insets.right + 1, hInc - insets.top - insets.bottom + 1, true, -1, -1);
            }

            protected void paintShadow(Graphics2D g, Color c) {
                // The drop shadow covers the full component bounds, not the inset shape.
                NetUtils.paintDropShadow(g, ModuleGPS.this, 0, 0, ModuleGPS.this.getWidth(),
                        ModuleGPS.this.getHeight());
            }
        });
    }

    /**
	 * Returns preferred size of the module
	 * 
	 * @return preferred size
	 */
    public Dimension getPreferredSize() {
        // Starts from the scaled base size; a chainable configuration adds scaled 22 and a visible
        // ModuleRaeImpl unit adds scaled 34, so with both the width grows by scale(22) plus
        // scale(34).
        Dimension size = getScaledSize();

        if (getCabinet().hasModel() && getCabinet().getHwModel().isConfigurationChainable()) {
            size.width += ScaleUtils.scale(22);
        }

        if (EqRack.RackImpl.UNIT.isVisible(getCabinet(), ModuleRaeImpl.class)) {
            size.width += ScaleUtils.scale(34);
        }

        return size;
    }

    /**
	 * Returns left inset for module layout
	 * 
	 * @return left inset for module layout.
	 */
    public int getLeftInset() {
        // A fixed value with no scaling, unlike the preferred size.
        return 20;
    }

    /**
	 * Returns top inset for module layout
	 * 
	 * @return top inset for module layout.
	 */
    public int getTopInset() {
        Insets insets = getInsets();
        // Six minus the vertical insets; the result can be negative, for example insets of 4 and 4
        // give -2.
        return 6 - insets.top - insets.bottom;
    }

    public JToggleButton getButton() {
        // The module is its own toggle button and component in the module tree.
        return this;
    }

    public Component getComponent() {
        return this;
    }

    /** {@inheritDoc} */
    public boolean equals(Object obj) {
        if (!(obj instanceof ModuleGPS)) { return false; }
        ModuleGPS button = (ModuleGPS) obj;
        GPSModel gpsModel = button.getHwModel();
        // Equality compares unit numbers only, and is false whenever either side has no model.
        if (gpsModel != null && getHwModel() != null) { return getHwModel().getNumber() == gpsModel.getNumber(); }
        return false;
    }

    /** {@inheritDoc} */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Without a model the superclass hash is used; otherwise the result is (31 + typeHash) *
        // 31 + number.
        if (getHwModel() == null) { return super.hashCode(); }
        result = prime * result + getHwModel().getType().hashCode();
        result = prime * result + getHwModel().getNumber();

        return result;
    }

    public void destroy() {
        // Unsubscribes before the superclass teardown, then releases the table model.
        getCabinet().getHwModel().removePropertyChangeListener("unitDestroyed", this);
        super.destroy();
        ((GPSPropertiesTableModel) myGPSTableModel).destroy();
    }

    /**
	 * Method determines if coexistence mode is on i.e. if gpsCtrlBlockForCoLocatedBts
	 * attribute is true
	 * 
	 * @return Attribute gpsCtrlBlockForCoLocatedBts value
	 */
    protected boolean isGpsCtrlBlockForCoLocatedBtsTrue() {
        GpsCtrlBlockForCoLocatedBtsRule gpsCoLocatioRule = (GpsCtrlBlockForCoLocatedBtsRule) RuleRegistry
                .getInstance().get(GpsCtrlBlockForCoLocatedBtsRule.class);
        // A rule missing from the registry counts as the control block not being set.
        return gpsCoLocatioRule != null && gpsCoLocatioRule.isGpsCtrlBlockForCoLocatedBtsTrue();
    }

    /**
	 * Method checks if this module is Internal GPS, if yes then it
	 * adds Master BB to the list. This module is always added.
	 *
	 * @return List<? extends ObjectOperational> this module, preceded by
	 * 		   Master BB for internal GPS.
	 */
    public List<? extends ObjectOperational> getRelatedEqObjects() {
        List<ObjectOperational> objs = new ArrayList<ObjectOperational>();
        // The master BB comes first only for an internal GPS whose cabinet model is known; this
        // module is always last.
        if (hasModel() && getHwModel().isInternalGPS() && getHwModel().getCabinetModel() != null) {
            objs.add(getCabinet().getFactory().getInstance(getHwModel().getCabinetModel().getMasterBBModel()));
        }
        objs.add(this);
        return objs;
    }
}
