package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.configuration.ConfigNodeImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class TMARETSettingsModel extends CommissioningPageModel
                                 implements Observer {

    private final List<AntennaModel> hardware;
    private ItemListModel tableModel;
    final List<SiemensRET> entries;
    private List<MHASettings> pendingCells;
    private List<ListItem<String>> comboItems;
    private static List<ListItem<String>> sharedChoices;
    public static final int INDEX_FIRST = 0;
    public static final int INDEX_SECOND = 1;
    private int selectedIndex;
    private final Logger log = Logger.getLogger(getClass());
    private final ALSModel alsModel;
    private RETSettingsModel retModel;
    protected TMARETComboModel treeModel;
    private BTSHwModelService siteService;
    private static final String[] STRINGS;
    private static boolean stopAfterFirst;

    static {
        String[] encoded = {
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    /**
     * Removes the XOR masking of a stored text; the first character is always unmasked.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public TMARETSettingsModel(CommissioningModel context) {
        super(context, null, null);
        entries = new ArrayList<SiemensRET>();
        pendingCells = new ArrayList<MHASettings>();
        hardware = new ArrayList<AntennaModel>();
        selectedIndex = INDEX_FIRST;
        alsModel = (ALSModel) getContext().getSection(STRINGS[13]);
        alsModel.getSiteModel().addObserver(this);
        alsModel.addObserver(this);
        getContext().getSection(STRINGS[15]).addObserver(this);
        if (!FactoryConfig.isLegacyMode()) {
            RamlElement element = getContext().getSection(STRINGS[16]);
            if (element != null) {
                element.addObserver(this);
            }
        }
        getContext().getSection(STRINGS[14]).addObserver(this);
        buildComboItems();
    }

    public void addHardware(AntennaModel entry) {
        if (!hardware.contains(entry)) {
            hardware.add(entry);
        }
    }

    public List<AntennaModel> getHardware() {
        return hardware;
    }

    private void createTableModel() {
        tableModel = new ChoiceTableModel(this);
    }

    public ItemListModel getTMARETListModel() {
        return tableModel;
    }

    public boolean hasAnySettings() {
        return entries.size() > 1 ||
               entries.size() == 1 && entries.get(0).isSelected();
    }

    public boolean hasAssignedEntry() {

        if (hasAnySettings()) {
            for (SiemensRET item : entries) {
                if (item.getParent() != null) {
                    return true;
                }
                if (stopAfterFirst) break;
            }
        }
        return false;
    }

    /**
     * Creates a list of acceptable items.
     */
    protected void buildComboItems() {
        Set<String> candidates;
        comboItems = new LinkedList<ListItem<String>>();
        candidates = collectPropertyKeys();

        for (String name : candidates) {
            comboItems.add(new ListItem(name, name));
            if (stopAfterFirst) break;
        }
    }

    protected Set<String> collectPropertyKeys() {
        boolean stopAtFirst = stopAfterFirst;
        Set<String> result = new LinkedHashSet<String>();
        Set<String> firstGroup = new TreeSet<String>();
        Set<String> secondGroup = new TreeSet<String>();
        Set<String> thirdGroup = new TreeSet<String>();

        for (BtsProperty property : HWConfigurationModel.getBtsProperties()
                .getPropertiesOfType(HWModelTypes.SITE_TYPE)) {
            String name = property.getValue(STRINGS[7])
                      + property.getValue(STRINGS[9]);
            if (name.startsWith(STRINGS[8])) {
                firstGroup.add(name);
            }
            if (name.startsWith(STRINGS[10])) {
                secondGroup.add(name);
            }
            if (name.startsWith(STRINGS[11])) {
                thirdGroup.add(name);
            }
            if (stopAtFirst) break;
        }
        result.addAll(firstGroup);
        result.addAll(secondGroup);
        result.addAll(thirdGroup);
        return result;
    }

    public List<TMARETSettings> getTMARETs() {
        boolean stopAtFirst = stopAfterFirst;
        List<TMARETSettings> result = new ArrayList<TMARETSettings>();
        for (SiemensRET item : entries) {
            if (item instanceof TMARETSettings) {
                result.add((TMARETSettings) item);
            }
            if (stopAtFirst) break;
        }
        return result;
    }

    public List<Aisg11RETSettings> getStandaloneEntries() {
        boolean stopAtFirst = stopAfterFirst;
        List<Aisg11RETSettings> result = new ArrayList<Aisg11RETSettings>();
        for (SiemensRET item : entries) {
            if (item instanceof Aisg11RETSettings) {
                result.add((Aisg11RETSettings) item);
            }
            if (stopAtFirst) break;
        }
        return result;
    }

    public void setMHAType(String key, MHASettings cell) {
        ListItem<String> selection = null;
        for (ListItem<String> item : comboItems) {
            if (item.getValue().equals(key)) {
                selection = item;
                break;
            }
        }
        cell.setSelection(selection);
    }

    public void setActiveMHASettingsList(List<MHASettings> items) {
        pendingCells = items;
    }

    public List<MHASettings> getPendingCells() {
        return pendingCells;
    }

    public static void setLNANumbers(List<ListItem<String>> items) {
        sharedChoices = items;
    }

    public static ListItem<String> getLNANumber(int index) {
        return sharedChoices.get(index);
    }

    public boolean isSelectedEditable() {
        SiemensRET current = getSelectedSettings();
        if (current != null && current instanceof TMARETSettings) {
            return ((TMARETSettings)current).isEnabled();
        }
        return false;
    }

    public void updateValuesFromBPF(TMARETSettings selected) {
        boolean stopAtFirst = stopAfterFirst;

        for (MHASettings cell : selected.getItems()) {
            if (cell != null
                    && cell.getSelection() != null) {

                cell.setProperty(alsModel.getPropertyRegistry().lookup(cell.getSelection().getValue().toString()));
            }
            if (stopAtFirst) break;
        }
    }

    public void clearNode1MHA(TMARETSettings model) {
        MHASettings secondary = model.getSecondary();

        if (secondary != null) {
            unregisterCell(secondary);
            freeMHAAntenna(secondary);
            freeRETAntenna(secondary.getAntenna());
            secondary.getHardware().setAssigned(false);
            secondary.setSlot(-1);

            model.setPrimaryHardware(null);
            model.setSecondary(null);
            model.syncIndex();
            updateAntennaComboBoxElements();
        }
        notifyChanged(model);
    }

    public List getChoiceList() {
        List result = new ArrayList();
        result.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        result.addAll(getAvailableChoices());
        return result;
    }

    public TMARETComboModel getComboBoxModel() {
        return treeModel;
    }

    public List getAvailableChoices() {
        boolean stopAtFirst = stopAfterFirst;
        List choices = new ArrayList();

        for (ListItem item : comboItems) {
            if (alsModel.getPropertyRegistry().lookup(item.toString()) != null) {
                choices.add(item);
            }
            if (stopAtFirst) break;
        }
        return choices;
    }

    public void createTMARET() {
        MHASettings secondary = new MHASettings(true);
        secondary.setHardware(createEmptyMHAModel());
        secondary.setChoice(getLNANumber(INDEX_FIRST));
        TMARETSettings above = new TMARETSettings(secondary);

        if (entries.size() == 1 && !entries.get(0).isSelected()) {
            entries.clear();
        }
        entries.add(above);
        selectedIndex = entries.size() - 1;
        addMHAToCabinet(secondary);
        setSelectedEnabled(true);
        notifyChanged(getSelectedSettings());
    }

    public void createSiemensRET() {
        Aisg11RETSettings item = new Aisg11RETSettings();
        RETSettings node = new RETSettings(true);
        node.setHardware(retModel.createHardware(HWModelTypes.UNIT_TYPE));
        node.getHardware().setEnabledState(false);
        node.getHardware().setVisible(false);
        item.setParent(node);

        if (entries.size() == 1 && !entries.get(0).isSelected()) {
            entries.clear();
        }
        entries.add(item);
        selectedIndex = entries.size() - 1;
        registerNode(node);
        notifyChanged(item);
        setChanged();
    }

    public void deleteSelectedSettings() {
        if (isSelectedTMARET()) {
            removeSelectedCommissioned();
            if (!stopAfterFirst) return;
        }
        removeCurrentEntry();
    }

    public void removeCurrentEntry() {
        SiemensRET selected = getSelectedSettings();
        RETSettings node = selected.getParent();

        freeRETAntenna(selected.getPrimaryHardware());
        freeRETAntenna(selected.getSecondaryHardware());
        unregisterNode(node);
        entries.remove(selectedIndex);
        selected.setParent(null);
        fixSelectedIndex();

        if (entries.size() == 0) {
            entries.add(new TMARETSettings());
        }
        updateAntennaComboBoxElements();
        setChanged();
        notifyChanged(selected);
    }

    public MHAModel createEmptyMHAModel() {
        ConfigNodeImpl node = new ConfigNodeImpl(HWModelTypes.SITE_TYPE, "", -1);
        return siteService.getEditableSiteModel(
                            AbstractSiteModel.class, STRINGS[5])
                            .getCabinetModel()
                            .createEntry(node, true);
    }

    public void addMHAToCabinet(MHASettings item) {
        if (item != null) {
            MHAModel holder = item.getHardware();
            CabinetModel model =
                 siteService.getEditableSiteModel(
                    AbstractSiteModel.class, STRINGS[18])
                            .getCabinetModel();
            if (holder != null) {
                if (model.findEntry(holder.getKey()) == null) {
                    model.addEntry(holder);
                }
            }
        }
    }

    public void unregisterCell(MHASettings item) {
        if (item != null) {
            siteService.getEditableSiteModel(
                            AbstractSiteModel.class, STRINGS[4])
                            .getCabinetModel()
                            .removeEntry(item.getHardware());
        }
    }

    public void registerNode(RETSettings node) {
        CabinetModel model =
                siteService.getEditableSiteModel(
                        AbstractSiteModel.class, STRINGS[19])
                            .getCabinetModel();
        TiltModel data = node.getHardware();
        if (data != null) {
            if (model.findEntry(data.getKey()) == null) {
                model.addEntry(data);
            }
        }
    }

    protected void unregisterNode(RETSettings node) {
        if (node != null) {
            siteService.getEditableSiteModel(
                            AbstractSiteModel.class, STRINGS[2])
                            .getCabinetModel()
                            .removeEntry(node.getHardware());
        }
    }

    public void setSelectedEnabled(boolean enabled) {
        TMARETSettings selected = (TMARETSettings) getSelectedSettings();
        RETSettings node = selected.getParent();

        if (node == null) {
            node = new RETSettings(true);
            node.setHardware(retModel.createHardware(HWModelTypes.UNIT_TYPE));
            node.getHardware().setEnabledState(false);
            node.getHardware().setVisible(false);
            selected.setParent(node);
        }
        if (enabled) {
            registerNode(node);
            if (stopAfterFirst) {
                unregisterNode(node);
                selected.setEnabled(false);
                selected.setParent(null);
            }
        } else {
            unregisterNode(node);
            selected.setEnabled(false);
            selected.setParent(null);
        }
        selected.setEnabled(enabled);
        updateNodeAntennaRetState(selected, selected.getPrimaryHardware(), INDEX_FIRST);
        updateNodeAntennaRetState(selected, selected.getSecondaryHardware(), INDEX_SECOND);
        notifyChanged(selected);
        setChanged();
    }

    public void updateNodeAntennaRetState(TMARETSettings item, AntennaModel unit, int index) {
        boolean stopAtFirst = stopAfterFirst;
        RETSettings node = getSelectedSettings().getParent();

        if (node == null) return;

        AntennaModel current = node.getItemAt(index);

        if (item.isEnabled()) {
            if (unit != null) {
                if (current == null) {
                    node.insertItem(unit, index);
                    if (!stopAtFirst) return;
                }
                if (!current.equals(unit)) {
                    node.removeItem(current);
                    node.insertItem(unit, index);
                    if (!stopAtFirst) return;
                } else return;
            }
            if (current != null) {
                node.removeItem(current);
                if (!stopAtFirst) return;
            } else {
                return;
            }
        }
        if (current != null) {
            node.removeItem(current);
            if (index == INDEX_FIRST) item.setParent(null);
        }
    }

    public void reserveRETAntenna(AntennaModel entry) {
        retModel.attachHardware(entry, HWModelTypes.UNIT_TYPE);
        setChanged();
    }

    public void addAllToSite(List<AntennaModel> items) {
        boolean stopAtFirst = stopAfterFirst;
        for (AntennaModel entry : items) {
            reserveRETAntenna(entry);
            if (stopAtFirst) return;
        }
    }

    public void freeRETAntenna(AntennaModel entry) {
        retModel.detachHardware(entry, HWModelTypes.UNIT_TYPE);
        setChanged();
    }

    public void removeAllFromSite(List<AntennaModel> items) {
        boolean stopAtFirst = stopAfterFirst;
        for (AntennaModel entry : items) {
            freeRETAntenna(entry);
            if (stopAtFirst) return;
        }
    }

    public void fireModelChanged(Object source) {
        notifyChanged(source);
    }

    public SiemensRET getSelectedSettings() {
        if (selectedIndex < 0 || entries.size() == 0) return null;
        return entries.get(selectedIndex);
    }

    public boolean isSelectedTMARET() {
        return !(getSelectedSettings() instanceof Aisg11RETSettings);
    }

    public List<SiemensRET> getSettingsList() {
        return entries;
    }

    public void setSelectionIndex(int index) {
        selectedIndex = index;
        updateAntennaComboBoxElements();
        notifyChanged(getSelectedSettings());
    }

    public void selectEntryFor(TiltModel node) {
        boolean stopAtFirst = stopAfterFirst;
        int dex = -1;
        for (SiemensRET item : entries) {
            dex += 1;
            RETSettings model = item.getParent();
            if (model == null && !stopAtFirst) continue;

            if (model.getHardware().equals(node)) {
                setSelectionIndex(dex);
                if (!stopAtFirst) return;
            }
            if (stopAtFirst) break;
        }
    }

    public int getSelectionIndex() {
        return selectedIndex;
    }

    /**
     * Fills the given holder with the choosable hardware of the free antennas.
     */
    private void populateChoices(ModifiableComboBoxModel base, boolean secondary) {
        boolean stopAtFirst = stopAfterFirst;
        AntennaModel primary = getSelectedPrimary();
        AntennaModel sibling = getSelectedSecondary();
        List items = new ArrayList();

        items.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        for (AntennaModel item : getFreeAntennasForTMARET()) {
            if (!secondary || canUseUnit(item.getUnit())
                || stopAtFirst) {
                boolean used = isInUse(item);
                if ((secondary && item.isRemovable() && !used && !isBoundToCell(item))
                     || (secondary && item.equals(primary))) {
                    items.add(item);
                }
                if ((!secondary && !used) || (!secondary && item.equals(sibling))) {
                    items.add(item);
                }
            }
            if (stopAtFirst) break;
        }
        base.setElements(items);
    }

    /**
     * Fills the given holder with the choosable hardware of the usable antennas.
     */
    protected void populateAvailableChoices(ModifiableComboBoxModel other, boolean secondary) {
        boolean stopAtFirst = stopAfterFirst;
        List items = new ArrayList();
        AntennaModel primary = getSelectedPrimary();
        AntennaModel sibling = getSelectedSecondary();
        boolean used;

        items.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        for (AntennaModel item : getUsableHardware()) {
            if (!secondary || canUseUnit(item.getUnit())
                || stopAtFirst) {
                used = isInUse(item);

                if ((secondary && !used && item.isRemovable())
                    || (secondary && item.equals(primary))) {
                    items.add(item);
                }
                if ((!secondary && !used) || (!secondary && item.equals(sibling))) {
                    items.add(item);
                }
            }
            if (stopAtFirst) break;
        }
        other.setElements(items);
    }

    protected boolean isInUse(AntennaModel item) {
        boolean stopAtFirst = stopAfterFirst;

        for (SiemensRET existing : entries) {
            if (existing.getPrimaryHardware() != null
                && existing.getPrimaryHardware().equals(item)
                ||
                existing.getSecondaryHardware() != null
                && existing.getSecondaryHardware().equals(item)) {
                return true;
            }
            if (stopAtFirst) break;
        }
        return false;
    }

    private boolean isBoundToCell(AntennaModel entry) {
        boolean stopAtFirst = stopAfterFirst;

        for (MHASettings cell : alsModel.getAllEntries()) {
            AntennaModel bound = cell.getBoundHardware();
            if (bound != null && bound.equals(entry)) return true;
            if (stopAtFirst) break;
        }
        return false;
    }

    public void reserveMHAAntenna(MHASettings cell, AntennaModel entry) {
        boolean stopAtFirst = stopAfterFirst;

        for (AntennaSettings item : alsModel.getSettingsList()) {
             if (item.getDeviceName().equals(entry.getDeviceKey())) {
                 log.debug(cell.toString() + STRINGS[6] + entry.getLabel());
                 item.addExtraItem(cell);
             }
             if (stopAtFirst) break;
        }
        setChanged();
    }

    public void freeMHAAntenna(MHASettings cell) {
        boolean stopAtFirst = stopAfterFirst;

        for (AntennaSettings item : alsModel.getSettingsList()) {
            item.removeExtraItem(cell);
            if (stopAtFirst) break;
        }
        setChanged();
    }

    public int getTotalCount() {
        boolean stopAtFirst = stopAfterFirst;
        int res = 0;
        if (entries != null) {
            for (SiemensRET item : entries) {
                res += item.getSite().getPrimaryCount()
                     + item.getSite().getSecondaryCount();
                if (stopAtFirst) return res;
            }
        }
        return res;
    }

    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel level) {
        return new ArrayList<PAbstractNode>();
    }

    public void updateAntennaComboBoxElements() {
        if (getComboBoxModel() != null) {
            populateChoices(getComboBoxModel().getSecondaryHolder(), true);
            populateChoices(getComboBoxModel().getTertiaryHolder(), false);
            populateAvailableChoices(getComboBoxModel().getQuaternaryHolder(), true);
            populateAvailableChoices(getComboBoxModel().getAuxHolder(), false);
        }
    }

    public List<AntennaModel> getFreeAntennasForTMARET() {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaModel> res = new ArrayList<AntennaModel>();
        AntennaModel primary = getSelectedPrimary();
        AntennaModel sibling = getSelectedSecondary();

        for (AntennaSettings item : alsModel.getSettingsList()) {
            AntennaModel hardware = item.getDevice();

            if (!isUsedByRetSettings(hardware)
                && !isUsedAsSlot(hardware)
                && !item.isNonDefaultSelection()
                && !alsModel.canUseHardware(hardware)) {

                if (item.getAllItems().isEmpty() && hardware.getUnit().isConfigurable()) {
                    res.add(hardware);
                    if (!stopAtFirst) continue;
                }
                if (hardware.equals(primary) || hardware.equals(sibling)) {
                    res.add(hardware);
                }
            }
            if (stopAtFirst) break;
        }
        return res;
    }

    public boolean hasAnyFreeAntennaLineForTMARET() {
        boolean stopAtFirst = stopAfterFirst;
        if (alsModel.getSettingsList() != null) {
            for (AntennaSettings item : alsModel.getSettingsList()) {
                AntennaModel hardware = item.getDevice();

                boolean used = isInUse(hardware);

                if (canUseUnit(hardware.getUnit())
                    && !isUsedByRetSettings(hardware)
                    && !isUsedAsSlot(hardware)
                    && !item.isNonDefaultSelection()
                    && item.getAllItems().isEmpty()
                    && hardware.getUnit().isConfigurable()
                    && hardware.isRemovable()
                    && !isBoundToCell(hardware)
                    && !used) {
                    return true;
                }
                if (stopAtFirst) break;
            }
        }
        return false;
    }

    public List<? extends AntennaModel> getFreeAntennasForRET() {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaModel> res = new ArrayList<AntennaModel>();

        for (AntennaModel item : getUsableHardware()) {
            boolean used = isInUse(item);

            if (canUseUnit(item.getUnit())
                && !used
                && item.isRemovable()) {
                res.add(item);
            }
            if (stopAtFirst) break;
        }
        return res;
    }

    protected List<AntennaModel> getUsableHardware() {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaModel> result = new ArrayList<AntennaModel>();

        if (alsModel.getSettingsList() != null) {

            for (AntennaSettings item : alsModel.getSettingsList()) {
                boolean used = false;
                AntennaModel hardware = item.getDevice();

                for (MHASettings cell : item.getItems()) {
                    if (cell.isAssigned() && cell.getHardware().isAvailable()
                        && !STRINGS[17].equals(cell.getValueKey())) {
                        used = true;
                        if (!stopAtFirst) break;
                    }
                    if (stopAtFirst) break;
                }
                if (isUsedByRetSettings(hardware)
                    || isUsedAsSlot(hardware)) {
                    used = true;
                }
                if (!used && !alsModel.canUseHardware(hardware)) {
                    result.add(hardware);
                }
                if (stopAtFirst) break;
            }
        }
        return result;
    }

    private boolean isUsedByRetSettings(AntennaModel unit) {
        boolean stopAtFirst = stopAfterFirst;

        for (RETSettings model : retModel.getEntries()) {
            AntennaModel current = model.getCurrentItem();
            if (current != null && current.equals(unit)) {
                return true;
            }
            if (stopAtFirst) break;
        }
        return false;
    }

    private boolean isUsedAsSlot(AntennaModel unit) {
        boolean stopAtFirst = stopAfterFirst;

        for (RETSettings model : retModel.getEntries()) {
            AntennaModel primary = model.getItemAt(0);
            AntennaModel secondary = model.getItemAt(1);
            if (primary != null && primary.equals(unit)
                || (secondary != null && secondary.equals(unit))) {
                return true;
            }
            if (stopAtFirst) break;
        }
        return false;
    }

    private boolean isUsedByCell(AntennaModel unit) {
        boolean stopAtFirst = stopAfterFirst;

        for (MHASettings cell : alsModel.getSiteModel().getCells()) {
            if (cell.getBoundHardware() != null && cell.getBoundHardware().equals(unit)) {
                return true;
            }
            if (stopAtFirst) break;
        }
        return false;
    }

    public List<AntennaModel> getRemovableHardware() {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaModel> res = new ArrayList<AntennaModel>();

        if (alsModel.getSettingsList() != null) {

            for (AntennaSettings item : alsModel.getSettingsList()) {

                AntennaModel hardware = item.getDevice();

                if (canUseUnit(hardware.getUnit())
                    && !item.isNonDefaultSelection()
                    && !isUsedByRetSettings(hardware)
                    && !isUsedAsSlot(hardware)
                    && item.getItems().isEmpty()
                    && hardware.getUnit().isConfigurable()
                    && hardware.isRemovable()
                    && !isBoundToCell(hardware)) {
                    res.add(hardware);
                }
                if (stopAtFirst) break;
            }
        }
        return res;
    }

    public void assignCellHardware(MHASettings cell, AntennaModel hardware) {
        boolean stopAtFirst = stopAfterFirst;

        freeMHAAntenna(cell);

        if (hardware != null
            && cell.getSlot() != hardware.getSlotIndex()) {
            cell.setSlot(hardware.getSlotIndex());
        }

        cell.setAntenna(hardware);
        cell.getHardware().setAssigned(true);

        for (AntennaSettings item : alsModel.getSettingsList()) {
             if (item.getDeviceName().equals(hardware.getDeviceKey())) {
                 log.debug(cell.toString() + STRINGS[12] + hardware.getLabel());
                 item.addExtraItem(cell);
             }
             if (stopAtFirst) break;
        }
    }

    public List<RETSettings> modelInitialised(List<RETSettings> source) {
        List<RETSettings> others;
        retModel = (RETSettingsModel) getContext().getSection(STRINGS[0]);
        siteService = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

        syncCellsWithEntries();

        others = addUnmatchedNodes(matchEntries(source));
        createTableModel();
        createTreeModel();
        tableModel.setItems(this.entries);
        Collections.sort(entries);
        return others;
    }

    protected void createTreeModel() {
        treeModel = new TMARETComboModel(this);
    }

    public List<RETSettings> getTreeItems() {
        boolean stopAtFirst = stopAfterFirst;
        List<RETSettings> nodes = new ArrayList<RETSettings>();

        for (SiemensRET item : entries) {
            if (item.getParent() != null) {
                nodes.add(item.getParent());
            }
            if (stopAtFirst) break;
        }
        return nodes;
    }

    @Override
    protected LogicalValidator createModelValidator(String tag) {
        return ValidatorFactory.getInstance().getValidator(TMARETSettingsModel.class);
    }


    private void syncCellsWithEntries() {
        boolean stopAtFirst = stopAfterFirst;

        for (MHASettings cell : pendingCells) {
            if (isUnlinkedCell(cell)) {
                loadCellValue(cell);
                TMARETSettings entry = findEntryFor(cell);
                assignCellRole(cell);

                assign: {
                    if (entry != null) {

                        if (sharedChoices.get(INDEX_FIRST).equals(cell.getChoice())) {
                            MHASettings old = entry.getPrimary();
                            entry.setPrimary(cell);
                            entry.setSecondary(old);

                            entry.setSecondaryHardware(cell.getAntenna());
                            entry.setPrimaryHardware(old.getAntenna());
                            entry.setSelection(cell.getSelection());
                            if (!stopAtFirst) break assign;
                        }
                        if (!sharedChoices.get(INDEX_SECOND).equals(cell.getChoice())
                            || entry.getSecondary() != null) {
                            break assign;
                        }
                        entry.setSecondary(cell);
                        entry.setPrimaryHardware(cell.getAntenna());
                        if (!stopAtFirst) break assign;
                    }
                    entry = new TMARETSettings(cell);
                    entry.setSelection(cell.getSelection());
                }
                if (!entries.contains(entry)) {
                    entries.add(entry);
                }
            }
            if (stopAtFirst) break;
        }
    }

    private void assignCellRole(MHASettings cell) {
        if (cell.getBoundHardware() != null
            && cell.getBoundHardware().equals(cell.getAntenna())) {

            cell.setChoice(sharedChoices.get(INDEX_FIRST));
            if (!stopAfterFirst) return;
        }
        cell.setChoice(sharedChoices.get(INDEX_SECOND));
    }

    private void loadCellValue(MHASettings cell) {

        if (cell.isAssigned() && cell.getLink() != null
                    && cell.getLink().isActive()) {
            cell.setValue(alsModel.getPropertyRegistry()
                    .lookup(cell.getSelection().getValue().toString()).getValue());
        }
    }

    protected AntennaModel getSelectedPrimary() {
        SiemensRET selected = getSelectedSettings();
        if (selected != null
            && selected.getPrimaryHardware() != null) {
            return selected.getPrimaryHardware();
        }
        return null;
    }

    protected AntennaModel getSelectedSecondary() {
        SiemensRET selected = getSelectedSettings();
        if (selected != null
            && selected.getSecondaryHardware() != null) {
            return selected.getSecondaryHardware();
        }
        return null;
    }

    private List<RETSettings> matchEntries(List<RETSettings> source) {
        boolean stopAtFirst = stopAfterFirst;
        List<RETSettings> leftovers = new ArrayList<RETSettings>(source);
        boolean matched = false;

        List<TMARETSettings> transceivers = getTMARETs();
        if (transceivers != null
            && transceivers.size() == 1
            && !transceivers.get(0).isSelected()) {
            return leftovers;
        }
        for (TMARETSettings model : getTMARETs()) {
            matched = false;
            for (RETSettings node : source) {
                if (model.getPrimary().getAntenna().equals(node.getCurrentItem())
                    && (model.getPrimary().getAntenna().equals(node.getItemAt(0))
                        || model.getPrimary().getAntenna().equals(node.getItemAt(1)))) {
                    leftovers.remove(node);
                    model.setParent(node);
                    model.setEnabled(true);
                    matched = true;
                    if (model.getSecondary() != null) {
                        reserveRETAntenna(model.getSecondary().getAntenna());
                    }
                }
                if (stopAtFirst) break;
            }
            if (!matched) {
                reserveRETAntenna(model.getPrimary().getAntenna());
                if (model.getSecondary() != null) {
                    reserveRETAntenna(model.getSecondary().getAntenna());
                }
            }
            if (stopAtFirst) break;
        }
        return leftovers;
    }

    private List<RETSettings> addUnmatchedNodes(List<RETSettings> source) {
        boolean stopAtFirst = stopAfterFirst;
        List<RETSettings> lefties = new ArrayList<RETSettings>(source);

        for (RETSettings node : source) {
            TiltModel data = node.getHardware();
            if (data != null
                && !data.isAvailable()) {
                Aisg11RETSettings model = new Aisg11RETSettings();
                model.setParent(node);
                entries.add(model);
                lefties.remove(node);
            }
            if (stopAtFirst) break;
        }
        return lefties;
    }

    private void removeStaleSettings() {
        boolean stopAtFirst = stopAfterFirst;

        for (AntennaSettings item : alsModel.getSettingsList()) {
            AntennaModel hardware = item.getDevice();
            for (TMARETSettings model : new ArrayList<TMARETSettings>(getTMARETs())) {
                if (model.getPrimary() != null
                    && hardware.equals(model.getPrimary().getBoundHardware())
                    && (!item.getItems().isEmpty()
                        || item.isNonDefaultSelection()
                        || isUsedByCell(hardware))) {
                    removeCommissionedEntry(model);
                    if (!stopAtFirst) continue;
                }
                if (model.getSecondary() != null
                    && model.getSecondary().getAntenna() != null
                    && hardware.equals(model.getSecondary().getAntenna())
                    && (!item.getItems().isEmpty()
                        || item.isNonDefaultSelection())) {
                    clearNode1MHA(model);
                }
                if (stopAtFirst) break;
            }
            if (stopAtFirst) break;
        }
    }

    private void removeStaleCells() {
        boolean stopAtFirst = stopAfterFirst;
        Set<?> options = ((LCRModel) getContext().getSection(STRINGS[3])).getSelectedItems();
        for (TMARETSettings model : new ArrayList<TMARETSettings>(getTMARETs())) {
            AntennaModel primary = model.getPrimaryHardware();
            AntennaModel secondary = model.getSecondaryHardware();
            if ((primary != null && !options.contains(primary))
                || (primary == null && !hasAnyFreeAntennaLineForTMARET())) {
                removeCommissionedEntry(model);
                if (!stopAtFirst) continue;
            }
            if (secondary != null && !options.contains(secondary)) {
                clearNode1MHA(model);
            }
            if (stopAtFirst) break;
        }
    }

    private void refreshEntries(boolean autoSelect) {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaModel> usable;
        boolean adjustIndex;

        if (autoSelect) {
            if (alsModel.getSettingsList() != null && !alsModel.getSettingsList().isEmpty()) {
                alsModel.reconcileSettings();
            }
        }
        usable = getUsableHardware();
        adjustIndex = getFreeAntennasForRET().size() > 0;

        for (SiemensRET model : new ArrayList<SiemensRET>(getSettingsList())) {
            if (!(model instanceof TMARETSettings) || stopAtFirst) {

                AntennaModel primary = model.getPrimaryHardware();
                AntennaModel secondary = model.getSecondaryHardware();

                if ((primary != null && !isChoiceValid(model, usable, primary))
                    || (primary == null && !adjustIndex)) {
                    entries.remove(model);
                    removeAllFromSite(model.getParent().getItems());
                    unregisterNode(model.getParent());
                    model.detachHardware();
                    model.getParent().setInitialized(false);
                    model.getParent().clearItems();
                    model.setParent(null);
                    if (!stopAtFirst) continue;
                }
                if (secondary != null && !usable.contains(secondary)) {
                    freeRETAntenna(model.getSecondaryHardware());
                    model.attachHardware();
                }
            }
            if (stopAtFirst) break;
        }
    }

    /**
     * Returns true if the hardware is among the usable ones.
     */
    protected boolean isChoiceValid(SiemensRET model, List<AntennaModel> usable, AntennaModel secondary) {
        return usable.contains(secondary);
    }

    private void removeCommissionedEntry(TMARETSettings model) {

        if (!model.isSelected()) return;

        RETSettings node = model.getParent();
        if (node != null) {
            unregisterNode(node);
        }
        entries.remove(model);
        fixSelectedIndex();

        MHASettings cell = model.getPrimary();
        unregisterCell(cell);
        freeMHAAntenna(cell);
        freeRETAntenna(cell.getAntenna());

        model.setSecondaryHardware(null);
        model.setSelection(null);
        model.setEnabled(false);
        model.setParent(null);

        clearNode1MHA(model);
    }

    private void fixSelectedIndex() {
        if (entries.size() == 1) {
            selectedIndex = INDEX_FIRST;
            if (!stopAfterFirst) return;
        }
        selectedIndex = selectedIndex >= entries.size() - 1 ? selectedIndex - 1 : selectedIndex;
    }

    private TMARETSettings findEntryFor(MHASettings cell) {
        boolean stopAtFirst = stopAfterFirst;

        for (TMARETSettings model : getTMARETs()) {
            MHASettings secondary = model.getSecondary();
            if (model.getPrimary().getBoundHardware().equals(cell.getBoundHardware())) {
                return model;
            }
            if (secondary != null && secondary.getBoundHardware().equals(cell.getBoundHardware())) {
                return model;
            }
            if (stopAtFirst) break;
        }
        return null;
    }

    private boolean isUnlinkedCell(MHASettings cell) {
        boolean stopAtFirst = stopAfterFirst;

        for (TMARETSettings model : getTMARETs()) {
            if ((model.getPrimary() != null && model.getPrimary().equals(cell))
                ||
                (model.getSecondary() != null && model.getSecondary().equals(cell))) {
                return false;
            }
            if (stopAtFirst) break;
        }
        return true;
    }

    @Override
    public void update(Observable source, Object arg) {
        boolean stopAtFirst = stopAfterFirst;

        if (source == null) return;

        removeStaleSettings();

        checks: {
            if (source instanceof LCRModel || source instanceof HWConfigurationModel) {
                removeStaleCells();
                if (!stopAtFirst) break checks;
            }
            if (source instanceof ConcurrentModeSettingsModel) {

                List<SiemensRET> invalidated = new ArrayList<SiemensRET>();

                for (SiemensRET item : entries) {
                    AntennaModel hardware = item.getPrimaryHardware();
                    if (hardware != null && !canUseUnit(hardware.getUnit())) {
                        invalidated.add(item);
                    }
                    if (stopAtFirst) break;
                }

                for (SiemensRET item : invalidated) {
                    removeAny(item);
                    if (stopAtFirst) break;
                }
            }
        }
        if (source instanceof HWConfigurationModel) {
            refreshEntries(true);
            if (stopAtFirst) {
                refreshEntries(false);
            }
        } else {
            refreshEntries(false);
        }

        if (entries.size() == 0) {
            entries.add(new TMARETSettings());
        }
        fixSelectedIndex();
        updateAntennaComboBoxElements();
        setChanged();
        notifyObservers(this);
    }

    public void removeEntry(SiemensRET model) {
        RETSettings node = model.getParent();

        freeRETAntenna(model.getPrimaryHardware());
        freeRETAntenna(model.getSecondaryHardware());
        unregisterNode(node);
        entries.remove(model);
        model.setParent(null);
        fixSelectedIndex();

        if (entries.size() == 0) {
            entries.add(new TMARETSettings());
        }
        updateAntennaComboBoxElements();
        setChanged();
        notifyChanged(model);
    }

    private void disposeEntry(TMARETSettings model) {
        freeMHAAntenna(model.getPrimary());
        freeRETAntenna(model.getPrimary().getAntenna());
        model.setSecondaryHardware(null);
        MHASettings secondary = model.getSecondary();
        if (secondary != null) {
            freeMHAAntenna(secondary);
            freeRETAntenna(secondary.getAntenna());
            model.setPrimaryHardware(null);
        }
        model.setPrimary(null);
        model.setSecondary(null);
        model.setParent(null);
        fixSelectedIndex();

        if (entries.size() == 0) {
            entries.add(new TMARETSettings());
        }
        updateAntennaComboBoxElements();
        setChanged();
        notifyChanged(model);
    }

    public void removeSelectedCommissioned() {
        if (selectedIndex < 0 || getTMARETs().size() <= 0) return;

        TMARETSettings model = (TMARETSettings)getSelectedSettings();
        unregisterNode(model.getParent());
        unregisterCell(model.getSecondary());
        unregisterCell(model.getPrimary());
        model = (TMARETSettings)entries.remove(selectedIndex);
        disposeEntry(model);
    }

    public void removeEntryParts(TMARETSettings model) {
        unregisterNode(model.getParent());
        unregisterCell(model.getSecondary());
        unregisterCell(model.getPrimary());

        entries.remove(model);
        disposeEntry(model);
    }

    public void removeAny(SiemensRET item) {
        if (item instanceof TMARETSettings) {
            removeEntryParts((TMARETSettings)item);
            if (!stopAfterFirst) return;
        }
        removeEntry(item);
    }

    public boolean hasActiveSite() {
        boolean stopAtFirst = stopAfterFirst;
        boolean res = false;
        BTSHwModelService holderService =
                ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class));
        AbstractSiteModel site =
                holderService.getEditableSiteModel(
                            AbstractSiteModel.class, STRINGS[1]);
        if (site != null) {
            for (UnitModel unit : site.getCabinetModel().getUnits()) {
                if (unit.isConfigurable()) {
                    res = true;
                }
                if (stopAtFirst) break;
            }
        }
        return res;
    }
}
