/*
 * Models one cell of a base station on top of its CellConfig: the hardware units assigned to the
 * cell, the modules those units belong to, and the per-unit usage and mode that decide how each
 * unit serves the cell. Unit assignments move in both directions. loadUnitsFromConfig parses the
 * units parameter into the units list, while addUnit, releaseUnit and their helpers change the
 * list and write it back through writeUnitsToConfig. Capacity checks, status messages, labels and
 * icons are derived from these counts, from the abstract min/max/required limits and from config
 * codes. Config events arrive through onConfigChanged and module events through propertyChange,
 * and both re-sync usage and the value selector. loadConfig creates the collections that nearly
 * every other method reads, so it has to run before them.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.action.rules.impl.CellNotAllMIMOAndVAMRule;
import com.nokia.em.bts.common.antenna.ret.RetControllerImpl;
import com.nokia.em.bts.common.commissioning.model.CellSetting;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.SectorModeOption;
import com.nokia.em.bts.common.commissioning.model.UsageComboModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfRamlClasses;
import com.nokia.em.bts.common.core.ConfigListenerFactory;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.configuration.Checkable;
import com.nokia.em.bts.common.hwmodel.configuration.NeighbourRule;
import com.nokia.em.bts.common.hwmodel.configuration.Rule;
import com.nokia.em.bts.common.hwmodel.configuration.RuleBase;
import com.nokia.em.bts.common.hwmodel.licence.LicenceValue;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateData;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.CountedHolder;
import com.nokia.em.bts.common.util.ParamKeys;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.bts.coreasset.configuration.CellConfig;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigListener2;
import com.nokia.em.bts.coreasset.configuration.ConfigObject;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlClass;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.widgets.spinner.SpinnerValueModel;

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
import java.util.stream.Collectors;

import javax.swing.DefaultButtonModel;
import javax.swing.Icon;

public abstract class AbstractCell extends HwModel implements CellModel,Comparable<AbstractCell>,CounterNodeData {

    /**
     * Public keys that are resolved once in the static initializer and interned, so callers can
     * compare them against the same String instances.
     */
    public static final String CELL_KEY_01;
    public static final String CELL_KEY_02;
    public static final String CELL_KEY_03;
    public static final String CELL_KEY_04;
    public static final String CELL_KEY_05;
    public static final String CELL_KEY_06;
    public static final String CELL_KEY_07;
    public static final String CELL_KEY_08;
    public static final String CELL_KEY_09;
    public static final String CELL_KEY_10;
    public static final String CELL_KEY_11;
    public static final String CELL_KEY_12;
    public static final String CELL_KEY_13;
    public static final String CELL_KEY_14;
    public static final String CELL_KEY_15;
    public static final String CELL_KEY_16;
    public static final String CELL_KEY_17;

    /**
     * Lock-state codes that getLockStateLabel switches on; codes 0 to 2 map to bundle texts and
     * code 3 maps to the free-text description.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;

    /**
     * Marker for "not assigned", used for cell ids, group ids and the initial lockState;
     * isModified, hasCellId, hasGroup and getStatusMessage compare against it.
     */
    public static final int UNSET_ID = -1;

    /**
     * Internal texts that are looked up by index throughout the class; 198 entries are built, so
     * every index used here (up to 197) must stay below that size.
     */
    private static final String[] TEXTS;

    static {
        CELL_KEY_11 = decode("");
        CELL_KEY_06 = decode("");
        CELL_KEY_09 = decode("");
        CELL_KEY_13 = decode("");
        CELL_KEY_04 = decode("");
        CELL_KEY_16 = decode("");
        CELL_KEY_14 = decode("");
        CELL_KEY_12 = decode("");
        CELL_KEY_10 = decode("");
        CELL_KEY_15 = decode("");
        CELL_KEY_08 = decode("");
        CELL_KEY_07 = decode("");
        CELL_KEY_02 = decode("");
        CELL_KEY_01 = decode("");
        CELL_KEY_17 = decode("");
        CELL_KEY_05 = decode("");
        CELL_KEY_03 = decode("");

        // Every entry is built once when the class loads and never changes afterwards, so TEXTS
        // can be shared by all instances without copying.
        String[] texts = new String[198];
        for (int index = 0; index < texts.length; index++) {
            texts[index] = decode("");
        }
        TEXTS = texts;
    }

    // texts are stored xor-masked with a five step pattern
    private static String decode(String text) {
        // Works on a char copy so the argument string is untouched; each char is XORed with the
        // mask for its position, which makes applying the same masks twice give back the input.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 58;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning lets keys built here be compared with == against other interned literals and
        // keeps one shared instance per text.
        return new String(chars).intern();
    }

    /**
     * Backing configuration element; nearly every getter reads a named parameter from it, and it
     * is also the target of writeUnitsToConfig.
     */
    protected CellConfig config;

    protected I18nBundle i18nBundle;

    /**
     * Cached copy of config.getKind(), kept in step by updateKind, which fires a change only when
     * the value differs.
     */
    protected int kind;
    protected int subType;

    /**
     * Holds the selected candidate value for the cell; isLocked means a value has been selected,
     * and refreshSelector re-evaluates it after unit changes.
     */
    protected ValueSelector selector;
    /**
     * Units assigned to this cell, in the order used by writeUnitsToConfig; getUnits hands out
     * copies, so only this class and subclasses change the list itself.
     */
    protected List<HardwareUnit> units;
    /**
     * Starts as UNSET_ID and is not assigned in this class, so getLockStateLabel yields an empty
     * label until a subclass sets a code from 0 to 3.
     */
    protected int lockState = UNSET_ID;

    /**
     * Distinct modules of the assigned units; removeModuleIfUnused drops a module once no unit
     * refers to it.
     */
    protected Set<HwUnit2> modules;
    /**
     * R and S item counts from the last buildCounters run; syncCounters compares them with fresh
     * counts to detect changes in the config items.
     */
    protected Map<String,CountedHolder<String>> holders;

    /**
     * Per-unit numbers read from the RAML data by loadFromRaml and shown by describeUnit.
     */
    protected Map<HardwareUnit, Integer> unitNumbers = new HashMap<HardwareUnit, Integer>();
    /**
     * Set by loadUnitsFromConfig; syncCounters does nothing until it is true, so usage is not
     * re-derived before units exist.
     */
    protected boolean initialized;

    protected String description;
    protected String stateName;
    /**
     * Units parameter text seen at the last load, used by refreshIfChanged to skip reloading an
     * unchanged value.
     */
    protected String lastConfigValue;
    private int groupId;
    private CellSetting commissioningState;

    /**
     * Mode option recorded per unit by setUnitState; countSelectedUnits and the allUnitStates
     * checks read it, and hasNoInactivePrimary and allUnitStatesComplete expect an entry for every
     * unit.
     */
    private Map<HardwareUnit, SectorModeOption> unitStates;
    /**
     * True while the cell works with several units together; removeUnit clears it, and detachUnit
     * clears it once fewer than two active units remain.
     */
    protected boolean multiUnitMode;

    private Map<HardwareUnit,AntennaCheckBox> unitControls = new HashMap<HardwareUnit,AntennaCheckBox>();
    /**
     * Set by setChanged and cleared only in loadConfig; being private, it makes isModified stay
     * true after any change for the rest of the cell's life.
     */
    private boolean dirty;
    /**
     * When true, getDefaultConfig stops preferring NeighbourRule entries.
     */
    private boolean ignoreRestriction = false;
    /**
     * Sharing status captured at construction; onConfigChanged fires a change only when
     * hasSharedModules differs from it and then updates it.
     */
    private boolean sharedState;

    /**
     * Module keys of the entries parsed by loadUnitsFromConfig, returned as-is by getUnitKeys.
     */
    protected Set<String> resourceIds = new HashSet<String>();
    protected String firstTitle;
    protected String secondTitle;

    /**
     * Last label or normalized kind seen; cacheLabel seeds it once and cellIdChanged compares and
     * replaces it, so both share one value.
     */
    private String labelText;

    private boolean forced = false;
    private boolean pendingCheck = false;

    /**
     * Result of computeSlot, reused by getSlot until cacheStale is set again by writeUnitsToConfig
     * or loadUnitsFromConfig.
     */
    protected UnitSlot cachedSlot;
    private boolean cacheStale = true;
    /**
     * Looked up lazily by getSiteModel and kept afterwards; a null lookup is retried on the next
     * call.
     */
    private AbstractSiteModel siteModel;

    public boolean isForced() {
        return forced;
    }

    
    public void setForced( boolean forced ) {
        this.forced = forced;
    }
    
    public boolean isPendingCheck() {
        return pendingCheck;
    }
    
    public void setPendingCheck( boolean pending ) {
        this.pendingCheck = pending;
    }
    
    public AbstractCell(CellConfig config) {
        super(String.valueOf(config.getCellId()), config);
        // Records whether any module is shared at creation, the baseline that onConfigChanged
        // compares with later.
        sharedState = hasSharedModules();
    }

    public AbstractCell(CellConfig config, long identity) {
        super(String.valueOf(config.getCellId()), identity, config);
        sharedState = hasSharedModules();
    }

    /**
     * Sets up all per-cell state from the config element. The bundle is fetched first because
     * later steps and most labels read it. Lock state and commissioning settings are derived from
     * config codes and parameters. The cell also registers itself as a config listener. Cells that
     * are not site-bound additionally listen to the MIMO/VAM rule action and, when that service
     * exists, to the RET controller.
     */
    @Override
    protected void loadConfig(ConfigObject element) {
        i18nBundle = TranslatorFactory.getInstance().getBundle(getClass());
        config = (CellConfig) element;
        kind = config.getKind();
        subType = config.getSubType();
        // Collections are replaced here rather than cleared, so any earlier contents are dropped
        // when the config is reloaded.
        modules = new HashSet<HwUnit2>();
        applyLockState(config.getStateCode());
        units = new ArrayList<HardwareUnit>(2);
        groupId = config.getGroupId();
        commissioningState = createCommissioningState();
        holders = new HashMap<String, CountedHolder<String>>();
        // Units are not loaded here; initialized stays false until loadUnitsFromConfig runs.
        initialized = false;
        stateName = TEXTS[186];
        multiUnitMode = false;

        config.attach(ConfigListenerFactory.create(this));
        unitStates = new HashMap<HardwareUnit, SectorModeOption>();
        selector = new ValueSelector(this);
        dirty = false;
        if (!isSiteBound()) {
            addListener((PropertyChangeListener) ActionRegistry.getInstance().getAction(CellNotAllMIMOAndVAMRule.class));
            RetControllerImpl ret = (RetControllerImpl) PoseidonRuntime.getInstance().getService(RetControllerImpl.class);
            if (ret != null) {
                addListener(ret);
            }
        }
    }

    /**
     * Records the unit's mode and marks the cell changed without notifying observers; callers that
     * need observers informed call notifyObservers afterwards.
     */
    public void setUnitState(HardwareUnit u, SectorModeOption option) {
        unitStates.put(u, option);
        setChanged();
    }

    
    public SectorModeOption getUnitState(HardwareUnit u) {
        return unitStates.get(u);
    }

    
    /**
     * Unlike setUnitState this does not mark the cell changed.
     */
    public void removeUnitState(HardwareUnit u) {
        unitStates.remove(u);
    }

    
    /**
     * Returns the live map, so changes made by the caller affect this cell's state.
     */
    public Map<HardwareUnit, SectorModeOption> getUnitStates() {
        return unitStates;
    }

    @Override
    protected void logCellInfo() {
        logger.trace(TEXTS[171] + getLogPrefix() + config.getCellId() + "" + config.getIdentity() + TEXTS[170]);
    }

    
    /**
     * The cell id is read before the identity is changed so the log shows the id the cell had when
     * the call began; observers are notified of the change at once.
     */
    public void setLevel(int level) {
        int id = getCellId();
        config.setIdentity(level);

        setChanged();
        notifyObservers();
        logger.debug(joinMessage( getLogPrefix(), TEXTS[135], String.valueOf(id), TEXTS[134], String.valueOf(level)));
    }

    
    /**
     * Counts distinct modules, so two units on the same module do not count as multiple.
     */
    public boolean hasMultipleUnits() {

        return getModules().size() > 1;
    }

    
    /**
     * A cell counts as locked as soon as its selector holds a value.
     */
    public boolean isLocked() {
        return selector.hasValue();
    }
    
    
    /**
     * Sorting works on the copy returned by getUnits, so the cell's own unit order is not changed.
     */
    public List<String> getUnitNames() {

        List<String> unitNames = new ArrayList<String>();
        List<? extends HardwareUnit> units = getUnits();
        Collections.sort(units);
        for (HardwareUnit unit : units) {
            unitNames.add(unit.getName());
        }
        return unitNames;
    }
    
    
    /**
     * A locked cell never reports an active unit. Otherwise this finds any active unit whose
     * module has RET info and which is marked preferred.
     */
    public boolean hasActiveUnit() {
        if (isLocked()) {
            return false;
        }
        for (HardwareUnit unit : getActiveUnits()) {
            if (unit.getModule().getRetInfo() != null && unit.isPreferred()) {
                return true;
            }
        }
        return false;
    }
    
    
    @Override
    public ValueSelector getSelector() {
        return this.selector;
    }
    
    
    /**
     * Builds a display text from the PCPICH power parameter and returns null when it is missing or
     * equals the marker text. Values below 30 have their formatted label multiplied by 1000 and
     * take the second unit text. For example, a value that formats to 0.02 becomes 20.0 with the
     * alternate unit, while 33.0 keeps the first unit. A non-numeric parameter throws
     * NumberFormatException.
     */
    public String getFormattedValue() {
        
        String pcpichValue = config.getParameter(ParamKeys.PCPICH_POWER);
        
        if (!TEXTS[196].equals(pcpichValue) && pcpichValue != null) {
            
            double pcpichDoubleValue = Double.parseDouble(pcpichValue);

            String pcpichLabel = Candidate.format(pcpichDoubleValue);
            String dBungit = i18nBundle.getString(TEXTS[195]);

            if (pcpichDoubleValue < 30.0) {
                pcpichLabel = String.valueOf(Double.valueOf(pcpichLabel) * 1000);
                dBungit = i18nBundle.getString(TEXTS[197]);
            }

            return pcpichValue + " " + i18nBundle.getString(TEXTS[194]) + pcpichLabel + " " + dBungit;
        }

        return null;
    }

    
    public String getRawValue() {
        return config.getParameter(ParamKeys.PCPICH_POWER);
    }

    
    public String getRawStatus() {
        return config.getParameter(TEXTS[154]);
    }

    public CellConfig getConfiguration() {
        return config;
    }

    /**
     * Reloads units and then looks only at the first active unit that this cell uses. If its
     * module is resolved and a PCPICH value is present, that value is applied as the candidate.
     * Otherwise the cell swaps its property listener on the module so the value can be applied
     * once the module reports. The candidate parameter, when set, then becomes the state name.
     */
    public void refreshUnits() {
        loadUnitsFromConfig();
        for (HardwareUnit unit : getActiveUnits()) {
            if (unit.isUsedBy(this)) {
                String pcPichValue = config.getParameter(ParamKeys.PCPICH_POWER);
                if (unit.getModule().isResolved() && pcPichValue != null && !TEXTS[144].equals(pcPichValue)) {
                    setCandidate(Double.valueOf(pcPichValue));
                    break;
                }
                
                // Removing before adding keeps at most one registration of this cell on the
                // module, even when refreshUnits runs repeatedly.
                unit.getModule().removePropertyChangeListener(TEXTS[143], this);
                unit.getModule().addPropertyChangeListener(TEXTS[145], this);
                break;
            }
        }
        
        String candidateValue = getCandidateValue();
        if (candidateValue != null && !TEXTS[142].equals(candidateValue)) {
            setStateName(candidateValue);
        }
    }
    
    /**
     * Returns the lowest-sorting active unit used by this cell, or null; several callers treat
     * this as the cell's primary unit.
     */
    public HardwareUnit getFirstUnit() {
        
        List<HardwareUnit> units = getActiveUnits();
        Collections.sort(units);
        for (HardwareUnit unit : units) {
            if (unit.isUsedBy(this)) {
                return unit;
            }
        }
        return null;
    }
    
    
    /**
     * Both the selected-unit count and the active-unit count must stay within the subclass maxima;
     * equality still passes.
     */
    public boolean isBelowMaxCapacity() {
        return countSelectedUnits() <= getMaxTx() && countActiveUnits() <= getMaxActive();
    }
    
    
    public boolean isAboveMinCapacity() {
        return countSelectedUnits() >= getMinTx() && countActiveUnits() >= getMinActive();
    }
    
    
    /**
     * Cells that need no unit assignment and are not in multi-unit mode always pass. Others pass
     * only when both counts reach the required values.
     */
    public boolean isUnderCapacity() {
        if (!needsUnitAssignment() && !isMultiUnit()) {
            return true;
        }
        if (countSelectedUnits() >= getRequiredTx() && countActiveUnits() >= getRequiredActive()) {
            return true;
        }
        return false;
    }
    
    
    /**
     * Not the exact inverse of isUnderCapacity: assignment-needed and multi-unit cells are
     * reported as missing capacity even when both counts meet the requirement.
     */
    public boolean isMissingCapacity() {
        if (countSelectedUnits() < getRequiredTx() || countActiveUnits() < getRequiredActive() || needsUnitAssignment() || isMultiUnit()) {
            return true;
        }
        return false;
    }

    
    /**
     * The result is a fresh sorted list of active units used by this cell, so callers may change
     * it freely.
     */
    public List<HardwareUnit> getUnitsInUse() {

        List<HardwareUnit> inUse = new ArrayList<HardwareUnit>();
        for (HardwareUnit unit : getActiveUnits()) {
            if (unit.isUsedBy(this)) {
                inUse.add(unit);
            }
        }
        Collections.sort(inUse);
        return inUse;
    }

    
    /**
     * Returns the lowest-sorting active unit whose projected usage for this cell is primary,
     * whether or not it is also active; null when none qualifies.
     */
    public HardwareUnit getPreferredUnit() {
        
        List<HardwareUnit> units = getActiveUnits();
        Collections.sort(units);
        for (HardwareUnit unit : units) {
            if (unit.getProjectedUsage(this).isActive() && unit.getProjectedUsage(this).isPrimary()) {

                return unit;
            }
            if (unit.getProjectedUsage(this).isPrimary()) {

                return unit;
            }
        }
        return null;
    }

    
    /**
     * Evaluates as (not default state and state name non-empty) or multi-unit mode, so stateName
     * must be non-null here.
     */
    public boolean needsUnitAssignment() {
        return !isDefaultState() && !stateName.isEmpty() || isMultiUnit();
    }


    public boolean isDefaultState() {
        return TEXTS[162].equals( stateName );
    }

    
    public boolean isMultiUnit() {
        return multiUnitMode;
    }

    public boolean isSpecialMode() {
        return(TEXTS[184].equalsIgnoreCase(config.getParameter(TEXTS[185])));
    }

    public String getBooleanLabel() {
        String configItem = config.getParameter(TEXTS[4]);
        if (configItem != null && !configItem.equals(TEXTS[5])) {
            return Boolean.parseBoolean(configItem) ? i18nBundle.getString(TEXTS[2]) : i18nBundle.getString(TEXTS[3]);
        }
        return null;
    }
    
    
    /**
     * Looks at all assigned units, not only active ones, and picks the lowest-sorting unit whose
     * recorded usage in this cell is active.
     */
    public HardwareUnit getPrimaryUnit() {
        List<HardwareUnit> units = new ArrayList<HardwareUnit>(this.units);
        Collections.sort(units);
        for (HardwareUnit unit : units) {
            if (unit.getUsage(this).isActive()) {

                return unit;
            }
        }
        return null;
    }
    
    
    public List<HardwareUnit> getActiveUnits() {
        List<HardwareUnit> active = new ArrayList<HardwareUnit>();
        for (HardwareUnit unit : this.units) {
            if (unit.isActive()) {
                active.add(unit);
            }
        }
        return active;
    }
    
    
    /**
     * A module appears once even when several active units sit on it, and modules that are not
     * present are left out.
     */
    public Set<HwUnit2> getActiveModules() {
        Set<HwUnit2> active = new HashSet<HwUnit2>();
        for (HardwareUnit unit : getActiveUnits()) {
            if (unit.getModule().isPresent()) {
                active.add(unit.getModule());
            }
        }
        return active;
    }
    
    
    public Set<HwUnit2> getModulesInUse() {
        Set<HwUnit2> inUse = new HashSet<HwUnit2>();
        for (HardwareUnit unit : getUnitsInUse()) {
            if (unit.getModule().isPresent()) {
                inUse.add(unit.getModule());
            }
        }
        return inUse;
    }

    /**
     * Only modules of units in use count, so a matching module on an unused unit gives false.
     */
    public boolean hasModuleOfType(int productTypeCode) {
        for (HwUnit2 unit : getModulesInUse()) {
            if (unit.getProductType() == productTypeCode) {
                return true;
            }
        }
        return false;
    }

    public boolean hasModuleOfTypeAndSub(int productTypeCode, int subTypeCode) {
        for (HwUnit2 unit : getModulesInUse()) {
            if (unit.getProductType() == productTypeCode && unit.getSubTypeCode() == subTypeCode) {
                return true;
            }
        }
        return false;
    }

    
    /**
     * Everything active except the unit getFirstUnit picks. When that is null, every active unit
     * is returned.
     */
    public List<HardwareUnit> getOtherUnits() {
        HardwareUnit primaryUnit = getFirstUnit();
        List<HardwareUnit> others = new ArrayList<HardwareUnit>();
        for (HardwareUnit unit : getActiveUnits()) {
            if (!unit.equals(primaryUnit)) {
                others.add(unit);
            }
        }

        return others;
    }
    
    
    /**
     * Keeps the field order and includes inactive units whose usage in this cell is active, unlike
     * getUnitsInUse.
     */
    public List<HardwareUnit> getUnitsWithStatus() {
        List<HardwareUnit> result = new ArrayList<HardwareUnit>();
        for (HardwareUnit unit : units) {
            if (unit.getUsage(this).isActive()) {
                result.add(unit);
            }
        }
        return result;
    }
    
    
    public boolean allUnitsActive() {

        boolean result = true;
        for (HardwareUnit unit : getUnits()) {
            if (!unit.isActive()) {
                result = false;
                break;
            }
        }
        return result;
    }
    
    
    /**
     * Scans the allowed rules in order. Unless restrictions are ignored, the first NeighbourRule
     * wins; otherwise the first rule that is not Checkable wins. If nothing matches, the first
     * allowed rule is returned, and an empty list then makes get(0) throw.
     */
    public Rule getDefaultConfig() {

        List<Rule> allowedConfigs = getAllowedConfigs();
        for (Rule rule : allowedConfigs) {
            if (!ignoreRestriction && rule instanceof NeighbourRule) {
                return rule;
            } else if (!(rule instanceof Checkable)) {
                return rule;
            }
        }
        return allowedConfigs.get(0);
    }

    
    public void setIgnoreRestriction(boolean flag) {
        ignoreRestriction = flag;
    }
    
    
    public boolean isRuleAllowed(Rule rule) {
        return getSiteModel().getCabinet().getRuleEngine().isAllowed(this, rule);
    }

    
    public List<Rule> getAllowedConfigs() {
        return getSiteModel().getCabinet().getRuleEngine().getAllowedRules(this);
    }

    
    /**
     * Starts from the allowed rules. While sharing is enabled it instead collects the counterparts
     * of every rule that the old unit's module supports, skipping rules without one. The list is
     * then filtered to rules that accept the unit for this cell. Because the list from
     * getAllowedConfigs is cleared and changed in place, the caller gets that same list object
     * back.
     */
    public List<Rule> getConfigsFor(HardwareUnit oldUnit) {

        List<Rule> list = getAllowedConfigs();

        if (isSharingEnabled()) {
            
            list.clear();
            List<Rule> configs = getSiteModel().getCabinet().getRuleEngine().getAllRules();
            for (Rule config : configs) {
                if (oldUnit.getModule().supports(config)) {
                    Rule cfg = config.getCounterpart();
                    if (cfg != null) {
                        list.add(cfg);
                    }
                }
            }
        }

        Iterator<Rule> iterator = list.listIterator();

        while (iterator.hasNext()) {
            Rule rule = iterator.next();
            if (!rule.acceptsUnit(oldUnit, this)) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * Sharing applies only to a cell with no units on a cabinet that is not in standalone mode.
     */
    protected boolean isSharingEnabled() {
        return hasNoUnits() && !getSiteModel().getCabinet().isStandaloneMode();
    }

    public List<LicenceValue> getLicences() {
        return getSiteModel().getCabinet().getLicenceEngine().getLicences(this);
    }

    
    /**
     * Reads the per-unit parameter whose key joins a prefix, the module's parameter prefix and the
     * unit's local id. The stored number is divided by 10, so a stored 125 gives 12.5. A missing
     * value or the marker text gives null; other non-numeric text throws.
     */
    public Double getUnitValue(HardwareUnit unit) {

        String candidateConfig = config.getParameter(TEXTS[19] + unit.getModule().getParamPrefix() + unit.getLocalId());

        if (candidateConfig == null || TEXTS[18].equalsIgnoreCase(candidateConfig)) {
            return null;
        }
        
        return new Double(Double.parseDouble(candidateConfig) / 10);
    }
    
    @Override
    public String getDisplayName() {
        
        return TEXTS[26] + getCellId();
    }

    @Override
    public void setStateName(String state) {
        stateName = state;
    }

    /**
     * Same effect as setStateName, but not an override, so subclass overrides of setStateName do
     * not affect it.
     */
    public void assignState(String state) {
        stateName = state;
    }

    @Override
    public String getStateName() {
        return stateName;
    }

    @Override
    public String getTypeName() {
        return HwConstants.CELL_TYPE;
    }

    /**
     * Appends the unit text from the bundle to getUnitValue; with the example above that gives
     * "12.5 " followed by the unit text, or null when there is no value.
     */
    public String formatUnitValue( HardwareUnit baseUnit) {
        Double value = getUnitValue(baseUnit);

        if (value == null) {
            return null;
        }

        return value.toString() + " " + i18nBundle.getString(TEXTS[112]);
    }

    @Override
    public boolean matchesName( String toMatch ) {

        // Falls back to the connection parameter names when the base-class name match fails.
        return( super.matchesName(toMatch ) ? true : hasConnectionNamed(toMatch));
    }

    public Set<HwUnit2> getModules() {
        return modules;
    }

    public boolean hasFlaggedModule() {
        boolean result = false;
        for (HwUnit2 module : getModules()) {
            if (module.isMultiRadio()) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    
    /**
     * True only when there is at least one unit and every unit is ready but not yet active in this
     * cell; the size comparison follows from allUnitsReady but is kept as an explicit check.
     */
    public boolean isFullyCovered() {
        return allUnitsReady() && units.size() > 0 && units.size() == countPendingUnits();
    }
    
    
    public boolean hasAllocatedUnits() {
        return countPendingUnits() > 0;
    }

    
    /**
     * A cell needs units when it has none or when at least one assigned unit is not pending, that
     * is not ready or already active here.
     */
    public boolean needsUnits() {
        if (units.size() == 0) {
            return true;
        }
        if (units.size() > 0 && units.size() > countPendingUnits()) {
            return true;
        }
        return false;
    }

    
    /**
     * Counts units that are ready but not yet active in this cell, the units that could still be
     * taken into use.
     */
    public int countPendingUnits() {
        int counter = 0;
        for (HardwareUnit unit : units) {
            if (unit.isReady() && !unit.isActiveIn(this)) {
                counter++;
            }
        }
        return counter;
    }

    
    /**
     * An empty cell gives false, so callers can rely on true meaning at least one unit.
     */
    public boolean allUnitsReady() {
        if (getUnits().size() == 0) {
            return false;
        }
        for (HardwareUnit unit : getUnits()) {
            if (!unit.isReady() || unit.isActiveIn(this)) {
                return false;
            }
        }
        return true;
    }

    
    /**
     * Modules are kept in a HashSet, so which module comes first is not defined by insertion
     * order.
     */
    public HwUnit2 getFirstModule() {
        Set<HwUnit2> modules = getModules();
        if (modules == null || modules.isEmpty()) {
            return null;
        }
        return modules.iterator().next();
    }

    
    public boolean containsFlag( int flag) {
        for (HwUnit2 module : getModules()) {
            if (module.getFlag() == flag) {
                return true;
            }
        }
        return false;
    }

    
    public boolean containsAllUnitsOf( AbstractCell other) {
        return units.containsAll(other.getUnits());
    }

    
    /**
     * Standalone cabinets require only that the default rule accepts the cell and that module
     * profiles agree. Other cabinets also require a primary-capable first unit, a selected value
     * and a consistent selector.
     */
    @Override
    public boolean isSelectable() {
        if (getSiteModel().getCabinet().isStandaloneMode()) {
            return getDefaultConfig().acceptsCell(this) && !hasConflictingModules();
        } else {
            return getDefaultConfig().acceptsCell(this) && isPrimaryCompatible() && isLocked() && getSelector().isConsistent() && !hasConflictingModules();
        }
    }

    public boolean isMultiUnitDefault() {
        return isMultiUnit() && isDefaultState();
    }

    /**
     * Checks every module without stopping early; the result is false if any one is invalid.
     */
    public boolean allModulesValid() {
        boolean result = true;
        for (HwUnit2 module : getModules()) {
            if (!module.isValid()) {
                result = false;
            }
        }

        return result;
    }

    /**
     * True as soon as any unit's projected usage type name equals the restricted name;
     * getStatusMessage uses it only in standalone mode.
     */
    private boolean hasRestrictedUnit() {
        for (HardwareUnit unit : getUnits()) {
            String selectedUsage = unit.getProjectedUsage( this ).getType().name();
            if (TEXTS[100].equals(selectedUsage)) {
                return true;
            }
        }
        return false;
    }

    
    /**
     * Checks run in a fixed order and the first hit decides the message: unset cell id, a unit
     * outside the configuration, conflicting module profiles, then sufficient capacity. Standalone
     * cabinets go on to range checks, and other cabinets to rule and primary-unit compatibility.
     * With the special flag set and a collocated multi-unit default cell, the transmitter ceiling
     * becomes 4 in place of getMaxTx, so five selected units exceed it while four pass. If no
     * check hits, the final text is returned.
     */
    public String getStatusMessage( boolean allWithoutExclusiveSelected , boolean specConfSitemForIA,
            LCRModel lcrConfSitemCellModel ) {
        int maxTxOntheSector = countSelectedUnits();
        int activeUnitsOnSector = countActiveUnits();
        
        if (getCellIdText().equals(String.valueOf(UNSET_ID))) {
            return TEXTS[81];
        }
        for (HardwareUnit unit : getUnits()) {
            if (!unit.isInConfiguration()) {
                return TEXTS[74];
            }
        }
        if (hasConflictingModules()) {
            return TEXTS[80];
        }
        if (maxTxOntheSector >= getRequiredTx() && activeUnitsOnSector >= getRequiredActive() && !needsUnitAssignment() && !isMultiUnit()) {
            return TEXTS[83];
        }
        if (getSiteModel().getCabinet().isStandaloneMode()) {

            if ( hasRestrictedUnit() ) {                    
                return TEXTS[84];
            }                

            boolean collocated = isMultiUnitDefault() && allWithoutExclusiveSelected;
            int rangeMaxTx = getMaxTx();

            if (specConfSitemForIA && collocated) {                    
            	rangeMaxTx = 4;
            }

            // Non-collocated cells under the special flag are measured against the subclass
            // maximum before the general range checks run.
            if (specConfSitemForIA && !collocated && maxTxOntheSector > getMaxTx()) {                    
            	return TEXTS[78];
            }

            if (maxTxOntheSector < getMinTx() || activeUnitsOnSector < getMinActive()) {
                return TEXTS[77];
            } else if (maxTxOntheSector > rangeMaxTx || activeUnitsOnSector > getMaxActive()) {
                return TEXTS[76];
            } else if ((needsUnitAssignment() || isMultiUnit()) && (maxTxOntheSector < getRequiredTx() || activeUnitsOnSector < getRequiredActive())) {
                return TEXTS[82];
            }
        } else if (!getDefaultConfig().acceptsCell(this) || !isPrimaryCompatible()) {
            return TEXTS[75];
        }
        return TEXTS[79];
    }

    /**
     * Each module's profile, or the cabinet default when it has none, is compared with the first
     * module's. The set order does not matter because any pair of differing profiles also differs
     * from the first one. Null profiles on either side are ignored.
     */
    protected boolean hasConflictingModules() {
        CabinetType usage = getSiteModel().getCabinet();
        Set<HwUnit2> modules = getModules();
        if (modules != null && modules.size() >= 1) {
            HwUnit2 firstModule = (HwUnit2) modules.toArray()[0];
            ModuleProfile first = firstModule.getProfile() != null ? firstModule.getProfile()
                    : usage.getDefaultProfile();
            for (HwUnit2 module : modules) {
                ModuleProfile second = module.getProfile() != null ? module.getProfile() : usage.getDefaultProfile();
                if (first != null && second != null && !first.equals(second)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls getFirstUnit twice; no unit means not compatible.
     */
    protected boolean isPrimaryCompatible() {
        return null == getFirstUnit() ? false
                : getFirstUnit().getModule().isPrimaryCapable();
    }

    @Override
    public boolean isValid() {
        // A cell is valid only if its site model is valid too.
        return super.isValid() && getSiteModel().isValid();
    }

    public boolean isAllowedFor( HardwareUnit unit) {
        return !getConfigsFor(unit).isEmpty() ? true : false;
    }
    
    public boolean hasNoUnits() {
        return getUnits().size() == 0;
    }
    
    /**
     * Two cells are equal when they are of exactly the same class and have the same identity, so
     * cells of different subclasses never match.
     */
    @Override
    public boolean equals( Object object) {
    	if (object != null) {
    		if (this == object) {
    			return true;
    		}

    		if (this.getClass().equals(object.getClass())) {
    			AbstractCell other = (AbstractCell) object;
    			return other.getIdentity() == this.getIdentity();
    		}
    	}
    	return false;
    }

    /**
     * The model is looked up once and cached. Site-bound cells ask for the model under their site
     * key, while other cells get the default site model.
     */
    protected AbstractSiteModel getSiteModel() {
        if (siteModel == null) {
            BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

            if (isSiteBound()) {
                siteModel = service.getSiteModel(AbstractSiteModel.class, siteKey);
                if (guard) {
                    siteModel = service.getSiteModel(AbstractSiteModel.class);
                }
            } else {
                siteModel = service.getSiteModel(AbstractSiteModel.class);
            }
        }
        return siteModel;
    }

    public boolean isStandaloneSite() {
        return getSiteModel().getCabinet().isStandaloneMode();
    }
    
    /**
     * Uses only identity, in line with equals, so equal cells always hash alike.
     */
    @Override
    public int hashCode() {
    	final int prime = 29;
    	int result = 1;
    	result = prime * result + getIdentity();
    	return result;
    }
    
    /**
     * Equal cells give 0; other cells are ordered by numeric cell id, so two unequal cells sharing
     * a cell id also compare as 0.
     */
    @Override
    public int compareTo(AbstractCell o) {
    	if (this.equals(o)) {
			return 0;
		}
    	Integer A = Integer.valueOf(getCellId());
    	Integer B = Integer.valueOf(o.getCellId());
    	return A.compareTo(B);
	}
    
    public int getTypeCode() {
        return config.getTypeCode();
    }

    public int getFrequencyCode() {
        return config.getStateCode();
    }
    
    /**
     * Maps the config type code to a bundle label; codes 52, 53, 54 and 58 have their own texts
     * and any other code gets the default.
     */
    public String getLabelForType() {
        
        String label = "";
        
        switch (getTypeCode()) {
        case 52:
            label = i18nBundle.getString(TEXTS[25]);
            break;
        case 53:
            label = i18nBundle.getString(TEXTS[24]);
            break;
        case 54:
            label = i18nBundle.getString(TEXTS[23]);
            break;
        case 58:
            label = i18nBundle.getString(TEXTS[22]);
            break;
            
        default:
            label = i18nBundle.getString(TEXTS[21]);
            break;
        }
        return label;
    }

    /**
     * Uses the state code, the same codes that applyLockState turns into a lock state; 55, 57 and
     * 62 have their own texts and others get the default.
     */
    public String getLabelForFrequency() {
        
        String label = "";
        
        switch (getFrequencyCode()) {
        case 55:
            label = i18nBundle.getString(TEXTS[53]);
            break;
        case 57:
            label = i18nBundle.getString(TEXTS[51]);
            break;
        case 62:
            label = i18nBundle.getString(TEXTS[50]);
            break;
        default:
            label = i18nBundle.getString(TEXTS[52]);
            break;
        }
        return label;
    }
    
    /**
     * Labels the sub-type, with 27 and 28 as named cases; publishLabelForState publishes this text
     * in lower case.
     */
    public String getLabelForState() {
        
        String label = "";
        
        switch (getSubType()) {
        case 27:
            label = i18nBundle.getString(TEXTS[108]);
            break;
        case 28:
            label = i18nBundle.getString(TEXTS[110]);
            break;
        default:
            label = i18nBundle.getString(TEXTS[109]);
            break;
        }
        
        return label;
    }
    
    /**
     * Labels the kind, with 46, 47 and 48 as named cases; publishLabelForSubType publishes this
     * text in lower case.
     */
    public String getLabelForSubType() {
        
        String label = "";
        
        switch (getKind()) {
        case 46:
            label = i18nBundle.getString(TEXTS[36]);
            break;
        case 47:
            label = i18nBundle.getString(TEXTS[38]);
            break;
        case 48:
            label = i18nBundle.getString(TEXTS[37]);
            break;
        default:
            label = i18nBundle.getString(TEXTS[39]);
            break;
        }
        
        return label;
    }

    /**
     * Returns a copy, so sorting or clearing the result leaves the cell's units untouched.
     */
    public List<? extends HardwareUnit> getUnits() {
        return new ArrayList<HardwareUnit>(units);
    }

    /**
     * Value object naming a module and a unit number; equals and hashCode use both fields and
     * allow a null module, so it can serve as a map key.
     */
    public static class UnitSlot {
        
        private final HwUnit2 module;
        private final int number;

        public UnitSlot(HwUnit2 module, int number) {
            this.module = module;
            this.number = number;
        }
        
        
        public HwUnit2 getModule() {
            return module;
        }
        
        
        public int getNumber() {
            return number;
        }
        
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + number;
            result = prime * result + ((module == null) ? 0 : module.hashCode());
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
            if (getClass() != obj.getClass()) {
                return false;
            }
            UnitSlot other = (UnitSlot) obj;
            if (number != other.number) {
                return false;
            }
            if (module == null) {
                if (other.module != null) {
                    return false;
                }
            } else if (!module.equals(other.module)) {
                return false;
            }
            return true;
        }
    }
    
    /**
     * The slot is recomputed only after the cache has been marked stale or when no slot is cached
     * yet.
     */
    public UnitSlot getSlot() {
        
        if (cacheStale || cachedSlot == null) {
            cachedSlot = computeSlot();
            cacheStale = false;
        }
        return cachedSlot;
    }

    /**
     * Prefers the module and number of getPreferredUnit. Otherwise it parses the units parameter,
     * skips entries whose module cannot be found, and keeps the lowest module by compareTo and the
     * smallest number within that module. Any entry with fewer than two parts makes the result
     * null. A missing parameter also gives null.
     */
    protected UnitSlot computeSlot() {
        
        HardwareUnit assignedUnit = getPreferredUnit();
        if (assignedUnit != null) {
            return new UnitSlot(assignedUnit.getModule(),assignedUnit.getNumber());
        }
        
        String units = config.getParameter(TEXTS[102]);
        if (units != null) {
            
            String[] unitList = units.trim().split( "" );
            HwUnit2 module = null;
            int slotId = -1;
            for (String unit : unitList) {
                
                String[] unitParts = unit.split( "" );
                
                if (unitParts.length < 2) {
                    return null;
                } else {
                    HwUnit2 currentModule = findModule(unitParts[0]);
                    if (currentModule != null || guard) {
                        int currentId = Integer.parseInt(unitParts[1]);
                        if (module == null || currentModule.compareTo(module) < 0) {
                            module = currentModule;
                            slotId = currentId;
                        } else if (currentModule.compareTo(module) == 0 && currentId < slotId) {
                            slotId = currentId;
                        }
                    }
                }
            }
            return new UnitSlot(module,slotId);
        }
        return null;
    }
    
    /**
     * Only units that both appear in the parameter and are already assigned to this cell are
     * returned, sorted. One malformed entry makes the whole result null, and a missing or empty
     * parameter gives an empty list.
     */
    public List<HardwareUnit> parseUnits() {
    	List<HardwareUnit> units = new ArrayList<HardwareUnit>();
    	String unitValue = getUnitsParamRaw();
        if (unitValue != null && !unitValue.isEmpty()) {
        	String[] unitNames = unitValue.trim().split( "" );

        	for (String unitName : unitNames) {
        		String unitNameArray[] = unitName.split( "" );
        		if (unitNameArray.length < 2) {
        			return null;
        		} else {
        			HardwareUnit unit = findUnit(findModule(unitNameArray[0]), Integer
        					.parseInt(unitNameArray[1]));
        			if (unit != null) {
        				units.add(unit);
        			}
        		}
        	}
        }
        
        Collections.sort(units);
        return units;
	}
    
    /**
     * Matches on module equality and unit number; a null module matches nothing unless a unit has
     * a null module.
     */
    private HardwareUnit findUnit(HwUnit2 module, int slotId) {
        
        for (HardwareUnit unit : getUnits()) {
            
            if (unit.getModule().equals(module) && unit.getNumber() == slotId) {
                return unit;
            }
        }
        return null;
    }

    
    /**
     * Only units with at least one port contribute, so portless units cannot add connections.
     */
    public List<ComponentModel> getConnections() {
        
        List<ComponentModel> connections = new ArrayList<ComponentModel>();

        for (HardwareUnit unit : units) {
            if (unit.getPorts().size() > 0) {
                
                connections.addAll(unit.getConnections(this));
            }
        }
        return connections;
    }
    
    /**
     * Returns the first connection whose id matches in unit order, or null.
     */
    public ComponentModel findConnection(String connName) {
        for (HardwareUnit unit : units) {
            if (unit.getPorts().size() > 0) {
                for (ComponentModel comp : unit.getConnections(this)) {
                    if (comp.getId().equals(connName)) {
                        return comp;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * The base-class components are checked first, so a component and a connection with the same
     * id resolve to the component.
     */
    @Override
    public ComponentModel findComponent( String deltaId) {
        ComponentModel compModel = super.findComponent(deltaId);
        return (compModel != null ? compModel : findConnection( deltaId));
    }

    public boolean hasConnectionNamed(String paramName) {
        for (ComponentModel conn : getConnections()) {
            if (conn.getParameter().getName().equals(paramName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns without change when there is no cabinet. On auto-assign cabinets usage is prepared
     * before the unit is added, so getFirstUnit sees only the earlier units, and the resulting
     * mode is recorded afterwards. The selector is refreshed only when this cell uses the new
     * unit, then observers are notified.
     */
    @Override
    public void addUnit( HardwareUnit unit) {

        CabinetType portModel = getSiteModel().getCabinet();
        if (portModel == null) {
            return;
        }
        if (portModel.isAutoAssign()) {
            prepareUnit(unit);
        }
        addUnitInternal(unit);
        if (portModel.isAutoAssign()) {
            setUnitState(unit, new SectorModeOption(unit.getUsage(this).getType()));
        }
        if (unit.isUsedBy(this)) {
            refreshSelector();
        }

        setChanged();
        notifyObservers();
        updateState();
        logger.debug( TEXTS[44] + unit + TEXTS[45] + getCellIdText());
    }

    /**
     * Appends without sorting, unlike addUnitInternal, so the unit keeps its place at the end of
     * the list. When this cell uses the unit and no value is selected yet, the path loss is taken
     * as the candidate; otherwise the existing selection is re-evaluated.
     */
    private void insertUnit(HardwareUnit unit, double pathloss) {

        units.add(unit);
        if (!modules.contains(unit.getModule())) {
            modules.add(unit.getModule());
        }
        if (isSiteBound()) {
            writeUnitsToConfig();
        }
        if (unit.isUsedBy( this)) {
            if (!getSelector().hasValue()) {
                applyCandidateValue(pathloss);
                if (guard) {
                    refreshSelector();
                }
            } else {
                refreshSelector();
            }
        }

        setChanged();
        updateState();
        logger.debug( TEXTS[41] + unit + TEXTS[42] + getCellIdText());
    }

    
    /**
     * Usage has to be set before insertUnit, because insertUnit writes the config from that usage;
     * the mode is recorded last and marks the cell changed.
     */
    public void addUnitWithState(
    		HardwareUnit unit,
    		SectorModeOption stateInSector, double pathloss) {
        assignModeToUnit(unit, stateInSector);
        insertUnit(unit, pathloss);
        setUnitState( unit, stateInSector);
    }

    @Override
    protected synchronized void setChanged() {
        dirty = true;
        super.setChanged();
    }

    /**
     * Keeps units sorted after each addition, and site-bound cells write the new assignment to
     * config immediately.
     */
    protected void addUnitInternal(HardwareUnit unit) {
        
        units.add(unit);
        Collections.sort(units);
        if (!modules.contains(unit.getModule())) {
            modules.add(unit.getModule());
        }
        if (isSiteBound()) {
            writeUnitsToConfig();
        }
    }

    /**
     * Saves any projected usage as the previous usage, then makes the unit active. The unit is
     * made primary if it already is the first unit, if there is no first unit and it counts as
     * primary, or if all rules for it are flagged and it is preferred. The arguments follow the
     * active-then-primary order that assignModeToUnit passes.
     */
    protected void prepareUnit(HardwareUnit unit) {
        
        HardwareUnit primaryUnit = getFirstUnit();

        if (unit.hasProjectedUsage(this)) {
            unit.setPreviousUsage(this, unit.getProjectedUsage(this));
        }
        boolean isPrimary = unit.equals(primaryUnit);
        boolean isPrimaryCandidate = primaryUnit == null && isUnitPrimary(unit);
        boolean isActiveCandidate = allConfigsFlagged(unit) && unit.isPreferred();
        
        unit.setUsage(this, PortUsage.of(true, isPrimary || isPrimaryCandidate || isActiveCandidate));
    }

    /**
     * On a cabinet that is not in standalone mode the unit is forced active and only the primary
     * flag comes from the chosen mode; standalone cabinets take both flags from the mode.
     */
    private void assignModeToUnit(
    		HardwareUnit unit,
    		SectorModeOption stateInSector) {
        if (unit.hasProjectedUsage(this)) {
            unit.setPreviousUsage(this, unit.getProjectedUsage(this));
        }
        if (!getSiteModel().getCabinet().isStandaloneMode()) {
            unit.setUsage(this, PortUsage.of(true, stateInSector.getUsage().isPrimary()));
        } else {
            unit.setUsage(this, PortUsage.of(stateInSector.getUsage().isActive(),
                    stateInSector.getUsage().isPrimary()));
        }
    }

    /**
     * A unit with no applicable rules gets false, not the true that an empty AND would give.
     */
    protected boolean allConfigsFlagged(HardwareUnit unit) {
        
        List<Rule> configs = getConfigsFor(unit);
        
        boolean result = !configs.isEmpty();
        
        for (Rule rule : configs) {
            
            result &= rule.isFlagged();
            if (guard) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Hook for subclasses; here a unit counts as primary when it is preferred.
     */
    protected boolean isUnitPrimary(HardwareUnit unit) {
        
        return unit.isPreferred();
    }

    
    /**
     * Builds two parallel texts in unit order: module key plus unit number, and module identity
     * plus unit number plus mode. Separators go between entries only, never after the last one.
     * Config is rewritten, and the slot cache marked stale, only when either text differs from the
     * stored value, so unchanged assignments cause no write.
     */
    public void writeUnitsToConfig() {

        StringBuffer moduleNames = new StringBuffer(20);
        StringBuffer unitNames = new StringBuffer(40);
        for (int i = 0; i < units.size(); i++) {
            HardwareUnit unit = units.get(i);

            moduleNames.append( unit.getModule().getKey( "" ));
            unitNames.append(unit.getModule().getIdentity());

            moduleNames.append( "");
            unitNames.append("");

            moduleNames.append(unit.getNumber());
            unitNames.append(unit.getNumber());

            unitNames.append( "");
            unitNames.append(new SectorModeOption(unit.getUsage(this).getType()));

            if( i + 1 < units.size()) {
                moduleNames.append( "");
                unitNames.append("");
            }
        }
        
        Map<String,String> updateMap = config.getParameters();
      
        if (!moduleNames.toString().equals(config.getParameter(TEXTS[167]))
                || !unitNames.toString().equals(config.getParameter(TEXTS[169]))) {
            updateMap.put(TEXTS[166], moduleNames.toString());
            updateMap.put(TEXTS[168], unitNames.toString());
            cacheStale = true;
            config.setParameters(updateMap);
        }
    }
    
    /**
     * Without a checkbox the unit is not touched and only a debug line is logged. Otherwise the
     * unit is removed or detached as the checkbox allows, its combo is reset to not used, its mode
     * is dropped and observers are told.
     */
    @Override
    public void releaseUnit(HardwareUnit unit) {

        AntennaCheckBox unitBox = findCheckBox(unit);
        if( unitBox == null) {
            logger.debug( TEXTS[73]);
            return;
        }
        applyCheckBox(unit, unitBox);
        unitBox.getComboModel().setSelectedItem( new SectorModeOption( PortUsage.UsageType.NOT_USED));
        removeUnitState(unit);
        
        setChanged();
        notifyObservers();

        updateState();
    }

    /**
     * Checkboxes that are not detachable lead to a full removal that also resets the state name
     * and multi-unit mode; detachable ones only leave multi-unit mode once fewer than two active
     * units remain.
     */
    protected void applyCheckBox(HardwareUnit unit, AntennaCheckBox unitBox) {
        if( !unitBox.isDetachable()) {
            removeUnit(unit);
        } else {
            detachUnit(unit);
        }
    }

    /**
     * The state name is reset when the default rule is flagged, and multi-unit mode ends. The
     * unit's previous usage records it as active, with primary taken from whether the unit is
     * active. The module check runs after the removal, so a module shared only with this unit is
     * dropped.
     */
    private void removeUnit(HardwareUnit unit) {
    	
    	if ( getDefaultConfig().isFlagged() ) {
        	setStateName( TEXTS[165] );
        }
        
        if ( isMultiUnit() ) {
            multiUnitMode = false;
        }
        units.remove(unit);
        unit.setPreviousUsage(this, PortUsage.of(true, unit.isActive()));
        removeModuleIfUnused(unit.getModule());
        refreshSelector();

        if( isSiteBound()) {
            writeUnitsToConfig();
        }
    }

    /**
     * After removing the unit, a cell left with fewer than two active units leaves multi-unit mode
     * and takes the fixed state name; the selector is refreshed last so it sees the final unit
     * set.
     */
    private void detachUnit(HardwareUnit unit) {
        
        units.remove(unit);
        unit.setPreviousUsage(this, PortUsage.of(true, unit.isActive()));
        removeModuleIfUnused(unit.getModule());

        if( isSiteBound()) {
            writeUnitsToConfig();
        }
        if (getActiveUnits().size() < 2) {
            multiUnitMode = false;
            assignState( TEXTS[0] );
        }
        refreshSelector();
    }
    
    /**
     * A cell without an id counts as modified even if nothing was changed.
     */
    public boolean isModified() {
        return getCellIdText().equals(String
				.valueOf(UNSET_ID))
				|| dirty;
    }

    public boolean hasCellId() {
        return getCellId() != UNSET_ID;
    }

    /**
     * Must be called after the unit has been removed from units; otherwise the unit itself keeps
     * its module listed.
     */
    protected void removeModuleIfUnused(HwUnit2 module) {
        for (HardwareUnit unit : getUnits()) {
            if (unit.getModule().equals(module)) {
                return;
            }
        }
        modules.remove( module );
    }

    /**
     * A candidate is applied only for a unit this cell uses, that is not fixed, while no value is
     * selected yet.
     */
    public void applyCandidate(HardwareUnit baseUnit, Candidate candidate) {
        
        if (baseUnit.isUsedBy(this) && !baseUnit.isFixed() && !isLocked()) {
            getSelector().select(candidate.getValue());
        }
    }

    /**
     * Uses the same code mapping as applyLockState: 55, 57 and 62 compare with BLOCKED, UNBLOCKED
     * and DEFERRED, and any other code compares with UNKNOWN after a debug log.
     */
    private boolean isStateChanged( CellConfig config) {

        switch(config.getStateCode()) {
            case 55:
                return !getState().equals(LockState.BLOCKED);
            case 57:
                return !getState().equals(LockState.UNBLOCKED);
            case 62:
                return !getState().equals(LockState.DEFERRED);
            default:
                logger.debug( TEXTS[28] + this.config.getGroupId() + TEXTS[29]);
                return !getState().equals(LockState.UNKNOWN);
        }
    }
    
    /**
     * Builds a map with at most one entry from type, frequency and kind codes. Type 52 covers
     * frequencies 57 and 62 with kinds 46 or 47, and frequency 55 only with kind 47. Type 54 needs
     * kind 47 with frequency 55, 62 or 57. Some entries carry a null icon, unlisted combinations
     * of types 52 and 54 give an empty map, and every other type gets the default entry.
     */
    public Map<String, Icon> getIconMap() {
        
        int frequency = getFrequencyCode();
        int kind = getKind();
        int type = getTypeCode();
        
        Map<String, Icon> iconMap = new HashMap<String, Icon>();
        
        if (type == 52) {
            if (frequency == 57) {
                if (kind == 46) {
                    iconMap.put(getText(TEXTS[87]), loadIcon(TEXTS[95]));
                    return iconMap;
                }
                if( kind != 47) {
                    return iconMap;
                }
                iconMap.put(getText(TEXTS[97]), loadIcon(TEXTS[93]));
                return iconMap;
            }

            if (frequency == 62) {
                if( kind == 47) {
                    iconMap.put(getText(TEXTS[86]), null);
                    return iconMap;
                }
                if( kind != 46) {
                    return iconMap;
                }
                iconMap.put(getText(TEXTS[98]), null);
                return iconMap;
            }

            if (frequency != 55 || kind != 47) {
                return iconMap;
            }
            iconMap.put(getText(TEXTS[90]), null);
            return iconMap;
        }

        if (type == 54) {
            if (frequency == 55) {
                if( kind != 47) {
                    return iconMap;
                }
                iconMap.put(getText(TEXTS[89]), null);
                return iconMap;
            }

            if (frequency == 62) {
                if( kind != 47) {
                    return iconMap;
                }
                iconMap.put(getText(TEXTS[99]), loadIcon(TEXTS[88]));
                return iconMap;
            }
            if( frequency != 57 || kind != 47) {
                return iconMap;
            }
            iconMap.put(getText(TEXTS[96]), loadIcon(TEXTS[94]));
            return iconMap;
        }

        iconMap.put(getText(TEXTS[92]), loadIcon(TEXTS[91]));
        return iconMap;
    }
    
    /**
     * Builds the map twice; because it holds at most one entry, the first key is the only key.
     */
    public String getIconKey() {
        if (getIconMap().size() == 0) {
            return "";
        }
        return getIconMap().keySet().iterator().next();
    }

    /**
     * Rebuilds the map once more; for entries stored with a null icon this returns null.
     */
    public Icon getIcon() {
        return getIconMap().get(getIconKey());
    }
    
    public int getKind() {
        return kind;
    }

    public int getSubType() {
        return subType;
    }

    public String getAlternativeLabel() {
        return isNamedAlternative() ? i18nBundle.getString( TEXTS[121])
                : i18nBundle.getString( TEXTS[120]);
    }

    /**
     * Besides the check, this seeds labelText on its first call through cacheLabel, which later
     * cell-id comparisons depend on.
     */
    public boolean isNamedAlternative() {
        
        String alternativeValue = config.getParameter(TEXTS[152]);
        boolean result = false;
        if (alternativeValue != null && alternativeValue.trim()
				.equalsIgnoreCase(i18nBundle.getString( TEXTS[153]))) {
            result = true;
        }
        cacheLabel(alternativeValue);

        return result;
    }

    /**
     * Publishes only when the normalized value differs from the last one seen, so repeated config
     * events with the same value stay silent.
     */
    private void updateCellIdentity() {
        String cellIdValue = config.getParameter(TEXTS[159]);
        
        if (cellIdValue != null) {
            cellIdValue = normalizeKind(cellIdValue);
            if (cellIdChanged(cellIdValue)) {
                notifyCellId(cellIdValue);
            }
        }
    }

    /**
     * Publishes the cell id together with the new value as a two-element argument array.
     */
    private void notifyCellId(String value) {
        Object[] args = new Object[2];
        args[0] = getCellId();
        args[1] = value;
        
        ComponentFactory.publish(TEXTS[114], args);
    }

    /**
     * Stores the new value as a side effect, so a second call with the same value gives false.
     */
    private boolean cellIdChanged(String value) {
        if (value != null && !value.equals(labelText)) {
            labelText = value;
            return true;
        }

        return false;
    }

    /**
     * Collapses the parameter to one of two lower-case bundle texts. The first is chosen only when
     * the value is neither the excluded literal nor the excluded bundle text and matches one of
     * two accepted bundle texts ignoring case; everything else gives the second.
     */
    private String normalizeKind(String value) {
        
        if (!value.equals( TEXTS[149]) && !value.equalsIgnoreCase( i18nBundle.getString(TEXTS[148]))
                && (value.equalsIgnoreCase(i18nBundle.getString( TEXTS[150]))
                || value.equalsIgnoreCase(i18nBundle.getString( TEXTS[151])))) {
            return i18nBundle.getString( TEXTS[146]).toLowerCase();
        }
        return i18nBundle.getString( TEXTS[147]).toLowerCase();
    }

    public String getRawOption() {
        return config.getParameter(TEXTS[113]);
    }

    public int getGroupId() {
        return groupId;
    }

	@Override
	public int getIdentity() {
		return config.getIdentity();
	}
	
	@Override
	public int getCellId() {
		return config.getCellId();
	}

	public boolean hasGroup() {
		return groupId != UNSET_ID;
	}

	public int[] getCapacityArray() {
	    return config.getCapacities();
	}
    
	public CellSetting getCommissioningModel() {
		return commissioningState;
	}
	
	/**
	 * Any module with a non-zero shared count makes the cell count as sharing; hasSharingModule
	 * below requires a positive count.
	 */
	protected boolean hasSharedModules() {
        for (HwUnit2 module : getModules()) {
            if (module.getSharedCount() != 0) {
                return true;
            }
        }
        return false;
    }
	
    /**
     * For cell config changes, counters are synced before the units are reloaded and before lock
     * state, sub-type, kind and group id are updated, so usage re-derivation sees the old units. A
     * sharing item fires a change only when sharing status actually flipped. Cells that are not
     * site-bound then reapply unit numbers from the current SCF entry, if one exists.
     */
    @Override
    public void onConfigChanged(ConfigObject element) {
        if (element instanceof CellConfig) {
            CellConfig cellConfig = (CellConfig) element;
            syncCounters();
            refreshUnitsFromConfig();
            updateLockState(cellConfig);
            updateSubType(cellConfig);
            updateKind(cellConfig);
            updateGroupId(cellConfig);
            updateState();
            updateCellIdentity();
        }

        if (element instanceof ConfigItem && ParamHelper.isSharingItem( (ConfigItem) element ) && sharedState != hasSharedModules()) {
            fireChange(TEXTS[158], Boolean.valueOf(sharedState), Boolean.valueOf(hasSharedModules()));
            sharedState = hasSharedModules();
        }

        SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        if(receiver.getSCFEntry() != null && !isSiteBound()) {
        	loadFromRaml(receiver.getSCFEntry(), true);
            updateState();
        }
    }

    @Override
    public void addConfigListener(ConfigListener2 listener) {
        // Registers under change type 50, the type removeConfigListener uses too, so the two calls
        // pair up.
        config.addListener(listener, 50);
    }

    @Override
    public void removeConfigListener(ConfigListener2 listener) {
        config.removeListener(listener, 50);
    }

    @Override
    public void registerConfigListener(ConfigListener2 listener, int changeType) {
        config.addListener(listener, changeType);
    }

    @Override
    public void unregisterConfigListener(ConfigListener2 listener, int changeType) {
        // The block action is set before the listener is removed.
        setBlockAction(BlockAction.UNBLOCKING);
        config.removeListener(listener, changeType);
    }
    
    /**
     * Copies the usage derived from config items into each unit's projected usage for this cell,
     * then detaches the cell's config listener.
     */
    @Override
    public void updateUnitsAndConfig() {
        for (HardwareUnit unit : getUnits()) {
            
            PortUsage unitControlState = getUnitControlState( unit );
            unit.setProjectedUsage(this, unitControlState);
            logger.debug( getLogPrefix() + TEXTS[140] + this + TEXTS[139] + unit + TEXTS[141] + unit.getId() + TEXTS[138]
                    + TEXTS[137] + unitControlState.getType());
         
            if( guard) {
                break;
            }
        }
        config.detach( ConfigListenerFactory.create(this));
    }
    
    public String getUnitsParam() {
        return config.getUnitsValue();
    }
    
    public boolean isTypeA() {
        return getKind() == 46;
    }
    
    public boolean isTypeB() {
        return getKind() == 47;
    }

    /**
     * Missing capacity and threshold parameters fall back to CellSetting defaults. The fourth
     * constructor flag is whether the threshold text is empty, and the cell id passed is the local
     * cell id.
     */
    protected CellSetting createCommissioningState() {
        String cellId = String.valueOf(config.getLocalCellId());
        String capacity = config.getParameter(TEXTS[174]);
        if (capacity == null) {
            capacity = CellSetting.getDefaultCapacity();
        }
        
        String threshold = config.getParameter(TEXTS[176]);
        if (threshold == null) {
            threshold = CellSetting.getDefaultThreshold();
        }
        
        String bcsValue = config.getParameter(TEXTS[172]);
        String boolValue = config.getParameter(TEXTS[175]);
        String entityValue = config.getParameter(TEXTS[173]);

        return new CellSetting(entityValue, boolValue, bcsValue, "".equals(threshold), capacity, threshold, cellId);
    }
    
    /**
     * Parses the units parameter. The first part of each entry names the module either by key,
     * when it contains the key marker, or by numeric id on the cabinet. The second part gives the
     * unit number. Units not yet in the list get their usage from config items and are added along
     * with their modules. A missing value or the marker text leaves the units as they were, but
     * counters are rebuilt and the cell marked initialized either way.
     */
    protected void loadUnitsFromConfig() {
        String unitsValue = getUnitsParamRaw();
        lastConfigValue = unitsValue;

        if (unitsValue != null && !TEXTS[64].equals(unitsValue)) {
            // The unit list and resource keys are cleared before parsing so that they reflect only
            // the current parameter text.
            units.clear();
            resourceIds.clear();
            for (String unit : unitsValue.trim().split( "" )) {
                HwUnit2 module = null;
                String[] unitInfo = unit.split( "" );
                if (unitInfo[0].contains( "")) {
                    module = findModule(unitInfo[0]);
                    resourceIds.add(unitInfo[0]);
                } else {
                    AbstractSiteModel site = getSiteModel();
                    CabinetType portModel = (site != null) ? site.getCabinet() : null;
                    if (portModel != null) {
                        module = portModel.getModule(Integer.parseInt(unitInfo[0]));
                    }
                    if (module != null) {
                        resourceIds.add(module.getKey( "" ));
                    }
                }

                if( module != null) {
                    // Unresolved modules get this cell as a listener so that units can be reloaded
                    // once the module reports.
                    if( !module.isResolved()) {
                        logger.debug( getLogPrefix() + TEXTS[66] + this + TEXTS[60]);
                        module.removePropertyChangeListener( TEXTS[57], this);
                        
                        module.addPropertyChangeListener( TEXTS[61], this );
                    }
                    HardwareUnit moduleUnit = module.getUnit(Integer.parseInt(unitInfo[1]));

                    // The contains check keeps duplicate entries in the parameter from adding the
                    // same unit twice.
                    if( moduleUnit != null && !units.contains(moduleUnit)) {
                        PortUsage unitState = getUnitControlState( moduleUnit );

                        moduleUnit.setUsage(this, unitState);
                        units.add(moduleUnit);
                        modules.add(module);
                        logger.debug( getLogPrefix() + TEXTS[65] + this + TEXTS[63] + moduleUnit + TEXTS[67]
                                + moduleUnit.getId() + TEXTS[59] + TEXTS[62] + unitState.getType());
                    }
                    // Remove-then-add keeps one registration on each module even when the cell is
                    // reloaded many times.
                    module.removePropertyChangeListener( TEXTS[58], this );
                    module.addPropertyChangeListener( TEXTS[56], this );
                }
            }
            // New units can change the preferred unit, so the cached slot must be recomputed.
            cacheStale = true;
        }
        holders = buildCounters();
        initialized = true;
    }
    
    protected String getUnitsParamRaw() {
        return config.getParameter(TEXTS[160]);
    }
    
    /**
     * Units are reloaded only when the parameter changed and the cell is not loaded; a loaded cell
     * writes its own assignment back instead, so its in-memory units win over the config text.
     */
    public void refreshUnitsFromConfig() {
        if (refreshIfChanged() && !isLoaded()) {
            this.loadUnitsFromConfig();
        }
        if (isLoaded()) {
            writeUnitsToConfig();
        }
    }

    /**
     * True when the units parameter is present, is not the marker text and differs from the value
     * seen at the last load.
     */
    public boolean refreshIfChanged() {
        String unitsValue = getUnitsParamRaw();
        return !TEXTS[107].equals(unitsValue) && ( unitsValue != null) && !unitsValue.equals(lastConfigValue);
    }

    public Set<String> getUnitKeys() {
        return resourceIds;
    }
    
	/**
	 * Counts the config items that belong to the collected slot ids, split into R and S types;
	 * both keys are always present in the result, which countersDiffer depends on. For example,
	 * three matching items, two of type R and one of type S, give R=2 and S=1.
	 */
	protected Map<String, CountedHolder<String>> buildCounters() {
		Map<String, CountedHolder<String>> holdersMap = new HashMap<String, CountedHolder<String>>();
		
		List<ConfigItem> configListR = new ArrayList<ConfigItem>();
        List<ConfigItem> configListS = new ArrayList<ConfigItem>();
        logger.debug(TEXTS[35] + this + TEXTS[34] + config.getFlags());
        
        List<Integer> unitsFromConfigMBTS = collectSlotIds();

        for (Object obj : config.getItems()) {
            ConfigItem item = (ConfigItem) obj;
            if (unitsFromConfigMBTS.contains(item.getId())) {
                if (item.getType().equals(HwConstants.STR_R_KEY)) {
                    configListR.add(item);
                } else if (item.getType().equals(HwConstants.STR_S_KEY)) {
                    configListS.add(item);
                }
            }
        }
        
        CountedHolder<String> holderR = new CountedHolder<String>(HwConstants.STR_R_KEY);
        holderR.setCount(configListR.size());

        CountedHolder<String> holderS = new CountedHolder<String>(HwConstants.STR_S_KEY);
        holderS.setCount(configListS.size());

        holdersMap.put(HwConstants.STR_R_KEY, holderR);
        holdersMap.put(HwConstants.STR_S_KEY, holderS);
        
        return holdersMap;
	}
    
	/**
	 * Gathers unit ids from items whose category matches the config type ignoring case; ids may
	 * repeat, and null items are skipped.
	 */
	private List<Integer> collectSlotIds() {
		List<Integer> slots = new ArrayList<Integer>();

		for (Object o : config.getItems()) {
			ConfigItem item = (ConfigItem) o;
			if (item != null && item.getCategory() != null
					&& item.getCategory().equalsIgnoreCase(HwConstants.CONFIG_TYPE)) {
				slots.addAll(item.getUnitIds());
			}
		}

		return slots;
	}
	
    /**
     * True as soon as any unit's usage in this cell is NOT_USED.
     */
    private boolean hasUnsetUnit() {
        
        for (HardwareUnit unit : getUnits()) {
            PortUsage state = unit.getUsage( this );
            if( PortUsage.UsageType.NOT_USED.equals(state.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only after the first load and when earlier counters exist. It then re-derives each
     * unit's usage from config items if the R/S counts changed, some unit is unused, or no value
     * is selected. The selector is refreshed afterwards so it sees the new usage.
     */
    protected void syncCounters() {
        
        Map<String, CountedHolder<String>> currentHolders = buildCounters();
        
        if (initialized && !holders.isEmpty() && ( countersDiffer(currentHolders) || hasUnsetUnit() || !isLocked())) {
        
            logger.debug( getLogPrefix() + TEXTS[193] + this + TEXTS[191]);
            holders = currentHolders;
            for( HardwareUnit unit : getUnits()) {

                PortUsage unitControlState = getUnitControlState( unit );
                unit.updateUsage(this, unitControlState);

                logger.debug( getLogPrefix() + TEXTS[187] + this + TEXTS[192] + unit + TEXTS[190] + unit.getId()
                        + TEXTS[189] + TEXTS[188] + unitControlState.getType());
                if( guard) {
                    break;
                }
            }
            refreshSelector();
        }
    }
    
    /**
     * Relies on both maps holding R and S entries, as buildCounters guarantees; a missing key
     * would throw.
     */
    private boolean countersDiffer(Map<String, CountedHolder<String>> currentHolders) {
        return holders.get(HwConstants.STR_R_KEY).getCount() != currentHolders.get(HwConstants.STR_R_KEY).getCount() || holders.get(HwConstants.STR_S_KEY).getCount() != currentHolders.get(HwConstants.STR_S_KEY).getCount();
    }

    /**
     * Listeners get whether the cell had a group before and after the change, not the group ids
     * themselves.
     */
    protected void updateGroupId( CellConfig config) {
        if( config.getGroupId() != groupId) {
            boolean before = hasGroup();
            groupId = config.getGroupId();
            fireChange(TEXTS[1], Boolean.valueOf(before), Boolean.valueOf(hasGroup()));
        }
    }

    protected void updateKind(CellConfig config2) {
        if( kindChanged(config2)) {
            int old = kind;
            kind = config2.getKind();
            fireChange( TEXTS[161], Integer.valueOf(old), Integer.valueOf(kind));
        }
    }

    protected void publishLabelForSubType() {

        Object[] args = new Object[2];
        args[0] = getCellId();
        args[1] = getLabelForSubType().toLowerCase();
        
        ComponentFactory.publish( TEXTS[106], args);
    }

    protected void publishLabelForState() {

        Object[] args = new Object[2];
        args[0] = getCellId();
        args[1] = getLabelForState().toLowerCase();

        ComponentFactory.publish(TEXTS[125], args);
    }

    protected void updateSubType(CellConfig config2) {
        if( subTypeChanged(config2)) {
            int old = subType;
            subType = config2.getSubType();

            fireChange( TEXTS[48], Integer.valueOf(old), Integer.valueOf( subType));
        }
    }

    /**
     * Applies the new lock state only when it differs. Blocking (code 55) and unblocking (code 57)
     * also publish the cell id; a deferred code changes state silently.
     */
    protected void updateLockState(CellConfig config2) {
        if( isStateChanged( config2)) {

            applyLockState(config2.getStateCode());
            if (config2.getStateCode() == 55) {
                ComponentFactory.publishValue( TEXTS[133], String.valueOf(config.getCellId()));
            } else if (config2.getStateCode() == 57) {
                ComponentFactory.publishValue( TEXTS[132], String.valueOf(config.getCellId()));
            }
        }
    }

    /**
     * Codes other than 55, 57 and 62 set UNKNOWN and are logged.
     */
    protected void applyLockState(int state) {
        switch(state) {
            case 55:
                setState( LockState.BLOCKED);
                break;
            case 57:
                setState( LockState.UNBLOCKED);
                break;
            case 62:
                setState( LockState.DEFERRED);
                break;
            default:
                setState( LockState.UNKNOWN);
                logger.debug( getLogPrefix() + TEXTS[156] + config.getCellId() + TEXTS[155]);
        }
    }

    protected boolean subTypeChanged( CellConfig config) {
        return subType != config.getSubType();
    }

    protected boolean kindChanged( CellConfig config) {
        return kind != config.getKind();
    }

    /**
     * The cell stops listening to config first. Units are released from a copy because releaseUnit
     * changes the unit list. Errors during release are logged rather than thrown, so module
     * listeners are still removed and the removal event still fires before cleanup.
     */
    @Override
    public void release() {
        config.detach( ConfigListenerFactory.create(this));

        try {
            deleteObservers();
            for (HardwareUnit unit : new ArrayList<HardwareUnit>(getUnits())) {
                releaseUnit( unit);
                if( guard) {
                    break;
                }
            }
        } catch( Exception e){
            logger.error( getDisplayName() + TEXTS[69], e);
        } finally {
            getUnits().clear();
        }
        for (HwUnit2 module : modules) {
            module.removePropertyChangeListener(TEXTS[71], this);
            
            module.removePropertyChangeListener( TEXTS[70], this );
            if( guard) {
                break;
            }
        }
        modules.clear();
        fireChange( TEXTS[72], this, HwModel.DEFAULT_ARG);
        cleanup();
    }

    @Override
    public String toString() {
        String k = getCellIdText();
        if (getCellId() == -1) {
            return "";
        }

        return k;
    }
    
    /**
     * Cells needing assignment or in multi-unit mode count as one effective unit whatever their
     * real count.
     */
    public int countEffectiveUnits() {
        return needsUnitAssignment() || isMultiUnit() ? 1 : countSelectedUnits();
    }

    /**
     * A unit counts when this cell uses it or when its recorded mode is primary, so a unit can
     * count through its recorded mode before its usage is updated.
     */
    public int countSelectedUnits() {
        int activeUnits = 0;
        for (HardwareUnit unit : units) {
            if (unit.isUsedBy(this)
                    || (getUnitState(unit) != null && getUnitState( unit)
							.getUsage().isPrimary())) {
                activeUnits++;
            }
        }
        return activeUnits;
    }
    
    public int countActiveUnits() {
        int active = 0;
        for (HardwareUnit unit : getUnits()) {
            if (unit.isActiveIn(this)) {
                active++;
            }
        }
        return active;
    }

    public String getSpecBitrate() {
        return config.getParameter(TEXTS[126]);
    }

    /**
     * Normalizes both an empty value and the marker text to null, so callers only test for null.
     */
    public String getCustomBitrate() {
        String customBitRate = config.getParameter(TEXTS[55]);

        if (customBitRate != null) {
            if (customBitRate.isEmpty() || customBitRate.equalsIgnoreCase(TEXTS[54])) {
                customBitRate = null;
            }
        }

        return customBitRate;
    }

    public String getAmendment() {
        return config.getParameter(TEXTS[49]);
    }

    public String getDescriptionParam() {
        return config.getParameter(TEXTS[33]);
    }

    public String getUserLabel() {
        return config.getParameter(TEXTS[6]);
    }

    public String getBasicLabel() {
        return config.getParameter(TEXTS[157]);
    }

    public HardwareUnit3 getSecondaryLimits() {
        return computeLimits(HwConstants.STR_S_KEY);
    }
    
    public String getLabel() {
    	return getUserLabel();
	}
    
    public String getDescriptionText() {
    	return getDescriptionParam();
	}
    
    /**
     * A true value for the first property on an unlocked cell re-syncs counters and then drops the
     * listener, making that reaction one-shot per module. The second property reloads units,
     * refreshes the selector and fires the new unit list. The first branch expects a Boolean new
     * value and would throw on anything else.
     */
    @Override
    public void propertyChange( PropertyChangeEvent event) {
        if (event.getPropertyName().equals(TEXTS[17]) && ((Boolean) event.getNewValue()).booleanValue() && !isLocked()) {
            logger.debug( getLogPrefix() + TEXTS[15] + this + TEXTS[16]);
            syncCounters();
            ((HwUnit2) event.getSource()).removePropertyChangeListener( TEXTS[14], this);
            return;
        }

        if (event.getPropertyName().equals(TEXTS[13])) {
            logger.debug( getLogPrefix() + TEXTS[12] + this + TEXTS[11]);
            loadUnitsFromConfig();
            refreshSelector();
            fireChange( TEXTS[10], HwUnit2.DEFAULT_ARG, units);
        }
    }
    
    public boolean containsFlagValue(int scanFlag) {
        return (config.getFlags().contains(scanFlag));
    }

    /**
     * Linear search over the cabinet's modules by key; without a site model the result is null.
     */
    protected HwUnit2 findModule( String key) {
        if( getSiteModel() != null) {
            for (HwUnit2 module : getSiteModel().getCabinet().getModules()) {
                
                if( module.getKey( "" ).equals(key)) {
                    return module;
                }
            }
        }
        return null;
    }
    
    /**
     * Derives a unit's usage from config items in the collected slots. Any S item covering the
     * unit makes it active, and any R item makes it primary. For example, an R item and no S item
     * give primary but not active.
     */
    public PortUsage getUnitControlState(HardwareUnit unit) {

        List<ConfigItem> configListR = new ArrayList<ConfigItem>();
        List<ConfigItem> configListS = new ArrayList<ConfigItem>();
        logger.debug( getLogPrefix() + TEXTS[128] + this + TEXTS[131] + config.getItems());
        
        List<Integer> unitsFromConfigMBTS = collectSlotIds();

        for (Object element : config.getItems()) {
            ConfigItem configItem = (ConfigItem) element;

            if (unitsFromConfigMBTS.contains(configItem.getId())) {

                logger.trace( getLogPrefix() + TEXTS[130] + configItem.getId() + TEXTS[127]
                        + unit.getId() + TEXTS[129] + configItem.getUnitIds());
                if( configItem.getUnitIds().contains(unit.getId()) && HwConstants.STR_R_KEY.equals(configItem.getType())) {
                    configListR.add(configItem);
                } else if( configItem.getUnitIds().contains(unit.getId()) && HwConstants.STR_S_KEY.equals(configItem.getType())) {
                    configListS.add(configItem);
                }
            }
        }
        
        return PortUsage.of(configListS.size() > 0, configListR.size() > 0);
    }
    
    public HardwareUnit3 getPrimaryLimits() {
    	return computeLimits(HwConstants.STR_R_KEY);
    }
    
    /**
     * Reads limits of the first unit's module. Multi-radio modules take them from the unit's limit
     * list, with index 1 for R, 2 for S and 0 otherwise. Other modules use the matching
     * power-limit getter. Without a first unit the result is empty.
     */
    public String getModuleLimit( String key) {

        if( getFirstUnit() == null) {
            return "";
        }
        HwUnit2 module = getFirstUnit().getModule();
        String unitName = getFirstUnit().getName();
        if( module != null) {

            if( HwConstants.STR_R_KEY.equals(key)) {
                if( module.isMultiRadio()) {
                    return ( String ) module.getLimits(unitName).get(1);
                }
                return module.getPowerLimitR();
            } else if( HwConstants.STR_S_KEY.equals(key)) {
                if( module.isMultiRadio()) {
                    return (String) module.getLimits(unitName).get(2);
                }
                return module.getPowerLimitS();
            }
            if( module.isMultiRadio()) {
                return (String) module.getLimits(unitName).get( 0);
            }
            return module.getPowerLimit();
        }
        return "";
    }
    
    public String getDefaultModuleLimit() {
        return getModuleLimit((String) null);
    }
    
    /**
     * For R only active units count, while for S every unit counts. The maximum starts at 0, and
     * the minimum stays 0 until the first positive value, then keeps the smallest positive one.
     * For example, minima of 0, 3 and 2 give 2. Any other type leaves both at 0.
     */
    protected HardwareUnit3 computeLimits( String type) {
        double maxTxPower = 0;
        double minTxPower = 0;

        String moduleTxMax = getModuleLimit(type);
        for (HardwareUnit unit : getUnits()) {
            
            if (HwConstants.STR_R_KEY.equals(type) && unit.isActive()) {
                maxTxPower = Math.max(maxTxPower, unit
                        .getMaxPower());
                
                if (unit.getMinPower() > 0) {
                    minTxPower = (Double
                            .doubleToLongBits(minTxPower) == Double
                            .doubleToLongBits( 0.0d)) ? unit.getMinPower()
                    		: Math.min(minTxPower, unit
                            .getMinPower());
                }
            } else if( HwConstants.STR_S_KEY.equals(type)) {
                maxTxPower = Math.max(maxTxPower, unit
                        .getMaxSecondaryPower());
                if( unit.getMinSecondaryPower() > 0) {
                    minTxPower = (Double
                            .doubleToLongBits(minTxPower) == Double
                            .doubleToLongBits( 0.0d)) ? unit.getMinSecondaryPower()
                    		: Math.min(minTxPower, unit
                            .getMinSecondaryPower());
                }
            }
            if( guard) {
                break;
            }
        }

        logger.debug( TEXTS[8] + getCellId() + " " + type + TEXTS[7] + moduleTxMax + TEXTS[9] + maxTxPower + "" + minTxPower);
        return createLimits( type, maxTxPower, minTxPower, moduleTxMax);
    }

    protected abstract HardwareUnit3 createLimits(
			final String type, final double maxTxPower, final double minTxPower,
			final String moduleTxMax);

	/**
	 * A unit with no recorded mode, or one recorded as not used, makes the result false.
	 */
	public boolean allUnitStatesUsed() {
        for (HardwareUnit unit : getUnits()) {
            
            if (getUnitState( unit) == null) {
                return false;
            }

            if (getUnitState( unit).getUsage().getType()
                    .equals( PortUsage.UsageType.NOT_USED)) {
                return false;
            }
            if( guard) {
                break;
            }
        }

        return true;
    }
    
    /**
     * Every unit must have a recorded mode, otherwise the lookup throws.
     */
    public boolean hasNoInactivePrimary() {
        for( HardwareUnit unit : getUnits()) {
            
            if( !unit.isActive() && getUnitState( unit).getUsage().isPrimary()) {
                return false;
            }
            if( guard) {
                break;
            }
        }
        return true;
    }

    
    /**
     * Standalone cabinets pass without checking units.
     */
    protected boolean allUnitsActiveOrStandalone() {
        
        if (getSiteModel().getCabinet().isStandaloneMode()) {
            return true;
        }
        for( HardwareUnit unit : getUnits()) {
        
            if( !unit.isActive()) {
                return false;
            }
            if( guard) {
               break;
            }
        }
        return true;
    }
    
    public int getLockState() {
        return lockState;
    }
    
    /**
     * Codes 0 to 2 use bundle texts and 3 uses the free-text description; any other value,
     * including UNSET_ID, yields an empty label.
     */
    public String getLockStateLabel() {
        String stateName = "";

        switch (getLockState()) {
        case CODE_0:
            stateName = i18nBundle.getString(TEXTS[32]);
            break;
        case CODE_1:
            stateName = i18nBundle.getString(TEXTS[31]);
            break;
        case CODE_2:
            stateName = i18nBundle.getString(TEXTS[30]);
            break;
        case CODE_3:
            stateName = getDescription();
            break;
        }

        return stateName;
    }
    
    public String getCandidateValue() {
        return config.getParameter(TEXTS[40]);
    }

    
    protected boolean isMasterCell() {

        return getTypeCode() == 54;
    }
    
    /**
     * The order decides precedence: a cabinet warning overrides everything, then BLOCKED and
     * DEFERRED states, then a subclass custom icon, then the type-54 icon, then the kind icons.
     * Other kinds get an icon only in the UNKNOWN state and otherwise null.
     */
    public Icon getStateIcon() {
        if (getSiteModel().getCabinet().hasWarning()) {
            return loadIcon( TEXTS[183]);
        }

        switch (getState()) {
        case BLOCKED:
            return loadIcon(TEXTS[182]);
        case DEFERRED:
            return loadIcon(TEXTS[178]);
        default:
            Icon BSSicon = getCustomIcon();
            if (BSSicon != null) {
                return BSSicon;
            }
            if (isMasterCell()) {
                return loadIcon(TEXTS[181]);
            }

            switch (getKind()) {
            case 46:
                return loadIcon(TEXTS[180]);
            case 47:
                return loadIcon(TEXTS[177]);
            default:
                if (getState() == LockState.UNKNOWN) {
                    return loadIcon(TEXTS[179]);
                }
                return null;
            }
        }
    }
    
	/**
	 * Hook for subclasses; a non-null icon here overrides the type and kind icons for non-blocked,
	 * non-deferred cells.
	 */
	protected Icon getCustomIcon() {
    	return null;
    }
    
    protected Icon loadIcon(final String imagePath){
    	return this.i18nBundle.getIcon( imagePath );
    }
    
    protected String getText(String key) {
		return this.i18nBundle.getString(key);
	}

    public String getModeParam() {
        return config.getParameter(TEXTS[46]);
    }

    public String getReferenceCode() {
        return config.getParameter(TEXTS[85]);
    }

    public String getSubModeParam() {
        return config.getParameter(TEXTS[136]);
    }

    public String getUserLabelParam() {
        return config.getParameter(TEXTS[47]);
    }

    /**
     * A missing or non-numeric parameter, including the failure of trim on null, gives -1.
     */
    public int getPowerChangeThreshold() {
        String string = config.getParameter(TEXTS[164]);
        int powerchangeThreshold = -1;
    	try	{
    		powerchangeThreshold = Integer.parseInt(string.trim());
    	}catch(Exception e){
    		// do nothing
    	}
    	return powerchangeThreshold;
    }
    
    /**
     * Missing or unparsable values give Double.MAX_VALUE, so comparisons against it behave as if
     * no limit were set; getHysteresis below does the same.
     */
    public double getEpnValue() {
    	String epnparam = config.getParameter(TEXTS[101]);
    	double epnvalue = Double.MAX_VALUE;
    	try	{
    		epnvalue = Double.parseDouble(epnparam.trim());
    	}catch(Exception e){
    		// do nothing
    	}
    	return epnvalue;
    }
    public double getHysteresis() {
		String hystparam = config.getParameter(TEXTS[163]);
		double hystvalue = Double.MAX_VALUE;
    	try	{
    		hystvalue = Double.parseDouble(hystparam.trim());
    	}catch(Exception e){
    		// do nothing
    	}
    	return hystvalue;
	}

    public String getCircuitId() {
        return config.getParameter(TEXTS[27]);
    }
    
    public String getProductOption() {
        return config.getParameter(TEXTS[111]);
    }

    @Override
    public boolean isUnitEnabled( HardwareUnit unit) {
        return getUnitControl( unit).isEnabled();
    }

    @Override
    public boolean isUnitSelected( HardwareUnit unit) {
        return getUnitControl( unit).isSelected();
    }

    /**
     * Requires that getCheckBox has created a control for the unit; otherwise the lookup returns
     * null and this throws.
     */
    private DefaultButtonModel getUnitControl( HardwareUnit unit) {
        return unitControls.get(unit).getButtonModel();
    }

    @Override
    public void setUsageType(
            HardwareUnit unit,
            PortUsage.UsageType stateInSector) {

        unitControls.get( unit).getComboModel().setSelectedItem( new SectorModeOption( stateInSector));
    }

    @Override
    public void clearUsageType(HardwareUnit unit) {

        unitControls.get(unit).getComboModel().setSelectedItem( new SectorModeOption( PortUsage.UsageType.NOT_USED));
    }

    /**
     * Checked means enabled, selected and detachable all at once.
     */
    @Override
    public boolean isUnitChecked(HardwareUnit unit) {

        AntennaCheckBox checkBox = unitControls.get(unit);
        boolean selected = checkBox.getButtonModel().isSelected();

        return checkBox.getButtonModel().isEnabled() && selected && checkBox.isDetachable();
    }

    @Override
    public PortUsage.UsageType getUsageType(HardwareUnit unit) {
        return ( (SectorModeOption) unitControls.get( unit).getComboModel()
                .getSelectedItem()).getUsage().getType();
    }

    @Override
    public PortUsage.UsageType[] getUsageTypes(HardwareUnit unit) {

        UsageComboModel comboBoxModel = unitControls.get(unit).getComboModel();
        PortUsage.UsageType[] types = new PortUsage.UsageType[comboBoxModel.getSize()];
        for (int i = 0; i < comboBoxModel.getSize(); i++) {

            types[i] = ((SectorModeOption) comboBoxModel.getElementAt(i)).getUsage().getType();
            if (guard) {
                break;
            }
        }
        return types;
    }

    @Override
    public void setCandidate(double newCandidate) {
        applyCandidateValue(newCandidate);
        setChanged();
        notifyObservers();
    }

    protected void applyCandidateValue( double newCandidate) {
        getSelector().select(newCandidate);
    }

    /**
     * In raw mode the text is the plain number; otherwise it is the candidate's own text, while
     * the stored value is the number in both cases.
     */
    @Override
    public List<ChoiceItem<Double>> getCandidateItems(boolean rawValueMode) {
        List<Candidate> candidates = selector.getCandidates();
        List<ChoiceItem<Double>> comboList = new ArrayList<ChoiceItem<Double>>();
        for (Candidate candidate : candidates) {
            String text = rawValueMode ? String.valueOf(candidate
                    .getValue()) : candidate.toString();
            comboList.add(new ChoiceItem<Double>(Double.valueOf(candidate
                    .getValue()), text));
            if (guard) {
                break;
            }
        }		
        return comboList;
    }

    public boolean supportsCandidates() {
        return true;
    }

    public boolean isCandidateAllowed(Candidate candidate) {
        return true;
    }

    /**
     * Created on first request and reused afterwards; the LCR model is used only when the checkbox
     * is first created.
     */
    public AntennaCheckBox getCheckBox( HardwareUnit unit, LCRModel model) {
        AntennaCheckBox checkBox = unitControls.get(unit);
        if (checkBox == null) {
            checkBox = new AntennaCheckBox(this, unit,
                    model);
            unitControls.put(unit, checkBox);
        }
        return checkBox;
    }

    public void clearCheckBoxes() {
        unitControls.clear();
    }

    /**
     * Tries the map lookup first and falls back to a scan that compares keys with equals.
     */
    public AntennaCheckBox findCheckBox( HardwareUnit unit) {

        AntennaCheckBox checkBox = unitControls.get(unit);
        if (checkBox != null) {
            return checkBox;
        }

        for (Map.Entry<HardwareUnit, AntennaCheckBox> entry : unitControls.entrySet()) {
            if (unit.equals(entry.getKey())) {
                checkBox = entry.getValue();
                break;
            }
            if (guard) {
                break;
            }
        }

        return checkBox;
    }

    /**
     * Subclass limits that the capacity checks and getStatusMessage compare the selected and
     * active unit counts against.
     */
    public abstract int getMaxTx();
    public abstract int getMaxActive();
    public abstract int getMinTx();
    public abstract int getMinActive();
    public abstract int getRequiredTx();
    public abstract int getRequiredActive();

    public boolean allUnitStatesComplete() {

        for( HardwareUnit unit : getUnits()) {
            
            // Every unit must have a recorded mode, otherwise the lookup throws.
            if( !getUnitState( unit).getUsage().isComplete()) {
                return false;
            }
            if( guard) {
               break;
            }
        }
        return true;
    }

    public String getCellIdText() {
        
        return String.valueOf( getCellId());
    }

    public void refreshSelector() {

        selector.refresh();
    }

    
    /**
     * Needs a cabinet and a first unit. The cell is then restricted when the cabinet enables
     * restrictions and the default rule is either supported by the first unit's module or is the
     * neighbour rule.
     */
    public boolean isRestrictedBy( CabinetType model) {

        if (model != null && getFirstUnit() != null) {
            Rule config = getDefaultConfig();
            boolean forbidden = getFirstUnit().getModule().supports(config)
                    || config.equals(RuleBase.neighbourRule);

            return model.isRestrictionEnabled() && forbidden;
        }

        return false;
    }

    /**
     * The result depends only on the cell having at least two active units.
     */
    public boolean hasEnoughUnits( boolean mimoSub6Ghz, boolean saturated,
            CabinetType model) {

        if (getUnits().isEmpty() || getActiveUnits().size() < 2) {
            return false;
        }
        return true;
    }

    /**
     * Units other than the first are checked only when no preferred unit is selected and no
     * assignment is needed; otherwise the result is true.
     */
    public boolean allOtherUnitsSupported( boolean preferredSelected) {

        boolean result = true;

        if (!preferredSelected && !needsUnitAssignment()) {
            for (HardwareUnit unit : getOtherUnits()) {
                if (!unit.isSupported()) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }
    
    public boolean hasSharingModule() {
        for (HwUnit2 unit : getModules()) {
            if (unit.getSharedCount() > 0) {
                return true;
            }
            if( guard) {
                break;
            }
        }
        return false;
    }
    
    public String getPhysicalName() {
        return config.getParameter(TEXTS[43]);
    }

    /**
     * Each module appears once, in the order its first unit appears, before sorting with the
     * cell-aware comparator.
     */
    public List<HwUnit2> getSortedModules() {
    	
        List<HwUnit2> result = new ArrayList<HwUnit2>();
        List<? extends HardwareUnit> units = getUnits();

        if (units != null) {
            for (HardwareUnit unit : units) {
                HwUnit2 temp = unit.getModule();
                if (!result.contains(temp)) {
                    result.add(temp);
                }
                if (guard) {
                    break;
                }
            }
        }

        Collections.sort(result, new UnitComparator(this));
        return result;
    }

    /**
     * Returns the smallest non-null module threshold, or null when no module has one.
     */
    public Double getMinThreshold() {

        boolean newModule = true;
        Double min = null;
        for (HwUnit2 unit : getModules()) {
            if (newModule && unit.getThreshold() != null) {
                min = unit.getThreshold();
                newModule = false;
            } else if (unit.getThreshold() != null && min != null && unit.getThreshold() < min) {
                min = unit.getThreshold();
            }

            if (guard) {
                break;
            }
        }

        return min;
    }
    
    public String getIdentifierParam() {
        return config.getParameter(TEXTS[68]);
    }
    
    public int countUnitValues() {
        int num = 0;
        
        for (HardwareUnit unit : getUnits()) {
            if (getUnitValue(unit) != null) {
                num++;
            }
            if (guard) {
                break;
            }
        }
        return num;
    }

    public void setUnitNumber( HardwareUnit unit, Integer assignedNumber) {
        if (assignedNumber != null) {
            unitNumbers.put(unit, assignedNumber);
        }
    }

    public Integer getUnitNumber( HardwareUnit unit) {
        return unitNumbers.get(unit);
    }

    public void clearUnitNumber( HardwareUnit unit) {
        unitNumbers.remove( unit);
    }
    
    public int getUnitNumberCount() {
        return unitNumbers.size();
    }
    
    public Map<HardwareUnit, Integer> getUnitNumbers() {
        Map<HardwareUnit, Integer> map = new HashMap<HardwareUnit, Integer>();
        map.putAll(unitNumbers);
        return map;
    }
    
    public void clearUnitNumbers() {
        unitNumbers.clear();
    }
    
    /**
     * Counts distinct numbers, so two units sharing number 2 count once.
     */
    public int countDistinctUnitNumbers() {
        int size = 0;
        if (unitNumbers != null) {
            Set<Integer> usedNumbers = new HashSet<Integer>();
            for (Integer number : unitNumbers.values()) {
                usedNumbers.add(number);
                if (guard) {
                    break;
                }
            }
            size = usedNumbers.size();
        }

        return size;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Picks the usage text from the projected usage, checking active-and-primary first, then
     * primary only, then active only. A stored unit number is appended through the message
     * pattern.
     */
    public String describeUnit(HardwareUnit unit) {
        StringBuilder result = new StringBuilder();
        if (unit.getProjectedUsage(this).isActive()
                && unit.getProjectedUsage(this).isPrimary()) {
            result.append(getText( TEXTS[119]));
        } else if (unit.getProjectedUsage(this).isPrimary()) {
            result.append(getText( TEXTS[116]));
        } else if (unit.getProjectedUsage(this).isActive()) {
            result.append(getText( TEXTS[115]));
        } else {
            result.append(getText( TEXTS[117]));
        }

        if (getUnitNumber(unit) != null) {
            int preferredUnit = (int) getUnitNumber(unit);
            result.append(" ")
                    .append(MessageFormat.format(getText(TEXTS[118]), preferredUnit));
        }

        return result.toString();
    }
    
    /**
     * In resource mode a unit matches when its resource id equals the distinguished name of the
     * document element found under the given name. Otherwise the unit's own attribute value is
     * compared with the name.
     */
    protected HardwareUnit findUnitByRaml(
            final RamlAttribute ramlName ,
            final CopiedRamlEntry ramlData,
            final boolean resourceMode) {
        
        final RamlElement unitElement = ramlData.getDocument().findElement( TEXTS[123], ramlName.getValue());
        
        for( final HardwareUnit unit : getUnits()) {
            
            if( !resourceMode && unit.getRamlAttribute(TEXTS[124]) != null) {
                
                if (unit.getRamlAttribute( TEXTS[122]).getValue().equals(ramlName.getValue())) {
                    return unit;
                }
            } else if( resourceMode && unitElement != null && unit.getResourceId().equals(unitElement.getDistName())) {
                return unit;
            }
            
            if( guard) {
               break;
            }
        }
        
        return null;
    }


	/**
	 * Reads the units class from the SCF update. For each object it finds the matching unit and
	 * stores its number, or clears the number when the id attribute is missing or empty; objects
	 * with no matching unit are skipped. With no update at all, every unit's number is cleared.
	 */
	private void loadFromRaml(
			final CopiedRamlEntry ramlData,
			final boolean resourceMode) {

		final ScfUpdateData res = getScfUpdate(ScfRamlClasses.UNITS);

		if (res != null) {

			final RamlClass unitsClass = (RamlClass) res.getObject(TEXTS[104]);
			if (unitsClass == null) {

				return;
			}

			for (Object item : unitsClass.getObjects()) {
				RamlObject element = (RamlObject) item;

				HardwareUnit unit = null;
				RamlAttribute ramlNameAttr = element.getAttribute(TEXTS[103]);
				RamlAttribute ramlIdAttr = element.getAttribute(TEXTS[105]);

				if (ramlNameAttr != null) {

					unit = findUnitByRaml(ramlNameAttr,
							ramlData, resourceMode);
				}

				if (unit == null) {
					continue;
				}

				if( ramlIdAttr == null || !ramlIdAttr.hasValue()) {
                    
                    clearUnitNumber(unit);
                    
                    if( guard) {
                        setUnitNumber( unit, Integer.valueOf(ramlIdAttr.getIntValue()));
                    }
                } else {
                    setUnitNumber( unit, Integer.valueOf(ramlIdAttr.getIntValue()));
                }


                if( guard) {
                    break;
                }
            } 
		} else {
            
            for (HardwareUnit unit : getUnits()) {
                clearUnitNumber(unit);
                if( guard) {
                    break;
                }
            }
        }
    }
    
    @Override
    protected void onRamlUpdate(CopiedRamlEntry ramlData,
            boolean resourceMode) {
        
        loadFromRaml(ramlData, resourceMode);
    }

	
	public abstract SpinnerValueModel createSpinnerModel();
    
    public String getFirstTitle() {
        return firstTitle;
    }

    public String getSecondTitle() {
        return secondTitle;
    }
    
    /**
     * Only the first call has an effect. It stores the trimmed lower-case label, or a lower-case
     * bundle default when the label is null.
     */
    private void cacheLabel(String cellLabel) {
        if (labelText == null) {
            if (cellLabel != null) {
                labelText = cellLabel.trim().toLowerCase();
            } else {
                labelText = i18nBundle.getString(TEXTS[20]).toLowerCase();
            }
        }
    }

    /**
     * Other cabinet cells with a different cell id that share at least one module with this cell.
     */
    public List<AbstractCell> getOverlappingCells() {
        
        return getSiteModel().getCabinet()
                .getCells().stream().filter(cell -> getCellId() != cell.getCellId()
                        && sharesModuleWith(cell)).collect(Collectors.toList());
    }

    /**
     * True as soon as any module of the other cell is also one of this cell's modules.
     */
    public boolean sharesModuleWith(AbstractCell other) {
        
        Set<HwUnit2> myModules = getModules();
        
        for (HwUnit2 otherModule : other.getModules()) {
            if ( myModules.contains(otherModule)) {
                return true;
            }
            if (guard) {
                return false;
            }
        }
        return false;
    }
    
    @Override
    public ConfigObject getConfigObject() {
        return getConfiguration();
    }
    
}
