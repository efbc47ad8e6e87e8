/*
 * Keeps the list of cell settings for a commissioning step, where each cell pairs a hardware unit,
 * a profile, a label and an optional neighbour unit taken from the antenna settings model. Swing
 * combo models built in initModels send user choices through the inner ValueAccessor classes back
 * into assignHardware, applyLabel and the refresh methods. Those refresh methods recompute sector
 * indexes, neighbour candidates, editability and duplicate flags. The instance observes other
 * commissioning models and drops or unassigns cells when configuration, licensing or concurrent
 * mode changes. setSettingsModel must run before the many methods that read settingsModel without
 * a null check, and the refresh methods do nothing until prepareSave has built the combos.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty2;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorLocator;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.bts.coreasset.configuration.ConfigEntry;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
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

public abstract class AISGMHASettingsModel extends ALDSettingsModel implements Observer,
        DialogCallback {
    // string constants are kept XOR-encoded and decoded when the class is loaded
    private static final String[] STRINGS = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""}, 44, 98, 14, 30, 58);
    /**
     * The cell list, replaced as a whole by setCells; it is sorted only there, so cells appended
     * later by addCell stay in insertion order.
     */
    List<CellSettings> cells = new ArrayList<CellSettings>();
    /**
     * Index into cells shared by every selection-based accessor; getSelectedCell checks only for a
     * negative value or an empty list, not the upper bound.
     */
    private int selectedIndex;
    private ChoiceModel profileModel;
    private ChoiceModel hardwareModel;
    private ChoiceModel neighbourModel;
    private ChoiceModel labelCombo;
    /**
     * The three label choices built by initLabelChoices in the constructor and handed out by
     * getLabelChoices.
     */
    private List<ChoiceItem<String>> choices;
    /**
     * Shared by all instances; setLabelItems replaces it, and initModels copies its elements,
     * after the empty item, into each new label combo.
     */
    private static List<ChoiceItem<String>> labelItems = new ArrayList<ChoiceItem<String>>();
    /**
     * Source of the antenna settings and profile choices; it stays null until setSettingsModel is
     * called.
     */
    private ALSModel settingsModel;
    private AntennaSectorHelper sectorHelper;

    public AISGMHASettingsModel(CommissioningModel4 model, ModelFactory modelFactory, ModelInitializer modelInitializer) {

        super(model, modelFactory, modelInitializer);

        // The two models fetched with STRINGS[5] and STRINGS[6] are dereferenced directly, while
        // the STRINGS[4] model is observed only when not offline and only if it exists.
        getCommissioningModel().getModel(STRINGS[5]).addObserver(this);

        if (ComponentFactory.isOfflineMode() == false) {

            CommissioningModel5 optionalModel = getCommissioningModel().getModel(STRINGS[4]);

            if (optionalModel != null) {

                optionalModel.addObserver(this);
            }
        }

        getCommissioningModel().getModel(STRINGS[6]).addObserver(this);

        initSectorHelper();

        // Starts at 0 before any cell exists; getSelectedCell returns null for an empty list, so
        // this is safe to set early.
        selectedIndex = 0;

        initLabelChoices();

    }

    // XORs each character with the key, cycling through the key values
    private static String[] decode(String[] encoded, int... key) {

        String[] decoded = new String[encoded.length];

        for (int index = 0; index < encoded.length; index++) {

            char[] chars = encoded[index].toCharArray();

            for (int i = 0; i < chars.length; i++) {

                // The key position restarts at 0 for each string and wraps with i % key.length, so
                // a key of five values repeats every five characters.
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }

            decoded[index] = new String(chars).intern();
        }

        return decoded;
    }

    private void initSectorHelper() {

        sectorHelper = new SectorHelper(this);
    }

    public AntennaSectorHelper getSectorHelper() {

        return sectorHelper;
    }

    public List<CellSettings> getCells() {

        return cells;
    }

    public int getSelectedIndex() {

        return selectedIndex;
    }

    /**
     * No bounds check is made; the neighbour and hardware combos are refreshed first so that
     * listeners notified with the boxed index see items for the new cell.
     */
    public void setSelectedIndex(int selectedIndex) {

        this.selectedIndex = selectedIndex;

        refreshNeighbourModel();
        refreshHardwareModel();

        notifyChanged(Integer.valueOf(this.selectedIndex));
    }

    /**
     * The given list itself is kept and then modified: a default unused cell is added when it is
     * empty and not editable, and it is sorted in place, which needs CellSettings to be
     * comparable.
     */
    public void setCells(List<CellSettings> cells) {

        this.cells = cells;

        if (this.cells.size() == 0 && getCommissioningModel().isEditable() == false) {

            this.cells.add(createDefaultCell());
        }

        Collections.sort(this.cells);
    }

    /**
     * Recomputes sector indexes for all cells. Cells labelled STRINGS[39] are numbered per parent
     * unit in list order; for example, three such cells on units under one parent get 1, 2 and 3.
     * Cells with a neighbour take the neighbour's index. Cells lacking a profile or hardware, or
     * lacking both the STRINGS[38] label and a neighbour, get -1 and an unassigned unit. An
     * eligible cell that matches neither inner branch keeps its previous index. Grouping relies on
     * the equals and hashCode of the parent units.
     */
    public void refreshCellSectors() {

        Map<HwUnit2, Integer> sectorIndexMap = new HashMap<HwUnit2, Integer>();
        HwUnit2 parentUnit = null;

        for (CellSettings cell : getCells()) {

            HardwareUnit hardwareUnit = cell.getHardware();

            if (cell.getProfile() != null && hardwareUnit != null
                    && (cell.getLabel().equals(STRINGS[38]) || cell.getNeighbour() != null)) {

                if (cell.getLabel().equals(STRINGS[39])) {

                    parentUnit = hardwareUnit.getParentUnit();

                    if (sectorIndexMap.containsKey(parentUnit) == false) {

                        sectorIndexMap.put(parentUnit, 1);

                    } else {

                        sectorIndexMap.put(parentUnit, sectorIndexMap.get(parentUnit) + 1);
                    }

                    cell.setSectorIndex(sectorIndexMap.get(parentUnit));
                    cell.getUnit().setAssigned(true);

                } else if (cell.getNeighbour() != null) {

                    cell.setSectorIndex(cell.getNeighbour().getIndex());
                    cell.getUnit().setAssigned(true);
                }

            } else {

                cell.setSectorIndex(-1);
                cell.getUnit().setAssigned(false);
            }
        }
    }

    /**
     * Steps run in this order: stop listening to antenna settings, drop the neighbour, take the
     * cell's unit out of the editable cabinet, remove the cell, then detach and blank it. If the
     * list becomes empty, a default unused cell is added so a selected cell still exists.
     * selectedIndex is left for the caller to adjust.
     */
    public void removeCell(CellSettings cell) {

        clearSettingsFor(cell);

        cell.setNeighbour((HardwareUnit) null);

        HwUnit hwUnit = cell.getUnit();
        CabinetType ct = hwModelService.getEditableSiteModel(AbstractSiteModel.class,
                STRINGS[2]).getCabinetType();
        ct.removeUnit(hwUnit);

        cells.remove(cell);

        cell.detach(this);
        cell.setHardware((HardwareUnit) null);

        cell.setPrimaryText("");
        cell.setSecondaryText("");

        if (cells.size() == 0) {

            cells.add(createDefaultCell());
        }
    }

    /**
     * Reuses the selected cell when it is unused, as the default cell created by setCells or
     * removeCell is. Otherwise a new used cell with a fresh default unit is appended and selected.
     * Either way its unit is activated, put into the cabinet if absent, and the selected cell gets
     * the label for dual or single cell mode.
     */
    public void addCell() {

        CellSettings newCell;
        if (getSelectedCell().isUsed() == false || getCells().size() == 0) {

            newCell = getSelectedCell();

            newCell.attach(this);
            newCell.initialize();

        } else {

            newCell = new CellSettings(true);
            newCell.attach(this);
            newCell.setUnit(createDefaultUnit());
            getCells().add(newCell);
            setSelectedIndex(getCells().size() - 1);
        }

        newCell.getUnit().setActive(true);
        addUnitIfMissing(newCell.getUnit());

        getSelectedCell().setLabel(
                isDualCellMode() == true
                        ? STRINGS[25]
                        : STRINGS[24]);

        notifyChanged(getSelectedCell());
    }

    /**
     * True when any unused cell also has no sector index (-1).
     */
    public boolean hasIncompleteCell() {

        for (CellSettings cell : cells) {

            if (cell.isUsed() == false
                    && cell.getSectorIndex() == -1) {

                return true;
            }
        }

        return false;
    }

    /**
     * Lookup by unit id keeps the cabinet from holding the same unit twice; a null unit is
     * ignored.
     */
    public void addUnitIfMissing(HwUnit unit) {

        CabinetType ct = hwModelService.getEditableSiteModel(AbstractSiteModel.class,
                STRINGS[3]).getCabinetType();

        if (unit != null &&
                ct.findUnit(unit.getId()) == null) {

            ct.addUnit(unit);
        }
    }

    /**
     * After removal the index stays put unless it pointed past the new end. For example, with four
     * cells, removing index 3 leaves three cells and 3 < 2 fails, so the index becomes 2; removing
     * index 1 keeps 1, which now selects the following cell. When only one cell remains, including
     * the default cell added by removeCell, the index is 0.
     */
    public void removeSelectedCell() {

        if (selectedIndex < 0 || cells.size() <= 0) {

            return;
        }

        CellSettings cell = getSelectedCell();

        removeCell(cell);

        if (cells.size() == 1) {

            selectedIndex = 0;

        } else {

            selectedIndex = selectedIndex < cells.size() - 1
                    ? selectedIndex
                    : selectedIndex - 1;
        }

        refreshCellSectors();
        refreshNeighbourModel();
        refreshCellsState();

        notifyChanged(cell);
    }

    /**
     * An unused cell with a new default unit, which addCell later reuses instead of appending.
     */
    private CellSettings createDefaultCell() {

        CellSettings cell = new CellSettings(false);

        cell.setUnit(createDefaultUnit());

        return cell;
    }

    /**
     * Builds a unit from a config entry of type HwConstants.UNIT_TYPE with an empty name, index -1
     * and attribute STRINGS[13] set to "true"; addCell then passes it to addUnitIfMissing.
     */
    public HwUnit createDefaultUnit() {

        ConfigItem configItem = new ConfigEntry(HwConstants.UNIT_TYPE, "", -1);
        configItem.setAttribute(STRINGS[13], String.valueOf(true));

        return hwModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[14])
                .getCabinetType()
                .createUnit(configItem, true);
    }

    /**
     * Runs on every prepareSave that finds cells and replaces all four combos. The neighbour combo
     * always gets true as its flag, while the others get the inverse of isEditable.
     * onModelsCreated runs before any items are loaded, and onModelsRefreshed runs after all three
     * refreshes.
     */
    private void initModels() {

        profileModel = new ChoiceModel(new ProfileAccessor(), !getCommissioningModel().isEditable());
        hardwareModel = new ChoiceModel(new HardwareSelector(), !getCommissioningModel().isEditable());
        neighbourModel = new ChoiceModel(new NeighbourSelector(), true);

        List<ChoiceItem<String>> labels = new ArrayList<ChoiceItem<String>>();
        labels.add(ChoiceModel.EMPTY_ITEM);
        labels.addAll(labelItems);

        labelCombo = new ChoiceModel(new LabelSelector(), !getCommissioningModel().isEditable(), labels);

        onModelsCreated();

        refreshNeighbourModel();
        refreshHardwareModel();
        refreshProfileModel();

        onModelsRefreshed();
    }

    public ComboBoxModel getProfileModel() {

        return profileModel;
    }

    /**
     * When the commissioning model is editable, the profile combo gets no items, not even the
     * empty item.
     */
    private void refreshProfileModel() {

        List<ChoiceItem> model = new ArrayList<ChoiceItem>();

        if (getCommissioningModel().isEditable() == false) {

            model.add(ChoiceModel.EMPTY_ITEM);
            model.addAll(getProfileChoices());
        }

        profileModel.setItems(model);
    }

    /**
     * A profile that has a property is kept only if the property's STRINGS[17] attribute equals
     * STRINGS[15]. A profile without a property is kept only if its name equals STRINGS[16] or
     * STRINGS[18].
     */
    public List<ChoiceItem> getProfileChoices() {

        List<ChoiceItem> availableProfiles = new ArrayList<ChoiceItem>();

        List<ChoiceItem> profiles = settingsModel.getChoices();

        for (ChoiceItem profile : profiles) {

            String name = profile.toString();

            BtsProperty2 property = getProperty(name);

            if (property != null) {

                String type = property.getAttribute(STRINGS[17]);

                if (STRINGS[15].equals(type)) {

                    availableProfiles.add(profile);
                }

            } else if (name.equals(STRINGS[16]) ||
                    name.equals(STRINGS[18])) {

                availableProfiles.add(profile);
            }
        }

        return availableProfiles;
    }

    public ComboBoxModel getHardwareModel() {

        return hardwareModel;
    }

    /**
     * Returns quietly before initModels. When not editable, it offers the empty item plus every
     * available unit that settingsModel does not report as used. When editable, it offers only the
     * selected cell's own hardware, and only if that cell is used.
     */
    public void refreshHardwareModel() {

        if (hardwareModel == null) {

            return;
        }

        List<Object> availableHardware = new ArrayList<Object>();

        if (getCommissioningModel().isEditable() == false) {

            availableHardware.add(ChoiceModel.EMPTY_ITEM);

            for (HardwareUnit candidate : getAvailableUnits()) {

                if (settingsModel.isUnitUsed(candidate) == false) {

                    availableHardware.add(candidate);
                }
            }

            hardwareModel.setItems(availableHardware);

            return;
        }

        if (getSelectedCell() != null &&
                getSelectedCell().isUsed()) {

            availableHardware.add(getSelectedCell().getHardware());
        }

        hardwareModel.setItems(availableHardware);
    }

    /**
     * The unit must be non-null, because equals is called on it; cells without hardware never
     * match.
     */
    private int countCellsFor(HardwareUnit unit) {

        int count = 0;

        for (CellSettings cell : cells) {

            if (unit.equals(cell.getHardware())) {

                count++;
            }
        }

        return count;
    }

    public List<ChoiceItem<String>> getLabelChoices() {

        return choices;
    }

    /**
     * Each choice pairs a constant value with display text looked up through
     * ItemDescriptor.getText.
     */
    private void initLabelChoices() {

        choices = new LinkedList<ChoiceItem<String>>();

        choices.add(
                new ChoiceItem<String>(
                        STRINGS[8],
                        ItemDescriptor.getText(STRINGS[11])));

        choices.add(
                new ChoiceItem<String>(
                        STRINGS[10],
                        ItemDescriptor.getText(STRINGS[7])));

        choices.add(
                new ChoiceItem<String>(
                        STRINGS[12],
                        ItemDescriptor.getText(STRINGS[9])));

    }

    public void onLabelChanged(String label) {

        CellSettings cell = getSelectedCell();

        applyLabel(label, cell);
    }

    /**
     * The label must be non-null. An unchanged label does nothing. When the cell had a neighbour,
     * its antenna settings listeners are removed, while the neighbour itself stays set. Sectors
     * and neighbour candidates are then recomputed, because both depend on the label.
     */
    public void applyLabel(String label, CellSettings cell) {

        if (label.equals(cell.getLabel())) {
            return;
        }

        boolean dirtyFlag = cell.getNeighbour() != null;

        cell.setLabel(label);

        if (dirtyFlag) {

            clearSettingsFor(cell);
        }

        refreshCellSectors();

        refreshNeighbourModel();

        revalidate();
    }

    public ComboBoxModel getNeighbourModel() {

        return neighbourModel;
    }

    /**
     * Always starts with the empty item; with no selected cell, that item is the only entry.
     */
    public void refreshNeighbourModel() {

        if (neighbourModel == null) {

            return;
        }

        List<Object> availableHardware = new ArrayList<Object>();

        availableHardware.add(ChoiceModel.EMPTY_ITEM);
        availableHardware.addAll(getNeighbourCandidates(getSelectedCell()));

        neighbourModel.setItems(availableHardware);
    }

    /**
     * A unit qualifies when the cell supports it, its settings are not disabled, the cell has a
     * profile, the frequency ranges match, and its settings have no cells yet or already contain
     * this cell. A null cell gives an empty list.
     */
    public List<HardwareUnit> getNeighbourCandidates(CellSettings cell) {

        List<HardwareUnit> candidates = new ArrayList<HardwareUnit>();

        if (cell == null) {

            return candidates;
        }

        for (AntennaSettings settings : settingsModel.getSettingsList()) {

            HardwareUnit candidate = settings.getHardware();

            if (cell.supports(candidate) &&
                    (settings.getCells().isEmpty() ||
                    settings.getCells().contains(cell)) &&
                    settings.isDisabled() == false &&
                    cell.getProfile() != null &&
                    matchesFrequencies(candidate, cell)) {

                candidates.add(candidate);
            }
        }

        return candidates;
    }

    /**
     * Checks that the cell's ranges lie inside the unit's ranges. For example, a cell with 1800 to
     * 1880 passes against an antenna with 1710 to 1880, but a cell minimum of 1700 fails. The band
     * checks apply only to frequency dependent units. The center frequency checks always apply.
     * Any null bound skips its check, and any exception gives false.
     */
    public boolean matchesFrequencies(HardwareUnit candidate, CellSettings cell) {

        boolean sameMinFreq = true;
        boolean sameMaxFreq = true;
        boolean sameMinCenterFreq = true;
        boolean sameMaxCenterFreq = true;

        try {

            Double antennaMinFreq = getAntennaMinFrequency(candidate);
            Double antennaMaxFreq = getAntennaMaxFrequency(candidate);
            Double aisgIndependantMinFreq = getIndependentMinFrequency(candidate);
            Double aisgIndependantMaxFreq = getIndependentMaxFrequency(candidate);
            Double cellMinFreq = cell.getUnit().getMinFrequency();
            Double cellMaxFreq = cell.getUnit().getMaxFrequency();
            Double cellMinCenterFreq = cell.getUnit().getMinCenterFrequency();
            Double cellMaxCenterFreq = cell.getUnit().getMaxCenterFrequency();

            // the band limits only apply to frequency dependent units
            if (candidate.isFrequencyDependent() &&
                    cellMinFreq != null &&
                    antennaMinFreq != null) {

                sameMinFreq = cellMinFreq < antennaMinFreq ? false : true;
            }

            if (candidate.isFrequencyDependent() &&
                    cellMaxFreq != null &&
                    antennaMaxFreq != null) {

                sameMaxFreq = cellMaxFreq > antennaMaxFreq ? false : true;
            }

            if (cellMinCenterFreq != null &&
                    aisgIndependantMinFreq != null) {

                sameMinCenterFreq = cellMinCenterFreq >= aisgIndependantMinFreq;
            }

            if (cellMaxCenterFreq != null &&
                    aisgIndependantMaxFreq != null) {

                sameMaxCenterFreq = cellMaxCenterFreq <= aisgIndependantMaxFreq;
            }

        } catch (Exception e) {

            logger.debug(getClass().getName() + STRINGS[0], e);

            return false;
        }

        return sameMinFreq && sameMaxFreq && sameMinCenterFreq && sameMaxCenterFreq;
    }

    /**
     * Subclasses supply the unit's limits; returning null turns the matching check in
     * matchesFrequencies off.
     */
    public abstract Double getAntennaMinFrequency(HardwareUnit candidate);

    public abstract Double getAntennaMaxFrequency(HardwareUnit candidate);

    public abstract Double getIndependentMinFrequency(HardwareUnit candidate);

    public abstract Double getIndependentMaxFrequency(HardwareUnit candidate);

    /**
     * True when there are no antenna settings, or when at least one settings' hardware is dual
     * cell. For example, two settings, neither dual cell, give false.
     */
    public boolean isDualCellMode() {

        boolean isAllDevicesReady = settingsModel.getSettingsList().size() == 0;

        for (AntennaSettings settings : settingsModel.getSettingsList()) {

            if (settings.getHardware().isDualCell()) {

                isAllDevicesReady = true;
            }
        }

        return isAllDevicesReady;
    }

    /**
     * Listeners are removed first so the cell stops following its previous unit. The sector index
     * follows the hardware unless the label is STRINGS[28]. The neighbour is set unless the label
     * is STRINGS[32], and it is cleared before being reassigned. A null hardware returns early
     * after unassigning, unless the label is STRINGS[27]. Otherwise the cell is marked assigned
     * and listens to every settings with a matching unit id, unless the label is STRINGS[31].
     * Finally, other uncalibrated cells that have hardware but no candidates left are relabelled
     * to STRINGS[29].
     */
    public void assignHardware(CellSettings cell, HardwareUnit hardware) {

        clearSettingsFor(cell);

        if (cell.getLabel().equals(STRINGS[28]) == false &&
                hardware != null && cell.getSectorIndex() != hardware.getIndex()) {

            cell.setSectorIndex(hardware.getIndex());
        }

        if (cell.getLabel().equals(STRINGS[32]) == false) {

            if (cell.getNeighbour() != null) {

                cell.setNeighbour((HardwareUnit) null);
            }

            cell.setNeighbour(hardware);
        }

        if (hardware == null) {

            if (cell.getLabel().equals(STRINGS[27]) == false &&
                    cell.getUnit() != null) {

                cell.getUnit().setAssigned(false);

                cell.setSectorIndex(-1);
            }

            return;
        }

        cell.getUnit().setAssigned(true);

        if (cell.getLabel().equals(STRINGS[31]) == false) {

            for (AntennaSettings settings : settingsModel.getSettingsList()) {

                if (settings.getUnitId().equals(hardware.getId())) {

                    logger.debug(cell.toString() + STRINGS[26]
                            + hardware.getName());

                    settings.addChangeListener(cell);
                }
            }
        }

        if (getCells() != null) {

            for (CellSettings existingCell : getCells()) {

                // skip the already assigned cell
                if (existingCell.equals(cell)) {
                    continue;
                }

                if (existingCell.getUnit().isCalibrated() == false &&
                        existingCell.getLabel().equals(STRINGS[30]) == false &&
                        getNeighbourCandidates(existingCell).size() == 0 &&
                        existingCell.getHardware() != null) {

                    applyLabel(STRINGS[29], existingCell);
                }
            }
        }

    }

    public ComboBoxModel getLabelCombo() {

        return labelCombo;
    }

    /**
     * Affects only label combos built by later initModels calls of any instance.
     */
    public static void setLabelItems(List<ChoiceItem<String>> list) {

        labelItems = list;
    }

    public void setSettingsModel(ALSModel model) {
        settingsModel = model;
    }

    /**
     * Every cell is attached as an observer. Outside dual cell mode, a cell with a unit gets
     * STRINGS[23] unless it already has STRINGS[22]. The combos are built only when cells exist,
     * and setChanged marks this Observable changed without notifying anyone.
     */
    public void prepareSave() {

        for (CellSettings cell : cells) {

            cell.attach(this);

            if (isDualCellMode() == false && cell.getUnit() != null &&
                    cell.getLabel().equals(STRINGS[22]) == false) {

                cell.setLabel(STRINGS[23]);
            }
        }

        refreshCellsState();

        if (cells.size() == 0 && getCommissioningModel().isEditable() == false) {

            cells.add(createDefaultCell());
        }

        logger.debug(STRINGS[21] + cells.size());

        sectorHelper.setCells(cells);

        if (cells.size() > 0) {

            initModels();
        }

        setChanged();
    }

    /**
     * Returns null for a negative index or an empty list; an index at or past the end throws
     * IndexOutOfBoundsException.
     */
    public CellSettings getSelectedCell() {
        if (selectedIndex < 0 || cells.size() == 0) {
            return null;
        }

        return cells.get(selectedIndex);

    }

    /**
     * The unit set is read first, even when there are no cells. After a HWConfigurationModel
     * change, a hardware unit whose parent is blocked or unlicensed is both unassigned and
     * cleared, while a neighbour in that state is only unassigned; continue skips the licence
     * check. After an LCRModel change, each neighbour missing from the returned set is released.
     */
    void onModelChanged(Observable observable) {

        Set<HardwareUnit> licenceBarredUnits =
                ((LCRModel) getCommissioningModel().getModel(STRINGS[40])).getLicensedUnits();

        if (cells == null || cells.size() <= 0) {
            return;
        }

        for (CellSettings cell : cells) {
            HardwareUnit hardware = cell.getHardware();
            HardwareUnit neighbour = cell.getNeighbour();

            if (observable instanceof HWConfigurationModel) {

                if (hardware != null && (LicenceItem.isBlocked(hardware.getParentUnit()) ||
                        LicenceItem.isUnlicensed(hardware.getParentUnit()))) {

                    assignHardware(cell, null);
                    cell.setHardware((HardwareUnit) null);
                }

                if (neighbour != null && (LicenceItem.isBlocked(neighbour.getParentUnit()) ||
                        LicenceItem.isUnlicensed(neighbour.getParentUnit()))) {

                    assignHardware(cell, null);
                }
                continue;
            }

            if (observable instanceof LCRModel) {

                if (neighbour != null && !licenceBarredUnits.contains(neighbour)) {

                    assignHardware(cell, null);
                }
            }
        }
    }

    /**
     * Looks up the property by the profile value's string form; a cell without a profile gets a
     * null property.
     */
    public void applyProperty(CellSettings cell) {

        if (cell.getProfile() != null) {

            BtsProperty2 property = getProperty(cell.getProfile().getValue().toString());

            cell.setProperty(property);

            return;
        }

        cell.setProperty((BtsProperty2) null);
    }

    /**
     * Only cells with hardware, no neighbour and a label choice are handled, and cells labelled
     * STRINGS[33] are skipped. The neighbour combo is refreshed once at the end.
     */
    protected void autoAssignNeighbours() {

        for (CellSettings cell : cells) {

            HardwareUnit main = cell.getHardware();
            HardwareUnit neighbour = cell.getNeighbour();

            if (main == null ||
                    neighbour != null ||
                    cell.getLabelChoice() == null) {

                continue;
            }

            if (cell.getLabel().equals(STRINGS[33])) {
                continue;
            }

            String pri_rs_1 = cell.getPrimaryReference().isEmpty() == false
                    ? cell.getPrimaryReference().getText() : "";
            String pri_rs_2 = cell.getSecondaryReference().isEmpty() == false
                    ? cell.getSecondaryReference().getText() : "";

            // cellCountedByhardware counts all cells on the same hardware with matching
            // frequencies, this cell included; sameCellPri starts at 1 for this cell and rises for
            // each other cell with equal reference texts.
            int cellCountedByhardware = 0;
            int sameCellPri = 1;

            CellSettings neighbourCell = null;

            for (CellSettings other : new ArrayList<CellSettings>(cells)) {

                if (main.equals(other.getHardware()) &&
                        matchesFrequencies(main, other)) {

                    cellCountedByhardware++;

                    if (cell.equals(other) == false) {

                        if (pri_rs_1.equals(other.getPrimaryReference().getText()) &&
                                pri_rs_2.equals(other.getSecondaryReference().getText())) {

                            // Another cell with the same references and a missing or identical
                            // label value is a conflict: the count is zeroed and the scan stops,
                            // so neither assignment branch below can fire.
                            if (other.getLabelChoice() == null ||
                                    other.getLabelChoice().getValue() == null ||
                                    ((String) cell.getLabelChoice().getValue())
                                            .equals(other.getLabelChoice().getValue())) {

                                cellCountedByhardware = 0;
                                break;
                            }

                            if (STRINGS[36].equals(other.getLabelChoice().getValue())) {

                                neighbourCell = other;
                            }

                            sameCellPri++;
                        }
                    }
                }
            }

            // A lone cell on hardware that has children is paired with its own hardware when its
            // label value is STRINGS[34] and the hardware is a candidate. For example, two cells
            // on one unit with equal references and different label values give counts of 2 and 2,
            // leading to the second branch.
            if (cellCountedByhardware == 1 &&
                    main.getChildren().size() >= 1 &&
                    STRINGS[34].equals(cell.getLabelChoice().getValue()) &&
                    getNeighbourCandidates(cell).contains(main)) {

                assignHardware(cell, main);

            } else if (cellCountedByhardware == 2 &&
                    sameCellPri == 2 &&
                    main.getChildren().size() >= 1) {

                if (STRINGS[35].equals(cell.getLabelChoice().getValue()) &&
                        getNeighbourCandidates(cell).contains(main)) {

                    assignHardware(cell, main);

                } else if (STRINGS[37].equals(cell.getLabelChoice().getValue()) && neighbourCell != null) {

                    // With a STRINGS[37] partner whose neighbour is unset or is this hardware, the
                    // other member of an exactly two-unit pairing is assigned, but only if no cell
                    // uses it as hardware and it is a candidate.
                    List<HardwareUnit> list = getPairedUnits(main);

                    HardwareUnit newNeighbour = null;
                    HardwareUnit neighbourNeighbour = neighbourCell.getNeighbour();

                    if (neighbourNeighbour == null || neighbourNeighbour != null &&
                            neighbourNeighbour.equals(main)) {

                        if (list.size() == 2) {

                            newNeighbour = getOtherUnit(list, main);
                        }

                        if (newNeighbour != null && isHardwareUsed(newNeighbour) == false &&
                                getNeighbourCandidates(cell).contains(newNeighbour)) {

                            assignHardware(cell, newNeighbour);
                        }
                    }
                }
            }
        }

        refreshNeighbourModel();
    }

    /**
     * Checks only each cell's hardware, not its neighbour.
     */
    protected boolean isHardwareUsed(HardwareUnit candidate) {

        for (CellSettings cell : cells) {

            HardwareUnit hardware = cell.getHardware();

            if (hardware != null &&
                    hardware.equals(candidate)) {

                return true;
            }
        }

        return false;
    }

    /**
     * Releases every neighbour whose frequency ranges no longer cover its cell, using
     * assignHardware with null so sector and assignment state are reset too.
     */
    protected void releaseMismatchedNeighbours() {

        if (cells == null || cells.size() <= 0) {
            return;
        }

        for (CellSettings cell : cells) {

            HardwareUnit neighbour = cell.getNeighbour();

            if (neighbour == null) {

                continue;
            }

            if (matchesFrequencies(neighbour, cell)) {

                continue;
            }

            assignHardware(cell, null);
        }
    }

    /**
     * Removes the cell as a change listener from every antenna settings entry.
     */
    private void clearSettingsFor(CellSettings cell) {

        for (AntennaSettings settings : settingsModel.getSettingsList()) {

            settings.removeChangeListener(cell);
        }
    }

    /**
     * Does nothing while the ALMModel is read-only. The condition reads as (plugged and
     * configured) or (not this cell's hardware), since && binds tighter than ||. Such a cell is
     * kept only while some unit is available; otherwise every cell visited is removed. Each inner
     * pass iterates a copy because removeCell changes the list.
     */
    private void removeInvalidCells() {

        if (((ALMModel) getCommissioningModel().getModel(STRINGS[19])).isReadOnly()) {

            return;
        }

        List<HardwareUnit> sorted = ((LCRModel) getCommissioningModel().getModel(STRINGS[20])).getSortedUnits();

        boolean canResumeLater = getAvailableUnits().size() > 0;

        for (HardwareUnit unit : sorted) {

            for (CellSettings cell : new ArrayList<CellSettings>(getCells())) {

                HardwareUnit hardware = cell.getHardware();

                if (unit.isPlugged() && unit.isConfigured() || unit.equals(hardware) == false) {

                    if (canResumeLater) {

                        continue;
                    }
                }

                removeCell(cell);
                selectedIndex = 0;

                notifyChanged(cell);
            }
        }
    }

    @Override
    public void commit() {
    }

    /**
     * Both combos are refreshed before the hook and the notification, so observers see current
     * items.
     */
    @Override
    public void onValueChanged(Object obj) {
        refreshNeighbourModel();
        refreshHardwareModel();

        onModelsRefreshed();

        notifyChanged(obj);

        setChanged();
    }

    /**
     * Sums error and warning counts over all cells; for example, cells with 1+2 and 0+1 give 4. A
     * null list gives 0.
     */
    public int getTotalCount() {
        int Totalcount = 0;
        if (cells != null) {
            for (CellSettings cell : cells) {

                Totalcount = Totalcount + cell.getCounters().getErrorCount()
                        + cell.getCounters().getWarningCount();
            }
        }
        return Totalcount;
    }

    /**
     * The parameter is ignored; the validator is looked up by this class alone.
     */
    @Override
    protected ModelValidator createValidator(String param) {
        return ValidatorLocator.getInstance()
                .getValidator(AISGMHASettingsModel.class);
    }

    /**
     * Reference fields become editable only when the cell's hardware is shared by more than one
     * cell and isEnabledFor allows it; the duplicate flag is recomputed for every cell.
     */
    public void refreshCellsState() {

        for (CellSettings cell : getCells()) {

            HardwareUnit unit = cell.getHardware();

            if (unit == null || countCellsFor(unit) <= 1) {

                cell.setPrimaryEditable(false);
                cell.setSecondaryEditable(false);

            } else {

                cell.setPrimaryEditable(isEnabledFor(cell));
                cell.setSecondaryEditable(isEnabledFor(cell));
            }

            cell.setDuplicate(isDuplicateCell(cell));
        }
    }

    /**
     * Recomputes only the duplicate flag, leaving editability as it is.
     */
    public void updateValidity() {
        for (CellSettings cell : cells) {
            if (isDuplicateCell(cell)) {
                cell.setDuplicate(true);
                continue;
            }

            cell.setDuplicate(false);
        }
    }

    /**
     * A cell is a duplicate when another cell on the same hardware has equal primary and secondary
     * reference texts and an equal, non-null label choice. A missing label choice on either cell
     * counts as a difference, and a cell without hardware is never a duplicate.
     */
    private boolean isDuplicateCell(CellSettings test) {

        boolean isDuplicate = false;

        HardwareUnit hardware = test.getHardware();

        for (CellSettings cell : cells) {

            if (hardware == null ||
                    hardware.equals(cell.getHardware()) == false ||
                    cell.equals(test)) {

                continue;
            }

            int diffCount = 0;

            if (cell.getPrimaryReference().getText().equals(test.getPrimaryReference().getText()) == false) {
                diffCount++;
            }

            if (cell.getSecondaryReference().getText().equals(test.getSecondaryReference().getText()) == false) {
                diffCount++;
            }

            if (cell.getLabelChoice() == null || test.getLabelChoice() == null) {

                diffCount++;

            } else if (cell.getLabelChoice().equals(test.getLabelChoice()) == false) {

                diffCount++;
            }

            if (diffCount == 0) {

                isDuplicate = true;
                break;
            }
        }

        return isDuplicate;
    }

    /**
     * With exactly two cells on the unit, editing needs both to share a label choice; with any
     * other count it is allowed.
     */
    private boolean isEnabledFor(CellSettings cell) {

        HardwareUnit unit = cell.getHardware();

        if (unit == null) {

            return false;
        }

        return countCellsFor(unit) == 2
                ? hasSameSettings(cell)
                : true;
    }

    /**
     * The cell must have hardware, which isEnabledFor ensures before calling.
     */
    private boolean hasSameSettings(CellSettings test) {

        boolean hasSameSettings = false;

        HardwareUnit hardware = test.getHardware();

        for (CellSettings cell : cells) {

            if (hardware.equals(cell.getHardware()) && cell.equals(test) == false &&
                    cell.getLabelChoice() != null && test.getLabelChoice() != null &&
                    cell.getLabelChoice().equals(test.getLabelChoice())) {

                hasSameSettings = true;

                break;
            }
        }

        return hasSameSettings;
    }

    /**
     * Every cell must have a unit; the first ready unit ends the scan.
     */
    public boolean hasReadyUnit() {

        for (CellSettings cell : cells) {

            if (cell.getUnit().isReady()) {

                return true;
            }
        }

        return false;
    }

    /**
     * Empty hooks for subclasses: the selectors call selectionChanged, initModels and
     * onValueChanged call the model hooks, and HardwareSelector calls onHardwareChanged.
     */
    public void selectionChanged() {}

    protected void onModelsCreated() {}

    protected void onModelsRefreshed() {}

    protected void onHardwareChanged() {}

    public void refreshView() {}

    /**
     * Observables other than these two are ignored here.
     */
    @Override
    public void update(Observable observable, Object arg) {

        if (observable instanceof ALMModel && ((ALMModel) observable).isRefreshNeeded()) {

            removeInvalidCells();

            refreshHardwareModel();
            refreshNeighbourModel();
            refreshCellSectors();

            notifyChanged(this);

        } else if (observable instanceof ConcurrentModeSettingsModel) {

            // Cells are collected first and removed in a second loop, because removeCell changes
            // the list being iterated. setSelectedIndex(0) after each removal refreshes the
            // combos.
            List<CellSettings> corruptCells = new ArrayList<CellSettings>();

            for (CellSettings cell : getCells()) {

                HardwareUnit hardware = cell.getHardware();

                if (hardware != null &&
                        isAllowed(hardware.getParentUnit()) == false &&
                        corruptCells.contains(cell) == false) {

                    corruptCells.add(cell);
                }
            }

            for (CellSettings cell : corruptCells) {

                removeCell(cell);
                setSelectedIndex(0);
            }
        }
    }

    public void refreshModel() {
        settingsModel.removeOrphanedDevices();
    }

    /**
     * Requires a selected cell. In editable mode, readiness comes from the cell's unit; otherwise
     * it means the cell is used.
     */
    public boolean isSelectedReady() {

        if (getCommissioningModel().isEditable()) {

            return getSelectedCell().getUnit().isReady();
        }

        return getSelectedCell().isUsed();
    }

    public boolean isSelectedComplete() {

        return getSelectedCell().isUsed();

    }

    public boolean canEditUnit() {

        CellSettings cell = getSelectedCell();

        return cell.isUsed() &&
                cell.getProfile() != null;
    }

    /**
     * A neighbour combo size above 1 means at least one candidate besides the empty item.
     */
    public boolean canRemoveCell() {

        CellSettings cell = getSelectedCell();

        return cell.isUsed() &&
                cell.getProfile() != null &&
                neighbourModel.getSize() > 1;
    }

    /**
     * Reads the selected cell's hardware, not its neighbour, and requires it to be frequency
     * dependent.
     */
    public boolean hasHardware() {

        HardwareUnit neighbour = getSelectedCell().getHardware();

        return neighbour != null &&
                neighbour.isFrequencyDependent();
    }

    /**
     * Also requires the label not to equal STRINGS[1].
     */
    public boolean isHardwareSet() {

        CellSettings cell = getSelectedCell();

        return cell.isUsed() &&
                cell.getProfile() != null &&
                cell.getHardware() != null &&
                cell.getLabel().equals(STRINGS[1]) == false;
    }

    /**
     * Same test as canEditUnit, canEditLabel, canEditCount, canEditX and canEditY: the selected
     * cell is used and has a profile.
     */
    public boolean canEdit() {

        CellSettings cell = getSelectedCell();

        return cell.isUsed() &&
                cell.getProfile() != null;
    }

    public boolean canEditLabel() {

        CellSettings cell = getSelectedCell();

        return cell.isUsed() && cell.getProfile() != null;
    }

    public boolean canEditCount() {

        CellSettings cell = getSelectedCell();

        return cell.isUsed() && cell.getProfile() != null;
    }

    public boolean isSelectedLocked() {

        return getSelectedCell().isLocked();
    }

    public boolean canEditX() {

        CellSettings cell = getSelectedCell();

        return cell.isUsed() && cell.getProfile() != null;
    }

    public boolean canEditY() {

        CellSettings cell = getSelectedCell();

        return cell.isUsed() && cell.getProfile() != null;
    }

    /**
     * True when the label differs from STRINGS[41] and hardware is set.
     */
    public boolean isUnitSelected() {

        return getSelectedCell().getLabel().equals(STRINGS[41]) == false &&
                getSelectedCell().getHardware() != null;
    }

    public boolean hasActiveSelection() {

        return getSelectedCell().isActive();
    }

    /**
     * Contributes no tree nodes; a new empty list is returned on each call.
     */
    @Override
    public List<TreeElement> buildTreeNodes(CommissionContext ctx) {

        return new ArrayList<TreeElement>();
    }

    /**
     * Reads and writes the selected cell's hardware for the hardware combo. When a unit is chosen
     * and the cell has no neighbour candidates, computed before the new hardware is stored, the
     * label is first changed to messageKey. A null value clears the hardware. Listeners are then
     * removed and sectors and editability are recomputed before the hooks run.
     */
    private class HardwareSelector implements ValueAccessor {
        private static final String messageKey = decode(new String[] {""}, 54, 91, 121, 29, 41)[0];

        @Override
        public Object getValue() {

            return getSelectedCell().getHardware();
        }

        @Override
        public void setValue(Object obj) {

            CellSettings cell = getSelectedCell();

            if (obj != null && getNeighbourCandidates(cell).size() == 0) {

                onLabelChanged(messageKey);
            }

            cell.setHardware((HardwareUnit) obj);
            clearSettingsFor(cell);

            refreshCellSectors();
            refreshCellsState();
            selectionChanged();
            onHardwareChanged();

            notifyChanged(cell);
        }

    }

    /**
     * The change test treats null to X and X to null as changes, but null to null and equal
     * choices as none. Clearing the profile also clears profile settings and the label selection.
     * After a new profile, the label becomes LABELS[0] if the cell has no candidates, else
     * LABELS[1]; this is checked after setProfile because candidates need a profile.
     */
    private class ProfileAccessor implements ValueAccessor {
        private static final String[] LABELS = decode(new String[] {"", ""}, 16, 43, 93, 60, 78);

        @Override
        public Object getValue() {

            return getSelectedCell().getProfile();
        }

        @Override
        public void setValue(Object obj) {

            CellSettings cell = getSelectedCell();
            ChoiceItem newChoice = (ChoiceItem) obj;

            ChoiceItem oldChoice = cell.getProfile();

            boolean changed =
                    oldChoice == null && newChoice != null ||
                    oldChoice != null && newChoice == null ||
                    newChoice != null && !newChoice.equals(oldChoice);

            cell.setProfile(newChoice);

            if (changed) {

                if (newChoice == null) {

                    cell.clearProfileSettings();
                    labelCombo.clearSelection();
                }

                applyProperty(cell);
            }

            refreshHardwareModel();

            if (newChoice != null && changed) {

                onLabelChanged(getNeighbourCandidates(cell).size() == 0
                        ? LABELS[0]
                        : LABELS[1]);
            }

            if (changed) {

                clearSettingsFor(cell);
            }

            refreshNeighbourModel();

            refreshCellSectors();

            refreshCellsState();

            notifyChanged(profileModel);
        }

    }

    /**
     * Delegates to assignHardware, so picking the neighbour also sets the sector index and the
     * listeners.
     */
    private class NeighbourSelector implements ValueAccessor {

        @Override
        public Object getValue() {

            return getSelectedCell().getNeighbour();
        }

        @Override
        public void setValue(Object obj) {

            assignHardware(getSelectedCell(), (HardwareUnit) obj);
            selectionChanged();

            notifyChanged(getSelectedCell());
        }
    }

    /**
     * Uses the same null-aware change test as ProfileAccessor. Only a real change is applied, and
     * it is followed by refreshCellsState, because editability and duplicate flags depend on label
     * choices.
     */
    private class LabelSelector implements ValueAccessor {

        @Override
        public Object getValue() {

            return getSelectedCell().getLabelChoice();
        }

        @Override
        public void setValue(Object obj) {

            ChoiceItem newItem = (ChoiceItem) obj;
            ChoiceItem oldItem = getSelectedCell().getLabelChoice();

            boolean changed =
                    oldItem == null && newItem != null ||
                    oldItem != null && newItem == null ||
                    newItem != null && !newItem.equals(oldItem);

            if (changed) {
                getSelectedCell().setLabelChoice(newItem);
                getSelectedCell().applyLabelChoice();
                refreshCellsState();
                selectionChanged();
            }
        }

    }
}
