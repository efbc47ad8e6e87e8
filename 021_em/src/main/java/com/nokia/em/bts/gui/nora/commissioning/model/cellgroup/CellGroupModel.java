/*
 * Holds the commissioning page state for the cell groups of a BTS (two by default): which local
 * cells (LCRs) and which WSP slots each group owns, its EUBB baseband share and its HSUPA
 * settings. Groups are filled either from an XML commissioning document by init(Document) or from
 * RAML beans by init(BTSSCBean). They are written back by writeToRAML and shown as a report tree
 * by getReportNode. Frequency layers and cell definitions are built on demand from the carrier
 * page and the LCR model, while slot and unit queries go to the cabinet of the hardware model
 * service. getErrorCount applies the group consistency rules and then notifies observers; both
 * init methods register this model with the BTS settings model so the MIMO concept flag follows
 * it.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup;

import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.gui.nora.commissioning.CellConfiguration;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.commissioning.model.LCRModel;
import com.nokia.em.bts.gui.nora.commissioning.model.WCDMACarrier;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.DefaultHspaMappingModel;
import com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer.CellGroupRAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.LCELGBean;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.bts.gui.nora.hwmodel.UltraCabinetModel;
import com.nokia.em.bts.gui.nora.hwmodel.WspUnitModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents the cell group page's model.
 */
public class CellGroupModel extends CommissioningPageModel implements Observer {

// Constants -----------------------------------------------------------------

    public final static String DEFAULT_CELL_GROUP_NAME_1 = "1";
    /**
     * Name of the second default group, which init(Document) appends as undefined when the
     * document holds only one group.
     */
    public final static String DEFAULT_CELL_GROUP_NAME_2 = "2";

    /**
     * Notification argument getErrorCount sends to observers after all of its own checks pass.
     */
    public final static int PREVALIDATION_MARK = 1;
    public final static int DEFAULT_ALLOCATION = 50;
    /**
     * Total EUBB baseband percentage; calcOtherLCGCapacity subtracts from it, and getErrorCount
     * requires the groups' sum to equal it when EUBB WSPs are installed.
     */
    public final static int FULL_ALLOCATION = 100;
// Attributes ----------------------------------------------------------------
    private boolean errorExist = false;
    /**
     * Cleared by clearGroupIfNecessary after it empties the first group, so that emptying happens
     * once per setCellGroupInitialized(true).
     */
    private boolean cellGroupInitialized;
    /**
     * Recomputed whenever TRX counts are requested or the settings model notifies; true only when
     * the concept name is exactly "MIMO and CEC".
     */
    private boolean isMIMOConcept = false;
    /**
     * Sum of access BB capacities read in init(BTSSCBean), and reset only there; getErrorCount
     * checks it against 0 or FULL_ALLOCATION.
     */
    private int myTotalBBCapacity;
    private LCELGBean myBean;
    private List<ListItem> hsupaTableListItems;
    private List<FrequencyLayer> myFrequencyLayers;
    private List<CellDef> myCellDefs;
    /**
     * Looked up once at construction; every cabinet and site query in this model goes through it.
     */
    private UltraBTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(UltraBTSHwModelService.class);
    private DefaultHspaMappingModel myHspaMappingModel = new DefaultHspaMappingModel();
    /**
     * Created on first use by getRules.
     */
    private CellGroupRules myRules;

    /** Cell groups. */
    private final ArrayList<CellGroup> myCellGroups = new ArrayList<CellGroup>(2);
    /** Subrack definitions. */
    private SubrackDef[] mySubracks;
    /**
     * Keys of the HSUPA resource-allocation table rows built in the constructor.
     */
    private static final String RESOURCE_ALLOCATION_BTS = "BTS";
    private static final String RESOURCE_ALLOCATION_CELL = "Cell";
    private static final String RESOURCE_ALLOCATION_EFFICIENT = "Efficient";
    private static final String RESOURCE_ALLOCATION_FULL = "Full";
    /**
     * Subrack id returned by getUltraWspSubrackId when the unit lookup throws.
     */
    private final static int NO_MATCH = -1;
    /**
     * Choices for the HSUPA minimum BB decoding capacity; getminBBDecodingCapacitys returns this
     * array itself, so changes made by a caller are seen everywhere.
     */
    private static String[] minBBDecodingCapacitys = {"0", "< 1.4", "1.4", "2.8", "4.2", "5.6"};

// Operations ----------------------------------------------------------------

    /**
     * Constructor for CellGroupModel.
     *
     * @param model Parent model for CellGroupModel.
     * @param rm Metadata initializer.
     */
    public CellGroupModel(CommissioningModel model, CellGroupRAMLMetadataInitializer rm) {
        super(model, rm);
        // Rows for the HSUPA resource-allocation table: each key constant paired with its
        // localized label, in this fixed order.
        hsupaTableListItems = new Vector<ListItem>();
        hsupaTableListItems.add(new ListItem(RESOURCE_ALLOCATION_BTS, getString("HSPA.LocalCellGroup_Text")));
        hsupaTableListItems.add(new ListItem(RESOURCE_ALLOCATION_CELL, getString("HSPA.HSPASharing_Text")));
        hsupaTableListItems.add(new ListItem(RESOURCE_ALLOCATION_EFFICIENT, getString("HSPA.MinimumHSUPAUsers_Text")));
        hsupaTableListItems.add(new ListItem(RESOURCE_ALLOCATION_FULL, getString("HSPA.MinimumBBDecodingCapacity_Text")));
    }

    public LCRModel getLCRModel() {
        return getParentModel().getLCRModel();
    }

    public CellGroupRules getRules() {
        // Built on the first call only; the EUBB flag is taken from the cabinet at that moment and
        // not refreshed by later calls.
        if (myRules == null) {
            myRules = new CellGroupRules(this);
            myRules.setEubbInUse(isEubbUsed());
        }
        return myRules;
    }

    public void change() {
        // Marks the model changed without notifying; observers see it only at a later
        // notifyObservers call, such as the one in getErrorCount.
        setChanged();
    }

    public void setErrorExist(boolean errorExist) {
        this.errorExist = errorExist;
    }

    public int getUsedWTRNum() {
        // Counts TRXs of the LCR model whose isSelected() is true; e.g. 8 TRXs with 7 selected
        // gives 7.
        LCRModel lcrModel = getLCRModel();
        int usedWTRNum = 0;
        for (WTRModel wtr : lcrModel.getAllTRXs()) {
            if (wtr.isSelected()) {
                usedWTRNum++;
            }
        }
        return usedWTRNum;
    }

    public void clearGroupIfNecessary() {
        // Applies only to manual commissioning: once more than six TRXs are selected while the
        // groups are marked initialized, every WSP is removed from the first group and the flag is
        // cleared, so this runs again only after setCellGroupInitialized(true).
        if (getParentModel().getCommissioningType() == ApplyMode.MANUAL) {
            if ((getUsedWTRNum() > 6) && cellGroupInitialized) {
                this.getCellGroups().get(0).removeAllWsps(true);
                cellGroupInitialized = false;
            }
        }
    }

    public void setCellGroupInitialized(boolean isInitialized) {
        cellGroupInitialized = isInitialized;
    }

    /**
     * Returns UltraCabinetModel.
     *
     * @return UltraCabinetModel : model of the ultra cabinet.
     */
    private UltraCabinetModel getCabient() {
        return hwService.getSiteModel().getCabinet();
    }

    /**
     * Creates the default cell groups.
     */
    private void createDefaultCellGroups() {
        // Replaces whatever groups exist with groups "1" and "2", both undefined and empty.
        myCellGroups.clear();
        CellGroup cellGroup1 = new CellGroup(DEFAULT_CELL_GROUP_NAME_1, false);
        CellGroup cellGroup2 = new CellGroup(DEFAULT_CELL_GROUP_NAME_2, false);
        myCellGroups.add(cellGroup1);
        myCellGroups.add(cellGroup2);
    }

    /**
     * Gets minBBDecodingCapacity values.
     * 
     * @return minBBDecodingCapacitys
     */
    public static String[] getminBBDecodingCapacitys() {
        return minBBDecodingCapacitys;
    }

    /**
     * Checks whether two cell groups have the same selected WSPs.
     *
     * @return True if two cell groups have the same WSPs.
     */
    private boolean duplicatedWSPs() {
        // Compares each pair of groups once (i with every later index) and returns on the first
        // WSP id found in both; with two groups only groups 0 and 1 are compared.
        int index;
        int max = myCellGroups.size();
        for (int i = 0; i < max; i++) {
            for (index = i;
                    ++index < max;) {
                for (String wsp : myCellGroups.get(i).getWsps()) {
                    if (myCellGroups.get(index).getWsps().contains(wsp)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks whether one cellgroup's BBcapacity is 100% while no other group
     * is undefined or has an Ultra WSP.
     *
     * @return True if one cell groups's BBcapacity is 100% in that case.
     */
    private boolean checkBBCapacity100percent() {

        // A group at 100% sets has100 without being checked further; any other group counts as
        // undefined or, if defined, as normal only when it holds an Ultra WSP. E.g. a 100% group
        // plus a defined group without Ultra WSP returns true; replacing the second by an
        // undefined group returns false.
        boolean has100 = false;
        boolean hasNormal = false;
        boolean hasUndefined = false;
        for (CellGroup cellGroup : myCellGroups) {
            if (cellGroup.getAllocatedEubbBbCapacity() == 100) {
                has100 = true;
            } else if (!cellGroup.isDefined()) {
                hasUndefined = true;
            } else {
                hasNormal = hasNormal || cellGroup.hasUltraWsp();
            }
        }
        if (has100 && !hasNormal && !hasUndefined) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks whether two cell groups contain the same cell definition (i.e.
     * LCR).
     *
     * @return True if two cell groups contain the same cells.
     */
    private boolean hasDuplicatedCells() {
        // Same pairwise scan as duplicatedWSPs, but over LCR ids.
        int index;
        int max = myCellGroups.size();
        for (int i = 0; i < max; i++) {
            for (index = i;
                    ++index < max;) {
                for (String cell : myCellGroups.get(i).getLcrIds()) {
                    if (myCellGroups.get(index).getLcrIds().contains(cell)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public DefaultHspaMappingModel getHspaMappingModel() {
        return myHspaMappingModel;
    }

    /**
     * @param minHSPAValue The minimum HSPA value that has been set for one of
     * the cell groups.
     * @return Second cell group's minimum hsupa value.
     */
    public String calcOtherLCGCapacity(String minHSPAValue) {
        // Gives the share left for the other group: "30" yields "70"; any parse failure, such as
        // null or "abc", yields "".
        try {
            int secondValue = FULL_ALLOCATION - Integer.valueOf(minHSPAValue).intValue();
            return String.valueOf(secondValue);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the carriers currently in the Carrierpage.
     *
     * @return the carriers currently in the Carrierpage.
     */
    public List<WCDMACarrier> getCarriers() {
        return getParentModel().getWCDMACarrierModel().getCarriers();
    }

    /**
     * Returns the distinct carrier values of the carriers in the Carrierpage.
     *
     * @return the distinct carrier values.
     */
    public List<Integer> getDistinctCarrierValues() {
        return getParentModel().getWCDMACarrierModel().getDistinctCarrierValues(getCarriers());
    }

    /**
     * creates a list of CellDef objects with the information received from the
     * LCRModel
     */
    public void createCellDefList() {

        // Rebuilds the list from scratch on every call, one CellDef per defined local cell with
        // the WTRs linked to that cell id; carrier, power and MIMO data are added later by
        // createFrequencyLayers.
        List<CellConfiguration> localCells = getLCRModel().getDefinedLocalCells();
        int size = localCells.size();
        myCellDefs = new ArrayList<CellDef>(size);
        for (int i = 0; i < size; i++) {
            String cellId = localCells.get(i).getCellId();
            List<WTRModel> wtrs = getLCRModel().getWTRsLinkedToCell(cellId);
            myCellDefs.add(new CellDef(cellId, wtrs));
        }
    }

    /**
     * Returns the list of cell definitions, i.e. LCR items.
     *
     * @return LCR definitions.
     */
    public final List<CellDef> getCellDefs() {

        // Built only when never built before; an empty list from an earlier build is kept.
        if (myCellDefs == null) {
            createCellDefList();
        }
        return myCellDefs;
    }

    /**
     * @return List of cell identifiers.
     */
    public final List<String> getCellDefIds() {
        // Drops repeated ids while keeping first-seen order.
        List<CellDef> cellDefs = getCellDefs();
        List<String> ids = new ArrayList<String>(6);
        for (CellDef cellDef : cellDefs) {
            if (!ids.contains(cellDef.getId())) {
                ids.add(cellDef.getId());
            }
        }
        return ids;
    }

    /**
     * Creates the list of Frequencylayer objects with the
     * information received from the Carrierpage.
     * Also adds each LCR to it's Frequencylayer and link it to the multiple
     * occurence of the respective CELL object
     */
    public final List<FrequencyLayer> createFrequencyLayers() {
        List<WCDMACarrier> carriers = getCarriers();
        List<Integer> remaningValues = getDistinctCarrierValues(); //A list of all the uarfcn values
        int size = getDistinctCarrierValues().size();
        myFrequencyLayers = new ArrayList<FrequencyLayer>(size);
        // Cell definitions are recreated here so the carrier data set below lands on fresh CellDef
        // objects.
        createCellDefList(); // creates a list of CellDef objects for all the local cells defined in LCR
        int flIndex = -1; // layer index
        FrequencyLayer fl = null;

        // Carriers are walked in page order. The first carrier with a given UARFCN opens a new
        // layer with the next index and removes that value from the pending list; later carriers
        // with the same UARFCN join that layer. E.g. carriers 10700, 10725, 10700 give layer 0 for
        // 10700 and layer 1 for 10725, and the third carrier's cell is added to layer 0.
        for (WCDMACarrier carrier : carriers) {
            int currentUarfcn = carrier.getCarrier();
            if (remaningValues.size() > 0 && remaningValues.contains(currentUarfcn)) {
                flIndex++;
                // Boxed so List.remove drops the matching value rather than the element at that
                // index.
                remaningValues.remove(new Integer(currentUarfcn));
                fl = new FrequencyLayer(carrier.getCarrier(), carrier.getFrequency(), flIndex);
                if (!myFrequencyLayers.contains(fl)) {

                    myFrequencyLayers.add(fl);
                }
            }
            //Check all the Cells and find which the Frequencylayer-Carrier is linked to
            CellDef cellOfCurrentLink = getLcrById(myCellDefs, carrier.getLcr().getCellId());
            if (cellOfCurrentLink != null) {

                cellOfCurrentLink.setPowerUnits(carrier.getLCRPowerUnits());
                cellOfCurrentLink.setCarrier(carrier);
                cellOfCurrentLink.SetMimoCell(carrier.getLcr().isMimoCell());
                getFrequencyLayerByCarrier(myFrequencyLayers, currentUarfcn).addLcr(cellOfCurrentLink);

            }
        }
        return myFrequencyLayers;
    }

    /**
     * Linear search by id; null when no definition matches.
     */
    private final CellDef getLcrById(List<CellDef> lcrs, String id) {
        for (CellDef def : lcrs) {
            if (def.getId().equals(id)) {
                return def;
            }
        }

        return null;
    }

    /**
     * Returns the first layer with the given UARFCN, skipping null entries; null if none matches.
     */
    private final FrequencyLayer getFrequencyLayerByCarrier(List<FrequencyLayer> layers, int uarfcn) {
        for (FrequencyLayer layer : layers) {
            if (layer != null) {
                if (layer.getUarfcn() == uarfcn) {

                    return layer;
                }
            }
        }
        return null;
    }

    /**
     * Returns the list of frequency layers, creating it if it is missing or
     * empty.
     *
     * @return Frequency layers.
     */
    public final List<FrequencyLayer> getFrequencyLayers() {
        // Rebuilt both when never created and when empty, so an empty list passed to
        // setFrequencyLayers is replaced on the next read.
        if (myFrequencyLayers == null || myFrequencyLayers.isEmpty()) {
            createFrequencyLayers();
        }
        return myFrequencyLayers;
    }

    public void setFrequencyLayers(List<FrequencyLayer> layers) {
        myFrequencyLayers = layers;
    }

    /**
     * Returns the cell groups.
     *
     * @return A list of cell groups.
     */
    public final ArrayList<CellGroup> getCellGroups() {
        return myCellGroups;
    }

    public void addCellGroup(CellGroup cellGroup) {
        myCellGroups.add(cellGroup);
    }

    /**
     * Returns the subracks.
     *
     * @return An array of subracks, each of them containing available unit
     * positions.
     */
    public final SubrackDef[] getSubracks() {
        return mySubracks;
    }

    public void setSubracks(SubrackDef[] subracks) {
        mySubracks = subracks;
    }

    /**
     * Gets the specified unit.
     *
     * @param slot required slot.
     * @return Ultra WSP model for specified slot.
     */
    public final WspUnitModel getNumberedUnit(int slot) {
        // Linear search of the cabinet's Ultra WSP units by slot number.
        for (WspUnitModel model : getCabient().getUltraWspUnits()) {
            if (model.getNumber() == slot) {
                return model;
            }
        }
        // Null means there is no ultra WSP in the specified slot.
        return null;
    }

    /**
     * Gets the installed Ultra WSP Ids for GUI.
     *
     * @return List of installed Ultra WSP Ids.
     */
    public final List<String> getInstalledUltraWspIds() {
        List<String> ids = new ArrayList<String>();
        for (WspUnitModel unit : getCabient().getUltraWspUnits()) {
            // Each installed Ultra WSP is listed by its slot number as text.
            String id = String.valueOf(unit.getNumber());
            if (id != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Gets Ultra WSP subrack Ids.
     *
     * @return List of Ultra WSP subrack Ids.
     */
    public List<Integer> getUltraWspSubrackIds() {
        return getCabient().getUltraWspSubrackIds();
    }

    /**
     *
     * @param slot
     * @return subrackID
     */
    public int getUltraWspSubrackId(int slot) {
        int subrackId;
        try {
            // Any failure of the site lookup, including a missing unit, is logged and yields
            // NO_MATCH.
            subrackId = hwService.getSite().getUnit(slot).getSubRack();
        } catch (Exception e) {
            subrackId = NO_MATCH;
            myLogger.error("CellGroupModel: can't get wsp " + slot + "'s subrack id; " + e.getMessage());
        }
        return subrackId;
    }

    /**
     * Gets the available Ultra WSP slots by subrack.
     *
     * @param subrackId Required subrack Id.
     * @param getAvailable Flag for whether return available slots or occupied
     * slots.
     * @return List of occupied Ultra WSP slots in specified subrack, or
     * available slots.
     */
    public List<Integer> getSubrackUltraWsps(int subrackId, boolean getAvailable) {
        List<Integer> occupied = new ArrayList<Integer>();
        List<Integer> available = new ArrayList<Integer>();
        int index;
        int id;

        // For each subrack, the slot number starts from 1.
        for (int i = 1; i <= getNumWspsInSubrack(); i++) {

            // Slots are numbered across the site: with 6 WSPs per subrack, subrack 1 covers ids 7
            // to 12. A slot counts as occupied when getNumberedUnit finds an Ultra WSP there.
            id = subrackId * getNumWspsInSubrack() + i; // Calculates id on site

            if (getNumberedUnit(id) != null) {
                occupied.add(id);
            } else {
                available.add(id);
            }
        }

        if (getAvailable) {
            return occupied;
        } else {
            return available;
        }
    }

    /**
     * Checks if all cell groups have been defined.
     *
     * @return Flag indicating whether all cell groups have been defined.
     */
    public boolean areAllGroupsDefined() {
        // Also true for an empty group list.
        for (CellGroup group : myCellGroups) {
            if (!group.isDefined()) {
                return false;
            }
        }
        return true;
    }

    public int getInstalledEubbWspNum() {
        return getCabient().getEubbSubrackWspUnits().size();
    }

    public int getInstalledUltraWspNum() {
        return getCabient().getUltraWspUnits().size();
    }

    public int getMaxUltraWSPSlot() {
        // Slots of EUBB subracks are subtracted from the cabinet total: 18 slots with one EUBB
        // subrack of 6 give 12.
        return getCabient().getMaxWspCount() - getEubbWSPSlotsNum();
    }

    private int getEubbWSPSlotsNum() {
        return getCabient().getEubbSubrackIds().size() * getNumWspsInSubrack();
    }

    public int getNumWspsInSubrack() {
        return getCabient().getWspCountPerSubrack();
    }

    public int getMaxWSPSlot() {
        return getCabient().getMaxWspCount();
    }

    /**
     * Gets all slots of the Ultra WSP subracks on site.
     *
     * @return List of all slots in Ultra WSP subracks.
     */
    private List<Integer> getUltraWspSlots() {
        List<Integer> available = new ArrayList<Integer>();
        int subrackId;
        int id;

        // Uses the same site-wide numbering as getSubrackUltraWsps for every Ultra subrack, giving
        // all slots whether occupied or not.
        for (Integer usid : getUltraWspSubrackIds()) {
            subrackId = usid;
            for (int i = 1; i <= getNumWspsInSubrack(); i++) {
                id = subrackId * getNumWspsInSubrack() + i; // Calculates id on site
                available.add(id);
            }
        }

        return available;
    }

    public boolean isInUltraWspSubrack(String id) {
        try {
            // Ids are parsed as integers; a non-numeric id is logged and treated as outside the
            // Ultra subracks.
            return getUltraWspSlots().contains(Integer.valueOf(id));
        } catch (Exception e) {
            myLogger.error("CellGroupModel: cannot detect if it is Ultra WSP; " + e.getMessage());
            return false;
        }
    }

    public boolean isEubbAllocated(CellGroup[] subAnalysis) {
        // False whenever the cabinet has no EUBB unit; otherwise true when any passed group has a
        // non-zero EUBB share.
        if (!isEubbUsed()) {
            return false;
        }

        for (CellGroup group : subAnalysis) {
            if (group.getAllocatedEubbBbCapacity() != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isEubbUsed() {
        return getCabient().hasEubbSubrackUnit();
    }

    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel level) {
        // Builds one root title node. Each defined group adds a child with a WSP table, one node
        // per LCR showing its HSPA mapping hardware, and an EUBB capacity node only when the
        // cabinet has EUBB. Undefined groups are left out.
        List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();

        PTitleNode cellGroupRootNode = new PTitleNode(getString("cellGroupNodeTitle_Report"), true, 1, null);
        PTableLeafNode wspLN;
        PTitleNode groupNode;
        PTableLeafNode eubbLN;
        Vector<String> row = null;
        PTitleNode lcrNode;
        PTitleNode eubbNode;
        PTableLeafNode hspaMappingNode;

        for (CellGroup cg : myCellGroups) {
            wspLN = new PTableLeafNode(false, false);
            eubbLN = new PTableLeafNode(false, false);
            if (cg.isDefined()) {
                groupNode = new PTitleNode(getString("cellGroupName_Report") + " " + cg.getGroupId(), true, 1, null);
                for (String wsp : cg.getWsps()) {
                    row = new Vector<String>();
                    row.add(getString("wspName_Report") + " " + wsp);
                    wspLN.addRow(row);
                }
                groupNode.addChild(wspLN);
                LCRModel lcrModel = getLCRModel();
                CellConfiguration lcr;
                for (String locall : cg.getLcrIds()) {
                    lcr = lcrModel.getCellByID(locall);
                    lcrNode = new PTitleNode(getString("localCellName_Report") + " " + lcr.getCellId(), true, 1, null);
                    hspaMappingNode = new PTableLeafNode(false, false);
                    row = new Vector<String>();
                    row.add(getString("hspaMapping_Report"));
                    // A NULL_WSP mapping is shown with the localized "none" text instead of its
                    // name.
                    if (lcr.getHSPAMappingHW().equals(WspType.NULL_WSP)) {
                        row.add(getString("hspaMapping_Report_None"));
                    } else {
                        row.add(lcr.getHSPAMappingHW().toString());
                    }
                    hspaMappingNode.addRow(row);
                    lcrNode.addChild(hspaMappingNode);
                    groupNode.addChild(lcrNode);
                }
                if (isEubbUsed()) {
                    eubbNode = new PTitleNode(getString("eubbCapacity_Report_Title"), true, 1, null);
                    row = new Vector<String>();
                    row.add(getString("eubbCapacity_Report"));
                    row.add(TextUtils.format(getString("eubbCapacity_Report_Percent"), cg.getAllocatedEubbBbCapacity()));
                    eubbLN.addRow(row);
                    eubbNode.addChild(eubbLN);
                    groupNode.addChild(eubbNode);
                }
                cellGroupRootNode.addChild(groupNode);
            }
        }
        nodeList.add(cellGroupRootNode);
        return nodeList;
    }

    @Override
    public void writeToRAML(BTSSCBean bean) {

        // Only defined groups are written; each becomes an LCELG child whose id is its list
        // position plus one, so group 0 is written as "1" whatever its name.
        for (int i = 0; i < myCellGroups.size(); i++) {
            CellGroup cellGroup = myCellGroups.get(i);
            if (cellGroup.isDefined()) {
                myBean = (LCELGBean) ((ManagedObjectBean) bean).createChildManagedObjectBean("LCELG", new Integer(i + 1).toString());
                for (String lcrId : cellGroup.getLcrIds()) {
                    myBean.setLocalCellId(lcrId);
                }
                // WSPs outside Ultra subracks are not written.
                for (String wspId : cellGroup.getWsps()) {
                    if (isInUltraWspSubrack(wspId)) {
                        myBean.setSignalProcessorId(wspId);
                    }
                }
                if (!cellGroup.getGroupId().equals(myBean.getCellGroupName())) {
                    myBean.setCellGroupName(cellGroup.getGroupId());
                }
                // Written only when the bean value differs; without EUBB the value written is 0.
                if (myBean.getAccessBbCapacity().intValue() != cellGroup.getAllocatedEubbBbCapacity()) {

                    if (isEubbUsed()) {
                        myBean.setAccessBbCapacity(cellGroup.getAllocatedEubbBbCapacity());
                    } else {
                        myBean.setAccessBbCapacity(0);
                    }
                }

                // HSUPA BB sharing is always written as off; minimum users and decoding capacity
                // come from the group.
                myBean.setHSUPABBSharingInUse(false);
                myBean.setHSUPABBMinimumUsers(cellGroup.getMinHSPAUsers());

                myBean.setHSUPABBDecodingCapacity(cellGroup.getMinBBDecodingCapacity());
            }
        }

    }

    @Override
    public final void init(Document document) {
        // Each "Cell.Group" element is read in document order; its name is the Id attribute of the
        // Cell.Group at the same position under LCR.Sub-System.
        NodeList groups = document.getElementsByTagName("Cell.Group");
        int groupCount = groups.getLength();

        for (int i = 0; i < groupCount; i++) {
            // Gets cell group name
            Node group = groups.item(i);
            String cgName = XmlTools.getAttributeValue(document, "LCR.Sub-System", "Cell.Group", i + 1, "Id");

            // An empty name replaces all groups with the two defaults and stops reading.
            if (cgName.equals("")) {
                createDefaultCellGroups();
                break;
            }

            // Gets defined flag
            String usage = XmlTools.getNodeValue(group, "In.Use");

            // A group counts as defined only when In.Use is exactly "1"; only then are its
            // children read.
            boolean defined = usage.equals("1");
            CellGroup cellGroup = new CellGroup(cgName, defined); // Creates new empty cell group

            myCellGroups.add(cellGroup);

            if (cellGroup.isDefined()) {
                NodeList nodeList = group.getChildNodes();
                int nodes = nodeList.getLength();

                for (int j = 0; j < nodes; j++) {
                    Node node = nodeList.item(j);

                    // Children with no child nodes of their own, such as whitespace text or empty
                    // elements, are skipped, so getFirstChild below is not null.
                    if (!node.hasChildNodes()) {
                        continue;
                    }

                    if (node.getNodeName().equals("LCR.Id")) {
                        String lcr = node.getFirstChild().getNodeValue().trim();
                        if (!lcr.equals("")) {
                            String lcrValue = lcr;

                            try {
                                // Numeric LCR ids are normalized, e.g. "03" becomes "3"; other ids
                                // are kept as written.
                                int intLCRValue = Integer.parseInt(lcr);
                                lcrValue = "" + intLCRValue;
                            } catch (Exception e) {
                                myLogger.debug("Failed to parse LCR id");
                            }

                            cellGroup.addLcrId(lcrValue);
                        }
                    } else if (node.getNodeName().equals("WSP.Id")) {
                        String wsp = node.getFirstChild().getNodeValue().trim();
                        // The first three characters are dropped, so only values longer than two
                        // characters add a WSP.
                        if (wsp.length() > 2) {
                            cellGroup.addWsp(wsp.substring(3));
                        }
                    } else if (node.getNodeName().equals("HSUPA.BB.Minimum.Users")) {
                        String minUsers = node.getFirstChild().getNodeValue().trim();
                        // An empty value is stored as "0".
                        if (!minUsers.equals("")) {
                            cellGroup.setMinHSPAUsers(minUsers);
                        } else {
                            cellGroup.setMinHSPAUsers("0");
                        }
                    } else if (node.getNodeName().equals("HSUPA.BB.Decoding.Capacity")) {
                        String minDecodingCpt = node.getFirstChild().getNodeValue().trim();
                        // An empty value is stored as "0".
                        if (!minDecodingCpt.equals("")) {
                            cellGroup.setMinBBDecodingCapacity(minDecodingCpt);
                        } else {
                            cellGroup.setMinBBDecodingCapacity("0");
                        }
                    }
                }
            }
        }

        // A single group is renamed "1" and an undefined group "2" is appended, so indexes 0 and 1
        // both exist.
        if (1 == groupCount) {
            myCellGroups.get(0).setId(DEFAULT_CELL_GROUP_NAME_1);
            myCellGroups.add(new CellGroup(DEFAULT_CELL_GROUP_NAME_2, false));
        }
        // This registration lets update refresh the MIMO flag when BTS settings change.
        getParentModel().getBTSSettingsModel().addObserver(this);

    }

    @Override
    public void init(BTSSCBean bean) {
        myTotalBBCapacity = 0;
        // Starts from the two empty default groups and fills them in bean order; the capacity
        // total is rebuilt from the beans.
        createDefaultCellGroups();
        List<String> lcells = new ArrayList<String>();
        ArrayList<LCELGBean> cellGroupList = (ArrayList<LCELGBean>) bean.getChilds("LCELG");
        int i = 0;
        for (LCELGBean cellGroupBean : cellGroupList) {
            CellGroup cellGroup = myCellGroups.get(i);
            // Every group with a bean is marked defined and takes its name, EUBB share and MOID
            // from that bean.
            cellGroup.setDefined(true);
            cellGroup.setId(cellGroupBean.getCellGroupName());
            cellGroup.setAllocatedEubbBbCapacity(cellGroupBean.getAccessBbCapacity());
            myTotalBBCapacity += cellGroupBean.getAccessBbCapacity().intValue();
            cellGroup.setRamlMOID(cellGroupBean.getCellGroupId());
            cellGroup.setValue(1, cellGroupBean.getHSUPABBMinimumUsers());
            cellGroup.setValue(2, cellGroupBean.getHSUPABBDecodingCapacity());
            cellGroup.setDefaultsInUseCheckBoxSelected(cellGroupBean.getHSUPABBSharingInUse());

            lcells = cellGroupBean.getLocalCellIdList();

            cellGroup.setLcrIds(lcells);
            // Only WSPs in Ultra subracks are kept.
            for (String wspId : cellGroupBean.getSignalProcessorIdList()) {

                if (isInUltraWspSubrack(wspId)) {
                    cellGroup.addWsp(wspId);
                }
            }

            i++;

        }

        // With one bean, the second default group is set undefined.
        if (i == 1) {
            myCellGroups.get(i).setDefined(false);
        }

        getParentModel().getBTSSettingsModel().addObserver(this);

    }

    public int getTRXCount(CellGroup cellGroup) {

        // Under the MIMO concept each LCR counts as one TRX. This overload treats a missing
        // settings model as non-MIMO; the other two read the settings model directly.
        isMIMOConcept = (this.getParentModel().getBTSSettingsModel() == null) ? false
                : this.getParentModel().getBTSSettingsModel().getConceptName().equals("MIMO and CEC");
        if (isMIMOConcept) {
            return cellGroup.getLcrCount();
        } else {
            return cellGroup.getAllTRXs().size();
        }

    }

    public int getTRXCount(FrequencyLayer freqLayer) {

        isMIMOConcept = this.getParentModel().getBTSSettingsModel().getConceptName().equals("MIMO and CEC");
        if (isMIMOConcept) {
            return freqLayer.getLcrs().size();
        } else {
            return freqLayer.getTrxCount();
        }
    }

    public int getAllTRXCount() {

        isMIMOConcept = this.getParentModel().getBTSSettingsModel().getConceptName().equals("MIMO and CEC");
        if (isMIMOConcept) {
            return getLCRModel().getDefinedLocalCells().size();
        } else {
            return getLCRModel().getAllLinkedTRXs().size();
        }
    }

    @Override
    public int getErrorCount() {
        // Checks run in order and stop at the first failure, returning 1: equal group names, equal
        // RAML MOIDs, shared LCRs, shared WSPs, an invalid HSPA mapping, an EUBB total other than
        // 100 with EUBB WSPs installed or other than 0 without, and a 100% group with no Ultra-WSP
        // or undefined partner.
        if (myCellGroups.get(0).getGroupId().equals(myCellGroups.get(1).getGroupId())) {
            return 1;
        }
        if (myCellGroups.get(0).getRamlMOID().equals(myCellGroups.get(1).getRamlMOID())) {
            return 1;
        }

        if (hasDuplicatedCells()) {
            return 1;
        }
        if (duplicatedWSPs()) {
            return 1;
        }
        if (!myHspaMappingModel.isValid()) {
            return 1;
        }
        if ((getInstalledEubbWspNum() > 0) && (myTotalBBCapacity != FULL_ALLOCATION)) {
            return 1;
        }
        if ((getInstalledEubbWspNum() == 0) && (myTotalBBCapacity != 0)) {
            return 1;
        }
        if (checkBBCapacity100percent()) {
            return 1;
        }

        // Observers are notified with PREVALIDATION_MARK only when every check above passes; the
        // result then comes from errorExist as last set through setErrorExist.
        setChanged();
        notifyObservers(PREVALIDATION_MARK);

        return errorExist ? 1 : 0;

    }

    @Override
    public void update(Observable o, Object arg) {

        // Called by the BTS settings model this model registered with in init; it refreshes only
        // the MIMO flag.
        isMIMOConcept = this.getParentModel().getBTSSettingsModel().getConceptName().equals("MIMO and CEC");

    }
}
