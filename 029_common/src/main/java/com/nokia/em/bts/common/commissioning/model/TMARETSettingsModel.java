package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwService;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.util.ui.LabeledOption;
import com.nokia.em.bts.coreasset.configuration.ConfigNodeImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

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

public class TMARETSettingsModel extends BaseModel
                                 implements Observer {

    private final List<AntennaEntry> hardware;
    private ItemListModel tableModel;
    final List<ModelItem> entries;
    private List<Cell> pendingCells;
    private List<LabeledOption<String>> comboItems;
    private static List<LabeledOption<String>> sharedChoices;
    public static final int INDEX_FIRST = 0;
    public static final int INDEX_SECOND = 1;
    private int selectedIndex;
    private final Logger log = Logger.getLogger(getClass());
    private final ALSModel alsModel;
    private RETSettingsModel retModel;
    protected TmaretBindingModel treeModel;
    private BTSHwModelService siteService;
    private static final String[] STRINGS;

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

    public TMARETSettingsModel(AbstractCommissioningModel2 context) {
        super(context, null, null);
        entries = new ArrayList<ModelItem>();
        pendingCells = new ArrayList<Cell>();
        hardware = new ArrayList<AntennaEntry>();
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

    public void addHardware(AntennaEntry entry) {
        if (!hardware.contains(entry)) {
            hardware.add(entry);
        }
    }

    public List<AntennaEntry> getHardware() {
        return hardware;
    }

    private void createTableModel() {
        tableModel = new ChoiceTableModel(this);
    }

    public ItemListModel getTableModel() {
        return tableModel;
    }

    public boolean isMultiEntry() {
        return entries.size() > 1 ||
               entries.size() == 1 && entries.get(0).isSelected();
    }

    public boolean hasAssignedEntry() {

        if (isMultiEntry()) {
            for (ModelItem item : entries) {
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
        comboItems = new LinkedList<LabeledOption<String>>();
        candidates = collectPropertyKeys();

        for (String name : candidates) {
            comboItems.add(new LabeledOption(name, name));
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

    public List<PairedTransceiverModel> getCommissionedEntries() {
        boolean stopAtFirst = stopAfterFirst;
        List<PairedTransceiverModel> result = new ArrayList<PairedTransceiverModel>();
        for (ModelItem item : entries) {
            if (item instanceof PairedTransceiverModel) {
                result.add((PairedTransceiverModel) item);
            }
            if (stopAtFirst) break;
        }
        return result;
    }

    public List<SingleTransceiverModel> getStandaloneEntries() {
        boolean stopAtFirst = stopAfterFirst;
        List<SingleTransceiverModel> result = new ArrayList<SingleTransceiverModel>();
        for (ModelItem item : entries) {
            if (item instanceof SingleTransceiverModel) {
                result.add((SingleTransceiverModel) item);
            }
            if (stopAtFirst) break;
        }
        return result;
    }

    public void setComboSelection(String key, Cell cell) {
        LabeledOption<String> selection = null;
        for (LabeledOption<String> item : comboItems) {
            if (item.getValue().equals(key)) {
                selection = item;
                break;
            }
        }
        cell.setSelection(selection);
    }

    public void setPendingCells(List<Cell> items) {
        pendingCells = items;
    }

    public List<Cell> getPendingCells() {
        return pendingCells;
    }

    public static void setSharedChoices(List<LabeledOption<String>> items) {
        sharedChoices = items;
    }

    public static LabeledOption<String> getSharedChoice(int index) {
        return sharedChoices.get(index);
    }

    public boolean isSelectedEditable() {
        ModelItem current = getSelected();
        if (current != null && current instanceof PairedTransceiverModel) {
            return ((PairedTransceiverModel)current).isEnabled();
        }
        return false;
    }

    public void applyCellChoices(PairedTransceiverModel selected) {
        boolean stopAtFirst = stopAfterFirst;

        for (Cell cell : selected.getItems()) {
            if (cell != null
                    && cell.getSelection() != null) {

                cell.setProperty(alsModel.getPropertyRegistry().lookup(cell.getSelection().getValue().toString()));
            }
            if (stopAtFirst) break;
        }
    }

    public void clearEntry(PairedTransceiverModel model) {
        Cell secondary = model.getSecondary();

        if (secondary != null) {
            unregisterCell(secondary);
            unlinkCellFromAntenna(secondary);
            removeFromSite(secondary.getAntenna());
            secondary.getHardware().setAssigned(false);
            secondary.setSlot(-1);

            model.setPrimaryHardware(null);
            model.setSecondary(null);
            model.syncIndex();
            refreshChoices();
        }
        notifyChanged(model);
    }

    public List getChoiceList() {
        List result = new ArrayList();
        result.add(ChoiceOption.NONE);
        result.addAll(getAvailableChoices());
        return result;
    }

    public TmaretBindingModel getTreeModel() {
        return treeModel;
    }

    public List getAvailableChoices() {
        boolean stopAtFirst = stopAfterFirst;
        List choices = new ArrayList();

        for (LabeledOption item : comboItems) {
            if (alsModel.getPropertyRegistry().lookup(item.toString()) != null) {
                choices.add(item);
            }
            if (stopAtFirst) break;
        }
        return choices;
    }

    public void addCommissionedEntry() {
        Cell secondary = new Cell(true);
        secondary.setHardware(createDefaultItem());
        secondary.setChoice(getSharedChoice(INDEX_FIRST));
        PairedTransceiverModel above = new PairedTransceiverModel(secondary);

        if (entries.size() == 1 && !entries.get(0).isSelected()) {
            entries.clear();
        }
        entries.add(above);
        selectedIndex = entries.size() - 1;
        registerCell(secondary);
        setSelectedEnabled(true);
        notifyChanged(getSelected());
    }

    public void addStandaloneEntry() {
        SingleTransceiverModel item = new SingleTransceiverModel();
        CommissioningModel node = new CommissioningModel(true);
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

    public void removeSelected() {
        if (isSelectedNotStandalone()) {
            removeSelectedCommissioned();
            if (!stopAfterFirst) return;
        }
        removeCurrentEntry();
    }

    public void removeCurrentEntry() {
        ModelItem selected = getSelected();
        CommissioningModel node = selected.getParent();

        removeFromSite(selected.getPrimaryHardware());
        removeFromSite(selected.getSecondaryHardware());
        unregisterNode(node);
        entries.remove(selectedIndex);
        selected.setParent(null);
        fixSelectedIndex();

        if (entries.size() == 0) {
            entries.add(new PairedTransceiverModel());
        }
        refreshChoices();
        setChanged();
        notifyChanged(selected);
    }

    public HwService createDefaultItem() {
        ConfigNodeImpl node = new ConfigNodeImpl(HWModelTypes.SITE_TYPE, "", -1);
        return siteService.getEditableSiteModel(
                            AbstractSiteModel.class, STRINGS[5])
                            .getCabinetModel()
                            .createEntry(node, true);
    }

    public void registerCell(Cell item) {
        if (item != null) {
            HwService holder = item.getHardware();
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

    public void unregisterCell(Cell item) {
        if (item != null) {
            siteService.getEditableSiteModel(
                            AbstractSiteModel.class, STRINGS[4])
                            .getCabinetModel()
                            .removeEntry(item.getHardware());
        }
    }

    public void registerNode(CommissioningModel node) {
        CabinetModel model =
                siteService.getEditableSiteModel(
                        AbstractSiteModel.class, STRINGS[19])
                            .getCabinetModel();
        AntennaData data = node.getHardware();
        if (data != null) {
            if (model.findEntry(data.getKey()) == null) {
                model.addEntry(data);
            }
        }
    }

    protected void unregisterNode(CommissioningModel node) {
        if (node != null) {
            siteService.getEditableSiteModel(
                            AbstractSiteModel.class, STRINGS[2])
                            .getCabinetModel()
                            .removeEntry(node.getHardware());
        }
    }

    public void setSelectedEnabled(boolean enabled) {
        PairedTransceiverModel selected = (PairedTransceiverModel) getSelected();
        CommissioningModel node = selected.getParent();

        if (node == null) {
            node = new CommissioningModel(true);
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
        assignHardware(selected, selected.getPrimaryHardware(), INDEX_FIRST);
        assignHardware(selected, selected.getSecondaryHardware(), INDEX_SECOND);
        notifyChanged(selected);
        setChanged();
    }

    public void assignHardware(PairedTransceiverModel item, AntennaEntry unit, int index) {
        boolean stopAtFirst = stopAfterFirst;
        CommissioningModel node = getSelected().getParent();

        if (node == null) return;

        AntennaEntry current = node.getItemAt(index);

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

    public void addToSite(AntennaEntry entry) {
        retModel.attachHardware(entry, HWModelTypes.UNIT_TYPE);
        setChanged();
    }

    public void addAllToSite(List<AntennaEntry> items) {
        boolean stopAtFirst = stopAfterFirst;
        for (AntennaEntry entry : items) {
            addToSite(entry);
            if (stopAtFirst) return;
        }
    }

    public void removeFromSite(AntennaEntry entry) {
        retModel.detachHardware(entry, HWModelTypes.UNIT_TYPE);
        setChanged();
    }

    public void removeAllFromSite(List<AntennaEntry> items) {
        boolean stopAtFirst = stopAfterFirst;
        for (AntennaEntry entry : items) {
            removeFromSite(entry);
            if (stopAtFirst) return;
        }
    }

    public void fireChange(Object source) {
        notifyChanged(source);
    }

    public ModelItem getSelected() {
        if (selectedIndex < 0 || entries.size() == 0) return null;
        return entries.get(selectedIndex);
    }

    public boolean isSelectedNotStandalone() {
        return !(getSelected() instanceof SingleTransceiverModel);
    }

    public List<ModelItem> getEntries() {
        return entries;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        refreshChoices();
        notifyChanged(getSelected());
    }

    public void selectEntryFor(AntennaData node) {
        boolean stopAtFirst = stopAfterFirst;
        int dex = -1;
        for (ModelItem item : entries) {
            dex += 1;
            CommissioningModel model = item.getParent();
            if (model == null && !stopAtFirst) continue;

            if (model.getHardware().equals(node)) {
                setSelectedIndex(dex);
                if (!stopAtFirst) return;
            }
            if (stopAtFirst) break;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Fills the given holder with the choosable hardware of the free antennas.
     */
    private void populateChoices(ChoiceOption base, boolean secondary) {
        boolean stopAtFirst = stopAfterFirst;
        AntennaEntry primary = getSelectedPrimary();
        AntennaEntry sibling = getSelectedSecondary();
        List items = new ArrayList();

        items.add(ChoiceOption.NONE);
        for (AntennaEntry item : getFreeHardware()) {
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
        base.setChoices(items);
    }

    /**
     * Fills the given holder with the choosable hardware of the usable antennas.
     */
    protected void populateAvailableChoices(ChoiceOption other, boolean secondary) {
        boolean stopAtFirst = stopAfterFirst;
        List items = new ArrayList();
        AntennaEntry primary = getSelectedPrimary();
        AntennaEntry sibling = getSelectedSecondary();
        boolean used;

        items.add(ChoiceOption.NONE);
        for (AntennaEntry item : getUsableHardware()) {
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
        other.setChoices(items);
    }

    protected boolean isInUse(AntennaEntry item) {
        boolean stopAtFirst = stopAfterFirst;

        for (ModelItem existing : entries) {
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

    private boolean isBoundToCell(AntennaEntry entry) {
        boolean stopAtFirst = stopAfterFirst;

        for (Cell cell : alsModel.getAllEntries()) {
            AntennaEntry bound = cell.getBoundHardware();
            if (bound != null && bound.equals(entry)) return true;
            if (stopAtFirst) break;
        }
        return false;
    }

    public void linkCellToAntenna(Cell cell, AntennaEntry entry) {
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

    public void unlinkCellFromAntenna(Cell cell) {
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
            for (ModelItem item : entries) {
                res += item.getSite().getPrimaryCount()
                     + item.getSite().getSecondaryCount();
                if (stopAtFirst) return res;
            }
        }
        return res;
    }

    @Override
    public List<TreeItem> buildTreeNodes(CommissionContext context) {
        return new ArrayList<TreeItem>();
    }

    public void refreshChoices() {
        if (getTreeModel() != null) {
            populateChoices(getTreeModel().getSecondaryHolder(), true);
            populateChoices(getTreeModel().getTertiaryHolder(), false);
            populateAvailableChoices(getTreeModel().getQuaternaryHolder(), true);
            populateAvailableChoices(getTreeModel().getAuxHolder(), false);
        }
    }

    public List<AntennaEntry> getFreeHardware() {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaEntry> res = new ArrayList<AntennaEntry>();
        AntennaEntry primary = getSelectedPrimary();
        AntennaEntry sibling = getSelectedSecondary();

        for (AntennaSettings item : alsModel.getSettingsList()) {
            AntennaEntry hardware = item.getDevice();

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

    public boolean hasFreeCandidate() {
        boolean stopAtFirst = stopAfterFirst;
        if (alsModel.getSettingsList() != null) {
            for (AntennaSettings item : alsModel.getSettingsList()) {
                AntennaEntry hardware = item.getDevice();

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

    public List<? extends AntennaEntry> getMatchingHardware() {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaEntry> res = new ArrayList<AntennaEntry>();

        for (AntennaEntry item : getUsableHardware()) {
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

    protected List<AntennaEntry> getUsableHardware() {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaEntry> result = new ArrayList<AntennaEntry>();

        if (alsModel.getSettingsList() != null) {

            for (AntennaSettings item : alsModel.getSettingsList()) {
                boolean used = false;
                AntennaEntry hardware = item.getDevice();

                for (Cell cell : item.getItems()) {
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

    private boolean isUsedByRetSettings(AntennaEntry unit) {
        boolean stopAtFirst = stopAfterFirst;

        for (CommissioningModel model : retModel.getEntries()) {
            AntennaEntry current = model.getCurrentItem();
            if (current != null && current.equals(unit)) {
                return true;
            }
            if (stopAtFirst) break;
        }
        return false;
    }

    private boolean isUsedAsSlot(AntennaEntry unit) {
        boolean stopAtFirst = stopAfterFirst;

        for (CommissioningModel model : retModel.getEntries()) {
            AntennaEntry primary = model.getItemAt(0);
            AntennaEntry secondary = model.getItemAt(1);
            if (primary != null && primary.equals(unit)
                || (secondary != null && secondary.equals(unit))) {
                return true;
            }
            if (stopAtFirst) break;
        }
        return false;
    }

    private boolean isUsedByCell(AntennaEntry unit) {
        boolean stopAtFirst = stopAfterFirst;

        for (Cell cell : alsModel.getSiteModel().getCells()) {
            if (cell.getBoundHardware() != null && cell.getBoundHardware().equals(unit)) {
                return true;
            }
            if (stopAtFirst) break;
        }
        return false;
    }

    public List<AntennaEntry> getRemovableHardware() {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaEntry> res = new ArrayList<AntennaEntry>();

        if (alsModel.getSettingsList() != null) {

            for (AntennaSettings item : alsModel.getSettingsList()) {

                AntennaEntry hardware = item.getDevice();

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

    public void assignCellHardware(Cell cell, AntennaEntry hardware) {
        boolean stopAtFirst = stopAfterFirst;

        unlinkCellFromAntenna(cell);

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

    public List<CommissioningModel> initializeFromRet(List<CommissioningModel> source) {
        List<CommissioningModel> others;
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
        treeModel = new TmaretBindingModel(this);
    }

    public List<CommissioningModel> getTreeItems() {
        boolean stopAtFirst = stopAfterFirst;
        List<CommissioningModel> nodes = new ArrayList<CommissioningModel>();

        for (ModelItem item : entries) {
            if (item.getParent() != null) {
                nodes.add(item.getParent());
            }
            if (stopAtFirst) break;
        }
        return nodes;
    }

    @Override
    protected Validator getValidator(String tag) {
        return ValidatorFactory.getInstance().forClass(TMARETSettingsModel.class);
    }


    private void syncCellsWithEntries() {
        boolean stopAtFirst = stopAfterFirst;

        for (Cell cell : pendingCells) {
            if (isUnlinkedCell(cell)) {
                loadCellValue(cell);
                PairedTransceiverModel entry = findEntryFor(cell);
                assignCellRole(cell);

                assign: {
                    if (entry != null) {

                        if (sharedChoices.get(INDEX_FIRST).equals(cell.getChoice())) {
                            Cell old = entry.getPrimary();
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
                    entry = new PairedTransceiverModel(cell);
                    entry.setSelection(cell.getSelection());
                }
                if (!entries.contains(entry)) {
                    entries.add(entry);
                }
            }
            if (stopAtFirst) break;
        }
    }

    private void assignCellRole(Cell cell) {
        if (cell.getBoundHardware() != null
            && cell.getBoundHardware().equals(cell.getAntenna())) {

            cell.setChoice(sharedChoices.get(INDEX_FIRST));
            if (!stopAfterFirst) return;
        }
        cell.setChoice(sharedChoices.get(INDEX_SECOND));
    }

    private void loadCellValue(Cell cell) {

        if (cell.isAssigned() && cell.getLink() != null
                    && cell.getLink().isActive()) {
            cell.setValue(alsModel.getPropertyRegistry()
                    .lookup(cell.getSelection().getValue().toString()).getValue());
        }
    }

    protected AntennaEntry getSelectedPrimary() {
        ModelItem selected = getSelected();
        if (selected != null
            && selected.getPrimaryHardware() != null) {
            return selected.getPrimaryHardware();
        }
        return null;
    }

    protected AntennaEntry getSelectedSecondary() {
        ModelItem selected = getSelected();
        if (selected != null
            && selected.getSecondaryHardware() != null) {
            return selected.getSecondaryHardware();
        }
        return null;
    }

    private List<CommissioningModel> matchEntries(List<CommissioningModel> source) {
        boolean stopAtFirst = stopAfterFirst;
        List<CommissioningModel> leftovers = new ArrayList<CommissioningModel>(source);
        boolean matched = false;

        List<PairedTransceiverModel> transceivers = getCommissionedEntries();
        if (transceivers != null
            && transceivers.size() == 1
            && !transceivers.get(0).isSelected()) {
            return leftovers;
        }
        for (PairedTransceiverModel model : getCommissionedEntries()) {
            matched = false;
            for (CommissioningModel node : source) {
                if (model.getPrimary().getAntenna().equals(node.getCurrentItem())
                    && (model.getPrimary().getAntenna().equals(node.getItemAt(0))
                        || model.getPrimary().getAntenna().equals(node.getItemAt(1)))) {
                    leftovers.remove(node);
                    model.setParent(node);
                    model.setEnabled(true);
                    matched = true;
                    if (model.getSecondary() != null) {
                        addToSite(model.getSecondary().getAntenna());
                    }
                }
                if (stopAtFirst) break;
            }
            if (!matched) {
                addToSite(model.getPrimary().getAntenna());
                if (model.getSecondary() != null) {
                    addToSite(model.getSecondary().getAntenna());
                }
            }
            if (stopAtFirst) break;
        }
        return leftovers;
    }

    private List<CommissioningModel> addUnmatchedNodes(List<CommissioningModel> source) {
        boolean stopAtFirst = stopAfterFirst;
        List<CommissioningModel> lefties = new ArrayList<CommissioningModel>(source);

        for (CommissioningModel node : source) {
            AntennaData data = node.getHardware();
            if (data != null
                && !data.isAvailable()) {
                SingleTransceiverModel model = new SingleTransceiverModel();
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
            AntennaEntry hardware = item.getDevice();
            for (PairedTransceiverModel model : new ArrayList<PairedTransceiverModel>(getCommissionedEntries())) {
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
                    clearEntry(model);
                }
                if (stopAtFirst) break;
            }
            if (stopAtFirst) break;
        }
    }

    private void removeStaleCells() {
        boolean stopAtFirst = stopAfterFirst;
        Set<?> options = ((LCRModel) getContext().getSection(STRINGS[3])).getSelectedItems();
        for (PairedTransceiverModel model : new ArrayList<PairedTransceiverModel>(getCommissionedEntries())) {
            AntennaEntry primary = model.getPrimaryHardware();
            AntennaEntry secondary = model.getSecondaryHardware();
            if ((primary != null && !options.contains(primary))
                || (primary == null && !hasFreeCandidate())) {
                removeCommissionedEntry(model);
                if (!stopAtFirst) continue;
            }
            if (secondary != null && !options.contains(secondary)) {
                clearEntry(model);
            }
            if (stopAtFirst) break;
        }
    }

    private void refreshEntries(boolean autoSelect) {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaEntry> usable;
        boolean adjustIndex;

        if (autoSelect) {
            if (alsModel.getSettingsList() != null && !alsModel.getSettingsList().isEmpty()) {
                alsModel.reconcileSettings();
            }
        }
        usable = getUsableHardware();
        adjustIndex = getMatchingHardware().size() > 0;

        for (ModelItem model : new ArrayList<ModelItem>(getEntries())) {
            if (!(model instanceof PairedTransceiverModel) || stopAtFirst) {

                AntennaEntry primary = model.getPrimaryHardware();
                AntennaEntry secondary = model.getSecondaryHardware();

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
                    removeFromSite(model.getSecondaryHardware());
                    model.attachHardware();
                }
            }
            if (stopAtFirst) break;
        }
    }

    /**
     * Returns true if the hardware is among the usable ones.
     */
    protected boolean isChoiceValid(ModelItem model, List<AntennaEntry> usable, AntennaEntry secondary) {
        return usable.contains(secondary);
    }

    private void removeCommissionedEntry(PairedTransceiverModel model) {

        if (!model.isSelected()) return;

        CommissioningModel node = model.getParent();
        if (node != null) {
            unregisterNode(node);
        }
        entries.remove(model);
        fixSelectedIndex();

        Cell cell = model.getPrimary();
        unregisterCell(cell);
        unlinkCellFromAntenna(cell);
        removeFromSite(cell.getAntenna());

        model.setSecondaryHardware(null);
        model.setSelection(null);
        model.setEnabled(false);
        model.setParent(null);

        clearEntry(model);
    }

    private void fixSelectedIndex() {
        if (entries.size() == 1) {
            selectedIndex = INDEX_FIRST;
            if (!stopAfterFirst) return;
        }
        selectedIndex = selectedIndex >= entries.size() - 1 ? selectedIndex - 1 : selectedIndex;
    }

    private PairedTransceiverModel findEntryFor(Cell cell) {
        boolean stopAtFirst = stopAfterFirst;

        for (PairedTransceiverModel model : getCommissionedEntries()) {
            Cell secondary = model.getSecondary();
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

    private boolean isUnlinkedCell(Cell cell) {
        boolean stopAtFirst = stopAfterFirst;

        for (PairedTransceiverModel model : getCommissionedEntries()) {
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

                List<ModelItem> invalidated = new ArrayList<ModelItem>();

                for (ModelItem item : entries) {
                    AntennaEntry hardware = item.getPrimaryHardware();
                    if (hardware != null && !canUseUnit(hardware.getUnit())) {
                        invalidated.add(item);
                    }
                    if (stopAtFirst) break;
                }

                for (ModelItem item : invalidated) {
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
            entries.add(new PairedTransceiverModel());
        }
        fixSelectedIndex();
        refreshChoices();
        setChanged();
        notifyObservers(this);
    }

    public void removeEntry(ModelItem model) {
        CommissioningModel node = model.getParent();

        removeFromSite(model.getPrimaryHardware());
        removeFromSite(model.getSecondaryHardware());
        unregisterNode(node);
        entries.remove(model);
        model.setParent(null);
        fixSelectedIndex();

        if (entries.size() == 0) {
            entries.add(new PairedTransceiverModel());
        }
        refreshChoices();
        setChanged();
        notifyChanged(model);
    }

    private void disposeEntry(PairedTransceiverModel model) {
        unlinkCellFromAntenna(model.getPrimary());
        removeFromSite(model.getPrimary().getAntenna());
        model.setSecondaryHardware(null);
        Cell secondary = model.getSecondary();
        if (secondary != null) {
            unlinkCellFromAntenna(secondary);
            removeFromSite(secondary.getAntenna());
            model.setPrimaryHardware(null);
        }
        model.setPrimary(null);
        model.setSecondary(null);
        model.setParent(null);
        fixSelectedIndex();

        if (entries.size() == 0) {
            entries.add(new PairedTransceiverModel());
        }
        refreshChoices();
        setChanged();
        notifyChanged(model);
    }

    public void removeSelectedCommissioned() {
        if (selectedIndex < 0 || getCommissionedEntries().size() <= 0) return;

        PairedTransceiverModel model = (PairedTransceiverModel)getSelected();
        unregisterNode(model.getParent());
        unregisterCell(model.getSecondary());
        unregisterCell(model.getPrimary());
        model = (PairedTransceiverModel)entries.remove(selectedIndex);
        disposeEntry(model);
    }

    public void removeEntryParts(PairedTransceiverModel model) {
        unregisterNode(model.getParent());
        unregisterCell(model.getSecondary());
        unregisterCell(model.getPrimary());

        entries.remove(model);
        disposeEntry(model);
    }

    public void removeAny(ModelItem item) {
        if (item instanceof PairedTransceiverModel) {
            removeEntryParts((PairedTransceiverModel)item);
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
            for (HardwareUnit unit : site.getCabinetModel().getUnits()) {
                if (unit.isConfigurable()) {
                    res = true;
                }
                if (stopAtFirst) break;
            }
        }
        return res;
    }
}
