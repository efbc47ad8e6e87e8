package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.Initializer;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.ChangeObserver;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwReference;
import com.nokia.em.bts.common.hwmodel.HwRegistry;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.bts.coreasset.configuration.DefaultModuleConfiguration;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.ComboBoxModel;

import org.apache.log4j.Logger;

/**
 * Settings model for AISG MHA entries
 */

public abstract class AISGMHASettingsModel extends BaseSettingsModel implements Observer, ChangeObserver {

    /**
     * Logging facility
     */
    protected Logger logger;

    /**
     * HWModel service for fetching the site model
     */
    protected BTSHwModelService hwModelService;
    /** Reference to HW configuration model */
    protected HWConfigurationModel hwConfigModel;
    /** Helper class for hardware selection */
    protected HwCommissioningChecker hwSelector;

    /** Row source model for entry table */
    private ItemListModel rowSource;


    /** Entries contained in this setting */
    List<ChannelModel> entries = new ArrayList<ChannelModel>();

    /** Table selection index of the current entry */
    private int selectedIndex;

    /** Model for preset combobox */
    private OptionComboBoxModel typeComboModel;
    /** Model for entry type list */
    private OptionComboBoxModel primaryListModel;

    /** Model for hardware combobox */
    private OptionComboBoxModel hwListModel;
    /** Model for connected to HW combobox */
    private OptionComboBoxModel connectedHwModel;

    /** Set of options that can be selected */
    private List<ChoiceItem<String>> presetOptions;

    /** Preset options shared by all instances */
    private static List<ChoiceItem<String>> sharedOptions = new ArrayList<ChoiceItem<String>>();

    /** Key for decoding the texts of this class */
    private static final int[] TEXT_KEY = { 27, 54, 32, 27, 93 };

    /** Encoded texts of this class, decoded once when the class is loaded */
    private static final String[] TEXTS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "" };
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            TEXTS[index] = decode(encoded[index], TEXT_KEY);
        }
    }

    private ALSModel alsModel;

    /**
     * Decodes a text by applying the given key to its characters in turn.
     * 
     * @param text
     *            encoded text
     * @param key
     *            key values
     * @return decoded text
     */
    private static String decode(final String text, final int[] key) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     * 
     * @param model
     *            a commissioning model to associate this model with
     * @param processor
     *            SCF processor
     * @param initializer
     *            model initializer
     */
    public AISGMHASettingsModel(final CommissioningModel2 model,
            final ScfProcessor processor,
            final Initializer initializer) {
        super(model, processor, initializer);
        // create helper classes
        logger = Logger.getLogger(getClass());
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        hwConfigModel = (HWConfigurationModel) getCommissioningModel().getModel(TEXTS[21]);
        initHwSelector();
        getCommissioningModel().getModel(TEXTS[23]).addObserver(this);
        if (!FactoryFlags.isEnabled()) {
            final CommissioningModel3 observedModel = getCommissioningModel().getModel(TEXTS[20]);
            if (observedModel != null) {
                observedModel.addObserver(this);
            }
        }

        getCommissioningModel().getModel(TEXTS[22]).addObserver(this);
        initRowSource();
        // select first entry
        this.selectedIndex = 0;
        // create entry preset options
        initPresets();
    }

    protected void initHwSelector() {
        this.hwSelector = new HwCommissioningChecker();
    }

    public HwCommissioningChecker getHwSelector() {
        return hwSelector;
    }

    // =========================================================================
    // Methods providing data/mapping for the entry table
    // =========================================================================

    private void initRowSource() {
        this.rowSource = new EntryRowProvider(this);
    }

    /**
     * @return row source of the entry table
     */
    public ItemListModel getRowSource() {
        return rowSource;
    }

    /**
     * @return the list of entries
     */
    public List<ChannelModel> getEntries() {
        return entries;
    }

    /**
     * @return index of the selected entry
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Sets the selected index
     * 
     * @param index
     *            a new index to select
     */
    public void setSelectedIndex(final int index) {
        this.selectedIndex = index;
        refreshConnectedList();
        refreshHwList();
        notifyChange(Integer.valueOf(selectedIndex));
    }

    /**
     * @param entries
     *            new list of entries
     */
    public void setEntries(final List<ChannelModel> entries) {
        this.entries = entries;
        if (this.entries.size() == 0 && !getCommissioningModel().canCommission()) {
            this.entries.add(createDefaultEntry());
        }
        Collections.sort(this.entries);
    }

    public void refreshEntryState() {
        Map<HwUnit, Integer> hwMap = new HashMap<HwUnit, Integer>();
        for (ChannelModel entry : getEntries()) {
            HwItem selectedHw = entry.getSelectedHw();
            if (entry.getType() == null
                    || selectedHw == null
                    || !entry.getLabel().equals(TEXTS[37])
                    && entry.getConnectedHw() == null) {
                entry.setIndex(-1);
                entry.getHwReference().setConnected(false);
            } else if (entry.getLabel().equals(TEXTS[38])) {
                HwUnit unit = selectedHw.getUnit();
                if (!hwMap.containsKey(unit)) {
                    hwMap.put(unit, 1);
                } else {
                    hwMap.put(unit, (hwMap.get(unit).intValue() + 1));
                }
                entry.setIndex(hwMap.get(unit));
                entry.getHwReference().setConnected(true);
            } else if (entry.getConnectedHw() != null) {
                entry.setIndex(entry.getConnectedHw().getIndex());
                entry.getHwReference().setConnected(true);
            }
        }
    }

    public void removeEntry(ChannelModel entry) {
        notifySettings(entry);
        entry.setConnectedHw((HwItem) null);
        hwModelService.getEditableSiteModel(AbstractSiteModel.class, TEXTS[6])
                .getHwRegistry().remove(entry.getHwReference());
        this.entries.remove(entry);
        entry.unbind(this);
        entry.setSelectedHw((HwItem) null);
        entry.setPrimaryText("");
        entry.setSecondaryText("");
        if (entries.size() == 0) {
            this.entries.add(createDefaultEntry());
        }
    }

    public void addEntry() {
        ChannelModel newEntry;
        if (!getSelectedEntry().isEnabled() || getEntries().size() == 0) {
            newEntry = getSelectedEntry();
            newEntry.bind(this);
            newEntry.enable();
        } else {
            newEntry = new ChannelModel(true);
            newEntry.bind(this);
            newEntry.setHwReference(createHwItem());
            getEntries().add(newEntry);
            setSelectedIndex(getEntries().size() - 1);
        }
        newEntry.getHwReference().setAdded(true);
        registerSite(newEntry.getHwReference());
        getSelectedEntry().setLabel(hasAnyAntennaType() ? TEXTS[39] : TEXTS[40]);
        notifyChange(getSelectedEntry());
    }

    public boolean hasUnassignedEntry() {
        for (ChannelModel entry : entries) {
            if (!entry.isEnabled()
                    && entry.getIndex() == -1) {
                return true;
            }
        }
        return false;
    }

    public void registerSite(HwReference hwInfo) {
        HwRegistry registry = hwModelService.getEditableSiteModel(AbstractSiteModel.class, TEXTS[12])
                .getHwRegistry();
        if (hwInfo != null) {
            if (registry.find(hwInfo.getId()) == null) {
                registry.add(hwInfo);
            }
        }
    }

    public void removeSelectedEntry() {
        if (this.selectedIndex >= 0 && entries.size() > 0) {
            ChannelModel entry = getSelectedEntry();
            removeEntry(entry);
            if (entries.size() == 1) {
                selectedIndex = 0;
            } else {
                selectedIndex =
                        selectedIndex >= entries.size() - 1 ? selectedIndex - 1 : selectedIndex;
            }
            refreshEntryState();
            refreshConnectedList();
            refreshEntryFlags();
            notifyChange(entry);
        }
    }

    private ChannelModel createDefaultEntry() {
        ChannelModel defaultEntry = new ChannelModel(false);
        defaultEntry.setHwReference(createHwItem());
        return defaultEntry;
    }

    public HwReference createHwItem() {
        ModuleConfiguration config =
                new DefaultModuleConfiguration(HwModelConstants.MODULE_TYPE, "", -1);
        config.setAttribute(TEXTS[7], String.valueOf(true));
        return hwModelService.getEditableSiteModel(AbstractSiteModel.class,
                TEXTS[8]).getHwRegistry().create(config, true);
    }

    private void initModels() {
        primaryListModel = new OptionComboBoxModel(new TypeListHandler(), !getCommissioningModel()
                .canCommission());
        hwListModel = new OptionComboBoxModel(createHwHandler(), true);
        connectedHwModel = new OptionComboBoxModel(new ConnectedHwHandler(),
                true);
        final List items = new ArrayList();
        items.add(OptionComboBoxModel.EMPTY);
        items.addAll(sharedOptions);
        typeComboModel =
                new OptionComboBoxModel(new PresetHandler(), !getCommissioningModel()
                        .canCommission(), items);
        // notify subclasses of newly created/replaced models
        onModelsInitialized();
        // initialize models (otherwise models will be empty)
        refreshConnectedList();
        refreshHwList();
        refreshPrimaryList();
        onHwListRefreshed();
    }

    protected HwHandler createHwHandler() {
        return new HwHandler();
    }

    /**
     * Returns the list for selecting the item type
     * 
     * @return list model without selected value
     */
    public ComboBoxModel getPrimaryListModel() {
        return this.primaryListModel;
    }

    private void refreshPrimaryList() {
        final List items = new ArrayList();
        if (!getCommissioningModel().canCommission()) {
            items.add(OptionComboBoxModel.EMPTY);
            items.addAll(getAvailableTypes());
        }
        primaryListModel.setItems(items);
    }

    public List<ChoiceItem> getAvailableTypes() {
        List<ChoiceItem> result = new ArrayList<ChoiceItem>();
        for (ChoiceItem type : alsModel.getTypes()) {
            String btsItemType = type.toString();
            BtsProperty btsProperty = hwSelector.findBtsProperty(btsItemType);
            if (btsProperty != null) {
                String deviceBtsType = btsProperty.getAttribute(TEXTS[32]);
                if (TEXTS[31].equals(deviceBtsType)) {
                    result.add(type);
                }
            } else {
                if (btsItemType.equals(TEXTS[34]) || btsItemType.equals(TEXTS[33])) {
                    result.add(type);
                }
            }
        }
        return result;
    }

    public ComboBoxModel getHwListModel() {
        return this.hwListModel;
    }

    public void refreshHwList() {
        if (hwListModel == null) {
            return;
        }
        final List items = buildHwList();
        hwListModel.setItems(items);
    }

    /**
     * Creates the list of hardware items selectable for the selected entry
     * 
     * @return list of GUI items
     */
    protected List buildHwList() {
        final List<Object> items = new ArrayList<Object>();
        if (!getCommissioningModel().canCommission()) {
            items.add(OptionComboBoxModel.EMPTY);
            for (HwItem item : hwSelector.collectMatchingItems(this)) {
                if (!alsModel.isExcluded(item)) {
                    items.add(item);
                }
            }
            // notify this model of newly built list
            onHwListBuilt(items);
            return items;
        }
        if (getSelectedEntry() != null && getSelectedEntry().isEnabled()) {
            items.add(getSelectedEntry().getSelectedHw());
        }
        return items;
    }

    /**
     * Method notifies this class after HW list is built with the underlying items
     * 
     * @param items
     */
    protected void onHwListBuilt(final List items) {
        // does nothing by default
    }

    public boolean isValidSelection() {
        return hwSelector.isSelectable(getCommissioningModel(), getHwListModel());
    }

    /**
     * Counts how many <code>entries</code> contain the same HW as <code>hwItem</code>
     * 
     * @param hwItem
     * @return int
     */
    private int countMatching(final HwItem hwItem) {
        int result = 0;
        for (ChannelModel entry : entries) {
            if (hwSelector.isEqualItem(hwItem, entry.getSelectedHw())) {
                result++;
            }
        }
        return result;
    }

    /**
     * Returns the list of available entry presets.
     * 
     * @return list
     */
    public List<ChoiceItem<String>> getPresetOptions() {
        return presetOptions;
    }

    /**
     * Initializes the preset options
     */
    private void initPresets() {
        presetOptions = new LinkedList<ChoiceItem<String>>();
        presetOptions.add(new ChoiceItem<String>(TEXTS[25],
                getLocalizedText(TEXTS[29])));
        presetOptions.add(new ChoiceItem<String>(TEXTS[28],
                getLocalizedText(TEXTS[26])));
        presetOptions.add(new ChoiceItem<String>(TEXTS[27],
                getLocalizedText(TEXTS[30])));
    }

    /**
     * Sets new label for the selected entry in the table
     * 
     * @param label
     *            new entry label
     */
    public void setEntryLabel(final String label) {
        setEntryLabelFor(label, getSelectedEntry());
    }

    public void setEntryLabelFor(final String label,
            final ChannelModel setting) {
        if (label.equals(setting.getLabel())) {
            return;
        }
        boolean notifyChange = (setting.getConnectedHw() != null);
        setting.setLabel(label);
        if (notifyChange) {
            notifySettings(setting);
        }
        refreshEntryState();
        refreshConnectedList();
        fireChanged();
    }

    /**
     * Returns the list for selecting connected to hardware
     * 
     * @return list
     */
    public ComboBoxModel getConnectedHwModel() {
        return this.connectedHwModel;
    }

    public void refreshConnectedList() {
        if (connectedHwModel != null) {
            final List items = new ArrayList();
            items.add(OptionComboBoxModel.EMPTY);
            items.addAll(getConnectableHw());
            connectedHwModel.setItems(items);
        }
    }

    /**
     * Returns list of hardware items that can be selected to be connected to the currently selected
     * entry
     * 
     * @return list of hardware that can be connected
     */
    public List<HwItem> getConnectableHw() {
        return getConnectableHwFor(getSelectedEntry());
    }

    /**
     * Returns list of hardware items that can be selected to be connected to the given entry
     * 
     * @param setting
     *            the entry that will be connected to hardware
     * @return list of hardware that can be connected
     */
    public List<HwItem> getConnectableHwFor(
            final ChannelModel setting) {
        List<HwItem> result = new ArrayList<HwItem>();
        if (setting == null) {
            return result;
        }
        for (AntennaSettings antenna : alsModel.getAntennaSettings()) {
            HwItem antennaHw = antenna.getHw();
            if (setting.supportsHw(antennaHw) == true
                    && (antenna.getEntries().isEmpty() || antenna.getEntries().contains(setting))
                    && !antenna.isDisabled()
                    && !alsModel.isAssigned(antennaHw)
                    && setting.getType() != null) {
                if (isCompatible(antennaHw, setting)) {
                    result.add(antennaHw);
                }
            }
        }
        return result;
    }

    /**
     * Returns true if antenna is compatible with the supplied entry. The values required by the
     * entry need to lie within the limits of the antenna.
     * 
     * @param antenna
     *            to check
     * @param setting
     *            to check
     * @return if antenna is compatible or not
     */
    public boolean isCompatible(HwItem antenna,
            ChannelModel setting) {
        try {
            boolean compatible1 = true;
            boolean compatible2 = true;
            boolean compatible3 = true;
            boolean compatible4 = true;
            Double minSupportedA = getMinValueA(antenna);
            Double maxSupportedA = getMaxValueA(antenna);
            Double minSupportedB = getMinValueB(antenna);
            Double maxSupportedB = getMaxValueB(antenna);
            Double minRequiredA = setting.getHwReference().getRequiredMinA();
            Double maxRequiredA = setting.getHwReference().getRequiredMaxA();
            Double minRequiredB = setting.getHwReference().getRequiredMinB();
            Double maxRequiredB = setting.getHwReference().getRequiredMaxB();
            if (antenna.hasBandALimits()
                    && minRequiredA != null
                    && minSupportedA != null) {
                if (!(minRequiredA >= minSupportedA)) {
                    compatible1 = false;
                }
            }
            if (antenna.hasBandALimits()
                    && maxRequiredA != null
                    && maxSupportedA != null) {
                if (!(maxRequiredA <= maxSupportedA)) {
                    compatible2 = false;
                }
            }
            if (minRequiredB != null
                    && minSupportedB != null) {
                if (!(minRequiredB >= minSupportedB)) {
                    compatible3 = false;
                }
            }
            if (maxRequiredB != null
                    && maxSupportedB != null) {
                if (!(maxRequiredB <= maxSupportedB)) {
                    compatible4 = false;
                }
            }
            return compatible1 && compatible2 && compatible3 && compatible4;
        } catch (Exception ex) {
            this.logger.debug(getClass().getName() + TEXTS[5],
                    ex);
        }
        return false;
    }

    public abstract Double getMinValueA(HwItem antenna);

    public abstract Double getMaxValueA(HwItem antenna);

    public abstract Double getMinValueB(HwItem antenna);

    public abstract Double getMaxValueB(HwItem antenna);

    public boolean hasAnyAntennaType() {
        boolean result = alsModel.getAntennaSettings().size() == 0;
        for (AntennaSettings antenna : alsModel.getAntennaSettings()) {
            if (antenna.getHw().isAnyType()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Connects given HW to the entry
     * 
     * @param setting
     *            entry
     * @param item
     *            HW that will be connected to entry
     */
    public void applyHwToEntry(final ChannelModel setting, HwItem item) {
        notifySettings(setting);

        // set index to be the same as the index of the HW
        if (!setting.getLabel().equals(TEXTS[18]) && item != null
                && setting.getIndex() != item.getIndex()) {
               setting.setIndex(item.getIndex());
        }
        if (!setting.getLabel().equals(TEXTS[13])) {
            if (setting.getConnectedHw() != null) {
                setting.setConnectedHw((HwItem) null);
            }
            setting.setConnectedHw(item);
        }

        if (item == null) {
            // entry will have no connections
            if (!setting.getLabel().equals(TEXTS[14]) && setting.getHwReference() != null) {
                setting.getHwReference().setConnected(false);
                setting.setIndex(-1);
            }
            return;
        } else {
            setting.getHwReference().setConnected(true);
        }

        // assign products to entry
        if (!setting.getLabel().equals(TEXTS[16])) {
            List<AntennaSettings> products = alsModel.getAntennaSettings();
            for (AntennaSettings product : products) {
                if (product.getProductId().equals(item.getProductId())) {
                    logger.debug(setting.toString() + TEXTS[15] + item.getName());
                    product.assignEntry(setting);
                }
            }
        }
        if (getEntries() != null) {
            for (ChannelModel otherEntry : getEntries()) {
                if (!otherEntry.equals(setting)
                && !otherEntry.getHwReference().isFixed()
                && !otherEntry.getLabel().equals(TEXTS[17])
                && getConnectableHwFor(otherEntry).size() == 0
                && otherEntry.getSelectedHw() != null) {
                    setEntryLabelFor(TEXTS[19], otherEntry);
                }
            }
        }
    }

    public ComboBoxModel getTypeComboModel() {
        return typeComboModel;
    }

    /*
     * This method stores the provided preset items without using them or copying them in any way
     * for later use. If content of the provided list changes later on, it's users responsibility to
     * call this method again for the changes to take effect.
     */
    public static void setSharedOptions(List<ChoiceItem<String>> items) {
        AISGMHASettingsModel.sharedOptions = items;
    }

    public void setAlsModel(ALSModel alsModel) {
        this.alsModel = alsModel;
    }

    public void reloadEntries() {
        for (ChannelModel loopBackControl : entries) {
            // create listener bindings
            loopBackControl.bind(this);
            if (!hasAnyAntennaType() && loopBackControl.getHwReference() != null
            && !loopBackControl.getLabel().equals(TEXTS[9])) {
                loopBackControl.setLabel(TEXTS[11]);
            }
        }
        refreshEntryFlags();
        if (entries.size() == 0 && !getCommissioningModel().canCommission()) {
            // create default entry
            entries.add(createDefaultEntry());
        }
        logger.debug(TEXTS[10]
        + entries.size());
        rowSource.setItems(entries);
        if (entries.size() > 0) {
            // create GUI and entry models only when entry exist
            initModels();
        }
        setChanged();
    }

    public ChannelModel getSelectedEntry() {
        if (selectedIndex >= 0
                && entries.size() != 0) {
            return entries.get(selectedIndex);
        }
        return null;
    }

    protected void onModelChanged(Observable source) {
        Set<?> items = ((LCRModel) getCommissioningModel().getModel(TEXTS[0]))
                .getAllItems();
        if (entries != null && entries.size() > 0) {
            for (ChannelModel entry : entries) {
                HwItem currentItem = entry.getSelectedHw();
                HwItem connectedItem = entry.getConnectedHw();

                // If the source of the update is a HW config change
                if (source instanceof HWConfigurationModel) {
                    // If entry has selected HW unit which is newly added or has
                    // changed previously, apply 'none'
                    if (currentItem != null) {
                        if (hwConfigModel.isNewlyAdded(currentItem.getUnit())
                                || hwConfigModel.hasChangedPreviously(currentItem
                                        .getUnit())) {
                            applyHwToEntry(entry, null);
                            entry.setSelectedHw((HwItem) null);
                        }
                    }
                    // If entry is connected to a HW unit which is newly added or has
                    // changed previously, apply 'none' to the entry
                    if (connectedItem != null) {
                        if (hwConfigModel.isNewlyAdded(connectedItem.getUnit())
                                || hwConfigModel
                                        .hasChangedPreviously(connectedItem
                                                .getUnit())) {
                            applyHwToEntry(entry, null);
                        }
                    }
                }

                // If the source of the update is a LCR change
                else if (source instanceof LCRModel) {
                    if (connectedItem != null) {
                        if (!items.contains(connectedItem)) {
                            applyHwToEntry(entry, null);
                        }
                    }
                }
            }
        }
    }

    public void applyBtsProperty(ChannelModel entry) {
        if (entry.getType() != null) {
            entry.setBtsProperty(hwSelector.findBtsProperty(entry
                    .getType().getValue().toString()));
        } else {
            entry.setBtsProperty((BtsProperty) null);
        }
    }

    /**
     * Tries to connect hardware automatically to the entries which have hardware and a preset
     * selected but no connection yet
     */
    protected void autoConnectEntries() {
        for (ChannelModel entry : entries) {
            if (entry.getSelectedHw() == null
                    || entry.getConnectedHw() != null
                    || entry.getPreset() == null
                    || entry.getLabel().equals(TEXTS[42])) {
                continue;
            }
            autoConnectEntry(entry);
        }
        refreshConnectedList();
    }

    /**
     * Connects hardware to the given entry based on its preset and on the other entries sharing
     * the same hardware
     * 
     * @param entry
     *            entry to connect
     */
    protected void autoConnectEntry(ChannelModel entry) {
        HwItem selectedHw = entry.getSelectedHw();
        ChannelModel pairedEntry = null;
        int matchCount = 0;
        int sameTextCount = 1;
        String primaryText = !entry.getPrimaryField().isEmpty() ? entry.getPrimaryField().getText() : "";
        String secondaryText = !entry.getSecondaryField().isEmpty() ? entry.getSecondaryField().getText() : "";
        for (ChannelModel otherEntry : new ArrayList<ChannelModel>(entries)) {
            if (hwSelector.isEqualItem(selectedHw, otherEntry.getSelectedHw())
                    && isCompatibleForAutoConnect(selectedHw, otherEntry)) {
                matchCount++;
                if (!entry.equals(otherEntry)
                        && primaryText.equals(otherEntry.getPrimaryField().getText())
                        && secondaryText.equals(otherEntry.getSecondaryField().getText())) {
                    if (otherEntry.getPreset() == null
                            || otherEntry.getPreset().getValue() == null
                            || ((String) entry.getPreset().getValue()).equals(otherEntry.getPreset().getValue())) {
                        matchCount = 0;
                        break;
                    }
                    if (TEXTS[1].equals(otherEntry.getPreset().getValue())) {
                        pairedEntry = otherEntry;
                    }
                    sameTextCount++;
                }
            }
        }
        List<HwItem> connectableHw = getConnectableHwFor(entry);
        if (matchCount == 1
                && hasPorts(selectedHw)
                && TEXTS[4].equals(entry.getPreset().getValue())
                && isAvailable(selectedHw, connectableHw)) {
            applyHwToEntry(entry, hwSelector.findMatchingItem(connectableHw, selectedHw));
            return;
        }
        if (matchCount == 2 && sameTextCount == 2 && hasPorts(selectedHw)) {
            if (TEXTS[2].equals(entry.getPreset().getValue()) && isAvailable(selectedHw, connectableHw)) {
                applyHwToEntry(entry, hwSelector.findMatchingItem(connectableHw, selectedHw));
                return;
            }
            if (TEXTS[3].equals(entry.getPreset().getValue()) && pairedEntry != null) {
                List<HwItem> relatedItems = hwSelector.collectRelatedItems(selectedHw);
                HwItem pairedHw = pairedEntry.getConnectedHw();
                if (pairedHw == null) {
                    pairedHw = hwSelector.findMatchingItem(connectableHw, selectedHw);
                }
                HwItem otherHw = null;
                if (pairedHw != null && hwSelector.isEqualItem(pairedHw, selectedHw)) {
                    if (relatedItems.size() == 2) {
                        otherHw = hwSelector.findOtherItem(relatedItems, pairedHw);
                    }
                    if (otherHw != null
                            && !isUsedByOtherEntry(otherHw, pairedEntry, entry)
                            && isAvailable(otherHw, connectableHw)) {
                        applyHwToEntry(entry, otherHw);
                    }
                }
            }
        }
    }

    protected boolean hasPorts(HwItem item) {
        return item.getPorts().size() >= 1;
    }

    protected boolean isAvailable(HwItem item, List<HwItem> items) {
        return items.contains(item);
    }

    protected boolean isCompatibleForAutoConnect(HwItem item, ChannelModel entry) {
        return isCompatible(item, entry);
    }

    /**
     * Checks if the given hardware is selected by an entry other than the two given ones
     */
    protected boolean isUsedByOtherEntry(HwItem item, ChannelModel firstEntry, ChannelModel secondEntry) {
        for (ChannelModel entry : entries) {
            HwItem selectedHw = entry.getSelectedHw();
            if (selectedHw != null
                    && hwSelector.isEqualItem(selectedHw, item)
                    && !entry.equals(firstEntry)
                    && !entry.equals(secondEntry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Disconnects the entries whose connected hardware is no longer compatible
     */
    protected void disconnectIncompatibleEntries() {
        if (entries != null && entries.size() > 0) {
            for (ChannelModel entry : entries) {
                HwItem connectedItem = entry.getConnectedHw();
                if (connectedItem != null && !isCompatible(connectedItem, entry)) {
                    applyHwToEntry(entry, null);
                }
            }
        }
    }

    /**
     * Removes the given entry from all antenna settings
     */
    private void notifySettings(ChannelModel entry) {
        for (AntennaSettings antenna : alsModel.getAntennaSettings()) {
            antenna.unassignEntry(entry);
        }
    }

    private class TypeListHandler implements ItemAccessor {

        private final String[] labels = {
                decode("", new int[] { 51, 14, 111, 58, 36 }),
                decode("", new int[] { 51, 14, 111, 58, 36 }) };

        @Override
        public Object getValue() {
            return getSelectedEntry().getType();
        }

        @Override
        public void setValue(Object value) {
            final ChannelModel entry = getSelectedEntry();
            final ChoiceItem newType = (ChoiceItem) value;
            final ChoiceItem oldType = entry.getType();
            boolean setChanged =
                    (oldType == null && newType != null)
                            || (oldType != null && newType == null)
                            || (newType != null && !newType.equals(oldType));
            entry.setType(newType);

            if (setChanged) {
                if (newType == null) {
                    entry.resetType();
                    typeComboModel.refreshContents();
                    entry.details.reset();
                }
                applyBtsProperty(entry);
            }

            refreshHwList();

            if (newType != null && setChanged) {
                setEntryLabel(getConnectableHwFor(entry).size() == 0 ? labels[0] : labels[1]);
            }
            if (setChanged) {
                notifySettings(entry);
            }
            refreshConnectedList();
            refreshEntryState();
            refreshEntryFlags();
            notifyChange(primaryListModel);
        }
    }

    /**
     * Entry model hardware list model adapter
     */
    protected class HwHandler implements ItemAccessor {

        private final String message = decode("", new int[] { 80, 76, 20, 126, 114 });

        @Override
        public Object getValue() {
            return getSelectedEntry().getSelectedHw();
        }

        @Override
        public void setValue(final Object value) {
            final ChannelModel entry = getSelectedEntry();
            if (value != null && getConnectableHwFor(entry).size() == 0) {
                setEntryLabel(message);
            }
            entry.setSelectedHw((HwItem) value);
            notifySettings(entry);
            refreshEntryState();
            refreshEntryFlags();
            onEntryUpdated();
            onAfterEntryUpdate();
            notifyChange(entry);
        }

    }

    private class ConnectedHwHandler implements ItemAccessor {

        @Override
        public Object getValue() {
            ChannelModel currentEntry = getSelectedEntry();
            return currentEntry.getConnectedHw();
        }

        @Override
        public void setValue(final Object value) {
            applyHwToEntry(getSelectedEntry(), (HwItem) value);
            onEntryUpdated();
            notifyChange(getSelectedEntry());
        }
    }

    private class PresetHandler implements ItemAccessor {

        @Override
        public Object getValue() {
            return getSelectedEntry().getPreset();
        }

        @Override
        public void setValue(Object value) {
            final ChoiceItem newPreset = (ChoiceItem) value;
            final ChoiceItem oldPreset = getSelectedEntry().getPreset();

            boolean setChanged = (oldPreset == null && newPreset != null) || (oldPreset != null && newPreset == null)
                    || (newPreset != null && !newPreset.equals(oldPreset));

            if (setChanged) {
                getSelectedEntry().setPreset(newPreset);
                getSelectedEntry().applyPreset();
                refreshEntryFlags();
                onEntryUpdated();
            }
        }

    }

    protected void onModelsInitialized() {
        // does nothing by default
    }

    protected void onHwListRefreshed() {
        // does nothing by default
    }

    @Override
    public void onClosed() {
        // does nothing
    }

    @Override
    public void onEntryChanged(Object entry) {
        refreshConnectedList();
        refreshHwList();
        onHwListRefreshed();
        notifyChange(entry);
        setChanged();
    }

    protected void onAfterEntryUpdate() {
        // does nothing by default
    }

    public void onEntryUpdated() {
        // does nothing by default
    }

    public int getTotalCount() {
        int count = 0;
        if (entries != null) {
            for (ChannelModel entry : entries) {
                count += entry.getCursor().getX();
                count += entry.getCursor().getY();
            }
        }
        return count;
    }

    @Override
    protected Validator createValidator(final String fieldName) {
        return ValidatorFactory.getInstance().getValidator(AISGMHASettingsModel.class);
    }

    /**
     * Refresh entry flags for entries based on a selected HW item
     */
    public void refreshEntryFlags() {
        // Iterate through the list of entries
        for (ChannelModel item : getEntries()) {
            // Get selected HW item of entry
            HwItem selectedHw = item.getSelectedHw();
            // Check if this HW is selected by more than one entry
            if (selectedHw != null && countMatching(selectedHw) > 1) {
                // If selected by more than one, then check if connectable and set the flags
                boolean connectable = isValidForSlot(item);
                item.setConnectable(connectable);
                item.setSlotValid(connectable);
            } else {
                // Default values
                item.setConnectable(false);
                item.setSlotValid(false);
            }
            item.setDuplicate(hasDuplicateEntry(item));
        }
    }

    /*
     * Refresh duplicate flag of the entries
     */
    public void refreshDisplayFlags() {
        for (ChannelModel item : entries) {
            if (hasDuplicateEntry(item)) {
                item.setDuplicate(true);
            } else {
                item.setDuplicate(false);
            }
        }
    }

    /**
     * @param item
     * @return true if another entry with the same hardware stores exactly the same data
     */
    private boolean hasDuplicateEntry(ChannelModel item) {
        boolean isDuplicate = false;
        // Get selected HW item of entry
        HwItem selectedHw = item.getSelectedHw();
        for (ChannelModel otherEntry : entries) {
            if (selectedHw != null
                    && hwSelector.isEqualItem(selectedHw, otherEntry
                            .getSelectedHw())
                    && !otherEntry.equals(item)) {
                // if all elements of this entry store
                // exactly the same data as another entry,
                // this entry is a duplicate

                int diffCount = 0;

                if (!otherEntry.getPrimaryField().getText()
                        .equals(item.getPrimaryField().getText())) {
                    diffCount++;
                }
                if (!otherEntry.getSecondaryField().getText()
                        .equals(item.getSecondaryField().getText())) {
                    diffCount++;
                }
                // check entry preset option
                if (otherEntry.getPreset() == null
                        || item.getPreset() == null
                        || !otherEntry.getPreset().equals(item.getPreset())) {
                    diffCount++;
                }
                if (diffCount == 0) {
                    isDuplicate = true;
                    break;
                }
            }
        }
        return isDuplicate;
    }

    /**
     * Check if the item can be used based on other items selected and current item's preset options
     * 
     * @param item
     *            to check
     * @return if the HW can be connected to the slot
     */
    private boolean isValidForSlot(ChannelModel item) {
        HwItem selectedHw = item.getSelectedHw();
        if (selectedHw != null) {
            // If there are exactly two entries with the same HW
            if (countMatching(selectedHw) == 2) {
                // Then check if the other one has the same preset option
                return hasSameAisgPair(item);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if another entry with the same hardware has the same preset as the given entry.
     * 
     * @param item
     *            the entry to check
     */
    private boolean hasSameAisgPair(ChannelModel item) {
        boolean foundConnectedItem = false;
        HwItem selectedHw = item.getSelectedHw();
        for (ChannelModel currentEntry : entries) {
            if (hwSelector.isEqualItem(selectedHw, currentEntry
                    .getSelectedHw())
                    && !currentEntry.equals(item)) {
                if (currentEntry.getPreset() != null
                        && item.getPreset() != null
                        && currentEntry.getPreset().equals(
                                item.getPreset())) {
                    foundConnectedItem = true;
                    break;
                }
            }
        }
        return foundConnectedItem;
    }

    /**
     * @return true if at least one entry is active
     */
    public boolean hasActiveEntry() {
        for (ChannelModel entry : entries) {
            if (entry.getHwReference().isActive()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update(Observable application, Object arg1) {
        if (application instanceof ALMModel) {
            if (((ALMModel) application).isUpdated()) {
                syncFromAls();
                refreshHwList();
                refreshConnectedList();
                refreshEntryState();
                notifyChange(this);
                return;
            }
        }
        if (application instanceof ConcurrentModeSettingsModel) {
            // Collect the entries whose HW unit is not supported.
            List<ChannelModel> entriesToRemove = new ArrayList<ChannelModel>();
            for (ChannelModel digEntry : getEntries()) {
                if (digEntry.getSelectedHw() != null
                        && !this.isSupportedUnit(digEntry.getSelectedHw()
                                .getUnit())) {
                    if (!entriesToRemove.contains(digEntry)) {
                        entriesToRemove.add(digEntry);
                    }
                }
            }
            // Finally remove items
            for (ChannelModel digEntry : entriesToRemove) {
                removeEntry(digEntry);
                setSelectedIndex(0);
            }
        }
    }

    public void resetAlsState() {
        alsModel.reset();
    }

    @Override
    public List<TreeItem> getCommissionItems(final CommissionContext context) {
        // this model does not provide commissioning items
        return new ArrayList<TreeItem>();
    }

    public boolean hasSelectableHw() {
        return !hwSelector.collectMatchingItems(this).isEmpty();
    }

    /**
     * When commissioning is possible, the model is editable only if at least one entry is active;
     * otherwise it is always editable.
     */
    public boolean isEditable() {
        if (getCommissioningModel().canCommission()) {
            return hasActiveEntry();
        }
        return true;
    }

    /* Selected entry state queries */

    public boolean isSelectedActive() {
        if (getCommissioningModel().canCommission()) {
            return getSelectedEntry().getHwReference().isActive();
        }
        return getSelectedEntry().isEnabled();
    }

    public boolean isSelectedEnabled() {
        return getSelectedEntry().isEnabled();
    }

    public boolean canEditSelectedType() {
        ChannelModel selectedEntry = getSelectedEntry();
        return selectedEntry.isEnabled()
                && selectedEntry.getType() != null
                && (getCommissioningModel().canCommission()
                        || !hasUnlockedHw(selectedEntry));
    }

    public boolean hasUnlockedHw(ChannelModel selectedEntry) {
        return selectedEntry.getSelectedHw() != null
                && !selectedEntry.getSelectedHw().isLocked();
    }

    public boolean hasMultipleChoices() {
        ChannelModel selectedEntry = getSelectedEntry();
        return selectedEntry.isEnabled()
                && selectedEntry.getType() != null
                && connectedHwModel.getSize() > 1;
    }

    public boolean canEditHw() {
        ChannelModel selectedEntry = getSelectedEntry();
        return selectedEntry.isEnabled()
                && selectedEntry.getType() != null
                && selectedEntry.getSelectedHw() != null
                && !selectedEntry.getLabel().equals(
                        TEXTS[41]);
    }

    public boolean isEntrySelectable() {
        ChannelModel entry = getSelectedEntry();
        return entry.isEnabled()
                && entry.getType() != null;
    }

    public boolean isEntryDeletable() {
        ChannelModel entry = getSelectedEntry();
        return entry.isEnabled()
                && entry.getType() != null;
    }

    public boolean isEntryMovable() {
        ChannelModel entry = getSelectedEntry();
        return entry.isEnabled()
                && entry.getType() != null;
    }

    public boolean isSelectedFlagged() {
        return getSelectedEntry().isFlagged();
    }

    public boolean isEntryCopyable() {
        ChannelModel entry = getSelectedEntry();
        return entry.isEnabled()
                && entry.getType() != null;
    }

    public boolean isEntryReadable() {
        ChannelModel entry = getSelectedEntry();
        return entry.isEnabled()
                && entry.getType() != null;
    }

    public boolean isHwAssignedNonDefault() {
        return !getSelectedEntry().getLabel().equals(
                TEXTS[24])
                && getSelectedEntry().getSelectedHw() != null;
    }

    public boolean isSelectedLocked() {
        return getSelectedEntry().isLocked();
    }

    public void onCleared() {
        // Does nothing by default
    }

    /**
     * Removes the entries matching the items removed from the ALM model
     */
    private void syncFromAls() {
        if (((ALMModel) getCommissioningModel().getModel(TEXTS[35]))
                .isSyncDisabled()) {
            return;
        }
        List<HwItem> removedLcrItems =
                ((ALMModel) getCommissioningModel().getModel(TEXTS[36]))
                        .getRemovedItems();
        boolean fullLcrList = !hwSelector.collectMatchingItems(this).isEmpty();
        for (HwItem removedLcr : removedLcrItems) {
            // Remove the entries matching the removed item
            for (ChannelModel currentEntry : new ArrayList<ChannelModel>(getEntries())) {
                if (matchesForSync(fullLcrList, removedLcr, currentEntry)) {
                    removeEntry(currentEntry);
                    selectedIndex = 0;
                    notifyChange(currentEntry);
                }
            }
        }
    }

    protected boolean matchesForSync(final boolean fullLcrList,
            HwItem removedLcr, ChannelModel currentEntry) {
        return (!(removedLcr.isLocked() && removedLcr.isInstalled()) && removedLcr
                .equals(currentEntry.getSelectedHw()))
                || !fullLcrList;
    }
}
