/*
 * Reconciles a parsed SCF document with the hardware entries shown in a RET settings view, in both
 * directions. applyModule loads the editable cabinet model and turns installed hardware that has
 * no active matching device into entries. When a usable document is present, it validates the
 * document's elements and, in auto mode, matches each enabled, non-excluded element to one of
 * those entries; in manual mode, or for skipped elements, it builds a new entry instead. Problems
 * are posted as messages on the settings model. revertModule goes the other way: createRelations
 * writes each entry that has a parent unit back into the document, allocating instance ids not
 * already taken, then adjusts cell read-only flags against the grouping remembered by the last
 * apply. helper is created only in applyModule, so revertModule relies on an earlier applyModule
 * on the same instance.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningFormBase;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem2;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.ModuleController;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.commissioning.scf.Commissionable;
import com.nokia.em.bts.common.commissioning.scf.raml.CellParameterSetting;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfCell;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfElement;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfNode;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.SiteDevice;
import com.nokia.em.bts.common.hwmodel.ValueTriple;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.common.util.ui.ValueMap;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Subclasses adjust behaviour through the protected hooks such as createHelper, wrapEntity,
 * applyCell, matchEntityFromList and the copy methods, while the matching and id rules stay here.
 */
public class ScfProcessor2 implements ModuleController {

    /**
     * Cabinet model of the editable site model, fetched again at the start of every apply and
     * revert; findComponent, collectEntities and collectIds all walk it.
     */
    protected CabinetModel siteModel;
    /**
     * The module view cast to RETSettingsModel; it receives entries, hardware and messages, and
     * getContainer gives access to the sibling models looked up by TEXTS keys.
     */
    protected RETSettingsModel settingsModel;
    /**
     * Entries already claimed by a document element during matching, so one entry is matched by at
     * most one element; created fresh in applyModule and cleared when it ends.
     */
    protected List<CommissioningItem2> addedEntries;


    /**
     * Leaf cells of the last applied document grouped by "reference value name"; updateFlags
     * compares the current grouping with this one to decide which read-only flags to keep.
     */
    Map<String, List<ScfCell>> cellsByKey = new HashMap<String, List<ScfCell>>();

    // Keep used unique ids to avoid duplicates.
    // Used to create ids for new entries.
    private final Set<Integer> unitIds = new HashSet<Integer>();
    /**
     * Holds ids of UNIT_TYPE hardware, while unitIds holds ids of all other hardware, so each kind
     * is numbered independently; collectIds refills both before allocation.
     */
    private final Set<Integer> specialIds = new HashSet<Integer>();

    /**
     * Null until applyModule calls createHelper; syncEntity, syncFromElement and reportNewEntries
     * all delegate to it.
     */
    protected EntityHelper helper = null;
    /**
     * Assigned in applyModule and revertModule, so collectIds can only log after one of them has
     * run.
     */
    protected Logger logger;
    protected static final Translator messages3 = TranslatorFactory.getInstance().getTranslator(ScfProcessor2.class);

    /**
     * Maps document mode keys to ListItems; fillElement goes from an entry's mode to its key with
     * findKey, and setLabel goes from a key back to the mode value.
     */
    protected static final ValueMap<String, String> valueMap = new ValueMap<String, String>();

    /**
     * Fixed strings referenced by index throughout the class, for model names, message texts and
     * element keys; all 55 slots are filled once by the static initializer.
     */
    private static final String[] TEXTS = new String[55];


    static {
        // encoded literals
        for (int index = 0; index < TEXTS.length; index++) {
            TEXTS[index] = decode("");
        }
        // Each mode entry pairs a key with a ListItem made of one TEXTS value and the translation
        // of another; the three entries become the view's mode items in applyModule.
        valueMap.put(decode(""), new ListItem(TEXTS[54],
                messages3.getText(TEXTS[50])));
        valueMap.put(decode(""), new ListItem(TEXTS[51],
                messages3.getText(TEXTS[52])));
        valueMap.put(decode(""), new ListItem(TEXTS[53],
                messages3.getText(TEXTS[49])));
    }


    /**
     * XORs each character with one of five fixed keys, chosen by the character's position modulo
     * 5, and returns the result as a new string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key choice cycles every five characters, so position 7 uses the same key as
            // position 2 (7 % 5 = 2).
            switch (index % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal results share one instance, although callers still compare them
        // with equals.
        return new String(chars).intern();
    }


    @Override
    public void applyModule(Commissionable commissionable, ModuleView view) {
        // The logger is set first, because collectIds, which runs later through revertModule, logs
        // through it.
        logger = Logger.getLogger(getClass());
        // The editable site model is requested on every call, so changes made to it here stay in
        // the model the rest of the editor works on.
        siteModel =
                ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                        .getEditableSiteModel(AbstractSiteModel.class, TEXTS[3]).getCabinetModel();
        // A fresh claim list is made before processing, so matches from an earlier apply cannot
        // block entries now.
        addedEntries = new ArrayList<CommissioningItem2>();

        // The helper has to exist before processDocument, since syncFromElement and
        // reportNewEntries call it during processing.
        helper = createHelper();

        settingsModel = (RETSettingsModel) view;
        // The mode choices offered by the view are the ListItems registered in the static
        // valueMap.
        settingsModel.setModeItems(new ArrayList(valueMap.getItems().values()));
        processDocument(commissionable);
        // Claims are dropped once processing is finished; nothing later in revertModule reads
        // them.
        addedEntries.clear();
    }


    /**
     * Copies the element's fields onto the item's hardware. The bearing is taken only when it is
     * non-null and inside the inclusive bounds from CommissioningFormBase.getRangeBounds; for
     * example, with bounds 0 and 360 a bearing of 400 leaves the hardware's previous bearing
     * unchanged.
     */
    protected void copyToEntity(ScfElement element, CommissioningItem2 item) {
        HardwareModel entity = item.getHardware();
        entity.setAntennaModel(element.getAntennaModel());
        entity.setSerialNumber(element.getSerialNumber());

        double[] range = CommissioningFormBase.getRangeBounds();
        if (element.getBearing() != null &&
                element.getBearing() >= range[0] && element.getBearing() <= range[1]) {
            entity.setBearing(element.getBearing());
        }

        entity.setInstallationDate(element.getInstallationDate());
        entity.setInstallerId(element.getInstallerId());
        entity.setBaseStationId(element.getBaseStationId());
        entity.setSectorId(element.getSectorId());

        copyTypesToEntity(element, entity);

        // Triples are cleared first, so the hardware ends up with exactly the element's triples,
        // re-indexed from 0 in iteration order, or with none when the element's list is null.
        entity.clearValueTriples();

        if (element.getValueTriples() != null) {
            int count = 0;
            for (Object triple : element.getValueTriples()) {
                entity.setValueTriple(count++, (ValueTriple) triple);
            }
        }
    }


    /**
     * Maps the element's type and technology names to enum constants. Spaces are removed from the
     * type name, so "Foo Bar" looks up FooBar; valueOf throws IllegalArgumentException when no
     * constant matches, and a null or empty name maps to the NULL_ constant.
     */
    protected void copyTypesToEntity(ScfElement element, HardwareModel entity) {
        if (element.getTypeName() != null && !element.getTypeName().isEmpty()) {
            entity.setTypeKind(HardwareModel.TypeKind.valueOf(element.getTypeName().replace(" ", ""))); // handle
            // special
            // enum
            // names
        } else {
            entity.setTypeKind(HardwareModel.TypeKind.NULL_Type);
        }
        if (element.getTechnologyName() != null && !element.getTechnologyName().isEmpty()) {
            entity.setTechKind(HardwareModel.TechKind.valueOf(element.getTechnologyName().replace("", "")));
        } else {
            entity.setTechKind(HardwareModel.TechKind.NULL_Technology);
        }
        entity.setFrequencyBand(element.getFrequencyBand());
        entity.setBeamwidth(element.getBeamwidth());
    }


    /**
     * Reverse of copyToEntity, except that the bearing is copied without a range check. Triples
     * are written only when the hardware has some, so an element keeps its existing triples
     * otherwise.
     */
    protected void copyEntityToElement(ScfElement element, CommissioningItem2 item) {
        HardwareModel entity = item.getHardware();
        element.setAntennaModel(entity.getAntennaModel());
        element.setSerialNumber(entity.getSerialNumber());
        element.setBearing(entity.getBearing());
        element.setInstallationDate(entity.getInstallationDate());
        element.setInstallerId(entity.getInstallerId());
        element.setBaseStationId(entity.getBaseStationId());
        element.setSectorId(entity.getSectorId());

        copyTypesToElement(element, entity);

        if (entity.hasValueTriples()) {
            element.setValueTriples(entity.getValueTriples(true));
        }
    }


    /**
     * Copies the enum kinds, band and beamwidth as they are; no name conversion is needed in this
     * direction.
     */
    protected void copyTypesToElement(ScfElement element, HardwareModel entity) {
        element.setTypeKind(entity.getTypeKind());
        element.setTechKind(entity.getTechKind());
        element.setFrequencyBand(entity.getFrequencyBand());
        element.setBeamwidth(entity.getBeamwidth());
    }


    /**
     * Linear search through the units of every antenna parameter set for an id equal to elemId;
     * returns null when nothing matches, including when elemId is null, and callers treat null as
     * an unknown reference.
     */
    protected HardwareUnit findComponent(String elemId) {
        for (AntennaParams params : siteModel.getAntennaParams()) {
            for (HardwareUnit unit : params.getUnits()) {
                if (unit.getId().equals(elemId)) {
                    return unit;
                }
            }
        }
        return null;
    }


    /**
     * Searches all units of the LCR model, fetched from the settings container under TEXTS[22],
     * for the relation's unit id; returns null when none match.
     */
    protected HardwareUnit findComponentByRelation(CellParameterSetting relation) {
        for (HardwareUnit componentRef : ((LCRModel) settingsModel.getContainer()
                .getModel(TEXTS[22])).getAllUnits()) {
            if (componentRef.getId().equals(relation.getUnitId())) {
                return componentRef;
            }
        }
        return null;
    }


    /**
     * Hook that lets subclasses wrap hardware in their own item type; collectEntities calls it for
     * every entity it keeps.
     */
    protected CommissioningItem2 wrapEntity(HardwareModel entity) {
        return new CommissioningItem2(entity);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void revertModule(Commissionable scfDocument, ModuleView model) {
        // A null document means nothing to write back, so the models are not even loaded.
        if (scfDocument == null) {
            return;
        }
        ScfDocument document = (ScfDocument) scfDocument;
        logger = Logger.getLogger(getClass());
        settingsModel = (RETSettingsModel) model;
        // The site model is reloaded, so ids and components reflect any edits made since the last
        // apply.
        siteModel =
                ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                        .getEditableSiteModel(AbstractSiteModel.class, TEXTS[27]).getCabinetModel();
        // Goes through the applyRelations hook, which by default calls createRelations and so
        // needs the helper created by applyModule.
        applyRelations(document, document.getRelations());
    }


    /**
     * Writes each entry with a parent unit into a document element and links the element to the
     * cell relations of the entry's linked units. Entries without an item, without a parent, or
     * whose parent module is unavailable are skipped.
     */
    protected void createRelations(ScfDocument document, List<CellParameterSetting> relations) {
        // Refreshes the sets of ids already used in the site model, so allocateId never hands out
        // an id that existing hardware holds.
        collectIds();

        List<CommissioningItem2> items = settingsModel.getEntries();
        for (CommissioningItem2 item : items) {
            HardwareUnit parent = item != null ? item.getParentUnit() : null; // parent of items
            if (parent == null) {
                continue;
            }

            if (!settingsModel.isModuleAvailable(parent.getModule())) {
                continue;
            }

            boolean hasCell = false;
            List<String> listOfRelationsID = new ArrayList<String>();
            // Gathers the names of the relations that match each linked unit by module id and
            // reference; units without a matching relation add nothing.
            for (HardwareUnit unit : item.getItems()) {
                CellParameterSetting relation = findRelation(document, unit);
                if (relation != null) {
                    listOfRelationsID.add(relation.getName());
                    hasCell = true;
                }
            }

            // If no linked unit has a relation, the relation of the parent unit itself is used,
            // provided the document has any relations at all.
            if (!hasCell && !relations.isEmpty()) {
                listOfRelationsID.add(findRelation(document, item.getParentUnit()).getName());
            }

            // An entry that ends up with no relation names produces no element.
            if (listOfRelationsID.isEmpty()) {
                continue;
            }

            // Type Y entries are written to item elements numbered from the special id set, and
            // all other entries to elements numbered from the unit id set; findElement looks the
            // element up by key and id string.
            ScfElement element =
                    !item.isHardwareTypeY() ? getElement(document, allocateUnitId(item))
                            : getItem(document, allocateSpecialId(item));
            fillElement(element, item);
            element.setRelationIds(listOfRelationsID);
            // Only non-Y entries are pushed through the helper after filling.
            if (!item.isHardwareTypeY()) {
                syncEntity(item, element);
            }
        }

        // Read-only flags are adjusted once, after every element has been written.
        updateFlags(document);
    }


    protected void syncEntity(CommissioningItem2 item, ScfElement element) {
        helper.updateEntity(element, item);
    }


    /**
     * For each current group of leaf cells, cells that are read-only now and were read-only under
     * the same name in the remembered group keep their flag, and the group's other read-only cells
     * are reset. If nothing carried over, for example because the key is new, every cell that
     * canBeReadonly is made read-only. Example: cells A and B are both read-only and the old group
     * had only A read-only, so A stays read-only and B is reset.
     */
    protected void updateFlags(ScfDocument document) {
        Map<String, List<ScfCell>> map = groupRelations(document);
        for (String key : map.keySet()) {
            List<ScfCell> cells = map.get(key);
            List<ScfCell> checkedItems = new ArrayList<ScfCell>();
            if (cellsByKey.containsKey(key)) {
                List<ScfCell> oldCells = cellsByKey.get(key);
                for (ScfCell cell : cells) {
                    for (ScfCell cellold : oldCells) {
                        if (cell.getName().equals(cellold.getName()) && cell.isReadonly()
                                && cellold.isReadonly()) {
                            checkedItems.add(cell);
                        }
                    }
                }
            }
            if (checkedItems.size() > 0) {
                for (ScfCell cell : cells) {
                    if (!checkedItems.contains(cell) && cell.isReadonly()) {
                        // Reset flag if not found from checked items
                        cell.setReadonlyState(false);
                    }
                }
            } else {
                for (ScfCell cell : cells) {
                    if (cell.canBeReadonly()) {
                        cell.setReadonlyState(true);
                    }
                }
            }
        }
    }


    /**
     * Returns the first document relation whose module id and reference both equal the unit's, or
     * null when none does.
     */
    protected CellParameterSetting findRelation(ScfDocument document, HardwareUnit unit) {
        for (CellParameterSetting relation : getRelations(document)) {
            if (relation.getModuleId().equals(unit.getModule().getId())
                    && relation.getReference().equals(unit.getReference())) {
                return relation;
            }
        }
        return null;
    }


    /**
     * Converts entity data to raml element.
     */
    protected ScfElement fillElement(ScfElement element, CommissioningItem2 item) {
        // The mode is stored as the valueMap key, which is how setLabel reads it back on the next
        // apply.
        element.setModeKey(valueMap.findKey(item.getMode()));
        // Value and name texts are written only for installed hardware or special-kind elements,
        // so elements for uninstalled hardware keep their previous texts.
        if (item.getHardware().isInstalled() || isSpecialKind(element)) {
            element.setValueText(item.getValueField().getText());
            element.setNameText(item.getNameField().getText());
        }
        element.setReference(item.getParentUnit().getId());
        copyEntityToElement(element, item);
        // Special-kind elements do not carry the installed flag.
        if (!isSpecialKind(element)) {
            element.setInstalled(item.getHardware().isInstalled());
        }
        // Indexing comes last, after copyEntityToElement has filled in the other fields.
        assignIndex(element, item);
        return element;
    }


    /**
     * An element is special when its key equals TEXTS[47]; this choice decides the hardware type,
     * the element lookup and the messages used in many methods.
     */
    protected boolean isSpecialKind(RamlNode element) {
        return TEXTS[47].equals(element.getKey());
    }


    /**
     * Non-Y items get a kind label taken from their capacity. The sub index comes from the item's
     * int document, and an empty document gives 1.
     */
    protected void assignIndex(ScfElement element, CommissioningItem2 item) {
        if (!item.isHardwareTypeY()) {
            setKindLabel(element, item.getCapacity());
        }
        int index = item.getIntDocument().isEmpty() ? 1 : item.getIntDocument().getValue();
        element.setSubIndex(index);
    }


    /*
     * Returns 1 for special elements and elements with the matching kind label, otherwise 0.
     */
    public Integer kindCode(ScfElement element) {
        // Special elements are checked first, so their kind label is never consulted.
        if (isSpecialKind(element)) {
            return 1;
        }
        String label = element.getKindLabel();
        if (label != null && TEXTS[48].equals(label)) {
            return 1;
        }
        return 0;
    }


    /**
     * A capacity of exactly 1 selects TEXTS[21]; any other value, including null, selects
     * TEXTS[20].
     */
    public void setKindLabel(ScfElement element, Integer kind) {
        String type = "";
        if (kind != null && kind == 1) {
            type = TEXTS[21];
        } else {
            type = TEXTS[20];
        }
        element.setKindLabel(type);
    }


    /*
     * Method looks for entry, that is identical with one from RAML.
     */
    protected CommissioningItem2 matchEntity(ScfElement element, List<ScfElement> scfElements,
            List<CommissioningItem2> items) {
        // An element with no sub index cannot be matched and is reported as a missing entry
        // straight away.
        Integer kindI = kindCode(element);
        Integer indexI = element.getSubIndex();
        if (kindI == null || indexI == null) {
            reportMissingEntry(element);
        } else {
            // Only items of the same category are considered. Null texts and references count as
            // empty, so an element and an item that both lack a reference compare as the same
            // component.
            for (CommissioningItem2 item : items) {
                if (!matchesType(element, item)) {
                    continue;
                }
                String elemName = element.getNameText() == null ? "" : element.getNameText();
                String elemValue = element.getValueText() == null ? "" : element.getValueText();
                String elemRefID = element.getReference() == null ? "" : element.getReference();
                String refID = item.getParentUnit() == null ? "" : item.getParentUnit().getId();

                boolean componentFound = elemRefID.equals(refID);
                boolean isFound = item.getNameField().getText().equals(elemName)
                        && item.getValueField().getText().equals(elemValue);
                // With equal name and value, matching indices and an unclaimed item: an equal
                // reference claims and returns the item. Differing non-empty references claim the
                // item only if it is the best candidate, report the reference mismatch, and return
                // null, so the element is not applied.
                if (isFound && matchesIndices(item, element) && isNotAdded(item)) {
                    if (componentFound) {
                        addedEntries.add(item);
                        return item;
                    } else if (!elemRefID.isEmpty() && !refID.isEmpty()
                            && isBestCandidate(item, items, element, scfElements)) {
                        addedEntries.add(item);
                        reportError(element, elemRefID, refID);
                        return null;
                    }
                } else if (componentFound && matchesIndices(item, element)
                        && settingsModel.isLinked(item)
                        && isNotAdded(item) && isBestCandidate(item, items, element, scfElements)) {
                    addedEntries.add(item);
                    return item;
                }
            }
            // Reached when no item was claimed, including when every candidate lost to a
            // better-scoring one.
            reportMissingEntry(element);
        }
        return null;
    }


    /**
     * Categories are compared with ==, not equals.
     */
    private boolean matchesType(ScfElement element, CommissioningItem2 item) {
        return element.getCategory() == item.getHardware().getCategory();
    }


    /**
     * Requires the item's capacity to equal the element's kind code and the sub indices to be
     * equal. A missing index on either side counts as -1, so two missing indices match each other.
     */
    protected boolean matchesIndices(CommissioningItem2 item, ScfElement element) {
        Integer kindI = kindCode(element);
        int intCom2i = element.getSubIndex() != null ? element.getSubIndex() : -1;
        int intComItemi =
                item.getIntDocument() != null && !item.getIntDocument().isEmpty() ? item.getIntDocument()
                        .getValue() : -1;
        return
                item.getCapacity() == kindI
                        && intComItemi == intCom2i;
    }


    /**
     * Uses List.contains, so the claim check relies on the items' equals.
     */
    protected boolean isNotAdded(CommissioningItem2 item) {
        if (addedEntries.contains(item)) {
            return false;
        }
        return true;
    }


    /**
     * The item qualifies when no other element in the list scores higher against it, and no
     * unclaimed item scores higher against this element. Ties are allowed, so among equal
     * candidates the first one reached by matchEntity's loop wins.
     */
    protected boolean isBestCandidate(CommissioningItem2 item, List<CommissioningItem2> others,
            ScfNode element, List<ScfElement> elements) {
        int score = scoreMatch(item, element);
        for (ScfElement e : elements) {
            if (score < scoreMatch(item, e)) {
                return false;
            }
        }
        for (CommissioningItem2 i : others) {
            if (!addedEntries.contains(i) && score < scoreMatch(i, element)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Scores a pair from 0 to 7: 0 when the categories differ; otherwise +1 for the same reference
     * (+2 more if the item is linked), +1 each for equal value and equal name, +1 when leafness
     * agrees, and +1 more for two leaves with equal sub index. Example: a linked item with the
     * same reference and name but a different value, with both sides leaves of equal index, scores
     * 3+0+1+1+1 = 6.
     */
    protected int scoreMatch(CommissioningItem2 item, ScfNode node) {
        ScfElement element = (ScfElement) node;
        int score = 0;
        if (!matchesType(element, item)) {
            return score;
        }
        String elemName = element.getNameText() == null ? "" : element.getNameText();
        String elemValue = element.getValueText() == null ? "" : element.getValueText();
        // No parent unit, or a null element reference, counts as a different component.
        boolean componentFound =
                item.getParentUnit() != null ? item.getParentUnit().getId().equals(element.getReference()) : false;
        boolean equalValue = item.getValueField().getText().equals(elemValue);
        boolean equalName = item.getNameField().getText().equals(elemName);
        if (componentFound) {
            if (settingsModel.isLinked(item)) {
                score += 2;
            }
            score += 1;
        }
        if (equalValue) {
            score += 1;
        }
        if (equalName) {
            score += 1;
        }
        // An element counts as a leaf when kindCode returns 1.
        boolean leafI = kindCode(element) == 1;
        if (leafI == item.getHardware().isLeaf()) {
            score += 1;
            if (leafI) {
                int intCom2i = element.getSubIndex() != null ? element.getSubIndex() : -1;
                int intComItemi =
                        item.getIntDocument() != null && !item.getIntDocument().isEmpty() ?
                                item.getIntDocument().getValue() : -1;
                // A missing sub index on either side counts as -1 here as well.
                if (intCom2i == intComItemi) {
                    score += 1;
                }
            }
        }
        return score;
    }


    /**
     * Posts an error at the element's path whose text names the wrong reference and the expected
     * one.
     */
    protected void reportError(ScfNode element, String wrong, String expected) {
        RamlMessage msg =
                ValidationFactory.createMessage(true, element.getNode().getPath(), TEXTS[5],
                        ComponentText.formatMessage(TEXTS[6], wrong, expected));
        settingsModel.addMessage(msg);
    }


    /**
     * Each element is reported at most once, on the first duplicate found for it; nothing is
     * removed from the list.
     */
    protected void validateUnique(List<ScfElement> relations) {
        for (ScfElement relation : relations) {
            for (ScfElement relat : relations) {
                if (relation.isDuplicateOf(relat)) {
                    reportInvalid(relation);
                    break;
                }
            }
        }
    }


    /**
     * The page title and the message text both depend on whether the element is special; the
     * message includes the element's key and name text.
     */
    protected void reportInvalid(ScfElement element) {
        String pageTitle = TEXTS[38]
                + (isSpecialKind(element) ? TEXTS[35] : TEXTS[37]);
        String title =
                ComponentText
                        .formatMessage(
                                (isSpecialKind(element) ? TEXTS[39]
                                        : TEXTS[36]), element.getKey(), element
                                        .getNameText());
        RamlMessage message =
                ValidationFactory.createMessage(true, element.getNode().getPath(),
                        pageTitle, title);
        settingsModel.addMessage(message);
    }


    /**
     * Hook for subclasses that take relations from somewhere other than the document.
     */
    protected List<CellParameterSetting> getRelations(ScfDocument document) {
        return document.getRelations();
    }


    /**
     * Looks up the element with key TEXTS[14] and the given id, written in decimal.
     */
    protected ScfElement getElement(ScfDocument document, int index) {
        return (ScfElement) document.findElement(TEXTS[14],
                String.valueOf(index));
    }


    /**
     * Looks up the item with key TEXTS[28] and the given id; the result is cast to ScfItem.
     */
    protected ScfItem getItem(ScfDocument document, int id) {
        return (ScfItem) document.findElement(TEXTS[28], String.valueOf(id));
    }


    /**
     * Hook so subclasses can supply their own EntityHelper; called once per applyModule.
     */
    protected EntityHelper createHelper() {
        return new EntityHelper();
    }


    // **********************************************************************
    // *** ID GENERATING LOGIC *********************************************
    // **********************************************************************

    private int allocateUnitId(CommissioningItem2 cmi) {
        // Uses the pool of non-UNIT_TYPE ids filled by collectIds.
        return allocateId(cmi, unitIds);
    }


    private int allocateSpecialId(CommissioningItem2 cmi) {
        // Uses the pool of UNIT_TYPE ids filled by collectIds.
        return allocateId(cmi, specialIds);
    }


    /**
     * A positive instance id already on the hardware is returned as it is and is not added to the
     * set. Otherwise the smallest positive integer missing from the set is taken and recorded; for
     * example, {1, 2, 4} gives 3 and the set becomes {1, 2, 3, 4}.
     */
    private int allocateId(CommissioningItem2 cmi, final Set<Integer> ids) {
        if (cmi.getHardware().getInstanceId() > 0) {
            return cmi.getHardware().getInstanceId();
        }
        Integer candidate = 1;
        while (ids.contains(candidate)) {
            candidate += 1;
        }
        ids.add(candidate);
        return candidate;
    }


    /**
     * Rebuilds both id pools from every hardware model; ids of -1 or less are left out, while 0 is
     * recorded.
     */
    private void collectIds() {
        unitIds.clear();
        specialIds.clear();
        for (Iterator<HardwareModel> it = siteModel.getHardwareModels().iterator(); it.hasNext();) {
            HardwareModel entity = it.next();
            int id = entity.getInstanceId();
            if (id <= -1) {
                continue;
            }
            if (HardwareConstants.UNIT_TYPE.equals(entity.getHardwareType())) {
                specialIds.add(id);
            } else {
                unitIds.add(id);
            }
        }
        // Needs the logger set by applyModule or revertModule.
        logger.debug(TEXTS[29] + unitIds.toString());
    }


    protected void processDocument(Commissionable commissionable) {
        // Entries are collected before the document is read and added to the entry list, so
        // matching sees them as candidates.
        List<CommissioningItem2> entitiesList = collectEntities(siteModel);
        settingsModel.getEntryList().addAll(entitiesList);
        ScfDocument document = (ScfDocument) commissionable;
        // The document is processed only when it exists, has a root and is not skipped.
        if (document != null && document.getDocumentRoot() != null && !document.isSkipped()) {
            // Disabled elements are reported only while connected.
            if (ConnectionInfo.isConnected()) {
                validateElements(document);
            }
            reportUnavailable(document);
            // The filtered list is used only for the uniqueness report; processElements reads the
            // document again.
            List<ScfElement> elementsWithExcluded = filterValidElements(document);

            validateUnique(elementsWithExcluded); // to report only

            processElements(document, settingsModel.getEntryList());
        }

        // Runs with or without a document. reportNewEntries warns about installed entries that no
        // element claimed, and assignIds numbers type Y entries that have no index yet.
        if (settingsModel.isAutoMode()) {
            reportNewEntries(entitiesList, document);
            assignIds(entitiesList);
        }

        settingsModel.refresh();
        // The cell grouping is saved for the updateFlags call in a later revertModule.
        if (document != null && document.getDocumentRoot() != null && !document.isSkipped()) {
            cellsByKey = groupRelations(document);
        }
    }


    /**
     * Method assigns ids to hardware entries
     * that have no id yet.
     *
     * @param entries list of entries
     */
    private void assignIds(List<CommissioningItem2> entries) {
        // Indices already held by type Y entries are recorded per key before any allocation, so
        // unset entries receive the smallest number not used by entries with the same parent,
        // value and name.
        List<CommissioningItem2> filteredList = filterNewEntries(entries);
        Map<String, Set<Integer>> idsMap = buildIdMap(filteredList);
        for (CommissioningItem2 cmi : filteredList) {
            if (((HardwareUnit2) cmi.getHardware()).isUnset()) {
                cmi.setSubIndex(allocateIdFromMap(cmi, idsMap));
            }
        }
    }


    /**
     * Groups the hardware indices of the given entries by buildKey, so each key owns its own set
     * of used indices.
     */
    private Map<String, Set<Integer>> buildIdMap(List<CommissioningItem2> entries) {
        Map<String, Set<Integer>> result = new HashMap<String, Set<Integer>>();
        for (CommissioningItem2 cmi : entries) {
            String key = buildKey(cmi);
            if (!result.containsKey(key)) {
                result.put(key, new HashSet<Integer>());
            }
            result.get(key).add(cmi.getHardware().getIndex());
        }
        return result;
    }


    /**
     * Method keeps only the entries of the special hardware type.
     *
     * @param entries
     * @return
     */
    private List<CommissioningItem2> filterNewEntries(List<CommissioningItem2> entries) {
        List<CommissioningItem2> filtered = new ArrayList<CommissioningItem2>();
        for (CommissioningItem2 cmi : entries) {
            if (cmi.isHardwareTypeY()) {
                filtered.add(cmi);
            }
        }
        return filtered;
    }


    /**
     * Picks the smallest positive integer missing from the set for the item's key and records it.
     * Example: used {1, 3} gives 2, and the next call with the same key gives 4. The key must
     * already exist in the map, which holds for entries passed through buildIdMap.
     */
    public int allocateIdFromMap(CommissioningItem2 item,
            Map<String, Set<Integer>> subindexMap) {
        Set<Integer> sameComponentIds = subindexMap.get(buildKey(item));
        Integer candidate = 1;
        while (sameComponentIds.contains(candidate)) {
            candidate += 1;
        }
        sameComponentIds.add(candidate);
        return candidate;
    }


    private String buildKey(CommissioningItem2 item) {
        // A missing parent gives an empty first part; otherwise the parent's toString is used.
        String id = item.getParentUnit() == null ? "" : item.getParentUnit().toString();
        String count = item.getValueField().getText();
        String type = item.getNameField().getText();
        // Example: parent "P", value text "2" and name text "X" give the key "P-2-X".
        return id + '-' + count + '-' + type;
    }


    /**
     * Method groups relations by same attributes.
     *
     * @param document SCF document
     * @return Map with groups
     */
    private Map<String, List<ScfCell>> groupRelations(ScfDocument document) {
        // Only leaf cells from the element list (mask 1) are grouped; keys join reference, value
        // and name with single spaces, with null parts treated as empty.
        Map<String, List<ScfCell>> findedCells = new HashMap<String, List<ScfCell>>();

        List<ScfElement> elements = collectElements(document, 1);
        for (int i = 0; i < elements.size(); i++) {
            // Every entry of the element list is cast to ScfCell.
            ScfCell item = (ScfCell) elements.get(i);
            if (kindCode(item) == 1) {
                String refID = item.getReference() == null ? "" : item.getReference();
                String elemValue = item.getValueText() == null ? "" : item.getValueText();
                String elemName = item.getNameText() == null ? "" : item.getNameText();
                String keyToGroups = refID + " " + elemValue + " " + elemName;
                if (findedCells.containsKey(keyToGroups)) {
                    findedCells.get(keyToGroups).add(item);
                } else {
                    List<ScfCell> l = new ArrayList<ScfCell>();
                    l.add(item);
                    findedCells.put(keyToGroups, l);
                }
            }
        }
        return findedCells;
    }


    /**
     * Method performs SCF document elements validation
     *
     * @param document
     *            SCF document
     */
    private void validateElements(ScfDocument document) {
        // Only the element list is checked; items are not. Each disabled element gives a message
        // created with false, the flag that reportError and reportInvalid pass as true.
        List<ScfElement> elements = collectElements(document, 1);
        for (ScfElement element : elements) {
            if (!element.isEnabled()) {
                settingsModel.addMessage(ValidationFactory.createMessage(false, element.getNode().getPath(),
                        TEXTS[40],
                        messages3.getText(TEXTS[41])));
            }
        }
    }


    /**
     * @param document SCF document
     * @return list of valid elements
     */
    private List<ScfElement> filterValidElements(ScfDocument document) {
        List<ScfElement> elementsWithExcluded = new ArrayList<ScfElement>();
        List<ScfElement> elements = getAllElements(document);
        for (int i = 0; i < elements.size(); i++) {
            ScfElement element = elements.get(i);
            // Because && binds tighter than ||, special elements are always kept, and other
            // elements only when they are enabled and not excluded.
            if (isSpecialKind(element) || !isExcluded(element) && element.isEnabled()) {
                elementsWithExcluded.add(element);
            }
        }
        return elementsWithExcluded;
    }


    /**
     * @param document ScfDocument
     * @return collected elements
     */
    protected List<ScfElement> getAllElements(ScfDocument document) {
        // Mask 3 selects both the element list and the item list.
        return collectElements(document, 3);
    }


    /**
     * @param document ScfDocument
     * @param schemeElements int
     * @return collected elements
     */
    protected List<ScfElement> collectElements(ScfDocument document, int schemeElements) {
        List<ScfElement> elements = new ArrayList<ScfElement>();
        if ((schemeElements & 1) != 0) {
            elements.addAll((List) document.getElements());
        }
        if ((schemeElements & 2) != 0) {
            elements.addAll((List) document.getItems());
        }
        return elements;
    }


    protected void processElements(ScfDocument document, List<CommissioningItem2> cmItems) {
        List<ScfElement> elements = getAllElements(document);
        if (ConnectionInfo.isConnected()) {
            removeDisabled(collectElements(document, 1));
        }

        // Elements whose component is in an unavailable module are skipped; elements with an
        // unknown reference still go through. The full list is passed along for best-candidate
        // scoring.
        for (ScfElement element : elements) {
            if (isAvailable(element)) {
                processElement(element, elements, cmItems);
            }
        }
    }


    protected CommissioningItem2 processElement(ScfElement element, List<ScfElement> rElements,
            List<CommissioningItem2> cmItems) {
        // Both checks run for every processed element, whatever the mode, and only add messages.
        checkHwReference(element);
        warnBadRelation(element);

        CommissioningItem2 item = null;
        // Disabled or excluded elements are never matched to an existing entry.
        boolean skip = !element.isEnabled() || isExcluded(element);
        if (settingsModel.isAutoMode() && !skip) {
            item =
                    matchEntityFromList(cmItems, element, rElements);
        }

        if (item != null) {
            // The element name is parsed as the instance id; a name that is not an integer throws
            // NumberFormatException.
            if (element.getName() != null && item.getHardware() != null) {
                item.getHardware().setInstanceId(Integer.parseInt(element.getName()));
            }
            return completeEntity(item, element);
        }
        // In manual mode, or for skipped elements, a new entry is built, which is null if the
        // element is ignored. An unmatched element in auto mode yields null.
        if (!settingsModel.isAutoMode() || skip) {
            return createEntityFromElement(element);
        }
        return null;
    }


    private void checkHwReference(ScfElement element) {
        // in case of corrupted SCF lets check if component exists in config
        HardwareUnit component = findComponent(element.getReference());
        // Only a non-empty reference that resolves to no antenna unit is reported; elements
        // without a reference pass.
        if (element.getReference() != null && !"".equals(element.getReference())
                && component == null) {
            RamlMessage error = ValidationFactory.createMessage(false, element.getNode().getPath(),
                    TEXTS[0],
                    ComponentText.formatMessage(TEXTS[1],
                            element.getKey()));
            settingsModel.addMessage(error);
        }
    }


    private void reportMissingIndices(ScfElement element) {
        List<String> incorrectIndices = new ArrayList<String>();

        // Collects numeric index names that the element cannot resolve and that fall inside the
        // metadata range of TEXTS[9].
        for (String take : element.getIndexNames()) {
            if (StringUtil.isNumeric(take) && element.findIndex(take) == null) {
                int check = Integer.parseInt(take.trim());
                if (isInRange(element, check)) {
                    incorrectIndices.add(take);
                }
            }
        }

        if (incorrectIndices.size() > 0) {
            // Sorted as strings, so "10" comes before "9".
            Collections.sort(incorrectIndices);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < incorrectIndices.size(); i++) {
                // Each index is prefixed with TEXTS[11], and TEXTS[10] separates them, with no
                // separator after the last one.
                buffer.append(TEXTS[11]).append("").append(
                        incorrectIndices.get(i));
                if (i != incorrectIndices.size() - 1) {
                    buffer.append(TEXTS[10]);
                }
            }

            String title =
                    ComponentText.formatMessage(TEXTS[12],
                            buffer.toString());
            RamlMessage msg =
                    ValidationFactory.createMessage(true, element.getNode().getPath(), TEXTS[13], title);
            settingsModel.addMessage(msg);
        }
    }


    /**
     * The minimum is inclusive and the maximum exclusive: with min 1 and max 4, values 1 to 3 pass
     * and 4 fails.
     */
    private boolean isInRange(ScfElement element, int check) {
        RangeValue range =
                (RangeValue) element.getMetadata(element.getKey()).getAttribute(TEXTS[9])
                        .getRange();
        Double min = (Double) range.getMin();
        Double max = (Double) range.getMax();
        return check < max && check >= min;
    }


    /**
     * Keeps installed hardware for which no active device shares its unique id, each wrapped
     * through wrapEntity.
     */
    private List<CommissioningItem2> collectEntities(CabinetModel siteModel) {
        List<CommissioningItem2> list = new ArrayList<CommissioningItem2>();
        for (Iterator<HardwareModel> it = siteModel.getHardwareModels().iterator(); it.hasNext();) {
            HardwareModel component = it.next();
            // Installed entities without a matching active device
            if (!hasMatchingDevice(component) && component.isInstalled()) {
                list.add(wrapEntity(component));
            }
        }
        return list;
    }


    private boolean hasMatchingDevice(HardwareModel component) {
        // Reads the site model through getSiteModel rather than the editable one; when that model
        // is null, no device can match and false is returned.
        AbstractSiteModel asm =
        ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .getSiteModel(AbstractSiteModel.class);
        if (asm != null) {
            for (Object device : asm.getCabinetModel().getDevices()) {
                SiteDevice unit = (SiteDevice) device;
                if (unit.isActive()
                    && unit.getUniqueId().equals(component.getUniqueId())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Posts a message with an empty title, naming the element's key.
     */
    protected void reportMissingEntry(ScfElement element) {
        RamlMessage msg =
                ValidationFactory.createMessage(false, element.getNode().getPath(), "", ComponentText
                        .formatMessage(TEXTS[23],
                                element.getKey()));
        settingsModel.addMessage(msg);
    }


    /**
     * @param mainEntity common component
     * @param element SCF element
     * @return common component
     */
    protected CommissioningItem2 completeEntity(CommissioningItem2 mainEntity,
            ScfElement element) {
        // Path and enabled state are taken from the element before anything else, so the later
        // hooks see them.
        mainEntity.getHardware().setPath(element.getNode().getPath());
        mainEntity.getHardware().setEnabled(element.isEnabled());

        if (!isSpecialKind(element)) {
            applyCell((ScfCell) element, mainEntity);
        }

        // Mode and links are applied only when the entry has a parent unit.
        if (mainEntity.getParentUnit() != null) {
            setLabel(element, mainEntity);
            validateLinks(element, mainEntity);
        }
        // The element's fields are copied before the helper sync, so the helper sees the copied
        // values.
        copyToEntity(element, mainEntity);
        syncFromElement(element, mainEntity);
        return mainEntity;
    }


    /**
     * Posted by validateLinks when a relation's unit cannot be found.
     */
    private void reportUnsupported(ScfElement element) {
        RamlMessage error =
                ValidationFactory
                        .createMessage(false, element.getNode().getPath(), TEXTS[46],
                                ComponentText
                                        .formatMessage(TEXTS[45],
                                                element.getKey()));
        settingsModel.addMessage(error);
    }


    /**
     * Posted by validateLinks when the linked unit is already assigned for this hardware type.
     */
    private void reportMissingValue(ScfElement element) {
        RamlMessage msg =
                ValidationFactory.createMessage(false, element.getNode().getPath(),
                        TEXTS[8], messages3
                                .getText(TEXTS[7]));
        settingsModel.addMessage(msg);
    }


    private void applyLinkedComponent(CommissioningItem2 mainItem, ScfElement element,
            HardwareUnit unit) {
        // An element is valid when it is enabled and not excluded.
        boolean valid = element.isEnabled() && !isExcluded(element);
        TMARETSettingsModel model =
                (TMARETSettingsModel) settingsModel.getContainer().getModel(TEXTS[30]);
        // The unit is linked when the element is valid, or the unit is null, or the unit is not
        // among the units of the model fetched under TEXTS[30].
        if (valid || unit == null || !model.getUnits().contains(unit)) {
            // An excluded element links nothing unless its unit is the antenna of some item in the
            // model fetched under TEXTS[34].
            if (isExcluded(element) && !containsAntenna(unit)) {
                return;
            }
            mainItem.addItem(unit);
            settingsModel.assign(unit, mainItem.getHardware().getHardwareType());
            if (mainItem.getItem(0) != null) {
                // For an invalid element whose unit is the entry's own parent, with both slots
                // filled, the slots are rebuilt so that the unit comes first and the former first
                // item comes second.
                if (!valid && unit.equals(mainItem.getParentUnit()) && mainItem.getItem(1) != null) {
                    HardwareUnit parent = mainItem.getItem(0);
                    mainItem.clearItems();
                    mainItem.setItem(unit, 0);
                    mainItem.setItem(parent, 1);
                }
                // Changes are marked only when slot 0 holds a unit.
                mainItem.updateItems();
                mainItem.getHardware().setModified(true);
            }
        }
    }


    /**
     * @param relationComponent component to look for
     * @return true - if the component is referenced by an item of the model
     */
    private boolean containsAntenna(HardwareUnit relationComponent) {
        // Units are compared by identity (==), not by id.
        TMARETSettingsModel model =
                (TMARETSettingsModel) settingsModel.getContainer().getModel(
                        TEXTS[34]);
        if (model == null) {
            return false;
        }
        for (CommissioningItem rts : model.getItems()) {
            HardwareUnit component = rts.getAntenna();
            if (component == null) {
                continue;
            }
            if (component == relationComponent) {
                return true;
            }
        }
        return false;
    }


    protected CommissioningItem2 createEntityFromElement(ScfElement element) {
        // ignore elements without a known component or that must not be created
        if (isIgnored(element)) {
            return null;
        }
        // A new entry is built around fresh hardware: UNIT_TYPE for special elements,
        // SUB_UNIT_TYPE otherwise. The hardware is marked unmodified and registered with the
        // settings model before it is filled.
        CommissioningItem2 item = new CommissioningItem2(true);
        HardwareModel unit2 =
                settingsModel.createHardware(!isSpecialKind(element) ?
                        HardwareConstants.SUB_UNIT_TYPE : HardwareConstants.UNIT_TYPE);
        unit2.setModified(false);
        item.setHardware(unit2);
        item.getHardware().setEnabled(element.isEnabled());
        settingsModel.addHardware(unit2);

        unit2.setPath(element.getNode().getPath());

        if (!isSpecialKind(element)) {
            applyCell((ScfCell) element, item);
        }

        HardwareUnit component = findComponent(element.getReference());
        // When the reference resolves, the entry gets its parent unit, its mode and its links.
        if (component != null) {
            item.setParentUnit(component);
            setLabel(element, item);
            validateLinks(element, item);
        }
        if (settingsModel.isAutoMode()) {
            // In auto mode the element name is parsed as the instance id, which throws if the name
            // is not an integer.
            item.getHardware().setInstanceId(Integer.parseInt(element.getName()));
        }
        item.setName(element.getNameText());
        item.setValue(element.getValueText());

        copyToEntity(element, item);
        syncFromElement(element, item);

        // The entry joins the entry list only after it has been filled, and its indices are set
        // last.
        settingsModel.getEntryList().add(item);
        setIndices(element, item);
        return item;
    }


    protected void setIndices(ScfElement element, CommissioningItem2 item) {
        // Capacity is set from kindCode, so it is 1 for special and matching-label elements and 0
        // otherwise.
        item.setCapacity(kindCode(element));
        Integer index = element.getSubIndex();
        if (index != null) {
            // A missing sub index clears the int document, and assignIndex later writes an empty
            // document back as 1.
            item.setSubIndex(index);
        } else {
            // index not set
            item.getIntDocument().clear();
        }
    }


    /**
     * Hook for subclasses; does nothing here.
     */
    protected void applyCell(ScfCell cell, CommissioningItem2 item) {}


    protected void setLabel(ScfElement element, CommissioningItem2 item) {
        // The entry's mode is the value registered in valueMap under the element's mode key.
        item.setMode((String) valueMap.getItem(element.getModeKey()).getValue());
    }


    protected void syncFromElement(ScfElement element, CommissioningItem2 item) {
        // Lets the helper apply the remaining element data to the entry after the plain fields are
        // copied.
        helper.applyElement(settingsModel, item, element);
    }


    /**
     * An unknown reference is ignored without a message. A disabled element on a non-editable
     * component is ignored with a message. A disabled, non-excluded element is also ignored if any
     * of its relations points at a unit of the model fetched under TEXTS[33].
     */
    private boolean isIgnored(ScfElement element) {
        HardwareUnit component = findComponent(element.getReference());
        if (component == null) {
            // get rid of missing elements first!
            return true;
        }
        if (!element.isEnabled() && !component.isEditable()) {
            RamlMessage msg =
                    ValidationFactory
                            .createMessage(false, element.getNode().getPath(),
                                    TEXTS[31],
                                    ComponentText.formatMessage(
                                            TEXTS[32],
                                            component.toString()));
            settingsModel.addMessage(msg);
            return true;
        }
        boolean isIgnored = false;
        for (CellParameterSetting relation : element.getRelations()) {
            HardwareUnit relationComponent = findComponentByRelation(relation);
            TMARETSettingsModel model =
                    (TMARETSettingsModel) settingsModel.getContainer().getModel(
                            TEXTS[33]);
            if (!element.isEnabled() && !isExcluded(element)
                    && relationComponent != null
                    && model.getUnits().contains(relationComponent)) {
                isIgnored = true;
                break;
            }
        }
        return isIgnored;
    }


    private void validateLinks(ScfElement element, CommissioningItem2 item) {
        // In the mode equal to TEXTS[2], no links are processed and the hardware is only marked
        // modified.
        if (!item.getMode().equals(TEXTS[2])) {
            reportMissingIndices(element);
            // Each relation either links its unit if that unit is not yet assigned for this
            // hardware type, reports a missing value if it is assigned, or reports unsupported if
            // the unit cannot be found.
            for (CellParameterSetting cell : element.getRelations()) {
                HardwareUnit linked = findComponentByRelation(cell);
                if (linked != null
                        && !settingsModel.isAssigned(linked, item.getHardware().getHardwareType())) {
                    applyLinkedComponent(item, element, linked);
                } else if (linked != null
                        && settingsModel.isAssigned(linked, item.getHardware().getHardwareType())) {
                    reportMissingValue(element);
                } else {
                    reportUnsupported(element);
                }
            }
            return;
        }
        item.getHardware().setModified(true);
    }


    /*
     * Hook for subclasses to change the matching of entries.
     */
    protected CommissioningItem2 matchEntityFromList(List<CommissioningItem2> cmItems,
            ScfElement element, List<ScfElement> scfElements) {
        return matchEntity(element, scfElements, cmItems);
    }


    /**
     * An element is excluded when an item of the model fetched under TEXTS[4] has a unit whose id
     * equals the element's reference; a missing model excludes nothing.
     */
    protected boolean isExcluded(ScfElement element) {
        TMARETSettingsModel model =
                (TMARETSettingsModel) settingsModel.getContainer().getModel(
                        TEXTS[4]);
        if (model == null) {
            return false;
        }
        for (CommissioningItem item : model.getItems()) {
            HardwareUnit cmp = item.getUnit();
            if (cmp != null && cmp.getId().equals(element.getReference())) {
                return true;
            }
        }
        return false;
    }


    protected void applyRelations(ScfDocument document, List<CellParameterSetting> relations) {
        // Hook around createRelations so subclasses can change how relations are written back.
        createRelations(document, relations);
    }


    protected void reportNewEntries(List<CommissioningItem2> entries, ScfDocument document) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        for (CommissioningItem2 item : entries) {
            // Only installed entries with type code 39, a parent unit with a module, and no claim
            // from any element are handled.
            if (item.getHardware() != null
                    && item.getHardware().getTypeCode() == 39
                    && item.getParentUnit() != null && item.getParentUnit().getModule() != null
                    && item.getHardware().isInstalled() && !addedEntries.contains(item)) {
                // The warning is posted only while a document exists and is not skipped, but the
                // helper update below runs even without a document.
                if (document != null && !document.isSkipped()) {
                    String msg = "";
                    msg += item.getParentUnit().getModule().getDisplayName() + " ";
                    // The text joins the module display name, a type-dependent word and the
                    // hardware display name; type Y entries also get their index between TEXTS[15]
                    // and TEXTS[17].
                    msg +=
                            item.isHardwareTypeY() ? TEXTS[16] : TEXTS[18];
                    msg += " " + item.getHardware().getDisplayName();
                    msg +=
                            item.isHardwareTypeY() ? TEXTS[15]
                                    + item.getHardware().getIndex() + TEXTS[17] : "";
                    RamlMessage m = ValidationFactory.createMessageWithSeverity(false, "", "",
                            ComponentText.formatMessage(TEXTS[19], msg),
                            RamlMessage.Severity.WARNING);
                    settingsModel.addMessage(m);
                }
                helper.updateComponent(item.getHardware());
            }
        }
    }


    /**
     * Delegates to the helper, so it must not be called before applyModule has created one.
     */
    protected void updateComponent(HardwareModel entity) {
        helper.updateComponent(entity);
    }


    protected void warnBadRelation(ScfElement element) {
        // Applies only to enabled elements with mode key TEXTS[44] and with a reference and a
        // relation list present.
        if (element.isEnabled() && TEXTS[44].equals(element.getModeKey())
                && element.getReference() != null && element.getRelations() != null) {
            // Warns unless there is exactly one relation and its unit id equals the element's
            // reference.
            if (element.getRelations().size() != 1
                    || !element.getReference().equals(
                            ((CellParameterSetting) element.getRelations().get(0)).getUnitId())) {
                RamlMessage msg =
                        new RamlMessage(RamlMessage.Severity.WARNING, ComponentText.formatMessage(
                                TEXTS[42], element.getKey()), element
                                .getNode().getPath(),
                                TEXTS[43], "", ValidationFactory.MESSAGE_GROUP);
                settingsModel.addMessage(msg);
            }
        }
    }


    private boolean isAvailable(ScfElement element) {
        HardwareUnit cmp = findComponent(element.getReference());
        // An element with an unknown reference counts as available, so processElements still
        // handles it.
        return cmp != null ? settingsModel.isModuleAvailable(cmp.getModule()) : true;
    }


    private void reportUnavailable(ScfDocument document) {
        List<ScfElement> elements = getAllElements(document);
        // While connected, disabled elements are left out of this report.
        if (ConnectionInfo.isConnected()) {
            removeDisabled(elements);
        }
        HardwareUnit cmp = null;
        String errorMsg;
        for (ScfElement element : elements) {
            cmp = findComponent(element.getReference());
            if (cmp != null) {
                if (!settingsModel.isModuleAvailable(cmp.getModule())) {
                    // Special and non-special elements get different translated texts.
                    if (!isSpecialKind(element)) {
                        errorMsg = messages3.getText(TEXTS[25]);
                    } else {
                        errorMsg = messages3.getText(TEXTS[24]);
                    }
                    RamlMessage msg =
                            ValidationFactory.createMessage(true, element.getNode().getPath(),
                                    TEXTS[26], errorMsg);
                    settingsModel.addMessage(msg);
                }
            }
        }
    }


    protected void removeDisabled(List<ScfElement> relations) {
        // Removes entries through the iterator, changing the given list in place without a
        // ConcurrentModificationException.
        for (ListIterator<ScfElement> iterator = relations.listIterator(); iterator.hasNext();) {
            ScfElement element = iterator.next();
            if (!element.isEnabled()) {
                iterator.remove();
            }
        }
    }
}
