/*
 * Manages the commissioning page for active antenna-line MHAs. It keeps a sorted list of
 * MHASettings, a selection index into it, and Swing combo box models for the MHA type, the
 * detected-from antenna, the commissioned antenna and the LNA number. Each combo writes the user's
 * choice back into the selected settings through an inner item selector. The code links each MHA
 * to the antenna settings held by the ALSModel, numbers the MHAs, and sets mandatory and
 * misconfiguration flags. It also reacts to the antenna line management and concurrent mode pages
 * it observes. Callers must supply the MHA list and the ALSModel before calling
 * alsModelInitialised, which is what builds the combo models.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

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

import org.apache.log4j.Logger;

/**
 * Abstract because subclasses must supply the four antenna working-frequency bounds used by
 * doFrequenciesMatch. The class observes sibling page models through Observer, and receives change
 * callbacks from each MHASettings it registers with addListener through ModelListener.
 */
public abstract class AISGMHASettingsModel extends CommissioningPageModel implements Observer, ModelListener {

    protected Logger myLogger;

    // Services
    protected BTSHwModelService myHWService;

    // Models
    protected HWConfigurationModel hwConfigurationModel;
    /**
     * Built by the overridable createALDSettingsModel during construction. It answers antenna
     * questions such as which antennas have 3GPP communication enabled, whether two antennas are
     * the same scanned antenna, and which HW resource belongs to an MHA type.
     */
    protected ALDSettingsModel myALDSettingsModel;
    /**
     * Set only by setALSModel. Most antenna lookups dereference it without a null check, so it
     * must be set before alsModelInitialised or any combo interaction.
     */
    private ALSModel myALSModel;

    // Core Models.
    private ValidatableListModel myMHAListModel;

    // MHA related collections.
    private List<MHASettings> myActiveMHASettingsList;

    /**
     * Index into myActiveMHASettingsList. getSelectedActiveMHASettings treats a negative value or
     * an empty list as "no selection", but it does not check the upper bound.
     */
    private int myActiveMHASelectionIndex;
    
    // MHA combo models.
    private ModifiableComboBoxModel myMHATypeComboModel;
    /**
     * Like the other combo models, this stays null until createComboBoxModels runs from
     * alsModelInitialised. The update methods that can run earlier check for null first.
     */
    private ModifiableComboBoxModel myDetectedFromComboModel;
    /**
     * Fixed three-entry list of used-in choices, built once in the constructor.
     */
    private List<ListItem<String>> myBTSUsages;
    /**
     * Its elements are always the empty combo item followed by the antennas compatible with the
     * selected MHA. isUsedInEnabled relies on that layout by testing size > 1.
     */
    private ModifiableComboBoxModel myAntennaComboModel;
    /**
     * Built from a copy of the static LNA list taken at creation time, so setLNANumbers only
     * affects combo models created after it is called.
     */
    private ModifiableComboBoxModel myLNANumberComboModel;
    /**
     * Static, so it is shared by every instance of every subclass, and replaced as a whole by
     * setLNANumbers.
     */
    private static List<ListItem<String>> myLNANumbers = new ArrayList<ListItem<String>>();

    /**
     * AISGMHASettingModel Constructor.
     *
     * @param commissioningModel CommissioningModel parent of this model.
     */
    public AISGMHASettingsModel(CommissioningModel commissioningModel, 
        PageModelSCFProcessor scfProcessor, RAMLMetadataInitializer metadataInitializer) {

        // The superclass is constructed first, so getParentModel is usable in the lines that
        // follow.
        super(commissioningModel, scfProcessor, metadataInitializer);

        // Starts empty and is normally replaced by setActiveMHASettingsList.
        myActiveMHASettingsList = new ArrayList<MHASettings>();
        myLogger = Logger.getLogger(getClass());
        
        // Fetches the hardware model service from the runtime. deleteActiveMHA,
        // addActiveMHAToCabinet and createEmptyActiveMHAModel use it to reach the editable
        // commissioning cabinet.
        this.myHWService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // Cached here for updateMHAIfConfigChanged, which asks it whether a radio was removed or
        // changed.
        this.hwConfigurationModel = (HWConfigurationModel) getParentModel().get("HW_CONFIGURATION");
 
        // Runs during superclass construction, before any subclass field initialisers. An override
        // must therefore not depend on the subclass's own fields.
        createALDSettingsModel();
        // define listeners
        getParentModel().get("ANTENNA_LINE_MANAGEMENT").addObserver(this);
        // The concurrent mode page is observed only outside the lite BTS variant, and only when
        // the parent actually holds that page model.
        if (!StaticInfo.isLiteBTS()) {
            PageModel concurrentModelSettings = getParentModel().get("CONCURRENT_MODE_SETTINGS");
            if (concurrentModelSettings != null) {
                concurrentModelSettings.addObserver(this);
            }
        }
        // Registers for HW configuration notifications as well. update itself reacts only to
        // ALMModel and ConcurrentModeSettingsModel sources.
        getParentModel().get("HW_CONFIGURATION").addObserver(this);
        // create list models
        createMHAListModels();

        // Combo box models are not built here. They wait for alsModelInitialised, when data is
        // loaded.
        this.myActiveMHASelectionIndex = 0;

        // create other common models
        /*
         * Initialization of ComboItemes will follow in "modelInitialised" when we have data.
         */
        createBTSUsages();
    }

    /**
     * Overridable factory hook. Subclasses can supply a specialised ALD settings model here.
     */
    protected void createALDSettingsModel() {
        this.myALDSettingsModel = new ALDSettingsModel();
    }

    public ALDSettingsModel getALDSettingsModel() {
        return this.myALDSettingsModel;
    }

    /**
     * The list model validates a row by delegating to the MHASettings at that index. It always
     * reads the current myActiveMHASettingsList field, so it keeps working after
     * setActiveMHASettingsList replaces the list.
     */
    private void createMHAListModels() {

        this.myMHAListModel = new ValidatableListModel() {

            @Override
            public ModelValidationResult validate(int listIndex) {
                // For example, with two MHAs, indexes 0 and 1 are validated, while -1 or 2 get the
                // default error result instead of an exception.
                if ((myActiveMHASettingsList != null) && (myActiveMHASettingsList.size() > listIndex)
                                && (listIndex > (-1))) {
                    ModelValidationResult result = myActiveMHASettingsList.get(listIndex).validate();
                    return result;
                }

                return ModelValidationResult.createDefaultErrorResult();
            }
        };
    }

    public ValidatableListModel getMHAListModel() {

        return myMHAListModel;
    }

    public List<MHASettings> getActiveMHASettingsList() {

        return myActiveMHASettingsList;
    }

    public int getActiveMHASelectionIndex() {

        return myActiveMHASelectionIndex;
    }

    /**
     * No range check is done here. The antenna and detected-from combos are rebuilt because their
     * contents depend on the selected MHA, and the new index is passed to firePartialDataChanged.
     */
    public void setActiveMHASelectionIndex(int activeMHASelectionIndex) {

        this.myActiveMHASelectionIndex = activeMHASelectionIndex;

        updateAntennaComboBoxElements();
        updateDetectedFromElements();

        firePartialDataChanged(this.myActiveMHASelectionIndex);

    }

    /**
     * Keeps and mutates the caller's list directly: it may add an entry and it sorts the list in
     * place. Combo models and the list model are not refreshed here; alsModelInitialised does
     * that.
     */
    public void setActiveMHASettingsList(List<MHASettings> myActiveMHAList) {

        this.myActiveMHASettingsList = myActiveMHAList;

        // Offline, an empty list receives one non-editable empty entry so the page always has a
        // row to show. Online, the list may stay empty.
        if (this.myActiveMHASettingsList.size() == 0 && !getParentModel().isOnlineCommissioning()) {
            this.myActiveMHASettingsList.add(this.createNonEditableMHASettings());
        }

        // Sorting uses MHASettings' own ordering. myActiveMHASelectionIndex is not adjusted, so it
        // refers to whatever entry ends up at that position.
        Collections.sort(this.myActiveMHASettingsList);

        /*
         * Defering "view init" to "model initialised" to satisfy SWING initialisation
         * technique.
         */

    }

    /**
     * Recomputes each MHA's number in list order. An External MHA is numbered per radio that owns
     * its detection antenna, and a non-External MHA takes the number of its commissioned antenna.
     * For example, External MHAs detected from radio A, radio A and radio B get 1, 2 and 1.
     */
    public void updateMHANumbers() {

        Map<RFModel, Integer> mhaCountMap = new HashMap<RFModel, Integer>();

        for (MHASettings mhaSettings : this.getActiveMHASettingsList()) {

            AntennaModel antenna = mhaSettings.getDetectionSourceAntenna();

            // An MHA counts as unassigned when it has no type, no detection antenna, or is not
            // External and has no commissioned antenna. "Shared" is handled like "Internal" here.
            // Unassigned MHAs get -1, which isExistingNonEditableMHA also tests for.
            if (mhaSettings.getMHAtype() == null || antenna == null || 
                                        (!mhaSettings.getUsedIn().equals("External") && 
                                                   mhaSettings.getCommissionedAntenna() == null)) {
                // if mha is not assigned to any antenna
                mhaSettings.setNumber(-1);
                // The MHA model is dereferenced without a check, so every entry in the list must
                // carry an MHA model.
                mhaSettings.getMHAModel().setCommissionedStatus(false);
            } else {
                if (mhaSettings.getUsedIn().equals("External")) {
                    RFModel rfModel = antenna.getOwner();
                    // The first External MHA seen for a radio gets 1, and each later one on that
                    // radio gets the running count plus one.
                    if (!mhaCountMap.containsKey(rfModel)) {
                        mhaCountMap.put(rfModel, 1);
                    } else {
                        mhaCountMap.put(rfModel, mhaCountMap.get(rfModel) + 1);
                    }
                    mhaSettings.setNumber(mhaCountMap.get(rfModel));
                    mhaSettings.getMHAModel().setCommissionedStatus(true);
                } else if (mhaSettings.getCommissionedAntenna() != null) {
                    mhaSettings.setNumber(mhaSettings.getCommissionedAntenna().getNumber());
                    mhaSettings.getMHAModel().setCommissionedStatus(true);
                }
            }
        }
    }

    /**
     * deletes mha from list, removes all connections to antennas and removes mha from
     * hw configuration model.
     *
     * @param activeMHA settings of active mha to be deleted.
     */
    public void deleteActiveMHA(MHASettings activeMHA) {

        // Unlinks the MHA from every antenna settings before clearing its commissioned antenna, so
        // no antenna keeps a reference to a deleted MHA. The selection index is left unchanged
        // here, so callers must correct it.
        removeMHAFromAntennaSettings(activeMHA);
        activeMHA.setCommissionedAntenna(null);

        AbstractCabinetModel cabinet = this.myHWService
                .getEditableSiteModel(AbstractSiteModel.class,
					      "HW_MODEL_KEY_COMMISSIONING").getCabinet();

	    // Removes the unit from the editable commissioning cabinet, mirroring
	    // addActiveMHAToCabinet.
	    cabinet.deleteUnitModel(activeMHA.getMHAModel());
        this.myActiveMHASettingsList.remove(activeMHA);
        activeMHA.removeListener(this);
        activeMHA.setDetectionSourceAntenna(null);

        // These fields are blanked after removal from the list. The object can still be passed to
        // firePartialDataChanged by callers such as deleteSelectedActiveMHA.
        activeMHA.setSerialNumber("");
        activeMHA.setProductCode("");

        // Unlike setActiveMHASettingsList, this refills an emptied list with a non-editable empty
        // entry regardless of online mode.
        if (this.myActiveMHASettingsList.size() == 0) {
	    	this.myActiveMHASettingsList.add(createNonEditableMHASettings());
        }
    }

    /**
     * Creates a new active MHA, or makes the selected non-editable one editable.
     */
    public void createActiveMHA() {

	// Two cases. If the selected entry is already editable and the list is not empty, a new
	// editable MHA is appended and selected. Otherwise the selected non-editable entry is turned
	// editable in place. A selection must exist, because the first test dereferences it.
	MHASettings settings;
	if (this.getSelectedActiveMHASettings().isEditable() &&
            this.getActiveMHASettingsList().size() != 0) {
	    // The new entry is appended without re-sorting. The selection then moves to it through
	    // setActiveMHASelectionIndex, which also rebuilds the antenna and detected-from combos.
	    settings = new MHASettings(true);
	    settings.addListener(this);
	    settings.setMHAModel(createEmptyActiveMHAModel());
	    this.getActiveMHASettingsList().add(settings);

	    this.setActiveMHASelectionIndex(this.getActiveMHASettingsList().size() - 1);

	} else {
	    // Reuses the non-editable empty entry and starts listening to it, because entries of that
	    // kind were never given this model as listener.
	    settings = this.getSelectedActiveMHASettings();
	    settings.addListener(this);

	    settings.setEditable();
	}

	// Applies to both branches: the unit is flagged active and added to the cabinet.
	// addActiveMHAToCabinet skips units whose id is already there.
	settings.getMHAModel().setActiveUnit(true);

        addActiveMHAToCabinet(settings.getMHAModel());
        // The selected entry is the one just created or converted. Used-in becomes Internal when
        // some antenna supports AISG MHAs, or when there are no antenna settings at all, and
        // External otherwise.
        this.getSelectedActiveMHASettings().setUsedIn(hasAntennaSupportingAISGMHA() ? "Internal" : "External");
	firePartialDataChanged(this.getSelectedActiveMHASettings());
    }

    /**
     * A non-editable entry with number -1 is the empty entry added when the list would otherwise
     * be empty.
     */
    public boolean isExistingNonEditableMHA() {
        for (MHASettings mhaSetting : myActiveMHASettingsList) {
            if (!(mhaSetting.isEditable()) && (mhaSetting.getNumber() == -1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Guards against adding the same unit twice: the unit is added only when the cabinet has no
     * unit with that id. A null model is ignored.
     */
    public void addActiveMHAToCabinet(MHAModel mhaModel) {

	AbstractCabinetModel cabinet = myHWService
                .getEditableSiteModel(AbstractSiteModel.class,
				      "HW_MODEL_KEY_COMMISSIONING").getCabinet();
	if ((mhaModel != null) && (cabinet.getUnitModel(mhaModel.getId()) == null)) {
	    cabinet.addMHAModel(mhaModel);
	}
    }

    /**
     * Removes MHA asigned to currently selected element in list. If the last MHA is removed
     * then "virtual MHA settings" are created then NOT assigned to model. In this case last
     * element on the list is selected.
     */
    public void deleteSelectedActiveMHA() {

        // Does nothing when there is no valid selection or the list is empty.
        if ((this.myActiveMHASelectionIndex >= 0) && (this.myActiveMHASettingsList.size() > 0)) {

            MHASettings activeMHA = this.getSelectedActiveMHASettings();

            deleteActiveMHA(activeMHA);

            // update activeMHASelectionIndex after deletion.
            if (this.myActiveMHASettingsList.size() == 1) {
                // After deletion a size of 1 covers both a single remaining MHA and a list that
                // was just refilled with the non-editable empty entry.
                this.myActiveMHASelectionIndex = 0;
            } else {
                // The index moves back by one only when it now points past the last entry. For
                // example, deleting index 3 of 4 gives index 2, while deleting index 1 of 4 keeps
                // index 1, which now shows the former third entry.
                this.myActiveMHASelectionIndex =
                                (this.myActiveMHASelectionIndex >= this.myActiveMHASettingsList.size() - 1)
                            ? this.myActiveMHASelectionIndex - 1 : this.myActiveMHASelectionIndex;
            }

            // Numbers, compatible antennas and serial/product-code mandatoriness all depend on the
            // remaining MHAs, so they are recomputed after each deletion.
            updateMHANumbers();
            updateAntennaComboBoxElements();
            updateMandatoryEntryForSNAndPC();

            firePartialDataChanged(activeMHA);

        }
    }

    /**
     * Creates null MHA Settings, maps to given settings and returns it.
     */
    private MHASettings createNonEditableMHASettings() {

        // The entry is non-editable, and its model comes from createEmptyActiveMHAModel but is not
        // added to the cabinet. It is only added when createActiveMHA converts the entry.
        MHASettings settings = new MHASettings(false);
        MHAModel mhaModel = createEmptyActiveMHAModel();

        settings.setMHAModel(mhaModel);

        return settings;
    }

    /**
     * create Active MHA unit model including custom attribute "active"
     */
    public MHAModel createEmptyActiveMHAModel() {
        // Builds a bare MHA unit and tags it with the custom attribute activeUnit set to the
        // string "true". The cabinet then turns it into an MHAModel without adding it to the
        // cabinet's units.
        Unit unit = new UnitImpl(HWConstants.MHA, "", -1);

        String value = String.valueOf(true);
        unit.setCustomAttribute("activeUnit", value);
        AbstractCabinetModel cabinet = this.myHWService
        		.getEditableSiteModel(AbstractSiteModel.class,
        				      "HW_MODEL_KEY_COMMISSIONING").getCabinet();

    	return cabinet.createMHAUnit(unit, true);
    }

    /**
     * Creates all combo box models Designed to be given to swing views, and backed with this
     * model to solve list of selected/item assignment.
     */
    private void createComboBoxModels() {

    	// create model instances
    	this.myMHATypeComboModel = new ModifiableComboBoxModel(new MHATypeItemSelector(),
                !this.getParentModel().isOnlineCommissioning());

    	// The detected-from selector comes from an overridable factory, so subclasses can change
    	// how a detected-from choice is applied.
    	this.myDetectedFromComboModel = new ModifiableComboBoxModel(
            createDetectedFromItemSelector(), true);
    	this.myAntennaComboModel = new ModifiableComboBoxModel(new AntennaItemSelector(), true);
    	// The LNA list starts with the empty combo item so the user can clear the LNA number.
    	List<Object> elements = new ArrayList<Object>();
        elements.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        elements.addAll(AISGMHASettingsModel.myLNANumbers);
        this.myLNANumberComboModel = new ModifiableComboBoxModel(
                new LNAItemSelector(), !this.getParentModel().isOnlineCommissioning(),
                         elements);

    	// The DC power source selector hook runs before the element updates below, so
    	// updateDcPowerSourceComboBoxElements finds any selector a subclass created.
    	createDcPowerSourceComboBoxItemSelector();

        /*
         * Now that we have everything on place, initialise with relevant elements.
         */
    	updateAntennaComboBoxElements();
    	updateDetectedFromElements();
    	updateMHATypeElements();
    	updateDcPowerSourceComboBoxElements();
    }

    /**
     * Overridable factory for the detected-from combo's selector.
     */
    protected DetectedFromItemSelector createDetectedFromItemSelector() {

    	return new DetectedFromItemSelector();
    }

    public ComboBoxModel getMHATypeComboModel() {

    	return this.myMHATypeComboModel;
    }

    /**
     * Online, the type combo gets no elements at all, not even the empty item. Offline, it gets
     * the empty item followed by the active MHA types.
     */
    private void updateMHATypeElements() {
    	List elements = new ArrayList();

        if (!this.getParentModel().isOnlineCommissioning()) {
        	elements.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
            elements.addAll(this.getActiveMHATypes());
        }
        this.myMHATypeComboModel.setElements(elements);
    }

    /**
     * Filters the ALS model's MHA types. A type with an HW resource is kept only if its "Active"
     * property equals "Yes". A type without a resource is kept only if it is one of the two
     * literal names tested below. Types whose resource lacks the property are dropped.
     */
    public List<ListItem> getActiveMHATypes() {
    	List<ListItem> results = new ArrayList<ListItem>();

    	for (ListItem item : this.myALSModel.getMHATypes()) {
            String type = item.toString();

            HWResource resource = this.myALDSettingsModel.getHWResourceForMHA(type);
            if (resource != null) {
                String activity = resource.getProperty("Active");
                if ("Yes".equals(activity)) {
                    results.add(item);
                }
            }
            else {
                if (type.equals("Other") || type.equals("Nokia")) {
                    results.add(item);
                }
            }
        }
        return (results);
    }

    public ComboBoxModel getDetectedFromComboModel() {

    	return this.myDetectedFromComboModel;
    }

    /**
     * Returns early until alsModelInitialised has created the combo models.
     */
    public void updateDetectedFromElements() {

        if (this.myDetectedFromComboModel == null) {
        	return;
        }
    	this.myDetectedFromComboModel.setElements(getDetectedFromElements());
    }

    /**
     * Offline, the list is the empty item, then the 3GPP-enabled antennas whose antenna line has
     * no forced voltage, then whatever a subclass adds. Online, it holds only the selected
     * editable MHA's current detection antenna, which may be null. For a non-editable selection it
     * is empty.
     */
    protected List getDetectedFromElements() {
    	List elements = new ArrayList();
        if (!this.getParentModel().isOnlineCommissioning()) {
        	elements.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);

            for (AntennaModel antennaModel : this.myALDSettingsModel.get3GPPCommunicationEnabledAntennas(this)) {
                if (!myALSModel.isForcedVoltageSetToAntennaLine(antennaModel)) {
                    elements.add(antennaModel);
                }
            }
            addAntennaForCurrentModeMHA(elements);
        } else if (this.getSelectedActiveMHASettings() != null &&
                   this.getSelectedActiveMHASettings().isEditable()) {
                elements.add(this.getSelectedActiveMHASettings().getDetectionSourceAntenna());
        }
        return elements;
    }

    /**
     * Hook with an empty body here. Subclasses can append detected-from antennas for current-mode
     * MHAs.
     */
    protected void addAntennaForCurrentModeMHA(List detecteFromAntennas) {
    }

    /**
     * Delegates the decision to the ALD settings model, passing the parent model and the current
     * detected-from combo.
     */
    public boolean isDetectedFromChangable() {
        return this.myALDSettingsModel.isDetectedFromChangable(getParentModel(), getDetectedFromComboModel());
    }
    
    /**
     * Counts the MHAs whose detection antenna is the same scanned antenna as the given one, using
     * isSameScannedAntenna rather than object equality. An MHA detected from that antenna counts
     * itself.
     */
    private int usedDetectionSourceAntennaCount(AntennaModel antenna) {

        int result = 0;
        for (MHASettings settings : this.myActiveMHASettingsList) {
            if (this.myALDSettingsModel.isSameScannedAntenna(antenna, settings.getDetectionSourceAntenna())) {
                result++;
            }
        }
        return result;
    }

    public List<ListItem<String>> getBTSUsages() {

        return this.myBTSUsages;
    }

    /**
     * Each entry pairs a stored key ("Internal", "Shared", "External") with a localised button
     * label. The rest of the class compares against these keys.
     */
    private void createBTSUsages() {

        this.myBTSUsages = new LinkedList<ListItem<String>>();
        this.myBTSUsages.add(new ListItem<String>("Internal",
                                                  getString("AMS.UsedInThisBTSButton")));
        this.myBTSUsages.add(new ListItem<String>("Shared",
                                                  getString("AMS.UsedInThisAndOtherBTSButton")));
        this.myBTSUsages.add(new ListItem<String>("External",
                                                  getString("AMS.UsedInOtherBTSButton")));
    }

    public void setActiveMHAUsedIn(String usedIn) {
        setActiveMHAUsedIn(usedIn, getSelectedActiveMHASettings());
    }
    
    /**
     * Returns early when the value is unchanged, so listeners are not notified needlessly. usedIn
     * must not be null, because equals is called on it.
     */
    public void setActiveMHAUsedIn(String usedIn, MHASettings mhaSettings) {
        if (usedIn.equals(mhaSettings.getUsedIn())) {
            return;
        }
    	// Captured before the change. A commissioned MHA is unlinked from all antenna settings,
    	// but its commissioned antenna field itself is not cleared here.
    	boolean wasCommissioned = mhaSettings.getCommissionedAntenna() != null;
        mhaSettings.setUsedIn(usedIn);
        
        if (wasCommissioned) {
            removeMHAFromAntennaSettings(mhaSettings);
        }
        
        // Renumbering and the antenna combo depend on used-in, and fireDataChanged reports a full
        // change rather than a partial one.
        updateMHANumbers();
        updateAntennaComboBoxElements();
        fireDataChanged();
    }

    public ComboBoxModel getAntennaComboModel() {

        return this.myAntennaComboModel;
    }

    /**
     * Skipped before the combo models exist. When there is no selection, only the empty item
     * remains.
     */
    public void updateAntennaComboBoxElements() {

    	if (this.myAntennaComboModel != null) {
            List elements = new ArrayList();
            elements.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
            elements.addAll(this.getSelectedActiveMHACompatibleAntennas());
            this.myAntennaComboModel.setElements(elements);
    	}
        	
    }

    /**
     * Antennas are checked against selected mha settings for frequencies and availability, Those
     * supporting mha will be listed and returned
     *
     * @return compatable antenna list
     */
    public List<AntennaModel> getSelectedActiveMHACompatibleAntennas() {

        return getCompatibleAntennas(getSelectedActiveMHASettings());
    }

    /**
     * Builds the list of antennas the MHA may be commissioned to. An antenna passes only if the
     * MHA supports it, it holds no MHA or already holds this one, it has no forced voltage, it is
     * not an LTE-shared antenna without a cell, the MHA has a type, and the frequencies match. A
     * null MHA yields an empty list.
     */
    public List<AntennaModel> getCompatibleAntennas(MHASettings mhaSettings) {
        List<AntennaModel> elements = new ArrayList<AntennaModel>();

        if (mhaSettings == null) {
        	return elements;
        }

        for (AntennaSettings antennaSettings : this.myALSModel.getAntennaSettingsList()) {
        	AntennaModel antennaModel = antennaSettings.getOwnerAntenna();            	
            if (mhaSettings.isAntennaSupported(antennaModel)) {
                // An antenna holding a different MHA is excluded. This is why commissioning one
                // MHA can leave another with no choices, which setCommissionedAntennaForMha
                // handles afterwards.
                if (antennaSettings.getMHASettingsList().isEmpty() || antennaSettings.getMHASettingsList().contains(mhaSettings)) {
                    if (!antennaSettings.isForcedVoltageSetted() && !myALSModel.isAntennaNoCellAssignedLTEShared(antennaModel)) {
                        if ((mhaSettings.getMHAtype() != null) && doFrequenciesMatch(antennaModel, mhaSettings)) {
                            elements.add(antennaModel);
                        }
                    }
                }
            }
        }

        return elements;
    }

    /**
     * The MHA's range must enclose the antenna's working range on each side that is checked. A
     * null bound on either side counts as a pass, and the Tx checks pass outright for antennas
     * without Tx support. Any exception, for example from a null MHA model, is logged at debug
     * level and yields false.
     */
    public boolean doFrequenciesMatch(AntennaModel antenna, MHASettings mhaSettings) {

        boolean txMaxOk = false;
        boolean txMinOk = false;
        boolean rxMaxOk = false;
        boolean rxMinOk = false;
        try {
            Double maxAntennaTxWorkingFrequency = getMaxTxWorkingFrequency(antenna);
            Double minAntennaTxWorkingFrequency = getMinTxWorkingFrequency(antenna);

            Double maxAntennaRxWorkingFrequency = getMaxRxWorkingFrequency(antenna);
            Double minAntennaRxWorkingFrequency = getMinRxWorkingFrequency(antenna);

            Double maxMHATxFrequency = mhaSettings.getMHAModel().getMaxTXFrequency();
            Double minMHATxFrequency = mhaSettings.getMHAModel().getMinTXFrequency();

            Double maxMHARxFrequency = mhaSettings.getMHAModel().getMaxRXFrequency();
            Double minMHARxFrequency = mhaSettings.getMHAModel().getMinRXFrequency();

            // tx max check
            if (!antenna.isTxSupported()
                            || ((maxMHATxFrequency == null) || (maxAntennaTxWorkingFrequency == null)
                                            || (maxMHATxFrequency >= maxAntennaTxWorkingFrequency))) {
                txMaxOk = true;

            }

            // tx min check
            if (!antenna.isTxSupported()
                            || ((minMHATxFrequency == null) || (minAntennaTxWorkingFrequency == null)
                                            || (minMHATxFrequency <= minAntennaTxWorkingFrequency))) {
                txMinOk = true;
            }

            // rx max check
            if ((maxMHARxFrequency == null) || (maxAntennaRxWorkingFrequency == null)
                            || (maxMHARxFrequency >= maxAntennaRxWorkingFrequency)) {
                rxMaxOk = true;
            }

            // rx min check
            if ((minMHARxFrequency == null) || (minAntennaRxWorkingFrequency == null)
                            || (minMHARxFrequency <= minAntennaRxWorkingFrequency)) {
                rxMinOk = true;
            }
        } catch (Exception e) {
            myLogger.debug(getClass().getName()
                            + " frequency match failure due to UnExpecpted Error", e);
            return false;

        }

        return txMaxOk && txMinOk && rxMaxOk && rxMinOk;
    }

    /**
     * Subclasses return the antenna's working frequency bounds. Returning null for a bound
     * disables that side of the corresponding check in doFrequenciesMatch.
     */
    public abstract Double getMaxTxWorkingFrequency(AntennaModel antenna);

    public abstract Double getMinTxWorkingFrequency(AntennaModel antenna);

    public abstract Double getMaxRxWorkingFrequency(AntennaModel antenna);

    public abstract Double getMinRxWorkingFrequency(AntennaModel antenna);

    /**
     * Starts true only when the ALS model has no antenna settings at all. Otherwise it becomes
     * true once any owner antenna reports AISG MHA support.
     */
    public boolean hasAntennaSupportingAISGMHA() {

        boolean hasAntennaSupportingAISGMHA =
            this.myALSModel.getAntennaSettingsList().size() == 0;

        for (AntennaSettings antennaSettings : this.myALSModel.getAntennaSettingsList()) {
            if (antennaSettings.getOwnerAntenna().isAISGMHASupported()) {
                hasAntennaSupportingAISGMHA = true;
                break;
            }
        }

        return hasAntennaSupportingAISGMHA;
    }

    /**
     * connects AntennaSettings and MHASetting together.
     *
     * @param mhaSettings MHASetting model
     */
    public void setCommissionedAntennaForMha(MHASettings mhaSettings, AntennaModel antenna) {
      
        /*
         * When antenna is in use, it shouldn't be available for other mha's
         * -> take out mha from all antennasettings.
         */
        
        removeMHAFromAntennaSettings(mhaSettings);        
        
        // The MHA was first detached from every antenna settings. For a non-External MHA, the
        // number follows the new antenna and the commissioned antenna is replaced. An External MHA
        // keeps both its number and its commissioned antenna field.
        if (!mhaSettings.getUsedIn().equals("External")) {
            if ((antenna != null) && (mhaSettings.getNumber() != antenna.getNumber())) {
                mhaSettings.setNumber(antenna.getNumber());
            }
        }
       if (!mhaSettings.getUsedIn().equals("External")) {
           if (mhaSettings.getCommissionedAntenna() != null) {
               mhaSettings.setCommissionedAntenna(null);
           }

           mhaSettings.setCommissionedAntenna(antenna);
       }
        // Clearing the selection makes a non-External MHA uncommissioned with number -1. An
        // External MHA is left as it was, apart from the detaching above.
        if (antenna == null) {
            /*
             * If no antenna is selected, a non-External MHA is marked as not commissioned.
             */
            if ((!mhaSettings.getUsedIn().equals("External")) && (mhaSettings.getMHAModel() != null)) {
                mhaSettings.getMHAModel().setCommissionedStatus(false);
                mhaSettings.setNumber(-1);
            }
            return;
        } 

        // Set for External MHAs as well, even though they were not linked to any antenna settings.
        mhaSettings.getMHAModel().setCommissionedStatus(true);
        
        if (!mhaSettings.getUsedIn().equals("External")) {
          /*
           * When antenna is in use, it shouldn't be available for other mha's.
           * -> re-add mha to new selection.
           */
          for (AntennaSettings antennaSettings : this.myALSModel.getAntennaSettingsList()) {
              // Links the MHA to every antenna settings whose id string equals the antenna's model
              // name. This makes the antenna unavailable to other MHAs in getCompatibleAntennas.
              if (antennaSettings.getAntennaId().equals(antenna.getModelName())) {
                  myLogger.debug(mhaSettings.toString() + "defined to " +
                                 antenna.getInstanceName());
                  antennaSettings.addMHASettings(mhaSettings);
              }
          }
        }

        if (this.getActiveMHASettingsList() != null) {
            for (MHASettings mha : this.getActiveMHASettingsList()) {
                // Now that this MHA holds an antenna, another uncommissioned non-External MHA with
                // a detection source may have no compatible antenna left. Such MHAs are switched
                // to External, which also renumbers them and fires a data change.
                if (!mha.equals(mhaSettings) && !mha.getMHAModel().isCommissioned() && !mha.getUsedIn().equals("External") &&  getCompatibleAntennas(mha).size() == 0 && mha.getDetectionSourceAntenna() != null  ) {
                    setActiveMHAUsedIn("External", mha);
                }

            }
        }
    }

    public ComboBoxModel getLNANumberComboModel() {

    	return this.myLNANumberComboModel;
    }

    /**
     * Static setter. It affects only LNA combo models created afterwards, because
     * createComboBoxModels copies the list.
     */
    public static void setLNANumbers(List<ListItem<String>> myLNANumbers) {

        AISGMHASettingsModel.myLNANumbers = myLNANumbers;
    }

    /**
     * Model and its reference container(AntennaModel) is already created, it seems we have to
     * do some kind of reverse linking as well.
     *
     * @param alsModel model holding the antenna settings.
     */
    public void setALSModel(ALSModel alsModel) {
        // Must be called before alsModelInitialised, which dereferences the ALS model through
        // hasAntennaSupportingAISGMHA.
        this.myALSModel = alsModel;
    }

    /**
     * this is called after initial reading, writing is done separately. MHA observes itself for
     * new connections.
     */
    public void alsModelInitialised() {

        // set listeners.
        for (MHASettings mhaSettings : this.myActiveMHASettingsList) {
            // Registers this model for each MHA's change callbacks, which arrive in
            // modelChanged(Object). Entries added later are registered by createActiveMHA.
            mhaSettings.addListener(this);

            // When no antenna supports AISG MHAs, every MHA with a model that is not External is
            // forced to External, since it cannot be commissioned to any antenna.
            if (!hasAntennaSupportingAISGMHA() && mhaSettings.getMHAModel() != null &&
                  !mhaSettings.getUsedIn().equals("External")) {
                mhaSettings.setUsedIn("External");
            }
        }
        
        // Computed before any non-editable empty entry is added, so that entry does not take part
        // in the counts.
        updateMandatoryEntryForSNAndPC();

        // if collection is empty add at least one model for editing
        if ((this.myActiveMHASettingsList.size() == 0) && !this.getParentModel().isOnlineCommissioning()) {
            this.myActiveMHASettingsList.add(createNonEditableMHASettings());
        }

        myLogger.debug("Model initilised, Number of AISG MHA: " + this.myActiveMHASettingsList.size());

        // The list model receives the live list, so later additions and removals show up without
        // calling setElements again.
        this.myMHAListModel.setElements(this.myActiveMHASettingsList);

        // With an empty list, which only happens online, the combo models stay null. canPageShown
        // then reports that the page is hidden.
        if (this.myActiveMHASettingsList.size() > 0) {
            // create  combo box models
            createComboBoxModels();
        }

        // Marks this Observable as changed without notifying observers itself.
        setChanged();
    }

    /**
     * A non-negative index must also be below the list size, since List.get throws otherwise. A
     * null result means that no MHA is selected.
     */
    public MHASettings getSelectedActiveMHASettings() {

        if ((this.myActiveMHASelectionIndex >= 0) && (this.myActiveMHASettingsList.size() != 0)) {
            return this.myActiveMHASettingsList.get(this.myActiveMHASelectionIndex);
        } else {
            return null;
        }
    }

    /**
     * The LCR model is fetched for every source, but its defined antennas are only used when the
     * source is an LCRModel.
     */
    protected void updateMHAIfConfigChanged(Observable o) {
    	LCRModel lcrModel = (LCRModel) getParentModel().get("LOCAL_CELL_RESOURCES");
        Set<? extends AntennaModel> commissionedAntennas = lcrModel.getDefinedAntennas();

        if ((this.myActiveMHASettingsList != null) && (this.myActiveMHASettingsList.size() > 0)) {
            for (MHASettings mhaSettings : this.myActiveMHASettingsList) {
                AntennaModel detectedAntenna = mhaSettings.getDetectionSourceAntenna();
                AntennaModel commissionedAntenna = mhaSettings.getCommissionedAntenna();

                // A removed or changed radio owning the detection antenna clears both the
                // commissioned and the detection antenna. If only the commissioned antenna's radio
                // is affected, just that antenna is cleared.
                if (o instanceof HWConfigurationModel) {
                    if (detectedAntenna != null &&
                        (this.hwConfigurationModel.isRadioRemoved(detectedAntenna.getOwner()) ||
                         this.hwConfigurationModel.isRadioChanged(detectedAntenna.getOwner()))) {

                        setCommissionedAntennaForMha(mhaSettings, null);
                        mhaSettings.setDetectionSourceAntenna(null);
                    }

                    if (commissionedAntenna != null &&
                        (this.hwConfigurationModel.isRadioRemoved(commissionedAntenna.getOwner()) ||
                         this.hwConfigurationModel.isRadioChanged(commissionedAntenna.getOwner()))) {
                        setCommissionedAntennaForMha(mhaSettings, null);
                    }
                } else if (o instanceof LCRModel) {
                    // An MHA stays commissioned only to antennas the local cell resources still
                    // define.
                    if ((commissionedAntenna != null) &&
                        !commissionedAntennas.contains(commissionedAntenna)) {
                        setCommissionedAntennaForMha(mhaSettings, null);
                    }
                }
            }
        }

    }

    /**
     * Looks up the HW resource by the string value of the MHA type. Clearing the type passes null
     * so the previously attached properties are replaced.
     */
    public void updateValuesFromBPF(MHASettings settings) {
    	if (settings.getMHAtype() != null) {
        	HWResource hwResource = this.myALDSettingsModel
                            .getHWResourceForMHA(settings.getMHAtype().getValue().toString());
            settings.attachProperties(hwResource);
	    
    	} else {
    		settings.attachProperties(null);
    	}
    }
    
    /**
     * Defines default commissioned antennas for MHAs that have a detected from antenna and
     * an LNA number but no commissioned antenna, and whose used in is not External.
     */
    protected void defineDefaultCommissionedAntennasForMHAs() {
        
        // Candidates are MHAs that have a detection antenna and an LNA number but no commissioned
        // antenna, and are not External. Each is handled on its own by
        // defineDefaultCommissionedAntennasForMHA.
        for (MHASettings theMHA: this.myActiveMHASettingsList) {
            AntennaModel detectedAntenna = theMHA.getDetectionSourceAntenna();
            
            if (detectedAntenna != null &&
                theMHA.getCommissionedAntenna() == null &&
                theMHA.getLNANumber() != null &&
                !theMHA.getUsedIn().equals("External")) {
                    
                defineDefaultCommissionedAntennasForMHA(theMHA);
            } 
        }
        
        // Refreshed once after the loop, because the defaults may have linked antennas and so
        // changed which antennas are compatible.
        this.updateAntennaComboBoxElements();
    }
    
    /*
     * LNA1 antenna should be same from detected from antenna
     * LNA2 antenna should be the other antenna of the dual MHA.
     *  1.It is assumed that PD and Serial number of MHAs will be same
     *  2. Same LNA number and detected antenna shall be present only in one MHA
     */
    protected void defineDefaultCommissionedAntennasForMHA(MHASettings theMHA) {
        
        // Counts the MHAs on the same scanned antenna with matching frequencies, including theMHA
        // itself when it matches. It also counts MHAs sharing theMHA's serial number and product
        // code; that count starts at 1 for theMHA itself, and missing values compare as empty
        // strings.
        AntennaModel detectedAntenna = theMHA.getDetectionSourceAntenna();
                            
        MHASettings mhaForLNA1 = null;
        int numberOfSameDetectedAntenna = 0;
        int numOfSameProCodeAndSerNum = 1;
        String serialOfSelectedMha = (!theMHA.getSerialNumber().isEmpty()) ? theMHA.getSerialNumber().getValue() : "";
        String pdOfSelectedMha = (!theMHA.getProductCode().isEmpty()) ? theMHA.getProductCode().getValue() : "";
                    
        // Iterates over a snapshot of the list.
        for (MHASettings mhaSettings : new ArrayList<MHASettings>(this.myActiveMHASettingsList)) {
            if (this.myALDSettingsModel.isSameScannedAntenna(detectedAntenna, mhaSettings.getDetectionSourceAntenna()) &&
                isFrequnciesMatchForDefaultAntenna(detectedAntenna, mhaSettings)) {
                    numberOfSameDetectedAntenna++;
                    
                    // A partner is another MHA with the same serial number and product code.
                    if (!theMHA.equals(mhaSettings) &&
                        (serialOfSelectedMha.equals(mhaSettings.getSerialNumber().getValue())) &&
                        (pdOfSelectedMha.equals(mhaSettings.getProductCode().getValue()))) {
                       // A partner without an LNA number, or with the same LNA number, makes the
                       // pairing ambiguous. The counter is reset to 0 so neither branch below
                       // assigns an antenna.
                       if (mhaSettings.getLNANumber() == null || 
                           mhaSettings.getLNANumber().getValue() == null ||
                           theMHA.getLNANumber().getValue().equals(mhaSettings.getLNANumber().getValue())) {
                            /*
                             * The other MHA has no LNA number or the same LNA number, then we should not auto-fill antennas. 
                             */
                           numberOfSameDetectedAntenna = 0;
                           break;
                       }
                       
                       // Remembers the partner that holds LNA1, which the LNA2 branch uses to find
                       // the antenna already taken.
                       if ("LNA1".equals(mhaSettings.getLNANumber().getValue())) {
                          mhaForLNA1 = mhaSettings;
                       }
                       
                       numOfSameProCodeAndSerNum++;
                    }
            }  
        }
        // Compatibility is computed once and shared by every branch below.
        List<AntennaModel> compatibleAntennas = this.getCompatibleAntennas(theMHA);
        // Single-MHA case: theMHA is the only one on that scanned antenna, the antenna has linked
        // cells, theMHA is LNA1, and the antenna is compatible. theMHA is then commissioned to the
        // antenna that getFirstAntenna picks.
        if (numberOfSameDetectedAntenna == 1 &&
            isDetectedAntennaHasLinkedCells(detectedAntenna) &&
            ("LNA1".equals(theMHA.getLNANumber().getValue())) && 
            isCompatibleAntenna(detectedAntenna, compatibleAntennas)) {
            this.setCommissionedAntennaForMha(theMHA, this.myALDSettingsModel.getFirstAntenna(compatibleAntennas, detectedAntenna));
        } else if (numberOfSameDetectedAntenna == 2 &&
                  numOfSameProCodeAndSerNum == 2 &&
                  isDetectedAntennaHasLinkedCells(detectedAntenna)) {
            if (("LNA1".equals(theMHA.getLNANumber().getValue())) &&
                isCompatibleAntenna(detectedAntenna, compatibleAntennas)) {
                this.setCommissionedAntennaForMha(theMHA, this.myALDSettingsModel.getFirstAntenna(compatibleAntennas, detectedAntenna));                    
            } else if (("LNA2".equals(theMHA.getLNANumber().getValue())) && mhaForLNA1 != null) {
                // For example, if the auto-fill list for antenna A is [A, B] and LNA1 resolves to
                // A, then LNA2 gets B. That happens only if no third MHA is detected from B and B
                // is compatible.
                List<? extends AntennaModel> antennasForDualMHA = this.myALDSettingsModel.getTotalAntennasForAutoFill(detectedAntenna);
                AntennaModel commissonedAntennaForLNA1 =  mhaForLNA1.getCommissionedAntenna();
                // Falls back to the first compatible antenna, so LNA2 can be resolved even if its
                // LNA1 partner has not yet been given an antenna.
                if (commissonedAntennaForLNA1 == null) {
                    commissonedAntennaForLNA1 = this.myALDSettingsModel.getFirstAntenna(compatibleAntennas, detectedAntenna);
                }
                    
                AntennaModel commissionedAntennaForLNA2 = null;
                if (commissonedAntennaForLNA1 != null &&
                    this.myALDSettingsModel.isSameScannedAntenna(commissonedAntennaForLNA1, detectedAntenna)) {
                    /*
                     * commissonedAntennaForLNA1 is set based upon isSameScannedAntenna antenna, LNA2 should not be set for Beamformer, hence it always check for AntennasForAutoFill size to be 2
                     */
                    if (antennasForDualMHA.size() == 2) {
                        // With any list size other than 2, no LNA2 antenna is chosen.
                        commissionedAntennaForLNA2 = this.myALDSettingsModel.getAnotherAntenna(antennasForDualMHA, commissonedAntennaForLNA1);    
                    }

                    /*
                     * Check third condition whether COA for LNA1 is same as detected from for other MHA then do not auto fill COA for LNA2. 
                     */
                    
                    if (commissionedAntennaForLNA2 != null &&
                        !this.hasOtherMHADetectedFromAntenna(commissionedAntennaForLNA2, mhaForLNA1, theMHA) &&
                        isCompatibleAntenna(commissionedAntennaForLNA2, compatibleAntennas)) {
                        this.setCommissionedAntennaForMha(theMHA,  commissionedAntennaForLNA2);    
                    }
                }    
            }    
        }
    }

    /**
     * True when the antenna has at least one linked cell.
     */
    protected boolean isDetectedAntennaHasLinkedCells(AntennaModel detectedAntenna) {
        return detectedAntenna.getLinkedCells().size() >= 1;
    }
    
    /**
     * Membership test by equals against the given list.
     */
    protected boolean isCompatibleAntenna(AntennaModel detectedAntenna, List<AntennaModel> compatibleAntennas) {
        return compatibleAntennas.contains(detectedAntenna);
    }
    
    /**
     * Overridable hook. By default it applies the same frequency test as doFrequenciesMatch.
     */
    protected boolean isFrequnciesMatchForDefaultAntenna(AntennaModel antenna, MHASettings mhaSettings) {
        return doFrequenciesMatch(antenna, mhaSettings);
    }
    
    /**
     * Returns true when some MHA other than the two LNAs of the pair is detected from the same
     * scanned antenna as the candidate antenna. MHAs without a detection antenna are skipped.
     */
    protected boolean hasOtherMHADetectedFromAntenna(AntennaModel commissionedAntenna, MHASettings mhaLNA1, MHASettings mhaLNA2) {
        for (MHASettings theMHA: this.myActiveMHASettingsList) {
            AntennaModel currentMHADetectedAntenna = theMHA.getDetectionSourceAntenna();

            if ((currentMHADetectedAntenna != null) &&
                this.myALDSettingsModel.isSameScannedAntenna(currentMHADetectedAntenna, commissionedAntenna) &&
                !theMHA.equals(mhaLNA1) &&
                !theMHA.equals(mhaLNA2)) {
                    return true;
            }    
        }
        return false;
    }

    /**
     * Some times carrier changes user removes existing carrier and adds new carrier,in this
     * frequency range of defined MHA is changed due to change in carrier frequency. Due to this
     * previously defined antennas may be not matching and antenna needs to be removed The
     * following methods checks defined antennas and removes antenna if carrier frequency does
     * not match
     */
    protected void updateCommissionedAntennaIfCarreierChanged() {
        // Clears the commissioned antenna of every MHA whose frequency range no longer encloses
        // that antenna's working range, for example after a carrier change.
        if ((this.myActiveMHASettingsList != null) && (this.myActiveMHASettingsList.size() > 0)) {
            for (MHASettings mhaSettings : this.myActiveMHASettingsList) {
                AntennaModel commissionedAntenna = mhaSettings.getCommissionedAntenna();

                if ((commissionedAntenna != null)
                                && !doFrequenciesMatch(commissionedAntenna, mhaSettings)) {
                    setCommissionedAntennaForMha(mhaSettings, null);
                }

            }
        }

    }

    // remove MHA from all antennas which exist in this MHA
    private void removeMHAFromAntennaSettings(MHASettings mhaSettings) {
        // Removes the MHA from every antenna settings of the ALS model, not only the one it is
        // commissioned to.
        for (AntennaSettings antennaSettings : this.myALSModel.getAntennaSettingsList()) {
            antennaSettings.removeMHASettings(mhaSettings);
        }
    }

    /*
     * Deletes MHAs that have become obsolete, unless antenna line devices are to be kept.
     */
    private void removeObsoleteDevices() {
        // Nothing is deleted when the antenna line management page asks to keep antenna line
        // devices.
        if (((ALMModel)this.getParentModel().get("ANTENNA_LINE_MANAGEMENT")).getKeepAntennaLineDevices()) {
            return;
        }        
        
        ALMModel almModel = (ALMModel)this.getParentModel().get("ANTENNA_LINE_MANAGEMENT");
        List<AntennaModel> antennas = almModel.getAntennas();
        // Computed once before the loop. With no 3GPP-enabled antenna at all, isMHAObsolete is
        // true for every MHA.
        boolean is3GPPEnabledAntennaFound = this.myALDSettingsModel.get3GPPCommunicationEnabledAntennas(this).size() > 0;
        
        for (AntennaModel antenna : antennas) {
            // Iterates over a copy, because deleteActiveMHA removes entries from the live list. If
            // the ALM model reports no antennas, nothing is deleted.
            for (MHASettings activeMHA : new ArrayList<MHASettings>(this.getActiveMHASettingsList())) {
                if (isMHAObsolete(is3GPPEnabledAntennaFound, antenna, activeMHA)) {
                    deleteActiveMHA(activeMHA);
                    // The selection resets to 0 after each deletion, because the deleted entry's
                    // index may no longer exist.
                    this.myActiveMHASelectionIndex = 0;
                    firePartialDataChanged(activeMHA);
                }
            }
        }
    }
    
    /**
     * An MHA is obsolete when it was detected from this antenna and the antenna is not
     * 3GPP-enabled or not 3GPP-capable, or when no 3GPP-enabled antenna exists anywhere.
     */
    protected boolean isMHAObsolete(boolean is3GPPEnabledAntennaFound, AntennaModel antenna, MHASettings activeMHA) {
        return (((!antenna.is3GPPCommunicationEnabled() || !antenna.is3GPPCapable()) &&
                 antenna.equals(activeMHA.getDetectionSourceAntenna()))) || !is3GPPEnabledAntennaFound;
    }

    /**
     * The no-argument callback does nothing here. Only the overload with a source refreshes
     * anything.
     */
    @Override
    public void modelChanged() {
    }
    
    /**
     * Called by each MHASettings this model listens to. The combos that depend on MHA data are
     * rebuilt and the source is passed on to firePartialDataChanged.
     */
    @Override
    public void modelChanged(Object source) {
        this.updateAntennaComboBoxElements();
        this.updateDetectedFromElements();
        this.updateDcPowerSourceComboBoxElements();
        this.firePartialDataChanged(source);
        this.setChanged();
    }

    /**
     * The page is shown when there is an MHA list, unless commissioning online with an empty list
     * (the page condition of the AISG MHA settings controller).
     */
    public boolean canPageShown() {
        // The page is hidden only when there is no list, or during online commissioning with an
        // empty list.
        return getActiveMHASettingsList() != null
            && !(getParentModel().isOnlineCommissioning() && getActiveMHASettingsList().isEmpty());
    }

    /**
     * Two MHA settings describe the same physical device when their MHA type, product code and
     * serial number are all the same.
     */
    public boolean isPhysicallySameDevice(MHASettings mha, MHASettings other) {
        // Only the other MHA's fields are checked for null. The given MHA must already have a
        // type, product code and serial number.
        if (other.getMHAtype() == null || other.getProductCode() == null || other.getSerialNumber() == null) {
            return false;
        }
        return mha.getMHAtype().getValue().equals(other.getMHAtype().getValue())
            && mha.getProductCode().getValue().equals(other.getProductCode().getValue())
            && mha.getSerialNumber().getValue().equals(other.getSerialNumber().getValue());
    }

    /**
     * counts missing values and errors of all MHAs.
     *
     * @return number of missing values and errors.
     */
    public int getAISGErrorCount() {

        // Sums the missing-value and error counts from each MHA's own validation. A null list
        // yields 0.
        int count = 0;

        if (this.myActiveMHASettingsList != null) {
            for (MHASettings mhaSettings : this.myActiveMHASettingsList) {
                count += mhaSettings.validate().getMissingValueCount();
                count += mhaSettings.validate().getErrorCount();
            }
        }
    
        return count;
    }

    /**
     * The version argument is not used. The validator is looked up by this class.
     */
    @Override
    protected LogicalValidator createModelValidator(String version) {
        return ValidatorFactory.getInstance().getValidator(
                AISGMHASettingsModel.class);
    }
    
    /**
     * Serial number and product code become mandatory only when several MHAs share the scanned
     * detection antenna and hasBuddyPhsicalMHA agrees. For example, two MHAs on antenna A as LNA1
     * and LNA2 need neither, while two MHAs both LNA1 need both. Each MHA's same-configuration
     * flag is refreshed in the same pass.
     */
    public void updateMandatoryEntryForSNAndPC() {
        for (MHASettings mha: this.getActiveMHASettingsList()) {
            AntennaModel antennaModel = mha.getDetectionSourceAntenna();
          
            if (antennaModel != null) {
                if (usedDetectionSourceAntennaCount(antennaModel) > 1) {
                    boolean hasBuddyPhsicalMHA= hasBuddyPhsicalMHA(mha);
                    mha.setSerialNumberMandatory(hasBuddyPhsicalMHA); 
                    mha.setProductCodeMandatory(hasBuddyPhsicalMHA);
                } else {
                    mha.setSerialNumberMandatory(false);              
                    mha.setProductCodeMandatory(false);
                }            
            } else {
                mha.setSerialNumberMandatory(false);              
                mha.setProductCodeMandatory(false);
            }
            mha.setAnotherSameConfMHA(isAnyOtherSameConfMHA(mha));
        }
    }
    
    /**
     * Sets each MHA's flag to whether another MHA has the same configuration on the same scanned
     * antenna.
     */
    public void updateIfMoreThan1PhysicalMHA() {
        for (MHASettings settings: myActiveMHASettingsList) {
            if (isAnyOtherSameConfMHA(settings)) {
                settings.setAnotherSameConfMHA(true);
                continue;
            } 
            settings.setAnotherSameConfMHA(false);      
        }        
    }    
    
    /**
     * Marks every active MHA whose configuration is wrong: another MHA with the same
     * configuration on the same scanned antenna, LNAs of one physical MHA (same type, product
     * code and serial number) detected from different scanned antennas, LNA numbers of one
     * physical MHA that do not run 1, 2, ... without gaps, and more than two LNAs in one physical
     * MHA whose type is neither "Other" nor "Nokia".
     */
    public void updateIfMHAConfigureWrong() {
        if (myActiveMHASettingsList == null) {
            return;
        }
        // Refreshes the duplicate-configuration flag first, then computes the other three flags
        // per MHA.
        updateIfMoreThan1PhysicalMHA();
        for (MHASettings settings : myActiveMHASettingsList) {
            List<MHASettings> physicalMHA = getLNAsOfPhysicalMHA(settings);
            boolean mixedScannedAntUsage = false;
            List<Integer> lnaNumbers = new ArrayList<Integer>();
            for (MHASettings lna : physicalMHA) {
                if (!myALDSettingsModel.isSameScannedAntenna(settings.getDetectionSourceAntenna(),
                        lna.getDetectionSourceAntenna())) {
                    mixedScannedAntUsage = true;
                }
                // Only LNA numbers that are present are collected, so an LNA without a number does
                // not break the sequence check.
                if (!lna.getLNANumberDoc().isEmpty()) {
                    lnaNumbers.add(lna.getLNANumberDoc().getValue());
                }
            }
            Collections.sort(lnaNumbers);
            boolean lnasNotSequentially = false;
            // The sorted numbers must be exactly 1, 2, 3, and so on. For example, [1, 3] fails at
            // the second position because 3 != 2, [2] fails at once, and an empty list passes.
            for (int i = 0; i < lnaNumbers.size(); i++) {
                if (lnaNumbers.get(i) != i + 1) {
                    lnasNotSequentially = true;
                    break;
                }
            }
            // A missing type counts as neither literal type, so more than two LNAs without a type
            // are flagged.
            String mhaType = (settings.getMHAtype() == null) ? null : settings.getMHAtype().toString();
            boolean moreThanTwoLNAs = physicalMHA.size() > 2 && !MHASettings.MHA_TYPE_OTHER.equals(mhaType)
                    && !MHASettings.MHA_TYPE_NOKIA.equals(mhaType);
            settings.setMixedScannedAntUsage(mixedScannedAntUsage);
            settings.setLNAsNotSequentially(lnasNotSequentially);
            settings.setMoreThanTwoLNAsForNotOtherNokiaType(moreThanTwoLNAs);
        }
    }

    /**
     * Marks every active MHA one of whose DC power sources has a fault threshold outside its
     * range (the NIDD range for an antenna line that powers only MHAs of type "Other").
     */
    public void updateIsFaultThresholdInValidInMHASettings() {
        // Does nothing until both the MHA list and the ALS model are set.
        if (myActiveMHASettingsList == null || myALSModel == null) {
            return;
        }
        for (MHASettings settings : myActiveMHASettingsList) {
            boolean invalid = false;
            // Only AntennaModel entries among the DC power sources are checked, and the first
            // invalid one ends the scan.
            if (myALSModel.isFaultThresholdVisible(settings) && settings.getDcPowerSourceList() != null) {
                for (Object dcSource : settings.getDcPowerSourceList()) {
                    if (dcSource instanceof AntennaModel && isFaultThresholdInValid((AntennaModel) dcSource)) {
                        invalid = true;
                        break;
                    }
                }
            }
            settings.setFaultThresholdInValid(invalid);
        }
    }

    /**
     * A disabled, missing or empty threshold is never reported invalid, and neither is an antenna
     * without antenna settings.
     */
    private boolean isFaultThresholdInValid(AntennaModel antenna) {
        String value = antenna.getFaultTreshold();
        if (!antenna.isFaultThresholdEnabled() || value == null || value.isEmpty()) {
            return false;
        }
        AntennaSettings antennaSettings = myALSModel.getAntennaSettings(antenna);
        if (antennaSettings == null) {
            return false;
        }
        // Antennas that power only MHAs of type "Other" are checked against the NIDD range, and
        // all others against the normal range.
        if (myALSModel.isAntennaUsedOnlyForOtherMHA(antenna)) {
            return !antennaSettings.isFaultThresholdInNIDDRange(value);
        }
        return !antennaSettings.isFaultThresholdInRange(value);
    }

    /**
     * Returns the active MHAs that are LNAs of the same physical MHA as the given one (the MHA
     * itself included). MHAs without serial number or product code are a physical MHA of their
     * own.
     */
    private List<MHASettings> getLNAsOfPhysicalMHA(MHASettings mhaSettings) {
        // The result always starts with the given MHA. An MHA without a type, serial number or
        // product code forms a group of its own.
        List<MHASettings> lnas = new ArrayList<MHASettings>();
        lnas.add(mhaSettings);
        if (mhaSettings.getMHAtype() == null || mhaSettings.getSerialNumber().isEmpty()
                || mhaSettings.getProductCode().isEmpty()) {
            return lnas;
        }
        for (MHASettings settings : myActiveMHASettingsList) {
            if (!settings.equals(mhaSettings) && isPhysicallySameDevice(mhaSettings, settings)) {
                lnas.add(settings);
            }
        }
        return lnas;
    }

    /**
     * Returns false when the MHA has no detection antenna. Otherwise it looks for another MHA on
     * the same scanned antenna that has the same serial number, product code and LNA number.
     */
    private boolean isAnyOtherSameConfMHA(MHASettings mhaSettings) {
        boolean isAnotherSameConfMHA = false;
        AntennaModel antenna = mhaSettings.getDetectionSourceAntenna();

        for (MHASettings settings: myActiveMHASettingsList) {
            if (antenna == null ||
                !myALDSettingsModel.isSameScannedAntenna(antenna, settings.getDetectionSourceAntenna()) ||
                settings.equals(mhaSettings)) {
                continue;
            }            
            
            // Counts the fields that differ. For example, the same serial number and product code
            // but LNA1 against LNA2 gives 1, so the pair is not duplicate. A missing LNA number on
            // either side always counts as a difference.
            int diffIndex = 0;
            if (!settings.getSerialNumber().getValue().equals(mhaSettings.getSerialNumber().getValue())) {
                diffIndex+=1;
            }
            if (!settings.getProductCode().getValue().equals(mhaSettings.getProductCode().getValue())) {
                diffIndex+=1;
            }
            
            if (settings.getLNANumber() != null &&
                mhaSettings.getLNANumber() != null) {
                if (!settings.getLNANumber().equals(mhaSettings.getLNANumber())) {
                    diffIndex+=1;
                }
            } else {
               diffIndex+=1;                
            }
                    
            if (diffIndex == 0) {
                isAnotherSameConfMHA = true;
                break;
            }
        }
        return isAnotherSameConfMHA;
    }
    
    /**
     * Exactly two MHAs on the scanned antenna require serial number and product code only if they
     * share an LNA number. Any other count gives true, and an MHA without a detection antenna
     * gives false.
     */
    private boolean hasBuddyPhsicalMHA(MHASettings mha) {
        AntennaModel antennaModel = mha.getDetectionSourceAntenna();
        if (antennaModel != null) {
            if (usedDetectionSourceAntennaCount(antennaModel) == 2) {
                return hasSameLNANumberInSameAntenna(mha);
            } else {
                return true; // more than 2 physical MHA or single MHA 
            }
        }
        return false;
    }
    
    /**
     * Looks for another MHA on the same scanned antenna with an equal LNA number. MHAs without an
     * LNA number never match.
     */
    private boolean hasSameLNANumberInSameAntenna(MHASettings mhaSettings) {
        boolean isSameLANNumber = false;
        AntennaModel antenna = mhaSettings.getDetectionSourceAntenna();

        for (MHASettings settings: this.myActiveMHASettingsList) {
            if (this.myALDSettingsModel.isSameScannedAntenna(antenna, settings.getDetectionSourceAntenna()) && !settings.equals(mhaSettings) && settings.getLNANumber() != null && mhaSettings.getLNANumber() != null) {
                if (settings.getLNANumber().equals(mhaSettings.getLNANumber())) {
                    isSameLANNumber = true;
                    break;
                }
            }
        }
        return isSameLANNumber;
    }    
    
    /**
     * Every entry must carry an MHA model. Returns true as soon as one operates in current mode.
     */
    public boolean hasCurrentModeMHAs() {
        for (MHASettings mhaSettings : this.myActiveMHASettingsList) {
            if (mhaSettings.getMHAModel().isOperatingCurrentMode()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update(Observable o, Object arg) {
        // When the ALM page signals that antenna line devices should change, obsolete MHAs are
        // deleted first. The combos and numbers are then rebuilt from the remaining list.
        if ((o instanceof ALMModel) && ((ALMModel)o).shouldChangeALDs()) {
            this.removeObsoleteDevices();
            this.updateDetectedFromElements();
            this.updateAntennaComboBoxElements();
            this.updateMHANumbers();
            this.firePartialDataChanged(this);
        } else if (o instanceof ConcurrentModeSettingsModel) {
            // Collects the MHAs first and deletes them afterwards, because deleteActiveMHA removes
            // entries from the list being iterated. An MHA is collected when the radio owning its
            // detection antenna is not the master radio.
            List<MHASettings> deleteMHASettings = new ArrayList<MHASettings>();
            for (MHASettings mhaSettings : this.getActiveMHASettingsList()) {

                AntennaModel detectedAntenna = mhaSettings.getDetectionSourceAntenna();
                if (detectedAntenna != null && !isRadioMaster(detectedAntenna.getOwner()) && !deleteMHASettings.contains(mhaSettings)) {
                    deleteMHASettings.add(mhaSettings);
                }
            }
            for (MHASettings mhaSettings : deleteMHASettings) {
                deleteActiveMHA(mhaSettings);
                // Resetting to 0 after each deletion keeps the index within the shrinking list and
                // rebuilds the selection-dependent combos.
                this.setActiveMHASelectionIndex(0);
            }
        }
    }

   /**
    * Remove MHAa that have no Detected From component and are not used in BTS
    * or not incremental. Do this for all sites subsites etc.
    */
   public void removeRedundantPassiveMHA() {
      // delegate to Antenna LIne Service
      this.myALSModel.removeRedundantPassiveMHA();
   }

   /**
    * Returns a new empty list, so this page contributes no report nodes.
    */
   @Override
   public List<PAbstractNode> getReportNode(ParameterLevel level) {
       
      // TODO - implement report methods
      List<PAbstractNode> resultNodes = new ArrayList<PAbstractNode>();

      return resultNodes;
   }

    /**
     * isNewMHAButtonEnabled.
     *
     * @return boolean true if 3gpp is enabled
     */
    public boolean isNewMHAButtonEnabled() {

    	// Enabled only while at least one antenna has 3GPP communication enabled, the same set
    	// that fills the offline detected-from combo.
    	return !this.myALDSettingsModel.get3GPPCommunicationEnabledAntennas(this).isEmpty();
    }

    /**
     * isDeleteMHAButtonVisible.
     *
     * @return boolean
     */
    public boolean isDeleteMHAButtonVisible() {

    	// Online, deletion is offered only if some MHA operates in current mode. Offline, it is
    	// always offered.
    	if (this.getParentModel().isOnlineCommissioning()) {
            return this.hasCurrentModeMHAs();
        }
        return true;
    }

    /**
     * isDeleteMHAButtonEnabled.
     *
     * @return boolean
     */
    public boolean isDeleteMHAButtonEnabled() {

    	// Requires a selection. Online, the selected MHA must operate in current mode; offline, it
    	// must be editable.
    	if (this.getParentModel().isOnlineCommissioning()) {
    		return this.getSelectedActiveMHASettings().getMHAModel().isOperatingCurrentMode();
        }
        return this.getSelectedActiveMHASettings().isEditable();
    }

    /**
     * isMHATypeEnabled
     *
     * @return boolean true if mha type is enabled
     */
    public boolean isMHATypeEnabled() {

    	// Like most field-enable checks below, this requires a selected MHA and dereferences it
    	// without a null check.
    	return this.getSelectedActiveMHASettings().isEditable();
    }

    /**
     * isDetectedFromEnabled
     *
     * @return boolean true if detect from is enabled
     */
    public boolean isDetectedFromEnabled() {
    	MHASettings selected = this.getSelectedActiveMHASettings();
        // Besides being editable with a type, the MHA must be online, or its detection antenna
        // must not have 3GPP communication disabled. A missing detection antenna passes that last
        // test.
        return selected.isEditable() && selected.getMHAtype() != null &&
       		(getParentModel().isOnlineCommissioning() || !isDetectedAntenna3GPPDisabled(selected));
    }
    
    public boolean isDetectedAntenna3GPPDisabled(MHASettings mha) {
        return (mha.getDetectionSourceAntenna() != null && !mha.getDetectionSourceAntenna().is3GPPCommunicationEnabled());
    }

    /**
     * isUsedInEnabled
     *
     * @return boolean true if usedIn is enabled
     */
    public boolean isUsedInEnabled() {
    	MHASettings selected = this.getSelectedActiveMHASettings();
        // Size greater than 1 means the antenna combo holds at least one compatible antenna
        // besides the empty item. The combo model must already exist.
        return selected.isEditable() && selected.getMHAtype() != null && this.myAntennaComboModel.getSize() > 1;
    }

    /**
     * isAntennaEnabled
     *
     * @return boolean true if Antenna is enabled
     */
    public boolean isAntennaEnabled() {
    	MHASettings selected = this.getSelectedActiveMHASettings();
        // A commissioned antenna can be chosen only for an editable, typed MHA that has a
        // detection antenna and is not External.
        return selected.isEditable() && selected.getMHAtype() != null
        		&& selected.getDetectionSourceAntenna() != null
                && !selected.getUsedIn().equals("External");
    }

    /**
     * isLNAEnabled
     *
     * @return boolean true if LNA is enabled
     */
    public boolean isLNAEnabled() {
    	MHASettings selected = this.getSelectedActiveMHASettings();
        return selected.isEditable() && selected.getMHAtype() != null;
    }

    /**
     * isGainEnabled
     *
     * @return boolean true if Gain is enabled
     */
    public boolean isGainEnabled() {
    	MHASettings selected = this.getSelectedActiveMHASettings();
        return selected.isEditable() && selected.getMHAtype() != null;
    }

    /**
     * isSerialNumberEnabled
     *
     * @return boolean true if SerialNumber is enabled
     */
    public boolean isSerialNumberEnabled() {
    	MHASettings selected = this.getSelectedActiveMHASettings();
        return selected.isEditable() && selected.getMHAtype() != null;
    }
    
    /**
     * isSerialNumberMandatory
     *
     * @return boolean true if SerialNumber is mandatory
     */
    public boolean isSerialNumberMandatory() {
        MHASettings selected = this.getSelectedActiveMHASettings();
        return selected.isSerialNumberMandatory();
    }

    /**
     * isAdditionalDataEanbled
     *
     * @return boolean true if AdditionalData is enabled
     */
    public boolean isAdditionalDataEanbled() {
    	MHASettings selected = this.getSelectedActiveMHASettings();
        return selected.isEditable() && selected.getMHAtype() != null;
    }

    /**
     * isProductCodeEnabled
     *
     * @return boolean true if ProductCode is enabled
     */
    public boolean isProductCodeEnabled() {
    	MHASettings selected = this.getSelectedActiveMHASettings();
        return selected.isEditable() && selected.getMHAtype() != null;
    }
    
    /**
     * isAntennaMandatory
     *
     * @return boolean true if Antenna is mandatory
     */
    public boolean isAntennaMandatory() {
        // The commissioned antenna is required only for non-External MHAs that have a detection
        // antenna, matching the condition in isAntennaEnabled.
        return !getSelectedActiveMHASettings().getUsedIn().equals("External")
                && getSelectedActiveMHASettings().getDetectionSourceAntenna() != null;
    }

    /**
     * isProductCodeMandatory
     *
     * @return boolean true if ProductCode is mandatory
     */
    public boolean isProductCodeMandatory() {
        return getSelectedActiveMHASettings().isProductCodeMandatory();
    }

    /**
     * Empty hook here. The item selectors call it after detection or antenna changes so subclasses
     * can correct mixed-mode settings.
     */
    public void correctMixedModeForSelectedMHA() {
        // AISG cannot have wrong mixed modes
    }

    /**
     * Empty in this class and called from createComboBoxModels. Subclasses can override it to
     * create a DC power source selector.
     */
    protected void createDcPowerSourceComboBoxItemSelector() {
        // not yet implemented
        return;
    }

    /**
     * Empty in this class and called from createComboBoxModels and modelChanged(Object).
     */
    protected void updateDcPowerSourceComboBoxElements() {
        // not yet implemented
        return;
    }

    /**
     * Empty in this class and called when the detected-from antenna changes.
     */
    protected void updateDcPowerSourceList() {
        // not yet implemented
        return;
    }
    
    /**
     * Empty in this class.
     */
    public void defineDefaultDCPowerSourceForMHAs() {
        // not yet implemented
        return;
    }
    
    /**
     * Applies a type choice from the type combo to the selected MHA. Resets and HW properties are
     * applied only when the value really changes, while the combos, numbers and mandatory flags
     * are always refreshed.
     */
    private class MHATypeItemSelector implements ComboBoxItemSelector {

    	@Override
    	public Object getSelectedItem() {
    		return getSelectedActiveMHASettings().getMHAtype();
    	}

    	@Override
    	public void setSelectedItem(Object anItem) {
            boolean mhaTypeChanged = false;
            MHASettings mhaSettings = getSelectedActiveMHASettings();
            
            ListItem<String> newMhaType = (ListItem<String>) anItem;
            ListItem<String> oldMhaType = mhaSettings.getMHAtype();
            
            // A change is a switch between null and a value, or between two unequal values. For
            // example, choosing the same type again sets the flag to false.
            if (oldMhaType == null && newMhaType != null || oldMhaType!= null && newMhaType == null || 
                                            newMhaType != null && !newMhaType.equals(oldMhaType)) {
                mhaTypeChanged = true;
            }
            
            mhaSettings.setMHAtype(newMhaType);

            if (mhaTypeChanged) {
                if (newMhaType == null) {
                    mhaSettings.resetValues();
                    myLNANumberComboModel.fireComboDataChanged();
                    // Clearing the type resets the MHA's values and antenna bands, and the LNA
                    // combo is told its data changed.
                    mhaSettings.myModel.resetAntennaBands();
                }
                updateValuesFromBPF(mhaSettings);
            }
            updateDetectedFromElements();

            // if valid mha selection occurred, set usedin to Internal if any compatible antenna exists, otherwise External
            if (newMhaType != null && mhaTypeChanged) {
                // Used-in is decided from compatibility under the new type. At this point the MHA
                // is still linked to its old antenna, which therefore can still count as
                // compatible.
                setActiveMHAUsedIn(getCompatibleAntennas(mhaSettings).size() == 0 ? "External" : "Internal");
            }

            if (mhaTypeChanged) {
                // A type change unlinks the MHA from all antennas, since the old antenna may no
                // longer fit the new type.
                removeMHAFromAntennaSettings(mhaSettings);         
            }
            
            updateAntennaComboBoxElements();
            updateMHANumbers();
            updateMandatoryEntryForSNAndPC();
    	
            firePartialDataChanged(myMHATypeComboModel);
    	}
    }

    /**
     * Applies a detected-from choice to the selected MHA. Choosing an antenna while no compatible
     * antenna exists switches the MHA to External first, before the new detection antenna is
     * stored.
     */
    protected class DetectedFromItemSelector implements ComboBoxItemSelector {

    	@Override
    	public Object getSelectedItem() {
    		return getSelectedActiveMHASettings().getDetectionSourceAntenna();
    	}

    	@Override
    	public void setSelectedItem(Object anItem) {
            MHASettings settings = getSelectedActiveMHASettings();

            // if valid antenna occurred as detection source behaviour must change to force holding data.
            if (anItem != null) {
                if (getCompatibleAntennas(settings).size() == 0 ) {
                    setActiveMHAUsedIn("External");
                }
            }
            settings.setDetectionSourceAntenna((AntennaModel) anItem);
            
            // The MHA is unlinked from every antenna settings, but its commissioned antenna field
            // is kept, so updateMHANumbers can still number it from that antenna.
            removeMHAFromAntennaSettings(settings);
            updateMHANumbers();
            updateMandatoryEntryForSNAndPC();
            correctMixedModeForSelectedMHA();
            updateDcPowerSourceList();
            
            firePartialDataChanged(settings);
    	}
    }

    /**
     * Commissions the selected MHA to the chosen antenna. A null choice, for example from the
     * empty item, clears the commissioning for non-External MHAs.
     */
    private class AntennaItemSelector implements ComboBoxItemSelector {

    	@Override
    	public Object getSelectedItem() {
    		return getSelectedActiveMHASettings().getCommissionedAntenna();
    	}

    	@Override
    	public void setSelectedItem(Object anItem) {
    		setCommissionedAntennaForMha(getSelectedActiveMHASettings(), (AntennaModel) anItem);
    		correctMixedModeForSelectedMHA();
    		firePartialDataChanged(getSelectedActiveMHASettings());
    	}
    }

    /**
     * Only an actual change of LNA number updates the MHA and recomputes the serial/product-code
     * mandatoriness. Unlike the other selectors, it does not call firePartialDataChanged.
     */
    private class LNAItemSelector implements ComboBoxItemSelector {

    	@Override
    	public Object getSelectedItem() {
    		return getSelectedActiveMHASettings().getLNANumber();
    	}

    	@Override
    	public void setSelectedItem(Object anItem) {
            ListItem<String> newLnaNumber = (ListItem<String>) anItem;
            ListItem<String> oldLnaNumber = getSelectedActiveMHASettings().getLNANumber();
            boolean lnaNumberChanged = false;
             
            // The same change test as for the MHA type: null against a value, or two unequal
            // values.
            if (oldLnaNumber == null && newLnaNumber != null ||
                oldLnaNumber != null && newLnaNumber == null ||
                newLnaNumber != null && !newLnaNumber.equals(oldLnaNumber)) {
                lnaNumberChanged = true;
            }
            
            if (lnaNumberChanged) {
                getSelectedActiveMHASettings().setLNANumber(newLnaNumber);
                getSelectedActiveMHASettings().lnaNumberChanged();
                updateMandatoryEntryForSNAndPC();
                correctMixedModeForSelectedMHA();
            }
        }
    }

}
