/*
 * Holds the concurrent-mode settings of a commissioning model. These are whether concurrent mode
 * is on, the chosen mode string, a set of selection entries keyed by unit id, and the primary,
 * secondary, selected and pending cabinet units. It observes the hardware configuration model and
 * the synchronization settings model, both registered in the constructor; on their changes it
 * reloads, re-derives each cabinet unit's enabled flag and may release the pending unit. The
 * selection state feeds the summary text builders, the candidate-unit lists and the tree rows
 * returned by getTreeNodes. Mode comparisons and display labels come from a text table decoded
 * once at class load, and several hooks return fixed defaults that subclasses may override.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtil;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorRegistry;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlConfig;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlObject;
import com.nokia.em.bts.common.component.TextTemplates;
import com.nokia.em.bts.common.core.CoreUtil;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwNodes;
import com.nokia.em.bts.common.hwmodel.HwTypes;
import com.nokia.em.bts.common.hwmodel.ModuleSlot;
import com.nokia.em.bts.common.util.ui.ComboItem;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.configuration.LocalConfigNode;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeGroup;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeRows;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

/**
 * Implements Observer so that the models registered in the constructor can push their changes into
 * update.
 */
public class ConcurrentModeSettingsModel extends ConfigFlags implements Observer {

    /**
     * Shared empty value used for the blank combo option, for empty-mode checks and as the
     * fallback of the OrEmpty getters.
     */
    public static final String EMPTY_STRING = "";
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    /**
     * Looked up with the runtime class, so a subclass instance gets the translator for the
     * subclass, not for this class.
     */
    protected Translator translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
    public static final String resourceText = decode("");
    /**
     * Reused by getOptions, which clears and refills it on every call; a caller holding the
     * returned list sees it change on the next call.
     */
    private List<ComboItem<String>> options = new ArrayList<ComboItem<String>>();
    /**
     * Cleared by update when auto-selection is not due; when set, addModeRows shows the alternate
     * status text in the sync or auto-configuration row.
     */
    private boolean dirty;
    /**
     * Each entry is built from a unit id as text; isSelected, deselectUnit and hasSelectionKey
     * find entries through SelectionEntry.matches, and setSelections replaces the whole set.
     */
    protected Set<SelectionEntry> selections = new HashSet<SelectionEntry>();
    private String selectionKey;
    /**
     * Null or empty means no mode is chosen, which hasValidMode treats as invalid while concurrent
     * mode is on.
     */
    protected String mode;
    public static final int CONCURRENT_MODE_VALUE = 3;
    /**
     * Turning this off through setConcurrentMode also clears the mode, releases the default and
     * alternative cabinet units and empties the selections.
     */
    private boolean concurrentMode;
    protected CabinetUnit secondaryUnit;
    protected CabinetUnit primaryUnit;
    protected boolean readOnly;
    /**
     * applyUnit stores an owned unit here and any other unit in pendingUnit; releaseUnit clears
     * one of the two by the same ownership test.
     */
    private CabinetUnit selectedUnit;
    private CabinetUnit pendingUnit;

    /**
     * Shown by addSyncRows and the OrEmpty getters; they start empty, and a null set later is
     * shown as empty.
     */
    private String infoText = "";
    private String detailText = "";
    private String headerText = "";
    private String footerText = "";

    private RamlConfig commissionConfig;

    /**
     * Found in the config tree and observed by the constructor; it stays null when rootModel is
     * null or the item is absent. shouldAutoSelect, isSyncReady and isSyncEnabled read it.
     */
    protected SynchronizationSettingsModel syncSettings;

    /**
     * Shown in the status rows through getTitle; getHeaderValue and setHeaderValue read and write
     * this same field.
     */
    protected String title = "";

    private String locationKey = null;
    private String hardwareKey = null;
    private String ownerKey = null;
    private boolean updatePending;
    private Map<HardwareUnit, List<RamlObject>> unitConfigs;
    private List<SelectionEntry> selectionList;

    // Encoded text table, decoded once when the class is loaded.
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with the key that keyAt gives for its index, then interns the result so
     * that equal decoded strings share one instance. XOR is its own inverse, so applying the same
     * step to a decoded string gives back the encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keyAt(i));
        }
        return new String(chars).intern();
    }

    /**
     * The key repeats every five positions; for example, indices 0, 5 and 10 all receive the key
     * of case 0.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 4;
            case 1:
                return 115;
            case 2:
                return 56;
            case 3:
                return 105;
            default:
                return 117;
        }
    }

    /**
     * Registers this object as an observer of the model found under a table key and of the
     * synchronization settings item in the config tree, so that update runs when either reports a
     * change. With a null rootModel neither registration happens and syncSettings stays null.
     */
    public ConcurrentModeSettingsModel(RootModel rootModel, CommissionModel commissionModel,
            ModelInitializer initializer) {
        super(rootModel, commissionModel, initializer);
        if (rootModel != null) {
            rootModel.getModel(STRINGS[35]).addObserver(this);
            syncSettings = (SynchronizationSettingsModel) getConfigTree().getItem(STRINGS[34]);
            if (syncSettings != null) {
                syncSettings.addObserver(this);
            }
        }
    }

    /**
     * Delegates to the onRefresh hook, which does nothing in this class.
     */
    public void refresh() {
        onRefresh();
    }

    @Override
    public void reload() {
        // Refresh runs first so that updateUnitStates sees any mode or selection change made by an
        // onRefresh override.
        refresh();
        updateUnitStates();
    }

    /**
     * A unit is enabled only when concurrency is supported, matchesUnitFilter accepts it for the
     * current mode, and it is selected; every other unit is disabled. Because supportsConcurrency
     * returns false here, all units end up disabled unless a subclass overrides it. Does nothing
     * without a cabinet model.
     */
    protected void updateUnitStates() {
        CabinetModel cabinet = getCabinetModel();
        if (cabinet != null) {
            for (HardwareUnit unit : cabinet.getUnits()) {
                unit.setEnabled(supportsConcurrency() && matchesUnitFilter(unit, mode) && isSelected(unit));
            }
        }
    }

    @Override
    public void update(Observable observable, Object obj) {
        // A hardware configuration change reloads and runs both change hooks before the shared
        // handling below; a synchronization change runs only the shared handling, and other
        // observables are ignored.
        if (observable instanceof HWConfigurationModel) {
            reload();
            onHardwareChanged();
            onSyncChanged();
        }
        if (observable instanceof HWConfigurationModel || observable instanceof SynchronizationSettingsModel) {
            // Dirty is cleared unless shouldAutoSelect reports that auto-selection applies.
            if (!shouldAutoSelect()) {
                setDirty(false);
            }
            // For one particular mode, a pending unit is released when no auto-selection is due;
            // releaseUnit clears pendingUnit when that unit is not owned.
            String mm = getMode();
            if (mm != null && STRINGS[47].equals(mm) && !shouldAutoSelect() &&
                    getPendingUnit() != null) {
                releaseUnit(getPendingUnit());
            }
        }
    }

    /**
     * Hook run after reload on hardware configuration changes; empty in this class.
     */
    protected void onHardwareChanged() {
    };

    /**
     * Hook run after the hardware hook on hardware configuration changes; empty in this class.
     */
    protected void onSyncChanged() {
    }

    /**
     * Enabling only stores the flag. Disabling resets the mode to null, releases the cabinet's
     * default and alternative units when they exist, and clears all selections. Clearing marks the
     * observable as changed without notifying observers.
     */
    public void setConcurrentMode(boolean concurrentMode) {
        this.concurrentMode = concurrentMode;
        if (!isConcurrentMode()) {
            setMode(null);
            if (getHwDefaultUnit() != null) {
                releaseUnit(getHwDefaultUnit());
            }
            if (getHwAltUnit() != null) {
                releaseUnit(getHwAltUnit());
            }
            clearSelections();
        }
    }

    public boolean isConcurrentMode() {
        return concurrentMode;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String getSelectionKey() {
        return selectionKey;
    }

    public void setSelectionKey(String selectionKey) {
        this.selectionKey = selectionKey;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Resets the shared options list to a single blank item on every call and returns the same
     * list instance each time.
     */
    public List getOptions() {
        options.clear();
        options.add(new ComboItem<String>(EMPTY_STRING, EMPTY_STRING));
        return options;
    }

    public void setPrimaryUnit(CabinetUnit primary) {
        this.primaryUnit = primary;
    }

    public CabinetUnit getPrimaryUnit() {
        return primaryUnit;
    }

    public CabinetUnit getSecondaryUnit() {
        return secondaryUnit;
    }

    public CabinetUnit getSelectedUnit() {
        return selectedUnit;
    }

    public void setSelectedUnit(CabinetUnit unit) {
        selectedUnit = unit;
    }

    public CabinetUnit getPendingUnit() {
        return pendingUnit;
    }

    public void setPendingUnit(CabinetUnit unit) {
        pendingUnit = unit;
    }

    public void setSecondaryUnit(CabinetUnit secondaryUnit) {
        this.secondaryUnit = secondaryUnit;
    }

    public void onRefresh() {
    }

    /**
     * Default rejects every mode.
     */
    public boolean isModeSupported(String mode) {
        return false;
    }

    /**
     * True only for one table entry; a null mode gives false because equals is called on the table
     * string.
     */
    public boolean isDefaultMode(String mode) {
        if (STRINGS[0].equals(mode)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A unit passes only when the mode is non-empty, the unit's tags contain the mode string, and
     * a single-check condition holds. For one specific mode that condition is that the cabinet
     * lists at most one unit for this unit; for any other mode it is that the cabinet is not
     * switchable. For example, with any other mode on a switchable cabinet, every unit fails even
     * when it is tagged with that mode.
     */
    public boolean matchesUnitFilter(HardwareUnit unit, String mode) {
        if (mode != null && !mode.isEmpty()) {
            boolean singleCheck = false;
            if (STRINGS[43].equals(mode)) {
                singleCheck = !hasMultipleCandidates(unit) ? true : false;
            } else {
                singleCheck = !supportsUnitSwitch() ? true : false;
            }
            return singleCheck ? unit.getTags().contains(mode) : false;
        }
        return false;
    }

    /**
     * Counts the cabinet's units for this unit; one unit gives false, two or more give true.
     */
    public boolean hasMultipleCandidates(HardwareUnit unit) {
        CabinetModel cabinet = getCabinetModel();
        return cabinet.getUnitsFor(unit).size() > 1 ? true : false;
    }

    /**
     * The default reports no assignment, so getRelevantIds never drops a node because of it.
     */
    public boolean hasAssignment(int slot, String key) {
        return false;
    }

    public void setSelections(Set<SelectionEntry> selections) {
        this.selections = selections;
    }

    public Set<SelectionEntry> getSelections() {
        return selections;
    }

    /**
     * Adds an entry keyed by the unit id as text, with the flag false, and marks the observable
     * changed without notifying.
     */
    public void addSelection(HardwareUnit unit) {
        SelectionEntry selection = new SelectionEntry(String.valueOf(unit.getId()), false);
        selections.add(selection);
        setChanged();
    }

    /**
     * Collects the ids of cabinet units that are selected and not excluded; the result is a set,
     * so duplicate ids collapse. Empty without a cabinet model.
     */
    public Set<Integer> getSelectedIds() {
        Set<Integer> result = new HashSet<Integer>();
        CabinetModel cabinet = getCabinetModel();
        if (cabinet != null) {
            for (HardwareUnit unit : cabinet.getUnits()) {
                if (!isExcluded(unit)) {
                    if (isSelected(unit)) {
                        result.add(unit.getId());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Keeps list order and duplicates.
     */
    public List<Integer> toIds(List<HardwareUnit> list) {
        List<Integer> result = new ArrayList<Integer>();
        for (HardwareUnit unit : list) {
            result.add(unit.getId());
        }
        return result;
    }

    public List<HardwareUnit> getCandidateUnits() {
        List<HardwareUnit> result = new ArrayList<HardwareUnit>();
        // The condition reduces to having no selected unit: the result is empty then, whatever the
        // pending unit is.
        if ((getSelectedUnit() == null && getPendingUnit() == null)
                || (getSelectedUnit() == null && getPendingUnit() != null)) {
            return result;
        }
        // Keeps each selected unit whose id equals the position of a selectable, non-excluded
        // config node listing more than one item.
        for (HardwareUnit unit : getActiveUnits()) {
            if (hasConcurrentUnit(unit.getId(), unit.getSlotType())) {
                result.add(unit);
            }
        }
        return result;
    }

    /**
     * Selected cabinet units in cabinet order; exclusions are not applied here.
     */
    protected List<HardwareUnit> getActiveUnits() {
        List<HardwareUnit> result = new ArrayList<HardwareUnit>();
        CabinetModel cabinet = getCabinetModel();
        if (cabinet != null) {
            for (HardwareUnit unit : cabinet.getUnits()) {
                if (isSelected(unit)) {
                    result.add(unit);
                }
            }
        }
        return result;
    }

    /**
     * Uses the configured, non-excluded candidates: the hardware type name of the first such unit,
     * then a translated joiner and the ids of all of them joined by HwSelectionUtil.joinIds. For
     * units 5 and 7 of type T, the text is T, a space, the joiner, a space and the joined form of
     * [5, 7]. Empty when no unit qualifies.
     */
    private String buildSummary() {
        List<HardwareUnit> units = getCandidateUnits();
        removeUnconfigured(units);
        List<Integer> idList = new ArrayList<Integer>();
        StringBuilder sb = new StringBuilder();
        for (HardwareUnit unit : units) {
            if (isExcluded(unit)) {
                continue;
            }
            if (sb.length() == 0) {
                sb.append(unit.getHwType().getName());
            }
            idList.add(unit.getId());
        }
        if (idList.size() > 0) {
            sb.append(" ").append(translator.translate(STRINGS[36]))
                .append(" ")
                .append(HwSelectionUtil.joinIds(idList));
        }
        return sb.toString();
    }

    /**
     * Removes every unit that is not configured from the list in place. For example, with [a, b,
     * c] where a and b are unconfigured, both are removed and c stays.
     */
    private void removeUnconfigured(List<HardwareUnit> units) {
        for (int i = 0; i < units.size(); i ++) {
            if (!units.get(i).isConfigured()) {
                units.remove(i);
                // stay on the same index, the next unit has moved into it
                i--;
            }
        }
    }

    /**
     * Like buildSummary, but limited to candidates whose slot type equals this slot's type, with
     * the slot name as prefix; exclusions are not applied here. Empty when none match.
     */
    private String buildUnitSummary(ModuleSlot slot) {
        List<HardwareUnit> units = getCandidateUnits();
        removeUnconfigured(units);
        StringBuffer sb = new StringBuffer();
        List<Integer> items = new ArrayList<Integer>();
        for (HardwareUnit unit : units) {
            if (unit.getSlotType() == slot.getType()) {
                items.add(unit.getId());
            }
        }
        if (items.size() > 0) {
            sb.append(slot.getName()).append(" ").append(translator.translate(STRINGS[48]))
            .append(" ").append(HwSelectionUtil.joinIds(items));
        }
        return sb.toString();
    }

    /**
     * Puts a separator after every item except the last two, and a translated conjunction with
     * spaces between the last two. For [A, B, C], the separator follows A (index 0 < 1), the
     * conjunction follows B (index 1 == 1) and nothing follows C. A single item is returned alone,
     * and an empty list gives an empty string.
     */
    private String joinList(List<String> items) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < items.size(); i ++) {
            sb.append(items.get(i));
            if (i < items.size() - 2) {
                sb.append(STRINGS[3]);
            } else if (i == items.size() - 2) {
                sb.append(" ").append(translator.translate(STRINGS[2])).append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Combines the overall summary with one summary per module slot, drops the empty ones and
     * joins the rest into one sentence. buildSummary is evaluated twice: once for the emptiness
     * test and once for the value.
     */
    public String buildSummaryText() {
        List<String> modules = new ArrayList<String>();
        if (!buildSummary().isEmpty()) {
            modules.add(buildSummary());
        }

        CabinetModel cabinet = getCabinetModel();
        for (ModuleSlot slot : cabinet.getModuleSlots()) {
            String summary = buildUnitSummary(slot);
            if (!summary.isEmpty()) {
                modules.add(summary);
            }
        }
        return joinList(modules);
    }

    /**
     * Walks the direct children of the settings root. It keeps the id of each node that
     * isAvailable rejects, that carries one tag and that has no assignment for a second key. With
     * the defaults here, only selectable nodes with no concurrent unit at their position pass the
     * first test, and hasAssignment never blocks.
     */
    public List<Integer> getRelevantIds() {
        List<Integer> list = new ArrayList<Integer>();
        for (ConfigNode node : getConfigRoot().getSettings().getRoot().getChildren()) {
            if (isAvailable(node)) {
                continue;
            }
            HardwareUnit unit = createUnit(node);
            if (unit.getTags().contains(STRINGS[15])
                && !hasAssignment(unit.getKey(), STRINGS[16])) {
                list.add(unit.getId());
            }
        }
        return list;
    }

    /**
     * Returns false only for a selectable node with no concurrent unit at its position; every
     * non-selectable node counts as available.
     */
    protected boolean isAvailable(ConfigNode node) {
        if ((HwNodes.isSelectableNode(node)) &&
                !hasConcurrentUnit(node.getPosition(), 0)) {
            return false;
        }
        return true;
    }

    /**
     * Looks for a selectable, non-excluded child of the settings root at the given position whose
     * property holds more than one item, as counted by HwSelectionUtil.countItems; zero or one
     * item gives false. The type parameter is not consulted.
     */
    public boolean hasConcurrentUnit(int position, int type) {
        for (ConfigNode node : getConfigRoot().getSettings().getRoot().getChildren()) {
            if ((HwNodes.isSelectableNode(node)) &&
                    !isExcluded(createUnit(node))) {
                if (node.getPosition() == position) {
                    String values = node.getProperty(STRINGS[49]);
                    int items = HwSelectionUtil.countItems(values);
                    if (items > 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The default excludes no unit.
     */
    protected boolean isExcluded(HardwareUnit unit) {
        return false;
    }

    /**
     * Builds a new HardwareUnit from the node on each call, used for the tag, key, id and
     * exclusion checks.
     */
    protected HardwareUnit createUnit(ConfigNode node) {
        return new HardwareUnit(node, -2L);
    }

    public void deselectUnits(List<HardwareUnit> units) {
        for (HardwareUnit unit : units) {
            deselectUnit(unit);
        }
    }


    /**
     * Removes the first entry that matches the unit id and marks the observable changed only if
     * one was found. The loop breaks before the removal, so the set is not changed while it is
     * being iterated.
     */
    public void deselectUnit(HardwareUnit unit) {
        SelectionEntry existing = null;
        for (SelectionEntry selection : selections) {
            if (selection.matches(String.valueOf(unit.getId()))) {
                existing = selection;
                break;
            }
        }
        if (existing != null) {
            selections.remove(existing);
            setChanged();
        }
    }

    public void clearSelections() {
        selections.clear();
        setChanged();
    }

    /**
     * Linear scan comparing the id as text through SelectionEntry.matches; getSelectedIds,
     * getActiveUnits and updateUnitStates call it for each cabinet unit.
     */
    public boolean isSelected(HardwareUnit unit) {
        for (SelectionEntry selection : selections) {
            if (selection.matches(String.valueOf(unit.getId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the key against the entries as given; the type argument is not used.
     */
    public boolean hasSelectionKey(String key, int type) {
        for (SelectionEntry selection : selections) {
            if (selection.matches(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The default false makes getTreeNodes return an empty list and makes updateUnitStates disable
     * every unit.
     */
    public boolean supportsConcurrency() {
        return false;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Finds or creates the cabinet unit for the config node and registers it with the cabinet. An
     * owned unit becomes the selected unit; an unowned unit goes to pendingUnit. Without a cabinet
     * model the unit is null, so pendingUnit is set to null.
     */
    public CabinetUnit applyUnit(ConfigNode fromConfig) {
        CabinetModel model = getCabinetModel();
        CabinetUnit unit = null;
        if (model != null) {
            unit = model.findOrCreateUnit(fromConfig, true);
            model.registerUnit(unit);
        }
        if (unit != null && unit.isOwned()) {
            setSelectedUnit(unit);
        } else {
            setPendingUnit(unit);
        }
        return unit;
    }

    /**
     * Unregisters the unit when a cabinet exists, then clears selectedUnit for an owned unit and
     * pendingUnit otherwise; a null unit clears pendingUnit. The field is cleared without checking
     * that it held this unit.
     */
    public void releaseUnit(CabinetUnit unit) {
        CabinetModel model = getCabinetModel();
        if (model != null) {
            model.unregisterUnit(unit);
        }
        if (unit != null && unit.isOwned()) {
            setSelectedUnit(null);
        } else {
            setPendingUnit(null);
        }
    }

    /**
     * Null when there is no cabinet model, as with getHwAltUnit.
     */
    public CabinetUnit getHwDefaultUnit() {
        CabinetModel cabinet = getCabinetModel();
        return cabinet == null ? null : cabinet.getDefaultUnit();
    }

    public CabinetUnit getHwAltUnit() {
        CabinetModel cabinet = getCabinetModel();
        return cabinet == null ? null : cabinet.getAltUnit();
    }

    /**
     * Creates a local config node of the default hardware type and labels it from the table
     * according to the key; an unknown or null key gets no setLabel call.
     */
    public ConfigNode buildConfigFor(String key) {
        LocalConfigNode node = new LocalConfigNode(HwTypes.defaultType, EMPTY_STRING, 1);
        if (STRINGS[20].equals(key)) {
            node.setLabel(STRINGS[22]);
        } else if (STRINGS[21].equals(key)) {
            node.setLabel(STRINGS[18]);
        } else if (STRINGS[19].equals(key)) {
            node.setLabel(STRINGS[17]);
        }
        return node;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    /**
     * True when a config root exists and the cabinet's unit list is not empty.
     */
    public boolean isUnitAvailable() {
        return getConfigRoot() != null && !getCabinetModel().getUnitList().isEmpty();
    }

    /**
     * Ignores the command and returns the validator registered for ConcurrentModeSettingsModel
     * itself, even for subclass instances.
     */
    @Override
    protected Validator getValidator(String cmd) {
        return ValidatorRegistry.getInstance().getValidator(ConcurrentModeSettingsModel.class);
    }

    /*------------------------------------------------------
        Tree rows
     */
    @Override
    public List<TreeNode> getTreeNodes(CommissionContext context) {
        // Returns an empty list when concurrency is unsupported. Otherwise it builds one status
        // group whose row receives the mode rows, the sync rows (only in concurrent mode) and then
        // the status rows. In concurrent mode a child group adds rows for each cabinet unit. The
        // context argument is not read.
        if (!supportsConcurrency()) {
            return new ArrayList<TreeNode>();
        }
        String rootName = translator.translate(STRINGS[50]);
        TreeGroup statusRoot = new TreeGroup(rootName, true, 1, null);
        TreeRows statusRow = new TreeRows(false, false);
        statusRoot.setRow(statusRow);
        addModeRows(statusRow);
        if (isConcurrentMode()) {
            addSyncRows(statusRow);
        }
        addStatusRows(statusRow);

        if (isConcurrentMode()) {
            String unitName = translator.translate(STRINGS[51]);
            TreeGroup unitsRoot = new TreeGroup(unitName, true, 1, null);
            TreeRows unitsRow = new TreeRows(false, false);
            unitsRoot.setRow(unitsRow);
            statusRoot.addChild(unitsRoot);
            addUnitRows(unitsRow);
        }
        List<TreeNode> list = new ArrayList<TreeNode>();
        list.add(statusRoot);
        return list;
    }

    /**
     * Creates one UnitEntry per cabinet unit, in cabinet order.
     */
    protected void addUnitRows(TreeRows unitsRow) {
        CabinetModel cabinet = getCabinetModel();
        for (HardwareUnit unit : cabinet.getUnits()) {
            addUnitRow(unitsRow, new UnitEntry(unit));
        }
    }

    /**
     * Sets a translated-label row for the title, then another for the secondary unit's name; the
     * default getSecondaryUnitName reads secondaryUnit, so that unit is expected to be set before
     * the tree is built.
     */
    protected void addStatusRows(TreeRows statusRow) {
        Vector<String> cells = new Vector<String>();
        cells.add(translator.translate(STRINGS[13]));
        cells.add(getTitle());
        statusRow.setCells(cells);

        cells = new Vector<String>();
        cells.add(translator.translate(STRINGS[12]));
        cells.add(getSecondaryUnitName());
        statusRow.setCells(cells);
    }

    protected String getTitle() {
        // Overridable
        return title;
    }

    protected String getSecondaryUnitName() {
        // Overridable
        return secondaryUnit.getName();
    }


    /**
     * Sets two rows per unit: a formatted name with an empty value cell, then a status row whose
     * second cell shows one translated text for an editable entry and another otherwise.
     */
    protected void addUnitRow(TreeRows statusRow, UnitEntry unitEntry) {
        Vector<String> cells = new Vector<String>();
        cells.add(TextTemplates.format(STRINGS[37], unitEntry.getName()));
        cells.add("");
        statusRow.setCells(cells);

        String unitStatus = TextTemplates.format(STRINGS[38], translator.translate(STRINGS[40]));
        cells = new Vector<String>();
        cells.add(STRINGS[41] + unitStatus);
        if (isEditableEntry(unitEntry)) {
            cells.add(translator.translate(STRINGS[42]));
        } else {
            cells.add(translator.translate(STRINGS[39]));
        }
        statusRow.setCells(cells);
    }

    /**
     * Editable only in unit-control mode, for an unlocked entry whose id matches a selection; the
     * default isLocked is false, so the lock test never blocks.
     */
    protected boolean isEditableEntry(UnitEntry unitEntry) {
        return isUnitControlMode() && !unitEntry.isLocked() &&
            hasSelectionKey(unitEntry.getId(), 0);
    }

    /**
     * Always sets the concurrent-mode row and stops there when the mode is null or blank.
     * Otherwise it adds the mode description row. For one particular mode it also adds a
     * synchronization row when synchronization is available, or else an auto-configuration row
     * when that is available outside simulation.
     */
    protected void addModeRows(TreeRows statusRow) {
        String concurrentModeName = translator.translate(STRINGS[29]);
        Vector<String> cells = new Vector<String>();
        cells.add(concurrentModeName);
        cells.add(getModeLabel());
        statusRow.setCells(cells);

        if (getMode() == null || getMode().trim().isEmpty()) {
            return;
        }
        String modeName = translator.translate(STRINGS[30]);
        cells = new Vector<String>();
        cells.add(modeName);
        cells.add(getModeDescription());
        statusRow.setCells(cells);

        if (STRINGS[28].equals(getMode())) {
            if (ConnectionInfo.isSynchronizationAvailable()) {
                String syncName = translator.translate(STRINGS[32]);
                cells = new Vector<String>();
                cells.add(syncName);
                // The status text switches on availability and the dirty flag, so a dirty model
                // shows the alternate entry.
                cells.add(ConnectionInfo.isSynchronizationAvailable() && isDirty() ? STRINGS[31] : STRINGS[25]);
                statusRow.setCells(cells);
            } else if (ConnectionInfo.isAutoConfigurationAvailable() && !CoreUtil.isSimulation()) {
                String syncName = translator.translate(STRINGS[27]);
                cells = new Vector<String>();
                cells.add(syncName);
                cells.add(ConnectionInfo.isAutoConfigurationAvailable() && isDirty() ? STRINGS[24] : STRINGS[26]);
                statusRow.setCells(cells);
            }
        }
    }

    protected String getModeLabel() {
        // Formats the concurrent-mode flag through ConfigFlags.formatFlag in the YES style.
        return formatFlag(isConcurrentMode(), ConfigFlags.Mode.YES);
    }

    /**
     * With extended info available, only two descriptions are possible, chosen by whether the mode
     * equals one entry. Otherwise two specific modes get their own descriptions, and any other
     * mode, null included, gets a default one.
     */
    protected String getModeDescription() {
        String result;
        if (ConnectionInfo.isExtendedInfoAvailable()) {
            if (STRINGS[5].equals(getMode())) {
                result = translator.translate(STRINGS[9]);
            } else {
                result = translator.translate(STRINGS[8]);
            }
        } else if (STRINGS[11].equals(getMode())) {
            result = translator.translate(STRINGS[6]);
        } else if (STRINGS[4].equals(getMode())) {
            result = translator.translate(STRINGS[10]);
        } else {
            result = translator.translate(STRINGS[7]);
        }
        return result;
    }

    protected void addSyncRows(TreeRows statusRow) {
        // Only for one mode, adds two rows showing infoText and detailText, with null shown as
        // empty.
        if (STRINGS[45].equals(getMode())) {
            String infoText = translator.translate(STRINGS[44]);
            Vector<String> cells = new Vector<String>();
            cells.add(infoText);
            cells.add(getInfoTextOrEmpty());
            statusRow.setCells(cells);

            String infoText2 = translator.translate(STRINGS[46]);
            cells = new Vector<String>();
            cells.add(infoText2);
            cells.add(getDetailTextOrEmpty());
            statusRow.setCells(cells);
        }
    }

    protected String getInfoTextOrEmpty() {
        return getInfoText() == null ? EMPTY_STRING : getInfoText();
    }

    protected String getDetailTextOrEmpty() {
        return getDetailText() == null ? EMPTY_STRING : getDetailText();
    }

    protected String getHeaderTextOrEmpty() {
        return getHeaderText() == null ? EMPTY_STRING : getHeaderText();
    }

    protected String getFooterTextOrEmpty() {
        return getFooterText() == null ? EMPTY_STRING : getFooterText();
    }

    /**
     * False without a cabinet; otherwise the cabinet's switchable flag, which matchesUnitFilter
     * uses to reject units in all but one mode.
     */
    public boolean supportsUnitSwitch() {
        CabinetModel cabinet = getCabinetModel();
        if (cabinet == null) {
            return false;
        } else {
            return cabinet.isSwitchable();
        }
    }

    /* In the restricting mode, units matching any current selection are rejected. */
    @Override
    public boolean isAcceptable(HardwareUnit unit) {
        // Entries are compared with the unit key through matchesSelection, unlike isSelected,
        // which compares the unit id.
        if (isRestrictingMode()) {
            for (SelectionEntry selection : getSelections()) {
                if (matchesSelection(unit, selection)) {
                    return false;
                }
            }
        }
        return true;
    }

    protected boolean matchesSelection(HardwareUnit unit, SelectionEntry selection) {
        return selection.matches(String.valueOf(unit.getKey()));
    }

    /**
     * Each of these mode tests compares one table entry with the mode field, so a null mode gives
     * false.
     */
    public boolean isRestrictingMode() {
        return STRINGS[23].equals(mode);
    }

    public boolean isUnitControlMode() {
        return STRINGS[1].equals(mode);
    }

    public boolean isAlternativeMode() {
        return STRINGS[33].equals(mode);
    }


    public RamlConfig getCommissionConfig() {
        return commissionConfig;
    }

    public void setCommissionConfig(RamlConfig config) {
        this.commissionConfig = config;
    }

    /**
     * Invalid only when concurrent mode is on and no mode is chosen, whether null or empty; with
     * concurrent mode off, any mode passes.
     */
    public boolean hasValidMode() {
        if (isConcurrentMode() && (mode == null || EMPTY_STRING.equals(mode))) {
            return false;
        }
        return true;
    }

    /**
     * Invalid only when concurrent mode is on, a non-empty mode is set and there are no
     * selections; a missing mode is left to hasValidMode.
     */
    public boolean hasValidSelection() {
        String mode = getMode();
        if (isConcurrentMode() && mode != null
            && !EMPTY_STRING.equals(mode)
            && getSelections().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Never in simulation and never without a cabinet. True only when concurrent mode is on, the
     * mode equals one entry, the cabinet's active unit exists and is secondary, and the
     * synchronization settings are read-only. Short-circuiting means syncSettings is read only
     * after all the earlier conditions hold.
     */
    public boolean shouldAutoSelect() {
        if (CoreUtil.isSimulation()) {
            return false;
        }

        String mode = getMode();
        CabinetModel cabinet = getCabinetModel();
        if (cabinet == null) {
            return false;
        }
        CabinetUnit unit = cabinet.getActiveUnit();
        if (isConcurrentMode() && mode != null && STRINGS[14].equals(mode)
                && unit != null && unit.isSecondary()
                && syncSettings.isReadOnly()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return true if synchronization is read-only.
     */
    public boolean isSyncReady() {
        return syncSettings.isReadOnly();
    }

    public boolean isSyncEnabled() {
        // Reads the automatic flag of the synchronization settings.
        return syncSettings.getAutomatic();
    }

    public String getHeaderValue() {
        // Returns the same field that the default getTitle shows in the status rows.
        return title;
    }

    public void setHeaderValue(String headerValue) {
        this.title = headerValue;
    }

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public String getHardwareKey() {
        return hardwareKey;
    }

    public void setHardwareKey(String hardwareKey) {
        this.hardwareKey = hardwareKey;
    }

    public String getOwnerKey() {
        return ownerKey;
    }

    public void setOwnerKey(String ownerKey) {
        this.ownerKey = ownerKey;
    }

    /**
     * @return 3 and 4 when the cabinet has an owner unit, otherwise 2 and 3.
     */
    public List<Integer> getAllowedIds() {
        List<Integer> list = new ArrayList<Integer>();
        // Without a cabinet model the list stays empty.
        if (getCabinetModel() == null) {
            return list;
        }
        boolean isSegment = getCabinetModel().getOwnerUnit() != null;
        if (isSegment) {
            list.add(3);
            list.add(4);
        } else {
            list.add(2);
            list.add(3);
        }
        return list;
    }

    public boolean isUpdatePending() {
        return updatePending;
    }

    public void setUpdatePending(boolean updatePending) {
        this.updatePending = updatePending;
    }

    public Map<HardwareUnit, List<RamlObject>> getUnitConfigs() {
        return unitConfigs;
    }

    public void setUnitConfigs(Map<HardwareUnit, List<RamlObject>> configs) {
        this.unitConfigs = configs;
    }

    public List<SelectionEntry> getSelectionList() {
        return selectionList;
    }

    public void setSelectionList(List<SelectionEntry> selections) {
        this.selectionList = selections;
    }

    public int getSelectionCount() {
        // Counts the entries in the selection set, not in selectionList.
        return getSelections().size();
    }

    /*------------------------------------------------------
       Entry for unit list display.
     */
    public class UnitEntry {
        private String name;
        private String id;
        /**
         * Set only through setKey; the unit constructor leaves it null.
         */
        private String key;
        private HardwareUnit unit;
        private boolean available;
        private boolean checked;

        /**
         * Leaves every field unset, with the unit null and both flags false.
         */
        public UnitEntry() {
        }

        /**
         * Takes the label and the id text from the unit and computes availability once with
         * matchesUnitFilter for the mode current at construction; later mode changes do not update
         * it. As an inner class it needs an enclosing model instance.
         */
        public UnitEntry(HardwareUnit unit) {
            this.unit = unit;
            name = unit.getLabel();
            id = String.valueOf(unit.getId());
            available = matchesUnitFilter(unit, getMode());
        }

        public HardwareUnit getUnit() {
            return unit;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        /**
         * Always false, so isEditableEntry depends only on the mode and the selection match.
         */
        public boolean isLocked() {
            return false;
        }
    }
}
