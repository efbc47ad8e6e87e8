/*
 * Compares the configuration items of an SCF document with the hardware inventory in a
 * HWConfigurationModel and records warnings or errors on that model. validate() splits the SCF
 * items into a leading entry, a trailing entry, low-slot and high-slot lists and a flagged list.
 * It then runs the unit-type, board-model mismatch, difference and cabinet-name checks in that
 * order. Each check adds a ValidationResult and fires a model-changed event only when it finds
 * something. The static helpers need no instance: they filter item lists and put MessagePage
 * warnings and dependency summaries into an ImportResult, using the cabinet model from the
 * runtime's BTSHwModelService. Message texts, titles and page keys come from the STRINGS table,
 * which the static initializer builds once.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import static com.nokia.em.bts.common.commissioning.model.validator.ValidationResult.STOP;

import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlGroup;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.ChildModel;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.sitemgr.gui.commission.pages.MessagePage;
import com.nokia.em.sitemgr.services.commission.ImportResult;
import com.nokia.em.bts.common.btsproperties.BtsProperty2;
import com.nokia.em.bts.common.commissioning.controller.CommissioningRules;
import com.nokia.em.bts.common.commissioning.core.CommissionCore;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigValidator {

    /**
     * SCF data.
     */
    protected RamlDocument scfData;

    /**
     * Hardware model.
     */
    protected HWConfigurationModel hwModel;

    /**
     * Translations.
     */
    protected final MessageBundle messages = TranslatorFactory.getInstance().getBundle(getClass());

    /**
     * Encoded texts, decoded once when the class is loaded.
     */
    private static final String[] STRINGS;

    static {
        // The table has 44 entries, four rows of eleven, and the code below reads them by fixed
        // index from 0 to 43, so any new entry must be appended to keep existing indices stable.
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "" };
        // Output slot i holds the decoded form of input slot i, so STRINGS keeps the same indexing
        // as the encoded table.
        final String[] decoded = new String[encoded.length];

        for (int index = 0; index < encoded.length; index++) {
            // toCharArray returns a new array, so the in-place XOR below changes only this working
            // copy and not the literal.
            final char[] chars = encoded[index].toCharArray();
            int position = 0;

            // XOR with a repeating five-value key; the first character is always processed
            do {
                final int key;
                // The key depends only on the character position modulo 5, so the five values
                // repeat along the string; for example, positions 2 and 7 both use the third
                // value.
                switch (position % 5) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 39;
                        break;
                    default:
                        key = 55;
                        break;
                }
                // XOR with the same key is its own inverse, so encoding a new entry uses exactly
                // this step with the same position-based keys.
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);

            // Interning puts the result in the string pool, so an equal string literal elsewhere
            // is the same instance.
            decoded[index] = new String(chars).intern();
        }

        // The field is assigned only after every entry has been processed, so readers never see a
        // partly filled table.
        STRINGS = decoded;
    }

    /**
     * Basic constructor.
     * 
     * @param a_scfData
     *            - SCF data
     * @param a_hwModel
     *            - Hardware model
     */
    public ConfigValidator(final RamlDocument a_scfData, final HWConfigurationModel a_hwModel) {

        // The fields hold the given objects themselves, so every check reads and writes the
        // caller's document and model.
        scfData = a_scfData;
        hwModel = a_hwModel;

    }

    /**
     * Method populates a_scfUnits and a_hwUnitsMapping maps. Key is composed of three numeric
     * attributes of each item, concatenated without separator.
     */
    private void populateKeyedMaps(final List<ScfItem> a_scfItems,
                                   final List<HwUnit> a_hwUnits,
                                   final Map<String, ScfItem> a_scfUnits,
                                   final Map<String, HwUnit> a_hwUnitsMapping) {
        // The key is the three numbers concatenated without a separator, so different triples can
        // collide. Type id 1, type code 23 and slot 4 give "1234", and so do 12, 3 and 4. A later
        // item with an equal key replaces the earlier one in the map.
        for (final ScfItem item : a_scfItems) {
            a_scfUnits.put(String.valueOf(item.getTypeId()) + String.valueOf(item.getTypeCode())
                    + String.valueOf(item.getSlotId()), item);

            // When STOP is set, only the first item is keyed; the same pattern appears in the
            // loops below.
            if (STOP) {
                break;
            }
        }

        for (final HwUnit unit : a_hwUnits) {
            a_hwUnitsMapping.put(String.valueOf(unit.getTypeId()) + String.valueOf(unit.getTypeCode())
                    + String.valueOf(unit.getSlotId()), unit);

            if (STOP) {
                break;
            }
        }
    }

    /**
     * Checking mismatches between slots, types and board models. Method tries to find pairs - same
     * key in both lists with different board model - which means - board model mismatch. If such is
     * found then validation message is raised.
     * 
     * @param a_scfItems
     *            - SCF items
     */
    public void checkMismatches(final List<ScfItem> a_scfItems) {
        // The HW side is the unit list of the model's current cabinet and is keyed the same way as
        // the SCF items.
        final List<HwUnit> hwItems = hwModel.getCabinet().getHwUnits();
        final List<ScfItem> scfMismatch = new ArrayList<ScfItem>();
        final List<HwUnit> hwMismatch = new ArrayList<HwUnit>();
        final Map<String, ScfItem> scfUnits = new HashMap<String, ScfItem>();
        final Map<String, HwUnit> hwUnits = new HashMap<String, HwUnit>();

        populateKeyedMaps(a_scfItems, hwItems, scfUnits, hwUnits);

        // Only keys present in the SCF map are visited. A HW unit whose key has no SCF counterpart
        // is never reported here; reportDifferences covers that case.
        for (final String key : scfUnits.keySet()) {
            // get returns null for a key missing from the HW map, so only positions present on
            // both sides are compared by board model.
            if ((scfUnits.get(key) != null) && (hwUnits.get(key) != null)
                    && !scfUnits.get(key).getBoardModel().equals(hwUnits.get(key).getBoardModel())) {
                scfMismatch.add(scfUnits.get(key));
                hwMismatch.add(hwUnits.get(key));
            }

            if (STOP) {
                break;
            }
        }

        // Both lists are sorted on their own natural ordering before they are described, so the
        // text lists each side in sorted order.
        if (scfMismatch.size() != 0) {
            Collections.sort(scfMismatch);
            Collections.sort(hwMismatch);

            final String firstCfg = buildScfDescription(scfMismatch);

            final String secondCfg = buildHwDescription(hwMismatch);

            // The first argument is the SCF description and the second is the HW description, in
            // the order the message pattern expects.
            final String msgDesc = ComponentText.formatMessage(STRINGS[21], firstCfg, secondCfg);

            // One warning covers all mismatches and is attached to the root object's distinguished
            // name. The model-changed event is fired afterwards so that listeners see the new
            // message.
            hwModel.addValidationMessage(ValidationResult
                    .create(true, scfData.getRootObject().getDistName(), STRINGS[20], msgDesc,
                            RamlEntry.ValidationLevel.WARNING));
            hwModel.fireModelChanged();
        }
    }

    /**
     * Check if two board names resolve to the same BTS property.
     * 
     * @param a_scfModel
     *            - Board model from SCF
     * @param a_hwModel
     *            - Board model from hardware
     * @return true - if both resolve to the same property, false otherwise
     */
    protected boolean isSameBtsProperty(final String a_scfModel, final String a_hwModel) {
        boolean same = false;

        // Each board name is resolved on its own through the CommissionCore singleton.
        final BtsProperty2 scfBtsProperty = CommissionCore.getInstance().getBtsProperty(a_scfModel);
        final BtsProperty2 hwBtsProperty = CommissionCore.getInstance().getBtsProperty(a_hwModel);

        // The properties are compared by identity, so two distinct property objects with equal
        // content count as different. A name that resolves to null never matches.
        if ((scfBtsProperty != null) && (hwBtsProperty != null) && (scfBtsProperty == hwBtsProperty)) {
            same = true;
        }

        return same;
    }

    /**
     * Remove from lists these SCF items and HW units which have same board model.
     */
    protected void removeMatched(final List<ScfItem> a_scfItems, final List<HwUnit> a_hwUnits) {
        // Removal goes through the iterators because removing from a list while a for-each loop
        // walks it raises ConcurrentModificationException.
        for (final Iterator<HwUnit> hwIterator = a_hwUnits.iterator(); hwIterator.hasNext();) {
            final HwUnit unit = hwIterator.next();

            for (final Iterator<ScfItem> scfIterator = a_scfItems.iterator(); scfIterator.hasNext();) {
                final ScfItem scfItem = scfIterator.next();

                // A pair is first matched by equal names and then by names that resolve to the
                // same BTS property.
                if (unit.getName().equals(scfItem.getName())) {
                    hwIterator.remove();
                    scfIterator.remove();
                    if (!STOP) {
                        break;
                    }
                }

                if (isSameBtsProperty(unit.getName(), scfItem.getName())) {
                    hwIterator.remove();
                    scfIterator.remove();
                    if (!STOP) {
                        break;
                    }
                }

                if (STOP) {
                    break;
                }
            }

            if (STOP) {
                break;
            }
        }
    }

    /**
     * Build description string for SCF item.
     * 
     * @param a_scfItems
     *            - List of SCF items.
     * @return SCF item description
     */
    protected String buildScfDescription(final List<ScfItem> a_scfItems) {
        // The separator STRINGS[25] goes before every entry except the first, so three items
        // produce two separators.
        final StringBuilder description = new StringBuilder();

        for (final ScfItem scfItem : a_scfItems) {
            if (description.length() != 0) {
                description.append(STRINGS[25]);

            }

            // For SCF items, the third number in the position key is the slot id.
            final String scfPosition = formatKey(scfItem.getTypeId(), scfItem.getTypeCode(), scfItem.getSlotId());
            description.append(scfPosition + "" + scfItem.getName() + "");

            if (STOP) {
                break;
            }
        }

        return description.toString();
    }

    /**
     * Build description string for HW unit.
     * 
     * @param a_hwUnits
     *            - List of HW units.
     * @return HW unit description
     */
    protected String buildHwDescription(final List<HwUnit> a_hwUnits) {
        final StringBuilder description = new StringBuilder();

        for (final HwUnit unit : a_hwUnits) {
            if (description.length() != 0) {
                // The HW list uses its own separator, STRINGS[8], which may differ from the SCF
                // one.
                description.append(STRINGS[8]);
            }

            // The position is the overridable prefix followed by the unit's own position value.
            final String hwPosition = getLabelPrefix() + unit.getPosition();

            description.append(hwPosition + "" + unit.getName() + "");

            if (STOP) {
                break;
            }
        }

        return description.toString();
    }

    /**
     * Get position prefix for known slots.
     * 
     * @return position prefix.
     */
    protected String getLabelPrefix() {
        // Subclasses can override this protected method to change the prefix in HW descriptions.
        return STRINGS[9];
    }

    /**
     * Compare SCF data with hardware data. Both are keyed by three attributes; a warning listing both
     * configurations is raised unless both have the same number of keys and every SCF item has a
     * HW unit with the same board model under its key.
     * 
     * @param a_scfItems
     *            - SCF items
     */
    public void reportDifferences(final List<ScfItem> a_scfItems) {
        final List<HwUnit> hwItems = hwModel.getCabinet().getHwUnits();
        final Map<String, ScfItem> scfUnits = new HashMap<String, ScfItem>();
        final Map<String, HwUnit> hwUnits = new HashMap<String, HwUnit>();
        // The flag starts as true, so unequal key counts skip the comparison and report straight
        // away.
        boolean different = true;

        populateKeyedMaps(a_scfItems, hwItems, scfUnits, hwUnits);

        // The key counts are equal, and the loop checks that every SCF key is present in the HW
        // map. Map keys are unique, so together these mean both key sets are identical. For
        // example, three SCF keys and three HW keys with one key differing are still reported as
        // different.
        if (scfUnits.keySet().size() == hwUnits.keySet().size()) {
            different = false;

            for (final String key : scfUnits.keySet()) {
                final HwUnit hwUnit = hwUnits.get(key);

                // A key missing from the HW map yields null and counts as a difference, as does
                // any difference in board model.
                if (((hwUnit == null) || (scfUnits.get(key) == null))
                        || !scfUnits.get(key).getBoardModel().equals(hwUnit.getBoardModel())) {
                    different = true;
                }

                if (STOP) {
                    break;
                }
            }

            // When STOP is set the loop may have ended after one key, so the outcome is taken as
            // different.
            if (STOP) {
                different = true;
            }
        }

        if (different) {
            // a_scfItems is sorted in place, so the caller's list is reordered. validate() relies
            // on checkMismatches having run on this list first.
            Collections.sort(a_scfItems);
            Collections.sort(hwItems);

            final String firstCfg = buildScfDescription(a_scfItems);

            final String secondCfg = buildHwDescription(hwItems);

            // Unlike checkMismatches, this message lists every item on both sides, not only the
            // mismatched ones.
            final String msgDesc = ComponentText.formatMessage(STRINGS[26], firstCfg, secondCfg);

            hwModel.addValidationMessage(ValidationResult.create(true, scfData.getRootObject().getDistName(),
                    STRINGS[27], msgDesc,
                    RamlEntry.ValidationLevel.WARNING));
            hwModel.fireModelChanged();
        }
    }

    /**
     * Check if there is cabinet type compatibility between SCF and HW. If is not fully compatible,
     * raise an error for it.
     * 
     * @param a_hwUnits
     *            - HW units
     */
    public void checkCabinetCompatibility(final List<HwUnit> a_hwUnits) {

        // Each non-null group produces at most one message. Groups with no usable candidate are
        // skipped.
        for (final RamlGroup group : scfData.getGroups()) {
            if (group != null) {
                final RamlItem candidate = pickCandidate(group.getRamlItems());

                if (candidate != null) {
                    // The result holds HW units with the group's board model whose codes differ
                    // from the candidate's. It is empty when no unit has that model or when at
                    // least one unit matches the candidate.
                    final List<HwUnit> missingHw = findMatchingHw(a_hwUnits, group, candidate);

                    if (missingHw.size() > 0) {
                        final String message = ComponentText.formatMessage(STRINGS[23],
                                describeCandidate(candidate), describeHwEntries(missingHw));

                        // This check reports at ERROR level, located at the group rather than the
                        // document root.
                        hwModel.addValidationMessage(ValidationResult.create(true,
                                group.getLocation(), STRINGS[22], message,
                                RamlEntry.ValidationLevel.ERROR));
                        hwModel.fireModelChanged();
                    }
                }
            }

            if (STOP) {
                break;
            }
        }
    }

    /**
     * That method gets the only item, or else the first item with type id 1, and will return null
     * if there is none or if that item is mapped to other element.
     * 
     * @param a_group_items
     *            - items of a group
     * @return the picked item or null
     */
    public static RamlItem pickCandidate(final List<RamlItem> a_group_items) {
        RamlItem bestCandidate = null;

        // A single item is chosen whatever its type id. Otherwise the first item with type id 1
        // wins; for example, type ids [2, 1, 1] pick the second item. An empty list leaves no
        // candidate.
        if (a_group_items.size() == 1) {
            bestCandidate = a_group_items.get(0);
        } else {
            for (final RamlItem raml_item : a_group_items) {
                if (raml_item.getTypeId() == 1) {
                    bestCandidate = raml_item;
                    break;
                }
            }
        }

        // Check also if item is mapped to other item, e.g. should be ignored in checks
        if (bestCandidate == null) {
            return null;
        }

        // A mapped item is excluded, so the group takes no part in the compatibility check.
        if (bestCandidate.isMapped()) {
            return null;

        }
        return bestCandidate;
    }

    /**
     * Builds one entry per item, made of HwConstants.SLOT_TYPE followed by the slot id; slot 3
     * gives SLOT_TYPE then "3". Entries are separated by STRINGS[24].
     */
    protected String describeCodes(final List<ScfItem> a_items) {
        final StringBuilder description = new StringBuilder();

        for (final ScfItem item : a_items) {
            if (description.length() != 0) {
                description.append(STRINGS[24]);
            }

            description.append(HwConstants.SLOT_TYPE + item.getSlotId());

            if (STOP) {
                break;
            }
        }

        return description.toString();
    }

    /**
     * Check compatibility between installed modules and model configured in SCF.
     */
    public void checkUnitTypes(final List<ScfItem> a_scfItems, final List<ScfItem> a_noscanItems) {
        // The SCF and HW texts grow in step, so the n-th entry of each describes the same
        // mismatch.
        final StringBuilder scfText = new StringBuilder();
        final StringBuilder hwText = new StringBuilder();
        final List<ScfItem> refUnits = new ArrayList<ScfItem>();
        // Create one list of all items.
        refUnits.addAll(a_scfItems);
        refUnits.addAll(a_noscanItems);
        for (final ScfItem item : refUnits) {
            for (final BoardModel boardModel : hwModel.getCabinet().getBoards()) {
                for (final ChildModel childModel : boardModel.getChildren()) {
                    // The slot number is taken from the child unit and then adjusted for the board
                    // it sits on.
                    int itemCode = childModel.getUnit().getSlot();
                    if (boardModel.isExtension()) {
                        // Slots on an extension board are offset by 10, so slot 2 on an extension
                        // board is compared with SCF slot id 12.
                        itemCode += 10;
                    }
                    // Absent children are ignored, so an empty slot never produces a mismatch.
                    if (childModel.isPresent() && (itemCode == item.getSlotId())) {
                        String hwName = childModel.getUnit().getName();
                        if (hwName.indexOf("") != -1) {
                            hwName = hwName.substring(0, hwName.indexOf(""));
                        }

                        // The possibly shortened HW name is compared with the SCF item's board
                        // model, not with its name.
                        if (!hwName.equals(item.getBoardModel())) {
                            // Both texts get their separator together, and only between entries,
                            // which keeps them aligned.
                            if (scfText.length() != 0) {
                                scfText.append(STRINGS[19]);
                                hwText.append(STRINGS[16]);
                            }

                            scfText.append(STRINGS[18] + item.getSlotId() + "" + item.getName() + "");
                            // The HW text shows the child's own slot without the extension offset,
                            // so SCF slot 12 can appear next to HW slot 2.
                            hwText.append(STRINGS[17] + childModel.getUnit().getSlot() + ""
                                    + childModel.getUnit().getName() + "");
                        }
                    }

                    if (STOP) {
                        break;
                    }
                }

                if (STOP) {
                    break;
                }
            }

            if (STOP) {
                break;
            }
        }

        // All mismatches from every item are reported in one warning.
        if (scfText.length() != 0) {
            final String msgDesc = ComponentText.formatMessage(STRINGS[15], scfText, hwText);
            hwModel.addValidationMessage(ValidationResult.create(true, scfData.getRootObject().getDistName(),
                    STRINGS[14], msgDesc, RamlEntry.ValidationLevel.WARNING));

            hwModel.fireModelChanged();
        }
    }

    /**
     * Check compatibility between installed cabinets and configures items in SCF.
     * Both first and last items are checked.
     * 
     * @param a_first_item
     * @param a_last_item
     */
    public void checkCabinetNames(final ScfItem a_first_item, final ScfItem a_last_item) {
        // The first and last items are checked separately, so this method can add zero, one or two
        // warnings.
        if (a_first_item != null) {
            // The board is looked up by the item's slot id. When no board exists at that slot, no
            // warning is raised.
            final BoardModel boardModel = hwModel.getCabinet().getBoard(a_first_item.getSlotId());
            if ((boardModel != null) && !boardModel.getBoardModel().equals(a_first_item.getBoardModel())) {
                hwModel.addValidationMessage(ValidationResult.create(true, scfData.getRootObject().getDistName(),
                        STRINGS[10], ComponentText.formatMessage(STRINGS[13], a_first_item.getName(), boardModel.getName()),
                        RamlEntry.ValidationLevel.WARNING));
                hwModel.fireModelChanged();
            }
        }

        if (a_last_item != null) {
            final BoardModel boardModel = hwModel.getCabinet().getBoard(a_last_item.getSlotId());
            if ((boardModel != null) && !boardModel.getBoardModel().equals(a_last_item.getBoardModel())) {
                hwModel.addValidationMessage(ValidationResult.create(true, scfData.getRootObject().getDistName(),
                        STRINGS[11], ComponentText.formatMessage(STRINGS[12], a_last_item.getName(), boardModel.getName()),
                        RamlEntry.ValidationLevel.WARNING));
                hwModel.fireModelChanged();
            }
        }
    }

    /**
     * Each unit is described by type id, type code and subtype id, the same fields that matchesHw
     * compares.
     */
    protected String describeHwEntries(final List<HwUnit> a_hwUnits) {
        final StringBuffer description = new StringBuffer();

        for (int i = 0; i < a_hwUnits.size(); ++i) {
            final HwUnit hwUnit = a_hwUnits.get(i);

            description.append(formatKey(hwUnit.getTypeId(), hwUnit.getTypeCode(), hwUnit.getSubTypeId()));

            if (i != (a_hwUnits.size() - 1)) {
                description.append("");
            }

            if (STOP) {
                break;
            }
        }

        return description.toString();
    }

    protected String describeCandidate(final RamlItem a_item) {
        return formatKey(a_item.getTypeId(), a_item.getTypeCode(), a_item.getSubTypeId());
    }

    /**
     * The text is the prefix STRINGS[0] followed by the three numbers in order. Callers choose the
     * third number: SCF descriptions pass the slot id, while candidate and HW-entry descriptions
     * pass the subtype id.
     */
    protected String formatKey(final int a_typeId, final int a_typeCode, final int a_subTypeId) {
        final StringBuffer text = new StringBuffer();

        text.append(STRINGS[0]);
        text.append(a_typeId);
        text.append("");
        text.append(a_typeCode);
        text.append("");
        text.append(a_subTypeId);

        return text.toString();
    }

    protected List<HwUnit> findMatchingHw(final List<HwUnit> a_hwUnits,
                                          final RamlGroup a_group,
                                          final RamlItem a_candidate) {
        final List<HwUnit> ret = new ArrayList<HwUnit>();

        // Only units whose board model equals the group's board model are considered. Empty or
        // null names on either side never match.
        for (final HwUnit hwUnit : a_hwUnits) {
            final String scfName = getScfName(a_group);
            final String hwName = hwUnit.getBoardModel();

            if (!ComponentText.isNullOrEmpty(scfName) && !ComponentText.isNullOrEmpty(hwName)
                    && scfName.equals(hwName)) {
                // One exact match clears the list and stops the loop. For example, if units A and
                // B share the model, A differs and B matches, A is dropped and the result is
                // empty.
                if (matchesHw(a_candidate, hwUnit)) {
                    ret.clear();
                    break;
                } else {
                    ret.add(hwUnit);
                }
            }

            if (STOP) {
                break;
            }
        }

        return ret;
    }

    protected String getScfName(final RamlGroup a_group) {
        return a_group.getBoardModel();
    }

    protected boolean matchesHw(final RamlItem a_candidate, final HwUnit a_hwUnit) {
        // All three codes must be equal. A unit that differs in any one of them is treated as
        // incompatible.
        return (a_candidate.getTypeId() == a_hwUnit.getTypeId())
                && (a_candidate.getTypeCode() == a_hwUnit.getTypeCode())
                && (a_candidate.getSubTypeId() == a_hwUnit.getSubTypeId());
    }

    protected boolean hasMarkedEntry() {
        // Returns true as soon as any item in the document is trailing. An empty item list gives
        // false.
        for (final ScfItem item : scfData.getItems()) {
            if (item.isTrailing()) {
                return true;
            }

            if (STOP) {
                break;
            }
        }

        return false;
    }

    /**
     * Run validation on scfData and Hardware inventory.
     */
    public void validate() {
        // Every check works on this one item list from the document.
        final List<ScfItem> items = scfData.getItems();

        /*
         * Getting first and Last slot.
         */
        final ScfItem firstItem = findLeadingEntry(items);
        // These two entries feed only the final cabinet-name check.
        final ScfItem lastItem = findTrailingEntry(items);

        // Getting three lists from items:
        final List<ScfItem> lowSlotsList = filterLowSlots(items);
        final List<ScfItem> highSlotsList = filterHighSlots(items);

        // The flagged list is used by both the mismatch check and the difference check.
        final List<ScfItem> compareList = filterFlagged(items);

        // The order matters: reportDifferences sorts compareList in place, so it runs after
        // checkMismatches.
        checkUnitTypes(lowSlotsList, highSlotsList);

        checkMismatches(compareList);

        reportDifferences(compareList);

        checkCabinetNames(firstItem, lastItem);
    }

    public static ScfItem findLeadingEntry(final List<ScfItem> a_items) {
        ScfItem ret = null;

        // The loop never stops on a match, so the last leading item with a non-empty name wins; if
        // items 2 and 5 both qualify, item 5 is returned. An empty list gives null.
        for (final ScfItem item : a_items) {
            if (item.isLeading() && (item.getName() != null) && !item.getName().isEmpty()) {
                ret = item;
            }

            if (STOP) {
                break;
            }
        }

        return ret;
    }

    public static ScfItem findTrailingEntry(final List<ScfItem> a_items) {
        ScfItem ret = null;

        for (final ScfItem item : a_items) {
            // As with the leading entry, the last trailing item with a non-empty name is returned,
            // and null if there is none.
            if (item.isTrailing() && (item.getName() != null) && !item.getName().isEmpty()) {
                ret = item;
            }

            if (STOP) {
                break;
            }
        }

        return ret;
    }

    public static MessagePage createCabinetWarning() {
        // The cabinet model comes from the hardware service registered with the runtime.
        final BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);
        final CabinetType cabinet = hwService.getCabinetModel(CabinetType.class);

        // Without a cabinet model there is nothing to check, and no page is produced.
        if (cabinet == null) {
            return null;
        }

        final CommissioningRules rules = new CommissioningRules(cabinet.getConfiguration());

        // A page is built only when a connection exists and it is not a simulation. Otherwise the
        // result is null.
        if (ComponentFactory.isConnected() && !ComponentFactory.isSimulation()) {
            return createSlotWarning(rules);
        } else {
            return null;
        }
    }

    private static MessagePage createSlotWarning(final CommissioningRules a_rules) {
        MessagePage page = null;

        final ConfigItem subRack = a_rules.findRootUnit();
        final ConfigItem cabinetExt = a_rules.findExtensionUnit();

        // Both the root unit and the extension unit must exist and have positive ids; otherwise no
        // page is built.
        if ((subRack != null) && (cabinetExt != null) && a_rules.hasPositiveId(subRack)
                && a_rules.hasPositiveId(cabinetExt)) {
            // An empty list of missing indices means there is nothing to warn about, and the
            // method returns null.
            final List<Integer> baseSlots = a_rules.getMissingIndices(subRack);

            if (baseSlots.size() > 0) {
                // The indices are copied into an int array because that is the form
                // NumberUtil.formatList takes.
                final int[] usedBaseslots = new int[baseSlots.size()];

                for (int i = 0; i < baseSlots.size(); ++i) {
                    usedBaseslots[i] = baseSlots.get(i);

                    if (STOP) {
                        break;
                    }
                }

                final MessageBundle messages = TranslatorFactory.getInstance().getDefaultBundle();

                // The same formatted slot list fills two placeholders of the message, after the
                // secondary and primary names.
                page = new MessagePage(
                        3,
                        messages.getString(STRINGS[43]),
                        messages.getString(STRINGS[42]),
                        ComponentText.formatMessage(messages.getString(STRINGS[39]),
                                a_rules.getSecondaryName(), a_rules.getPrimaryName(),
                                NumberUtil.formatList(usedBaseslots), NumberUtil.formatList(usedBaseslots)),
                        new String[] {
                                STRINGS[40], STRINGS[41] }, 0);
            }
        }

        return page;
    }

    /**
     * Add cabinet modules combination warning message to import result; it is added from the last
     * slot item if such exists. The Cabinet model is received from BTSHwModelService.
     * 
     * @param a_items
     *            - List of configuration items
     * @param a_result
     *            - Import result where warning is added.
     */
    public static void addCabinetWarning(final List<ScfItem> a_items, final ImportResult a_result) {
        ScfItem lastItem = findTrailingEntry(a_items);
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);
        // A page is considered only when a trailing entry exists and the service and its cabinet
        // model are both available.
        if ((lastItem != null) && (hwService != null) && (hwService.getCabinetModel(CabinetType.class) != null)) {
            BoardModel slot = hwService.getCabinetModel(CabinetType.class).getSlot(
                    lastItem.getSlotId());
            // The warning is added when the trailing item's slot has no board model or the board
            // is not installed.
            if ((slot == null) || ((slot != null) && !slot.isInstalled())) {
                final MessageBundle msgBundle = TranslatorFactory.getInstance().getDefaultBundle();

                // The label and slot id are each passed twice to fill two pairs of placeholders.
                final String message = ComponentText.formatMessage(STRINGS[2], lastItem.getLabel(),
                        lastItem.getSlotId(), lastItem.getLabel(), lastItem.getSlotId());

                final MessagePage page = new MessagePage(3,
                        msgBundle.getString(STRINGS[5]),
                        msgBundle.getString(STRINGS[4]), message,
                        new String[] { STRINGS[6], STRINGS[3] },
                        0);

                // The page is stored in the import result under the fixed key STRINGS[1].
                a_result.getPages().put(STRINGS[1], page);
            }
        }
    }

    /**
     * Add summary of dependencies to the import result.
     * 
     * @param a_result
     *            - Import result where warning is added
     */
    public static void addSummaryWarnings(final ImportResult a_result) {
        final BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);
        final CabinetType cabinet = hwService.getCabinetModel(CabinetType.class);

        if (cabinet == null) {
            return;
        }

        final CommissioningRules rules = new CommissioningRules(cabinet.getConfiguration());

        final Map<String, Set<String>> dependents = rules.getSoftDependencies();
        // Hard dependencies are added to the soft map, so for a key present in both, the hard set
        // replaces the soft one.
        dependents.putAll(rules.getHardDependencies());

        final MessageBundle translator = TranslatorFactory.getInstance().getDefaultBundle();

        // When no dependency of either kind exists, no summary page is added.
        if (dependents.isEmpty()) {

            return;
        }

        final String msgTitle = translator.getString(STRINGS[7]);

        // Passing false selects the branch with two buttons, stored under key STRINGS[35].
        buildSummary(dependents, msgTitle, false, translator, a_result);
    }

    /**
     * Build dependency summary page and add it to the import result.
     * 
     * @param a_loadline
     *            - dependencies per key
     * @param a_msgTitle
     *            - page title
     * @param a_softDependencies
     *            - selects the soft or the hard dependencies page
     * @param a_translator
     *            - translations
     * @param a_result
     *            - results will be added in this object
     */
    public static void buildSummary(final Map<String, Set<String>> a_loadline,
                                    final String a_msgTitle,
                                    final boolean a_softDependencies,
                                    final MessageBundle a_translator, final ImportResult a_result) {
        final StringBuilder description = new StringBuilder();

        final String btsConfiguration = a_translator.getString(STRINGS[37]);

        for (final Map.Entry<String, Set<String>> entry : a_loadline.entrySet()) {
            final String key = entry.getKey();
            // Each map key starts a line with its own formatted header, followed by a space.
            final String str = MessageFormat.format(a_translator.getString(STRINGS[29]), key);
            description.append(str);
            description.append(" ");

            // The counter is decremented before it is tested, so it holds the number of
            // dependencies still to come. With three dependencies a, b and c: after a it is 2 and
            // separator STRINGS[31] follows; after b it is 1 and the joining word STRINGS[33]
            // follows with a space on each side; after c it is 0 and nothing follows. A single
            // dependency gets no separator.
            int stringsCount = entry.getValue().size();
            for (final String dependenceFeature : entry.getValue()) {
                stringsCount--;
                description.append(dependenceFeature);

                if (stringsCount > 1) {
                    description.append(STRINGS[31]);

                    if (STOP) {
                        ++ScfUpdateState.count;
                    }
                }

                if (stringsCount == 1) {
                    description.append(" ");
                    description.append(a_translator.getString(STRINGS[33]));
                    description.append(" ");
                }

                if (STOP) {
                    break;
                }
            }

            description.append("");
            // Each key's line ends with a newline, so every dependency group starts on its own
            // line.
            description.append("\n");

            if ((STOP)) {
                break;
            }
        }

        // The true branch adds a blank line and closing text and offers one button, stored under
        // STRINGS[34]. The false branch appends STRINGS[32] directly and offers two buttons,
        // stored under STRINGS[35].
        if (a_softDependencies) {
            description.append("\n");
            description.append(a_translator.getString(STRINGS[28]));

            final MessagePage summaryPage = new MessagePage(
                    2,
                    a_msgTitle,
                    btsConfiguration, description.toString(),
                    new String[] { STRINGS[36] }, MessagePage.OK_FACTORY_RESET);

            a_result.getPages().put(STRINGS[34],

            summaryPage);
        } else {
            description.append(a_translator.getString(STRINGS[32]));

            final MessagePage summaryPage = new MessagePage(
                    2,
                    a_msgTitle,
                    btsConfiguration, description.toString(),
                    new String[] { STRINGS[30], STRINGS[38] }, MessagePage.OK_FACTORY_RESET);

            a_result.getPages().put(STRINGS[35], summaryPage);

        }
    }

    /**
     * Find leading and trailing entries.
     * 
     * @param a_items
     *            - SCF items
     * @return the leading and trailing entries that exist
     */
    public static List<ScfItem> collectEndEntries(final List<ScfItem> a_items) {
        // The result holds zero, one or two items, with the leading entry first. An item that is
        // both leading and trailing appears twice.
        final List<ScfItem> ret = new ArrayList<ScfItem>();

        ScfItem item = findLeadingEntry(a_items);

        if (item != null) {
            ret.add(item);
        }

        item = findTrailingEntry(a_items);

        if (item != null) {
            ret.add(item);
        }

        return ret;
    }

    /**
     * Filter out only named SCF items of slot type with slot number below 10.
     * 
     * @param a_items
     *            - SCF items
     * @return filtered items
     */
    public static List<ScfItem> filterLowSlots(final List<ScfItem> a_items) {
        final List<ScfItem> ret = new ArrayList<ScfItem>();

        for (final ScfItem i : a_items) {
            // An item must be of slot type, have a slot id of 9 or less, and have a non-empty
            // name.
            if (i.getType().equals(HwConstants.SLOT_TYPE)
                    && (i.getSlotId() < 10) && (i.getName() != null) && !i.getName().isEmpty()) {
                ret.add(i);
            }

            if (STOP) {
                break;
            }
        }

        return ret;
    }

    /**
     * Filter out only named SCF items of slot type with slot number above 10.
     * 
     * @param a_items
     *            - SCF items
     * @return filtered items
     */
    public static List<ScfItem> filterHighSlots(final List<ScfItem> a_items) {
        final List<ScfItem> ret = new ArrayList<ScfItem>();

        for (final ScfItem i : a_items) {
            // The test is strictly greater than 10, so slot 10 is excluded here as well as from
            // the low list.
            if (i.getType().equals(HwConstants.SLOT_TYPE)
                    && (i.getSlotId() > 10)
                    && (i.getName() != null)
                    && !i.getName()
                            .isEmpty()) {
                ret.add(i);
            }

            if (STOP) {
                break;
            }
        }

        return ret;
    }

    /**
     * Filter out only flagged SCF items that have a name.
     * 
     * @param a_items
     *            - SCF items
     * @return filtered items
     */
    public static List<ScfItem> filterFlagged(final List<ScfItem> a_items) {
        final List<ScfItem> ret = new ArrayList<ScfItem>();

        for (final ScfItem i : a_items) {
            // Items that are flagged but unnamed are dropped, as in the other filters.
            if (i.isFlagged() && (i.getName() != null) && !i.getName().isEmpty()) {
                ret.add(i);
            }

            if (STOP) {
                break;
            }
        }

        return ret;
    }
}
