/*
 * Holds a BTS commissioning session's hardware configuration as a ConfigModel of ConfigItems,
 * filled from the properties of a static BtsPropertiesReader. Both getSelectionItems methods
 * combine reader properties, filter names and the current selection, sort the result by text and
 * push panels through setPanels. canAdd, isEditable, isRemovable and isSelectable gate edits on
 * the commissioning state and sessions. applyChanges rebuilds slot units and the main unit, then
 * creates or synchronizes the editable site model and renumbers its units. The reader, selection
 * maps and frame cache are static.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsPropertiesReader;
import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.controller.CommissioningRules;
import com.nokia.em.bts.common.commissioning.core.AbstractCommissioning;
import com.nokia.em.bts.common.commissioning.core.CommissionCore;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionModel;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtils;
import com.nokia.em.bts.common.commissioning.hwselection.SelectionItem;
import com.nokia.em.bts.common.commissioning.hwselection.SelectionValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationResult;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorLocator;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.xml.SiteXml;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.HwComponentWrapper;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.ParamHelper;
import com.nokia.em.bts.common.hwmodel.exception.HwModelException;
import com.nokia.em.bts.common.util.AppCommUtils;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.bts.common.util.FeatureFlags;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.coreasset.configuration.ConfigEntry;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigItemList;
import com.nokia.em.bts.coreasset.configuration.ConfigModel;
import com.nokia.em.bts.coreasset.configuration.ConfigurationBuilder;
import com.nokia.em.bts.coreasset.configuration.ConfigurationFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.validation.ValidationLevel;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionEvent;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSession2;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.sitemgr.services.state.CommissioningState;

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

/**
 * Handles the physical unit configration of BTS
 */
@SuppressWarnings("rawtypes")
public class HWConfigurationModel extends BaseModel implements HWSelectionModel,
        SelectionValidator {
    
    /** Logger. */
    private final Logger logger;

    /** BTS coreasset model, contains structure of BTS hardware configuration. */
    private ConfigModel coreAssetModel;
    
    /**
     * Maps each site unit id to the signature that loadSavedValues read at activation. isChanged
     * compares a unit's current signature against it, and units missing from it never count as
     * changed.
     */
    private Map<String, String> savedValues = new HashMap<String, String>();
    /**
     * Ids of baseline units whose config item has gone from the item list. syncSiteModel adds them
     * and isNew reads them. No code in this class removes entries, so an id stays marked for the
     * life of the model.
     */
    private Set<String> changedIds = new HashSet<String>();
    /**
     * getOptions returns this as is when there is no item or no matching property, so those
     * callers all receive the same six-element array.
     */
    private static final String[] emptyValues = {"", "",
            "", "", "", "" };
    /** Filter names. */
    protected Collection<String> filterNames = new ArrayList<String>();

    /** Selected list of unit IDs in unit panel. */
    protected List<?> selection;

    protected boolean childUpdatesDisabled = false;
    
    protected boolean siteUpdatesDisabled = false;
    
    /** Site xml model */
    protected SiteXml siteXml;
    
    /** BTS properties reader. */
    protected static BtsPropertiesReader reader;
    
    /** Map for selection items. */
    protected static final Map<String, SelectionItem> selectionMap;

    /** Map for selection points. */
    protected static final Map<Point, SelectionItem> pointSelections;
    
    protected static MessageBundle i18nBundle;

    static {
        // Seeds the shared selection map with one localized item per fixed code. createItem falls
        // back to these entries, and resetSelectionMap overwrites entries keyed by two-character
        // prefixes.
        selectionMap = new HashMap<String, SelectionItem>();
        pointSelections = new HashMap<Point, SelectionItem>();
        i18nBundle = TranslatorFactory.getInstance().getDefaultBundle();
        selectionMap.put(HwConstants.BCC, SelectionItem.ofText(i18nBundle.getString(decode("")), null));
        selectionMap.put(HwConstants.BTS, SelectionItem.ofText(i18nBundle.getString(decode("")), null));
        selectionMap.put(decode(""), SelectionItem.ofText(i18nBundle.getString(decode("")), null));
        selectionMap.put(decode(""), SelectionItem.ofText(i18nBundle.getString(decode("")), null));
        selectionMap.put(HwConstants.RP, SelectionItem.ofText(i18nBundle.getString(decode("")), null));
        selectionMap.put(HwConstants.TRA, SelectionItem.ofText(i18nBundle.getString(decode("")), null));
    }

    @Override
    public void activate() {
        // Runs after the base activation, so the saved signatures reflect the site model at
        // activation time. isChanged and the rebuild in syncSiteModel compare against this
        // snapshot.
        super.activate();
        loadSavedValues();
    }

    /**
     * Set once updateDefaultUnit has added a unit under the main unit, and cleared when
     * removeStaleUnits drops an RP unit. getSelectionItems reads it to decide whether a selected
     * template suppresses the BTS choices.
     */
    protected boolean structureUpdatesDisabled = false;

    /**
     * While true, both getSelectionItems methods return nothing and syncSiteModel leaves the site
     * units untouched. setFlags sets it together with structureUpdatesDisabled.
     */
    protected boolean structurePrepared = false;
    
    /** List of CCM for concurrent mode template. */
    protected List<String> selectedList;
    
    public static final String CCMB;

    public static final String CCMI;
    
    public static final String CCMG;
    
    public static final String CCMH;

    public static final String CCMD;
    
    /**
     * Built once in the constructor. getIdList exposes it to the membership checks in
     * updateDefaultUnit and in the RP branch of the parent-based getSelectionItems.
     */
    private List<String> idList;

    protected boolean selectionResetDisabled = false;
    
    /**
     * Uses plain String.compareTo on the display text, so ordering is case-sensitive with
     * uppercase first: B sorts before a. An item with null text throws during sorting.
     */
    protected static final Comparator<SelectionItem> ORDER = new Comparator<SelectionItem>() {
              @Override
              public int compare(SelectionItem c1, SelectionItem c2) {
                  return c1.getText().compareTo(c2.getText());
               }
    };
    
    public static final int PRIMARY_LEVEL = 1;
    public static final int SECONDARY_LEVEL = 2;
    public static final int INDEX_FIRST = 1;
    public static final int INDEX_SECOND = 2;
    public static final int INDEX_THIRD = 3;
    
    /** Selection model initialized. */
    private boolean initialized = false;

    /**
     * Constructor.
     * @param factory model factory
     * @param context model context
     */
    public HWConfigurationModel(final ModelFactory factory, final ModelContext context) {
        super(context, factory);
        logger = Logger.getLogger(HWConfigurationModel.class);
        // The reader is static, so building any instance replaces the reader that all instances
        // and static helpers such as buildPanels and createItemDescriptor see. It must be set
        // before buildIdList, which reads it.
        reader =  CommissionCore.getReader();
        // A restored context leaves coreAssetModel null here, so getConfigModel returns null until
        // createConfigModel is called.
        if (context == null || !context.isRestored()) {
            createConfigModel();
        }
        idList = buildIdList();
        setApplyEnabled(true);
        setRevertEnabled(true);
        selection = null;
        // Clears the static point cache, which also discards slot items that other instances
        // cached.
        clearCache();
    }

    
    /**
     * Joins the labels of the selected BTS properties, each followed by a fixed separator, and
     * trims the end before returning. A property without a name falls back to code plus number:
     * code C and number 3 give C3.
     */
    public String buildSelectionText() {
        StringBuilder sb = new StringBuilder();
        for (BtsProperty cell : getBtsProperties()) {
            String label = cell.getName();
            if (label == null) {
                label = cell.getCode() + cell.getNumber();
            }
            sb.append(label + TEXTS[19]);
            // When BaseModel.singlePass is set, this loop ends after its first element. Most loops
            // in this class carry the same check, and several branches below also change with it.
            if (BaseModel.singlePass)
                break;
        }
        return sb.delete(sb.lastIndexOf(""), sb.length()).toString();
    }
    
    /**
     * Marks selection model as initialized.
     * @param value true if initialized
     */
    public void setInitialized(boolean value) {
        this.initialized = value;
    }
    
    /**
     * Keeps BTS-coded properties whose value under one fixed key equals a fixed text, ignoring
     * case. buildSelectionText and getMaxFrame both iterate this filtered list.
     */
    public List<BtsProperty> getBtsProperties() {
        List<BtsProperty> result = new ArrayList<>();
        for (BtsProperty prop : reader.getPropertiesByCode(HwConstants.BTS)) {
            if (TEXTS[10].equalsIgnoreCase(prop.getValue(TEXTS[11]))) {
                result.add(prop);
            }
            if (BaseModel.singlePass)
                break;
        }
        return result;
    }
    
    /**
     * Applies the same filtering as getBtsProperties to TRA-coded properties, with their own key
     * and text.
     */
    public List<BtsProperty> getTransmissionProperties() {
        List<BtsProperty> result = new ArrayList<>();
        for (BtsProperty prop : reader.getPropertiesByCode(HwConstants.TRA)) {
            if (TEXTS[4].equalsIgnoreCase(prop.getValue(TEXTS[5]))) {
                result.add(prop);
            }
            if (BaseModel.singlePass)
                break;
        }
        return result;
    }
    
    /**
     * Build codes list.
     * @return codes list
     */
    public List<String> buildIdList() {
        // The list starts with one fixed entry, followed by the names of BTS properties that pass
        // two value checks. Callers only test membership, so the order does not matter to them.
        List<String> result = new ArrayList<String>();
        result.add(TEXTS[36]);
        for (BtsProperty prop : reader.getPropertiesByCode(HwConstants.BTS)) {
            if (TEXTS[37].equalsIgnoreCase(prop.getValue(TEXTS[35])) && "".equalsIgnoreCase(prop.getValue(TEXTS[38]))) {
                result.add(prop.getName());
            }
            if (BaseModel.singlePass)
                break;
        }
        return result;
    }

    /**
     * @return has selection model been initialized
     */
    public boolean isInitialized() {
        return this.initialized;
    }
    
    public boolean isStructurePrepared() {
        return structurePrepared;
    }
    
    /**
     * Creates configuration model.
     */
    public void createConfigModel() {
        // Replaces any existing model, so items of a previous model are no longer reachable
        // through getConfigModel.
        coreAssetModel = new ConfigurationFactory();
        ConfigurationBuilder builder = new ConfigurationBuilder();
        coreAssetModel.setBuilder(builder);
    }

    /**
     * Sets flags to the defined state.
     * @param value flag value
     */
    public void setFlags(final boolean value) {
        // Ties both flags together: true blocks structure rebuilding and empties the selection
        // lists, and false re-enables both.
        structureUpdatesDisabled = value;
        structurePrepared = value;
    }

    /** 
     * Get the properties reader.
     * @return reader
     */
    public static BtsPropertiesReader getReader() {
        return reader;
    }
    
    /**
     * Only the constructor assigns the reader again, so after this call the methods that read it
     * need a new instance to be built first. buildPropertyItems is the only method here that
     * checks it against null.
     */
    public static void clearReader() {
        reader = null;
    }
    
    /**
     * Resets selection items.
     */
    public void resetSelectionMap() {
        // Each key is the first two characters of a filter name, so a name shorter than two
        // characters throws. All these keys map to the same localized item, overwriting the static
        // map that every instance shares.
        Collection<String> indices = getFilterNames();
        
        if (indices == null) {
            return;
        }
        for (String index : indices) {
            selectionMap.put(index.substring(0, 2),
                    SelectionItem.ofText(i18nBundle.getString(TEXTS[116]), null));
            if (BaseModel.singlePass)
                break;
        }
    }
    
    /**
     * Does current state and situation allow user to edit. <br/>
     * Editing is not allowed during following situations:
     * <ul>
     *  <li>if in CommissioningState</li>
     *  <li>does not have any CommissionUnit</li>
     * </ul>
     *
     * @return boolean value indicating to user whether edit can be started or not.
     */
    public boolean canEdit() {
        // Needs a registered StateService. Editing is refused while a commissioning state is
        // current or when no non-commissioning session exists.
        StateService service = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);

        if (service.getCurrentState() instanceof CommissioningState) {
            return false;
        }

        if (!hasCommissionUnits()) {
            return false;
        }

        return true;
    }
    
    /**
     * Checks whether we are in special state or not.
     * @return true if in special state, false otherwize.
     */
    public boolean isSpecialState() {
        // Either the commissioning state or a locked session counts as special, and many of the
        // gates below flip on this value.
        return ((StateService) PoseidonRuntime.getInstance().getService(
                StateService.class)).getCurrentState() instanceof CommissioningState
                || hasLockedUnit();
    }
    
    /**
     * Does current state and situation allow user to alter the configuration.
     *
     * @return boolean value indicating to user whether configuration can be started or not.
     */
    public boolean canModify() {
        // Unlike canEdit, this ignores the commissioning state and refuses on a locked session
        // instead.
        if (hasLockedUnit()) {
            return false;
        }

        if (!hasCommissionUnits()) {
            return false;
        }

        return true;
    }

    /**
     * Checks whether any commission session other than a plain commissioning exists.
     * Returns true when no commission context is available.
     *
     * @return boolean indicating whether such a session exists.
     */
    public boolean hasCommissionUnits() {
        if (this.getCommissionContext() == null || this.getCommissionContext().getCommission() == null) {
            this.logger.debug(TEXTS[131]);
            return true;
        }

        // A null session list means no units, and an empty list also falls through to false.
        List<CommissionSession2> sessions = this.getCommissionContext().getCommission().getSessions();

        if (sessions == null) {
            return false;
        }

        // Returns true at the first session that is not an AbstractCommissioning, so one
        // commissioning session plus one other session counts as having units.
        for (CommissionSession2 session : sessions) {
            if (!(session instanceof AbstractCommissioning)) {
                return true;
            }
            if (BaseModel.singlePass) {
                break;
            }
        }

        return false;
    }

    /**
     * Validates whether a current BTS has Locked Unit.
     *
     * @return boolean value indicating to user whether BTS has Locked Unit or not.
     */
    public boolean hasLockedUnit() {
        // With no context this answers false, so canModify does not block without one.
        // hasCommissionUnits answers true in the same case.
        if (this.getCommissionContext() == null || this.getCommissionContext().getCommission() == null) {
            this.logger.debug(TEXTS[119]);
            return false;
        }

        List<CommissionSession2> sessions = this.getCommissionContext().getCommission().getSessions();

        if (sessions == null) {
            return false;
        }

        // The first session whose type equals LOCKED decides the answer.
        for (CommissionSession2 session : sessions) {
            if (session.getType().equals(CommissionSession2.LOCKED)) {
                return true;
            }
            if (BaseModel.singlePass) {
                break;
            }
        }

        return false;
    }

    /**
     * List of free RP units.
     * @return List of free RP units.
     */
    public Collection<String> getFilterNames() {
        return this.filterNames;
    }


    /**
     * Set current list of free RP units.
     * @param names list of RP ids
     */
    public void setFilterNames(Collection<String> names) {
        // After this call filterNames is never null, because null is replaced by a one-element
        // list holding RP plus a fixed suffix. With the initial empty list, this keeps
        // getFilterNames non-null, which the RP branches rely on when they call size.
        this.filterNames = names;
        if (this.filterNames == null) {
            this.filterNames = new ArrayList<String>();
            this.filterNames.add(HwConstants.RP + TEXTS[102]);
        }
    }
    
    /**
     * List of unit names.
     * @return List of unit names.
     */
    public List<String> getIdList() {
        return this.idList;
    }

    /**
     * Set current selection in unit panel.
     *
     * @param value selected values
     */
    public void setSelection(List<?> value) {
        selection = value;
    }

    /**
     * provides currently selected list of selection values.
     * @return List of selection elements.
     */
    public List<?> getSelection() {
        return selection;
    }

    /**
     * Returns a fresh empty list on each call, so this model adds no tree elements.
     */
    @Override
    public List<TreeElement> getTreeElements(CommissionContext commissionContext) {
        return new ArrayList<TreeElement>();
    }

    /**
     * Rebuilds tree view.
     */
    public void resetView() {
        // Without a context nothing happens and apply/revert keep their state. Otherwise both are
        // disabled before the view refresh, so the refreshed view starts from the reset models.
        if (this.getCommissionContext() != null) {
            this.getCommissionContext().resetModels();
            setApplyEnabled(false);
            setRevertEnabled(false);
            this.getCommissionContext().refreshView();
        }
    }

    /**
     * Returns the configModel.
     * @return the configModel
     */
    public ConfigModel getConfigModel() {
        return coreAssetModel;
    }

    @Override
    public void itemAdded(final ConfigItem config) {
        // The change flag is set before anything else, so it is already raised when the site
        // refresh or session update below runs.
        this.setChanged();
        // Adding the main unit while a session is locked reloads the filter names and selection
        // from the site before the session is marked.
        if (hasLockedUnit() && this.isMainUnit(config)) {
            refreshFromSite();
        }
        
        updateSession(config);
    }

    private void updateSession(final ConfigItem config) {
        // An RP item marks the current session modified only when canModify allows it, and a BTS
        // main unit always marks it. Any other item, including an RP item that canModify refuses,
        // leaves the session untouched.
        if (HwConstants.RP.equals(
                config.getCode()) && canModify()) {
            CommissionSession currentSession = (
                    (CommissionSessionFactory) PoseidonRuntime.getInstance()
                            .getService(CommissionSessionFactory.class)).getCurrentSession();
            if (currentSession != null) {
                currentSession.setModified(true);
            }
        } else if (isMainUnit(config)) {
            CommissionSession currentSession = (
                    (CommissionSessionFactory) PoseidonRuntime.getInstance()
                            .getService(CommissionSessionFactory.class)).getCurrentSession();
            if (currentSession != null) {
                currentSession.setModified(true);
            }
        }
    }

    /**
     * Refresh filter names and selection.
     */
    public void refreshFromSite() {
        // In template mode, the value under key 52 becomes the selection only when it is a
        // non-empty list. The value under key 51 becomes the filter names only once the main unit
        // has a non-empty number. A non-null value under key 52 must be a List, or the cast fails.
        if (this.getCommissionContext() != null && this.getCommissionContext().getMode() == CommissionMode.TEMPLATE) {
            // Update selection.
            Object result = AppCommUtils.getValue(52, null);
            if (result != null && ((List<?>) result).size() > 0) {
                setSelection((List<?>) result);
            }
            
            if (getMainUnit() != null && !getMainUnit().getNumber().isEmpty()) {
                setFilterNames((Collection<String>) AppCommUtils.getValue(51, null));
            }
        } else {
            // Outside template mode, a Collection under key 51 becomes the filter names. Anything
            // else falls back to the default single entry through setFilterNames(null).
            Object result = AppCommUtils.getValue(51, null);
            if (result instanceof Collection) {
                setFilterNames((Collection<String>) result);
                if (BaseModel.singlePass) {
                    this.setFilterNames((Collection<String>) null);
                }
            } else {
                this.setFilterNames((Collection<String>) null);
            }
        }

        // Runs updateDefaultUnit on the first refresh only. removeStaleUnits resets initialized,
        // so dropping a stale RP unit makes the next refresh add the default units again.
        if (!initialized) {
            updateDefaultUnit();
            initialized = true;
        }
    }

    @Override
    public void itemRemoved(final ConfigItem item) {

        // ASE and COC items are never removed from the hardware model, and nothing is removed
        // before a root node exists. The change flag is set in every case.
        if (!HwConstants.ASE.equals(item.getCode())
                && !HwConstants.COC.equals(item.getCode())
                && this.getRootNode() != null) {
            getHwModel().removeUnit(item
                    .getId());
        }
        
        this.setChanged();
    }

    /**
     * Current element matches given code and number.
     *
     * @param code current code
     * @param number current number
     *
     * @return boolean indicating match or not
     */
    public boolean matchesCode(final String code, final int number) {
        // Only BTS with number 2 matches, and then createItem returns the fixed BTS entry and
        // canAdd refuses the addition.
        return HwConstants.BTS.equals(code)
                && (number == 2);
    }

    /**
     * current element is a main unit.
     *
     * @param config selected element
     *
     * @return boolean indicating match or not
     */
    public boolean isMainUnit(final ConfigItem config) {
        // A main unit is a BTS item at index 1 that is not hidden, so a BTS item at index 2 is
        // never treated as main.
        return config.getCode().equals(HwConstants.BTS)
                && config.getIndex() == 1 && !ParamHelper.isHidden(config);

    }
    
    /**
     * Clears internal caches.
     */
    public void clearCache() {
        // Only the slot item cache is cleared. The static frame cache that getMaxFrame uses is
        // kept.
        pointSelections.clear();
    }

    /**
     * Applies the pending changes to the Bts Configuration model.
     */
    public void applyChanges() {
        logger.debug(TEXTS[15]);
        // Pending changes.
        ConfigItemList configItemList = this.coreAssetModel.getItemList();
        // Iterates a copy, because attaching children adds entries to the live item list. getItems
        // must return an ArrayList for the cast to succeed.
        List<ConfigItem> units = (List<ConfigItem>) ((ArrayList<ConfigItem>)
                configItemList.getItems()).clone();
        boolean concurrentMode = HwSelectionUtils.isConcurrentMode();

        List<ConfigItem> specialUnits = new ArrayList<ConfigItem>();
        ConfigItem main = null;
        for (ConfigItem item : units) {
            // Slot units lose their current children, get them rebuilt from properties, and then
            // receive their code number. In concurrent mode they are also collected for
            // reattachment under the main unit.
            if (isSlotUnit(item.getCode())) {
                item.setItemList(configItemList);
                List<ConfigItem> origItems = new ArrayList<ConfigItem>(item.getChildren());
                // Children are removed by walking a copy, so the item's own child list is not
                // changed while it is being iterated.
                for (ConfigItem origItem : origItems) {
                    item.removeChild(origItem);
                    if (BaseModel.singlePass){
                        break;
                    }
                }
                mergeProperties(item);
                this.attachChild(item);
                this.applyCodeNumber(item, configItemList);
                if (concurrentMode) {
                    specialUnits.add(item);
                }
            } else if (item.getCode().equals(HwConstants.BTS)) {
                item.setItemList(configItemList);
                // In a special state, the BTS item loses its stale children and is merged with its
                // stored property. Otherwise it only receives one fixed parameter value.
                if (isSpecialState()) {
                    removeStaleChildren(item);
                    mergeProperties(item);
                    if (item.getCode().equals(HwConstants.BTS)) {
                        setSelectionState(item);
                    }
                } else {
                    item.setParameter(TEXTS[17], TEXTS[14]);
                }
                if (concurrentMode) {
                    main = item;
                }
            }
            
            if (BaseModel.singlePass){
                break;
            }
        }
        
        // In concurrent mode, the collected slot units become children of the last BTS item seen,
        // in the order they were found.
        if (main != null && specialUnits.size() > 0) {
            for (ConfigItem unit : specialUnits) {
                main.addChild(unit);
                if (BaseModel.singlePass){
                    break;
                }
            }
        }
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class);
        // With no editable site model yet, one is created from the whole config model. Otherwise
        // units are synchronized first and then written, and a failing update is logged rather
        // than thrown, so renumbering and onSiteSaved still run.
        if (service.getEditableSiteModel(AbstractSiteModel.class,
                TEXTS[13]) == null) {
            // Create Site Model.
            service.createEditableSiteModel(TEXTS[18], this.coreAssetModel);
        } else {
            syncSiteModel(service);
            try {
                // Write low level content changes to the site model.
                service.updateEditableSiteModel(TEXTS[16]);
            } catch (Exception e) {
                this.logger.error(TEXTS[12], e);
            }
        }
        // Renumbering runs after creation or update, so indexes and titles follow the final site
        // order.
        renumberUnits(service);
        onSiteSaved(service);
    }
    
    private void applyCodeNumber(ConfigItem item, ConfigItemList configItemList) {
        // Uses the explicit number parameter when it is at least 1, and otherwise the step of the
        // slot named by the slot parameter. For example, a number of 0 with slot 3, whose slot
        // entry has step 2, writes 2. When no slot entry is found, the value below 1 is written
        // unchanged.
        int value = NumberUtil.toInt(item
                .getParameter(TEXTS[105]));
        if (value < 1) {
            int slot = NumberUtil.toInt(item
                    .getParameter(TEXTS[104]));
            if (HwSelectionUtils.findBySlot(configItemList, slot) != null) {
                value = HwSelectionUtils.findBySlot(configItemList, slot).getStep();
            }
        }
        item.setParameter(TEXTS[103], String.valueOf(value));
    }

    
    /**
     * Synchronizes configuration to site model.
     * @param service service
     */
    private void syncSiteModel(final BTSHwModelService service) {
        // Nothing is synchronized while structurePrepared is set. Otherwise a site unit is marked
        // new when its id is in the saved baseline but its config item is missing from the item
        // list. Each unit is then rebuilt if needed, refreshed and committed. A failure is logged
        // and the loop goes on with the next unit.
        AbstractSiteModel site = service.getEditableSiteModel(AbstractSiteModel.class,
                TEXTS[8]);
           if (!this.structurePrepared) {
               for (HwUnit2 unit : site.getSiteRoot().getHwUnits()) {
                   try {
                       if (this.savedValues.containsKey(unit.getUnitId())
                               && this.coreAssetModel.getItemList().getItem(unit.getId()) == null) {
                           this.changedIds.add(unit.getUnitId());
                       }
                       rebuildSiteUnit(unit);
                       unit.refresh();
                       unit.commit();
                   } catch (Exception e) {
                       this.logger.error(TEXTS[9], e);
                   }
                   if (BaseModel.singlePass)
                     break;
               }
           }
    }

    /**
     * Only units that are new or have a changed signature are touched. Their state and child units
     * are reset and their config children removed, then the unit is rebuilt and its children
     * attached again from properties. Only HwModelException is caught here; other exceptions reach
     * the catch in syncSiteModel.
     */
    private void rebuildSiteUnit(final HwUnit2 unit) {
        try {
            if ((!this.isNew(unit)) && (!this.isChanged(unit)))
                return;
            unit.reset();
            unit.getChildUnits().clear();

            List<ConfigItem> children = new ArrayList<>(unit.getConfigItem().getChildren());
            for (ConfigItem child : children) {
                unit.getConfigItem().removeChild(child);
                if (BaseModel.singlePass) {
                    break;
                }
            }
            unit.rebuild();
            attachChild(unit.getConfigItem());


      } catch (HwModelException ex) {
        this.logger.error(TEXTS[20], ex);
      }
    }

    
    /**
     * Gives site units consecutive indexes from 1 in site order, so the third unit gets 3. Each
     * non-empty title is rewritten to end with that index after the part kept from the old title.
     */
    private void renumberUnits(final BTSHwModelService service) {
        AbstractSiteModel site = service.getEditableSiteModel(AbstractSiteModel.class, TEXTS[87]);

        int idx = 1;
        for (HwUnit2 unit : site.getSiteRoot().getHwUnits()) {
            unit.setIndex(idx);
            if (!unit.getTitle().isEmpty()) {
                unit.setTitle(unit.getTitle().substring(0, unit.getTitle().lastIndexOf("") + 1) + idx);
            }
            idx++;
            if (BaseModel.singlePass) {
                return;
            }
        }
    }
    
    /**
     * Process after site has been saved.
     * 
     * @param service Site modification service
     */
    protected void onSiteSaved(final BTSHwModelService service) {
    }

    /**
     * Merges the stored properties of the item into its parameters.
     * @param item config item
     */
    private void mergeProperties(final ConfigItem item) {
        // Property parameters are written over the item's, so the property value wins on a shared
        // key. Items without a stored property are left alone.
        BtsProperty parent = reader.getProperty(item.getPropertyKey());
        if (parent != null) {
            Map prms = item.getParameters();
            prms.putAll(parent.getParameters());
            item.setParameters(prms);
        }
    }

    /**
     * Attaches hardware component to BTS Configuration model.
     * @param item component item
     */
    private void attachChild(final ConfigItem item) {
        // Picks the first child code that contains the item's code as a substring, so when several
        // match, the order of CHILD_CODES decides. With no match the default id stays empty.
        String defaultId = "";
        for (String constant : HwConstants.CHILD_CODES) {
            if (constant.contains(item.getCode())) {
                defaultId = constant;
                if (!BaseModel.singlePass)
                    break;
            }
            if (BaseModel.singlePass)
                break;
        }
        
        // The match prefix is the first two characters of the name, or the code when there is no
        // name. A name shorter than two characters throws.
        String id2 = item.getName();
        String number;
        if (id2 != null) {
            number = id2.substring(0, 2);
            if (BaseModel.singlePass) {
                number = item.getCode();
            }
        } else {
            number = item.getCode();
        }
        
        boolean found = false;
        List<BtsProperty> parentProps = reader.getProperties(defaultId,
                item.getNumber());
        // The first property whose name contains the prefix becomes a child entry at index 1 with
        // the property's label. Property parameters override the entry's defaults, and the
        // sub-units then hang below this child.
        if ((parentProps != null) && (parentProps.size() > 0)) {
            for (BtsProperty property : parentProps) {
                if ((property.getName() == null)
                        || (!property.getName().contains(number))) {
                    if (BaseModel.singlePass)
                        break;
                    continue;
                }
                ConfigItem childUnit = 
                        new ConfigEntry(defaultId, item
                        .getNumber(), 1);
                childUnit.setLabel(property.getLabel());
                Map localMap = new HashMap();
                localMap.putAll(childUnit.getParameters());
                localMap.putAll(property.getParameters());
                childUnit.setParameters(localMap);
                
                item.addChild(childUnit);
                attachChildUnit(item, childUnit);
                found = true;
                
                if (!BaseModel.singlePass)
                  break;
            }
        }

        // Without a matching property, the sub-units are attached directly to the item.
        if (!found) {
            attachChildUnit(item, null);
        }
    }

    /**
     * Needs at least one property for the item's code and number. With several it takes the one
     * for the item's property key, and with exactly one it takes that one. With none, or when no
     * property resolves, nothing is added.
     */
    private void attachChildUnit(final ConfigItem item, final ConfigItem childUnit) {
        this.logger.debug(TEXTS[7] + item.getNumber()
                + item.getIndex());
        
        List<BtsProperty> props = reader.getProperties(
                item.getCode(), item.getNumber());
        BtsProperty prop = null;
        if ((props == null) || (props.size() <= 0))
            return;
        if (props.size() > 1) {
            prop = reader.getProperty(item.getPropertyKey());
        } else {
            prop = (BtsProperty) props.get(0);
        }
        if (prop == null)
            return;

        // Prefix used when building the label key of a child unit.
        String key;
        // Prefix for generated label keys: the part of the name before the first occurrence of the
        // number. It falls back to the code when there is no name or the number is absent. For
        // example, name AB12 with number 12 gives AB.
        String id = item.getName();
        if (id != null) {
            int idx = id.indexOf(item.getNumber());
            if (idx >= 0) {
                key = id.substring(0, idx);
                if (BaseModel.singlePass) {
                    key = item.getCode();
                }
            } else {
                key = item.getCode();
            }
            if (BaseModel.singlePass) {
                key = item.getCode();
            }
        } else {
            key = item.getCode();
        }


        String propertyIdentifier = null;
        int groupIdentifier = 1;

        for (BtsProperty outerTransProp : (List<BtsProperty>) prop.getChildren()) {
            // Group indexes restart at 1 whenever the child code changes. Consecutive codes X, X,
            // Y therefore get indexes 1, 2, 1 when each has a label property.
            if (propertyIdentifier != null && !propertyIdentifier.equals(outerTransProp.getCode())) {
                groupIdentifier = 1;
            }

            propertyIdentifier = outerTransProp.getCode();

            ConfigItem cfg = new ConfigEntry(outerTransProp
                .getCode(), outerTransProp.getNumber(), groupIdentifier);

            Map localMap = new HashMap();
            localMap.putAll(cfg.getParameters());
            localMap.putAll(outerTransProp.getParameters());

            String labelKey = outerTransProp.getLabel();
            // A missing, blank or placeholder label makes the key from the prefix, the child's
            // code and its number.
            if (labelKey == null || "".equals(labelKey.trim()) || labelKey.equals(TEXTS[6])) {
                labelKey = key + "" + cfg.getCode()
                        + "" + cfg.getNumber();
            }

            BtsProperty labelProps = reader
                .getProperty(labelKey);

            // Children without a label property are skipped and do not use up a group index.
            if (labelProps != null) {
                localMap.putAll(labelProps.getParameters());

                cfg.setParameters(localMap);

                item.getItemList().add(cfg);

                // Shared and common codes go directly under the item, as does any child when there
                // is no child unit; the others go under the child unit. Each added entry is also
                // registered in the item's list.
                if (!HwConstants.SHARED_CODE.equals(cfg.getCode())
                        && !HwConstants.COMMON_CODE.equals(cfg.getCode())
                        && childUnit != null) {
                    childUnit.addChild(cfg);
                    if (BaseModel.singlePass) {
                        item.addChild(cfg);
                    }
                } else {
                    item.addChild(cfg);
                }
                groupIdentifier++;
            }
            if (BaseModel.singlePass)
              break;
        }
    }
    
    /**
     * Has given unit multi-participant childen?
     * @param item ConfigItem
     * @return true if item has multiparticipant children
     */
    protected boolean hasMultiChild(final ConfigItem item) {
        // True when a child's code starts with RP. removeStaleChildren uses it to discount such a
        // child, and updateButtonState uses it to gate the button.
        List<ConfigItem> units = item.getChildren();

        for (int i = 0; i < units.size(); i++) {
            if (((ConfigItem) units.get(i)).getCode().startsWith(
                    HwConstants.RP))
                return true;
            if (BaseModel.singlePass)
                break;
        }

        return false;
    }
    
    /**
     * Removes stale child units.
     * @param item config item
     */
    protected void removeStaleChildren(final ConfigItem item) {
        // Compares how many children the BTS property declares with the item's child count, minus
        // one when an RP child is present among several children. For example, a property with
        // three children and an item holding one RP child plus three others gives 4 minus 1, which
        // is equal, so nothing is removed.
        List<BtsProperty> parentProps = reader.getProperties(
                HwConstants.BTS, item.getNumber());
        if ((parentProps == null) || (parentProps.size() <= 0))
            return;
        BtsProperty parentProp = (BtsProperty) parentProps.get(0);
        int childCount = item.getChildren().size();
        if ((hasMultiChild(item)) && (childCount > 1)) {
            childCount--;
        }
        if (parentProp.getChildren().size() != childCount) {

            ListIterator<ConfigItem> it = item.getChildren()
                    .listIterator();
            // On a mismatch, children that are not RP and meet neither of two parameter exemptions
            // are removed from the item and from the item list. ListIterator.remove keeps the
            // iteration valid while removing.
            for (;;) {
                if (!it.hasNext()) {
                    return;
                }
                ConfigItem cfg =
                        (ConfigItem) it.next();
                if (
                        (!cfg.getCode().startsWith(
                                HwConstants.RP))
                                && (!TEXTS[22]
                                        .equals(cfg.getParameter(TEXTS[25])))
                                && ((cfg.getParameter(TEXTS[23]) == null)
                                        || (!TEXTS[21]
                                                .equals(cfg.getParameter(TEXTS[24]))))) {

                    it.remove();
                    item.getItemList().remove(cfg);
                }
                if (BaseModel.singlePass)
                    break;
            }
        }
    }

    /**
     * Adds default base unit.
     */
    public void updateDefaultUnit() {
        // Finds the main unit. Outside a special state it is unfixed and its comment cleared.
        ConfigItemList configItemList = getConfigModel()
                .getItemList();
        List<ConfigItem> units = configItemList.getItems();
        ConfigItem main = null;
        for (ConfigItem item : units) {
            if (isMainUnit(item)) {
                main = item;
                // In a special state the main unit keeps its fixed flag and comment.
                if (isSpecialState()) {
                    break;
                }
                main.setFixed(false);
                main.setComment("");
                break;
            }
        }
        // Stale RP units are dropped first, so the single-unit checks below see the filtered list.
        if (canEdit()) {
            removeStaleUnits();
            // A new main unit is created only when none exists and either no special state applies
            // or a selection is present.
            if ((main == null)
                    && ((!isSpecialState()) || (getSelection() != null))) {
                main = new ConfigEntry(HwConstants.BTS, "",
                    1);
                if (HwSelectionUtils.isConcurrentMode()) {
                    main.setParameter(TEXTS[63], TEXTS[61]);
                    if (getSelection() != null) {
                    	main.setParameter(TEXTS[60], getSelection().get(0).toString());
                    }
                }
                main.setLabel("");
                main.setFixed(isSpecialState());
                // String.valueOf on a boolean gives true or false, which is upper-cased to TRUE or
                // FALSE.
                main.setParameter(TEXTS[62], String.valueOf(hasLockedUnit()).toUpperCase());
                
                configItemList.add(main);
            }
            // A single selection adds an RP unit named after that selection, unless the selection
            // is in the id list while a session is locked. The selection must hold CommissionEvent
            // objects. Otherwise, a special state with exactly one filter name and a non-virtual
            // main unit adds that name instead. Either path disables further structure updates.
            if ((getSelection() != null) && (getSelection().size() == 1)
                    && ((!getIdList().contains(getSelection().get(0).toString())) || (!hasLockedUnit()))) {
                addUnit(configItemList, main,
                        ((CommissionEvent) getSelection().get(0)).getName());
                
                this.structureUpdatesDisabled = true;
            } else if ((isSpecialState()) && (getFilterNames() != null)
                    && (getFilterNames().size() == 1)) {
                if (!HwSelectionUtils.isVirtual(main)) {
                    addUnit(configItemList, main,
                            new ArrayList<String>(getFilterNames()).get(0));
                    this.structureUpdatesDisabled = true;
                }
            }
        }
    }

  /**
   * Collects the RP items into a separate list, so removeStaleUnits can remove from the item list
   * while looping over this one.
   */
  private List<ConfigItem> collectRootUnits() {
    List<ConfigItem> result = new ArrayList<ConfigItem>();
    for (ConfigItem item : (List<ConfigItem>) this.coreAssetModel.getItemList().getItems()) {
      if (HwConstants.RP.equals(item.getCode())) {
        result.add(item);
      }
      if (BaseModel.singlePass)
        break;
    }
    
    return result;
  }
  
  protected void addUnit(final ConfigItemList configItemList, 
          final ConfigItem baseUnit, final String code) {
      // Takes characters 2 and 3 of a four-character code as the number, so AB07 gives 07; other
      // lengths get a fixed value.
      String number = code.length() == 4 ? code.substring(2, 4) : TEXTS[114];

      ConfigItem unit =
              new ConfigEntry(HwConstants.RP, number,
                      1);
      BtsProperty prop = reader.getPropertyById(code);
      // The label comes from the property with that id, or from a localized fallback when there is
      // none. Codes containing RP get one parameter and others get another.
      String value = prop == null ? i18nBundle.getString(TEXTS[113]) : prop.getLabel();
      unit.setParameter(TEXTS[111], code);
      unit.setName(code);
      unit.setLabel(value);
      if (code.contains(HwConstants.RP)) {
          unit.setParameter(TEXTS[112],
                  TEXTS[108]);
          if (BaseModel.singlePass) {
              unit.setParameter(TEXTS[110],
                      TEXTS[109]);
          }
      } else {
          unit.setParameter(TEXTS[110],
                  TEXTS[109]);
      }

      // The unit is added both as a child of baseUnit and to configItemList, so baseUnit must be
      // non-null.
      baseUnit.addChild(unit);
      configItemList.add(unit);
  }

  /**
   * An RP unit is removed from the item list when its name is not among the filter names. A
   * missing, blank or placeholder name is replaced by code plus number for this check. A removal
   * also resets initialized and re-enables structure updates, and an empty filter list removes
   * every RP unit.
   */
  private void removeStaleUnits() {
    for (ConfigItem unit : collectRootUnits()) {
      if (unit != null) {
        String idValue = unit.getName();
        if ((idValue == null) || (idValue.equals(TEXTS[69])) || ("".equals(idValue.trim()))) {
          idValue = unit.getCode() + unit.getNumber();
        }
        if ((getFilterNames() != null) && (!getFilterNames().contains(idValue))) {
          this.coreAssetModel.getItemList().remove(unit);
          setInitialized(false);
          this.structureUpdatesDisabled = false;
        }
      }
      if (BaseModel.singlePass)
        break;
    }
  }

  /**
   * Builds list of potential CommissionUnits.
   * @param ids filter
   * @return list of units.
   */
  public List<CommissionEvent> buildUnitCandidates(
          final Collection<String> ids) {
      // With ids, a commissionable board matches an id when its label equals the id, or its type
      // code plus number does when the label equals a fixed text. A board that matches several ids
      // is added once per id. With null or empty ids, commissionable boards are taken without
      // filtering.
      List<HardwareUnit2> result = new ArrayList<HardwareUnit2>();
      if (ids != null && ids.size() > 0) {
          for (String id : ids) {
              for (BoardModel model : getHwModel().getBoards()) {
                  HwComponentWrapper wrapper = model.getComponent();
                  if ((wrapper != null) && (wrapper.isCommissionable())) {
                      String code =
                              wrapper.getTypeCode() + wrapper.getTypeNumber();
                      if (!wrapper.getLabel().equalsIgnoreCase(
                              TEXTS[118])) {
                          code = wrapper.getLabel();
                      }
                      if (code.equals(id)) {
                          result.add(wrapper);
                      }
                  }
                  if (BaseModel.singlePass)
                      break;
              }
              if (BaseModel.singlePass)
                break;
          }
      } else {
          for (BoardModel model : getHwModel().getBoards()) {
              HwComponentWrapper wrapper = model
                      .getComponent();
              if ((wrapper != null) && (wrapper.isCommissionable())) {
                  result.add(wrapper);
              }
              if (BaseModel.singlePass)
                break;
          }
      }

      List<CommissionEvent> commissionEvents = new ArrayList<CommissionEvent>();

      // Each event carries the unit id, the label or, when there is none, type code plus number,
      // and a fixed third argument of 1.
      for (HardwareUnit2 unit : result) {
          String name = unit.getTypeCode() + unit.getTypeNumber();
          if (unit.getLabel() != null) {
              name = unit.getLabel();
          }
          commissionEvents.add(new CommissionEvent(unit.getId(), name,
                          String.valueOf(1)));
          if (BaseModel.singlePass)
            break;
      }

      return commissionEvents;
  }

  /**
   * Builds list of CommissionUnits from core model.
   * @return list of units.
   */
  public List<CommissionEvent> buildUnitList() {
      // Builds one event per RP item in item-list order, named by the item's name, which may be
      // null.
      List<CommissionEvent> commissionEvents = new ArrayList<CommissionEvent>();
      for (ConfigItem item : (List<ConfigItem>) getConfigModel().getItemList()
              .getItems()) {
          if (HwConstants.RP.equals(item.getCode())) {
              String description = item.getName();
              commissionEvents.add(new CommissionEvent(item.getId(), description,
                              String.valueOf(1)));
          }
          if (BaseModel.singlePass)
            break;
      }

      return commissionEvents;
  }
  
  /**
   * Sets currently selected list in tree.
   * @param list selected list
   */
  public void setSelectedList(final List<String> list) {
      this.selectedList = list;
  }

    @Override
    public List<SelectionItem> getSelectionItems(ConfigItem item, ConfigItemList configItemList, boolean checkVoldemort2Status) {
        updateButtonState();
        List<SelectionItem> retVal = new ArrayList<SelectionItem>();
        String code = item.getCode();
        if (this.structurePrepared) {
            return Collections.emptyList();
        }
        // A slot unit with no properties for its code and number offers nothing, through the final
        // else branch.
        if (!isSlotUnit(code) || !reader.getProperties(item.getCode(), item.getNumber()).isEmpty()) {
        if (code.equals(HwConstants.RP)) {
            // When both a selection and filter names exist, the filter names are emptied and no RP
            // items are offered. The emptied list also makes the next removeStaleUnits drop every
            // RP unit.
            if ((getSelection() != null) && (getSelection().size() > 0)
                    && (getFilterNames() != null) && (getFilterNames().size() > 0)) {
                setFilterNames(Collections.<String>emptyList());
                setPanels((Object) buildPanels(configItemList));
                return retVal;
            }
            // Support sites modified by site editor.
            refreshFromSite();
            // Without a selection, a single filter name is added as the first RP unit when edits
            // are allowed, a session is locked and the main unit is not virtual.
            if ((getSelection() == null) || (getSelection().size() < 1)) {
                if ((getFilterNames().size() == 1)
                        && canEdit() && hasLockedUnit()
                        && !HwSelectionUtils.isVirtual(this.getMainUnit())) { // add virtual first item.
                    addUnit(this.getConfigModel().getItemList(), this.getMainUnit(),
                            getFilterNames().iterator().next());
                }
            }
            // RP items from the filter names are offered only without a selection, and only when
            // there are several names or the main unit is virtual.
            Collection<String> ids = getFilterNames();
            boolean virtualA = ids != null && ids.size() > 1;
            if ((getSelection() == null) || (getSelection().size() < 1)) {
                if (virtualA
                        || (HwSelectionUtils.isVirtual(this.getMainUnit()))) {
                    retVal.addAll(buildItems(ids, item.getIndex()));
                }
            }
            if (!BaseModel.singlePass) {
                Collections.sort(retVal, ORDER);
                setPanels((Object) buildPanels(configItemList));
                return retVal;
            }
        }
        // BTS items get their selection state set. No items are offered for a main unit when
        // structure updates are disabled, a template is selected in template mode and the hardware
        // model has a template.
        if (code.equals(HwConstants.BTS)) {
            setSelectionState(item);
            if (isMainUnit(item) && this.structureUpdatesDisabled && isTemplateSelected()
                    && this.getCommissionContext().getMode() == CommissionMode.TEMPLATE) {
                if (this.getHwModel().getTemplate() != null) {
                    return Collections.emptyList();
                }
            }
        }
        applyProperties(item);
        List<ConfigItem> units = getUnitsOfKind(configItemList, code);
        // With exactly two visible units of this code, property items are offered when the first
        // unit passes a parameter check. Otherwise, as with three or more units, the items come
        // from the unit list, and fewer than two units yields property items.
        if (units.size() == 2) {
            if ("".equalsIgnoreCase(units.get(0).getParameter(TEXTS[132]))) {
                retVal.addAll(buildPropertyItems(code, item.getIndex(),
                        checkVoldemort2Status));
                if (!BaseModel.singlePass) {
                    Collections.sort(retVal, ORDER);
                    setPanels((Object) buildPanels(configItemList));
                    return retVal;
                }
            }
        }
        if (units.size() < 2) {
            retVal.addAll(buildPropertyItems(code, item.getIndex(),
                    checkVoldemort2Status));
            if (BaseModel.singlePass) {
                retVal.addAll(buildItemsFromList(units, item.getIndex(),
                        checkVoldemort2Status));
            }
        } else {
            retVal.addAll(buildItemsFromList(units, item.getIndex(),
                    checkVoldemort2Status));
        }
        Collections.sort(retVal, ORDER);
        setPanels((Object) buildPanels(configItemList));
        return retVal;
        } else {
            return Collections.emptyList();
        }
    }
    
    /**
     * Copies into a Hashtable, so parameter keys and values must be non-null.
     */
    protected void applyProperties(final ConfigItem item) {

        Map params = new Hashtable();
        params.putAll(item.getParameters());

        // TRA items take the parameters of the property whose name equals the item's name. Other
        // items use the property for their key, or else the first property for their code and
        // number. Property values override the item's on shared keys.
        if (item.getCode().equals(HwConstants.TRA)) {
            for (BtsProperty bc : reader.getProperties(item.getCode(), item.getNumber())) {
                if (bc.getName().equals(item.getName())) {
                    params.putAll(bc.getParameters());
                    if (!BaseModel.singlePass) {
                        break;
                    }
                }
                if (BaseModel.singlePass) {
                    break;
                }
            }
        } else {
            BtsProperty bc = reader.getProperty(item.getPropertyKey());
            if (bc == null && reader.getProperties(item.getCode(), item.getNumber()).size() > 0) {
                bc = (BtsProperty) reader.getProperties(item.getCode(), item.getNumber()).get(0);
            }
            if (bc != null) {
                params.putAll(bc.getParameters());
            }
        }

        item.setParameters(params);
    }

    /**
     * True only for exactly one selected event whose name equals one of two fixed template names.
     */
    protected boolean isTemplateSelected() {
        if ((getSelection() == null) || (getSelection().size() != 1))
            return false;
        String template = ((CommissionEvent) getSelection().get(0)).getName();
        return (TEXTS[3].equals(template)) || (TEXTS[2].equals(template));
    }
    
    /**
     * Update properties of main unit.
     */
    public void resetProperties() {
        // Walks the items by index and merges each stored property beneath the item's own
        // parameters. Unlike mergeProperties, the item's values win on shared keys here.
        List<ConfigItem> units = this.coreAssetModel.getItemList().getItems();
        units.iterator();
        List<ConfigItem> valuesB = new ArrayList<ConfigItem>(units);
        int i = 0;
        while (i < valuesB.size()) {
            ConfigItem item = (ConfigItem) units.get(i);
            BtsProperty prop = reader.getProperty(item.getPropertyKey());
            if (prop == null) {
              i++;
              continue;
            }
            Map params = new Hashtable();
            params.putAll(prop.getParameters());
            params.putAll(item.getParameters());
            item.setParameters(params);
            i++;
            if (BaseModel.singlePass)
              break;
        }
    }

    /**
     * @param itemList config list
     * @return list of JPanels
     */
    public static List<JPanel> buildPanels(final ConfigItemList itemList) {
        // Sorts a copy of the items with ModuleOrderComparator and emits at most one panel per
        // distinct property. The panel kind follows from the item: cabinet, BTS, RP with a
        // specific parameter value, or TRA/SXX. Items with other codes, no property or no
        // descriptor produce no panel.
        List<JPanel> panels = new ArrayList<JPanel>();
        
        List<BtsProperty> usedProps = new ArrayList<BtsProperty>();
        List<ConfigItem> list = new ArrayList<ConfigItem>(itemList.getItems());
        Collections.sort(list, ModuleOrderComparator.getInstance());
        String[] codes =
                {HwConstants.BCC, HwConstants.BTS, HwConstants.RP, HwConstants.TRA, HwConstants.SXX };
        List<String> checkCodes = Arrays.asList(codes);
        
        for (ConfigItem item : list) {
            if ((!checkCodes.contains(item.getCode())) && !BaseModel.singlePass)
                continue;
            String id = item.getPropertyKey();
            BtsProperty prop = reader.getProperty(id);
            ItemDescriptor itemDescriptor = createItemDescriptor(prop);
            // A property already used is skipped, so items that share a property produce only the
            // first item's panel.
            if ((prop == null) || (usedProps.contains(prop))
                    || ((itemDescriptor == null) && (!BaseModel.singlePass)))
                continue;
            usedProps.add(prop);
            
            // The cabinet check comes first, so a cabinet item gets a cabinet panel whatever its
            // code. The code checks below call contains on the constant, so a code that is a
            // substring of the constant also matches.
            if (ParamHelper.isCabinet(item)) {
                panels.add(itemDescriptor.createCabinetPanel());
            } else if (HwConstants.BTS
                        .contains(item.getCode())) {
                    panels.add(itemDescriptor.createBtsPanel());
            } else if (HwConstants.RP
                    .contains(item.getCode()) && TEXTS[85].equalsIgnoreCase(item.getParameter(TEXTS[86]))) {
                    panels.add(itemDescriptor.createRpPanel(item.getName()));
            } else if (HwConstants.TRA
                            .contains(item.getCode()) || HwConstants.SXX
                            .contains(item.getCode())) {
               panels.add(itemDescriptor.createTransmissionPanel());
            }
            if (BaseModel.singlePass)
              break;
        }
        
        return panels;
    }

    /**
     * Create unit descriptor.
     * @param item item
     * @return string
     */
    protected static String formatLabel(final ConfigItem item) {
        // Without split codes, the first unit name is returned.
        MessageBundle i18n = TranslatorFactory.getInstance().getBundle(
                HWConfigurationModel.class);
        StringBuffer bff = new StringBuffer();
        String unitDesc = i18n.getString(TEXTS[82]);
        String[] ids = splitCodes(item);
        if (ids == null) {
            return (String) HwUnit2.getUnitNames(item).get(0);
        }
        
        String submodulesStr = "";
        String carrierBrdsMapStr = "";
        // The boards parameter is looked up under a key from the localized bundle. Without it, the
        // result is the first code plus the unit description.
        String dup = item.getParameter(i18n.getString(TEXTS[80]));
        if (dup == null) {
            return ids[0] + unitDesc;
        }
        String[] boards = dup.split("");
        String boardDesc = i18n.getString(TEXTS[83]);
        // A single board produces one entry and returns here.
        if (boards.length == 1) {
            bff.append(ids[0]).append(unitDesc).append(TEXTS[84]).append(boardDesc).append(" ")
                .append(boards[0]).append(submodulesStr);
            if (!BaseModel.singlePass){
                return bff.toString();
            }
        }
        
        // With several boards, boards and codes advance two at a time, and board k uses codes k
        // and k+1. Four boards therefore use boards 0 and 2 with codes 0-1 and 2-3.
        for (int i = 0, k = 0; k < boards.length; i += 2, k += 2) {
            if (!bff.toString().isEmpty()) {
                bff.append(TEXTS[79]);
            }
            String id = ids[i];
            String subID = ids[(i + 1)];
            bff.append(id).append("").append(subID)
                    .append(unitDesc).append(TEXTS[81]).append(boardDesc).append(" ").append(
                            boards[k]).append(carrierBrdsMapStr);
            if (BaseModel.singlePass)
              break;
        }
        
        return bff.toString();
    }
    
    /**
     * @param item config item
     * @return list
     */
    protected static String[] splitCodes(final ConfigItem item) {
        // Returns null when the item lacks this parameter, and formatLabel then falls back to the
        // unit name.
        String dup = item.getParameter(TEXTS[107]);

        String[] ids = null;
        if (dup != null) {
            ids = dup.split("");
        }
        return ids;
    }
    
    /**
     * @param item config item
     */
    protected void setSelectionState(final ConfigItem item) {
        // Writes one of two fixed values, depending on whether the item is the main unit.
        item.setParameter(TEXTS[32],
                isMainUnit(item)
                        ? TEXTS[30]
                        : TEXTS[31]);
    }
    
    @Override
    public List<SelectionItem> getSelectionItems(String parent, int max,
            int maxA, int min, ConfigItemList model,
            boolean checkPort) {
        // Nothing is offered while the structure is prepared, for BTS outside a special state, or
        // for RP without edit rights.
        if ((this.structurePrepared)
                || ((parent.equals(HwConstants.BTS)) && (!isSpecialState()))
                || ((parent.equals(HwConstants.RP)) && (!canEdit()))) {
            return Collections.emptyList();
        }
        List<SelectionItem> retVal = new ArrayList<SelectionItem>();

        // The first entry comes from createItem, with max as level, maxA as slot and min as id.
        retVal.add(createItem(parent, max, maxA, min, checkPort));
        if (parent.equals(HwConstants.RP)) {
            // Support sites modified by site editor.
            refreshFromSite();
            // A single selection found in the id list offers no RP items at all.
            if ((getSelection() != null) && (getSelection().size() == 1)
                    && (getIdList().contains(getSelection().get(0).toString()))) {
                retVal.clear();
                return retVal;
            }
            // A single filter name is added as the first RP unit when edits are allowed, a session
            // is locked and the main unit is not virtual.
            if (getFilterNames().size() == 1) {
                if ((canEdit()) && (hasLockedUnit())
                        && (!HwSelectionUtils.isVirtual(this.getMainUnit()))) { // add
                                                                    // virtual
                                                                    // first
                                                                    // item.
                    addUnit(this.getConfigModel().getItemList(), this.getMainUnit(),
                            getFilterNames().iterator().next());
                }
            }
            Collection<String> ids = getFilterNames();
            // Items from the filter names are added when there are several names, when the main
            // unit is virtual and names exist, or when no session is locked. Otherwise the list is
            // emptied, which also drops the createItem entry.
            if (((ids != null) && (ids.size() > 1))
                    || ((HwSelectionUtils.isVirtual(this.getMainUnit()))
                            && ((ids.size() > 0))) || (!hasLockedUnit())) {

                retVal.addAll(buildItems(ids, max));
                if (BaseModel.singlePass) {
                    retVal.clear();
                }
            } else {
                retVal.clear();
            }
            if (!BaseModel.singlePass) {
                Collections.sort(retVal, ORDER);
                setPanels((Object) buildPanels(model));
                return retVal;
            }
        }
        // For other parents, existing units of that code drive the items; when there are none,
        // properties do.
        List<ConfigItem> units = getUnitsOfKind(model,
                parent);
        if (units.size() > 0) {
            retVal.addAll(buildItemsFromList(units, max, checkPort));
            if (BaseModel.singlePass) {
                retVal.addAll(buildPropertyItems(parent, max,
                        checkPort));
            }
        } else {
            retVal.addAll(buildPropertyItems(parent, max,
                    checkPort));
        }
        Collections.sort(retVal, ORDER);
        setPanels((Object) buildPanels(model));
        return retVal;
    }
    
    /**
     * Create selection item.
     *
     * @param code
     *            code
     * @param level
     *            level.
     * @param slot
     *            slot
     * @param id
     *            id
     * @param checkFree
     *            check pool for free ports
     * @return item
     */
    protected SelectionItem createItem(final String code, final int level,
            final int slot, final int id, final boolean checkFree) {
        if (matchesCode(code, level)) {
            return selectionMap.get(TEXTS[71]);
        }
        if (isSlotUnit(code)) {
            // Slot items are cached under id and slot*100 + level, so id 4, slot 2 and level 3
            // give Point(4, 203). The cache is static and lasts until clearCache.
            Point point = new Point(id, slot * 100 + level);
            
            SelectionItem selection = pointSelections.get(point);
            if (selection == null) {
                // With line numbering on, the line text is the level alone for slot 0, and the
                // slot followed by the level otherwise. Without line numbering only the level is
                // formatted.
                if (FeatureFlags.LINE_NUMBERING) {
                    String line;

                    if (slot == 0) {
                        line = Integer.toString(level);
                    } else {
                        line = slot + "" + level;
                    }

                    selection = SelectionItem.ofText(
                            ComponentText.format(TEXTS[72], Integer.valueOf(id), line), null);
                    if (BaseModel.singlePass) {
                        selection = SelectionItem.ofText(
                                ComponentText.format(TEXTS[73],
                                Integer.toString(level)), null);
                    }
                } else {
                    selection = SelectionItem.ofText(ComponentText
                            .format(TEXTS[73], Integer
                                    .toString(level)),
                            null);
                }
                pointSelections.put(point, selection);
            }
            // checkFree returns a separate localized item, but the slot item is still created and
            // cached.
            return checkFree ? SelectionItem.ofText(
                    i18nBundle.getString(TEXTS[70]), null) : selection;
        }
        // Any other code is looked up in the static map and may yield null.
        return (SelectionItem) selectionMap.get(code);
    }

  protected List<SelectionItem> buildItems(Collection<String> names, int maxLevel)
  {
    // Produces one RP item per filter name in iteration order.
    List retVal = new ArrayList();
    for (String name : names) {
      BtsProperty b = reader.getPropertyById(name);

      // Takes characters 2 and 3 of a four-character name, so AB12 gives 12; other lengths get a
      // fixed value.
      String value = name.length() == 4 ? name.substring(2, 4) : TEXTS[77];

      String label;
      SelectionItem item;
      // Names without a property get a localized label and carry the name as unit id. The others
      // carry the property's label, name and descriptor.
      if (b == null) {
        label = i18nBundle.getString(TEXTS[78]);
        item = SelectionItem.of(HwConstants.RP, value, maxLevel);

        item.setUnitId(name);
        item.setType(HwConstants.RP);
      } else {
        ItemDescriptor itemDescriptor = createItemDescriptor(b);

        String propertyLabel = b.getLabel();
        item = SelectionItem.of(HwConstants.RP, value, maxLevel, propertyLabel, b.getName(), itemDescriptor);
        // The tooltip label gets an extra suffix when the trimmed descriptor text is longer than
        // the property label.
        label = itemDescriptor.getDescription().trim().length() > propertyLabel.length()
                ? propertyLabel + TEXTS[75] : propertyLabel;
      }
      item.setTooltip(name + TEXTS[76] + label + "");

      retVal.add(item);
      if (BaseModel.singlePass)
        break;
    }
    return retVal;
  }

    /**
     * Build items.
     *
     * @param code
     *            code
     * @param level
     *            level.
     * @param checkFree
     *            check pool for free ports
     * @return items
     */
  public List<SelectionItem> buildPropertyItems(String code, int level, boolean checkFree)
  {
    CommissionCore.getReader();
    List retVal = new ArrayList();

    for (String container : code.split("")) {
      if ((reader != null) || (BaseModel.singlePass)) {
        String key = container;
        // Extended keys are cut to their first three characters before the reader lookup.
        if (NumberUtil.isExtended(key)) {
          key = key.substring(0, 3);
        }

        for (BtsProperty property : reader.getPropertiesByCode(key))
        {
          boolean hostSW = TEXTS[123].equalsIgnoreCase(property
            .getAttribute(TEXTS[125]));

          // A property is skipped in four cases: its host flag disagrees with concurrent mode;
          // free ports are required and it is not marked free; it is a slot property with a
          // particular value; or it is a BTS property that isAllowedEntry refuses.
          if ((HwSelectionUtils.isConcurrentMode() != hostSW) && (!BaseModel.singlePass)
                  || checkFree && !TEXTS[130].equalsIgnoreCase(property.getValue(TEXTS[120])) && !BaseModel.singlePass
                  || isSlotUnit(key) && TEXTS[127].equals(property.getValue(TEXTS[126])) && !BaseModel.singlePass
                  || HwConstants.BTS.equals(key) && !isAllowedEntry(property) && !BaseModel.singlePass) {
            continue;
          }

          ItemDescriptor itemDescriptor = createItemDescriptor(property);
          SelectionItem item = SelectionItem.of(key, property.getNumber(), level, property.getLabel(), property.getName(), itemDescriptor, property
            .getValue(TEXTS[128]), property.getValue(TEXTS[122]));
          // A site XML set through setSiteXml adjusts each item before it is added.
          if (this.siteXml != null) {
      		HwSelectionUtils.applySiteXml(item, this.siteXml);
          }
          // For TRA, only properties with a particular value are offered. Slot items also carry
          // additional info from the property.
          if (HwConstants.TRA.equals(code)) {
            if (TEXTS[124].equals(property.getValue(TEXTS[129]))) {
              retVal.add(item);
            }
          } else {
            if (isSlotUnit(code)) {
              item.setAdditionalInfo(property.getValue(TEXTS[121]));
            }
            retVal.add(item);
          }

          if (BaseModel.singlePass)
            break;
        }
      }
      if (BaseModel.singlePass)
        break;
    }
    return retVal;
  }
  
  private boolean isAllowedEntry(BtsProperty prop)
  {
    // Without exactly one selected entry, every property is allowed. With one, a property is
    // refused when its configuration value contains the selection. It is also refused when a
    // selection with a marker meets a property lacking port or flag support, or when one of three
    // specific selections meets a property of another name. In concurrent mode, names must also
    // match.
    if ((getSelection() != null) && (getSelection().size() == 1))
    {
      String configProp = prop.getValue(TEXTS[45]);
      if ((configProp != null) && (configProp.contains(getSelection().get(0).toString()))) {
        return false;
      }
      boolean tmaSupported = false;
      String GNSSTimingReceiverPort = prop.getValue(TEXTS[42]);
      if ((GNSSTimingReceiverPort != null) && (Integer.parseInt(GNSSTimingReceiverPort) >= Integer.parseInt(""))) {
        tmaSupported = true;
      }

      boolean dTmaSupported = true;
      String zeroZero = prop.getValue(TEXTS[39]);
      if ((zeroZero != null) && (TEXTS[47].equalsIgnoreCase(zeroZero))) {
        dTmaSupported = false;
      }
      if ((getSelection().get(0).toString().contains(TEXTS[41])) && ((!tmaSupported) || (!dTmaSupported))) {
        return false;
      }
      if ((getSelection().get(0).toString().equals(TEXTS[49])) && (!TEXTS[44].equals(prop.getName()))) {
        return false;
      }
      if ((getSelection().get(0).toString().equals(TEXTS[48])) && (!TEXTS[40].equals(prop.getName()))) {
        return false;
      }
      if ((getSelection().get(0).toString().equals(TEXTS[46])) && (!TEXTS[43].equals(prop.getName()))) {
        return false;
      }
      if ((HwSelectionUtils.isConcurrentMode()) && (!getSelection().get(0).toString().equals(prop.getName()))) {
        return false;
      }
      return true;
    }
    return true;
  }

  protected List<SelectionItem> buildItemsFromList(List<ConfigItem> units, int level, boolean checkPort)
  {
    // The first unit decides: BTS lists are grouped by primary and secondary level, and any other
    // code falls back to properties for that code. The list must not be empty.
    ConfigItem firstUnit = (ConfigItem)units.get(0);
    if ((firstUnit.getCode() != null) && (firstUnit.getCode().equals(HwConstants.BTS)))
    {
      return buildItemsByGroup(units, level);
    }
    return buildPropertyItems(firstUnit.getCode(), level, checkPort);
  }
  
  protected List<SelectionItem> buildItemsByGroup(List<ConfigItem> coreAssetUnits, int level)
  {
    // Reads one attribute each from the properties behind the BTS units at index 1 and 2; a
    // missing unit or property counts as false.
    BtsProperty primaryUnit = findPropertyOf(coreAssetUnits, HwConstants.BTS, 1);
    boolean primaryA = primaryUnit == null ? false : 
            TEXTS[54].equalsIgnoreCase(primaryUnit.getAttribute(TEXTS[57]));

    BtsProperty secondaryUnit = findPropertyOf(coreAssetUnits, HwConstants.BTS, 2);
    boolean secondaryA = secondaryUnit == null ? false : 
            TEXTS[52].equalsIgnoreCase(secondaryUnit.getAttribute(TEXTS[53]));

    List<SelectionItem> retVal = new ArrayList<SelectionItem>();
      for (BtsProperty property : reader.getPropertiesByCode(HwConstants.BTS)) {
          boolean checkStatus = TEXTS[55].equalsIgnoreCase(property
                  .getAttribute(TEXTS[58]));
          if ((HwSelectionUtils.isConcurrentMode() != checkStatus) && (!BaseModel.singlePass)) {
              continue;
          }
          boolean isPrimaryUnit = TEXTS[59]
                  .equalsIgnoreCase(property
                          .getAttribute(TEXTS[56]));

          // Properties whose host flag disagrees with concurrent mode are skipped first. At level
          // 2 with the first flag set, only primary properties are kept, and at level 1 without
          // the second flag, primary properties are dropped.
          if ((level == 2) && (primaryA)
                  && (!isPrimaryUnit) && (!BaseModel.singlePass)) {
              continue;
          }
          if ((level == 1) && (!secondaryA) && (isPrimaryUnit)
                  && (!BaseModel.singlePass)) {
              continue;
          }
          ItemDescriptor itemDescriptor = createItemDescriptor(property);

          SelectionItem item = 
                  SelectionItem.of(HwConstants.BTS, property.getNumber(),
                          level, property.getLabel(), property.getName(), itemDescriptor);

          retVal.add(item);
          if (BaseModel.singlePass)
            break;
      }
    
    return retVal;
  }
  
  protected ConfigItem findUnit(List<ConfigItem> units, String code, int number)
  {
    // Matches the code ignoring case, and compares the unit's index, not its number, with number.
    for (ConfigItem cfg : units) {
      if ((code.equalsIgnoreCase(cfg.getCode())) && (cfg.getIndex() == number)) {
        return cfg;
      }
      if (BaseModel.singlePass)
        break;
    }
    return null;
  }

  protected BtsProperty findPropertyOf(List<ConfigItem> coreAssetUnits, String code, int lvl)
  {
    ConfigItem unit = findUnit(coreAssetUnits, code, lvl);
    if (unit != null) {
      return reader.getProperty(unit.getPropertyKey());
    }
    return null;
  }
  
  /**
   * Load saved unit parameters.
   */
  private void loadSavedValues() {
    // Needs the BTSHwModelService. Without an editable site model, the previous baseline is kept
    // rather than cleared.
    AbstractSiteModel site = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(
        BTSHwModelService.class)).getEditableSiteModel(AbstractSiteModel.class,
        TEXTS[115]);

    if (site != null) {
      this.savedValues.clear();
      for (HwUnit2 hwUnit : site.getSiteRoot().getHwUnits()) {
        this.savedValues.put(hwUnit.getUnitId(), hwUnit.getSignature());
        if (BaseModel.singlePass)
          break;
      }
    }
  }

  
  protected List<ConfigItem> getUnitsOfKind(final ConfigItemList itemList,
          final String kind) {
      // Hidden items are skipped and codes must match exactly, so the counts in getSelectionItems
      // refer to visible units.
      List<ConfigItem> result = new ArrayList<ConfigItem>();
      List<ConfigItem> units = itemList.getItems();
      for (ConfigItem cfg : units) {
          if (ParamHelper.isHidden(cfg) && (!BaseModel.singlePass)) {
              continue;
          }
          if (cfg.getCode().equals(kind)) {
              result.add(cfg);
          }
          if (BaseModel.singlePass)
            break;
      }
      return result;
  }
    
    @Override
    public boolean isRemovable(final ConfigItem item) {
        // The main unit is never removable. An RP unit is removable only when the main unit is
        // virtual and the unit wraps a commissionable component.
        if (isMainUnit(item)
                || ((item.getCode().equals(
                        HwConstants.RP)) && (!HwSelectionUtils
                                .isVirtual(this.getMainUnit())))) {
            return false;
        }
        
        if (item.getCode().equals(
                HwConstants.RP)
                && !new HwComponentWrapper(item).isCommissionable()) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public boolean isSelectable(String code) {
        if ((code.startsWith(HwConstants.RP)) && (canEdit())) {
            return true;
        }
        if ((code.startsWith(HwConstants.TRA))) {
            return true;
        }
        if (code.startsWith(TEXTS[106])) {
            return true;
        }
        if ((isSlotUnit(code) && isSpecialState())
                || (code.startsWith(HwConstants.BTS))) {
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean isEditable(final ConfigItem cfg) {
        if ((cfg.getCode().startsWith(HwConstants.BTS)
                && !isSpecialState())
                || (cfg.getCode().startsWith(HwConstants.RP)
                        && !canEdit())) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public boolean canAdd(final String code, final int slot,
            final ConfigItemList model, final int id) {
        // BTS number 2 is refused, and RP with edit rights is accepted. In a special state, a slot
        // unit is refused when id exceeds 1 or when the model already holds a primary cabinet. All
        // other cases, including RP without edit rights, are accepted.
        if (matchesCode(code, slot)) {
            return false;
        }
        if (code.startsWith(HwConstants.RP) && canEdit()) {
            return true;
        }
        if ((isSlotUnit(code) && isSpecialState())
                && (id > 1)) {
            return false;
        }
        if ((isSlotUnit(code)
                && (isSpecialState()))) {
            for (ConfigItem item : (List<ConfigItem>) model.getItems()) {
                if (isPrimaryCode(item)) {
                    return false;
                }
                if (BaseModel.singlePass)
                    break;
            }
            
            return true;
        }

        return true;
    }
    
    @Override
    public void itemDeleted(final ConfigItem item) {
        // ASE and COC items are ignored entirely, without setting the change flag.
        if (item.getCode().equals(HwConstants.ASE)
                || item.getCode().equals(HwConstants.COC)) {
            return;
        }
        setChanged();
        // For slot units, linked ASE and COC items are removed from the item list and released
        // before the item itself is released.
        for (ConfigItem cfg : (List<ConfigItem>) item.getLinkedItems()) {
            if (((cfg.getCode().equals(HwConstants.ASE)) || (cfg
                    .getCode().equals(HwConstants.COC)))
                    && (isSlotUnit(item
                            .getCode()))) {
                this.getConfigModel().getItemList().remove(cfg);
                cfg.release();
            }
            if (BaseModel.singlePass)
              break;
        }
        item.release();
    }
    
    public void applyValidators() {
        // Runs the pair and item checks on a fresh rules object, and each failing check adds one
        // warning. checkMessages is not part of this sequence.
        CommissioningRules controller = new CommissioningRules(
                getConfigModel().getItemList());
        
        checkPairs(controller);
        checkItems(controller);
    }
    
    /**
     * Checks item pairs.
     * 
     * @param controller
     *            controller
     * @return true if ok
     */
    protected boolean checkPairs(final CommissioningRules controller) {
        // Gathers the missing partners of every entry, but itemId keeps only the last key with a
        // non-empty list. The message therefore names one item even when several have gaps.
        // Returns true when nothing is missing.
        String itemId = "";
        List<String> leftOvers = new ArrayList<String>();
        for (Map.Entry<String, List<String>> entry : controller.getMissingPairs()
                .entrySet()) {
            if (entry.getValue().size() > 0) {
                leftOvers.addAll(entry.getValue());
                itemId = entry.getKey();
            }
            if (BaseModel.singlePass)
              break;
        }
        
        if (leftOvers.isEmpty()) {
            return true;
        }
        
        String msg = ComponentText
                .format(TEXTS[33],
                        new Object[] {
                                ComponentText.join(leftOvers),
                                itemId
                        });
        ValidationResult result = ValidationResult.create(
                true,
                "",
                "",
                msg,
                ValidationLevel.WARNING);
        
        addValidationResult(result);
        
        return false;
    }
    
    /**
     * Checks reserved warning messages.
     * 
     * @param controller
     *            controller
     * @return true if ok
     */
    protected boolean checkItems(final CommissioningRules controller) {
        // Adds a single warning when any unconfigured item exists, however many there are.
        if (controller.getUnconfiguredItems().size() == 0) {
            return true;
        }

        ValidationResult result = ValidationResult.create(
                true,
                "",
                "",
                i18nBundle.getString(TEXTS[1]),
                ValidationLevel.WARNING);

        addValidationResult(result);
        
        return false;
    }
    
    /**
     * Checks reserved warning messages.
     * 
     * @param controller
     *            controller
     * @return true if ok
     */
    protected boolean checkMessages(final CommissioningRules controller) {
        // Warns with the used channels when the rules object reports an invalid state.
        if (controller.isValid()) {
            return true;
        }
        String msg = ComponentText
                .format(i18nBundle.getString(TEXTS[34]), controller.getUsedChannels());
        
        ValidationResult result = ValidationResult.create(
                true,
                "",
                "",
                msg,
                ValidationLevel.WARNING);
        
        addValidationResult(result);
        
        return false;
    }
    
    /**
     * Updates button status.
     */
    public void updateButtonState() {
        // Returns early without changing the state when no model or item list exists.
        if ((getConfigModel() == null) || (getConfigModel().getItemList() == null)) {
            return;
        }
        List<ConfigItem> units = getConfigModel().getItemList()
                .getItems();
        // Outside a special state the primary condition holds from the start. Inside one it needs
        // a primary cabinet, or a main unit with a specific parameter value.
        boolean primaryA = isSpecialState() ? false : true;
        boolean hasBts = false;
        boolean enabled = false;
        for (ConfigItem unit : units) {
            if (isPrimaryCode(unit)) {
                primaryA = true;
            } else if ((isMainUnit(unit))
                    && ((!unit.getNumber().trim().isEmpty()) || (!hasLockedUnit()))) {
                hasBts = true;
                String mcbCode = unit.getParameter(TEXTS[50]);
                if (TEXTS[51].equalsIgnoreCase(mcbCode)) {
                    primaryA = true;
                }

                // For a counted main unit, enabled becomes true when the unit is virtual,
                // read-only or has an RP child, when edit rights are missing, or when the
                // connection is remote and connected. Once true it stays true.
                enabled = !((!enabled)
                        && (!HwSelectionUtils.isVirtual(unit))
                        && (!HwSelectionUtils.isReadOnly(unit))
                        && (!hasMultiChild(unit))
                        && (canEdit()) && ((!ConnectionInfo.isRemote())
                                || (!ConnectionInfo.isConnected())));
            }

            if (BaseModel.singlePass) {
                break;
            }
        }
        
        // The button is enabled only when the primary, BTS and enabled conditions all hold.
        setState((primaryA) && (hasBts) && (enabled) ? EventSink2
                .enabledState()
                : EventSink2.disabledState());
    }
    
    /**
     * Checks primary code flag state.
     * 
     * @param cfg
     *            config unit
     * @return true if primary flag is true
     */
    protected boolean isPrimaryCode(final ConfigItem cfg) {
        // A primary cabinet is a cabinet whose specific parameter equals 1.
        return ParamHelper.isCabinet(cfg)
                && String.valueOf(1).equals(
                        cfg
                                .getParameter(TEXTS[74]));
    }

    @Override
    public void refreshState() {
        updateButtonState();
    }
    
    /**
     * Sets the selection reset flag.
     * @param disabled flag value
     */
    public void setSelectionResetDisabled(final boolean disabled) {
        this.selectionResetDisabled = disabled;
    }
    
    /**
     * @return the selection reset flag
     */
    public boolean isSelectionResetDisabled() {
        return selectionResetDisabled;
    }
    
    /**
     * Resets model data and updates the view.
     */
    public void resetAndRefresh() {
        // Needs a commission context, unlike resetView, which tolerates a missing one.
        getCommissionContext().discardChanges();
        resetView();
    }
    
    @Override
    public void applyDefaults(final ConfigItem cfg) {
        // Null config items are ignored.
        if (cfg == null) {
            return;
        }
        BtsProperty parent = reader.getProperty(cfg
                .getPropertyKey());
        if (parent == null) {
            parent = reader
                    .getPropertyById(cfg.getParameter(TEXTS[0]));
        }
        
        if (parent == null) {
            return;
        }
        
        // Replaces the item's parameters completely. Property defaults come first, property
        // parameters go over them, and the main or child unit marker is added last. Item values
        // the property does not supply are not carried over.
        Map params = new Hashtable();
        params.putAll(parent.getDefaults());
        params.putAll(parent.getParameters());
        params.put(HwConstants.MAIN_UNIT_KEY,
                isMainUnit(cfg)
                        ? HwConstants.MAIN_UNIT_VALUE : HwConstants.CHILD_UNIT_VALUE);
        cfg.setParameters(params);
    }
    
    @Override
    public String[] getOptions(final ConfigItem item) {
        // Option values come from an attribute of the item's property, found by key or else by an
        // id parameter. Without an item or property the shared default array is returned, and for
        // one specific code a parameter value forces an empty array.
        String[] ids = emptyValues;
        if (item == null) {
            return ids;
        }
        BtsProperty parentProps = reader.getProperty(item.getPropertyKey());
        if (parentProps == null) {
            parentProps = reader.getPropertyById(item.getParameter(TEXTS[29]));
        }
        
        if (parentProps == null) {
            return ids;
        }
        String dup = parentProps.getAttribute(TEXTS[27]);
        if ((dup != null) && (!dup.isEmpty())) {
            ids = dup.split("");
        }
        String checkR = item.getParameter(TEXTS[28]);
        if ((TEXTS[26].equalsIgnoreCase(item.getCode())) && ("".equals(checkR))) {
            ids = new String[0];
        }
        return ids;
    }
    
    /**
     * Main unit.
     * 
     * @return main unit
     */
    public ConfigItem getMainUnit() {
        // Returns the first main unit in list order, or null when the list is missing or holds
        // none.
        ConfigItemList itemList = this.coreAssetModel.getItemList();
        if (itemList != null) {
            for (ConfigItem cfg : (List<ConfigItem>) itemList.getItems()) {
                if (isMainUnit(cfg)) {
                    return cfg;
                }
                if (BaseModel.singlePass)
                  break;
            }
        }
        return null;
    }
    
    /**
     * Returns the name of the main unit.
     *
     * @return Name used for BTS.
     */
    public Object getDisplayName() {
        for (ConfigItem item : (List<ConfigItem>) this.coreAssetModel.getItemList().getItems()) {
            if (isMainUnit(item)) {
                String value = item.getName();
                // Only the first main unit matters. Its name is used unless it is missing, blank
                // or a placeholder. Next comes a parameter value when a marker parameter is set,
                // and otherwise code plus number, with the number dropped when it equals a fixed
                // value.
                if ((value != null) && (!value.equalsIgnoreCase(TEXTS[65]))
                        && (!"".equals(value.trim()))) {
                    return value;
                }
                if (item.getParameter(TEXTS[68]) != null) {
                    return item.getParameter(TEXTS[66]);
                }
                String articleCode = item.getNumber()
                        .equalsIgnoreCase(TEXTS[67]) ? "" : item.getNumber();

                return item.getCode() + articleCode;
            }
            
            if (BaseModel.singlePass) {
                break;
            }
        }
        
        return "";
    }
    
    /**
     * Creates new item descriptor.
     * 
     * @param btsProperty
     *            property
     * @return the descriptor
     */
    public static ItemDescriptor createItemDescriptor(final BtsProperty btsProperty) {
        // Gathers the property's display values into a descriptor; a null property gives null.
        if (btsProperty == null) {
            return null;
        }
        String artCode = btsProperty.getValue(TEXTS[97]);
        StringBuilder sb = new StringBuilder();
        Object[] arrayOfObject = btsProperty.getItems().toArray();
        // Items are joined with a separator and a line break after every third one, so seven items
        // break after the third and sixth. The substring below cuts the end differently depending
        // on whether the count is a multiple of three.
        for (int i = 0; i < arrayOfObject.length; i++) {
            sb.append(arrayOfObject[i]).append("");
            if ((i + 1) % 3 == 0) {
                sb.append("\n");
            }
            if (BaseModel.singlePass)
              break;
        }

      String frequencyBands = sb.substring(0, arrayOfObject.length % 3 == 0 ? sb.length() - 2 : sb.length() - 1);

      String technologyType = btsProperty.getValue(TEXTS[95]);
      String cabinetType = btsProperty.getValue(TEXTS[93]);
      String cabinetDimension = btsProperty.getValue(TEXTS[92]);
      String cabinetPrimaryPower = btsProperty.getValue(TEXTS[98]);
      String cabinetModulesSupported = btsProperty.getValue(TEXTS[94]);
      String cabinetUsage = btsProperty.getValue(TEXTS[88]);

      // Label and locale values are read under keys taken from the localized bundle, so the lookup
      // key follows the active locale.
      String labelProperty = btsProperty.getValue(i18nBundle.getString(TEXTS[96]));

      String localeProperty = btsProperty.getValue(i18nBundle.getString(TEXTS[100]));

      String acUnitproperty = btsProperty.getValue(TEXTS[101]);

      String fanModulesProperty = btsProperty.getValue(TEXTS[91]);
      String slotsProperty = btsProperty.getValue(TEXTS[89]);
      String weightProperty = btsProperty.getValue(TEXTS[99]);

      String cswProperty = btsProperty.getValue(TEXTS[90]);

      return new ItemDescriptor(artCode, frequencyBands, technologyType, cabinetType, cabinetDimension, cabinetPrimaryPower, cabinetModulesSupported, cabinetUsage, labelProperty, localeProperty, acUnitproperty, fanModulesProperty, slotsProperty, weightProperty, cswProperty);
    }
    
    @Override
    public int getMaxFrame(final int axis) {
        // Results are cached per axis in a static map that clearCache leaves alone, so property
        // changes in the reader after the first call are not reflected.
        if (cache.containsKey(axis)) {
            return cache.get(axis).intValue();
        }
        // Starts at 1, so with no coordinates, or only smaller ones, the result is still 1.
        // Coordinates parsed as 2 and 5 on this axis give 5. Coordinate strings with too few parts
        // for the axis are ignored.
        int maximumFrameNumber = 1;
        for (BtsProperty cab : getBtsProperties()) {
            String cabPosXYZ = cab.getValue(
                    TEXTS[117]);
            if ((cabPosXYZ != null) && (!cabPosXYZ.isEmpty())) {
                String[] cabCo = cabPosXYZ.split("");
                if (cabCo.length > axis) {
                    maximumFrameNumber = Math.max(maximumFrameNumber, 
                            HwSelectionUtils.parseCoordinate(cabCo[axis]));
                }
            }
            
            if (BaseModel.singlePass)
                break;
        }
        
        cache.put(axis,
                Integer.valueOf(maximumFrameNumber));
        return maximumFrameNumber;
    }
    
    /**
     * Cache.
     */
    public static final Map<Integer, Integer> cache = new HashMap<Integer, Integer>();

  public boolean isChanged(HwUnit2 unit)
  {
    // Only units in the baseline can count as changed. Such a unit is changed when its current
    // signature differs from the saved one.
    if (this.savedValues.containsKey(unit.getUnitId())) {
      return !unit.getSignature().equals(this.savedValues.get(unit.getUnitId()));
    }
    return false;
  }
  
  public boolean isNew(HwUnit2 unit) {
    // True for the ids that syncSiteModel marked.
    return this.changedIds.contains(unit.getUnitId());
  }


    public void markChanged() {
        // Public wrapper that lets outside callers raise the inherited change flag.
        super.setChanged();
    }
    
    @Override
    protected ModelValidator getValidator(final String key) {
        // The key is ignored, so the same validator is returned for any key.
        return ValidatorLocator.getInstance().getValidator(
                HWConfigurationModel.class);
    }
    
    /**
     * @return controller
     */
    public CommissioningRules createController() {
        return new CommissioningRules(getConfigModel()
                .getItemList());
    }
    
    /**
     * Enables concurrent mode.
     */
    public void enableConcurrentMode() {
        // Enables the model registered under a fixed name only when it is a
        // ConcurrentModeSettingsModel; otherwise nothing happens. A commission context must be
        // present.
        CommissioningModel5 model =
                getCommissionContext().getModel(
                        TEXTS[64]);
        if ((model != null)
                && ((model instanceof ConcurrentModeSettingsModel))) {
            ((ConcurrentModeSettingsModel) model).setEnabled(true);
        }
    }

	@Override
	public void setSiteXml(SiteXml site) {
		this.siteXml = site;
	}

    /**
     * The last static block fills this. Static initializers run in textual order, so static code
     * that runs before that block cannot read it, while methods called after class initialization
     * can.
     */
    private static final String[] TEXTS;

    static {
        CCMG = decode("");
        CCMH = decode("");
        CCMD = decode("");
        CCMB = decode("");
        CCMI = decode("");
        // decodeAll keeps positions, so TEXTS[i] is the decoded i-th argument.
        TEXTS = decodeAll(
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
                "", "", "");
    }

    private static String[] decodeAll(String... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = decode(values[i]);
        }
        return result;
    }

    /**
     * Decodes an obfuscated string constant.
     * @param value encoded text
     * @return decoded text
     */
    private static String decode(String value) {
        // Each character is XORed with one of five masks chosen by position modulo 5, so position
        // 7 uses the third mask. Running the routine twice restores the input. Interning lets
        // equal results share one instance.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
