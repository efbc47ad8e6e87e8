/*
 * Swing component for one RAE antenna module in a cabinet view, built on the tilt-module base and
 * backed by the inherited model cast to RaeModel. It fills property rows, builds its title and
 * icons, and keeps two actions whose enablement and command text follow connection, selection,
 * commissioning and snapshot state. A GUI event with id 82 asks the user to confirm, then records
 * the model key in a feature flag, deselects the unit and its subunits, and starts a scenario that
 * calls back through an async proxy of this object; resetFailed reports a failure and reselects
 * the unit. Shown strings come from a table built once in a static initializer.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRaeDialogAction;
import com.nokia.em.bts.common.antenna.rae.RaeActionBase;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.ComponentType;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XmlComponentBase;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelUtil;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.bts.common.hwmodel.HwObject;
import com.nokia.em.bts.common.hwmodel.RaeModel;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.PropertiesController;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsManagementHandler;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public class ModuleRaeImpl extends ModuleTiltImpl implements GpsManagementHandler
{
    /**
     * State codes handled by checkState; any other code is rejected there.
     */
    public static final int MODE_NONE = 0;
	public static final int MODE_ACTIVE = 1;

	private static final long serialVersionUID = 1L;


	/**
	 * Built once per component with no listener; addActions attaches this component as listener
	 * and setEnabledActions rewrites their enabled flag and command text.
	 */
	private ComponentAction primaryAction = new ComponentAction(ComponentType.PRIMARY_ACTION, null);
	private ComponentAction secondaryAction = new ComponentAction(ComponentType.SECONDARY_ACTION, null);

    public RaeModel getRaeModel() {
        // Throws ClassCastException if the inherited model is some other type; a null model is
        // returned as null.
        return (RaeModel) model;
    }

    @Override
    public void updateUI()
    {
        setUI(ModuleRaeUI.createUI(this));
    }

    @Override
    public String getUnitName()
    {
        return localize(stringTable[6]);
    }

    @Override
    protected final String getTiltLabel()
    {
        return localize(stringTable[10]);
    }

    @Override
    protected void addDetailProperties(PropertyGroup group, HardwareModel hardware, String[][] rows)
    {
        // Uses row indices 0, 1, 2, 3, 5, 10 and 11, so rows needs at least 12 entries; rows[2][1]
        // must not be null, and row 3 is added only when row 2 has a non-empty value.
        addGeneralProperties(group);
        group.addRow(rows[0][0], rows[0][1]);
        group.addRow(rows[1][0], rows[1][1]);
        String value = rows[2][1];
        if ("".equals(value) == false && value.isEmpty() == false)
        {
            group.addRow(rows[2][0], value);
            group.addRow(rows[3][0], rows[3][1]);
        }
        group.addRow(rows[5][0], rows[5][1]);
        group.addRow(rows[10][0], rows[10][1]);
        group.addRow(rows[11][0], rows[11][1]);
    }

    /**
     * Left empty so the base class adds no icon row; the header icon is added by
     * addHeaderProperty.
     */
    @Override
    protected void addIconProperty(PropertyGroup group, String[][] rows)
    {
    }

    /**
     * Left empty so no power rows appear for this module.
     */
    @Override
    protected void addPowerRows(PropertyGroup group, HardwareModel hardware, String value)
    {
    }

    @Override
    public void setValues(ModuleCabinet cabinet, XmlComponentBase source, HwModel hwModel)
    {
        super.setValues(cabinet, source, hwModel);
        RaeModel rae = getRaeModel();
        // Runs only when the model has children; getChildrenByMode(0) must then be non-empty, and
        // the client property is set to false when its first entry is not this model.
        if(rae.hasChildren())
            if(!rae.equals( rae.getChildrenByMode(0).get(0) ))
            putClientProperty(stringTable[5], false);
    }

    @Override
    protected String getTitleText() {
        return formatLabel(this);
    }

    /**
     * Returns null for a missing or removed component. State 1 uses table entry 17 as the label,
     * state 0 uses the unit name, and any other state puts an empty label into the entry 18
     * pattern; when flowFlag is not 0, state 1 still reaches the same final format call.
     */
    public static String formatLabel(ModuleRaeImpl impl)
    {
        if (impl == null || impl.isRemoved())
        {
            return null;
        }
        else
        {
            RaeModel rae = impl.getRaeModel();
            String label = "";
            // The current config must be a PropertiesController, or the cast throws.
            int state = ((PropertiesController) rae.getCurrentConfig()).getState();
            if (state == 1)
            {
                label = impl.localize(stringTable[17]);
                if(ModuleComponent.flowFlag == 0) {
                    return MessageFormat.format(impl.localize(stringTable[18]), label);
                }
            }

            if (state == 0)
            {
                label = impl.getUnitName();
            }

            return MessageFormat.format(impl.localize(stringTable[18]), label);
        }
    }

    @Override
    public void addActions(List<Action> list, int level)
    {
        // Secondary goes before primary in the list; the context action is created anew on each
        // call and only at level 2.
        secondaryAction.setListener(this);
        list.add(secondaryAction);

        primaryAction.setListener(this);
        list.add(primaryAction);

        if (level == 2)
        {
            list.add(createAction(ComponentType.CONTEXT_ACTION, this));
        }
    }

    @Override
    protected void setEnabledActions()
    {
        int flow = ModuleComponent.flowFlag;
        super.setEnabledActions();

        boolean flag = isEnabledForModule();
        primaryAction.setEnabled(flag);
        // With flowFlag 0, an enabled action keeps its default command and the block ends.
        // Otherwise a connected but unselected model gets entry 0 (entry 1 when flowFlag is not
        // 0), and every other case gets entry 1.
        primaryLabel:
        {
            if (flag)
            {
                primaryAction.setActionCommand(primaryAction.getDefaultActionCommand());
                if (flow == 0) {
                    break primaryLabel;
                }
            }
            if (isConnected() && !getRaeModel().isSelected())
            {
                primaryAction.setActionCommand(localize(stringTable[0]));
                if (flow != 0) {
                    primaryAction.setActionCommand(localize(stringTable[1]));
                }
            }
            else
            {
                primaryAction.setActionCommand(localize(stringTable[1]));
            }
        }

         // getCabinet must not be null. With flowFlag 0 the command is entry 4 when enabled, entry
         // 3 while a snapshot is opening, and entry 2 otherwise.
         boolean flag1 = getCabinet().isConnected() && getCabinet().getSystemModule().isCommissioned() && !CoreContext.getInstance().isSnapshotOpening();
        secondaryAction.setEnabled(flag1);
        if (flag1)
        {
            secondaryAction.setActionCommand(localize(stringTable[4]));
            if (flow == 0) {
                return;
            }
        }
        if (CoreContext.getInstance().isSnapshotOpening())
        {
            secondaryAction.setActionCommand(localize(stringTable[3]));
            if (flow == 0) {
                return;
            }
        }
        secondaryAction.setActionCommand(localize(stringTable[2]));
    }

    /**
     * True when connected and selected and either the model or a subunit has type code 39. For
     * example, a type 12 model with subunits of types 12 and 39 gives true at the second subunit
     * when flowFlag is 0; with any other flowFlag the loop body runs once, so only the first
     * subunit is checked.
     */
    protected boolean isEnabledForModule()
    {
        int flow = ModuleComponent.flowFlag;
        boolean flag = isConnected() && getRaeModel().getTypeCode() == 39 && getRaeModel().isSelected();
        if (isConnected() && !flag && getRaeModel().isSelected()) {
            Iterator iterator = getRaeModel().getSubunits().iterator();
            do {

                if (iterator.hasNext() != true) {
                    break;
                }
                HardwareModel unit = (HardwareModel)iterator.next();
                if (unit.getTypeCode() == 39) {
                    flag = true;
                    if(flow == 0)
                        break;
                }

            }
            while (flow == 0);
        }
        return flag;
    }

    @Override
    public void guiActionPerformed(GuiActionEvent event)
    {
        // A removed component ignores all GUI events.
        int flow = ModuleComponent.flowFlag;
        if (isRemoved())
        {
            return;
        }
        switch(event.getId()) {
            // With flowFlag not 0, id 82 falls through to the unit-id step and the superclass as
            // well.
            case 82:
                confirmAndCommit();
                if (flow != 0) {
                    break;
                }
                return;
            case 84:
                break;
            default:
                super.guiActionPerformed(event);
                return;
        }
        ((RaeActionBase) ActionRegistry.get(AntennaRaeDialogAction.class)).applyUnitId(Integer.valueOf(getRaeModel().getUnitId()));
        if (flow == 0) {
            return;
        }
        super.guiActionPerformed(event);
    }

    /**
     * Returns silently when the permission check for entry 8 fails, and only shows an info dialog
     * while busy. Otherwise the model key goes into flag entry 9 and the unit is deactivated
     * before the scenario starts, so the actions are refreshed first; the proxy passed in is what
     * receives the scenario's callbacks.
     */
    public void commitChanges()
    {
        if (!CoreContext.isAllowed(null, localize(stringTable[8])))
        return;
        if (CoreContext.isBusy())
        {
            DialogUtil.showInfo(localize(stringTable[7]));
        } else
        {
            String key = getRaeModel().getKey();
            FeatureFlags.set(stringTable[9], key);
            setActive(false);
            CoreContext.getScenarioService().createScenario((GpsManagementHandler)CoreUtils.createAsyncProxy(this), getRaeModel().getParentNode().getId()).start();
        }
    }

    /**
     * True only when the chosen option equals entry 11; choosing entry 12 or any other result
     * gives false. Texts come from resources.getString, not localize, and the dialog's parent
     * frame is null when there is no cabinet.
     */
    private boolean askConfirmation()
    {
        boolean flag = false;
        String title = resources.getString(stringTable[13]);
        String message = resources.getString(stringTable[14]);
        String confirmOption;
        if ((confirmOption=stringTable[11]).equals(DialogUtil.showOptions("", title, message, new String[] { confirmOption, stringTable[12]}, 0, null, getCabinet() != null ? getCabinet().getFrame() : null)))
            {
                flag = true;
            }
        return flag;
    }

    public void confirmAndCommit() {
        if(askConfirmation())
            commitChanges();
    }

    /**
     * Does nothing when not connected; each subunit must be a RaeModel. With flowFlag 0 every
     * subunit gets the flag, otherwise only the first.
     */
    private void propagateFlag(boolean flag)
    {
        int flow = ModuleComponent.flowFlag;
        if (isConnected()) {
            Iterator iterator = getRaeModel().getSubunits().iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                RaeModel unit = (RaeModel)iterator.next();
                unit.setSelected(flag);
            } while (flow == 0);
        }
    }

    @Override
    protected boolean checkState(int state)
    {
        switch (state) {
            case MODE_NONE:
                return true;
            case MODE_ACTIVE:
                // Edit mode allows the active state even when the module is not installed or not
                // available.
                return ( isInstalled() && isAvailable() )  || isEditMode();
            default:
                return false;
        }
    }

    @Override
    protected Icon getNormalIcon()
    {
        // Checked in order: missing, blocked or unsupported model gives entry 16, then a
        // type-specific icon, then entry 15 for a connected model with modules, then the icon for
        // the module state.
        if (getRaeModel() == null || isBlocked() || isUnsupported()) {
            return loadIcon(stringTable[16]);
        }

        Icon icon = getTypeIcon(getRaeModel().getTypeCode());
        if (icon != null) {
            return icon;
        }

        if (isConnected() && getRaeModel().hasModules()) {
            return loadIcon(stringTable[15]);
        }

        return getStateIcon(getModuleState());
    }

    @Override
    protected Icon getFallbackIcon()
    {
        Icon icon = null;
        // Only in edit mode or when not selected: an alarm icon wins, then entry 25 when a similar
        // module exists; otherwise null.
        if (isEditMode() || !isSelected()) {
            icon = getAlarmIcon();
            if (icon != null) {
                return icon;
            }

            if (icon == null && hasSimilarModule()) {
                return loadIcon(stringTable[25]);
            }
        }
        return null;
    }

    /**
     * True when some RAE module in the cabinet has a matching model and is absent, a placeholder
     * or has modules. getCabinet must not be null, and with flowFlag not 0 only the first module
     * is checked.
     */
    public boolean hasSimilarModule() {

        int flow = ModuleComponent.flowFlag;

        for (ModuleRaeImpl impl : getCabinet().getRaeModules()) {
            RaeModel rae = impl.getRaeModel();

            if ( getRaeModel().matches(rae) && (!impl.exists() || rae.isPlaceholder() || rae.hasModules())) {
                return true;
            }
            if(flow != 0)
                break;

        }
        return false;
    }

    @Override
    protected void deselectIfOther(ViewEvent event)
    {
        // A non-RAE source deselects this component, and control then reaches the final
        // setVisible(true).
        if (!HwModelUtil.isRaeModule(event.getSource())) {
            setSelected(false);
        }
        // Another RAE module with a matching model hides this one; with flowFlag 0 the method
        // returns here, so a non-matching source leaves visibility unchanged.
        if (event.getSource() != this && HwModelUtil.isRaeModule(event.getSource()))
        {
            ModuleRaeImpl moduleRaeImpl = (ModuleRaeImpl) event.getSource();
            RaeModel rae = getRaeModel();
            if (rae.matches(moduleRaeImpl.getRaeModel())) {
                setVisible(false);
            }
            if(ModuleComponent.flowFlag == 0) {
                return;
            }
        }

        setVisible(true);
    }

    @Override
    protected boolean canAcceptDrop(ViewEvent event)
    {

        // Any exception, including those rethrown by the inner catches, makes the drop
        // unacceptable.
        try {
            boolean flag = AlarmUtil.matchesModel(AlarmUtil.getAlarm(event), this);

            // When the alarm does not match this component but the RAE module in the alarm's slot
            // has a matching model, this component is hidden; a matching alarm shows it.
            int slot = AlarmUtil.getAlarm(event).getSlot();
            ModuleComponent target = getCabinet().getModuleAt(slot);
            if (HwModelUtil.isRaeModule(target)) {
                ModuleRaeImpl moduleRaeImpl = (ModuleRaeImpl) target;
                try {
                    if (!flag && getRaeModel().matches(moduleRaeImpl.getRaeModel())) {
                        setVisible(false);
                    }
                }catch (Exception ee) {
                    throw ee;
                }
            }

            try {
                if (flag) {
                    setVisible(true);
                }
            }catch (Exception ee){
                throw ee;
            }
            return flag;

        }catch (Exception ee) {
            return false;
        }
    }

    @Override
    protected boolean isDraggable()
    {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        RaeModel rae = getRaeModel();
        PropertiesController propertiescontroller = (PropertiesController)rae.getCurrentConfig();
        // Refreshes the model's properties controller before the superclass handles the action.
        propertiescontroller.refresh();

        super.actionPerformed(actionevent);
    }

    public void activate()
    {
        setActive(true);
    }

    /**
     * The model is selected only when connected; propagateFlag checks the connection itself.
     * Action states are refreshed last so they see the new selection.
     */
    private void setActive(boolean flag)
    {
        if(isConnected())
            getRaeModel().setSelected(flag);
        propagateFlag(flag);
        setEnabledActions(true);
    }

    @Override
    public void resetFailed(int code)
    {
        // Records the model key in flag entry 21, shows a details dialog with the key inserted
        // into the entry 23 message, then reselects the unit. The code argument is not used.
        String key = getRaeModel().getKey();
        FeatureFlags.set(stringTable[21], key);
        String title = localize(stringTable[24]);
        String message = ComponentText.formatMessage(stringTable[23], key);
        DialogUtil.showDetails(localize(stringTable[22]), title, message, null, getCabinet() != null ? getCabinet().getFrame() : null);
        setActive(true);
    }

    @Override
    protected void addHeaderProperty(PropertyGroup group)
    {
        // Uses the base-class normal icon rather than this class's override, and adds the row only
        // when that icon exists.
        if (super.getNormalIcon() != null)
        {
            group.addIconRow(stringTable[20], localize(stringTable[19]), super.getNormalIcon(), "");
        }
    }

    @Override
    public HardwareModel getTiltModel()
    {
        // The getters below each return the same RaeModel, typed for different callers.
        return getRaeModel();
    }

    @Override
    public HwObject getDeviceModel()
    {
        return getRaeModel();
    }

    @Override
    public HwNode getHwNode()
    {
        return getRaeModel();
    }

    @Override
    public HwModel getHwModel()
    {
        return getRaeModel();
    }


/**
 * Filled once when the class loads; the code uses indices 0 to 25, so it must hold 26 entries in
 * this order.
 */
private static final String[] stringTable;
    static {

        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each char is XORed with a value picked by its position modulo 5. For example, a 7-char
        // entry uses cycle positions 0, 1, 2, 3, 4, 0 and 1. XOR undoes itself, so the same loop
        // turns plain text into table text. Each result is interned.
        String[] decoded = new String[encoded.length];
        for (int entry = 0; entry < encoded.length; entry++)
        {
            char[] chars = encoded[entry].toCharArray();
            int index = 0;
            // XOR with a repeating five-value key; the first char is always decoded
            do
            {
                int key;
                switch(index % 5)
                {
                case 0:
                    key = 75;
                    break;

                case 1:
                    key = 57;
                    break;

                case 2:
                    key = 23;
                    break;

                case 3:
                    key = 69;
                    break;

                default:
                    key = 124;
                    break;
                }
                chars[index] = (char)(chars[index] ^ key);
                index++;
            } while(index < chars.length);
            decoded[entry] = (new String(chars)).intern();
        }
        stringTable = decoded;
    }



}
