/*
 * Module turns a hardware UnitModel into an equipment-view object. Its getters read from the
 * model, and each one first checks isModeless or hasModel so that a module with no model returns
 * null, empty text, zero or false. It builds the LED icon and the state icon from the model's
 * state, using an ordered fallback chain for the state icon. It fills the properties panel with
 * name, fan and state rows. It also enables, lists and runs the remove, block, unblock and help
 * actions, and reacts to model property changes and GUI messages by refreshing or destroying
 * itself.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.eqview.block.ModuleBlockUnblock;
import com.nokia.em.bts.common.hwmodel.FANGroupModel;
import com.nokia.em.bts.common.hwmodel.FANModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.awt.geom.Area;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class Module extends EqObject implements Comparable<Module> {

    // 0 = LED icon, 1 = state icon
    private int[] myIcons = new int[] { 0, 1 };

    @Override
    public Unit getModelObject() {
        // Returns null when modeless; otherwise casts the core-asset model to Unit, which throws
        // ClassCastException if the model holds any other type.
        return this.isModeless() ? null : (Unit) getHwModel().getCAModel();
    }

    /**
     * Returns null when modeless and "" when the model name is null or the "Coreasset_Unknown"
     * marker, so callers can tell a missing model from an unknown name.
     */
    protected String getNameForEm() {
        if (isModeless()) {
            return null;
        }
        String name = getHwModel().getNameForEm();
        return name != null && !name.equals("Coreasset_Unknown") ? name : "";
    }

    /**
     * Only the "Coreasset_Unknown" marker becomes ""; because equals is called on the literal, a
     * null serial number from the model passes through unchanged.
     */
    protected String getSerialNumberText() {
        if (isModeless()) {
            return null;
        }
        String serialNumber = getHwModel().getSerialNumber();
        return "Coreasset_Unknown".equals(serialNumber) ? "" : serialNumber;
    }

    /**
     * Same rule as the serial number: the unknown marker becomes "", and null passes through.
     */
    protected String getProductCodeText() {
        if (isModeless()) {
            return null;
        }
        String productCode = getHwModel().getProductCode();
        return "Coreasset_Unknown".equals(productCode) ? "" : productCode;
    }

    @Override
    public UnitModel getHwModel() {
        // Casts the inherited myHwModel field, so setting a model that is not a UnitModel fails
        // here with ClassCastException.
        return (UnitModel) myHwModel;
    }

    @Override
    public XMLModule getXML() {
        return (XMLModule) super.getXML();
    }

    @Override
    public EqRack.RackImpl getRack() {
        // Reports the MODULE rack kind only while the module is attached to a parent.
        return this.getParent() != null ? EqRack.RackImpl.MODULE : null;
    }

    @Override
    public String doGetProductCode() {
        return isModeless() ? null : getHwModel().getProductCode();
    }

    @Override
    public String doGetSerialNumber() {
        return isModeless() ? null : getHwModel().getSerialNumber();
    }

    /**
     * Also true for a modeless module, because isCommissioned returns false when there is no
     * model.
     */
    public boolean isUncommissioned() {
        return !isCommissioned();
    }

    @Override
    public boolean isCommissioned() {
        return isModeless() ? false : getHwModel().isCommissioned();
    }

    public boolean isAutoCommissioned() {
        return isModeless() ? false : getHwModel().isAutoCommissioned();
    }

    @Override
    public String doGetLedColor() {
        return isModeless() ? null : getHwModel().getLedColour();
    }

    @Override
    public int[] getIconIDs() {
        // Returns the field array itself, so a caller that writes into it changes the icon ids of
        // this instance.
        return myIcons;
    }

    @Override
    protected Icon doGetIcon(int iconID) {
        // Editable modules use the commissioning-style icons; any iconID other than 0 or 1 yields
        // null in both branches.
        if (isEditable()) {
            switch (iconID) {
                case 0:
                    return getLedIconEditable();
                case 1:
                    return getStateIconEditable();
                default:
                    return null;
            }
        } else {
            switch (iconID) {
                case 0:
                    return getLedIconImmutable();
                case 1:
                    return getStateIconImmutable();
                default:
                    return null;
            }
        }
    }

    protected Icon getLedIconEditable() {
        return this.getResourceIcon("FlexiLedCommissioning");
    }

    protected Icon getLedIconImmutable() {
        // isModeless is tested first, so getHwModel is never dereferenced without a model; lost or
        // disconnected modules also get the unknown LED.
        return (isModeless() || isLost() || isDisconnected()) ? this.getResourceIcon("FlexiUnknownLed") : this.getHwModel().getLedIcon();
    }

    protected Icon getStateIconEditable() {
        return null;
    }

    protected Icon getStateIconImmutable() {
        // Checks run in priority order: alarm, initialisation, misc, blocking state,
        // commissioning, SW state, energy saving and finally unknown; the first non-null icon
        // wins.
        UnitModel unitModel = this.getHwModel();
        Icon icon;
        boolean unknownIconNeeded = false;

        icon = this.getAlarmIcon();
        if (icon != null) {
            return icon;
        }

        icon = this.getInitialisationIcon();
        if (icon != null) {
            return icon;
        }

        icon = this.getMiscIcon();
        if (icon != null) {
            return icon;
        }
        // The three icons above do not read unitModel here, so the null check only needs to guard
        // the model-based checks below.
        if (unitModel == null) {
            return null;
        }
        // For example, 55 returns the blocked icon at once, even when the module is
        // uncommissioned; 57 falls through with no flag; any value other than 55, 57 or 62 only
        // sets the flag, so the unknown icon appears only if no later check gives an icon.
        if (unitModel.isBlockingSupported()) {
            switch (unitModel.getBlockingState()) {
                case 55:
                    return this.getResourceIcon("Blocked_Icon");
                case 57:
                    break;
                case 62:
                    return this.getResourceIcon("DeferredBlock_Icon");
                default:
                    unknownIconNeeded = true;
                    break;
            }
        }
        // An uncommissioned module shows the not-commissioned icon before its SW state is
        // considered.
        if (!unitModel.isCommissioned()) {
            return this.getResourceIcon("FlexiNotCommissionedState");
        }

        icon = getStateIcon(unitModel.getSWState());
        if (icon != null) {
            return icon;
        }

        icon = getEnergySavingIcon();
        if (icon != null) {
            return icon;
        }

        // icon is always null at this point, so only the flag decides the result.
        if (icon == null && unknownIconNeeded) {
            icon = this.getResourceIcon("FlexiUnknownState"); // unknown sw state
        }

        return icon;
    }

    /**
     * Hook that returns null here; a non-null icon from an override is used only when the
     * blocking, commissioning and SW-state checks give none.
     */
    protected ImageIcon getEnergySavingIcon() {
        return null;
    }

    /**
     * Maps the enum to the numeric codes that getStateIcon(int) understands; for example BLOCKED
     * becomes 55, which gives Blocked_Icon. Other enum values return the unknown icon directly and
     * skip the lost or disconnected check, and a null state throws NullPointerException at the
     * switch.
     */
    public Icon getStateIcon(ObjectModel.BlockState state) {
        switch (state) {
            case BLOCKED:
                return getStateIcon(55);
            case UNBLOCKED:
                return getStateIcon(57);
            case DEFERRED:
                return getStateIcon(62);
            default:
                return getResourceIcon("FlexiUnknownState");
        }
    }

    @Override
    public Icon getStateIcon(int state) {
        // Lost or disconnected modules show no state icon at all, not even the unknown one.
        if (isLost() || isDisconnected()) {
            return null;
        }
        // The codes listed together with 57 yield null, so no icon is shown; any code not listed
        // falls to the unknown icon until a case is added for it.
        switch (state) {
            case 55:
                return getResourceIcon("Blocked_Icon");
            case 62:
                return getResourceIcon("DeferredBlock_Icon");
            case 37:
                return getResourceIcon("FlexiNotCommissionedState");
            case 38:
                return getResourceIcon("FlexiCommissionedState");
            case 36:
                return getResourceIcon("InitialisingState");
            case 67:
                return getResourceIcon("FlexiConfiguringState");
            case 71:
                return getResourceIcon("RejectedState_16");
            case 27:
            case 28:
            case 39:
            case 57:
            case 66:
            case 68:
            case 69:
            case 70:
                return null;
            default:
                return getResourceIcon("FlexiUnknownState");
        }
    }

    @Override
    public String getType() {
        // Without a model the type is "", and the variant and number below fall back to "" and 0.
        return this.hasModel() ? this.getHwModel().getType() : "";
    }

    @Override
    public String getVariant() {
        return this.hasModel() ? this.getHwModel().getVariant() : "";
    }

    @Override
    public int getNumber() {
        return this.hasModel() ? this.getHwModel().getNumber() : 0;
    }

    @Override
    protected void doUpdateName() {
        // A modeless module keeps whatever myName it already had.
        if (isModeless()) {
            return;
        }
        myName = this.getHwModel().getInstanceName();
    }

    @Override
    protected boolean isRemovable() {
        return this.hasModel() ? this.getHwModel().isRemovable() : false;
    }

    @Override
    public String toString() {
        // Delegates to getObjectName, so a modeless module prints as "Module".
        return this.getObjectName();
    }

    // Subclasses should override this if they have fans associated with them
    protected List<FANModel> getFans() {
        // Callers must accept null; doGetPropertyLabelsFans treats null the same as an empty list.
        return null;
    }

    // Subclasses should override this if they have fan group associated with them
    protected FANGroupModel getFanGroup() {
        return null;
    }

    @Override
    protected void doGetPropertyLabels(PropertiesLabels labels) {
        // Only the EM name and distinguished-name rows are added here; the fan and state helpers
        // below are separate methods.
        addEMName(labels);
        addDistName(labels);

    }

    protected void addEMName(PropertiesLabels labels) {
        // Requires a model, because unitModel is dereferenced with no null check; the row is added
        // only when Tools.isValid accepts the name.
        UnitModel unitModel = this.getHwModel();
        String name = unitModel.getNameForEm();
        if (Tools.isValid(name)) {
            labels.addValue(getResourceString("Unit_Name_Text"), name);
        }
    }

    protected void addDistName(PropertiesLabels labels) {
        // Same precondition as addEMName; the distinguished name is read from the model's stored
        // managed-object name.
        UnitModel unitModel = this.getHwModel();
        String distName = unitModel.getManagedObjectNameFromDB();
        if (Tools.isValid(distName)) {
            labels.addValue(this.getResourceString("PropertiesView.DistName"), distName);
        }
    }

    protected void doGetPropertyLabelsFans(PropertiesLabels labels) {
        // The Fans section is skipped when there is neither a fan group nor any fan; otherwise the
        // title comes first, then the group row, then one row per fan, e.g. a fan with number 3 is
        // labelled by format("Fan_Name_Text", "3").
        final List<FANModel> fans = getFans();
        final FANGroupModel groupModel = getFanGroup();

        if ((fans == null || fans.size() == 0) && groupModel == null) {
            return;
        }

        labels.addTitle("Fans", this.getResourceString("Fans_Title_Text"));

        // Add fan group
        if (groupModel != null) {
            labels.addValue("Fans", this.getResourceString("Fangroup_Title_Text"), groupModel.getWorkingStateText());
        }

        // Add fans
        if (fans != null) {
            for (FANModel fan : fans) {
                labels.addValue("Fans", this.format("Fan_Name_Text", String.valueOf(fan.getNumber())),
                        fan.getWorkingStateText());
            }
        }
    }

    protected void doGetPropertyLabelsStates(PropertiesLabels labels) {
        // With no model the whole States section is left out; rows appear in this order: working,
        // SW state, blocking (when supported), operational, commissioned and initialised.
        UnitModel unitModel = this.getHwModel();
        if (unitModel == null) {
            return;
        }
        labels.addTitle("States", this.getResourceString("States_Title_Text"));

        addWorkingState(labels, unitModel);
        addModuleSWState(labels, unitModel);

        if (unitModel.isBlockingSupported()) {
            labels.addValue("States", getResourceString("BlockingState_Text"),
                    getStateIcon(unitModel.getBlockState()), unitModel.getBlockingStateText());
        }

        labels.addValue("States", getResourceString("OperationalState_Text"),
                getStateIcon(unitModel.getOperationalState()), unitModel.getOperationalStateText());

        addCommissionedLabel(labels, unitModel);
        addInitialisedLable(labels, unitModel);
    }

    protected void addInitialisedLable(PropertiesLabels labels, UnitModel unitModel) {
        // The Initialising icon is shown only while the model's relations are not yet constructed;
        // once they are, the row has no icon.
        labels.addValue("States", getResourceString("Initialised_Text"),
                unitModel.areRelationsConstructed() ? null : this.getResourceIcon("Initialising"),
                unitModel.areRelationsConstructed() ? getResourceString("InitialisedYes_Text") : getResourceString("InitialisedNo_Text"));
    }

    protected void addCommissionedLabel(PropertiesLabels labels, UnitModel unitModel) {
        // Code 37 gives the not-commissioned icon through getStateIcon(int), which returns null
        // for lost or disconnected modules.
        labels.addValue("States", getResourceString("Commissioning_State_Text"),
                unitModel.isCommissioned() ? null : getStateIcon(37),
                unitModel.isCommissioned() ? getResourceString("Commissioned_Text") : getResourceString("NotCommissioned_Text"));
    }

    protected void addModuleSWState(PropertiesLabels labels, UnitModel unitModel) {
        labels.addValue("States", getResourceString("ModuleState_Text"),
                getStateIcon(unitModel.getSWState()), unitModel.getSWStateText());
    }

    protected void addWorkingState(PropertiesLabels labels, UnitModel unitModel) {
        String s = unitModel.getWorkingStateText();
        labels.addValue("States", getResourceString("State_Text"), s);
    }

    @Override
    protected void doGetPropertyMessage(PropertiesMessage message) {
        // Only lost modules produce a message; reset clears earlier content first, and the product
        // code and serial line is joined with the platform line separator.
        if (isLost()) {
            message.reset();
            if (hasModel()) {
                message.addMessage(getLostMessage() + System.getProperty("line.separator") + getHwModel().getProductCodeAndSerailNroMessage());
            } else {
                message.addMessage(getLostMessage());
            }
        }
    }

    protected String getLostMessage() {
        return getResourceString("ModuleNotFound_Message");
    }

    @Override
    protected void setEnabledActions() {
        // Actions owned by another object are left untouched.
        if (!isActionOwner()) //if object is not owner of actions, these are not enabled
        {
            return;
        }

        // Everything is disabled first, then help is re-enabled, so an owner always offers help
        // even when modeless, disconnected or dead.
        disableActions();
        getAction(ActionID.EQVIEW_HELP).setEnabled(true);

        if (isModeless() || isDisconnected() || isDead()) {
            return;
        }

        UnitModel unitModel = this.getHwModel();
        // Removal is enabled only for a removable unit that is not already being removed.
        getAction(ActionID.REMOVE_FAILED_UNIT).setEnabled(unitModel.isRemovable() && !unitModel.isUnitRemoving());
        // Block and unblock are mutually exclusive through isBlocked; if blockable actions are not
        // allowed, both stay disabled from disableActions.
        if (unitModel.isBlockableActionsAllowed()) {
            getAction(ActionID.MODULE_BLOCK).setEnabled(!unitModel.isBlocked());
            getAction(ActionID.MODULE_UNBLOCK).setEnabled(unitModel.isBlocked());
        }
    }

    @Override
    protected void getActions(List<Action> actions, int purpose) {
        // A lost module offers only removal; any other module offers block and unblock when
        // blocking is supported.
        if (isLost()) {
            this.addRemoveAction(actions);
        } else {
            this.addBlockUnblockAction(actions);
        }
    }

    protected void addRemoveAction(List<Action> actions) {
        actions.add(this.getAction(ActionID.REMOVE_FAILED_UNIT, this));
    }

    protected void addBlockUnblockAction(List<Action> actions) {
        if (this.hasModel() && this.getHwModel().isBlockingSupported()) {
            GuiAction blockAction = this.getAction(ActionID.MODULE_BLOCK, this);
            GuiAction unblockAction = this.getAction(ActionID.MODULE_UNBLOCK, this);
            String name = getObjectName();
            this.getAction(ActionID.MODULE_BLOCK).setTooltipText(this.format(blockAction.getResourceTooltip(), name));
            this.getAction(ActionID.MODULE_UNBLOCK).setTooltipText(this.format(unblockAction.getResourceTooltip(), name));
            actions.add(blockAction);
            actions.add(unblockAction);
        }
    }

    @Override
    public void guiActionPerformed(GuiActionEvent event) {
        // A modeless module ignores every GUI action, help included.
        if (isModeless()) {
            return;
        }
        switch (event.getGuiID()) {

            case 20: {
                // The cabinet's remove takes a list, so the module's own model is wrapped in a
                // single-element list.
                final List<UnitModel> me = new ArrayList<UnitModel>();
                me.add(getHwModel());
                getCabinet().remove(me);
                break;
            }
            case 64: {
                // The block visitor is created once with argument 1 and reused on later starts;
                // the unblock visitor below follows the same pattern with argument 2.
                if (myBlockVisitor == null) {
                    myBlockVisitor = new ModuleBlockUnblock(this, 1);
                }
                myBlockVisitor.start();
                break;
            }
            case 65: {

                if (myUnblockVisitor == null) {
                    myUnblockVisitor = new ModuleBlockUnblock(this,
                            2);
                }
                myUnblockVisitor.start();
                break;
            }
            case 25:
                showHelp(getResourceString("Module_BTS_EQ_View_Help"));
                break;
        }
    }

    public Icon getInitialisationIcon() {
        // Same icon rule as the Initialised property row, but returns null when there is no model.
        if (this.hasModel()) {
            return this.getHwModel().areRelationsConstructed() ? null :
                    this.getResourceIcon("Initialising");
        }
        return null;
    }

    @Override
    public void doHandleGUIMessage(Object source, GUIMessage msg) {
        // Highlighting is refreshed for every message; message types 1, 2, 4, 5, 11 and 12 also
        // deselect the module.
        updateHighlightedState();

        switch (msg.getMessageType()) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 11:
            case 12:
                this.setSelected(false);
                break;
        }

        // Types 9 and 10 select or clear the related alarm; repaint always runs last, whatever the
        // message type.
        switch (msg.getMessageType()) {
            case 9:
                this.handleAlarmSelected(msg);
                break;
            case 10:
                this.handleAlarmDeselected();
                break;
        }

        this.repaint();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // A destroy event tears down this module only when the destroyed object is its own model;
        // other destroy events return early without refreshing the actions.
        if (this.isDestroyEvent(evt)) {
            if (evt.getOldValue() == this.getHwModel()) {
                this.destroy();
            }
            return;
        }
        // Any other change re-evaluates the enabled actions and then sends a GUI message with type
        // 1 and argument 3.
        setEnabledActions();
        sendGUIMessage(this,
                null,
                1,
                3);
    }

    @Override
    public boolean exists() {
        // A module without a model never exists.
        return hasModel() ? getHwModel().exists() : false;
    }
    
    @Override
    public String doGetObjectName() {
        return isModeless() ? "Module" : getHwModel().getInstanceName();
    }

    @Override
    protected boolean doIsAlarmRelated(GUIMessage msg) {
        // Rx power level alarms never count as related, and any exception thrown while reading the
        // alarm entry also makes the result false.
        try {
            if (AlarmUtils.isRxPowerLevelAlarm(AlarmUtils.getAlarmEntry(msg))) {
                return false;
            }
            return super.doIsAlarmRelated(msg);
        } catch (Exception e) {
            return false;
        }
    }
    
    @Override
    protected Icon doGetIcon() {
        // The state icon (id 1) is checked before the LED icon (id 0); only an animated icon is
        // returned, otherwise the result is null.
        Icon icon = getIcon(1);
        if (isAnimated(icon)) {
            return icon;
        } 
        
        icon = getIcon(0);
        if (isAnimated(icon)) {
            return icon;
        }
        return null;
    }
    
    public void layoutChildren() {
    }

    @Override
    public Area getClip() {
        return null;
    }
}
