/*
 * Backs the commissioning page for RET and RAE tilt units. It keeps a list of tilt settings
 * entries, a selected index into that list, and a store of antenna reservations per tilt type, and
 * from these it drives three antenna combo boxes, a validatable unit list and a management table.
 * Sibling page models (hardware configuration, local cell resources, concurrent mode, antenna line
 * management and TMARET settings) notify update, which prunes or re-links entries and then reruns
 * the combo refresh, forced OTHER_BTS usage and tilt numbering. User edits arrive through combo
 * item selectors, which free and reserve antennas before they refresh the combos and fire partial
 * data changes. modelInitialised creates the combo and button models and relies on the list
 * holding at least one entry, which checkInitialRETSettings guarantees.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultButtonModel;

import org.apache.log4j.Logger;

/**
 * Observes sibling page models and also listens to the TMARET page model. getCurrentRETSettings,
 * and every caller of it, assumes that myTilts is non-empty and that mySelectedUnitIndex points
 * into it.
 */
@SuppressWarnings("squid:S1200")
public class RETSettingsModel extends CommissioningPageModel implements Observer, PageModelListener {
    protected Logger myLogger = Logger.getLogger(getClass());

    /**
     * Fetched once at construction; getCabinetModel fetches it again if it is still null when the
     * cabinet is needed.
     */
    protected BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

    /**
     * hwModelUpdated asks this model whether the radio owning a detected-from or commissioned
     * antenna was removed or changed.
     */
    protected HWConfigurationModel hwConfigurationModel = (HWConfigurationModel)getParentModel().get("HW_CONFIGURATION");

    /**
     * Helper used for scanned-antenna comparison, autofill antenna lookup, 3GPP antenna listing
     * and extra report nodes. It is created through the overridable createALDSettingsModel hook,
     * which runs first in the constructor.
     */
    protected ALDSettingsModel myALDSettingsModel;

    /**
     * Reservations of antennas per tilt type. reserveAntenna and freeAntenna check membership
     * first, so reserving twice or freeing an antenna that is not held does nothing;
     * areAllAntennasReserved compares the per-type size of this store with the number of defined
     * antennas.
     */
    protected TiltAntennaStorage myAntennaStorage;

    /**
     * Created only in createComboBoxModels during modelInitialised. The detected-from model frees
     * the current entry's reservations when the scanned antenna really changes, while the two
     * commissioned-antenna models act on slots 0 and 1 of the current entry.
     */
    protected ModifiableComboBoxModel myDetectedAntennaComboModel;
    protected ModifiableComboBoxModel myComm1AntennaComboModel;
    protected ModifiableComboBoxModel myComm2AntennaComboModel;

    protected List<ListItem<String>> myBTSUsages;

    /**
     * Row i is validated by validating the i-th tilt entry; an index out of range yields a default
     * error result.
     */
    protected ValidatableListModel myUnitListModel;

    /**
     * These button models stay null in online commissioning, because createButtonModels builds
     * them only for offline commissioning.
     */
    protected DefaultButtonModel myNewRETButtonModel;
    protected DefaultButtonModel myNewRAEButtonModel;
    protected DefaultButtonModel myDeleteUnitButtonModel;

    /**
     * Index into myTilts of the entry that the combo selectors and getCurrentRETSettings act on.
     * deleteCurrentUnit moves it to stay in range, and the other deletion paths reset it to 0.
     */
    protected int mySelectedUnitIndex;

    /**
     * Listens to cabinet property changes from modelInitialised until destroy detaches it and sets
     * the field to null.
     */
    protected RETManagementTableModel myRETManagementTableModel;

    /**
     * Tilt model of the selected management table row, or null when no row is selected.
     */
    protected TiltModel mySelectedTiltModel;

    /**
     * Raised by fireTiltSelectionChanged when the selection moves from an entry with a
     * detected-from antenna to one without; only the public setter lowers it.
     */
    private boolean myDetectedFromElementsUpdated;
    
    /**
     * The page's own tilt entries. modelInitialised sorts them, and getTiltSettingsList hands out
     * this live list, so callers that add or remove through it change the model directly.
     */
    protected final List<RETSettings> myTilts;

    /**
     * RET settings owned by the TMARET model. getAllTiltSettings merges them in after myTilts, and
     * they are rebuilt from scratch on every TMARET model notification.
     */
    protected final List<RETSettings> myTMARETSettingsList;

    /**
     * These are static, so every instance of this class reads and writes the same file names.
     */
    private static String myConfigurationFileFullName;
    private static String myConfigFileDlNeededFullName;

    /**
     * Static SRCU id range, set through the static setters and shared by all instances.
     */
    protected static int myMinSRCUId;
    protected static int myMaxSRCUId;

    public RETSettingsModel(CommissioningModel commissioningModel, PageModelSCFProcessor scfProcessor,
                            RAMLMetadataInitializer metadataInitializer) {
        // The superclass is set up first so that getParentModel is available to the field
        // initializers and to the observer registration below.
        super(commissioningModel, scfProcessor, metadataInitializer);
        // This runs before the list and table models are created; the collections it uses are
        // assigned in the next steps.
        createALDSettingsModel();
        myAntennaStorage = new TiltAntennaStorage();
        mySelectedUnitIndex = 0;
        myTMARETSettingsList = new ArrayList<RETSettings>();
        myTilts = new ArrayList<RETSettings>();
        createListModel();
        // The table model is told at creation whether commissioning is online.
        createRetManagementTableModel();

        // Registers for the notifications that update dispatches on. The concurrent mode model is
        // optional and is skipped on lite BTS; the other four models are looked up without a null
        // check, so they must exist in the parent model.
        getParentModel().get("HW_CONFIGURATION").addObserver(this);
        getParentModel().get("LOCAL_CELL_RESOURCES").addObserver(this);
        if (!StaticInfo.isLiteBTS()) {
            PageModel concurrentModelSettings = getParentModel().get("CONCURRENT_MODE_SETTINGS");
            if (concurrentModelSettings != null) {
                concurrentModelSettings.addObserver(this);
            }
        }
        getParentModel().get("ANTENNA_LINE_MANAGEMENT").addObserver(this);
        getParentModel().get("TMARET_SETTING_MODEL").addObserver(this);
        // The TMARET model is both observed and listened to, so this instance also receives its
        // modelChanged callbacks.
        getParentModel().get("TMARET_SETTING_MODEL").addPageModelListener(this);
    }

    /**
     * Overridable hook called from the constructor, so an override runs before the subclass's own
     * field initializers and must not depend on them.
     */
    protected void createALDSettingsModel() {
        myALDSettingsModel = new ALDSettingsModel();
    }

    public ALDSettingsModel getALDSettingsModel() {
        return myALDSettingsModel;
    }

    /**
     * Static accessors for the SRCU id range; the values are shared across instances and start at
     * 0 until a setter is called.
     */
    public static int getMinSRCUId() {
        return myMinSRCUId;        
    }

    public static void setMinSRCUId(int min) {
        myMinSRCUId = min;        
    }

    public static int getMaxSRCUId() {
        return myMaxSRCUId;
    }

    public static void setMaxSRCUId(int max) {
        myMaxSRCUId = max;        
    }

    /**
     * Overridable hook; the table model receives the online commissioning flag of the parent model
     * at the moment of construction.
     */
    protected void createRetManagementTableModel() {
        myRETManagementTableModel = new RETManagementTableModel(isOnlineCommissioning());
    }

    public RETManagementTableModel getRETManagementTableModel() {
        return myRETManagementTableModel;
    }

    /**
     * Only offline commissioning gets the New RET, New RAE and Delete buttons, and only the two
     * New buttons are enabled explicitly here. All three use the rollover-aware subclass defined
     * at the end of this class.
     */
    protected void createButtonModels() {
        if (!getParentModel().isOnlineCommissioning()) { // Not used in On-Line
            myNewRETButtonModel = new DefaultUnitButtongModel();
            myNewRETButtonModel.setEnabled(true);
            myNewRAEButtonModel = new DefaultUnitButtongModel();
            myNewRAEButtonModel.setEnabled(true);
            myDeleteUnitButtonModel = new DefaultUnitButtongModel();
        }
    }
    
    /**
     * False only when the list holds a single non-editable entry. With a single editable entry
     * deletion is allowed, and deleteTilt then adds a fresh entry through checkInitialRETSettings
     * so the list never becomes empty.
     */
    public boolean isDeleteUnitPossible() {
        return getTiltSettingsList().size() != 1 || getCurrentRETSettings().isEditable();
    }

    public boolean isOnlineCommissioning() {
        return getParentModel().isOnlineCommissioning();
    }

    public boolean isAntennaReserved(AntennaModel antenna, String tiltType) {
        return myAntennaStorage.isAntennaReserved(antenna, tiltType);
    }

    /**
     * The page error count covers only this page's tilt entries, not the RET settings held for the
     * TMARET model.
     */
    @Override
    public int getErrorCount() {
        return getTiltErrorCount();
    }

    /**
     * Appends to any entries already present instead of replacing them, then makes sure the list
     * is not left empty.
     */
    public void setInitialRETSettings(List<RETSettings> retSettings) {
        getTiltSettingsList().addAll(retSettings);
        checkInitialRETSettings();
    }

    /**
     * Keeps the list from being empty. It adds an entry built with the false flag that holds an
     * empty TILT model marked as not commissioned, selects it and notifies listeners.
     * getCurrentRETSettings and the combo refreshes rely on this entry existing.
     */
    public void checkInitialRETSettings() {
        if (getTiltSettingsList().size() == 0) {
            RETSettings settings = new RETSettings(false);
            TiltModel tiltModel = createEmptyTiltModel(HWConstants.TILT);
            tiltModel.setCommissionedStatus(false);
            settings.setModel(tiltModel);
            getTiltSettingsList().add(settings);
            setSelectedUnitIndex(0);
            firePartialDataChanged(settings);
        }
    }

    public void setBTSUsages(List<ListItem<String>> btsUsages) {
        myBTSUsages = btsUsages;
    }

    public List<ListItem<String>> getBTSUsages() {
        return myBTSUsages;
    }

    /**
     * UI path for changing the usage. Unlike the plain setter, it also recomputes the numbers of
     * all entries afterwards.
     */
    public void setTiltUsedInAction(String usedIn) {
        setTiltUsedIn(usedIn);
        updateTiltNumbers();
    }

    public void setTiltUsedIn(String usedIn) {
        RETSettings retSettings = getCurrentRETSettings();
        setTiltUsedIn(retSettings,usedIn);
    }

    /**
     * Does nothing when the usage is unchanged. The commissioned state is sampled before the
     * change; switching a commissioned entry to OTHER_BTS releases its antennas, clears its
     * commissioned status and sets its number to -1, while a switch to any other usage keeps its
     * antennas. Both commissioned-antenna combos are refreshed in every case.
     */
    public void setTiltUsedIn(RETSettings retSettings, String usedIn) {
        if (usedIn.equals(retSettings.getUsedIn())) {
            return;
        }
        boolean wasCommissioned = retSettings.getCommissionedAntenna(0) != null;
        retSettings.setUsedIn(usedIn);
        if (retSettings.getUsedIn().equals("OTHER_BTS") && wasCommissioned) {
            freeReservedAntennas(retSettings);
            // Removing commission status from the tilt model
            retSettings.getModel().setCommissionedStatus(false);
            retSettings.setNumber(-1);
        }

        updateComm1ComboElements();
        updateComm2ComboElements();
        firePartialDataChanged(retSettings);
    }

    /**
     * Renumbers every entry in list order. OTHER_BTS entries with a detected-from antenna are
     * numbered per radio and unit type: for example, three such TILT entries on radio R get 1, 2
     * and 3, and a fourth on another radio starts again at 1. All of them are marked commissioned.
     */
    protected void updateTiltNumbers() {
        Map<String, Integer> tiltCountMap = new HashMap<String, Integer>();
        for (RETSettings retSettings : getTiltSettingsList()) {
            AntennaModel antenna = retSettings.getDetectedFromAntenna();
            if (antenna != null) {
                if (retSettings.getUsedIn().equals("OTHER_BTS")) {
                    RFModel rfModel = antenna.getOwner();
                    // The key joins the radio's text form with the unit type, so the counters run
                    // separately for each radio and unit type pair.
                    String tiltCountKey = rfModel.toString() + retSettings.getModel().getUnitType();
                    if (!tiltCountMap.containsKey(tiltCountKey)) {
                        tiltCountMap.put(tiltCountKey, 1);
                    } else {
                        tiltCountMap.put(tiltCountKey, tiltCountMap.get(tiltCountKey) + 1);
                    }
                    retSettings.setNumber(tiltCountMap.get(tiltCountKey));
                    retSettings.getModel().setCommissionedStatus(true);
                } else {
                    // Entries used by this BTS take their number from their commissioned antennas;
                    // without a first commissioned antenna they become uncommissioned and get -1.
                    if (retSettings.getCommissionedAntenna(0) != null) {
                        retSettings.updateCommissionedTiltNumber();
                        retSettings.getModel().setCommissionedStatus(true);
                    } else {
                        retSettings.getModel().setCommissionedStatus(false);
                        retSettings.setNumber(-1);
                    }
                }
            } else {
                // With no detected-from antenna, an entry is always uncommissioned and numbered
                // -1, whatever its usage.
                retSettings.getModel().setCommissionedStatus(false);
                retSettings.setNumber(-1);
            }
        }
    }

    public DefaultButtonModel getNewRETButtonModel() {
        return myNewRETButtonModel;
    }

    public DefaultButtonModel getNewRAEButtonModel() {
        return myNewRAEButtonModel;
    }

    public DefaultButtonModel getDeleteUnitButtonModel() {
        return myDeleteUnitButtonModel;
    }

    protected void freeReservedAntennasFromCurrentSetting() {
        freeReservedAntennas(getCurrentRETSettings());
    }

    /**
     * Frees each commissioned antenna under the model's tilt type, then drops all of them from the
     * entry. The list is read before the removal, so this order matters.
     */
    public void freeReservedAntennas(RETSettings retSettings) {
        String tiltType = retSettings.getModel().getType();
        freeAntennas(retSettings.getCommissionedAntennas(), tiltType);
        retSettings.removeCommissionedAntennas();
    }

    /**
     * Counts only this page's entries, including a lone placeholder, and not the TMARET RET
     * settings.
     */
    public int getRETSettingsCount() {
        return getTiltSettingsList().size();
    }

    protected void createComboBoxModels() {
        // Wraps the detected-from selector so that a real change of scanned antenna first releases
        // the current entry's commissioned antennas. Reselecting the same scanned antenna just
        // stores the item.
        myDetectedAntennaComboModel = new ModifiableComboBoxModel(createDetectedAntennaItemSelector(), true) {
            @Override
            public void setSelectedItem(Object anItem) {
                if (!isScannedAntennaChanged(anItem)) { // AntennaModels equals
                    super.setSelectedItem(anItem);
                } else {
                    // Reservations are released while the old source is still selected, so the
                    // antennas commissioned under it are free again when the combos are rebuilt;
                    // afterwards the mandatory-field states are recomputed for the new source.
                    freeReservedAntennasFromCurrentSetting();
                    super.setSelectedItem(anItem);
                    updateComm1ComboElements();
                    updateComm2ComboElements();
                    updateRETSettingsStates();
                }
            }
        };
        myComm1AntennaComboModel = new ModifiableComboBoxModel(createAntenna1ComboboxItemSelector(), true);
        myComm2AntennaComboModel = new ModifiableComboBoxModel(createAntenna2ComboboxItemSelector(), true);

        // Filled right after creation so that all three combos show the current entry's choices.
        updateDetectedFromElements();
        updateComm1ComboElements();
        updateComm2ComboElements();
    }

    /**
     * When both the current and the new item are antennas, they are compared as scanned antennas
     * through the ALD helper, not by equals. Otherwise a change means the current item is non-null
     * and differs from the new one; a null current item never counts as a change, so no
     * reservations are freed.
     */
    protected boolean isScannedAntennaChanged(Object newAntenna) {
        if ((newAntenna instanceof AntennaModel) && (myDetectedAntennaComboModel.getSelectedItem() instanceof AntennaModel)) {
            return !myALDSettingsModel.isSameScannedAntenna((AntennaModel)myDetectedAntennaComboModel.getSelectedItem(), (AntennaModel)newAntenna);
        }
        return myDetectedAntennaComboModel.getSelectedItem() != null && !myDetectedAntennaComboModel.getSelectedItem().equals(newAntenna);
    }

    /**
     * Overridable hook that supplies the selector behind the detected-from combo.
     */
    protected ComboBoxItemSelector createDetectedAntennaItemSelector() {
        return new RETDetectionSourceSelector();
    }

    /**
     * Selector for the first commissioned-antenna combo; it reads slot 0 of the current entry and
     * routes selections to selectedCommissionedAntenna1.
     */
    private ComboBoxItemSelector createAntenna1ComboboxItemSelector() {
        return new ComboBoxItemSelector() {
            @Override
            public Object getSelectedItem() {
                return getSelectedCommissionedAntenna1();
            }

            @Override
            public void setSelectedItem(Object anItem) {
                selectedCommissionedAntenna1(getCurrentRETSettings(),anItem);
            }
        };
    }

    protected Object getSelectedCommissionedAntenna1() {
        return getCurrentRETSettings().getCommissionedAntenna(0);
    }

    /**
     * Replaces slot 0 of the given entry. Clearing slot 0 while it is set frees and removes every
     * commissioned antenna, including a second one. Choosing a new antenna frees and removes only
     * the old first one, reserves the new one under the model's type, and then forces OTHER_BTS
     * usage where needed and renumbers.
     */
    protected void selectedCommissionedAntenna1(RETSettings settings, Object anItem) {
        AntennaModel antenna = (AntennaModel) anItem;
        // Read before the old first antenna is removed: when a second antenna is held, the new
        // antenna is added at position 0, and otherwise -1 is passed.
        boolean insertNeeded = settings.getCommissionedAntenna(1) != null;
        if (antenna == null && settings.getCommissionedAntenna(0) != null) {
            freeReservedAntennas(settings);
        } else {
            if (settings.getCommissionedAntenna(0) != null) {
                freeAntenna(settings.getCommissionedAntenna(0), settings.getModel().getType());
                settings.removeCommissionedAntenna(settings.getCommissionedAntenna(0));
            }
        }
        // A cleared selection leaves the entry uncommissioned unless it is used in OTHER_BTS, and
        // returns early without forcing usage or renumbering other entries.
        if (antenna == null) {
            if (!settings.getUsedIn().equals("OTHER_BTS") && settings.getModel() != null) {
                settings.getModel().setCommissionedStatus(false);
            }
            updateComm1ComboElements();
            updateComm2ComboElements();
            settings.updateCommissionedTiltNumber();
            firePartialDataChanged(settings);
            return;
        }
        if (settings.getModel() != null) {
            settings.getModel().setCommissionedStatus(true);
        }
        settings.addCommissionedAntenna(antenna, insertNeeded ? 0:-1);
        settings.updateCommissionedTiltNumber();
        reserveAntenna((AntennaModel) anItem, settings.getModel().getType());
        updateComm1ComboElements();
        updateComm2ComboElements();
        firePartialDataChanged(settings);
        // A new reservation may leave no free antenna for other entries of the same type, so those
        // entries may now be moved to OTHER_BTS.
        forceUsedInOtherBTS();
        updateTiltNumbers();
    }

    /**
     * Selector for the second commissioned-antenna combo; it reads slot 1 of the current entry and
     * routes selections to setSelectedCommissionedAntenna2.
     */
    private ComboBoxItemSelector createAntenna2ComboboxItemSelector() {
        return new ComboBoxItemSelector() {
            @Override
            public Object getSelectedItem() {
                return getSelectedCommissionedAntenna2();
            }

            @Override
            public void setSelectedItem(Object anItem) {
                RETSettings settings = getCurrentRETSettings();
                setSelectedCommissionedAntenna2(settings, anItem);
            }};
    }

    /**
     * Replaces slot 1: the old second antenna, if any, is removed and freed, then the chosen item
     * is added and reserved. reserveAntenna ignores null, so clearing the combo only releases the
     * old antenna from the store.
     */
    protected void setSelectedCommissionedAntenna2(RETSettings settings, Object anItem) {
        if (settings.getCommissionedAntenna(1) != null) {
            AntennaModel antenna = settings.getCommissionedAntenna(1);
            settings.removeCommissionedAntenna(antenna);
            freeAntenna(antenna, settings.getModel().getType());
        }
        settings.addCommissionedAntenna((AntennaModel) anItem);
        settings.updateCommissionedTiltNumber();
        reserveAntenna((AntennaModel) anItem, getCurrentRETSettings().getModel().getType());
        updateComm1ComboElements();
        updateComm2ComboElements();
        firePartialDataChanged(getCurrentRETSettings());
        forceUsedInOtherBTS();
        updateTiltNumbers();
    }

    /**
     * Moves to OTHER_BTS every entry that mustBeUsedInOtherBTS selects, that is, editable entries
     * without a first commissioned antenna once all defined antennas are reserved for their type.
     * It is rerun after each change to reservations or defined antennas.
     */
    protected void forceUsedInOtherBTS() {
        for(RETSettings retsetting : getTiltSettingsList()) {
            if(mustBeUsedInOtherBTS(retsetting)) {
                forceUsedInOtherBTS(retsetting);
            }
        }
    }

    protected void forceUsedInOtherBTS(RETSettings retsetting) {
        setTiltUsedIn(retsetting, "OTHER_BTS");
    }

    protected Object getSelectedCommissionedAntenna2() {
        return getCurrentRETSettings().getCommissionedAntenna(1);
    }

    /**
     * Rebuilds the detected-from choices only when the current entry is editable; a non-editable
     * current entry keeps the combo as it was.
     */
    protected void updateDetectedFromElements() {
        if (getTiltSettingsList().isEmpty()) {
            return;
        }
        RETSettings current = getCurrentRETSettings();

        if (!current.isEditable()) {
            return;
        }
        myDetectedAntennaComboModel.setElements(getDetectedFromElements());
    }

    /**
     * Starts with the empty item, then lists detectable antennas of every radio in the
     * commissioning cabinet whose owner passes isRadioMaster, that have 3GPP communication enabled
     * and capable, and that no TMARET entry already uses.
     */
    protected List getDetectedFromElements() {
        List results = new ArrayList();
        results.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // The site model is fetched through a fresh service lookup instead of getCabinetModel, and
        // it is assumed to be present here.
        AbstractSiteModel site = hwModelService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        for (RFModel rf : site.getCabinet().getRFModels()) {
            for (AntennaModel antenna : getDetectableAntennas(rf)) {
                if (isRadioMaster(antenna.getOwner()) && antenna.is3GPPCommunicationEnabled() && antenna.is3GPPCapable()) {
                    if (!isReservedForTMARET(antenna)) {
                        results.add(antenna);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Overridable hook; by default only TX antennas of a radio are candidates for detection.
     */
    protected List<AntennaModel> getDetectableAntennas(RFModel rf) {
        return rf.getTxAntennas();
    }

    /**
     * True when the antenna equals antenna 1 or antenna 2 of any TMARET settings entry; without a
     * TMARET model, or with a null antenna, it is false.
     */
    private boolean isReservedForTMARET(AntennaModel comparedAntenna) {
        TMARETSettingsModel tmaretModel = (TMARETSettingsModel)getParentModel().get("TMARET_SETTING_MODEL");
        if (tmaretModel == null) {
            return false;
        }
        for(SiemensRET ret : tmaretModel.getSettingsList()) {
            AntennaModel antenna1 = ret.getAntenna1();
            AntennaModel antenna2 = ret.getAntenna2();

            if(comparedAntenna != null && antenna1 != null && comparedAntenna.equals(antenna1)) {
                return true;
            }
            if(comparedAntenna != null && antenna2 != null && comparedAntenna.equals(antenna2)) {
                return true;
            }
        }
        return false;
    }

    public boolean isDetectedFromElementsUpdated() {
        return myDetectedFromElementsUpdated;
    }

    public void setDetectedFromElementsUpdated(boolean updateFlag) {
        myDetectedFromElementsUpdated = updateFlag;
    }

    public boolean isDetectedFromChangable() {
        return myALDSettingsModel.isDetectedFromChangable(getParentModel(), getDetectedFromComboModel());
    }

    /**
     * Counts entries in myTilts, the given one included if present, that share its scanned antenna
     * and tilt type and its unit device type. For device type 0 that is enough; for device type 1
     * both antenna unit numbers must also be set and equal. For example, two type-1 TILT entries
     * on one antenna with unit numbers 1 and 2 each count 1, and with numbers 1 and 1 each count
     * 2. Other device types never count.
     */
    public int usedDetectedFromCount(RETSettings ret) {
        AntennaModel antenna = ret.getDetectedFromAntenna();
        if (antenna == null) {
            return 0;
        }
        int result = 0;
        
        for (RETSettings settings : getTiltSettingsList()) {
            if (myALDSettingsModel.isSameScannedAntenna(antenna, settings.getDetectedFromAntenna())
                && settings.getModel().getType().equals(ret.getModel().getType())
                && settings.getUnitDeviceType() == ret.getUnitDeviceType()
                && (settings.getUnitDeviceType() == 0
                || (settings.getUnitDeviceType() == 1
                    && !settings.getAntennaUnitNumber().isEmpty() && !ret.getAntennaUnitNumber().isEmpty()
                    && settings.getAntennaUnitNumber().getValue() == ret.getAntennaUnitNumber().getValue()))) {
                result++;
            }
        }
        return result;
    }

    /**
     * Choices for slot 0 keep the current first antenna selectable even though it is reserved; see
     * isAntennaSelectable.
     */
    protected void updateComm1ComboElements() {
        if (getTiltSettingsList().isEmpty()) {
            return;
        }
        myComm1AntennaComboModel.setElements(getComboSelectionsForAntenna(getCurrentRETSettings().getCommissionedAntenna(0),0));
    }

    /**
     * Same as above for slot 1, keeping the current second antenna selectable.
     */
    protected void updateComm2ComboElements() {
        if (getTiltSettingsList().isEmpty()) {
            return;
        }
        myComm2AntennaComboModel.setElements(getComboSelectionsForAntenna(getCurrentRETSettings().getCommissionedAntenna(1),1));
    }

    /**
     * Always empty for this page; report nodes are built by the create*SettingsNode helpers
     * further down.
     */
    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel level) {
        return new ArrayList<PAbstractNode>();
    }

    /**
     * This method provides a convenient way to get a list of RETSettings objects for the BTS under
     * commissioning which are used in other BTS.
     *
     * @return A list of tilt settings objects which meet previously mentioned criteria
     */
    public List<RETSettings> getOtherBTSRETSettings() {
        List<RETSettings> toReturn = new ArrayList<RETSettings>();
        for (RETSettings retSettings : getTiltSettingsList()) {
            if (retSettings.isEditable() // skip non-editable settings
                && retSettings.getModel() != null
                && retSettings.getModel().getType().equals(HWConstants.TILT)
                && "OTHER_BTS".equals(retSettings.getUsedIn())) {
                toReturn.add(retSettings);
            }
        }
        return toReturn;
    }

    /**
     * This method provides a convenient way to get a list of RETSettings objects for the BTS under
     * commissioning which are used in this BTS and a given antenna.
     *
     * @param antenna An antenna interface one wants to filter RETSettings for
     * @param tiltTypeMask tilt type mask to specify whether antennas' ret settings shall be searched
     *        from TILT only, RAE only, or both.
     * @return A list of RETSettings objects which meet previously mentioned criteria
     */
    public List<RETSettings> getThisBTSRETSettingsForAntenna(AntennaModel antenna, int tiltTypeMask) {
        // Null connectors are skipped, and the break adds each entry at most once even when both
        // of its antennas match.
        List<RETSettings> toReturn = new ArrayList<RETSettings>();
        for (RETSettings retSettings : getAllRETSettings(tiltTypeMask)) {
            for (AntennaModel connector : retSettings.getAntennas()) {
                if (connector == null) {
                    continue;
                }
                if (connector.equals(antenna)) {
                    toReturn.add(retSettings);
                    break;
                }
            }
        }
        return toReturn;
    }

    /**
     * This method provides a convenient way to get a list of RAE settings objects for the BTS under
     * commissioning which are used in other BTS.
     *
     * @return A list of tilt settings objects which meet previously mentioned criteria
     */
    public List<RETSettings> getOtherBTSRAESettings() {
        List<RETSettings> toReturn = new ArrayList<RETSettings>();
        for (RETSettings retSettings : getTiltSettingsList()) {
            if (retSettings.isEditable() // skip non-editable settings
                && retSettings.getModel() != null
                && retSettings.getModel().getType().equals(HWConstants.RAE)
                && "OTHER_BTS".equals(retSettings.getUsedIn())) {
                toReturn.add(retSettings);
            }
        }
        return toReturn;
    }

    /**
     * Backs the unit list. Any index outside 0..size-1, including -1, yields the default error
     * result instead of throwing.
     */
    private void createListModel() {
        myUnitListModel = new ValidatableListModel() {
              @Override
              public ModelValidationResult validate(int listIndex) {
                return getTiltSettingsList() != null && getTiltSettingsList().size() > listIndex && listIndex > -1 ? getTiltSettingsList().get(listIndex).validate() : ModelValidationResult.createDefaultErrorResult();
              }};
    }

    /**
     * Checks if the given settings must be forced to be used in other BTS: they are editable, not
     * yet used in other BTS, have no commissioned antenna, and all defined antennas are already
     * reserved for their tilt type.
     *
     * @return true if the settings shall be used in other BTS
     */
    protected boolean mustBeUsedInOtherBTS(RETSettings settings) {
        if (settings.isEditable()
            && !settings.getUsedIn().equals("OTHER_BTS")
            && areAllAntennasReserved(settings.getModel().getType())
            && settings.getCommissionedAntenna(0) == null
        ) {
            return true;
        }
        return false;
    }

    private boolean mustCurrentBeUsedInOtherBTS() {
        RETSettings settings = getCurrentRETSettings();
        return mustBeUsedInOtherBTS(settings);
    }

    /**
     * Reuses the current entry when it is not editable: the entry is made editable and given an
     * empty model. Otherwise a new editable, uncommissioned entry is appended and selected. Either
     * way it is listened to, may be forced to OTHER_BTS, and its model is added to the cabinet.
     */
    public void createTilt(String tiltType) {
        RETSettings settings = null;
        if (!getCurrentRETSettings().isEditable()) {
            settings = getCurrentRETSettings();
            settings.addListener(this);
            settings.setEditable();
            settings.setModel(createEmptyTiltModel(tiltType));
        } else {
            settings = new RETSettings(true);
            settings.addListener(this);
            settings.setModel(createEmptyTiltModel(tiltType));
            settings.getModel().setCommissionedStatus(false);
            getTiltSettingsList().add(settings);
            // Selects the new last entry directly, without firing a selection change.
            mySelectedUnitIndex = getTiltSettingsList().size() - 1;
        }
        if (mustCurrentBeUsedInOtherBTS()) {
            setTiltUsedIn("OTHER_BTS");
        }
        // addTiltToCabinet skips a model whose id the cabinet already knows.
        addTiltToCabinet(settings.getModel());
        updateComm1ComboElements();
        updateComm2ComboElements();
        firePartialDataChanged(getCurrentRETSettings());
        // The antenna unit number is cleared after listeners have been notified.
        getCurrentRETSettings().getAntennaUnitNumber().clearValue();
    }

    /**
     * Removes the selected entry and repairs the index. For example, with three entries and index
     * 2 removed, two remain and 2 >= 1 moves the index to 1; with index 0 removed it stays 0. If
     * the list would become empty, deleteTilt adds a placeholder, the size is 1 and the index
     * becomes 0.
     */
    public void deleteCurrentUnit() {
        if (mySelectedUnitIndex >= 0 && getTiltSettingsList().size() > 0) {
            RETSettings retSetting = getCurrentRETSettings();
            deleteTilt(retSetting);
            if (getTiltSettingsList().size() == 1) {
                mySelectedUnitIndex = 0;
            } else {
                mySelectedUnitIndex = mySelectedUnitIndex >= getTiltSettingsList().size() -1 ? mySelectedUnitIndex-1 : mySelectedUnitIndex;
            }
            updateTiltNumbers();
            updateComm1ComboElements();
            updateComm2ComboElements();
            updateDetectedFromElements();
            updateRETSettingsStates();
            firePartialDataChanged(retSetting);
        }
    }

    /**
     * Releases the entry's antennas, removes its model from the cabinet and the entry from the
     * list, stops listening to it, clears its detected-from antenna, and finally ensures the list
     * is not empty. The caller is responsible for keeping mySelectedUnitIndex valid.
     */
    public void deleteTilt(RETSettings retSetting) {
        freeReservedAntennas(retSetting);
        destroyTiltModel(retSetting.getModel());
        getTiltSettingsList().remove(retSetting);
        retSetting.removeListener(this);
        retSetting.setDetectedFromAntenna(null);
        checkInitialRETSettings();
    }

    /**
     * Only an exact RAE type builds an RAE model; every other string, null included, builds a RET
     * model.
     */
    public TiltModel createEmptyTiltModel(String tiltType) {
        return HWConstants.RAE.equals(tiltType) ? craeteEmptyRAEModel() : craeteEmptyRETModel();
    }

    /**
     * Builds an active TILT unit with id -1 in the commissioning cabinet and gives it a null
     * configuration file object, so the model always has a configuration file to report.
     */
    protected TiltModel craeteEmptyRETModel() {
        Unit unit= new UnitImpl(HWConstants.TILT, "A", -1);
        unit.setCustomAttribute("activeUnit", String.valueOf(true));
        TiltModel tiltModel = getCabinetModel().createTiltUnit(unit, true);
        tiltModel.setConfigurationFile(TiltConfigurationFile.createNullConfigurationFile());
        return tiltModel;
    }

    /**
     * RAE units are built with id -1 and without the active-unit attribute or a configuration
     * file.
     */
    protected TiltModel craeteEmptyRAEModel() {
        return getCabinetModel().createRAEUnit(new UnitImpl(HWConstants.RAE, "A", -1), true);
    }

    protected void destroyTiltModel(TiltModel tilt) {
        AbstractCabinetModel cabinet = getCabinetModel();
        cabinet.deleteUnitModel(tilt);
    }

    /**
     * Lets the TMARET model produce the tilt list from the current one, sorts it, appends the
     * TMARET RET settings, ensures an entry exists and only then builds the combo models, whose
     * refreshes read the current entry. Afterwards every entry, TMARET ones included, is listened
     * to, editable managed models go into the table, and the table starts listening to cabinet
     * changes.
     */
    @Override
    public void modelInitialised() {
        TMARETSettingsModel tmaretModel = (TMARETSettingsModel)getParentModel().get("TMARET_SETTING_MODEL");
        // The TMARET model is required here; the returned list replaces the page's entries.
        List<RETSettings> rets = tmaretModel.modelInitialised(getTiltSettingsList());
        myTilts.clear();
        myTilts.addAll(rets);
        // Relies on RETSettings' natural ordering.
        Collections.sort(myTilts);
        myTMARETSettingsList.addAll(tmaretModel.getRETSettings());
        checkInitialRETSettings();
        createComboBoxModels();
        updateRETSettingsStates();
        myLogger.debug("Model initilised, No of RETs: " + getTiltSettingsList().size());

        myUnitListModel.setElements(getTiltSettingsList());

        createButtonModels();
        for (RETSettings setting : getAllTiltSettings()) {
            setting.addListener(this);
            // Only editable entries whose model the table manages are added to it.
            if (setting.isEditable() && myRETManagementTableModel.isManagedObject(setting.getModel())) {
                myRETManagementTableModel.addTiltModel(setting.getModel());
            }
        }
        getCabinetModel().addPropertyChangeListener(myRETManagementTableModel);
    }

    public List<RETSettings> getTiltSettingsList() {
        return myTilts;
    }

    /**
     * A fresh list each call: this page's entries first, then the TMARET RET settings. Changing it
     * does not affect the model.
     */
    public List<RETSettings> getAllTiltSettings() {
        List<RETSettings> allTilts = new ArrayList<RETSettings>();
        allTilts.addAll(myTilts);
        allTilts.addAll(myTMARETSettingsList);
        return allTilts;
    }

    public ValidatableListModel getListModel() {
        return myUnitListModel;
    }

    /**
     * Null is ignored, and an antenna already reserved for this type is not reserved again.
     */
    public void reserveAntenna(AntennaModel antenna, String tiltType) {
        if (antenna == null) {
            return;
        }
        if (!myAntennaStorage.isAntennaReserved(antenna, tiltType)) {
            myAntennaStorage.reserveAntenna(antenna, tiltType);
        }
    }

    public void reserveAntennas(List<AntennaModel> antennas, String tiltType) {
        for (AntennaModel antenna : antennas) {
            reserveAntenna(antenna,tiltType);
        }
    }

    /**
     * Null and antennas that are not reserved for this type are ignored.
     */
    public void freeAntenna(AntennaModel antenna, String tiltType) {
        if (antenna == null) {
            return;
        }
        if (myAntennaStorage.isAntennaReserved(antenna, tiltType)) {
            myAntennaStorage.freeAntenna(antenna, tiltType);
        }
    }

    public void freeAntennas(List<AntennaModel> antennas, String tiltType) {
        for (AntennaModel antenna : antennas) {
            freeAntenna(antenna,tiltType);
        }
    }

    public ComboBoxModel getDetectedFromComboModel() {
        return myDetectedAntennaComboModel;
    }

    public ComboBoxModel getComm1ComboModel() {
        return myComm1AntennaComboModel;
    }

    public ComboBoxModel getComm2ComboModel() {
        return myComm2AntennaComboModel;
    }

    /**
     * True only when at least one antenna is defined and the reservations for this type cover the
     * count. For example, with 4 defined antennas and 4 reserved for TILT it is true; with 0
     * defined antennas it is always false.
     */
    public boolean areAllAntennasReserved(String tiltType) {
        Set definedAntennas = ((LCRModel)getParentModel().get("LOCAL_CELL_RESOURCES")).getDefinedAntennas();
        return definedAntennas.size() > 0 && myAntennaStorage.getSize(tiltType) >= definedAntennas.size();
    }

    /**
     * The empty item always comes first; without a local cell resources model that is the only
     * choice. Defined antennas follow in the set's iteration order, filtered by
     * isAntennaSelectable.
     */
    public List getComboSelectionsForAntenna(AntennaModel currentSelection, int antennaIndex) {
        List toReturn = new ArrayList();
        toReturn.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        LCRModel lcrModel = ((LCRModel)getParentModel().get("LOCAL_CELL_RESOURCES"));
        if (lcrModel != null) {
            Set<? extends AntennaModel> definedAntennas = lcrModel.getDefinedAntennas();
            for (AntennaModel connector : definedAntennas) {
                if (isAntennaSelectable(connector, currentSelection)) {
                    toReturn.add(connector);
                }
            }
        }

        return toReturn;
    }

    /**
     * The grouping means: no model, or the connector is the current selection, or it is both
     * unreserved for this type and not already used by the current entry.
     */
    protected boolean isAntennaSelectable(AntennaModel connector, AntennaModel currentSelection) {
        // Any antenna is selectable when the current settings have no model
        return (getCurrentRETSettings().getModel() == null)
            // Preserve already selected values as selectable
            || (currentSelection != null && currentSelection.equals(connector)
            // Otherwise the antenna must be free for this tilt type
            || (!isAntennaReserved(connector, getCurrentRETSettings().getModel().getType())
            // and not already used in the current settings
            && !isAntennaUsedInCurrentSetting(connector)));
    }

    protected boolean isAntennaUsedInCurrentSetting(AntennaModel connector) {
        return getCurrentRETSettings().getCommissionedAntennas().contains(connector);
    }

    /**
     * Mask 3 accepts unit types with bit 1 or bit 2 set.
     */
    public boolean hasRealRETSettings() {
        return hasRealRETSettings(3);
    }

    /**
     * A single non-editable entry counts as no settings. Otherwise any entry whose model unit type
     * shares a bit with the mask counts; for example, a unit type of 2 matches mask 3 and mask 2
     * but not mask 1.
     */
    public boolean hasRealRETSettings(int tiltTypeMask) {
        List<RETSettings> allTilts = getTiltSettingsList();
        if (allTilts.size() == 1 && !allTilts.get(0).isEditable()) {
            return false;
        }
        for (RETSettings setting : allTilts) {
            if ((setting.getModel().getUnitType() & tiltTypeMask) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fires only on a real change. The old entry is read before the index moves so that listeners
     * receive both entries.
     */
    public void setSelectedUnitIndex(int index) {
        if (index != mySelectedUnitIndex) {
            RETSettings oldSelectedTilt = getCurrentRETSettings();
            mySelectedUnitIndex = index;
            RETSettings newSelectedTilt = getCurrentRETSettings();
            fireTiltSelectionChanged(oldSelectedTilt, newSelectedTilt);
        }
    }

    /**
     * The new index is already in place, so the forced OTHER_BTS check and the combo refreshes act
     * on the newly selected entry.
     */
    public void fireTiltSelectionChanged(RETSettings oldSelectedTilt, RETSettings newSelectedTilt) {
        AntennaModel oldSelectDetectedFromItem = oldSelectedTilt.getDetectedFromAntenna();
        AntennaModel newSelectDetectedFromItem = newSelectedTilt.getDetectedFromAntenna();
        if (mustCurrentBeUsedInOtherBTS()) {
            setTiltUsedIn("OTHER_BTS");
        }
        if (newSelectDetectedFromItem == null && oldSelectDetectedFromItem != null) {
            setDetectedFromElementsUpdated(true);
        }
        updateDetectedFromElements();
        updateComm1ComboElements();
        updateComm2ComboElements();
        firePartialDataChanged(newSelectedTilt);
    }

    /**
     * Row -1 clears the selection. An active unit also moves mySelectedUnitIndex to the matching
     * tilt entry, and a passive unit is forwarded to the TMARET model's selection.
     */
    public void setSelectedTiltModel(int selectedRow) {
        if (selectedRow != -1) {
            mySelectedTiltModel = getRETManagementTableModel().getTiltModel(selectedRow);
            if (mySelectedTiltModel != null && mySelectedTiltModel.isActiveUnit()) {
                updateSelectedActiveTiltIndex();
            }
        } else {
            mySelectedTiltModel = null;
        }
        if (mySelectedTiltModel != null && !mySelectedTiltModel.isActiveUnit()) {
            updateSelectedPassiveTiltIndex(mySelectedTiltModel);
        }
    }

    /**
     * The counter is raised before each comparison, so on a match it holds that entry's index. The
     * index is set directly and announced with firePartialDataChanged rather than a
     * selection-change event.
     */
    private void updateSelectedActiveTiltIndex() {
        int selectedActiveTilt = -1;
        for (RETSettings setting : getTiltSettingsList()) {
            selectedActiveTilt++;
            if (mySelectedTiltModel.equals(setting.getModel())) {
                break;
            }
        }
        mySelectedUnitIndex = selectedActiveTilt;
        firePartialDataChanged(selectedActiveTilt);
    }

    public TiltModel getSelectedTiltModel() {
        return mySelectedTiltModel;
    }

    public int getSelectedUnitIndex() {
        return mySelectedUnitIndex;
    }

    /**
     * List.get throws IndexOutOfBoundsException if the index is outside the list, so the list must
     * be non-empty and the index must be valid.
     */
    public RETSettings getCurrentRETSettings() {
        return getTiltSettingsList().get(getSelectedUnitIndex());
    }

    public List<RETSettings> getAllRETSettings() {
        return getAllRETSettings(3);
    }

    /**
     * Includes TMARET RET settings, but only editable entries with a model whose unit type matches
     * the mask.
     */
    public List<RETSettings> getAllRETSettings(int tiltTypeMask) {
        List<RETSettings> retSettings = new ArrayList<RETSettings>();
        for(RETSettings tiltSetting : getAllTiltSettings()) {
            if(tiltSetting.isEditable()
                && tiltSetting.getModel() != null
                && isTiltTypeMatched(tiltTypeMask, tiltSetting.getModel()))
            {
                retSettings.add(tiltSetting);
            }
        }
        return retSettings;
    }

    protected boolean isTiltTypeMatched(int tiltTypeMask, TiltModel model) {
        return (model.getUnitType() & tiltTypeMask) != 0;
    }

    /**
     * Each entry's validation result contributes both its missing-value count and its error count;
     * validate is run once for each count.
     */
    public int getTiltErrorCount() {
        int count = 0;
        List<RETSettings> rets = getTiltSettingsList();
        if (rets != null) {
            for (RETSettings retSettings : rets) {
                count += retSettings.validate().getMissingValueCount();
                count += retSettings.validate().getErrorCount();
            }
        }
        return count;
    }

    /**
     * All antennas of every radio in the commissioning cabinet;
     * removeObsoletAntennasFromRETSettings uses this to check whether a detected-from antenna
     * still exists.
     */
    public List<AntennaModel> getAntennas() {
        List<AntennaModel> results = new ArrayList<AntennaModel>();
        for (RFModel rf : getCabinetModel().getRFModels()) {
            results.addAll(rf.getAntennas());
        }
        return results;
    }

    public void updateIfMoreThan1PhysicalTilt() {
        for (RETSettings settings : getAllRETSettings()) {
            updateIfMorethan1PhysicalTilt(settings);
        }
    }

    /**
     * Flags the entry when another editable entry has an identical configuration on the same
     * scanned antenna; see isAnyOtherSameConfTilt.
     */
    protected void updateIfMorethan1PhysicalTilt(RETSettings settings) {
        settings.setAnotherSameConfTilt(isAnyOtherSameConfTilt(settings));
    }

    /**
     * Autofills commissioned antennas only for an entry with none, used in this BTS, that is
     * either RAE or the only cabinet tilt of its type on its scanned antenna, and only if that
     * scanned antenna is not reserved for the type. One candidate is taken if free. Two candidates
     * are taken together only if both are free. Any other count leaves the entry unchanged.
     */
    protected void setAntennasToRETSettings(RETSettings retSettings) {
        if (retSettings.getAntennas().isEmpty()
            // If there are several different configuration RETs using same detected from antenna, do not set any antennas
            && (retSettings.isRAE() || numberOfSameScannedAntennaInterfaces(retSettings.getModel()) == 0)
            // If tilt is used in other BTS, do not set any antennas
            && !"OTHER_BTS".equals(retSettings.getUsedIn())
        ) {
            AntennaModel scannedAntennaToCompare = retSettings.getModel().getScannedAntennaInterface();
            String tiltType = retSettings.getModel().getType();
            if (scannedAntennaToCompare != null && !myAntennaStorage.isAntennaReserved(scannedAntennaToCompare, tiltType)) {
                List<? extends AntennaModel> antennas = myALDSettingsModel.getTotalAntennasForAutoFill(scannedAntennaToCompare);
                int numberOfAntennas = antennas.size();
                if (numberOfAntennas == 1) {
                    AntennaModel antenna1 = antennas.get(0);
                    if (!myAntennaStorage.isAntennaReserved(antenna1, tiltType)) {
                        retSettings.addCommissionedAntenna(antenna1);
                        myAntennaStorage.reserveAntenna(antenna1, tiltType);
                        retSettings.updateCommissionedTiltNumber();
                    }
                } else if (numberOfAntennas == 2) {
                    // With two candidates, the ALD helper picks which one is first relative to the
                    // scanned antenna, and the other one becomes second.
                    AntennaModel antenna1 = myALDSettingsModel.getFirstAntenna(antennas, scannedAntennaToCompare);
                    AntennaModel antenna2 = myALDSettingsModel.getAnotherAntenna(antennas, antenna1);
                    if (antenna2 != null && !myAntennaStorage.isAntennaReserved(antenna2, tiltType) && !myAntennaStorage.isAntennaReserved(antenna1, tiltType)) {
                        retSettings.addCommissionedAntenna(antenna1);
                        myAntennaStorage.reserveAntenna(antenna1, tiltType);
                        retSettings.addCommissionedAntenna(antenna2);
                        myAntennaStorage.reserveAntenna(antenna2, tiltType);
                        retSettings.updateCommissionedTiltNumber();
                    }
                }
            }
        }
    }

    /**
     * Antennas that are no longer defined are removed and freed; a copy is iterated because
     * removal changes the entry's list. A detected-from antenna that is no longer in the cabinet
     * is cleared, which also uncommissions an OTHER_BTS entry. An entry that lost all of its
     * antennas here becomes uncommissioned.
     */
    private void removeObsoletAntennasFromRETSettings(RETSettings retSettings, Set<? extends AntennaModel> definedAntennaModels) {
        boolean hadAntennas = false;
        if (!retSettings.getAntennas().isEmpty()) {
            hadAntennas = true;
            List<AntennaModel> tmp = new ArrayList<AntennaModel>(retSettings.getAntennas());
            for (AntennaModel antenna : tmp) {
                if (!definedAntennaModels.contains(antenna)) {
                    retSettings.removeCommissionedAntenna(antenna);
                    myAntennaStorage.freeAntenna(antenna, retSettings.getModel().getType());
                }
            }
        }
        if (retSettings.getDetectedFromAntenna() != null) {
            List<AntennaModel> antennas = getAntennas();
            if (!antennas.contains(retSettings.getDetectedFromAntenna())) {
                retSettings.setDetectedFromAntenna(null);
                if ("OTHER_BTS".equals(retSettings.getUsedIn())) {
                    retSettings.getModel().setCommissionedStatus(false);
                }
            }
        }
        if (hadAntennas && retSettings.getAntennas().isEmpty()) {
            retSettings.getModel().setCommissionedStatus(false);
        }
    }

    /**
     * The cabinet is checked by model id first, so the same tilt is never added twice.
     */
    public void addTiltToCabinet(TiltModel tiltModel) {
        if (tiltModel != null && getCabinetModel().getUnitModel(tiltModel.getId()) == null ) {
            getCabinetModel().addTiltModel(tiltModel);
        }
    }

    /**
     * Returns null when the service has no editable commissioning site model; callers such as
     * destroy and numberOfSameScannedAntennaInterfaces check for this.
     */
    public AbstractCabinetModel getCabinetModel() {
        if(myHWService == null) {
            myHWService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        }
        AbstractSiteModel editableSiteModel = myHWService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        if (editableSiteModel != null) {
            return editableSiteModel.getCabinet();
        }
        return null;
    }

    /**
     * Reconfiguration commissioning never counts as one physical tilt; otherwise no other cabinet
     * tilt of the same type may share the scanned antenna.
     */
    public boolean isOnePhysicalTilt(RETSettings retSettings) {
        if (isReconfigurationCommissioning()) {
            return false;
        }
        return numberOfSameScannedAntennaInterfaces(retSettings.getModel()) == 0;
    }

    /**
     * Counts cabinet tilts other than the given one that have the same type and a non-null scanned
     * antenna equal to the given one's as scanned antennas. A null cabinet or model gives 0.
     */
    protected int numberOfSameScannedAntennaInterfaces(TiltModel ignore) {
        int retVal = 0;
        AbstractCabinetModel cabinet = getCabinetModel();
        if (cabinet != null && ignore != null) {
            List<TiltModel> tilts = cabinet.getTiltModels();
            for (TiltModel tilt : tilts) {
                if (!tilt.equals(ignore) && tilt.getType().equals(ignore.getType()) && tilt.getScannedAntennaInterface() != null &&
                    myALDSettingsModel.isSameScannedAntenna(tilt.getScannedAntennaInterface(), ignore.getScannedAntennaInterface())) {
                    retVal++;
                }
            }
        }
        return retVal;
    }

    /**
     * Returns the first antenna of the cell that differs from the given one, or null for a null
     * cell or when no other antenna exists.
     */
    protected AntennaModel getAntennaModelFromSameCell(AntennaModel antenna, AbstractCellModel cell) {
        if (cell != null) {
            for (AntennaModel tmp : cell.getAntennas()) {
                if (!tmp.equals(antenna)) {
                    return tmp;
                }
            }
        }
        return null;
    }

    /**
     * Reports multi-tilt groups whose sorted antenna unit numbers are not exactly 1, 2, ..., n.
     * Each report is keyed by type, product code, serial number and the comma-joined numbers, and
     * maps to the group's entry with the smallest unit number. The TreeMap keeps the keys sorted.
     */
    public Map<String, RETSettings> getNotSequentMultiTilts() {
        Map<String, RETSettings> notSequentMultiTilts = new TreeMap<String, RETSettings>();
        Map<String, List<RETSettings>> multiTilts = getMultiTiltsInMap();
        for (String key : multiTilts.keySet()) {
            List<RETSettings> settings = multiTilts.get(key);
            if (settings.size() >= 1) {
                Map<Integer, RETSettings> tilts = new HashMap<Integer, RETSettings>();
                List<Integer> subunitNumbers = new ArrayList<Integer>();
                for (RETSettings setting : settings) {
                    // Every member of a group already has a unit number, since getMultiTiltsInMap
                    // groups only such entries, so subunitNumbers is never empty.
                    if (!setting.getAntennaUnitNumber().isEmpty()) {
                        subunitNumbers.add(setting.getAntennaUnitNumber().getValue());       
                        // For duplicate unit numbers only the first entry met is kept.
                        if (!tilts.containsKey(setting.getAntennaUnitNumber().getValue())) {
                            tilts.put(setting.getAntennaUnitNumber().getValue(), setting);                     
                        }
                    }
                }

                Collections.sort(subunitNumbers);
                boolean isSequential = true;
                String numbers = "";
                StringBuilder numberBuilder = new StringBuilder();
                int unitNumber = 0;
                int unitNumberStep = 1;
                int index = 0;
                // The sequence must start at 1 and step by 1. For example, [1, 2, 3] stays
                // sequential; with [1, 3], 1 matches but 3 is not 2; with [2, 3], 2 is not 1; with
                // [1, 1], the second 1 is not 2.
                for (Integer subunitNumber : subunitNumbers) {
                    if (index == 0) {
                        numberBuilder.append(subunitNumber);
                    } else {
                        numberBuilder.append(", "+subunitNumber);
                    }

                    if (subunitNumber == unitNumber + unitNumberStep) {
                        unitNumber = subunitNumber;
                    } else {
                        isSequential = false;
                    }
                    index++;
                }
                assert(numbers.equals(numberBuilder.toString()));
                if (!isSequential) {
                    RETSettings minSubunitTilt = tilts.get(subunitNumbers.get(0));
                    notSequentMultiTilts.put(minSubunitTilt.getModel().getType() + " : " + minSubunitTilt.getProductCode().getValue()
                        + " : " + minSubunitTilt.getSerialNumber().getValue() + " : " + numberBuilder.toString(), minSubunitTilt);
                }
            }
        }
        return notSequentMultiTilts;
    }

    /**
     * Called when the defined antennas change. Editable entries first lose antennas that are no
     * longer defined, then are autofilled; the combos are refreshed only when entries exist.
     */
    public void setCommissionedAntennas(LCRModel lcrModel) {
        Set<? extends AntennaModel> definedAntennaModels = lcrModel.getDefinedAntennas();
        for (RETSettings setting : getTiltSettingsList()) {
            if (setting.isEditable()) {
                removeObsoletAntennasFromRETSettings(setting, definedAntennaModels);
                setAntennasToRETSettings(setting);
            }
        }
        if (getTiltSettingsList().size() > 0) {
            updateDetectedFromElements();
            updateComm1ComboElements();
            updateComm2ComboElements();
        }
    }

    /**
     * Dispatches on the notifying model's type. Hardware changes prune entries whose radio is gone
     * and renumber. Cell resource changes re-link antennas. Concurrent mode changes delete entries
     * detected from non-master radios. Antenna line changes remove devices only when the model
     * asks for it. TMARET changes rebuild the TMARET list.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o != null) {
            if (o instanceof HWConfigurationModel) {
                hwModelUpdated();
                updateDetectedFromElements();
                updateTiltNumbers();
            } else if (o instanceof LCRModel) {
                LCRModel lcrModel = (LCRModel)o;
                setCommissionedAntennas(lcrModel);
                forceUsedInOtherBTS();
                updateTiltNumbers();
            } else if (o instanceof ConcurrentModeSettingsModel) {
                // Candidates are collected first and deleted in a second pass, so the list is not
                // changed while it is being iterated.
                List<RETSettings> deleteRETSettings = new ArrayList<RETSettings>();
                for (RETSettings retSettings : getTiltSettingsList()) {
                    AntennaModel detectedAntenna = retSettings.getDetectedFromAntenna();
                    if (detectedAntenna != null && !isRadioMaster(detectedAntenna.getOwner()) && !deleteRETSettings.contains(retSettings)) {
                        deleteRETSettings.add(retSettings);
                    }
                }
                for (RETSettings retSettings : deleteRETSettings) {
                    // The selection is set to 0 before each deletion so that the index stays
                    // inside the shrinking list.
                    setSelectedUnitIndex(0);
                    deleteTilt(retSettings);
                }
            } else if (o instanceof ALMModel && ((ALMModel)o).shouldChangeALDs()) {
                removeObsoleteDevices();
                updateDetectedFromElements();
                updateTiltNumbers();
            } else if (o instanceof TMARETSettingsModel) {
                // Only editable TMARET entries that carry RET settings are taken over.
                myTMARETSettingsList.clear();
                TMARETSettingsModel tmaRetModel = (TMARETSettingsModel)o;
                for (SiemensRET siemensRET : tmaRetModel.getSettingsList()) {
                    if (siemensRET.isEditable() && siemensRET.getRETSettings() != null) {
                        myTMARETSettingsList.add(siemensRET.getRETSettings());
                    }
                }
                updateDetectedFromElements();
                updateComm1ComboElements();
                updateComm2ComboElements();
                forceUsedInOtherBTS();
                updateTiltNumbers();
            }
        }
    }

    /**
     * Entries detected from a removed or changed radio are deleted. Otherwise, if the first
     * commissioned antenna's radio was removed or changed, all antennas are freed and a
     * type-L-cell flag is cleared. Only when the first antenna is fine and two are held is the
     * second one checked and dropped alone.
     */
    private void hwModelUpdated() {
        List<RETSettings> retSettingsList = getTiltSettingsList();
        if (retSettingsList != null && !retSettingsList.isEmpty()) {
            // A copy is iterated because deleteTilt removes entries from the live list.
            for (RETSettings retSettings : new ArrayList<RETSettings>(getTiltSettingsList())) {
                AntennaModel detectedAntenna = retSettings.getDetectedFromAntenna();
                List<AntennaModel> usedAntennas = retSettings.getCommissionedAntennas();
                if (detectedAntenna != null && (hwConfigurationModel.isRadioRemoved(detectedAntenna.getOwner()) || hwConfigurationModel.isRadioChanged(detectedAntenna.getOwner()))) {
                    deleteTilt(retSettings);
                    // The selection is reset to the first entry after each deletion.
                    mySelectedUnitIndex = 0;
                    updateComm1ComboElements();
                    updateComm2ComboElements();
                    updateRETSettingsStates();
                    firePartialDataChanged(retSettings);
                } else {
                    if (usedAntennas != null && !usedAntennas.isEmpty()) {
                        AntennaModel antenna1 = usedAntennas.get(0);
                        if (antenna1 != null && (hwConfigurationModel.isRadioRemoved(antenna1.getOwner()) || hwConfigurationModel.isRadioChanged(antenna1.getOwner()))) {
                            freeReservedAntennas(retSettings);
                            if (!"OTHER_BTS".equals(retSettings.getUsedIn()) && retSettings.getModel() != null) {
                                retSettings.getModel().setCommissionedStatus(false);
                            }
                            if (retSettings.isTypeLCellDefined()) {
                                retSettings.setTypeLCellDefined(false);
                            }
                            updateComm1ComboElements();
                            updateComm2ComboElements();
                            retSettings.updateCommissionedTiltNumber();
                            firePartialDataChanged(getCurrentRETSettings());
                        } else if (usedAntennas.size() == 2) {
                            AntennaModel antenna2 = usedAntennas.get(1);
                            if (antenna2 != null && (hwConfigurationModel.isRadioRemoved(antenna2.getOwner()) || hwConfigurationModel.isRadioChanged(antenna2.getOwner()))) {
                                retSettings.removeCommissionedAntenna(antenna2);
                                freeAntenna(antenna2, retSettings.getModel().getType());
                                retSettings.updateCommissionedTiltNumber();
                                updateComm1ComboElements();
                                updateComm2ComboElements();
                                firePartialDataChanged(getCurrentRETSettings());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void modelChanged() {
    }

    /**
     * TMARET page-model changes rebuild the detected-from choices, because TMARET reservations
     * filter that list, and pass the source on to listeners.
     */
    @Override
    public void modelChanged(Object source) {
        updateDetectedFromElements();
        firePartialDataChanged(source);
    }

    /**
     * Skipped when the antenna line model asks to keep devices. Entries detected from an antenna
     * that is not both 3GPP communication enabled and 3GPP capable are deleted; a copy of the list
     * is iterated for each antenna. If the page can no longer be shown afterwards, every entry is
     * removed.
     */
    public void removeObsoleteDevices() {
        if (((ALMModel)getParentModel().get("ANTENNA_LINE_MANAGEMENT")).getKeepAntennaLineDevices()) {
            return;
        }

        ALMModel almModel = (ALMModel)getParentModel().get("ANTENNA_LINE_MANAGEMENT");
        List<AntennaModel> antennas = almModel.getAntennas();
        for (AntennaModel antenna : antennas) {
            for (RETSettings activeTilt : new ArrayList<RETSettings>(getTiltSettingsList())) {
                AntennaModel compared = activeTilt.getDetectedFromAntenna();
                // Antennas that still communicate over 3GPP keep their entries.
                if (antenna.is3GPPCommunicationEnabled() && antenna.is3GPPCapable()) {
                    continue;
                }

                if (antenna.equals(compared)) {
                    deleteTilt(activeTilt);
                    mySelectedUnitIndex = 0;
                    updateComm1ComboElements();
                    updateComm2ComboElements();
                    updateDetectedFromElements();
                    firePartialDataChanged(activeTilt);
                }
            }
        }
        if (shouldRemoveTitlForNo3GPPCommunicableEnabled()) {
            removeAllTiltSettings();
        }
    }

    private boolean shouldRemoveTitlForNo3GPPCommunicableEnabled() {
        return !canPageShown();
    }

    /**
     * Deletes over a copy of the list. Each deletion of the last entry adds a fresh one through
     * checkInitialRETSettings, so one entry always remains.
     */
    private void removeAllTiltSettings() {
        for (RETSettings activeTilt : new ArrayList<RETSettings>(getTiltSettingsList())) {
            deleteTilt(activeTilt);
            mySelectedUnitIndex = 0;
            updateComm1ComboElements();
            updateComm2ComboElements();
            updateDetectedFromElements();
            firePartialDataChanged(activeTilt);
        }
    }

    /**
     * Serial number and product code become mandatory only when more than one entry shares the
     * detected-from configuration counted by usedDetectedFromCount; for example, two type-0 TILT
     * entries on one antenna make both fields mandatory for each. The duplicate-configuration flag
     * is refreshed as well.
     */
    public void updateRETSettingsStates() {
        for(RETSettings settings : getAllRETSettings()) {
            if (usedDetectedFromCount(settings) <= 1) {
                settings.setSerialNumberMandatory(false);
                settings.setProductCodeMandatory(false);
            } else {
                settings.setSerialNumberMandatory(true);
                settings.setProductCodeMandatory(true);
            }
            updateIfMorethan1PhysicalTilt(settings);
        }
        firePartialDataChanged(getAllRETSettings());
    }

    /**
     * Looks for another editable entry on the same scanned antenna with the same type whose serial
     * number, product code, unit device type (not compared for RAE) and antenna unit number, both
     * whether it is set and its value, all match. A single differing field raises diffIndex and
     * rules that entry out.
     */
    private boolean isAnyOtherSameConfTilt(RETSettings retSettings) {
        boolean isAnyOtherSameConfTilt = false;
        AntennaModel antenna = retSettings.getDetectedFromAntenna();
        int diffIndex;
        for(RETSettings settings : getAllRETSettings()) {
            if (antenna != null && myALDSettingsModel.isSameScannedAntenna(antenna, settings.getDetectedFromAntenna())) {
                if (settings.equals(retSettings)) {
                    continue;
                }
                if (!retSettings.getModel().getType().equals(settings.getModel().getType())) {
                    continue;
                }
                diffIndex = 0;
                if (!settings.getSerialNumber().getValue().equals(retSettings.getSerialNumber().getValue())) {
                    diffIndex++;
                }
                if (!settings.getProductCode().getValue().equals(retSettings.getProductCode().getValue())) {
                    diffIndex++;
                }
                if (!retSettings.isRAE() && settings.getUnitDeviceType() != retSettings.getUnitDeviceType()) {
                    diffIndex++;
                }
                if (settings.getAntennaUnitNumber().isEmpty() != retSettings.getAntennaUnitNumber().isEmpty() ||
                    (!settings.getAntennaUnitNumber().isEmpty() &&
                     !retSettings.getAntennaUnitNumber().isEmpty() &&
                     settings.getAntennaUnitNumber().getValue() != retSettings.getAntennaUnitNumber().getValue())) {
                    diffIndex++;
                }
                if (diffIndex == 0) {
                    isAnyOtherSameConfTilt = true;
                    break;
                }
            }
        }
        return isAnyOtherSameConfTilt;
    }

    @Override
    protected LogicalValidator createModelValidator(String version) {
        return ValidatorFactory.getInstance().getValidator(RETSettingsModel.class);
    }

    /**
     * A fault is stored only if no stored fault matches it on state text, details, distinguished
     * name, parameter name, version, text and relationship id, so repeated processing does not add
     * the same fault twice.
     */
    @Override
    public void storeSCFProcessingFault(RAMLValidationResult validationResult) {
        for (RAMLValidationResult result : myStoredSCFErrors) {
            if (   result.getState().toString().equals(validationResult.getState().toString())
                && result.getDetails().equals(validationResult.getDetails())
                && result.getDistName().equals(validationResult.getDistName())
                && result.getParameterName().equals(validationResult.getParameterName())
                && result.getVersion().equals(validationResult.getVersion())
                && result.getText().equals(validationResult.getText())
                && TextUtils.isEqual(result.getRelationshipId(), validationResult.getRelationshipId())) {
                return;
            }
        }
        myStoredSCFErrors.add(validationResult);
    }

    @Override
    public void modelDataValidated(ValidationResult validationResult) {
    }

    /**
     * Online, the page needs real tilt settings. Offline, it needs at least one
     * 3GPP-communication-enabled antenna that is not used by a TMARET entry.
     */
    public boolean canPageShown() {
    	boolean canPageShow = false;
    	
    	if(getParentModel().isOnlineCommissioning()){
    		canPageShow = hasRealRETSettings();
    	}
    	else{
    		canPageShow = myALDSettingsModel.get3GPPCommunicationEnabledAntennas(this).size() > 0 && !isAllScannedAntennasReserved();
    	}
    	return canPageShow;
    }
    
	/**
	 * Passive units are managed by the TMARET model, so their selection is forwarded there.
	 */
	protected void updateSelectedPassiveTiltIndex(TiltModel tiltModel) {
		getTMARETSettingsModel().setSelectedItem(tiltModel);
	}
    
    /**
     * True when every 3GPP-communication-enabled antenna is used by a TMARET entry, which includes
     * the case of no such antennas.
     */
    private boolean isAllScannedAntennasReserved(){
    	for(AntennaModel antenna : myALDSettingsModel.get3GPPCommunicationEnabledAntennas(this)){
    		if(!isReservedForTMARET(antenna)){
    			return false;
    		}
    	}
    	return true;
    }
    
    private TMARETSettingsModel getTMARETSettingsModel() {
       return (TMARETSettingsModel) getParentModel().get("TMARET_SETTING_MODEL");
    }
    
    /**
     * Returns null when no editable TILT entry is used in OTHER_BTS, so the report can omit the
     * section. Otherwise each entry gets its own table node; extra data nodes are added only for
     * models with unit management active.
     */
    protected PAbstractNode createOtherBTSRetSettingsNode() {
        List<RETSettings> retSettingses = getOtherBTSRETSettings();
        if (retSettingses.size() == 0) {
            return null;
        }
        PTitleNode retSettingsNode = new PTitleNode(getString("RETSettings.ReportRETSettingsTitle_Text"),true,1,null);

        for (RETSettings retSettings : retSettingses) {
            TiltModel model = retSettings.getModel();
            PTableLeafNode tiltNode = new PTableLeafNode(false,false);
            addUnitManagementRow(tiltNode, model);
            addDetectedAntennaRETRow(retSettings, tiltNode);
            addCommonRETSettingsRows(tiltNode, model);
            retSettingsNode.addChild(tiltNode);
            if (model.isUnitManagementActive()) {
                myALDSettingsModel.createAdditionalDataReportNode(retSettingsNode, tiltNode, model, isOnlineCommissioning());
            }
        }
        return retSettingsNode;
    }
    
    /**
     * The row shows the radio part of the detected-from antenna followed by the entry's text form.
     */
    protected void addDetectedAntennaRETRow(RETSettings retSettings,PTableLeafNode tiltNode) {
        addRetSettingsRow(tiltNode, getString("RETSettings.ReportDetectedRET_Text"),getRadioFromDetectedFromAntenna(retSettings.getDetectedFromAntenna())+" "+retSettings);
    }
    
    /**
     * Returns the antenna text up to the first occurrence of ANT, the whole text when ANT does not
     * occur, and an empty string for a null antenna or null text.
     */
    private String getRadioFromDetectedFromAntenna(AntennaModel detectedFromAntenna) {
        if (detectedFromAntenna == null) {
            return "";
        }
        String detectedFrom = detectedFromAntenna.toString();
        if (detectedFrom == null) {
            return "";
        }
        int ant = detectedFrom.indexOf("ANT");
        return ant == -1 ? detectedFrom : detectedFrom.substring(0,ant);        
    }

    /**
     * Serial number and product code rows are always added, with the unknown marker shown as
     * empty. Angle, calibration and configuration file rows appear only for units with unit
     * management active; rows built through addRetSettingsRow are skipped when their value is null
     * or empty.
     */
    protected void addCommonRETSettingsRows(PTableLeafNode tiltNode, TiltModel tiltModel) {
        Vector<String> serialNmbr = new Vector<String>();
        serialNmbr.add(getString("RETSettings.ReportSerialNumber_Text"));
        serialNmbr.add((tiltModel.getSerialNumber() != null && "Coreasset_Unknown".equals(tiltModel.getSerialNumber())) ? "" : tiltModel.getSerialNumber());
        tiltNode.addRow(serialNmbr);

        Vector<String> productCode = new Vector<String>();
        productCode.add(getString("RETSettings.ReportProductCode_Text"));
        productCode.add((tiltModel.getProductCode() != null && "Coreasset_Unknown".equals(tiltModel.getProductCode())) ? "" : tiltModel.getProductCode());
        tiltNode.addRow(productCode);
        addAntennaUnitNumberRow(tiltNode, tiltModel);

        if (tiltModel.isUnitManagementActive()) {
            addRetSettingsRow(tiltNode, getString("RetProperties.MountAngle_Text"), tiltModel.getMechanicalAngle());
            addRetSettingsRow(tiltNode, getString("RetProperties.Angle_Text"), tiltModel.getTiltAngle());
            // The absolute angle row is the sum of the mounting and tilt angles, and is added only
            // when both are known.
            if (tiltModel.getMechanicalAngle() != null && tiltModel.getTiltAngle() != null) {
                addRetSettingsRow(tiltNode, getString("RetProperties.AbsAngle_Text"), tiltModel.getMechanicalAngle().add(tiltModel.getTiltAngle()));
            }
            addRetSettingsRow(tiltNode, getString("RetProperties.Calibrate"), tiltModel.getCalibrate() ? getString("Calibrate.Selected") : getString("Calibrate.NotSelected"));
        }
        addResetSoftwareRow(tiltNode, tiltModel);
        if (tiltModel.isUnitManagementActive()) {
            addRetSettingsRow(tiltNode, getString("RetProperties.ConfigurationFile"), tiltModel.getConfigurationFile());
        }
    }

    /**
     * Only sub units that are not externally connected report their sub unit id.
     */
    protected void addAntennaUnitNumberRow(PTableLeafNode tiltNode, TiltModel tiltModel) {
        if (tiltModel.isSubUnit() && !"External".equals(tiltModel.getALDConnection())) {
                addRetSettingsRow(tiltNode, getString("RETSettings.ReportAntennaUnitNumber_Text"), tiltModel.getSubUnitID());
        }
    }

    /**
     * Hook left empty here; overrides may add a reset-software row.
     */
    protected void addResetSoftwareRow(PTableLeafNode tiltNode, TiltModel tiltModel) {
    }

    /**
     * Skips the row when the value is null or its text is empty, so optional attributes do not
     * produce blank rows.
     */
    protected void addRetSettingsRow(PTableLeafNode tiltNode, String attribute, Object value) {
        if(value == null || value.toString().isEmpty()) {
            return;
        }
        Vector<String> row = new Vector<String>();
        row.add(attribute);
        row.add(value.toString());
        tiltNode.addRow(row);
    }

    /**
     * Covers entries of mask 1 that use the given antenna in either commissioned slot; returns
     * null when there are none. Each entry reports in-use, its detected-from antenna or a
     * not-available text, and whether it is shared with another BTS.
     */
    protected PAbstractNode createThisBTSRetSettingsNode(AntennaSettings antennaSettings) {
        List<RETSettings> retSettingses = getThisBTSRETSettingsForAntenna(antennaSettings.getOwnerAntenna(), 1);
        if (retSettingses.size() == 0) {
            return null;
        }
        PTitleNode retSettingsNode = new PTitleNode(getString("RETSettings.ReportRETSettingsTitle_Text"),true,1,null);
        PTableLeafNode tiltNode = new PTableLeafNode(false,false);
        for (RETSettings retSettings : retSettingses) {
            addRetSettingsRow(tiltNode, getString("RETSettings.ReportRETInUse_Text"), getString("flexiAntennaReportYes"));
            AntennaModel detectedFromConnector = retSettings.getDetectedFromAntenna();
            addRetSettingsRow(tiltNode, getString("RETSettings.ReportDetectedFrom_Text"), detectedFromConnector != null ? detectedFromConnector.toString() : getString("RETSettings.ReportDetectedNotAvailable_Text"));
            // Only the THIS_AND_OTHER_BTS usage is reported as shared.
            String sharedTilt = retSettings.getUsedIn().equals("THIS_AND_OTHER_BTS")? getString("flexiAntennaReportYes") : getString("flexiAntennaReportNo");
            addRetSettingsRow(tiltNode, getString("RETSettings.ReportSharedWithOtherBTS_Text"), sharedTilt);
            addCommonRETSettingsRows(tiltNode, retSettings.getModel());
            retSettingsNode.addChild(tiltNode);
            myALDSettingsModel.createAdditionalDataReportNode(retSettingsNode, tiltNode, retSettings.getModel(), isOnlineCommissioning());
        }
        return retSettingsNode;
    }

    /**
     * Hook left empty here; overrides may add a unit management row.
     */
    protected void addUnitManagementRow(PTableLeafNode tiltNode, TiltModel model) {
    }

    /**
     * Returns null when no editable RAE entry is used in OTHER_BTS. Each RAE entry gets its own
     * node with the entry's text, the common RAE rows and extra data nodes.
     */
    protected PAbstractNode createOtherBTSRaeSettingsNode() {
        List<RETSettings> raeSettingses = getOtherBTSRAESettings();
        if (raeSettingses.size() == 0) {
            return null;
        }
        PTitleNode raeSettingsNode = new PTitleNode(getString("RAESettings.ReportRETSettingsTitle_Text"),true,1,null);

        for (RETSettings retSettings : raeSettingses) {
            PTableLeafNode node = new PTableLeafNode(false,false);
            Vector<String> row = new Vector<String>();
            row.add(getString("RAESettings.ReportDetectedRET_Text"));
            row.add(retSettings.toString());
            node.addRow(row);
            addCommonRAESettingsRows(node,retSettings);
            raeSettingsNode.addChild(node);
            myALDSettingsModel.createAdditionalDataReportNode(raeSettingsNode, node, retSettings.getModel(), isOnlineCommissioning());
        }
        return raeSettingsNode;
    }

    /**
     * Same as the RET variant but with mask 2 and a separate table node for each entry, each
     * reporting detected-from and shared-with-other-BTS rows.
     */
    protected PAbstractNode createThisBTSRaeSettingsNode(AntennaSettings antennaSettings) {
        List<RETSettings> raeSettingses = getThisBTSRETSettingsForAntenna(antennaSettings.getOwnerAntenna(), 2);
        if (raeSettingses.size() == 0) {
            return null;
        }
        PTitleNode retSettingsNode = new PTitleNode(getString("RAESettings.ReportRETSettingsTitle_Text"),true,1,null);

        for (RETSettings raeSettings : raeSettingses) {
            PTableLeafNode tiltNode = new PTableLeafNode(false,false);
            Vector row = new Vector();
            AntennaModel detectedFromConnector = raeSettings.getDetectedFromAntenna();
            row = new Vector();
            row.add( getString("RETSettings.ReportDetectedFrom_Text"));
            row.add(detectedFromConnector != null ? detectedFromConnector.toString() : getString("RETSettings.ReportDetectedNotAvailable_Text"));
            tiltNode.addRow(row);
            String sharedTilt = raeSettings.getUsedIn().equals("THIS_AND_OTHER_BTS")? getString("flexiAntennaReportYes") : getString("flexiAntennaReportNo");
            row = new Vector();
            row.add( getString("RETSettings.ReportSharedWithOtherBTS_Text"));
            row.add(sharedTilt);
            tiltNode.addRow(row);

            addCommonRAESettingsRows(tiltNode, raeSettings);
            retSettingsNode.addChild(tiltNode);
            myALDSettingsModel.createAdditionalDataReportNode(retSettingsNode, tiltNode, raeSettings.getModel(), isOnlineCommissioning());
        }
        return retSettingsNode;
    }

    /**
     * Rows are added directly, so serial number, product code and unit number appear even when
     * empty; the unit number is converted with String.valueOf. An error code that is null or
     * carries the unknown marker is shown as empty.
     */
    protected void addCommonRAESettingsRows(PTableLeafNode tiltNode,RETSettings raeSettings) {
        Vector row = new Vector();
        row.add( getString("RETSettings.ReportSerialNumber_Text"));
        row.add(raeSettings.getSerialNumber().getValue());
        tiltNode.addRow(row);
        row = new Vector();
        row.add( getString("RETSettings.ReportProductCode_Text"));
        row.add(raeSettings.getProductCode().getValue());
        tiltNode.addRow(row);
        row = new Vector();
        row.add( getString("RETSettings.ReportAntennaUnitNumber_Text"));
        row.add(String.valueOf(raeSettings.getAntennaUnitNumber().getValue()));
        tiltNode.addRow(row);

        row = new Vector();
        row.add( getString("RETSettings.Report.ERROR.CODE"));
        String errorCode = raeSettings.getModel().getErrorCode();
        if (errorCode == null || "Coreasset_Unknown".equals(errorCode)) {
            errorCode = "";
        }
        row.add(errorCode);
        tiltNode.addRow(row);
    }

    public void updateUsedSRCUIds() {
    }
    /**
     * The tilts of the multi-tilt RET the given tilt belongs to (same type, detected-from antenna,
     * product code and serial number, as getMultiTiltsInMap groups them), the given tilt included.
     * A tilt of no multi-tilt RET gives a list of itself alone.
     */
    public List<RETSettings> getMulitTilts(RETSettings retSettings) {
        for (List<RETSettings> tilts : getMultiTiltsInMap().values()) {
            if (tilts.contains(retSettings)) {
                return tilts;
            }
        }
        List<RETSettings> tilts = new ArrayList<RETSettings>();
        tilts.add(retSettings);
        return tilts;
    }

    /**
     * Groups entries of unit device type 1 that have an antenna unit number. The key joins type,
     * detected-from antenna model name, product code and serial number, so tilts of one physical
     * multi-tilt unit share a list. Groups keep list order, and the TreeMap sorts the keys.
     */
    public Map<String, List<RETSettings>> getMultiTiltsInMap() {
        Map<String, List<RETSettings>> multiTiltsMap = new TreeMap<String, List<RETSettings>>();
        List<RETSettings> tilts = getTiltSettingsList();
        for (RETSettings tilt : tilts) {
            if (tilt.getUnitDeviceType() == 1 &&
                !tilt.getAntennaUnitNumber().isEmpty()) {

                // Same Detected from antenna is considered same model code RET (antenna model code is needed for antenna/RET matching)
                AntennaModel detectedFromAntennaModel = tilt.getDetectedFromAntenna();
                String detectedfromAntenna = getDetectedFromAntennaName(detectedFromAntennaModel);
                String procodeAndSernum = tilt.getModel().getType() + ":" + detectedfromAntenna + tilt.getProductCode().getValue() + " : " + tilt.getSerialNumber().getValue();                
                if (multiTiltsMap.containsKey(procodeAndSernum)) {
                    List<RETSettings> settings = multiTiltsMap.get(procodeAndSernum);
                    settings.add(tilt);
                } else {
                    List<RETSettings> settings = new ArrayList<RETSettings>();
                    settings.add(tilt);
                    multiTiltsMap.put(procodeAndSernum, settings);
                }
            }
        }
        return multiTiltsMap;
    }

    /**
     * Antennas on a shared AISG stack are all named after the first shared stack antenna of their
     * radio, so tilts seen through any antenna of that stack fall into the same group; a null
     * antenna gives an empty name.
     */
    protected String getDetectedFromAntennaName(AntennaModel detectedFromAntennaModel) {
        if (detectedFromAntennaModel == null) {
            return "";
        } else if (detectedFromAntennaModel.isSharedAisgStackAntenna()) {
            return detectedFromAntennaModel.getOwner().getSharedAisgStackAntennas().get(0).getModelName(); 
        }
        return detectedFromAntennaModel.getModelName(); 
    }
    
    /**
     * Detaches the table model from the cabinet before dropping it. getManagementTableModel
     * returns null after this.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (getCabinetModel() != null) {
            getCabinetModel().removePropertyChangeListener(myRETManagementTableModel);
        }
        myRETManagementTableModel = null;
    }
    
    public static String getConfigurationFileFullName() {
        return myConfigurationFileFullName;
    }
    
    public static void setConfigurationFileFullName(String configurationFileFullName) {
        myConfigurationFileFullName = configurationFileFullName;
    }
    
    public static String getConfigFileDlNeededFullName() {
        return myConfigFileDlNeededFullName;
    }
    
    public static void setConfigFileDlNeededFullName(String configFileDlNeededFullName) {
        myConfigFileDlNeededFullName = configFileDlNeededFullName;
    }

    /**
     * Sets rollover only while the button is enabled, but clears it regardless, so a disabled
     * button can still lose a leftover rollover state; a listener event is fired only on an actual
     * change.
     */
    private class DefaultUnitButtongModel extends DefaultButtonModel {
        @Override
        public void setRollover(boolean b) {
            if (isRollover() == b) {
                return;
            } else {
                if (b == true && isEnabled()) {
                    stateMask |= ROLLOVER;
                } else {
                    stateMask &= ~ROLLOVER;
                }
                fireStateChanged();
            }
        }
    }

    /**
     * Default detected-from selector. It stores the chosen antenna on the current entry and
     * renumbers all entries; the wrapping combo model frees reservations beforehand when the
     * scanned antenna changes.
     */
    protected class RETDetectionSourceSelector implements ComboBoxItemSelector {
        @Override
        public Object getSelectedItem() {
            return getCurrentRETSettings().getDetectedFromAntenna();
        }

        @Override
        public void setSelectedItem(Object anItem) {
            getCurrentRETSettings().setDetectedFromAntenna((AntennaModel) anItem);
            updateTiltNumbers();
            firePartialDataChanged(getCurrentRETSettings());
        }
    }
}
