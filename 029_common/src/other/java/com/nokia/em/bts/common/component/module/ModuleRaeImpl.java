/*
 * Swing widget for a RAE hardware unit in a cabinet view, extending the tilt module with its own
 * properties, icons, actions and a commit workflow. setValues binds the model, which getRaeModel
 * casts to HwUnit and which the tilt, config and hardware accessors all return. User actions go
 * through addActions and guiActionPerformed: a confirm event runs confirmAndCommit, which asks the
 * user, records the unit name, disables the unit and its related units, and starts a scenario with
 * a proxy of this module as listener. enable and resetFailed turn the units back on. All labels,
 * icon names and configuration keys come from lookupStrings, which the static initializer fills
 * once.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRaeDialogAction;
import com.nokia.em.bts.common.antenna.rae.AntennaRaeDialogHandler;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActions;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XmlElement;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.ConfigModel;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.PropertiesController;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ScenarioListener;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * A module representing a RAE unit.
 */
public class ModuleRaeImpl extends ModuleTiltImpl implements ScenarioListener {

    public static final int FIRST_INDEX = 0;
    public static final int SECOND_INDEX = 1;

    /** The serial version UID. */
    private static final long serialVersionUID = 1L;
    /**
     * Created once per module and added to the list by addActions, so setEnabledActions changes
     * the same instances that the action list shows.
     */
    private ComponentAction rescanAction = new ComponentAction(ComponentActions.RESCAN, null);
    private ComponentAction snapshotAction = new ComponentAction(ComponentActions.SNAPSHOT, null);

    /**
     * @return the rae
     */
    public HwUnit getRaeModel() {
        // Casts the inherited model on every call and throws ClassCastException if the stored
        // model is not an HwUnit.
        return (HwUnit) hwModel;
    }

    @Override
    public void updateUI() {
        setUI(uiFactory.createUI(this));
    }

    @Override
    public String getTypeName() {
        return translate(lookupStrings[7]);
    }

    @Override
    protected final String getTiltText() {
        return translate(lookupStrings[6]);
    }

    @Override
    protected void addBaseProperties(PropertyGroup properties, AntennaData antennaData,
        String[][] tilts) {

        addLocationProperty(properties);

        // Each tilts row is a label/value pair, with column 0 as the property label and column 1
        // as its value. Rows 0, 1, 5, 10 and 11 are always added, so the array needs at least 12
        // rows.
        properties.addProperty(tilts[0][0], tilts[0][1]);
        properties.addProperty(tilts[1][0], tilts[1][1]);
        String current = tilts[2][1];

        // Rows 2 and 3 are added only when row 2 has a non-empty value. An empty row-2 value
        // leaves out both rows, and the two checks test the same condition.
        if (!"".equals(current) && !current.isEmpty()) {
            properties.addProperty(tilts[2][0], current);
            properties.addProperty(tilts[3][0], tilts[3][1]);
        }


        properties.addProperty(tilts[5][0], tilts[5][1]);
        properties.addProperty(tilts[10][0], tilts[10][1]);
        properties.addProperty(tilts[11][0], tilts[11][1]);
    }

    /**
     * Adds no icon property for this module.
     */
    @Override
    protected void addIconProperty(PropertyGroup properties, String[][] tilts) {
    }

    @Override
    /**
     * not needed
     */
    protected void addTiltStatusProperty(PropertyGroup properties, AntennaData antennaData,
        String tiltString) {
    }

    @Override
    public void setValues(ModuleCabinet owner, XmlElement value, HwModel hwModel) {
        super.setValues(owner, value, hwModel);
        // When the unit is grouped, getChildrenByMode(0) must return at least one child, because
        // its first element is taken as the group's representative.
        HwUnit rae = getRaeModel();

        // only the first unit of a group stays visible
        if (rae.isGrouped() && !rae.equals(rae.getChildrenByMode(0).get(0))) {
            // Only grouped units other than that first child get client property lookupStrings[17]
            // set to false.
            putClientProperty(lookupStrings[17], false);
        }
    }

    @Override
    protected String getTooltipText() {
        return formatLabel(this);
    }

    /**
     * Builds the label text of the given module.
     * 
     * @param module -
     * @return String
     */
    public static String formatLabel(ModuleRaeImpl module) {
        // Returns null for a null module or one whose hardware model is missing. Otherwise the
        // argument for format entry 4 depends on the properties count: 1 gives translated entry 5,
        // 0 gives the type name, and any other count, such as 3, gives an empty argument.
        if (module != null && !module.isHwModelMissing()) {
            HwUnit unit = module.getRaeModel();
            String formatString = "";
            int siblingCount = ((PropertiesController) unit.getCurrentProperties()).getCount();

            if (siblingCount == 1) {
                formatString = module.translate(lookupStrings[5]);
                // When loopBreakFlag is set, a count of 1 falls through to the same formatting at
                // the end, so the result is the same.
                if (!ModuleWidget.loopBreakFlag)
                    return MessageFormat.format(module.translate(lookupStrings[4]), formatString);
            }
            if (siblingCount == 0) {
                formatString = module.getTypeName();
            }

            return MessageFormat.format(module.translate(lookupStrings[4]), formatString);
        } else {
            return null;
        }
    }

    @Override
    /**
     * Adds component specific actions.
     */
    public void addActions(List<Action> list, int mode) {
        // The same two action objects are relisted with this module as listener on every call.
        // Only mode 2 also adds a newly created RAE dialog action.
        snapshotAction.setListener(this);
        list.add(snapshotAction);

        rescanAction.setListener(this);
        list.add(rescanAction);

        if (mode == 2) {
            list.add(createAction(ComponentActions.ANTENNA_RAE_DIALOG, this));
        }
    }

    @Override
    protected void setEnabledActions() {
        // The flag is read once, so a single call runs consistently on one branch of every
        // conditional below.
        boolean firstLabel = ModuleWidget.loopBreakFlag;
        super.setEnabledActions();
        // Rescan
        boolean flag = isEditable();
        rescanAction.setEnabled(flag);
        // The labeled block lets the editable case keep the tooltip as its description and skip
        // the non-editable descriptions. When firstLabel is set, the later assignments still run
        // and overwrite the tooltip.
        rescanDescription: {
            if (flag) {
                rescanAction.setDescription(rescanAction.getTooltip());
                if (!firstLabel) {
                    break rescanDescription;
                }
            }
            // A handled but disconnected unit gets description 13. Any other non-editable state
            // gets 15, and so does the disconnected case when firstLabel is set.
            if (canHandle() && !getRaeModel().isConnected()) {
                rescanAction.setDescription(translate(lookupStrings[13]));
                if (firstLabel) {
                    rescanAction.setDescription(translate(lookupStrings[15]));
                }
            } else {
                rescanAction.setDescription(translate(lookupStrings[15]));
            }
        }
        // Snapshot action
        flag =
            getCabinet().canHandle() && getCabinet().getCabinetModel().supportsSnapshot()
                && !CoreAssetRegistry.getSnapshotManager().isSnapshotOpening();
        snapshotAction.setEnabled(flag);
        if (flag) {
            snapshotAction.setDescription(translate(lookupStrings[14]));
            if (!firstLabel)
                return;
        }
        if (CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {
            snapshotAction.setDescription(translate(lookupStrings[16]));
            if (!firstLabel)
                return;
        }
        snapshotAction.setDescription(translate(lookupStrings[12]));
    }

    /**
     * @return true if the component is editable
     */
    protected boolean isEditable() {
        boolean secondLabel = ModuleWidget.loopBreakFlag;
        // The unit itself is ready when it is handled, connected and in state 39.
        boolean rdy = canHandle() && getRaeModel().getState() == 39 && getRaeModel().isConnected();

        // A connected unit not in state 39 still counts as editable if any related unit is in
        // state 39. When secondLabel is set, only the first related unit is checked.
        if (canHandle() && !rdy && getRaeModel().isConnected()) {
            for (AntennaData ad : getRaeModel().getRelatedUnits()) {
                if (ad.getState() == 39) {
                    rdy = true;
                    if (!secondLabel)
                        break;
                }
                if (secondLabel)
                    break;
            }
        }
        return rdy;
    }

    @Override
    public void guiActionPerformed(GuiActionEvent event) {
        boolean firstLabel = ModuleWidget.loopBreakFlag;
        if (isHwModelMissing())
            return;

        // Id 82 runs the confirm-and-commit flow and id 84 opens the RAE dialog for this unit's
        // id. Other ids go to the superclass. When firstLabel is set, id 82 also opens the dialog,
        // and both ids then call the superclass as well.
        switch (event.getId()) {
        case 82:
            confirmAndCommit();
            if (firstLabel) {
                break;
            }
            return;
        case 84:
            break;
        default:
            super.guiActionPerformed(event);
            return;
        }
        AntennaRaeDialogHandler dialog =
            (AntennaRaeDialogHandler) ActionRegistry
                .getAction(AntennaRaeDialogAction.class);
        dialog.show(getRaeModel().getUnitId());
        if (!firstLabel) {
            return;
        }
        super.guiActionPerformed(event);
    }

    /**
     * Commits the changes of this component.
     */
    public void commitChanges() {
        // Stops silently when the operation is not permitted, and stops with a message in secured
        // mode. Both checks come before anything is stored or disabled.
        if (!CoreAssetRegistry.executeOperationFor(null, translate(lookupStrings[21]))) {
            return;
        }
        if (CoreAssetRegistry.isSecured()) {
            DialogUtil.showMessage(translate(lookupStrings[19]));
            return;
        }
        // The qualified name is saved under key entry 20 before the scenario starts.
        String scanSerial = getRaeModel().getQualifiedName();
        FactoryConfig.setValue(lookupStrings[20], scanSerial);
        // disable GUI
        applyEnabled(false);
        // The scenario gets a proxy of this module as its listener and the owner's id, and starts
        // at once.
        CoreAssetRegistry.getScenario()
            .createScenario((ScenarioListener) CoreHelper.createProxy(this),
                getRaeModel().getOwner().getId()).start();
    }

    /**
     * Prompt user for confirmation.
     * 
     * @return true if confirmed
     */
    private boolean confirmAction() {
        // The result is true only when the dialog returns exactly the text of the confirm option.
        // Any other result, including null, gives false through equals.
        boolean flag = false;
        String hntitle = translator.formatMessage(lookupStrings[22]);
        String title = translator.formatMessage(lookupStrings[25]);
        String confirmOption = lookupStrings[24];
        String title2 = DialogUtil.showOptionDialog("", hntitle, title,
            new String[] {confirmOption, lookupStrings[23]},
            0, null, getCabinet() != null ? getCabinet().getDialogParent() : null);

        if (confirmOption.equals(title2)) {
            flag = true;
        }

        return flag;
    }

    /**
     * Asks the user for confirmation and then commits the changes.
     */
    public void confirmAndCommit() {
        // confirm the action
        if (confirmAction()) {
            commitChanges();
        }
    }

    /**
     * Propagate the enablement flag to all related units.
     * 
     * @param enable
     */
    private void propagateFlag(boolean enable) {
        boolean firstLabel = ModuleWidget.loopBreakFlag;
        if (canHandle()) {
            // Each related unit is cast to HwUnit, so a related unit of another AntennaData type
            // throws ClassCastException. When firstLabel is set, only the first one is changed.
            for (AntennaData ad : getRaeModel().getRelatedUnits()) {
                ((HwUnit) ad).setEnabled(enable);
                if (firstLabel)
                    break;
            }
        }
    }

    @Override
    protected boolean isEnabledFor(int cabinetType) {
        // Type 0 is always enabled. For type 1, && binds tighter than ||, so an active module is
        // enabled even with a valid model. Any other type gives false.
        switch (cabinetType) {
        case 0:
            return true;
        case 1:
            return isModelInvalid() && isIdle() || isActive();
        }
        return false;
    }

    @Override
    protected Icon getPrimaryIcon() {
        Icon i;

        // A missing model, a missing module or an active site reset always shows icon entry 0.
        if (getRaeModel() == null || isMissing() || isSiteResetActive()) {
            i = loadIcon(lookupStrings[0]);
        } else {
            // A state-specific icon takes priority. Otherwise a handled, failed unit gets icon
            // entry 1, and all other cases use the icon index.
            i = getIconAt(getRaeModel().getState());
            if (i != null)
                return i;

            if (canHandle() && getRaeModel().isFailed()) {
                i = loadIcon(lookupStrings[1]);
            } else {
                i = getIconFor(getIconIndex());
            }
        }
        return i;
    }

    @Override
    protected Icon getStatusIcon() {
        Icon result = null;
        // An inactive but selected module shows no status icon.
        if (!isActive() && isSelected())
            return result;

        Icon icon = getCurrentIcon();
        if (icon != null)
            return icon;

        // The conflict icon, entry 18, appears only when there is no current icon and a
        // conflicting unit exists.
        if (icon == null && hasConflictingUnit()) {
            result = loadIcon(lookupStrings[18]);
        }
        return result;
    }

    /**
     * Check if a conflicting unit is being duplicated.
     * 
     * @return -
     */
    public boolean hasConflictingUnit() {
        boolean fl = ModuleWidget.loopBreakFlag;
        // Walks every RAE module of the cabinet, which may include this one. A module counts as a
        // conflict when it is at the same position and is missing or has a removed or failed unit.
        // When fl is set, only the first module is checked.
        for (ModuleRaeImpl pmod : this.getCabinet().getRaeModules()) {
            HwUnit pru = pmod.getRaeModel();
            if (getRaeModel().matchesPosition(pru)
                && (!pmod.exists() || pru.isRemoved() || pru.isFailed())) {
                return true;
            }
            if (fl)
                break;
        }
        return false;
    }


    /**
     * Check over other modules visibility.
     */
    @Override
    protected void updateVisibility(ViewEvent event) {
        // A non-RAE source deselects this module and, further down, makes it visible.
        if (!HWModelChecks.isRaeModule(event.getSource())) {
            setSelected(false);
        }
        // A RAE unit and has the same position.
        if (event.getSource() != this && HWModelChecks.isRaeModule(event.getSource())) {
            ModuleRaeImpl impl = (ModuleRaeImpl) event.getSource();
            // Another RAE module at the same position hides this one. A different position leaves
            // visibility as it is. When loopBreakFlag is set, the method goes on to
            // setVisible(true), which undoes the hide.
            if (getRaeModel().matchesPosition(impl.getRaeModel())) {
                setVisible(false);
            }
            if (!ModuleWidget.loopBreakFlag)
                return;
        }

        setVisible(true);
    }

    @Override
    protected boolean acceptDrop(ViewEvent event) {
        try {
            // success tells whether the dropped master alarm matches this module. The alarm's
            // position then selects the widget to compare with.
            boolean success = AlarmUtils.matchesModel(AlarmUtils.getMasterAlarm(event), this);
            // check position of the hw unit we've dropped over
            int position = AlarmUtils.getMasterAlarm(event).getPosition();
            ModuleWidget w = getCabinet().getModuleAt(position);
            if (HWModelChecks.isRaeModule(w)) {
                try {
                    try {
                        ModuleRaeImpl ful = (ModuleRaeImpl) w;
                        // A non-matching drop over a RAE module at this module's position hides
                        // this module. The nested catches only rethrow, so any exception reaches
                        // the outer catch.
                        if (!success && getRaeModel().matchesPosition(ful.getRaeModel())) {
                            setVisible(false);
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                } catch (Exception e) {
                    throw e;
                }
            }


            // A matching drop always makes this module visible again.
            if (success == true) {
                setVisible(true);
            }

            return success;
        } catch (Exception e) {
            // do nothing
        }

        // Any exception thrown during the checks gives false, which rejects the drop.
        return false;
    }


    @Override
    /**
     * Returns whether this component is movable within it's container.
     * 
     * @return boolean
     */
    protected boolean isMovable() {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // refresh the properties before the default handling
        PropertiesController controller = (PropertiesController) getRaeModel().getCurrentProperties();
        // The properties are redrawn before the superclass handles the event.
        controller.redraw();
        super.actionPerformed(event);
    }


    /**
     * Enable the unit.
     */
    public void enable() {
        applyEnabled(true);
    }

    /**
     * Apply/Reset enablement flag.
     * 
     * @param enable
     */
    private void applyEnabled(boolean enable) {
        // The model's own flag changes only when this module is handled. propagateFlag makes the
        // same check itself before it touches the related units.
        if (canHandle()) {
            getRaeModel().setEnabled(enable);
        }
        propagateFlag(enable);
        setEnabledActions(true);
    }

    @Override
    /**
     * Callback method to handle a failed indication.
     */
    public void resetFailed(int errorCode) {
        // Error code 0x57 is ignored entirely, so no dialog appears and the units stay disabled.
        if (errorCode == 0x57)
            return;

        String detected = getRaeModel().getQualifiedName();

        // Stores the qualified name under key entry 8, shows an error dialog built from entries 9
        // to 11, and then re-enables the units.
        FactoryConfig.setValue(lookupStrings[8], detected);
        String title = translate(lookupStrings[10]);
        String txt = ComponentUtil.formatWithText(lookupStrings[11], detected);
        DialogUtil.showError(translate(lookupStrings[9]), title, txt, null,
            getCabinet() != null ? getCabinet().getDialogParent() : null);

        applyEnabled(true);
    }

    @Override
    protected void addAntennaProperty(PropertyGroup propertyGroup) {
        // Uses the superclass primary icon rather than this class's override, and skips the
        // property when that icon is null.
        if (super.getPrimaryIcon() != null) {
            propertyGroup.addIcon(lookupStrings[3], translate(lookupStrings[2]), super.getPrimaryIcon(), "");
        }
    }

    @Override
    public AntennaData getTiltModel() {
        return getRaeModel();
    }

    @Override
    public HardwareModel getTiltSource() {
        return getRaeModel();
    }

    @Override
    public ConfigModel getConfigModel() {
        return getRaeModel();
    }


    @Override
    public HwModel getHwModel() {
        return getRaeModel();
    }

    /**
     * Contains string literals.
     */
    private static final String[] lookupStrings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // every character is XOR-ed with a rolling five-value key
            do {
                int key;
                // The key cycles through five values by position. For example, position 7 uses the
                // case-2 key because 7 % 5 = 2.
                switch (position % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 51;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            // Each result is interned, so equal entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }
}
