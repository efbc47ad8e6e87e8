/*
 * Presents an antenna tilt hardware unit as a module in a cabinet view, reading the unit through
 * getHwUnit, which casts the inherited hwModel field. When values are set with a non-null model,
 * the module registers itself with the runtime's RetController service under the model's id. It
 * fills property lists for the detail view and the tree, builds its title, and enables the tilt
 * settings action from the cabinet's RET support. As a visitor it reports whether it is linked to
 * radios, systems, FSP units, cells, cell groups or buttons. Its display texts come from a static
 * string table filled once when the class loads.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XmlNode;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.ConfigurableHardwareUnit;
import com.nokia.em.bts.common.hwmodel.HardwareElement;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.TxrxUnit;
import com.nokia.em.bts.common.view.properties.PropertyDescriptor;
import com.nokia.em.bts.common.view.properties.PropertyList;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.Scaling;

import java.awt.Font;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public class ModuleTiltImpl extends ModuleAntennaDevice implements TiltHost
{

    /**
     * The cast gives null when hwModel is null and throws ClassCastException when hwModel holds
     * another kind of model, so callers that skip the null check rely on a unit having been set.
     */
    public HwUnit getHwUnit()
    {
        return (HwUnit) hwModel;
    }

    @Override
    public void setValues(ModuleCabinet cabinet, XmlNode node, HwModel hwobj)
    {
        super.setValues(cabinet, node, hwobj);

        // Registration with the RetController needs an id, so it happens only when a model is
        // supplied; the service is looked up from the runtime on each call rather than kept in a
        // field.
        if (hwobj != null)
        {
            RetController ctrl = (RetController) PoseidonRuntime.getInstance().getService(RetController.class);
            ctrl.addTilt(this, hwobj.getId());
        }

    }

    @Override
    public HardwareUnit getControlledHardware()
    {
        // Stays null when the module has no hardware, so callers must handle a null result.
        HardwareUnit nmcUnit = null;
        if (hasHardware())
        {
            nmcUnit = getHwUnit().getControlledUnit();
        }
        return nmcUnit;
    }

    @Override
    protected boolean isGroupHighlighted()
    {
        // Short-circuit order means getHwUnit is only read when group highlighting is globally
        // enabled.
        return PaintUtil.isGroupHighlightEnabled() && getHwUnit().isGrouped();
    }

    /**
     * The method is final, so no subclass can accept a tilt listener; the argument is discarded.
     */
    @Override
    public final void setModuleTiltListener(TiltListener tiltListener)
    {
        // do nothing
    }

    protected String getWarningText()
    {
        return getText(strings[33]);
    }

    @Override
    protected void updateDescriptor(PropertyDescriptor property)
    {
        super.updateDescriptor(property);
        // The base descriptor update above still runs for offline modules; only the not-ready
        // warning is skipped.
        if (isOffline())
        {
            return; // do nothing
        }

        HwUnit unit = getHwUnit();
        // The warning needs all three conditions: unit not ready, hardware present, and a hardware
        // type code other than 39. Units of type 39 never get this warning here.
        if (!unit.isReady() && hasHardware() && unit.getHwType() != 39)
        {
            property.setWarning(getWarningText());
        }
    }

    @Override
    protected void fillProperties(PropertyList property)
    {
        if (isDeleted())
        {
            return; // do nothing when deleted
        }

        HwUnit unit = getHwUnit();
        // The table holds one label/value pair per row, with the label in column 0 and the value
        // in column 1. Identity rows 0 to 11 and state rows 12, 13, 14 and 16 are read below.
        String quality[][] = ModuleUtil.getPropertyTable(unit.getId());

        // Identity entries are appended before state and common entries, which fixes their order
        // in the list.
        addIdentityProperties(property, unit, quality);
        addStateProperties(property, unit, quality);
        addCommonProperties(property, unit);
    }

    protected void addStateProperties(PropertyList property, HwUnit unit, String[][] quality)
    {
        // The section is added first so that the icon and entries below follow it.
        property.addSection(strings[7], getText(strings[0]));
        addModuleIcon(property);
        if (unit.isConfigured())
        {
            // The row 12 entry appears only for configured units.
            property.addEntry(strings[6], quality[12][0], quality[12][1]);
        }

        addStatusProperty(property, quality);

        property.addEntry(strings[4], quality[14][0], quality[14][1]);
        property.addIconEntry(strings[2], getText(strings[1]), getTypeIcon(getHwUnit().getHwType()),
            getHwUnit().getTypeText());
        // The icon is attached only when the row 16 value equals the localized text; any other
        // value shows text alone.
        property.addIconEntry(strings[8], quality[16][0],
            quality[16][1].equals(getText(strings[5])) ? loadIcon(strings[3]) : null,
            quality[16][1]);
    }

    protected void addStatusProperty(PropertyList property, String[][] quality)
    {
        Icon icon = null;
        String status = quality[13][1];

        // Any non-empty status text, not just particular values, gets the generic alert icon.
        if (!status.equals(""))
        {
            icon = IconFactory.getAlertIcon();
        }
        property.addIconEntry(strings[24], quality[13][0], icon, status);
    }

    protected void addModuleIcon(PropertyList property)
    {
        // The check uses getIcon(1), but the icon shown is the one returned by the superclass's
        // getModuleIcon.
        if (getIcon(1) != null)
        {
            property.addIconEntry(strings[39], getText(strings[40]), super.getModuleIcon(), "");
        }
    }

    protected void addIdentityProperties(PropertyList property, HwUnit unit, String[][] quality)
    {
        // A grouped unit with exactly one child gets an extra section headed by the unit's string
        // form.
        if (isSingleChildGroup(unit))
        {
            property.addSection("", unit.toString());
        }
        addControllingState(property);
        if (!unit.isConfigured())
        {
            property.addProperty(getText(strings[44]), getText(strings[42]));
        }

        property.addProperty(quality[0][0], quality[0][1]);
        property.addProperty(quality[1][0], quality[1][1]);
        String moduleId = quality[2][1];
        // The module id row is added only when the value is non-empty and the unit allows its
        // module id to be shown.
        if (!"".equals(moduleId) && !moduleId.isEmpty())
        {
            if (getHwUnit().isModuleIdShown())
            {
                property.addProperty(quality[2][0], moduleId);
            }
        }
        // The connection row depends on ConnectionInfo being available, not on the unit's state.
        if (ConnectionInfo.isAvailable())
        {
            property.addProperty(getText(strings[41]), unit.getConnectionInfo());
        }
        property.addProperty(quality[3][0], quality[3][1]);
        String serialNumber = quality[4][1];
        // The serial number row is omitted when the value is empty.
        if (!"".equals(serialNumber) && !serialNumber.isEmpty())
        {
            property.addProperty(quality[4][0], serialNumber);
        }
        // Computed for every unit but used only in the configured branch, where a value equal to
        // the localized text gets an alert icon.
        boolean isUsed = quality[7][1].equals(getText(strings[45]));
        if (unit.isConfigured())
        {
            property.addProperty(quality[5][0], quality[5][1]);
            property.addProperty(quality[6][0], quality[6][1]);
            property.addIconProperty(quality[7][0], isUsed ? IconFactory.getAlertIcon() : null,
                quality[7][1]);
        }
        // Row 8 appears only when extended information is switched on in ModuleUtil.
        if (ModuleUtil.isExtendedInfoShown())
        {
            property.addProperty(quality[8][0], quality[8][1]);
        }
        if (unit.isConfigured())
        {
            // Same pattern as row 7: an alert icon marks the value only when it equals the
            // localized text.
            boolean isControlled = quality[9][1].equals(getText(strings[43]));
            property.addIconProperty(quality[9][0],
                isControlled ? IconFactory.getAlertIcon() : null, quality[9][1]);
        }
        property.addProperty(quality[10][0], quality[10][1]);

        property.addProperty(quality[11][0], quality[11][1]);
    }

    private boolean isSingleChildGroup(HwUnit unit)
    {
        return unit.isGrouped() && unit.getChildUnits() != null
            && unit.getChildUnits().size() == 1;
    }

    protected void addControllingState(PropertyList property)
    {
        HwUnit unit = getHwUnit();
        String controllingState = unit.getControllingState();
        // An empty or missing controlling state adds no row, as judged by PaintUtil.hasText.
        if (PaintUtil.hasText(controllingState))
            property.addProperty(getText(strings[25]), controllingState);

    }

    protected String getFrequencyText()
    {
        String freqBand = "";
        // A deleted module yields an empty frequency text, not null.
        if (isDeleted())
        {
            return freqBand; // do nothing when deleted
        }

        BigDecimal frequency = getHwUnit().getDecimalValue(strings[32]);
        if (frequency != null)
        {
            // BigDecimal.toString keeps the stored scale, so a value of 1800.0 shows as "1800.0"
            // and very small or large scales may use exponent form.
            freqBand = frequency.toString();
        }
        return freqBand;
    }

    protected String getFrequencyLabel()
    {
        return getText(strings[37]);
    }

    @Override
    protected void fillTreeProperties(PropertyList property)
    {
        HwUnit unit = getHwUnit();
        if (unit == null)
            return;

        // The unit id in text form, for example id 7 giving "7", keys the section and every entry,
        // warning and icon entry added for this unit.
        String submenuID = String.valueOf(unit.getId());
        String moduleStatus = getStatusText();
        // The three parts are joined without separators, so group "G", name "N" and code "C" give
        // "GNC".
        String nodeText = unit.getGroupName() + unit.getProductName()
            + unit.getProductCode();

        // Nothing is added to the tree when the module has no status text.
        if (moduleStatus == null || moduleStatus.isEmpty())
        {
            return;
        }
        // Grouped units get a group section keyed by nodeText. When AbstractModule.FLAG is
        // non-zero, they also get the same titled section that ungrouped units get.
        if (unit.isGrouped())
        {
            property.addGroupSection(nodeText, submenuID, unit.toString());
            if (AbstractModule.FLAG != 0)
            {
                property.addSection(submenuID, PaintUtil.getTitle(this, 5));
            }
        }
        else
        {
            property.addSection(submenuID, PaintUtil.getTitle(this, 5));
        }

        // An offline unit that is not ready shows two warnings. When FLAG is zero, the method
        // stops there and shows no submenu entries.
        if (isOffline() && !unit.isReady())
        {
            property.addWarning(submenuID, getText(strings[23]),
                getText(strings[22]));
            property.addWarning(submenuID, "", unit.getStatusDescription());
            if (AbstractModule.FLAG == 0)
                return;
        }
        addSubmenuProperties(property, unit, submenuID);
    }

    private void addSubmenuProperties(PropertyList property, HwUnit unit, String submenuID)
    {

        // Unconfigured units get a fixed label and text pair in place of the frequency row.
        if (!unit.isConfigured())
        {
            property.addEntry(submenuID, getText(strings[21]), getText(strings[14]));
        }
        // Frequency is shown only for configured units that are not of the passive unit type.
        if (unit.isConfigured() && !isPassiveType(unit))
        {
            property.addEntry(submenuID, getFrequencyLabel(), getFrequencyText());
        }
        property.addEntry(submenuID, getText(strings[19]), getStatusText());
        String groupText = unit.getGroupName();
        // The group row is skipped for null or empty group names.
        if (groupText != null && !groupText.isEmpty())
        {
            property.addEntry(submenuID, getText(strings[13]), groupText);
        }
        property.addEntry(submenuID, getText(strings[17]),
            unit.getProductCode());
        property.addEntry(submenuID, getText(strings[20]),
            unit.getProductName());
        // Passive units never show a connection row, even when connection information is
        // available.
        if (ConnectionInfo.isAvailable() && !isPassiveType(unit))
        {
            property.addEntry(submenuID, getText(strings[10]), unit.getConnectionInfo());
        }

        // The tilt value is formatted by ModuleUtil and shown only for configured units.
        if (unit.isConfigured())
        {
            property.addEntry(submenuID, getText(strings[11]),
                ModuleUtil.formatTilt(unit));
        }

        addFaultProperty(property, unit, submenuID);

        property.addIconEntry(submenuID, getText(strings[15]), super
            .getModuleIcon(), unit.getStateText());
        property.addIconEntry(submenuID, getText(strings[18]), getTypeIcon(getHwUnit()
            .getHwType()), unit.getTypeText());
        // A ready unit gets a warning. When FLAG is zero, the method returns here, so the hardware
        // warning below is not added.
        if (unit.isReady())
        {
            property.addWarning(submenuID, getText(strings[12]),
                getText(strings[16]));
            if (AbstractModule.FLAG == 0)
                return;
        }

        // Units with hardware whose type code is not 39 get the shared warning text from
        // getWarningText.
        if (hasHardware() && getHwUnit().getHwType() != 39)
        {
            property.addWarning(submenuID, getText(strings[9]), getWarningText());
        }
    }

    protected void addFaultProperty(PropertyList property, HwUnit unit, String submenuID)
    {
        // Faults count as absent when ModuleUtil formats the list to an empty string. In that case
        // an entry with that empty text is added, and when FLAG is zero the alert entry is
        // skipped.
        boolean noFaults = "".equals(ModuleUtil.formatFaults(unit.getFaults()));
        if (noFaults)
        {
            property.addEntry(submenuID, getText(strings[27]),
                ModuleUtil.formatFaults(unit.getFaults()));
            if (AbstractModule.FLAG == 0)
                return;
        }
        // Reached when faults exist, or when FLAG is non-zero. It formats the fault list again and
        // shows it with the alert icon.
        property.addIconEntry(submenuID, getText(strings[26]),
            IconFactory.getAlertIcon(),
            ModuleUtil.formatFaults(unit.getFaults()));
    }

    private boolean isPassiveType(HwUnit unit)
    {
        // Calling equals on the constant keeps this false, without an exception, when the unit
        // type is null.
        return HwConstants.PASSIVE_UNIT.equals(unit
            .getUnitType());
    }

    @Override
    protected String buildTitle()
    {
        return createTitle(this);
    }

    /**
     * Returns null for a null or deleted module. Otherwise the chosen text is substituted as
     * argument 0 of the pattern text. For example, a short text "T" and unit number 3 give "T 3"
     * before formatting.
     */
    public static String createTitle(ModuleTiltImpl baseModule)
    {
        if (baseModule == null || baseModule.isDeleted())
            return null;

        HwUnit unit = baseModule.getHwUnit();
        String title = "";
        String tmpTitle = "";
        if (unit.isGrouped())
        {
            // Grouped units use a fixed localized text. When FLAG is non-zero, it is replaced by
            // the same short text and number used for ungrouped units.
            tmpTitle = baseModule.getText(strings[31]);

            if (AbstractModule.FLAG != 0)
            {
                tmpTitle = baseModule.getShortText() + " " + unit.getNumber();
            }

        }
        else
        {
            tmpTitle = baseModule.getShortText() + " " + unit.getNumber();
        }
        title = MessageFormat.format(baseModule.getText(strings[30]),
            tmpTitle);
        return title;
    }

    @Override
    public String getShortText()
    {
        return getText(strings[38]);
    }

    @Override
    public void addActions(List<Action> actions, int category)
    {
        // Show info is offered only when hardware exists and the unit reports info. Tilt settings
        // is always added, and remove only for category 2.
        if (hasHardware() && getHwUnit().hasInfo())
        {
            actions.add(getAction(ComponentActionIds.SHOW_INFO));

        }
        actions.add(getModuleAction(ComponentActionIds.TILT_SETTINGS, this));

        if (category == 2)
        {
            actions.add(getModuleAction(ComponentActionIds.REMOVE, this));
        }
    }

    @Override
    protected void setEnabledActions()
    {

        // A non-editable module leaves every action state untouched, including the superclass's
        // settings.
        if (!isEditable())
        {
            return;
        }

        super.setEnabledActions();

        // In simulation, without hardware, or while busy, only the superclass's enabling applies
        // and tilt settings keeps its previous state.
        if (isSimulation() || !hasHardware() || isBusy())
        {
            return;
        }

        // Tilt settings is enabled only when the cabinet has hardware and its site info reports
        // RET support.
        boolean isEnabled = getCabinet().hasHardware()
            && getCabinet().getSiteInfo().isRetSupported();
        getAction(ComponentActionIds.TILT_SETTINGS).setEnabled(isEnabled);
        if (isEnabled)
        {
            // When enabled and FLAG is zero, the first text stays. In every other case the second
            // text is written, overwriting the first when FLAG is non-zero.
            getAction(ComponentActionIds.TILT_SETTINGS).updateText(getText(strings[35]));
            if (AbstractModule.FLAG == 0)
                return;
        }
        getAction(ComponentActionIds.TILT_SETTINGS).updateText(getText(strings[36]));
    }

    @Override
    public void guiActionPerformed(GuiActionEvent e)
    {
        if (isDeleted())
            return; // do nothing when deleted

        switch (e.getId())
        {
            // Event id 80 fetches the action registered under AntennaRetDialogAction, casts it to
            // RetController and executes it. When FLAG is zero, the event is not passed on to the
            // superclass.
            case 80:
                RetController action = (RetController) ActionRegistry
                    .get(AntennaRetDialogAction.class);
                action.execute();
                if (AbstractModule.FLAG == 0)
                    return;
            default:
                break;
        }
        super.guiActionPerformed(e);
    }

    @Override
    protected Icon getStatusIcon()
    {
        // The superclass icon wins. The local icon is used only when there is none, hardware is
        // present, and the unit has active faults or warnings.
        Icon icon = super.getStatusIcon();
        if (icon == null && hasHardware())
        {
            if (ModuleUtil.getActiveFaults(getHwUnit().getFaults()).size() != 0
                || getHwUnit().hasWarnings())
            {
                icon = loadIcon(strings[34]);
            }
        }
        return icon;
    }

    @Override
    public String getNameText()
    {
        if (isDeleted())
            return ""; // do nothing when deleted

        String name = "";
        HardwareUnit controlled = getHwUnit().getControlledUnit();

        // The name is the controlled unit's parent name, a space and its location, for example "A
        // 2". It is empty when nothing is controlled or the module is deleted.
        if (controlled != null)
        {
            name = controlled.getParent().getName() + " "
                + controlled.getLocation();
        }
        return name;
    }

    @Override
    public Object accept(ModuleVisitor visitor, int category, Object obj)
    {
        // Double dispatch: the visitor's visitTilt chooses the behavior for this module type.
        return visitor.visitTilt(this, category, obj);
    }

    @Override
    public Object visitRadio(ModuleRadio module, int category, Object obj)
    {
        Object ret = null;
        // Only category 1 produces an answer, a boxed Boolean; other categories give null.
        if (category == 1)
        {
            ret = isConnectedToRadio(module, category);
        }
        return ret;
    }

    @Override
    public Object visitSystem(ModuleSystem system, int category, Object obj)
    {
        Object ret = null;

        if (category == 1)
        {
            // Returns true on the first txrx unit that sits on the system unit's rack number, is
            // not blocked, and whose system unit is not virtual. With no match the result stays
            // null, not false. When FLAG is non-zero, only the first unit is examined.
            List<TxrxUnit> units = getHwUnit().getTxrxUnits();
            if (units != null)
            {
                for (TxrxUnit tmpUnit : units)
                {
                    if (system.hasHardware()
                        && tmpUnit.getRackId() == system.getSystemUnit()
                            .getNumber()
                        && !system.getSystemUnit().isVirtual()
                        && !tmpUnit.isBlocked())
                    {
                        ret = true;
                        return ret;
                    }
                    if (AbstractModule.FLAG != 0)
                        break;
                }
            }
        }
        return ret;
    }

    @Override
    public Object visitFSP(ModuleFSP fsp, int category, Object obj)
    {
        Object ret = null;
        if (category == 1)
        {
            // True as soon as a txrx unit belongs to the FSP's unit, otherwise null. When FLAG is
            // non-zero, the loop stops after the first unit.
            for (TxrxUnit unit : getHwUnit().getTxrxUnits())
            {
                if (unit != null && fsp.hasHardware()
                    && unit.belongsTo(fsp.getFspUnit()))
                {
                    ret = true;
                    return ret;
                }
                if (AbstractModule.FLAG != 0)
                    break;
            }
        }
        return ret;
    }

    @Override
    public Object visitCell(ModuleCell module, int category, Object obj)
    {
        Object ret = null;
        // Category 1 is delegated to isConnectedToCell, which also checks exclusion.
        if (category == 1)
        {
            ret = isConnectedToCell(module, category);
        }
        return ret;
    }

    @Override
    public Object visitButton(ModuleButton module, int category, Object obj)
    {
        Object ret = null;
        if (category == 1)
        {
            ret = isConnectedToButton(module, category);
        }
        return ret;
    }

    @Override
    public Object visitPanel(ModulePanel module, int category, Object obj)
    {
        // Do nothing
        return null;
    }

    @Override
    public Object visitCellGroup(ModuleCellGroup module, int category,
            Object obj)
    {
        Object ret = null;
        if (category == 1)
        {
            ret = isConnectedToCellGroup(module, category);
        }
        return ret;
    }

    public boolean isConnectedToButton(ModuleButton module, int category)
    {
        boolean ret = false;
        switch (category)
        {
            // Categories 0 to 2 test whether the button's item is in the unit's linked items.
            // Other categories, or no hardware or no linked items, give false.
            case 0:
            case 1:
            case 2:
                if (hasHardware() && getHwUnit().getLinkedItems() != null)
                {
                    ret = getHwUnit().getLinkedItems()
                        .contains(module.getItem());
                }
                break;
            default:
                break;
        }
        return ret;
    }

    public boolean isConnectedToCell(ModuleCell module, int category)
    {
        // Excluded modules are rejected before the cell model is checked.
        if (isExcluded(module))
        {
            return false;
        }
        return isConnectedToCellModel(module.getCell(), category);
    }

    protected boolean isConnectedToCellModel(AbstractCell cell, int category)
    {
        boolean ret = false;
        // A null cell or a deleted module gives false. Only categories 0 and 1 ask the unit
        // whether it serves the cell.
        if (cell == null || isDeleted())
            return false;
        switch (category)
        {
            case 0:
            case 1:
                ret = getHwUnit().servesCell(cell);
                break;
            default:
                break;
        }
        return ret;
    }

    public boolean isConnectedToRadio(ModuleRadio module, int category)
    {
        boolean ret = false;
        if (isExcluded(module))
            return false;

        switch (category)
        {
            // Categories 0 to 2 test membership of the radio's txrx unit in this unit's list.
            // Category 3 compares it with this unit's single txrx unit, and other categories give
            // false.
            case 0:
            case 1:
            case 2:
                ret = getHwUnit().getTxrxUnits()
                    .contains(module.getTxrxUnit());
                break;
            case 3:
                ret = module.getTxrxUnit().equals(
                    getHwUnit().getTxrxUnit());
                break;
            default:
                break;
        }
        return ret;
    }

    public boolean isConnectedToCellGroup(ModuleCellGroup module, int category)
    {
        if (isExcluded(module))
            return false;

        // True if any cell of the group is connected under the same category. When FLAG is
        // non-zero, only the first cell is checked.
        for (AbstractCell cell : module.getCellGroup().getCells())
        {
            if (isConnectedToCellModel(cell, category))
                return true;
            if (AbstractModule.FLAG != 0)
                break;
        }
        return false;
    }

    @Override
    public List<ModuleRadio> getRadioModules()
    {
        if (isDeleted())
            return null;
        ModuleRadio txrxModule;
        // A directly connected or unchained unit maps to at most one radio module. It returns null
        // when the txrx unit or its registry module is missing, and otherwise a one-element list.
        if (getHwUnit().isDirectlyConnected() || !getHwUnit().isChained())
        {
            TxrxUnit txrxUnit = getHwUnit().getTxrxUnit();
            if (txrxUnit == null)
                return null;

            txrxModule = (ModuleRadio) getCabinet().getModuleRegistry().getModule(txrxUnit);
            if (txrxModule == null)
                return null;

            List<ModuleRadio> list = new ArrayList<ModuleRadio>();
            list.add(txrxModule);
            return list;
        }

        List<TxrxUnit> rawUnits = getHwUnit().getTxrxUnits();
        // A chained unit with no txrx units gives null. Otherwise the list is sorted in place by
        // TxrxUnit's natural order, so modules are collected in that order.
        if (rawUnits == null || rawUnits.isEmpty())
            return null;
        Collections.sort(rawUnits);
        List<ModuleRadio> moduleList = new ArrayList<ModuleRadio>();
        Iterator<TxrxUnit> iter = rawUnits.iterator();

        while (iter.hasNext())
        {
            txrxModule = (ModuleRadio) getCabinet().getModuleRegistry()
                .findModule(iter.next());
            // Units without a registered module are skipped, so the result can be an empty list
            // rather than null. When FLAG is non-zero, only the first unit is looked up.
            if (txrxModule != null)
                moduleList.add(txrxModule);
            if (AbstractModule.FLAG != 0)
                break;
        }
        return moduleList;
    }

    @Override
    public void setAlarmSelected(int select)
    {
        super.setAlarmSelected(select);
        // When the unit has an alarm txrx, the chain tab at its rack, shelf and slot, and its cell
        // selection, lose their model unless selected. The state update below runs in every case.
        if (getHwUnit() != null && getHwUnit().getAlarmTxrx() != null)
        {
            TxrxUnit txrx = getHwUnit().getAlarmTxrx();
            ChainTab tab = cabinet.findChainTab(txrx.getRackId(),
                txrx.getShelfId(), txrx.getSlotId());
            if (tab != null && !tab.isSelected())
            {
                tab.setHwModel((HwModel) null);
            }

            CellSelection cellSelection = cabinet
                .findCellSelection(txrx);
            if (cellSelection != null && !cellSelection.isSelected())
            {
                cellSelection.setHwModel((HwModel) null);
            }
        }
        updateState(0);
    }

    @Override
    public List<AbstractModule> getChildren()
    {
        List<AbstractModule> moduleList = new ArrayList<AbstractModule>();
        // A deleted module yields an empty list, never null.
        if (isDeleted())
            return moduleList;

        for (HwUnit unit : getHwUnit().getChildUnits())
        {
            // Each child unit is resolved through the cabinet's registry. When FLAG is non-zero,
            // only the first child is added.
            moduleList.add(getCabinet().getModuleRegistry().findModule(unit));
            if (AbstractModule.FLAG != 0)
                break;
        }
        return moduleList;
    }

    @Override
    public Font getFont()
    {
        String requiredStyle = getFontName();
        String textStyle = "";
        String textSize = "";
        String textType = "";
        String style = getFontWeight();
        String size = String.valueOf(getFontStyle());
        // Only a master unit with more than one child can change the font. Otherwise the name,
        // weight and style values from the getters are used as they are.
        if (getHwUnit() != null && getHwUnit().isMaster()
            && getHwUnit().getChildUnits() != null
            && getHwUnit().getChildUnits().size() > 1)
        {
            try
            {
                // The error state is read once, so a module in error switches the font on the
                // first child checked.
                boolean hasError = isInError();
                for (HwUnit unit : getHwUnit().getChildUnits())
                {
                    // The registry result is cast to ModuleTiltImpl. A failing cast, or any other
                    // exception in the loop, is logged at level 5 and keeps the default weight and
                    // size.
                    ModuleTiltImpl child = (ModuleTiltImpl) getCabinet()
                        .getModuleRegistry().findModule(unit);
                    if (isSelected() || child.isSelected() || hasError)
                    {
                        // Selection of this module or of a child, or an error, switches to the
                        // alternate weight and a scaled size of 11, then stops the loop.
                        style = strings[28];
                        size = String.valueOf(Scaling.scale(11));
                        break;
                    } else if (AbstractModule.FLAG != 0)
                    {
                        break;
                    }
                }
            } catch (Exception e)
            {
                log(strings[29] + e, 5);
            }
        }

        // The empty text parts add nothing, so the decoded string is the font name, weight and
        // size joined directly.
        return Font.decode(requiredStyle + textStyle + style + textSize
            + size + textType);
    }

    @Override
    public int hashCode()
    {
        // Uses the standard 31-multiplier scheme with int overflow wrapping. For id 2, name hash h
        // and index 0, it gives ((31 + 2) * 31 + h) * 31 = (1023 + h) * 31.
        final int prime = 31;
        int result = 1;
        if (getHwUnit() == null)
        {
            // Without a unit, the superclass hash is used instead of the id, name and index.
            return super.hashCode();
        }
        result = prime * result + getHwUnit().getId();
        result = prime * result + getHwUnit().getUnitName().hashCode();
        result = prime * result + getHwUnit().getIndex();
        return result;
    }

    @Override
    public ConfigurableHardwareUnit getConfigurableUnit()
    {
        // The configurable unit, hardware element and model views all return the same HwUnit
        // object.
        return getHwUnit();
    }

    @Override
    public HardwareElement getHardwareElement()
    {
        return getHwUnit();
    }

    @Override
    public HwModel getHwModel()
    {
        return getHwUnit();
    }

    /**
     * Indexed texts used as property keys, localization keys, icon names and log text throughout
     * the class; the static initializer fills them once.
     */
    private static final String[] strings;
    private static final long serialVersionUID = 1L;

    static
    {
        // each entry is decoded by XOR with a repeating five-value key
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        // Results go into a separate array of the same length and are published to the field only
        // after every entry is processed.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            // toCharArray gives a new array, so each entry is changed in this copy and the source
            // literal is untouched.
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            int pos = 0;
            do
            {
                int key;
                // The key cycles by position modulo 5. For example, position 7 gives 7 % 5 = 2 and
                // uses 46, and position 10 starts the cycle again with 102.
                switch (pos % 5)
                {
                    case 0 :
                        key = 102;
                        break;
                    case 1 :
                        key = 99;
                        break;
                    case 2 :
                        key = 46;
                        break;
                    case 3 :
                        key = 73;
                        break;
                    default :
                        key = 93;
                        break;
                }
                // XOR with the same key reverses itself, so each character is restored by a single
                // pass.
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            while (pos < length);

            // Interning makes equal results share one pooled String instance.
            decoded[index] = new String(chars).intern();
        }
        // The final field is assigned once, here, after the loop finishes.
        strings = decoded;
    }
}
