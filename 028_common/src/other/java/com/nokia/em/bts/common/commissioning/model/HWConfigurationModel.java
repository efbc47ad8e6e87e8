/*
 * Backs the hardware commissioning view. It keeps a configuration tree of module nodes and fills
 * node attributes and child units from a static BTS properties store. It tells the tree editor
 * which selection options, panels, visibility and enablement to use, and it pushes the finished
 * tree into the editable site model. The node listener callbacks mark the model changed and flag
 * the current commission session as modified. Session state (configurable state, final or
 * non-default templates) decides which cabinet and slot choices are offered. Selections arrive
 * through applyTemplates, which builds the default top-level item once, and onRefresh snapshots
 * unit states so that applyConfiguration can rebuild units whose state changed or whose node
 * disappeared.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.ModuleUnit;
import com.nokia.em.bts.common.hwmodel.exception.HwModelException;
import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.btsproperties.BtsPropertiesParser;
import com.nokia.em.bts.common.commissioning.controller.HardwareCommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningCore;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionSupport;
import com.nokia.em.bts.common.commissioning.hwselection.PanelOptions;
import com.nokia.em.bts.common.commissioning.hwselection.SelectionOption;
import com.nokia.em.bts.common.commissioning.hwselection.SelectionUtil;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationResult;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.component.xml.XmlDescriptor;
import com.nokia.em.bts.common.util.ValueUtil;
import com.nokia.em.bts.common.util.ParseUtil;
import com.nokia.em.bts.common.util.FeatureFlags;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.ConfigurationListener;
import com.nokia.em.bts.coreasset.configuration.ConfigurationModel;
import com.nokia.em.bts.coreasset.configuration.DefaultConfigurationModel;
import com.nokia.em.bts.coreasset.configuration.DefaultModuleConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.raml.Diagnostic;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.services.state.StateMachine;
import com.nokia.em.sitemgr.services.commission.ScfKind;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.ScfTemplate;
import com.nokia.em.sitemgr.services.commission.SelectionEntry;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.em.sitemgr.services.state.ConfigurableState;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class HWConfigurationModel extends BaseSettingsModel implements PanelOptions,
        HwSelectionSupport {

    /**
     * Per-instance logger, used for debug traces of session checks and for errors swallowed while
     * updating site model units.
     */
    private final Logger log = Logger.getLogger(HWConfigurationModel.class);

    /**
     * Tree of module nodes that this model edits. The constructor creates a fresh one only when
     * the model context is absent or carries no configuration.
     */
    private ConfigurationModel configuration;

    /**
     * Unit key to unit state, captured from the editable site model by captureSiteModelState on
     * each refresh. hasStateChanged and updateUnits compare against this snapshot.
     */
    private Map<String, String> savedStates = new HashMap<String, String>();
    /**
     * Keys of known units whose node was no longer found in the configuration during updateUnits.
     * isReplaced reads this set, so those units are rebuilt by resetUnit. Nothing in this class
     * removes entries from it.
     */
    private Set<String> changedKeys = new HashSet<String>();
    /**
     * Default result of getValueOptions: a single shared six-entry array that is returned as is,
     * so callers must treat it as read-only.
     */
    private static final String[] emptyArray = new String[] { "", "", "", "", "","" };
    /**
     * Codes chosen for the site. setSelectedCodes replaces the whole collection, and a null
     * argument yields a one-entry default list. The collection can also be an immutable empty list
     * after collectOptions clears it.
     */
    protected Collection<String> selectedCodes = new ArrayList();
    /**
     * Items chosen by the user or a template, usually SelectionEntry objects. The first element's
     * toString and code drive isAllowedEntry, isPresetTemplate and ensureDefaultItem.
     */
    protected List<?> selectedItems;
    protected boolean active = false;
    protected boolean loaded = false;
    protected XmlDescriptor xmlSource;
    /**
     * Static, so every instance shares the store assigned in the most recent constructor.
     * clearBtsProperties sets it to null, after which only findSelections tolerates the missing
     * store.
     */
    protected static BtsPropertiesParser btsProperties;
    /**
     * Labels keyed by type or code, shared across instances. The static block fills fixed entries
     * and registerCodes adds more keyed by two-character code prefixes.
     */
    protected static final Map<String, SelectionOption> codeSelections = new HashMap<String, SelectionOption>();
    /**
     * Cache of slot selection labels keyed by (codeLevel, type*100+keyLength). Every constructor
     * call clears it through clearCache, which affects all instances.
     */
    protected static final Map<Point, SelectionOption> pointSelections = new HashMap<Point, SelectionOption>();
    /**
     * Static initializers run in textual order, so this translator is assigned before the static
     * block below calls translate on it.
     */
    protected static Translator translator = TranslatorFactory.getInstance().getDefaultTranslator();

    /**
     * Calls the superclass refresh first, then snapshots unit states so a later applyConfiguration
     * can detect changed units.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        captureSiteModelState();
    }

    //set to true when BTS unit added to configuration
    protected boolean selectionMade = false;

    /**
     * When true, the model is read-only: getSelectionOptions and collectOptions return empty lists
     * and updateUnits skips all units.
     */
    protected boolean suspended = false;
    protected List<String> pendingNames;

    public static final String UNIT_PROPERTY_KEY;
    public static final String GROUP_PROPERTY_KEY;
    public static final String GROUP_TYPE_KEY;
    public static final String GROUP_STATE_KEY;
    public static final String CODE_PROPERTY_KEY;

    /**
     * Snapshot from collectCodes taken in the constructor. A single selected item whose text is
     * among these codes is treated as already present and offers no cabinet options.
     */
    private List<String> initialCodes;
    protected boolean autoCommit = false;
    private String title;

    /**
     * Orders options by their display text with String.compareTo, which is case-sensitive, so
     * uppercase letters sort before lowercase ones. It fails on a null text.
     */
    protected static final Comparator<SelectionOption> codeComparator = new Comparator<SelectionOption>() {
        @Override
        public int compare(SelectionOption b1, SelectionOption b2) {
            return b1.getText().compareTo(b2.getText());
        }
    };

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;

    /**
     * Guards the single call to ensureDefaultItem in applyTemplates. removeStaleItems resets it
     * through setInitialized(false), so the default item is rebuilt on the next applyTemplates.
     */
    private boolean setupDone = false;
    /**
     * Per-position results of getMaxLevel. It is static and this class never clears it, so the
     * first value computed for a position is kept for all instances.
     */
    public static final Map<Integer, Integer> levelCache = new HashMap<Integer, Integer>();
    private static final String[] STRINGS;

    static {
        // The public key constants are blank finals and must be assigned exactly once here, before
        // any instance is created.
        CODE_PROPERTY_KEY = decode("");
        GROUP_TYPE_KEY = decode("");
        GROUP_STATE_KEY = decode("");
        GROUP_PROPERTY_KEY = decode("");
        UNIT_PROPERTY_KEY = decode("");

        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", ""
        };
        // Each table entry is decoded once at class load, so all later lookups read the restored
        // strings by index.
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }

        // Seeds the shared label map for the fixed system, cabinet and site types. createSelection
        // returns these options for non-slot keys, or null for keys that are not present.
        codeSelections.put(HwModelConstants.SYSTEM_MODULE_TYPE,
                SelectionOption.ofLabel(translator.translate(decode("")), null));
        codeSelections.put(decode(""), SelectionOption.ofLabel(translator.translate(decode("")), null));
        codeSelections.put(decode(""), SelectionOption.ofLabel(translator.translate(decode("")), null));
        codeSelections.put(decode(""), SelectionOption.ofLabel(translator.translate(decode("")), null));
        codeSelections.put(HwModelConstants.CABINET_TYPE,
                SelectionOption.ofLabel(translator.translate(decode("")), null));
        codeSelections.put(HwModelConstants.SITE_TYPE,
                SelectionOption.ofLabel(translator.translate(decode("")), null));
    }

    /**
     * btsProperties is assigned before collectCodes runs, because collectCodes reads the store to
     * build initialCodes. The model then starts enabled and dirty, with no selected items and an
     * empty slot-label cache.
     */
    public HWConfigurationModel(ServiceContext context, ModelContext modelContext) {
        super(modelContext, context);
        btsProperties = CommissioningCore.getBtsProperties();
        if (modelContext == null || !modelContext.hasConfiguration()) {
            initConfiguration();
        }
        initialCodes = collectCodes();
        setEnabled(true);
        setDirty(true);
        selectedItems = null;
        clearCache();
    }

    /**
     * Joins the code of each unit entry from findBtsEntries, or its type plus type id when the
     * code is null, each followed by a fixed separator.
     */
    public String describeItems() {
        StringBuilder sb = new StringBuilder();
        for (BtsProperty item : findBtsEntries()) {
            String key = item.getCode() != null ? item.getCode() : item.getType() + item.getTypeId();
            sb.append(key + STRINGS[51]);
        }
        return sb.delete(sb.lastIndexOf(""), sb.length()).toString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String s) {
        this.title = s;
    }

    public void setInitialized(boolean done) {
        setupDone = done;
    }

    /**
     * Keeps only the store entries of one fixed type whose given property matches a fixed value,
     * ignoring case. An entry without that property is never included.
     */
    public List<BtsProperty> findBtsEntries() {
        List<BtsProperty> units = new ArrayList<BtsProperty>();
        for (BtsProperty prop : getBtsPropertiesStore().getEntries(STRINGS[78])) {
            if (STRINGS[76].equalsIgnoreCase(prop.getValue(STRINGS[77])))
                units.add(prop);
        }
        return units;
    }

    /**
     * Same filter as findBtsEntries, but applied to the site-type entries of the store.
     */
    public List<BtsProperty> findSiteEntries() {
        List<BtsProperty> sites = new ArrayList<BtsProperty>();
        for (BtsProperty prop : getBtsPropertiesStore().getEntries(HwModelConstants.SITE_TYPE)) {
            if (STRINGS[0].equalsIgnoreCase(prop.getValue(STRINGS[1])))
                sites.add(prop);
        }
        return sites;
    }

    /**
     * Always starts with one fixed code, then adds the codes of matching entries in store order.
     * The list can therefore hold duplicates or null codes if the store has them.
     */
    public List<String> collectCodes() {
        List<String> codes = new ArrayList<String>();
        codes.add(STRINGS[79]);
        for (BtsProperty entry : getBtsPropertiesStore().getEntries(STRINGS[83])) {
            if (STRINGS[80].equalsIgnoreCase(entry.getValue(STRINGS[82]))
                    && "".equalsIgnoreCase(entry.getValue(STRINGS[81]))) {
                codes.add(entry.getCode());
            }
        }
        return codes;
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isReadOnly() {
        return suspended;
    }

    /**
     * Replaces the configuration with an empty default model and attaches a new listener to it.
     * Any tree held before is dropped.
     */
    public void initConfiguration() {
        configuration = new DefaultConfigurationModel();
        ConfigurationListener listener = new ConfigurationListener();
        configuration.addListener(listener);
    }

    /**
     * Suspending also marks a selection as made, and resuming clears that mark, so collectOptions'
     * preset-template check follows the suspended state.
     */
    public void setSuspended(boolean s) {
        suspended = s;
        selectionMade = s;
    }

    public static BtsPropertiesParser getBtsPropertiesStore() {
        return btsProperties;
    }

    public static void clearBtsProperties() {
        btsProperties = null;
    }

    /**
     * Each code maps its first two characters to the same translated label. For example, "XY12"
     * registers key "XY". Because the map is static, the entries stay for every instance and later
     * codes with the same prefix overwrite earlier ones.
     */
    public void registerCodes() {
        Collection<String> codes = getSelectedCodes();
        if (codes!=null){
        for (String code : codes) {
            String key = code.substring(0, 2);
            codeSelections.put(key, SelectionOption.ofLabel(translator.translate(STRINGS[9]), null));
        }
        }
    }

    /**
     * Hardware selection needs two things: the state machine must not be in a configurable state,
     * and the session must hold at least one template that is not a commissioning controller.
     */
    public boolean isHwSelectionAllowed() {
        return !(((StateMachine) PoseidonRuntime.getInstance().getService(StateMachine.class))
                .getCurrentState() instanceof ConfigurableState)
                && hasNonDefaultSession();
    }

    /**
     * True in a configurable state, or when any session template has final status, even outside
     * that state.
     */
    public boolean isConfigurable() {
        return ((StateMachine) PoseidonRuntime.getInstance().getService(StateMachine.class))
                .getCurrentState() instanceof ConfigurableState
                || hasFinalSession();
    }

    public boolean isSelectionEnabled() {
        return !hasFinalSession() && hasNonDefaultSession();
    }

    /**
     * With no controller or session info the answer is true, so selection stays possible before a
     * session exists. A null template list gives false, as does an empty one or one holding only
     * commissioning controllers.
     */
    public boolean hasNonDefaultSession() {
        if (getController() == null || getController().getSessionInfo() == null) {
            log.debug(STRINGS[84]);
            return true;
        }
        List<ScfTemplate> scfList = getController().getSessionInfo().getTemplates();
        if (scfList == null)
            return false;
        for (ScfTemplate scf : scfList)
            if (!(scf instanceof CommissioningController))
                return true;
        return false;
    }

    /**
     * With no controller or session info the answer is false. Otherwise it is true as soon as one
     * template has the final status.
     */
    public boolean hasFinalSession() {
        if (getController() == null || getController().getSessionInfo() == null) {
            log.debug(STRINGS[17]);
            return false;
        }
        List<ScfTemplate> scfList = getController().getSessionInfo().getTemplates();
        if (scfList == null)
            return false;
        for (ScfTemplate scf : scfList)
            if (scf.getStatus().equals(ScfTemplate.FINAL_STATUS)) {
                return true;
            }
        return false;
    }

    public Collection<String> getSelectedCodes() {
        return selectedCodes;
    }

    /**
     * A null argument does not clear the selection. It installs a one-entry list holding the
     * cabinet type plus a fixed suffix, which is what applyTemplates relies on when no stored
     * codes exist.
     */
    public void setSelectedCodes(Collection<String> codes) {
            selectedCodes = codes;
            if (selectedCodes == null) {
                selectedCodes = new ArrayList();
                selectedCodes.add(HwModelConstants.CABINET_TYPE + STRINGS[28]);
            }
    }

    public List<String> getInitialCodes() {
        return initialCodes;
    }

    public void setSelectedItems(List<?> items) {
        this.selectedItems = items;
    }

    public List<?> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public List<TreeItem> getTreeItems(CommissionContext context) {
        return new ArrayList<TreeItem>();
    }

    /**
     * Does nothing without a controller. Otherwise it cancels the controller, leaves the model
     * disabled and clean, and then resets the controller.
     */
    public void resetSession() {
        if (getController() != null) {
            getController().cancel();
            setEnabled(false);
            setDirty(false);
            getController().reset();
        }
    }

    public ConfigurationModel getConfigurationModel() {
        return configuration;
    }

    /**
     * For a top-level item added under a final session, templates are reapplied so that the
     * default unit and selections follow the new node. The session is then flagged as modified.
     */
    @Override
    public void nodeAdded(ModuleConfiguration n) {
        setChanged();
        if (hasFinalSession() && isTopLevelItem(n))
            applyTemplates();
        refreshSessionIfNeeded(n);
    }

    /**
     * Marks the current session modified for a cabinet node while selection is enabled, or for the
     * top-level item. When no session is open, nothing happens.
     */
    private void refreshSessionIfNeeded(ModuleConfiguration n) {
        if (HwModelConstants.CABINET_TYPE.equals(n.getType()) && isSelectionEnabled()) {
            CommissionSession currentSession = ((CommissionSessionFactory) PoseidonRuntime.getInstance().getService(
                    CommissionSessionFactory.class)).getCurrentSession();
            if (currentSession != null)
                currentSession.setModified(true);
        } else if (isTopLevelItem(n)) {
            CommissionSession currentSession = ((CommissionSessionFactory) PoseidonRuntime.getInstance().getService(
                    CommissionSessionFactory.class)).getCurrentSession();
            if (currentSession != null)
                currentSession.setModified(true);
        }
    }

    /**
     * Template controllers take selected items from stored value 52 when that list is non-empty,
     * and take codes from stored value 51 only once the top-level item has a non-empty type id.
     * Other controllers take codes from value 51 when it is a collection, and fall back to the
     * default code list otherwise. ensureDefaultItem then runs only until setupDone is set.
     */
    public void applyTemplates() {
        if (getController() != null && getController().getKind() == ScfKind.TEMPLATE) {
            List codes = (List) ValueUtil.get(52, null);
            if (codes != null && codes.size() > 0)
                setSelectedItems(codes);
            if (findTopLevelItem() != null && !findTopLevelItem().getTypeId().isEmpty()) {
                setSelectedCodes((Collection<String>) ValueUtil.get(51, null));
            }
        } else {
            Object selected = ValueUtil.get(51, null);
            if (selected instanceof Collection) {
                setSelectedCodes((Collection) selected);
            } else
            {
                setSelectedCodes(null);
            }
        }
        if (!setupDone) {
            ensureDefaultItem();
            setupDone = true;
        }
    }

    /**
     * Control and support nodes are not refreshed in the site model, and nothing is refreshed
     * before a site model is loaded. The model is marked changed in every case.
     */
    @Override
    public void nodeChanged(ModuleConfiguration n) {
        if (!HwModelConstants.CONTROL_TYPE.equals(n.getType()) && !HwModelConstants.SUPPORT_TYPE.equals(n.getType())
                && getLoadedSiteModel() != null) {
            getSiteModel().refreshUnit(n.getId());
        }
        setChanged();
    }

    /**
     * True only at level 2 for one fixed type. createSelection then returns a fixed label and
     * isOptionEnabled disables the option.
     */
    public boolean matchesLevel(String type, int level) {
        return STRINGS[10].equals(type) && level == 2;
    }

    /**
     * A node counts as top-level only if it has the fixed type, sits at position 1 and is not a
     * template node. findTopLevelItem returns the first such node.
     */
    public boolean isTopLevelItem(ModuleConfiguration n) {
        return n.getType().equals(STRINGS[109])
                && n.getPosition() == 1 && !HwModelChecks.isTemplateNode(n);
    }

    /**
     * Clears the slot label cache shared by all instances, so labels are rebuilt on the next
     * createSelection.
     */
    public void clearCache() {
        pointSelections.clear();
    }

    /**
     * Must run after onRefresh has captured unit states, because updateUnits compares against that
     * snapshot. Slot nodes lose their children, which are then rebuilt from the store with
     * properties and a version. Nodes of one fixed type get their extra slots trimmed and
     * properties merged when configurable, or get a fixed attribute otherwise.
     */
    public void applyConfiguration() {
        log.debug(STRINGS[54]);
        Configuration conf = configuration.getConfiguration();
        //need to work on a copy
        List<ModuleConfiguration> cfglist = (List<ModuleConfiguration>) ((ArrayList) conf.getNodes()).clone();
        for (ListIterator<ModuleConfiguration> it = cfglist.listIterator(); it.hasNext(); ) {
            ModuleConfiguration n = it.next();
            try {
                if (isSlotType(n.getType()) && !HwModelChecks.isExcludedNode(n)) {
                    n.setConfiguration(conf);
                    // Copies the child list because removeChild changes it during the loop. Each
                    // child is also removed from the configuration so no orphan nodes remain.
                    for (ModuleConfiguration sf : new ArrayList<ModuleConfiguration>(n.getChildren())) {
                        n.removeChild(sf);
                        conf.removeNode(sf);
                    }
                    applyStoredProperties(n);
                    addSubModules(n);
                    applyVersion(n, conf);
                } else if (n.getType().equals(STRINGS[60])) {
                    n.setConfiguration(conf);
                    if (isConfigurable()) {
                        removeExtraSlots(n);
                        applyStoredProperties(n);
                        if (n.getType().equals(STRINGS[59])) {
                            updateStateFlag(n);
                        }
                    } else {
                        n.setAttribute(STRINGS[52], STRINGS[57]);
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }

        // The first save creates the editable site model from this configuration. Later saves
        // update its units and then the model, logging any update failure instead of throwing.
        // Both paths then renumber units and call the afterSave hook.
        BTSHwModelService btsModelService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);
        if (btsModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[55]) == null) {
            btsModelService.createEditableSiteModel(STRINGS[56], configuration);
        } else {
            updateUnits(btsModelService);
            try {
                btsModelService.updateEditableSiteModel(STRINGS[58]);
            } catch (Exception e) {
                log.error(STRINGS[53], e);
            }
        }
        renumberUnits(btsModelService);
        afterSave(btsModelService);
    }

    /**
     * A stored version below 1, for example 0, is replaced by the version of the configuration
     * entry that findByVersion returns for the node's maximum attribute. If nothing is found the
     * value stays unchanged, and the result is written under a separate attribute.
     */
    private void applyVersion(ModuleConfiguration n, Configuration conf) {
        int version = ParseUtil.toInt(n.getAttribute(STRINGS[122]));
        if (version < 1) {
            int max = ParseUtil.toInt(n.getAttribute(STRINGS[123]));
            if (SelectionUtil.findByVersion(conf, max) != null) {
                version = SelectionUtil.findByVersion(conf, max).getVersion();
            }
        }
        n.setAttribute(STRINGS[121], String.valueOf(version));
    }

    /**
     * Returns without changes while suspended. Each non-excluded unit is reset if needed, then its
     * properties are refreshed and committed. A failure on one unit is logged and the loop goes on
     * with the next.
     */
    private void updateUnits(BTSHwModelService btsModelService) {
        AbstractSiteModel sm = btsModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[44]);
        if (suspended) {
            return;
        }
        for (HwUnit u : sm.getUnitContainer().getUnits()) {
            try {
                if (HwModelChecks.isExcludedNode(u.getNode())) {
                    continue;
                }
                // a known unit whose node is no longer in the configuration
                if (savedStates.containsKey(u.getKey())
                        && configuration.getConfiguration().findNode(u.getId()) == null) {
                    changedKeys.add(u.getKey());
                }
                resetUnit(u);
                u.refreshProperties();
                u.commit();
            } catch (Exception e) {
                log.error(STRINGS[45], e);
            }
        }
    }

    /**
     * Only units that were replaced or whose state differs from the snapshot are rebuilt: they are
     * reset, their child units and child nodes are dropped, and sub-modules are re-added from the
     * store.
     */
    private void resetUnit(HwUnit u) {
        try {
            if (isReplaced(u) || hasStateChanged(u)) {
                u.reset();
                u.getChildUnits().clear();
                for (ModuleConfiguration sub : new ArrayList<ModuleConfiguration>(u.getNode().getChildren())) {
                    u.getNode().removeChild(sub);
                }
                u.rebuild();
                addSubModules(u.getNode());
            }
        } catch (HwModelException e) {
            log.error(STRINGS[11], e);
        }
    }

    /**
     * Positions follow container order starting at 1, so three units get 1, 2 and 3. Non-empty
     * labels get the new position number written at their end.
     */
    private void renumberUnits(BTSHwModelService btsModelService) {
        int position = 1;
        AbstractSiteModel sm = btsModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[85]);
        for (HwUnit u : sm.getUnitContainer().getUnits()) {
            u.setPosition(position);
            if (!u.getLabel().isEmpty()) {
                u.setLabel(u.getLabel().substring(0, u.getLabel().lastIndexOf("")+1) + position);
            }
            position++;
        }
    }

    /**
     * Hook that runs after every applyConfiguration. It is empty here and meant for subclasses.
     */
    protected void afterSave(BTSHwModelService btsModelService) {
    }

    //merges the matching BTS properties into the node's attributes
    private void applyStoredProperties(ModuleConfiguration n) {
        // Property values overwrite same-named attributes already on the node. A node without a
        // store entry is left unchanged.
        BtsProperty option = getBtsPropertiesStore().getEntry(n.getPropertyKey());
        if (option != null) {
            Map map = n.getAttributes();
            map.putAll(option.getProperties());
            n.setAttributes(map);
        }
    }

    /**
     * The group is the first module type group that contains the node's type. The type prefix is
     * the first two characters of the node code, or the node type when the code is null.
     */
    private void addSubModules(ModuleConfiguration n) {
        String s = "";
        for (String key : HwModelConstants.MODULE_TYPE_GROUPS) {
            if (key.contains(n.getType())) {
                s = key;
                break;
            }
        }

        String partialType = n.getCode() != null ? n.getCode().substring(0, 2) : n
                .getType();
        List<BtsProperty> modules = btsProperties.findEntries(s, n.getTypeId());

        if (modules != null && modules.size() > 0) {
            boolean found = false;
            for (BtsProperty module : modules) {

                // Only the first module entry whose code contains the prefix becomes a child
                // module at position 1. Its attributes are the new node's defaults overlaid by the
                // entry's properties, and its sub-units attach under it. Without such an entry,
                // sub-units attach straight to the node.
                if (module.getCode() != null && module.getCode().contains(partialType)) {
                    ModuleConfiguration subModule = new DefaultModuleConfiguration(s, n.getTypeId(),
                            1);
                    subModule.setLabel(module.getLabel());
                    Map<String, String> subModuleProps = new HashMap<String, String>();
                    subModuleProps.putAll(subModule.getAttributes());
                    subModuleProps.putAll(module.getProperties());
                    subModule.setAttributes(subModuleProps);
                    n.addChild(subModule);
                    addSubUnits(n, subModule);
                    found = true;
                    break;
                }
            }

            if (!found) {
                addSubUnits(n, null);
            }
        } else {
            addSubUnits(n, null);
        }
    }

    private void addSubUnits(ModuleConfiguration parent,
                   ModuleConfiguration module) {
        log.debug(STRINGS[73] + parent.getTypeId() + parent.getPosition());
        // With several entries for the parent's type and type id, the one under the parent's
        // property key is used. With exactly one entry, that entry is used. If no entry results,
        // no units are added.
        List<BtsProperty> subModules = btsProperties.findEntries(
                parent.getType(), parent.getTypeId());
        if (subModules != null && subModules.size() > 0) {
            BtsProperty moduleProps;
            if (subModules.size() > 1) {
                moduleProps = getBtsPropertiesStore().getEntry(parent.getPropertyKey());
            } else {
                moduleProps = subModules.get(0);
            }
            if (moduleProps == null) {
                return;
            }

            // The prefix is the part of the code before the type id. For example, code "AB12" with
            // type id "12" gives "AB". When the code is null or lacks the type id, the parent type
            // is used instead.
            String partialType = parent.getCode() != null ? parent.getCode().indexOf(
                    parent.getTypeId()) >= 0 ? parent.getCode().substring(0,
                    parent.getCode().indexOf(parent.getTypeId())) : parent.getType() : parent.getType();

            List<BtsProperty> modProps = moduleProps.getSubEntries();
            String prevType = null;
            int position = 1;
            for (BtsProperty prop : modProps) {
                //reset position index when moving to a new type
                if (prevType != null && !prevType.equals(prop.getType()))
                    position = 1;
                prevType = prop.getType();

                ModuleConfiguration n = new DefaultModuleConfiguration(prop.getType(),
                        prop.getTypeId(), position);

                Map<String, String> units = new HashMap<String, String>();
                units.putAll(n.getAttributes());
                units.putAll(prop.getProperties());
                // A blank or fixed label is replaced by a key built from the prefix, the unit type
                // and the type id. Only units whose key has a store entry are added, and that
                // entry's properties override the rest.
                String key = prop.getLabel();
                if (key == null || "".equals(key.trim())
                        || key.equals(STRINGS[74]))
                    key = partialType + "" + n.getType() + "" + n.getTypeId();

                BtsProperty subModuleProperties = getBtsPropertiesStore()
                        .getEntry(key);

                if (subModuleProperties != null) {
                    units.putAll(subModuleProperties.getProperties());
                    n.setAttributes(units);

                    parent.getConfiguration().addNode(n);
                    // Units of one fixed type, RF modules, and all units when no module exists
                    // attach to the parent. Others attach to the module. position grows only when
                    // a unit is actually added.
                    if (STRINGS[75].equals(n.getType())
                            || HwModelConstants.RF_MODULE_TYPE.equals(n.getType()) || module == null) {
                        parent.addChild(n);
                    } else {
                        module.addChild(n);
                    }

                    position++;
                }
            }
        }
    }

    /**
     * True when any child type starts with the cabinet type. removeExtraSlots uses this to leave
     * such a child out of its expected count.
     */
    protected boolean hasSubUnits(ModuleConfiguration cabinet) {
        List<ModuleConfiguration> units = cabinet.getChildren();
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).getType().startsWith(HwModelConstants.CABINET_TYPE))
                return true;
        }
        return false;
    }

    /**
     * The expected child count leaves out one cabinet child when there is more than one child. For
     * example, 5 children including a cabinet give 4. When this differs from the number of
     * sub-entries defined for the cabinet, slot children without a fixed attribute value are
     * removed from both the cabinet and the configuration.
     */
    protected void removeExtraSlots(ModuleConfiguration cabinet) {
        List<BtsProperty> subModules = btsProperties.findEntries(STRINGS[24], cabinet.getTypeId());

        if (subModules != null && subModules.size() > 0) {
            BtsProperty subModProperties = subModules.get(0);
            int numOfSubUnits = cabinet.getChildren().size();
            int expected = numOfSubUnits;
            if (hasSubUnits(cabinet) && numOfSubUnits>1) {
                expected = numOfSubUnits - 1;
            }
            if (subModProperties.getSubEntries().size() != expected) {
                // Removes through the iterator because the loop walks the same child list it
                // shrinks.
                for (ListIterator<ModuleConfiguration> iter = cabinet.getChildren()
                        .listIterator(); iter.hasNext(); ) {
                    ModuleConfiguration n = iter.next();
                    if (HwModelChecks.isSlotNode(n)) {
                        if (!STRINGS[23]
                                .equals(n.getAttribute(STRINGS[22]))) {
                            iter.remove();
                            cabinet.getConfiguration().removeNode(n);
                        }
                    }
                }
            }
        }
    }

    /**
     * The first top-level item found is locked and its description cleared when the model is not
     * configurable. Everything else needs hardware selection to be allowed.
     */
    public void ensureDefaultItem() {
        Configuration conf = getConfigurationModel().getConfiguration();
        ModuleConfiguration cabinet = null;
        List<ModuleConfiguration> units = conf.getNodes();
        for (ModuleConfiguration n : units) {
            if (isTopLevelItem(n)) {
                cabinet = n;
                if (!isConfigurable()) {
                    cabinet.setEditable(false);
                    cabinet.setDescription("");
                }
                break;
            }
        }
        if (isHwSelectionAllowed()) {
            // Stale cabinet nodes are dropped first, so the new default item and unit are not
            // compared against outdated selections.
            removeStaleItems();
            // A missing cabinet is created at position 1 either when not configurable or when
            // items are selected. In selection mode it also records the first selected item's
            // text. Its final-session flag is stored in upper case.
            if (cabinet == null && (!isConfigurable() || getSelectedItems() != null)) {
                    cabinet = new DefaultModuleConfiguration(STRINGS[115], "",
                            1);
                if (SelectionUtil.isModeActive()) {

                    cabinet.setAttribute(STRINGS[112], STRINGS[111]);
                    if (getSelectedItems() != null) {
                        cabinet.setAttribute(STRINGS[114], getSelectedItems().get(0).toString());
                    }
                }
                cabinet.setLabel("");
                cabinet.setEditable(isConfigurable());
                cabinet.setAttribute(STRINGS[113], String.valueOf(hasFinalSession()).toUpperCase());
                conf.addNode(cabinet);
            }

            // A single selected item adds a unit when its text is not an initial code or no final
            // session exists. Otherwise a single selected code adds a unit when configurable and
            // the top item is not code-based.
            if (getSelectedItems() != null
                    && getSelectedItems().size() == 1
                    && (!getInitialCodes().contains(getSelectedItems().get(0).toString()) || !hasFinalSession())) {
                addUnit(conf, cabinet, ((SelectionEntry) getSelectedItems().get(0)).getCode());
                selectionMade = true;
            } else if (isConfigurable() && getSelectedCodes() != null
                    && getSelectedCodes().size() == 1 && !SelectionUtil.isCodeBased(cabinet)) {
                addUnit(conf, cabinet, new ArrayList<String>(
                        getSelectedCodes()).get(0));
                selectionMade = true;
            }
        }
    }

    private List<ModuleConfiguration> getUnitItems() {
        List<ModuleConfiguration> cabinetList = new ArrayList<ModuleConfiguration>();
        Configuration conf = configuration.getConfiguration();
        for (ModuleConfiguration c : conf.getNodes()) {
            if (HwModelConstants.CABINET_TYPE.equals(c.getType())) {
                cabinetList.add(c);
            }
        }
        return cabinetList;
    }

    /**
     * A four-character key uses its last two characters as the site type id, so "ABCD" gives "CD".
     * Other lengths use a fixed id. The label comes from the store entry for the key, or a
     * translated fallback.
     */
    protected void addUnit(Configuration conf, ModuleConfiguration node,
                           String key) {
        String siteType = key.length() == 4 ? key.substring(2, 4) : STRINGS[108];
        ModuleConfiguration n1 = new DefaultModuleConfiguration(HwModelConstants.CABINET_TYPE,
                siteType, 1);
        BtsProperty option = getBtsPropertiesStore().getEntryByCode(key);

        String label = option == null ? translator
                .translate(STRINGS[104]) : option.getLabel();
        n1.setAttribute(STRINGS[107], key);
        n1.setCode(key);
        n1.setLabel(label);
        // The attribute set depends on whether the key contains the cabinet type text.
        if (key.contains(HwModelConstants.CABINET_TYPE)) {
            n1.setAttribute(STRINGS[106], STRINGS[105]);
        } else {
            n1.setAttribute(STRINGS[103], STRINGS[102]);
        }

        node.addChild(n1);
        conf.addNode(n1);
    }

    /**
     * A cabinet node's key is its code, or type plus type id when the code is missing, blank or a
     * fixed value. Nodes whose key is not among the selected codes are removed, which also resets
     * setupDone and selectionMade.
     */
    private void removeStaleItems() {
        for (ModuleConfiguration n : getUnitItems()) {
            if (n != null) {
                String key = n.getCode();
                if (key == null || key.equals(STRINGS[50]) || "".equals(key.trim())) {
                    key = n.getType() + n.getTypeId();
                }
                if (getSelectedCodes() != null
                        && !getSelectedCodes().contains(key)) {
                    configuration.getConfiguration().removeNode(n);
                    setInitialized(false);
                    selectionMade = false;
                }
            }
        }
    }

    /*
    Builds selection entries for the present modules of the site model,
    limited to the given codes when any are given.
    */
    public List<SelectionEntry> buildSelections(Collection<String> codes) {
        // Codes form the outer loop, so the output follows code order. A module's key is its code
        // unless that code equals a fixed value, in which case it is type plus type id. With no
        // codes given, every present module is included.
        List<HardwareItem> items = new ArrayList<HardwareItem>();
        if (codes != null && codes.size() > 0) {
            for (String code : codes) {
                for (BtsUnit unit : getSiteModel().getBtsUnits()) {
                    ModuleUnit module = unit.getModule();
                    if (module != null && module.isPresent()) {
                        String key = module.getType() + module.getTypeId();
                        if (!module.getCode().equalsIgnoreCase(STRINGS[49])) {
                            key = module.getCode();
                        }
                        if (key.equals(code))
                            items.add(module);
                    }
                }
            }
        } else {
            for (BtsUnit unit : getSiteModel().getBtsUnits()) {
                ModuleUnit module = unit.getModule();
                if (module != null && module.isPresent()) {
                    items.add(module);
                }
            }
        }

        // Each entry carries the item id, the item code (or type plus type id when the code is
        // null), and a count of "1".
        List<SelectionEntry> selections = new ArrayList<SelectionEntry>();
        for (HardwareItem item : items) {
            String key = item.getType() + item.getTypeId();
            if (item.getCode() != null) {
                key = item.getCode();
            }
            selections.add(new SelectionEntry(item.getId(), key,
                    String.valueOf(1)));
        }
        return selections;
    }

    /**
     * One entry per cabinet-type node in configuration order, using the node's own code even when
     * it is null.
     */
    public List<SelectionEntry> getUnitSelections() {
        List<SelectionEntry> result = new ArrayList<SelectionEntry>();
        Configuration conf = getConfigurationModel().getConfiguration();
        for (ModuleConfiguration n : conf.getNodes()) {
            if (HwModelConstants.CABINET_TYPE.equals(n.getType())) {
                SelectionEntry selection = new SelectionEntry(n.getId(),
                        n.getCode(), String.valueOf(1));
                result.add(selection);
            }
        }
        return result;
    }

    public void setPendingNames(List<String> names) {
        pendingNames = names;
    }

    /**
     * The confirmation state is refreshed first. When suspended, or when a slot type has no store
     * entries, an immutable empty list is returned.
     */
    @Override
    public List<SelectionOption> collectOptions(ModuleConfiguration n,
            Configuration configuration, boolean selection) {
        refreshStatus();
        List<SelectionOption> options = new ArrayList<SelectionOption>();
        String type = n.getType();
        if (suspended || isSlotType(type) && btsProperties.findEntries(n.getType(), n.getTypeId()).isEmpty())
            return Collections.emptyList();

        if (type.equals(HwModelConstants.CABINET_TYPE)) {
            // When both items and codes are selected, the codes are cleared to an immutable empty
            // list and no cabinet options are returned. Only the panels are rebuilt.
            if (getSelectedItems() != null && getSelectedItems().size() > 0 && getSelectedCodes() != null
                    && getSelectedCodes().size() > 0) {
                setSelectedCodes(Collections.EMPTY_LIST);
                setLabel(buildPanels(configuration));
                return options;
            } else {
                applyTemplates();
            }

            // With no selected items, a single code under final session and selection rights adds
            // its unit immediately. Several codes, or a code-based top item, turn into code
            // options.
            if ((getSelectedItems() == null || getSelectedItems().size() < 1)) {
                boolean onlyCodes = getSelectedCodes().size() == 1
                        && isHwSelectionAllowed() && hasFinalSession()
                        && !SelectionUtil.isCodeBased(findTopLevelItem());
                if (onlyCodes) {
                     addUnit(getConfigurationModel().getConfiguration(), findTopLevelItem(),
                             (String) getSelectedCodes().iterator().next());
                }

                Collection<String> codes = getSelectedCodes();
                boolean hasMultipleSelections = codes != null && codes.size() > 1;
                if (hasMultipleSelections || SelectionUtil.isCodeBased(findTopLevelItem())) {
                    //create selections based on codes
                    options.addAll(createCollectionSelections(codes,
                            n.getPosition()));
                }
            }
            Collections.sort(options, codeComparator);
            setLabel(buildPanels(configuration));
            return options;
        } else if (type.equals(STRINGS[89])) {
            updateStateFlag(n);
            // For the top-level item, options are suppressed once a selection was made with a
            // preset template while a template controller and a site model template are active.
            if (isTopLevelItem(n) && selectionMade && isPresetTemplate()
                    && getController().getKind() == ScfKind.TEMPLATE
                    && getSiteModel().getTemplate() != null) {
                return Collections.emptyList();
            }
        }
        mergeProperties(n);
        // Counts the visible, non-template nodes of this type to choose the lookup. Fewer than two
        // search by type, more go through findSelectionsForList. Each path sorts by text and
        // rebuilds the panel label.
        List<ModuleConfiguration> units = findUnitsByType(configuration, type);
        if (units.size() == 2 && "".equalsIgnoreCase(units.get(0).getAttribute(STRINGS[88]))) {
            options.addAll(findSelections(type, n.getPosition(), selection));
            Collections.sort(options, codeComparator);
            setLabel(buildPanels(configuration));
            return options;
        }

        if (units.size() < 2) {
            options.addAll(findSelections(type, n.getPosition(), selection));
        } else {
            options.addAll(findSelectionsForList(units, n.getPosition(), selection));
        }

        Collections.sort(options, codeComparator);
        setLabel(buildPanels(configuration));
        return options;
    }

    //merges the matching BTS properties into the node's attributes
    protected void mergeProperties(ModuleConfiguration n) {
        // A Hashtable rejects null keys and values, so any null attribute or property value makes
        // putAll throw. Site nodes merge only the entry whose code equals the node's code.
        Map map = new Hashtable();
        map.putAll(n.getAttributes());
        BtsProperty option;
        if (n.getType().equals(HwModelConstants.SITE_TYPE)) {
            for (BtsProperty prop : (List<BtsProperty>) btsProperties.findEntries(n.getType(), n.getTypeId())) {
                if (prop.getCode().equals(n.getCode())) {
                    map.putAll(prop.getProperties());
                    break;
                }
            }
            n.setAttributes(map);
            return;
        }
        // Falls back to the first entry with the node's type and type id when no entry exists
        // under the property key. Property values override node attributes.
        option = btsProperties.getEntry(n.getPropertyKey());
        if (option == null && btsProperties.findEntries(n.getType(), n.getTypeId()).size() > 0) {
            option = (BtsProperty) btsProperties.findEntries(n.getType(), n.getTypeId()).get(0);
        }
        if (option != null) {
            map.putAll(option.getProperties());
        }
        n.setAttributes(map);
    }

    /**
     * True only when exactly one item is selected and its code equals one of two fixed template
     * codes.
     */
    protected boolean isPresetTemplate() {
        if (getSelectedItems() != null && getSelectedItems().size() == 1) {
            String template = ((SelectionEntry) getSelectedItems().get(0)).getCode();
            if (STRINGS[46].equals(template)
                    || STRINGS[47].equals(template))
                return true;
        }
        return false;
    }

    /**
     * Unlike mergeProperties, the node's attributes are put last here, so they win over store
     * values. The loop walks a copy of the node list.
     */
    public void applyPropertiesToAll() {
        List<ModuleConfiguration> units = configuration.getConfiguration().getNodes();
        units.iterator();
        //need to create a copy
        for (ModuleConfiguration n : new ArrayList<ModuleConfiguration>(
                units)) {
            BtsProperty option = getBtsPropertiesStore().getEntry(n.getPropertyKey());
            if (option != null) {
                Map props = new Hashtable();
                props.putAll(option.getProperties());
                props.putAll(n.getAttributes());
                n.setAttributes(props);
            } else
                return;
        }
    }

    /*
    Builds one panel per distinct BTS property of the units of the listed types.
    */
    public static List<JPanel> buildPanels(Configuration configuration) {
        // Units are sorted first, so for a property shared by several units the first unit in sort
        // order decides the panel kind. Nodes whose type is not in the fixed list are skipped.
        List<JPanel> panels = new ArrayList<JPanel>();
        List<BtsProperty> properties = new ArrayList<BtsProperty>();
        List<ModuleConfiguration> units = new ArrayList<ModuleConfiguration>(
                configuration.getNodes());
        Collections.sort(units, ComparatorHolder.getComparator());
        //use a predefined list
        List<String> allowed = Arrays.asList(new String[] {
                HwModelConstants.SYSTEM_MODULE_TYPE, STRINGS[18], HwModelConstants.CABINET_TYPE,
                HwModelConstants.SITE_TYPE, HwModelConstants.EXTENSION_TYPE
        });
        for (ModuleConfiguration unit : units) {
            if (!allowed.contains(unit.getType()))
                continue;
            String ref = unit.getPropertyKey();
            BtsProperty option = getBtsPropertiesStore().getEntry(ref);
            HwModuleDescriptor panel = buildDescriptor(option);

            if (option == null || properties.contains(option) || panel == null) {
                continue;
            }
            properties.add(option);

            // The panel kind is chosen by the first matching test: module node, fixed detail
            // types, cabinet with a fixed attribute value, then site or extension types. A unit
            // matching none of these adds no panel but still marks its property as used.
            if (HwModelChecks.isModuleNode(unit) && !HwModelChecks.isExcludedNode(unit)) {
                panels.add(panel.createModulePanel());
            } else if (STRINGS[21].contains(unit.getType())
                    && !HwModelChecks.isHiddenNode(unit)) {
                panels.add(panel.createDetailPanel());
            } else if (HwModelConstants.CABINET_TYPE.contains(unit.getType())
                    && STRINGS[19].equalsIgnoreCase(unit.getAttribute(STRINGS[20]))) {
                panels.add(panel.createCodePanel(unit.getCode()));
            } else if (HwModelConstants.SITE_TYPE.contains(unit.getType())
                    || HwModelConstants.EXTENSION_TYPE.contains(unit.getType())) {
                panels.add(panel.createSitePanel());
            }
        }
        return panels;
    }

    protected static String formatLabel(ModuleConfiguration n) {
        // Uses the class-specific translator, not the shared default one.
        Translator translator = TranslatorFactory.getInstance().getTranslator(HWConfigurationModel.class);
        StringBuffer sb = new StringBuffer();
        String mac = translator.translate(STRINGS[4]);
        String[] codes = splitValues(n);
        // Nodes without the value list fall back to their first label from HwUnit. Nodes with
        // values but no frequency attribute get the first value plus the translated suffix.
        if (codes==null) {
            return (String) HwUnit.getLabels(n).get(0);
        }
        String macValue = "";
        String serialNumber = "";
        String freqStr = n.getAttribute(translator
                .translate(STRINGS[7]));
        if (freqStr == null) {
            return codes[0] + mac;
        }
        String[] macs = freqStr.split("");
        String frequency = translator
                .translate(STRINGS[3]);
        if (macs.length == 1) {
            sb.append(codes[0]).append(mac).append(STRINGS[5]).append(frequency)
                        .append(" ").append(macs[0])
                        .append("");

        } else {
            // Values are read in pairs with the frequency list stepped by two. For four
            // frequencies, k=0 uses values 0 and 1 with frequency 0, and k=2 uses values 2 and 3
            // with frequency 2. The value list therefore needs at least as many entries as
            // frequencies, rounded up to even.
            for (int i = 0, k = 0; k < macs.length; i = i + 2, k = k + 2) {
                if (!sb.toString().isEmpty())
                    sb.append(STRINGS[8]);
                macValue = codes[i];
                serialNumber = codes[i + 1];
                sb.append(macValue).append("").append(serialNumber)
                        .append(mac).append(STRINGS[6]).append(frequency)
                        .append(" ").append(macs[k])
                        .append("");
            }
        }
        return sb.toString();
    }
    /*
    Splits the stored value list of the node; null when the node has none.
    */
    protected static String[] splitValues(ModuleConfiguration n) {
        // Returns null rather than an empty array when the attribute is missing, and formatLabel
        // checks for that.
        String[] codes = null;
        String macAddresses = n.getAttribute(STRINGS[43]);
        if (macAddresses != null) {
            codes = macAddresses.split("");
        }
        return codes;
    }

    /**
     * Writes one of two fixed values depending on whether the node is the top-level item.
     */
    protected void updateStateFlag(ModuleConfiguration n) {
        n.setAttribute(STRINGS[27], isTopLevelItem(n) ? STRINGS[26]
                : STRINGS[25]);
    }

    @Override
    public List<SelectionOption> getSelectionOptions(String key, int keyLength, int type, int codeLevel,
            Configuration configuration, boolean selection) {
        // Returns an immutable empty list while suspended, for one fixed key when not
        // configurable, and for the cabinet key when hardware selection is not allowed.
        if (suspended)
            return Collections.EMPTY_LIST;

        if (key.equals(STRINGS[124]) && !isConfigurable()
                || key.equals(HwModelConstants.CABINET_TYPE) && !isHwSelectionAllowed())
            return Collections.EMPTY_LIST;

        List<SelectionOption> result = new ArrayList<SelectionOption>();

        // The head option from createSelection comes first. It can be null for keys with no label
        // entry.
        result.add(createSelection(key, keyLength, type, codeLevel, selection));

        if (key.equals(HwModelConstants.CABINET_TYPE)) {
            // Templates are reapplied before reading the selections. A single selected item that
            // is an initial code yields an empty list, because its unit already exists.
            applyTemplates();
            if (getSelectedItems() != null && getSelectedItems().size() == 1
                    && getInitialCodes().contains(getSelectedItems().get(0).toString())) {
                result.clear();
                return result;
            }

            boolean onlyCodes = getSelectedCodes().size() == 1
                    && isHwSelectionAllowed() && hasFinalSession()
                    && !SelectionUtil.isCodeBased(findTopLevelItem());
            if (onlyCodes) {
                 addUnit(getConfigurationModel().getConfiguration(), findTopLevelItem(),
                         (String) getSelectedCodes().iterator().next());
            }
            Collection<String> codes = getSelectedCodes();

            // Code options are offered for several codes, for a code-based top item with codes, or
            // whenever no final session exists. Otherwise even the head option is dropped.
            if ((codes != null && codes.size() > 1)
                    || (SelectionUtil.isCodeBased(findTopLevelItem()) && codes.size() > 0) || !hasFinalSession()) {
                //create selections based on codes
                result.addAll(createCollectionSelections(codes, keyLength));
            } else {
                result.clear();
            }
            Collections.sort(result, codeComparator);
            setLabel(buildPanels(configuration));
            return result;
        }

        // Existing nodes of the key's type route through findSelectionsForList. Otherwise the
        // store is searched by key.
        List<ModuleConfiguration> matches = findUnitsByType(configuration, key);
        if (matches.size() > 0) {
            result.addAll(findSelectionsForList(matches, keyLength, selection));
        } else {
            result.addAll(findSelections(key, keyLength, selection));
        }

        Collections.sort(result, codeComparator);
        setLabel(buildPanels(configuration));
        return result;
    }

    protected SelectionOption createSelection(String key, int keyLength, int type, int codeLevel,
            boolean selection) {
        // Labels for slot keys are cached by point. For example, codeLevel 2, type 1 and keyLength
        // 3 give point (2, 103). With the ID flag the suffix is "3" for type 0 and "13" for type
        // 1.
        if (matchesLevel(key, keyLength)) {
            return codeSelections.get(STRINGS[31]);
        }

        if (isSlotType(key)) {
            Point point = new Point(codeLevel, type * 100 + keyLength);
            SelectionOption diff = pointSelections.get(point);

            if (diff == null) {
                if (FeatureFlags.SHOW_HW_ID) {
                    String suffix = type == 0 ? Integer.toString(keyLength)
                            : type + "" + keyLength;
                    diff = SelectionOption.ofLabel(ComponentUtils.format(
                            STRINGS[33], codeLevel, suffix),
                            null);
                } else
                    diff = SelectionOption.ofLabel(ComponentUtils.format(
                            STRINGS[34],
                            Integer.toString(keyLength)), null);

                pointSelections.put(point, diff);
            }
            // In selection mode a fresh translated label is returned, while the cache keeps the
            // formatted one.
            if (selection) {
                diff = SelectionOption.ofLabel(translator.translate(STRINGS[32]), null);
            }
            return diff;
        } else {
            return codeSelections.get(key);
        }
    }

    //Takes site selection(s) as an input which contain(s) model codes, and returns options.

    //@param codes a Collection site codes
    //@return a list of selection options
    protected List<SelectionOption> createCollectionSelections(Collection<String> codes, int type) {
        // A four-character code uses its last two characters as the suffix, and other lengths use
        // a fixed one. Unknown codes get a generic cabinet option with a translated description.
        // The option text is the code, a separator and the description.
        List<SelectionOption> result = new ArrayList<SelectionOption>();
        for (String code : codes) {
            BtsProperty option = getBtsPropertiesStore().getEntryByCode(code);
            String suffix = code.length() == 4 ? code.substring(2, 4) : STRINGS[15];
            SelectionOption item = null;
            String description = "";

            if (option == null) {
                description = translator.translate(STRINGS[16]);
                item = SelectionOption.create(HwModelConstants.CABINET_TYPE, suffix, type);
                item.setCode(code);
                item.setType(HwModelConstants.CABINET_TYPE);
            } else {
                HwModuleDescriptor module = buildDescriptor(option);
                String label = option.getLabel();
                item = SelectionOption.create(HwModelConstants.CABINET_TYPE,
                        suffix, type, label, option.getCode(), module);
                // A fixed marker is appended to the label when the descriptor's trimmed
                // description is longer than the label itself.
                description = module.getDescription().trim().length() > label.length() ? label
                        + STRINGS[13]
                        : label;
            }
            item.setText(code + STRINGS[14] +
                            description + "");
            result.add(item);
        }
        return result;
    }

    /*
    Returns the selection options defined in the BTS properties for each part of the key.
    */
    public List<SelectionOption> findSelections(String key, int type, boolean selection) {
        CommissioningCore.getBtsProperties();
        List<SelectionOption> result = new ArrayList<SelectionOption>();
        for (String part : key.split("")) {
            // Parts are skipped while the shared store is null, so a cleared store yields an empty
            // list instead of an exception.
            if (btsProperties == null) {
                continue;
            }
            // Extended types are cut to their first three characters before lookup, so a longer
            // part matches the base type's entries.
            if (ParseUtil.isExtendedType(part)) {
                part = part.substring(0, 3);
            }
            for (BtsProperty option : getBtsPropertiesStore().getEntries(part)) {
                boolean defValue = STRINGS[146].equalsIgnoreCase(option
                        .getAttribute(STRINGS[145]));

                // Entries must agree with the selection mode: default-flagged entries only while
                // the mode is active, the others only while it is not. Further filters apply to
                // the selection flag, slot exclusion and allowed entries.
                if (SelectionUtil.isModeActive() != defValue)
                    continue;
                if (selection
                        && !STRINGS[152]
                        .equalsIgnoreCase(option
                                .getValue(STRINGS[144])))
                    continue;
                if (isSlotType(part)
                        && STRINGS[142]
                        .equals(option
                                .getValue(STRINGS[151])))
                    continue;
                if (STRINGS[150].equals(part) && !isAllowedEntry(option)) {
                    continue;
                }

                String label = option.getTypeId();
                HwModuleDescriptor module = buildDescriptor(option);
                SelectionOption diff = SelectionOption.create(part, label, type, option.getLabel(),
                        option.getCode(), module, option.getValue(STRINGS[148]),
                        option.getValue(STRINGS[149]));
                // Options are adjusted with the XML descriptor only after setXmlDescriptor has
                // supplied one.
                if (xmlSource != null) {
                    SelectionUtil.applyDescriptor(diff, xmlSource);
                }
                // For the site key only entries with a fixed value are kept. Slot keys also carry
                // a detail value.
                if (HwModelConstants.SITE_TYPE.equals(key)) {
                    if (STRINGS[141].equals(option
                            .getValue(STRINGS[147]))) {
                        result.add(diff);
                    }
                } else {
                    if (isSlotType(key)) {
                        diff.setDetail(option.getValue(STRINGS[143]));
                    }
                    result.add(diff);
                }
            }
        }
        return result;
    }

    private boolean isAllowedEntry(BtsProperty option) {
        // No filtering applies unless exactly one item is selected. The checks then run in order,
        // and the first failing rule rejects the entry. In selection mode the entry's code must
        // equal the selected item's text.
        if (getSelectedItems() != null && getSelectedItems().size() == 1) {
            String value = option.getValue(STRINGS[68]);
            if (value != null && value.contains(getSelectedItems().get(0).toString())) {
                return false;
            }
            boolean isMax = false;
            String value1 = option.getValue(STRINGS[65]);
            if (value1 != null && Integer.parseInt(value1) >= Integer.parseInt(""))
                isMax = true;
            boolean isValid = true;
            String state = option.getValue(STRINGS[71]);
            if (state != null && STRINGS[62].equalsIgnoreCase(state))
                isValid = false;
            if (getSelectedItems().get(0).toString().contains(STRINGS[70]) && (!isMax || !isValid)) {
                return false;
            }
            if (getSelectedItems().get(0).toString().equals(STRINGS[64]) && !STRINGS[69].equals(option.getCode())) {
                return false;
            }
            if (getSelectedItems().get(0).toString().equals(STRINGS[66]) && !STRINGS[61].equals(option.getCode())) {
                return false;
            }
            if (getSelectedItems().get(0).toString().equals(STRINGS[67]) && !STRINGS[63].equals(option.getCode())) {
                return false;
            }
            if (SelectionUtil.isModeActive() && !getSelectedItems().get(0).toString().equals(option.getCode())) {
                return false;
            }
        }
        return true;
    }

    protected List<SelectionOption> findSelectionsForList(List<ModuleConfiguration> matches, int keyLength,
            boolean selection) {
        // The first node's type decides: one fixed type uses the flag-based listing, and any other
        // type searches by that type.
        ModuleConfiguration unit = matches.get(0);
        if (unit.getType() != null
                && unit.getType().equals(STRINGS[36]))
            return findSelectionsByType(matches, keyLength);
        else
            return findSelections(unit.getType(), keyLength, selection);
    }

    protected List<SelectionOption> findSelectionsByType(List<ModuleConfiguration> matches, int keyLength) {
        boolean restrictToFlagged = false;
        boolean allowFlagged = false;
        List<SelectionOption> options = new ArrayList<SelectionOption>();

        // One flag is read from the properties of the fixed-type node at position 1, and the other
        // from the node at position 2. A missing node leaves its flag false.
        BtsProperty info = findPropertiesByName(matches, STRINGS[91], 1);
        restrictToFlagged = info == null ? false
                : STRINGS[97].equalsIgnoreCase(info
                .getAttribute(STRINGS[95]));

        info = findPropertiesByName(matches, STRINGS[94], 2);
        allowFlagged = info == null ? false
                : STRINGS[96].equalsIgnoreCase(info
                .getAttribute(STRINGS[90]));

        for (BtsProperty prop : getBtsPropertiesStore().getEntries(
                STRINGS[93])) {

            boolean defValue = STRINGS[99]
                    .equalsIgnoreCase(prop.getAttribute(STRINGS[98]));
            if (SelectionUtil.isModeActive() != defValue)
                continue;

            boolean flagged = STRINGS[100]
                    .equalsIgnoreCase(prop.getAttribute(STRINGS[101]));

            // keyLength 2 keeps only flagged entries when the position-1 flag is set. keyLength 1
            // drops flagged entries unless the position-2 flag is set. Other lengths skip this
            // filter.
            if (keyLength == 2) {
                if (restrictToFlagged && !flagged) {
                    continue;
                }
            } else if (keyLength == 1) {
                if (!allowFlagged && flagged) {
                    continue;
                }
            }
            HwModuleDescriptor p = buildDescriptor(prop);
            SelectionOption item = SelectionOption.create(STRINGS[92], prop.getTypeId(),
                    keyLength, prop.getLabel(), prop.getCode(), p);
            options.add(item);
        }
        return options;
    }

    //find a node matching the requested type and position
    protected ModuleConfiguration findNodeByName(List<ModuleConfiguration> matches, String type,
            int keyLength) {
        // Type matching ignores case, and the position must equal keyLength exactly. The first
        // match wins.
        for (ModuleConfiguration unit : matches) {
            if (type.equalsIgnoreCase(unit.getType())
                    && unit.getPosition() == keyLength) {
                return unit;
            }
        }
        return null;
    }

    //BTS properties of the node matching the requested type and position
    protected BtsProperty findPropertiesByName(
            List<ModuleConfiguration> matches, String type, int keyLength) {

        ModuleConfiguration node = findNodeByName(matches, type, keyLength);
        if (node != null) {
            return getBtsPropertiesStore().getEntry(node.getPropertyKey());
        } else
            return null;
    }

    /**
     * Replaces the whole snapshot only when an editable site model exists, so a refresh without
     * one keeps the previous states. Excluded units are never recorded.
     */
    private void captureSiteModelState() {
        AbstractSiteModel oldModel = ((BTSHwModelService) PoseidonRuntime
                .getInstance().getService(BTSHwModelService.class))
                .getEditableSiteModel(AbstractSiteModel.class,
                        STRINGS[2]);
        if (oldModel != null) {
            savedStates.clear();
            for (HwUnit unit : oldModel.getUnitContainer().getUnits()) {
                if (HwModelChecks.isExcludedNode(unit.getNode())) {
                    continue;
                }
                savedStates.put(unit.getKey(), unit.getState());
            }
        }
    }

    protected List<ModuleConfiguration> findUnitsByType(Configuration configuration, String alias) {
        List<ModuleConfiguration> result = new ArrayList<ModuleConfiguration>();
        // Template, hidden and excluded nodes are skipped, and types must match exactly, with
        // case.
        for (ModuleConfiguration n : configuration.getNodes()) {
            if (HwModelChecks.isTemplateNode(n) || HwModelChecks.isHiddenNode(n)
                    || HwModelChecks.isExcludedNode(n)) {
                continue;
            }
            if (n.getType().equals(alias)) {
                result.add(n);
            }
        }
        return result;
    }

    @Override
    public boolean isSelectable(ModuleConfiguration n) {
        // The top-level item is never selectable. A cabinet node is selectable only when the top
        // item is code-based and its module is present. Other nodes are always selectable.
        if (!isTopLevelItem(n)
                && (!(n.getType().equals(HwModelConstants.CABINET_TYPE)) || SelectionUtil
                .isCodeBased(findTopLevelItem()))) {
            if (n.getType().equals(HwModelConstants.CABINET_TYPE)
                    && !new ModuleUnit(n).isPresent())
                return false;
            else
                return true;
        } else
            return false;
    }

    /*
    Tells whether selection options are offered for the given type key.
    */
    @Override
    public boolean hasPopupOptions(String key) {
        // The checks run in order: cabinet keys need selection rights, site keys and two fixed
        // prefixes always qualify, and slot types need a configurable state.
        if ((key.startsWith(HwModelConstants.CABINET_TYPE)) && isHwSelectionAllowed()) {
            return true;
        }

        if (key.startsWith(HwModelConstants.SITE_TYPE)) {
            return true;
        }

        if (key.startsWith(STRINGS[86])) {
            return true;
        }

        if ((isSlotType(key))
                && isConfigurable()) {
            return true;
        }

        if (key.startsWith(STRINGS[87])) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isVisible(ModuleConfiguration n) {
        // Nodes of one fixed type are hidden unless configurable, and cabinet nodes are hidden
        // unless hardware selection is allowed.
        if ((n.getType().startsWith(STRINGS[12])) && !isConfigurable()) {
            return false;
        }

        if ((n.getType().startsWith(HwModelConstants.CABINET_TYPE)) && !isHwSelectionAllowed()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isOptionEnabled(String type, int level, Configuration configuration,
            int position) {

        // A fixed type at level 2 is always disabled. Cabinet types are enabled whenever selection
        // is allowed.
        if (matchesLevel(type, level))
            return false;

        if (type.startsWith(HwModelConstants.CABINET_TYPE) && isHwSelectionAllowed())
                return true;

        // In a configurable state a slot option is enabled only at position 1, and only while no
        // special unit exists in the configuration. Every other case is enabled.
        if (isSlotType(type) && isConfigurable()) {
            if (position > 1) {
                return false;
            }
            for (ModuleConfiguration el : configuration.getNodes()) {
                if (isSpecialUnit(el)) {
                    return false;
                }
            }
        } else
            return true;
        return true;
    }

    @Override
    public void nodeRemoved(ModuleConfiguration node) {
        // Removing a control or support node changes nothing here. For slot nodes, their control
        // and support descendants are also removed from the configuration and marked changed.
        if (node.getType().equals(HwModelConstants.CONTROL_TYPE)
                || node.getType().equals(HwModelConstants.SUPPORT_TYPE)) {
            return;
        }
        setChanged();

        for (ModuleConfiguration el : node.getDescendants()) {
            if ((el.getType()
                    .equals(HwModelConstants.CONTROL_TYPE) || el.getType().equals(
                    HwModelConstants.SUPPORT_TYPE))
                    && isSlotType(node.getType())) {
                getConfigurationModel().getConfiguration().removeNode(el);
                el.markChanged();
            }
        }
        node.markChanged();
    }

    /*
    Runs the duplicate and pending key checks on the current configuration.
    */
    public void runValidation() {
        // Only the duplicate and pending-key checks run here. Each adds a warning result instead
        // of stopping.
        HardwareCommissioningController mainValidator = new HardwareCommissioningController(
                getConfigurationModel().getConfiguration());
        checkDuplicates(mainValidator);
        checkPendingKeys(mainValidator);
    }

    protected boolean checkDuplicates(HardwareCommissioningController mainValidator) {
        String errorKey = "";
        List<String> indices = new ArrayList<String>();
        // All duplicate indices are collected, but the reported key is that of the last non-empty
        // entry in map iteration order.
        for (Map.Entry<String, List<String>> entry : mainValidator.getDuplicates().entrySet()) {
            if (entry.getValue().size() > 0) {
                indices.addAll(entry.getValue());
                errorKey = entry.getKey();
            }
        }
        if (indices.isEmpty()) {
           return true;
        }
        String uri = "";
        String relatedURI = "";
        addValidationResult(ValidationResult.create(true, uri,
                relatedURI, ComponentUtils.format(STRINGS[116],
                        ComponentUtils.join(indices), errorKey), Diagnostic.Severity.WARNING));
       return false;
    }

    protected boolean checkPendingKeys(HardwareCommissioningController mainValidator) {
        if (mainValidator.getPendingKeys().size() == 0) {
            return true;
        }
        String uri = "";
        String relatedURI = "";
        addValidationResult(ValidationResult.create(true, uri, relatedURI,
                translator.translate(STRINGS[110]),
                Diagnostic.Severity.WARNING));
        return false;

    }

    /**
     * Adds a warning with the validator's details when the configuration is not valid.
     * runValidation does not call this method.
     */
    protected boolean checkConsistency(HardwareCommissioningController mainValidator) {
        if (mainValidator.isValid())
            return true;

        String uri = "";
        String relatedURI = "";
        addValidationResult(ValidationResult.create(true, uri, relatedURI,
                ComponentUtils.format(translator.translate(STRINGS[72]), mainValidator.getDetails()),
                Diagnostic.Severity.WARNING));
        return false;
    }

    public void refreshStatus() {
        if (getConfigurationModel() == null || getConfigurationModel().getConfiguration() == null) {
            return;
        }
        List<ModuleConfiguration> params = getConfigurationModel().getConfiguration().getNodes();
        // Outside a configurable state the dual-mode condition counts as met. A special unit also
        // meets it.
        boolean dualModeSet = !isConfigurable() ? true : false;
        boolean siteCodeUsed = false;
        boolean unassignedIds = false;

        for (ModuleConfiguration n : params) {
            if (isSpecialUnit(n)) {
                dualModeSet = true;
                continue;
            }
            // Only the top-level item is checked, and under a final session one with a blank type
            // id is ignored as well.
            if (!isTopLevelItem(n)
                    || (n.getTypeId().trim().isEmpty() && hasFinalSession())) {
                continue;
            }
            siteCodeUsed = true;
            if (STRINGS[37].equalsIgnoreCase(n.getAttribute(STRINGS[38]))) {
                dualModeSet = true;
            }
            unassignedIds = unassignedIds || SelectionUtil.isCodeBased(n) || SelectionUtil
                    .isAssigned(n) || hasSubUnits(n) || !isHwSelectionAllowed()
                    || (ConnInfo.isOnline() && ConnInfo.isRestricted());
        }
        // Confirmation is required only when all three conditions hold: dual mode set, a top-level
        // item checked, and a blocking condition found.
        setConfirmation(!dualModeSet || !siteCodeUsed || !unassignedIds
                ? ConfirmationRequest.notRequired() :
                 ConfirmationRequest.required());
    }


    /**
     * A module node whose fixed attribute equals "1".
     */
    protected boolean isSpecialUnit(ModuleConfiguration n) {
        return HwModelChecks.isModuleNode(n) && String
                .valueOf(1).equals(
                        n.getAttribute(STRINGS[30]));
    }


    @Override
    public void updateStatus() {
        refreshStatus();
    }

    public void setAutoCommit(boolean auto) {
        autoCommit = auto;
    }

    public boolean isAutoCommit() {
        return autoCommit;
    }

    /**
     * The controller is rolled back before the session reset, which then cancels and resets it.
     */
    public void refreshAndReset() {
        getController().rollback();
        resetSession();
    }

    /**
     * Merges the default and regular BTS properties of the node and its state into its attributes.
     *
     * @param n
     *            unit node for which the properties will be added
     */
    @Override
    public void applyProperties(ModuleConfiguration n) {
        if (n == null) {
            return;
        }
        // Falls back to looking up the entry by the code stored in a fixed attribute. Defaults are
        // put first so that properties override them. The state attribute is active only for the
        // top-level item.
        BtsProperty prop = getBtsPropertiesStore().getEntry(n.getPropertyKey());
        if (prop == null) {
            prop = getBtsPropertiesStore().getEntryByCode(n.getAttribute(STRINGS[29]));
        }
        if (prop == null)
            return;

        Map options = new Hashtable();
        options.putAll(prop.getDefaults());
        options.putAll(prop.getProperties());
        options.put(HwModelConstants.SUBMODULE_STATE,
                isTopLevelItem(n) ? HwModelConstants.ACTIVE_STATE : HwModelConstants.INACTIVE_STATE);
        n.setAttributes(options);
    }

    @Override
    public String[] getValueOptions(ModuleConfiguration n) {
        String[] result = emptyArray;
        if (n == null) {
            return result;
        }
        // Looks up the entry by property key, then by code, and splits a fixed attribute into the
        // option list. Without an entry the shared default array is returned.
        BtsProperty prop = btsProperties.getEntry(n.getPropertyKey());
        if (prop == null) {
            prop = btsProperties.getEntryByCode(n.getAttribute(STRINGS[119]));
        }
        if (prop == null)
            return result;
        String freq = prop.getAttribute(STRINGS[118]);
        if (freq != null && !freq.isEmpty())
            result = freq.split("");
        String option = n.getAttribute(STRINGS[117]);
        if (STRINGS[120].equalsIgnoreCase(n.getType()) && "".equals(option)) {
            result = new String[0];
        }
        return result;
    }

    /**
     * Returns null when there is no configuration or no top-level item.
     */
    public ModuleConfiguration findTopLevelItem() {
        if (configuration.getConfiguration() != null) {
            for (ModuleConfiguration cabinet : configuration.getConfiguration().getNodes()) {
                if (isTopLevelItem(cabinet)) {
                    return cabinet;
                }
            }
        }
        return null;
    }

    /**
     * Uses the first top-level item's code, unless it is blank or a fixed value. Next it tries an
     * attribute, and otherwise type plus type id, with the id dropped when it equals a fixed
     * value. Without a top-level item it returns an empty string.
     */
    public Object getSiteLabel() {
        for (ModuleConfiguration cabinet : configuration.getConfiguration().getNodes()) {
            if (isTopLevelItem(cabinet)) {
                String typeLabel = cabinet.getCode();
                if (typeLabel != null && !typeLabel.equalsIgnoreCase(STRINGS[41])
                        && !"".equals(typeLabel.trim())) {
                    return typeLabel;
                }
                if (cabinet.getAttribute(STRINGS[42]) != null) {
                    return cabinet.getAttribute(STRINGS[40]);
                }
                String uniqueId = cabinet.getTypeId()
                        .equalsIgnoreCase(STRINGS[39]) ? "" : cabinet
                        .getTypeId();
                return cabinet.getType() + uniqueId;
            }
        }
        return "";
    }

    /**
     * Returns null for a null property, so callers such as buildPanels must check the result.
     */
    public static HwModuleDescriptor buildDescriptor(BtsProperty property) {
        if (property == null)
            return null;

        String label = property.getValue(STRINGS[133]);
        StringBuilder sb = new StringBuilder();
        Object[] serialCodes = property.getFeatureCodes().toArray();
        // A line break follows every third feature code. The final trim removes one or two
        // trailing characters, depending on whether a line break was appended after the last code.
        for (int i = 0; i < serialCodes.length; i++) {
            sb.append(serialCodes[i]).append("");
            if ((i + 1) % 3 == 0) {
                sb.append("\n");
            }
        }
        String fcs = "";
        if (serialCodes.length % 3 == 0) {
            fcs = sb.substring(0, sb.length() - 2);
        } else
            fcs = sb.substring(0, sb.length() - 1);

        return new HwModuleDescriptor(label, property.getValue(STRINGS[128]), fcs,
                property.getValue(STRINGS[134]), property.getValue(STRINGS[125]),
                property.getValue(STRINGS[129]), property.getValue(STRINGS[130]),
                property.getValue(STRINGS[138]), property.getValue(STRINGS[139]),
                property.getValue(translator.translate(STRINGS[140])),
                property.getValue(translator.translate(STRINGS[127])),
                property.getValue(STRINGS[137]), property.getValue(STRINGS[131]),
                property.getValue(STRINGS[136]), property.getValue(STRINGS[126]),
                property.getValue(STRINGS[132]), property.getValue(STRINGS[135]));
    }

    @Override
    public int getMaxLevel(int position) {
        // The level for a position is the largest level parsed from that position of each unit
        // entry's key list, starting at 1. It is computed once and then served from the static
        // cache.
        if (levelCache.containsKey(position)) {
            return levelCache.get(position);
        }
        int maxLevel = 1;
        for (BtsProperty prop : findBtsEntries()) {
            String key = prop.getValue(STRINGS[35]);
            if (key != null && !key.isEmpty()) {
                String[] keys = key.split("");
                if (keys.length > position) {
                    maxLevel = Math.max(maxLevel,
                            SelectionUtil.parseLevel(keys[position]));
                }
            }
        }
        levelCache.put(position, maxLevel);
        return maxLevel;
    }

    /**
     * Units missing from the snapshot never count as changed.
     */
    public boolean hasStateChanged(HwUnit unit) {
        if (savedStates.containsKey(unit.getKey())) {
            return !unit.getState().equals(savedStates.get(unit.getKey()));
        }
        return false;
    }

    public boolean isReplaced(HwUnit unit) {
        return changedKeys.contains(unit.getKey());
    }

    public void markChanged() {
        setChanged();
    }

    @Override
    protected Validator createValidator(String context) {
        // The context argument is ignored, and the same validator is always requested for this
        // class.
        return ValidatorFactory.getInstance().getValidator(HWConfigurationModel.class);
    }

    public HardwareCommissioningController createController() {
        return new HardwareCommissioningController(getConfigurationModel().getConfiguration());
    }

    public void enableConcurrentMode() {
        // Turns on concurrent mode only when the controller's child model of that name is a
        // concurrent-mode settings model.
        ChildModel child = getController().getChildModel(
                STRINGS[48]);
        if (child != null && child instanceof ConcurrentModeSettingsModel) {
            ((ConcurrentModeSettingsModel) child).setConcurrentModeEnabled(true);
        }
    }

    @Override
    public void setXmlDescriptor(XmlDescriptor source) {
        xmlSource = source;
    }

    // restores a stored string by XOR-ing it with a repeating five-value key
    private static String decode(String encoded) {
        // Each character is XORed with the key at its index modulo 5. Index 7, for example, uses 7
        // % 5 = 2, which gives key 85. XOR is its own inverse, so the same routine also produces
        // the stored form. intern makes equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
