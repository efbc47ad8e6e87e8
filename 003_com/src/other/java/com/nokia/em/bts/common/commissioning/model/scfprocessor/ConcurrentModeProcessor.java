/*
 * Reads and writes the concurrent-mode part of a commissioning model from a parsed RAML message,
 * in two passes driven through ModelFactory. updateModel copies header support data and, when
 * concurrent mode is enabled, finds the one or two records for the primary and secondary boards.
 * It then copies their boards, labels, comments, properties and cell relations into the settings
 * model. finalizeModel works the other way: it finds or creates records for the chosen target
 * boards, rebuilds group cell items, fills the records from the settings and marks entries
 * present. Type names are matched against a static string table, and many branches depend on
 * whether ProcessorFlags.mode is zero.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModelEntry;
import com.nokia.em.bts.common.commissioning.model.ModelFactory;
import com.nokia.em.bts.common.commissioning.scf.ScfMessage;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlEntry;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlGroup;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlHeader;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConcurrentModeProcessor implements ModelFactory {

    /**
     * Set to true only in configurePair, when the inbound record's index is above the outbound
     * one, and never reset here, so it carries over to later calls on the same instance;
     * addPrimaryRecords reads it through isOverridden to swap the indices of newly created
     * records.
     */
    private boolean overridden = false;

    /**
     * Read pass. The casts require a RamlDocument and a ConcurrentModeSettingsModel, or a
     * ClassCastException is thrown; a missing header only skips copying the support flag and
     * header settings.
     */
    @Override
    public void updateModel(final ScfMessage scfMessage, final CommissioningModel commissioningModel) {
        final RamlDocument xml = (RamlDocument) scfMessage;
        final RamlHeader raml = xml.getHeader();
        final ConcurrentModeSettingsModel settings = (ConcurrentModeSettingsModel) commissioningModel;
        if (raml != null) {
            settings.setSupported(raml.isSupported());
            settings.setHeaderSettings(raml.getSettings());
        }
        if (settings.isConcurrentModeEnabled()) {
            configure(xml, settings);
        }
        // The hook runs whether or not concurrent mode is enabled, and before the document is
        // stored on the settings.
        beforeSetup(settings);
        settings.setDocument(xml);
    }

    /**
     * Empty extension point for subclasses; it sees the settings after configure has run but
     * before setDocument.
     */
    protected void beforeSetup(final ConcurrentModeSettingsModel settings) {

    }
 
    /**
     * collectRecords yields zero to two records. At most one of configureSingle and configurePair
     * acts, chosen by a list size of exactly 1 or 2; with no records only applyPrimary has any
     * effect.
     */
    protected void configure(final RamlDocument xml, final ConcurrentModeSettingsModel settings) {
        List<RamlEntry> records = collectRecords(xml);
        applyPrimary(xml, settings);
        configureSingle(xml, settings, records);
        configurePair(xml, settings, records);
    }

    /**
     * Handles a document with exactly one concurrent-mode record; the variant is taken from it
     * whatever its type.
     */
    private void configureSingle(final RamlDocument xml, final ConcurrentModeSettingsModel settings, List<RamlEntry> records) {
        if (records.size() == 1) {
            final RamlEntry entry = records.get(0);
            final String id = entry.getTypeName();
            settings.setVariant(entry.getVariant());

            // The labelled block lets mode 0 skip the second type test once the first has matched;
            // with a nonzero mode both tests are evaluated.
            typeCheck:
            {
                if (lookup[21].equals(id)) {
                    applyStandbyUnit(settings, id);
                    // For a standby-type record, the secondary target board, when set, becomes the
                    // spare board, so the model keeps a reference to the other side.
                    final BoardModel board = settings.getSecondaryTargetBoard();
                    if (board != null) {
                        settings.setSpareBoard(board);
                    }
                    applyAttributesIn(settings, entry);
                    // The record is bound to the primary board that applyStandbyUnit just
                    // resolved.
                    entry.setBoard(settings.getPrimaryBoard());
                    settings.setPrimaryProperties(entry.getProperties());
                    if (ProcessorFlags.mode == 0) {
                        break typeCheck;
                    }
                }
                if (lookup[23].equals(id) || lookup[22].equals(id)) {
                    configureEntry(settings, entry);
                }
            }
            // Type name and relations are set for the single record even when neither type test
            // matched.
            settings.setTypeName(id);
            settings.setRelations(new HashSet<ModelEntry>(collectRelations(xml, entry, settings)));
        }
    }

    /**
     * Handles a document with exactly two records, sorting each into the primary (inbound) or
     * secondary (outbound) side by type. Indices go through Integer.parseInt, so a non-numeric
     * index throws NumberFormatException. Example: inbound index "3" and outbound index "2" give
     * inRate 3 and outRate 2, so overridden becomes true; indices "2" and "3" leave it unchanged.
     */
    private void configurePair(final RamlDocument xml, final ConcurrentModeSettingsModel settings, List<RamlEntry> records) {
        final int mode = ProcessorFlags.mode;
        int inRate = 0;
        int outRate = 0;
        if (records.size() == 2) {
            for (RamlEntry entry : records) {
                final String id = entry.getTypeName();
                typeCheck:
                {
                    if (lookup[13].equals(id)) {
                        settings.setVariant(entry.getVariant());
                        inRate = Integer.parseInt(entry.getIndex());
                        applyStandbyUnit(settings, id);
                        applyAttributesIn(settings, entry);
                        entry.setBoard(settings.getPrimaryBoard());
                        // Relations are collected only for the inbound record, so the cell map
                        // left on the settings comes from that record.
                        settings.setRelations(new HashSet<ModelEntry>(collectRelations(xml, entry, settings)));
                        settings.setPrimaryProperties(entry.getProperties());
                        if (mode == 0) {
                            break typeCheck;
                        }
                    }

                    if (lookup[11].equals(id) || lookup[12].equals(id)) {
                        outRate = Integer.parseInt(entry.getIndex());
                        applyActiveUnit(settings, id);
                        applyAttributesOut(settings, entry);
                        entry.setBoard(settings.getSecondaryBoard());
                        settings.setSecondaryProperties(entry.getProperties());
                    }
                }
                // The pair type name is written on every iteration, whichever branch matched.
                settings.setTypeName(lookup[14]);
                // With a nonzero mode only the first record is handled, so one side of the pair
                // stays unfilled.
                if (mode != 0) {
                    break;
                }
            }
            if (inRate > 0 && outRate > 0 && inRate > outRate) {
                overridden = true;
            }
            // Dual configuration needs both boards resolved and dual capability; this code only
            // ever sets it to true.
            if ((settings.getPrimaryBoard() != null) && (settings.getSecondaryBoard() != null)) {
                if (settings.isDualCapable()) {
                    settings.setDualConfigured(true);
                }
            }
        }
    }

    /**
     * Secondary-side counterpart of the standby branch in configureSingle, overridable by
     * subclasses. It resolves the secondary board and records the primary target board, when set,
     * as the spare.
     */
    protected void configureEntry(final ConcurrentModeSettingsModel settings, final RamlEntry entry) {
        applyActiveUnit(settings, entry.getTypeName());
        BoardModel board = settings.getPrimaryTargetBoard();
        if (board != null) {
            settings.setSpareBoard(board);
        }
        applyAttributesOut(settings, entry);
        entry.setBoard(settings.getSecondaryBoard());
        settings.setSecondaryProperties(entry.getProperties());
    }

    /**
     * Builds the relation list for one record from the document's groups. It also replaces the
     * settings' cell map, which lookupCells reads during finalizeModel. Only groups with a unit
     * and exactly two items count in mode 0. Each item whose entry index differs from the record's
     * index adds a selected ModelEntry keyed by the item's local id. Example: record index "1"
     * with items at entry indices 1 and 2 adds only the item at entry index 2.
     */
    protected Collection<? extends ModelEntry> collectRelations(final RamlDocument xml, final RamlEntry entry, final ConcurrentModeSettingsModel settings) {
        final int mode = ProcessorFlags.mode;
        final List<RamlGroup> groups = xml.getGroups();
        final List<ModelEntry> relations = new ArrayList<ModelEntry>();
        final Map<HwUnit, List<RamlItem>> memberMap = new HashMap<HwUnit, List<RamlItem>>();
        for (final RamlGroup group : groups) {
            final List<RamlItem> relatedEntries = group.getItems();
            if ((group.getUnit() != null) && (relatedEntries.size() == 2 || mode != 0)) {
                memberMap.put((HwUnit) group.getUnit(), relatedEntries);
                for (final RamlItem item : relatedEntries) {
                    // The record index is a String, so the item's int entry index is turned into a
                    // String before the equals test.
                    if (!entry.getIndex().equals(String.valueOf(item.getEntryIndex()))) {
                        relations.add(new ModelEntry(String.valueOf(item.getLocalId()), true));
                    }
                    // With a nonzero mode only the first item of the first qualifying group is
                    // examined, though the group is still put in the map.
                    if (mode != 0) {
                        break;
                    }
                }
                if (mode != 0) {
                    break;
                }
            }
        }
        // The map is replaced on each call, so the last call's groups win.
        settings.setCellMap(memberMap);
        return relations;
    }

    public boolean isOverridden() {
        return overridden;
    }

    /**
     * Copies the properties of the index-1 record into the first properties; nothing changes when
     * there is no such record.
     */
    protected void applyPrimary(final RamlDocument xml, final ConcurrentModeSettingsModel settings) {
        final RamlEntry entry = findFirstRecord(xml);
        if (entry != null) {
            settings.setFirstProperties(entry.getProperties());
        }
    }

    /**
     * Prefers the secondary target board and looks a board up by type name only when no target is
     * set; in mode 0 the looked-up board is kept.
     */
    private void applyActiveUnit(final ConcurrentModeSettingsModel settings, final String id) {
        BoardModel board = settings.getSecondaryTargetBoard();
        if (board == null) {
            settings.setSecondaryBoard(settings.findBoard(id));
            if (ProcessorFlags.mode == 0) {
                return;
            }
        }
        settings.setSecondaryBoard(board);
    }

    /**
     * Primary-side mirror of applyActiveUnit, using the primary target board and findBoard.
     */
    private void applyStandbyUnit(final ConcurrentModeSettingsModel settings, final String id) {
        BoardModel board = settings.getPrimaryTargetBoard();
        if (board == null) {
            settings.setPrimaryBoard(settings.findBoard(id));
            if (ProcessorFlags.mode == 0) {
                return;
            }
        }
        settings.setPrimaryBoard(board);
    }

    /**
     * Only non-null label and comment are copied, so values already on the settings survive a
     * record that lacks them.
     */
    private void applyAttributesIn(final ConcurrentModeSettingsModel settings, final RamlEntry entry) {
        if (entry.getLabel() != null) {
            settings.setPrimaryLabel(entry.getLabel());
        }
        if (entry.getComment() != null) {
            settings.setPrimaryComment(entry.getComment());
        }
    }

    /**
     * Secondary-side mirror of applyAttributesIn, with the same null rule.
     */
    private void applyAttributesOut(final ConcurrentModeSettingsModel settings, final RamlEntry entry) {
        if (entry.getLabel() != null) {
            settings.setSecondaryLabel(entry.getLabel());
        }
        if (entry.getComment() != null) {
            settings.setSecondaryComment(entry.getComment());
        }
    }

    /**
     * Write-back pass, run after updateModel and the user's edits. Support is cleared unless it
     * was verified. Unlike updateModel, the header is used without a null check here, so the
     * message must carry one when the header is written.
     */
    @Override
    public void finalizeModel(final ScfMessage scfMessage, final CommissioningModel commissioningModel) {
        final RamlDocument xml = (RamlDocument) scfMessage;
        final RamlHeader raml = xml.getHeader();
        final ConcurrentModeSettingsModel settings = (ConcurrentModeSettingsModel) commissioningModel;
        if (!settings.isSupportVerified()) {
            settings.setSupported(false);
        }
        // By operator precedence this reads (flag non-null and equal to "false") or enabled.
        // Example: flag "false" with concurrent mode off writes false into the header; a null flag
        // with concurrent mode off leaves the header untouched.
        if ((settings.getConcurrentModeFlag() != null) && (String.valueOf(false).equals(settings.getConcurrentModeFlag())) || settings.isConcurrentModeEnabled()) {
            raml.setConcurrentModeEnabled(settings.isConcurrentModeEnabled());
        }

        // The list stays empty when concurrent mode is off; assignCells and configureAll still run
        // and do their own enabled checks.
        final List<RamlEntry> recordList = new ArrayList<RamlEntry>();
        if (settings.isConcurrentModeEnabled()) {
            configureTargets(xml, settings, recordList);
        }
        assignCells(xml, recordList, settings);
        configureAll(xml, recordList, settings);
    }

    /**
     * Copies settings into the target records, then marks every document entry through
     * applyRecord. With two records, the first gets the primary values and the second the
     * secondary values. The second's type is then renamed by connection kind: classic to
     * lookup[16], else extended to lookup[15]. If neither connection kind applies, the second
     * record keeps the settings type name.
     */
    protected void configureAll(final RamlDocument xml, List<RamlEntry> recordList, final ConcurrentModeSettingsModel settings) {
        final int mode = ProcessorFlags.mode;
        fill:
        {
            if (!recordList.isEmpty() && settings.isConcurrentModeEnabled()) {
                if (recordList.size() == 2) {
                    fillRecordIn(recordList.get(0), settings);
                    fillRecordOut(recordList.get(1), settings);
                    if (ConnectionInfo.isClassicConnection()) {
                        recordList.get(1).setTypeName(lookup[16]);
                        // In mode 0 each break leaves the block after the first rename, so
                        // two-record lists never reach the single-record logic; with a nonzero
                        // mode they fall through and record 0 is filled again.
                        if (mode == 0) {
                            break fill;
                        }
                    }
                    if (!ConnectionInfo.isExtendedConnection()) {
                        break fill;
                    }
                    recordList.get(1).setTypeName(lookup[15]);
                    if (mode == 0) {
                        break fill;
                    }
                }
                // Single-record case: a settings type equal to lookup[17] fills the record from
                // the primary side, any other type fills it from the secondary side.
                if (lookup[17].equals(settings.getTypeName())) {
                    fillRecordIn(recordList.get(0), settings);
                    if (mode != 0) {
                        fillRecordOut(recordList.get(0), settings);
                    }
                } else {
                    fillRecordOut(recordList.get(0), settings);
                }
            }
        }
        // Subclass hook, called after records are filled and before entries are marked present.
        if (settings.isConcurrentModeEnabled()) {
            onCommit(xml, settings);
        }
        // With a nonzero mode only the first entry of the document is passed to applyRecord.
        for (final RamlEntry entry : xml.getEntries()) {
            applyRecord(recordList, entry, settings);
            if (mode != 0) {
                break;
            }
        }
    }

    /**
     * Writes the primary board, label, comment and the shared type name into the record, with no
     * null checks, unlike applyAttributesIn.
     */
    protected void fillRecordIn(final RamlEntry entry, final ConcurrentModeSettingsModel settings) {
        entry.setBoard(settings.getPrimaryBoard());
        entry.setLabel(settings.getPrimaryLabel());
        entry.setComment(settings.getPrimaryComment());
        entry.setTypeName(settings.getTypeName());
    }

    /**
     * Secondary-side mirror of fillRecordIn; both sides get the same type name from the settings.
     */
    protected void fillRecordOut(final RamlEntry entry, final ConcurrentModeSettingsModel settings) {
        entry.setBoard(settings.getSecondaryBoard());
        entry.setLabel(settings.getSecondaryLabel());
        entry.setComment(settings.getSecondaryComment());
        entry.setTypeName(settings.getTypeName());
    }
 
    /**
     * The second record of a pair is only marked present and gets no relations. Any other entry
     * gets relations when concurrent mode is on and it has a board, and is then marked present
     * too.
     */
    protected void applyRecord(final List<RamlEntry> recordList, final RamlEntry entry, final ConcurrentModeSettingsModel settings) {

        if ((recordList.size() == 2) && ((Object) entry).equals(recordList.get(1))) {
            markPresent(entry, settings);
            return;
        }

        // The cast requires getBoard to return a BoardModel or null.
        final BoardModel board = (BoardModel) entry.getBoard();

        if (settings.isConcurrentModeEnabled() && (board != null)) {
            applyMembers(entry, board, settings);
        }
        markPresent(entry, settings);
    }

    /**
     * True when no units are selected or sharing is allowed; callers use the negation to switch to
     * explicit cell links and the stored relation list.
     */
    protected boolean isEmptyOrAllowed(final ConcurrentModeSettingsModel settings) {
        return (settings.getSelectedUnits().size() == 0) || settings.isSharingAllowed();
    }

    /**
     * Empty hook for subclasses, called from configureAll only when concurrent mode is enabled.
     */
    protected void onCommit(final RamlDocument xml, final ConcurrentModeSettingsModel settings) {

    }

    /**
     * Chooses which target records to build. It returns at once when neither target board is set.
     * Dual capable and requested gives two records; a type equal to lookup[0] gives one record on
     * the primary side; otherwise one record on the secondary side. In mode 0 the branches exclude
     * each other; with a nonzero mode several can add records to the same list.
     */
    protected void configureTargets(final RamlDocument xml, final ConcurrentModeSettingsModel settings, final List<RamlEntry> records) {
        final int mode = ProcessorFlags.mode;
        final BoardModel stBoard = settings.getPrimaryTargetBoard();
        final BoardModel dcvmBoard = settings.getSecondaryTargetBoard();

        if ((stBoard == null) && (dcvmBoard == null)) {
            return;
        }

        if (settings.isDualCapable() && settings.isDualRequested()) {
            addPrimaryRecords(xml, settings, records, stBoard, dcvmBoard);
            if (mode == 0) {
                return;
            }
        }

        if (lookup[0].equals(settings.getTypeName())) {
            addSecondaryRecord(xml, settings, records, stBoard);
            if (mode == 0) {
                return;
            }
        }
        
        addTertiaryRecord(xml, settings, records, dcvmBoard);
    }

    /**
     * Finds or creates both records of a dual setup and appends them, primary first. New records
     * take their index from the index hooks. By default the primary record is 2 and the secondary
     * 3; when overridden is set, mode 0 swaps them to 3 and 2. With a nonzero mode both branches
     * end with the default pair.
     */
    private void addPrimaryRecords(final RamlDocument xml, final ConcurrentModeSettingsModel settings, final List<RamlEntry> records, 
            final BoardModel stBoard, final BoardModel dcvmBoard) {
        final int mode = ProcessorFlags.mode;
        RamlEntry entry = findPrimaryRecord(xml);
        if (entry == null) {
            int index = 0;
            if (isOverridden()) {
                index = tertiaryIndex(settings);
                if (mode != 0) {
                    index = primaryIndex(settings);
                }
            } else {
                index = primaryIndex(settings);
            }
            // The new entry gets the index both as the string passed to createEntry and through
            // setIndex, so the two stay equal.
            entry = (RamlEntry) xml.createEntry(lookup[8], String.valueOf(index));
            entry.setIndex(index);
        }
        // The type name is forced on the first record, found or created; the second keeps its
        // existing type or the one given at creation.
        entry.setTypeName(lookup[5]);
        // The target board name becomes the label unless it is null or equals lookup[4].
        if ((stBoard != null) && (stBoard.getName() != null) && !lookup[4].equals(stBoard.getName())) {
            entry.setLabel(stBoard.getName());
        }

        final List<BoardModel> boards = settings.getHardware().getBoards();
        markRecords(entry, settings.getPrimaryBoard(), boards);

        records.add(entry);
        
        entry = findSecondaryRecord(xml);
        if (entry == null) {
            int index = 0;
            if (isOverridden()) {
                index = primaryIndex(settings);
                if (mode != 0) {
                    index = tertiaryIndex(settings);
                }
            } else {
                index = tertiaryIndex(settings);
            }
            entry = (RamlEntry) xml.createEntry(lookup[6], String.valueOf(index));
            entry.setIndex(index);
        }
        if ((dcvmBoard != null) && (dcvmBoard.getName() != null) && !lookup[7].equals(dcvmBoard.getName())) {
            entry.setLabel(dcvmBoard.getName());
        }
        // Both records take their prefix from the same hardware board list, each matched against
        // its own resolved board.
        markRecords(entry, settings.getSecondaryBoard(), boards);
        records.add(entry);
    }

    /**
     * Single-record path used when the settings type equals lookup[0]. The record is labelled from
     * the primary target board unless the name is null or equals lookup[10].
     */
    private void addSecondaryRecord(final RamlDocument xml, final ConcurrentModeSettingsModel settings, final List<RamlEntry> records, final BoardModel stBoard) {
        RamlEntry entry = findOrCreateRecord(xml, settings);
        if ((stBoard != null) && (stBoard.getName() != null) && !lookup[10].equals(stBoard.getName())) {
            entry.setLabel(stBoard.getName());
        }
        markRecords(entry, settings.getPrimaryBoard(), settings.getHardware().getBoards());
        records.add(entry);
    }

    /**
     * Secondary-only path. A missing record is created at secondaryIndex, 2 by default, and
     * labelled from the secondary target board unless the name is null or equals lookup[2].
     */
    private void addTertiaryRecord(final RamlDocument xml, final ConcurrentModeSettingsModel settings, final List<RamlEntry> records, final BoardModel dcvmBoard) {
        RamlEntry entry = findSecondaryRecord(xml);
        if (entry == null) {
            int index = secondaryIndex(settings);
            entry = (RamlEntry) xml.createEntry(lookup[3], String.valueOf(index));
            entry.setIndex(index);
        }
        if ((dcvmBoard != null) && (dcvmBoard.getName() != null) && !lookup[2].equals(dcvmBoard.getName())) {
            entry.setLabel(dcvmBoard.getName());
        }
        markRecords(entry, settings.getSecondaryBoard(), settings.getHardware().getBoards());
        records.add(entry);
    }

    /**
     * Copies onto the record the prefix of the board equal to the given one; boards with a null
     * prefix are passed over. Mode 0 stops at the first match; a nonzero mode examines only the
     * first board in the list.
     */
    private void markRecords(final RamlEntry record, final BoardModel board, final List<BoardModel> existingList) {
        final int mode = ProcessorFlags.mode;
        for (final BoardModel item : existingList) {
            final String prefix = item.getPrefix();
            if (item.equals(board) && (prefix != null)) {
                record.setPrefix(prefix);
                if (mode == 0) {
                    return;
                }
            }
            if (mode != 0) {
                break;
            }
        }
    }

    /**
     * Returns the existing primary record or a new one at primaryIndex; the caller always appends
     * the result.
     */
    private RamlEntry findOrCreateRecord(final RamlDocument xml, final ConcurrentModeSettingsModel settings) {
        RamlEntry entry = findPrimaryRecord(xml);
        if (entry == null) {
            int index = primaryIndex(settings);
            entry = (RamlEntry) xml.createEntry(lookup[1], String.valueOf(index));
            entry.setIndex(index);
        }
        return entry;
    }

    /**
     * Rebuilds each group's cell items from its hardware unit. The first item copies the unit's
     * local, unit and group ids. One more item, with the same unit and group ids but the first
     * record's local id, is added when the unit is selected. So a group ends with one or two items
     * before applyCellLinks may rewrite their unit ids.
     */
    protected void assignCells(final RamlDocument xml, final List<RamlEntry> records, final ConcurrentModeSettingsModel settings) {
        final int mode = ProcessorFlags.mode;
        final List<RamlItem> items = new ArrayList<RamlItem>();
        for (final RamlGroup group : xml.getGroups()) {
            items.clear();
            HwUnit unit = (HwUnit) group.getUnit();
            // When concurrent mode is on, every group must have a unit, since the unit is used
            // without a null check; collectRelations instead skips unit-less groups.
            if (settings.isConcurrentModeEnabled() && !unit.isExcluded() && (settings.isUnitSelected(unit) || mode != 0)) {
                RamlItem cell = newCell();
                int position = unit.getLocalId();
                int start = unit.getUnitId();
                int len = unit.getGroupId();
                cell.setLocalId(position);
                cell.setUnitId(start);
                cell.setGroupId(len);
                items.add(cell);
                // In mode 0 only the first record yields a cell; with a nonzero mode the loop also
                // stops after the first record, and adds a cell only if the unit is selected.
                for (final RamlEntry entry : records) {
                    if (settings.isConcurrentModeEnabled() && settings.isUnitSelected(unit)) {
                        cell = newCell();
                        cell.setUnitId(start);
                        cell.setGroupId(len);
                        cell.setLocalId(entry.getLocalId());
                        items.add(cell);
                        if (mode == 0) {
                            break;
                        }
                    }
                    if (mode != 0) {
                        break;
                    }
                }
                applyCellLinks(settings, items, unit);
                group.setItems(items);
                // With a nonzero mode only the first qualifying group is rebuilt.
                if (mode != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Links from the cell map apply only when the group got exactly two items (unit plus record
     * cell) and selection is restricted without sharing.
     */
    protected void applyCellLinks(final ConcurrentModeSettingsModel settings, final List<RamlItem> items, final HwUnit unit) {
        if ((2 == items.size()) && !isEmptyOrAllowed(settings)) {
            final List<RamlItem> links = lookupCells(settings, unit);
            mergeCells(items, links);
        }
    }

    /**
     * Rewrites unit ids from the stored links. A link with entry index 1 sets item 0, any other
     * entry index sets item 1. Example: links (entry 1, local 7) and (entry 2, local 9) give item
     * 0 unit id 7 and item 1 unit id 9. A nonzero mode uses only the first link.
     */
    private void mergeCells(final List<RamlItem> items, final List<RamlItem> links) {
        final int mode = ProcessorFlags.mode;
        for (final RamlItem item : links) {
            if (item.getEntryIndex() == 1) {
                items.get(0).setUnitId(item.getLocalId());
                if (mode != 0) {
                    items.get(1).setUnitId(item.getLocalId());
                }
            } else {
                items.get(1).setUnitId(item.getLocalId());
            }
            if (mode != 0) {
                break;
            }
        }
    }

    /**
     * Returns an empty list when no map was stored or the unit has no entry, so mergeCells changes
     * nothing. The HashMap lookup relies on HwUnit's equals and hashCode matching the keys stored
     * by collectRelations.
     */
    private List<RamlItem> lookupCells(final ConcurrentModeSettingsModel settings, final HwUnit unit) {
        final Map<HwUnit, List<RamlItem>> inputList = settings.getCellMap();
        if ((inputList == null) || (inputList.get(unit) == null)) {
            return new ArrayList<RamlItem>(); 
        }
        return inputList.get(unit);
    }

    /**
     * Factory hook so subclasses can supply their own RamlItem instances.
     */
    protected RamlItem newCell() {
        return new RamlItem();
    }

    /**
     * Sets an entry's relations from its board. With restricted selection on a shared board, the
     * stored relation list is used. Otherwise a dedicated board adds each unit as selected, and a
     * shared board adds only active units, unselected. The relations are sorted by ModelEntry's
     * natural order and replaced only when some were found. A nonzero mode examines only the first
     * unit.
     */
    protected void applyMembers(final RamlEntry entry, final BoardModel board, final ConcurrentModeSettingsModel settings) {
        final int mode = ProcessorFlags.mode;
        final Set<ModelEntry> items = new HashSet<ModelEntry>();
        if (!isEmptyOrAllowed(settings) && board.isShared()) {
            applyMemberList(entry, settings);
            return;
        }
        for (final HwUnit unit : settings.getHardware().getUnits(board.getBoardId())) {
            final ModelEntry relation = new ModelEntry(String.valueOf(unit.getUnitId()), false);
            if (board.isDedicated()) {
                relation.setSelected(true);
                items.add(relation);
            }
            if (board.isShared() && unit.isActive()) { 
                items.add(relation);
            }
            if (mode != 0) {
                break;
            }
        }
        if (!items.isEmpty()) {
            final List<ModelEntry> set = new ArrayList<ModelEntry>(items);
            Collections.sort(set);
            entry.setRelations(set);
        }
    }

    /**
     * Collections.sort reorders the settings' list in place before it is handed to the entry; a
     * null list leaves the entry's relations untouched.
     */
    protected void applyMemberList(final RamlEntry entry, final ConcurrentModeSettingsModel settings) {
        final List<ModelEntry> list = settings.getRelationList();
        if (list != null) {
            Collections.sort(list);
            entry.setRelations(list);
        }
    }

    /**
     * The settings argument is unused here; subclasses may override to mark entries differently.
     */
    protected void markPresent(final RamlEntry entry, final ConcurrentModeSettingsModel settings) {
        entry.setPresent(true);
    }

    /**
     * Returns the primary record before the secondary one; configureSingle relies on this when it
     * takes element 0.
     */
    protected List<RamlEntry> collectRecords(final RamlDocument xml) {
        final List<RamlEntry> list = new ArrayList<RamlEntry>();
        final RamlEntry entry1 = findPrimaryRecord(xml);
        final RamlEntry entry2 = findSecondaryRecord(xml);
        if (entry1 != null) {
            list.add(entry1);
        }
        if (entry2 != null) {
            list.add(entry2);
        }
        return list;
    }

    /**
     * Scans entries in order and returns the first entry whose type is lookup[9] and differs from
     * the index-1 entry's type. In mode 0 the index-1 entry is never returned itself. Indices go
     * through Integer.parseInt, so a non-numeric index throws NumberFormatException. Returns null
     * when nothing matches.
     */
    protected RamlEntry findPrimaryRecord(final RamlDocument xml) {
        RamlEntry found = null;
        String result = "";
        int nba = 0;
        for (final RamlEntry entry : xml.getEntries()) {
            nba = Integer.parseInt(entry.getIndex());
            if (nba == 1) {
                result = entry.getTypeName();
                if (ProcessorFlags.mode == 0) {
                    continue;
                }
            }
            if (!result.equals(entry.getTypeName())) {
                final String id = entry.getTypeName();
                if (lookup[9].equals(id)) {
                    found = entry;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Like findPrimaryRecord, but the accepted type depends on the connection kind. An entry whose
     * type differs from the index-1 entry's matches lookup[20] on a classic connection or
     * lookup[18] on an extended one. An entry of the same type matches only lookup[19], and only
     * on an extended connection. The first match wins.
     */
    protected RamlEntry findSecondaryRecord(final RamlDocument xml) {
        RamlEntry found = null;
        String result = "";
        for (final RamlEntry entry : xml.getEntries()) {
            final int nba = Integer.parseInt(entry.getIndex());
            if (nba == 1) {
                result = entry.getTypeName();
                if (ProcessorFlags.mode == 0) {
                    continue;
                }
            }
            if (!result.equals(entry.getTypeName())) {
                final String id = entry.getTypeName();
                if (ConnectionInfo.isClassicConnection()) {
                    if (lookup[20].equals(id)) {
                        found = entry;
                        break;
                    }
                }

                if (ConnectionInfo.isExtendedConnection()) {
                    if (lookup[18].equals(id)) {
                        found = entry;
                        break;
                    }
                }
            } else {

                if (ConnectionInfo.isExtendedConnection()) {
                    if (lookup[19].equals(entry.getTypeName())) {
                        found = entry;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Returns the entry with index 1; a nonzero mode checks only the first entry, so a later
     * index-1 entry is missed.
     */
    protected RamlEntry findFirstRecord(final RamlDocument xml) {
        final int mode = ProcessorFlags.mode;
        RamlEntry found = null;
        for (final RamlEntry entry : xml.getEntries()) {
            final int nba = Integer.parseInt(entry.getIndex());
            if (nba == 1) {
                found = entry;
                break;
            }
            if (mode != 0) {
                break;
            }
        }
        return found;
    }

    /**
     * Default index for a new primary record, overridable per subclass; it equals secondaryIndex,
     * and tertiaryIndex is one higher.
     */
    protected int primaryIndex(final ConcurrentModeSettingsModel settings) {
        return 2;
    }

    protected int secondaryIndex(final ConcurrentModeSettingsModel settings) {
        return 2;
    }

    protected int tertiaryIndex(final ConcurrentModeSettingsModel settings) {
        return 3;
    }

    /**
     * Filled once, by the static initializer, with 24 strings; each lookup[n] use in this class
     * picks a record type, board name or type name by position.
     */
    private static final String[] lookup;

    // Decodes the XOR-encoded string table used by this processor.
    static {
        // Each pass of the outer loop builds one string and stores it: the first pass fills slot
        // 0, and each later pass fills the slot one past the previous, with step counting along.
        final String[] table = new String[24];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode:
        while (true) {
            final int current = step;
            final char[] buffer = encoded.toCharArray();
            final int limit = buffer.length;
            int position = 0;
            boolean decoding = limit <= 1;
            while (true) {
                if (decoding) {
                    char[] work = buffer;
                    int cursor = position;
                    while (true) {
                        final char c = work[cursor];
                        final int key;
                        // The XOR key repeats every five characters, chosen by the character's
                        // position modulo 5.
                        switch (position % 5) {
                            case 0:
                                key = 93;
                                break;
                            case 1:
                                key = 1;
                                break;
                            case 2:
                                key = 51;
                                break;
                            case 3:
                                key = 24;
                                break;
                            default:
                                key = 56;
                                break;
                        }
                        work[cursor] = (char) (c ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        cursor = limit;
                    }
                    decoding = false;
                    continue;
                }
                if (limit <= position) {
                    // Strings are interned as they are stored; the pass with current equal to 22
                    // writes slot 23, the last one, and only then publishes the table into lookup.
                    target[slot] = new String(buffer).intern();
                    if (current == 22) {
                        lookup = table;
                        break decode;
                    }
                    target = table;
                    slot = current + 2;
                    encoded = "";
                    step = current + 1;
                    continue decode;
                }
                decoding = true;
            }
        }
    }
}
