/*
 * Implements a commissioning observer that moves concurrent-mode cell settings between a BTS
 * configuration node and a ConcurrentModeSettingsModel. onScfAdded reads the node's cell settings
 * and its one or two cells into the model: cabinets, units, frequencies, bandwidths and neighbour
 * lists. onScfRemoved goes the other way. It finds or creates the cells, rebuilds each attribute's
 * two-entry cell parameters, stamps cabinet data onto the cells and enables every cell. The
 * orderInverted field is set while reading a pair of cells and later picks the default indices for
 * new cells. Protected no-op and default-value methods let subclasses add steps or change indices.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningObserver;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.EntryKey;
import com.nokia.em.bts.common.commissioning.scf.ScfNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBts;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCellSettings;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter3;
import com.nokia.em.bts.common.commissioning.scf.raml.UnitEntry;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScfConcurrentModeProcessor implements CommissioningObserver {

    /**
     * Set to true only in applyPairSettings, when the primary cell's index is above the
     * secondary's. Nothing here clears it, so it stays true for this processor's lifetime.
     * createBothCells reads it through isOrderInverted to swap default indices.
     */
    private boolean orderInverted = false;

    /**
     * Lookup table of cabinet types, product codes and child names compared or written throughout;
     * filled by the static block below.
     */
    private static final String[] TEXTS;

    static {
        // encoded literals, decoded once when the class is loaded
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "" };
        // Each character is XORed with one of five fixed keys, chosen by its position modulo 5, so
        // the key sequence repeats every five characters.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 50;
                        break;
                    case 3:
                        key = 78;
                        break;
                    default:
                        key = 9;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            // Interning makes equal decoded strings share one instance.
            decoded[index] = new String(chars).intern();
        }
        TEXTS = decoded;
    }

    @Override
    public void onScfAdded(ScfNode node, CommissioningModel3 model) {
        // The casts require a RamlBts node and a ConcurrentModeSettingsModel; other types throw
        // ClassCastException.
        RamlBts bts = (RamlBts) node;
        RamlCellSettings settings = bts.getCellSettings();
        ConcurrentModeSettingsModel cnccModel = (ConcurrentModeSettingsModel) model;
        // Without cell settings, the model keeps its previous enabled flag and setting, and that
        // flag alone decides whether cells are read below.
        if (settings != null) {
            cnccModel.setConcurrentModeEnabled(settings.isConcurrentModeEnabled());
            cnccModel.setConcurrentModeSetting(settings.getConcurrentModeSetting());
        }

        if (cnccModel.isConcurrentModeEnabled()) {
            applyCellSettings(bts, cnccModel);
        }
        
        applyExtras(cnccModel);
        
        // The node is stored last, after all values derived from it are in the model.
        cnccModel.setBts(bts);

    }

    /**
     * Hook for subclasses, called after cell settings are read and before the node is stored;
     * empty here.
     */
    protected void applyExtras(ConcurrentModeSettingsModel cnccModel) {
    }

    /**
     * The reference cell is read first. The single and pair steps exclude each other: they act
     * only on exactly one or exactly two found cells. With none found, only the reference cell is
     * applied.
     */
    protected void applyCellSettings(RamlBts bts, ConcurrentModeSettingsModel cnccModel) {
        List<RamlParameter3> cells = getCells(bts);
        applyReferenceCell(bts, cnccModel);
        applySingleSetting(bts, cnccModel, cells);
        applyPairSettings(bts, cnccModel, cells);
    
    }

    /**
     * Single-cell case: the cabinet type picks either the first-cabinet path, which binds the
     * primary unit and makes the secondary unit active, or the second-cabinet path through
     * applyCellParams. Either way, the type and neighbours are stored afterwards.
     */
    private void applySingleSetting(RamlBts bts, ConcurrentModeSettingsModel cnccModel, List<RamlParameter3> cells) {
        if (1 == cells.size()) {
            RamlParameter3 cell = cells.get(0);
            String cabType = cell.getCabinetType();
            cnccModel.setCellDescription(cell.getDescription());
            if (TEXTS[21].equals(cabType)) {
                bindSecondAb(cnccModel, cabType);
                CabinetUnit unit = cnccModel.getSecondaryUnit();
                if (unit != null) {
                    cnccModel.setActiveUnit(unit);
                }
                applyRadioParams(cnccModel, cell);
                cell.setCabinet(cnccModel.getFirstCabinet());
                cnccModel.setFirstCellSettings(cell.getSettings());
            } else if (TEXTS[22].equals(cabType) || TEXTS[23].equals(cabType)) {
                applyCellParams(cnccModel, cell);
            }

            cnccModel.setCabinetType(cabType);
            // The HashSet removes duplicate neighbour keys that buildNeighbourList may return.
            cnccModel.setNeighbours(new HashSet<EntryKey>(buildNeighbourList(bts, cell, cnccModel)));
        }
    }

    /**
     * Pair case: each cell is routed by cabinet type to the first or second cabinet's frequency,
     * bandwidth and settings. A cell matching neither type is skipped, apart from the cabinet type
     * set below.
     */
    private void applyPairSettings(RamlBts bts, ConcurrentModeSettingsModel cnccModel, List<RamlParameter3> cells) {
        if (2 == cells.size()) {
            // Both indices start at 0, so the inversion test needs both cell kinds found; indices
            // parsed as 0 or less never count.
            int primaryIndex = 0, secondaryideIndex = 0;
            for (RamlParameter3 cell : cells) {
                String cabType = cell.getCabinetType();
                if (TEXTS[3].equals(cabType)) {
                    cnccModel.setCellDescription(cell.getDescription());
                    // Integer.parseInt throws NumberFormatException if the cell index is not a
                    // decimal integer.
                    primaryIndex = Integer.parseInt(cell.getIndex());
                    bindSecondAb(cnccModel, cabType);
                    applyRadioParams(cnccModel, cell);
                    cell.setCabinet(cnccModel.getFirstCabinet());
                    cnccModel.setNeighbours(new HashSet<EntryKey>(buildNeighbourList(bts, cell, cnccModel)));
                    cnccModel.setFirstCellSettings(cell.getSettings());
                } else if (TEXTS[4].equals(cabType) || TEXTS[2].equals(cabType)) {
                    secondaryideIndex = Integer.parseInt(cell.getIndex());
                    bindFirstAb(cnccModel, cabType);
                    applyRadioParamsAlt(cnccModel, cell);
                    cell.setCabinet(cnccModel.getSecondCabinet());
                    cnccModel.setSecondCellSettings(cell.getSettings());
                }
                // Runs on every iteration, whatever the cell's type, so the model ends with this
                // one pair type.
                cnccModel.setCabinetType(TEXTS[1]);
            }
            
            // Example: primary cell index 3 and secondary index 2 give 3 > 2, so orderInverted
            // becomes true. Indices 2 and 3 leave it unchanged.
            if (primaryIndex > 0 && secondaryideIndex > 0 && primaryIndex > secondaryideIndex) {
                orderInverted = true;
            }
            
            // Dual mode is switched on only when both cabinets were bound and the model reports a
            // dual cabinet; otherwise the flag is left as it was.
            if (cnccModel.getFirstCabinet() != null && cnccModel.getSecondCabinet() != null && cnccModel.isDualCabinet()) {
                cnccModel.setDualModeActive(true);
            }
            
            
        }
    }

    /**
     * Second-cabinet path for a single cell: binds a unit, makes the model's primary unit active
     * if present, and fills the second frequency, bandwidth, cabinet and settings.
     */
    protected void applyCellParams(ConcurrentModeSettingsModel cnccModel, RamlParameter3 cell) {
        bindFirstAb(cnccModel, cell.getCabinetType());
        CabinetUnit unit = cnccModel.getPrimaryUnit();
        if (unit != null) {
            cnccModel.setActiveUnit(unit);
        }
        applyRadioParamsAlt(cnccModel, cell);
        cell.setCabinet(cnccModel.getSecondCabinet());
        cnccModel.setSecondCellSettings(cell.getSettings());
    }

    /**
     * Only attributes that have a cell and exactly two entries count. Each is recorded in a
     * cell-to-entries map, and each entry whose index differs from the given cell's index adds its
     * cell id as a selected key. Example: cell index "1" with entries of index 1 and 2 adds only
     * the second entry's cell id. A repeated HwCell overwrites its earlier map value.
     */
    protected Collection<? extends EntryKey> buildNeighbourList(RamlBts bts, RamlParameter3 cell, ConcurrentModeSettingsModel cnccModel) {
        List<RamlAttribute> attrs = bts.getAttributes();
        List<EntryKey> neighbourList = new ArrayList<EntryKey>();
        Map<HwCell, List<UnitEntry>> cellParams = new HashMap<HwCell, List<UnitEntry>>();
        for (RamlAttribute attribute : attrs) {
            List<UnitEntry> entries = attribute.getEntries();
            if (attribute.getCell() != null && (2 == entries.size())) {
                cellParams.put((HwCell) attribute.getCell(), entries);
                for (UnitEntry param : entries) {
                    if (!cell.getIndex().equals(String.valueOf(param.getIndex()))) {
                        neighbourList.add(new EntryKey(String.valueOf(param.getCellId()), true));
                    }
                }
            }
        }
        // Side effect: the model's cell parameters are replaced by the map built here;
        // getParamsForCell reads it later when writing back.
        cnccModel.setCellParameters(cellParams);
        return neighbourList;
    }

    public boolean isOrderInverted() {
        return orderInverted;
    }

    /**
     * The reference cell is the first cell with index 1; if none exists, the model's reference
     * settings are left untouched.
     */
    protected void applyReferenceCell(RamlBts bts, ConcurrentModeSettingsModel cnccModel) {
        RamlParameter3 cell = findFirstCell(bts);
        if (cell != null) {
            cnccModel.setReferenceCellSettings(cell.getSettings());
        }
    }

    /**
     * Prefers the model's secondary unit, selected through selectUnit. Without one, it looks the
     * unit up by the passed cabinet type string.
     */
    private void bindFirstAb(ConcurrentModeSettingsModel cnccModel, final String unitId) {
        CabinetUnit unit = cnccModel.getSecondaryUnit();
        if (unit == null) {
            cnccModel.selectUnit(cnccModel.findUnit(unitId));
            return;
        }
        cnccModel.selectUnit(unit);
    }

    /**
     * Mirror of bindFirstAb: prefers the primary unit and selects it through selectPrimaryUnit.
     * The lookup fallback still uses selectUnit.
     */
    private void bindSecondAb(ConcurrentModeSettingsModel cnccModel, final String unitId) {
        CabinetUnit unit = cnccModel.getPrimaryUnit();
        if (unit == null) {
            cnccModel.selectUnit(cnccModel.findUnit(unitId));
            return;
        }
        cnccModel.selectPrimaryUnit(unit);
    }

    /**
     * A null frequency or bandwidth on the cell leaves the model's first-cabinet value unchanged.
     */
    private void applyRadioParams(ConcurrentModeSettingsModel cnccModel, RamlParameter3 cell) {
        if (cell.getFrequency() != null) {
            cnccModel.setFirstFrequency(cell.getFrequency());
        }
        if (cell.getBandwidth() != null) {
            cnccModel.setFirstBandwidth(cell.getBandwidth());
        }
    }

    /**
     * Same as applyRadioParams, but writes the second-cabinet frequency and bandwidth.
     */
    private void applyRadioParamsAlt(ConcurrentModeSettingsModel cnccModel, RamlParameter3 cell) {
        if (cell.getFrequency() != null) {
            cnccModel.setSecondFrequency(cell.getFrequency());
        }
        if (cell.getBandwidth() != null) {
            cnccModel.setSecondBandwidth(cell.getBandwidth());
        }
    }

    @Override
    public void onScfRemoved(ScfNode node, CommissioningModel3 model) {
        // Reverse direction: writes the model back into the node. The same casts apply as in
        // onScfAdded.
        RamlBts bts = (RamlBts) node;
        RamlCellSettings settings = bts.getCellSettings();
        ConcurrentModeSettingsModel cnccModel = (ConcurrentModeSettingsModel) model;
        // A model that does not allow concurrent mode is forced to disabled before anything is
        // written.
        if (!cnccModel.isConcurrentModeAllowed()) {
            cnccModel.setConcurrentModeEnabled(false);
        }
        // Since && binds tighter than ||, the node's flag is written when the stored mode is the
        // text "false" or when concurrent mode is enabled. A disabled model with no stored value
        // leaves the node's flag as it was.
        if (cnccModel.getStoredConcurrentMode() != null && String.valueOf(Boolean.FALSE).equals(cnccModel.getStoredConcurrentMode()) || cnccModel.isConcurrentModeEnabled()) {
            settings.setConcurrentModeEnabled(cnccModel.isConcurrentModeEnabled());
        }

        // Stays empty when concurrent mode is disabled, so the later steps create no cells and
        // only enable the node's existing ones.
        List<RamlParameter3> cells = new ArrayList<RamlParameter3>();
        if (cnccModel.isConcurrentModeEnabled()) {
            applyCellUpdates(bts, cnccModel, cells);
        }

        buildCellParams(bts, cells, cnccModel);

        applyCells(bts, cells, cnccModel);

    }

    /**
     * With two cells, the first takes the first cabinet's data and the second the second
     * cabinet's. The second cell's type is then overridden by connection kind and keeps the
     * model's type if neither kind applies. A single cell is routed by the model's cabinet type.
     */
    protected void applyCells(RamlBts bts, List<RamlParameter3> cells, ConcurrentModeSettingsModel cnccModel) {
        if (!cells.isEmpty() && cnccModel.isConcurrentModeEnabled()) {
            if (2 == cells.size()) {
                applyFirstSector(cells.get(0), cnccModel);
                applySecondSector(cells.get(1), cnccModel);
                if (ConnInfoChecker.isPrimaryConnection()) {
                    cells.get(1).setCabinetType(TEXTS[6]);
                } else if (ConnInfoChecker.isSecondaryConnection()) {
                    cells.get(1).setCabinetType(TEXTS[7]);
                }
            } else {
                if (TEXTS[8].equals(cnccModel.getCabinetType())) {
                    applyFirstSector(cells.get(0), cnccModel);
                } else {
                    applySecondSector(cells.get(0), cnccModel);
                }
            }
        }
        if (cnccModel.isConcurrentModeEnabled()) {
            // Subclass hook, reached only when concurrent mode is enabled, after sector data is
            // applied and before cells are enabled.
            onCellsChanged(bts, cnccModel);
        }
        
        // Walks every cell of the node, not just the created ones, so each existing cell is
        // enabled as well.
        for (RamlParameter3 cell : bts.getCells()) {
            applyCellToList(cells, cell, cnccModel);
        }

    }

    /**
     * Copies the first cabinet's cabinet, product code and version onto the cell, together with
     * the model's shared cabinet type.
     */
    protected void applyFirstSector(RamlParameter3 cell, ConcurrentModeSettingsModel cnccModel) {
        cell.setCabinet(cnccModel.getFirstCabinet());
        cell.setProductCode(cnccModel.getFirstProductCode());
        cell.setVersion(cnccModel.getFirstVersion());
        cell.setCabinetType(cnccModel.getCabinetType());
    }

    /**
     * Same as applyFirstSector, but uses the second cabinet's values.
     */
    protected void applySecondSector(RamlParameter3 cell, ConcurrentModeSettingsModel cnccModel) {
        cell.setCabinet(cnccModel.getSecondCabinet());
        cell.setProductCode(cnccModel.getSecondProductCode());
        cell.setVersion(cnccModel.getSecondVersion());
        cell.setCabinetType(cnccModel.getCabinetType());
    }

    /**
     * When two cells were created, the second created cell is only enabled and gets no neighbours.
     * Every other cell gets neighbours when the mode is enabled and it has a unit. In this class,
     * setEnabled always enables the cell.
     */
    protected void applyCellToList(List<RamlParameter3> cells, RamlParameter3 cell,
            ConcurrentModeSettingsModel cnccModel) {
        if (2 == cells.size()) {
            if (cell.equals(cells.get(1))) {
                setEnabled(cell, cnccModel);
            } else {
                // The cast requires the cell's unit to be a CabinetUnit; a null unit skips
                // neighbours.
                CabinetUnit modelUnit = (CabinetUnit) cell.getUnit();
                if (cnccModel.isConcurrentModeEnabled() && null != modelUnit) {
                    applyNeighbours(cell, modelUnit, cnccModel);
                }
                setEnabled(cell, cnccModel);
            }
        } else {
            CabinetUnit modelUnit = (CabinetUnit) cell.getUnit();
            if (cnccModel.isConcurrentModeEnabled() && null != modelUnit) {
                applyNeighbours(cell, modelUnit, cnccModel);
            }
            setEnabled(cell, cnccModel);
        }

    }

    /**
     * Ready when no cells are marked changed or an update is forced. When not ready, stored
     * parameters and default neighbours are kept instead of rebuilding them.
     */
    protected boolean isReadyForUpdate(ConcurrentModeSettingsModel cnccModel) {
        return cnccModel.getChangedCells().size() == 0 || cnccModel.isUpdateForced();
    }

    protected void onCellsChanged(RamlBts bts, ConcurrentModeSettingsModel cnccModel) {
    }

    /**
     * Adds nothing when neither unit is set. Both cells are created only for a dual cabinet that
     * requires both; otherwise the model's cabinet type picks the first or second cell.
     */
    protected void applyCellUpdates(RamlBts bts, ConcurrentModeSettingsModel cnccModel, List<RamlParameter3> cells) {
        CabinetUnit cab1 = cnccModel.getPrimaryUnit();
        CabinetUnit cab2 = cnccModel.getSecondaryUnit();
        if (cab1 != null || cab2 != null) {
            if (cnccModel.isDualCabinet() && cnccModel.isBothCellsRequired()) {
                createBothCells(bts, cnccModel, cells, cab1, cab2);
            } else {
                if (TEXTS[20].equals(cnccModel.getCabinetType())) {
                    createFirstCell(bts, cnccModel, cells, cab1);
                } else {
                    createSecondCell(bts, cnccModel, cells, cab2);
                }

            }
        }
    }

    /**
     * Finds or creates both cells. With default indices, new cells get primary 2 and secondary 3,
     * or primary 3 and secondary 2 when the order is inverted, matching the order seen when the
     * cells were read.
     */
    private void createBothCells(RamlBts bts, ConcurrentModeSettingsModel cnccModel, List<RamlParameter3> cells, CabinetUnit em1, CabinetUnit em2) {
        RamlParameter3 primaryCell = findPrimaryCell(bts);
        if (null == primaryCell) {
            // create new cell if it does not exist
            int index;
            if (isOrderInverted()) {
                index = defaultIndexC(cnccModel);
            } else {
                index = defaultIndexA(cnccModel);
            }
            // The child is created under a fixed name with the index as text, then the numeric
            // index is set as well.
            primaryCell = (RamlParameter3) bts.createChild(TEXTS[12], String.valueOf(index));
            primaryCell.setIndex(index);
        }
        primaryCell.setCabinetType(TEXTS[16]);
        // The unit's product code is copied only if present and different from the excluded code;
        // otherwise the cell keeps its own.
        if (em1 != null && em1.getProductCode() != null && !TEXTS[15].equals(em1.getProductCode())) {
            primaryCell.setProductCode(em1.getProductCode());
        }
        List<CabinetUnit> cabUnits = cnccModel.getHardwareModel().getCabinetUnits();
        applyAbNames(primaryCell, cnccModel.getFirstCabinet(), cabUnits);
        cells.add(primaryCell);

        // prepare the second cell
        RamlParameter3 secondaryCell = findSecondaryCell(bts);
        if (null == secondaryCell) {
            // create new cell if it does not exist
            int index;
            if (isOrderInverted()) {
                index = defaultIndexA(cnccModel);
            } else {
                index = defaultIndexC(cnccModel);
            }
            secondaryCell = (RamlParameter3) bts.createChild(TEXTS[14], String.valueOf(index));
            secondaryCell.setIndex(index);
        }
        if (em2 != null && em2.getProductCode() != null && !TEXTS[13].equals(em2.getProductCode())) {
            secondaryCell.setProductCode(em2.getProductCode());
        }
        // The secondary cell's cabinet type is not set here; applyCells sets it later from the
        // model and the connection kind.
        applyAbNames(secondaryCell, cnccModel.getSecondCabinet(), cabUnits);

        cells.add(secondaryCell);
    }

    /**
     * Single first-cell case: reuses or creates the primary cell at index defaultIndexA, copies
     * the unit's product code under the same rule as createBothCells, and sets its AB name.
     */
    private void createFirstCell(RamlBts bts, ConcurrentModeSettingsModel cnccModel, List<RamlParameter3> cells, CabinetUnit cab1) {
        RamlParameter3 primaryCell = getOrCreateCell(bts, cnccModel);
        if (cab1 != null && cab1.getProductCode() != null && !TEXTS[0].equals(cab1.getProductCode())) {
            primaryCell.setProductCode(cab1.getProductCode());
        }
        List<CabinetUnit> cabUnits = cnccModel.getHardwareModel().getCabinetUnits();
        applyAbNames(primaryCell, cnccModel.getFirstCabinet(), cabUnits);
        cells.add(primaryCell);
    }

    /**
     * Single second-cell case: a newly created cell gets defaultIndexB, which also defaults to 2.
     */
    private void createSecondCell(RamlBts bts, ConcurrentModeSettingsModel cnccModel, List<RamlParameter3> cells, CabinetUnit cab2) {
        RamlParameter3 secondaryCell = findSecondaryCell(bts);
        if (null == secondaryCell) {
            // create new cell if it does not exist
            int index = defaultIndexB(cnccModel);
            secondaryCell = (RamlParameter3) bts.createChild(TEXTS[18], String.valueOf(index));
            secondaryCell.setIndex(index);
        }
        if (cab2 != null && cab2.getProductCode() != null && !TEXTS[17].equals(cab2.getProductCode())) {
            secondaryCell.setProductCode(cab2.getProductCode());
        }
        List<CabinetUnit> cabUnits = cnccModel.getHardwareModel().getCabinetUnits();
        applyAbNames(secondaryCell, cnccModel.getSecondCabinet(), cabUnits);
        cells.add(secondaryCell);
    }
    
    /**
     * Takes the AB name of the first listed unit that equals the given cabinet and has a name. If
     * none matches, the cell's AB name is unchanged.
     */
    private void applyAbNames(RamlParameter3 cell, CabinetUnit em1, List<CabinetUnit> cabUnits) {
        for (CabinetUnit unit : cabUnits) {
            String abName = unit.getAbName();
            if (unit.equals(em1) && null != abName) {
                cell.setAbName(abName);
                break;
            }
        }
    }

    /**
     * Returns the existing primary cell, or creates one at defaultIndexA.
     */
    private RamlParameter3 getOrCreateCell(RamlBts bts, ConcurrentModeSettingsModel cnccModel) {
        RamlParameter3 primaryCell = findPrimaryCell(bts);
        if (null == primaryCell) {
            // create new cell if it does not exist
            int index = defaultIndexA(cnccModel);
            primaryCell = (RamlParameter3) bts.createChild(TEXTS[19], String.valueOf(index));
            primaryCell.setIndex(index);
        }
        return primaryCell;
    }

    /**
     * For every included, enabled attribute cell, builds two entries sharing the cell's MCC and
     * MNC. The first holds the cell's RBS cell id, the second the local cell id of the first
     * created cell. Example: cells [A, B] give entries [cell RBS id, A's local id]. With no
     * created cells, only one entry exists.
     */
    protected void buildCellParams(RamlBts bts, List<RamlParameter3> cells, ConcurrentModeSettingsModel cnccModel) {
        List<UnitEntry> cellParamList = new ArrayList<UnitEntry>();
        for (RamlAttribute attr : bts.getAttributes()) {
            // The one list is cleared at each attribute, so every attribute starts from an empty
            // list.
            cellParamList.clear();
            // The cast requires each attribute cell to be an HwCell.
            HwCell cell = (HwCell) attr.getCell();
            if (cnccModel.isConcurrentModeEnabled() && !cell.isDisabled() && cnccModel.isCellIncluded(cell)) {
                UnitEntry cell1param = createParam();
                int rbsCellId = cell.getRbsCellId();
                int mcc = cell.getMcc();
                int mnc = cell.getMnc();

                cell1param.setCellId(rbsCellId);
                cell1param.setMcc(mcc);
                cell1param.setMnc(mnc);

                cellParamList.add(cell1param);

                // The condition repeats the outer one, so only the first created cell is used, and
                // the loop stops after it.
                for (RamlParameter3 secondCell : cells) {
                    if (cnccModel.isConcurrentModeEnabled() && cnccModel.isCellIncluded(cell)) {
                        UnitEntry cell2param = createParam();
                        cell2param.setMcc(mcc);
                        cell2param.setMnc(mnc);
                        cell2param.setCellId(secondCell.getLocalCellId());
                        cellParamList.add(cell2param);
                        break;
                    }
                }

                applyParamsForCell(cnccModel, cellParamList, cell);

                attr.setEntries(cellParamList);
            }
        }
    }

    /**
     * Stored values override the fresh ones only when both entries exist and the model is not
     * ready for update.
     */
    protected void applyParamsForCell(ConcurrentModeSettingsModel cnccModel, List<UnitEntry> cellParamList, HwCell cell) {
        if (2 == cellParamList.size() && !isReadyForUpdate(cnccModel)) {
            List<UnitEntry> oldParams = getParamsForCell(cnccModel, cell);
            copyParams(cellParamList, oldParams);
        }
    }

    /**
     * A stored entry with index 1 writes into the first new entry and any other index into the
     * second; later stored entries overwrite earlier ones.
     */
    private void copyParams(List<UnitEntry> cellParamList, List<UnitEntry> oldParams) {
        for (UnitEntry entry : oldParams) {
            if (entry.getIndex() == 1) {
                cellParamList.get(0).setMcc(entry.getCellId());
            } else {
                cellParamList.get(1).setMcc(entry.getCellId());
            }
        }
    }

    /**
     * Returns an empty list when no map or no entry exists for the cell, so copyParams then
     * changes nothing.
     */
    private List<UnitEntry> getParamsForCell(ConcurrentModeSettingsModel cnccModel, HwCell cell) {
        Map<HwCell, List<UnitEntry>> cellParams = cnccModel.getCellParameters();
        if (cellParams != null && cellParams.get(cell) != null) {
            return cellParams.get(cell);
        }
        return new ArrayList<UnitEntry>();
    }

    /**
     * Factory hook so subclasses can supply their own entry type.
     */
    protected UnitEntry createParam() {
        return new UnitEntry();
    }

    /**
     * When not ready for update and the unit covers active cells, the model's default neighbours
     * are used. Otherwise keys are built from the MCC of the unit's cells: every cell, selected,
     * when the unit covers all cells, and active cells when it covers active ones. If the result
     * is empty, the cell's existing neighbours stay.
     */
    protected void applyNeighbours(RamlParameter3 cell, CabinetUnit unit, ConcurrentModeSettingsModel cnccModel) {
        Set<EntryKey> neighbourList = new HashSet<EntryKey>();
        if (!isReadyForUpdate(cnccModel) && unit.includesActiveCells()) {
            applyAtList(cell, cnccModel);
        } else {
            List<HwCell> cellsForUnit = cnccModel.getHardwareModel().getCellsOfUnit(unit.getId());
            for (HwCell modelCell : cellsForUnit) {
                EntryKey key = new EntryKey(String.valueOf(modelCell.getMcc()), false);
                if (unit.includesAllCells()) {
                    key.setSelected(true);
                    neighbourList.add(key);
                }
                if (unit.includesActiveCells() && modelCell.isActive()) {
                    neighbourList.add(key);
                }
            }

            if (!neighbourList.isEmpty()) {
                // Copying the set into a list allows sorting, giving the cell a stable, ordered
                // neighbour list.
                List<EntryKey> mccList = new ArrayList<EntryKey>(neighbourList);
                Collections.sort(mccList);
                cell.setNeighbours(mccList);
            }
        }

    }

    /**
     * Collections.sort reorders the model's own default list in place before handing it to the
     * cell; a null list changes nothing.
     */
    protected void applyAtList(RamlParameter3 cell, ConcurrentModeSettingsModel cnccModel) {
        List<EntryKey> defaultNeighbours = cnccModel.getDefaultNeighbours();
        if (defaultNeighbours != null) {
            Collections.sort(defaultNeighbours);
            cell.setNeighbours(defaultNeighbours);
        }
    }

    /**
     * Always enables the cell here; the model is passed so subclasses can decide otherwise.
     */
    protected void setEnabled(RamlParameter3 cell, ConcurrentModeSettingsModel cnccModel) {
        cell.setEnabled(true);
    }

    /**
     * Holds at most two cells, primary first, and is empty when neither is found; its size picks
     * the single or pair path.
     */
    protected List<RamlParameter3> getCells(RamlBts bts) {
        List<RamlParameter3> cells = new ArrayList<RamlParameter3>();
        RamlParameter3 primaryCell = findPrimaryCell(bts);
        RamlParameter3 secondaryCell = findSecondaryCell(bts);
        if (primaryCell != null) {
            cells.add(primaryCell);
        }
        if (secondaryCell != null) {
            cells.add(secondaryCell);
        }
        return cells;
    }

    /**
     * Tracks the cabinet type of the index 1 cell once iteration has passed it. Returns the first
     * cell whose type differs from that and equals the primary type. The index 1 cell itself is
     * never returned, because its type equals the tracked one.
     */
    protected RamlParameter3 findPrimaryCell(RamlBts bts) {
        String name = "";
        for (RamlParameter3 parameter : bts.getCells()) {
            if (1 == Integer.parseInt(parameter.getIndex())) {
                name = parameter.getCabinetType();
            }

            if (!name.equals(parameter.getCabinetType()) && TEXTS[5].equals(parameter.getCabinetType())) {
                return parameter;
            }
        }

        return null;
    }

    /**
     * The index 1 cell is skipped after its type is recorded. A cell with a different type matches
     * by connection kind, primary or secondary, against two types. A cell of the same type matches
     * only on a secondary connection. Null is returned if nothing matches.
     */
    protected RamlParameter3 findSecondaryCell(RamlBts bts) {
        String name = "";
        for (RamlParameter3 parameter : bts.getCells()) {
            if (1 == Integer.parseInt(parameter.getIndex())) {
                name = parameter.getCabinetType();
                continue;
            }

            if (!name.equals(parameter.getCabinetType())){
                if (ConnInfoChecker.isPrimaryConnection() && TEXTS[10].equals(parameter.getCabinetType())) {
                    return parameter;
                } else if (ConnInfoChecker.isSecondaryConnection() && TEXTS[11].equals(parameter.getCabinetType())) {
                    return parameter;
                }
                
            } else if (ConnInfoChecker.isSecondaryConnection() && TEXTS[9].equals(parameter.getCabinetType())) {
                return parameter;
            }
        }

        return null;
    }

    /**
     * Returns the first cell whose index parses to 1, or null; parsing throws on a non-numeric
     * index.
     */
    protected RamlParameter3 findFirstCell(RamlBts bts) {
        for (RamlParameter3 parameter : bts.getCells()) {
            if (1 == Integer.parseInt(parameter.getIndex())) {
                return parameter;
            }
        }
        return null;
    }

    /**
     * Default index for a newly created primary cell, or for the secondary cell when the order is
     * inverted; subclasses may override it.
     */
    protected int defaultIndexA(ConcurrentModeSettingsModel cnccModel) {
        return 2;
    }

    /**
     * Default index for a secondary cell created alone by createSecondCell.
     */
    protected int defaultIndexB(ConcurrentModeSettingsModel cnccModel) {
        return 2;

    }

    /**
     * Default index for the secondary cell created with both cells, or for the primary cell when
     * the order is inverted.
     */
    protected int defaultIndexC(ConcurrentModeSettingsModel cnccModel) {
        return 3;
    }

}
