/*
 * Converts antenna line and MHA settings between the SCF configuration beans and the commissioning
 * page models, in both directions, and records every problem found as a prevalidation fault on the
 * ALS model. read() binds the cabinet, ALS, MHA page and TMARET models into fields and checks
 * antenna ports. It then fills one AntennaSettings per commissioning name from the ANTL beans, and
 * after that matches or creates MHASettings from the MHA beans, split into an active list and a
 * TMARET list. write() goes the other way: each valid AntennaSettings is written to its ANTL bean,
 * its MHAs become new child MHA beans, editable external MHAs follow, and antennas left unwritten
 * get back the values remembered during read. write() relies on mhaPageModel, which only read()
 * sets, so read() must run first on the same instance; subclasses supply the initial antenna map,
 * the RTT reading and the MHA mode reading.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.PassiveMHASettings;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaLineBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MHABean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.common.util.ui.ListItemMapper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is super class for Antenna Line SCF Processing.
 *
 */
public abstract class ALSModelSCFProcessor implements PageModelSCFProcessor {

    /**
     * Unit type passed to getHWResources in getCombinerTypes; only resources of this type are
     * candidates for the same-band combiner type lookup.
     */
    private static final String COMBINER_UNIT_TYPE = "FA" ;

    /**
     * ANTL_PREFIX and RMOD_PREFIX build the antenna names in the unsupported-port message, for
     * example antenna id 1 on rModId 2 gives "ANTL-1(RMOD-2-1)".
     */
    private static final String ANTL_PREFIX = "ANTL-";

    private static final String RMOD_PREFIX = "RMOD-";
    
    /**
     * Taken from the editable commissioning site model on every read(); all antenna, RF model and
     * MHA model lookups during reading go through this cabinet, and write() does not refresh it.
     */
    private AbstractCabinetModel myCabinet;

    /**
     * Reassigned by both read() and write(); besides holding the page data it is the sink for
     * every fault stored through storeSCFProcessingFault.
     */
    protected ALSModel myALSModel;

    /**
     * Map of existing LNA numbers where keys are values in SCF XML file and labels are values in ALS GUI.
     */

    protected static final ListItemMapper<String,String> LNA_NUMBER_ITEMS = new ListItemMapper<String,String>();

    static {
        // Keys are the LNA values used in SCF, labels are what the GUI shows; getKey maps an item
        // value back to its key when writing, and the item list is pushed into both the MHA page
        // and TMARET models on every read.
        LNA_NUMBER_ITEMS.put("LNA1", new ListItem<String>("LNA1", "LNA 1")); 
        LNA_NUMBER_ITEMS.put("LNA2", new ListItem<String>("LNA2", "LNA 2"));
    }

    /**
     * List of antennas which are not followed to SCF file as commissioned ones.
     */

    protected List<AntennaLineBean> myUnCommissionedAntennasInited = new ArrayList<AntennaLineBean>();

    /**
     * The bundle is looked up with getClass(), which returns the runtime subclass, so the texts
     * come from the bundle of the concrete processor rather than from this abstract class.
     */
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Model for TMARET page
     */
    protected TMARETSettingsModel myTMARETModel;

    /**
     * Model for MHA page
     */

    protected AISGMHASettingsModel mhaPageModel;

    /**
     * Holds the MHASettings already paired with an MHA bean during online reading; isMatched uses
     * it so that one setting pairs with at most one bean, and checkNotIncludeInSCF reads it for
     * its warnings and then clears it.
     */
    private List<MHASettings> myMhaHasBeenMatchedList;

    /**
     * {@inheritDoc}
     */
    @Override
    public void read(SCF bean, PageModel model) {

        // The hardware model service is obtained from the runtime; the site model is fetched under
        // the commissioning key so that reading works on the editable commissioning copy.
        BTSHwModelService myHWService = PoseidonRuntime.getRuntime()
            .getService(BTSHwModelService.class);

        AbstractSiteModel site = myHWService.getEditableSiteModel(AbstractSiteModel.class,
            "HW_MODEL_KEY_COMMISSIONING");

        // Must be set before readAntennaSettings and validateAntennaPort run, because
        // getCommissionedAntennaModel, getAntennaModel and findCorrespondingRFModel all read this
        // cabinet.
        myCabinet = site.getCabinet();

        SCFBean scfBean = (SCFBean) bean;

        myALSModel = (ALSModel) model;

        mhaPageModel = myALSModel.getMhaPageModel();

        // The TMARET model is fetched from the parent model by key; setMHAType,
        // setCommissionedAntenna and isTheScannedAntennaOnlyOnePhysicalMHA route TMARET work
        // through it.
        myTMARETModel = (TMARETSettingsModel) myALSModel.getParentModel().get("TMARET_SETTING_MODEL");

        // reinitialized on every read
        myMhaHasBeenMatchedList = new ArrayList<MHASettings>();

        // Both setters are static, so the LNA choices become the same for every instance of the
        // two model classes.
        AISGMHASettingsModel.setLNANumbers(LNA_NUMBER_ITEMS.itemsAsList());

        TMARETSettingsModel.setLNANumbers(LNA_NUMBER_ITEMS.itemsAsList());

        // Cleared so that a repeated read does not keep antennas from an earlier SCF, which
        // setInitValueForNotCommissionedAntennas would otherwise write back into the new bean.
        myUnCommissionedAntennasInited.clear();

        // Port validation only stores faults and changes no model data; the antenna and MHA
        // reading follows it.
        validateAntennaPort(bean);
        readAntennaSettings(scfBean);

    }

    /**
     * This functions reads AntennaSettings form SCF XML model and creates
     * AntennaSettings objects into {@link ALSModel}.
     * @param scfBean
     *            SCF bean
     */

    protected void readAntennaSettings(SCFBean scfBean) {

        // The subclass supplies one AntennaSettings per commissioned antenna keyed by
        // commissioning name; an ANTL bean whose name is not a key counts as uncommissioned.
        Map<String, AntennaSettings> antennaSettingsList = createInitialAntennaSettings();

        // For a null or empty SCF no bean is read, but the initial settings are still published
        // and readMHASettings still runs, so the pages always get a list.
        if (scfBean != null && !scfBean.isEmpty()) {

            List<AntennaLineBean> antennas = getAntennaBeans(scfBean);

            for (AntennaLineBean antenna : antennas) {

                // Pairing is by commissioning name only; a second ANTL bean with the same name is
                // read into the same AntennaSettings and overwrites the first one's values.
                AntennaSettings antennaSettings = antennaSettingsList.get(antenna.getCommissioningName());

                if (antennaSettings != null) {

                    // Each reader copies one parameter group from the bean into the settings and
                    // stores faults for values that cannot be used; CIB advance is read only when
                    // ProductInfo.isLN7_0orNewer() is true.
                    readRTTSettings(antenna, antennaSettings);

                    readMRC(antenna, antennaSettings);

                    readVSWRSettings(antenna, antennaSettings);
                    
                    if (ProductInfo.isLN7_0orNewer()){
                    	readCIBAdvance(antenna, antennaSettings) ;
                    }

                    readAdditionalRxGain(antenna, antennaSettings);

                    readUplinkDelay(antenna, antennaSettings);

                    readForcedVoltage(antenna, antennaSettings);

                    // The dist name is kept so that later faults, such as the forced voltage check
                    // for detected MHAs, can point at this antenna line.
                    antennaSettings.setDistName(antenna.getManagedObject().getDistName());

                } else {

                    // The bean itself is remembered so that write() can restore its round trip
                    // delay, total loss and feeder voltage if the antenna is not written.
                    myUnCommissionedAntennasInited.add(antenna);
                }
            }
        }

        // A new list is built from the map values, so its order follows the iteration order of the
        // map the subclass returned.
        myALSModel.setAntennaSettingsList(new ArrayList<AntennaSettings>(antennaSettingsList.values()));

        // MHAs are read after the antennas because they attach to the AntennaSettings in this map
        // by commissioning name.
        readMHASettings(scfBean, antennaSettingsList);
    }

    /**
     * This function reads VSWR settings for a single commissioned antenna
     * @param antenna flexi AntennaLineBean
     * @param antennaSettings apped Antenna Settings
     */

    protected void readVSWRSettings(AntennaLineBean antenna, AntennaSettings antennaSettings) {

        // Order matters: the first two checks store faults and copy the thresholds into the
        // settings, and checkVSWRValidity then range-checks the copied values and may clear them
        // again.
        checkAntennaVSWRMeasurementSupported(antenna, antennaSettings);

        checkAntennaTxSupported(antenna, antennaSettings);

        checkVSWRValidity(antenna, antennaSettings);
    }

    /**
     * This function checks the validity of VSWR value
     * @param antenna
     * @param antennaSettings
     */
    private void checkVSWRValidity(AntennaLineBean antenna, AntennaSettings antennaSettings) {

        // Range checks apply only to antennas that both measure VSWR and transmit, because only
        // those got the values copied in checkAntennaTxSupported.
        AntennaModel ownerAntenna = antennaSettings.getOwnerAntenna();

        if (ownerAntenna.isVSWRMeasurementSupported() && ownerAntenna.isTxSupported()) {

            // Check VSWR major Alarm
            
            Double vswrMajorAlarm = antenna.getVSWRMajorAlarm() ;

            // The owner antenna decides the valid range; the fault text carries the value together
            // with the minimum and maximum threshold of that antenna.
            if (!ownerAntenna.isVSWRMajorValid(vswrMajorAlarm)) {

                myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(
                    true, antenna.getManagedObject().getDistName(),
                    "vswrMajorAlarm",
                    TextUtils.format(myRB.getString("Prevalidation.ALS.IncorrectVSWR"),
                        "vswrMajorAlarm" , AntennaSettings.getVSWRMajorAlarmFullName(), 
                        vswrMajorAlarm ,ownerAntenna.getVSWRMajorAlarmMinThreshold(), ownerAntenna.getVSWRMajorAlarmMaxThreshold())));

                // Clearing one threshold is enough to stop writeVSWRs, which writes the major and
                // minor thresholds only when both are non-empty.
                antennaSettings.getVSWRMajorAlarm().clearValue();
            }
            
            // Check VSWR minor Alarm
            Double vswrMinorAlarm = antenna.getVSWRMinorThreshold() ;

            if (!ownerAntenna.isVSWRMinorValid(vswrMinorAlarm)) {

                myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(
                    true, antenna.getManagedObject().getDistName(),
                    "vswrMinorAlarm",
                    TextUtils.format(myRB.getString("Prevalidation.ALS.IncorrectVSWR"), 
                        "vswrMinorAlarm",AntennaSettings.getVSWRMinorAlarmFullName(),
                        vswrMinorAlarm,ownerAntenna.getVSWRMinorAlarmMinThreshold(),ownerAntenna.getVSWRMinorAlarmMaxThreshold())));

                antennaSettings.getVSWRMinorAlarm().clearValue();
            }            
        }
    }

    /**
     * This function checks the VSWR value shall be ignored if AntennaVSWRMeasurementSupported is false
     * @param antenna AntennaLineBean
     * @param antennaSettings Antenna Settings
     */

    protected void checkAntennaVSWRMeasurementSupported(AntennaLineBean antenna, AntennaSettings antennaSettings) {

        // The two checks are independent, so an antenna without VSWR measurement that has both
        // values in SCF gets two faults, one per parameter.
        if (!antennaSettings.getOwnerAntenna().isVSWRMeasurementSupported() && null != antenna.getVSWRMajorAlarm()) {

            myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(
                true, antenna.getManagedObject().getDistName(),
                "vswrMajorAlarm",
                TextUtils.format(myRB.getString("Prevalidation.ALS.AntennaMeasurementSupported_Text"),
                    antennaSettings.getOwnerAntenna().getOwner().getUnitName() + " " +
                    antennaSettings.getOwnerAntenna().getOwner().getIdentifier(),
                    antennaSettings.getOwnerAntenna().getNumber()) ));
        }

        if (!antennaSettings.getOwnerAntenna().isVSWRMeasurementSupported() && null != antenna.getVSWRMinorThreshold()) {

            myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(
                true, antenna.getManagedObject().getDistName(),
                "vswrMinorAlarm",
                TextUtils.format(myRB.getString("Prevalidation.ALS.AntennaMeasurementSupported_Text"),
                    antennaSettings.getOwnerAntenna().getOwner().getUnitName() + " " +
                    antennaSettings.getOwnerAntenna().getOwner().getIdentifier(),
                    antennaSettings.getOwnerAntenna().getNumber())));
        }
    }

    /**
     * This function checks the vswrAlarms value shall apply the value to only commissioned main antennas
     * @param antenna AntennaLineBean
     * @param antennaSettings Antenna Settings
     */

    protected void checkAntennaTxSupported(AntennaLineBean antenna, AntennaSettings antennaSettings) {

        // Values are copied only when the antenna transmits and measures VSWR; a transmitting
        // antenna without measurement support drops them silently here, since
        // checkAntennaVSWRMeasurementSupported has already reported them.
        Double vswrMinorValue = antenna.getVSWRMinorThreshold();

        Double vswrMajorValue = antenna.getVSWRMajorAlarm();

        if (vswrMinorValue != null) {
            if (antennaSettings.getOwnerAntenna().isTxSupported()) {

                if (antennaSettings.getOwnerAntenna().isVSWRMeasurementSupported()) {
                    antennaSettings.setVSWRMinorAlarm(vswrMinorValue);

                }

            } else {

                // A value on a non-transmitting antenna is never copied; only this fault is
                // stored.
                myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(
                    true, antenna.getManagedObject().getDistName(),
                    "vswrMinorAlarm",myRB.getString("Prevalidation.ALS.VSWRValueOnlyForCommissionedMainAnt")));
            }
        }

        if (vswrMajorValue != null) {

            if (antennaSettings.getOwnerAntenna().isTxSupported()) {

                if (antennaSettings.getOwnerAntenna().isVSWRMeasurementSupported()) {
                    // Goes through the overridable setter so that a subclass can change the major
                    // value before it is stored; the value is known to be non-null here, so
                    // unboxing to double cannot fail.
                    setVSWRMajorAlarmValue(antennaSettings, vswrMajorValue);
                }

            } else {

                myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(
                    true, antenna.getManagedObject().getDistName(),
                    "vswrMajorAlarm",myRB.getString("Prevalidation.ALS.VSWRValueOnlyForCommissionedMainAnt")));

            }
        }
    }

    /**
     *  This function sets vswr major alarm value to antennaSettings;
     *  It may be overrided in child class to change value.
     * @param antennaSettings
     * @param vswrMajorValue
     */
    protected void setVSWRMajorAlarmValue(AntennaSettings antennaSettings, double vswrMajorValue) {

        antennaSettings.setVSWRMajorAlarm(vswrMajorValue);

    }

    /**
    *
    * @param antenna AntennaLineBean
    * @param antennaSettings Antenna Settings
    */

   protected void readAdditionalRxGain(AntennaLineBean antenna, AntennaSettings antennaSettings) {

       // A missing value clears the field so that writeAdditonalRXGain writes nothing; a present
       // value is stored only when enableAntennaLineSettings is on, otherwise it is only compared
       // with the default.
       Double additionalRxGain = antenna.getAdditionalRxGain();

       if (additionalRxGain==null) {

           antennaSettings.getAdditionalRxGain().clearValue() ;

       } else {

           if (!antennaSettings.isEnableAntennaLineSettings()) {
               
               checkAdditionalRxGainUnderEnableAntennaLineSettings(antenna);
               
           } else {
               
               antennaSettings.setAdditionalRxGain(additionalRxGain);
               
           }
       }       
   }

   /**
    * If the parameter enableAntennaLineSettings is set to false then additionalRxGain can
    * only be set from SCF if the value is the default value.
    * Otherwise, validation is triggered.
    * 
    * @param antenna
    */
   
    private void checkAdditionalRxGainUnderEnableAntennaLineSettings(AntennaLineBean antenna) {

        // BigDecimal compareTo ignores scale, so values such as 2.0 and 2 count as equal; any
        // other difference from the default stores a fault and the SCF value is not taken over.
        BigDecimal rxGainFromSCF = new BigDecimal(antenna.getAdditionalRxGain());
        BigDecimal rxGainDefault = new BigDecimal(AntennaSettings.getDefaultAdditionalRxGain());
        if (rxGainFromSCF.compareTo(rxGainDefault) != 0) {
            myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, antenna.getManagedObject().getDistName(),
                    "additionalRxGain",
                    TextUtils.format(myRB.getString("Prevalidation.ALS.ParameterValueIsNotDefaultVaueInPDDB_Text"), "additionalRxGain",
                            AntennaSettings.getDefaultAdditionalRxGain())));
        }
    }

    /**
     * This function reads CIB advance for single commissioned antenna
     * @param antenna
     * @param antennaSettings AntennaSettings
     */
    
    private void readCIBAdvance(AntennaLineBean antenna, AntennaSettings antennaSettings) {
        // The bean getter receives the external CIB support flag; a null result clears the field,
        // and a value on an antenna without external CIB support is replaced by the zero rule
        // below.
        Integer cIBAdvance = antenna.getCIBAdvance(antennaSettings.isExternalCIBSupported());


        if (cIBAdvance==null) {

            antennaSettings.getCIBAdvance().clearValue() ;

        } else {

            if (!antennaSettings.isExternalCIBSupported()){
                
                checkCIBAdvanceEnableAntennaLineSettings(antenna, antennaSettings);
                
            } else {
                
                antennaSettings.setCIBAdvancen(cIBAdvance);
                
            }
        }
    }

    /**
     * Marks CIB advance to be written as zero when external CIB is not supported
     * and warns if the SCF value has to be prevalidated.
     * @param antenna
     * @param antennaSettings AntennaSettings
     */
    private void checkCIBAdvanceEnableAntennaLineSettings(AntennaLineBean antenna, AntennaSettings antennaSettings) {

        // The zero marker is set whether or not a warning follows; the warning is stored only when
        // the bean asks for prevalidation of its CIB advance.
        antennaSettings.setcIBAdvanceUpdateToZero(true);
        if(antenna.isCIBAdvancePreValidate()){

            myALSModel.storeSCFProcessingFault(new RAMLValidationResult(RAMLValidationResult.State.WARNING, 
                TextUtils.format(myRB.getString("Prevalidation.ALS.CIBAdvanceIsNotDefaultRadioNoSupport_Text")),
                antenna.getManagedObject().getDistName(),"cIBAdvance","",
                ValidatorBase.INCORRECT_PARAMETER));         
        }

    }

     /**
     * This function reads uplink delay for single commissioned antenna
     * @param antenna
     * @param antennaSettings AntennaSettings
     */

    protected void readUplinkDelay(AntennaLineBean antenna, AntennaSettings antennaSettings) {

        // Same rule as for additional Rx gain: null clears the field, a value is taken only when
        // enableAntennaLineSettings is on, otherwise it is checked against the default.
        Integer uplinkDelay = antenna.getUplinkDelay();

        if (uplinkDelay==null) {

            antennaSettings.getUplinkDelay().clearValue() ;

        } else {

            if (!antennaSettings.isEnableAntennaLineSettings()){
                
                checkUplinkDelayUnderEnableAntennaLineSettings(antenna);
                
            } else {
                
                antennaSettings.setUplinkDelay(uplinkDelay);
                
            }
        }
    }

    /**
      * If the parameter enableAntennaLineSettings is set to false then ulDelay can
      * only be set from SCF if the value is the default value.
      * Otherwise, validation is triggered.
      *
      * @param antenna
	  */
    private void checkUplinkDelayUnderEnableAntennaLineSettings(AntennaLineBean antenna) {
        // Both values are integers turned into BigDecimal, so compareTo is an exact comparison;
        // any difference from the default stores a fault and the SCF value is dropped.
        BigDecimal ulDelayFromSCF = new BigDecimal(antenna.getUplinkDelay());
        BigDecimal ulDelayDefault = new BigDecimal(AntennaSettings.getUplinkDelayDefaultValue());
        if (ulDelayFromSCF.compareTo(ulDelayDefault) != 0) {
            myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, antenna.getManagedObject().getDistName(),
                    "ulDelay",
                    TextUtils.format(myRB.getString("Prevalidation.ALS.ParameterValueIsNotDefaultVaueInPDDB_Text"), "ulDelay",
                            AntennaSettings.getUplinkDelayDefaultValue())));
        }
    }

    /**
     * This function reads forced voltage for single commissioned antenna
     * @param antenna
     * @param antennaSettings AntennaSettings
     */

    protected void readForcedVoltage(AntennaLineBean antenna, AntennaSettings antennaSettings) {

        // An empty or missing SCF value gives a transmitting antenna with a forced voltage
        // parameter the value derived by getForcedVoltage(""); a present value is stored as the
        // raw SCF text, which writeForcedVoltage checks for "not set".
        String forcedVoltage = antenna.getForcedVoltage();

        if (forcedVoltage == null || forcedVoltage.isEmpty()) {
            if (antennaSettings.isForcedVoltageExist() && antennaSettings.getOwnerAntenna().isTxSupported()) {
                antennaSettings.setForcedVoltage(antennaSettings.getForcedVoltage(""));
            }
        } else {
            antennaSettings.setForcedVoltageFromSCF(forcedVoltage);
        }
    }

    /**
     * This function reads MRC for single commissioned antenna
     * @param antenna
     * @param antennaSettings AntennaSettings
     */

    protected void readMRC(AntennaLineBean antenna, AntennaSettings antennaSettings) {
        // Nothing is read when the combiner is not in use; an unknown product code stores a fault
        // in checkMultiRadioCombinerProductCode and leaves the settings untouched.
        if (antenna.isMultiRadioCombinerInUse()) {
            if (checkMultiRadioCombinerProductCode(antenna)) {
                antennaSettings.setSamebandCombinerProductCode(antenna.getMultiRadioCompinerProductCode());
                // The code is stored either way, but the combiner counts as in use only when the
                // ALS model accepts it for this antenna and the code is non-null; only then is its
                // type looked up among the combiner resources.
                if (myALSModel.isValidateMultiRadioCombiner(antennaSettings)
                    && antenna.getMultiRadioCompinerProductCode() != null) {
                    antennaSettings.setSamebandCombinerInUse(true);
                    antennaSettings.setSamebandCombinerType(getSameBandCombinerType(antenna.getMultiRadioCompinerProductCode()));
                } else {
                    antennaSettings.setSamebandCombinerInUse(false);
                }
            }
        }
    }

    /**
     * This method reads RTTSettings for the AntennaSettings from
     * AntennaLineBean.
     *
     * @param antenna
     *            AntennaLineBean (SCF)
     * @param antennaSettings
     */
    protected abstract void readRTTSettings(AntennaLineBean antenna, AntennaSettings antennaSettings);
    
    /**
     * This method creates initial AntennaSettings keyed by antenna commissioning name.
     * @return antennaSettingsList
     */
    protected abstract Map<String, AntennaSettings> createInitialAntennaSettings();

    // SCF WRITE functionality starts -----------------------------------------------------------

    /**
     * Writing for single antenna which is commissioned
     * @param antennaBean
     * @param antennaSettings
     */

    protected void writeAntenna(AntennaLineBean antennaBean, AntennaSettings antennaSettings) {
       
        // Total loss, RTTD, VSWR thresholds, additional Rx gain and feeder voltage are always
        // attempted; same-band combiner, CIB advance and uplink delay are skipped for antennas the
        // model reports as LTE shared with no cell assigned.
        writeAntennaTotalLoss(antennaBean, antennaSettings);

        writeRTTD(antennaBean, antennaSettings);
        
        writeVSWRs(antennaBean, antennaSettings);

        if (!myALSModel.isAntennaNoCellAssignedLTEShared(antennaSettings)){
            
            writeSameBandCombiner(antennaBean,antennaSettings);
            
            if (ProductInfo.isLN7_0orNewer()){
            	writeCIBAdvance(antennaBean, antennaSettings) ;
            }


            writeUplinkDelay(antennaBean, antennaSettings);

        }
        
        writeAdditonalRXGain(antennaBean,antennaSettings);

        // Feeder voltage is always written, falling back to "Automatic"; a TMARET MHA written
        // later for this antenna overwrites it with "12" in writeMHA.
        writeFeederVoltage(antennaSettings, antennaBean);



    }

    /**
     * Writing The total loss to Scf File
     * @param antennaBean
     * @param antennaSettings
     */

    protected void writeAntennaTotalLoss(AntennaLineBean antennaBean, AntennaSettings antennaSettings) {

        // Total filter loss is written unconditionally, so a commissioned antenna always gets the
        // value the settings hold.
        antennaBean.setTotalLoss(antennaSettings.getTotalFilterLoss());
    }

    /**
     * Writing RTTD
     * @param antennaBean
     * @param antennaSettings
     */
    protected void writeRTTD(AntennaLineBean antennaBean, AntennaSettings antennaSettings) {
        // RTTD is written only when the measurement is valid; getDocumentValue turns an empty
        // document into 0.
        if (antennaSettings.getRTTMeasurements().isRTTDValid()) {
            antennaBean.setAntennaRoundTripDelay(getDocumentValue(antennaSettings.getRTTMeasurements().getRTTD()));
        }
    }

    /**
     * Writing additional Rx gain
     * @param antennaBean
     * @param antennaSettings
     */

    protected void writeAdditonalRXGain(AntennaLineBean antennaBean, AntennaSettings antennaSettings) {

        // An empty field leaves whatever the bean already holds instead of writing a value.
        if (!antennaSettings.getAdditionalRxGain().isEmpty()) {

            antennaBean.setAdditionalRxGain(antennaSettings.getAdditionalRxGain().getValue()); 
        }
    }

    /**
     * Writing CIB_Advance
     * @param antennaBean
     * @param antennaSettings
     */

   private void writeCIBAdvance(AntennaLineBean antennaBean, AntennaSettings antennaSettings) {
       // With external CIB support the stored value is written; without it any non-empty value is
       // written as 0, which matches the zero marker set during reading.
       if (antennaSettings.isExternalCIBSupported()) {
    	   if (antennaSettings.getCIBAdvance() != null && !antennaSettings.getCIBAdvance().isEmpty()){
    		   antennaBean.setCIBAdvance(antennaSettings.getCIBAdvance().getValue());    
    	   }
       } else {
    	   if (antennaSettings.getCIBAdvance() != null && !antennaSettings.getCIBAdvance().isEmpty()){
    		   antennaBean.setCIBAdvance(0);    
    	   }
       }
  }

    /**
     * Writing Uplink Delay
     * @param antennaBean
     * @param antennaSettings
     */

    protected void writeUplinkDelay(AntennaLineBean antennaBean, AntennaSettings antennaSettings) {

        // An empty field, for example one cleared during reading because SCF had no value, leaves
        // the bean untouched.
        if (!antennaSettings.getUplinkDelay().isEmpty()) {

            antennaBean.setUplinkDelay(antennaSettings.getUplinkDelay().getValue());

        }
    }

    /**
     * Writing Forced Voltage
     * @param antennaBean
     * @param antennaSettings
     */

    protected void writeForcedVoltage(AntennaLineBean antennaBean, AntennaSettings antennaSettings) {

        // && binds tighter than ||, so the value is written when the antenna is not a detection
        // source and the field is visible, or when SCF held "not set"; a null setting is written
        // as an empty string.
        if (!myALSModel.isDetectionSourceAntenna(antennaSettings) && antennaSettings.isForcedVoltageVisible()
            || (antennaSettings.getForcedVoltageFromSCF() != null
                && "not set".equals(antennaSettings.getForcedVoltageFromSCF()))) {
            antennaBean.setForcedVoltage(antennaSettings.getForcedVoltage() == null ? "": antennaSettings.getForcedVoltage().getValue());
        }
    }

    /**
     * Writing VSWRs
     * @param antennaBean
     * @param antennaSettings
     */

    protected void writeVSWRs(AntennaLineBean antennaBean, AntennaSettings antennaSettings) {

        // The two thresholds are written together, and only when the antenna measures VSWR and
        // neither value has been cleared.
        if (antennaSettings.getOwnerAntenna().isVSWRMeasurementSupported() &&
            !antennaSettings.getVSWRMajorAlarm().isEmpty() &&
            !antennaSettings.getVSWRMinorAlarm().isEmpty()) {

            antennaBean.setVSWRMajorThreshold(antennaSettings.getVSWRMajorAlarm().getValue());
            antennaBean.setVSWRMinorThreshold(antennaSettings.getVSWRMinorAlarm().getValue());            
        }
    }

    /**
     * This method will extract and return matching MHASettings object by using
     * MHABean object and mhaSettings list object.
     * @param mha
     *            MHABean (SCF)
     * @param mhaSettings
     *            MHASettings list
     * @return MHASettings object
     */

    private MHASettings getMHASettings(MHABean mha, List<MHABean> mhas,List<MHASettings> mhaSettings) {

        // Online matching of an SCF MHA to an existing setting: the bean needs an LNA number and a
        // scanned antenna, and candidates need an LNA value and a detection antenna and must not
        // be matched yet. When no candidate qualifies, an active bean gets a not-found fault and
        // null is returned.
        if(!isNullOrEmpty(mha.getLNANumber()) && !isNullOrEmpty(mha.getScannedAntennaInterface())){

            for (MHASettings setting : mhaSettings) {

                if (!isNullOrEmpty(setting.getLNANumber()) && !isNullOrEmpty(setting.getLNANumber().getValue())
                    && !isNullOrEmpty(setting.getDetectionSourceAntenna()) && !isNullOrEmpty(setting.getDetectionSourceAntenna().getCommissioningName()) 
                    && !isMatched(setting)) {

                    // Condition 1
                    boolean isSameScannedAntenna =myALSModel.getALDSettingsModel().
                        isSameScannedAntenna(mha.getScannedAntennaInterface(), 
                            setting.getDetectionSourceAntenna());

                    // Condition 4
                    boolean isLNANumberEqual = mha.getLNANumber().equals(setting.getLNANumber().getValue());

                    // Condition 2
                    boolean isProductCodeEqual = !isNullOrEmpty(mha.getProductCode()) && !isNullOrEmpty(setting.getProductCode().getValue()) ? mha.getProductCode().equals(setting.getProductCode().getValue()): false;

                    // Condition 3
                    boolean isSerialNumberEqual =!isNullOrEmpty(mha.getSerialNumber()) && !isNullOrEmpty(setting.getSerialNumber().getValue()) ? mha.getSerialNumber().equals(setting.getSerialNumber().getValue()): false;


                    // If the candidate is the only physical MHA on its scanned antenna and LNA,
                    // being on the same scanned antenna and being the best fuzzy match is enough;
                    // otherwise LNA, product code and serial number must all agree as well.
                    if(isTheScannedAntennaOnlyOnePhysicalMHA(mhaSettings, setting)){
                        if(isSameScannedAntenna && isBestFuzzyMatchForMHASettings(setting,mhaSettings,mha,mhas)){
                                // The setting is marked as matched before returning, so later
                                // beans in the same read skip it in the candidate filter above.
                                myMhaHasBeenMatchedList.add(setting);
                                return setting;
                        }

                        else if(!isSameScannedAntenna && isBestFuzzyMatchForMHASettings(setting,mhaSettings,mha,mhas) && isLNANumberEqual && isProductCodeEqual && isSerialNumberEqual){
                                myMhaHasBeenMatchedList.add(setting);

                                myALSModel.storeSCFProcessingFault(ValidatorBase
                                    .createRAMLValidationResult(true, mha.getManagedObject().getDistName(), "scannedAntennaInterface",
                                        TextUtils.format("Prevalidation.ScannedAntInterface_Text",
                                            mha.getScannedAntennaInterface(), setting.getDetectionSourceAntenna().getCommissioningName())));

                                // The identity fields agree but the scanned antenna differs: the
                                // setting is used up and a fault is stored, yet null is returned,
                                // so readMHASetting creates no settings for this online active
                                // bean.
                                return null;                            
                        }    
                    }
                    else{
                        if(isLNANumberEqual && isProductCodeEqual && isSerialNumberEqual && isBestFuzzyMatchForMHASettings(setting,mhaSettings,mha,mhas)){

                                myMhaHasBeenMatchedList.add(setting);

                                if(!isSameScannedAntenna){
                                    myALSModel.storeSCFProcessingFault(ValidatorBase
                                        .createRAMLValidationResult(true, mha.getManagedObject().getDistName(), "scannedAntennaInterface",
                                            TextUtils.format("Prevalidation.ScannedAntInterface_Text", 
                                                mha.getScannedAntennaInterface(), setting.getDetectionSourceAntenna().getCommissioningName())));

                                    // Same outcome as above for the stricter branch: matched on
                                    // identity, wrong scanned antenna, fault stored and no
                                    // settings returned.
                                    return null;                            
                                }
                                else{
                                    return setting;
                                }
                        }
                    }
                }    
            }
            checkMHANotFoundInTheConfiguration(mha);
            return null;
        }    
        else{

            checkMHANotFoundInTheConfiguration(mha);
            return null;
        }    
    }



    /**
     * Only active beans are reported; a passive bean that finds no setting passes without a fault.
     */
    private void checkMHANotFoundInTheConfiguration(MHABean mha) {

        if(mha.isActive()){

            RAMLValidationResult result = ValidatorBase.createRAMLValidationResult(false, mha.getManagedObject().getDistName(), "", 
                myRB.getString("Prevalidation.ALS.MhaNotFoundfromConfiguration_Text"));

            myALSModel.storeSCFProcessingFault(result);
        }
    }
    /**
     * contains relies on MHASettings equality, so a setting equal to one already matched is also
     * skipped.
     */
    private boolean isMatched(MHASettings setting) {
        return myMhaHasBeenMatchedList.contains(setting);
    }



    /**
     * A pair counts as best only if its level is above 0, no other SCF bean scores higher against
     * this setting, and no other setting scores higher against this bean; ties are accepted. For
     * example, level 4 for this pair beats another bean at level 2 on the same setting.
     */
    private boolean isBestFuzzyMatchForMHASettings(MHASettings currentMHASetting, List<MHASettings> mhaSettings,
        MHABean currentMHABean, List<MHABean> allMHABenas) {

        int currentMatchLevel = getFuzzyMatchLevel(currentMHASetting,mhaSettings,currentMHABean);

        if(currentMatchLevel==0){
            return false;
        }

        for (MHABean mhaBean : allMHABenas) {

            if(currentMatchLevel < getFuzzyMatchLevel(currentMHASetting,mhaSettings,mhaBean)){
                return false;
            }
        }

        for (MHASettings setting : mhaSettings) {
            if(currentMatchLevel < getFuzzyMatchLevel(setting,mhaSettings,currentMHABean)){
                return false;
            }
        }

        return true;
    }

    /**
     * Level is 0 when the LNA numbers differ; otherwise the same scanned antenna adds 1, plus 2
     * more if the setting is the only physical MHA there, and equal product code and serial number
     * add 1 each, for at most 5. Example: same LNA and antenna, only physical MHA, equal product
     * code, different serial gives 2 + 1 + 1 = 4.
     */
    private int getFuzzyMatchLevel(MHASettings currentMHASetting, List<MHASettings> mhaSettings, MHABean mhaBean) {

        int matchLevel = 0 ;

        // Condition 1
        boolean isSameScannedAntenna =myALSModel.getALDSettingsModel().
            isSameScannedAntenna(mhaBean.getScannedAntennaInterface(), 
                currentMHASetting.getDetectionSourceAntenna());

        // Condition 4
        boolean isLNANumberEqual = mhaBean.getLNANumber() != null && mhaBean.getLNANumber().equals(currentMHASetting.getLNANumber().getValue());

        // Condition 2
        boolean isProductCodeEqual = !isNullOrEmpty(mhaBean.getProductCode()) && !isNullOrEmpty(currentMHASetting.getProductCode().getValue()) ? mhaBean.getProductCode().equals(currentMHASetting.getProductCode().getValue()): false;

        // Condition 3
        boolean isSerialNumberEqual =!isNullOrEmpty(mhaBean.getSerialNumber()) && !isNullOrEmpty(currentMHASetting.getSerialNumber().getValue()) ? mhaBean.getSerialNumber().equals(currentMHASetting.getSerialNumber().getValue()): false;

        if(!isLNANumberEqual){
            return 0;
        }

        if(isSameScannedAntenna){
            if(isTheScannedAntennaOnlyOnePhysicalMHA(mhaSettings, currentMHASetting)){
                matchLevel += 2;
            }
            matchLevel++;
        }

        if(isProductCodeEqual){
            matchLevel++;
        }
        if(isSerialNumberEqual){
            matchLevel++;
        }

        return matchLevel;
    }

    /**
     * This method checks whether the object is empty or null.
     * @param object
     *            Object of String or MHASetting class type
     * @return Return boolean value based on object is empty or null
     */

    private boolean isNullOrEmpty(Object object) {
        // null is always empty and a String is empty when it has no characters; any other non-null
        // object counts as non-empty, so for antennas and list items this is just a null check.
        boolean result = false;
        if(object==null){
            return true;
        }

        if (object instanceof String) {
            result = ((String) object).isEmpty();
        }

        return result;
    }

    /**
     * This function finds whether the mhaSettings is the only physical MHA which is connected 
     * to the given scanned antenna 
     * @param mhaSettings a mhaSettings
     * @return true if the MHA is the only physical MHA which is connected to the scanned antenna
     */

    private boolean isTheScannedAntennaOnlyOnePhysicalMHA(List<MHASettings> mhaSettings, MHASettings setting) {
        // During reconfiguration commissioning this always reports false, which forces the
        // identity-based match in getMHASettings and removes the +2 bonus in getFuzzyMatchLevel.
        if(myTMARETModel.isReconfigurationCommissioning()){
            return false;
        }

        int physicalMHACount = 0;

        // The given setting is in the list and counts itself, so a result of exactly 1 means no
        // other setting shares its scanned antenna and LNA; for example LNA1 and LNA2 on one
        // antenna give 1 each, two LNA1 settings give 2.
        for (MHASettings mhaSetting : mhaSettings) {

            boolean isTheSameScannedAntenna =myALSModel.getALDSettingsModel().
                isSameScannedAntenna(setting.getDetectionSourceAntenna(), 
                    mhaSetting.getDetectionSourceAntenna());
            boolean isLNANumberEqual = setting.getLNANumber().getValue().equals(mhaSetting.getLNANumber().getValue());
            if(isTheSameScannedAntenna && isLNANumberEqual){
                physicalMHACount++;
            }
        }
        return physicalMHACount == 1;
    }
    
    /**
     * reading MHA setting
     * @param bean
     *            SCF bean
     * @param antennaSettingsList
     *            Antenna settings list
     */
    protected void readMHASettings(SCFBean bean, Map<String, AntennaSettings> antennaSettingsList) {

        // The bean is cast to MRBTSBean; the active list starts from the MHA models already in the
        // cabinet and the TMARET list starts empty.
        MRBTSBean mrBean = (MRBTSBean) bean;

        List<MHASettings> activeMHASettingsList = createInitialActiveMhaSettingsList();

        List<MHASettings> tmaretMHASettingsList = new ArrayList<MHASettings>();

        // Serial numbers are checked among non-TMARET beans only; in online mode active settings
        // that no bean matched are reported afterwards.
        if (mrBean != null && mrBean.getBTSSCBean() != null && !mrBean.isEmpty()) {

            List<MHABean> mhas = mrBean.getMHAs();
            checkSerialNumbers(getNormalMHAS(mhas));
            readMHASetting(mhas, activeMHASettingsList, tmaretMHASettingsList,
                antennaSettingsList);
            if (myALSModel.getParentModel().isOnlineCommissioning()) {
                checkNotIncludeInSCF(activeMHASettingsList);
            }
        }

            // The lists are published even when the SCF had no MHA data; sorting relies on the
            // natural ordering of MHASettings.
            Collections.sort(activeMHASettingsList);
            mhaPageModel.setActiveMHASettingsList(activeMHASettingsList);
            myTMARETModel.setActiveMHASettingsList(tmaretMHASettingsList);

    }

    /**
     * Walks every MHA bean once: beans with an invalid id are skipped, the fault-only checks run,
     * beans failing the active-type or RadioMaster checks are dropped, and the rest become
     * matched, passive, TMARET or offline active settings.
     */
    protected void readMHASetting(List<MHABean> mhas, List<MHASettings> activeMHASettingsList, 
        List<MHASettings> tmaretMHASettingsList, Map<String, AntennaSettings> antennaSettingsList) {
        // Scanned antenna names already seen, so the forced voltage check runs once per scanned
        // antenna however many MHAs report it.
        List<String> detectedMHAAntennaNameList = new ArrayList<String>();
        // Antenna commissioning names already claimed by a non-external MHA; a later MHA claiming
        // the same antenna gets a fault and its antlId is cleared.
        List<String> commissionedMHAAntennaList = new ArrayList<String>();
        for (MHABean mha : mhas) {
            if (checkMHAId(mha)) {
                checkExternalAntlId(mha);

                checkCommissionedAntNotExistInSCFFile(mha);

                checkNotCommissionedAnyCell(mha);

                checkCommissionedToAnotherMHA(mha, commissionedMHAAntennaList);


                if (!checkNonAISGMHAUsedAsActive(mha)) {
                    continue;
                }

                AntennaLineBean antennaBean = mha.getAntennaLine();
                // An MHA without an antenna line uses an empty name, for which the antenna lookups
                // below normally find nothing.
                String antennaCommissioningName = antennaBean == null ? "" : antennaBean.getCommissioningName();
                
                //Check scanned antenna and commissioned antenna belongs to RaioMaster.
                if (!mhaAntennasOwnerIsRadioMaster(antennaCommissioningName, mha)) {
                    continue;
                }
                
                if (!detectedMHAAntennaNameList.contains(mha.getScannedAntennaInterface())) {
                    detectedMHAAntennaNameList.add(mha.getScannedAntennaInterface());
                    checkForcedVoltageHasDetectedMHA(antennaSettingsList, mha.getScannedAntennaInterface());
                }
                boolean online = myALSModel.getParentModel().isOnlineCommissioning();
                // Only active beans are matched against existing settings, and only in online
                // mode; offline and passive beans start with null and are built below.
                MHASettings mhaSettings = online&&mha.isActive() ? getMHASettings(mha, mhas, activeMHASettingsList) : null;

                if (mha.isActive()) {
                    checkFeederVoltageForCommissionedAntenna(mha);
                }

                // A passive non-TMARET bean becomes a PassiveMHASettings only when its
                // commissioned antenna is found and supports this MHA type; otherwise faults may
                // be stored and the bean is skipped.
                if (!mha.isActive() && !isTmaretMHA(mha)) { // passive MHA: create a PassiveMHASettings

                    AntennaModel antennaModel = getCommissionedAntennaModel(antennaCommissioningName);

                    String mhaType = mha.getMHAType();

                    if (antennaModel != null && myALSModel.isPassiveMhaSupported(mhaType, antennaModel)) {
                        mhaSettings = myALSModel.addPassiveMHA(antennaModel,
                            myALSModel.getALDSettingsModel().getHWResourceForMHA(mhaType));

                        setMHAType(mhaSettings, mhaType);

                    } else {
                        // An antenna that takes no passive MHA at all gets a not-supported fault,
                        // while one that takes passive MHAs but not this type gets a frequency
                        // band error; a missing antenna or an empty type is skipped without a
                        // fault.
                        if(antennaModel != null && mhaType != null && !mhaType.isEmpty() && !antennaModel.isPassiveMHASupported()){                            
                            myALSModel.storeSCFProcessingFault(ValidatorBase
                                .createRAMLValidationResult(false, mha.getManagedObject().getDistName(), "antlId",
                                    myRB.getString("Prevalidation.ALS.MHANotSupported_Text")));
                        }
                        if(antennaModel != null && mhaType != null && !mhaType.isEmpty() && antennaModel.isPassiveMHASupported() && !myALSModel.isPassiveMhaSupported(mhaType, antennaModel)){
                            myALSModel.storeSCFProcessingFault(new RAMLValidationResult(RAMLValidationResult.State.ERROR, 
                                myRB.getString("Prevalidation.ALS.IncorrectFrequencyBand_Text"),
                                mha.getManagedObject().getDistName(), "antlId","",
                                ValidatorBase.INCOMPLETE_CONFIGURATION));
                        }
                        continue;
                    }

                }

                // Settings from matching or from the passive branch are completed from the bean; a
                // TMARET bean is validated and built from the bean alone; any other bean is built
                // from the bean only in offline mode, so an unmatched online active bean produces
                // nothing.
                if (mhaSettings != null) {

                    readSingleMHASetting(antennaSettingsList, antennaCommissioningName, mha, mhaSettings);

                    // mhaModel distName renew
                    mhaSettings.getMHAModel().setDistName(mha.getManagedObject().getDistName());

                    readMHAAdditionalData(mha, mhaSettings);

                } else if (isTmaretMHA(mha)) {
                    // The scanned antenna check stores faults only; the TMARET rules decide
                    // whether settings are built, and the LNA and connector pairing is checked
                    // once they are.
                    checkScannedAntenna(mha);
                    if (checkTmaretMHAValid(mha, mhas)) {
                        mhaSettings = readSingleFileModeMHASetting(antennaSettingsList, antennaCommissioningName, mha);
                        if (mhaSettings != null) {
                            tmaretMHASettingsList.add(mhaSettings);
                            checkTMARETValidity(mha);
                        }
                    }
                } else {// create Active MHA list for off-line case
                    if (!myALSModel.getParentModel().isOnlineCommissioning()) {
                        checkScannedAntenna(mha);
                        mhaSettings = readSingleFileModeMHASetting(antennaSettingsList, antennaCommissioningName, mha);
                        if (mhaSettings != null) {
                            activeMHASettingsList.add(mhaSettings);
                        }
                    }
                }

                // May detach the commissioned antenna from the settings when the MHA does not
                // support it; null settings are ignored.
                checkFRMHASupport(mhaSettings, myALSModel);

            }
        }
        // The per-scanned-antenna TMARET count and LNA checks run over all TMARET beans of the
        // SCF, including those skipped in the loop.
        checkTmaretMHAListValid(getTmaretMHABeanList(mhas));
    }
        

    /**
     * This method to check if pass in mha bean and this mha's scanned antenna both 
     * belongs to RadioMaster
     * @param mhaBean
     * @return true if mha bean's change matched current RadioMaster's role 
     */
    private boolean mhaAntennasOwnerIsRadioMaster(String antennaName, MHABean mhaBean) {
    	
    	// Two checks can both fail: the scanned antenna must belong to the RadioMaster, and for
    	// passive MHAs also the commissioned antenna; antennas not found in the cabinet pass both
    	// checks.
    	boolean isRadioMaster = true;
    	
    	// Get scanned antenna
		AntennaModel antennaModel = myCabinet.getAntennaModel(mhaBean.getScannedAntennaInterface());

		// check scanned antenna belongs to current RadioMaster
		if (antennaModel != null && !myALSModel.isRadioMaster(antennaModel.getOwner())) {
			isRadioMaster = false;

			// A scanned antenna on a slave radio makes the bean be skipped in every case, but the
			// fault is stored only for TMARET or active MHAs; a passive one is reported by the
			// antenna check below if its commissioned antenna is on a slave too.
			if (isTmaretMHA(mhaBean) || mhaBean.isActive()) {
				myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, mhaBean.getManagedObject().getDistName(),
						"scannedAntennaInterface", myRB.getString("Prevalidation.ALS.MHADetectedAntennaFromRadioSlave_Text")));
			}
		}
		
		// For passive MHA, check the commissioned antenna
		if (!isTmaretMHA(mhaBean) && !mhaBean.isActive()) {
			AntennaModel antenna = getCommissionedAntennaModel(antennaName);
			if (antenna != null && !myALSModel.isRadioMaster(antenna.getOwner())) {
				isRadioMaster = false;
				myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, mhaBean.getManagedObject().getDistName(),
						"antlId", myRB.getString("Prevalidation.ALS.PassiveMHAAntennaFromRadioSlave_Text")));
			}
		}
		
		return isRadioMaster;
    }
    
    
    protected void readMHAAdditionalData(MHABean mha,MHASettings mhaSettings) {

        MHAModel mhaModel = mhaSettings.getMHAModel();
        mhaModel.setAntennaModelNumber(mha.getAntModel());
        mhaModel.setAntennaSerialNumber(mha.getAntSerial());

        // The bearing range is an array of minimum and maximum; a bearing outside it, inclusive at
        // both ends, is dropped and the model keeps its previous bearing.
        double[] rangeDouble = AntennaDeviceSettings.getAntennaBearingRange();

        if(mha.getAntBearing()!=null){

            double value = mha.getAntBearing();

            if (value >= rangeDouble[0] && value <= rangeDouble[1]){
                mhaModel.setAntennaBearing(value);
            }
        }

        mhaModel.setInstallationDate(mha.getInstallDate());
        mhaModel.setInstallerID(mha.getInstallerID());
        mhaModel.setBTSID(mha.getBaseStationID());
        mhaModel.setSectorID(mha.getSectorID());

        // Bands are reset first so that bands from an earlier read do not survive; SCF bands are
        // added at indexes 0, 1, 2 in list order.
        mhaModel.resetAntennaBands();

        if (mha.getAntBandList() != null) {

            int index = 0 ;
            for (AntennaBand band : mha.getAntBandList()) {
                mhaModel.addAntennaBand(index ++,band);
            }                       
        }

    }

    /**
     * Mirror of readMHAAdditionalData: the bearing is written only when the settings report it
     * valid, and bands only when the model has some, otherwise the bean keeps its own values.
     */
    protected void writeMHAAdditionalData(MHABean mhaBean, MHASettings mhaSettings) {

        MHAModel mhaModel = mhaSettings.getMHAModel();
        mhaBean.setAntModel(mhaModel.getAntennaModelNumber());
        mhaBean.setAntSerial(mhaModel.getAntennaSerialNumber());

        if (mhaSettings.isAntBearingValid()) {
            mhaBean.setAntBearing(mhaModel.getAntennaBearing());
        }

        mhaBean.setInstallDate(mhaModel.getInstallationDate());
        mhaBean.setInstallerID(mhaModel.getInstallerID());
        mhaBean.setBaseStationID(mhaModel.getBTSID());
        mhaBean.setSectorID(mhaModel.getSectorID());

        if (mhaModel.isAntennaBandsNotEmpty()) {

            mhaBean.setAntBandList(mhaModel.getAntennaBands(true));
        }
    }
    /**
     * This method will get the commissioned antenna model object by using the antenna commissioning name.
     * @param antennaName
     *            Antenna commissioning name
     * @return AntennaModel object
     */
    protected AntennaModel getCommissionedAntennaModel(String antennaName) {

        // Searches the antennas of every cell and returns the first whose commissioning name is
        // equal; an antenna used in several cells is found in the first such cell, and null means
        // the antenna is in no cell.
        List<? extends AbstractCellModel> cells = myCabinet.getCells();
        for (AbstractCellModel cellModel : cells) {
            List<AntennaModel> antennas = cellModel.getAntennas();
            for (AntennaModel antennaModel : antennas) {
                String commissioningName = antennaModel.getCommissioningName();
                if (commissioningName.equals(antennaName)) {
                    return antennaModel;
                }
            }
        }
        return null;
    }

    /**
     * This function creating initial DMHASettings list for all discovered MHAs
     * @return List for MHA
     */
    protected List<MHASettings> createInitialActiveMhaSettingsList() {

        // Builds one settings object per cabinet MHA model that is not part of a TMARET, with LNA
        // item, full type, usage, mode and supported modes filled in from the model and its
        // hardware resource.
        List<MHASettings> mhaSettingsList = new ArrayList<MHASettings>();

        for (MHAModel  mhaModel : myCabinet.getMHAModels()) {

            if (!mhaModel.isPartOfTMARET()) {
                MHASettings mhaSettings = new MHASettings(mhaModel);

                ListItem<String> lnaItem = LNA_NUMBER_ITEMS.getByItemValue(mhaModel.getLNANumber());
                mhaSettings.setLNANumber(lnaItem);

                String tmpVariant = mhaModel.getMHAVariant();
                // The variant is appended to the type unless it is null or "Coreasset_Unknown", so
                // type "A" with variant "B" gives "AB" and with the unknown variant just "A".
                String variant = tmpVariant != null
                    && !tmpVariant.equals("Coreasset_Unknown") ? tmpVariant : "";
                String fullType = mhaModel.getMHAType() + variant;

                setMHAType(mhaSettings, fullType);

                // Every initial setting starts as "Internal"; SCF reading may later change this
                // through setUsedInWithSCF.
                mhaSettings.setUsedIn("Internal");

                // Mode is true for any operating mode text other than "Current mode".
                mhaSettings.setMode(!mhaModel.getMHAOperatingModeText().equals("Current mode") ? true : false);
                // Supported modes come from the hardware resource of the full type; when no
                // resource matches, the settings keep their own default.
                HWResource hwResource = myALSModel.getALDSettingsModel().getHWResourceForMHA(fullType);
                if (hwResource != null) {
                    String supportedModes = hwResource.getPublicProperty("Supported.Modes");
                    mhaSettings.setSupportedModes(supportedModes);
                }
                mhaSettingsList.add(mhaSettings);
            }

        }

        return mhaSettingsList;
    }
    /**
     * converts document value from DecimalDocument to an
     * double value. If the value is not defined returns 0.
     * @param doc
     * @return double value
     */
    protected double getDocumentValue(DecimalDocument doc) {
        // An empty document has length 0 and yields 0, so a missing value is written as 0 rather
        // than failing.
        return (doc.getLength() > 0) ? doc.getValue() : 0;
    }

    /**
     * The same for the decimal documents of the RTT measurements.
     */
    protected double getDocumentValue(com.jalsalor.widgets.text.DecimalDocument doc) {
        // Same rule for the second DecimalDocument type, which the RTT measurements use.
        return (doc.getLength() > 0) ? doc.getValue() : 0;
    }

    /**
     * Integer variant of the same rule, used for the alarm threshold.
     */
    protected int getDocumentValue(IntegerDocument doc){
        return (doc.getLength() > 0 ) ? doc.getValue(): 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(SCF bean, PageModel model) {

        // A null bean writes nothing at all, including the write-back of uncommissioned antennas.
        if (bean == null) {
            return;
        }

        MRBTSBean mrBean = (MRBTSBean) bean;

        myALSModel = (ALSModel) model;
        // Only the ALS and TMARET models are refreshed here; mhaPageModel and myCabinet keep
        // whatever the last read() set.
        myTMARETModel = (TMARETSettingsModel) myALSModel.getParentModel().get("TMARET_SETTING_MODEL");

        List<? extends AntennaSettings> antennaSettingsList = myALSModel.getAntennaSettingsList();
        // Beans written in this pass; every other ANTL bean is a candidate for restoring the
        // values remembered during read.
        List<AntennaLineBean> commissionedAntennaBeans = new ArrayList<AntennaLineBean>();
        if (antennaSettingsList != null) {

            // LinkedHashMap keeps insertion order
            Map<String, AntennaLineBean> antennas = new LinkedHashMap<String, AntennaLineBean>(
                antennaSettingsList.size());

            for (AntennaSettings antennaSettings : antennaSettingsList) {


                // Settings with missing values or errors are skipped entirely, so their ANTL bean
                // is neither written nor counted as commissioned.
                if ((antennaSettings.validate().getMissingValueCount() == 0)
                    && (antennaSettings.validate().getErrorCount() == 0)) {

                    RFModel rf = antennaSettings.getOwnerAntenna().getOwner();

                    AntennaModel ant = antennaSettings.getOwnerAntenna();

                    // The ANTL bean is found by the radio's SCF name and the antenna id; settings
                    // without such a bean are skipped.
                    AntennaLineBean antennaBean =
                        getAntennaLineBean(mrBean, rf.getNameForSCF(), ant.getAntId());

                    if (antennaBean != null) {

                        writeAntenna(antennaBean, antennaSettings);

                        // MHAs are written under the antenna unless the antenna is LTE shared with
                        // no cell assigned, the same condition that skips parts of writeAntenna.
                        if (!myALSModel.isAntennaNoCellAssignedLTEShared(antennaSettings)) {
                            List<MHASettings> mhaSettingsList = getMHASettingsList(antennaSettings);
                            for (MHASettings mhaSettings : mhaSettingsList) {
                                writeMHA(antennaBean, mhaSettings,antennaSettings);
                            }
                        }
                        commissionedAntennaBeans.add(antennaBean);

                        // The map is only checked for emptiness below; it is keyed by antenna id
                        // in insertion order.
                        antennas.put(antennaSettings.getAntennaId(), antennaBean);
                    } 
                }               
            }
            // Other MHAs are written only when at least one antenna bean was written, which also
            // guarantees writeOtherMHAs a non-empty settings list for its fallback.
            if (!antennas.isEmpty()) {
                writeOtherMHAs(antennaSettingsList, mrBean);     
            }


        }
        // Runs even when the model has no antenna settings, so remembered values are restored for
        // every ANTL bean not written above.
        setInitValueForNotCommissionedAntennas(mrBean,commissionedAntennaBeans);


    }

    /*
     * Writes the originally read settings back to the antennas which are not commissioned.
     */
    protected void setInitValueForNotCommissionedAntennas(MRBTSBean mrBean,
        List<AntennaLineBean> commissionedAntennaBeans) {

        // The child list is cast without type checks; for each ANTL bean not written, the first
        // remembered bean with an equal id supplies the values. The if has no braces, so it
        // governs the whole inner loop.
        List<AntennaLineBean> allAntennaBeans = (List) mrBean.getChilds("ANTL");

        for (AntennaLineBean antennaBean : allAntennaBeans) {   
            if (!commissionedAntennaBeans.contains(antennaBean))

                // Set values read from SCF.
                for (AntennaLineBean origAntennaBean : myUnCommissionedAntennasInited) {
                    if (antennaBean.getId().equals(origAntennaBean.getId())) {
                        writeUncommissionAntenna(antennaBean,origAntennaBean);
                        break;
                    }
                }
        }  
    }

    /**
     * Only non-null remembered values are copied; a null leaves the bean's current value in place.
     */
    private void writeUncommissionAntenna(AntennaLineBean antennaBean, AntennaLineBean origAntennaBean) {
        if (origAntennaBean.getAntennaRoundTripDelay() != null) {
            antennaBean.setAntennaRoundTripDelay(origAntennaBean.getAntennaRoundTripDelay());
        }
        if (origAntennaBean.getTotalLoss() != null) {
            antennaBean.setTotalLoss(origAntennaBean.getTotalLoss());
        }
        if (origAntennaBean.getFeederVoltage() != null) {
            antennaBean.setFeederVoltage(origAntennaBean.getFeederVoltage());
        }
    }

    private Set<Integer> getUsedMHAid() {
        
        Set<Integer> usedMhaIDs = new HashSet<Integer>();
        
        // Ids of all MHAs in the model except the unset marker -1; generateMHAId picks the lowest
        // positive id not in this set.
        for (MHASettings mhaSettings : myALSModel.getAllMHAs()) {

            if(mhaSettings.getId() !=-1){
                usedMhaIDs.add(mhaSettings.getId());
            }
        }
        
        return usedMhaIDs;
    }

    /**
     * Get matching antenna bean from the XML content through
     * AntennaSettings's rf model and antenna objects.
     * @param bean
     *            XML Content
     * @param rf
     *            RFModel object
     * @param antId
     *            Antenna line Id
     * @return ANTLBean
     */
    protected AntennaLineBean getAntennaLineBean(MRBTSBean bean, String rf, String antId) {
        // Linear search over all ANTL children; the first bean whose RF id and antenna id both
        // match is returned, null if none.
        List<AntennaLineBean> beans = (List) bean.getChilds("ANTL");
        for (AntennaLineBean antL : beans) {
            if (antL.getRFId().equals(rf) && antL.getAntId().equals(antId)) {
                return antL;
            }
        }
        return null;
    }

    /**
     * This method will extract list of MHASettings objects form AntennaSettings object.
     * @param antennaSettings
     * @return MHASettings list
     */
    protected List<MHASettings> getMHASettingsList(AntennaSettings antennaSettings) {
        return antennaSettings.getMhaAndTMARETMHASettingsList();
    }

    /**
     * This method writes the editable external active MHAs to the SCF model.
     * @param antennaSettingsList
     *            Antenna settings object
     * @param mrBean
     *            SCF bean
     */
    protected void writeOtherMHAs(List<? extends AntennaSettings> antennaSettingsList, MRBTSBean mrBean) {

        // Writes only editable MHAs marked "External" that have a detection antenna which is not
        // LTE shared without a cell; all others were written with their antennas or are not
        // written.
        if(mhaPageModel.getActiveMHASettingsList()!=null){

            for (MHASettings mhaSettings : mhaPageModel.getActiveMHASettingsList()) {

                AntennaModel antenna = mhaSettings.getDetectionSourceAntenna();

                if (mhaSettings.isEditable() && "External".equals(mhaSettings.getUsedIn()) && antenna != null
                    && !myALSModel.isAntennaNoCellAssignedLTEShared(antenna)) {

                    AntennaLineBean antennaBean = getAntennaLineBean(mrBean, antenna.getOwner().getNameForSCF(), antenna.getAntId());

                    AntennaSettings antennaSettings = findAntennaSettings(antennaSettingsList, antenna);

                    // With no settings for the detection antenna the first settings in the list
                    // are used; write() calls this only when at least one antenna bean was
                    // written, so the list has an element.
                    if (antennaSettings == null) {
                        antennaSettings = antennaSettingsList.get(0); 
                    }

                    // No antenna line bean: write under the first antenna line's parent
                    if (antennaBean == null) {

                        List<AntennaLineBean> beans = (List) mrBean.getChilds("ANTL");

                        // Without a bean for the detection antenna the MHA goes under the parent
                        // of the first ANTL child with antenna line id "-10".
                        writeMHA((ManagedObjectBean) beans.get(0).getParent(), "-10", mhaSettings);   

                    } else {

                        writeMHA(antennaBean, mhaSettings,antennaSettings);
                    }
                }
            }
        }
    }

    /**
     * Finding Antenna settings for a particular Antenna
     * @param antennaSettingsList
     * @param antenna
     * @return AntennaSettings
     */
    private AntennaSettings findAntennaSettings(List<? extends AntennaSettings> antennaSettingsList, AntennaModel antenna) {

        // Matching is by equality of the owner antenna; a null antenna never matches.
        for (AntennaSettings antennaSettings : antennaSettingsList) {

            if (antenna != null && antenna.equals(antennaSettings.getOwnerAntenna())) {
                return antennaSettings;
            }
        }

        return null;
    }

    /**
     * This method will write new MHASettings object to SCF XML content based on
     * passed parameters.
     * @param antenna
     *            Antenna bean
     * @param mhaSettings
     *            MHASettings object to read data
     * @param antennaSettings
     * @return written MHA bean
     */
    protected MHABean writeMHA(AntennaLineBean antenna, MHASettings mhaSettings, AntennaSettings antennaSettings) {
        // A TMARET MHA forces the antenna's feeder voltage to "12"; because write() runs
        // writeAntenna first, this replaces the value writeFeederVoltage set.
        if (mhaSettings.isTMARETMha()) {
            antenna.setFeederVoltage("12");
        }
        return writeMHA((ManagedObjectBean) antenna.getParent(), antenna.getId(), mhaSettings);        
    }

    private MHABean writeMHA(ManagedObjectBean mhaParent, String antId, MHASettings mhaSettings) {

        // The used-id set is built again for every MHA; generateMHAId stores the new id in the
        // settings, so a later MHA sees it as used when the settings are among getAllMHAs.
        MHABean mhaBean = (MHABean) mhaParent.createChildManagedObjectBean("MHA",
            generateMHAId(mhaSettings,getUsedMHAid()));

        // A missing or empty LNA item is written as "Not Defined"; otherwise the item value is
        // mapped back to its SCF key.
        String lnaNumber = (mhaSettings.getLNANumber() == null || mhaSettings.getLNANumber().getValue().isEmpty()) ? "Not Defined"
            : LNA_NUMBER_ITEMS.getKey(mhaSettings.getLNANumber().getValue());

        mhaBean.setLNANumber(lnaNumber);
        mhaBean.setAntennaLineId(antId);
        mhaBean.setConnection(mhaSettings.getUsedIn());

        AntennaModel scannedAnt = mhaSettings.getDetectionSourceAntenna();

        String scannedAntennaName = null;
        // Active MHAs name their detection antenna or "NONE"; passive ones go through
        // getScannedAntennaNameForNotActiveMHA, which a subclass may override.
        if(getMHAActiveInformation(mhaSettings)){
            scannedAntennaName = scannedAnt != null ? scannedAnt.getCommissioningName() :"NONE";
        }else{
            scannedAntennaName = getScannedAntennaNameForNotActiveMHA(scannedAnt);
        }
        mhaBean.setScannedAntennaInterface(scannedAntennaName);
        // A gain that does not parse as a number is left out, and the remaining fields are still
        // written.
        try {
            double mhaGain = mhaSettings.getMHAGain().getValue();
            mhaBean.setMHAGain(mhaGain);
        } catch (NumberFormatException ex) {
            // MHA gain is not written when it is not a number
        }
        mhaBean.setMHAType((String) mhaSettings.getMHAtype().getValue());
        mhaBean.setProductCode(mhaSettings.getProductCode().getValue());
        mhaBean.setSerialNumber(mhaSettings.getSerialNumber().getValue());

        writeDcPowerSourceList(mhaBean, mhaSettings);

        writeMHAAdditionalData(mhaBean, mhaSettings);

        // Active flag, alarm detection, threshold and connector are derived from the settings type
        // by the helpers below rather than copied directly.
        mhaBean.setActive(getMHAActiveInformation(mhaSettings));

        mhaBean.setAlarmDetection(getMHAAlarmDetection(mhaSettings));

        mhaBean.setAlarmThresholdLevel(getMHAAlarmTreshold(mhaSettings));

        mhaBean.setWMHConnector(getWMHConnector(mhaSettings));

        return mhaBean;
    }

    protected String getScannedAntennaNameForNotActiveMHA(AntennaModel scannedAnt) {
        // Keeps the name only for odd antenna numbers: antenna 1 gives its commissioning name,
        // antenna 2 or no antenna gives "NONE".
        return scannedAnt != null && (scannedAnt.getNumber() % 2 != 0) ?
            scannedAnt.getCommissioningName() :"NONE";
    }

    /**
     * Compares every pair of beans; two different beans conflict when they share a scanned antenna
     * and equal non-null serial number and product code, and either both are active with the same
     * LNA or both are passive with the same connector.
     */
    protected void checkSerialNumbers(List<MHABean> mhaBeans) {
        for (MHABean mha : mhaBeans) {

            for (MHABean comparedMHA : mhaBeans) {

                String serNumber = mha.getSerialNumber();
                String comparedSerNumber = comparedMHA.getSerialNumber();
                String productCode = mha.getProductCode();
                String comparedProductCode = comparedMHA.getProductCode();
                boolean sameScannedAntenna = false;

                if((mha.getScannedAntennaInterface()!=null) && (comparedMHA.getScannedAntennaInterface()!=null)){                   
                    sameScannedAntenna =myALSModel.getALDSettingsModel().
                        isSameScannedAntenna(mha.getScannedAntennaInterface(), 
                            comparedMHA.getScannedAntennaInterface());
                }

                // The reference comparison excludes a bean from conflicting with itself, while two
                // distinct beans with equal data still conflict.
                if (mha != comparedMHA && sameScannedAntenna && serNumber != null && comparedSerNumber != null && productCode != null
                    && comparedProductCode != null && comparedSerNumber.equals(serNumber)
                    && comparedProductCode.equals(productCode)) {

                    boolean incorrectSerialNumberFound = false;
                    if (mha.isActive() && comparedMHA.isActive()) {
                        String lna = mha.getLNANumber();
                        String comparedLna = comparedMHA.getLNANumber();
                        if(lna != null && comparedLna != null && comparedLna.equals(lna)) {
                            incorrectSerialNumberFound = true;
                        }
                    } else if (!mha.isActive() && !comparedMHA.isActive()) {
                        String wmhConnector = mha.getWMHConnector();
                        String comparedWmhConnector = comparedMHA.getWMHConnector();
                        if(wmhConnector != null && comparedWmhConnector != null && comparedWmhConnector.equals(wmhConnector)) {
                            incorrectSerialNumberFound = true;
                        }
                    }

                    // Only an active bean is reported; break stops after its first conflict, so
                    // each active bean gets at most one fault and its partner is reported when the
                    // outer loop reaches it.
                    if(mha.isActive() && incorrectSerialNumberFound) {
                        String text = TextUtils.format("Prevalidation.MHA.Incorrect_SerialNumber_Text",
                            "MHA", serNumber);
                        String prodAndSerum = "prodCode+serNum";
                        myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(
                            true, mha.getManagedObject().getDistName(), prodAndSerum,
                            text));
                        break;
                    }
                }
            }
        }
    }

    /**
     * This method will generate unique id for the MHASettings object.
     * @param mhaSettings MHA Settings
     * @return Unique MHA Id
     */

    private String generateMHAId(MHASettings mhaSettings, Set<Integer> usedMhaIDs) {
        
        // A positive id from SCF or an earlier write is kept; otherwise the lowest free positive
        // id is chosen and stored back, for example used ids {1, 2, 4} give 3.
        if(mhaSettings.getId()>0){
            return String.valueOf(mhaSettings.getId());
        }

        Integer id = 1;

        while (usedMhaIDs.contains(id)) {
            id++;
        }

        mhaSettings.setId(id);
        
        return id.toString();
    }

    /**
     * return XML antenna item beans
     * @param scfBean
     * @return scfBean
     */
    protected List<AntennaLineBean> getAntennaBeans(SCFBean scfBean) {
        return ((MRBTSBean) scfBean).getAntennaLines();
    }

    /**
     * This method will format sameband combiner status
     * @param antennaBean
     * @param antennaSettings
     */

    protected void writeSameBandCombiner(AntennaLineBean antennaBean, AntennaSettings antennaSettings) {

        // The product code is written only when the combiner is in use; otherwise the bean keeps
        // its current value.
        if (antennaSettings.isSamebandCombinerInUse()) {

            antennaBean.setMultiRadioCompinerProductCode(antennaSettings.getSamebandCombinerProductCode());
        }
    }

    protected void writeFeederVoltage(AntennaSettings antennaSettings, AntennaLineBean antennaBean) {
        // The antenna takes the feeder voltage of its passive MHA when it has one with a value,
        // otherwise "Automatic".
        PassiveMHASettings mha = antennaSettings.getPassiveMHASettings();
        if (mha != null && mha.getFeederVoltage() != null) {
            antennaBean.setFeederVoltage(mha.getFeederVoltage().getValue());
        } else {
            antennaBean.setFeederVoltage("Automatic");
        }
    }

    /**
     * This method will update the MHASettings object with commissioned Antenna
     * Name and other details.
     * @param antennaSettingsList
     * @param antennaCommissioningName
     * @param mha
     * @param settings
     * @param commissionedAntenna
     */
    protected void setMHAToAntennaSettings(Map<String, AntennaSettings> antennaSettingsList,
        String antennaCommissioningName, MHABean mha, MHASettings settings,
        AntennaModel commissionedAntenna) {

        // Nothing happens when no AntennaSettings exists for the name or no commissioned antenna
        // is given; TMARET MHAs go to the TMARET list of the antenna, others to its MHA list.
        AntennaSettings antSettings = antennaSettingsList.get(antennaCommissioningName);

        if (antSettings == null) {
            return;
        }

        if (commissionedAntenna != null) {
            if (!isTmaretMHA(mha)) {
                antSettings.addMHASettings(settings);
            } else {
                antSettings.addTMARETMHASettings(settings);
            }
        }
    }

    /**
     * Validation for Multiradio combiner product code
     * @param flexiAntenna
     * @return boolean
     */

    protected boolean checkMultiRadioCombinerProductCode(AntennaLineBean flexiAntenna) {

        BTSProperties properties = HWConfigurationModel.getProperties();

        // A product code unknown to the hardware properties stores a fault and returns false, so
        // readMRC leaves the combiner settings untouched.
        HWResource hwResource = properties.getHWResourceByProductCode(flexiAntenna.getMultiRadioCompinerProductCode());

        if (hwResource == null) {

            myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult( true,
                flexiAntenna.getManagedObject().getDistName(), "mrcProdCode",
                myRB.getString("Prevalidation.ALS.UnknownMultiRadioCompimerProductCode_Text")));

            return false;
        }

        return true;
    }

    /**
     * This method will extract the same band combiner type from the unit models based 
     * on passed combiner product code
     * @param productCode
     *            Same band combiner code
     * @return ListItem - combiner type
     */

    protected ListItem<String> getSameBandCombinerType(String productCode) {

        // Returns the first combiner resource whose product codes include the given code, as an
        // item of the resource's main product code labelled with unit type plus variant; null when
        // none lists it.
        for (HWResource hwResource : getCombinerTypes()) {
            List hwResourceProductCodes = hwResource.getProductCodes();
            if (hwResourceProductCodes.contains(productCode)) {
                return new ListItem<String>(hwResource.getProductCode(), hwResource
                    .getUnitType() + hwResource.getVariant());
            }
        }
        return null;
    }

    private List<HWResource> getCombinerTypes() {
        // Keeps resources of the combiner unit type whose "Active" property equals "No" ignoring
        // case; resources without the property are left out.
        List<HWResource> combinerTypes = new ArrayList<HWResource>();
        for (HWResource hwResource : HWConfigurationModel.getProperties().getHWResources(
            COMBINER_UNIT_TYPE)) {
            String active = hwResource.getPublicProperty("Active");
            if(active != null){
                if (active.equalsIgnoreCase("No")) {
                    combinerTypes.add(hwResource);
                }
            }
        }
        return combinerTypes;
    }

    protected boolean isTmaretMHA(MHABean mha) {
        return isTmaretMHA(mha.getMHAType());
    }

    protected boolean isTmaretMHA(String type) {
        // A case-sensitive substring test, so any type containing "TMARET" counts and null does
        // not.
        return type != null && type.contains("TMARET");
    }

    protected String getWMHConnector(MHASettings mhaSettings) {
        // Defaults to "None"; a passive MHA of type WMHC uses its port, and a TMARET MHA gets
        // "NODEB0" for LNA1 and "NODEB1" for any other or unknown LNA, the same pairing
        // checkTMARETValidity expects when reading.
        String wmhConnector = "None";
        if (mhaSettings instanceof PassiveMHASettings) {
            PassiveMHASettings pMHAsettings = (PassiveMHASettings) mhaSettings;
            if ("WMHC".equals(pMHAsettings.getMHAtype().toString())) {
                wmhConnector = pMHAsettings.getWMHPort();
            }
        } else if (mhaSettings.isTMARETMha()) {
            String lnaNumber = LNA_NUMBER_ITEMS.getKey(mhaSettings.getLNANumber().getValue());

            // A TMARET MHA with an unknown LNA number counts as not LNA1.
            boolean lan1 = "LNA1".equals(lnaNumber) ? true : false;

            wmhConnector = lan1 ? "NODEB0" : "NODEB1";
        }
        return wmhConnector;
    }

    protected boolean getMHAActiveInformation(MHASettings mhaSettings) {
        boolean active = true;
        // Passive MHAs are always written as inactive, TMARET MHAs follow their model, and all
        // others are active.
        if (mhaSettings instanceof PassiveMHASettings) {
            // For passive MHA
            active = false;
        } else if (mhaSettings.isTMARETMha()) {
            // For TMARET MHA
            active = mhaSettings.getMHAModel().isActive();
        }
        return active;
    }
    
    protected boolean getMHAAlarmDetection(MHASettings mhaSettings) {
        boolean mhaAlarmEnabled;
        // A TMARET MHA has alarms only on LNA2, matching the rule in
        // checkMhaAlarmsEnabledForMHAType; other MHAs use their own flag.
        if (mhaSettings.isTMARETMha()) {
            String lnaNumber = LNA_NUMBER_ITEMS.getKey(mhaSettings.getLNANumber().getValue());
            mhaAlarmEnabled = "LNA2".equals(lnaNumber) ? true : false;
        } else {
            mhaAlarmEnabled = mhaSettings.isAlarmEnabled();
        }
        return mhaAlarmEnabled;
    }

    protected int getMHAAlarmTreshold(MHASettings mhaSettings) {
        // Starts from the type-dependent default; a TMARET MHA always takes the default of its
        // commissioned antenna's radio, which therefore must be set, and others take their own
        // threshold when it is valid and not empty.
        int mhaAlarmTreshold = getAlarmThresholdDefaultValue(mhaSettings);
        if (mhaSettings.isTMARETMha()) {
            mhaAlarmTreshold = mhaSettings.getCommissionedAntenna().getOwner().getAlarmTresholdDefault();
        } else {
            if (mhaSettings.isAlarmTresholdValid() && (!mhaSettings.getAlarmTreshold().isEmpty())) {
                mhaAlarmTreshold = getDocumentValue(mhaSettings.getAlarmTreshold());
            }
        }
        return mhaAlarmTreshold;
    }
    
    /**
     * Returns the default alarm threshold. For editable, active, not external
     * MHAs of a type other than "Nokia" the default of the commissioned antenna's
     * radio is used.
     * @param mha
     * @return default alarm threshold
     */
    
    private int getAlarmThresholdDefaultValue(MHASettings mha) {
        // Falls back to the static MHASettings default for null settings and for MHAs that fail
        // any of the conditions below.
        int mhaAlarmTreshold = MHASettings.getAlarmThresholdDefault();

        if (mha != null && mha.isEditable() && mha.getMHAModel().isActiveUnit()
            && !"External".equals(mha.getUsedIn()) && mha.getMHAtype() != null
            && !"Nokia".equals(mha.getMHAtype().getValue().toString())) {
            mhaAlarmTreshold = mha.getCommissionedAntenna().getOwner().getAlarmTresholdDefault();
        }

        return mhaAlarmTreshold;
    }

    private List<MHABean> getTmaretMHABeanList(List<MHABean> mhaBeans) {
        List<MHABean> tmaretMHABeanList = new ArrayList<MHABean>();

        for (MHABean mha : mhaBeans) {
            if (isTmaretMHA(mha)) {
                tmaretMHABeanList.add(mha);
            }
        }

        return tmaretMHABeanList;
    }

    /**
     * Fails when the MHA's antenna line resolves to no commissioned antenna, or when the antenna's
     * radio lacks the required interface; the latter also records the antenna as obsolete in the
     * TMARET model and stores an error.
     */
    private boolean checkTmaretMHAAntennaLineValid(MHABean targetMHA) {

        AntennaLineBean antennaBean = targetMHA.getAntennaLine();
        String antennaCommissioningName = antennaBean == null ? "" : antennaBean.getCommissioningName();
        AntennaModel commissionedAntenna = getCommissionedAntennaModel(antennaCommissioningName);
        if (commissionedAntenna == null) {
            return false;
        }

        if (!commissionedAntenna.getOwner().isMotorolaIFSupported()) {
            myTMARETModel.setObsoleteAntenna(commissionedAntenna);
            myTMARETModel.storeSCFProcessingFault(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                "Prevalidation.TMARET.MototolaIFNotSupported_Text", commissionedAntenna.getOwner().getInstanceName()),
                targetMHA.getManagedObject().getDistName(), "", "", ValidatorBase.INCOMPLETE_CONFIGURATION));
            return false;
        }
        return true;
    }

    /**
     * A TMARET bean is accepted only if its data is complete, its antenna line is valid, and it is
     * among the first two valid TMARET beans on its scanned antenna; non-TMARET beans always pass.
     * With three such beans, the third has index 2 and is rejected.
     */
    private boolean checkTmaretMHAValid(MHABean targetMHA, List<MHABean> mhaBeans) {

        if (!isTmaretMHA(targetMHA)) {
            return true;
        }

        boolean result = true;

        if (checkTmaretMHAInfoMissed(targetMHA)) {
            return false;      
        }

        if (!checkTmaretMHAAntennaLineValid(targetMHA)) { 
            return false;
        }

        List<MHABean> tmaretMHABeansFromSameScannedAntl = new ArrayList<MHABean>();

        for (MHABean mha : mhaBeans) {
            if (isTmaretMHA(mha) && !checkTmaretMHAInfoMissed(mha)
                && checkTmaretMHAAntennaLineValid(mha)) {
                if (targetMHA.getScannedAntennaInterface().equals(mha.getScannedAntennaInterface())) {
                    tmaretMHABeansFromSameScannedAntl.add(mha);
                }
            }
        }

        // The target passed the same checks used to build the list, so it is found here and the
        // index ends up at least 0.
        int targetMHAIndex = -1;

        for (int i = 0; i < tmaretMHABeansFromSameScannedAntl.size(); i++) {
            if (targetMHA.equals(tmaretMHABeansFromSameScannedAntl.get(i))) {
                targetMHAIndex = i;
                break;
            }
        }

        if (targetMHAIndex >= 2) {
            return false;
        }

        // With two or more beans the first two must share a type and at least one must be assigned
        // to the antenna it scans; a single bean must itself be assigned to its scanned antenna.
        if (tmaretMHABeansFromSameScannedAntl.size() >= 2) {
            MHABean mha1 = tmaretMHABeansFromSameScannedAntl.get(0);
            MHABean mha2 = tmaretMHABeansFromSameScannedAntl.get(1);
            if (!(mha1.getMHAType().equals(mha2.getMHAType()))) {
                return false;
            }
            if (!isSameScannedAndAssignedAntenna(mha1) && !isSameScannedAndAssignedAntenna(mha2)) {
                return false;
            }
        } else if (tmaretMHABeansFromSameScannedAntl.size() == 1 && targetMHAIndex == 0) {
            if (!isSameScannedAndAssignedAntenna(targetMHA))
                return false;
        }
        return result;
    }

    /**
     * True when the type, scanned antenna or antenna line id is null or empty; such beans take no
     * part in the TMARET pairing rules.
     */
    private boolean checkTmaretMHAInfoMissed(MHABean targetMHA) {
        String mhaType = targetMHA.getMHAType();
        String scannedAntl = targetMHA.getScannedAntennaInterface();
        String commissionedAntl = targetMHA.getAntennaLineId();
        return mhaType == null || mhaType.isEmpty() || scannedAntl == null || scannedAntl.isEmpty()
            || commissionedAntl == null || commissionedAntl.isEmpty();
    }

    private boolean isSameScannedAndAssignedAntenna(MHABean mhaBean) {
        String scannedAntId = mhaBean.getScannedAntennaInterface();

        AntennaLineBean antennaLineBean = mhaBean.getAntennaLine();

        // Compares the scanned antenna name with the commissioning name of the bean's own antenna
        // line.
        return scannedAntId.equals(antennaLineBean.getCommissioningName());
    }

    private void checkTMARETValidity(MHABean mha) {
        String wmhConnector = mha.getWMHConnector();
        // The bean's LNA value is mapped through the LNA items; a value with no key skips the
        // check entirely.
        String lnaNumber = LNA_NUMBER_ITEMS.getKey(mha.getLNANumber());

        if (lnaNumber == null) {
            return;
        }
        boolean lan1 = lnaNumber.equals("LNA1") ? true : false;

        // LNA1 must use connector "NODEB0" and LNA2 "NODEB1"; a missing or other connector stores
        // a fault but changes nothing.
        if (lan1) {
            if (wmhConnector == null || !"NODEB0".equals(wmhConnector)) {
                myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(
                    false, mha.getManagedObject().getDistName(), "",
                    myRB.getString("Prevalidation.TMARET.InvalidWMHConnector_Text")));
            }

        } else {
            if (wmhConnector == null || !"NODEB1".equals(wmhConnector)) {
                myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(
                    false, mha.getManagedObject().getDistName(), "",
                    myRB.getString("Prevalidation.TMARET.InvalidWMHConnector_Text")));
            }
        }
    }

    private void checkTmaretMHAListValid(List<MHABean> tmaretMHABeanList) {
        // Groups TMARET beans by scanned antenna and checks each group: beyond two beans every
        // extra bean is reported, a pair must contain LNA1 and LNA2, and a single bean must be
        // LNA1.
        Map<String, List<MHABean>> scannedAntennaTmaretMHAMap = genarateScannedAntennaTmaretMHAMap(tmaretMHABeanList);

        int mhaNumbersOfScannedAntenna = 0;

        for (List<MHABean> mhaBeanList : scannedAntennaTmaretMHAMap.values()) {
            mhaNumbersOfScannedAntenna = mhaBeanList.size();
            if (mhaNumbersOfScannedAntenna > 2) {
                for (int i = 2; i < mhaNumbersOfScannedAntenna; i++) {
                    myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(
                        false, mhaBeanList.get(i).getManagedObject().getDistName(),
                        "", myRB.getString(
                            "Prevalidation.TMARET.TooManyMHAOnSameScannedAntenna_Text")));
                }
            } else if (mhaNumbersOfScannedAntenna == 2) {
                // For a pair, a missing LNA1 is reported on the first bean and a missing LNA2 on
                // the second; two LNA1 beans give only the LNA2 fault on the second bean.
                if (!"LNA1".equals(mhaBeanList.get(0).getLNANumber())
                    && !"LNA1".equals(mhaBeanList.get(1).getLNANumber())) {
                    myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false,
                        mhaBeanList.get(0).getManagedObject().getDistName(), "lnaNumber", myRB
                            .getString("Prevalidation.TMARET.LNA1Missing_Text")));
                }
                if (!"LNA2".equals(mhaBeanList.get(0).getLNANumber())
                    && !"LNA2".equals(mhaBeanList.get(1).getLNANumber())) {
                    myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false,
                        mhaBeanList.get(1).getManagedObject().getDistName(), "lnaNumber", myRB
                            .getString("Prevalidation.TMARET.LNA2Missing_Text")));
                }
            } else if (mhaNumbersOfScannedAntenna == 1) {
                if (!"LNA1".equals(mhaBeanList.get(0).getLNANumber())) {
                    myALSModel.storeSCFProcessingFault(ValidatorBase
                        .createRAMLValidationResult(false, mhaBeanList.get(0).getManagedObject()
                            .getDistName(), "lnaNumber", myRB
                            .getString("Prevalidation.TMARET.LNA1Missing_Text")));
                }
            }
        }
    }

    /**
     * Beans without a scanned antenna are left out; each group keeps the input order, while group
     * order follows HashMap iteration and is unspecified.
     */
    private Map<String, List<MHABean>> genarateScannedAntennaTmaretMHAMap(
        List<MHABean> tmaretMHABeanList) {
        Map<String, List<MHABean>> scannedAntennaTMARETMap = new HashMap<String, List<MHABean>>();

        String scannedAntenna = null;
        List<MHABean> TMARETMHAList = null;

        for (MHABean tmaretMHABean : tmaretMHABeanList) {
            scannedAntenna = tmaretMHABean.getScannedAntennaInterface();

            if (scannedAntenna != null && !scannedAntenna.isEmpty()) {

                if (!scannedAntennaTMARETMap.containsKey(scannedAntenna)) {
                    TMARETMHAList = new ArrayList<MHABean>();
                    TMARETMHAList.add(tmaretMHABean);
                    scannedAntennaTMARETMap.put(scannedAntenna, TMARETMHAList);
                } else {
                    TMARETMHAList = scannedAntennaTMARETMap.get(scannedAntenna);
                    TMARETMHAList.add(tmaretMHABean);
                }
            }
        }

        return scannedAntennaTMARETMap;
    }

    protected boolean checkMHAId(MHABean mha) {
        // A null bean passes; a bean with a null, empty or "0" id is rejected, which lets the
        // later Integer.parseInt calls see a non-empty id.
        if (mha != null && (mha.getId() == null || (mha.getId() != null && ("0".equals(mha.getId()) || mha.getId().isEmpty())))) {
            return false;
        }
        return true;
    }

    private void checkForcedVoltageHasDetectedMHA(Map<String, AntennaSettings> antennaSettingsList, String antennaName) {

        // Looks up the scanned antenna by name in the antenna map; when a forced voltage is set
        // there, a fault is stored on the antenna line's dist name recorded during read, with its
        // text replaced by INCORRECT_PARAMETER.
        AntennaSettings antennaSetting = antennaSettingsList.get(antennaName);

        if (antennaSetting != null && antennaSetting.isForcedVoltageSetted()) {

            RAMLValidationResult result = ValidatorBase.createRAMLValidationResult(true,
                antennaSetting.getDistName(), "forcedVoltage",
                myRB.getString("Prevalidation.ALS.NotAllowedForcedVoltageForDetectedAntenna_Text"));
            result.setText(ValidatorBase.INCORRECT_PARAMETER);
            myALSModel.storeSCFProcessingFault(result);
        }
    }

    /**
     * Returns whether the given alarm state fits the MHA type; false makes the callers flip the
     * alarm flag. The first group of types needs alarms enabled, while types not listed accept
     * either state.
     */
    protected boolean checkMhaAlarmsEnabledForMHAType(MHASettings mhaSettings, boolean alarmsEnabled) {
        String mhaType = mhaSettings.getMHAtype().getValue().toString();
        if (mhaType.equals("WMHA") || mhaType.equals("WMHB") || mhaType.equals("DTMAFV1")
            || mhaType.equals("DTMAFV3") || mhaType.equals("DTMAFV4")
            || mhaType.equals("TMAFV1") || mhaType.equals("TMAFV3") || mhaType.equals("TMAFV4")) {
            return alarmsEnabled;
        } else if (mhaType.equals("WMHC") || mhaType.equals("WMHD")) {
            String wmhConnector = null;
            String lnanumber = null;
            if (mhaSettings instanceof PassiveMHASettings) {
                PassiveMHASettings passiveMHASettings = (PassiveMHASettings) mhaSettings;
                wmhConnector = passiveMHASettings.getWMHPort();
            } else {
                lnanumber = mhaSettings.getLNANumber().getValue();
            }

            if (wmhConnector != null) {
                return (alarmsEnabled && wmhConnector.equals("BTS2"))
                    || (!alarmsEnabled && wmhConnector.equals("BTS1"));
            } else if (lnanumber != null) {
                return (alarmsEnabled && lnanumber.equals("LNA2"))
                    || (!alarmsEnabled && lnanumber.equals("LNA1"));
            }

            return false; // Default for WMHC and WMHD, incase no wmhConnector and lnaNumber found 
        } else if (mhaSettings.isTMARETMha()) {
            String lnaNumber = mhaSettings.getLNANumber().getValue();
            if (lnaNumber != null) {
                return (alarmsEnabled && lnaNumber.equals("LNA2")) || (!alarmsEnabled && lnaNumber.equals("LNA1"));
            }

            return false; // Default for TMARET, incase no LNA number found	
        }
        return true;
    }

    
    /*
     * An MHA of a non-AISG (passive) type must not be set active.
     */
    private boolean checkNonAISGMHAUsedAsActive(MHABean mha) {
        // A bean whose type is passive by its hardware resource but that is marked active gets a
        // fault and false, and readMHASetting then skips it.
        if (isNonAISGMHA(mha) && mha.isActive()) {
            RAMLValidationResult result = ValidatorBase.createRAMLValidationResult(true, mha.getManagedObject().getDistName(),
                    "active", TextUtils.format(
                    myRB.getString("Prevalidation.ALS.MhaActiveErrorWithPassiveMHAType_Text"), mha.getMHAType()));
            myALSModel.storeSCFProcessingFault(result);
            return false;
        }
        return true;
    }

    private boolean isNonAISGMHA(MHABean mhaBean) {
        return isPassiveMHAByType(mhaBean.getMHAType()) && !isTmaretMHA(mhaBean);
    }

	private boolean isPassiveMHAByType(String mhaType) {
		HWResource mhaHWResource = myALSModel.getALDSettingsModel().getHWResourceForMHA(mhaType);
		// A type counts as passive when its hardware resource exists and its "Active" property is
		// not exactly "Yes"; an unknown type does not count as passive.
		return mhaHWResource != null && !("Yes".equals(mhaHWResource.getPublicProperty("Active")));
	}
    /**
     * This function read a single MHA settings
     * @param antennaSettingsList
     * @param antennaCommissioningName
     * @param mha
     * @param mhaSettings
     */

    private void readSingleMHASetting(Map<String, AntennaSettings> antennaSettingsList,
        String antennaCommissioningName, MHABean mha, MHASettings mhaSettings) {

        // Completes a matched or passive settings object from the bean, with usage, id, passive
        // rules, serial number, product code, gain, alarms and DC power, and then attaches it to
        // the antenna settings of its commissioned antenna.
        AntennaModel commissionedAntenna = getCommissionedAntennaModel(antennaCommissioningName);

        setUsedInWithSCF(mha, mhaSettings);

        // checkMHAId has ruled out null, empty and "0", but a non-numeric id still makes parseInt
        // throw NumberFormatException.
        mhaSettings.setId(Integer.parseInt(mha.getId()));

        if (mhaSettings instanceof PassiveMHASettings) {
            // This is a passive MHA

            mhaPageModel.updateValuesFromBPF(mhaSettings);

            // Passive MHAs cannot be shared or external: any other connection stores a fault and
            // is replaced by "Internal".
            if(!mhaSettings.getUsedIn().equals("Internal")) {
                myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true,
                    mha.getManagedObject().getDistName(), "connection", TextUtils.format(
                        myRB.getString("Prevalidation.ALS.PassiveMHANotSupportShared_Text"),
                        "connection",
                        mha.getParameter("connection").getMetaData().getFullName(),
                        mhaSettings.getUsedIn())));
                mhaSettings.setUsedIn("Internal");
            }

            // A passive MHA keeps "Not Defined" as its LNA value; any other value is replaced by
            // an empty item.
            if (!mhaSettings.getLNANumber().getValue().equals("Not Defined")) {
                mhaSettings.setLNANumber(new ListItem<String>("", ""));
            }
        }

        // External MHAs keep no commissioned antenna, so they are not attached to any antenna's
        // list below.
        if (mhaSettings.getUsedIn().equals("External")) {
            commissionedAntenna = null;
        }

        setCommissionedAntenna(mhaSettings, commissionedAntenna);

        // A non-empty serial number already in the settings wins over the SCF value; only a
        // missing or empty one is filled from the bean. The product code below follows the same
        // rule.
        String serialNumber = (mhaSettings.getSerialNumber() == null || mhaSettings.getSerialNumber()
            .getValue().isEmpty()) ? mha.getSerialNumber() : mhaSettings.getSerialNumber()
            .getValue();

        mhaSettings.setSerialNumber(serialNumber);

        String productCode = (mhaSettings.getProductCode() == null || mhaSettings.getProductCode()
            .getValue().isEmpty()) ? mha.getProductCode() : mhaSettings.getProductCode()
            .getValue();

        mhaSettings.setProductCode(productCode);

        boolean isSetSuccess = true;
        
        // A gain the settings reject is remembered, so validateMHAGain can report it even if the
        // range check below passes.
        if (null != mha.getMHAGain()) {
            isSetSuccess = mhaSettings.setMHAGain(mha.getMHAGain());
        }

        AntennaSettings settings = antennaSettingsList.get(antennaCommissioningName);

        handlePassiveMHAAttributes(mhaSettings, mha, settings);

        // The alarm validation runs before the gain check and changes both the settings and the
        // bean when the alarm state does not fit the type.
        validateMHAAlarm(mha, mhaSettings);

        // invalidate mha gain if value isn't correct
        validateMHAGain(mha, mhaSettings, isSetSuccess);

        if (commissionedAntenna != null) {
            if (!isTmaretMHA(mha)) {
                settings.addMHASettings(mhaSettings);
            } else {

                settings.addTMARETMHASettings(mhaSettings);
            }
        }
        validateAndSetDcPowerSourceList(mhaSettings, mha);

        setMHAToAntennaSettings(antennaSettingsList, antennaCommissioningName, mha, mhaSettings,
            commissionedAntenna);
    }

	/**
	 * An invalid or rejected gain stores a fault and restores the original gain from the BPF data,
	 * so the settings never keep the bad value.
	 */
	private void validateMHAGain(MHABean mha, MHASettings mhaSettings, boolean isValueValid) {
		if (!isValueValid || !mhaSettings.isMHAGainValid()) {
			createIncorrectMHAGainValidationResult(mha, mhaSettings);
			mhaSettings.setOriginalMHAGainFromBPF();
		}
	}
  
    protected void createIncorrectMHAGainValidationResult(MHABean mha, MHASettings mhaSettings) {
        // The fault text starts with the bundle text, and the hook below may append more before
        // the result is stored under parameter mhaGain.
        StringBuilder IncorrectResult = new StringBuilder().append(myRB.getString("Prevalidation.ALS.IncorrectMHAGain_Text"));
        generateNokiaMHAGainValidationText(mha, mhaSettings, IncorrectResult);
        RAMLValidationResult result = ValidatorBase.createIncorrectResult(IncorrectResult.toString(), mha.getManagedObject().getDistName());
        result.setParameterName("mhaGain");
        myALSModel.storeSCFProcessingFault(result);
    }

    /**
     * Empty here; subclasses may append type-specific detail to the gain fault text.
     */
    protected void generateNokiaMHAGainValidationText(MHABean mha, MHASettings mhaSettings,
                                                      StringBuilder IncorrectResult){
    }

    /**
     * The alarm flag and threshold come from the bean; the threshold is copied only when the
     * settings have a threshold field.
     */
    private void validateMHAAlarm(MHABean mha, MHASettings mhaSettings) {

        mhaSettings.setAlarmEnabled(mha.getAlarmDetection());

        if(mhaSettings.getAlarmTreshold()!=null){
            mhaSettings.setAlarmTreshold(mha.getAlarmThresholdLevel());
        }

        // The mode must be set before the checks below, because both the threshold rule and
        // validateMhaAlarmsEnabled read getMode.
        setMHAModeFromSCF(mhaSettings, mha);

        validateAlarmThresholdForNokiaMHA(mha, mhaSettings);

        // When the alarm state does not fit, both the settings and the SCF bean are flipped, so
        // the bean itself is changed in place.
        if(!validateMhaAlarmsEnabled(mhaSettings,mha.getAlarmDetection())){
            mhaSettings.setAlarmEnabled(!mhaSettings.isAlarmEnabled());
            mha.setAlarmDetection(!mha.getAlarmDetection());
        }
    }


    private void validateAlarmThresholdForNokiaMHA(MHABean mha, MHASettings mhaSettings){
        int alarmThreshold = mha.getAlarmThresholdLevel();
        if ("Nokia".equals(mhaSettings.getMHAtype().getValue())){
            // For the MHA type compared here, a passive MHA or an active one with mode false must
            // have threshold 215; any other value stores an error and the setting is forced to
            // 215.
            if((!mha.isActive() ||(mha.isActive() && !mhaSettings.getMode())) && alarmThreshold != 215){
                String text = TextUtils.format("Prevalidation.ALS.AlarmThresholdInvalidForNokiaMHA_Text", alarmThreshold);
                myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false,
                        mha.getManagedObject().getDistName(), "alarmThresholdLevel", text,RAMLValidationResult.State.ERROR));
                mhaSettings.setAlarmTreshold(215);
            }
        } 
    }

    protected void handlePassiveMHAAttributes(MHASettings mhaSettings, MHABean mha, AntennaSettings settings) {
        // Only passive MHAs take the connector port and, when an antenna line exists, the feeder
        // voltage from SCF.
        if (mhaSettings instanceof PassiveMHASettings) {

            AntennaLineBean antenna = mha.getAntennaLine();
            PassiveMHASettings pMHASettings = (PassiveMHASettings) mhaSettings;
            pMHASettings.setWMHPort(getWMHConnector(mha));
            if (antenna != null) {
                readFeederVoltage(antenna, pMHASettings);
            }
        }
    }

    protected String getWMHConnector(MHABean mha) {

        // For WMHC a "None" connector is an error and becomes "BTS1"; other types turn "None" into
        // "BTS1" silently and otherwise return the bean value unchanged, which may be null.
        if ("WMHC".equals(mha.getMHAType())) {

            String connector = mha.getWMHConnector();

            if("None".equals(connector)){

                myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true,
                    mha.getManagedObject().getDistName(), "", myRB.getString("Prevalidation.ALS.IncorrectWMHConnector")));
                connector = "BTS1";
            }

            return connector;            
        } else {
            if("None".equals(mha.getWMHConnector())){
                return "BTS1"; // Default
            }
            return mha.getWMHConnector();
        }
    }

    protected void readFeederVoltage(AntennaLineBean antenna, PassiveMHASettings pMHASettings) {
        String feederVoltage = antenna.getFeederVoltage();
        // Only the listed values are taken over; any other value leaves the previous feeder
        // voltage of the settings.
        if ("0".equals(feederVoltage) || "12".equals(feederVoltage)
            || "24".equals(feederVoltage) || "28".equals(feederVoltage)
            || "14.5".equals(feederVoltage) || "Automatic".equals(feederVoltage)) {
            pMHASettings.setFeederVoltage(antenna.getFeederVoltage());
        }
        // Type "Other" with "Automatic" becomes "12"; the checks below read the antenna's raw
        // value again and may set "0". Example on an FDD LTE based product without 12V support:
        // "Automatic" is stored, changed to "12", then reset to "0".
        if ("Other".equals(pMHASettings.getMHAtype().getValue()) && "Automatic".equals(feederVoltage)) {
            pMHASettings.setFeederVoltage("12");
        }
        validate12VNotSupportedForNokiaMHA(antenna, pMHASettings);
        validate12VNotSupportedForOtherMHA(antenna, pMHASettings);
    }
    
    protected void validate12VNotSupportedForNokiaMHA(AntennaLineBean antenna, PassiveMHASettings pMHASettings) {
        
        // Applies only when ProductInfo.isWNBTS() is true; for the type compared here, a 12V
        // feeder without 12V support stores an error and the voltage is reset to "0".
        if (ProductInfo.isWNBTS()) {
            
            String feederVoltage = antenna.getFeederVoltage();
            
            if ("Nokia".equals(pMHASettings.getMHAtype().getValue()) && "12".equals(feederVoltage)
                    && !pMHASettings.is12VSupportedForOtherMHA()) {
                
                AntennaModel antennaModel = pMHASettings.getCommissionedAntenna();

                final String text = TextUtils.format("Prevalidation.ALS.12VNotSupportedForNonAISGMHHA_Text",
                        pMHASettings.getMHAtype().getValue(),
                        (antennaModel == null) ? antenna.toString() : antennaModel.toString());

                myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true,
                        antenna.getManagedObject().getDistName(), "feederVoltage", text, RAMLValidationResult.State.ERROR));

                pMHASettings.setFeederVoltage("0");
            }
        }
    }
    
    /**
     * For FDD LTE based products:
     * Passive MHA type "Other" + feederVoltage "Automatic" => feederVoltage = "0"
     * if 12V is not supported, otherwise does nothing.
     * Passive MHA type "Other" + feederVoltage "12" => feederVoltage = "0" and an error
     * if 12V is not supported, otherwise does nothing.
     * @param antenna AntennaLineBean
     * @param pMHASettings PassiveMHASettings
     */
	protected void validate12VNotSupportedForOtherMHA(AntennaLineBean antenna, PassiveMHASettings pMHASettings) {
		// Reads the antenna's raw feeder voltage, not the value readFeederVoltage stored, so
		// "Automatic" is recognised even after it became "12".
		if (ProductInfo.isFDLTEBased()) {
			String feederVoltage = antenna.getFeederVoltage();
			if ("Other".equals(pMHASettings.getMHAtype().getValue()) && "Automatic".equals(feederVoltage)) {
				if (!pMHASettings.is12VSupportedForOtherMHA()) {
					pMHASettings.setFeederVoltage("0");					
				}
			} else if ("Other".equals(pMHASettings.getMHAtype().getValue()) && "12".equals(feederVoltage)
					&& !pMHASettings.is12VSupportedForOtherMHA()) {
				AntennaModel antennaModel = pMHASettings.getCommissionedAntenna();

				final String text = TextUtils.format("Prevalidation.ALS.12VNotSupportedForNonAISGMHHA_Text",
						pMHASettings.getMHAtype().getValue(),
						(antennaModel == null) ? antenna.toString() : antennaModel.toString());

				myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true,
						antenna.getManagedObject().getDistName(), "feederVoltage", text,
						RAMLValidationResult.State.ERROR));

				pMHASettings.setFeederVoltage("0");
			}
		}
	}
    
	protected boolean validateMhaAlarmsEnabled(MHASettings mhaSettings, boolean alarmsEnabled) {
        MHAModel mhaModel = mhaSettings.getMHAModel();
        // TMARET MHAs, MHAs without a model and passive units follow the type rules, as do active
        // units with mode false; an active unit with mode true must have alarms disabled.
        if(mhaSettings.isTMARETMha() || mhaModel == null || !mhaModel.isActiveUnit()){
        	return checkMhaAlarmsEnabledForMHAType(mhaSettings, alarmsEnabled);
        } else if(!mhaSettings.getMode()) {
        	return checkMhaAlarmsEnabledForMHAType(mhaSettings, alarmsEnabled);    
        } else {
        	return !alarmsEnabled;
        }
    }

    protected void setMHAType(MHASettings mhaSettings, String type) {
        // Non-TMARET types go to the ALS model and TMARET types to the TMARET model, each of which
        // applies the type to the settings.
        if (!isTmaretMHA(type)) {
            myALSModel.setMHAType(type, mhaSettings);
        } else {
            myTMARETModel.setMHAType(type, mhaSettings);
        }
    }

    /**
     * This method will read the SCF data and generates MHASettings object which
     * uses {@link MHAModel} object as internal model.
     * @param antennaSettingsList
     * @param antennaCommissioningName
     * @param mha
     * @return MHASettings object
     */
    private MHASettings readSingleFileModeMHASetting(Map<String, AntennaSettings> antennaSettingsList,
        String antennaCommissioningName, MHABean mha) {
        // Builds a new settings object from the bean alone, used for TMARET beans and for active
        // beans in offline mode, with a fresh active model registered in the cabinet through the
        // page model.
        AntennaModel scannedAntenna = myCabinet.getAntennaModel(mha
            .getScannedAntennaInterface());

        AntennaModel commissionedAntenna = getCommissionedAntennaModel(antennaCommissioningName);

        MHASettings mhaSettings = new MHASettings(true);

        MHAModel mhaModel = mhaPageModel.createEmptyActiveMHAModel();

        // TMARET MHAs are not marked as active units, which later sends them through the type
        // rules in validateMhaAlarmsEnabled.
        mhaModel.setActiveUnit(!isTmaretMHA(mha) ? true : false);
        // Update the MHAModel of MHASetting model
        mhaSettings.setMHAModel(mhaModel);

        mhaSettings.setId(Integer.parseInt(mha.getId()));

        // An LNA value that is not a known key gives an empty item instead of null.
        ListItem<String> lneNumberItem = LNA_NUMBER_ITEMS.get(mha.getLNANumber());
        mhaSettings.setLNANumber(lneNumberItem == null ? new ListItem<String>("","") : lneNumberItem);

        mhaPageModel.addActiveMHAToCabinet(mhaModel);
        setMHAType(mhaSettings, mha.getMHAType());
        

        mhaPageModel.updateValuesFromBPF(mhaSettings);

        setUsedInWithSCF(mha, mhaSettings);

        // To enable the Scanned Antenna Name
        mhaSettings.setDetectionSourceAntenna(scannedAntenna);

        // External MHAs and unknown scanned antennas get no commissioned antenna
        if (mhaSettings.getUsedIn().equals("External")
            || scannedAntenna == null) {
            commissionedAntenna = null;
        }

        // Routed by TMARET flag to the page or TMARET model; the antenna was dropped above for
        // external MHAs or when the scanned antenna is not in the cabinet.
        setCommissionedAntenna(mhaSettings, commissionedAntenna);

        mhaSettings.setSerialNumber(mha.getSerialNumber());

        mhaSettings.setProductCode(mha.getProductCode());    
        
        boolean isValueValid = true;
        
        if (null != mha.getMHAGain()) {
            isValueValid = mhaSettings.setMHAGain(mha.getMHAGain());
        }       

		// Unlike validateMHAGain, a bad gain here is only reported; the settings are not reset to
		// a BPF value.
		if (!isValueValid || !mhaSettings.isMHAGainValid()) {
			createIncorrectMHAGainValidationResult(mha, mhaSettings);
		}
       

        // mhaModel distName renew
        mhaSettings.getMHAModel().setDistName(mha.getManagedObject().getDistName());

        readMHAAdditionalData(mha, mhaSettings);

        // set MHA mode from SCF
        setMHAModeFromSCF(mhaSettings, mha);

        // set alarm detection and threshold
        mhaSettings.setAlarmEnabled(mha.getAlarmDetection());
        
        // The threshold rule is applied only when the settings have a threshold field, and only
        // after the mode has been read above.
        if(mhaSettings.getAlarmTreshold()!=null){
            mhaSettings.setAlarmTreshold(mha.getAlarmThresholdLevel());
            validateAlarmThresholdForNokiaMHA(mha, mhaSettings);
        }
                
        // Only the settings flag is flipped on a mismatch; unlike validateMHAAlarm, the SCF bean
        // is left as it is.
        if(!validateMhaAlarmsEnabled(mhaSettings,mha.getAlarmDetection())){
            mhaSettings.setAlarmEnabled(!mhaSettings.isAlarmEnabled());
        }
        
        validateAndSetDcPowerSourceList(mhaSettings,mha);
        setMHAToAntennaSettings(antennaSettingsList, antennaCommissioningName, mha, mhaSettings,
            commissionedAntenna);

        return mhaSettings;
    }

    private void checkScannedAntenna(MHABean mha) {

        String scannedAntennaName = mha.getScannedAntennaInterface();
        AntennaModel scannedAntenna = myCabinet.getAntennaModel(scannedAntennaName);

        // A non-blank name that the cabinet does not know is an error; names containing "RET" get
        // the unsupported-port text instead, and a missing or blank name is not reported.
        if (scannedAntennaName != null && !scannedAntennaName.trim().isEmpty() && scannedAntenna == null) {

            if (scannedAntennaName.indexOf("RET") < 0) {
                myALSModel.storeSCFProcessingFault(new RAMLValidationResult(RAMLValidationResult.State.ERROR,
                    TextUtils.format("Prevalidation.ALS.ScanAntennaNotFound_Text"),
                    mha.getManagedObject().getDistName(), "scannedAntennaInterface",
                    "",ValidatorBase.INCOMPLETE_CONFIGURATION));
            } else {
                myALSModel.storeSCFProcessingFault(new RAMLValidationResult(RAMLValidationResult.State.ERROR,
                    TextUtils.format("Prevalidation.ALS.ScanRETPortNotSupported_Text", scannedAntennaName),
                    mha.getManagedObject().getDistName(), "scannedAntennaInterface",
                    "",ValidatorBase.INCORRECT_PARAMETER));
            }
        }
    }

    /**
     * Subclasses read the MHA mode from the bean; it runs before the alarm checks, which depend on
     * getMode.
     */
    protected abstract void setMHAModeFromSCF(MHASettings mhaSettings, MHABean mha);

    protected void setCommissionedAntenna(MHASettings mhaSettings, AntennaModel commissionedAntenna) {
        // Routed by the settings' TMARET flag, so each model keeps its own commissioned antenna
        // assignment.
        if (!mhaSettings.isTMARETMha()) { 
            mhaPageModel.setCommissionedAntennaForMha(mhaSettings, commissionedAntenna);            
        } else {
            myTMARETModel.setCommissionedAntennaForMha(mhaSettings, commissionedAntenna);
        }
    }

    /**
     * remove TMARET mha beans from all mha beans
     * @param mhas
     * @return mhas without tmaretMHAs
     */
    protected List<MHABean> getNormalMHAS(List<MHABean> mhas) {
        List<MHABean> normalMHAs = new ArrayList<MHABean>();

        for (MHABean mha : mhas) {
            if (!isTmaretMHA(mha)) {
                normalMHAs.add(mha);
            }
        }
        return normalMHAs;
    }

    /**
     * Warns about active settings whose model has SW state 39 and that no SCF bean matched; the
     * matched list is cleared afterwards, and nothing happens for an empty list.
     */
    protected void checkNotIncludeInSCF(List<MHASettings> activeMHASettingsList) {

        if ((activeMHASettingsList != null) && !activeMHASettingsList.isEmpty()) {

            for (MHASettings mhaSetting : activeMHASettingsList) {

                if (mhaSetting.getMHAModel().getSWState() == 39) {
                    checkMHAFromSiteConfNotIncludeInSCF(mhaSetting);          
                }
            }
            myMhaHasBeenMatchedList.clear();
        }        
    }

    private void checkMHAFromSiteConfNotIncludeInSCF(MHASettings mhaSetting) {

        if(!myMhaHasBeenMatchedList.contains(mhaSetting)) {
            // The warning names the owner of the detection antenna, or nothing when there is none,
            // followed by " MHA " and the model number.
            String antennaOwnerName = isNullOrEmpty(mhaSetting.getDetectionSourceAntenna()) ? ""
					: mhaSetting.getDetectionSourceAntenna().getOwner().getInstanceName();
            String param = antennaOwnerName + " MHA " + mhaSetting.getMHAModel().getNumber();
            myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false, "",
                "",TextUtils.format("Prevalidation.ALS.MHANOTIncludeINSCF_Text", param)
                ,RAMLValidationResult.State.WARNING));
        }              
    }
    
    private void checkCommissionedToAnotherMHA(MHABean mha, List<String> commissionedMHAAntennaList) {

        AntennaLineBean antennaBean = mha.getAntennaLine();

        // External MHAs and MHAs without a connection or antenna line are not counted; the first
        // MHA keeps the antenna, and a later one gets an error and its antlId cleared.
        if(antennaBean!=null && mha.getConnection()!=null && !"External".equals(mha.getConnection())){

            String antennaCommissioningName = antennaBean.getCommissioningName();

            if (commissionedMHAAntennaList.contains(antennaCommissioningName)){
                myALSModel.storeSCFProcessingFault(new RAMLValidationResult(RAMLValidationResult.State.ERROR, 
                    myRB.getString("Prevalidation.ALS.AntennaCommissionedToAnotherMHA_Text")
                    ,mha.getManagedObject().getDistName(),"antlId",
                    "",ValidatorBase.INCOMPLETE_CONFIGURATION));

                mha.setAntennaLineId(null);

            }else{
                commissionedMHAAntennaList.add(antennaCommissioningName);
            }            
        }        
    }

    private void checkCommissionedAntNotExistInSCFFile(MHABean mhaBean) {
        String antennaId = mhaBean.getAntennaLineId();
        AntennaLineBean antennaBean = mhaBean.getAntennaLine();
        
        
        // An antlId is present but no ANTL bean resolves from it, and the MHA is not external: an
        // error naming the id is stored.
        if(antennaId != null && !antennaId.trim().isEmpty() && antennaBean==null && 
            mhaBean.getConnection()!=null && !"External".equals(mhaBean.getConnection())){
            myALSModel.storeSCFProcessingFault(new RAMLValidationResult(RAMLValidationResult.State.ERROR, 
                TextUtils.format("Prevalidation.ALS.IncorrectAntlId_ReferANTNotExist_Text", antennaId)
                , mhaBean.getManagedObject().getDistName(), "antlId",
                "", ValidatorBase.INCORRECT_PARAMETER));
        }
    }

    private void checkNotCommissionedAnyCell(MHABean mhaBean) {
        AntennaLineBean antennaBean = mhaBean.getAntennaLine();
        
        // The antenna line exists but its antenna is in no cell, so an error is stored for the
        // non-external MHA.
        if(antennaBean !=null && mhaBean.getConnection()!=null && !"External".equals(mhaBean.getConnection())){

            AntennaModel antennaModel = getCommissionedAntennaModel(antennaBean.getCommissioningName());
            
            if (antennaModel==null){
                myALSModel.storeSCFProcessingFault(new RAMLValidationResult(RAMLValidationResult.State.ERROR, 
                    TextUtils.format("Prevalidation.ALS.IncorrectAntlId_Text"),
                    mhaBean.getManagedObject().getDistName(), "antlId",
                    "",ValidatorBase.INCOMPLETE_CONFIGURATION));
            }
        }
    }

    private void checkFRMHASupport(MHASettings mhaSettings, ALSModel alsModel) {
            
        if (mhaSettings!=null) {
            AntennaModel antenna = mhaSettings.getCommissionedAntenna();

            // An antenna the MHA does not support is detached and reported, except for external
            // MHAs.
            if (antenna!=null && !mhaSettings.isAntennaSupported(antenna) 
                && !mhaSettings.getUsedIn().equals("External")) {
                mhaSettings.setCommissionedAntenna(null);
                RAMLValidationResult result = ValidatorBase.createRAMLValidationResult(false, 
                    mhaSettings.getMHAModel().getDistName(), "antlId",
                    myRB.getString("Prevalidation.ALS.MHANotSupported_Text"));
                alsModel.storeSCFProcessingFault(result);
            }            
        }
    }

    private void setUsedInWithSCF(MHABean mha, MHASettings mhaSettings) {
        // Any connection other than "Internal", "External" or "Shared", including null, is treated
        // as "Internal".
        if(!"Internal".equals(mha.getConnection()) && ! "External".equals(mha.getConnection()) && !"Shared".equals(mha.getConnection())) {
            mhaSettings.setUsedIn("Internal");
        } else {
            mhaSettings.setUsedIn(mha.getConnection());
        }
    }

    /**
     * This function checks whether the antlId parameter satisfied
     * the validation rule or not if the testing mha is active 
     * and belongs to external antennas.
     * @param mha
     */     
    protected void checkExternalAntlId(MHABean mha) {
        // An active external MHA must scan the antenna given by getRequiredExternalAntlId; a
        // mismatch stores a warning only. The null checks make the default override safe to call.
        if(mha.isActive() && "External".equals(mha.getConnection()) && mha.getScannedAntennaInterface() !=null && mha.getAntennaLine() !=null
            && !mha.getScannedAntennaInterface().equals(getRequiredExternalAntlId(mha))) {
            RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.WARNING,
                    myRB.getString("Prevalidation.ALS.IncorrectExternalAntlId_Text"),
                    mha.getManagedObject().getDistName(), "antlId","",ValidatorBase.INCORRECT_PARAMETER);
            myALSModel.storeSCFProcessingFault(result);
        }
    }

    /**
     * return value to external antennas as antlId parameter
     * is not requied in the case
     * @param mha
     */ 
    protected String getRequiredExternalAntlId(MHABean mha)
    {
        // Default rule: the commissioning name of the bean's own antenna line, which the caller
        // has checked to be non-null.
        return mha.getAntennaLine().getCommissioningName();
    }

    /**
     * This function checks whether the feeder voltage parameter satisfied
     * the validation rule or not if the testing mha is active 
     * and belongs to internal antennas.
     * @param mhaBean
    */     

    private void checkFeederVoltageForCommissionedAntenna(MHABean mhaBean) {
        AntennaLineBean antennaBean = mhaBean.getAntennaLine();
        
        // Applies to active MHAs; a non-external MHA whose antenna line has any feeder voltage
        // other than "" or "Automatic" gets an error, and a null voltage passes the first test and
        // is reported as well.
        if(antennaBean!=null && !"".equals(antennaBean.getFeederVoltage()) && !"External".equals(mhaBean.getConnection())){
            if(!"Automatic".equals(antennaBean.getFeederVoltage())){
                myALSModel.storeSCFProcessingFault(new RAMLValidationResult(RAMLValidationResult.State.ERROR, 
                    myRB.getString("Prevalidation.ALS.FeederVoltageAutomaticForActiveMHA_Text")
                    ,antennaBean.generateDistName(),"feederVoltage",
                    "",ValidatorBase.INCORRECT_PARAMETER)); 
            }
        }
    }

    protected AntennaModel getAntenna(String commissioningName) {

        // Looks through all antennas of the antenna line management model, not only those in cells
        // as getCommissionedAntennaModel does; null when the name is unknown.
        ALMModel almModel = (ALMModel) myALSModel.getParentModel().get("ANTENNA_LINE_MANAGEMENT");

        for (AntennaModel  antenna : almModel.getAntennas()) {
            if (antenna.getCommissioningName().equals(commissioningName)) {
                return antenna;
            }
        }

        return null;
    }

    /**
     * Reports the antenna lines of the SCF which are not supported by the
     * antenna ports of their radio module.
     * @param bean SCF bean
     */
    
    private void validateAntennaPort(SCF bean) {
        // Only stores faults: antennas unknown to the antenna line management model are grouped
        // per radio and reported once per radio.
        MRBTSBean mrBean = (MRBTSBean) bean;
        createIncorrectAntennaPortMessage(mrBean, getIncorrectAntennas(mrBean));
    }
    
    /**
     * Checking if all available RadioObjects have antennas that are supported in PDDB.
     * If there is same RadioObject that have not supported antenna, the list of antennas is collected
     * through Map incorrectAntennas. Then by using this map message is composed
     * 
     * @param mrBean Scf model
     * @return Map of incorrect ('Not supported') antennas per radioObject
     */
    
    private Map<RFModel, List<AntennaLineBean>> getIncorrectAntennas(MRBTSBean mrBean) {
        // ANTL beans with an antenna id but no known antenna are grouped by radio; beans whose
        // radio module cannot be resolved are dropped.
        Map<RFModel, List<AntennaLineBean>> incorrectAntennas = new HashMap<RFModel, List<AntennaLineBean>>();
        List<AntennaLineBean> antennaLineBeans = mrBean.getAntennaLines();
        for (AntennaLineBean antennaLineBean : antennaLineBeans) {
            if (!com.nokia.em.poseidon.util.TextUtils.isNullOrEmpty(antennaLineBean.getAntId())) {

                AntennaModel antenna = getAntenna(antennaLineBean.getCommissioningName());
                if (antenna == null) {
                    RFModel hasIncorrectAntennaRFModel = findCorrespondingRFModel(mrBean, antennaLineBean);
                    if (hasIncorrectAntennaRFModel != null) {
                        // Each new bean is put first and the earlier ones appended, so a group
                        // lists its beans in reverse SCF order, for example A then B gives [B, A].
                        List<AntennaLineBean> notSupportedAntennaList = new ArrayList<AntennaLineBean>();
                        notSupportedAntennaList.add(antennaLineBean);

                        List<AntennaLineBean> incorrectAntennaList = incorrectAntennas
                            .get(hasIncorrectAntennaRFModel);
                        if (incorrectAntennaList != null) {
                            notSupportedAntennaList.addAll(incorrectAntennaList);
                        }
                        incorrectAntennas.put(hasIncorrectAntennaRFModel, notSupportedAntennaList);
                    }
                }
            }
        }
        return incorrectAntennas;
    }

    /**
     * Create Validation Message if incorrectAntennaList is not empty
     * @param incorrectAntennas
     */

    private void createIncorrectAntennaPortMessage(MRBTSBean mrBean,
        Map<RFModel, List<AntennaLineBean>> incorrectAntennas) {
        String distName;
        Set<Map.Entry<RFModel, List<AntennaLineBean>>> notSupportedPort = incorrectAntennas.entrySet();
        // One error per radio, naming the unsupported antennas and the radio's antenna port,
        // placed on the RMOD of the group's first bean or on an empty dist name when that RMOD is
        // not found.
        for (Iterator<Map.Entry<RFModel, List<AntennaLineBean>>> it = notSupportedPort.iterator(); it.hasNext();) {
            Map.Entry<RFModel, List<AntennaLineBean>> notSupportedEntry = it.next();
            String notSupportedAntennaString = createNotSupportedAntennaListString(notSupportedEntry.getValue());
            String antennaPort = notSupportedEntry.getKey().getAntennaPort();
            RMODBean rmodBean = getRMODBean(mrBean, notSupportedEntry.getValue().get(0));
            distName = rmodBean == null ? "" : rmodBean.generateDistName();
            final String errorMsg = TextUtils
                .format("Prevalidation.HWConfiguration.AntennaPortNotSupportted",
                    notSupportedAntennaString, antennaPort);

            myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(
                true, distName, "", errorMsg,RAMLValidationResult.State.ERROR));
        }
    }

    private RMODBean getRMODBean(MRBTSBean mrBean, AntennaLineBean antennaLineBean) {

        // The RMOD bean is found through the antenna line's rModId parameter.
        String rModId = antennaLineBean.getParameterValue("rModId");

        return mrBean.getRadioObject(rModId);
    }

    private RFModel findCorrespondingRFModel(MRBTSBean mrBean, AntennaLineBean antennaLineBean) {

        RFModel correspondingRFModel = null;

        // The RMOD bean's id is compared with each radio's instance id as text; the first equal
        // radio is returned.
        RMODBean rmodBean = getRMODBean(mrBean, antennaLineBean);

        // antenna line refers to a radio module missing from the SCF
        if (rmodBean == null) {
            return null;
        }

        List<RFModel> unitModels = myCabinet.getRFModels();
        for (RFModel module : unitModels) {
            if ((rmodBean.getId()).equals(String.valueOf(module.getInstanceId()))) {

                correspondingRFModel = module;
                break;
            }
        }

        return correspondingRFModel;
    }

    /**
     * This method create string which include all not supported antennas in the format of ANTL-
     * @param notSupportedAntennas
     * @return list of not supported antennas as text
     */

    private String createNotSupportedAntennaListString(List<AntennaLineBean> notSupportedAntennas) {
        // Entries are joined with commas and no trailing comma, for example ids 1 and 3 on rModId
        // 2 give "ANTL-1(RMOD-2-1),ANTL-3(RMOD-2-3)".
        StringBuffer notSupportedAntenna = new StringBuffer();
        for (int i = 0; i < notSupportedAntennas.size(); i++) {
            notSupportedAntenna.append(ANTL_PREFIX);
            notSupportedAntenna.append(notSupportedAntennas.get(i).getAntId());
            notSupportedAntenna.append("(");
            notSupportedAntenna.append(RMOD_PREFIX);
            notSupportedAntenna.append(notSupportedAntennas.get(i).getParameterValue("rModId"));
            notSupportedAntenna.append("-");
            notSupportedAntenna.append(notSupportedAntennas.get(i).getAntId());
            notSupportedAntenna.append(")");
            if (i != (notSupportedAntennas.size() - 1)) {
                notSupportedAntenna.append(",");
            }
        }
        return notSupportedAntenna.toString();
    }
    
    /**
     * Empty here; writeMHA calls it for every MHA written, so subclasses can add DC power source
     * data.
     */
    protected void writeDcPowerSourceList(MHABean mhaBean, MHASettings mhaSettings) {
        
    }
    
    /**
     * Empty here; both read paths call it for every settings object they build, so subclasses can
     * check and store DC power source data.
     */
    protected void validateAndSetDcPowerSourceList(MHASettings mhaSettings, MHABean mha) {
        
    }
    
}
