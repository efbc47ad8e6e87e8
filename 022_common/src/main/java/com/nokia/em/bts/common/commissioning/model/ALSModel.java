/*
 * Keeps one settings object per cell-assigned antenna line for the antenna line settings page, and
 * keeps that list in step with the cell, hardware and concurrent-mode pages it observes. The
 * constructor registers this model as an observer and reads the MHA types and passive combiners
 * from the BTS properties. The combo models exist only once modelInitialised has run. Every
 * observed change re-synchronises the list and reselects the first line, which refreshes each
 * combo. Every combo selector reads and writes the line at myAntennaSettingsSelectionIndex, so
 * that index is the state they share. The report nodes for this BTS's lines and for other-BTS MHAs
 * are built from the same settings.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Model class of the Antenna Line Settings configuration wizard page It retrieves and stores the commissioned
 * antennas
 */
public abstract class ALSModel extends CommissioningPageModel implements Observer, ModelListener {

    /**
     * Unit type of the same-band combiner HW resources.
     */
    private static final String COMBINER_UNIT_TYPE = "FA";
    /**
     * Looked up once from the runtime. It supplies the editable commissioning site model whenever
     * an MHA unit is added to or deleted from the cabinet.
     */
    protected BTSHwModelService myHWService;
    /**
     * Created for getClass(), so each concrete subclass logs under its own name.
     */
    protected Logger myLogger;
    /**
     * Antenna lines list. This list contains the settings for all the commissioned antennas.
     */
    private List<AntennaSettings> myAntennaSettingsList = new ArrayList<AntennaSettings>();

    /**
     * Its elements are the same-band combiners available to the selected line's antenna. Its
     * selection reads and writes that line's combiner type.
     */
    protected ModifiableComboBoxModel myCombinerTypeComboModel;
    /**
     * Its elements are the feeder voltages supported by the selected line's passive MHA. The list
     * is empty when the line has no passive MHA or no type is chosen.
     */
    private ModifiableComboBoxModel myFeederVoltageComboModel;
    /**
     * Its elements are two fixed entries followed by the forced voltages of the selected line's RF
     * module.
     */
    private ModifiableComboBoxModel myForcedVoltageComboModel;

    /**
     * Holds the antenna settings for the list view. It validates an entry by index against the
     * live myAntennaSettingsList.
     */
    private ValidatableListModel myAntennaListModel;
    /**
     * AISG MHA page model. It owns the active MHA list, and update() and modelInitialised() call
     * back into it.
     */
    private AISGMHASettingsModel mhaPageModel;
    /**
     * Built through the overridable createALDSettingsModel. It maps an MHA type string to its HW
     * resource and adds the extra report rows.
     */
    protected ALDSettingsModel myALDSettingsModel;

    /**
     * Position in myAntennaSettingsList of the line being edited. It is never bounds-checked here,
     * so getSelectedAntennaSettings throws if it points past the list, for example index 0 on an
     * empty list.
     */
    private int myAntennaSettingsSelectionIndex;
    /**
     * List of passive same-band combiner HW resources.
     */
    protected List<HWResource> myPassiveSamebandCombiners;
    /**
     * List of available mha types. The list includes the MHA types from the BTS property file as well as the other
     * MHA type which is possible to set manually.
     */
    protected List<ListItem<String>> myMHATypes;
    /**
     * Its elements are the empty item followed by the passive MHA types that fit the selected
     * line's RF module.
     */
    protected ModifiableComboBoxModel myPassiveMHATypeComboModel;

    /**
     * Constructor
     */
    public ALSModel(final AISGMHASettingsModel mhaPageModel, final CommissioningModel parentModel,
            final PageModelSCFProcessor scfProcessor, final RAMLMetadataInitializer metadataInitializer) {
        // The superclass receives the parent model, the SCF processor and the metadata initializer
        // before any field set below is available.
        super(parentModel, scfProcessor, metadataInitializer);
        myLogger = Logger.getLogger(getClass());
        // The service is resolved here, so the commissioning site model can be fetched later
        // without passing it in.
        myHWService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        // This is an overridable call made during construction. A subclass override runs before
        // that subclass's own field initialisers.
        createALDSettingsModel();

        // concurrent mode settings are not observed for Flexi Lite
        if (!ProductInfo.isFlexiLite()) {
            // The concurrent mode page may be absent from the parent model, so it is only observed
            // when get() returns it.
            final PageModel concurrentModelSettings = getParentModel().get("CONCURRENT_MODE_SETTINGS");
            if (concurrentModelSettings != null) {
                concurrentModelSettings.addObserver(this);
            }
        }

        // These two pages are dereferenced without a check, so the parent model must contain both
        // before this model is created.
        getParentModel().get("ANTENNA_LINE_MANAGEMENT").addObserver(this);
        getParentModel().get("HW_CONFIGURATION").addObserver(this);

        this.mhaPageModel = mhaPageModel;

        // The anonymous list model reads myAntennaSettingsList on each validate call, so it sees
        // later additions and removals.
        createAntennaListModels();
        myAntennaSettingsSelectionIndex = 0;
        // The MHA type list and the passive combiner list are read from the BTS properties once
        // here. parsePassiveSameBandCombiners can be called again later to re-read the combiners.
        createMHATypes();
        parsePassiveSameBandCombiners();
    }

    /**
     * Factory hook for the ALD settings model. Subclasses override it to supply their own variant.
     */
    protected void createALDSettingsModel() {
        myALDSettingsModel = new ALDSettingsModel();
    }

    public ALDSettingsModel getALDSettingsModel() {
        return myALDSettingsModel;
    }

    private void createAntennaListModels() {
        // validate(index) delegates to the line's own validation. An index outside 0..size-1 (for
        // example -1, or 3 on a list of 3) gives the default error result instead of throwing.
        myAntennaListModel = new ValidatableListModel() {
            @Override
            public ModelValidationResult validate(final int listIndex) {
                return myAntennaSettingsList != null && myAntennaSettingsList.size() > listIndex
                        && listIndex > -1 ? myAntennaSettingsList.get(listIndex).validate()
                        : ModelValidationResult.createDefaultErrorResult();
            }
        };
    }

    /**
     * Run after the settings list has been filled. Listeners go on each line and on its RTT
     * measurements, so an edit in either reaches modelChanged(source). The list model is then
     * given the settings, and the combo models are built.
     */
    @Override
    public void modelInitialised() {
        for (final AntennaSettings antennaSettings : myAntennaSettingsList) {
            antennaSettings.addListener(this);
            antennaSettings.getRTTMeasurements().addListener(this);

        }
        mhaPageModel.alsModelInitialised();
        myAntennaListModel.setElements(myAntennaSettingsList);
        createSameBandCombinerTypeComboModel();
        // The local cell resources page is observed only from here on, so cell changes reach
        // update() only after initialisation.
        getParentModel().get("LOCAL_CELL_RESOURCES").addObserver(this);
		createPassiveMHATypeComboModel();
        createFeederVoltageComboModel();
        createForcedVoltageComboModel();
        createPassiveDcPowerSourceComboModel();

        // Marks this Observable as changed. No notifyObservers call follows here.
        setChanged();
    }

    /**
     * For every active MHA that has a detection source antenna, looks up the line for that
     * antenna. Lines are matched by getId(). If that line currently has a forced voltage set, its
     * forced voltage is put back to the default value.
     */
    private void defineDefaultForcedVoltageForAntenna() {
        for (final MHASettings theMHA : mhaPageModel.getActiveMHASettingsList()) {
            final AntennaModel currentMHADetectedAntenna = theMHA.getDetectionSourceAntenna();
            if (currentMHADetectedAntenna != null) {
                final boolean isForcedVoltageSet = isForcedVoltageSetToAntennaLine(currentMHADetectedAntenna);
                if (isForcedVoltageSet) {
                    if (getForcedVoltageSetAntennaSettings(currentMHADetectedAntenna) != null) {
                        getForcedVoltageSetAntennaSettings(currentMHADetectedAntenna)
                                .setForcedVoltage(AntennaSettings.getForcedVoltageDefaultValue());
                    }
                }
            }
        }
    }

    /**
     * Remove all passive MHA if exist active MHA for this Antenna
     */
    public void removeRedundantPassiveMHA() {
        // First pass: a line is flagged if any MHA on it is an active unit. Lines without an
        // active unit keep their passive MHAs.
        for (final AntennaSettings antennaSettings : myAntennaSettingsList) {
            boolean isActiveUnit = false;
            for (final MHASettings mhaSettings : antennaSettings.getMHASettingsList()) {
                if (mhaSettings.getMHAModel().isActiveUnit()) {
                    isActiveUnit = true;
                }
            }
            if (isActiveUnit) {
                // A copy is walked, as removing from the live list would skip or break iteration.
                for (final MHASettings mhaSettings : new ArrayList<MHASettings>(antennaSettings.getMHASettingsList())) {
                    if (!mhaSettings.getMHAModel().isActiveUnit()) {
                        // Each non-active MHA is detached from the line, unlinked from its antenna
                        // and unsubscribed. Its unit is then deleted from the commissioning
                        // cabinet, so the HW model drops it too.
                        antennaSettings.removeMHASettings(mhaSettings);
                        mhaSettings.setCommissionedAntenna(null);
                        mhaSettings.removeListener(this);
                        // ? do we have to retrieve the BTSEM's model every
                        // time?
                        final AbstractSiteModel siteModel = myHWService.getEditableSiteModel(
                                AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
                        final AbstractCabinetModel cabinet = siteModel.getCabinet();
                        cabinet.deleteUnitModel(mhaSettings.getMHAModel());
                        // One partial change is fired per removed MHA, so the view can refresh
                        // that entry.
                        firePartialDataChanged(mhaSettings);
                    }
                }
            }
        }
    }

    @Override
    protected LogicalValidator createModelValidator(final String version) {
        return ValidatorFactory.getInstance().getValidator(ALSModel.class);
    }

    /**
     * Collects the active MHAs from the MHA page first. It then adds each line's MHA and TMARET
     * MHA in list order, skipping any already present. Duplicates are judged by equals.
     */
    public List<MHASettings> getAllMHAs() {
        final List<MHASettings> mhas = new ArrayList<MHASettings>();
        mhas.addAll(mhaPageModel.getActiveMHASettingsList());
        if (getAntennaSettingsList() != null) {
            for (final AntennaSettings antennaSettings : getAntennaSettingsList()) {
                for (final MHASettings mha : antennaSettings.getMhaAndTMARETMHASettingsList()) {
                    if (!mhas.contains(mha)) {
                        mhas.add(mha);
                    }
                }
            }
        }
        return mhas;
    }

    @Override
    public int getErrorCount() {
        // Adds the AISG error count of the MHA page to the missing-value and error counts of all
        // antenna lines.
        return mhaPageModel.getAISGErrorCount() + getAntennaSettingsErrorCount();
    }

    public List<ListItem<String>> getMHATypes() {
        return myMHATypes;
    }

    /**
     * The entry order is "Other" first, then whatever the hook adds, then the property-file types.
     * setMHAType and getPassiveMHATypes search in this order. Each item uses the same string as
     * key and value.
     */
    protected void createMHATypes() {
        myMHATypes = new LinkedList<ListItem<String>>();
        myMHATypes.add(new ListItem<String>("Other", "Other"));
        addNokiaMHAType();

        final Set<String> mhaTypes = getMHATypesFromBPF();
        for (final String mhaType : mhaTypes) {
            myMHATypes.add(new ListItem<String>(mhaType, mhaType));
        }
    }

    /**
     * Hook that runs between the "Other" entry and the property-file types. The base class adds
     * nothing.
     */
    protected void addNokiaMHAType() {
        // to be overridden in subclasses if needed
    }

    /**
     * Get supported MHA Types from BPF files
     *
     * @return set of MHA types supported by Bpf, excluding TMARET types
     */
    protected Set<String> getMHATypesFromBPF() {
        // Each type name is mhaType followed by mhaVariant. Names without "TMA" are sorted into
        // one block, and names with "TMA" but not "TMARET" into a second block. TMARET names
        // contain "TMA", so they fall into the else branch and are dropped. The LinkedHashSet
        // keeps the non-TMA block before the TMA block. Example: {"TMA2", "B", "TMARET1", "A"}
        // becomes A, B, TMA2.
        final Set<String> mhaTypes = new LinkedHashSet<String>();
        final Set<String> activeAndPassiveMhaTypes = new TreeSet<String>();
        final Set<String> tmaMHATypes = new TreeSet<String>();
        final List<HWResource> mhaParameters = HWConfigurationModel.getProperties().getHWResources(HWConstants.MHA);
        for (final HWResource hwResource : mhaParameters) {
            final String mhaType = hwResource.getProperty("mhaType")
                    + hwResource.getProperty("mhaVariant");
            if (!mhaType.contains("TMA")) {
                activeAndPassiveMhaTypes.add(mhaType);
            } else if (!mhaType.contains("TMARET")) {
                tmaMHATypes.add(mhaType);
            }
        }
        mhaTypes.addAll(activeAndPassiveMhaTypes);
        mhaTypes.addAll(tmaMHATypes);
        return mhaTypes;
    }

    /**
     * Sets MHA type for specified mha
     *
     * @param type - String representation of MHA type
     */
    public void setMHAType(final String type, final MHASettings mha) {
        // The first item whose value equals type is used. When none matches, a null type included,
        // a fresh "Other" item is set rather than the one stored in myMHATypes.
        ListItem<String> mhaType = new ListItem<String>("Other", "Other");
        for (final ListItem<String> item : myMHATypes) {
            if (item.getValue().equals(type)) {
                mhaType = item;
                break;
            }
        }
        mha.setMHAtype(mhaType);
    }

    /**
     * Each line contributes its missing-value count plus its error count. validate() is called
     * once for each of the two counts.
     */
    public int getAntennaSettingsErrorCount() {
        int count = 0;
        if (myAntennaSettingsList != null) {
            for (final AntennaSettings antennaSettings : myAntennaSettingsList) {
                count += antennaSettings.validate().getMissingValueCount();
                count += antennaSettings.validate().getErrorCount();
            }
        }

        return count;
    }

    public AntennaSettings getSelectedAntennaSettings() {
        return myAntennaSettingsList.get(myAntennaSettingsSelectionIndex);
    }

    /**
     * True when the selected line carries an active MHA whose usage is "Internal" or "Shared".
     * External usage does not count.
     */
    public boolean isSelectedAntennaCommissionedForActiveMHA() {
        for (final MHASettings mhaSettings : getSelectedAntennaSettings().getMHASettingsList()) {
            if (mhaSettings.getMHAModel().isActiveUnit() && ("Internal".equals(mhaSettings.getUsedIn())
                    || "Shared".equals(mhaSettings.getUsedIn()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when an MHA on the selected line has type "Other" or the vendor type and is used
     * "Internal". A null type is skipped.
     */
    public boolean isSelectedAntennaCommissionedForOtherOrNokiaTypeMHA() {
        for (final MHASettings mhaSettings : getSelectedAntennaSettings().getMHASettingsList()) {
            final ListItem mhatype = mhaSettings.getMHAtype();
            if (mhatype != null && ("Other".equals(mhatype.getValue()) || "Nokia".equals(mhatype.getValue())) && "Internal".equals(mhaSettings.getUsedIn())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses decide what counts as an LTE-shared antenna with no assigned cell, for the
     * selected line, for an antenna model or for a settings object.
     */
    public abstract boolean isSelectedAntennaNoCellAssignedLTEShared();

    public abstract boolean isAntennaNoCellAssignedLTEShared(final AntennaModel antennaModel);

    public abstract boolean isAntennaNoCellAssignedLTEShared(final AntennaSettings antennaSettings);

    @Override
    public void update(final Observable o, final Object arg) {
        // For changes to cells, BTS settings or HW configuration, the list is re-synchronised
        // first. The MHA page is then told which page changed. Its antenna and detected-from
        // combos, the forced voltage reset and its default antennas and DC sources run only when
        // active MHAs exist.
        if (o instanceof LCRModel
                || o instanceof BTSSettingsModel || o instanceof HWConfigurationModel) {
            // This ends with setAntennaSettingsSelectionIndex(0), so after any such change the
            // first line is selected and every combo shows its values.
            synchronizeAntennaSettingsList();
            mhaPageModel.updateMHAIfConfigChanged(o);

            if (mhaPageModel.getActiveMHASettingsList() != null && mhaPageModel.getActiveMHASettingsList().size() > 0) {
                mhaPageModel.updateAntennaComboBoxElements();
                mhaPageModel.updateDetectedFromElements();
                defineDefaultForcedVoltageForAntenna();
                mhaPageModel.defineDefaultCommissionedAntennasForMHAs();
                mhaPageModel.defineDefaultDCPowerSourceForMHAs();
            }

            // MHA numbering is refreshed even when there are no active MHAs.
            mhaPageModel.updateMHANumbers();
            firePartialDataChanged(getMhaPageModel().getSelectedActiveMHASettings());

        } else if (o instanceof ConcurrentModeSettingsModel) {
            for (final AntennaSettings antennaSettings : getAntennaSettingsList()) {
                if (!isRadioMaster(antennaSettings.getOwnerAntenna().getOwner())) {
                    removePassiveMHA(antennaSettings);
                    // For the selected line, the feeder voltage and passive type combos are
                    // refreshed only when getPassiveMHASettings still returns an MHA.
                    if (antennaSettings.equals(getSelectedAntennaSettings())) {
                        if (antennaSettings.getPassiveMHASettings() != null) {
                            updateFeederVoltageComboElements();
                            updatePassiveMHATypeComboElements();
                            firePartialDataChanged(antennaSettings.getPassiveMHASettings());
                        }
                    }
                    antennaSettings.getVSWRMinorAlarm().clearValue();
                    antennaSettings.getVSWRMajorAlarm().clearValue();
                    antennaSettings.setSamebandCombinerInUse(false);
                }
            }
        }
        // A cell change can alter which antennas of a cell transmit, so the combiner check runs as
        // well.
        if (o instanceof LCRModel) {
            checkSBCUsagesForSectorTypeChange();
        }
        setChanged();
    }

    /**
     * Is forced voltage is set for given antenna line.
     *
     * @param antenna
     *            as parameter
     */
    public boolean isForcedVoltageSetToAntennaLine(final AntennaModel antenna) {
        for (final AntennaSettings antennaSetting : myAntennaSettingsList) {
            if (antennaSetting.getOwnerAntenna().getId() == antenna.getId() && antennaSetting.isForcedVoltageSetted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same match as isForcedVoltageSetToAntennaLine and returns the first line found, or
     * null.
     */
    private AntennaSettings getForcedVoltageSetAntennaSettings(final AntennaModel antenna) {
        for (final AntennaSettings antennaSetting : myAntennaSettingsList) {
            if (antennaSetting.getOwnerAntenna().getId() == antenna.getId() && antennaSetting.isForcedVoltageSetted()) {
                return antennaSetting;
            }
        }

        return null;
    }

    /**
     * Matches by parent.equals, so parent must not be null. The result is null when no line
     * belongs to that antenna.
     */
    public AntennaSettings getAntennaSettings(final AntennaModel parent) {
        for (final AntennaSettings settings : getAntennaSettingsList()) {
            if (parent.equals(settings.getOwnerAntenna())) {
                return settings;
            }
        }
        return null;
    }

    /**
     * The passive MHA is removed first, which deletes its cabinet unit. The listeners are then
     * detached, so the dropped settings no longer reach modelChanged.
     */
    protected void removeAntennaSettings(final AntennaSettings antennaSettings) {
        removePassiveMHA(antennaSettings);
        myLogger.debug("Antenna setting was removed, because antenna does not exist anymore.");
        antennaSettings.removeListener(this);
        antennaSettings.getRTTMeasurements().removeListener(this);
        myAntennaSettingsList.remove(antennaSettings);
    }

    /**
     * Subclasses build the concrete settings. synchronizeAntennaSettingsList attaches the
     * listeners and adds the result to the list.
     */
    protected abstract AntennaSettings createAntennaSettingsObject(AntennaModel antennaModel);

    /**
     * Returns the live list, not a copy.
     */
    public List<? extends AntennaSettings> getAntennaSettingsList() {
        return myAntennaSettingsList;
    }

    /**
     * Replaces the list that every method here reads. The list model keeps the elements it was
     * given in modelInitialised.
     */
    public void setAntennaSettingsList(
            final List<AntennaSettings> antennaSettingsList) {
        this.myAntennaSettingsList = antennaSettingsList;
    }

    public ValidatableListModel getAntennaListModel() {

        // On a Lite BTS, the shared list model is pruned in place and returned. Lines removed this
        // way are gone from it for later calls too.
        if (StaticInfo.isLiteBTS()) {
            return getVSWRSupportedAntennaListModel();
        } else {
            return myAntennaListModel;
        }
    }

    private ValidatableListModel getVSWRSupportedAntennaListModel() {
        // i is decremented after a removal so the element that slides into slot i is checked.
        // Example: [A(no TX), B(no TX), C] removes A and then B at index 0, and keeps C.
        for (int i = 0; i < myAntennaListModel.getSize(); i++) {
            final AntennaSettings antennaSettings = (AntennaSettings) myAntennaListModel.getElementAt(i);
            if (!hasVSWRValue(antennaSettings)) {
                myAntennaListModel.removeElement(i);
                i--;
            }
        }
        return myAntennaListModel;
    }

    public int getAntennaSettingsSelectionIndex() {
        return myAntennaSettingsSelectionIndex;
    }

    /**
     * After the index is stored, every combo is reloaded for the new line. The combiner items are
     * loaded before updateDefaultSameBandCombinerType, because that method takes the first combo
     * element. It sets the line's combiner type to that element when the combiner is in use, and
     * to null otherwise.
     */
    public void setAntennaSettingsSelectionIndex(final int antennaSettingsSelectionIndex) {

        myAntennaSettingsSelectionIndex = antennaSettingsSelectionIndex;
        updateCombinerComboItems();
        updatePassiveMHATypeComboElements();
        updateForcedVoltageComboElements();
        updateFeederVoltageComboElements();
        updateDefaultSameBandCombinerType();
        updatePassiveDcPowerSourceComboElements();
        updatePassiveDcPowerSourceListener();
        firePartialDataChanged(myAntennaSettingsSelectionIndex);
    }

    @Override
    public void modelChanged() {
    }

    @Override
    public void modelChanged(final Object source) {
        updateFeederVoltageComboElements();
        firePartialDataChanged(source);
        setChanged();
    }

    /**
     * The level argument is not used. Each line node and the other-BTS node are attached only when
     * getChildren() is non-null, all under one title node.
     */
    @Override
    public List<PAbstractNode> getReportNode(final ParameterLevel level) {

        final PAbstractNode alsNode = new PTitleNode(getString("ALS.Report.Title"), true,
                1, null);

        // Antenna nodes
        for (final AntennaSettings antennaSettings : myAntennaSettingsList) {
            final PAbstractNode antennaNode = createAntennaReportNode(antennaSettings);
            if (antennaNode.getChildren() != null) {
                alsNode.addChild(antennaNode);
            }
        }

        // Other BTS node
        final PAbstractNode otherBTSNode = createOtherBTSReportNode();
        if (otherBTSNode.getChildren() != null) {
            alsNode.addChild(otherBTSNode);
        }

        final List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();
        nodeList.add(alsNode);
        return nodeList;
    }

    protected abstract PAbstractNode createMHAReportNode(AntennaSettings antennaSettings);

    /**
     * The node title is the antenna's toString(). Lite and macro BTSs get different child rows.
     */
    protected PAbstractNode createAntennaReportNode(final AntennaSettings antennaSettings) {
        final PAbstractNode antennaNode = new PTitleNode(antennaSettings.getOwnerAntenna().toString(),
                true, 1, null);
        if (StaticInfo.isLiteBTS()) {
            createLiteAntennaReportNode(antennaSettings, antennaNode);
        } else {
            createMacroAntennaReportNode(antennaSettings, antennaNode);
        }
        return antennaNode;
    }


    /**
     * Children are added in the order MHA, RET, RAE and antenna settings. Any builder that returns
     * null is skipped.
     */
    protected void createMacroAntennaReportNode(final AntennaSettings antennaSettings, final PAbstractNode antennaNode) {
        final PAbstractNode mhaNode = createMHAReportNode(antennaSettings);
        if (mhaNode != null) {
            antennaNode.addChild(mhaNode);
        }

        // RET node
        final PAbstractNode retNode = getRETSettingsModel().createThisBTSRetSettingsNode(antennaSettings);
        if (retNode != null) {
            antennaNode.addChild(retNode);
        }

        // RAE node
        final PAbstractNode raeNode = getRETSettingsModel().createThisBTSRaeSettingsNode(antennaSettings);
        if (raeNode != null) {
            antennaNode.addChild(raeNode);
        }

        // Antenna settings node
        final PAbstractNode asNode = createAntennaSettingsNode(antennaSettings);
        if (asNode != null) {
            antennaNode.addChild(asNode);
        }
    }

    protected void createLiteAntennaReportNode(final AntennaSettings antennaSettings, final PAbstractNode antennaNode) {
        final PAbstractNode asNode = createAntennaSettingsNode(antennaSettings);
        if (asNode != null) {
            antennaNode.addChild(asNode);
        }
    }

    protected PAbstractNode createAntennaSettingsNode(final AntennaSettings antennaSettings) {
        if (StaticInfo.isLiteBTS()) {
            return createLiteAntennaSettingsNode(antennaSettings);
        } else {
            return createMacroAntennaSettingsNode(antennaSettings);
        }
    }

    /**
     * VSWR minor and major rows appear only for antennas that support VSWR measurement. An empty
     * value shows as "". The data node is attached even when it has no rows.
     */
    protected PAbstractNode createLiteAntennaSettingsNode(final AntennaSettings antennaSettings) {
        final PAbstractNode asNode = new PTitleNode(getString("ALS.Report.AntennaSettingsTitle"), true,
                1, null);
        final PTableLeafNode asDataNode = new PTableLeafNode(true, false);
        if (antennaSettings.getOwnerAntenna().isVSWRMeasurementSupported()) {
            addReportNode(getString("ALS.Report.VSWRMinorFault_Text"), antennaSettings.getVSWRMinorAlarm()
                    .isEmpty() ? "" : String.valueOf(antennaSettings.getVSWRMinorAlarm().getValue()), asDataNode);
            addReportNode(getString("ALS.Report.VSWRMajorFault_Text"), antennaSettings.getVSWRMajorAlarm()
                    .isEmpty() ? "" : String.valueOf(antennaSettings.getVSWRMajorAlarm().getValue()), asDataNode);
        }

        asNode.addChild(asDataNode);
        return asNode;
    }

    protected abstract PAbstractNode createMacroAntennaSettingsNode(AntennaSettings antennaSettings);

    /**
     * Collects every editable MHA used "External" from getAllMHAs into a table of its settings.
     * RET and RAE nodes for other BTSs come from the RET settings page.
     */
    protected PAbstractNode createOtherBTSReportNode() {
        final PAbstractNode otherBTSNode = new PTitleNode(getString("ALS.Report.OtherBTSTitle"),
                true, 1, null);

        // MHA nodes
        final PAbstractNode mhaNode = new PTitleNode(getString("ALS.Report.MHASettingsTitle"), true,
                1, null);
        for (final MHASettings mhaSettings : getAllMHAs()) {
            if (mhaSettings.isEditable() && "External".equals(mhaSettings.getUsedIn())) {
                final PTableLeafNode mhaDataNode = new PTableLeafNode(true, false);
                Vector<String> row = new Vector<String>();
                row.add(getString("ALS.Report.DetectedMHA_ValueLabel"));
                row.add(mhaSettings.getMHAModel().getType() + " " + mhaSettings.getNumber());
                mhaDataNode.addRow(row);

                row = new Vector<String>();
                row.add(getString("ALS.Report.MHAType_ValueLabel"));
                row.add(mhaSettings.getMHAtype().toString());
                mhaDataNode.addRow(row);

                final AntennaModel sourceAntenna = mhaSettings.getDetectionSourceAntenna();
                if (sourceAntenna != null) {
                    row = new Vector<String>();
                    row.add(getString("ALS.Report.DetectedFrom_ValueLabel"));
                    row.add(sourceAntenna.toString());
                    mhaDataNode.addRow(row);
                }
                row = new Vector<String>();
                row.add(getString("ALS.Report.LNANumber_ValueLabel"));
                row.add(mhaSettings.getLNANumber() != null ? mhaSettings.getLNANumber().toString() : "");
                mhaDataNode.addRow(row);

                row = new Vector<String>();
                row.add(getString("ALS.Report.MHAGain_ValueLabel"));
                // The decimal separator is fixed to '.', so the gain always shows two decimals
                // with a dot whatever the locale. For example, 2.5 shows as "2.50".
                final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                final DecimalFormat formatter = new DecimalFormat("0.00", symbols);
                row.add(formatter.format(mhaSettings.getMHAGain().getValue()) + " "
                        + getString("ALS.UnitsDecibel_Text"));
                mhaDataNode.addRow(row);

                row = new Vector<String>();
                row.add(getString("ALS.Report.SerialNumber_ValueLabel"));
                row.add(String.valueOf(mhaSettings.getSerialNumber().getValue()));
                mhaDataNode.addRow(row);

                row = new Vector<String>();
                row.add(getString("ALS.Report.ProductCode_ValueLabel"));
                row.add(String.valueOf(mhaSettings.getProductCode().getValue()));
                mhaDataNode.addRow(row);

                row = new Vector<String>();
                row.add(getString("AMS.Mode_Text"));
                row.add(mhaSettings.getMode() ? getString("AMS.Mode.AISG_Text") : getString("AMS.Mode.Current_Text"));
                mhaDataNode.addRow(row);

                row = new Vector<String>();
                row.add(getString("ALS.Report.MHAAlarms_ValueLabel"));
                row.add(getAlarmEnabledValue(mhaSettings));
                mhaDataNode.addRow(row);

                // The threshold row is left out for MHA models whose interface-support flag is
                // set.
                if (!mhaSettings.getMHAModel().isMotorolaIFSupported()) {
                    row = new Vector<String>();
                    row.add(getString("ALS.Report.AlarmThreshold_ValueLabel"));
                    row.add(getAlarmTresholdValue(mhaSettings));
                    mhaDataNode.addRow(row);
                }

                addDcPowerSourceReportDataRow(mhaDataNode, mhaSettings);

                mhaNode.addChild(mhaDataNode);
                // The ALD settings model appends its extra rows, given whether commissioning is
                // online.
                myALDSettingsModel.createAdditionalDataReportNode(mhaNode, mhaDataNode, mhaSettings.getMHAModel(),
                        getParentModel().isOnlineCommissioning());
            }
        }
        // The MHA title goes into the report only if at least one external MHA produced a table.
        if (mhaNode.getChildren() != null && mhaNode.getChildren().length > 0) {
            otherBTSNode.addChild(mhaNode);
        }

        // RET nodes
        final PAbstractNode otherRETNode = getRETSettingsModel().createOtherBTSRetSettingsNode();
        if (otherRETNode != null) {
            otherBTSNode.addChild(otherRETNode);
        }

        // RAE nodes
        final PAbstractNode otherRAENode = getRETSettingsModel().createOtherBTSRaeSettingsNode();
        if (otherRAENode != null) {
            otherBTSNode.addChild(otherRAENode);
        }
        return otherBTSNode;
    }

    /**
     * Hook for subclasses that report DC power source settings. The base adds no row.
     */
    protected void addDcPowerSourceReportDataRow(final PTableLeafNode mhaDataNode, final MHASettings mhaSettings) {
    }

    /**
     * An empty document yields "". Otherwise the value's string form is returned.
     */
    protected static String parseDocumentStringValue(final DecimalDocument doc) {
        return doc.isEmpty() ? "" : String.valueOf(doc.getValue());
    }

    protected static String parseDocumentStringValue(final IntegerDocument doc) {
        return doc.isEmpty() ? "" : String.valueOf(doc.getValue());
    }

    /**
     * Lists the positions of lines whose antenna supports VSWR measurement and TX, and whose
     * non-empty VSWR input is invalid. Positions come from indexOf, so they are equals-based and
     * refer to myAntennaSettingsList.
     */
    public List<Integer> checkVSWRInputs() {
        final List<Integer> invalidIndexes = new ArrayList<Integer>();
        for (final AntennaSettings settings : myAntennaSettingsList) {
            // Check the VSWR values
            if (settings.getOwnerAntenna().isVSWRMeasurementSupported() && hasVSWRValue(settings) && settings
                    .isVSWRInvalidWithNonEmpty()) {
                invalidIndexes.add(myAntennaSettingsList.indexOf(settings));
            }
        }
        return invalidIndexes;
    }


    /**
     * This method checks if RTTD is valid for each settings
     *
     * @return a list of invalid setting indexes
     */
    public List<Integer> checkRTTDInputs() {
        // Positions come from indexOf on myAntennaSettingsList, as in checkVSWRInputs.
        final List<Integer> invalidIndexes = new ArrayList<Integer>();
        for (final AntennaSettings settings : myAntennaSettingsList) {
            if (!settings.getRTTMeasurements().isRTTDValid()) {
                invalidIndexes.add(myAntennaSettingsList.indexOf(settings));
            }
        }
        return invalidIndexes;
    }

    /**
     * VSWR applies to a line exactly when its antenna supports TX. The Lite list model and
     * checkVSWRInputs both rely on this test.
     */
    private boolean hasVSWRValue(final AntennaSettings settings) {
        return settings.getOwnerAntenna().isTxSupported();
    }

    /**
     * True when the line's antenna is the detection source of any active MHA on the MHA page.
     */
    public boolean isDetectionSourceAntenna(final AntennaSettings antennaSettings) {
        for (final MHASettings mhaSettings : mhaPageModel.getActiveMHASettingsList()) {
            if (antennaSettings.getOwnerAntenna().equals(mhaSettings.getDetectionSourceAntenna())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The antenna must support passive MHAs. "Nokia" and "Other" are then always accepted. Any
     * other type needs an HW resource whose frequency band matches the RF module, because && binds
     * tighter than ||.
     */
    public boolean isPassiveMhaSupported(final String mhaType, final AntennaModel antenna) {
        final HWResource resource = myALDSettingsModel.getHWResourceForMHA(mhaType);
        return antenna.isPassiveMHASupported() && ("Nokia".equals(mhaType) || "Other".equals(mhaType)
                                                   || resource != null && antenna
                .getOwner().hasSameFrequency(resource.getProperty("Frequency.Band")));
    }

    /**
     * True when the line's combiner product code appears among the combiners currently available
     * to its antenna. A null product code on an item never matches.
     */
    public boolean isValidateMultiRadioCombiner(final AntennaSettings antenna) {
        boolean found = false;
        final List<ListItem<String>> items = getAvailableSameBandCombiners(antenna.getOwnerAntenna());

        for (final ListItem<String> item : items) {
            final String comparedProductCode = item.getValue();
            if (comparedProductCode != null && comparedProductCode.equals(antenna.getSamebandCombinerProductCode())) {
                found = true;

            }
        }

        return found;
    }

    /**
     * Gets list of SAMEBAND combiners supported by antenna.
     *
     * @return SAMEBAND combiner types from BPF property file
     */
    protected List<ListItem<String>> getAvailableSameBandCombiners(final AntennaModel antenna) {
        // Combiners are offered only when the antenna transmits and no other TX antenna exists in
        // any of its linked cells. For example, a TX antenna sharing a cell with a second TX
        // antenna gets an empty list. Each band must be numeric for parseInt. binarySearch finds
        // it correctly only if getSupportedFrequencyBands is in ascending order. Each item uses
        // the product code as key and unit type plus variant as label.
        final List<ListItem<String>> supportedCombiners = new ArrayList<ListItem<String>>();
        final boolean isTXCabable = antenna.isTxSupported();
        boolean singleTXinCell = true;
        for (final AbstractCellModel cellModel : antenna.getLinkedCells()) {
            for (final AntennaModel ant : cellModel.getAntennas()) {
                if (!ant.equals(antenna) && ant.isTxSupported()) {
                    singleTXinCell = false;
                }
            }
        }

        if (isTXCabable && singleTXinCell) {
            for (final HWResource hwResource : myPassiveSamebandCombiners) {
                final String frequencyBand = hwResource.getPublicProperty("Frequency.Band");
                final int sbcFrequency = Integer.parseInt(frequencyBand);
                final int[] supportedFrequencies = antenna.getOwner().getSupportedFrequencyBands();
                if (Arrays.binarySearch(supportedFrequencies, sbcFrequency) >= 0) {
                    supportedCombiners
                            .add(new ListItem<String>(hwResource.getProductCode(),
                                    hwResource.getUnitType() + hwResource.getVariant()));
                }
            }
        }
        return supportedCombiners;
    }


    protected void createSameBandCombinerTypeComboModel() {
        // The selector is not tied to one line. It always reads and writes the settings at the
        // current selection index.
        final ComboBoxItemSelector combinerSelector = new ComboBoxItemSelector() {
            @Override
            public Object getSelectedItem() {
                return getSelectedAntennaSettings().getSamebandCombinerType();
            }

            @Override
            public void setSelectedItem(final Object anItem) {
                getSelectedAntennaSettings().setSamebandCombinerType((ListItem<String>) anItem);
            }
        };

        myCombinerTypeComboModel = new ModifiableComboBoxModel(combinerSelector, true);
        updateCombinerComboItems();
    }

    /**
     * Skipped on an empty list, because getSelectedAntennaSettings would throw.
     */
    protected void updateCombinerComboItems() {
        if (getAntennaSettingsList() != null && getAntennaSettingsList().size() > 0) {
            final List elements = getAvailableSameBandCombinersForSelectedAntenna();
            myCombinerTypeComboModel.setElements(elements);
        }
    }

    private List<ListItem<String>> getAvailableSameBandCombinersForSelectedAntenna() {
        return getAvailableSameBandCombiners(getSelectedAntennaSettings().getOwnerAntenna());
    }

    /**
     * Updates passive MHA type combo model items.
     */
    protected void updatePassiveMHATypeComboElements() {

        // The empty item comes first, so the user can clear the type. The remaining items depend
        // on the selected line's RF module.
        if (getAntennaSettingsList() != null && getAntennaSettingsList().size() > 0) {
            final List elements = new ArrayList();
            elements.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
            final RFModel selectedRadio = getSelectedAntennaSettings().getOwnerAntenna().getOwner();
            elements.addAll(getPassiveMHATypes(selectedRadio));
            myPassiveMHATypeComboModel.setElements(elements);
        }
    }

    /**
     * Returns passive MHA types supported by the given RF module.
     *
     * @param fr
     *            - RF module for which passive MHA types are requested.
     * @return passive MHA types as combo box elements.
     */
    private List<ListItem> getPassiveMHATypes(final RFModel fr) {
        // A type with an HW resource is kept only if its Active property is "No" and its band
        // matches the module. TMA types also need the module's interface-support flag. A type
        // without a resource is kept only if it is "Other" or the hook accepts it. The lookup key
        // is item.toString().
        final List<ListItem> results = new ArrayList<ListItem>();
        for (final ListItem item : getMHATypes()) {
            final String type = item.toString();
            final HWResource resource = myALDSettingsModel.getHWResourceForMHA(type);
            if (resource != null) {
                final String activity = resource.getProperty("Active");
                if (activity != null && activity.equals("No")
                        && fr.hasSameFrequency(resource.getProperty("Frequency.Band"))) {
                    final boolean tma = resource.getProperty("mhaType").contains("TMA");
                    if (tma) {
                        if (!fr.isMotorolaIFSupported()) {
                            continue;
                        }
                    }

                    results.add(item);
                }
            } else if (type.equals("Other") || isNokiaTypeShouldAdded(type)) {
                results.add(item);
            }

        }
        return results;
    }

    /**
     * Hook that decides which resource-less type besides "Other" is offered. The base accepts
     * exactly "Nokia".
     */
    protected boolean isNokiaTypeShouldAdded(final String type) {
        return type.equals("Nokia");
    }

    /**
     * Unsets the same-band combiner if it's no longer supported by the commissioned antennas due to a sector type
     * change.
     */
    protected void checkSBCUsagesForSectorTypeChange() {
        // The combiner is switched off for a TX antenna that shares a cell with another TX
        // antenna. It is also switched off for a non-TX antenna whose linked cells hold no TX
        // antenna. Example: an RX antenna in a cell with exactly one TX antenna keeps it.
        for (final AntennaSettings antennaSettings : getAntennaSettingsList()) {
            if (antennaSettings.isSamebandCombinerInUse()) {
                final AntennaModel antenna = antennaSettings.getOwnerAntenna();
                final boolean isTXCabable = antenna.isTxSupported();
                boolean singleTXinCell = true;
                for (final AbstractCellModel cellModel : antenna.getLinkedCells()) {
                    for (final AntennaModel ant : cellModel.getAntennas()) {
                        if (!ant.equals(antenna) && ant.isTxSupported()) {
                            singleTXinCell = false;
                        }
                    }
                }
                if (isTXCabable && !singleTXinCell || !isTXCabable && singleTXinCell) {
                    antennaSettings.setSamebandCombinerInUse(false);
                }
            }
        }
    }

    protected String getWMHConnectorValue(final MHASettings mha) {
        String connector = "";
        // For a "WMHC" passive MHA, port "BTS1" shows the BTS1 label and any other port shows the
        // BTS2 label. A TMARET MHA with a commissioned antenna shows that antenna's name instead.
        // All other MHAs give "".
        if (mha instanceof PassiveMHASettings
                && "WMHC".equals(mha.getMHAtype().toString())) {
            connector = "BTS1".equals(((PassiveMHASettings) mha).getWMHPort()) ? getString(
                    "ALS.wmhButtonBTS1_Text")
                    : getString("ALS.wmhButtonBTS2_Text");
        }
        if (mha.isTMARETMha() && mha.getCommissionedAntenna() != null) {
            connector = mha.getCommissionedAntenna().toString();
        }
        return connector;
    }

    protected String getAlarmEnabledValue(final MHASettings mha) {
        String alarmEnabled = mha.isAlarmEnabled() ? getString("ALS.Report.True") : getString(
                "ALS.Report.False");

        if (mha.isTMARETMha()) {
            // For a TMARET MHA, the alarm column reads true exactly when its LNA number equals the
            // item for LNA 1, regardless of isAlarmEnabled.
            alarmEnabled = mha.getLNANumber().equals(TMARETSettingsModel.getLNANumber(1)) ? getString(
                    "ALS.Report.True") : getString("ALS.Report.False");
        }
        return alarmEnabled;
    }

    protected String getAlarmTresholdValue(final MHASettings mha) {
        final IntegerDocument tresholdDoc = mha.getAlarmTreshold();
        // An empty threshold gives "" with no unit. A TMARET MHA shows its commissioned antenna's
        // RF module default instead, so that antenna must be set.
        String treshold = tresholdDoc.isEmpty() ? "" : String.valueOf(tresholdDoc.getValue()) + " "
                                                        + getString("AMS.alarmThresholdUnits_Text");

        if (mha.isTMARETMha()) {
            treshold = String.valueOf(mha.getCommissionedAntenna().getOwner().getAlarmTresholdDefault()) + " "
                       + getString("AMS.alarmThresholdUnits_Text");
        }
        return treshold;
    }

    /**
     * Collects the passive same-band combiner HW resources from the BTS properties.
     */
    public void parsePassiveSameBandCombiners() {
        // Each call rebuilds the list. Only resources whose public Active property is "No" are
        // kept, ignoring case. A missing Active property excludes the resource.
        myPassiveSamebandCombiners = new ArrayList<HWResource>();
        final List<HWResource> hwResources = HWConfigurationModel.getProperties().getHWResources(COMBINER_UNIT_TYPE);
        for (final HWResource hwResource : hwResources) {
            final String active = hwResource.getPublicProperty("Active");
            if (active != null && active.equalsIgnoreCase("No")) {
                myPassiveSamebandCombiners.add(hwResource);
            }
        }
    }

    /**
     * Adds one two-cell row: the parameter name and its value. A failure while adding the value
     * falls back to "-".
     */
    protected void addReportNode(final String paramName, final String paramValue, final PTableLeafNode asDataNode) {
        final Vector<String> row = new Vector<String>();
        row.add(paramName);
        try {
            row.add(paramValue);
        } catch (final Exception e) {
            row.add("-");
        }
        asDataNode.addRow(row);
    }


    protected void createPassiveMHATypeComboModel() {
        // The selector does nothing when the selected line has no passive MHA. The empty item or
        // null clears both the type and its properties. Any other item sets the type and attaches
        // the matching HW resource, which can be null, for example for "Other".
        final ComboBoxItemSelector mhaTypeSelector = new ComboBoxItemSelector() {
            @Override
            public Object getSelectedItem() {

                final PassiveMHASettings mhaSettings = getSelectedAntennaSettings().getPassiveMHASettings();
                return mhaSettings != null ? mhaSettings.getMHAtype() : null;
            }

            @Override
            public void setSelectedItem(final Object anItem) {
                final PassiveMHASettings mhaSettings = getSelectedAntennaSettings().getPassiveMHASettings();
                if (mhaSettings != null) {
                    if (!ModifiableComboBoxModel.EMPTY_COMBO_ITEM.equals(anItem) && anItem != null) {
                        final ListItem<String> type = (ListItem<String>) anItem;
                        final HWResource hwResource = myALDSettingsModel.getHWResourceForMHA(type.toString());
                        mhaSettings.setMHAtype(type);
                        mhaSettings.attachProperties(hwResource);
                    } else {
                        mhaSettings.setMHAtype(null);
                        mhaSettings.attachProperties(null);
                    }
                    passiveMHATypeChanged();
                }
            }
        };
        myPassiveMHATypeComboModel = new ModifiableComboBoxModel(mhaTypeSelector, true);
        updatePassiveMHATypeComboElements();
    }

    /**
     * The default DC source is set before the listener is refreshed, so the listener sees the new
     * source. Both are empty hooks in this class.
     */
    protected void passiveMHATypeChanged() {
        defineDefaultDcPowerSourceForSelectedPassiveMHAs();
        updatePassiveDcPowerSourceListener();
        firePartialDataChanged(myPassiveMHATypeComboModel);
    }

    protected void updateFeederVoltageComboElements() {
        // The model check matters because modelChanged can call this before modelInitialised has
        // created the combo.
        if (myFeederVoltageComboModel != null && getAntennaSettingsList() != null
                && getAntennaSettingsList().size() != 0) {
            final List elements = new ArrayList();
            final PassiveMHASettings mha = getSelectedAntennaSettings().getPassiveMHASettings();
            if (mha != null && mha.getMHAtype() != null && mha.getSupportedFeederVoltages() != null) {
                elements.addAll(mha.getSupportedFeederVoltages());
            }
            myFeederVoltageComboModel.setElements(elements);
        }
    }

    /**
     * The model check matters because setAntennaSettingsSelectionIndex can run before the combo
     * exists.
     */
    protected void updateForcedVoltageComboElements() {
        if (myForcedVoltageComboModel != null && getAntennaSettingsList() != null
                && getAntennaSettingsList().size() != 0) {
            myForcedVoltageComboModel.setElements(getForcedVoltageElements());
        }
    }

    /**
     * The list always starts with the items for "" and "not set". The RF module's comma-separated
     * forced voltages follow, unchanged and untrimmed. A module string "X,Y" gives four entries:
     * "", "not set", "X", "Y".
     */
    private List<ListItem<String>> getForcedVoltageElements() {
        final List<ListItem<String>> forcedVoltageElements = new ArrayList<ListItem<String>>();
        forcedVoltageElements.add(getSelectedAntennaSettings().getForcedVoltage(""));
        forcedVoltageElements.add(getSelectedAntennaSettings().getForcedVoltage("not set"));

        final RFModel rfMode = getSelectedAntennaSettings().getOwnerAntenna().getOwner();
        final String forcedVoltage = rfMode.getForcedVoltage();
        if (forcedVoltage != null) {
            final String[] forcedVoltages = forcedVoltage.split(",");
            for (final String fv : forcedVoltages) {
                forcedVoltageElements.add(getSelectedAntennaSettings().getForcedVoltage(fv));
            }
        }

        return forcedVoltageElements;
    }

    /**
     * Creates feeder voltage combo model.
     */
    protected void createFeederVoltageComboModel() {
        // Reading or writing does nothing useful when the selected line has no passive MHA. The
        // read then returns null.
        final ComboBoxItemSelector selector = new ComboBoxItemSelector() {
            @Override
            public Object getSelectedItem() {
                final PassiveMHASettings mhaSettings = getSelectedAntennaSettings().getPassiveMHASettings();

                return mhaSettings != null ? mhaSettings.getFeederVoltage() : null;
            }

            @Override
            public void setSelectedItem(final Object anItem) {
                final PassiveMHASettings mhaSettings = getSelectedAntennaSettings().getPassiveMHASettings();
                if (mhaSettings != null) {
                    mhaSettings.setFeederVoltage((ListItem<String>) anItem);
                }
            }
        };
        myFeederVoltageComboModel = new ModifiableComboBoxModel(selector, true);
        updateFeederVoltageComboElements();
    }


    protected void createForcedVoltageComboModel() {
        final ComboBoxItemSelector selector = new ComboBoxItemSelector() {
            @Override
            public Object getSelectedItem() {
                // Reading the selection has a side effect: a line with no forced voltage gets the
                // default value stored before it is returned.
                if (getSelectedAntennaSettings().getForcedVoltage() == null) {
                    getSelectedAntennaSettings().setForcedVoltage(AntennaSettings.getForcedVoltageDefaultValue());
                }
                return getSelectedAntennaSettings().getForcedVoltage();
            }

            @Override
            public void setSelectedItem(final Object anItem) {
                getSelectedAntennaSettings().setForcedVoltage((ListItem<String>) anItem);
            }
        };
        myForcedVoltageComboModel = new ModifiableComboBoxModel(selector, true, null);
        updateForcedVoltageComboElements();
    }

    /**
     * The combiner type is reset right after the flag changes. Switching on picks the first
     * available combiner, and switching off clears it.
     */
    public void setSameBandCombinerInUse(final boolean inUse) {

        getSelectedAntennaSettings().setSamebandCombinerInUse(inUse);

        updateDefaultSameBandCombinerType();
        firePartialDataChanged(getSelectedAntennaSettings());
    }

    public void updateDefaultSameBandCombinerType() {
        if (getAntennaSettingsList() != null && getAntennaSettingsList().size() > 0) {
            final boolean inUse = getSelectedAntennaSettings().isSamebandCombinerInUse();

            // Picks element 0 of the combiner combo, so that combo must already hold the selected
            // line's combiners. The result is null when the combo is empty or the combiner is off.
            final ListItem combinerType = getCombinerTypeComboModel().getSize() > 0 && inUse ? (ListItem) getCombinerTypeComboModel()
                    .getElementAt(0) : null;
            getSelectedAntennaSettings().setSamebandCombinerType(combinerType);

        }
    }

    /**
     * Works on the selected line, then reloads both passive-MHA combos, since they now have no MHA
     * to show.
     */
    public void removePassiveMHA() {
        final AntennaSettings selectedAntenna = getSelectedAntennaSettings();
        removePassiveMHA(selectedAntenna);
        updateFeederVoltageComboElements();
        updatePassiveMHATypeComboElements();
        firePartialDataChanged(selectedAntenna);
    }

    /**
     * Does nothing for a null line or a line without a passive MHA. Otherwise the MHA leaves the
     * line's list, loses its antenna and listener, and its unit is deleted from the commissioning
     * cabinet.
     */
    public void removePassiveMHA(final AntennaSettings antennaSetting) {
        if (antennaSetting != null) {
            final PassiveMHASettings passiveMHA = antennaSetting.getPassiveMHASettings();
            if (passiveMHA != null) {
                antennaSetting.getMHASettingsList().remove(passiveMHA);
                passiveMHA.setCommissionedAntenna(null);
                passiveMHA.removeListener(this);

                // ? do we have to retrieve the BTSEM's model every time?
                final AbstractSiteModel siteModel = myHWService.getEditableSiteModel(
                        AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
                final AbstractCabinetModel cabinet = siteModel.getCabinet();
                cabinet.deleteUnitModel(passiveMHA.getMHAModel());
            }
        }
    }

    /**
     * Returns the first combiner available to the line's antenna, or null when there is none.
     */
    public ListItem<String> getDefaultCombinerType(final AntennaSettings antennaSettings) {
        final List<ListItem<String>> availableTypes = getAvailableSameBandCombiners(antennaSettings
                .getOwnerAntenna());
        if (availableTypes.isEmpty()) {
            return null;
        } else {
            return availableTypes.get(0);
        }
    }

    public ModifiableComboBoxModel getPassiveMHATypeComboModel() {
        return myPassiveMHATypeComboModel;
    }

    public ModifiableComboBoxModel getFeederVoltageComboModel() {
        return myFeederVoltageComboModel;
    }

    public ModifiableComboBoxModel getForcedVoltageComboModel() {
        return myForcedVoltageComboModel;
    }

    public ModifiableComboBoxModel getCombinerTypeComboModel() {
        return myCombinerTypeComboModel;
    }

    public String getCombinerTypeText() {
        // just to avoid the null pointer exception error
        if (getSelectedAntennaSettings() == null) {
            return "";
        }
        final AntennaModel antenna = getSelectedAntennaSettings().getOwnerAntenna();
        // The combo's selected item is dereferenced, so it must not be null when this is called.
        String type = getCombinerTypeComboModel().getSelectedItem().toString();

        // When the combo shows "" for a non-TX antenna and every linked cell holds at most one TX
        // antenna, the text is taken from the combiner type of each linked cell's main TX antenna
        // line. With several cells, the last cell's value is kept.
        if ("".equals(type) && !antenna.isTxSupported() && isSigleTxInCell(antenna)) {
            for (final AbstractCellModel cellModel : antenna.getLinkedCells()) {
                final ListItem item = getAntennaSettings(cellModel.getMainTxAntenna()).getSamebandCombinerType();
                type = item == null ? "" : item.toString();
            }
        }
        return type;
    }

    /**
     * Returns false as soon as any linked cell counts a second TX antenna. An antenna with no
     * linked cells gives true.
     */
    private boolean isSigleTxInCell(final AntennaModel antenna) {
        for (final AbstractCellModel cellModel : antenna.getLinkedCells()) {
            int txAntennaCount = 0;
            for (final AntennaModel ant : cellModel.getAntennas()) {
                if (ant.isTxSupported()) {
                    txAntennaCount++;
                }
                if (txAntennaCount > 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Switching on adds a passive MHA to the selected antenna with no HW resource. Switching off
     * removes the selected line's passive MHA.
     */
    public void setPassiveMHAInUse(final boolean inUse) {
        if (inUse) {
            addPassiveMHA(getSelectedAntennaSettings().getOwnerAntenna(), null);
        } else {
            removePassiveMHA();
        }
    }

    /**
     * The MHA is created through the hook, linked to its antenna through the MHA page, and given
     * an empty LNA item. Supported modes are set only when a resource is given. Its model is then
     * added to the commissioning cabinet. The listener is attached after the change event fires.
     */
    public PassiveMHASettings addPassiveMHA(final AntennaModel antenna, final HWResource hwResource) {
        final PassiveMHASettings mha = createPassiveMHASettings(antenna);
        mhaPageModel.setCommissionedAntennaForMha(mha, antenna);
        mha.setLNANumber(new ListItem<String>("", ""));
        if (hwResource != null) {
            mha.setSupportedModes(hwResource.getPublicProperty("Supported.Modes"));
        }
        final AbstractSiteModel siteModel = myHWService.getEditableSiteModel(
                AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        final AbstractCabinetModel cabinet = siteModel.getCabinet();
        cabinet.addMHAModel(mha.getMHAModel());
        firePartialDataChanged(mha);
        mha.addListener(this);
        return mha;
    }

    /**
     * Hook for subclasses that need their own passive MHA settings type.
     */
    protected PassiveMHASettings createPassiveMHASettings(final AntennaModel antenna) {
        return new PassiveMHASettings(antenna);
    }


    /**
     * True when some other line with its combiner in use has a linked cell that also contains the
     * selected antenna.
     */
    public boolean isTXAntennaWithSameBandCombinerInUseInSameCell() {
        final AntennaModel antenna = getSelectedAntennaSettings().getOwnerAntenna();
        for (final AntennaSettings antennaSettings : getAntennaSettingsList()) {
            final AntennaModel ant = antennaSettings.getOwnerAntenna();
            final boolean sbcInUse = antennaSettings.isSamebandCombinerInUse();
            for (final AbstractCellModel cellModel : ant.getLinkedCells()) {
                if (sbcInUse && !ant.equals(antenna) && cellModel.getAntennas().contains(antenna)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Counts errors and missing values of passive MHAs only. Lines without one add nothing.
     */
    public int getPassiveMhaSettingsErrorCount() {
        int errorCount = 0;
        for (final AntennaSettings antennaSettings : getAntennaSettingsList()) {
            final MHASettings mha = antennaSettings.getPassiveMHASettings();
            if (mha != null) {
                final ModelValidationResult validation = mha.validate();
                errorCount += validation.getErrorCount();
                errorCount += validation.getMissingValueCount();
            }
        }
        return errorCount;
    }

    /**
     * Get antenna set
     *
     * Returns antennas that are assigned to cells.
     *
     * @return set of antennas
     */
    protected Set<AntennaModel> getCellAssignedAntennas() {
        // The TreeSet orders antennas by their natural ordering, so AntennaModel must be
        // comparable. The set is empty when the local cell resources page is absent.
        final Set<AntennaModel> antennaSet = new TreeSet<AntennaModel>();
        // returning cell assigned antennas here
        final LCRModel lcrModel = (LCRModel) getParentModel().get("LOCAL_CELL_RESOURCES");
        if (lcrModel != null) {
            antennaSet.addAll(lcrModel.getDefinedAntennas());
        }
        return antennaSet;
    }

    public Set<AntennaModel> getCommissionedAntennas() {
        return getCellAssignedAntennas();
    }

    /**
     * Synchronize antenna settings list with the commissioned antennas. Removes settings for antennas which are not
     * present anymore and creates settings for new antennas.
     */
    public void synchronizeAntennaSettingsList() {
        // Removal compares antennas by toString(), while matching an existing line uses equals.
        final Set<? extends AntennaModel> commissionedAntennas = getCommissionedAntennas();
        final Set<String> commissionedAntennasStr = getAntennasStrSet(commissionedAntennas);

        // The selection is reset before anything is removed, so the index never points past the
        // shrunken list.
        resetAntennaSettingsSelectionIndexIfCellRemoved(commissionedAntennasStr);

        boolean newAntennaCreated = false;
        // A copy is walked because removeAntennaSettings changes the live list.
        for (final AntennaSettings antennaSettings : new ArrayList<AntennaSettings>(myAntennaSettingsList)) {
            if (isAntennaSettingsShouldBeRemoved(antennaSettings, commissionedAntennasStr)) {
                removeAntennaSettings(antennaSettings);
            }
        }
        for (final AntennaModel antennaModel : commissionedAntennas) {
            boolean antennaFound = false;

            for (final AntennaSettings antennaSettings : myAntennaSettingsList) {
                if (antennaSettings.getOwnerAntenna().equals(antennaModel)) {
                    // The matched line is given the current antenna object, so it refers to the
                    // latest model instance.
                    antennaSettings.setOwnerAntenna(antennaModel);
                    antennaFound = true;
                }
            }

            if (!antennaFound) {
                final AntennaSettings settings = createAntennaSettingsObject(antennaModel);
                settings.addListener(this);
                settings.getRTTMeasurements().addListener(this);
                myAntennaSettingsList.add(settings);
                newAntennaCreated = true;
                myLogger.debug(settings.toString() + " was added");
            }
        }

        // The list is sorted only when lines were added, which relies on AntennaSettings being
        // comparable. Removals keep the existing order.
        if (newAntennaCreated) {
            Collections.sort(myAntennaSettingsList);
        }
        // Always reselects the first line, which reloads every combo for it. On an empty list the
        // guarded updates skip their work.
        setAntennaSettingsSelectionIndex(0);
    }

    /**
     * Resets the antenna settings selection index to zero when any antenna settings are going to be removed,
     * avoiding an invalid selection index value.
     *
     * @param commissionedAntennasStr
     *            A set of String representation for all the commissioned antennas(Cell assigned antennas) in the site.
     */
    protected void resetAntennaSettingsSelectionIndexIfCellRemoved(final Set<String> commissionedAntennasStr) {
        // Returns at the first line that will be removed. The index is left unchanged when nothing
        // goes.
        for (final AntennaSettings antennaSettings : new ArrayList<AntennaSettings>(myAntennaSettingsList)) {
            if (isAntennaSettingsShouldBeRemoved(antennaSettings, commissionedAntennasStr)) {
                myAntennaSettingsSelectionIndex = 0;
                return;
            }
        }
    }

    /**
     * Check if the antenna settings is should be removed from the antenna settings list.
     *
     * @param antennaSettings
     *            antenna settings to be checked
     * @param commissionedAntennasStr
     *            string representations of all commissioned antennas
     * @return true if the antenna should be removed
     */
    protected boolean isAntennaSettingsShouldBeRemoved(final AntennaSettings antennaSettings,
            final Set<String> commissionedAntennasStr) {
        // A line is dropped when its antenna has no owning RF module, or when its antenna's string
        // form is not in the commissioned set.
        if (antennaSettings.getOwnerAntenna().getOwner() == null) {
            return true;
        } else if (antennaSettings.getOwnerAntenna() == null
                || (!commissionedAntennasStr.contains(antennaSettings.getOwnerAntenna().toString()))) {
            return true;
        }
        return false;
    }

    protected Set<String> getAntennasStrSet(final Set<? extends AntennaModel> antennas) {
        // Antennas are identified by toString(), so two antennas with the same string count as
        // one.
        final Set<String> strsSet = new HashSet<String>();
        for (final AntennaModel antModel : antennas) {
            strsSet.add(antModel.toString());
        }
        return strsSet;
    }

    private RETSettingsModel getRETSettingsModel() {
        // The report builders use this result directly, so the RET settings page must be present
        // when reports are made.
        return (RETSettingsModel) getParentModel().get("RET_SETTINGS");
    }

    public AISGMHASettingsModel getMhaPageModel() {
        return mhaPageModel;
    }

    /**
     * Updates the feeder voltage combo of the selected antenna's passive MHA (the voltages its
     * type supports).
     */
    public void updateFeederVoltageLevelComboElements() {
        updateFeederVoltageComboElements();
    }

    /**
     * The fault threshold of the DC power sources is shown for an MHA whose alarm threshold is
     * shown (alarms enabled for its type and mode).
     */
    public boolean isFaultThresholdVisible(final AntennaDeviceSettings antennaDeviceSettings) {
        return antennaDeviceSettings instanceof MHASettings && ((MHASettings) antennaDeviceSettings).showThresholdValue();
    }

    /**
     * @return the feeder voltages the antenna line supports ("Feeder.Voltage" of its resource),
     *         empty when none is known
     */
    public List<String> getSupportedDCVoltageLevels(final AntennaModel antenna) {
        // Copies the antenna's supported levels into a new list. A null antenna or null levels
        // give an empty list.
        final List<String> levels = new ArrayList<String>();
        if (antenna != null && antenna.getRAN2853SupportFeederVoltage() != null) {
            levels.addAll(antenna.getRAN2853SupportFeederVoltage());
        }
        return levels;
    }

    /**
     * Gives every antenna line a feeder voltage that it supports: a voltage not supported (or
     * none) is replaced by the first supported one.
     */
    public void updateFeederVoltage() {
        if (getAntennaSettingsList() == null) {
            return;
        }
        for (final AntennaSettings settings : getAntennaSettingsList()) {
            final AntennaModel antenna = settings.getOwnerAntenna();
            final List<String> levels = getSupportedDCVoltageLevels(antenna);
            // Example: with supported levels [P, Q] and current level R, the level becomes P. An
            // empty level list leaves the antenna unchanged.
            if (!levels.isEmpty() && !levels.contains(antenna.getDCVoltageLevel())) {
                antenna.setDCVoltageLevel(levels.get(0));
            }
        }
    }

    /**
     * Gives every antenna line whose fault threshold is enabled and still empty the default alarm
     * threshold, and clears the threshold of the lines where it is not enabled.
     */
    public void updateAlarmThreshold() {
        if (getAntennaSettingsList() == null) {
            return;
        }
        for (final AntennaSettings settings : getAntennaSettingsList()) {
            final AntennaModel antenna = settings.getOwnerAntenna();
            if (!antenna.isFaultThresholdEnabled()) {
                antenna.setFaultTreshold(null);
            } else if (antenna.getFaultTreshold() == null || antenna.getFaultTreshold().isEmpty()) {
                // The default is stored as its string form.
                antenna.setFaultTreshold(String.valueOf(MHASettings.getAlarmThresholdDefault()));
            }
        }
    }

    /**
     * @return true when the antenna is the DC power source of at least one MHA and every MHA it
     *         powers is of type "Other"
     */
    public boolean isAntennaUsedOnlyForOtherMHA(final AntennaModel antenna) {
        // Active MHAs from the MHA page and each line's passive MHA are checked. The first powered
        // MHA whose type is null or not "Other" gives false at once. If no MHA uses this antenna,
        // the result is false.
        final List<MHASettings> mhas = new ArrayList<MHASettings>();
        if (mhaPageModel != null && mhaPageModel.getActiveMHASettingsList() != null) {
            mhas.addAll(mhaPageModel.getActiveMHASettingsList());
        }
        if (getAntennaSettingsList() != null) {
            for (final AntennaSettings settings : getAntennaSettingsList()) {
                if (settings.getPassiveMHASettings() != null) {
                    mhas.add(settings.getPassiveMHASettings());
                }
            }
        }
        boolean used = false;
        for (final MHASettings mha : mhas) {
            if (mha.getDcPowerSourceList() != null && mha.getDcPowerSourceList().contains(antenna)) {
                if (mha.getMHAtype() == null || !MHASettings.MHA_TYPE_OTHER.equals(mha.getMHAtype().toString())) {
                    return false;
                }
                used = true;
            }
        }
        return used;
    }

    /**
     * Collects the detection source antennas of active MHAs, then of RET tilt settings, whose RF
     * module is not radio master. Each antenna appears once, in first-seen order. The RET part is
     * skipped when that page is absent.
     */
    public List<AntennaModel> getDetectedFromAntennaInRS() {
        final List<AntennaModel> detectedFromAntennas = new ArrayList<AntennaModel>();
        final List<MHASettings> mhas = mhaPageModel.getActiveMHASettingsList();
        for (final MHASettings mha : mhas) {
            final AntennaModel detectedAntenna = mha.getDetectionSourceAntenna();
            if (detectedAntenna != null && !isRadioMaster(detectedAntenna.getOwner())
                    && !detectedFromAntennas.contains(detectedAntenna)) {
                detectedFromAntennas.add(detectedAntenna);
            }
        }

        final RETSettingsModel retSettingsModel = (RETSettingsModel) getParentModel().get("RET_SETTINGS");
        if (retSettingsModel != null) {
            final List<RETSettings> rets = retSettingsModel.getTiltSettingsList();
            for (final RETSettings ret : rets) {
                final AntennaModel detectedAntenna = ret.getDetectedFromAntenna();
                if (detectedAntenna != null && !isRadioMaster(detectedAntenna.getOwner())
                        && !detectedFromAntennas.contains(detectedAntenna)) {
                    detectedFromAntennas.add(detectedAntenna);
                }
            }
        }
        return detectedFromAntennas;
    }

    /**
     * Hook called from modelInitialised after the other combos are built.
     */
    protected void createPassiveDcPowerSourceComboModel() {
        // empty implementation - nothing to be done by default, but method should be overriden if DC Power Source Settings exist
    }

    /**
     * Default implementation does nothing - has to be implemented in subclasses.
     */
    public void defineDefaultDcPowerSourceForSelectedPassiveMHAs() {
    }

    /**
     * Hook called from setAntennaSettingsSelectionIndex whenever the selected line changes.
     */
    protected void updatePassiveDcPowerSourceComboElements() {
        // nothing to do by default - has to be implemented in subclasses
    }

    /**
     * Hook called on selection changes and after a passive MHA type change.
     */
    protected void updatePassiveDcPowerSourceListener() {
        // nothing to do by default - has to be implemented in subclasses
    }

}
