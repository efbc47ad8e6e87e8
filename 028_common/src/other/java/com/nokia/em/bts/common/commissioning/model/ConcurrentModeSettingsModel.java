/*
 * Holds the state of a concurrent-mode commissioning setting and turns it into tree rows and
 * summary text. The state is an enabled flag, a mode string, a primary and a secondary unit, and a
 * set of per-unit selections. It observes two models taken from the commissioning model. On a
 * hardware-configuration change it refreshes per-unit visibility and forced flags. On that change
 * or a synchronization-settings change, it hides itself and may drop the secondary unit unless
 * auto mode holds. Selections are BlockProperty entries keyed by a unit id as a string, and
 * eligibility and conflict checks walk the site configuration's module list.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.hwselection.SelectionUtil;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.Initializer;
import com.nokia.em.bts.common.commissioning.scf.raml.Parameter;
import com.nokia.em.bts.common.commissioning.scf.raml.SchemaVersion;
import com.nokia.em.bts.common.commissioning.scf.raml.ModuleModel;
import com.nokia.em.bts.common.core.CoreSettings;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.HwSlot;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.bts.coreasset.configuration.DefaultModuleConfiguration;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.DefaultTreeNode;
import com.nokia.em.poseidon.gui.treeview.TableNode;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.util.EqualityUtil;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;

public class ConcurrentModeSettingsModel extends CommissioningBase implements Observer
{
    public static final int MODE_COUNT = 3;
    /**
     * The translator is looked up for the runtime class, so an instance of a subclass translates
     * with the subclass's translator rather than this class's.
     */
    protected Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
    /**
     * createUnit and removeUnit set and clear these according to BtsUnit.isPrimary: a primary unit
     * goes to primaryUnit, anything else goes to secondaryUnit, including null.
     */
    private BtsUnit primaryUnit, secondaryUnit;
    protected BtsUnit selectedUnit;
    protected BtsUnit referenceUnit;
    /**
     * Turning this off through setEnabled also clears the mode, the cabinet's concurrent units and
     * all selections; turning it on only sets the flag.
     */
    private boolean enabled;
    private String label;
    /**
     * A null or empty mode means no mode is chosen: isEligible then returns false for every unit,
     * and isValueSet returns false while enabled.
     */
    protected String mode;
    public static final String EMPTY = "";
    public static final String MESSAGE_KEY;
    /**
     * The same list instance is cleared and refilled by every getEntries call.
     */
    private List<ChoiceItem<String>> entries = new ArrayList<>();
    private boolean visible;
    /**
     * Each entry's key is a unit id as a string, and its value is a mode name; setSelections
     * replaces this field with the caller's own set object.
     */
    protected Set<BlockProperty> selections = new HashSet<>();
    protected boolean ready;
    private String titleText = EMPTY;
    private String subtitleText = EMPTY;
    private String hintText = EMPTY;
    private String warningText = EMPTY;
    private ModuleModel ramlConfig;
    /**
     * Assigned only in the constructor, and only when a commissioning model is passed in.
     */
    protected SynchronizationSettingsModel syncSettings;
    protected String displayName = EMPTY;
    private String tooltip = null;
    private String helpText = null;
    private String footerText = null;
    private boolean autoSelect;
    private Map<HwUnit, List<SchemaVersion>> cellSettings;
    private List<BlockProperty> pendingChanges;
    /**
     * Slot numbers handed out by getSlotIds: 2 and 3 for a single-height cabinet, 3 and 4 when an
     * extension unit exists.
     */
    public static final int SLOT_TWO = 2;
    public static final int SLOT_THREE = 3;
    public static final int SLOT_FOUR = 4;
    private HardwareItem hwConfig;
    /**
     * Filled once at class initialisation; its entries are used by index throughout as mode names,
     * attribute names and translation keys.
     */
    private static final String[] TEXTS;

    /**
     * Runs before any constructor, which matters because the constructor already reads TEXTS
     * entries to find the models it observes.
     */
    static
    {
        MESSAGE_KEY = decode("");
        TEXTS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("")
        };
    }

    /**
     * Decodes a stored text with a repeating five-step XOR key.
     * The first character is decoded before the length is checked.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;

        do
        {
            int key;

            // The key depends only on the character index modulo five, so index 7 uses the same
            // key as index 2.
            switch (i % 5)
            {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 126;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);

        // Interning makes equal decoded texts share one instance; comparisons in this class still
        // use equals rather than identity.
        return new String(chars).intern();
    }

    public ConcurrentModeSettingsModel(CommissioningModel2 model, ScfProcessor processor, Initializer init)
    {
        super(model, processor, init);

        // With a null model nothing is observed and syncSettings stays null.
        if (model != null)
        {
            // Registering as an observer is what makes update run when this sub-model notifies its
            // observers.
            model.getModel(TEXTS[2]).addObserver(this);
            // The cast passes a null lookup result through; the null check below then skips
            // observing the synchronization model.
            syncSettings = (SynchronizationSettingsModel) getCommissioningModel().getModel(TEXTS[3]);

            if (syncSettings != null)
            {
                syncSettings.addObserver(this);
            }
        }
    }

    public void refresh()
    {
        onRefresh();
    }

    @Override
    public void refreshAll()
    {
        refresh();
        refreshItems();
    }

    protected void refreshItems()
    {
        // Without a cabinet the units keep whatever flags they had.
        CabinetType cabinet = getCabinet();

        if (cabinet != null)
        {
            for (HwUnit unit : cabinet.getHwUnits())
            {
                unit.setConcurrentModeVisible(isVisibleFor(unit));
                unit.setConcurrentModeForced(isForced(unit));
            }
        }
    }

    /**
     * All three conditions must hold; with supportsCells returning false here, every unit is made
     * invisible unless a subclass overrides it.
     */
    protected boolean isVisibleFor(HwUnit unit)
    {
        return supportsCells() && isEligible(unit, mode) && isSelected(unit);
    }

    /**
     * Returns false here, so refreshItems marks no unit as forced unless a subclass overrides
     * this.
     */
    public boolean isForced(HwUnit unit)
    {
        return false;
    }

    /**
     * Listens to HWConfigurationModel and SynchronizationSettingsModel changes.
     */
    @Override
    public void update(Observable observable, Object argument)
    {
        if (observable instanceof HWConfigurationModel)
        {
            // The unit flags are refreshed before onHwChanged and onSyncChanged run, so those
            // methods see the updated flags.
            refreshAll();
            onHwChanged();
            onSyncChanged();
        }

        // This block runs for either observed model type, so a synchronization change also hides
        // the setting when auto mode does not hold.
        if (observable instanceof HWConfigurationModel || observable instanceof SynchronizationSettingsModel)
        {
            if (!isAutoMode())
            {
                this.setVisible(false);
            }

            String currentMode = getMode();

            // For one particular mode, a secondary unit is removed from the cabinet and cleared
            // unless auto mode holds.
            if (currentMode != null && TEXTS[32].equals(currentMode))
            {
                if (!isAutoMode() && this.getSecondaryUnit() != null)
                {
                    this.removeUnit(this.getSecondaryUnit());
                }
            }
        }
    }

    protected void onHwChanged()
    {
    }

    protected void onSyncChanged()
    {
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;

        // Disabling first clears the mode, then removes the cabinet's first and second concurrent
        // units, then empties the selections; enabling changes nothing else.
        if (!this.isEnabled())
        {
            this.setMode(null);

            // removeUnit clears primaryUnit or secondaryUnit according to whether the removed unit
            // reports itself as primary.
            if (this.getFirstUnit() != null)
            {
                this.removeUnit(this.getFirstUnit());
            }

            if (this.getSecondUnit() != null)
            {
                this.removeUnit(this.getSecondUnit());
            }

            clearSelections();
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getMode()
    {
        return mode;
    }

    /**
     * Substring test: it is true for any mode containing name, and false whenever no mode is set.
     */
    public boolean modeContains(String name)
    {
        return mode != null && mode.contains(name);
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    /**
     * Every call resets the shared list to a single choice whose value and label are both EMPTY,
     * and any earlier caller holding the list sees this reset.
     */
    public List getEntries()
    {
        entries.clear();
        entries.add(new ChoiceItem<String>(EMPTY, EMPTY));

        return entries;
    }

    public void setSelectedUnit(BtsUnit selectedUnit)
    {
        this.selectedUnit = selectedUnit;
    }

    public BtsUnit getSelectedUnit()
    {
        return selectedUnit;
    }

    public BtsUnit getReferenceUnit()
    {
        return referenceUnit;
    }

    public BtsUnit getPrimaryUnit()
    {
        return primaryUnit;
    }

    public void setPrimaryUnit(BtsUnit primaryUnit)
    {
        this.primaryUnit = primaryUnit;
    }

    public BtsUnit getSecondaryUnit()
    {
        return secondaryUnit;
    }

    public void setSecondaryUnit(BtsUnit secondaryUnit)
    {
        this.secondaryUnit = secondaryUnit;
    }

    public void setReferenceUnit(BtsUnit referenceUnit)
    {
        this.referenceUnit = referenceUnit;
    }

    public void setHwConfig(HardwareItem hwConfig)
    {
        this.hwConfig = hwConfig;
        // Listeners are informed only after the new value is stored, so they read the new
        // configuration.
        fireModelChanged();
    }

    public HardwareItem getHwConfig()
    {
        return hwConfig;
    }

    public void onRefresh()
    {
    }

    public boolean acceptsValue(String name)
    {
        return false;
    }

    /**
     * Returns true only when the parameter's value equals one stored text; p must not be null.
     */
    public boolean matchesDefault(Parameter p)
    {
        if (TEXTS[24].equals(p.getValue()))
        {
            return true;
        }

        return false;
    }

    /**
     * Checks if the module is eligible for adding to Concurrent mode setting.
     * 
     * @param unit
     *            Hardware unit.
     * @param mode
     *            Mode to check.
     * @return True if eligible.
     */
    public boolean isEligible(HwUnit unit, String mode)
    {
        // Null and empty modes both mean no unit is eligible.
        if (mode == null || mode.isEmpty())
        {
            return false;
        }

        boolean freeSlots = false;

        // Two particular modes require the unit not to have more than one related unit in the
        // cabinet; every other mode instead requires that the cabinet has no connected units.
        if (TEXTS[34].equals(mode) || TEXTS[35].equals(mode))
        {
            freeSlots = !hasMultipleCandidates(unit);
        }
        else
        {
            freeSlots = !hasConnectedUnits();
        }

        // The unit must also list the mode among its supported modes. For example, a unit with two
        // related units fails for the two special modes even if it supports them.
        return freeSlots && unit.getSupportedModes().contains(mode);
    }

    public boolean hasMultipleCandidates(HwUnit unit)
    {
        // True when the cabinet reports two or more units related to this one.
        if (getCabinet().getRelatedUnits(unit).size() > 1)
        {
            return true;
        }

        return false;
    }

    /**
     * Returns false here, so getSelectableIds excludes no item on this ground unless a subclass
     * overrides it.
     */
    public boolean acceptsItem(int id, String type)
    {
        return false;
    }

    public void setSelections(Set<BlockProperty> selections)
    {
        this.selections = selections;
    }

    public Set<BlockProperty> getSelections()
    {
        return selections;
    }

    public void addSelection(HwUnit unit, String name)
    {
        // The key is the unit id as a string, the same form that isSelected and deselectItem look
        // up.
        BlockProperty selection = new BlockProperty(String.valueOf(unit.getId()), false);
        selection.setValue(name);
        selections.add(selection);
        setChanged();
    }

    /**
     * Collects the ids of cabinet units that are selected and not locked; since isLocked returns
     * false here, this is every selected unit id.
     */
    public Set<Integer> getEligibleIds()
    {
        Set<Integer> ids = new HashSet<Integer>();
        CabinetType cabinet = getCabinet();

        if (cabinet != null)
        {
            for (HwUnit unit : cabinet.getHwUnits())
            {
                if (!isLocked(unit) && isSelected(unit))
                {
                    ids.add(unit.getId());
                }
            }
        }

        return ids;
    }

    public List<Integer> toIds(List<HwUnit> units)
    {
        // Keeps the input order, and one id is produced per unit.
        return units.stream().map(p -> p.getId()).collect(Collectors.toList());
    }

    public List<HwUnit> getCandidates()
    {
        List<HwUnit> units = new ArrayList<>();

        // Both early branches fire whenever there is no primary unit, so candidates exist only
        // once a primary unit is set.
        if (getPrimaryUnit() == null && getSecondaryUnit() == null)
        {
            return units;
        }
        else if (getPrimaryUnit() == null && getSecondaryUnit() != null)
        {
            return units;
        }

        List<HwUnit> visibleItems = getVisibleItems();

        for (HwUnit unit : visibleItems)
        {
            // A selected unit becomes a candidate when its module entry lists more than one
            // category, as checked by hasConflict.
            if (hasConflict(unit.getId(), unit.getSlotId()))
            {
                units.add(unit);
            }
        }

        return units;
    }

    /**
     * Returns the cabinet's units that have a selection, in cabinet order; the list is empty when
     * there is no cabinet.
     */
    protected List<HwUnit> getVisibleItems()
    {
        List<HwUnit> visibleItems = new ArrayList<>();
        CabinetType cabinet = getCabinet();

        if (cabinet != null)
        {
            for (HwUnit unit : cabinet.getHwUnits())
            {
                if (isSelected(unit))
                {
                    visibleItems.add(unit);
                }
            }
        }

        return visibleItems;
    }

    /**
     * Cells are gathered only in remove mode; the TreeSet sorts them and keeps one of any cells
     * that compare equal, so the cells must be mutually comparable.
     */
    public Set<? extends HwItem> getCellSets()
    {
        Set<HwItem> sets = new TreeSet<>();

        if (isRemoveMode())
        {
            List<HwUnit> units = getVisibleItems();

            for (HwUnit unit : units)
            {
                sets.addAll(unit.getCells());
            }
        }

        return sets;
    }

    /**
     * The text starts with the parent unit's name of the first unlocked available candidate,
     * followed by the translated word and all their ids. For example, candidates 3 and 7 under one
     * parent give that parent's name, the word, and SelectionUtil.formatIds([3, 7]).
     */
    private String buildFirstSummary()
    {
        List<HwUnit> units = getCandidates();
        removeUnavailable(units);

        List<Integer> ids = new ArrayList<Integer>();
        StringBuilder summary = new StringBuilder();

        for (HwUnit unit : units)
        {
            if (!isLocked(unit))
            {
                // Only the first unlocked candidate contributes a parent name, even when later
                // candidates have different parents.
                if (summary.length() == 0)
                {
                    summary.append(unit.getParentUnit().getName());
                }

                ids.add(unit.getId());
            }
        }

        // With no unlocked candidates the result is the empty string, which getSummary treats as
        // nothing to show.
        if (ids.size() > 0)
        {
            summary.append(" ").append(messages.translate(TEXTS[33])).append(" ").append(
                                                                                      SelectionUtil.formatIds(ids));
        }

        return summary.toString();
    }

    private void removeUnavailable(List<HwUnit> units)
    {
        // Walking backwards means that removing index i never shifts an element that is still to
        // be visited.
        for (int i = units.size() - 1; i >= 0; i--)
        {
            if (!units.get(i).isAvailable())
            {
                units.remove(i);
            }
        }
    }

    /**
     * Builds the same kind of text as buildFirstSummary, but limited to candidates in the given
     * slot and prefixed by the slot name; it returns an empty string when none match.
     */
    private String buildSummaryFor(HwSlot slot)
    {
        List<HwUnit> units = getCandidates();
        removeUnavailable(units);

        StringBuffer summary = new StringBuffer();
        List<Integer> ids = new ArrayList<Integer>();

        for (HwUnit unit : units)
        {
            if (unit.getSlotId() == slot.getId())
            {
                ids.add(unit.getId());
            }
        }

        if (ids.size() > 0)
        {
            summary.append(slot.getName()).append(" ").append(messages.translate(TEXTS[29])).append(" ").append(
                                                                                                            SelectionUtil.formatIds(ids));
        }

        return summary.toString();
    }

    /**
     * Joins the list as A, separator, B, word, C for three items, putting the translated word with
     * spaces before the last item only. A single item comes back alone, and an empty list gives an
     * empty string.
     */
    private String joinWithAnd(List<String> list)
    {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < list.size(); i++)
        {
            sb.append(list.get(i));

            if (i < list.size() - 2)
            {
                sb.append(TEXTS[47]);
            }
            else if (i == list.size() - 2)
            {
                sb.append(" ").append(messages.translate(TEXTS[46])).append(" ");
            }
        }

        return sb.toString();
    }

    /**
     * The overall summary is the first-unit summary followed by one part per cabinet slot; empty
     * parts are skipped and the rest are joined by joinWithAnd.
     */
    public String getSummary()
    {
        List<String> list = new ArrayList<>();

        if (!buildFirstSummary().isEmpty())
        {
            list.add(buildFirstSummary());
        }

        for (HwSlot slot : getCabinet().getSlots())
        {
            String summary = buildSummaryFor(slot);

            if (!summary.isEmpty())
            {
                list.add(summary);
            }
        }

        return joinWithAnd(list);
    }

    /**
     * Returns ids that are eligible for the associated mode.
     * 
     * @return List of ids.
     */
    public List<Integer> getSelectableIds(String mode)
    {
        List<Integer> result = new ArrayList<>();

        if (mode == null)
        {
            return result;
        }

        // The raw double cast lets the untyped module list be iterated as ModuleConfiguration; an
        // element of another type would fail with ClassCastException inside the loop.
        for (ModuleConfiguration cs : (List<ModuleConfiguration>) (List) getSiteConfiguration()
                .getHardwareConfiguration().getModuleList().getModules())
        {
            if (!isFilteredOut(cs))
            {
                HwUnit item = createItem(cs);

                if (item.getSupportedModes().contains(mode) && !acceptsItem(item.getUnitNumber(), mode))
                {
                    result.add(item.getId());
                }
            }
        }

        return result;
    }

    /**
     * A module is skipped when HwModelChecks does not support it or when hasConflict reports it as
     * having several categories.
     */
    protected boolean isFilteredOut(ModuleConfiguration cs)
    {
        return !HwModelChecks.isSupported(cs) || hasConflict(cs.getId(), 0);
    }

    /**
     * Scans the supported modules for the unlocked one with this id and counts the entries in one
     * of its attributes. Two or more entries count as a conflict, for example an attribute holding
     * two categories gives a count of 2 and a result of true.
     */
    public boolean hasConflict(int id, int slot)
    {
        for (ModuleConfiguration cs : (List<ModuleConfiguration>) (List) getSiteConfiguration()
                .getHardwareConfiguration().getModuleList().getModules())
        {
            if (HwModelChecks.isSupported(cs))
            {
                HwUnit item = createItem(cs);

                if (!isLocked(item) && cs.getId() == id)
                {
                    String categories = cs.getAttribute(TEXTS[22]);
                    int valid = SelectionUtil.countEntries(categories);

                    if (valid > 1)
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns false here, so no unit is excluded as locked unless a subclass overrides this.
     */
    protected boolean isLocked(HwUnit unit)
    {
        return false;
    }

    /**
     * Each call builds a new unit from the module, so repeated checks never share item state.
     */
    protected HwUnit createItem(ModuleConfiguration cs)
    {
        return new HwUnit(cs, -2L);
    }

    public void deselectItems(List<HwUnit> units)
    {
        for (HwUnit unit : units)
        {
            deselectItem(unit);
        }
    }

    /**
     * Only the first property whose key matches is removed. Removing it after leaving the loop
     * avoids changing the set while it is being iterated.
     */
    public void deselectItem(HwUnit item)
    {
        BlockProperty selection = null;

        for (BlockProperty temp : selections)
        {
            if (temp.matchesKey(String.valueOf(item.getId())))
            {
                selection = temp;
                break;
            }
        }

        if (selection != null)
        {
            selections.remove(selection);
            setChanged();
        }
    }

    public void clearSelections()
    {
        selections.clear();
        setChanged();
    }

    /**
     * Linear scan matching the unit id as a string against each selection key.
     */
    public boolean isSelected(HwUnit item)
    {
        for (BlockProperty bp : selections)
        {
            if (bp.matchesKey(String.valueOf(item.getId())))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * The key must match the unit id and the value must equal name; name must not be null.
     */
    public boolean isSelectedWith(HwUnit item, String name)
    {
        for (BlockProperty bp : selections)
        {
            if (bp.matchesKey(String.valueOf(item.getId())))
            {
                String value = bp.getValue();

                if (name.equals(value))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The key compared is name exactly as given, which is a unit id string when called from
     * isItemChecked.
     */
    public boolean hasSelectionFor(String name, int id)
    {
        for (BlockProperty bp : selections)
        {
            if (bp.matchesKey(name))
            {
                return true;
            }
        }

        return false;
    }

    public boolean supportsCells()
    {
        return false;
    }

    public boolean isReady()
    {
        return ready;
    }

    public BtsUnit createUnit(ModuleConfiguration cs)
    {
        CabinetType cabinet = getCabinet();
        BtsUnit unit = null;

        // With no cabinet no unit is created, and the null result then falls into the secondary
        // branch and clears secondaryUnit.
        if (cabinet != null)
        {
            unit = cabinet.createUnit(cs, true);
            cabinet.addUnit(unit);
        }

        if (unit != null && unit.isPrimary())
        {
            setPrimaryUnit(unit);
        }
        else
        {
            setSecondaryUnit(unit);
        }

        return unit;
    }

    public void removeUnit(BtsUnit unit)
    {
        // Any unit that is null or not primary clears secondaryUnit, whether or not it was the
        // stored secondary unit.
        CabinetType cabinet = getCabinet();

        if (cabinet != null)
        {
            cabinet.removeUnit(unit);
        }

        if (unit != null && unit.isPrimary())
        {
            setPrimaryUnit(null);
        }
        else
        {
            setSecondaryUnit(null);
        }
    }

    /**
     * Both lookups defer to the cabinet's own notion of the first and second concurrent units and
     * return null without a cabinet.
     */
    public BtsUnit getFirstUnit()
    {
        CabinetType cabinet = getCabinet();
        return (cabinet == null) ? null : cabinet.getFirstConcurrentUnit();
    }

    public BtsUnit getSecondUnit()
    {
        CabinetType cabinet = getCabinet();
        return (cabinet == null) ? null : cabinet.getSecondConcurrentUnit();
    }

    public ModuleConfiguration createConfigFor(String mode)
    {
        // The value is set only when mapModeString recognises the mode; otherwise the
        // configuration keeps its constructor defaults.
        ModuleConfiguration cs = new DefaultModuleConfiguration(TEXTS[28], EMPTY, 1);
        String paramValue = mapModeString(mode);
        
        if (paramValue != null)
        {
            cs.setValue(paramValue);
        }

        return cs;
    }

    /**
     * Maps three known modes to their stored parameter values; any other mode, including null,
     * gives null because the comparisons call equals on the stored text.
     */
    public String mapModeString(String mode)
    {
        if (TEXTS[45].equals(mode))
        {
            return TEXTS[43];
        }
        else if (TEXTS[41].equals(mode))
        {
            return TEXTS[42];
        }
        else if (TEXTS[40].equals(mode))
        {
            return TEXTS[44];
        }
        else
        {
            return null;
        }
    }

    // Getters and setters.
    public String getTitleText()
    {
        return titleText;
    }

    public void setTitleText(String s)
    {
        this.titleText = s;
    }

    public String getSubtitleText()
    {
        return subtitleText;
    }

    public void setSubtitleText(String s)
    {
        this.subtitleText = s;
    }

    public String getHintText()
    {
        return hintText;
    }

    public void setHintText(String s)
    {
        this.hintText = s;
    }

    public String getWarningText()
    {
        return warningText;
    }

    public void setWarningText(String s)
    {
        this.warningText = s;
    }

    public boolean hasConfigured()
    {
        // True when a site configuration exists and the cabinet holds at least one concurrent
        // unit.
        return (getSiteConfiguration() != null && !getCabinet().getConcurrentUnits().isEmpty());
    }

    @Override
    protected Validator getValidator(String name)
    {
        // Looked up by this class rather than the runtime class, so subclasses get the same
        // validator for every name.
        return ValidatorFactory.getInstance().getValidator(ConcurrentModeSettingsModel.class);
    }

    public boolean isExtra()
    {
        return false;
    }

    @Override
    public List<TreeItem> buildTree(CommissionContext ctx)
    {
        // supportsCells returns false here, so this class alone contributes no tree items; a
        // subclass that overrides supportsCells gets the node built below.
        if (!supportsCells())
        {
            return new ArrayList<TreeItem>();
        }

        DefaultTreeNode node = new DefaultTreeNode(messages.translate(TEXTS[39]), true, 1, null);

        // The extra layout only calls addNodeHeader; the normal layout fills a table and, when
        // enabled, adds a child node listing every cabinet unit.
        if (isExtra())
        {
            addNodeHeader(node);
        }
        else
        {
            TableNode table = new TableNode(false, false);
            node.addTable(table);
            addModeRows(table);

            // Subtitle rows and the unit child node appear only while the setting is enabled; the
            // mode and status rows are added either way.
            if (isEnabled())
            {
                addSubtitleRows(table);
            }

            addStatusRows(table);

            if (isEnabled())
            {
                DefaultTreeNode child = new DefaultTreeNode(messages.translate(TEXTS[38]), true, 1, null);
                TableNode itemTable = new TableNode(false, false);
                child.addTable(itemTable);
                node.addChild(child);
                addUnitRows(itemTable);
            }
        }

        List<TreeItem> result = new ArrayList<TreeItem>();
        result.add(node);

        return result;
    }

    protected void addNodeHeader(DefaultTreeNode root)
    {
    }

    protected void addUnitRows(TableNode table)
    {
        for (HwUnit temp : getCabinet().getHwUnits())
        {
            addItemRow(table, new ItemRow(temp));
        }
    }

    protected void addStatusRows(TableNode table)
    {
        // Adds two label/value rows: the display name and the reference unit's name, so a
        // reference unit must be set before the tree is built.
        Vector properties = new Vector();
        properties.add(messages.translate(TEXTS[4]));
        properties.add(getDisplayValue());
        table.addRow(properties);

        properties = new Vector();
        properties.add(messages.translate(TEXTS[5]));
        properties.add(getSiteName());
        table.addRow(properties);
    }

    protected String getDisplayValue()
    {
        return displayName;
    }

    protected String getSiteName()
    {
        return referenceUnit.getName();
    }

    protected void addItemRow(TableNode table, ItemRow row)
    {
        // Each unit gets two rows: one with its name and an empty second cell, and one with a
        // location label and a translated checked or unchecked text.
        Vector properties = new Vector();
        properties.add(EqualityUtil.format(TEXTS[10], row.getName()));
        properties.add(EMPTY);
        table.addRow(properties);

        String location = EqualityUtil.format(TEXTS[9], messages
                                                        .translate(TEXTS[8]));
        properties = new Vector();
        properties.add(TEXTS[11] + location);

        if (isItemChecked(row))
        {
            properties.add(messages.translate(TEXTS[7]));
        }
        else
        {
            properties.add(messages.translate(TEXTS[6]));
        }

        table.addRow(properties);
    }

    protected boolean isItemChecked(ItemRow row)
    {
        // A row shows as checked only in edit mode, when the row is not flagged (ItemRow.isFlagged
        // returns false here) and a selection exists for its id.
        return isEditMode() && !row.isFlagged() && hasSelectionFor(row.getId(), 0);
    }

    protected void addModeRows(TableNode table)
    {
        Vector properties = new Vector();
        properties.add(messages.translate(TEXTS[56]));
        properties.add(getModeLabel());
        table.addRow(properties);

        // Only the on/off row is shown while no mode is set; a blank mode ends the method here.
        if (getMode() == null || getMode().trim().isEmpty())
        {
            return;
        }

        properties = new Vector();
        properties.add(messages.translate(TEXTS[48]));
        properties.add(getModeDescription());
        table.addRow(properties);

        // One particular mode adds a connection-status row. A local connection takes precedence
        // and returns early, and a remote connection adds its row only outside offline mode.
        if (TEXTS[54].equals(getMode()))
        {
            if (ConnInfo.isLocalConnection())
            {
                properties = new Vector();
                properties.add(messages.translate(TEXTS[53]));
                // The connection test is already true here, so the value shown depends only on
                // isVisible.
                properties.add((ConnInfo.isLocalConnection() && isVisible()) ? TEXTS[51] : TEXTS[49]);
                table.addRow(properties);
                
                return;
            }

            if (ConnInfo.isRemoteConnection() && !CoreSettings.isOfflineMode())
            {
                properties = new Vector();
                properties.add(messages.translate(TEXTS[50]));
                properties.add(
                               (ConnInfo.isRemoteConnection() && isVisible()) ? TEXTS[55] : TEXTS[52]);
                table.addRow(properties);
            }
        }
    }

    protected String getModeLabel()
    {
        return formatChoice(isEnabled(), Choice.YES);
    }

    public String getModeDescription()
    {
        // A direct connection chooses between two descriptions only and ignores the other mode
        // checks; otherwise three modes have their own texts and every other mode, including null,
        // falls back to a default text.
        if (ConnInfo.isDirectConnection())
        {
            if (TEXTS[13].equals(getMode()))
            {
                return messages.translate(TEXTS[17]);
            }

            return messages.translate(TEXTS[16]);
        }

        if (TEXTS[14].equals(getMode()))
        {
            return messages.translate(TEXTS[19]);
        }

        if (TEXTS[21].equals(getMode()))
        {
            return messages.translate(TEXTS[20]);
        }

        if (TEXTS[15].equals(getMode()))
        {
            return messages.translate(TEXTS[18]);
        }

        return messages.translate(TEXTS[12]);
    }

    protected void addSubtitleRows(TableNode table)
    {
        // Title and subtitle rows appear only for one particular mode.
        if (TEXTS[27].equals(getMode()))
        {
            Vector properties = new Vector();
            properties.add(messages.translate(TEXTS[26]));
            properties.add(getTitleValue());
            table.addRow(properties);

            properties = new Vector();
            properties.add(messages.translate(TEXTS[25]));
            properties.add(getSubtitleValue());
            table.addRow(properties);
        }
    }

    protected String getTitleValue()
    {
        // Null texts are shown as EMPTY, so a table cell never holds null.
        return (getTitleText() == null) ? EMPTY : getTitleText();
    }

    protected String getSubtitleValue()
    {
        return (getSubtitleText() == null) ? EMPTY : getSubtitleText();
    }

    protected String getHintValue()
    {
        return (getHintText() == null) ? EMPTY : getHintText();
    }

    protected String getWarningValue()
    {
        return (getWarningText() == null) ? EMPTY : getWarningText();
    }

    public boolean hasConnectedUnits()
    {
        // No cabinet counts as no connected units, which lets isEligible treat units as free for
        // the general modes.
        CabinetType cabinet = getCabinet();

        if (cabinet == null)
        {
            return false;
        }

        return cabinet.hasConnectedUnits();
    }

    @Override
    public boolean isSelectable(HwUnit unit)
    {
        // In add mode a unit is refused if any selection key equals its unit number. Note that
        // this lookup uses getUnitNumber, while isSelected and deselectItem key on getId.
        if (isAddMode())
        {
            for (BlockProperty bp : getSelections())
            {
                if (matchesSelection(unit, bp))
                {
                    return false;
                }
            }
        }

        return true;
    }

    protected boolean matchesSelection(HwUnit unit, BlockProperty bp)
    {
        return bp.matchesKey(String.valueOf(unit.getUnitNumber()));
    }

    public ModuleModel getRamlConfig()
    {
        return ramlConfig;
    }

    public void setRamlConfig(ModuleModel ramlConfig)
    {
        this.ramlConfig = ramlConfig;
    }

    public boolean isValueSet()
    {
        // False only while enabled with a null or empty mode; a disabled setting always counts as
        // set.
        if (isEnabled() && (mode == null || EMPTY.equals(mode)))
        {
            return false;
        }

        return true;
    }

    public boolean hasNoSelections()
    {
        String mode = getMode();

        // Returns false only when enabled with a non-empty mode and an empty selection set; it
        // returns true in every other case.
        if (isEnabled() && mode != null && !EMPTY.equals(mode) && getSelections().isEmpty())
        {
            return false;
        }

        return true;
    }

    public boolean isAutoMode()
    {
        // Offline mode never counts as auto mode, whatever the other settings are.
        if (CoreSettings.isOfflineMode())
        {
            return false;
        }

        String mode = getMode();

        CabinetType cabinet = getCabinet();

        if (cabinet == null)
        {
            return false;
        }

        BtsUnit btsUnit = cabinet.getMasterUnit();

        // Needs the setting enabled, one particular mode, a master unit that supports sync, and
        // sync allowed. syncSettings is consulted last, so it is reached only after all the other
        // conditions hold.
        if (this.isEnabled() && mode != null && TEXTS[37].equals(mode) && 
            (btsUnit != null && btsUnit.supportsSync() && syncSettings.isSyncAllowed()))
        {
            return true;
        }

        return false;
    }

    public boolean isSyncAllowed()
    {
        return syncSettings.isSyncAllowed();
    }

    public boolean isSyncActive()
    {
        return syncSettings.isSyncActive();
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String s)
    {
        this.displayName = s;
    }

    public String getTooltip()
    {
        return tooltip;
    }

    public void setTooltip(String tooltip)
    {
        this.tooltip = tooltip;
    }

    public String getHelpText()
    {
        return helpText;
    }

    public void setHelpText(String helpText)
    {
        this.helpText = helpText;
    }

    public String getFooterText()
    {
        return footerText;
    }

    public void setFooterText(String text)
    {
        this.footerText = text;
    }

    public boolean isAddMode()
    {
        return equalsAddMode(mode);
    }

    public boolean isEditMode()
    {
        return equalsEditMode(mode);
    }

    public boolean isRemoveMode()
    {
        return equalsRemoveMode(mode);
    }

    /**
     * The mode tests compare the current mode with a fixed stored text; a null mode matches none
     * of them.
     */
    public boolean isViewMode()
    {
        return TEXTS[31].equals(mode);
    }

    public boolean equalsAddMode(String mode)
    {
        return TEXTS[30].equals(mode);
    }

    public boolean equalsEditMode(String mode)
    {
        return TEXTS[23].equals(mode);
    }

    public boolean equalsRemoveMode(String mode)
    {
        return TEXTS[36].equals(mode);
    }

    public List<Integer> getSlotIds()
    {
        List<Integer> slots = new ArrayList<>();

        if (getCabinet() == null)
        {
            return slots;
        }

        // An extension unit marks a double-height cabinet, for which slots 3 and 4 are returned
        // instead of 2 and 3.
        boolean doubleHeight = (getCabinet().getExtensionUnit() != null);

        if (doubleHeight)
        {
            slots.add(SLOT_THREE);
            slots.add(SLOT_FOUR);

            return slots;
        }

        slots.add(SLOT_TWO);
        slots.add(SLOT_THREE);

        return slots;
    }

    public boolean isAutoSelect()
    {
        return autoSelect;
    }

    public void setAutoSelect(boolean autoSelect)
    {
        this.autoSelect = autoSelect;
    }

    public Map<HwUnit, List<SchemaVersion>> getCellSettings()
    {
        return cellSettings;
    }

    public void setCellSettings(Map<HwUnit, List<SchemaVersion>> cellSettings)
    {
        this.cellSettings = cellSettings;
    }

    public List<BlockProperty> getPendingChanges()
    {
        return pendingChanges;
    }

    public void setPendingChanges(List<BlockProperty> pendingChanges)
    {
        this.pendingChanges = pendingChanges;
    }

    /**
     * Counts selections whose value is the edit or add mode name; selections holding any other
     * mode are ignored.
     */
    public int countActiveSelections()
    {
        int count = 0;

        for (BlockProperty bp : getSelections())
        {
            if (equalsEditMode(bp.getValue()) || equalsAddMode(bp.getValue()))
            {
                count++;
            }
        }

        return count;
    }
    
    public String getEffectiveMode()
    {
        // While auto mode holds and the setting is visible, a direct or remote connection replaces
        // the stored mode with a fixed text, with direct checked first. Otherwise the stored mode
        // is returned, and it may be null.
        if (isAutoMode() && isVisible())
        {
            if (ConnInfo.isDirectConnection())
            {
                return TEXTS[1];
            }

            if (ConnInfo.isRemoteConnection())
            {
                return TEXTS[0];
            }
            
        }        
        
        return this.mode;
    }

    /**
     * One unit's row data for the tree; the inner class reads the outer model's mode when it is
     * built.
     */
    public class ItemRow
    {
        private HwUnit item;
        private String name;
        private String id;
        private String key;
        private boolean matching;
        private boolean checked;

        public ItemRow()
        {
        }

        public ItemRow(HwUnit unit)
        {
            item = unit;
            name = unit.getName();
            id = String.valueOf(unit.getId());
            // Eligibility is captured once from the mode at construction and is not recomputed if
            // the mode changes later.
            matching = (isEligible(unit, getMode()));
        }

        public HwUnit getItem()
        {
            return item;
        }

        public boolean isChecked()
        {
            return checked;
        }

        public void setChecked(boolean checked)
        {
            this.checked = checked;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public void setKey(String key)
        {
            this.key = key;
        }

        public String getKey()
        {
            return key;
        }
        
        public boolean isMatching()
        {
            return matching;
        }
        
        public void setMatching(boolean matching)
        {
            this.matching = matching;
        }
        
        /**
         * Returns false here, so isItemChecked never excludes a row as flagged.
         */
        public boolean isFlagged()
        {
            return false;
        }
    }
}
