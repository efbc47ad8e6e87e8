package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CellSettings;
import com.nokia.em.bts.common.commissioning.model.CommissioningBase;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.ModelFactory;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationResult;
import com.nokia.em.bts.common.commissioning.scf.ScfMessage;
import com.nokia.em.bts.common.commissioning.scf.raml.ConfigNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfEntry;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfJob;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfParameter;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfRelation;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.CommonConstants;
import com.nokia.em.bts.common.hwmodel.DataPoint;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.SiteItem;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.bts.common.util.ui.ChoiceMap;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationIssue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumericRange;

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
 * Reads and writes RET settings from and to SCF documents.
 */
public class ScfSettingsProcessor implements ModelFactory {

    protected CabinetType siteModel;
    protected RETSettingsModel retSettings;
    /**
     * Items already matched to SCF entries during the current import.
     */
    protected List<CommissioningItem> pendingEntries;

    /**
     * Selectable entries of the last imported SCF, grouped by parent, mother RET and RET names.
     */
    Map<String, List<ScfParameter>> existingByKey = new HashMap<String, List<ScfParameter>>();
    /**
     * List of already used indices to support auto-numbering of items that are not set.
     */
    private final Set<Integer> usedIds = new HashSet<Integer>();
    /**
     * List of already used indices of preconfigured units.
     */
    private final Set<Integer> specialIds = new HashSet<Integer>();
    /**
     * Object used to translate settings between SCF entries and items.
     */
    protected ScfSettingsMapper helper = null;
    protected Logger logger;
    /**
     * Encoded texts, decoded when the class is loaded.
     */
    private static final String[] STRINGS = decodeAll(new String[] {
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", ""
    });
    /**
     * Common messages support.
     */
    protected static final MessageBundle messages = TranslatorFactory.getInstance().getBundle(ScfSettingsProcessor.class);
    /**
     * Localized common labels.
     */
    protected static final ChoiceMap<String, String> labels =
        new ChoiceMap<String, String>();

    static {
        labels.put(decode(""), new ChoiceItem(STRINGS[51], messages.getString(STRINGS[50])));
        labels.put(decode(""), new ChoiceItem(STRINGS[52], messages.getString(STRINGS[49])));
        labels.put(decode(""), new ChoiceItem(STRINGS[53], messages.getString(STRINGS[54])));
    }

    private static String[] decodeAll(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        return decoded;
    }

    /**
     * Decodes a text by XOR with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Loading model from file. The model holds settings of all actively handled RETs.
     *
     * @param message to be processed.
     */
    @Override
    public void readFromScf(ScfMessage message, CommissioningModel5 model) {
        logger = Logger.getLogger(this.getClass());

        // Finding site model object
        BTSHwModelService service = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        siteModel = service.getEditableSiteModel(AbstractSiteModel.class, STRINGS[48]).getCabinet();
        pendingEntries = new ArrayList<CommissioningItem>();

        helper = createHelper();
        retSettings = (RETSettingsModel)model;
        retSettings.setLabelOptions(new ArrayList(labels.getItemMap().values()));
        processFile(message);
        pendingEntries.clear();
    }

    /**
     * Copies data from an SCF entry to the unit of an item.
     *
     * @param se entry in SCF - source
     * @param item -destination object
     *
     */
    protected void copyToEntry(ScfEntry se, CommissioningItem item) {
        HwUnit unit = item.getUnit();
        unit.setAntennaModel(se.getAntennaModel());
        unit.setAntennaSerial(se.getAntennaSerial());

        double[] range = CommissioningBase.getBearingRange();
        if (null != se.getBearing()) {
            // bearing outside the allowed range is not applied
            double bearing = se.getBearing();
            if (bearing >= range[0] && bearing <= range[1]) {
                unit.setBearing(bearing);
            }
        }

        unit.setInstallationDate(se.getInstallationDate());
        unit.setInstallerId(se.getInstallerId());
        unit.setBaseStationId(se.getBaseStationId());
        unit.setSectorId(se.getSectorId());
        copyTypeFields(se, unit);

        unit.clearDataPoints();
        if (se.getDataPoints() != null) {
            int counter = 0;
            for (DataPoint dp : se.getDataPoints()) {
                unit.setDataPoint(counter++, dp);
            }
        }
    }

    protected void copyTypeFields (ScfEntry se, HwUnit unit) {
        if (se.getUnitTypeName() != null && !se.getUnitTypeName().isEmpty()) {
            unit.setUnitType(HwUnit.UnitType.valueOf(se.getUnitTypeName().replace(" ", "")));
        } else {
            unit.setUnitType(HwUnit.UnitType.NULL_Type);
        }
        if (se.getTechnologyName() != null && !se.getTechnologyName().isEmpty()) {
            unit.setTechnology(HwUnit.Technology.valueOf(se.getTechnologyName().replace("", "")));
        } else {
            unit.setTechnology(HwUnit.Technology.NULL_Technology);
        }
        unit.setTypeDetails(se.getTypeDetails());
        unit.setTypeVariant(se.getTypeVariant());
    }

    /**
     * Copies data from the unit of an item into SCF.
     *
     * @param se entry in SCF - destination
     * @param item source object
     */
    protected void copyFromEntry(ScfEntry se, CommissioningItem item) {
        HwUnit unit = item.getUnit();
        se.setAntennaModel(unit.getAntennaModel());
        se.setAntennaSerial(unit.getAntennaSerial());
        se.setBearing(unit.getBearing());
        se.setInstallationDate(unit.getInstallationDate());
        se.setInstallerId(unit.getInstallerId());
        se.setBaseStationId(unit.getBaseStationId());
        se.setSectorId(unit.getSectorId());

        copyRadioFields(se, unit);
        if (unit.hasDataPoints()) {
            se.setDataPoints(unit.getDataPoints(true));
        }
    }

    protected void copyRadioFields(ScfEntry se, HwUnit unit) {
        se.setUnitType(unit.getUnitType());
        se.setTechnology(unit.getTechnology());
        se.setTypeDetails(unit.getTypeDetails());
        se.setTypeVariant(unit.getTypeVariant());
    }

    /**
     * Searches the site model for a hardware unit with the given name.
     *
     * @param name name of hw object
     * @return HardwareUnit corresponding to name, or null
     */
    protected HardwareUnit findHwObject(String name) {
        for (HwUnit2 item : siteModel.getUnitGroups()) {
            for (HardwareUnit hwu : item.getHardwareUnits()) {
                if (hwu.getName().equals(name)) {
                    return hwu;
                }
            }
        }
        return null;
    }

    /**
     * Converts relation to corresponding RET
     *
     * @param slc relation node
     * @return RET
     */
    protected HardwareUnit findHwObjectByLcr(ScfRelation slc) {
        for (HardwareUnit hu : ((LCRModel)retSettings.getModelRegistry().getModel(STRINGS[20])).getTargets()) {
            if (hu.getName().equals(slc.getHwName())) {
                return hu;
            }
        }
        return null;
    }

    /**
     * Wraps HwUnit to corresponding CommissioningItem.
     *
     * @param unit HwUnit
     * @return corresponding CI
     */
    protected CommissioningItem wrapModel(HwUnit unit) {
        return new CommissioningItem(unit);
    }

    /**
     * Adds data to model to be exported.
     *
     * @param message to be modified
     * @param model used for synchronization
     */
    @Override
    public void writeToScf(ScfMessage message, CommissioningModel5 model) {
        if (null == message) {
            return;
        }
        RamlDocument docMsg = (RamlDocument)message;
        logger = Logger.getLogger(this.getClass());

        retSettings = (RETSettingsModel)model;
        BTSHwModelService service = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        siteModel = service.getEditableSiteModel(AbstractSiteModel.class, STRINGS[22]).getCabinet();
        processNodes(docMsg, docMsg.getRelations());
    }

    /**
     * Synchronizes RET nodes in SCF.
     *
     * @param doc source
     * @param nodes to be scanned
     */
    protected void syncEntries(RamlDocument doc, List<ScfRelation> nodes) {
        // Preserving already assigned ids
        preserveAssignments();

        for (CommissioningItem ci : retSettings.getItems()) {
            HardwareUnit tma = (null != ci ? ci.getMainTarget() : null);
            if (tma != null && retSettings.isSupported(tma.getModule())) {
                boolean assigned = false;
                // Collecting relation nodes of the targets
                List<String> nodeIds = new ArrayList<String>();
                for (HardwareUnit scnd : ci.getTargets()) {
                    ScfRelation node = findScfNodeFor(doc, scnd);
                    if (node != null) {
                        nodeIds.add(node.getId());
                        assigned = true;
                    }
                }

                // if nothing assigned - use the node of the main target
                if (!assigned && !nodes.isEmpty()) {
                    nodeIds.add(findScfNodeFor(doc, ci.getMainTarget()).getId());
                }

                // Updating SCF
                if (!nodeIds.isEmpty()) {
                    ScfEntry se = populateScfItem((!ci.isFlagged() ?
                        getScfItem(doc, allocateId(ci)) : getScfJob(doc, allocateSpecialId(ci))), ci);
                    se.setRelationIds(nodeIds);
                    if (!ci.isFlagged()) {
                        applyEntryToScf(ci, se);
                    }

                }
            }
        }

        updateSelectionFlags(doc);
    }

    protected void applyEntryToScf(CommissioningItem item, ScfEntry se) {
        helper.writeEntry(se, item);
    }

    /**
     * Handling of selection flags of entries, so that the selection of the previously imported
     * SCF is kept, or the preferred entries are selected.
     *
     * @param doc SCF document
     */
    protected void updateSelectionFlags(RamlDocument doc) {
        Map<String, List<ScfParameter>> map = groupByName(doc);
        for (String name : map.keySet()) {
            List<ScfParameter> items = map.get(name);
            List<ScfParameter> filtered = new ArrayList<ScfParameter>();
            if (existingByKey.containsKey(name)) {
                // Selecting definitions that remain selected
                List<ScfParameter> existing = existingByKey.get(name);
                for (ScfParameter node : items) {
                    for (ScfParameter exNode : existing) {
                        if (node.getId().equals(exNode.getId()) && node.isSelected() && exNode.isSelected()) {
                            filtered.add(node);
                        }
                    }
                }
            }
            if (filtered.size() > 0) {
                // deselecting entries that were not selected before
                for (ScfParameter item : items) {
                    if (!filtered.contains(item) && item.isSelected()) {
                        item.setSelected(false);
                    }
                }
            } else {
                // Applying preferred selection
                for (ScfParameter node : items) {
                    if (node.isPreferred()) {
                        node.setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Searches for node referring to specified tma.
     *
     * @param doc SCF document
     * @param tma to be found
     * @return node corresponding to tma
     */
    protected ScfRelation findScfNodeFor(RamlDocument doc, HardwareUnit tma) {
        for (ScfRelation node : getLcrNodes(doc)) {
            if (node.getModuleAddress().equals(tma.getModule().getAddress())
                && node.getLinkName().equals(tma.getLinkName())) {
                return node;
            }
        }
        return null;
    }

    /**
     * Converts common data for both node types.
     *
     * @param se node to be updated
     * @param ci item to be used
     * @return xml result
     */
    protected ScfEntry populateScfItem(ScfEntry se, CommissioningItem ci) {
        se.setLabelKey(labels.getKey(ci.getLabel()));
        if (ci.getUnit().isInUse() || isLeafType(se)) {
            se.setMotherRet(ci.getMotherRet().getValue());
            se.setRet(ci.getRet().getValue());
        }
        se.setParentName(ci.getMainTarget().getName());
        copyFromEntry(se, ci);

        if (!isLeafType(se)) {
            se.setInUse(ci.getUnit().isInUse());
        }

        assignIndexes(se, ci);

        return se;
    }

    /**
     * Checks if node is a tma node.
     *
     * @param node to be checked
     * @return true if tma node is found
     */
    protected boolean isLeafType(ConfigNode node) {
        return STRINGS[23].equals(node.getType());
    }

    protected void assignIndexes(ScfEntry se, CommissioningItem ci) {
        if (!ci.isFlagged()) {
            setDisplayState(se, ci.getFlag());
        }
        // an unset index is written as 1
        se.setIndex(ci.getIndex().isUnset() ? 1 : ci.getIndex().getValue());
    }

    public Integer flagValue(ScfEntry scfItem) {
        if (isLeafType(scfItem)) {
            return 1;
        }

        String str = scfItem.getFlagName();
        return (str != null && STRINGS[8].equals(str) ? 1 : 0);
    }

    public void setDisplayState(ScfEntry se, Integer flag) {
        String str;
        if (flag != null && flag == 1) {
            str = STRINGS[28];
        } else {
            str = STRINGS[29];
        }
        se.setFlagName(str);
    }

    /**
     * Searches the items for one matching the node.
     *
     * @param node to be found
     * @param scfItems all nodes of the document
     * @param items candidate items
     * @return matching item, or null
     */
    protected CommissioningItem matchExistingEntry(ScfEntry node, List<ScfEntry> scfItems, List<CommissioningItem> items) {
        // getting related objects
        Integer tmaType = flagValue(node);
        Integer index = node.getIndex();
        if (null == tmaType || null == index) {
            reportUnset(node);
            return null;
        }

        // Searching for matching tmas
        for (CommissioningItem item : items) {
            if (!isSameKind(node, item)) {
                continue;
            }

            // parent and mother RETs check
            String nodeC = node.getRet() == null ? "" : node.getRet();
            String nodeM = node.getMotherRet() == null ? "" : node.getMotherRet();
            String nodeP = node.getParentName() == null ? "" : node.getParentName();
            String tmaP = item.getMainTarget() == null ? "" : item.getMainTarget().getName();
            boolean parentCheck = nodeP.equals(tmaP);
            // RET / mother RET  matching case
            if ((item.getRet().getValue().equals(nodeC) && item.getMotherRet().getValue().equals(nodeM))
                && matchesIdentity(item, node) && isNotProcessed(item)) {
                if (parentCheck) { //exact match
                    pendingEntries.add(item);
                    return item;
                } else if (!nodeP.isEmpty() && !tmaP.isEmpty()) {
                    // parent is mismatched
                    if (isBestCandidate(item, items, node, scfItems)) {
                        pendingEntries.add(item);
                        reportMismatch(node, nodeP, tmaP);
                        return null;
                    }
                }
            } else if (parentCheck && matchesIdentity(item, node)) {
                if (retSettings.hasTargetMatch(item) && isNotProcessed(item) && isBestCandidate(item, items, node, scfItems)) {
                    pendingEntries.add(item);
                    return item;
                }
            }
        }
        reportUnset(node);
        return null;
    }

    private boolean isSameKind(ScfEntry se, CommissioningItem ci) {
        return se.getKind() == ci.getUnit().getKind();
    }

    /**
     * Checks that flag value and index of the item and the node agree.
     */
    protected boolean matchesIdentity(CommissioningItem item, ScfEntry node) {
        Integer tmaType = flagValue(node);
        int index = (node.getIndex() != null ? node.getIndex() : -1);

        int uid = (item.getIndex() != null && !item.getIndex().isUnset() ? item.getIndex().getValue() : -1);

        return item.getFlag() == tmaType && uid == index;
    }

    protected boolean isNotProcessed(CommissioningItem item) {
        return !pendingEntries.contains(item);
    }

    /**
     * Determines if this item matches better to the scf item then other candidates(tmas & nodes)
     *
     * @param ci compared object
     * @param items candidate items
     * @param scfItem to be matched
     * @param nodes other nodes
     * @return true if this object matches better
     */
    protected boolean isBestCandidate(CommissioningItem ci, List<CommissioningItem> items,
                                      ScfNode scfItem, List<ScfEntry> nodes) {
        int value = scoreMatch(ci, scfItem);
        for (ScfEntry node : nodes) {
            if (value < scoreMatch(ci, node)) {
                return false;
            }
        }
        for (CommissioningItem unCheckedTMA : items) {
            if (pendingEntries.contains(unCheckedTMA)) continue; //only unprocessed tmas are relevant
            if (value < scoreMatch(unCheckedTMA, scfItem)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scoring system to score matching
     *
     * @param ci item to be scored
     * @param item node to be matched
     * @return score
     */
    protected int scoreMatch(CommissioningItem ci, ScfNode item) {
        int goodness = 0;
        ScfEntry node = (ScfEntry)item;
        if (!isSameKind(node, ci)) {
            return goodness;
        }
        // parent and mother RETs check
        String nodeC = node.getRet() == null ? "" : node.getRet();
        String nodeM = node.getMotherRet() == null ? "" : node.getMotherRet();
        boolean parentCheck = ci.getMainTarget() != null ? ci.getMainTarget().getName().equals(node.getParentName()) : false;
        boolean matherCheck = ci.getMotherRet().getValue().equals(nodeM);
        boolean ParentNodeCheck = ci.getRet().getValue().equals(nodeC);
        if (parentCheck) {
            if (retSettings.hasTargetMatch(ci)) {
                goodness += 2;
            }
            goodness++;
        }
        if (matherCheck) {
            goodness++;
        }
        if (ParentNodeCheck) {
            goodness++;
        }
        boolean scfType = flagValue(node) == 1;
        if (scfType == ci.getUnit().isFlagSet()) {
            goodness++;
            if (scfType) {
                int scfRcu = (node.getIndex() != null ? node.getIndex() : -1);
                int ciRcu = (ci.getIndex() != null && !ci.getIndex().isUnset() ? ci.getIndex().getValue() : -1);
                if (scfRcu == ciRcu) {
                    goodness++;
                }
            }
        }
        return goodness;
    }

    protected void reportMismatch(ScfNode item, String orig, String fact) {
        ValidationResult ret = ValidationResult.create(true,
            item.getDn().asString(),
            STRINGS[36],
            ComponentText.format(STRINGS[35], orig, fact));
        retSettings.addIssue(ret);
    }

    /**
     * Checks if duplicated entries are present in SCF.
     *
     * @param nodes to be checked
     */
    protected void checkDuplicates(List<ScfEntry> nodes) {
        for (ScfEntry n1 : nodes) {
            for (ScfEntry n2 : nodes) {
                if (n1.isDuplicateOf(n2)) {
                    reportConflict(n1);
                    break;
                }
            }
        }
    }

    protected void reportConflict(ScfEntry item) {
        String prop = STRINGS[42] + (isLeafType(item) ? STRINGS[44] : STRINGS[43]);
        String msg = ComponentText.format(
            (isLeafType(item) ? STRINGS[40] : STRINGS[41]),
            item.getType(), item.getRet());
        retSettings.addIssue(ValidationResult.create(true, item.getDn().asString(), prop, msg));
    }

    /**
     * Provides relation nodes of the document.
     *
     * @param doc SCF document
     * @return relation nodes
     */
    protected List<ScfRelation> getLcrNodes(RamlDocument doc) {
        return doc.getRelations();
    }

    /**
     * Returns node with specified id.
     *
     * @param doc SCF document
     * @param id searched node
     * @return node or null
     */
    protected ScfEntry getScfItem(RamlDocument doc, int id) {
        return (ScfEntry)doc.findNode(STRINGS[21], String.valueOf(id));
    }

    /**
     * Returns job node with specified id.
     *
     * @param doc SCF document
     * @param id searched node
     * @return node or null
     */
    protected ScfJob getScfJob(RamlDocument doc, int id) {
        return (ScfJob)doc.findNode(STRINGS[6], String.valueOf(id));
    }

    /**
     * Creates mapping helper.
     *
     * @return helper
     */
    protected ScfSettingsMapper createHelper() {
        return new ScfSettingsMapper();
    }

    /////////////////////////////////////////////
    // Index assignment helper methods
    /////////////////////////////////////////////
    private int allocateId(CommissioningItem tma) {
        return allocateFrom(tma, usedIds);
    }

    private int allocateSpecialId(CommissioningItem tma) {
        return allocateFrom(tma, specialIds);
    }

    private int allocateFrom(CommissioningItem ci, Set<Integer> pool) {
        if (ci.getUnit().getUnitIndex() > 0) {
            return ci.getUnit().getUnitIndex();
        } else {
            int id = 1;
            while (pool.contains(id)) {
                id++;
            }
            pool.add(id);
            return id;
        }
    }

    /**
     * Preserves existing assignments.
     */
    private void preserveAssignments() {
        usedIds.clear();
        specialIds.clear();
        for (HwUnit hw : siteModel.getHwUnits()) {
            int id = hw.getUnitIndex();
            if (id > -1) {
                if (CommonConstants.PRECONFIGURED.equals(hw.getCategory())) {
                    specialIds.add(id);
                } else {
                    usedIds.add(id);
                }
            }
        }
        logger.debug(STRINGS[18] + usedIds.toString());
    }

    /**
     * Synchronizes retSettings units.
     *
     * @param message to be imported
     */
    protected void processFile(ScfMessage message) {
        // adds items for the units of the site model
        List<CommissioningItem> omodels = collectFromSite(siteModel);
        retSettings.getItemList().addAll(omodels);

        RamlDocument doc = (RamlDocument)message;

        if (null != doc && null != doc.getRoot() &&
            !doc.isEmpty()) {

            if (com.nokia.em.sitemgr.services.conninfo.ConnectionInfo.isLiteMode()) {
                reportUnconfigured(doc);
            }
            checkDuplicateTargets(doc);

            checkDuplicates(collectFiltered(doc));
            processItems(doc, retSettings.getItemList());
        }

        if (retSettings.isMergeMode()) {
            reportOrphans(omodels, doc);
            assignCounters(omodels);
        }

        retSettings.fireChanged();

        // Collecting entries for further handling of selection flags
        if (null != doc && null != doc.getRoot() &&
            !doc.isEmpty()) {
            existingByKey = groupByName(doc);
        }
    }

    private void assignCounters(List<CommissioningItem> items) {
        List<CommissioningItem> tmas = filterFlagged(items);
        Map<String, Set<Integer>> counters = countByKey(tmas);
        for (CommissioningItem item : tmas) {
            if (((HardwareModel)item.getUnit()).isAutoIndexed()) {
                item.setIndex(nextCounter(item, counters));
            }
        }
    }
    private Map<String, Set<Integer>> countByKey(List<CommissioningItem> items) {
        Map<String, Set<Integer>> map = new HashMap<String, Set<Integer>>();
        for (CommissioningItem tma : items) {
            String key = keyOf(tma);
            if (!map.containsKey(key)) {
                map.put(key, new HashSet<Integer>());
            }
            map.get(key).add(tma.getUnit().getCounter());
        }
        return map;
    }

    private List<CommissioningItem> filterFlagged(List<CommissioningItem> items) {
        List<CommissioningItem> tmas = new ArrayList<CommissioningItem>();
        for (CommissioningItem tma : items) {
            if (tma.isFlagged()) {
                tmas.add(tma);
            }
        }
        return tmas;
    }

    public int nextCounter(CommissioningItem ci, Map<String, Set<Integer>> pool) {
        Set<Integer> tmas = pool.get(keyOf(ci));
        int id = 1;
        while (tmas.contains(id)) {
            id++;
        }
        tmas.add(id);
        return id;
    }

    private String keyOf(CommissioningItem tma) {
        String sTma = tma.getMainTarget() == null ? "" : tma.getMainTarget().toString();
        String sRCU = tma.getMotherRet().getValue();
        String sRET = tma.getRet().getValue();
        return sTma + '-' +
            sRCU + '-' + sRET;
    }

    /**
     * Groups exisiting elements by names.
     *
     * @param doc SCF document
     * @return grouped map
     */
    private Map<String, List<ScfParameter>> groupByName(RamlDocument doc) {
        Map<String, List<ScfParameter>> map = new HashMap<String, List<ScfParameter>>();

        List<ScfEntry> items = getItems(doc, 1);
        for (int i = 0; i < items.size(); i++) {
            ScfParameter item = (ScfParameter)items.get(i);

            if (flagValue(item) == 1) {
                String sRcu = item.getParentName() == null ? "" : item.getParentName();
                String sRet = item.getMotherRet() == null ? "" : item.getMotherRet();
                String sPar = item.getRet() == null ? "" : item.getRet();
                String key = sRcu + " " + sRet + " " + sPar;

                if (map.containsKey(key)) {
                    map.get(key).add(item);
                } else {
                    List<ScfParameter> added = new ArrayList<ScfParameter>();
                    added.add(item);
                    map.put(key, added);
                }
            }
        }

        return map;
    }

    /**
     * Reports all entries that are not configured.
     *
     * @param doc to be checked
     */
    private void reportUnconfigured(RamlDocument doc) {
        for (ScfEntry scfItem : getItems(doc, 1)) {
            if (!scfItem.isConfigured()) {
                ValidationResult ret = ValidationResult.create(
                    false,
                    scfItem.getDn().asString(),
                    STRINGS[30],
                    messages.getString(STRINGS[31]));
                retSettings.addIssue(ret);
            }
        }
    }

    /**
     * Collects leaf entries and configured entries that are not excluded.
     *
     * @param doc SCF document
     */
    private List<ScfEntry> collectFiltered(RamlDocument doc) {
        List<ScfEntry> rcuList = new ArrayList<ScfEntry>();
        for (ScfEntry sPar : getAllItems(doc)) {
            if (isLeafType(sPar) || (!isExcluded(sPar) && sPar.isConfigured())) {
                rcuList.add(sPar);
            }
        }
        return rcuList;
    }

    /**
     * Removes unset entries from list of configuration nodes.
     *
     * @param nodes to be checked and modified
     */
    protected void removeUnset(List<ScfEntry> nodes) {
        for (ListIterator<ScfEntry> i = nodes.listIterator(); i.hasNext(); ) {
            if (!i.next().isConfigured()) {
                i.remove();
            }
        }
    }

    protected List<ScfEntry> getAllItems(RamlDocument doc) {
        return getItems(doc, 3);
    }

    /**
     * Collects entries of the document; bit 1 selects device entries, bit 2 leaf entries.
     */
    protected List<ScfEntry> getItems(RamlDocument doc, int flag) {
        List<ScfEntry> items = new ArrayList<ScfEntry>();
        if ((flag & 1) != 0) {
            items.addAll(doc.getDeviceEntries());
        }
        if ((flag & 2) != 0) {
            items.addAll(doc.getLeafEntries());
        }
        return items;
    }

    /**
     * Processes existing items form XML file.
     *
     * @param doc SCF document
     * @param items existing items
     */
    protected void processItems(RamlDocument doc, List<CommissioningItem> items) {
        List<ScfEntry> scfItems = getAllItems(doc);
        if (com.nokia.em.sitemgr.services.conninfo.ConnectionInfo.isLiteMode()) {
            removeUnset(getItems(doc, 1));
        }
        for (ScfEntry sPar : scfItems) {
            if (!isAllowed(sPar)) {
                continue;
            }
            resolveEntry(sPar, scfItems, items);
        }
    }

    protected CommissioningItem resolveEntry(ScfEntry node, List<ScfEntry> scfItems, List<CommissioningItem> items) {
        checkTarget(node);
        checkSingleTarget(node);
        boolean excluded = !node.isConfigured() || isExcluded(node);
        CommissioningItem ci = (retSettings.isMergeMode() && !excluded ? findEntry(items, node, scfItems) : null);
        if (null != ci) {
            if (null != node.getId() && ci.getUnit() != null) {
                ci.getUnit().setScfId(Integer.parseInt(node.getId()));
            }
            // Updating received item with new data
            return fillEntry(ci, node);
        } else if (!retSettings.isMergeMode() || excluded) {
            // Creating new objects from remainings
            return createEntry(node);
        }

        return ci;
    }

    private void checkTarget(ScfEntry item) {
        HardwareUnit hardware = findHwObject(item.getParentName());

        if (null != item.getParentName() && !"".equals(item.getParentName()) && hardware == null) {
            ValidationResult ret = ValidationResult.create(
                false,
                item.getDn().asString(),
                STRINGS[33],
                ComponentText.format(
                    STRINGS[34], item.getType()));
            retSettings.addIssue(ret);
        }
    }

    private void checkNumericValues(ScfEntry item) {
        List<String> invalidIndices = new ArrayList<String>();
        for (String index : item.getValueKeys()) {
            if (NumberUtil.isNumber(index)) {
                if (null == item.getValue(index) && isInRange(item, Integer.parseInt(index.trim()))) {
                    invalidIndices.add(index);
                }
            }
        }
        if (invalidIndices.size() > 0) {
            Collections.sort(invalidIndices);
            StringBuffer values = new StringBuffer();
            for (int i = 0; i < invalidIndices.size(); i++) {
                values.append(STRINGS[26])
                    .append("")
                    .append(invalidIndices.get(i));
                if (i != invalidIndices.size() - 1) {
                    values.append(STRINGS[27]);
                }
            }

            ValidationResult ret = ValidationResult.create(true,
                item.getDn().asString(),
                STRINGS[25],
                ComponentText.format(STRINGS[24], values.toString()));
            retSettings.addIssue(ret);
        }
    }

    private boolean isInRange(ScfEntry item, int i) {
        NumericRange range = (NumericRange)item.getMetadata(item.getType()).getParameter(STRINGS[47]).getRange();
        Double min = (Double)range.getMin();
        return i < (Double)range.getMax() && i >= min;
    }

    /**
     * Creates items for the units of the site that are in use and not referenced by site items.
     *
     * @param siteModel site hardware
     * @return items to be merged
     */
    private List<CommissioningItem> collectFromSite(CabinetType siteModel) {
        List<CommissioningItem> added = new ArrayList<CommissioningItem>();
        for (HwUnit hardware : siteModel.getHwUnits()) {
            if (!isReferencedInSite(hardware) && hardware.isInUse()) {
                CommissioningItem item = wrapModel(hardware);
                added.add(item);
            }
        }
        return added;
    }

    private boolean isReferencedInSite(HwUnit tma) {
        BTSHwModelService service = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        AbstractSiteModel m = service.getSiteModel(AbstractSiteModel.class);

        if (m != null) {
            for (SiteItem item : m.getCabinet().getSiteItems()) {
                if (item.isActive() && item.getId().equals(tma.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void reportUnset(ScfEntry item) {
        ValidationResult ret = ValidationResult.create(
            false,
            item.getDn().asString(),
            "",
            ComponentText.format(
                STRINGS[32], item.getType()));
        retSettings.addIssue(ret);
    }

    /**
     * Updates items with data from xml.
     *
     * @param item to be updated
     * @param node XML node to be processed
     * @return CI to be used
     */
    protected CommissioningItem fillEntry(CommissioningItem item, ScfEntry node) {
        // Adding shared data
        HwUnit hw = item.getUnit();
        hw.setDn(node.getDn().asString());
        hw.setConfigured(node.isConfigured());
        if (!isLeafType(node)) {
            applyExtraFields((ScfParameter)node, item);
        }

        if (null != item.getMainTarget()) {
            setLabel(node, item);
            applyLinks(node, item);
        }

        copyToEntry(node, item);
        saveEntryOptions(node, item);
        return item;
    }

    private void reportInvalid(ScfEntry child) {
        ValidationResult ret = ValidationResult.create(
            false,
            child.getDn().asString(),
            STRINGS[46],
            ComponentText.format(
                STRINGS[45], child.getType()));
        retSettings.addIssue(ret);
    }

    private void reportMissing(ScfEntry child) {
        ValidationResult ret = ValidationResult.create(
            false,
            child.getDn().asString(),
            STRINGS[14],
            messages.getString(STRINGS[13]));
        retSettings.addIssue(ret);
    }

    /**
     * Links the hardware to the item.
     *
     * @param parent to be updated
     * @param child entry of the item
     * @param item hardware to be linked
     */
    private void applyLinkTarget(CommissioningItem parent, ScfEntry child, HardwareUnit item) {

        boolean excluded = !child.isConfigured() || isExcluded(child);
        TMARETSettingsModel tmaListModel = (TMARETSettingsModel)retSettings.getModelRegistry().getModel(STRINGS[19]);
        if (excluded && null != item && tmaListModel.getAssignedTargets().contains(item)) {
            return;
        }

        if (!isExcluded(child) || isLinked(item)) {
            parent.addTarget(item);
        } else {
            return;
        }

        retSettings.assignTarget(item, parent.getUnit().getCategory());
        if (null != parent.getTarget(0)) {
            if (excluded && item.equals(parent.getMainTarget()) && parent.getTarget(1) != null) {// swap device at,position1
                HardwareUnit temp = parent.getTarget(0);
                parent.clearTargets();
                parent.setTarget(item, 0);
                parent.setTarget(temp, 1);
            }
            parent.refresh();
            parent.getUnit().setModified(true);
        }
    }

    private boolean isLinked(HardwareUnit item) {

        TMARETSettingsModel model = (TMARETSettingsModel)retSettings.getModelRegistry().getModel(STRINGS[7]);
        if (model == null) {
            return false;
        }
        for (CellSettings cs : model.getCellSettings()) {
            HardwareUnit cellTMA = cs.getLinkedTarget();
            if (cellTMA != null && cellTMA == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a new item for a node that matches no existing item.
     *
     * @param node to be accepted
     *
     */
    protected CommissioningItem createEntry(ScfEntry node) {
        if (isSkipped(node)) {
            return null;
        }

        CommissioningItem item = new CommissioningItem(true);
        HwUnit dp = retSettings.createUnit(
            !isLeafType(node) ? CommonConstants.PROTECTED : CommonConstants.PRECONFIGURED);
        dp.setModified(false);
        item.setUnit(dp);
        item.getUnit().setConfigured(node.isConfigured());
        retSettings.addUnit(dp);

        // Adding shared data
        dp.setDn(node.getDn().asString());
        if (!isLeafType(node)) {
            applyExtraFields((ScfParameter)node, item);
        }

        // Assign associated hardware object and display label
        HardwareUnit hw = findHwObject(node.getParentName());
        if (null != hw) {
            item.setMainTarget(hw);
            setLabel(node, item);
            applyLinks(node, item);
        }
        if (retSettings.isMergeMode()) {
            item.getUnit().setScfId(Integer.parseInt(node.getId()));
        }
        item.setRet(node.getRet());
        item.setMotherRet(node.getMotherRet());
        copyToEntry(node, item);
        saveEntryOptions(node, item);
        retSettings.getItemList().add(item);
        setIndexes(node, item);
        return item;
    }

    protected void setIndexes(ScfEntry se, CommissioningItem ci) {
        ci.setFlag(flagValue(se));
        Integer id = se.getIndex();
        if (null != id) {
            ci.setIndex(id);
        } else {
            ci.getIndex().clear();
        }
    }

    protected void applyExtraFields(ScfParameter source, CommissioningItem dest) {
    }

    protected void setLabel(ScfEntry se, CommissioningItem ci) {
        String key = se.getLabelKey();
        String label = (String)labels.get(key).getValue();
        ci.setLabel(label);
    }

    protected void saveEntryOptions(ScfEntry dst, CommissioningItem src) {
        helper.applyOptions(retSettings, src, dst);
    }

    private boolean isSkipped(ScfEntry node) {
        HardwareUnit tma = findHwObject(node.getParentName());

        // Ignore if not found in site model
        if (null == tma) {
            return true;
        }

        // Ignore if unused in configuration
        if (!node.isConfigured() && !tma.isInUse()) {
            ValidationResult ret = ValidationResult.create(
                false,
                node.getDn().asString(),
                STRINGS[11],
                ComponentText.format(
                    STRINGS[10], tma.toString()));
            retSettings.addIssue(ret);
            return true;
        }

        // Checking relations
        for (ScfRelation sl : node.getRelations()) {
            HardwareUnit target = findHwObjectByLcr(sl);
            TMARETSettingsModel model = (TMARETSettingsModel)retSettings.getModelRegistry().getModel(STRINGS[12]);
            if (!node.isConfigured() && !isExcluded(node) && target != null && model.getAssignedTargets().contains(target)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Links the item to the hardware referenced by the relations of the entry.
     *
     * @param se entry of the item
     * @param ci to be configured
     *
     */
    private void applyLinks(ScfEntry se, CommissioningItem ci) {
        if (!ci.getLabel().equals(STRINGS[5])) {

            checkNumericValues(se);

            for (ScfRelation sl : se.getRelations()) {
                HardwareUnit item = findHwObjectByLcr(sl);
                if ((item != null) && (!retSettings.isTargetAssigned(item, ci.getUnit().getCategory()))) {
                    applyLinkTarget(ci, se, item);
                } else if (item != null && retSettings.isTargetAssigned(item, ci.getUnit().getCategory())) {
                    reportMissing(se);
                } else {
                    reportInvalid(se);
                }
            }
            return;
        }
        ci.getUnit().setModified(true);
    }

    protected CommissioningItem findEntry(List<CommissioningItem> items, ScfEntry node, List<ScfEntry> nodes) {
        return matchExistingEntry(node, nodes, items);
    }

    /**
     * Checks if element belongs to black list.
     *
     * @param node to be checked
     * @return true if belongs to black list, false otherwise
     */
    protected boolean isExcluded(ScfEntry node) {
        TMARETSettingsModel model = (TMARETSettingsModel)retSettings.getModelRegistry().getModel(STRINGS[9]);
        if (null == model) {
            return false;
        }

        for (CellSettings cs : model.getCellSettings()) {
            HardwareUnit target = cs.getBlockedTarget();
            if (target != null && target.getName().equals(node.getParentName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronizes nodes of the document.
     *
     * @param doc SCF document
     * @param nodes relation nodes
     */
    protected void processNodes(RamlDocument doc, List<ScfRelation> nodes) {
        syncEntries(doc, nodes);
    }

    /**
     * Reports item that has not been covered
     *
     * @param orphaned items to be checked
     * @param doc SCF document
     */
    protected void reportOrphans(List<CommissioningItem> orphaned, RamlDocument doc) {
        if (orphaned != null && !orphaned.isEmpty()) {
            Iterator<CommissioningItem> itr = orphaned.iterator();
            while (itr.hasNext()) {
                CommissioningItem item = itr.next();
                if ((item.getUnit() != null) &&
                    (item.getUnit().getTypeCode() == 39) &&
                    (item.getMainTarget() != null) &&
                    (item.getMainTarget().getModule() != null) &&
                    (item.getUnit().isInUse()) &&
                    !pendingEntries.contains(item)) {
                    if ((doc != null) && (!doc.isEmpty())) {
                        String text = item.getMainTarget().getModule().getDisplayName() + " "
                            + (item.isFlagged() ? STRINGS[2] : STRINGS[3]) + " " + item.getUnit().getDisplayName()
                            + (item.isFlagged() ? STRINGS[0] + item.getUnit().getCounter() + STRINGS[4] : "");
                        ValidationResult ret = ValidationResult.create(
                            false,
                            "",
                            "",
                            ComponentText.format(STRINGS[1], text),
                            ValidationIssue.ValidationLevel.WARNING);
                        retSettings.addIssue(ret);
                    }
                    helper.removeUnit(item.getUnit());
                }
            }
        }
    }

    /**
     * Removes unit
     *
     * @param t to be handled
     */
    protected void dropModel(HwUnit t) {
        helper.removeUnit(t);
    }

    // Warns when a configured entry has other relations than one to its parent
    protected void checkSingleTarget(ScfEntry node) {
        if (node.isConfigured() && STRINGS[16].equals(node.getLabelKey()) && null != node.getParentName() && node.getRelations() != null) {
            if (node.getRelations().size() != 1 || !node.getParentName().equals(node.getRelations().get(0).getHwName())) {
                ValidationIssue result = new ValidationIssue(
                    ValidationIssue.ValidationLevel.WARNING,
                    ComponentText.format(STRINGS[15], node.getType()),
                    node.getDn().asString(),
                    STRINGS[17],
                    "",
                    ValidationResult.DEFAULT_CONTEXT);
                retSettings.addIssue(result);
            }
        }
    }

    private boolean isAllowed(ScfEntry node) {
        HardwareUnit hardware = findHwObject(node.getParentName());

        if (hardware != null
            && !retSettings.isSupported(hardware.getModule())) {

            return false;
        }

        return true;
    }

    /**
     * Reports entries whose hardware belongs to an unsupported module.
     *
     * @param doc SCF document
     */
    private void checkDuplicateTargets(RamlDocument doc) {
        List<ScfEntry> rcuList = getAllItems(doc);
        if (com.nokia.em.sitemgr.services.conninfo.ConnectionInfo.isLiteMode()) {
            removeUnset(rcuList);
        }

        for (ScfEntry sPar : rcuList) {
            HardwareUnit target = findHwObject(sPar.getParentName());
            if ((target != null) && !retSettings.isSupported(target.getModule())) {
                String msg;
                if (!isLeafType(sPar)) {
                    msg = messages.getString(STRINGS[39]);
                } else {
                    msg = messages.getString(STRINGS[38]);
                }
                ValidationResult ret = ValidationResult.create(
                    true,
                    sPar.getDn().asString(),
                    STRINGS[37],
                    msg);
                retSettings.addIssue(ret);
            }
        }
    }
}
