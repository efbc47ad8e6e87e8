/*
 * Models one cell of a site for the configuration UI. It binds to a CellConfig, rebuilds the list
 * of hardware items (unit slots) serving the cell from a stored item string, and keeps each item's
 * per-cell status, commissioning value and index in step with module configurations and SCF
 * snapshots. Remote changes arrive through onConfigUpdated, which re-syncs statuses, reloads
 * items, updates site state, mode, subtype and index, and fires property changes to listeners.
 * Edits made through the item panels add or remove items and, in edit mode, write the list back
 * through storeItems. Subclasses supply the limits for validity checks, while labels, icons and
 * parameter keys come from a translated bundle and from texts unmasked at class load.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.action.rules.impl.CellNotAllMIMOAndVAMRule;
import com.nokia.em.bts.common.antenna.ret.RetControllerImpl;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultButtonModel;
import javax.swing.Icon;

import com.nokia.em.bts.common.commissioning.model.CellParameterValue;
import com.nokia.em.bts.common.commissioning.model.CommissioningDefaults;
import com.nokia.em.bts.common.commissioning.model.UsageComboModel;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDefaults;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.configuration.Configuration;
import com.nokia.em.bts.common.hwmodel.configuration.ConfigurationBase;
import com.nokia.em.bts.common.hwmodel.configuration.ConfigurationMarker;
import com.nokia.em.bts.common.hwmodel.configuration.FallbackRule;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfSnapshot;
import com.nokia.em.bts.common.util.CountedValue;
import com.nokia.em.bts.common.util.UnitUtil;
import com.nokia.em.bts.common.util.ui.ValueItem;
import com.nokia.em.bts.coreasset.configuration.BlockEventListener;
import com.nokia.em.bts.coreasset.configuration.CellConfig;
import com.nokia.em.bts.coreasset.configuration.ModelObject;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlContainer;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.services.ui.action.ActionService;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.widgets.spinner.UnitStateSpinner;

/**
 * Hardware model of a cell.
 */
public abstract class CellHwModel extends HwItem2 implements CellModel,
        Comparable<CellHwModel>, HwController {

    /**
     * Wrapper class holding references to one model-slot pair.
     */
    public static class SlotKey {

        /**
         * Model half of the key; it may be null, and hashCode and equals both treat null as a
         * distinct value.
         */
        private final HwCell model;

        private final int slot;

        /**
         * Constructs the key using supplied parameters.
         * 
         * @param model
         *            the model
         * @param slot
         *            the slot
         */
        public SlotKey(HwCell model, int slot) {
            this.model = model;
            this.slot = slot;
        }

        /**
         * Returns the model referenced
         * 
         * @return the HwCell instance
         */
        public HwCell getModel() {
            return model;
        }

        /**
         * The slot on the referenced model.
         * 
         * @return the slot
         */
        public int getSlot() {
            return slot;
        }

        /**
         * Combines slot and model hash with the usual multiplier 31, so keys that are equal also
         * hash alike; example: slot 2 with a null model gives 31 * (31 * 1 + 2) + 0 = 1023.
         */
        @Override
        public int hashCode() {
            int prime = 31;
            int result = 1;
            result = prime * result + slot;
            result = prime * result + ((model == null) ? 0 : model.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Exact class match rather than instanceof, so a key never equals an instance of a
            // subclass.
            if (getClass() != obj.getClass()) {
                return false;
            }
            SlotKey other = (SlotKey) obj;
            if (slot != other.slot) {
                return false;
            }
            // A null model equals only a null model; otherwise the model's own equals decides.
            if (model == null) {
                if (other.model != null) {
                    return false;
                }
            } else if (!model.equals(other.model)) {
                return false;
            }
            return true;
        }

    }

    /**
     * Bound configuration behind the parameter lookups; assigned in bindConfiguration.
     */
    protected CellConfig config;

    /**
     * Cached from the configuration at bind time; updateMode replaces it when a remote update
     * differs and fires a property change.
     */
    protected int mode;

    /**
     * Cached at bind time; updateSubtype replaces it when a remote update differs and fires a
     * property change.
     */
    protected int subtype;

    /**
     * Items assigned to this cell. addItemInternal re-sorts the list, but addItemWithPower and
     * loadItems only append, so readers that need order sort a copy.
     */
    protected List<HwItem> items;

    /**
     * Index read from the configuration; -1 means none (see hasIndex), and updateSite replaces it
     * on remote updates.
     */
    private int index;

    private CommissioningDefaults commissionParams;

    public static final String TEXT_F = decode("");

    public static final String TEXT_G = decode("");

    public static final String TEXT_H = decode("");

    public static final String TEXT_I = decode("");

    public static final String TEXT_J = decode("");

    public static final String TEXT_K = decode("");

    public static final String TEXT_L = decode("");

    public static final String TEXT_M = decode("");

    public static final String TEXT_N = decode("");

    public static final String TEXT_O = decode("");

    public static final String TEXT_P = decode("");

    public static final String TEXT_Q = decode("");

    public static final String TEXT_R = decode("");

    public static final String TEXT_S = decode("");

    public static final String TEXT_T = decode("");

    public static final String TEXT_U = decode("");

    public static final String TEXT_V = decode("");

    /**
     * Cell id meaning no id; checkStatus and hasUnusedItem compare the cell id text against it.
     */
    public static final int NO_ID = -1;

    protected MessageBundle translator;

    /**
     * Value selector for this cell's setting. It is created in bindConfiguration and refreshed
     * through refreshState after item changes.
     */
    private ValueSelector state;

    /**
     * Primary and secondary module configuration counts from the last load or sync; syncStates
     * compares a fresh count with these to detect changes.
     */
    protected Map<String, CountedValue<String>> stateMap;

    /**
     * Index per item, mirrored per unique name in indexByName; setIndex and removeIndex keep both
     * maps in step.
     */
    protected Map<HwItem, Integer> indexByItem = new HashMap<HwItem, Integer>();

    protected Map<String, Integer> indexByName = new HashMap<String, Integer>();

    /**
     * Becomes true once loadItems has run; until then syncStates does nothing.
     */
    protected boolean ready;

    /**
     * Starts at -1, which getLevelLabel maps to its default label; the KIND constants name the
     * other recognised values.
     */
    protected int level = -1;

    /**
     * Status text; isNone and isPending derive the pending state from it, and disableItem and
     * detachItem reset it.
     */
    protected String statusText;

    /**
     * Item string seen by the last loadItems; hasChangedItemString compares against it so an
     * unchanged string is not parsed again.
     */
    protected String lastItemString;

    /**
     * Forced flag. It makes the cell pending and is cleared when an item is disabled or when fewer
     * than two active items remain after a detach.
     */
    protected boolean forced;

    public static final int KIND_NONE = 0;

    public static final int KIND_SINGLE = 1;

    public static final int KIND_MULTI = 2;

    /**
     * Unit models referenced by this cell's items; removeModelFromSet drops a model only after its
     * last item is gone.
     */
    protected Set<HwCell> models;

    /**
     * Commissioning value per item, read by countActiveItems and the allItems checks and dropped
     * by removeModel.
     */
    private Map<HwItem, CellParameterValue> commissioning;

    /**
     * Status panel per item, created lazily by getItemPanel; the HwController callbacks look items
     * up here.
     */
    private Map<HwItem, ItemState> panels = new HashMap<HwItem, ItemState>();

    /**
     * Set by setChanged and cleared only in bindConfiguration, so hasUnusedItem stays true after
     * the first recorded change.
     */
    private boolean stateChanged;

    /**
     * When true, getPrimarySetting stops giving FallbackRule settings priority.
     */
    private boolean overridden = false;

    /**
     * Installed-port state at the last check; onConfigUpdated fires a change only when the current
     * state differs from it.
     */
    private boolean hadActivePorts;

    /**
     * Names of the models the item string referred to at the last load; loadItems clears and
     * rebuilds it.
     */
    protected Set<String> pendingNames = new HashSet<String>();

    protected String primaryName;

    protected String secondaryName;

    /**
     * Name cache shared by setCachedName, which fills it once, and updateCachedName, which
     * replaces it when the value differs.
     */
    private String cachedName;

    private static final String[] TEXTS;

    static {
        // Masked texts, unmasked once at class load into TEXTS. The code reads them by fixed
        // position, so inserting or reordering an entry shifts every lookup after it.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "" };
        String[] texts = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            texts[i] = decode(encoded[i]);
        }
        TEXTS = texts;
    }

    /**
     * Unmasks a stored text; each character is XOR-ed with a repeating
     * five-value key.
     */
    private static String decode(String encoded) {
        // Works on a copy of the characters; the key for each character is picked by its position
        // modulo five.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 8;
                break;
            case 1:
                key = 81;
                break;
            case 2:
                key = 123;
                break;
            case 3:
                key = 90;
                break;
            default:
                key = 2;
                break;
            }
            // XOR is its own inverse, so applying the same key sequence again gives back the
            // masked form.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Create hardware model of a cell
     * 
     * @param cellConfiguration
     *            configuration
     * 
     */
    public CellHwModel(CellConfig cellConfiguration) {
        // Names the model after the cell id and hands the configuration to the superclass.
        super(String.valueOf(cellConfiguration.getCellId()), cellConfiguration);
        // Records the installed-port state so onConfigUpdated can report later changes.
        hadActivePorts = hasInstalledPort();
    }

    /**
     * Create an identified hardware model of a cell
     * 
     * @param cellConfiguration
     *            configuration
     * @param id
     *            the identity to set to this model
     * 
     */
    public CellHwModel(CellConfig cellConfiguration, long id) {
        super(String.valueOf(cellConfiguration.getCellId()), id,
                cellConfiguration);
        hadActivePorts = hasInstalledPort();
    }

    @Override
    protected void bindConfiguration(ModelObject configuration) {
        // Resets the per-cell state, so rebinding starts from an empty item list, model set, state
        // map and commissioning map with ready and forced cleared.
        translator = MessageBundleFactory.getInstance().getBundle(getClass());
        this.config = (CellConfig) configuration;
        this.subtype = this.config.getSubtype();
        this.mode = this.config.getMode();
        models = new HashSet<HwCell>();
        // Maps the configuration's state code to a site state; see updateSiteState.
        updateSiteState(this.config.getStateCode());
        items = new ArrayList<HwItem>(2);
        this.index = this.config.getIndex();
        commissionParams = createCommissioningParams();
        stateMap = new HashMap<String, CountedValue<String>>();
        // ready stays false until loadItems runs, which keeps syncStates inactive.
        ready = false;
        statusText = TEXTS[169];
        forced = false;
        config.addListener(CoreUtils.createListener(this));
        commissioning = new HashMap<HwItem, CellParameterValue>();
        state = new ValueSelector(this);
        stateChanged = false;
        // Outside edit mode, the CellNotAllMIMOAndVAMRule action and, if it is registered, the
        // RetControllerImpl service are subscribed to this cell's property changes.
        if (!isEditModeActive()) {
            addPropertyChangeListener((PropertyChangeListener) ActionService.getInstance().getAction(
                    CellNotAllMIMOAndVAMRule.class));
            RetControllerImpl ret = (RetControllerImpl) PoseidonRuntime.getDefault()
                    .getService(RetControllerImpl.class);
            if (ret != null) {
                addPropertyChangeListener(ret);
            }
        }
    }

    /**
     * Replaces any earlier value for the item and marks the model changed; observers are not
     * notified here.
     */
    public void setCommissioningData(HwItem item,
            CellParameterValue commissioningData) {
        commissioning.put(item, commissioningData);
        setChanged();
    }

    public CellParameterValue getCommissioningData(HwItem item) {
        return commissioning.get(item);
    }

    /**
     * Does not mark the model changed; callers such as removeModel do that.
     */
    public void removeCommissioningData(HwItem item) {
        commissioning.remove(item);
    }

    /**
     * Returns the field itself, so changes made through it affect this cell.
     */
    public Map<HwItem, CellParameterValue> getCommissioningMap() {
        return commissioning;
    }

    @Override
    protected void logState() {
        logger.trace(TEXTS[150] + getLogPrefix() + config.getCellId() + ""
                + config.getObjectId() + TEXTS[149]);
    }

    /**
     * Set type
     * 
     * @param type
     */
    public void setHardwareType(int type) {
        // Writes the type as the configuration's object id, which getIdentity reads, so equals and
        // hashCode follow the new value.
        int id = getCellId();
        this.config.setObjectId(type);
        setChanged();
        notifyObservers();
        logger.debug(buildMessage(getLogPrefix(), TEXTS[72], String.valueOf(id),
                TEXTS[71], String.valueOf(type)));
    }

    /**
     * More than one distinct unit model means the cell's items sit on several units.
     */
    public boolean hasMultipleSlots() {
        return getModels().size() > 1;
    }

    /**
     * The cell counts as blocked while its value selector is locked.
     */
    public boolean isBlocked() {
        return state.isLocked();
    }

    /**
     * Retrieve a sorted list of item names contained in this cell.
     * 
     * @return the list
     */
    public List<String> getItemNames() {
        // Sorts a copy, so the order of the items field is untouched.
        List<String> names = new ArrayList<String>();
        List<? extends HwItem> copy = getItemsCopy();
        Collections.sort(copy);
        for (HwItem item2 : copy) {
            names.add(item2.getName());
        }
        return names;
    }

    /**
     * A blocked cell reports no radio item. Otherwise the result is true once an active item's
     * model has an RF module and the item is usable.
     */
    public boolean hasRadioItem() {
        if (isBlocked()) {
            return false;
        }
        for (HwItem item : getActiveItems()) {
            if (item.getModel().getRfModule() != null && item.isUsable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ValueSelector getSelection() {
        return state;
    }

    public String getFormattedValue() {
        // Returns null when the measure parameter is missing or equals the placeholder text.
        String value = config.getParameter(UnitUtil.MEASURE_KEY);
        if (TEXTS[134].equals(value) || value == null) {
            return null;
        }
        double val = Double.parseDouble(value);
        String scaled = Option.format(val);
        String unit = translator.getString(TEXTS[133]);
        // Values below 30 are shown multiplied by 1000 with the alternate unit. Example: if
        // Option.format yields 12.5, the shown part becomes 12500.0, while 35 stays as formatted
        // with the main unit.
        if (val < 30.0) {
            scaled = String.valueOf(Double.valueOf(scaled).doubleValue() * 1000.0);
            unit = translator.getString(TEXTS[132]);
        }
        // The raw parameter text comes first, then a translated joiner, the scaled value and the
        // unit.
        return value + " " + translator.getString(TEXTS[131]) + scaled
                + " " + unit;
    }

    public String getRawValue() {
        return config.getParameter(UnitUtil.MEASURE_KEY);
    }

    public String getDescription() {
        return config.getParameter(TEXTS[41]);
    }

    public CellConfig getConfiguration() {
        return config;
    }

    /**
     * Reloads items, then looks at the first active item that serves this cell. If its model is
     * loaded and a measure is stored, the measure becomes the selector value; otherwise the cell
     * re-registers as a listener on that model. Later items are not examined.
     */
    public void refreshItems() {
        loadItems();
        for (HwItem item : getActiveItems()) {
            if (item.isActiveFor(this)) {
                String value = config.getParameter(UnitUtil.MEASURE_KEY);
                if (item.getModel().isLoaded() && value != null
                        && !TEXTS[96].equals(value)) {
                    setValue(Double.valueOf(value).doubleValue());
                    break;
                }
                item.getModel().removePropertyChangeListener(TEXTS[95], this);
                item.getModel().addPropertyChangeListener(TEXTS[94], this);
                break;
            }
        }
        // A stored comment replaces the status text unless it equals the placeholder text.
        String otherNumbers = getComment();
        if (otherNumbers != null
                && !TEXTS[97].equals(otherNumbers)) {
            setText(otherNumbers);
        }
    }

    /**
     * Returns the main supporting item for this cell
     * 
     * @return the item or null if none found
     */
    public HwItem getPrimaryItem() {
        // getActiveItems returns a new list, so sorting it leaves the items field alone. The first
        // item in sort order that is active for this cell wins.
        List<HwItem> items = getActiveItems();
        Collections.sort(items);
        for (HwItem item : items) {
            if (item.isActiveFor(this)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Both the active count and the used count must stay within the subclass maximums; isAboveMin
     * is the matching lower-bound check.
     */
    public boolean isBelowMax() {
        return countActiveItems() <= getMaxLimit()
                && countItemsUsed() <= getMaxUsed();
    }

    public boolean isAboveMin() {
        return countActiveItems() >= getMinLimit()
                && countItemsUsed() >= getMinUsed();
    }

    /**
     * A cell that is neither pending nor forced passes. Otherwise both subclass thresholds must be
     * reached; example: a pending cell with 1 active item and getLimitA of 2 gives false.
     */
    public boolean isAllowed() {
        return (!isPending() && !isForced())
                || (countActiveItems() >= getLimitA()
                        && countItemsUsed() >= getLimitB());
    }

    /**
     * True unless both thresholds are met and the cell is neither pending nor forced. The result
     * is not the negation of isAllowed: an idle cell below the thresholds is both allowed and
     * restricted.
     */
    public boolean isRestricted() {
        return (countActiveItems() >= getLimitA()
                && countItemsUsed() >= getLimitB()) && !isPending()
                && !isForced() ? false : true;
    }

    /**
     * Same filter as getPrimaryItem, but keeps every match and returns them sorted.
     */
    public List<HwItem> getItemsOf() {
        List<HwItem> items = new ArrayList<HwItem>();
        for (HwItem item : getActiveItems()) {
            if (item.isActiveFor(this)) {
                items.add(item);
            }
        }
        Collections.sort(items);
        return items;
    }

    /**
     * Item marked as preferred for this cell
     * 
     * @return reference or null
     */
    public HwItem getPreferredItem() {
        // Returns the first item in sort order whose initial status for this cell is active,
        // whether or not it is also enabled; null if no item qualifies.
        List<HwItem> items = getActiveItems();
        Collections.sort(items);
        for (HwItem item : items) {
            if (item.getInitialStatus(this).isEnabled() && item.getInitialStatus(this).isActive()) {
                return item;
            }
            if (item.getInitialStatus(this).isActive()) {
                return item;
            }
        }
        return null;
    }

    /**
     * && binds tighter than ||, so a forced cell is always pending; otherwise the status text must
     * be non-empty and differ from the none text.
     */
    public boolean isPending() {
        return !isNone() && !statusText.isEmpty() || isForced();
    }

    public boolean isNone() {
        return TEXTS[137].equals(statusText);
    }

    public boolean isForced() {
        return this.forced;
    }

    public boolean isLocked() {
        // Compares a configuration parameter with a fixed text, ignoring case.
        return TEXTS[16].equalsIgnoreCase(
                config.getParameter(TEXTS[15]));
    }

    public String getStatusLabel() {
        // A missing or placeholder value gives null. Otherwise Boolean.parseBoolean picks the
        // label, so any text other than true (in any case) gives the second label.
        String status = config.getParameter(TEXTS[100]);
        if (status == null || status.equals(TEXTS[99])) {
            return null;
        } else if (Boolean.parseBoolean(status)) {
            return translator.getString(TEXTS[101]);
        } else {
            return translator.getString(TEXTS[102]);
        }
    }

    public HwItem getFirstSelectable() {
        // Scans a sorted copy of all items, active or not, for the first one enabled for this
        // cell.
        List<HwItem> copy = new ArrayList<HwItem>(items);
        Collections.sort(copy);
        for (HwItem item : copy) {
            if (item.getStatus(this).isEnabled()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Retrieve a new list of the active items of this cell.
     * 
     * @return the list
     */
    public List<HwItem> getActiveItems() {
        // Filters on the item's own active flag, not on isActiveFor this cell.
        List<HwItem> items = new ArrayList<HwItem>();
        for (HwItem item : this.items) {
            if (item.isActive()) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Collects only models flagged as radio units; models shared by several items appear once in
     * the set.
     */
    public Set<HwCell> getActiveModels() {
        Set<HwCell> models = new HashSet<HwCell>();
        for (HwItem item : getActiveItems()) {
            if (item.getModel().isRadioUnit()) {
                models.add(item.getModel());
            }
        }
        return models;
    }

    /**
     * Like getActiveModels, but limited to items that are active for this cell (getItemsOf).
     */
    public Set<HwCell> getSelectedModels() {
        Set<HwCell> models = new HashSet<HwCell>();
        for (HwItem item : getItemsOf()) {
            if (item.getModel().isRadioUnit()) {
                models.add(item.getModel());
            }
        }
        return models;
    }

    /**
     * True when any selected radio-unit model has the given family code.
     */
    public boolean containsCode(int code) {
        for (HwCell model : getSelectedModels()) {
            if (model.getFamilyCode() == code) {
                return true;
            }
        }
        return false;
    }

    public boolean hasModelWithTypeAndCode(int type, int code) {
        for (HwCell model : getSelectedModels()) {
            if (model.getFamilyCode() == type
                    && model.getVariantCode() == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * All active items except the primary one. With no primary, equals(null) is false under the
     * equals contract, so every active item is returned.
     */
    public List<HwItem> getOtherItems() {
        HwItem primary = getPrimaryItem();
        List<HwItem> others = new ArrayList<HwItem>();
        for (HwItem item : getActiveItems()) {
            if (!item.equals(primary)) {
                others.add(item);
            }
        }
        return others;
    }

    /**
     * Uses the per-cell status, so an item can be available here yet inactive overall.
     */
    public List<HwItem> getAvailableItems() {
        List<HwItem> items = new ArrayList<HwItem>();
        for (HwItem item : this.items) {
            if (item.getStatus(this).isEnabled()) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Checks that all items are active in current configuration
     * 
     * @return true when all items active
     */
    public boolean allItemsActive() {
        // Checks each item's own active flag; a cell without items counts as all active.
        for (HwItem item : getItemsCopy()) {
            if (!item.isActive()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Retrieves the primary setting if possible, otherwise the first one of the
     * list.
     * 
     * @return the setting
     */
    public Configuration getPrimarySetting() {
        // Walks the settings in order. When the cell is not overridden, the first FallbackRule
        // wins at once; otherwise the first setting that is not a ConfigurationMarker wins. If
        // every setting is a marker, the first entry is returned.
        List<Configuration> settings = getSettings();
        for (Configuration setting : settings) {
            if (!overridden && setting instanceof FallbackRule) {
                return setting;
            }
            if (!(setting instanceof ConfigurationMarker)) {
                return setting;
            }
        }
        return settings.get(0);
    }

    public void setOverridden(boolean value) {
        this.overridden = value;
    }

    /**
     * Check if a setting is applicable to cell
     * 
     * @param setting
     *            to check
     * @return boolean
     * 
     */
    public boolean canBeAdded(Configuration setting) {
        // Delegates to the cabinet's configuration source, reached through the current site model.
        return getAbstractSiteModel().getCabinetModel()
                .getConfigurationSource().isApplicable(this, setting);
    }

    /**
     * Retrieve all settings applicable to cell configuration.
     * 
     * @return list of allowed settings for cell
     */
    public List<Configuration> getSettings() {
        return getAbstractSiteModel().getCabinetModel()
                .getConfigurationSource().getSettings(this);
    }

    /**
     * Returns a list of settings applicable to the given item
     * 
     * @return the list created; can be modified
     */
    public List<Configuration> getApplicableSettings(HwItem sourceItem) {
        // For a cell that has no items outside extended mode, the list is rebuilt from the family
        // defaults of every setting the item's model supports. In either case, settings not
        // applicable to the item in this cell are then removed.
        List<Configuration> settings = getSettings();
        if (isSettingsRequired()) {
            settings.clear();
            List<Configuration> source = getAbstractSiteModel()
                    .getCabinetModel().getConfigurationSource().getAllSettings();
            for (Configuration setting : source) {
                if (sourceItem.getModel().supports(setting)) {
                    Configuration selection = setting.getFamilyDefault();
                    if (selection != null) {
                        settings.add(selection);
                    }
                }
            }
        }
        // Removes through the iterator so entries can be dropped while the list is walked.
        for (Iterator<Configuration> iterator = settings.listIterator(); iterator
                .hasNext();) {
            Configuration setting = iterator.next();
            if (!setting.isApplicable(sourceItem, this)) {
                iterator.remove();
            }
        }
        return settings;
    }

    protected boolean isSettingsRequired() {
        // Settings are required only when the cell has no items and the cabinet is not in extended
        // mode.
        return hasSettingsRequired() && !getAbstractSiteModel().getCabinetModel()
                .isExtendedMode();
    }

    public List<Licence> getLicences() {
        return getAbstractSiteModel().getCabinetModel().getLicenceSource()
                .getLicences(this);
    }

    /**
     * Retrieve power value of the given item in this cell.
     * 
     * @param item
     *            item associated with path
     * @return the defined value or null if not found
     */
    public Double getPowerValue(HwItem item) {
        // The parameter key joins a fixed prefix, the model's key prefix and the item's port name.
        String value = config.getParameter(TEXTS[32]
                + item.getModel().getKeyPrefix()
                + item.getPortName());
        // Null for a missing value or for one equal to the placeholder text, ignoring case.
        if (value == null || TEXTS[31].equalsIgnoreCase(value)) {
            return null;
        }
        // Stored values are in tenths; example: 430 becomes 43.0.
        return new Double(Double.parseDouble(value) / 10.0);
    }

    @Override
    public String getLabel() {
        return TEXTS[10] + getCellId();
    }

    @Override
    public void setText(String value) {
        // Overwrites the status text that isNone and isPending read; setStatusTextValue does the
        // same.
        this.statusText = value;
    }

    public void setStatusTextValue(String statusTextValue) {
        this.statusText = statusTextValue;
    }

    @Override
    public String getText() {
        return statusText;
    }

    @Override
    public String getAppName() {
        return HwModelConstants.APP_NAME;
    }

    public String getFormattedPower(HwItem item) {
        Double value = getPowerValue(item);
        if (value == null) {
            return null;
        }
        // Null when no power is stored; otherwise the value followed by a translated unit.
        return value.toString() + " " + translator.getString(TEXTS[81]);
    }

    @Override
    public boolean hasProperty(String name) {
        // If the superclass lacks the property, module names configured into this cell are checked
        // next.
        return super.hasProperty(name) ? true : hasModuleNamed(name);
    }

    public Set<HwCell> getModels() {
        // Returns the set itself, not a copy.
        return models;
    }

    public boolean hasEnabledModel() {
        // True as soon as one model has item summaries.
        boolean result = false;
        for (HwCell model : getModels()) {
            if (model.hasItemSummaries()) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean isFullyConfigured() {
        // Needs at least one item, and every item must be configured and not used by this cell.
        return allConfigured() && items.size() > 0
                && items.size() == countConfigured();
    }

    /**
     * At least one item is configured
     * 
     * @return true if at least one item
     */
    public boolean hasAnyConfigured() {
        return countConfigured() > 0;
    }

    public boolean hasRemainingSlots() {
        // True for a cell without items, or when fewer items are counted as configured than are
        // present; example: 3 items with 2 counted by countConfigured gives true.
        return (items.size() > 0 && items.size() > countConfigured())
                || items.size() == 0 ? true : false;
    }

    public int countConfigured() {
        int count = 0;
        for (HwItem item : items) {
            // An item counts only if it is configured and not marked as used by this cell.
            if (item.isConfigured() && !item.isUsedBy(this)) {
                count++;
            }
        }
        return count;
    }

    public boolean allConfigured() {
        // A cell without items does not count as all configured.
        if (getItemsCopy().size() == 0) {
            return false;
        }
        for (HwItem item : getItemsCopy()) {
            if (!item.isConfigured() || item.isUsedBy(this)) {
                return false;
            }
        }
        return true;
    }

    public HwCell getFirstModel() {
        Set<HwCell> models = getModels();
        // Set iteration order is unspecified, so which model comes first is not fixed.
        if (models == null || models.isEmpty()) {
            return null;
        }
        return models.iterator().next();
    }

    public boolean hasModelWithId(int deviceID) {
        // Compares device ids across the cell's models.
        for (HwCell trx : getModels()) {
            if (trx.getDeviceId() == deviceID) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if this cell contains all items of the other cell
     * 
     * @param otherCell
     *            the other cell
     * @return true if all items contained
     */
    public boolean canSwapWith(CellHwModel otherCell) {
        // True when this cell's items include every item of the other cell.
        return items.containsAll(otherCell.getItemsCopy());
    }

    @Override
    public boolean isReadOnly() {
        // Extended mode checks only the primary setting and cabinet consistency. Otherwise the
        // cell must also be capable, blocked and hold a valid selection.
        if (getAbstractSiteModel().getCabinetModel().isExtendedMode()) {
            return getPrimarySetting().isValidFor(this)
                    && !hasConflictingModel();
        } else {
            return getPrimarySetting().isValidFor(this) && isCapable() && isBlocked()
                    && getSelection().isValid() && !hasConflictingModel();
        }
    }

    public boolean isPlaceholderType() {
        // Forced while the status text is the none text.
        return isForced() && isNone();
    }

    /**
     * Checks every model without stopping early; an empty model set gives true.
     */
    public boolean allModelsReady() {
        boolean result = true;
        for (HwCell hwModel : getModels()) {
            if (!hwModel.isReady()) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Compares the enum name of each item's initial state with a fixed text.
     */
    private boolean hasNotUsedItem() {
        for (HwItem item : getItemsCopy()) {
            String state = item.getInitialStatus(this).getState().name();
            if (TEXTS[53].equals(state)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retrieve status of this cell.
     * 
     * @param hasExtendedSectors
     *            if cabinet has sectors extended
     * @param useOrAllowed
     *            if use allowed connected to cell
     * @return the status
     */
    public String checkStatus(boolean hasExtendedSectors,
            boolean useOrAllowed, LCRModel model) {
        // Counts are taken once up front. Checks run in a fixed order and the first match decides
        // the text: missing cell id, an invalid item, models in different cabinets, thresholds met
        // while idle, then the mode-specific checks, and finally the default text.
        int active = countActiveItems();
        int used = countItemsUsed();
        if (getCellIdText().equals(String.valueOf(CellHwModel.NO_ID))) {
            return TEXTS[119];
        }
        for (HwItem item : getItemsCopy()) {
            if (!item.isValid()) {
                return TEXTS[112];
            }
        }
        if (hasConflictingModel()) {
            return TEXTS[111];
        }
        if (active >= getLimitA() && used >= getLimitB()
                && !isPending() && !isForced()) {
            return TEXTS[115];
        }
        if (getAbstractSiteModel().getCabinetModel().isExtendedMode()) {
            if (hasNotUsedItem()) {
                return TEXTS[116];
            }
            // In extended mode with the use flag set, a placeholder cell on a cabinet with
            // extended sectors may have up to 4 active items instead of getMaxLimit. Example:
            // getMaxLimit 2 and 3 active items returns the over-limit text for a normal cell but
            // not for such a placeholder.
            boolean placeholder = isPlaceholderType() && hasExtendedSectors;
            int limit = getMaxLimit();
            if (useOrAllowed && placeholder) {
                limit = 4;
            }
            if (useOrAllowed && !placeholder
                    && active > getMaxLimit()) {
                return TEXTS[118];
            }
            // Lower bounds are checked before upper bounds, so a cell that breaks both reports the
            // lower-bound text.
            if (active < getMinLimit() || used < getMinUsed()) {
                return TEXTS[120];
            }
            if (active > limit || used > getMaxUsed()) {
                return TEXTS[110];
            }
            // A pending or forced cell that has not reached both thresholds gets its own text.
            if ((isPending() || isForced())
                    && (active < getLimitA() || used < getLimitB())) {
                return TEXTS[114];
            }
        } else if (!getPrimarySetting().isValidFor(this) || !isCapable()) {
            // Outside extended mode, only the primary setting's validity and the primary item's
            // capability are checked.
            return TEXTS[117];
        }
        return TEXTS[113];
    }

    protected boolean hasConflictingModel() {
        // Every model is compared with the cabinet of one arbitrary model from the set. A model
        // without a cabinet counts as being in the default cabinet, and any mismatch means the
        // cell spans cabinets.
        CabinetModel cabinetModel = getAbstractSiteModel().getCabinetModel();
        Set<HwCell> models = getModels();
        if (models == null || models.size() < 1) {
            return false;
        }
        CabinetUnit modelCabinet = null;
        HwCell trx = ((HwCell) models.toArray()[0]);
        if (trx.getCabinet() != null)
            modelCabinet = trx.getCabinet();
        else
            modelCabinet = cabinetModel.getDefaultCabinet();
        for (HwCell model : models) {
            CabinetUnit xmCabinet = null;
            if (model.getCabinet() != null)
                xmCabinet = model.getCabinet();
            else
                xmCabinet = cabinetModel.getDefaultCabinet();
            // When either cabinet is null, the pair is not treated as a conflict.
            if (modelCabinet != null && xmCabinet != null
                    && !modelCabinet.equals(xmCabinet)) {
                return true;
            }
        }
        return false;
    }

    protected boolean isCapable() {
        // No primary item means not capable.
        return (null == getPrimaryItem()) ? false
                : getPrimaryItem().getModel().isCapable();
    }

    @Override
    public boolean isValidState() {
        // The site model must also be in a valid state.
        return super.isValidState() && getAbstractSiteModel().isValidState();
    }

    /**
     * Checks whether the item has any applicable settings in this cell
     * 
     * @param item
     * 
     * @return true, if applicable settings exist
     */
    public boolean hasSettings(HwItem item) {
        // Builds the full applicable list just to test whether it is empty.
        if (getApplicableSettings(item).isEmpty()) {
            return false;
        }
        return true;
    }

    public boolean hasSettingsRequired() {
        // True for a cell with no items.
        return getItemsCopy().size() == 0;
    }

    @Override
    public boolean equals(Object otherCell) {
        // Cells are equal when they are the same instance, or of the same concrete class with
        // equal identity (the configuration object id); cell ids are not compared.
        if (otherCell != null) {
            if (this == otherCell)
                return true;
            // check for classes first
            if (this.getClass().equals(otherCell.getClass())) {
                return ((CellHwModel) otherCell).getIdentity() == this
                        .getIdentity();
            }
        }
        return false;
    }

    protected AbstractSiteModel getAbstractSiteModel() {
        // Looks up the hardware model service on each call; in edit mode it returns the site model
        // registered under editSiteKey.
        final BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime
                .getDefault().getService(BTSHwModelService.class);
        if (isEditModeActive()) {
            return hwModelService.getSiteModel(AbstractSiteModel.class,
                    editSiteKey);
        } else {
            return hwModelService.getSiteModel(AbstractSiteModel.class);
        }
    }

    public boolean isExtended() {
        return getAbstractSiteModel().getCabinetModel().isExtendedMode();
    }

    @Override
    public int hashCode() {
        // Derived from the identity alone, matching equals.
        return 29 + getIdentity();
    }

    @Override
    public int compareTo(CellHwModel other) {
        // Equal cells compare as 0, others by cell id, so two unequal cells with the same cell id
        // also compare as 0.
        if (this.equals(other)) {
            return 0;
        }
        return Integer.valueOf(getCellId()).compareTo(
                Integer.valueOf(other.getCellId()));
    }

    public int getTypeCode() {
        return config.getTypeCode();
    }

    public int getSubCode() {
        return this.config.getStateCode();
    }

    public String getTypeLabel() {
        String value;
        // Type codes 52, 53, 54 and 58 have their own labels; any other code gets the default
        // label.
        switch (getTypeCode()) {
        case 52:
            value = translator.getString(TEXTS[34]);
            break;
        case 53:
            value = translator.getString(TEXTS[38]);
            break;
        case 54:
            value = translator.getString(TEXTS[37]);
            break;
        case 58:
            value = translator.getString(TEXTS[35]);
            break;
        default:
            value = translator.getString(TEXTS[36]);
            break;
        }
        return value;
    }

    public String getSubLabel() {
        String value;
        // State codes 55, 57 and 62 have their own labels; any other code gets the default label.
        switch (getSubCode()) {
        case 55:
            value = translator.getString(TEXTS[13]);
            break;
        case 57:
            value = translator.getString(TEXTS[14]);
            break;
        case 62:
            value = translator.getString(TEXTS[11]);
            break;
        default:
            value = translator.getString(TEXTS[12]);
            break;
        }
        return value;
    }

    /**
     * Returns the label for mode
     * 
     * @return the String
     */
    public String getModeLabel() {
        String value;
        // Modes 27 and 28 have their own labels; any other mode gets the default label.
        switch (getMode()) {
        case 27:
            value = translator.getString(TEXTS[61]);
            break;
        case 28:
            value = translator.getString(TEXTS[63]);
            break;
        default:
            value = translator.getString(TEXTS[62]);
        }
        return value;
    }

    /**
     * Returns the label for subtype
     * 
     * @return the String
     */
    public String getSubtypeLabel() {
        String value;
        // Subtypes 46, 47 and 48 have their own labels; any other subtype gets the default label.
        switch (getSubtypeCode()) {
        case 46:
            value = translator.getString(TEXTS[127]);
            break;
        case 47:
            value = translator.getString(TEXTS[129]);
            break;
        case 48:
            value = translator.getString(TEXTS[126]);
            break;
        default:
            value = translator.getString(TEXTS[128]);
        }
        return value;
    }

    public List<? extends HwItem> getItemsCopy() {
        // Returns a fresh list on each call, so callers can sort or change it without touching the
        // items.
        return new ArrayList<HwItem>(items);
    }

    /**
     * Constructs a slot key of the item preferred to use for this cell.
     * 
     * @return the constructed handle
     */
    public SlotKey getBestSlot() {
        // A preferred item wins; otherwise the stored slot parameter is parsed.
        HwItem item = getPreferredItem();
        if (item != null) {
            return new SlotKey(item.getModel(),
                    item.getSlot());

        }
        String value = this.config.getParameter(TEXTS[130]);
        if (value != null) {
            // Each entry splits into details: the first names a model by qualified name, the
            // second is the slot number. An entry with fewer than two details makes the whole
            // result null, and entries naming unknown models are skipped.
            String[] itemEntries = value.trim().split("");
            HwCell best = null;
            int slot = -1;
            for (String item2 : itemEntries) {
                String[] details = item2.split("");
                if (details.length < 2) {
                    return null;
                }
                HwCell model = findModelByName(details[0]);
                if (model == null) {
                    continue;
                }
                int numberSlot = Integer.parseInt(details[1]);
                // Keeps the lowest model by compareTo and, for equal models, the lowest slot.
                // Example: entries A 3, A 1 and a higher model B 0 give (A, 1). If no entry names
                // a known model, the key holds a null model and slot -1.
                if (best == null || model.compareTo(best) < 0) {
                    best = model;
                    slot = numberSlot;
                } else if (model.compareTo(best) == 0
                        && numberSlot < slot) {
                    slot = numberSlot;
                }
            }
            return new SlotKey(best, slot);
        }
        return null;
    }

    /**
     * Constructs a sorted list of the items named in the item string
     * 
     * @return the list
     */
    public List<HwItem> getItemsFromText() {
        // Parses the item string the same way as getBestSlot. A malformed entry returns null
        // rather than a partial list, and entries with no matching item in this cell are skipped.
        List<HwItem> result = new ArrayList<HwItem>();
        String value = getItemString();
        if (value != null && !value.isEmpty()) {
            String[] itemEntries = value.trim().split("");
            for (String item2 : itemEntries) {
                String[] details = item2.split("");
                if (details.length < 2) {
                    return null;
                }
                HwItem item = findItem(findModelByName(details[0]),
                        Integer.parseInt(details[1]));
                if (item != null) {
                    result.add(item);
                }
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Matches model and slot against this cell's own items, not against the unit's items.
     */
    private HwItem findItem(HwCell model, int number) {
        for (HwItem item : getItemsCopy()) {
            if (item.getModel().equals(model)
                    && item.getSlot() == number) {
                return item;
            }
        }
        return null;
    }

    /**
     * Retrieves a collection of all details of all items available.
     * 
     * @return the collection composed
     */
    public List<ModuleDetails> getAllModules() {
        // Only items that carry modules add their details for this cell.
        List<ModuleDetails> result = new ArrayList<ModuleDetails>();
        for (HwItem item : items) {
            if (item.getModules().size() > 0) {
                result.addAll(item.getModuleDetails(this));
            }
        }
        return result;
    }

    /**
     * Retrieves details identified by given name.
     * 
     * @param name
     *            the unique name
     * @return the details or null if not configured into the cell
     */
    public ModuleDetails getModuleByName(String name) {
        // The first detail whose name matches wins, scanning items in list order.
        for (HwItem item : items) {
            if (item.getModules().size() > 0) {
                List<ModuleDetails> moduleDetails = item.getModuleDetails(this);
                for (ModuleDetails itemDetail : moduleDetails) {
                    if (itemDetail.getName().equals(name)) {
                        return itemDetail;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public ModuleDetails findDetails(String id) {
        // The superclass lookup takes precedence; module details of items serve as fallback.
        ModuleDetails item = super.findDetails(id);
        return item != null ? item : getModuleByName(id);
    }

    /**
     * <b>true</b> for existing module identified by name.
     * 
     * @param name
     *            of the module
     * 
     * @return true if exists
     */
    public boolean hasModuleNamed(String name) {
        // Compares the module's own name, while getModuleByName compares the detail's name.
        for (ModuleDetails details : getAllModules()) {
            if (details.getModule().getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemAdded(HwItem item) {
        // Without a cabinet model, the add is ignored entirely.
        CabinetModel model = getAbstractSiteModel().getCabinetModel();
        if (model == null) {
            return;
        }
        // Flags are applied before the item joins the list, so getPrimaryItem inside
        // applyItemFlags sees only the items already present.
        if (model.isCommissioningEnabled()) {
            applyItemFlags(item);
        }
        addItemInternal(item);
        if (model.isCommissioningEnabled()) {
            // Commissioning data is taken from the item's status after the flags were set.
            setCommissioningData(item, new CellParameterValue(item.getStatus(this).getState()));
        }
        // The selector is refreshed only when the new item is active for this cell; observers and
        // listeners are notified in either case.
        if (item.isActiveFor(this)) {
            refreshState();
        }
        setChanged();
        notifyObservers();
        fireUpdate();
        logger.debug(TEXTS[29] + item
                + TEXTS[30] + getCellIdText());
    }

    /**
     * Unlike addItemInternal, this appends without re-sorting. An item active for this cell sets
     * the given value unless the selector is locked, in which case the selector is only refreshed.
     */
    private void addItemWithPower(HwItem item, double d) {
        items.add(item);
        if (!models.contains(item.getModel())) {
            models.add(item.getModel());
        }
        if (isEditModeActive()) {
            storeItems();
        }
        if (item.isActiveFor(this)) {
            if (!getSelection().isLocked()) {
                setValue(d);
            } else {
                refreshState();
            }
        }
        setChanged();
        notifyObservers();
        fireUpdate();
        logger.debug(TEXTS[64] + item
                + TEXTS[65] + getCellIdText());
    }

    /**
     * The status from the commissioning value is applied first, then the item is added with its
     * value, and only then is the commissioning data stored.
     */
    public void addItemWithCommissioning(HwItem item,
            CellParameterValue commissioning, double d) {
        applyCommissioning(item, commissioning);
        addItemWithPower(item, d);
        setCommissioningData(item, commissioning);
    }

    /**
     * Records the change for hasUnusedItem before the observable's own flag is set.
     */
    @Override
    protected synchronized void setChanged() {
        this.stateChanged = true;
        super.setChanged();
    }

    /**
     * Adds the item, re-sorts and records its model; in edit mode the new list is written to the
     * configuration at once.
     */
    protected void addItemInternal(HwItem item) {
        items.add(item);
        Collections.sort(items);
        if (!models.contains(item.getModel())) {
            models.add(item.getModel());
        }
        if (isEditModeActive()) {
            storeItems();
        }
    }

    protected void applyItemFlags(HwItem item) {
        // The item becomes enabled, and active when it is the primary item, when there is no
        // primary and it is usable, or when every applicable setting is enabled and it is usable.
        // Example: the first item of an empty cell finds no primary, so a usable item becomes
        // active.
        HwItem primary = getPrimaryItem();
        if (item.hasInitialStatus(this)) {
            item.setInitialStatus(this, item.getInitialStatus(this));
        }
        boolean isPrimary = item.equals(primary);
        boolean balance = primary == null && isItemUsable(item);
        boolean active = allSettingsEnabled(item) && item.isUsable();
        boolean aggregate = isPrimary || balance || active;
        item.setStatus(this, Status.of(true, aggregate));
    }

    private void applyCommissioning(HwItem item,
            CellParameterValue commissioning) {
        if (item.hasInitialStatus(this)) {
            item.setInitialStatus(this, item.getInitialStatus(this));
        }
        // Outside extended mode the item is enabled regardless and only the active flag comes from
        // the commissioning value; in extended mode both flags do.
        if (!getAbstractSiteModel().getCabinetModel().isExtendedMode()) {
            item.setStatus(this, Status.of(true, commissioning
                    .getStatus().isActive()));
            return;
        }
        item.setStatus(this, Status.of(commissioning.getStatus().isEnabled(),
                commissioning.getStatus().isActive()));
    }

    /**
     * An empty applicable list gives false; otherwise every setting must be enabled.
     */
    protected boolean allSettingsEnabled(HwItem item) {
        List<Configuration> applicable = getApplicableSettings(item);
        boolean condition = !applicable.isEmpty();
        for (Configuration setting : applicable) {
            condition &= setting.isEnabled();
        }
        return condition;
    }

    protected boolean isItemUsable(HwItem item) {
        // Hook for subclasses; by default it uses the item's own usable flag.
        return item.isUsable();
    }

    /**
     * Writes the current items of this cell into the configuration.
     */
    public void storeItems() {
        // Builds two parallel strings with separators between items: an index string of model
        // qualified name and slot, and a data string of unit number, slot and the item's state for
        // this cell.
        StringBuffer indexes = new StringBuffer(20);
        StringBuffer data = new StringBuffer(40);
        for (int i = 0; i < items.size(); i++) {
            HwItem item = items.get(i);
            indexes.append(item.getModel().getQualifiedName(""));
            data.append(item.getModel().getUnitNumber());

            indexes.append("");
            data.append("");

            indexes.append(item.getSlot());
            data.append(item.getSlot());
            data.append("");

            data.append(new CellParameterValue(
                    item.getStatus(this).getState()));
            if (i + 1 < items.size()) {
                indexes.append("");
                data.append("");
            }
        }
        // Writes back only when either string differs from the stored value, so an unchanged item
        // list leaves the configuration parameters as they are.
        Map<String, String> values = config.getParameters();
        if (!indexes.toString().equals(
                config.getParameter(TEXTS[55]))
                || !data.toString().equals(
                        config.getParameter(TEXTS[58]))) {
            values.put(TEXTS[56], indexes.toString());
            values.put(TEXTS[57], data.toString());
            config.setParameters(values);
        }
    }

    @Override
    public void removeModel(HwItem item) {
        // Without a status panel for the item, nothing is removed.
        ItemState statusHelper = findPanel(item);
        if (statusHelper == null) {
            logger.debug(TEXTS[77]);
            return;
        }
        // After deselecting, the panel's combo is reset to not used and the commissioning entry is
        // dropped before observers are notified.
        deselectItem(item, statusHelper);
        statusHelper.getComboModel().setSelectedItem(
                new CellParameterValue(Status.State.NOT_USED));
        removeCommissioningData(item);
        setChanged();
        notifyObservers();
        fireUpdate();
    }

    protected void deselectItem(HwItem item,
            ItemState statusHelper) {
        // Non-additional items are disabled, which also resets the text and forced flag;
        // additional items are only detached.
        if (!statusHelper.isAdditional()) {
            disableItem(item);
            return;
        }
        detachItem(item);
    }

    private void disableItem(HwItem item) {
        // The item is removed from the list before removeModelFromSet runs, which relies on it
        // being gone.
        if (getPrimarySetting().isEnabled()) {
            setText(TEXTS[135]);
        }
        if (isForced()) {
            this.forced = false;
        }
        items.remove(item);
        // The item stays enabled for this cell, with its current active flag as the initial
        // status.
        item.setInitialStatus(this, Status.of(true, item.isActive()));
        removeModelFromSet(item.getModel());
        refreshState();
        if (isEditModeActive()) {
            storeItems();
        }
    }

    private void detachItem(HwItem item) {
        items.remove(item);
        item.setInitialStatus(this, Status.of(true, item.isActive()));
        removeModelFromSet(item.getModel());
        if (isEditModeActive()) {
            storeItems();
        }
        // When fewer than two active items remain, the forced state ends and the status text is
        // reset.
        if (getActiveItems().size() < 2) {
            this.forced = false;
            this.setStatusTextValue(TEXTS[183]);
        }
        refreshState();
    }

    public boolean hasUnusedItem() {
        // True for a cell without an id, or once a change has been recorded.
        return getCellIdText().equals(String.valueOf(CellHwModel.NO_ID))
                || stateChanged;
    }

    public boolean hasValidId() {
        return getCellId() != -1;
    }

    /**
     * Removes the model unless an item of this cell still refers to it.
     * 
     * @param model
     *            the model to remove
     */
    protected void removeModelFromSet(HwCell model) {
        // Must run after the item has left the list; otherwise the model is kept.
        for (HwItem item : getItemsCopy()) {
            if (item.getModel().equals(model)) {
                return;
            }
        }
        models.remove(model);
    }

    public void applyOption(HwItem item, Option option) {
        // The option value is applied only for an item that is active here and not fixed, in an
        // unblocked cell.
        if (item.isActiveFor(this) && !item.isFixed() && !isBlocked()) {
            getSelection().setValue(option.getValue());
        }
    }

    private boolean isSiteStateAllowed(CellConfig remoteConfig) {
        // True only when the incoming state code maps to a site state other than the current one;
        // example: code 55 while already BLOCKED gives false. Unknown codes are logged and
        // compared with UNKNOWN.
        switch (remoteConfig.getStateCode()) {
        case 55:
            return !getSiteState().equals(HwItem2.SiteState.BLOCKED);
        case 57:
            return !getSiteState().equals(HwItem2.SiteState.UNBLOCKED);
        case 62:
            return !getSiteState().equals(HwItem2.SiteState.DEFERRED);
        default:
            logger.debug(TEXTS[189]
                    + config.getIndex()
                    + TEXTS[190]);
            return !getSiteState().equals(HwItem2.SiteState.UNKNOWN);
        }
    }

    public Map<String, Icon> getIcons() {
        // Nested decisions on type code, state code and subtype code. Many combinations for type
        // codes 52 and 54 yield an empty map, some entries pair a label with a null icon, and any
        // other type code yields one label with its icon.
        int subCode = getSubCode();
        int subType = getSubtypeCode();
        int typeCode = getTypeCode();

        Map<String, Icon> icons = new HashMap<String, Icon>();
        if (typeCode == 52) {
            if (subCode == 57) {
                if (subType == 46) {
                    icons.put(translate(TEXTS[161]), loadIcon(TEXTS[157]));
                    return icons;
                }
                if (subType != 47) {
                    return icons;
                }
                icons.put(translate(TEXTS[158]), loadIcon(TEXTS[162]));
                return icons;
            }
            if (subCode == 62) {
                if (subType == 47) {
                    icons.put(translate(TEXTS[164]), null);
                    return icons;
                }
                if (subType != 46) {
                    return icons;
                }
                icons.put(translate(TEXTS[156]), null);
                return icons;
            }
            if (subCode != 55 || subType != 47) {
                return icons;
            }
            icons.put(translate(TEXTS[151]), null);
            return icons;
        }
        if (typeCode == 54) {
            if (subCode == 55) {
                if (subType != 47) {
                    return icons;
                }
                icons.put(translate(TEXTS[152]), null);
                return icons;
            }
            if (subCode == 62) {
                if (subType != 47) {
                    return icons;
                }
                icons.put(translate(TEXTS[159]), loadIcon(TEXTS[154]));
                return icons;
            }
            if (subCode != 57 || subType != 47) {
                return icons;
            }
            icons.put(translate(TEXTS[163]), loadIcon(TEXTS[160]));
            return icons;
        }
        icons.put(translate(TEXTS[153]), loadIcon(TEXTS[155]));
        return icons;
    }

    /**
     * Retrieve key for local main icon.
     * 
     * @return the key to this icon or empty string if no icons
     */
    public String getIconKey() {
        // Each branch of getIcons adds at most one entry, so the first key is the only one; an
        // empty map gives an empty key. getIcons is built twice per call.
        return getIcons().size() == 0 ? "" : getIcons().keySet().iterator().next();
    }

    /**
     * Retrieve the icon to be used.
     * 
     * @return the icon instance
     */
    public Icon getIcon() {
        // Null when no entry exists or the entry's icon is null.
        return getIcons().get(getIconKey());
    }

    /**
     * Retrieves the sub-type of this cell
     * 
     * @return the sub-type
     */
    public int getSubtypeCode() {
        return this.subtype;
    }

    /**
     * Retrieves the mode of this cell
     * 
     * @return the mode
     */
    public int getMode() {
        return this.mode;
    }

    public String getLabelText() {
        return isMarked() ? translator.getString(TEXTS[192])
                : translator.getString(TEXTS[193]);
    }

    public boolean isMarked() {
        // Compares the trimmed parameter with a translated text, ignoring case; as a side effect,
        // the first call seeds the name cache.
        String value = config.getParameter(TEXTS[75]);
        boolean result = false;
        if (value != null
                && value.trim().equalsIgnoreCase(
                        translator.getString(TEXTS[76]))) {
            result = true;
        }
        setCachedName(value);
        return result;
    }

    private void refreshName() {
        // Normalizes the parameter and publishes it only when it differs from the cached name, so
        // repeated updates with the same value publish once.
        final String rnc = config.getParameter(TEXTS[182]);
        if (rnc != null) {
            final String normalizeRnc = normalizeName(rnc);
            if (updateCachedName(normalizeRnc)) {
                publishName(normalizeRnc);
            }
        }
    }

    /**
     * Publish a name change.
     * 
     * @param name
     *            to be published
     */
    private void publishName(String name) {
        Object[] msgParameters = { getCellId(), name };
        // Publishes with the cell id and the name as message arguments.
        FactoryMode.publish(TEXTS[179], msgParameters);
    }

    /**
     * Stores the name if it differs from the cached value.
     * 
     * @param rnc
     *            the new name
     * @return <b>true</b> if value has changed.
     */
    private boolean updateCachedName(String rnc) {
        // A null name leaves the cache unchanged.
        if (rnc != null && !rnc.equals(this.cachedName)) {
            this.cachedName = rnc;
            return true;
        }
        return false;
    }

    private String normalizeName(String rnc) {
        // Unless the value equals a fixed text or matches the first translated text, a match with
        // either of two other translated texts selects the first result; anything else maps to the
        // second. Both results are lower-cased translations.
        if (!rnc.equals(TEXTS[48])
                && !rnc.equalsIgnoreCase(translator.getString(TEXTS[44]))
                && (rnc.equalsIgnoreCase(translator.getString(TEXTS[46]))
                        || rnc.equalsIgnoreCase(translator.getString(TEXTS[49])))) {
            return translator.getString(TEXTS[45]).toLowerCase();
        }
        return translator.getString(TEXTS[47]).toLowerCase();
    }

    public String getPrimaryName() {
        return config.getParameter(TEXTS[191]);
    }

    /**
     * Returns the index of this cell
     * 
     * @return the index
     */
    public int getSecondaryName() {
        // Returns the cell index, not a name.
        return index;
    }

    @Override
    public int getIdentity() {
        // The identity used by equals, hashCode and compareTo is the configuration's object id.
        return this.config.getObjectId();
    }

    @Override
    public int getCellId() {
        return this.config.getCellId();
    }

    public boolean hasIndex() {
        // -1 means no index.
        return this.index != -1;
    }

    public int[] getStats() {
        return this.config.getStats();
    }

    public CommissioningDefaults getCommissionParams() {
        return commissionParams;
    }

    protected boolean hasInstalledPort() {
        // True when any model reports a non-zero installed port count.
        for (HwCell trx : getModels()) {
            if (trx.getInstalledPorts() != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConfigUpdated(ModelObject configuration) {
        // For a cell update the steps run in order: statuses are re-synced against module
        // configurations, items reloaded if the item string changed, then site state, mode,
        // subtype and index updated, listeners notified and the name refreshed.
        if (configuration instanceof CellConfig) {
            final CellConfig remoteConfig = (CellConfig) configuration;
            syncStates();
            reloadIfChanged();
            updateSector(remoteConfig);
            updateMode(remoteConfig);
            updateSubtype(remoteConfig);
            updateSite(remoteConfig);
            fireUpdate();
            refreshName();
        }
        // A module update that touches ports fires a change only when the installed-port state
        // flips, then remembers the new state.
        if (configuration instanceof ModuleConfiguration
                && ModuleConfigHelper.affectsPorts((ModuleConfiguration) configuration)
                && hadActivePorts != hasInstalledPort()) {
            firePropertyChange(TEXTS[0],
                    Boolean.valueOf(hadActivePorts),
                    Boolean.valueOf(hasInstalledPort()));
            this.hadActivePorts = hasInstalledPort();
        }
        // Outside edit mode, an SCFReceiver entry that is present is reapplied to refresh the item
        // indexes.
        SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getDefault()
                .getService(SCFReceiver.class);
        if (receiver.getSCFEntry() != null && !isEditModeActive()) {
            applyRamlData(receiver.getSCFEntry(), true);
            fireUpdate();
        }
    }

    @Override
    public void addListener(BlockEventListener listener) {
        // addListener and removeListener block and unblock the listener on the configuration with
        // a fixed state value.
        config.block(listener, 50);
    }

    @Override
    public void removeListener(BlockEventListener listener) {
        config.unblock(listener, 50);
    }

    /**
     * Blocks with the caller's state; addListenerState unblocks with it after marking the block
     * transition as unblocking.
     */
    @Override
    public void removeListenerState(BlockEventListener listener, int state) {
        config.block(listener, state);
    }

    @Override
    public void addListenerState(BlockEventListener listener, int state) {
        setBlockTransition(HwItem2.BlockTransition.UNBLOCKING);
        config.unblock(listener, state);
    }

    @Override
    public void unbind() {
        // Removes a listener made by the same factory call as in bindConfiguration.
        config.removeListener(CoreUtils.createListener(this));
    }

    /**
     * Retrieves the node name.
     * 
     * @return the name or null if not defined
     */
    public String getNodeName() {
        return this.config.getNodeName();
    }

    public boolean isLockedSubtype() {
        // Subtype 46 counts as locked; isUnlockedSubtype checks 47.
        return getSubtypeCode() == 46;
    }

    public boolean isUnlockedSubtype() {
        return getSubtypeCode() == 47;
    }

    protected CommissioningDefaults createCommissioningParams() {
        // Missing authentication and protection key parameters fall back to the defaults; the
        // other values are passed as found, possibly null.
        String acId = String.valueOf(config.getAcId());
        String auth = config.getParameter(TEXTS[125]);
        if (auth == null) {
            auth = CommissioningDefaults.getDefaultAuthentication();
        }
        String protectionKey = config.getParameter(TEXTS[123]);
        if (protectionKey == null) {
            protectionKey = CommissioningDefaults.getDefaultProtectionKey();
        }
        String rootSequence = config.getParameter(TEXTS[122]);
        String algorithm = config.getParameter(TEXTS[121]);
        String synch = config.getParameter(TEXTS[124]);
        return new CommissioningDefaults(synch, algorithm,
                rootSequence, "".equals(protectionKey), auth, protectionKey, acId);
    }

    protected void loadItems() {
        // The string is remembered before parsing so hasChangedItemString compares against it. A
        // missing or placeholder string keeps the current items; otherwise items and pending names
        // are rebuilt.
        String itemString = getItemString();
        lastItemString = itemString;
        if (itemString != null
                && !TEXTS[27].equals(itemString)) {
            items.clear();
            pendingNames.clear();
            String[] itemEntries = itemString.trim().split("");
            for (String item : itemEntries) {
                String[] details = item.split("");
                HwCell model = null;
                // Depending on the form of the first detail, the model is looked up by qualified
                // name or by unit number in the cabinet; the second detail is the slot.
                if (details[0].contains("")) {
                    model = findModelByName(details[0]);
                    pendingNames.add(details[0]);
                } else {
                    AbstractSiteModel abstractSiteModel = getAbstractSiteModel();
                    CabinetModel cabinet = abstractSiteModel != null ? abstractSiteModel
                            .getCabinetModel() : null;
                    if (cabinet != null) {
                        model = cabinet.getUnit(Integer.parseInt(details[0]));
                    }
                    if (model != null) {
                        pendingNames.add(model.getQualifiedName(""));
                    }
                }
                if (model != null) {
                    // A model that is not loaded yet is logged, and the cell subscribes to it to
                    // hear about its changes.
                    if (!model.isLoaded()) {
                        logger.debug(getLogPrefix() + TEXTS[19]
                                + this + TEXTS[20]);
                        model.removePropertyChangeListener(TEXTS[26], this);
                        model.addPropertyChangeListener(TEXTS[22], this);
                    }
                    HwItem existing = model.getItem(Integer.parseInt(details[1]));
                    // Items already listed are skipped; a new item gets its status from the module
                    // configurations before it joins the list.
                    if (existing != null && !items.contains(existing)) {
                        Status status = computeStatus(existing);
                        existing.setStatus(this, status);
                        items.add(existing);
                        models.add(model);
                        logger.debug(getLogPrefix() + TEXTS[18]
                                + this + TEXTS[24] + existing
                                + TEXTS[23] + existing.getItemId()
                                + TEXTS[25] + TEXTS[21]
                                + status.getState());
                    }
                    model.removePropertyChangeListener(TEXTS[17], this);
                    model.addPropertyChangeListener(TEXTS[28], this);
                }
            }
        }
        // The state map is rebuilt and the cell marked ready even when no items were parsed.
        stateMap = buildStateMap();
        ready = true;
    }

    protected String getItemString() {
        return config.getParameter(TEXTS[40]);
    }

    /**
     * Reloads the items if the item string value has changed
     */
    public void reloadIfChanged() {
        // Outside local mode, items reload only when the item string changed; in local mode the
        // current items are written back instead.
        if (hasChangedItemString()
                && !isLocalMode()) {
            loadItems();
        }
        if (isLocalMode()) {
            storeItems();
        }
    }

    /**
     * <b>true</b> if item string has changed
     * 
     * @return the check
     */
    public boolean hasChangedItemString() {
        String itemString = getItemString();
        // False for a null or placeholder string, or one equal to the last loaded string.
        return !TEXTS[33].equals(itemString)
                && itemString != null
                && !itemString.equals(lastItemString);
    }

    public Set<String> getPendingNames() {
        return pendingNames;
    }

    protected Map<String, CountedValue<String>> buildStateMap() {
        Map<String, CountedValue<String>> map = new HashMap<String, CountedValue<String>>();
        List<ModuleConfiguration> primary = new ArrayList<ModuleConfiguration>();
        List<ModuleConfiguration> secondary = new ArrayList<ModuleConfiguration>();
        logger.debug(TEXTS[141]
                + this
                + TEXTS[142]
                + config.getModuleIds());
        // Counts module configurations of the primary and secondary groups; other types are
        // ignored.
        for (ModuleConfiguration remoteConfig : (List<ModuleConfiguration>) (List) config
                .getModuleConfigurations()) {
            if (remoteConfig.getType().equals(HwModelConstants.PRIMARY_GROUP)) {
                primary.add(remoteConfig);
            } else if (remoteConfig.getType()
                    .equals(HwModelConstants.SECONDARY_GROUP)) {
                secondary.add(remoteConfig);
            }
        }
        CountedValue<String> primaryCount = new CountedValue<String>(
                HwModelConstants.PRIMARY_GROUP);
        primaryCount.setCount(primary.size());
        CountedValue<String> secondaryCount = new CountedValue<String>(
                HwModelConstants.SECONDARY_GROUP);
        secondaryCount.setCount(secondary.size());
        map.put(HwModelConstants.PRIMARY_GROUP, primaryCount);
        map.put(HwModelConstants.SECONDARY_GROUP, secondaryCount);
        return map;
    }

    private boolean hasUnusedItemState() {
        for (HwItem item : getItemsCopy()) {
            Status status = item.getStatus(this);
            if (Status.State.NOT_USED.equals(status.getState())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronizes states if required.
     */
    protected void syncStates() {
        Map<String, CountedValue<String>> target = buildStateMap();
        // Runs only after the first load with a non-empty state map, and then only when the counts
        // changed, some item is not used, or the cell is not blocked. Each item's status is
        // recomputed and forced, then the selector is refreshed.
        if (ready && !stateMap.isEmpty()
                && (stateDiffers(target) || hasUnusedItemState() || !isBlocked())) {
            logger.debug(getLogPrefix() + TEXTS[108]
                    + this + TEXTS[109]);
            stateMap = target;
            for (HwItem item : getItemsCopy()) {
                Status status = computeStatus(item);
                item.forceStatus(this, status);
                logger.debug(getLogPrefix() + TEXTS[107]
                        + this + TEXTS[104] + item
                        + TEXTS[106] + item.getItemId()
                        + TEXTS[103] + TEXTS[105]
                        + status.getState());
            }
            refreshState();
        }
    }

    private boolean stateDiffers(
            Map<String, CountedValue<String>> target) {
        // Compares the primary and secondary counts of the stored and fresh maps.
        return stateMap.get(HwModelConstants.PRIMARY_GROUP).getCount() != target.get(
                HwModelConstants.PRIMARY_GROUP).getCount()
                || stateMap.get(HwModelConstants.SECONDARY_GROUP).getCount() != target.get(
                        HwModelConstants.SECONDARY_GROUP).getCount();
    }

    protected void updateSite(CellConfig remoteConfig) {
        // Fires a change of whether an index exists, not of its value; example: -1 to 3 fires
        // false to true, while 3 to 4 fires with equal old and new values.
        if (remoteConfig.getIndex() != index) {
            final boolean hadIndex = hasIndex();
            index = remoteConfig.getIndex();
            firePropertyChange(TEXTS[42], Boolean.valueOf(hadIndex),
                    Boolean.valueOf(hasIndex()));
        }
    }

    protected void updateSubtype(CellConfig remoteConfig) {
        // Fires with the old and new subtype.
        if (this.isSubtypeChanged(remoteConfig)) {
            final int oldSubtype = subtype;
            this.subtype = remoteConfig.getSubtype();
            firePropertyChange(TEXTS[177], Integer.valueOf(oldSubtype),
                    Integer.valueOf(this.subtype));
        }
    }

    protected void logSubtypeChangeMessage() {
        // Publishes the cell id and the lower-cased subtype label; logModeChangeMessage does the
        // same for the mode.
        Object[] msgParameters = { this.getCellId(),
                getSubtypeLabel().toLowerCase() };
        FactoryMode.publish(TEXTS[60], msgParameters);
    }

    protected void logModeChangeMessage() {
        Object[] msgParameters = { this.getCellId(),
                getModeLabel().toLowerCase() };
        FactoryMode.publish(TEXTS[54], msgParameters);
    }

    protected void updateMode(CellConfig remoteConfig) {
        // Fires with the old and new mode.
        if (isModeChanged(remoteConfig)) {
            final int oldMode = mode;
            mode = remoteConfig.getMode();
            firePropertyChange(TEXTS[74], Integer.valueOf(oldMode),
                    Integer.valueOf(mode));
        }
    }

    protected void updateSector(CellConfig remoteConfig) {
        // Only a real state change is applied; codes 55 and 57 also publish the cell id.
        if (isSiteStateAllowed(remoteConfig)) {
            updateSiteState(remoteConfig.getStateCode());
            if (remoteConfig.getStateCode() == 55) {
                FactoryMode.publishValue(TEXTS[5],
                        String.valueOf(config.getCellId()));
                return;
            }
            if (remoteConfig.getStateCode() == 57) {
                FactoryMode.publishValue(TEXTS[6],
                        String.valueOf(config.getCellId()));
            }
        }
    }

    protected void updateSiteState(int state2) {
        // Code 55 maps to BLOCKED, 57 to UNBLOCKED and 62 to DEFERRED; any other code is logged
        // and becomes UNKNOWN.
        switch (state2) {
        case 55:
            setSiteState(HwItem2.SiteState.BLOCKED);
            break;
        case 57:
            setSiteState(HwItem2.SiteState.UNBLOCKED);
            break;
        case 62:
            setSiteState(HwItem2.SiteState.DEFERRED);
            break;
        default:
            setSiteState(HwItem2.SiteState.UNKNOWN);
            logger.debug(getLogPrefix()
                    + TEXTS[92]
                    + this.config.getCellId()
                    + TEXTS[91]);
            break;
        }
    }

    protected boolean isModeChanged(CellConfig remoteConfig) {
        return this.mode != remoteConfig.getMode();
    }

    protected boolean isSubtypeChanged(CellConfig remoteConfig) {
        return this.subtype != remoteConfig.getSubtype();
    }

    @Override
    public void dispose() {
        // Listeners go first. Then each item is removed through removeModel while iterating a
        // copy, because removal changes the list; a failure is logged and disposal continues.
        this.config.removeListener(CoreUtils.createListener(this));
        try {
            deleteObservers();
            List<HwItem> copy = new ArrayList<HwItem>(getItemsCopy());
            for (HwItem item : copy) {
                removeModel(item);
            }
        } catch (Exception e) {
            logger.error(getLabel() + TEXTS[166], e);
        } finally {
            getItemsCopy().clear();
        }
        // Model subscriptions are dropped before the set is cleared and the disposal change fired.
        for (HwCell model : models) {
            model.removePropertyChangeListener(TEXTS[165], this);
            model.removePropertyChangeListener(TEXTS[168], this);
        }
        models.clear();
        firePropertyChange(TEXTS[167], this, HwItem2.EMPTY_VALUE);
        releaseResources();
    }

    /**
     * Retrieve a short description used in message logging.
     * 
     * @return the label
     */
    @Override
    public String toString() {
        // Cell id text, replaced when the id is -1.
        String result = getCellIdText();
        if (getCellId() == -1) {
            result = "";
        }
        return result;
    }

    /**
     * Calculates the effective valid units in use
     * 
     * @return the number calculated
     */
    public int getEffectiveCount() {
        int result = 0;
        // A pending or forced cell counts as one unit regardless of its items; otherwise the
        // active count is used.
        boolean selectionCounted = isPending() || isForced();
        if (selectionCounted) {
            result = 1;
        } else {
            result = countActiveItems();
        }
        return result;
    }

    /**
     * Returns the number of active items
     * 
     * @return the count
     */
    public int countActiveItems() {
        int active = 0;
        // An item counts when it is active for this cell or when its commissioning data marks it
        // active.
        for (HwItem item : items) {
            if (item.isActiveFor(this)
                    || (getCommissioningData(item) != null
                            && getCommissioningData(item).getStatus().isActive())) {
                active++;
            }
        }
        return active;
    }

    public int countItemsUsed() {
        int count = 0;
        for (HwItem item : getItemsCopy()) {
            if (item.isUsedBy(this)) {
                count++;
            }
        }
        return count;
    }

    public String getFirmware() {
        return config.getParameter(TEXTS[1]);
    }

    public String getOptionalString() {
        // Empty or placeholder values become null.
        String result = config.getParameter(TEXTS[139]);
        if (result != null
                && (result.isEmpty() || result
                        .equalsIgnoreCase(TEXTS[140]))) {
            result = null;
        }
        return result;
    }

    public String getOwner() {
        return config.getParameter(TEXTS[98]);
    }

    public String getGroup() {
        return config.getParameter(TEXTS[181]);
    }

    public String getCodeName() {
        return config.getParameter(TEXTS[143]);
    }

    public String getRegion() {
        return this.config.getParameter(TEXTS[138]);
    }

    public ConfigurationGroup getSharedSummary() {
        return buildSummaryGroup(HwModelConstants.SECONDARY_GROUP);
    }

    public String getCodeNameText() {
        return getCodeName();
    }

    public String getGroupText() {
        return getGroup();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // A true value on the first property from a model re-syncs statuses unless the cell is
        // blocked, then unsubscribes from that model.
        if (event.getPropertyName().equals(TEXTS[83])
                && ((Boolean) event.getNewValue()).booleanValue()
                && !isBlocked()) {
            logger.debug(getLogPrefix() + TEXTS[88]
                    + this + TEXTS[82]);
            syncStates();
            ((HwCell) event.getSource()).removePropertyChangeListener(
                    TEXTS[86], this);
            return;
        }
        // The other property reloads items, refreshes the selector and announces the new item
        // list.
        if (event.getPropertyName().equals(TEXTS[85])) {
            logger.debug(getLogPrefix() + TEXTS[84]
                    + this + TEXTS[89]);
            loadItems();
            refreshState();
            firePropertyChange(TEXTS[87], HwCell.EVENT_ITEM, items);
        }
    }

    /**
     * Checks if module is part of the configuration of this cell.
     * 
     * @param moduleId
     *            the id to check
     * @return true if exists
     */
    public boolean containsModule(int moduleId) {
        // The int is autoboxed for contains, so the id list must hold Integer values to match.
        return this.config.getModuleIds().contains(moduleId);
    }

    protected HwCell findModelByName(String name) {
        // Scans the cabinet's units by qualified name; null when none matches or no site model
        // exists.
        if (getAbstractSiteModel() != null) {
            Iterator<?> iterator = getAbstractSiteModel()
                    .getCabinetModel().getUnits().iterator();
            while (iterator.hasNext()) {
                HwCell tempModel = (HwCell) iterator.next();
                if (tempModel.getQualifiedName("").equals(name)) {
                    return tempModel;
                }
            }
        }
        return null;
    }

    public Status computeStatus(HwItem item) {
        // The item's status depends on which module configurations list its id: a secondary-group
        // listing makes it enabled, a primary-group listing makes it active. Example: listed only
        // in a primary configuration gives Status.of(false, true).
        List<ModuleConfiguration> primaryConfig = new ArrayList<ModuleConfiguration>();
        List<ModuleConfiguration> secondaryConfig = new ArrayList<ModuleConfiguration>();
        logger.debug(getLogPrefix() + TEXTS[66] + this
                + TEXTS[67] + this.config.getModuleConfigurations());

        for (ModuleConfiguration remoteConfig : (List<ModuleConfiguration>) (List) this.config
                .getModuleConfigurations()) {
            logger.trace(getLogPrefix() + TEXTS[69]
                    + remoteConfig.getName() + TEXTS[70]
                    + item.getItemId() + TEXTS[68]
                    + remoteConfig.getItemIds());
            if (remoteConfig.getItemIds().contains(item.getItemId())) {
                if (HwModelConstants.PRIMARY_GROUP.equals(remoteConfig.getType())) {
                    primaryConfig.add(remoteConfig);
                } else if (HwModelConstants.SECONDARY_GROUP
                        .equals(remoteConfig.getType())) {
                    secondaryConfig.add(remoteConfig);
                }
            }
        }

        return Status.of(secondaryConfig.size() > 0, primaryConfig.size() > 0);
    }

    public ConfigurationGroup getRValueGroup() {
        return buildSummaryGroup(HwModelConstants.PRIMARY_GROUP);
    }

    /**
     * Summary text of the primary item for the given group.
     * 
     * @param groupName
     *            the name of the group
     * @return summary string or empty
     */
    public String getSummaryR(String groupName) {
        // Empty text when there is no primary item.
        if (getPrimaryItem() == null) {
            return "";
        }
        HwCell model = getPrimaryItem().getModel();
        String partNumber = getPrimaryItem().getName();
        if (model != null) {
            if (HwModelConstants.PRIMARY_GROUP.equals(groupName)) {
                // With item summaries, the primary group reads position 1, the secondary position
                // 2 and any other group position 0 of the list for the item's name; otherwise the
                // model's matching summary is used.
                if (model.hasItemSummaries()) {
                    return (String) model.getItemSummaries(partNumber).get(1);
                }
                return model.getPrimarySummary();
            } else if (HwModelConstants.SECONDARY_GROUP.equals(groupName)) {
                if (model.hasItemSummaries()) {
                    return (String) model.getItemSummaries(partNumber).get(2);
                }
                return model.getSecondarySummary();
            } else {
                if (model.hasItemSummaries()) {
                    return (String) model.getItemSummaries(partNumber).get(0);
                }
                return model.getDefaultSummary();
            }
        }
        return "";
    }

    public String getDefaultDetail() {
        // A null group name selects the default summary.
        return getSummaryR((String) null);
    }

    /**
     * Builds the power summary group.
     * 
     * @param groupName
     *            the name
     * @return the group
     */
    protected ConfigurationGroup buildSummaryGroup(String groupName) {
        // For the primary group only active items count; for the secondary group every item
        // counts, and other names leave both values at 0. maxMin becomes the largest max power,
        // minMax the smallest positive min power; example: min powers 0, 5 and 3 give 3.
        double maxMin = 0;
        double minMax = 0;
        String summary = getSummaryR(groupName);
        for (HwItem item : getItemsCopy()) {
            if (HwModelConstants.PRIMARY_GROUP.equals(groupName)
                    && item.isActive()) {
                maxMin = Math.max(maxMin, item.getPrimaryMaxPower());
                if (item.getPrimaryMinPower() > 0) {
                    // minMax still holding exactly 0 means no positive value has been seen yet, so
                    // the first one is taken as is.
                    minMax = Double.doubleToLongBits(minMax) == Double
                            .doubleToLongBits(0) ? item.getPrimaryMinPower()
                            : Math.min(minMax, item.getPrimaryMinPower());
                }
            } else if (HwModelConstants.SECONDARY_GROUP.equals(groupName)) {
                maxMin = Math.max(maxMin, item.getSecondaryMaxPower());
                if (item.getSecondaryMinPower() > 0) {
                    minMax = Double.doubleToLongBits(minMax) == Double
                            .doubleToLongBits(0) ? item.getSecondaryMinPower()
                            : Math.min(minMax, item.getSecondaryMinPower());
                }
            }
        }
        logger.debug(TEXTS[3]
                + this.getCellId()
                + " "
                + groupName
                + TEXTS[2]
                + summary
                + TEXTS[4] + maxMin + ""
                + minMax);
        return createGroup(groupName, maxMin, minMax, summary);
    }

    /**
     * Subclasses build the group from the computed power range and summary.
     */
    protected abstract ConfigurationGroup createGroup(String id,
            double maxPow,
            double minPow,
            String summary);

    /**
     * Used for validation before use
     * 
     * @return true when all are set
     */
    public boolean allItemsSet() {
        // False when an item lacks commissioning data or its state is not used; a cell without
        // items passes.
        for (HwItem item : getItemsCopy()) {
            if (getCommissioningData(item) == null) {
                return false;
            }
            if (getCommissioningData(item).getStatus().getState()
                    .equals(Status.State.NOT_USED)) {
                return false;
            }
        }
        return true;
    }

    public boolean allItemsOk() {
        for (HwItem item : getItemsCopy()) {
            // Fails when an item's commissioning data marks it active while the item itself is not
            // active.
            if (!item.isActive()
                    && getCommissioningData(item).getStatus().isActive()) {
                return false;
            }
        }
        return true;
    }

    protected boolean canOperate() {
        // Extended mode always allows; otherwise every item must be active.
        if (getAbstractSiteModel().getCabinetModel()
                .isExtendedMode()) {
            return true;
        } else {
            for (HwItem item : getItemsCopy()) {
                if (!item.isActive()) {
                    return false;
                }
            }
            return true;
        }
    }

    public int getLevel() {
        return this.level;
    }

    public String getLevelLabel() {
        String label;
        // -1 and any other unlisted value fall to the default label.
        switch (getLevel()) {
        case KIND_NONE:
            label = translator.getString(TEXTS[146]);
            break;
        case KIND_SINGLE:
            label = translator.getString(TEXTS[147]);
            break;
        case KIND_MULTI:
            label = translator.getString(TEXTS[148]);
            break;
        default:
            label = translator.getString(TEXTS[145]);
            break;
        }
        return label;
    }

    public String getComment() {
        return config.getParameter(TEXTS[178]);
    }

    protected boolean isSpecialType() {
        return getTypeCode() == 54;
    }

    /**
     * Retrieves icon reflecting the state of this cell.
     * 
     * @return the icon or null
     */
    public Icon getIconForState() {
        // Checks run in order: disabled cabinet, blocked and deferred site states, a subclass
        // icon, the special type, the subtype, and finally UNKNOWN; otherwise the result is null.
        if (getAbstractSiteModel().getCabinetModel().isDisabled()) {
            return loadIcon(TEXTS[171]);
        }
        switch (getSiteState()) {
        case BLOCKED:
            return loadIcon(TEXTS[175]);
        case DEFERRED:
            return loadIcon(TEXTS[170]);
        default:
            Icon result = getExtraIcon();
            if (result != null) {
                return result;
            }
            if (isSpecialType()) {
                return loadIcon(TEXTS[172]);
            }
            switch (getSubtypeCode()) {
            case 46:
                return loadIcon(TEXTS[174]);
            case 47:
                return loadIcon(TEXTS[176]);
            default:
                if (getSiteState() == HwItem2.SiteState.UNKNOWN) {
                    return loadIcon(TEXTS[173]);
                }
                return null;
            }
        }
    }

    /**
     * Returns null here; subclasses can supply an icon ahead of the type and subtype icons.
     */
    protected Icon getExtraIcon() {
        return null;
    }

    protected Icon loadIcon(String aspect) {
        return translator.getIcon(aspect);
    }

    protected String translate(String name) {
        return translator.getString(name);
    }

    public String getVersion() {
        return config.getParameter(TEXTS[51]);
    }

    public String getRemarkText() {
        return config.getParameter(TEXTS[180]);
    }

    public String getAlias() {
        return config.getParameter(TEXTS[73]);
    }

    public String getTag() {
        return config.getParameter(TEXTS[93]);
    }

    /**
     * Null or non-numeric text yields -1, because the catch also covers the null dereference.
     */
    public int getCount() {
        String count = config.getParameter(TEXTS[50]);
        try {
            return Integer.parseInt(count.trim());
        } catch (Exception ignore) {
            return -1;
        }
    }

    /**
     * A missing or unparsable value yields Double.MAX_VALUE; getMeasure does the same.
     */
    public double getDoubleValue() {
        String dbValue = config.getParameter(TEXTS[144]);
        try {
            return Double.parseDouble(dbValue.trim());
        } catch (Exception e) {
            return Double.MAX_VALUE;
        }
    }

    public double getMeasure() {
        String measure = config.getParameter(TEXTS[90]);
        try {
            return Double.parseDouble(measure.trim());
        } catch (Exception e) {
            return Double.MAX_VALUE;
        }
    }

    public String getSerial() {
        return config.getParameter(TEXTS[52]);
    }

    public String getName() {
        return config.getParameter(TEXTS[43]);
    }

    @Override
    public boolean isRemovable(HwItem item) {
        // These HwController callbacks look up the item's panel created by getItemPanel.
        return getButtonModel(item).isEnabled();
    }

    @Override
    public boolean isSelectable(HwItem item) {
        return getButtonModel(item).isSelected();
    }

    private DefaultButtonModel getButtonModel(HwItem item) {
        return panels.get(item).getButtonModel();
    }

    @Override
    public void setState(HwItem item, Status.State state2) {
        panels.get(item).getComboModel().setSelectedItem(
                new CellParameterValue(state2));
    }

    @Override
    public void onItemSelected(HwItem item) {
        panels.get(item).getComboModel().setSelectedItem(
                new CellParameterValue(Status.State.NOT_USED));
    }

    @Override
    public boolean isActive(HwItem item) {
        // Active only when the panel's button is enabled and selected and the panel is additional.
        ItemState statusHelper = panels.get(item);
        boolean selected = statusHelper.getButtonModel().isSelected();
        return statusHelper.getButtonModel().isEnabled() && selected
                && statusHelper.isAdditional();
    }

    @Override
    public Status.State getState(HwItem item) {
        // Reads the state carried by the combo's selected value.
        return ((CellParameterValue) panels.get(item).getComboModel()
                .getSelectedItem()).getStatus().getState();
    }

    @Override
    public Status.State[] getStates(HwItem item) {
        // Collects the states of the combo entries in list order.
        UsageComboModel model = panels.get(item).getComboModel();
        Status.State[] states = new Status.State[model.getSize()];
        for (int i = 0; i < model.getSize(); i++) {
            states[i] = ((CellParameterValue) model.getElementAt(i)).getStatus()
                    .getState();
        }
        return states;
    }

    @Override
    public void setValue(double value) {
        // Sets the selector value, then marks the change and notifies observers.
        getSelection().setValue(value);
        setChanged();
        notifyObservers();
    }

    @Override
    public List<ValueItem<Double>> getValues(boolean simple) {
        // Each option becomes a value item, labelled with the plain number in simple mode and with
        // the option's text otherwise.
        List<Option> free = state.getOptions();
        List<ValueItem<Double>> data = new ArrayList<ValueItem<Double>>();
        for (Option option : free) {
            String value = simple ? String.valueOf(option.getValue())
                    : option.toString();
            data.add(new ValueItem<Double>(Double
                    .valueOf(option.getValue()), value));
        }
        return data;
    }

    /**
     * Accepts here; subclasses can narrow this.
     */
    public boolean acceptsPowerSetting() {
        return true;
    }

    /**
     * Checks if this cell accepts power setting for the option received.
     * 
     * @param option
     *            to check
     * @return true if is accepted
     */
    public boolean acceptsPower(Option option) {
        return true;
    }

    public ItemState getItemPanel(HwItem item, LCRModel model) {
        // Creates and stores the panel on first request, so later calls return the same instance.
        ItemState result = panels.get(item);
        if (result == null) {
            result = new ItemState(this, item, model);
            panels.put(item, result);
        }
        return result;
    }

    /**
     * Removes all panel references.
     */
    public void clearPanels() {
        panels.clear();
    }

    /**
     * Finds the associated status panel for current item.
     * 
     * @param item
     *            the item
     * @return the found reference or null
     */
    public ItemState findPanel(HwItem item) {
        // Falls back to a scan with equals, which also finds an entry whose key's hash changed
        // after it was stored.
        ItemState result = panels.get(item);
        if (result != null) {
            return result;
        }
        for (Map.Entry<HwItem, ItemState> entry : panels
                .entrySet()) {
            if (item.equals(entry.getKey())) {
                return entry.getValue();
            }
        }
        return result;
    }

    /**
     * The six abstract limits feed isBelowMax, isAboveMin, isAllowed, isRestricted and
     * checkStatus.
     */
    public abstract int getMaxLimit();

    public abstract int getMaxUsed();

    public abstract int getMinLimit();

    public abstract int getMinUsed();

    public abstract int getLimitA();

    public abstract int getLimitB();

    public boolean allPowerSet() {
        // Expects commissioning data for every item; the power-set flag of each must be true.
        for (HwItem item : getItemsCopy()) {
            if (!getCommissioningData(item).getStatus().isPowerSet()) {
                return false;
            }
        }
        return true;
    }

    public String getCellIdText() {
        return String.valueOf(this.getCellId());
    }

    /**
     * Refreshes the value selector.
     */
    public void refreshState() {
        state.refresh();
    }

    public boolean canUseLegacySetting(CabinetModel cabinet) {
        // Requires a cabinet in legacy mode and a primary item whose model supports the primary
        // setting, or a primary setting equal to the default.
        if (cabinet != null && getPrimaryItem() != null) {
            Configuration setting = getPrimarySetting();
            boolean valid = getPrimaryItem().getModel().supports(setting)
                    || setting.equals(ConfigurationBase.DEFAULT);
            return cabinet.isLegacyMode() && valid;
        }
        return false;
    }

    public boolean isSubsiteEnabled(boolean repairRequired, boolean hasExtendedSectors,
            CabinetModel sharedData) {
        // The arguments do not affect the result; at least two active items are needed.
        return !getItemsCopy().isEmpty()
                && getActiveItems().size() >= 2;
    }

    /**
     * Checks if this cell is <b>ready</b> to be shown.
     * 
     * @param useDefirredRules
     *            if deferred base conditions
     * @return <b>true</b> if ready
     */
    public boolean isReady(boolean useDefirredRules) {
        boolean result = true;
        // With deferred rules, or while pending, the cell is ready; otherwise every active item
        // other than the primary must be powered.
        if (!useDefirredRules && !isPending()) {
            for (HwItem item : getOtherItems()) {
                if (!item.isPowered()) {
                    result = false;
                }
            }
        }
        return result;
    }

    public boolean hasPorts() {
        for (HwCell model : getModels()) {
            if (model.getInstalledPorts() > 0) {
                return true;
            }
        }
        return false;
    }

    public String getSerialValue() {
        return this.config.getParameter(TEXTS[59]);
    }

    /**
     * Retrieve all units used, sorted.
     * 
     * @return the sorted list
     */
    public List<HwCell> getSortedModels() {
        // Distinct models in item order, then sorted by a comparator bound to this cell.
        List<HwCell> models = new ArrayList<HwCell>();
        List<? extends HwItem> items = getItemsCopy();
        if (items != null) {
            for (HwItem item : items) {
                HwCell model = item.getModel();
                if (!models.contains(model)) {
                    models.add(model);
                }
            }
        }
        Collections.sort(models, new CellModelComparator(this));
        return models;
    }

    /**
     * Retrieve lowest set power limit for units
     * 
     * @return the lowest found or null if none found
     */
    public Double getMinValue() {
        // Smallest non-null power limit among the models, or null when none has one.
        boolean first = true;
        Double result = null;
        for (HwCell model : getModels()) {
            if (first && model.getPowerLimit() != null) {
                result = model.getPowerLimit();
                first = false;
            } else if (model.getPowerLimit() != null && result != null
                    && model.getPowerLimit() < result) {
                result = model.getPowerLimit();
            }
        }
        return result;
    }

    public String getFamily() {
        return config.getParameter(TEXTS[39]);
    }

    public int countLicensed() {
        // Counts items that have a stored power value.
        int countLicenceKeys = 0;
        for (HwItem item : getItemsCopy()) {
            if (getPowerValue(item) != null) {
                countLicenceKeys++;
            }
        }
        return countLicenceKeys;
    }

    /**
     * Stores the index of the item.
     * 
     * @param item
     * @param index
     */
    public void setIndex(HwItem item,
            Integer index) {
        // A null index is ignored; otherwise both maps record it.
        if (index != null) {
            indexByItem.put(item, index);
            indexByName.put(item.getUniqueName(), index);
        }
    }

    public Integer getIndexOf(HwItem item) {
        return this.indexByItem.get(item);
    }

    public Integer getIndexByName(String name) {
        return this.indexByName.get(name);
    }

    public void removeIndex(HwItem item) {
        indexByItem.remove(item);
        indexByName.remove(item.getUniqueName());
    }

    public int indexCount() {
        return indexByName.size();
    }

    /**
     * Retrieves a separate copy of index map.
     * 
     * @return the map copy
     */
    public Map<HwItem, Integer> copyIndexes() {
        // A shallow copy, so later index changes do not affect it.
        Map<HwItem, Integer> result = new HashMap<HwItem, Integer>();
        result.putAll(indexByItem);
        return result;
    }

    public void clearIndexes() {
        indexByItem.clear();
        indexByName.clear();
    }

    public int countDistinctIndexes() {
        // Counts distinct index values; example: indexes 1, 1 and 2 give 2.
        if (indexByItem != null) {
            Set<Integer> values = new HashSet<Integer>();
            for (Integer index : indexByItem.values()) {
                values.add(index.intValue());
            }
            return values.size();
        }
        return 0;
    }

    /**
     * Builds a description of the item's state in this cell.
     * 
     * @param item
     *            the item
     * @return the built text
     */
    public String describeItem(HwItem item) {
        StringBuilder builder = new StringBuilder();
        // Picks one of four texts by the initial enabled and active flags, then appends the
        // formatted index when one is stored for the item's unique name.
        if (item.getInitialStatus(this).isEnabled()
                && item.getInitialStatus(this).isActive()) {
            builder.append(translate(TEXTS[187]));
        } else if (item.getInitialStatus(this).isActive()) {
            builder.append(translate(TEXTS[185]));
        } else if (item.getInitialStatus(this).isEnabled()) {
            builder.append(translate(TEXTS[188]));
        } else {
            builder.append(translate(TEXTS[184]));
        }
        if (getIndexByName(item.getUniqueName()) != null) {
            builder.append(" ");
            builder.append(MessageFormat.format(translate(TEXTS[186]),
                    getIndexByName(item.getUniqueName())));
        }
        return builder.toString();
    }

    /**
     * Retrieve an item from configuration file object.
     * 
     * @param attribute
     * @param config
     * @param radioMode
     * @return the item or null if not found
     */
    protected HwItem findItemFor(RamlAttribute attribute,
            CommissioningConfig config, boolean radioMode) {
        // In radio mode, items are matched by the dist name of the document node found for the
        // attribute value; otherwise by the value of an item attribute.
        RamlNode part = config
                .getDocument()
                .findNode(TEXTS[9],
                        attribute.getValue());
        for (HwItem item : getItemsCopy()) {
            if (!radioMode && item.getAttribute(TEXTS[7]) != null) {
                if (item.getAttribute(TEXTS[8]).getValue()
                        .equals(attribute.getValue())) {
                    return item;
                }
            } else if (radioMode && part != null
                    && item.getDistName().equals(part.getDistName())) {
                return item;
            }
        }
        return null;
    }

    private void applyRamlData(CommissioningConfig config, boolean radioMode) {
        // With no snapshot, every item's index is cleared; a snapshot without the section leaves
        // indexes unchanged. For each entry naming a known item, an index attribute with a value
        // sets the item's index and a missing one removes it.
        ScfSnapshot snapshot = getScfSnapshot(RamlDefaults.CELL_CLASS);
        if (snapshot != null) {
            RamlContainer section = (RamlContainer) snapshot
                    .getElement(TEXTS[80]);
            if (section == null) {
                return;
            }
            for (RamlEntry entry : (List<RamlEntry>) (List) section.getEntries()) {
                HwItem item = null;
                RamlAttribute itemAttr = entry
                        .getAttribute(TEXTS[79]);
                RamlAttribute antAttr = entry
                        .getAttribute(TEXTS[78]);
                if (itemAttr != null) {
                    item = findItemFor(itemAttr, config,
                            radioMode);
                }
                if (item != null) {
                    if (antAttr != null && antAttr.hasValue()) {
                        setIndex(item, Integer.valueOf(antAttr.intValue()));
                    } else {
                        this.removeIndex(item);
                    }
                }
            }
        } else {
            for (HwItem item : getItemsCopy()) {
                this.removeIndex(item);
            }
        }
    }

    @Override
    protected void loadCommissioningConfig(CommissioningConfig scfSnapshot,
            boolean isExternal) {
        // Snapshot loads go through the same index update as configuration updates.
        applyRamlData(scfSnapshot, isExternal);
    }

    public abstract UnitStateSpinner createSpinner();

    public String getCachedName() {
        return primaryName;
    }

    public String getSecondaryNameText() {
        return this.secondaryName;
    }

    private void setCachedName(String cachedValue) {
        // Fills the cache only once: with the trimmed, lower-cased value, or with a translated
        // default when the value is null.
        if (this.cachedName == null) {
            if (cachedValue != null) {
                this.cachedName = cachedValue.trim().toLowerCase();
                return;
            }
            this.cachedName = translator.getString(TEXTS[136]).toLowerCase();
        }
    }

    @Override
    public ModelObject getConfigurationModel() {
        return getConfiguration();
    }

}
