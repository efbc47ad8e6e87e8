/*
 * Keeps the list of TMARET and standalone Aisg11 RET entries for one commissioning page and keeps
 * the editable site's cabinet and the antenna reservations in step with it. The constructor
 * subscribes to the ALS model, its MHA page and further parent pages. modelInitialised must then
 * run once before antennas can be reserved or freed, or units added to the cabinet, because it
 * sets retModel and siteService and builds the table and combo models. Each creation or removal
 * adds or deletes MHA and tilt unit models in the cabinet and reserves or frees antennas through
 * the RET model. Each notification from an observed page reaches update(), which prunes entries
 * whose antennas are no longer valid, refreshes the antenna combos and then notifies this model's
 * own observers. A lone entry that is not editable stands for an empty list.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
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

    /**
     * Antennas recorded through setObsoleteAntenna, each at most once and in insertion order; the
     * getter hands out this live list, not a copy.
     */
    private final List<AntennaModel> hardware;
    /**
     * Built in modelInitialised, so it is null until then; its elements are the live entries list.
     */
    private ValidatableListModel tableModel;
    /**
     * All entries of both kinds, read and written directly. Removal methods append a fresh
     * TMARETSettings when the list empties, so code that reads the selection can assume at least
     * one element after those calls.
     */
    final List<SiemensRET> entries;
    /**
     * MHA settings handed in through setActiveMHASettingsList; syncCellsWithEntries merges them
     * into entries during modelInitialised. The reference is stored, not copied.
     */
    private List<MHASettings> pendingCells;
    private List<ListItem<String>> comboItems;
    /**
     * Static, so it is shared by every instance. Items at INDEX_FIRST and INDEX_SECOND mark
     * whether a cell is the first or the second LNA of an entry. setLNANumbers must have filled it
     * before createTMARET or syncCellsWithEntries run, because both index into it.
     */
    private static List<ListItem<String>> sharedChoices;
    public static final int INDEX_FIRST = 0;
    public static final int INDEX_SECOND = 1;
    /**
     * Index into entries. fixSelectedIndex can drive it to -1, and getSelectedSettings then
     * returns null.
     */
    private int selectedIndex;
    private final Logger log = Logger.getLogger(getClass());
    private final ALSModel alsModel;
    /**
     * Set in modelInitialised; every reserve, free and tilt-model creation goes through it.
     */
    private RETSettingsModel retModel;
    protected TMARETComboModel treeModel;
    /**
     * Set in modelInitialised; each cabinet add or delete asks it for the editable site model.
     */
    private BTSHwModelService siteService;
    private static final String[] STRINGS;
    /**
     * Read by almost every loop and branch. When it is set, loops stop after their first element
     * and several early returns are skipped; every trace below assumes it is clear.
     */
    private static boolean stopAfterFirst;

    static {
        // Each stored text is passed through decode once, when the class loads. The results serve
        // as lookup keys into the parent model and the site service, and as separators in debug
        // messages.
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
            // The mask repeats every five characters: positions 0, 5, 10 use 67, positions 1, 6,
            // 11 use 16, and so on through 33 for positions 4, 9, 14.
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
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Subscribes to the ALS model, its MHA page and further parent pages, so update() runs
     * whenever any of them notifies. retModel and siteService are not set here, so nothing in the
     * constructor may reserve antennas or touch the cabinet.
     */
    public TMARETSettingsModel(CommissioningModel context) {
        super(context, null, null);
        entries = new ArrayList<SiemensRET>();
        pendingCells = new ArrayList<MHASettings>();
        hardware = new ArrayList<AntennaModel>();
        selectedIndex = INDEX_FIRST;
        alsModel = (ALSModel) getParentModel().get(STRINGS[13]);
        alsModel.getMhaPageModel().addObserver(this);
        alsModel.addObserver(this);
        getParentModel().get(STRINGS[15]).addObserver(this);
        // This page is looked up only when the product check is false, and it may be absent, so
        // null is tolerated here alone.
        if (!ProductInfo.isFlexiLite()) {
            PageModel element = getParentModel().get(STRINGS[16]);
            if (element != null) {
                element.addObserver(this);
            }
        }
        getParentModel().get(STRINGS[14]).addObserver(this);
        // Combo items come from the static HW configuration properties, so they are built once and
        // do not follow later configuration changes.
        buildComboItems();
    }

    public void setObsoleteAntenna(AntennaModel entry) {
        if (!hardware.contains(entry)) {
            hardware.add(entry);
        }
    }

    public List<AntennaModel> getObsoleteAntennas() {
        return hardware;
    }

    /**
     * Validation delegates to the entry at the given index. An index outside the list yields the
     * default error result rather than an exception; for example, with two entries validate(2) and
     * validate(-1) both report an error.
     */
    private void createTableModel() {
        tableModel = new ValidatableListModel() {
            @Override
            public ModelValidationResult validate(int listIndex) {
                return listIndex > -1 && listIndex < entries.size() ? entries.get(listIndex).validate() : ModelValidationResult.createDefaultErrorResult();
            }};
    }

    public ValidatableListModel getTMARETListModel() {
        return tableModel;
    }

    /**
     * A single entry that is not editable counts as no settings. Zero entries gives false, one
     * editable entry gives true, and two or more entries give true whatever they are.
     */
    public boolean hasAnySettings() {
        return entries.size() > 1 ||
               entries.size() == 1 && entries.get(0).isEditable();
    }

    /**
     * True only when there are real settings and at least one entry carries RET settings.
     */
    public boolean hasAssignedEntry() {

        if (hasAnySettings()) {
            for (SiemensRET item : entries) {
                if (item.getRETSettings() != null) {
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
        // Each key becomes an item whose label and value are the same string, kept in the order
        // collectPropertyKeys returns.
        Set<String> candidates;
        comboItems = new LinkedList<ListItem<String>>();
        candidates = collectPropertyKeys();

        for (String name : candidates) {
            comboItems.add(new ListItem(name, name));
            if (stopAfterFirst) break;
        }
    }

    /**
     * Each MHA resource name is two properties concatenated. Names are grouped by three prefixes,
     * each group sorted by the TreeSet, and the groups are appended in a fixed order. The
     * LinkedHashSet keeps that order and keeps a name that matches two prefixes only at its first
     * position. Names that match no prefix are dropped.
     */
    protected Set<String> collectPropertyKeys() {
        boolean stopAtFirst = stopAfterFirst;
        Set<String> result = new LinkedHashSet<String>();
        Set<String> firstGroup = new TreeSet<String>();
        Set<String> secondGroup = new TreeSet<String>();
        Set<String> thirdGroup = new TreeSet<String>();

        for (HWResource property : HWConfigurationModel.getProperties()
                .getHWResources(HWConstants.MHA)) {
            String name = property.getProperty(STRINGS[7])
                      + property.getProperty(STRINGS[9]);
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

    /**
     * Returns a new list, so adding to or removing from it never changes entries.
     */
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

    /**
     * Searches the combo items by value. When no item matches, or key is null, the cell's type is
     * set to null, which clears it.
     */
    public void setMHAType(String key, MHASettings cell) {
        ListItem<String> selection = null;
        for (ListItem<String> item : comboItems) {
            if (item.getValue().equals(key)) {
                selection = item;
                break;
            }
        }
        cell.setMHAtype(selection);
    }

    public void setActiveMHASettingsList(List<MHASettings> items) {
        pendingCells = items;
    }

    public List<MHASettings> getInitialMTARETMhaSettings() {
        return pendingCells;
    }

    public static void setLNANumbers(List<ListItem<String>> items) {
        sharedChoices = items;
    }

    /**
     * Throws if setLNANumbers has not been called or the index is outside the shared list.
     */
    public static ListItem<String> getLNANumber(int index) {
        return sharedChoices.get(index);
    }

    /**
     * False when nothing is selected or the selection is a standalone Aisg11 entry.
     */
    public boolean isRETUsedByCurrentTMARET() {
        SiemensRET current = getSelectedSettings();
        if (current != null && current instanceof TMARETSettings) {
            return ((TMARETSettings)current).isRetInUse();
        }
        return false;
    }

    /**
     * For every cell that has a type, looks up the MHA hardware resource by the type's value
     * string and attaches its properties; cells without a type are skipped.
     */
    public void updateValuesFromBPF(TMARETSettings selected) {
        boolean stopAtFirst = stopAfterFirst;

        for (MHASettings cell : selected.getMHASettingsList()) {
            if (cell != null
                    && cell.getMHAtype() != null) {

                cell.attachProperties(alsModel.getALDSettingsModel().getHWResourceForMHA(cell.getMHAtype().getValue().toString()));
            }
            if (stopAtFirst) break;
        }
    }

    /**
     * Detaches the entry's LN2 MHA. Its unit is deleted from the cabinet, it is unlinked from all
     * antenna settings, its antenna's RET reservation is freed, it is marked uncommissioned and
     * its number is reset to -1. The entry then loses antenna2 and LN2 and recomputes its number.
     * The partial-data event fires even when there was no LN2 MHA.
     */
    public void clearNode1MHA(TMARETSettings model) {
        MHASettings secondary = model.getLN2Mha();

        if (secondary != null) {
            unregisterCell(secondary);
            freeMHAAntenna(secondary);
            freeRETAntenna(secondary.getCommissionedAntenna());
            secondary.getMHAModel().setCommissionedStatus(false);
            secondary.setNumber(-1);

            model.setAntenna2(null);
            model.setLN2Mha(null);
            model.updateTMAETNumber();
            updateAntennaComboBoxElements();
        }
        firePartialDataChanged(model);
    }

    /**
     * The empty combo item always comes first, so the user can clear the type.
     */
    public List getMHATypeElements() {
        List result = new ArrayList();
        result.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        result.addAll(getAvailableChoices());
        return result;
    }

    public TMARETComboModel getComboBoxModel() {
        return treeModel;
    }

    /**
     * Keeps only the combo items for which the ALD settings model finds an MHA hardware resource.
     * The result is a filtered view of the items built in the constructor.
     */
    public List getAvailableChoices() {
        boolean stopAtFirst = stopAfterFirst;
        List choices = new ArrayList();

        for (ListItem item : comboItems) {
            if (alsModel.getALDSettingsModel().getHWResourceForMHA(item.toString()) != null) {
                choices.add(item);
            }
            if (stopAtFirst) break;
        }
        return choices;
    }

    /**
     * The new MHA gets the first LNA number and becomes the first cell of a new entry. A lone
     * non-editable entry is replaced rather than kept. The new entry must be selected before
     * setRetInUse runs, because that method works on getSelectedSettings and casts it to
     * TMARETSettings. For example, entries [non-editable] becomes [new] with selectedIndex 0, and
     * [a, b] becomes [a, b, new] with selectedIndex 2.
     */
    public void createTMARET() {
        MHASettings secondary = new MHASettings(true);
        secondary.setMHAModel(createEmptyMHAModel());
        secondary.setLNANumber(getLNANumber(INDEX_FIRST));
        TMARETSettings above = new TMARETSettings(secondary);

        if (entries.size() == 1 && !entries.get(0).isEditable()) {
            entries.clear();
        }
        entries.add(above);
        selectedIndex = entries.size() - 1;
        addMHAToCabinet(secondary);
        setRetInUse(true);
        firePartialDataChanged(getSelectedSettings());
    }

    /**
     * Builds an inactive, uncommissioned tilt model for the new standalone entry, selects the
     * entry and registers the tilt unit in the cabinet. A lone non-editable entry is replaced as
     * in createTMARET.
     */
    public void createSiemensRET() {
        Aisg11RETSettings item = new Aisg11RETSettings();
        RETSettings node = new RETSettings(true);
        node.setModel(retModel.createEmptyTiltModel(HWConstants.TILT));
        node.getModel().setActiveUnit(false);
        node.getModel().setCommissionedStatus(false);
        item.setRETSettings(node);

        if (entries.size() == 1 && !entries.get(0).isEditable()) {
            entries.clear();
        }
        entries.add(item);
        selectedIndex = entries.size() - 1;
        registerNode(node);
        firePartialDataChanged(item);
        setChanged();
    }

    /**
     * A TMARET selection is removed through removeSelectedCommissioned, which also deletes its MHA
     * units; any other selection goes through removeCurrentEntry.
     */
    public void deleteSelectedSettings() {
        if (isSelectedTMARET()) {
            removeSelectedCommissioned();
            if (!stopAfterFirst) return;
        }
        removeCurrentEntry();
    }

    /**
     * A selection must exist, because its RET settings are read first. Both antennas are freed and
     * the tilt unit deleted before the entry leaves the list, and the index is fixed only after
     * the removal so that it refers to the shortened list.
     */
    public void removeCurrentEntry() {
        SiemensRET selected = getSelectedSettings();
        RETSettings node = selected.getRETSettings();

        freeRETAntenna(selected.getAntenna1());
        freeRETAntenna(selected.getAntenna2());
        unregisterNode(node);
        entries.remove(selectedIndex);
        selected.setRETSettings(null);
        fixSelectedIndex();

        if (entries.size() == 0) {
            entries.add(new TMARETSettings());
        }
        updateAntennaComboBoxElements();
        setChanged();
        firePartialDataChanged(selected);
    }

    /**
     * The editable site's cabinet creates the MHA unit model. addMHAToCabinet adds it later, and
     * only if the cabinet does not yet hold a unit with its id.
     */
    public MHAModel createEmptyMHAModel() {
        UnitImpl node = new UnitImpl(HWConstants.MHA, "", -1);
        return siteService.getEditableSiteModel(
                            AbstractSiteModel.class, STRINGS[5])
                            .getCabinet()
                            .createMHAUnit(node, true);
    }

    /**
     * A null item or a null MHA model is ignored. The id check keeps the same unit from being
     * added twice.
     */
    public void addMHAToCabinet(MHASettings item) {
        if (item != null) {
            MHAModel holder = item.getMHAModel();
            AbstractCabinetModel model =
                 siteService.getEditableSiteModel(
                    AbstractSiteModel.class, STRINGS[18])
                            .getCabinet();
            if (holder != null) {
                if (model.getUnitModel(holder.getId()) == null) {
                    model.addMHAModel(holder);
                }
            }
        }
    }

    /**
     * A null cell is ignored.
     */
    public void unregisterCell(MHASettings item) {
        if (item != null) {
            siteService.getEditableSiteModel(
                            AbstractSiteModel.class, STRINGS[4])
                            .getCabinet()
                            .deleteUnitModel(item.getMHAModel());
        }
    }

    /**
     * node itself must not be null, since its tilt model is read; a null tilt model is ignored and
     * the id check prevents duplicates.
     */
    public void registerNode(RETSettings node) {
        AbstractCabinetModel model =
                siteService.getEditableSiteModel(
                        AbstractSiteModel.class, STRINGS[19])
                            .getCabinet();
        TiltModel data = node.getModel();
        if (data != null) {
            if (model.getUnitModel(data.getId()) == null) {
                model.addTiltModel(data);
            }
        }
    }

    /**
     * Unlike registerNode, a null node is tolerated here.
     */
    protected void unregisterNode(RETSettings node) {
        if (node != null) {
            siteService.getEditableSiteModel(
                            AbstractSiteModel.class, STRINGS[2])
                            .getCabinet()
                            .deleteUnitModel(node.getModel());
        }
    }

    /**
     * The selection must be a TMARETSettings. Missing RET settings are created with an empty,
     * inactive, uncommissioned tilt model. Enabling registers the tilt unit; disabling deletes it
     * and drops the RET settings. In that case the two updateNodeAntennaRetState calls find no RET
     * settings on the selection and return at once, so only the flag and the event change.
     */
    public void setRetInUse(boolean enabled) {
        TMARETSettings selected = (TMARETSettings) getSelectedSettings();
        RETSettings node = selected.getRETSettings();

        if (node == null) {
            node = new RETSettings(true);
            node.setModel(retModel.createEmptyTiltModel(HWConstants.TILT));
            node.getModel().setActiveUnit(false);
            node.getModel().setCommissionedStatus(false);
            selected.setRETSettings(node);
        }
        if (enabled) {
            registerNode(node);
            if (stopAfterFirst) {
                unregisterNode(node);
                selected.setRETInUse(false);
                selected.setRETSettings(null);
            }
        } else {
            unregisterNode(node);
            selected.setRETInUse(false);
            selected.setRETSettings(null);
        }
        selected.setRETInUse(enabled);
        updateNodeAntennaRetState(selected, selected.getAntenna1(), INDEX_FIRST);
        updateNodeAntennaRetState(selected, selected.getAntenna2(), INDEX_SECOND);
        firePartialDataChanged(selected);
        setChanged();
    }

    /**
     * RET settings are read from the current selection, not from item. With RET in use and a unit
     * given: an empty slot gets the unit, a slot holding another antenna has it replaced, and a
     * slot already holding the unit is left alone. With RET in use and no unit, the slot is
     * emptied. With RET not in use, the slot is emptied, and for the first slot the item also
     * loses its RET settings. For example, slot 1 holding A with unit B removes A and adds B at 1.
     */
    public void updateNodeAntennaRetState(TMARETSettings item, AntennaModel unit, int index) {
        boolean stopAtFirst = stopAfterFirst;
        RETSettings node = getSelectedSettings().getRETSettings();

        if (node == null) return;

        AntennaModel current = node.getCommissionedAntenna(index);

        if (item.isRetInUse()) {
            if (unit != null) {
                if (current == null) {
                    node.addCommissionedAntenna(unit, index);
                    if (!stopAtFirst) return;
                }
                if (!current.equals(unit)) {
                    node.removeCommissionedAntenna(current);
                    node.addCommissionedAntenna(unit, index);
                    if (!stopAtFirst) return;
                } else return;
            }
            if (current != null) {
                node.removeCommissionedAntenna(current);
                if (!stopAtFirst) return;
            } else {
                return;
            }
        }
        if (current != null) {
            node.removeCommissionedAntenna(current);
            if (index == INDEX_FIRST) item.setRETSettings(null);
        }
    }

    /**
     * Marks this model changed but does not notify observers; callers fire events themselves.
     */
    public void reserveRETAntenna(AntennaModel entry) {
        retModel.reserveAntenna(entry, HWConstants.TILT);
        setChanged();
    }

    /**
     * Reserves each antenna of the list for tilt use in list order.
     */
    public void addAllToSite(List<AntennaModel> items) {
        boolean stopAtFirst = stopAfterFirst;
        for (AntennaModel entry : items) {
            reserveRETAntenna(entry);
            if (stopAtFirst) return;
        }
    }

    /**
     * Marks this model changed but does not notify observers.
     */
    public void freeRETAntenna(AntennaModel entry) {
        retModel.freeAntenna(entry, HWConstants.TILT);
        setChanged();
    }

    /**
     * Frees each antenna of the list from tilt use.
     */
    public void removeAllFromSite(List<AntennaModel> items) {
        boolean stopAtFirst = stopAfterFirst;
        for (AntennaModel entry : items) {
            freeRETAntenna(entry);
            if (stopAtFirst) return;
        }
    }

    public void fireModelChanged(Object source) {
        firePartialDataChanged(source);
    }

    /**
     * Returns null for a negative index or an empty list. Callers must keep selectedIndex below
     * entries.size(), since larger values are not checked here.
     */
    public SiemensRET getSelectedSettings() {
        if (selectedIndex < 0 || entries.size() == 0) return null;
        return entries.get(selectedIndex);
    }

    /**
     * Also true when nothing is selected, because null is not an instance of any type.
     */
    public boolean isSelectedTMARET() {
        return !(getSelectedSettings() instanceof Aisg11RETSettings);
    }

    /**
     * The live list, so callers that modify it bypass the cabinet and reservation bookkeeping.
     */
    public List<SiemensRET> getSettingsList() {
        return entries;
    }

    /**
     * The index is not range-checked; the combos are rebuilt for the new selection before the
     * change event fires.
     */
    public void setSelectionIndex(int index) {
        selectedIndex = index;
        updateAntennaComboBoxElements();
        firePartialDataChanged(getSelectedSettings());
    }

    /**
     * dex grows for every entry, including those skipped for lacking RET settings, so it stays the
     * list index handed to setSelectionIndex. The first entry whose tilt model equals node is
     * selected.
     */
    public void setSelectedItem(TiltModel node) {
        boolean stopAtFirst = stopAfterFirst;
        int dex = -1;
        for (SiemensRET item : entries) {
            dex += 1;
            RETSettings model = item.getRETSettings();
            if (model == null && !stopAtFirst) continue;

            if (model.getModel().equals(node)) {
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
            if (!secondary || !item.getOwner().isTDMAARadio()
                || stopAtFirst) {
                boolean used = isInUse(item);
                if ((secondary && item.supportsAIGDetection() && !used && !isBoundToCell(item))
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
            if (!secondary || !item.getOwner().isTDMAARadio()
                || stopAtFirst) {
                used = isInUse(item);

                if ((secondary && !used && item.supportsAIGDetection())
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

    /**
     * Counts every entry, including the selected one, so an antenna chosen in the current entry
     * reports as in use.
     */
    protected boolean isInUse(AntennaModel item) {
        boolean stopAtFirst = stopAfterFirst;

        for (SiemensRET existing : entries) {
            if (existing.getAntenna1() != null
                && existing.getAntenna1().equals(item)
                ||
                existing.getAntenna2() != null
                && existing.getAntenna2().equals(item)) {
                return true;
            }
            if (stopAtFirst) break;
        }
        return false;
    }

    /**
     * Checks every MHA the ALS model knows, whereas isUsedByCell checks only the MHA page's active
     * list.
     */
    private boolean isBoundToCell(AntennaModel entry) {
        boolean stopAtFirst = stopAfterFirst;

        for (MHASettings cell : alsModel.getAllMHAs()) {
            AntennaModel bound = cell.getDetectionSourceAntenna();
            if (bound != null && bound.equals(entry)) return true;
            if (stopAtFirst) break;
        }
        return false;
    }

    /**
     * Links the cell to every antenna settings whose id equals the antenna's model name; no check
     * prevents linking it twice.
     */
    public void reserveMHAAntenna(MHASettings cell, AntennaModel entry) {
        boolean stopAtFirst = stopAfterFirst;

        for (AntennaSettings item : alsModel.getAntennaSettingsList()) {
             if (item.getAntennaId().equals(entry.getModelName())) {
                 log.debug(cell.toString() + STRINGS[6] + entry.getNameWithOwner());
                 item.addTMARETMHASettings(cell);
             }
             if (stopAtFirst) break;
        }
        setChanged();
    }

    /**
     * Unlinks the cell from all antenna settings, whichever antenna they belong to.
     */
    public void freeMHAAntenna(MHASettings cell) {
        boolean stopAtFirst = stopAfterFirst;

        for (AntennaSettings item : alsModel.getAntennaSettingsList()) {
            item.removeTMARETMHASettings(cell);
            if (stopAtFirst) break;
        }
        setChanged();
    }

    /**
     * Sums missing values and errors over all entries; each entry is validated twice per call,
     * once for each count.
     */
    public int getRETErrorCount() {
        boolean stopAtFirst = stopAfterFirst;
        int res = 0;
        if (entries != null) {
            for (SiemensRET item : entries) {
                res += item.validate().getMissingValueCount()
                     + item.validate().getErrorCount();
                if (stopAtFirst) return res;
            }
        }
        return res;
    }

    /**
     * This page contributes no report nodes at any level.
     */
    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel level) {
        return new ArrayList<PAbstractNode>();
    }

    /**
     * Does nothing before createTreeModel has run. The first two combos are filled from free
     * TMARET antennas and the last two from usable hardware.
     */
    public void updateAntennaComboBoxElements() {
        if (getComboBoxModel() != null) {
            populateChoices(getComboBoxModel().getNodeB0ComboModel(), true);
            populateChoices(getComboBoxModel().getNodeB1ComboModel(), false);
            populateAvailableChoices(getComboBoxModel().getAISG11Antenna2ComboModel(), true);
            populateAvailableChoices(getComboBoxModel().getControlLineComboModel(), false);
        }
    }

    /**
     * An antenna qualifies only if it is no RET's detection source, fills no commissioned RET
     * slot, has no sameband combiner in use and is not an LTE-shared antenna without a cell. It is
     * then added if it has no MHA or TMARET MHA settings and its radio enables antenna line
     * settings. Otherwise it is added only if it is the selection's antenna1 or antenna2. The
     * continue keeps an antenna that meets both rules from being added twice.
     */
    public List<AntennaModel> getFreeAntennasForTMARET() {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaModel> res = new ArrayList<AntennaModel>();
        AntennaModel primary = getSelectedPrimary();
        AntennaModel sibling = getSelectedSecondary();

        for (AntennaSettings item : alsModel.getAntennaSettingsList()) {
            AntennaModel hardware = item.getOwnerAntenna();

            if (!isUsedByRetSettings(hardware)
                && !isUsedAsSlot(hardware)
                && !item.isSamebandCombinerInUse()
                && !alsModel.isAntennaNoCellAssignedLTEShared(hardware)) {

                if (item.getMhaAndTMARETMHASettingsList().isEmpty() && hardware.getOwner().isEnableAntennaLineSettings()) {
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

    /**
     * Stricter than getFreeAntennasForTMARET. It also needs AIG detection support, a non-TDMA
     * radio, no MHA binding and no use by any entry, and it returns true at the first antenna that
     * passes every test.
     */
    public boolean hasAnyFreeAntennaLineForTMARET() {
        boolean stopAtFirst = stopAfterFirst;
        if (alsModel.getAntennaSettingsList() != null) {
            for (AntennaSettings item : alsModel.getAntennaSettingsList()) {
                AntennaModel hardware = item.getOwnerAntenna();

                boolean used = isInUse(hardware);

                if (!hardware.getOwner().isTDMAARadio()
                    && !isUsedByRetSettings(hardware)
                    && !isUsedAsSlot(hardware)
                    && !item.isSamebandCombinerInUse()
                    && item.getMhaAndTMARETMHASettingsList().isEmpty()
                    && hardware.getOwner().isEnableAntennaLineSettings()
                    && hardware.supportsAIGDetection()
                    && !isBoundToCell(hardware)
                    && !used) {
                    return true;
                }
                if (stopAtFirst) break;
            }
        }
        return false;
    }

    /**
     * Usable hardware narrowed to non-TDMA antennas with AIG detection that no entry uses.
     */
    public List<? extends AntennaModel> getFreeAntennasForRET() {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaModel> res = new ArrayList<AntennaModel>();

        for (AntennaModel item : getUsableHardware()) {
            boolean used = isInUse(item);

            if (!item.getOwner().isTDMAARadio()
                && !used
                && item.supportsAIGDetection()) {
                res.add(item);
            }
            if (stopAtFirst) break;
        }
        return res;
    }

    /**
     * An antenna is excluded when one of its MHA settings is in use and active and its used-in
     * value differs from a fixed key, when a RET uses it as detection source or commissioned slot,
     * or when it is LTE-shared without a cell. An empty or null antenna settings list gives an
     * empty result.
     */
    protected List<AntennaModel> getUsableHardware() {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaModel> result = new ArrayList<AntennaModel>();

        if (alsModel.getAntennaSettingsList() != null) {

            for (AntennaSettings item : alsModel.getAntennaSettingsList()) {
                boolean used = false;
                AntennaModel hardware = item.getOwnerAntenna();

                for (MHASettings cell : item.getMHASettingsList()) {
                    if (cell.isInUse() && cell.getMHAModel().isActive()
                        && !STRINGS[17].equals(cell.getUsedIn())) {
                        used = true;
                        if (!stopAtFirst) break;
                    }
                    if (stopAtFirst) break;
                }
                if (isUsedByRetSettings(hardware)
                    || isUsedAsSlot(hardware)) {
                    used = true;
                }
                if (!used && !alsModel.isAntennaNoCellAssignedLTEShared(hardware)) {
                    result.add(hardware);
                }
                if (stopAtFirst) break;
            }
        }
        return result;
    }

    /**
     * Compares the antenna with each RET's detected-from antenna.
     */
    private boolean isUsedByRetSettings(AntennaModel unit) {
        boolean stopAtFirst = stopAfterFirst;

        for (RETSettings model : retModel.getTiltSettingsList()) {
            AntennaModel current = model.getDetectedFromAntenna();
            if (current != null && current.equals(unit)) {
                return true;
            }
            if (stopAtFirst) break;
        }
        return false;
    }

    /**
     * Checks both commissioned slots, 0 and 1, of every RET.
     */
    private boolean isUsedAsSlot(AntennaModel unit) {
        boolean stopAtFirst = stopAfterFirst;

        for (RETSettings model : retModel.getTiltSettingsList()) {
            AntennaModel primary = model.getCommissionedAntenna(0);
            AntennaModel secondary = model.getCommissionedAntenna(1);
            if (primary != null && primary.equals(unit)
                || (secondary != null && secondary.equals(unit))) {
                return true;
            }
            if (stopAtFirst) break;
        }
        return false;
    }

    /**
     * Only the MHA page's active MHA settings count here.
     */
    private boolean isUsedByCell(AntennaModel unit) {
        boolean stopAtFirst = stopAfterFirst;

        for (MHASettings cell : alsModel.getMhaPageModel().getActiveMHASettingsList()) {
            if (cell.getDetectionSourceAntenna() != null && cell.getDetectionSourceAntenna().equals(unit)) {
                return true;
            }
            if (stopAtFirst) break;
        }
        return false;
    }

    /**
     * Like hasAnyFreeAntennaLineForTMARET's test, but it ignores use by entries and checks only
     * plain MHA settings. Every antenna that passes is collected.
     */
    public List<AntennaModel> getRemovableHardware() {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaModel> res = new ArrayList<AntennaModel>();

        if (alsModel.getAntennaSettingsList() != null) {

            for (AntennaSettings item : alsModel.getAntennaSettingsList()) {

                AntennaModel hardware = item.getOwnerAntenna();

                if (!hardware.getOwner().isTDMAARadio()
                    && !item.isSamebandCombinerInUse()
                    && !isUsedByRetSettings(hardware)
                    && !isUsedAsSlot(hardware)
                    && item.getMHASettingsList().isEmpty()
                    && hardware.getOwner().isEnableAntennaLineSettings()
                    && hardware.supportsAIGDetection()
                    && !isBoundToCell(hardware)) {
                    res.add(hardware);
                }
                if (stopAtFirst) break;
            }
        }
        return res;
    }

    /**
     * The cell is first unlinked from all antenna settings, so relinking never leaves it on two
     * antennas. It copies the antenna's number when that differs, is marked commissioned and is
     * then linked to the antenna settings that match the antenna's model name. hardware must not
     * be null once antenna settings exist, since the loop reads its model name.
     */
    public void setCommissionedAntennaForMha(MHASettings cell, AntennaModel hardware) {
        boolean stopAtFirst = stopAfterFirst;

        freeMHAAntenna(cell);

        if (hardware != null
            && cell.getNumber() != hardware.getNumber()) {
            cell.setNumber(hardware.getNumber());
        }

        cell.setCommissionedAntenna(hardware);
        cell.getMHAModel().setCommissionedStatus(true);

        for (AntennaSettings item : alsModel.getAntennaSettingsList()) {
             if (item.getAntennaId().equals(hardware.getModelName())) {
                 log.debug(cell.toString() + STRINGS[12] + hardware.getNameWithOwner());
                 item.addTMARETMHASettings(cell);
             }
             if (stopAtFirst) break;
        }
    }

    /**
     * retModel and siteService must be set first, because matching reserves antennas. Pending
     * cells are merged into entries. The given RET settings are then matched to TMARET entries,
     * and unmatched inactive ones become standalone entries. What is still left is returned; for
     * example, a source of [matched r1, inactive r2, active unmatched r3] returns [r3]. The table
     * gets the live list, which is then sorted in place.
     */
    public List<RETSettings> modelInitialised(List<RETSettings> source) {
        List<RETSettings> others;
        retModel = (RETSettingsModel) getParentModel().get(STRINGS[0]);
        siteService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        syncCellsWithEntries();

        others = addUnmatchedNodes(matchEntries(source));
        createTableModel();
        createTreeModel();
        tableModel.setElements(this.entries);
        Collections.sort(entries);
        return others;
    }

    protected void createTreeModel() {
        treeModel = new TMARETComboModel(this);
    }

    public List<RETSettings> getRETSettings() {
        boolean stopAtFirst = stopAfterFirst;
        List<RETSettings> nodes = new ArrayList<RETSettings>();

        for (SiemensRET item : entries) {
            if (item.getRETSettings() != null) {
                nodes.add(item.getRETSettings());
            }
            if (stopAtFirst) break;
        }
        return nodes;
    }

    /**
     * The tag is ignored; one validator registered for this class serves every case.
     */
    @Override
    protected LogicalValidator createModelValidator(String tag) {
        return ValidatorFactory.getInstance().getValidator(TMARETSettingsModel.class);
    }


    /**
     * Handles each pending cell that no entry holds yet. An entry is looked up by shared detection
     * source before the cell's LNA role is set. A first-LNA cell becomes LN1 of that entry, the
     * former LN1 moves to LN2, and the antennas and type follow. A second-LNA cell becomes LN2
     * only when that slot is empty; otherwise nothing changes. When no entry matches, the cell
     * starts a new entry. The contains check keeps an existing entry from being appended again.
     */
    private void syncCellsWithEntries() {
        boolean stopAtFirst = stopAfterFirst;

        for (MHASettings cell : pendingCells) {
            if (isUnlinkedCell(cell)) {
                loadCellValue(cell);
                TMARETSettings entry = findEntryFor(cell);
                assignCellRole(cell);

                assign: {
                    if (entry != null) {

                        if (sharedChoices.get(INDEX_FIRST).equals(cell.getLNANumber())) {
                            MHASettings old = entry.getLN1Mha();
                            entry.setLN1Mha(cell);
                            entry.setLN2Mha(old);

                            entry.setAntenna1(cell.getCommissionedAntenna());
                            entry.setAntenna2(old.getCommissionedAntenna());
                            entry.setTmaRetType(cell.getMHAtype());
                            if (!stopAtFirst) break assign;
                        }
                        if (!sharedChoices.get(INDEX_SECOND).equals(cell.getLNANumber())
                            || entry.getLN2Mha() != null) {
                            break assign;
                        }
                        entry.setLN2Mha(cell);
                        entry.setAntenna2(cell.getCommissionedAntenna());
                        if (!stopAtFirst) break assign;
                    }
                    entry = new TMARETSettings(cell);
                    entry.setTmaRetType(cell.getMHAtype());
                }
                if (!entries.contains(entry)) {
                    entries.add(entry);
                }
            }
            if (stopAtFirst) break;
        }
    }

    /**
     * A cell whose detection source equals its own commissioned antenna is the first LNA; any
     * other cell, including one without a detection source, is the second.
     */
    private void assignCellRole(MHASettings cell) {
        if (cell.getDetectionSourceAntenna() != null
            && cell.getDetectionSourceAntenna().equals(cell.getCommissionedAntenna())) {

            cell.setLNANumber(sharedChoices.get(INDEX_FIRST));
            if (!stopAfterFirst) return;
        }
        cell.setLNANumber(sharedChoices.get(INDEX_SECOND));
    }

    /**
     * Properties are attached only to cells in use with an active MHA model, and such a cell must
     * have a type.
     */
    private void loadCellValue(MHASettings cell) {

        if (cell.isInUse() && cell.getMHAModel() != null
                    && cell.getMHAModel().isActive()) {
            cell.attachProperties(alsModel.getALDSettingsModel()
                    .getHWResourceForMHA(cell.getMHAtype().getValue().toString()));
        }
    }

    /**
     * Null when nothing is selected or the selection has no antenna1.
     */
    protected AntennaModel getSelectedPrimary() {
        SiemensRET selected = getSelectedSettings();
        if (selected != null
            && selected.getAntenna1() != null) {
            return selected.getAntenna1();
        }
        return null;
    }

    protected AntennaModel getSelectedSecondary() {
        SiemensRET selected = getSelectedSettings();
        if (selected != null
            && selected.getAntenna2() != null) {
            return selected.getAntenna2();
        }
        return null;
    }

    /**
     * When the only TMARET entry is not editable, the source is returned as an untouched copy and
     * nothing is reserved. Otherwise a RET is attached to an entry when its detected-from antenna
     * is the LN1 antenna and that antenna also fills commissioned slot 0 or 1. The LN2 antenna is
     * then reserved for tilt use. The loop does not stop at a match, so the last matching RET
     * stays attached. An entry with no match has its LN1 and LN2 antennas reserved instead.
     */
    private List<RETSettings> matchEntries(List<RETSettings> source) {
        boolean stopAtFirst = stopAfterFirst;
        List<RETSettings> leftovers = new ArrayList<RETSettings>(source);
        boolean matched = false;

        List<TMARETSettings> transceivers = getTMARETs();
        if (transceivers != null
            && transceivers.size() == 1
            && !transceivers.get(0).isEditable()) {
            return leftovers;
        }
        for (TMARETSettings model : getTMARETs()) {
            matched = false;
            for (RETSettings node : source) {
                if (model.getLN1Mha().getCommissionedAntenna().equals(node.getDetectedFromAntenna())
                    && (model.getLN1Mha().getCommissionedAntenna().equals(node.getCommissionedAntenna(0))
                        || model.getLN1Mha().getCommissionedAntenna().equals(node.getCommissionedAntenna(1)))) {
                    leftovers.remove(node);
                    model.setRETSettings(node);
                    model.setRETInUse(true);
                    matched = true;
                    if (model.getLN2Mha() != null) {
                        reserveRETAntenna(model.getLN2Mha().getCommissionedAntenna());
                    }
                }
                if (stopAtFirst) break;
            }
            if (!matched) {
                reserveRETAntenna(model.getLN1Mha().getCommissionedAntenna());
                if (model.getLN2Mha() != null) {
                    reserveRETAntenna(model.getLN2Mha().getCommissionedAntenna());
                }
            }
            if (stopAtFirst) break;
        }
        return leftovers;
    }

    /**
     * Only RETs with an inactive tilt model become standalone entries; active ones and those
     * without a model are returned.
     */
    private List<RETSettings> addUnmatchedNodes(List<RETSettings> source) {
        boolean stopAtFirst = stopAfterFirst;
        List<RETSettings> lefties = new ArrayList<RETSettings>(source);

        for (RETSettings node : source) {
            TiltModel data = node.getModel();
            if (data != null
                && !data.isActiveUnit()) {
                Aisg11RETSettings model = new Aisg11RETSettings();
                model.setRETSettings(node);
                entries.add(model);
                lefties.remove(node);
            }
            if (stopAtFirst) break;
        }
        return lefties;
    }

    /**
     * Iterates over a copy of the TMARET entries, since removal changes entries. An entry whose
     * LN1 detection source is this antenna is removed whole when the antenna now has plain MHA
     * settings, a sameband combiner or an active MHA using it. Otherwise, if its LN2 antenna is
     * this antenna and it gained MHA settings or a combiner, only LN2 is cleared.
     */
    private void removeStaleSettings() {
        boolean stopAtFirst = stopAfterFirst;

        for (AntennaSettings item : alsModel.getAntennaSettingsList()) {
            AntennaModel hardware = item.getOwnerAntenna();
            for (TMARETSettings model : new ArrayList<TMARETSettings>(getTMARETs())) {
                if (model.getLN1Mha() != null
                    && hardware.equals(model.getLN1Mha().getDetectionSourceAntenna())
                    && (!item.getMHASettingsList().isEmpty()
                        || item.isSamebandCombinerInUse()
                        || isUsedByCell(hardware))) {
                    removeCommissionedEntry(model);
                    if (!stopAtFirst) continue;
                }
                if (model.getLN2Mha() != null
                    && model.getLN2Mha().getCommissionedAntenna() != null
                    && hardware.equals(model.getLN2Mha().getCommissionedAntenna())
                    && (!item.getMHASettingsList().isEmpty()
                        || item.isSamebandCombinerInUse())) {
                    clearNode1MHA(model);
                }
                if (stopAtFirst) break;
            }
            if (stopAtFirst) break;
        }
    }

    /**
     * The antenna list of the LCR page is the reference. An entry is removed when antenna1 is
     * missing from it, or when antenna1 is null and no free antenna line remains. Otherwise LN2 is
     * cleared when antenna2 is missing.
     */
    private void removeStaleCells() {
        boolean stopAtFirst = stopAfterFirst;
        List<?> options = ((LCRModel) getParentModel().get(STRINGS[3])).getAntennas();
        for (TMARETSettings model : new ArrayList<TMARETSettings>(getTMARETs())) {
            AntennaModel primary = model.getAntenna1();
            AntennaModel secondary = model.getAntenna2();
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

    /**
     * The antenna settings list is resynchronised only when autoSelect is true and the list has
     * elements. Only standalone entries are checked. An entry is dropped, with its RET antennas
     * freed and its tilt unit deleted, when antenna1 is not a valid choice or when antenna1 is
     * null and no RET antenna is free. Otherwise antenna2 alone is freed and deleted if it is no
     * longer usable. Each checked entry is assumed to carry RET settings.
     */
    private void refreshEntries(boolean autoSelect) {
        boolean stopAtFirst = stopAfterFirst;
        List<AntennaModel> usable;
        boolean adjustIndex;

        if (autoSelect) {
            if (alsModel.getAntennaSettingsList() != null && !alsModel.getAntennaSettingsList().isEmpty()) {
                alsModel.synchronizeAntennaSettingsList();
            }
        }
        usable = getUsableHardware();
        adjustIndex = getFreeAntennasForRET().size() > 0;

        for (SiemensRET model : new ArrayList<SiemensRET>(getSettingsList())) {
            if (!(model instanceof TMARETSettings) || stopAtFirst) {

                AntennaModel primary = model.getAntenna1();
                AntennaModel secondary = model.getAntenna2();

                if ((primary != null && !isChoiceValid(model, usable, primary))
                    || (primary == null && !adjustIndex)) {
                    entries.remove(model);
                    removeAllFromSite(model.getRETSettings().getCommissionedAntennas());
                    unregisterNode(model.getRETSettings());
                    model.deleteRETAntenna1();
                    model.getRETSettings().setDetectedFromAntenna(null);
                    model.getRETSettings().removeCommissionedAntennas();
                    model.setRETSettings(null);
                    if (!stopAtFirst) continue;
                }
                if (secondary != null && !usable.contains(secondary)) {
                    freeRETAntenna(model.getAntenna2());
                    model.deleteRETAntenna2();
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

    /**
     * Entries that are not editable are left alone. Removing the entry and fixing the index come
     * before the LN1 cleanup. clearNode1MHA then detaches LN2 and fires the event. No fresh entry
     * is appended here; update() does that afterwards.
     */
    private void removeCommissionedEntry(TMARETSettings model) {

        if (!model.isEditable()) return;

        RETSettings node = model.getRETSettings();
        if (node != null) {
            unregisterNode(node);
        }
        entries.remove(model);
        fixSelectedIndex();

        MHASettings cell = model.getLN1Mha();
        unregisterCell(cell);
        freeMHAAntenna(cell);
        freeRETAntenna(cell.getCommissionedAntenna());

        model.setAntenna1(null);
        model.setTmaRetType(null);
        model.setRETInUse(false);
        model.setRETSettings(null);

        clearNode1MHA(model);
    }

    /**
     * With one entry the index becomes 0. Otherwise it drops by one when it is at or past the last
     * position: with 3 entries, index 2 becomes 1 and index 1 stays; with 0 entries, index 0
     * becomes -1.
     */
    private void fixSelectedIndex() {
        if (entries.size() == 1) {
            selectedIndex = INDEX_FIRST;
            if (!stopAfterFirst) return;
        }
        selectedIndex = selectedIndex >= entries.size() - 1 ? selectedIndex - 1 : selectedIndex;
    }

    /**
     * Matches on the detection source of LN1 or LN2. LN1 and its detection source are assumed
     * non-null for every TMARET entry.
     */
    private TMARETSettings findEntryFor(MHASettings cell) {
        boolean stopAtFirst = stopAfterFirst;

        for (TMARETSettings model : getTMARETs()) {
            MHASettings secondary = model.getLN2Mha();
            if (model.getLN1Mha().getDetectionSourceAntenna().equals(cell.getDetectionSourceAntenna())) {
                return model;
            }
            if (secondary != null && secondary.getDetectionSourceAntenna().equals(cell.getDetectionSourceAntenna())) {
                return model;
            }
            if (stopAtFirst) break;
        }
        return null;
    }

    /**
     * True when no TMARET entry holds the cell as LN1 or LN2, compared with equals.
     */
    private boolean isUnlinkedCell(MHASettings cell) {
        boolean stopAtFirst = stopAfterFirst;

        for (TMARETSettings model : getTMARETs()) {
            if ((model.getLN1Mha() != null && model.getLN1Mha().equals(cell))
                ||
                (model.getLN2Mha() != null && model.getLN2Mha().equals(cell))) {
                return false;
            }
            if (stopAtFirst) break;
        }
        return true;
    }

    /**
     * A null source is ignored. Stale settings are pruned for every source. LCR or HW
     * configuration sources also prune stale cells. A concurrent mode source removes entries whose
     * antenna1 sits on a TDMA radio; they are collected first so that entries is not modified
     * while being iterated. refreshEntries resynchronises antenna settings only for HW
     * configuration sources. Finally the list is kept non-empty, the index fixed, the combos
     * rebuilt and this model's observers notified.
     */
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
                    AntennaModel hardware = item.getAntenna1();
                    if (hardware != null && hardware.getOwner().isTDMAARadio()) {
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

    /**
     * Works like removeCurrentEntry but removes by object rather than by selected index.
     */
    public void removeEntry(SiemensRET model) {
        RETSettings node = model.getRETSettings();

        freeRETAntenna(model.getAntenna1());
        freeRETAntenna(model.getAntenna2());
        unregisterNode(node);
        entries.remove(model);
        model.setRETSettings(null);
        fixSelectedIndex();

        if (entries.size() == 0) {
            entries.add(new TMARETSettings());
        }
        updateAntennaComboBoxElements();
        setChanged();
        firePartialDataChanged(model);
    }

    /**
     * Callers remove the entry from the list first, so fixSelectedIndex sees the shortened list.
     * LN1 must be present. Each MHA's antenna links and RET reservations are freed before the
     * entry's fields are cleared.
     */
    private void disposeEntry(TMARETSettings model) {
        freeMHAAntenna(model.getLN1Mha());
        freeRETAntenna(model.getLN1Mha().getCommissionedAntenna());
        model.setAntenna1(null);
        MHASettings secondary = model.getLN2Mha();
        if (secondary != null) {
            freeMHAAntenna(secondary);
            freeRETAntenna(secondary.getCommissionedAntenna());
            model.setAntenna2(null);
        }
        model.setLN1Mha(null);
        model.setLN2Mha(null);
        model.setRETSettings(null);
        fixSelectedIndex();

        if (entries.size() == 0) {
            entries.add(new TMARETSettings());
        }
        updateAntennaComboBoxElements();
        setChanged();
        firePartialDataChanged(model);
    }

    /**
     * Returns without change when the index is negative or there is no TMARET entry; otherwise the
     * selection must be a TMARETSettings. The tilt and both MHA units are deleted from the cabinet
     * while the entry still holds them; the entry is then removed by index and disposed of.
     */
    public void removeSelectedCommissioned() {
        if (selectedIndex < 0 || getTMARETs().size() <= 0) return;

        TMARETSettings model = (TMARETSettings)getSelectedSettings();
        unregisterNode(model.getRETSettings());
        unregisterCell(model.getLN2Mha());
        unregisterCell(model.getLN1Mha());
        model = (TMARETSettings)entries.remove(selectedIndex);
        disposeEntry(model);
    }

    /**
     * Performs the same cabinet cleanup as removeSelectedCommissioned but removes the given entry
     * by object.
     */
    public void removeEntryParts(TMARETSettings model) {
        unregisterNode(model.getRETSettings());
        unregisterCell(model.getLN2Mha());
        unregisterCell(model.getLN1Mha());

        entries.remove(model);
        disposeEntry(model);
    }

    /**
     * TMARET entries also lose their MHA units and antenna links; any other entry loses only its
     * RET antennas and tilt unit.
     */
    public void removeAny(SiemensRET item) {
        if (item instanceof TMARETSettings) {
            removeEntryParts((TMARETSettings)item);
            if (!stopAfterFirst) return;
        }
        removeEntry(item);
    }

    /**
     * Fetches the service directly, so it works before modelInitialised. True when the editable
     * site exists and any RF model enables antenna line settings.
     */
    public boolean isTMARETSupported() {
        boolean stopAtFirst = stopAfterFirst;
        boolean res = false;
        BTSHwModelService holderService =
                PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractSiteModel site =
                holderService.getEditableSiteModel(
                            AbstractSiteModel.class, STRINGS[1]);
        if (site != null) {
            for (RFModel unit : site.getCabinet().getRFModels()) {
                if (unit.isEnableAntennaLineSettings()) {
                    res = true;
                }
                if (stopAtFirst) break;
            }
        }
        return res;
    }
}
