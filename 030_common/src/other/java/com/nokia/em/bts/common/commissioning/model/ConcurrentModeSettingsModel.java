package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtils;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorRegistry;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBts;
import com.nokia.em.bts.common.commissioning.scf.raml.UnitEntry;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareChecks;
import com.nokia.em.bts.common.hwmodel.HwCarrier;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.ui.ComboItem;
import com.nokia.em.bts.coreasset.configuration.ConfigItemImpl;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeLeaf;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * This class holds the Settings model for Concurrent Mode
 *
 */
public class ConcurrentModeSettingsModel extends BaseModel implements Observer {
    public static final int DEFAULT_MODE = 3;
    /** message bundle     */
    protected MessageBundle bundle = MessageBundleFactory.getInstance().getBundle(getClass());
    /** HW unit instance */
    private com.nokia.em.bts.common.hwmodel.HwUnit firstUnit;
    /** HW unit instance */    
    private com.nokia.em.bts.common.hwmodel.HwUnit secondUnit;
    /** current unit scheme */
    protected com.nokia.em.bts.common.hwmodel.HwUnit currentUnit;
    /** parent unit scheme */
    protected com.nokia.em.bts.common.hwmodel.HwUnit parentUnit;
    /** whether the concurrent configuration has been enabled or not */
    private boolean concurrentEnabled;
    /** combo model text */
    private String modeText;
    /** current mode */
    protected String currentMode;
    public static final String NO_MODE = "";
    public static final String MODE_KEY;
    /** model options list */
    private List<ComboItem<String>> options = new ArrayList();
    /** model Enabled/Disabled state */
    private boolean enabled;
    /** entry keys */
    protected Set<EntryKey> entryKeys = new HashSet();
    /** pending change flag */
    protected boolean pendingChange;
    /** primary text */
    private String primaryText = "";
    /** secondary text */
    private String secondaryText = "";
    /** extra text */
    private String extraText = "";
    /** last text */
    private String lastText = "";
    /** raml instance */
    private RamlBts ramlBts;
    /** synchronization settings model */
    protected SynchronizationSettingsModel syncSettings;
    /** node summary value */    
    protected String summary = "";
    /** description */
    private String descriptionText = null;
    /** host */
    private String hostText = null;
    /** domain */    
    private String domainText = null;
    /** concurrent only flag */
    private boolean concurrentOnly;
    /** cell map */
    private Map<HwCell, List<UnitEntry>> cellMap;
    /** entry list */
    private List<EntryKey> entryList;

    public static final int MODE_SECONDARY = 2;
    public static final int MODE_TERTIARY = 3;
    public static final int MODE_QUATERNARY = 4;

    /** texts used by the model, decoded at class load */
    private static final String[] TEXTS;

    static {
        MODE_KEY = decode("");
        TEXTS = new String[] {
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
    }

    /**
     * XORs every character with a five-value rotating key.
     *
     * @param text encoded text
     * @return decoded, interned text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A new ConcurrentModeSettings component. 
     *
     * @param parent parent model
     * @param observer Observer instance
     * @param initializer ModelInitializer instance
     */
    public ConcurrentModeSettingsModel(CommissioningModel2 parent, CommissioningObserver observer, ModelInitializer initializer) {

        super(parent, observer, initializer);

        if (parent != null) {

            parent.getModel(TEXTS[37]).addObserver(this);
            
            syncSettings =
                     (SynchronizationSettingsModel) getSettings().getModel(TEXTS[36]);
            if (syncSettings != null) {
                syncSettings.addObserver(this);
            }
        }
    }

	/**
	 * Resets the model.
	 */
    public void reset() {
       onReset();
    }

    @Override
    public void refresh() {
        reset();
        updateCells();
    }

    protected void updateCells() {
        CabinetModel model = getCabinet();
        if (model != null) {
            for (HwCell cell: model.getCells()) {
                cell.setSelectable(supportsConcurrent()
                        && isEligible(cell, currentMode)
                        && hasEntryKey(cell));
                if (BaseModel.loopBreak) {
                    break;
                }
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void update(Observable o, Object evObj) {
        if (o instanceof HWConfigurationModel) {
            refresh();
            onModelChanged();
        }

        if (o instanceof HWConfigurationModel || o instanceof SynchronizationSettingsModel) {
            if (!isSyncMode()) {
                setEnabled(false);
            }
            String mode = getCurrentMode();
            if (mode != null && TEXTS[50].equals(mode) &&
                !isSyncMode() && getSecondUnit() != null) {
                removeUnit(getSecondUnit());
            }
        }
    }

    protected void onModelChanged() {
        // override
    }
	
    /**
     * Set the concurrent enabled flag.
     *
     * @param concurrentEnabled concurrentEnabled value to be set
     */
    public void setConcurrentEnabled(final boolean concurrentEnabled) {
        this.concurrentEnabled = concurrentEnabled;
        if (!isConcurrentEnabled()) {
            
            setCurrentMode((String) null);
            if (findDefaultUnit() != null) {
                removeUnit(findDefaultUnit());
            }
            if (findSelectedUnit() != null) {
                removeUnit(findSelectedUnit());
            }
            clearEntryKeys();
        }
    }

    /**
     * Returns the concurrentEnabled hold value.
     *
     * @return the concurrentEnabled hold value
     */
    public boolean isConcurrentEnabled() {
        return this.concurrentEnabled;
    }
    

    /**
     * Returns whether the tab is enabled.
     * 
     * @return true if enabled, false otherwise
     */
    public boolean isEnabled(){
        return this.enabled;
    }
        
    /**
     * Sets whether the tab is enabled
     * 
     * @param enabled whether the tab is enabled or not
     */
    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }
    
    /**
     * Returns the combo model text.
     *
     * @return the combo model text
     */
    public String getModeText() {
        return this.modeText;
    }

    /**
     * Sets the combo model text.
     *
     * @param modeText modeText value to be set
     */
    public void setModeText(final String modeText) {
        this.modeText = modeText;
    }

    /**
     * Returns the current mode.
     * 
     * @return the current mode
     */
    public String getCurrentMode(){
        return this.currentMode;
    }
    
    /**
     * Sets the current mode
     * 
     * @param mode the mode to be set
     */
    public void setCurrentMode(String mode){
        this.currentMode = mode;
    }

    /**
     * Returns the list of options for the combo model.
     * 
     * @return the list of options for the combo model
     */
    public List getOptions(){
        options.clear();
        options.add(new ComboItem("", ""));      
        return options;
    }
  
    /**
     * Sets the current unit scheme for ConcurrentModeSettings model.
     * 
     * @param currentUnit the current unit scheme
     */
    public void setCurrentUnit(HwUnit currentUnit) {
        this.currentUnit = currentUnit;
    }
	
    /**
     * Gets the current unit scheme for ConcurrentModeSettings model
     * 
     * @return The current unit scheme
     */
    public HwUnit getCurrentUnit() {
        return this.currentUnit;
    }
	
	
    /**
     * Gets the parent unit scheme for ConcurrentModeSettings model
     * 
     * @return The parent unit scheme
     */
    public HwUnit getParentUnit() {
        return this.parentUnit;
    }    

    /**
     * @return the firstUnit
     */
    public HwUnit getFirstUnit() {
        return firstUnit;
    }

    /**
     * @param firstUnit the firstUnit to set
     */
    public void setFirstUnit(HwUnit firstUnit) {
        this.firstUnit = firstUnit;
    }

    /**
     * @return the secondUnit
     */
    public HwUnit getSecondUnit() {
        return secondUnit;
    }

    /**
     * @param secondUnit the secondUnit to set
     */
    public void setSecondUnit(HwUnit secondUnit) {
        this.secondUnit = secondUnit;
    }

    /**
     * Sets the parent unit scheme for ConcurrentModeSettings model.
     * 
     * @param parentUnit the parent unit scheme
     */
    public void setParentUnit(HwUnit parentUnit) {
        this.parentUnit = parentUnit;
    }
    
    public void onReset() {
        // override
    }

    /**
     * Determine if given mode is supported
     * @param mode mode to be checked
     *
     * @return true if given mode is supported
     */
    public boolean isSupportedMode(String mode) {
        return false;
    }

    /**
     * Determine if the given mode is a concurrent one
     *
     * @param mode mode in question
     * @return true if the given mode indicates a concurrent configuration
     */
    public boolean isConcurrentMode(String mode) {
        boolean result = false;
        if (TEXTS[51].equals(mode)) {
            result = true;
        }
        return result;
    }

    /**
     * Determine if the given cell is eligible in a context of the given mode
     * @param cell cell to be checked
     * @param mode mode to be checked
     *
     * @return true if the cell is eligible
     */
    public boolean isEligible(HwCell cell, String mode) {
        boolean result = false;
        if (mode != null && !mode.isEmpty()) {
            boolean flag;
            if (TEXTS[2].equals(mode) ||
                TEXTS[0].equals(mode) ||
                TEXTS[1].equals(mode)) {
                flag = !hasMultipleUnits(cell);
                if (BaseModel.loopBreak) {
                    flag = !isConcurrentSupported();
                }
            } else {
                flag = !isConcurrentSupported();
            }

            if (flag) {
                result = cell.getTags().contains(mode);
            }
        }
        return result;
    }

    
    
    /**
     * Determine whether a given cell holds more than one HW unit
     *
     * @param cell cell in question
     * @return true if the cell holds more than one unit
     */
    public boolean hasMultipleUnits(HwCell cell) {
        CabinetModel model = getCabinet();
        return ((model.getUnitsFor(cell).size()>1));
    }



    /**
     * Indicates whether a unit is available to be located at the given slot,
     * and which uses the given mode
     *
     * @param slotId slot in question
     * @param mode mode in question
     * @return true if the unit placed at the given slot
     *    would be supported by the radio
     */
    public boolean isAvailableAt(int slotId, String mode) {
        return false;
    }
	 
    /**
     * Sets the entry keys.
     * 
     * @param entryKeys the entry keys to be set
     */
    public void setEntryKeys(Set<EntryKey> entryKeys) {
        this.entryKeys = entryKeys;
    }
    
    /**
     * Returns the entry keys.
     * 
     * @return the entry keys
     */
    public Set<EntryKey> getEntryKeys() {
        return this.entryKeys;
    }
    
    /**
     * Adds an entry key.
     * 
     * @param cell the entry key to be added
     */
    public void addEntryKey(HwCell cell) {
        EntryKey key = new EntryKey(String.valueOf(cell.getId()), false);
        this.entryKeys.add(key);
        setChanged();
    }

    /**
     * Collect cell ids where IDs of allowed cells are included
     *
     * @return collected IDs
     */
    public Set<Integer> collectSelectableIds() {
        Set<Integer> ids = new HashSet<Integer>();
        CabinetModel cabinet = getCabinet();
        if (cabinet != null) {
            for (HwCell entry: cabinet.getCells()) {
                if (!isHidden(entry)) {
                    if (hasEntryKey(entry)) {
                        ids.add(entry.getId());
                    }
                }
                if (BaseModel.loopBreak) {
                    break;
                }
            }
        }
        return ids;
    }

    public List<Integer> toIdList(List<HwCell> cells) {
        List<Integer> ids = new ArrayList<Integer>();
        for (HwCell cell: cells) {
            ids.add(cell.getId());
            if (BaseModel.loopBreak) {
                break;
            }
        }
        return ids;
    }        
    /**
     * List eligible cells
     *
     * @return list of cells
     */
    public List<HwCell> listEligibleCells() {
        List<HwCell> cells = new ArrayList<HwCell>();
        if (!isAutoMode() && !isManualMode() ||
            (getFirstUnit() != null || getSecondUnit() != null) &&
            (getSecondUnit() != null || getFirstUnit() == null)) {
            if (isFixedMode() &&
                (getFirstUnit() == null && getSecondUnit() == null ||
                 getFirstUnit() == null && getSecondUnit() != null)) {
                return cells;
            }
            for (HwCell cell: getActiveCells()) {
                if (hasConfigOfSlot(
                        cell.getId(), cell.getCarrierId())) {
                    cells.add(cell);
                }
                if (BaseModel.loopBreak) {
                    break;
                }
            }
        }
        return cells;
    }

    /**
     * List active cells held by cabinet
     *
     * @return list of active cells
     */
    protected List<HwCell> getActiveCells() {
        List<HwCell> cells = new ArrayList<HwCell>();
        CabinetModel cabinet = getCabinet();
        if (cabinet != null) {
            for (HwCell cell: cabinet.getCells()) {
                if (hasEntryKey(cell)) {
                    cells.add(cell);
                }
                if (BaseModel.loopBreak) {
                    break;
                }
            }
        }
        return cells;
    }

    /**
     * Collect items of applicable cells
     *
     * @return collected set of items
     */
    public Set<? extends HwItem> collectItems() {
        Set<HwItem> items = new TreeSet<HwItem>();
        if (isAutoMode()) {
            for (HwCell cell: getActiveCells()) {
                items.addAll(cell.getItems());
                if (BaseModel.loopBreak) {
                    break;
                }
            }
        }
        return items;
    }

    private String buildDescription() {
        List<HwCell> cells = listEligibleCells();
        removeUnavailable(cells);
        List<Integer> ids = new ArrayList<Integer>();
        StringBuilder buf = new StringBuilder();
        for (HwCell cell: cells) {
            if (!isHidden(cell) || BaseModel.loopBreak) {
                if (buf.length() == 0) {
                    buf.append(cell.getCarrier().getName());
                }
                ids.add(cell.getId());
            }
            if (BaseModel.loopBreak) {
                break;
            }
        }
        if (ids.size() > 0) {
            buf.append(" ").
                append(bundle.getString(TEXTS[49])).
                append(" ").
                append(HwSelectionUtils.joinWithSeparator(ids));
        }
        return buf.toString();
    }

    private void removeUnavailable(List<HwCell> cells) {
        int i = 0;
        while (i < cells.size()) {
            HwCell cell = cells.get(i);
            if (!cell.isAvailable()) {
                cells.remove(i);
            } else {
                i++;
            }
            if (BaseModel.loopBreak) {
                break;
            }
        }
    }

    private String describeCarrier(HwCarrier carrier) {
        List<HwCell> cells = listEligibleCells();
        removeUnavailable(cells);
        StringBuffer buf = new StringBuffer();
        List<Integer> ids = new ArrayList<Integer>();
        for (HwCell cell: cells) {
            if (cell.getCarrierId() == carrier.getId()) {
                ids.add(cell.getId());
            }
            if (BaseModel.loopBreak) {
                break;
            }
        }
        if (ids.size() > 0) {
            buf.append(carrier.getName()).append(" ").
                append(bundle.getString(TEXTS[6])).
                append(" ").
                append(HwSelectionUtils.joinWithSeparator(ids));
        }
        return buf.toString();
    }

    private String joinDescriptions(List<String> list) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            buf.append(item);
            if (i < (list.size() - 2)) {
                buf.append(TEXTS[32]);
            } else if (i == (list.size() - 2)) {
                buf.append(" ").append(bundle.getString(TEXTS[31])).append(" ");
            }
            if (BaseModel.loopBreak) {
                break;
            }
        }
        return buf.toString();
    }

    /**
     * Build a summary describing the settings made in the model
     *
     * @return summary string
     */
    public String buildSummary() {
        List<String> desc = new ArrayList<String>();
        if (!buildDescription().isEmpty()) {
            desc.add(buildDescription());
        }
        for (HwCarrier carrier: getCabinet().getCarriers()) {
            String info = describeCarrier(carrier);
            if (!info.isEmpty()) {
                desc.add(info);
            }
            if (BaseModel.loopBreak) {
                break;
            }
        }
        return joinDescriptions(desc);
    }

    /**
     * Find ids for given mode
     *
     * @param mode mode in question
     * @return list of found ids
     */
    public List<Integer> findIdsFor(String mode) {
        List<Integer> ids = new ArrayList<Integer>();
        if (mode != null) {
            for (ModuleConfiguration config: (List<ModuleConfiguration>) getHost().getConfig().getSection().getEntries()) {
                if (!isVisibleConfig(config) || BaseModel.loopBreak) {
                    HwCell cell = toCell(config);

                    if (cell.getTags().contains(mode) &&
                        !isAvailableAt(cell.getKeyId(), mode)) {
                        ids.add(cell.getId());
                    }
                }
                if (BaseModel.loopBreak) {
                    break;
                }
            }
        }
        return ids;
    }

    protected boolean isVisibleConfig(ModuleConfiguration config) {
        if (HardwareChecks.isCandidate(config) && !hasConfigOfSlot(config.getSlot(), 0)) {
            return false;
        }
        return true;
    }

    /**
     * Check whether a candidate config at the given slot is specified
     * @param slot slot in question
     * @param carrierId id of carrier
     * @return true if config of given slot is specified
     */
    public boolean hasConfigOfSlot(int slot, int carrierId) {
        for (ModuleConfiguration entry: (List<ModuleConfiguration>)
            getHost().getConfig().getSection().getEntries()) {
            if (HardwareChecks.isCandidate(entry) || BaseModel.loopBreak) {
                if (!isHidden(toCell(entry)) &&
                    entry.getSlot() == slot &&
                    HwSelectionUtils.parseIntOrDefault(
                            entry.getParameter(TEXTS[34])) > 1) {
                    return true;
                }
            }
            if (BaseModel.loopBreak) {
                break;
            }
        }
        return false;
    }

    protected boolean isHidden(HwCell cell) {
        return false;
    }

    protected HwCell toCell(ModuleConfiguration config) {
        return new HwCell(config, -2L);    
    }

    /**
     * Remove entry keys specified by given HW cells
     *
     * @param cells list of cells
     */
    public void addEntryKeys(List<HwCell> cells) {
        for (HwCell cell: cells) {
            removeEntryKey(cell);
            if (BaseModel.loopBreak) {
                break;
            }
        }
    }

    /**
     * Remove an entry key
     *
     * @param cell HW cell representing the key
     */
    public void removeEntryKey(HwCell cell) {
        EntryKey removal = null;
        for (EntryKey key: entryKeys) {
            if (key.matches(String.valueOf(cell.getId()))) {
                removal = key;
                break;
            }
        }
        if (removal != null) {
            entryKeys.remove(removal);
            setChanged();
        }
    }

    /**
     * Clear all entry keys
     */
    public void clearEntryKeys() {
        entryKeys.clear();
        setChanged();
    }

    /**
     * Check presence of a key representing a given HW cell
     *
     * @param cell the HW cell
     * @return true if existing key found
     */
    public boolean hasEntryKey(HwCell cell) {
        boolean exists = false;
        for (EntryKey key: entryKeys) {
            if (key.matches(String.valueOf(cell.getId()))) {
                exists = true;
                break;
            }
            if (BaseModel.loopBreak) {
                break;
            }
        }
        return exists;
    }

    public boolean hasEntryKeyFor(String id, int slot) {
        Set<EntryKey> keys;
        boolean exists = false;
        keys = entryKeys;
        for (EntryKey key: keys) {
            if (key.matches(id)) {
                exists = true;
                break;
            }
            if (BaseModel.loopBreak) {
                break;
            }
        }
        return exists;
    }

    /**
     * {@inheritDoc}
     */
    public boolean supportsConcurrent() {
        return false;
    }
    
    /**
     * Checks if there is a pending change
     *
     * @return true if there is a pending change
     */
    public boolean hasPendingChange() {
        return this.pendingChange;
    }

    /**
     * Create transient unit
     *
     * @param config the ModuleConfiguration entry
     * @return created unit
     */
    public HwUnit createUnit(ModuleConfiguration config) {
        CabinetModel cabinet = getCabinet();
        HwUnit unit = null;
        if (cabinet != null) {
            unit = cabinet.createUnit(config, true);
            cabinet.attachUnit(unit);
        }
        if (unit != null && unit.isTransient()) {
            setFirstUnit(unit);
            if (!BaseModel.loopBreak) {
                return unit;
            }
        }
        setSecondUnit(unit);
        return unit;
    }

    /**
     * Detach transient HW unit
     */
    public void removeUnit(HwUnit unit) {
        CabinetModel cabinet = getCabinet();
        if (cabinet != null) {
            cabinet.detachUnit(unit);
        }
        if (unit != null && unit.isTransient()) {
            setFirstUnit((HwUnit) null);
            if (!BaseModel.loopBreak) {
                return;
            }
        }
        setSecondUnit((HwUnit) null);
    }

    /**
     * Find default unit
     *
     * @return default unit
     */
    public HwUnit findDefaultUnit() {
        HwUnit result = null;
        CabinetModel cabinet = getCabinet();
        if (cabinet != null) {
            result = cabinet.getDefaultUnit();
        }
        return result;
    }

    /**
     * Find selected unit
     *
     * @return selected unit
     */
    public HwUnit findSelectedUnit() {
        HwUnit unit = null;
        CabinetModel cabinet = getCabinet();
        if (cabinet != null) {
            unit = cabinet.getSelectedUnit();
        }
        return unit;
    }

    /**
     * Create Carrier 1 config
     *
     * @param mode mode
     * @return configuration entry created
     */
    public ModuleConfiguration createConfigFor(String mode) {
        ModuleConfiguration config = new ConfigItemImpl(HwModelConstants.UNKNOWN_TYPE,
                "", 1);
        if (TEXTS[29].equals(mode)) {
            config.setParameter(TEXTS[26]);
        }
        else if (TEXTS[30].equals(mode)) {
            config.setParameter(TEXTS[28]);
        }
        else if (TEXTS[27].equals(mode)) {
            config.setParameter(TEXTS[25]);
        }
        return config;
    }

    /**
     * Gets the primary text associated to this node.
     *
     * @return primary text to be shown or null if no value has been set
     */
    public String getPrimaryText() {
        return primaryText;
    }

    /**
     * Sets the primary text for this node.
     *
     * @param primaryText Value to be shown or null if no text should be displayed
     */
    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * Gets the secondary text associated to this node.
     *
     * @return secondary text to be shown or null if no value has been set
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    /**
     * Sets the secondary text to be shown after node name.
     *
     * @param secondaryText Value to be shown or null if no text should be displayed
     */
    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /**
     * Gets the extra text associated to this node.
     *
     * @return extra text to be shown or null if no value has been set
     */
    public String getExtraText() {
        return extraText;
    }

    /**
     * Sets the extra text for this node.
     *
     * @param extraText Value to be shown or null if no text should be displayed
     */
    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    /**
     * Gets the last text associated to this node.
     *
     * @return last text to be shown or null if no value has been set
     */
    public String getLastText() {
        return lastText;
    }

    /**
     * Sets the last text for this node.
     *
     * @param lastText Value to be shown or null if no text should be displayed
     */
    public void setLastText(String lastText) {
        this.lastText = lastText;
    }

    /**
     * Check whether the model holds configs
     * @return true if configs present
     */
    public boolean hasConfigItems() {
        return getHost() != null && !getCabinet().getSelections().isEmpty();
    }

    @Override
    protected Validator getValidator(String nodeId) {
        return ValidatorRegistry.getInstance().getValidator(ConcurrentModeSettingsModel.class);
    }
    /**
     * Gets the tree nodes associated to this model object
     *
     * @param commissionContext Tree context where service will be invoked
     * @return Tree nodes associated to this model object
     */
    @Override
    public List<TreeNode2> getTreeNodes(CommissionContext commissionContext) {
        List <TreeNode2> out = new ArrayList<TreeNode2>();
        if (supportsConcurrent()) {
            TreeBranch branch = new TreeBranch(bundle.getString(TEXTS[3]),
                                               true, 
                                               1, 
                                               null);
            TreeLeaf leaf = new TreeLeaf(false, false);
            branch.addChild(leaf);
            out.add(branch);
            addPrimaryRows(leaf);
            if (isConcurrentEnabled()) {
                addExtraRows(leaf);
            }
            addSummaryRows(leaf);
            if (isConcurrentEnabled()) {
                TreeBranch branch2 = new TreeBranch(bundle.getString(TEXTS[4]),
                                                    true, 
                                                    1, 
                                                    null);
                TreeLeaf leaf2 = new TreeLeaf(false, false);
                branch2.addChild(leaf2);
                branch.addChild(branch2);                
                addCells(leaf2);
            }
        }
        return out;
    }

    protected void addCells(TreeLeaf leaf) {
        for (HwCell cell: getCabinet().getCells()) {
            addCellRow(leaf, new CellEntry(cell));
            if (BaseModel.loopBreak) {
                break;
            }
        }
    }

    protected void addSummaryRows(TreeLeaf leaf) {
        Vector row = new Vector();
        row.add(bundle.getString(TEXTS[17]));
        row.add(getSummaryValue());
        leaf.addRow(row);
        row = new Vector();
        row.add(bundle.getString(TEXTS[16]));
        row.add(getParentName());
        leaf.addRow(row);
    }

    protected String getSummaryValue() {
        return summary;
    }

    protected String getParentName() {
        return parentUnit.getName();
    }

    protected void addCellRow(TreeLeaf leaf, CellEntry cell) {
        Vector row = new Vector();
        row.add(StringUtils.formatI18nSingle(TEXTS[20], cell.getName()));
        row.add("");
        leaf.addRow(row);
        String content = StringUtils.formatI18nSingle(TEXTS[19], bundle.getString(TEXTS[21]));
        row = new Vector();
        row.add(TEXTS[18] + content);
        if (isEntryActive(cell)) {
            row.add(bundle.getString(TEXTS[22]));
            if (BaseModel.loopBreak) {
                row.add(bundle.getString(TEXTS[23]));
            }
        } else {
            row.add(bundle.getString(TEXTS[23]));
        }
        leaf.addRow(row);
    }

    protected boolean isEntryActive(CellEntry cell) {
        return (isFixedMode() && !cell.isReadOnly() && hasEntryKeyFor(cell.getId(),0));
    }    

    protected void addPrimaryRows(TreeLeaf leaf) {
        Vector row = new Vector();
        row.add(bundle.getString(TEXTS[14]));
        row.add(formatConcurrent());
        leaf.addRow(row);
        if (getCurrentMode() != null && !getCurrentMode().trim().isEmpty()) {
            String state;            
            row = new Vector();
            row.add(bundle.getString(TEXTS[13]));
            row.add(getStatusText());
            leaf.addRow(row);
            if (TEXTS[15].equals(getCurrentMode())) {
                if (ConnInfoChecker.isConnected()) {
                    row = new Vector();
                    row.add(bundle.getString(TEXTS[7]));
                    state = (ConnInfoChecker.isConnected() && isEnabled()) ? TEXTS[9] : TEXTS[10];
                    row.add(state);
                    leaf.addRow(row);
                    if (!BaseModel.loopBreak) {
                        return;
                    }
                }
                if (ConnInfoChecker.isSecured()) {
                    row = new Vector();
                    row.add(bundle.getString(TEXTS[11]));
                    state = (ConnInfoChecker.isSecured() && isEnabled()) ? TEXTS[12] : TEXTS[8];
                    row.add(state);
                    leaf.addRow(row);
                }
            }
        }
    }

    protected String formatConcurrent() {
        return formatState(isConcurrentEnabled(), ActionSlots.YES);
    }

    /**
     * Return status text
     *
     * @return status text
     */
    public String getStatusText() {
        String result = "";
        if (ConnInfoChecker.isAvailable()) {
            if (TEXTS[42].equals(getCurrentMode())) {
                result = bundle.getString(TEXTS[45]);
                if (!BaseModel.loopBreak) {
                    return result;
                }
            }
            result = bundle.getString(TEXTS[44]);
            if (!BaseModel.loopBreak) {
                return result;
            }
        }
        if (TEXTS[48].equals(getCurrentMode())) {
            result = bundle.getString(TEXTS[47]);
            if (!BaseModel.loopBreak) {
                return result;
            }
        }
        if (TEXTS[46].equals(getCurrentMode())) {
            result = bundle.getString(TEXTS[43]);
            if (!BaseModel.loopBreak) {
                return result;
            }
        }
        result = bundle.getString(TEXTS[41]);
        return result;
    }

    /**
     * Add rows related to extra modes
     *
     * @param leaf tree leaf to contain the rows
     */
    protected void addExtraRows(TreeLeaf leaf) {
        Vector row;
        if (TEXTS[38].equals(getCurrentMode())) {
            row = new Vector();
            row.add(bundle.getString(TEXTS[40]));
            row.add(getPrimaryTextOrEmpty());
            leaf.addRow(row);
            row = new Vector();
            row.add(bundle.getString(TEXTS[39]));
            row.add(getSecondaryTextOrEmpty());
            leaf.addRow(row);
        }
    }

    protected String getPrimaryTextOrEmpty() {
        return getPrimaryText() == null ? "" : getPrimaryText();
    }

    protected String getSecondaryTextOrEmpty() {
        return getSecondaryText() == null ? "" : getSecondaryText();
    }

    protected String getExtraTextOrEmpty() {
        return getExtraText() == null ? "" : getExtraText();
    }

    protected String getLastTextOrEmpty() {
        return getLastText() == null ? "" : getLastText();
    }

    /**
     * Determine whether the model holds boards supporting concurrent mode 
     *
     * @return true if it is the case, false also when no cabinet is present
     */
    public boolean isConcurrentSupported() {
        CabinetModel cabinet = getCabinet();
        if (cabinet == null) {
            return false;
        }
        return cabinet.isConcurrentSupported();
    }

    /**
     * Check if given HW cell can be used in current mode context
     *
     * @param cell HW cell
     * @return true if the cell can be selected
     */
    @Override
    public boolean isAllowed(HwCell cell) {
        boolean allowed = true;
        if (isManualMode()) {
            for (EntryKey key: getEntryKeys()) {
                if (matchesKey(cell, key)) {
                    allowed = false;
                    break;
                }
                if (BaseModel.loopBreak) {
                    break;
                }
            }
        }
        return allowed;
    }

    /**
     * Check if given HW cell matches given key
     *
     * @param cell HW cell
     * @param key entry key
     * @return true if the key matches the cell
     */
    protected boolean matchesKey(HwCell cell, EntryKey key) {
        return key.matches(String.valueOf(cell.getKeyId()));
    }

    public RamlBts getRamlBts() {
        return ramlBts;
    }

    /**
     * @param ramlBts the ramlBts to set
     */
    public void setRamlBts(RamlBts ramlBts) {
        this.ramlBts = ramlBts;
    }    

    /**
     * Verify correctness of current selection
     *
     * @return true if selections are valid
     */
    public boolean isSelectionValid() {
        boolean result = true;
        if (isConcurrentEnabled()) {
            if (this.currentMode == null) {
                result = false;
            } else if ("".equals(this.currentMode)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Verify completeness of current selection
     *
     * @return true if selections are complete
     */
    public boolean isSelectionComplete() {
        boolean result = true;
        String mode = getCurrentMode();
        if(isConcurrentEnabled()
                && mode != null
                && !"".equals(mode)
                && getEntryKeys().isEmpty()) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }


    /** test for synchronized mode of operation */
    public boolean isSyncMode() {
        String mode = getCurrentMode();
        CabinetModel model = getCabinet();
        if (model == null) {
            return false;
        }

        HwUnit unit;
        unit = model.getActiveUnit();
        boolean syncMode = isConcurrentEnabled() &&
               mode != null && TEXTS[5].equals(mode) &&
               unit != null && unit.isActive() &&
               syncSettings.isSecureMode();

        return syncMode;
    }

    /** test for secure mode */
    public boolean isSecureSync() {
        return syncSettings.isSecureMode();
    }

    /** test for ptp mode */
    public boolean isPtpSync() {
        return syncSettings.isPtpEnabled();
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String value) {
        this.summary = value;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String value) {
        this.descriptionText = value;
    }

    public String getHostText() {
        return hostText;
    }

    public void setHostText(String value) {
        this.hostText = value;
    }

    public String getDomainText() {
        return domainText;
    }

    public void setDomainText(String value) {
        this.domainText = value;
    }

    public boolean isFixedMode() {
        return TEXTS[35].equals(currentMode);
    }

    public boolean isManualMode() {
        return TEXTS[24].equals(currentMode);
    }

    public boolean isAutoMode() {
        return TEXTS[33].equals(currentMode);
    }

    /**
     * Find list of mode codes. The sequence depends on existence of a special unit
     *
     * @return list of mode codes
     */
    public List<Integer> getModeCodes() {
        List<Integer> result = new ArrayList<Integer>();
        boolean flag = false;
        if (getCabinet() == null) {
            return result;
        }
        if (getCabinet().getSpecialUnit() != null) {
            flag = true;
        }
        if (flag) {
            result.add(DEFAULT_MODE);
            result.add(MODE_QUATERNARY);
            if (!BaseModel.loopBreak) {
                return result;
            }
        }
        result.add(MODE_SECONDARY);
        result.add(MODE_TERTIARY);
        return result;
    }

    /**
     * Class data area for a cell node
     */
    public class CellEntry {
        private HwCell cell;
        private String name;
        private String id;
        private String label;
        private boolean selected;
        private boolean flagged;
        
        public CellEntry() {
        }
       
       public CellEntry(HwCell cell) {
            this.cell = cell;
            this.name = cell.getName();
            this.id = String.valueOf(cell.getId());
            this.selected = isEligible(cell, getCurrentMode());
        }

        public HwCell getCell() {
            return this.cell;
        }

        public boolean isFlagged() {
            return this.flagged;
        }

        public void setFlagged(boolean flagged) {
            this.flagged = flagged;
        }     
        
        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }
       
        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabel() {
             return this.label;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isReadOnly() {
            return false;
        }
    }

    public boolean isPendingChangeFlag() {
        return concurrentOnly;
    }

    public void setConcurrentOnly(boolean value) {
        concurrentOnly = value;
    }

    /** get cell map */
    public Map<HwCell, List<UnitEntry>> getCellMap() {
        return cellMap;
    }

    /** set cell map */
    public void setCellMap(
            Map<HwCell, List<UnitEntry>> cellMap) {
        this.cellMap = cellMap;
    }

    /** get entry list */
    public List<EntryKey> getEntryList() {
        return entryList;
    }

    /** set entry list */
    public void setEntryList(
            List<EntryKey> entryList) {
        this.entryList = entryList;
    }

    /** counts number of selected EntryKeys */
    public int countEntryKeys() {
        int count = getEntryKeys().size();
        return count;
    }

}
