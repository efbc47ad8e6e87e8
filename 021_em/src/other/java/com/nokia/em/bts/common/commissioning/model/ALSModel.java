package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.IntegerDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import javax.swing.ComboBoxModel;

import org.apache.log4j.Logger;

/**
 * Model for the ALS page.
 */

public abstract class ALSModel
    extends CommissioningPageModel
    implements Observer, ModelListener {

    private List <MHASettings> myActiveMHASettingsList; // ALL MHAs even those which are not commissioned yet
    private int myActiveMHASelectionIndex;

    private int myAntennaSettingsSelectionIndex;

    private ValidatableListModel myMHAListModel;
    private ValidatableListModel myAntennaListModel;

    private ModifiableComboBoxModel myAntennaComboModel;

    private ModifiableComboBoxModel myDetectedFromComboModel;    
    private ModifiableComboBoxModel myLNANumberComboModel;
    private ModifiableComboBoxModel myMHATypeComboModel;

    protected BTSHwModelService myHWService;
    protected ResourceBundle myRB;

    private final Logger myLogger = Logger.getLogger(getClass());
    
    protected static List<ListItem<String>> myBTSUsages;

    private static List<ListItem<String>> myLNANumbers; 

    private List <AntennaSettings> myAntennaSettingsList;
    private boolean myAntennaSupportingMHAsFound;

    /**
     *  List of possible MHA types.
     */
    protected List<ListItem<String>> myMHATypes;

    public ALSModel(final CommissioningModel allModels,
                    final PageModelSCFProcessor createProcessor,
                    final PageModelSCFProcessor modifyProcessor,
                    final RAMLMetadataInitializer ramlInitialiser) {
        super(allModels, createProcessor, modifyProcessor, ramlInitialiser);
        myRB = I18n.getI18n().getBundle(this.getClass());
        // Registers for antenna line and hardware configuration changes; update() handles them via
        // synchronizeAntennaSettingsList and removeObsoleteDevices.
        getParentModel().get("ANTENNA_LINE_MANAGEMENT").addObserver(this);
        getParentModel().get("HW_CONFIGURATION").addObserver(this);
        createListModels();
        // The hardware service is fetched after createListModels; the list models do not use it.
        myHWService = (BTSHwModelService) PoseidonRuntime.getRuntime().
            getService(BTSHwModelService.class);
        myActiveMHASelectionIndex = 0;
        myAntennaSettingsSelectionIndex = 0;
        createMHATypes();
        createBTSUsages();
    }

    /**
     * Tells whether some antenna supports MHAs (also true when there are no antennas).
     *
     * @return boolean antennaSupportingMHAsFound
     */
    public boolean isAntennaSupportingMHAsFound() {
        return this.myAntennaSupportingMHAsFound;
    }

    /**
     * Creation of listmodel for All AISG MHAs and All Antennas (part of ALM).
     */
    private void createListModels() {
        myMHAListModel = new ValidatableListModel() {
            public ModelValidationResult validate(final int elementIndex) {
                // An index outside 0 to size minus one, or a null list, gives the default error
                // result instead of throwing.
                return myActiveMHASettingsList != null && myActiveMHASettingsList.size() > elementIndex &&
                    elementIndex > -1 ? myActiveMHASettingsList.get(elementIndex).validate() :
                    ModelValidationResult.createDefaultErrorResult();
            }

        };

        myAntennaListModel = new ValidatableListModel() {

            public ModelValidationResult validate(final int elementIndex) {
                return myAntennaSettingsList != null && myAntennaSettingsList.size() > elementIndex &&
                    elementIndex > -1 ? myAntennaSettingsList.get(elementIndex).validate() :
                    ModelValidationResult.createDefaultErrorResult();
            }
        };
    }

    /**
     * Observers of the model are added and initial synchronization is done in this method.
     */
    public void modelInitialised() {
        // The flag starts true when there are no antenna settings, so an empty antenna list never
        // forces MHAs to external use.
        myAntennaSupportingMHAsFound = myAntennaSettingsList.size() == 0;
        for (AntennaSettings antennaSettings : myAntennaSettingsList) {
            antennaSettings.addListener(this);
            antennaSettings.getRTTMeasurements().addListener(this);
            if (antennaSettings.getOwnerAntenna().isMHASupported()) {
                myAntennaSupportingMHAsFound = true;
            }
        }
        for (MHASettings mhaSettings: myActiveMHASettingsList) {
            mhaSettings.addListener(this);
            // Runs after the antenna loop so the flag is final; when no antenna supports MHAs,
            // every MHA with a model is marked as used in another BTS.
            if ((!myAntennaSupportingMHAsFound) && mhaSettings.getMHAModel() != null) {
                mhaSettings.setUsedIn("External");
            }
        }
        myLogger.debug("Model initilised, No of AISG MHA: " + myActiveMHASettingsList.size());
        myMHAListModel.setElements(myActiveMHASettingsList);
        myAntennaListModel.setElements(myAntennaSettingsList);
        // The AISG combo models are built only when at least one MHA exists; until then the combo
        // fields stay null and the update methods return early.
        if (myActiveMHASettingsList.size() > 0) {
            createAISGComboBoxModels();
        }
        // The local cell resources observer is added only after the lists are set, because its
        // updates walk both settings lists.
        getParentModel().get("LOCAL_CELL_RESOURCES").addObserver(this);
        setChanged();
    }

    /**
     * Combo box models for AISG antennas, the Detected source, LNA number and MHA type are created here.
     */
    private void createAISGComboBoxModels() {

        ComboBoxItemSelector selector = new ComboBoxItemSelector() {
            public Object getSelectedItem() {
                return getSelectedActiveMHASettings().getCommissionedAntenna();  
            }

            public void setSelectedItem(final Object anItem) {
                ALSModel.this.setCommissionedAntennaForMha(getSelectedActiveMHASettings(),
                        (AntennaModel) anItem);

                fireDataChanged();
            }
        };
        // The antenna selector also fires a full data change, because commissioning an antenna can
        // renumber and re-mark other MHAs.
        myAntennaComboModel = new ModifiableComboBoxModel(selector, true);


        //Detected from
        selector = new ComboBoxItemSelector() {
            public Object getSelectedItem() {
                return getSelectedActiveMHASettings().getDetectionSourceAntenna();
            }

            public void setSelectedItem(final Object anItem) {
                getSelectedActiveMHASettings().setDetectionSourceAntenna((AntennaModel) anItem);
            }
        };
        // In online commissioning the detected-from, LNA and MHA type combos are built with
        // editing disabled.
        myDetectedFromComboModel = new ModifiableComboBoxModel(selector,
        		!getParentModel().isOnlineCommissioning());

        selector = new ComboBoxItemSelector() {
            public Object getSelectedItem() {
                return getSelectedActiveMHASettings().getLNANumber();
            }

            public void setSelectedItem(final Object anItem) {
                getSelectedActiveMHASettings().setLNANumber((ListItem<String>) anItem);
                firePartialDataChanged(myLNANumberComboModel);
            }
        };
        // The LNA list always starts with the empty item, so an MHA can be left without an LNA
        // number; myLNANumbers must be set through setLNANumbers before this runs.
        List lnaList = new ArrayList();
        lnaList.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        lnaList.addAll(myLNANumbers);
        myLNANumberComboModel = new ModifiableComboBoxModel(selector,
        		!getParentModel().isOnlineCommissioning(), lnaList);


        selector = new ComboBoxItemSelector() {
            public Object getSelectedItem() {
                return getSelectedActiveMHASettings().getMHAtype();
            }

            public void setSelectedItem(final Object anItem) {
                ListItem<String> selectedItem = (ListItem<String>)anItem;
                ListItem<String> currentItem = getSelectedActiveMHASettings().getMHAtype();
                
                // A change is any transition between null and non-null, or between unequal items;
                // reselecting the same type leaves BPF values untouched.
                boolean hasChanged = false;
                if ((currentItem == null && selectedItem != null) ||
                   (currentItem != null && selectedItem == null) ||
                   (selectedItem != null && currentItem != null && !selectedItem.equals(currentItem))) {
                    hasChanged = true;
                }
                
                getSelectedActiveMHASettings().setMHAtype(selectedItem);
                
                if (hasChanged) {
                  //We set here only valid values and default values if something found, without 
                  // null analyzes, as much as possible. 
                  updateValuesFromBPF(getSelectedActiveMHASettings());
                }

                // after user changes the MHA type 'Detected from' antenna list needs to be refreshed 
                updateDetectedFromElements();
                // update list of available antennas for selected mha
                updateAntennaComboBoxElements();

                // Each MHA type selection will activate the current selected mha
                if (anItem != null && hasChanged) {
                    // A type with no compatible antenna makes the MHA external, otherwise
                    // internal; clearing the type leaves the usage unchanged.
                    setActiveMHAUsedIn(getCompatibleAntennas(getSelectedActiveMHASettings()).size() == 0?
                        "External" : "Internal");
                }

                firePartialDataChanged(myMHATypeComboModel);
            }
        };
        myMHATypeComboModel = new ModifiableComboBoxModel(selector,
        		!getParentModel().isOnlineCommissioning());
        
        // Element lists are filled only after all four combo models exist, since each update
        // method checks its own model for null.
        updateAntennaComboBoxElements();
        updateDetectedFromElements();
        updateMHATypeElements();
    }

    /**
     * Forced voltage of detection source antennas which already have forced voltage set
     * is reset to the default value.
     */
    private void defineDefaultForcedVoltageForAntenna() {
        for (MHASettings mha: myActiveMHASettingsList) {
            AntennaModel detectedFrom = mha.getDetectionSourceAntenna();
            // getAntennaSettings only returns settings whose forced voltage is set, so the null
            // check also repeats that condition.
            if (detectedFrom != null && isForcedVoltageSetToAntennaLine(detectedFrom) &&
                getAntennaSettings(detectedFrom) != null) {
                getAntennaSettings(detectedFrom).setForcedVoltage(AntennaSettings.getForcedVoltageDefaultValue());
            }
        }
    }

    /**
     * Commissioned antenna is set in case only one antenna could be defined for MHA
     */
    private void defineDefaultCommissionedAntennasForMHAs() {
        for (MHASettings mha: myActiveMHASettingsList) {
            AntennaModel detectedFrom = mha.getDetectionSourceAntenna();

            //commissioned antenna is set in case only one antenna could be defined for MHA
            if (detectedFrom != null && mha.getCommissionedAntenna() == null && //no commissioned antenna set
                (mha.getLNANumber() == null || !"LNA2".equals(mha.getLNANumber().getValue())) && 
                detectedFrom.isCommissioned() && 
                !isForcedVoltageSetToAntennaLine(detectedFrom)) { //no defined force voltage for detected
                // Empty serial numbers or product codes become "", and the length checks below
                // then stop such MHAs from forming a pair.
                String detFromModelName = mha.getSerialNumber().isEmpty() ? "" : mha.getSerialNumber().getValue();
                String detFromModeleProduct = mha.getProductCode().isEmpty() ? "" : mha.getProductCode().getValue();
                
                List<MHASettings> compatibleMHAs = new ArrayList <MHASettings>();
                // Starts at 1 because the MHA itself counts as one member of a pair.
                int matchingPairs = 1;

                // Iterates over a copy so the list can be changed by callbacks while counting.
                for (MHASettings consideredMha: new ArrayList <MHASettings>(myActiveMHASettingsList)) { //consider each compatible MHA
                    if (detectedFrom.equals(consideredMha.getDetectionSourceAntenna()) && doFrequenciesMatch(detectedFrom, consideredMha)) {                    
                        compatibleMHAs.add(consideredMha);
                        
                        //count pairs for checking LNA1+LNA2 case:
                        if (!mha.equals(consideredMha) &&                             
                            detFromModelName.length() > 0 && detFromModelName.equals(consideredMha.getSerialNumber().getValue()) &&
                            detFromModeleProduct.length() > 0 && detFromModeleProduct.equals(consideredMha.getProductCode().getValue())) {
                            matchingPairs++;
                        }                        
                    }
                }
                
                // checking if MHA supposed to be commissioned: both MHAs for LNA1 and LNA2 with same
                //serial numbers detected from the same antenna, or only one MHA:
                if (compatibleMHAs.size() == 1 || (compatibleMHAs.size() == 2 && matchingPairs == 2)) {
                    setCommissionedAntennaForMha(mha, detectedFrom);

                    // If LNA2 detected on same antenna than LNA1 then also LNA2 commissoned to the same antenna
                    defineCommissionedAntennaForLNA2MHA(mha, detectedFrom);
                }
            }
        }

        // Refreshes the antenna combo because commissioning above changes which antennas are still
        // free.
        updateAntennaComboBoxElements();
    }
    
    /**
     * Verifies if the selected detected source AntennaModel matches the MHA frequencies
     * @param antenna the antenna
     * @param mha the mha
     * @return true if the selected frequency is supported by the mha
     */
    public boolean doFrequenciesMatch(AntennaModel antenna, MHASettings mha) {
        // An MHA without a type matches nothing; "Other" types are matched against the MHA model, the
        // others against the configured frequency bands of the antenna's owner.
        if (mha.getMHAtype() == null) {
            return false;
        }
        if (mha.getMHAtype().toString().equals("Other")) {
            if (antenna.operatesWithinSameFrequency(mha.getMHAModel())) {
                return true;
            }
        } else if (antenna.getOwner().hasSameFrequency(mha.getFrequencyBands())) {
            return true;
        }
        
        return false;
    }
    
    /**
     * If LNA2 detected on same antenna than LNA1 then also LNA2 commissoned to the same antenna
     * @param mha MHA settings in iteration
     * @param detectedFrom selected detected source AntennaModel
     */
    private void defineCommissionedAntennaForLNA2MHA(final MHASettings mha, final AntennaModel detectedFrom) {
        for (MHASettings otherMha: myActiveMHASettingsList) {  //considering other MHA for same mha iteration to create pair
            // MHAs should have the same serial number:
            if (!otherMha.equals(mha) && //not same mha
                otherMha.getSerialNumber().getValue().equals(mha.getSerialNumber().getValue()) &&
                detectedFrom.getLinkedCells().size() > 0) { //detected source is assigned to cell
                // Only the first linked cell is used, and the partner MHA is commissioned to every
                // other antenna of that cell, so with more antennas the last one processed wins.
                for (AntennaModel antenna: ((CellModel) detectedFrom.getLinkedCells().iterator().next()).getAntennas()) {
                    if (!antenna.equals(detectedFrom)) {
                        setCommissionedAntennaForMha(otherMha, antenna);
                    }
                }
            }
        }
    }
    
    /**
     * Sets the antenna as commissioned for mha
     * @param mhaSettings mha whos which antenna is commissioned
     * @param antenna commissioned antenna
     */
    public void setCommissionedAntennaForMha(final MHASettings mhaSettings, final AntennaModel antenna) {
        // update mha list in antenna settings
        removeMHAFromAntennaSettings(mhaSettings);

        // Don't change MHA number if MHA is external
        if (!mhaSettings.getUsedIn().equals("External") &&
            antenna != null && mhaSettings.getNumber() != antenna.getNumber()) {
            mhaSettings.setNumber(antenna.getNumber());
        }

        // Keep the commissioned Antenna if the MHA is 
        // Used in Other BTS only.
        if (!mhaSettings.getUsedIn().equals("External")) {
            // Clears the old antenna first so the MHA sees a change to null before the new antenna
            // is set.
            if(mhaSettings.getCommissionedAntenna() != null){
                mhaSettings.setCommissionedAntenna(null);
            }
            mhaSettings.setCommissionedAntenna(antenna);
        }
        
        // A null antenna means uncommissioning; the number -1 marks an MHA with no antenna.
        if (antenna == null) {
            // Mark mha not commissioned.
            if (!mhaSettings.getUsedIn().equals("External") &&
                    mhaSettings.getMHAModel() != null) {
                mhaSettings.getMHAModel().setCommissionedStatus(false);
                mhaSettings.setNumber(-1);
            }            
            return;
        }        
        
        // Assumes a non-null MHA model once an antenna is given.
        mhaSettings.getMHAModel().setCommissionedStatus(true);

        if (!mhaSettings.getUsedIn().equals("External")) {
            for (AntennaSettings antSet : myAntennaSettingsList) {  //finding proper antennaSettings
                // Antenna settings are matched by the antenna's commissioning name against the
                // settings id.
                if (antSet.getAntennaId().equals(antenna.getCommissioningName()) ) {
                    myLogger.debug(mhaSettings.toString() + "defined to " + antenna.getName());
                    antSet.addMHASettings(mhaSettings);
                }
            }
        }
        
        // other uncommissioned MHAs without any compatible antenna are marked as used in other BTS
        if (myActiveMHASettingsList != null) {
            for (MHASettings m : myActiveMHASettingsList) {   // updating all MHAs
                if (!m.equals(mhaSettings) && !m.getMHAModel().isCommissioned() && 
                    !m.getUsedIn().equals("External") && getCompatibleAntennas(m).size() <= 0 ) {                    
                    setActiveMHAUsedIn("External", m);
                }
            }
        }
    }

    /**
     * Removes passive MHAs from antennas which also have an active MHA.
     */
    public void removeRedundantPassiveMHA() {

        // Any active MHA on an antenna makes all passive MHAs there redundant.
        for (AntennaSettings antennaSettings : myAntennaSettingsList) {
            boolean shareActiveUnit = false;
            for (MHASettings mhaSettingsShare : antennaSettings.getMHASettingsList()) {
                if (mhaSettingsShare.getMHAModel().isActiveUnit()) {
                    shareActiveUnit = true;
                }
            }

            if (shareActiveUnit) {
                List <MHASettings> mhasettings = antennaSettings.getMHASettingsList();
                // Indexing backward so removals do not shift elements still to be visited.
                for (int i = mhasettings.size() - 1; i >= 0; i--) {
                    MHASettings mha = mhasettings.get(i);
                    if (!mha.getMHAModel().isActiveUnit()) {
                        antennaSettings.removeMHASettings(mha);
                        mha.setCommissionedAntenna(null);// update MHA list on antenna
                        mha.removeListener(ALSModel.this);
                        // The passive MHA's model is also deleted from the commissioning cabinet,
                        // not only detached from the antenna.
                        myHWService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING").getCabinet()
                            .deleteUnitModel(mha.getMHAModel()); //MHA is dereferenced from cabinet model
                        firePartialDataChanged(mha);
                    }
                }
            }             
        }
    }
    
    /**
     * Returns number of antenna settings whose antenna supports TX.
     *
     * @return num
     */
    public int getTxAntennaSettingsCount() {
        int num = 0;
        for (AntennaSettings as : myAntennaSettingsList) {
            if (as.getOwnerAntenna().isTxSupported()) {
                num++;
            }
        }
        return num;
    }

    @Override
    protected LogicalValidator createModelValidator(final String cabinetId) {
        return ValidatorFactory.getInstance().getValidator(ALSModel.class);
    }

    /**
     * Return list of created AISG MHAs.
     *
     * @return mhas
     */
    public List<MHASettings> getAllMHAs() {
        // Returns a copy, so callers can modify it without affecting the model's list.
        List<MHASettings> mhas = new ArrayList<MHASettings>();
        mhas.addAll(myActiveMHASettingsList);
        return mhas;
    }

    @Override
    public int getErrorCount() {
        return getAISGErrorCount() + getAntennaSettingsErrorCount();
    }
    
    public int getAISGErrorCount() {
        int errors = 0;
        if (myActiveMHASettingsList != null) {
            for(MHASettings mhas: myActiveMHASettingsList) {
               // Each MHA is validated twice: once for missing values and once for errors.
               errors += mhas.validate().getMissingValueCount() + mhas.validate().getErrorCount();
            }           
        }
        return errors;        
    }

    public List<ListItem<String>> getMHATypes() {
        return myMHATypes;
    }
    
    public List<ListItem> getActiveMHATypes() {
        List<ListItem> activeMHATypes = new ArrayList<ListItem>();
        HWResource mhaResource;
        String activeFlag;
        
        for (ListItem mhaType: myMHATypes) {
            // Type names are looked up as the concatenation of the resource's mhaType and
            // mhaVariant properties.
            mhaResource = getHWResourceForMHA(mhaType.toString());
            if (mhaResource != null) {
                activeFlag = mhaResource.getProperty("Active");
                if (activeFlag != null && activeFlag.equals("Yes")) {
                    activeMHATypes.add(mhaType);
                }                
            } else if (mhaType.toString().equals("Other")) {
                activeMHATypes.add(mhaType);
            }
        }
        
        return activeMHATypes;
    }
    
    /**
     * Creation of the MHA Type selections Classic way.
     */
    protected void createMHATypes() {
    	// create the list of MHA types
        myMHATypes = new LinkedList<ListItem<String>>();
        // Subclasses may override this to add types; "Other" is the fallback type used by
        // setMHAType.
        myMHATypes.add(new ListItem<String>("Other", "Other"));
    }
    
    /**
     * @param mhaType Sets AISG MHA type according given parameter.
     * @param mha Given mhaSettings 
     *
     */
    public void setMHAType(final String mhaType, MHASettings mha) {
        //Create a new one:
        ListItem<String> listType = new ListItem<String>("Other", "Other");
        for (ListItem<String> item : myMHATypes) {
           if (item.getValue().equals(mhaType)) {
                listType = item;
                break;
           }
        }
        
        mha.setMHAtype(listType);
    }

    /**
     * Return MHA HW resource if it exist 
     * @param mhaName - MHA name
     * @return mhaResource
     */ 
    public HWResource getHWResourceForMHA(final String mhaName) {     
        HWResource mhaResource;

        List <HWResource> mhaResources = ((HWConfigurationModel) getParentModel().get(
            "HW_CONFIGURATION")).getProperties().getHWResources(HWConstants.MHA);

        String concatName;
        
        for (int i = 0; i < mhaResources.size(); i++) {
            mhaResource = mhaResources.get(i);
            // For example mhaType "X" and mhaVariant "1" match the name "X1"; a missing property
            // adds the text "null".
            concatName = mhaResource.getProperty("mhaType") + 
                         mhaResource.getProperty("mhaVariant");
            if (mhaName.equals(concatName)) {
                return mhaResource;
            } 
        }

        return null;
    }
    
    /**
     * Gets error indicating number of missing and erroneous values in ALS.
     *
     * @return errorCount
     */
    public int getAntennaSettingsErrorCount() {
        int antennaSettingsErrors = 0;
        if (myAntennaSettingsList != null) {
            for (AntennaSettings antSet : myAntennaSettingsList) {
                antennaSettingsErrors += antSet.validate().getMissingValueCount() + antSet.validate().getErrorCount();
            } 
        }
        return antennaSettingsErrors; 
    }

    /**
     * Removes the MHA from all antenna settings.
     */
    private void removeMHAFromAntennaSettings(final MHASettings mhaSet) {

        for (AntennaSettings antennaSet : myAntennaSettingsList) {
            antennaSet.removeMHASettings(mhaSet);
        }
    }

    /**
     * @return mha settings
     */
    public List<MHASettings> getActiveMHASettingsList() {
        return myActiveMHASettingsList;
    }

    /**
     * Helper list for view, set from outside.
     *
     * @param aList of active MHASettings only (existing on this IDU or other BTS, not discovered but possible ).
     */
    public void setActiveMHASettingsList(final List<MHASettings> aList) {
        myActiveMHASettingsList = aList;
        // In offline commissioning an empty list gets one non-editable placeholder so a selection
        // always exists; the given list is changed in place and must be modifiable.
        if (myActiveMHASettingsList.size() == 0 && !getParentModel().isOnlineCommissioning()) {
            MHASettings newAISGUnit = createNonEditableMHASettings();
            myActiveMHASettingsList.add(newAISGUnit);
        }
        // Sorts in place using MHASettings' natural order; the selection index is not adjusted.
        Collections.sort(myActiveMHASettingsList);
    }

    /**
     * Creates a non-editable MHA settings object with an empty MHA model.
     *
     * @return aNonEditableMHASettings
     */
    protected MHASettings createNonEditableMHASettings() {
        MHASettings newAISGUnit;
        newAISGUnit = new MHASettings(false);
        newAISGUnit.setMHAModel(createEmptyMHAModel());        
        return newAISGUnit;
    }

    /**
     * Return usages.
     *
     * @return myBTSUsages
     */
    public static List<ListItem < String >> getBTSUsages() {
        return myBTSUsages;
    }

    /**
     * Shall be called from initialisation method.
     */ 
    protected void createBTSUsages() {

        // The static list is rebuilt on every construction, so the newest model's resource bundle
        // supplies the labels for all instances.
        myBTSUsages = new LinkedList<ListItem<String>>();

        myBTSUsages.add(new ListItem<String>("Internal", myRB.getString("AMS.UsedInThisBTSButton")));
        myBTSUsages.add(new ListItem<String>("Shared", myRB.getString("AMS.UsedInThisAndOtherBTSButton")));
        myBTSUsages.add(new ListItem<String>("External", myRB.getString("AMS.UsedInOtherBTSButton")));

    }

    /**
     * @param myLNANumbers the lnas
     */
    public static void setLNANumbers(final List<ListItem<String>> myLNANumbers) {
        ALSModel.myLNANumbers = myLNANumbers;
    }

    /**
     * Sets the usage of the selected MHA.
     *
     * @param usage - from BTSUsages list
     */
    public void setActiveMHAUsedIn(final String usage) {

        setActiveMHAUsedIn(usage, getSelectedActiveMHASettings());
    }
    
    /**
     *
     * @param usage - from BTSUsages list
     * @param mha mha
     */
    public void setActiveMHAUsedIn(final String usage, MHASettings mha) {
        // Setting the same usage again does nothing and fires no event.
        if (usage.equals(mha.getUsedIn())) {
            return;
        }
        // Read before the usage change, since leaving internal use must undo an existing
        // commissioning.
        boolean wasCommissioned = (mha.getCommissionedAntenna() != null);

        mha.setUsedIn(usage);
        // update MHA list and remove commissioning in case of change to other BTS
        if (mha.getUsedIn().equals("External") && wasCommissioned) {
            removeMHAFromAntennaSettings(mha);
            mha.getMHAModel().setCommissionedStatus(false);
            mha.setNumber(-1);
        }
        
        updateMHANumbers();
        updateAntennaComboBoxElements();
        fireDataChanged();
    }

    /**
     * Update the AISG mha numbering in all the local active AISG MHAS.
     *  1) external MHAs get the next available other BTS number of their detection source antenna
     *  2) MHAs commissioned to this BTS get the number of the commissioned antenna
     *  3) other MHAs with a detection source antenna are marked not commissioned
     */
    private void updateMHANumbers() {

    	// clear all active EXTERNAL MHA numbers
    	for (MHASettings ms : getActiveMHASettingsList()) {
			// All other-BTS numbers on the detection source antennas are released first, so the
			// loop below hands them out again from the start.
			if (ms.getDetectionSourceAntenna() != null) {
				ms.getDetectionSourceAntenna().releaseAllOtherBTSMHANumbers();
			}
		}

		for (MHASettings ms : getActiveMHASettingsList()) {
			// define as EXTERNAL (given <detection source>)?
			if (ms.getUsedIn().equals("External")
					&& ms.getDetectionSourceAntenna() != null) {
				// External MHAs are numbered in list order, so sorting changes which MHA gets
				// which number.
				ms.setNumber(ms.getDetectionSourceAntenna()
						.getNextAvailableOtherBTSMHANumber());// update AISG * external MHA number 
				ms.getMHAModel().setCommissionedStatus(true);
			}
			else if (ms.getCommissionedAntenna() != null) {
				ms.setNumber(ms.getCommissionedAntenna().getNumber());
				ms.getMHAModel().setCommissionedStatus(true);
			}
			else if (ms.getDetectionSourceAntenna() != null) {
				// detection source available but not commissioned
				ms.getDetectionSourceAntenna().releaseOtherBTSMHANumber(ms.getNumber() + "");
				ms.getMHAModel().setCommissionedStatus(false);
				ms.setNumber(-1);
			}
		}
	}
    
    public MHASettings getSelectedActiveMHASettings() {
        // Returns null for a negative index or an empty list; an index past the end still throws.
        if (myActiveMHASelectionIndex < 0 || myActiveMHASettingsList.size() == 0) {
            return null;
        }
        return myActiveMHASettingsList.get(myActiveMHASelectionIndex);
    }

    public AntennaSettings getSelectedAntennaSettings() {
        // Throws when the list is empty or the index is out of range.
        return myAntennaSettingsList.get(myAntennaSettingsSelectionIndex);
    }

    /**
     * get combo model.
     *
     * @return myDetectedFromComboModel
     */
    public ComboBoxModel getDetectedFromComboModel() {
        return myDetectedFromComboModel;
    }

    /**
     * Return model list of LnaNumber values.
     *
     * @return lna numbers combo box model
     */
    public ComboBoxModel getLNANumberComboModel() {
        return myLNANumberComboModel;
    }
    
    /**
     * Return model list of MHA type values.
     *
     * @return mha types combo box model
     */
    public ComboBoxModel getMHATypeComboModel() {
        return myMHATypeComboModel;
    }

    public boolean isDeleteMHAPossible() {
    	if (getParentModel().isOnlineCommissioning()) {
    		// Assumes a selected MHA with a model; online only MHAs running in the current mode
    		// can be deleted.
    		return getSelectedActiveMHASettings().getMHAModel().isOperatingCurrentMode();
    	} else {
    		return getSelectedActiveMHASettings().isEditable();	
    	}
        
    }

    public boolean isCreateMHAPossible() {
        // Allows up to ten MHAs per TX-capable antenna; for example 3 such antennas allow 30.
        return (myActiveMHASettingsList.size() < (getTxAntennaSettingsCount()*10));
    }

    public ComboBoxModel getAntennaComboModel() {
        return myAntennaComboModel;
    }

    public ValidatableListModel getMHAListModel() {
        return myMHAListModel;
    }
    
    /**
     * Is any AISG defined per selected antenna.
     * @return anyDefined
     */
    public boolean isAnyAISGDefinedForSelectedantenna() {
        for (MHASettings mhaSettings : getSelectedAntennaSettings().getMHASettingsList()) {
            if (mhaSettings.getMHAModel().isActiveUnit() && 
                ( "Internal".equals(mhaSettings.getUsedIn()) || 
                  "Shared".equals(mhaSettings.getUsedIn()) ) ) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Is any Other MHA defined for selected antenna.
     * @return anyDefined
     */
    public boolean isAnyOtherMHADefinedForSelectedAntenna() {
        for (MHASettings mhaSettings : getSelectedAntennaSettings().getMHASettingsList()) {
            if (mhaSettings.getMHAtype() != null && "Other".equals(mhaSettings.getMHAtype().toString())
                && "Internal".equals(mhaSettings.getUsedIn())) {
                return true;
            }
        }
        return false;
    }

    public void update(final Observable model, final Object value) {
        // Cell, settings and hardware changes rebuild antenna settings before MHA links are
        // checked, since hwModelUpdated relies on the new list.
        if (model instanceof LCRModel || model instanceof BTSSettingsModel 
        		|| model instanceof HWConfigurationModel 
        		) {            	
            synchronizeAntennaSettingsList();
            hwModelUpdated();

            if (myActiveMHASettingsList != null && myActiveMHASettingsList.size() > 0) {
                updateAntennaComboBoxElements();
                updateDetectedFromElements();
                // Forced voltage defaults are applied before auto-commissioning, which skips
                // antennas with forced voltage.
                defineDefaultForcedVoltageForAntenna();
                defineDefaultCommissionedAntennasForMHAs();
            }

            // updating of the External AISG MHA numbers on the Deletion or Addition of the ANT
            for (MHASettings ms: myActiveMHASettingsList) {
              if (ms.isEditable() && ms.getUsedIn().equals("External")) {
                AntennaModel extAnt = ms.getMHAModel().getScannedAntennaInterface();
                if (extAnt != null) {
                    // Editable external MHAs take a new number from the antenna that scanned them,
                    // releasing their old one first.
                    extAnt.releaseOtherBTSMHANumber(ms.getNumber() + "");
                    ms.setNumber(extAnt.getNextAvailableOtherBTSMHANumber());
                }
              }
            }

            firePartialDataChanged(getSelectedActiveMHASettings());
        } else if (model instanceof ALMModel) {
            // Antenna line changes drop MHAs detected from antennas that lost 3GPP communication.
            removeObsoleteDevices();
            updateDetectedFromElements();
        }
        setChanged();
    }

    /**
     * Returns the number of MHAs detected from the given antenna.
     *
     * @param senderAntenna antenna
     *
     * @return count
     */
    public int usedDetectionSourceAntennaCount(final AntennaModel senderAntenna) {
        int count = 0;
        for (MHASettings s : myActiveMHASettingsList) {
            if (senderAntenna.equals(s.getDetectionSourceAntenna())) {
                count++;
            }
        }
        return count;
    }

    private void hwModelUpdated() {

        LCRModel model = (LCRModel) getParentModel().get("LOCAL_CELL_RESOURCES");

        Set<AntennaModel> definedAntennas = model.getDefinedAntennas();
        List<AntennaModel> antennas = model.getAntennas();

        if (myActiveMHASettingsList != null && myActiveMHASettingsList.size() > 0) {

            for (MHASettings ms : myActiveMHASettingsList) {
                // update MHA settingsList if compatible antenna is not available anymore
                boolean compatibleFound = getCompatibleAntennas(ms).size() > 0;
                if (ms.getMHAModel() != null && !compatibleFound) {
                    ms.setUsedIn("External");
                }

                // update detected source if that antenna aren't available anymore   
                if (ms.getDetectionSourceAntenna() != null &&
                    (ms.getDetectionSourceAntenna().getOwner() == null ||
                     !antennas.contains(ms.getDetectionSourceAntenna()))) {
                    ms.setDetectionSourceAntenna(null);
                }

                // update commissioned source if that antenna aren't available anymore
                if (ms.getCommissionedAntenna() != null &&
                    (ms.getCommissionedAntenna().getOwner() == null ||
                     !definedAntennas.contains(ms.getCommissionedAntenna()) ||
                     isForcedVoltageSetToAntennaLine(ms.getCommissionedAntenna()))) {
                    ms.setCommissionedAntenna(null);
                }
            }
        }
    }

    /**
     * Note that this check requires the management of the collection AntennaSettingsList,
     * which will be done by the synchronizeAntennaSettingsList()
     * @return boolean
     */
    private boolean isForcedVoltageSetToAntennaLine(AntennaModel antenna) {

        for (AntennaSettings antennaSettings : myAntennaSettingsList) {
            // Compared by id with ==, so an antenna recreated with the same id still matches.
            if (antennaSettings.getOwnerAntenna().getId() == antenna.getId() 
                && antennaSettings.isForcedVoltageSetted()) {
                return true;
            }
        }
        return false;
    }

    private AntennaSettings getAntennaSettings(AntennaModel antenna) {

        for (AntennaSettings antennaSettings : myAntennaSettingsList) {
            // Only returns settings with forced voltage set; settings without it give null.
            if (antennaSettings.getOwnerAntenna().getId() == antenna.getId() &&
                antennaSettings.isForcedVoltageSetted()) {
                return antennaSettings;
            }
        }
        return null;
    }


    /**
     * Synchronize AntennaSettingsList with LCR DefinedAntennas list.
     */
    private void synchronizeAntennaSettingsList() {

        Set<AntennaModel> definedAntennasM = ((LCRModel) getParentModel().get(
            "LOCAL_CELL_RESOURCES")).getDefinedAntennas();
        boolean exists;

        // Remove obsolete AntennaSettings, nonexistent anymore
        for (AntennaSettings antennaSettings : new ArrayList<AntennaSettings>(myAntennaSettingsList)) {
            if (antennaSettings.getOwnerAntenna().getOwner() == null ||
                !definedAntennasM.contains(antennaSettings.getOwnerAntenna())) {
                antennaSettings.removeListener(ALSModel.this);
                antennaSettings.getRTTMeasurements().removeListener(ALSModel.this);
                myAntennaSettingsList.remove(antennaSettings);
                myLogger.debug("Antenna setting was removed, because antenna does not exist anymore.");                
            }
        }

        // Add new AntennaSettings for new AntennaModels
        for (AntennaModel defAntenna : definedAntennasM) {
            exists = false;
            for (AntennaSettings antennaSettings : myAntennaSettingsList) {
                // in case, that update notification comes when AntennaModel has been recreated:
                if (antennaSettings.getOwnerAntenna().equals(defAntenna)) {
                    exists = true;
                }
            }
            // if defined antenna does not exist in antenna settings list, create and add to the collection
            if (!exists) {
            	AntennaSettings antennaSettings = createAntennaSettingsObject(defAntenna);
            	antennaSettings.addListener(ALSModel.this);
                antennaSettings.getRTTMeasurements().addListener(ALSModel.this);
                myAntennaSettingsList.add(antennaSettings);
                myLogger.debug(antennaSettings.toString() + " was added");
            }
        }

        // The selection is reset to 0 after every sync, even when nothing changed.
        setAntennaSettingsSelectionIndex(0);
    }

    /**
     * Creates AntennaSettings object
     * @param defAntenna AntennaModel, which corresponds to AntennaSettings
     * @return AntennaSettings(Override..)
     */

    protected abstract AntennaSettings createAntennaSettingsObject(AntennaModel defAntenna);

    public List<? extends AntennaSettings> getAntennaSettingsList() {
        return myAntennaSettingsList;
    }

    public void setAntennaSettingsList(List<AntennaSettings> aList) {
       myAntennaSettingsList = aList;
    }
    
    public ValidatableListModel getAntennaListModel() {
        return myAntennaListModel;
    }
    
    public int getActiveMHASelectionIndex() {
        return myActiveMHASelectionIndex;
    }
     /**
     * @return selected AISG
     */
    public MHASettings getSelectedMHASettings() {
        return myActiveMHASettingsList.get(myActiveMHASelectionIndex);
    }
    
    public void setActiveMHASelectionIndex(final int anIndex) {
        myActiveMHASelectionIndex = anIndex;
        // When the user changes the active AISG, both combo boxes need
        // to change their elements
        updateAntennaComboBoxElements();
        updateDetectedFromElements();

        firePartialDataChanged(myActiveMHASelectionIndex);
    }

    public int getAntennaSettingsSelectionIndex() {
        return myAntennaSettingsSelectionIndex;
    }
    
    public void setAntennaSettingsSelectionIndex(final int anIndex) {
        myAntennaSettingsSelectionIndex = anIndex;
        firePartialDataChanged(myAntennaSettingsSelectionIndex);
    }
    
    public void deleteSelectedActiveMHA() {
    	// just make sure some MHA settings are present
        if (myActiveMHASelectionIndex >= 0 && myActiveMHASettingsList.size() > 0) {
            MHASettings ms = getSelectedActiveMHASettings();
            deleteActiveMHA(ms);

            // update the MHA index
            if (myActiveMHASettingsList.size() == 1) {
                myActiveMHASelectionIndex = 0;
            } else {
                // Moves the selection back one when it pointed at or past the new last index; for
                // example index 2 in a list now of size 3 becomes 1.
                myActiveMHASelectionIndex = (myActiveMHASelectionIndex >= (myActiveMHASettingsList.size() - 1)) 
                    ? (myActiveMHASelectionIndex - 1) : myActiveMHASelectionIndex;  
            }
            firePartialDataChanged(ms);
        }
    }
    
    public void deleteActiveMHA(MHASettings mhaToDel) {
        removeMHAFromAntennaSettings(mhaToDel);

        // Clears the antenna before the model is deleted from the cabinet.
        mhaToDel.setCommissionedAntenna(null); // update AISG list on antenna

        // AISG is dereferenced from cabinet model
        myHWService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING").getCabinet()
            .deleteUnitModel(mhaToDel.getMHAModel());
        
        myActiveMHASettingsList.remove(mhaToDel);
        mhaToDel.removeListener(ALSModel.this);
        
        if (mhaToDel.getDetectionSourceAntenna() != null) {
            // The number is released before the detection source is cleared, since release needs
            // that antenna.
            mhaToDel.getDetectionSourceAntenna().releaseOtherBTSMHANumber(mhaToDel.getNumber() + "");
            mhaToDel.setDetectionSourceAntenna(null);
        }
        mhaToDel.setSerialNumber("");
        mhaToDel.setProductCode("");
        
        // if there are no MHA settings available, add non-editable MHA settings
        if (myActiveMHASettingsList.size() == 0) {
            MHASettings newAISGUnit = createNonEditableMHASettings();
            myActiveMHASettingsList.add(newAISGUnit);            
        }
    }
     
    public void createActiveMHA() {
    	MHASettings mhaSettings;
        // Editing an editable selection adds a new MHA; a non-editable placeholder is turned into
        // the editable MHA instead.
        if (getSelectedActiveMHASettings().isEditable() && myActiveMHASettingsList.size() != 0) {
        	mhaSettings = new MHASettings(true);
        	mhaSettings.addListener(ALSModel.this);
        	mhaSettings.setMHAModel(createEmptyMHAModel());
            myActiveMHASettingsList.add(mhaSettings);
            myActiveMHASelectionIndex = myActiveMHASettingsList.size() - 1;
        } else {
        	mhaSettings = getSelectedActiveMHASettings();
        	mhaSettings.addListener(ALSModel.this);
        	mhaSettings.setEditable();
        }
        mhaSettings.getMHAModel().setActiveUnit(true);
        addActiveMHAToCabinet(mhaSettings.getMHAModel());
        // The selection points at the new MHA in both branches, so the default usage goes to that
        // MHA.
        getSelectedActiveMHASettings().setUsedIn(myAntennaSupportingMHAsFound ? 
                "Internal" : "External"); // default usage
        
        firePartialDataChanged(getSelectedActiveMHASettings());
    }
    
    public void addActiveMHAToCabinet(MHAModel amhaModel) {
        CabinetModel cm = myHWService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING")
            .getCabinet();
        // Adds the model to the cabinet only if no unit with its id exists there.
        if (amhaModel != null && cm.getUnitModel(amhaModel.getId()) == null) {
        	// check existence...
        	cm.addMHAModel(amhaModel);
        }
    }
    
    public MHAModel createEmptyMHAModel() {

        // Empty name and number -1 mark a fresh, uncommissioned MHA unit.
        Unit mhaUnit = new UnitImpl(HWConstants.MHA, "", -1);
        mhaUnit.setCustomAttribute("activeUnit", String.valueOf(true));
        MHAModel mhaModel =
            myHWService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING").getCabinet()
                .createMHAUnit(mhaUnit, true);
        return mhaModel;

    }
    
    
    /**
     * Intentionally empty.
     */
    public void modelChanged() {
    }

    public void modelChanged(final Object aMoodObject) {
        
        updateAntennaComboBoxElements();

        updateDetectedFromElements();
        
        firePartialDataChanged(aMoodObject);
        
        setChanged();
    }
    
    /**
     * Creates the report nodes of the ALS page.
     *
     * @return childNodes
     */
    public List<PAbstractNode> getReportNode(final ParameterLevel parameterLevel) {

        PAbstractNode parentNode = new PTitleNode(myRB.getString("ALS.Report.Title"), true, 1, null);

        PAbstractNode antennaNode;
        for (AntennaSettings antSS : myAntennaSettingsList) {
            antennaNode = createAntennaReportNode(antSS);
            // Antenna nodes without children are left out of the report.
            if (antennaNode.getChildren() != null) {
                parentNode.addChild(antennaNode);
            }
        }
        // 'Other BTS attached' report node
        PAbstractNode otherBTSAntennaNode = createOtherBTSReportNode();
        if (otherBTSAntennaNode.getChildren() != null) {
            parentNode.addChild(otherBTSAntennaNode);
        }

        List<PAbstractNode> childNodes = new ArrayList<PAbstractNode>();
        childNodes.add(parentNode);

        return childNodes;
    }

    /**
     * Creates AISG MHA part of report for the first MHA of the antenna not used in other BTS only.
     * @param aAntennaSettings antenna settings
     *
     * @return mha report node
     */
    protected PAbstractNode createMHAReportNode(final AntennaSettings aAntennaSettings) {
        
        for (MHASettings mhaSettings : aAntennaSettings.getMHASettingsList()) {
            // Only the first MHA not used externally is reported for each antenna.
            if ("External".equals(mhaSettings.getUsedIn()))
            	continue;
            
            PAbstractNode antMainParentPrimaryNode = new PTitleNode(
                    myRB.getString("ALS.Report.MHASettingsTitle"), true, 1, null);
            PTableLeafNode primaryTableNode = new PTableLeafNode(true, false);
            Vector<String> rowContent;
            
            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("ALS.Report.MHAUsage_ValueLabel"));
            // The usage text reads the antenna, the type value and the number, for example "ANT1
            // X1" plus number 2 gives "ANT1 X12".
            rowContent.add(mhaSettings.isInUse() && mhaSettings.getCommissionedAntenna() != null ?
                        (mhaSettings.getCommissionedAntenna().toString() + " " + mhaSettings.getMHAtype().getValue() +
                        mhaSettings.getNumber()) :
                        myRB.getString("ALS.Report.None"));
            primaryTableNode.addRow(rowContent);
        
            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("ALS.Report.LNANumber_ValueLabel"));
            rowContent.add(mhaSettings.getLNANumber() == null ? "" : mhaSettings.getLNANumber().toString());
            primaryTableNode.addRow(rowContent);
            
            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("ALS.Report.MHAGain_ValueLabel"));
            rowContent.add(String.valueOf(mhaSettings.getMHAGain().getValue()));
            primaryTableNode.addRow(rowContent);
    
            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("ALS.Report.SerialNumber_ValueLabel"));
            rowContent.add(mhaSettings.getSerialNumber().getValue());
            primaryTableNode.addRow(rowContent);
    
            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("ALS.Report.ProductCode_ValueLabel"));
            rowContent.add(mhaSettings.getProductCode().getValue());
            primaryTableNode.addRow(rowContent);
            
            // mha type
            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("ALS.Report.MHAType_ValueLabel"));
            rowContent.add(mhaSettings.getMHAtype().toString());
            primaryTableNode.addRow(rowContent); 
                  
            // AISG RTT Measurements
            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("ALS.Report.UplinkDelay_ValueLabel"));
            rowContent.add(aAntennaSettings.getRTTMeasurements().getMHAULDelay().isEmpty() ? 
                "" : String.valueOf(aAntennaSettings.getRTTMeasurements().getMHAULDelay().getValue()));
            primaryTableNode.addRow(rowContent);
            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("ALS.Report.DownlinkDelay_ValueLabel"));
            rowContent.add(aAntennaSettings.getRTTMeasurements().getMHADLDelay().isEmpty() ?
                "" : String.valueOf(aAntennaSettings.getRTTMeasurements().getMHADLDelay().getValue()));
            primaryTableNode.addRow(rowContent);
            antMainParentPrimaryNode.addChild(primaryTableNode);
                        
            return antMainParentPrimaryNode;
        }        
        return null;
    }
    
    protected PAbstractNode createOtherBTSRetSettingsNode() {
        RETSettingsModel retSettingsModel = (RETSettingsModel) getParentModel().get("RET_SETTINGS");
        List <RETSettings> otherBTSRets = retSettingsModel.getOtherBTSRETSettings();
        if (otherBTSRets.size() == 0) {
            return null;
        }
        
        PTitleNode parentPrimaryNode;
        parentPrimaryNode = new PTitleNode(
                myRB.getString("RETSettings.ReportRETSettingsTitle_Text"), true, 1, null);
        
        
        for (RETSettings otherRet: otherBTSRets) {           
            PTableLeafNode otherBTSDataTable = new PTableLeafNode(false, false);
            addRetSettingsRow(otherBTSDataTable, myRB.getString("RETSettings.ReportDetectedRET_Text"), otherRet.getDetectedFromAntenna() + " " + otherRet);
                    
            // common data
            addCommonRETSettingsRows(otherBTSDataTable, otherRet.getModel());
            
            parentPrimaryNode.addChild(otherBTSDataTable);
                    
            createAdditionalDataReportNode(parentPrimaryNode, otherBTSDataTable, otherRet.getModel());
        }

        return parentPrimaryNode;
    }
    
    
    protected PAbstractNode createThisBTSRetSettingsNode(final AntennaSettings antSet) {
        RETSettingsModel retSettingsModel = (RETSettingsModel) getParentModel().get("RET_SETTINGS");
        List <RETSettings> retSettings = retSettingsModel.getThisBTSRETSettingsForAntenna(antSet.getOwnerAntenna());
        if (retSettings.size() == 0) {
            return null;
        }
        PAbstractNode antParentPrimaryNode;
        antParentPrimaryNode = new PTitleNode(
                myRB.getString("RETSettings.ReportRETSettingsTitle_Text"), true, 1, null);
        PTableLeafNode antMainPrimaryTableNode = new PTableLeafNode(false, false);

        for (RETSettings rs : retSettings) {
            
            // If this BTS is RET supported, for RET in use shall be set to YES
            String fieldContent = myRB.getString("flexiAntennaReportYes");
            addRetSettingsRow(antMainPrimaryTableNode, myRB.getString("RETSettings.ReportRETInUse_Text"), fieldContent);
            AntennaModel detectedFromAntenna = rs.getDetectedFromAntenna();
            fieldContent = detectedFromAntenna == null ? myRB.getString("RETSettings.ReportDetectedNotAvailable_Text") : detectedFromAntenna.toString();
            addRetSettingsRow(antMainPrimaryTableNode, myRB.getString("RETSettings.ReportDetectedFrom_Text"), fieldContent);

            // Shared with other BTS
            fieldContent = rs.getUsedIn().equals("THIS_AND_OTHER_BTS") ? myRB.getString("flexiAntennaReportYes") : myRB.getString("flexiAntennaReportNo");
            addRetSettingsRow(antMainPrimaryTableNode, myRB.getString("RETSettings.ReportSharedWithOtherBTS_Text"), fieldContent);
            addCommonRETSettingsRows(antMainPrimaryTableNode, rs.getModel());
            
            antParentPrimaryNode.addChild(antMainPrimaryTableNode);            
            createAdditionalDataReportNode(antParentPrimaryNode, antMainPrimaryTableNode, rs.getModel());

        }
        
        return antParentPrimaryNode;
    }

    private void addCommonRETSettingsRows(PTableLeafNode primaryTableNode, TiltModel retSettings) {

        addRetSettingsRow(primaryTableNode, myRB.getString("RETSettings.ReportSerialNumber_Text"), retSettings.getSerialNumber());
        addRetSettingsRow(primaryTableNode, myRB.getString("RETSettings.ReportProductCode_Text"), retSettings.getProductCode());
        addRetSettingsRow(primaryTableNode, myRB.getString("RetProperties.MountAngle_Text"), retSettings.getMechanicalAngle());
        addRetSettingsRow(primaryTableNode, myRB.getString("RetProperties.Angle_Text"), retSettings.getTiltAngle());
        // The absolute angle row appears only when both angles exist and is their sum.
        if (retSettings.getMechanicalAngle() != null && retSettings.getTiltAngle() != null) {
            addRetSettingsRow(primaryTableNode, myRB.getString("RetProperties.AbsAngle_Text"),
                retSettings.getMechanicalAngle().add(retSettings.getTiltAngle()));
        }
        addRetSettingsRow(primaryTableNode, myRB.getString("RetProperties.Calibrate"),
            retSettings.getCalibrate() ? myRB.getString("Calibrate.Selected") : myRB.getString("Calibrate.NotSelected"));        
        addRetSettingsRow(primaryTableNode, myRB.getString("RetProperties.ConfigurationFile"), retSettings.getConfigurationFile());
        addRetSettingsRow(primaryTableNode, myRB.getString("RetProperties.ErrorCode_Text"), ModuleTiltProperties.getErrorCodesLine(retSettings.getTiltErrorCode()));
    }
    
    private void addRetSettingsRow(PTableLeafNode table, String name, Object value) {
        // Null or empty values produce no row.
        if (value != null && !value.toString().isEmpty()) {
            Vector<String> rowContent = new Vector<String>();
            rowContent.add(name);
            rowContent.add(value.toString());
            table.addRow(rowContent);
        }
    }
    
    protected PAbstractNode createOtherBTSRasSettingsNode() {
        RETSettingsModel retSettingsModel = (RETSettingsModel) getParentModel().get("RET_SETTINGS");
        List <RETSettings> otherBTSRass = retSettingsModel.getOtherBTSRASSettings();
        if (otherBTSRass.size() == 0) {
            return null;
        }
        
        PTitleNode parentPrimaryNode;
        parentPrimaryNode = new PTitleNode(
                myRB.getString("RASSettings.ReportRETSettingsTitle_Text"), true, 1, null);
        
        
        for (RETSettings otherRas: otherBTSRass) {           
            PTableLeafNode otherBTSDataTable = new PTableLeafNode(false, false);
            
            Vector<String> rowContent;

            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("RASSettings.ReportDetectedRET_Text"));
            rowContent.add(otherRas.toString());
            otherBTSDataTable.addRow(rowContent);

            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("RETSettings.ReportSerialNumber_Text"));
            rowContent.add(otherRas.getSerialNumber().getValue());
            otherBTSDataTable.addRow(rowContent);

            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("RETSettings.ReportProductCode_Text"));
            rowContent.add(otherRas.getProductCode().getValue());
            otherBTSDataTable.addRow(rowContent);

            parentPrimaryNode.addChild(otherBTSDataTable);
        }
        
        return parentPrimaryNode;
    }
    
    protected PAbstractNode createThisBTSRasSettingsNode(final AntennaSettings antSet) {
        RETSettingsModel retSettingsModel = (RETSettingsModel) getParentModel().get("RET_SETTINGS");
        List <RETSettings> rass = retSettingsModel.getThisBTSRASSettingsForAntenna(antSet.getOwnerAntenna());
        if (rass.size() == 0) {
            return null;
        }
        PAbstractNode antParentPrimaryNode;
        antParentPrimaryNode = new PTitleNode(
                myRB.getString("RASSettings.ReportRETSettingsTitle_Text"), true, 1, null);
        PTableLeafNode antMainPrimaryTableNode = new PTableLeafNode(false, false);
        Vector<String> rowContent;

        for (RETSettings ras : rass) {
            // If this BTS is RAS supported, for RET in use shall be set to YES
            String fieldContent = myRB.getString("flexiAntennaReportYes");
            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("RASSettings.ReportRETInUse_Text"));
            rowContent.add(fieldContent);
            antMainPrimaryTableNode.addRow(rowContent);

            AntennaModel detectedFromAntenna = ras.getDetectedFromAntenna();
            fieldContent = detectedFromAntenna == null ? myRB.getString("RETSettings.ReportDetectedNotAvailable_Text") : detectedFromAntenna.toString();
            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("RETSettings.ReportDetectedFrom_Text"));
            rowContent.add(fieldContent);
            antMainPrimaryTableNode.addRow(rowContent);

            // Shared with other BTS
            fieldContent = ras.getUsedIn().equals("THIS_AND_OTHER_BTS") ? myRB.getString(
                "flexiAntennaReportYes") : myRB.getString("flexiAntennaReportNo");
            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("RETSettings.ReportSharedWithOtherBTS_Text"));
            rowContent.add(fieldContent);
            antMainPrimaryTableNode.addRow(rowContent);


            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("RETSettings.ReportSerialNumber_Text"));
            rowContent.add(ras.getSerialNumber().getValue());
            antMainPrimaryTableNode.addRow(rowContent);

            rowContent = new Vector<String>();
            rowContent.add(myRB.getString("RETSettings.ReportProductCode_Text"));
            rowContent.add(ras.getProductCode().getValue());
            antMainPrimaryTableNode.addRow(rowContent);
            
            antParentPrimaryNode.addChild(antMainPrimaryTableNode);
        }
        
        return antParentPrimaryNode;
    }

    protected void createAdditionalDataReportNode(PAbstractNode primaryTableNode, PTableLeafNode secondaryTableNode, AntennaLineDeviceModel myModel) {
        Vector<String> rowContent;
        for (Iterator<AntennaLineDeviceModel.AdditionalProperty> iterator = myModel.getAdditionalPropertiesNoSubunitInfo().iterator(); iterator.hasNext();) {
            AntennaLineDeviceModel.AdditionalProperty additionalProperty = iterator.next();

            // if structure type, build nested structure, otherwise simple key/value
            if (additionalProperty.getName().equals("AntDeviceAdditionData.AntennaFrequencyBands")) {

                String[] nestedHeaders = { "", "", "" };
                PTableLeafNode nestedTableNode = new PTableLeafNode(
                    false, false);
                nestedTableNode.setHeaders(nestedHeaders);
                primaryTableNode.addChild(nestedTableNode);

                if (myModel.isAntennaBandsNotEmpty()) {

                    rowContent = new Vector<String>();

                    rowContent.add(myRB.getString("AntDeviceAdditionData.AntennaFrequencyband"));
                    rowContent.add(myRB.getString("AntDeviceAdditionData.Beamwidth"));
                    rowContent.add(myRB.getString("AntDeviceAdditionData.Gain"));
                    nestedTableNode.addRow(rowContent);

                    for (AntennaBand antennaFreq : myModel.getAntennaBands(true)) {
                        if (!antennaFreq.isEmpty()) {
                            rowContent = new Vector<String>();
                            rowContent.add(antennaFreq.getFrequencyBand().toString());
                            rowContent.add(antennaFreq.getBeamWidth().toString());
                            rowContent.add(antennaFreq.getGain().toString());
                            nestedTableNode.addRow(rowContent);
                        }
                    }
                }

            } else {                    
                rowContent = new Vector<String>();
                // stop at the first property without a value
                if (additionalProperty.getValue() == null) {
                    return;
                }
                rowContent.add(additionalProperty.getName());
                rowContent.add(additionalProperty.getValue().toString());               
                secondaryTableNode.addRow(rowContent);
            }
        }
    }
    
    /**
     * Creates report node for one specific antenna, filters out the other antennas.
     *
     * @param aAntennaSettings antenna settings
     *
     * @return parentNode
     */
    private PAbstractNode createAntennaReportNode(final AntennaSettings aAntennaSettings) {

        PAbstractNode parentNode = new PTitleNode(aAntennaSettings.getOwnerAntenna().toString(), true, 1, null);

        // mha sub-node:
        PAbstractNode mhaTreeNode = createMHAReportNode(aAntennaSettings);
        if (mhaTreeNode != null) {
            parentNode.addChild(mhaTreeNode);
        }

        // Ret Settings subnode
        PAbstractNode retSettingsTreeNode = createThisBTSRetSettingsNode(aAntennaSettings);
        if (retSettingsTreeNode != null) {
            parentNode.addChild(retSettingsTreeNode);
        }

        // Ras settings subnode
        PAbstractNode rasSettingsTreeNode = createThisBTSRasSettingsNode(aAntennaSettings);
        if (rasSettingsTreeNode != null) {
            parentNode.addChild(rasSettingsTreeNode);
        }

        PAbstractNode antennaTreeNode = createAntennaSettingsNode(aAntennaSettings);
        if (antennaTreeNode != null) {
            parentNode.addChild(antennaTreeNode); 
        }

        return parentNode;
    }

    protected abstract PAbstractNode createAntennaSettingsNode(final AntennaSettings aAntennaSettings);
        
    /**
     * Creates the report node for devices attached to other BTS.
     *
     * @return parentTotalsNode
     */
    protected abstract PAbstractNode createOtherBTSReportNode();
    
    // updates the MHA types from the BPF-available list
    private void updateMHATypeElements() {
      
        List mhaTypeList = new ArrayList();		
		// Online, the MHA type list stays empty.
		if (!getParentModel().isOnlineCommissioning()){
    	  	// Create the list of active MHA types according to the given HW resources:
    	  	mhaTypeList.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM); 
			mhaTypeList.addAll(getActiveMHATypes());
		}
         
        myMHATypeComboModel.setElements(mhaTypeList);
    	
	}
    
    public void updateValuesFromBPF(MHASettings mha) {
    	
      	// BPF values are applied only offline and only when a type is set; an unknown type passes
      	// a null resource.
      	if (!getParentModel().isOnlineCommissioning() && mha.getMHAtype()!=null) {
    		mha.attachProperties(getHWResourceForMHA( mha.getMHAtype().getValue().toString()) );
      	} 
    }

    
    /**
     * Does not change antennas which are already commissioned.
     */
    private void updateDetectedFromElements() {

        if(myDetectedFromComboModel == null) {
            return; 
        }
        
        List antennas = new ArrayList();
		// Offline, the list holds every eligible antenna; online, only the current source of an
		// editable MHA.
		if (!getParentModel().isOnlineCommissioning()) {

            // Create the list of all 3GPP signalling antennas created on this IDU
            antennas.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);

            MHASettings activeMHA = getSelectedActiveMHASettings();

            SiteModel site = myHWService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
            if (site == null) {
                return;
            }

            int maxAntennaMHAs = 0;
            for (RFModel r : site.getCabinet().getRFModels()) {
                for (AntennaModel a : r.getMainAntennas()) {
                    if (!a.is3GPPCommunicationEnabled() ||
                        isForcedVoltageSetToAntennaLine(a)) { //forced voltage (TMA) could not be detected from
                        continue;
                    }
                    // Allows 8 MHAs per antenna, or 10 when the antenna supports MHAs; the MHA's
                    // own source is always listed even when full.
                    maxAntennaMHAs = 8;
                    if (a.isMHASupported()) {
                        maxAntennaMHAs = 10;
                    }

                    if ((activeMHA.getDetectionSourceAntenna() != null &&
                            activeMHA.getDetectionSourceAntenna().equals(a)) ||
                        usedDetectionSourceAntennaCount(a) < maxAntennaMHAs) {
                        //create an allowed list of antennas:
                        antennas.add(a);
                    }
                }
            }
        } else if (getSelectedActiveMHASettings() != null && getSelectedActiveMHASettings().isEditable()) {
        	antennas.add(getSelectedActiveMHASettings().getDetectionSourceAntenna());
        }
	    
        myDetectedFromComboModel.setElements(antennas);
    }

    /**
     * Check if the given antenna is already defined for some other commissioned MHA.
     * @param antennaModel antenna model to be checked
     * @param currentMha current mha
     * @return boolean defined
     */
    private boolean isDefinedForSomeCommissionedMha(final AntennaModel antennaModel, final MHASettings currentMha) {
        for(MHASettings mhaSettings: myActiveMHASettingsList) {
            if(!mhaSettings.equals(currentMha) &&
                    antennaModel.equals(mhaSettings.getCommissionedAntenna())) {
                return true;
            }
        }
        return false;
    }

    private void updateAntennaComboBoxElements() {

        if (myAntennaComboModel == null) {
            return;
        }

            List elements = new ArrayList();
            elements.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
            elements.addAll(getCompatibleAntennas(getSelectedActiveMHASettings()));
            myAntennaComboModel.setElements(elements);
    }

    /**
     * Returns antennas compatible with mha.
     * @param mhaSettings mhaSettings
     * @return compatibleAntennasList
     */
    public List<AntennaModel> getCompatibleAntennas(final MHASettings mhaSettings) {

        List<AntennaModel> compatibleAntennasList = new ArrayList<AntennaModel>();        
        
        if (mhaSettings == null) {
            return compatibleAntennasList;
        }
        
        for (AntennaSettings antSS : this.myAntennaSettingsList) {
            AntennaModel antennaModel = antSS.getOwnerAntenna();
            
            //TMA shall not support MHA
            if (antennaModel.isMHASupported() &&
                (antSS.getMHASettingsList().isEmpty() || antSS.getMHASettingsList().contains(mhaSettings)) &&
                !antSS.isForcedVoltageSetted() && 
                mhaSettings.getMHAtype() != null  &&
                doFrequenciesMatch(antennaModel, mhaSettings)) {                
                compatibleAntennasList.add(antennaModel);
            }
        }

        return compatibleAntennasList;
    }

    /**
     * Returns non empty string value.
     * @param doc doc
     *
     * @return value
     */
    protected static String parseDocumentStringValue(final DecimalDocument doc) {
        return doc.isEmpty() ? "" : String.valueOf(doc.getValue());
    }

    /**
     * Returns non empty string value.
     * @param doc doc
     *
     * @return value
     */
    protected static String parseDocumentStringValue(final IntegerDocument doc) {
        return doc.isEmpty() ? "" : String.valueOf(doc.getValue());
    }

    /**
     * Removes MHAs detected from antennas which no longer have 3GPP communication enabled.
     */
    private void removeObsoleteDevices() {
        AntennaModel antennaModel;
        final List<AntennaModel> antennaModels =
            ((LCRModel) getParentModel().get("LOCAL_CELL_RESOURCES")).getAntennas();
        List<MHASettings> mhaSettingsList;
        AntennaModel detectedFromModel;

        // Iterate through all antennas and mha settings and see if we can find from detected atennas
        // removed antennas.
        for (int i = 0; i < antennaModels.size(); i++) {
            antennaModel = antennaModels.get(i);
            // A copy is used because deleteActiveMHA changes the list.
            mhaSettingsList = new ArrayList<MHASettings>(getActiveMHASettingsList());
            for (MHASettings mhaSettings : mhaSettingsList) {
                detectedFromModel = mhaSettings.getDetectionSourceAntenna();
                // Deletes every MHA detected from an antenna without 3GPP communication, resetting
                // the selection to 0.
                if (!antennaModel.is3GPPCommunicationEnabled() && antennaModel.equals(detectedFromModel)) {
                    deleteActiveMHA(mhaSettings);
                    myActiveMHASelectionIndex = 0;
                    firePartialDataChanged(mhaSettings);
                }
            }
        }
    }

    /**
     * Method that indicates valid VSWR inputs. If the inputs are outside valid range, then index from
     * AntennaSettingsList is collected to faultyVSWRIndexes list. 
     * @return faultyVSWRIndexes
     */
    public List <Integer> checkVSWRInputs() {

        List <Integer> faultyVSWRIndexes = new ArrayList <Integer> ();

        for (AntennaSettings antSettings : myAntennaSettingsList) {
            if ((hasVSWRValue(antSettings)) && antSettings.isVSWRInvalidWithNonEmpty()) {
                // indexOf returns the first equal entry, so equal settings would share an index.
                faultyVSWRIndexes.add(myAntennaSettingsList.indexOf(antSettings)); 
            }
        }
        return faultyVSWRIndexes;
    }
    /**
     * Method to check the VSWR alarm check box.
     * @param antSettings antSettings 
     * @return true if vswr alarm checkbox is shown
     */
    private boolean hasVSWRValue(AntennaSettings antSettings) {
        // Only odd-numbered antennas carry a VSWR value.
        return (antSettings.getOwnerAntenna().getNumber() % 2 != 0);
    }
    
    /**
     * Is any defined MHA equals to current working mode
     * @return boolean
     */
    public boolean hasCurrentModeMHAs() {
        for (MHASettings mhas : myActiveMHASettingsList) {
            if (mhas.getMHAModel().isOperatingCurrentMode()) {
                return true;
            }
        }        
        return false;
    }
    
    public abstract boolean isDetectionSourceAntenna(final AntennaSettings aAntennaSettings);
}
