/*
 * Moves concurrent-mode settings between a RAML commissioning document and a
 * ConcurrentModeSettingsModel, in both directions. applyScf reads the container flag and, when
 * concurrent mode is on, finds up to two mode entries (collectEntries) and copies their bounds,
 * units, names and the references of other parameter values into the model. revertScf does the
 * reverse: it writes the container flag, finds or creates the entries (addEntries), rebuilds each
 * entity's parameter-value list (buildParameterLists) and then fills the entries' unit, label,
 * description, mode name and channels (updateEntries). Mode and element names are taken by index
 * from the static STRINGS table. The orderInverted field set by applyScf decides which ids
 * addEntries gives new entries in a later revertScf on the same instance, so apply must run first
 * for that ordering to apply.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ItemEntry;
import com.nokia.em.bts.common.commissioning.model.ScfHandler;
import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;
import com.nokia.em.bts.common.commissioning.scf.raml.ParamValue;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlContainer;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlEntity;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlElement;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handler pair for concurrent-mode settings; subclasses can hook onModelLoaded and
 * onEntriesUpdated and override the id defaults, createParam and the find and fill steps.
 */
public class ConcurrentModeSettingsProcessor implements ScfHandler {
    /**
     * Set to true only in the two-entry branch of applyRamlSettings and never reset to false, so
     * once set it holds for the life of this instance.
     */
    private boolean orderInverted = false;
    /**
     * Table of 23 names filled once by the static initializer; every use reads it by fixed index,
     * so the slot order must not change.
     */
    private static final String[] STRINGS;

    // Decodes the string table used by this processor.
    static {
        // Each pass of the decode loop XORs every char of the current text with a key picked by
        // its position modulo 5, interns the result and stores it at index; the switch then
        // chooses the next slot. The first pass runs the default case and writes slot 0, case k
        // writes slot k+1, and case 21 writes slot 22 and publishes the array.
        String[] strings = new String[23];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // A text of at most one char goes straight to the XOR state; a longer one first passes
            // the bounds check at the inner loop, which sends it to the XOR state while pos is
            // below limit.
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 55;
                                break;
                            case 1:
                                key = 7;
                                break;
                            case 2:
                                key = 113;
                                break;
                            case 3:
                                key = 84;
                                break;
                            default:
                                key = 116;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // The limit test is true for any non-empty text, so each XOR step handles
                        // one char and returns to the bounds check before the next one.
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                // Once pos reaches limit the whole buffer has been transformed and is turned into
                // a string.
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int at = limit;
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = strings;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = strings;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = strings;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            target = strings;
                            index = 13;
                            encoded = "";
                            next = 12;
                            continue decode;
                        case 12:
                            target[index] = decoded;
                            target = strings;
                            index = 14;
                            encoded = "";
                            next = 13;
                            continue decode;
                        case 13:
                            target[index] = decoded;
                            target = strings;
                            index = 15;
                            encoded = "";
                            next = 14;
                            continue decode;
                        case 14:
                            target[index] = decoded;
                            target = strings;
                            index = 16;
                            encoded = "";
                            next = 15;
                            continue decode;
                        case 15:
                            target[index] = decoded;
                            target = strings;
                            index = 17;
                            encoded = "";
                            next = 16;
                            continue decode;
                        case 16:
                            target[index] = decoded;
                            target = strings;
                            index = 18;
                            encoded = "";
                            next = 17;
                            continue decode;
                        case 17:
                            target[index] = decoded;
                            target = strings;
                            index = 19;
                            encoded = "";
                            next = 18;
                            continue decode;
                        case 18:
                            target[index] = decoded;
                            target = strings;
                            index = 20;
                            encoded = "";
                            next = 19;
                            continue decode;
                        case 19:
                            target[index] = decoded;
                            target = strings;
                            index = 21;
                            encoded = "";
                            next = 20;
                            continue decode;
                        case 20:
                            target[index] = decoded;
                            target = strings;
                            index = 22;
                            encoded = "";
                            next = 21;
                            continue decode;
                        case 21:
                            target[index] = decoded;
                            // STRINGS is assigned only after slot 22 is written, so the final
                            // field is set exactly once with the full table.
                            STRINGS = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    @Override
    public void applyScf(CommissioningTarget t, CommissioningModel m) {
        // Both casts throw ClassCastException if the caller passes another target or model type.
        RamlDocument doc = (RamlDocument)t;
        RamlContainer cont = doc.getContainer();
        ConcurrentModeSettingsModel model = (ConcurrentModeSettingsModel)m;
        // Without a container the model keeps whatever concurrent-mode flag and value it already
        // had.
        if (cont != null) {
            model.setConcurrentMode(cont.getConcurrentMode());
            model.setConcurrentModeValue(cont.getConcurrentModeValue());
        }
        if (model.isConcurrentMode()) {
            applyRamlSettings(doc, model);
        }
        // The hook runs before setDocument, so a subclass sees the loaded values before the model
        // holds the document.
        onModelLoaded(model);
        model.setDocument(doc);
    }

    /**
     * Empty hook for subclasses, called once per applyScf after the RAML settings are read.
     */
    protected void onModelLoaded(ConcurrentModeSettingsModel m) {
    }

    /**
     * Branches on how many entries collectEntries found: one or two; with none only the index-one
     * entry name is loaded.
     */
    protected void applyRamlSettings(RamlDocument doc, ConcurrentModeSettingsModel model) {
        // When ProcessorFlags.active is true the labelled blocks do not break after the first
        // match, so both name checks run, and the dual loop stops after its first entry.
        boolean flag = ProcessorFlags.active;
        List<RamlElement> entries = collectEntries(doc);
        loadFirstEntryName(doc, model);
        if (entries.size() == 1) {
            RamlElement entry = entries.get(0);
            String name = entry.getModeName();
            model.setConcurrentMode(entry.getConcurrentMode());
            single: {
                // A single entry whose mode name equals STRINGS[2] feeds the first bounds, first
                // unit and first entry name, and selects the right cell; a name equal to
                // STRINGS[3] or STRINGS[4] feeds the second set and selects the left cell.
                if (STRINGS[2].equals(name)) {
                    assignSecondCell(model, name);
                    CabinetUnit u = model.getRightCell();
                    if (u != null) model.setSelectedCell(u);
                    copyLowBounds(model, entry);
                    entry.setUnit(model.getFirstUnit());
                    model.setFirstEntryName(entry.getName());
                    if (!flag) break single;
                }
                if (STRINGS[4].equals(name) || STRINGS[3].equals(name)) {
                    assignFirstCell(model, name);
                    CabinetUnit u = model.getLeftCell();
                    if (u != null) model.setSelectedCell(u);
                    copyHighBounds(model, entry);
                    entry.setUnit(model.getSecondUnit());
                    model.setSecondEntryName(entry.getName());
                }
            }
            // The model takes the entry's own mode name, and its other entries become the set of
            // references whose element id differs from this entry's id.
            model.setModeName(name);
            model.setOtherEntries(new HashSet(collectOtherEntries(doc, entry, model)));
        }
        if (entries.size() == 2) {
            // Ids are parsed with Integer.parseInt, so a non-numeric id throws
            // NumberFormatException; zero means the matching entry was not seen.
            int leftCellId = 0;
            int rightCellId = 0;
            for(RamlElement entry : entries) {
                String name = entry.getModeName();
                dual: {
                    if (STRINGS[6].equals(name)) {
                        model.setConcurrentMode(entry.getConcurrentMode());
                        leftCellId = Integer.parseInt(entry.getId());
                        assignSecondCell(model, name);
                        copyLowBounds(model, entry);
                        entry.setUnit(model.getFirstUnit());
                        model.setOtherEntries(new HashSet(collectOtherEntries(doc, entry, model)));
                        model.setFirstEntryName(entry.getName());
                        if (!flag) break dual;
                    }
                    if (STRINGS[8].equals(name) || STRINGS[7].equals(name)) {
                        rightCellId = Integer.parseInt(entry.getId());
                        assignFirstCell(model, name);
                        copyHighBounds(model, entry);
                        entry.setUnit(model.getSecondUnit());
                        model.setSecondEntryName(entry.getName());
                    }
                }
                // The model mode name is set to STRINGS[5] on every pass, whether or not the entry
                // matched either name.
                model.setModeName(STRINGS[5]);
                if (flag) break;
            }
            // Example: a STRINGS[6] entry with id 3 and a STRINGS[7] entry with id 2 give 3 > 2,
            // so orderInverted becomes true; ids 2 and 3 leave it false.
            if (leftCellId > 0 && rightCellId > 0 && leftCellId > rightCellId) {
                orderInverted = true;
            }
            // Both cells count as configured only when both units are known and the model supports
            // dual cells.
            if (model.getFirstUnit() != null && model.getSecondUnit() != null && model.isDualCellSupported()) {
                model.setBothCellsConfigured(true);
            }
        }
    }

    /**
     * Builds a map from each entity's board to its parameter values, for entities with a board and
     * exactly two values (any count when the flag is active), and lists the references of values
     * belonging to other elements. The map is stored in the model and read back by
     * getParameterValues during revertScf.
     */
    protected Collection<? extends ItemEntry> collectOtherEntries(RamlDocument doc, RamlElement entry, ConcurrentModeSettingsModel model) {
        boolean flag = ProcessorFlags.active;
        List<RamlEntity> entities = doc.getEntities();
        List<ItemEntry> otherEntries = new ArrayList<ItemEntry>();
        Map<BoardModel, List<ParamValue>> pvMap = new HashMap<BoardModel, List<ParamValue>>();
        for(RamlEntity e : entities) {
            List<ParamValue> pvList = e.getParameterValues();
            if (e.getBoard() != null && ((pvList.size() == 2 || flag))) {
                pvMap.put((BoardModel)e.getBoard(), pvList);
                for(ParamValue pv : pvList) {
                    // Ids are compared as strings: entry id "2" and element id 2 give
                    // String.valueOf(2) equal to "2", so that value is skipped; references can
                    // repeat, and callers dedupe them through a HashSet.
                    if (!entry.getId().equals(String.valueOf(pv.getElementId()))) {
                        otherEntries.add(new ItemEntry(String.valueOf(pv.getReference()), true));
                    }
                    if (flag) break;
                }
                if (flag) break;
            }
        }
        model.setPreviousParameterValues(pvMap);
        return otherEntries;
    }

    /**
     * Read by addEntries to choose the ids of newly created entries.
     */
    public boolean isOrderInverted() {
        return orderInverted;
    }

    /**
     * Leaves the model's index-one name untouched when no element has id 1.
     */
    private void loadFirstEntryName(RamlDocument doc, ConcurrentModeSettingsModel model) {
        RamlElement e = findIndexOneEntry(doc);
        if (e != null) {
            model.setIndexOneEntryName(e.getName());
        }
    }

    /**
     * An existing right cell is kept; otherwise the cell found for the mode name is stored.
     */
    private void assignFirstCell(ConcurrentModeSettingsModel model, String name) {
        CabinetUnit first = model.getRightCell();
        if (first == null) {
            model.setRightCell(model.findCell(name));
            if (!ProcessorFlags.active) return;
        }
        model.setRightCell(first);
    }

    /**
     * An existing left cell is written back; when there is none the cell found for the mode name
     * goes through setRightCell.
     */
    private void assignSecondCell(ConcurrentModeSettingsModel model, String name) {
        CabinetUnit second = model.getLeftCell();
        if (second == null) {
            model.setRightCell(model.findCell(name));
            if (!ProcessorFlags.active) return;
        }
        model.setLeftCell(second);
    }

    /**
     * Null bounds are skipped, so the model keeps its earlier first bounds.
     */
    private void copyLowBounds(ConcurrentModeSettingsModel model, RamlElement entry) {
        if (entry.getLowerBound() != null) {
            model.setFirstLowerBound(entry.getLowerBound());
        }
        if (entry.getUpperBound() != null) {
            model.setFirstUpperBound(entry.getUpperBound());
        }
    }

    /**
     * Same as copyLowBounds but for the second bounds; null values keep the model's earlier ones.
     */
    private void copyHighBounds(ConcurrentModeSettingsModel model, RamlElement entry) {
        if (entry.getLowerBound() != null) {
            model.setSecondLowerBound(entry.getLowerBound());
        }
        if (entry.getUpperBound() != null) {
            model.setSecondUpperBound(entry.getUpperBound());
        }
    }

    @Override
    public void revertScf(CommissioningTarget t, CommissioningModel m) {
        RamlDocument doc = (RamlDocument)t;
        RamlContainer container = doc.getContainer();
        ConcurrentModeSettingsModel model = (ConcurrentModeSettingsModel)m;
        // Forcing the flag off first makes every later step write a document without
        // concurrent-mode entries.
        if (!model.isConcurrentModeAllowed()) {
            model.setConcurrentMode(false);
        }
        // The container flag is written when the mode is on, or when the model text equals
        // String.valueOf(Boolean.FALSE), which writes false; a null text with the mode off leaves
        // the container as it was.
        if ((model.getConcurrentModeText() != null && String.valueOf(Boolean.FALSE).equals(model.getConcurrentModeText())) || model.isConcurrentMode()) {
            container.setConcurrentMode(model.isConcurrentMode());
        }
        // Stays empty when the mode is off, so buildParameterLists skips every entity and
        // updateEntries only marks elements present.
        List<RamlElement> entries = new ArrayList<RamlElement>();
        if (model.isConcurrentMode()) {
            addEntries(doc, model, entries);
        }
        // Order matters: the entries must exist before parameter lists can reference them, and
        // both precede the entry update.
        buildParameterLists(doc, entries, model);
        updateEntries(doc, entries, model);
    }

    /**
     * With two entries, the first gets the first unit, label, description and the model mode name,
     * and the second gets the second set plus STRINGS[9] on a primary connection or STRINGS[11] on
     * a secondary one. With one entry, a model mode name equal to STRINGS[10] fills it from the
     * first set, otherwise from the second.
     */
    protected void updateEntries(RamlDocument doc, List<RamlElement> entries, ConcurrentModeSettingsModel model) {
        boolean flag = ProcessorFlags.active;
        assign: {
            if (!entries.isEmpty() && model.isConcurrentMode()) {
                if (entries.size() == 2) {
                    RamlElement firstCell = entries.get(0);
                    firstCell.setUnit(model.getFirstUnit());
                    firstCell.setLabel(model.getFirstLabel());
                    firstCell.setDescription(model.getFirstDescription());
                    firstCell.setModeName(model.getModeName());
                    RamlElement secondCell = entries.get(1);
                    secondCell.setUnit(model.getSecondUnit());
                    secondCell.setLabel(model.getSecondLabel());
                    secondCell.setDescription(model.getSecondDescription());
                    secondMode: {
                        if (ConnectionInfo.isPrimaryConnection()) {
                            secondCell.setModeName(STRINGS[9]);
                            if (!flag) break secondMode;
                        }
                        if (ConnectionInfo.isSecondaryConnection()) {
                            secondCell.setModeName(STRINGS[11]);
                        }
                    }
                    if (!flag) break assign;
                }
                if (STRINGS[10].equals(model.getModeName())) {
                    RamlElement firstCell = entries.get(0);
                    firstCell.setUnit(model.getFirstUnit());
                    firstCell.setLabel(model.getFirstLabel());
                    firstCell.setDescription(model.getFirstDescription());
                    firstCell.setModeName(model.getModeName());
                    if (!flag) break assign;
                }
                RamlElement singleCell = entries.get(0);
                singleCell.setUnit(model.getSecondUnit());
                singleCell.setLabel(model.getSecondLabel());
                singleCell.setDescription(model.getSecondDescription());
                singleCell.setModeName(model.getModeName());
            }
        }
        // The subclass hook runs only in concurrent mode, after the entries have been filled.
        if (model.isConcurrentMode()) {
            onEntriesUpdated(doc, model);
        }
        // Every visited element is marked present; the second of two entries is marked without a
        // channel fill, while other elements with a unit get channels in concurrent mode.
        for(RamlElement e : doc.getElements()) {
            if (entries.size() == 2 && e.equals(entries.get(1))) {
                markAsPresent(e, model);
                if (!flag) continue;
            }
            CabinetUnit cu = (CabinetUnit)e.getUnit();
            if (model.isConcurrentMode() && cu != null) {
                fillChannelList(e, cu, model);
            }
            markAsPresent(e, model);
            if (flag) break;
        }
    }

    /**
     * True when the neighbor list is empty or the check is skipped; getNeighbors must not return
     * null.
     */
    protected boolean hasNoNeighbors(ConcurrentModeSettingsModel model) {
        return (model.getNeighbors().size() == 0 || model.isNeighborCheckSkipped());
    }

    protected void onEntriesUpdated(RamlDocument doc, ConcurrentModeSettingsModel model) {
    }

    /**
     * Adds nothing when neither cell is set. With dual cells selected it adds a primary then a
     * secondary entry; otherwise one entry, chosen by mode name. With the flag inactive, new ids
     * are left 2 and right 3, or left 3 and right 2 when orderInverted is true.
     */
    protected void addEntries(RamlDocument doc, ConcurrentModeSettingsModel model, List<RamlElement> entries) {
        boolean flag = ProcessorFlags.active;
        CabinetUnit leftCell = model.getLeftCell();
        CabinetUnit rightCell = model.getRightCell();
        if (leftCell == null && rightCell == null) return;
        if (model.isDualCellSupported() && model.isDualCellSelected()) {
            RamlElement leftEntry = findPrimaryEntry(doc);
            if (leftEntry == null) {
                int firstId = 0;
                if (isOrderInverted()) {
                    firstId = alternateId(model);
                    if (flag) firstId = defaultSecondId(model);
                } else {
                    firstId = defaultSecondId(model);
                }
                leftEntry = (RamlElement)doc.createElement(STRINGS[14], Integer.toString(firstId));
                leftEntry.setIndex(firstId);
            }
            // The left entry gets STRINGS[15] as mode name whether it was found or created.
            leftEntry.setModeName(STRINGS[15]);
            // A cell label is copied only when not null and not equal to STRINGS[21]; otherwise
            // the entry keeps its label.
            if (leftCell != null && leftCell.getLabel() != null 
                    && !STRINGS[21].equals(leftCell.getLabel())) {
                leftEntry.setLabel(leftCell.getLabel());
            }
            List<CabinetUnit> cells = model.getHardwareModel().getCabinetUnits();
            applyCellName(model, leftEntry, 
                    model.getFirstUnit(), cells);
            entries.add(leftEntry);
            // The secondary entry is looked up by connection type, so a document without a match
            // gets a new one.
            RamlElement rightEntry = findSecondaryEntry(doc);
            if (rightEntry == null) {
                int secondId = 0;
                if (isOrderInverted()) {
                    secondId = defaultSecondId(model);
                    if (flag) secondId = alternateId(model);
                } else {
                    secondId = alternateId(model);
                }
                rightEntry = (RamlElement)doc.createElement(STRINGS[19], Integer.toString(secondId));
                rightEntry.setIndex(secondId);
            }
            if (rightCell != null && rightCell.getLabel() != null 
                    && !STRINGS[20].equals(rightCell.getLabel())) {
                rightEntry.setLabel(rightCell.getLabel());
            }
            applyCellName(model, rightEntry, 
                    model.getSecondUnit(), cells);
            entries.add(rightEntry);
            if (!flag) return;
        }
        // A single-cell setup with mode name STRINGS[17] uses the primary entry with the left
        // label and the first unit's cell name.
        if (STRINGS[17].equals(model.getModeName())) {
            RamlElement firstEntry = findOrCreateEntry(doc, model);
            if (leftCell != null && leftCell.getLabel() != null
                    && !STRINGS[18].equals(leftCell.getLabel())) {
                firstEntry.setLabel(leftCell.getLabel());
            }
            List<CabinetUnit> cells = model.getHardwareModel().getCabinetUnits();
            applyCellName(model, firstEntry, 
                    model.getFirstUnit(), cells);
            entries.add(firstEntry);
            if (!flag) return;
        }
        // Otherwise the secondary entry is used, created with defaultFirstId when missing, and
        // takes the right label and the second unit's cell name.
        RamlElement secondEntry = findSecondaryEntry(doc);
        if (secondEntry == null) {
            int fallbackId = defaultFirstId(model);
            secondEntry = (RamlElement)doc.createElement(STRINGS[16], Integer.toString(fallbackId));
            secondEntry.setIndex(fallbackId);
        }
        if (rightCell != null && rightCell.getLabel() != null
                && !STRINGS[13].equals(rightCell.getLabel())) {
            secondEntry.setLabel(rightCell.getLabel());
        }
        List<CabinetUnit> allCells = model.getHardwareModel().getCabinetUnits();
        applyCellName(model, secondEntry, 
                model.getSecondUnit(), allCells);
        entries.add(secondEntry);
    }

    /**
     * Copies the cell name of the cabinet unit equal to nameUnit; a null nameUnit or a unit
     * without a cell name leaves the entry's name unchanged. With the flag active only the first
     * unit is checked.
     */
    private void applyCellName(ConcurrentModeSettingsModel model, RamlElement rightEntry, 
            CabinetUnit nameUnit, List<CabinetUnit> cells) {
        for(CabinetUnit cu : cells) {
            String cellName = cu.getCellName();
            if (cu.equals(nameUnit) && cellName != null) {
                rightEntry.setCellName(cellName);
                if (!ProcessorFlags.active) return;
            }
            if (ProcessorFlags.active) break;
        }
    }

    /**
     * Returns the primary entry, creating one with id defaultSecondId (2 by default) when none is
     * found.
     */
    private RamlElement findOrCreateEntry(RamlDocument doc, 
            ConcurrentModeSettingsModel model) {
        RamlElement firstEntry = findPrimaryEntry(doc);
        if (firstEntry == null) {
            int firstId = defaultSecondId(model);
            firstEntry = (RamlElement)doc.createElement(STRINGS[22], Integer.toString(firstId));
            firstEntry.setIndex(firstId);
        }
        return firstEntry;
    }

    /**
     * For each included entity, the new list starts with a value whose reference is the board's
     * module id, followed by a value that references an entry, both with the board's slot and
     * subslot. Example with the flag inactive: module 5, slot 1, subslot 0 and entry reference 7
     * give [ref 5, slot 1, sub 0] and [ref 7, slot 1, sub 0].
     */
    protected void buildParameterLists(RamlDocument doc, List<RamlElement> entries, ConcurrentModeSettingsModel model) {
        boolean flag = ProcessorFlags.active;
        List<ParamValue> pvList = new ArrayList<ParamValue>();
        for(RamlEntity entity : doc.getEntities()) {
            // The list is cleared at the start of each entity.
            pvList.clear();
            BoardModel bm = (BoardModel)entity.getBoard();
            // Entities failing this test keep their existing parameter values, since
            // setParameterValues runs only inside the branch.
            if (model.isConcurrentMode() && !bm.isExcluded() && 
                    (model.isBoardIncluded(bm) || flag)) {
                ParamValue entityRef = createParam();
                int moduleId = bm.getModuleId();
                int boardSlot = bm.getSlot();
                int boardSubslot = bm.getSubslot();
                entityRef.setReference(moduleId);
                entityRef.setSlot(boardSlot);
                entityRef.setSubslot(boardSubslot);
                pvList.add(entityRef);
                for(RamlElement e : entries) {
                    if (model.isConcurrentMode() && model.isBoardIncluded(bm)) {
                        ParamValue pv = createParam();
                        pv.setSlot(boardSlot);
                        pv.setSubslot(boardSubslot);
                        pv.setReference(e.getReference());
                        pvList.add(pv);
                        if (!flag) break;
                    }
                    if (flag) break;
                }
                // Previous slot data can then overwrite the two new values before they are stored
                // on the entity.
                fillParameterList(model, pvList, bm);
                entity.setParameterValues(pvList);
                if (flag) return;
            }
        }
    }

    /**
     * Only a two-value list is patched, and only when the model has neighbors and the check is not
     * skipped.
     */
    protected void fillParameterList(ConcurrentModeSettingsModel model, List<ParamValue> pvList, BoardModel bm) {
        if ((2 == pvList.size() && !hasNoNeighbors(model))) {
            copyParameterValues(pvList, getParameterValues(model, bm));
        }
    }

    /**
     * A previous value with element id 1 gives its reference as the slot of the first new value;
     * any other id sets the slot of the second. Example: previous [element 1, ref 4] and [element
     * 2, ref 6] give slots 4 and 6; an empty previous list changes nothing. pvList needs at least
     * two values.
     */
    protected void copyParameterValues(List<ParamValue> pvList, 
            List<ParamValue> pvListPrev) {
        boolean flag = ProcessorFlags.active;
        for(ParamValue pv : pvListPrev) {
            if (pv.getElementId() == 1) {
                pvList.get(0).setSlot(pv.getReference());
                if (flag) pvList.get(1).setSlot(pv.getReference());
            } else {
                pvList.get(1).setSlot(pv.getReference());
            }
            if (flag) return;
        }
    }

    /**
     * Returns the list stored by collectOtherEntries, or a new empty list so the copy does
     * nothing.
     */
    protected List<ParamValue> getParameterValues(ConcurrentModeSettingsModel model, BoardModel bm) {
        Map<BoardModel, List<ParamValue>> prevMap = 
                model.getPreviousParameterValues();
        if (prevMap != null && prevMap.get(bm) != null) {
            return prevMap.get(bm);
        }
        return new ArrayList<ParamValue>();
    }

    /**
     * Factory for parameter values, overridable by subclasses.
     */
    protected ParamValue createParam() {
        return new ParamValue();
    }

    /**
     * A shared unit with neighbors takes the model's channel list sorted. Otherwise each board in
     * the unit's cabinet adds an entry: selected when the unit is auto-selected, and also when the
     * unit is shared and the board active; the HashSet collapses duplicates by ItemEntry equality.
     */
    protected void fillChannelList(RamlElement e, CabinetUnit cu, 
            ConcurrentModeSettingsModel model) {
        boolean flag = ProcessorFlags.active;
        Set<ItemEntry> channels = new HashSet<ItemEntry>();
        if (!hasNoNeighbors(model) && cu.isShared()) {
            applySortedList(e, model);
            return;
        }
        for(BoardModel bm : model.getHardwareModel().getBoards(cu.getCabinetId())) {
            ItemEntry newItem = new ItemEntry(String.valueOf(bm.getSlot()), false);
            if (cu.isAutoSelected()) {
                newItem.setSelected(true);
                channels.add(newItem);
            }
            if (cu.isShared() && bm.isActive()) {
                channels.add(newItem);
            }
            if (flag) break;
        }
        // An empty result leaves the element's channels as they were; otherwise the slots are
        // sorted by ItemEntry's natural order.
        if (!channels.isEmpty()) {
            List<ItemEntry> slotIds = new ArrayList<ItemEntry>(channels);
            Collections.sort(slotIds);
            e.setChannels(slotIds);
        }
    }

    /**
     * Sorts the model's own list in place, so the model's order changes too; a null list leaves
     * the element untouched.
     */
    protected void applySortedList(RamlElement e, ConcurrentModeSettingsModel model) {
        List<ItemEntry> list = model.getChannels();
        if (list != null) {
            Collections.sort(list);
            e.setChannels(list);
        }
    }

    /**
     * Marks the element present regardless of the model.
     */
    protected void markAsPresent(RamlElement e, 
            ConcurrentModeSettingsModel model) {
        e.setPresent(true);
    }

    /**
     * Returns zero to two entries, primary first, which applyRamlSettings relies on for its one-
     * and two-entry branches.
     */
    protected List<RamlElement> collectEntries(RamlDocument doc) {
        List<RamlElement> entries = new ArrayList<RamlElement>();
        RamlElement firstEntry = findPrimaryEntry(doc);
        RamlElement secondEntry = findSecondaryEntry(doc);
        if (firstEntry != null) {
            entries.add(firstEntry);
        }
        if (secondEntry != null) {
            entries.add(secondEntry);
        }
        return entries;
    }

    /**
     * Remembers the mode name of the element with id 1 and returns the first element whose mode
     * name differs from it and equals STRINGS[12]. Elements met before id 1 are compared against
     * the initial modeName, and non-numeric ids throw NumberFormatException.
     */
    protected RamlElement findPrimaryEntry(RamlDocument doc) {
        boolean flag = ProcessorFlags.active;
        RamlElement firstEntry = null;
        String modeName = "";
        for(RamlElement e : doc.getElements()) {
            if (Integer.parseInt(e.getId()) == 1) {
                modeName = e.getModeName();
                if (!flag) continue;
            }
            if (!modeName.equals(e.getModeName()) && STRINGS[12].equals(e.getModeName())) {
                firstEntry = e;
                break;
            }
        }
        return firstEntry;
    }

    /**
     * Same scan as findPrimaryEntry, but the name sought depends on the connection: STRINGS[0] on
     * a primary connection, STRINGS[1] on a secondary one; with neither, it returns null.
     */
    protected RamlElement findSecondaryEntry(RamlDocument doc) {
        boolean flag = ProcessorFlags.active;
        RamlElement secondEntry = null;
        String modeName = "";
        for(RamlElement e : doc.getElements()) {
            if (Integer.parseInt(e.getId()) == 1) {
                modeName = e.getModeName();
                if (!flag) continue;
            }
            if (!modeName.equals(e.getModeName())
                    && ((ConnectionInfo.isPrimaryConnection() && STRINGS[0].equals(e.getModeName()))
                    || (ConnectionInfo.isSecondaryConnection() && STRINGS[1].equals(e.getModeName())))) {
                secondEntry = e;
                break;
            }
        }
        return secondEntry;
    }

    /**
     * Returns the first element with id 1, or null; with the flag active only the first element is
     * checked.
     */
    protected RamlElement findIndexOneEntry(RamlDocument doc) {
        boolean flag = ProcessorFlags.active;
        for(RamlElement e : doc.getElements()) {
            if (Integer.parseInt(e.getId()) == 1) {
                return e;
            }
            if (flag) break;
        }
        return null;
    }

    /**
     * Default id for a new primary entry, and for the right entry when the order is inverted.
     */
    protected int defaultSecondId(ConcurrentModeSettingsModel model) {
        return 2;
    }

    /**
     * Default id for a new secondary entry in single-cell mode.
     */
    protected int defaultFirstId(ConcurrentModeSettingsModel model) {
        return 2;
    }

    /**
     * Id for the other entry in dual mode: the right one normally, the left one when the order is
     * inverted.
     */
    protected int alternateId(ConcurrentModeSettingsModel model) {
        return 3;
    }
}
