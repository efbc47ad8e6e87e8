/*
 * Shows one signal processor (FSP) of a base station as a toggle-button module in the equipment
 * view, backed by the shared hardware model that getHwModel narrows to a SignalProcessorModel. The
 * module builds its context actions, property rows and a single state icon chosen by a fixed
 * priority order, recording in myStateIconPriority which step chose it. GUI events for block,
 * unblock and reset are routed to confirmation dialogs, then to block/unblock helpers, a site-wide
 * block or a reset scenario. A reset has a fixed order: doReset marks the model ONGOING and
 * refreshes actions before starting the scenario, and resetFailed or moduleReseted later return it
 * to IDLE and refresh again. The visit methods answer whether a radio, antenna, FHS or system
 * button is linked to this FSP.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.eqview.block.BlockUnblockDialogs;
import com.nokia.em.bts.common.eqview.block.ModuleBlockUnblock;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.FHSModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class ModuleFSP extends Module implements ModuleTreeObject, ResetModuleListener {

    private static final long serialVersionUID = -4927672466680989561L;

    /** Lowest priority level for state icons of FSP ({@value}). */
    public static final int LOWEST_STATE_ICON_PRIORITY = 99;

    /**
     * Records the check step that picked the last state icon: 1 when an alarm icon won, rising by
     * one per later check, 8 when every check passed with no icon, and 99 when there was no model;
     * read by getStateIconPriority.
     */
    private int myStateIconPriority = LOWEST_STATE_ICON_PRIORITY;

    public static final String FSP_RESET_BUTTON_NAME = "FSPResetButton";

    @Override
    public void updateUI() {
        // A fresh UI delegate is built for this module on each look-and-feel update.
        setUI(ModuleFSPUI.createUI(this));
    }

    @Override
    public Insets getBorderInsets() {
        return new Insets(0, 0, 0, 0);
    }

    @Override
    protected void setBorder() {
        // The signal-processor border is set first and may be overwritten below, because the last
        // setBorder call wins.
        setBorder(new EqSignalProcessorBorder(this));
        BBModel bbModel = getHwModel().getRelatedBBModel();
        // In hardware-selection mode, a related BB model that is a Rel4 indoor unit gets an empty
        // border instead of the equipment border.
        if (isHWSelection() && (bbModel != null) && bbModel.isRel4IndoorUnit()) {
            setBorder(BorderFactory.createEmptyBorder());
        }
    }

    @Override
    public SignalProcessorModel getHwModel() {
        // Narrows the inherited model field, and every FSP-specific call in this class goes
        // through this cast.
        return (SignalProcessorModel) myHwModel;
    }

    @Override
    public Object accept(Visitor visitor, int purpose, Object argument) {
        // Double dispatch: the visitor's overload for ModuleFSP handles this module.
        return visitor.visit(this, purpose, argument);
    }

    @Override
    protected void getActions(List<Action> actions, int purpose) {
        // Nothing is added when the module is modeless, or when the cabinet, site or site model is
        // missing. Each guard returns before any action is added.
        if (isModeless()) {
            return;
        }

        ModuleCabinet cab = getCabinet();
        if (cab == null) {
            return;
        }

        ModuleSite site = cab.getSite();
        if (site == null) {
            return;
        }

        AbstractSiteModel siteModel = site.getHwModel();
        if (siteModel == null) {
            return;
        }

        // Reset is offered only when the model supports it and is a Rel4 system module. Its
        // tooltip is the resource text formatted with this module's object name.
        if (getHwModel().isResetSupported() && (getHwModel().isRel4SystemModule())) {
            GuiAction reset = getAction(ActionID.FSP_RESET, this);
            actions.add(reset);
            reset.setTooltipText(format(reset.getResourceTooltip(), getObjectName()));
        }

        // Help is added only for purpose 2, after the reset action, so it comes last in the list.
        if (purpose == 2) {
            actions.add(getAction(ActionID.EQVIEW_HELP, this));
        }
    }

    @Override
    public String toString() {
        return paramString();
    }

    @Override
    public EqRack.RackImpl getRack() {
        return null;
    }

    @Override
    protected void doGetPropertyLabels(PropertiesLabels labels) {
        // Rows are added in display order: inherited rows first, then codes and optional texts,
        // then the States section.
        super.doGetPropertyLabels(labels);

        labels.addValue(getResourceString("ProductCode_Text"), getProductCodeText());

        labels.addValue(getResourceString("SerialNumber_Text"), getSerialNumberText());

        String commissionedTo = getHwModel().getCommissionedToText();
        // The optional rows for commissioned-to, detected-from, radio master and capacity are left
        // out when their text is empty, so the table stays short.
        if (!commissionedTo.isEmpty()) {
            labels.addValue(getResourceString("Unit_CommissionedTo_Text"), commissionedTo);
        }

        String detectedFrom = getHwModel().getDetectedFromText();
        if (!detectedFrom.isEmpty()) {
            labels.addValue(getResourceString("PropertiesView.DetectedFrom_Text"), detectedFrom);
        }
        if (hasModel() && !getHwModel().getLinkedRadioMasterInterfacesText().isEmpty()) {
            labels.addValue(getResourceString("Radio_Master_For_Text"), getHwModel().getLinkedRadioMasterInterfacesText());
        }
        if (hasModel() && getHwModel().isFullCapacitySupported() && !TextUtils.isNullOrEmpty(getHwModel().getFullCapacityText())) {
            // Uses the large energy-saving icon (false means not small), shown only when full
            // capacity is supported but not in use; the text shows the 100 or 50 capacity label.
            labels.addValue(getResourceString("BB_Capacity_Inuse_Text"), getEnergySavingIcon(false),
                            (getHwModel().isFullCapacityInUse()) ? getResourceString("BB_Capacity_100_Text")
                                                                 : getResourceString("BB_Capacity_50_Text"));
        }

        labels.addTitle("States", getResourceString("States_Title_Text"));

        String workingState = getHwModel().getWorkingStateText();
        labels.addValue("States", getResourceString("State_Text"), workingState);

        labels.addValue("States",
                        getResourceString("PropertiesView.SWState_Text"),
                        getStateIcon(getHwModel().getSWState()),
                        getHwModel().getSWStateText());

        labels.addValue("States",
                        getResourceString("BlockingState_Text"),
                        getStateIcon(getHwModel().getBlockState()),
                        getHwModel().getBlockingStateText());

        labels.addValue("States",
                        getResourceString("OperationalState_Text"),
                        getStateIcon(getHwModel().getOperationalState()),
                        getHwModel().getOperationalStateText());

        // The commissioning row gets the state-37 icon only when not commissioned; a commissioned
        // unit gets no icon.
        labels.addValue("States",
                        getResourceString("Commissioning_State_Text"),
                        getHwModel().isCommissioned() ? null : getStateIcon(37),
                        getHwModel().isCommissioned() ? getResourceString("Commissioned_Text")
                                                      : getResourceString("NotCommissioned_Text"));

    }

    @Override
    protected void addRemoveAction(List<Action> actions) {
        // The remove-failed-unit action is always added. Only its tooltip changes, to give the
        // reason it is unavailable.
        GuiAction removeFailedUnitAction = getAction(ActionID.REMOVE_FAILED_UNIT, this);
        String tooltip = removeFailedUnitAction.getResourceTooltip();
        if (!getHwModel().isRemovable()) {
            // When the model is not removable, an uncommissioned or auto-commissioned unit is
            // blamed on the BTS operational state; a manually commissioned unit is blamed on its
            // commissioning.
            boolean isUnitRemovable = !isCommissioned() || isAutoCommissioned();
            tooltip = myRB.getString((isUnitRemovable)
                                         ? "RemoveFailedUnitAction_DisabledByBTSOperationalState_ToolTipText"
                                         : "RemoveFailedUnitAction_DisabledByCommistioned_ToolTipText");
        }
        removeFailedUnitAction.setTooltipText(tooltip);
        actions.add(removeFailedUnitAction);
    }

    @Override
    public int compareTo(Module other) {
        // Orders modules by ascending number: module 3 against module 5 gives -2, so 3 sorts
        // first.
        return getNumber() - other.getNumber();
    }

    /**
     * Two FSP modules are equal when their models have the same number and they belong to systems with the same
     * number.
     */

    @Override
    public boolean equals(Object obj) {
        // Rejects null and any other type before the identity check.
        if (!(obj instanceof ModuleFSP)) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            ModuleFSP button = (ModuleFSP) obj;
            SignalProcessorModel fspModel = button.getHwModel();

            // Apart from identity, equality needs both models present and both parents to be
            // ModuleSystem buttons; otherwise the result is false.
            if ((fspModel != null)
                        && (getHwModel() != null)
                        && (getParent() instanceof ModuleSystem)
                        && (button.getParent() instanceof ModuleSystem)) {
                ModuleSystem thisModuleSystem = (ModuleSystem) getParent();
                ModuleSystem objModuleSystem = (ModuleSystem) button.getParent();

                // return true if the model numbers and the numbers of the owning systems match
                return ((getHwModel().getNumber() == fspModel.getNumber())
                            && (thisModuleSystem.getNumber() == objModuleSystem.getNumber()));
            }
        }

        return false;
    }

    /**
     * Uses the model type and number to build the hash code. If there is no model, the super hash code is used.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Without a model, identity-based hashing from the superclass is used.
        if (getHwModel() == null) {
            return super.hashCode();
        }
        // With model number 2, the result is 31 * (31 + typeHash) + 2.
        result = prime * result + getHwModel().getType().hashCode();
        result = prime * result + getHwModel().getNumber();
        return result;
    }

    @Override
    public void guiActionPerformed(GuiActionEvent event) {
        // The else-if branches below are tried in order and the first match wins; events that
        // match none go to the superclass handler.
        String bbPluginNameNumber = getObjectName();
        // Only GUI id 64 counts as the block action, so the four located-in flags stay false for
        // every other event.
        boolean blockAction = (64 == event.getGuiID());
        boolean fsmLocatedIn = blockAction && isFSMLocatedIn();
        boolean ccmLocatedIn = blockAction && isCommonChannelDevice();
        boolean msmLocatedIn = blockAction && isMSMLocatedIn();
        boolean esmLocatedIn = blockAction && isESMLocatedIn();
        boolean isConfigured = getHwModel().isSWStateConfigured();
        // The connected radios are looked up before branching, and this result decides the unblock
        // branch and the two later block branches.
        List<RFModel> connectedRadios = getConnectedRadios();

        // On WN, when this is the last working FSP of a master system, confirming the dialog
        // blocks the whole site rather than this module.
        if (StaticInfo.isWN() && msmLocatedIn) {
            String selection = BlockUnblockDialogs.showHwResourceBTSBlockForFspLocatedInMSM(bbPluginNameNumber);
            if ("BU.BlockConfirmBTSBlockButton".equals(selection)) {
                getCabinet().getSite().block();
            }
        } else if (StaticInfo.isWN() && esmLocatedIn) {
            // For the last working FSP of a non-master system on WN, the dialog is only shown and
            // no block follows.
            BlockUnblockDialogs.showHwResourceBTSBlockForFspLocatedInESM(bbPluginNameNumber);
        } else if (fsmLocatedIn) {
            String selection = BlockUnblockDialogs.showHwResourceBTSBlock(bbPluginNameNumber);
            if ("BU.BlockConfirmBTSBlockButton".equals(selection)) {
                getCabinet().getSite().block();
            }
        } else if (ccmLocatedIn) {
            String blockButton = "BU.BlockConfirmCommonChannelDeviceButton";
            String systemUnitNameNumber = getSystemUnitNameNumber();
            String selection = BlockUnblockDialogs.showHwResourceBTSBlockCommonChannelDevice(bbPluginNameNumber,
                                                                                             systemUnitNameNumber,
                                                                                             blockButton,
                                                                                             isConfigured);
            if ("BU.BlockConfirmCommonChannelDeviceButton".equals(selection)) {
                ModuleBlockUnblock blocker = new ModuleBlockUnblock(this, 1);
                blocker.blockWitoutConfirm();
            }
        } else if (StaticInfo.isWN() && !isConfigured && blockAction) {
            String blockButton = "BU.BlockConfirmCommonChannelDeviceButton";
            String selection = BlockUnblockDialogs.showHwResourceBTSBlockSWNotConfigured(bbPluginNameNumber,
                                                                                         blockButton,
                                                                                         isConfigured);
            if ("BU.BlockConfirmCommonChannelDeviceButton".equals(selection)) {
                ModuleBlockUnblock blocker = new ModuleBlockUnblock(this, 1);
                blocker.blockWitoutConfirm();
            }
        } else if (!connectedRadios.isEmpty() && blockAction) {
            String blockButton = "BU.BlockConfirmCommonChannelDeviceButton";
            String selection = BlockUnblockDialogs.showHwResourceBTSBlockSWNotConfigured(bbPluginNameNumber,
                                                                                         blockButton,
                                                                                         true);
            if ("BU.BlockConfirmCommonChannelDeviceButton".equals(selection)) {
                ModuleBlockUnblock blocker = new ModuleBlockUnblock(this, 1);
                blocker.blockWitoutConfirm();
            }
        } else if (!connectedRadios.isEmpty() && (65 == event.getGuiID())) {
            String selection = BlockUnblockDialogs.showHwResourceUnblockForFSP(bbPluginNameNumber);
            if ("BU.UnblockUnitConfirmButton".equals(selection)) {
                ModuleBlockUnblock unblocker = new ModuleBlockUnblock(this, 2);
                unblocker.unblockWitoutConfirm();
            }
        } else if (87 == event.getGuiID()) {
            String headline = TextUtils.format("ResetModuleHeadLine_Text", getObjectName());
            // Uses the model's own radio list, not getConnectedRadios. With no radios the reset
            // starts without asking; otherwise the user must confirm.
            if (getHwModel().getConnectedRadios().size() == 0)
                doReset();
            else if (getUserConfirmation(getResourceString("ResetModuleTitle_Text"),
                                         headline,
                                         getResourceString("FSPRestConfirm_Text")))
                doReset();
        } else {
            super.guiActionPerformed(event);
        }

    }

    /**
     * Starts the reset of the module if the user is allowed to do it.
     */
    public void doReset() {
        // When the role check fails, the method returns before the reset state is touched, so
        // nothing changes.
        if (!ActionExecutableMonitor.checkExecutable(new Object[]{UserProf.UserAccountRole.SYSTEM_ADMIN,
                                                                  UserProf.UserAccountRole.APPLICATION_ADMIN})) {
            // checks the user role
            return;
        }
        // The ONGOING state must be set before the action refresh, so isResetModuleEnabled returns
        // false and the reset action shows the resetting tooltip while the scenario runs.
        getHwModel().setResetState(ObjectModel.ResetState.ONGOING);
        setEnabledActions(true);
        StaticInfo.addEvent("ModuleGPSResetEvent_Text", getHwModel().getInstanceNameWithConnectedBBModel());
        // The scenario is built for this module's model id and started only after the state,
        // actions and event log are updated.
        ManagerBundle.getScenarioManager().getResetModuleScenario(CoreUtils.spinOver(this), getHwModel().getId()).execute();
    }

    private boolean getUserConfirmation(String title, String headline, String message) {
        boolean okay = false;

        String resetButtonName = "ResetModuleResetButton";
        // The dialog offers Reset and Cancel and is parented to the site when a cabinet exists,
        // otherwise to null.
        String selectedOption = StaticDialogs.getConfirmationDialog(title,
                                                                    headline,
                                                                    message,
                                                                    new String[]{resetButtonName, "CancelButton"},
                                                                    0,
                                                                    null,
                                                                    getCabinet() != null ? getCabinet().getSite() : null);

        // Only the reset button counts as consent, so Cancel or any other returned value gives
        // false.
        if (resetButtonName.equals(selectedOption))
            okay = true;

        return okay;

    }

    @Override
    public void resetFailed(int reason) {
        // Reason 87 returns early: no event, no dialog, and the reset state is not set back to
        // IDLE here.
        if (reason == 87) {
            return;
        }
        StaticInfo.addEvent("ModuleGPSResetFailedEvent_Text", getHwModel().getInstanceNameWithConnectedBBModel());
        String headline = com.nokia.em.bts.common.component.TextUtils.format("ResetModuleFailedHeadLine_Text");
        String message = com.nokia.em.bts.common.component.TextUtils.format("ResetModuleFailedMessage_Text",
                                                                             getHwModel().getInstanceNameWithConnectedBBModel());
        StaticDialogs.getErrorDialog(getResourceString("ResetModuleTitle_Text"),
                                     headline,
                                     message,
                                     null,
                                     getCabinet() != null ? getCabinet().getSite() : null);
        // Going back to IDLE and refreshing the actions re-enables reset after the error dialog.
        getHwModel().setResetState(ObjectModel.ResetState.IDLE);
        setEnabledActions(true);
    }

    /**
     * @return the list of radios controlled by the FSP
     */

    private List<RFModel> getConnectedRadios() {
        // When this feature flag is on, the model's own radio list is used; otherwise the radios
        // are derived from the RP3 interfaces of the owning system unit.
        if (FlagManager.isLTE1701Supported()) {
            return getHwModel().getConnectedRadios();
        }

        BBModel bbModel = getSystemUnit();

        if (null == bbModel) {
            // Each empty result is a new ArrayList, so callers can test isEmpty without a null
            // check.
            return new ArrayList<RFModel>();
        }

        int[] pluginInterfaces = bbModel.getFSPPluginRP3Interfaces();

        // In case that the size of the plugin interface is 0, then the return value size is 0.
        if (0 == pluginInterfaces.length) {
            return new ArrayList<RFModel>();
        }
        int firstPluggableFSPNumber = bbModel.getFirstPluggableFSPNumber();
        // The interface array is indexed relative to the first pluggable FSP: model number 3 with
        // first pluggable number 2 reads index 1.
        int connectedRadiosInterface = pluginInterfaces[getHwModel().getNumber() - firstPluggableFSPNumber];

        // Third parameter is the zero-based index of the FSP whose radios are searched
        return getCabinet().getHwModel().getRadiosInChain(bbModel.getNumber(),
                                                          connectedRadiosInterface,
                                                          getNumber() - 1,
                                                          1);
    }

    @Override
    protected Icon getStateIconImmutable() {
        // Resetting to the lowest priority first makes the no-model return leave 99.
        myStateIconPriority = LOWEST_STATE_ICON_PRIORITY;
        UnitModel hwModel = getHwModel();
        if (hwModel == null) {
            return null;
        }
        boolean unknownIconNeeded = false;

        // Order of checking the status:
        //
        // 1. Alarm status
        // 2. Status of relations construction
        // 3. Miscellaneous status
        // 4. Administrative blocking status
        // 5. Commissioning status
        // 6. Software status
        // 7. Energy saving status
        // 8. Unknown status

        // Highest priority
        myStateIconPriority = 1;
        Icon icon = getAlarmIcon();
        if (icon != null) {
            return icon;
        }
        myStateIconPriority++;

        if (!getHwModel().areRelationsConstructed()) {
            // Relations of the models are still being initialised
            return getResourceIcon("InitialisingState");
        }
        myStateIconPriority++;

        icon = getMiscIcon();
        if (icon != null) {
            return icon;
        }
        myStateIconPriority++;

        // Values 55 and 62 return their icons at priority 4 and 57 passes on. Any other value only
        // sets a flag, so later checks can still win, with Unknown used only as the last fallback.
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

        // For example, an unknown blocking state on an uncommissioned unit returns the
        // not-commissioned icon at priority 5.
        if (!hwModel.isCommissioned()) {
            return getResourceIcon("NotCommissioned_12_Icon");
        }
        myStateIconPriority++;

        // getFSPStateIcon returns null for five states, which lets the energy-saving check run;
        // unlisted states return the Unknown icon at priority 6.
        icon = getFSPStateIcon(hwModel.getSWState());
        if (icon != null) {
            return icon;
        }
        myStateIconPriority++;

        icon = getEnergySavingIcon();
        if (icon != null) {
            return icon;
        }
        myStateIconPriority++;

        // Reached at priority 8, after every other check gave no icon.
        if (unknownIconNeeded) {
            return getResourceIcon("UnknownState");
        }

        // Lowest priority
        return null;
    }

    public Icon getFSPStateIcon(int state) {
        // States 39, 66, 68, 69 and 70 map to no icon; any value not listed maps to the Unknown
        // icon.
        switch (state) {
            case 36:
                return getResourceIcon("InitialisingState");
            case 37:
                return getResourceIcon("NotCommissioned_12_Icon");
            case 38:
                return getResourceIcon("CommissionedState");
            case 39:
            case 66:
            case 68:
            case 69:
            case 70:
                return null;
            case 67:
                return getResourceIcon("EqViewConfiguring_Small_Icon");
            case 71:
                return getResourceIcon("FlexiRejectedState");
            default:
                return getResourceIcon("UnknownState");
        }
    }

    @Override
    protected ImageIcon getEnergySavingIcon() {
        // The tree view uses the small icon; the properties view calls the overload with false.
        return getEnergySavingIcon(true);
    }

    protected ImageIcon getEnergySavingIcon(boolean isSmallIcon) {
        // An icon appears only when full capacity is supported and not in use, otherwise null.
        return ((getHwModel().isFullCapacitySupported() && (!getHwModel().isFullCapacityInUse())))
                                                                                                  ? getResourceIcon(isSmallIcon
                                                                                                                        ? "SmallEnergySaving_Icon"
                                                                                                                        : "EnergySaving_Icon")
                                                                                                  : null;
    }

    @Override
    public Icon getAlarmIcon(int severity) {
        // Severities 0 to 3 map to the warning, minor, major and critical icons; any other value
        // gives null, so no alarm icon is drawn.
        switch (severity) {
            case 0:
                return getResourceIcon("EqViewAlarmWarning_Small_Icon");
            case 1:
                return getResourceIcon("EqViewAlarmMinor_Small_Icon");
            case 2:
                return getResourceIcon("EqViewAlarmMajor_Small_Icon");
            case 3:
                return getResourceIcon("EqViewAlarmCritical_Small_Icon");
            default:
                return null;
        }
    }

    public String getSystemUnitNameNumber() {
        BBModel system = getSystemUnit();
        // Gives an empty string when the module belongs to no system unit, so dialog texts never
        // receive null.
        return (system == null) ? "" : system.getInstanceName();
    }

    public BBModel getSystemUnit() {
        // The site model is fetched from the runtime's hardware-model service on every call;
        // nothing is cached.
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractSiteModel siteModel = service.getSiteModel(AbstractSiteModel.class);
        if ((siteModel == null) || (siteModel.getCabinet() == null)) {
            return null;
        }
        AbstractCabinetModel cm = siteModel.getCabinet();
        // Scans each BB model's signal processors and returns the first BB model that owns one
        // with this model's id. Null is returned when there is no site, no cabinet, no model or no
        // match.
        for (BBModel bbModel : cm.getBBModels()) {
            for (SignalProcessorModel spm : bbModel.getSignalProcessors()) {
                if (hasModel() && spm.getId() == getHwModel().getId()) {
                    return bbModel;
                }
            }
        }
        return null;
    }

    private boolean isCommonChannelDevice() {
        // The located-in checks all return false for a modeless module, which keeps them out of
        // the block branches.
        if (isModeless()) {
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

    private boolean isMSMLocatedIn() {
        if (isModeless()) {
            return false;
        }
        // A module whose model is not found in any unit is not counted as located in the MSM.
        BBModel system = getSystemUnit();
        String workingState = getHwModel().getWorkingStateText();
        // Needs a master system, a working-state text that is not the faulty text, an existing
        // unit, and no other working FSP. The ESM check differs only in needing a non-master
        // system, so the two never both hold.
        if ((system != null) && system.isMaster() && !(getResourceString("DeviceStatus_Faulty").equals(workingState)) && exists()) {
            return isLastWorkingFsp(system);
        }
        return false;
    }

    private boolean isESMLocatedIn() {
        if (isModeless()) {
            return false;
        }
        BBModel system = getSystemUnit();
        String workingState = getHwModel().getWorkingStateText();
        if ((system != null) && !system.isMaster() && !(getResourceString("DeviceStatus_Faulty").equals(workingState)) && exists()) {
            return isLastWorkingFsp(system);
        }
        return false;
    }

    // True when no other existing FSP of the system is in a non-faulty working state
    private boolean isLastWorkingFsp(BBModel system) {
        List<SignalProcessorModel> fsplist = system.getSignalProcessors();
        for (SignalProcessorModel fsp : fsplist) {
            // This module's own model is skipped by reference. Faulty or non-existing siblings
            // also do not count, so a system whose only FSP is this one returns true.
            if (fsp != getHwModel()) {
                String state = fsp.getWorkingStateText();
                if (!state.equals(getResourceString("DeviceStatus_Faulty")) && fsp.exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void setAlarmSelected(int severity) {
        // After the superclass marks the alarm, the owning system chain is expanded if it is not
        // already selected, so the module can then be scrolled into view.
        super.setAlarmSelected(severity);

        BBModel system = getSystemUnit();
        if (system != null) {
            SystemChainButton systemChain = myCabinet.getSystemChainButton(system.getNumber(),
                                                                           system.getType(),
                                                                           system.getUnitName());
            if (!systemChain.isSelected()) {
                systemChain.expandChainByChild(null);
            }
        }
        scrollToVisible(0);
    }

    @Override
    public Object visit(AntennaButton button, int purpose, Object argument) {
        AntennaModel antennaModel = button.getAntennaModel();
        // Null, rather than false, is returned when modeless or when the antenna has no model;
        // otherwise the result is a Boolean from the antenna's owning radio.
        if (isModeless() || (antennaModel == null)) {
            return null;
        }
        RFModel rfModel = antennaModel.getOwner();
        return (rfModel != null) && rfModel.isConnectedToSpecifyFSP(getHwModel());
    }

    @Override
    public Object visit(ModuleRadio radio, int purpose, Object argument) {
        RFModel rfModel = radio.getHwModel();
        // Null when modeless or the radio has no model; otherwise whether the radio model is
        // connected to this FSP's model.
        if (isModeless() || (rfModel == null)) {
            return null;
        }
        return rfModel.isConnectedToSpecifyFSP(getHwModel());
    }

    @Override
    public Object visit(ModuleFHS fhs, int purpose, Object argument) {
        FHSModel fhsModel = fhs.getHwModel();
        // Null when modeless or the FHS has no model; otherwise the FHS model's own connection
        // test against this FSP.
        if (isModeless() || (fhsModel == null)) {
            return null;
        }
        return fhsModel.isConnectedTo(getHwModel());
    }

    @Override
    public Object visit(ModuleSystem system, int purpose, Object argument) {
        BBModel bbmodel = system.getHwModel();
        if (isModeless() || (bbmodel == null)) {
            return null;
        }
        // Compares by reference the BB model found by getSystemUnit with the system button's
        // model.
        return getSystemUnit() == bbmodel;
    }

    @Override
    protected void setEnabledActions() {
        super.setEnabledActions();

        // Block is not available while the related extension module is blocked
        if ((ProductInfo.isWNBTS()) && this.isExtensionBlocked()) {
            getAction(ActionID.MODULE_BLOCK).setEnabled(false);
            getAction(ActionID.MODULE_BLOCK).setTooltipText(getResourceString("FBBABlockUnavailable_ToolTipText"));
        }

        // The reset action is refreshed only when this module owns the actions and is not
        // modeless, disconnected or dead.
        if (!isActionOwner() || isModeless() || isDisconnected() || isDead()) {
            return;
        }
        updateResetModuleAction();
    }

    private void updateResetModuleAction() {
        // The enabled flag must be set first because the tooltip update reads isEnabled.
        getAction(ActionID.FSP_RESET).setEnabled(isResetModuleEnabled());
        updateResetActionTooltip();
    }

    /**
     * Reset is enabled when the module exists and no reset is ongoing.
     */
    protected boolean isResetModuleEnabled() {
        SignalProcessorModel fspModel = getHwModel();
        // A model that exists with no reset ongoing gives true; a missing model, an ongoing reset
        // or a non-existing unit gives false.
        if ((fspModel != null) && (!fspModel.isResetOngoing()) && fspModel.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Updates the tooltip of the reset action, adding the reason when it is disabled.
     */
    protected void updateResetActionTooltip() {
        GuiAction resetAction = getAction(ActionID.FSP_RESET);
        if (!resetAction.isEnabled()) {
            String secondLineText = null;
            // Only an ongoing reset supplies a reason. When the action is disabled for another
            // reason, such as the unit not existing, the earlier tooltip is left unchanged.
            if (getHwModel().isResetOngoing()) {
                secondLineText = getResourceString("FSPResetAction_Disabled_Resetting_ToolTipText");
            }
            if (!com.nokia.em.bts.common.component.TextUtils.isNullOrEmpty(secondLineText)) {
                // Two-line HTML tooltip: the formatted action text, then the resetting reason.
                resetAction.setTooltipText("<HTML>" + format(resetAction.getResourceTooltip(), getObjectName()) + "<BR>"
                                               + secondLineText + "</HTML>");
            }
        } else {
            resetAction.setTooltipText(format(resetAction.getResourceTooltip(), getObjectName()));
        }
    }

    /**
     * @return true if the related BB model is a blocked extension
     */
    private boolean isExtensionBlocked() {
        // False without a model or a related BB model; true only for a related BB model that is
        // both an extension and blocked.
        if ((getHwModel() != null) && (getHwModel().getRelatedBBModel() != null)) {
            BBModel relatedBBModel = getHwModel().getRelatedBBModel();
            return relatedBBModel.isExtension() && relatedBBModel.isBlocked();
        }
        return false;
    }

    /**
     * Only meaningful after getStateIconImmutable has run.
     */
    public int getStateIconPriority() {
        return myStateIconPriority;
    }

    public void clearStateIconPriority() {
        // Sets the value back to 99, the same as a module with no model.
        myStateIconPriority = LOWEST_STATE_ICON_PRIORITY;
    }

    /**
     * Called when the module reset has finished.
     */
    public void moduleReseted() {
        // Mirrors the end of resetFailed: IDLE first, then an action refresh so reset is enabled
        // again.
        getHwModel().setResetState(ObjectModel.ResetState.IDLE);
        setEnabledActions(true);
    }

    @Override
    public List<? extends ModuleTreeObject> getChildModules() {
        // An FSP is a leaf in the module tree, and this empty list cannot be modified.
        return Collections.emptyList();
    }

    @Override
    public int getLeftInset() {
        return 0;
    }

    @Override
    public int getTopInset() {
        Insets insets = getInsets();
        // Six pixels minus the vertical insets: top 2 and bottom 2 give 2, and insets larger than
        // 6 in total give a negative value.
        return 6 - insets.top - insets.bottom;
    }

    @Override
    public ModuleTreeObject getParentModule() {
        // Returns no parent module in the tree, even though equals looks at the Swing parent.
        return null;
    }

    @Override
    public Component getComponent() {
        // The module is itself the Swing component used by the tree.
        return this;
    }

    @Override
    public JToggleButton getButton() {
        // The module is also the toggle button that the tree uses.
        return this;
    }
}
