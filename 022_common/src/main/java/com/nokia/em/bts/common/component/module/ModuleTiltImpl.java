/*
 * Represents one remote-tilt antenna line device in the equipment view, backed by a TiltModel held
 * in the inherited hardware-model field. setValues registers the instance with the RetController
 * service under its model id. The property-view methods fill PropertiesLabels from the model and
 * from a key/value table built by ModuleTiltProperties. Action methods route the tilt-settings
 * command to the RET dialog action. Visitor callbacks answer usage queries through the isUsedBy
 * overloads, and font, hash and selection logic coordinate with related sub-unit tilts obtained
 * through the cabinet's factory.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Font;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * ALD parameter (Antenna Line Device), which is actually an RET and all that it
 * entails.
 */
public class ModuleTiltImpl extends ModuleAntennaDevice implements ModuleTilt {
    private static final long serialVersionUID = 1L;

    /**
     * @return whether the tilt is drawn as a group button: one sub-unit of a multi-antenna RET
     */
    public boolean isGroupButton() {
        // The model may be absent, in which case the tilt is never a group button.
        TiltModel model = getHwModel();
        return model != null && model.isSubUnit();
    }

    /**
     * To check if there are RETs commissioned on the same antenna faulty: missing, in a warning
     * working or software state, or with error codes or missing data.
     */
    public boolean isAnyTiltOnSameAntFaulty() {
        // Without a model or a commissioned radio there is nothing to compare antennas against, so
        // the answer is false.
        TiltModel own = getHwModel();
        if (own == null || own.getCommissionedRF() == null) {
            return false;
        }
        // The loop does not skip this instance, so if the cabinet lists it, its own faults count
        // as well.
        for (ModuleTiltImpl tilt : getCabinet().getTilts()) {
            TiltModel model = tilt.getHwModel();
            // RAE subclasses are skipped, as are tilts without a model, not commissioned to this
            // BTS, or without a commissioned radio, because they cannot share the antenna.
            if (tilt instanceof ModuleRaeImpl || model == null || !model.isCommissionedToThisBts()
                    || model.getCommissionedRF() == null) {
                continue;
            }
            // Sharing an antenna needs both the same radio id and the same smallest commissioned
            // antenna number. For example, radio id 5 with antenna 2 on both sides matches, but
            // radio id 5 with antennas 1 and 2 does not.
            boolean sameAntenna = model.getCommissionedRF().getId() == own.getCommissionedRF().getId()
                    && model.getSmallestCommissionedAntennaNumber() == own.getSmallestCommissionedAntennaNumber();
            // Any one condition counts as a fault: the unit is missing, its working state is 53 or
            // 54, its SW state is anything other than 39, it has missing data, or its error code
            // yields at least one error header. The first faulty match returns at once.
            if (sameAntenna && (!tilt.exists() || model.getWorkingState() == 53 || model.getWorkingState() == 54
                    || model.getSWState() != 39 || model.hasMissingData()
                    || ModuleTiltProperties.getErrorHeaders(model.getErrorCode()).size() > 0)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public TiltModel getHwModel() {
        // This is an unchecked cast, so a hardware model of another type would throw
        // ClassCastException here; it returns null when no model is set.
        return (TiltModel) myHwModel;
    }

    @Override
    public void setValues(ModuleCabinet cabinet, XMLObject xml, ObjectModel model) {
        // The base class stores cabinet, XML and model first, so the controller is given a fully
        // initialised tilt.
        super.setValues(cabinet, xml, model);
        if (model != null) {
            // Registration is keyed by the model id and is skipped when no model is given, so a
            // model-less tilt is unknown to the RetController.
            PoseidonRuntime.getRuntime().getService(RetController.class).addTilt(this, model.getId());
        }
    }

    @Override
    public AntennaModel getDetectedAntenna() {
        // Returns null when there is no model, and otherwise whatever antenna interface the model
        // scanned, which may itself be null.
        return hasModel() ? getHwModel().getScannedAntennaInterface() : null;
    }

    @Override
    protected boolean isPhysicalSameUnit() {
        // The model is not null-checked here, so this needs a model. Both multi-antenna RET
        // support and the sub-unit flag must hold.
        return Tools.isMultiAntennaRETSupported() && getHwModel().isSubUnit();
    }

    /**
     * The listener is not stored, and being final this no-op cannot be replaced by subclasses.
     */
    @Override
    public final void setModuleTiltListener(ModuleTiltListener listener) {
    }

    /**
     * @return Commissioning not possible text
     */
    protected String getCommissioningNotPossibleText() {
        // This is protected so subclasses can supply their own wording; both the message area and
        // the unit-group additional info use it.
        return getResourceString("EQ_RET_Commissioning_Not_Possible");
    }

    @Override
    protected void doGetPropertyMessage(PropertiesMessage message) {
        super.doGetPropertyMessage(message);
        // A lost unit gets only the superclass messages.
        if (isLost()) {
            return;
        }
        // The text is added only when a model exists, the parent radio is not blocked, and the SW
        // state is not 39, so a blocked radio suppresses it.
        if (hasModel() && !getHwModel().isParentRFBlocked() && getHwModel().getSWState() != 39) {
            message.addMessage(getCommissioningNotPossibleText());
        }
    }

    @Override
    protected void doGetPropertyLabels(PropertiesLabels labels) {
        // A modeless tilt contributes no property labels.
        if (isModeless()) {
            return;
        }
        TiltModel tiltModel = getHwModel();
        // The table is indexed by fixed row positions. Rows 0 to 11 feed the main section and rows
        // 12 to 16 feed the states section, except row 15, which is not read here. The calls below
        // run in the order the sections appear.
        String[][] keyValuePairs = ModuleTiltProperties.generatePropertyKeyValuePairs(tiltModel.getId());
        addMainProperties(labels, tiltModel, keyValuePairs);
        addStates(labels, tiltModel, keyValuePairs);
        addAdditionalData(labels, tiltModel);
    }

    /**
     * This method adds the states section to the property view
     * @param labels - the properties labels
     * @param tiltModel  - the TiltModel which is shown in the property view
     * @param keyValuePairs  - the keyValuePairs array for special properties
     */
    protected void addStates(PropertiesLabels labels, TiltModel tiltModel, String[][] keyValuePairs) {
        // Every value added below uses the "States" key so that it lands under this title.
        labels.addTitle("States", getResourceString("RetProperties.StatesHeader_Text"));
        addLedStateIcon(labels);
        if (tiltModel.isUnitManagementActive()) {
            // Row 12 is shown only while unit management is active.
            labels.addValue("States", keyValuePairs[12][0], keyValuePairs[12][1]);
        }
        addErrorCode(labels, keyValuePairs);
        labels.addValue("States", keyValuePairs[14][0], keyValuePairs[14][1]);
        // The SW state comes straight from the model, not from the table, so it can carry a state
        // icon.
        labels.addValue("States", getResourceString("RetProperties.SWState_Text"),
                        getStateIconForPropertyView(getHwModel().getSWState()), getHwModel().getSWStateText());
        // Row 16 gets the not-commissioned icon only when its value equals the localized "No"
        // text.
        labels.addValue("States", keyValuePairs[16][0],
                        keyValuePairs[16][1].equals(getResourceString("RetProperties.No_Text"))
                            ? getResourceIcon("FlexiNotCommissionedState") : null, keyValuePairs[16][1]);
    }

    /**
     * This method adds error code to the properties view
     * @param labels - the properties labels
     * @param keyValuePairs - the keyValuePairs array for special properties
     */
    protected void addErrorCode(PropertiesLabels labels, String[][] keyValuePairs) {
        // A non-empty row 13 value means there are error codes, so it is marked with the warning
        // icon; an empty value gets no icon.
        labels.addValue("States", keyValuePairs[13][0],
                keyValuePairs[13][1].equals("") ? null : CommonIcons.getWarningIcon(), keyValuePairs[13][1]);
    }

    /**
     * This method adds Led State Icon to the properties view
     * @param labels - the properties labels
     */
    protected void addLedStateIcon(PropertiesLabels labels) {
        // The LED row is shown only when icon slot 1 is set. It carries the icon with an empty
        // text.
        if (getIcon(1) != null) {
            labels.addValue("States", getResourceString("PropertiesView.LED_Text"), super.getLedIconImmutable(), "");
        }
    }

    /**
     * This method adds the main properties to the property view
     * @param labels - the properties labels
     * @param tiltModel  - the TiltModel which is shown in the property view
     * @param keyValuePairs  - the keyValuePairs array for special properties
     */
    protected void addMainProperties(PropertiesLabels labels, TiltModel tiltModel,
            String[][] keyValuePairs) {
        // The title appears only for a sub-unit whose related-model list has exactly one entry;
        // see isOnlyOneMultiAntennaRet.
        if (isOnlyOneMultiAntennaRet(tiltModel)) {
            //Title is needed only when only one sub unit in unit group
            labels.addTitle("", tiltModel.toString());
        }
        addDistName(labels);
        // The inactive unit-management row replaces the management-dependent rows that are skipped
        // further down.
        if (!tiltModel.isUnitManagementActive()) {
            labels.addValue(getResourceString("PropertiesView.UnitManagement_Text"),
                getResourceString("DeviceStatus_Inactive"));
        }
        labels.addValue(keyValuePairs[0][0], keyValuePairs[0][1]);
        labels.addValue(keyValuePairs[1][0], keyValuePairs[1][1]);
        String strManuf = keyValuePairs[2][1];
        // The manufacturer row is shown only for an active unit with a non-empty value.
        if (!"".equals(strManuf) && !strManuf.isEmpty() && getHwModel().isActiveUnit()) {
            labels.addValue(keyValuePairs[2][0], strManuf);
        }
        // The band row exists only on TD-LTE products.
        if (ProductInfo.isTDLTE()) {
            labels.addValue(getResourceString("PropertiesView.Band_Text"), tiltModel.getBand());
        }
        labels.addValue(keyValuePairs[3][0], keyValuePairs[3][1]);
        String str3gppRelease = keyValuePairs[4][1];
        // Row 4 is omitted entirely when it is empty, instead of being shown blank.
        if (!"".equals(str3gppRelease) && !str3gppRelease.isEmpty()) {
            labels.addValue(keyValuePairs[4][0], str3gppRelease);
        }
        // The undefined flag for row 7 is computed before the check. Rows 5 to 7 are shown only
        // while unit management is active, and an undefined row 7 gets a warning icon.
        boolean isUndefined = keyValuePairs[7][1].equals(getResourceString("RetProperties.Undefined_Text"));
        if (tiltModel.isUnitManagementActive()) {
            labels.addValue(keyValuePairs[5][0], keyValuePairs[5][1]);
            labels.addValue(keyValuePairs[6][0], keyValuePairs[6][1]);
            labels.addValue(keyValuePairs[7][0], isUndefined ? CommonIcons.getWarningIcon() : null,
                    keyValuePairs[7][1]);
        }
        // Whether row 8 is shown is decided globally by ModuleTiltProperties, not by this model.
        if (ModuleTiltProperties.isAbsoluteRowShown()) {
            labels.addValue(keyValuePairs[8][0], keyValuePairs[8][1]);
        }
        if (tiltModel.isUnitManagementActive()) {
            // The flag variable is reused for row 9, which gets the same undefined-to-warning
            // treatment.
            isUndefined = keyValuePairs[9][1].equals(getResourceString("RetProperties.Undefined_Text"));
            labels.addValue(keyValuePairs[9][0], isUndefined ? CommonIcons.getWarningIcon() : null,
                    keyValuePairs[9][1]);
        }
        // Rows 10 and 11 are always shown, whatever the unit-management state.
        labels.addValue(keyValuePairs[10][0], keyValuePairs[10][1]);
        labels.addValue(keyValuePairs[11][0], keyValuePairs[11][1]);
    }

    private boolean isOnlyOneMultiAntennaRet(TiltModel tiltModel) {
        // This is true only for a sub-unit with exactly one related model. For example, a
        // related-model list of size 2, or a missing list, gives false.
        return tiltModel.isSubUnit() && tiltModel.getRelatedModels() != null
            && tiltModel.getRelatedModels().size() == 1;
    }

    /**
     * Adds the dist name from the database to property labels, if valid.
     */
    protected void addDistName(PropertiesLabels labels) {
        TiltModel tiltModel = getHwModel();
        String distName = tiltModel.getManagedObjectNameFromDB();
        // Tools.isValid decides whether the database name is worth showing; otherwise the row is
        // left out.
        if (Tools.isValid(distName)) {
            labels.addValue(getResourceString("PropertiesView.DistName"), distName);
        }
    }

    /**
     * @return the tilt angle text, or an empty string when modeless or unknown
     */
    protected String getAngle() {
        if (isModeless()) {
            return "";
        }
        // The angle is read under the "TiltAngle" key. BigDecimal.toString keeps the stored scale,
        // so 2.50 is shown as "2.50".
        BigDecimal angle = getHwModel().getAngle("TiltAngle");
        if (angle != null) {
            return angle.toString();
        } else {
            return "";
        }
    }

    /**
     * @return Angle property label text
     */
    protected String getAnglePropertyLabelText() {
        return getResourceString("PropertiesView.Angle_Text");
    }

    @Override
    protected void doGetPropertyLabelsUnitGroup(PropertiesLabels labels) {
        TiltModel hwModel = getHwModel();
        // Without a model or a detected-from text the unit group gets no entry at all.
        if (hwModel == null) {
            return;
        }
        String titleId = String.valueOf(hwModel.getId());
        String df = getDetectedFrom();
        // The group key joins manufacturer, serial number and product code without separators. For
        // example, "AB", "123" and "X1" give "AB123X1".
        String id = hwModel.getManufacturer() + hwModel.getSerialNumber() + hwModel.getProductCode();
        if (df == null || df.isEmpty()) {
            return;
        }
        // A sub-unit is titled under that combined key with the model text. Other units are titled
        // by their id and GUI string 5.
        if (hwModel.isSubUnit()) {
            labels.addTitle(id, titleId, this.getHwModel().toString());
        } else {
            labels.addTitle(titleId, Tools.getGuiString(this, 5));
        }
        // If truly unavailable
        if (isLost() && !getHwModel().isParentRFBlocked()) {
            labels.addAdditionalInfo(titleId, getResourceString("AdditionalInfo_Text"),
                    getResourceString("UnitNotFound_Message"));
            labels.addAdditionalInfo(titleId, "", hwModel.getProductCodeAndSerailNroMessage());
        } else {
            getPropertyLabelsForUnitGroup(labels, hwModel, titleId);
        }
    }

    /**
     * Every value here is filed under titleId so that it sits beneath the title added by the
     * caller.
     */
    private void getPropertyLabelsForUnitGroup(PropertiesLabels labels, TiltModel hwModel, String titleId) {
        if (!hwModel.isUnitManagementActive()) {
            labels.addValue(titleId, getResourceString("PropertiesView.UnitManagement_Text"),
                            getResourceString("DeviceStatus_Inactive"));
        }
        // The angle row is shown only for managed, non-RAE devices.
        if (hwModel.isUnitManagementActive() && !isRAEDevice(hwModel)) {
            labels.addValue(titleId, getAnglePropertyLabelText(), getAngle());
        }
        labels.addValue(titleId, getResourceString("PropertiesView.DetectedFrom_Text"), getDetectedFrom());
        String strManuf = hwModel.getManufacturer();
        // Unlike the main section, this path null-checks the manufacturer and does not require an
        // active unit.
        if (strManuf != null && !strManuf.isEmpty()) {
            labels.addValue(titleId, getResourceString("PropertiesView.Manufacturer_Text"), strManuf);
        }
        labels.addValue(titleId, getResourceString("PropertiesView.ProductCode_Text"), hwModel.getProductCode());
        labels.addValue(titleId, getResourceString("PropertiesView.SerialNumber_Text"), hwModel.getSerialNumber());
        if (ProductInfo.isTDLTE() && !isRAEDevice(hwModel)) {
            labels.addValue(titleId, getResourceString("PropertiesView.Band_Text"), hwModel.getBand());
        }
        if (hwModel.isUnitManagementActive()) {
            labels.addValue(titleId, getResourceString("RetProperties.AntennaLine_Text"), 
                            ModuleTiltProperties.createLineDevicesText(hwModel));
        }
        addErrorCodeForUnitGroup(labels, hwModel, titleId);
        labels.addValue(titleId, getResourceString("PropertiesView.WorkingState_Text"), super.getLedIconImmutable(),
                        hwModel.getWorkingStateText());
        labels.addValue(titleId, getResourceString("PropertiesView.SWState_Text"),
                        getStateIconForPropertyView(getHwModel().getSWState()), hwModel.getSWStateText());
        // A blocked parent radio takes precedence. The commissioning-not-possible note is shown
        // only when the radio is not blocked and the SW state is not 39.
        if (hwModel.isParentRFBlocked()) {
            labels.addAdditionalInfo(titleId, getResourceString("AdditionalInfo_Text"),
                    getResourceString("ALDDetectedRadioBlocked_Message"));
        } else if (hasModel() && getHwModel().getSWState() != 39) {
            labels.addAdditionalInfo(titleId, getResourceString("AdditionalInfo_Text"), getCommissioningNotPossibleText());
        }
    }

    /**
     * This method adds errorCode to the properties label for unit group view
     * @param labels - the properties labels
     * @param hwModel - the Tilt model
     * @param titleId - the titleId of the unit group entry
     */
    protected void addErrorCodeForUnitGroup(PropertiesLabels labels, TiltModel hwModel, String titleId) {
        // An empty error line is shown without an icon, and any other text gets the warning icon.
        // The line is recomputed for the value.
        if ("".equals(ModuleTiltProperties.getErrorCodesLine(hwModel.getErrorCode()))) {
            labels.addValue(titleId, getResourceString("RetProperties.ErrorCode_Text"),
                            ModuleTiltProperties.getErrorCodesLine(hwModel.getErrorCode()));
        } else {
            labels.addValue(titleId, getResourceString("RetProperties.ErrorCode_Text"), CommonIcons.getWarningIcon(),
                            ModuleTiltProperties.getErrorCodesLine(hwModel.getErrorCode()));
        }
    }

    private boolean isRAEDevice(TiltModel tilt) {
        // Calling equals on the constant means a null type simply yields false.
        return HWConstants.RAE.equals(tilt.getType());
    }

    @Override
    protected String doGetPropertyHeader() {
        return doGetPropertyHeader(this);
    }
    
    /**
     * Composes property header.
     * @param guio owner of property header
     * @return property header, null if owner does not have properties page.
     */
    public static String doGetPropertyHeader(ModuleTiltImpl guio) {
        // A null owner or a modeless tilt has no properties page, which the caller sees as a null
        // header.
        if (guio == null || guio.isModeless()) { 
            return null; 
        }
        TiltModel model = guio.getHwModel();
        String outputText = "";
        // A sub-unit uses the multi-antenna text. Otherwise, a GUI type text T and model number 3
        // give "T 3". The result fills the placeholder of the localized header pattern.
        if (model.isSubUnit()) {
            outputText = guio.getResourceString("RetProperties.MultiAntennaRet_Text");
        } else {
            outputText = guio.getGuiType() + " " + model.getNumber();
        }
        return MessageFormat.format(guio.getResourceString("PropertiesView.Header_Text"), outputText);
    }

    @Override
    public String getGuiType() {
        return getResourceString("RetProperties.UnitName_Text");
    }

    @Override
    public void getActions(List<Action> actions, int purpose) {
        // Remove is offered only for a removable unit, settings are always offered, and help is
        // added only for purpose 2.
        if (hasModel() && getHwModel().isRemovable()) {
            actions.add(getAction(ActionID.REMOVE_FAILED_UNIT));
        }
        actions.add(getAction(ActionID.TILT_SETTINGS, this));
        if (purpose == 2) {
            actions.add(getAction(ActionID.EQVIEW_HELP, this));
        }
    }

    @Override
    protected void setEnabledActions() {
        // Only the action owner updates action state. The superclass update runs first, so the
        // TILT_SETTINGS state it sets stays in force when the following early return is taken.
        if (!isActionOwner()) {
            return;
        }
        super.setEnabledActions();
        if (isDisconnected() || !hasModel() || isDead()) {
            return;
        }
        // Settings are enabled only when the cabinet has a model that reports RET usable, and the
        // tooltip is switched to match.
        boolean enable = getCabinet().hasModel() && getCabinet().getHwModel().isRetUsable();
        getAction(ActionID.TILT_SETTINGS).setEnabled(enable);
        if (enable) {
            getAction(ActionID.TILT_SETTINGS).setTooltipText(getResourceString("AntennaRetDialogAction_ToolTipText"));
        } else {
            getAction(ActionID.TILT_SETTINGS)
                .setTooltipText(getResourceString("AntennaRetDialogAction_NoRetsRule_disabledToolTip"));
        }
    }

    @Override
    public void guiActionPerformed(GuiActionEvent event) {
        // Modeless tilts ignore every event, including those the superclass would handle.
        if (isModeless()) {
            return;
        }
        switch (event.getGuiID()) {
            // GUI id 80 opens the RET dialog through the action registry; all other ids fall
            // through to the superclass.
            case 80:
                ActionRegistryAccess.getBTSExecutable(AntennaRetDialogAction.class).execute();
                break;
            default:
                super.guiActionPerformed(event);
        }
    }

    /**
     * get state Icon
     */
    @Override
    protected Icon getStateIconImmutable() {
        // A superclass icon wins. Only when there is none does a decoded error header or missing
        // data produce the small warning icon.
        Icon icon = super.getStateIconImmutable();
        if (icon == null && hasModel()) {
            String strError = getHwModel().getErrorCode();
            List<String> errors = ModuleTiltProperties.getErrorHeaders(strError);
            if (errors.size() != 0 || getHwModel().hasMissingData()) {
                icon = getResourceIcon("WarningLabelSmall_Icon");
            }
        }
        return icon;
    }

    @Override
    public String doGetDetectedFrom() {
        if (isModeless()) {
            return "";
        }
        String detectedFrom = "";
        // The text is the owner's instance name, a space and the antenna's instance name. For
        // example, "R1" and "ANT2" give "R1 ANT2". It is empty when no antenna was scanned.
        AntennaModel antennaModel = getHwModel().getScannedAntennaInterface();
        if (antennaModel != null) {
            detectedFrom = antennaModel.getOwner().getInstanceName() + " " + antennaModel.getInstanceName();
        }
        return detectedFrom;
    }

    @Override
    public Object accept(Visitor visitor, int kind, Object arg) {
        // Double dispatch: the visitor calls back into the visit overload that matches this type.
        return visitor.visit(this, kind, arg);
    }

    @Override
    public Object visit(ModuleRadio module, int kind, Object arg) {
        // Only kind 1 is answered, returning a boolean. Every other kind returns null, so callers
        // must accept null as well as a boolean.
        switch (kind) {
        case 1:
            return isUsedBy(module, kind);
        }
        return null;
    }
    
    @Override
    public Object visit(ModuleSystem module, int kind, Object arg) {
        switch (kind) {
        case 1:
            // The answer is true when a commissioned radio's link master number equals the system
            // module's number, the system is not another technology, and the radio is not
            // connected to an FSP. With no match the loop breaks and null is returned, not false.
            List<RFModel> rfModels = getHwModel().getCommissionedRadios();
            if (rfModels != null) {
                for (RFModel rf:rfModels) {
                    if (module.hasModel() && 
                            (rf.getLinkMasterNumber() == module.getHwModel().getNumber()) && 
                            !module.getHwModel().isAnotherTechnology() &&
                            !rf.isConnectedToFSP()) {
                        return true;
                    }
                }
            }
            
            break;
        default:
            break;
        }
        return null;
    }

    @Override
    public Object visit(ModuleFSP module, int kind, Object arg) {
        switch (kind) {
        case 1:
            List<RFModel> rfModels = getHwModel().getCommissionedRadios();
            // The answer is true when any commissioned radio is connected to this FSP's model;
            // null radio entries are skipped. Otherwise null is returned.
            for (RFModel rf:rfModels) {
                if ((rf != null) && module.hasModel() && rf.isConnectedToSpecifyFSP(module.getHwModel())) {
                    return true;
                }
            }
            break;
        default:
            break;
        }
        return null;
    }
    
    @Override
    public Object visit(ModuleCell module, int kind, Object arg) {
        switch (kind) {
        case 1:
            return isUsedBy(module, kind);
        default:
            break;
        }
        return null;
    }

    @Override
    public Object visit(AntennaButton module, int kind, Object arg) {
        switch (kind) {
        case 1:
            return isUsedBy(module, kind);
        default:
            break;
        }
        return null;
    }

    @Override
    public Object visit(UnitGroupButton module, int kind, Object arg) {
        // Unit group buttons are never reported as users of a tilt.
        return null;
    }
    
    @Override
    public Object visit(ModuleCellGroup module, int kind, Object arg) {
        switch (kind) {
        case 1:
            return isUsedBy(module, kind);
        default:
            break;
        }
        return null;
    }

    /**
     * Tells whether the antenna of the given button is among the commissioned antennas of this RET.
     */
    public boolean isUsedBy(AntennaButton antennaButton, int kind) {
        switch (kind) {
        case 0:
        case 1:
        case 2:
            // Kinds 0 to 2 share one check. A missing model or a null antenna list gives false;
            // otherwise the button's antenna model is looked up among the commissioned antennas.
            return hasModel() && getHwModel().getCommissionedAntennas() 
                    != null ? getHwModel().getCommissionedAntennas().contains(antennaButton.getAntennaModel()) : false;
        default:
            return false;
        }
    }

    /**
     * Tells whether this RET is used in the cell of the given module.
     */
    public boolean isUsedBy(ModuleCell user, int kind) {
        // isInvalid screens the module before its model is dereferenced.
        if (isInvalid(user)) {
            return false;
        }
        return isUsedBy(user.getHwModel(), kind);
    }

    /**
     * Tells whether this RET is used in the given cell.
     */
    protected boolean isUsedBy(AbstractCellModel user, int kind) {
        // A null cell or a modeless tilt is never a user.
        if (user == null || isModeless()) {
            return false;
        }

        // Only kinds 0 and 1 consult the model, so kind 2, which counts for antennas and radios,
        // is false for cells.
        switch (kind) {
        case 0:
        case 1:
            return getHwModel().isUsedInCell(user);
        default:
            break;
        }
        return false;
    }

    /**
     * Tells whether the given radio is commissioned for this RET or, for kind 3, is the detected radio.
     */
    public boolean isUsedBy(ModuleRadio user, int kind) {
        if (isInvalid(user)) {
            return false;
        }
        switch (kind) {
            case 0:
            case 1:
            case 2: {
                // Kinds 0 to 2 test membership among the commissioned radios.
                List<RFModel> radios = getHwModel().getCommissionedRadios();
                return radios.contains(user.getHwModel());
            }
            case 3:
                // Kind 3 compares against the detected radio instead, so a tilt with no detected
                // radio gives false.
                return user.getHwModel().equals(getHwModel().getDetectedRF());
            default:
                break;
        }
        return false;
    }

    /**
     * Tells whether this RET is used in any cell of the given cell group.
     */
    public boolean isUsedBy(ModuleCellGroup user, int kind) {
        if (isInvalid(user)) {
            return false;
        }

        // The tilt counts as used if any cell of the group uses it. An empty group gives false.
        for (AbstractCellModel cell : user.getHwModel().getCells()) {
            if (isUsedBy(cell, kind)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public List<ModuleRadio> getRadios() {
        // A modeless tilt returns null rather than an empty list.
        if (isModeless()) {
            return null;
        }
        
        // An internal, commissioned tilt maps its commissioned radios to modules in RFModel's
        // natural order. Radios the factory cannot resolve are dropped, so the list can come back
        // empty.
        if (!getHwModel().isExternal() && getHwModel().isCommissioned()) {
            List<RFModel> rfModels = getHwModel().getCommissionedRadios();
            if (rfModels == null || rfModels.isEmpty()) {
                return null;
            }
            Collections.sort(rfModels);
            List<ModuleRadio> radios = new ArrayList<ModuleRadio>();
            for (RFModel m : rfModels) {
                ModuleRadio radio = (ModuleRadio) getCabinet().getFactory().getInstance(m);
                if (radio != null) {
                    radios.add(radio);
                }
            }
            return radios;
        }

        // External or not commissioned: use the detected radio
        RFModel detectedRF = getHwModel().getDetectedRF();
        if (detectedRF == null) {
            return null;
        }
        ModuleRadio radio = (ModuleRadio) getCabinet().getFactory().getCachedInstance(detectedRF);
        if (radio == null) {
            return null;
        }
        List<ModuleRadio> radios = new ArrayList<ModuleRadio>();
        radios.add(radio);
        return radios;
    }

    /**
     * Also expands the system and RF chains of the first comparable radio and
     * scrolls this unit into view.
     */
    @Override
    public void setAlarmSelected(int severity) {
        // The superclass selection runs first. The system chain and RF chain of the first
        // comparable radio are then expanded if they are not already selected.
        super.setAlarmSelected(severity);
        if (getHwModel() != null && getHwModel().getFirstComparableRFModel() != null) {
            RFModel rf = getHwModel().getFirstComparableRFModel();
            SystemChainButton systemChain = myCabinet.
                                            getSystemChainButton(rf.getLinkMasterNumber(),
                                            rf.getLinkMasterType(), rf.getLinkMasterUnitName());
            if (systemChain != null && !systemChain.isSelected()) {
                systemChain.expandChainByChild(null);
            }
            RFChainButton virtualUnit = myCabinet.getRFChainButton(rf);
            if (virtualUnit != null && !virtualUnit.isSelected()) {
                virtualUnit.expandChainByChild(null);
            }
        }
        // Scrolling happens even when no radio was found.
        scrollToVisible(0);
    }
    
    @Override
    public List<EqObject> getRelatedEqObjects() {
        List<EqObject> objs = new ArrayList<EqObject>();
        // A modeless tilt gets an empty list, unlike getRadios, which returns null.
        if (isModeless()) {
            return objs;
        }
        for (TiltModel tilt : getHwModel().getRelatedModels()) {
            // Each related model is turned into its equipment object through the cabinet factory.
            objs.add(getCabinet().getFactory().getInstance(tilt));
        }
        return objs;
    }

    @Override
	public Font getFont() {
		String name = getFontName();
		String style = "";
		String size = "";
		String strFont = "";
		style = getFontStyle();
		size = String.valueOf(getPreferredFontSize());

		// A font spec has the form name-style-size for Font.decode. The default spec is used when
		// there is no model, the model is not commissioned here, or there are fewer than two
		// related models.
		if (getHwModel() == null 
				|| !getHwModel().isCommissionedToThisBts() || getHwModel().getRelatedModels() == null || getHwModel().getRelatedModels().size() <= 1) {
			strFont = name + "-" + style + "-" + size;
			return Font.decode(strFont);
		}
		try {
			// Bold at scaled size 11 is used when this tilt, any related tilt or a related
			// other-BTS button is selected or highlighted, so all sub-units of a group render
			// alike.
			boolean isOtherBTSBtnHighlighted = isRelatedOtherBTSBtnHighlighted();
			for (TiltModel tilt : getHwModel().getRelatedModels()) {
				ModuleTiltImpl moduleTilt = (ModuleTiltImpl) getCabinet().getFactory().getInstance(tilt);
				if ((isSelected() || moduleTilt.isSelected() || isOtherBTSBtnHighlighted)) {
					style = "BOLD";
					size = String.valueOf(ScaleUtils.scale(11));
					break;
				}
			}
		} catch (Exception ex) {
			// A failure is logged at level 5, and the font falls back to whatever style and size
			// were set before the exception.
			log("Error when get ModuleTiltImpl: " + ex, 5);
		}
		strFont = name + "-" + style + "-" + size;
		return Font.decode(strFont);
	}

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        if (getHwModel() == null) {
            return super.hashCode();           
        }
        // The hash mixes id, unit-name hash and sub-unit id with prime 31. For example, id 2, name
        // hash h and sub-unit 1 give ((31 + 2) * 31 + h) * 31 + 1 = 31714 + 31h.
        result = prime * result + getHwModel().getId();
        result = prime * result + getHwModel().getUnitName().hashCode();
        result = prime * result + getHwModel().getSubUnitID();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
