package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaLineBean;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MHABean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.common.util.ui.ListItemMapper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.IntegerDocument;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ALS model data flow handler.
 */

public abstract class ALSModelSCFProcessor implements PageModelSCFProcessor {
    protected static final ListItemMapper<String, String> LNA_NUMBER_ITEMS = new ListItemMapper<String, String>();

    protected CabinetModel       myCabinet;
    protected ALSModel           myALSModel;
    protected ResourceBundle     myRB      = I18n.getI18n().getBundle(this.getClass());

    static {
        LNA_NUMBER_ITEMS.put("LNA1", new ListItem<String, String>("LNA1", "LNA 1"));
        LNA_NUMBER_ITEMS.put("LNA2", new ListItem<String, String>("LNA2", "LNA 2"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void read(SCF aSCF, PageModel aTargetModel) {
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // Every lookup helper below depends on myCabinet, so read() must run before them.
        myCabinet = service.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING").getCabinet();
        BTSSCFBean scfBean = (BTSSCFBean) aSCF;
        myALSModel = (ALSModel) aTargetModel;
        // LNA_NUMBER_ITEMS holds the two LNA choices keyed "LNA1" and "LNA2". Keys and display
        // texts are kept apart so the SCF key can be mapped back.
        myALSModel.setLNANumbers(LNA_NUMBER_ITEMS.itemsAsList());

        readAntennaSettings(scfBean);
    }

    /**
     * Reads antenna settings
     * Overriders are supposed to call super.readAntennaSettings(scfBean);
     */
    protected void readAntennaSettings(BTSSCFBean scfBean) {

        // Create map of all initial AntennaSettings and process them with SCFBtsBean
        Map<String, AntennaSettings> antennaSettingsMap = createInitialAntennaSettings();
        if (scfBean != null && scfBean.isEmpty() == false) {
            List<AntennaLineBean> antennaLines = scfBean.getAntennaLines();
            // Read values to antenna model from bean if antenna settings exists already in hardware
            for (AntennaLineBean antennaLine: antennaLines) {
                // Antenna lines without matching initial settings are skipped, so only antennas
                // present in the hardware are read.
                AntennaSettings antennaSetting = antennaSettingsMap.get(antennaLine.getCommissioningName());

                if (antennaSetting != null) {
                    readRTTSettings(antennaLine, antennaSetting);
                    readAdditionalRxGain(antennaLine, antennaSetting);
                    readUplinkDelay(antennaLine, antennaSetting);
                    readVSWRSettings(antennaLine, antennaSetting);
                    readForcedVoltage(antennaLine, antennaSetting);
                    // RAML DistName
                    antennaSetting.setDistName(antennaLine.getManagedObject().getDistName());
                }
            }
        }
        // Update the model back
        myALSModel.setAntennaSettingsList(new ArrayList<>(antennaSettingsMap.values()));

        // MHAs are read after the antennas so that they can be attached to the settings in this
        // map.
        readMHASettings(scfBean, antennaSettingsMap);
    }

    /**
     * Reads VSWRs from AntennaLineBean to AntennaSettings
     * 
     * @param antennaLineBean
     *            AntennaLineBean
     * @param antennaSettings
     *            AntennaSettings
     */
    protected void readVSWRSettings(AntennaLineBean antennaLineBean, AntennaSettings antennaSettings) {
        // vswrMinorAlarm
        Double minorAlarm = antennaLineBean.getVSWRMinorAlarm();
        if (minorAlarm != null) {
            // VSWR alarms apply only to antennas that support TX. A value given for any other
            // antenna is reported as a fault and not stored.
            if (antennaSettings.getOwnerAntenna().isTxSupported()) {
                antennaSettings.setVSWRMinorAlarm(minorAlarm);
            }
            // Otherwise VSWR is not set to antenna and if VSWR is provided in configuration then output error
            else {
                myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, antennaLineBean.getManagedObject().getDistName(),
                        "vswrMinorAlarm", myRB.getString("Prevalidation.ALS.VSWRValueOnlyForCommissionedMainAnt")));
            }
        }

        // vswrMajorAlarm
        Double majorAlarm = antennaLineBean.getVSWRMajorAlarm();
        if (majorAlarm != null) {
            if (antennaSettings.getOwnerAntenna().isTxSupported()) {
                antennaSettings.setVSWRMajorAlarm(majorAlarm);
            }
            // Otherwise VSWR is not set to antenna and if VSWR is provided in configuration then output error
            else {
                myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, antennaLineBean.getManagedObject().getDistName(),
                        "vswrMajorAlarm", myRB.getString("Prevalidation.ALS.VSWRValueOnlyForCommissionedMainAnt")));
            }
        }
    }

    /**
     * Reads additional Rx gain from AntennaLineBean to AntennaSettings
     * 
     * @param antennaLineBean
     *            AntennaLineBean
     * @param antennaSettings
     *            AntennaSettings
     */
    protected void readAdditionalRxGain(AntennaLineBean antennaLineBean, AntennaSettings antennaSettings) {
        Double additionalRxGain = antennaLineBean.getAdditionalRxGain();
        if (additionalRxGain != null) {
            antennaSettings.setAdditionalRxGain(additionalRxGain);
        }
    }

    /**
     * Reads uplinkDelay from AntennaLineBean to AntennaSettings
     * 
     * @param antennaLineBean
     *            AntennaLineBean
     * @param antennaSettings
     *            AntennaSettings
     */
    protected void readUplinkDelay(AntennaLineBean antennaLineBean, AntennaSettings antennaSettings) {
        Integer uplinkDelay = antennaLineBean.getUplinkDelay();
        if (uplinkDelay != null) {
            antennaSettings.setUplinkDelay(uplinkDelay);
        }
    }

    /**
     * Reads forcedVoltage from AntennaLineBean to AntennaSettings
     * 
     * @param antennaLineBean
     *            AntennaLineBean
     * @param antennaSettings
     *            AntennaSettings
     */
    protected void readForcedVoltage(AntennaLineBean antennaLineBean, AntennaSettings antennaSettings) {
        // forcedVoltage
        String forcedVoltage = antennaLineBean.getForcedVoltage();
        // An empty string counts as absent. The default voltage is then applied only to TX
        // antennas whose forced voltage exists.
        if (forcedVoltage != null && "".equals(forcedVoltage) == false) {
            antennaSettings.setForcedVoltageFromSCF(forcedVoltage);
        }
        // No forced voltage value in SCF file: use the default value
        else if (antennaSettings.isForcedVoltageExist() && antennaSettings.getOwnerAntenna().isTxSupported()) {
            antennaSettings.setForcedVoltage(AntennaSettings.getForcedVoltageDefaultValue());
        }

    }

    /**
     * Reads RTT settings from AntennaLineBean to AntennaSettings
     * 
     * @param antennaLineBean
     *            AntennaLineBean
     * @param antennaSettings
     *            AntennaSettings
     */
    protected void readRTTSettings(AntennaLineBean antennaLineBean, AntennaSettings antennaSettings) {

        // Feeder loss
        antennaSettings.setFeederLoss(antennaLineBean.getFeederLoss());

        RTTMeasurements rttMeasurements = antennaSettings.getRTTMeasurements();
        // A cable length of 0 means the round trip delay was entered by the user. Any other length
        // means it is measured: velocity factor and cable length drive the calculation, and the
        // SCF delay is kept only for validation.
        rttMeasurements.setUserDefined(antennaLineBean.getCableLength() == 0 ? true : false);

        // Cable Length
        if (!rttMeasurements.isUserDefined()) {
            rttMeasurements.setVelocityFactor(antennaLineBean.getVelocityFactor());
            rttMeasurements.setCableLength(antennaLineBean.getCableLength());

            Double delay = antennaLineBean.getAntennaRoundTripDelay();
            rttMeasurements.setRTTValueForValidation(delay == null ? 0 : delay.doubleValue());
        } 
        else {
            Double rtt = antennaLineBean.getAntennaRoundTripDelay();
            if (rtt != null) {
                rttMeasurements.setRTTD(rtt);
            } else {
                rttMeasurements.getRTTD().clearValue();
            }
        }

        // RAML DistName
        rttMeasurements.setDistName(antennaLineBean.getManagedObject().getDistName());

        // Set the updated RTTMeasurements back to antennaSettings
        antennaSettings.setRTTMeasurements(rttMeasurements);
    }

    /**
     * Creates initial antenna settings
     * 
     * @return the antenna settings mapped by commissioning name
     */
    protected abstract Map<String, AntennaSettings> createInitialAntennaSettings();

    /**
     * Writes the antenna data to Antenna Line bean
     * Overriders supposed to call super.writeAntenna(antennaLineBean, antSettings);
     * 
     * @param antennaLineBean
     *            Antenna Line bean
     * @param antSettings
     *            the antenna settings
     */
    protected void writeAntenna(AntennaLineBean antennaLineBean, AntennaSettings antSettings) {
        RTTMeasurements rttMeasurements = antSettings.getRTTMeasurements();

        antennaLineBean.setAntennaRoundTripDelay(getDocumentValue(rttMeasurements.getRTTD()));
        antennaLineBean.setFeederLoss(getDocumentValue(antSettings.getFeederLoss()));
        antennaLineBean.setAntennaTotalLoss(antSettings.getTotalFilterLoss());

        int cableLength = getDocumentValue(rttMeasurements.getCableLength());
        // A cable length of 0 is written as well, replacing the old bean value. On read, 0
        // marks a user-defined delay.
        if (cableLength >= 0) {
            antennaLineBean.setCableLength(cableLength);
        }
        antennaLineBean
                .setVelocityFactor(rttMeasurements.getVelocityFactor().isEmpty() ? RTTMeasurements.getVelocityFactorDefaultValue() : getDocumentValue(rttMeasurements
                        .getVelocityFactor()));
        
        writeAdditonalRXGain(antennaLineBean, antSettings);
        writeUplinkDelay(antennaLineBean, antSettings);
        writeForcedVoltage(antennaLineBean, antSettings);
        writeVSWRs(antennaLineBean, antSettings);
    }

    /**
     * Method writes the additional rx gain to antenna line @param antennaLineBean
     * 
     * @param antennaLineBean
     *            AntennaLineBean
     * @param antSettings
     *            Antenna settings
     */
    protected void writeAdditonalRXGain(AntennaLineBean antennaLineBean, AntennaSettings antSettings) {
        // An empty field is written as the default gain rather than 0.
        antennaLineBean.setAdditionalRxGain(antSettings.getAdditionalRxGain().isEmpty() ? AntennaSettings.getAdditionalRxGainDefaultValue() : antSettings
                .getAdditionalRxGain().getValue());

    }

    /**
     * Method sets uplink delay for @param antSettings to @param antennaLineBean
     * 
     * @param antennaLineBean
     *            AntennaLineBean
     * @param antSettings
     *            AntennaSettings
     */
    protected void writeUplinkDelay(AntennaLineBean antennaLineBean, AntennaSettings antSettings) {
        // An empty field is written as the default delay.
        antennaLineBean.setUplinkDelay(antSettings.getUplinkDelay().isEmpty() ? AntennaSettings.getUplinkDelayDefaultValue() : antSettings.getUplinkDelay()
                .getValue());
    }

    /**
     * Method sets forced voltage value
     * 
     * @param antennaLineBean
     *            AntennaLineBean
     * @param antSettings
     *            AntennaSettings
     */
    protected void writeForcedVoltage(AntennaLineBean antennaLineBean, AntennaSettings antSettings) {
        // Forced voltage is not written for antennas that act as an MHA detection source, nor when
        // the field is hidden.
        if (!myALSModel.isDetectionSourceAntenna(antSettings) && antSettings.isForcedVoltageVisible()) {
            // Antenna forcedVoltage
            antennaLineBean.setForcedVoltage((String) antSettings.getForcedVoltage().getValue());
        }
    }

    /**
     * Writes VSWR alarms from AntennaSettings to AntennaLineBean
     * 
     * @param antennaLineBean
     *            AntennaLineBean
     * @param antSettings
     *            AntennaSettings
     */
    protected void writeVSWRs(AntennaLineBean antennaLineBean, AntennaSettings antSettings) {
        // VSWR alarms are written only when both are set
        if (!antSettings.getVSWRMajorAlarm().isEmpty() && !antSettings.getVSWRMinorAlarm().isEmpty()) {
            antennaLineBean.setVSWRMajorAlarm(antSettings.getVSWRMajorAlarm().getValue());
            antennaLineBean.setVSWRMinorAlarm(antSettings.getVSWRMinorAlarm().getValue());
        }
    }

    /**
     * Returns MHASettings if the correct is found on the MHASetting list
     * 
     * @param mhaBean
     *            MHABean information from parser/writer
     * @param activeMHASettingsList
     *            Existing MHA Settings at configuration
     * @return MHASettings if found otherwise null
     */
    public MHASettings getMHASettings(MHABean mhaBean, List<MHASettings> activeMHASettingsList) {
        // Get the correct MHASettings from the active list
        for (MHASettings activeMHASettings: activeMHASettingsList) {

            // If LNA Number or Serial Number is missing, no match can be found
            if (mhaBean.getLNANumber() == null || mhaBean.getSerialNumber() == null) {
                // This null check sits inside the loop, so a bean without an LNA or serial number
                // returns null on the first pass. An empty list skips the loop and also returns
                // null.
                return null;
            }

            // A match needs both the serial number and the LNA number to agree. A matched MHA then
            // has its scanned interface checked before it is returned.
            if (mhaBean.getSerialNumber().toString().equals(activeMHASettings.getSerialNumber().getValue())
                    && mhaBean.getLNANumber().toString().equals(activeMHASettings.getLNANumber().getValue())) {

                checkScannedAntennaInterfaces(mhaBean, activeMHASettings);
                return activeMHASettings;
            }
        }
        return null;
    }

    /**
     * This method checks that the scanned antenna interface of the MHA matches its detection source antenna
     */
    protected void checkScannedAntennaInterfaces(MHABean mhaBean, MHASettings activeMHASettings) {
        String scannedAntennaInterface = mhaBean.getScannedAntennaInterface();
        AntennaModel detectionSourceAntenna = activeMHASettings.getDetectionSourceAntenna();
        String detectionSourceAntennaCommName = detectionSourceAntenna.getCommissioningName();

        // If scanned antenna interface is not matching to actual detection source give fault
        if (null == scannedAntennaInterface || (null != detectionSourceAntennaCommName && false == scannedAntennaInterface.equals(detectionSourceAntennaCommName))) {
            String validationMessage = TextUtils.format("Prevalidation.ScannedAntInterface_Text", scannedAntennaInterface,
                    detectionSourceAntennaCommName);

            myALSModel.storeSCFProcessingFault(
                ValidatorBase.createRAMLValidationResult(true, mhaBean.getManagedObject().getDistName(), "", validationMessage));
        }
    }

    /**
     * Reads MHA settings
     * Overriders are supposed to call super.readMHASettings(scfBean, antennaSettingsMap);
     */
    protected void readMHASettings(BTSSCFBean scfBean, Map<String, AntennaSettings> antennaSettingsMap) {
        // Initialize the list of all MHA settings of operational MHAs
        List<MHASettings> mhaList = createInitialActiveMhaSettingsList();
        MHASettings mhaSettings;
        if (scfBean != null && scfBean.isEmpty() == false) {

            List<MHABean> mhas = scfBean.getMHAs();
            // MHA with duplicated LNA serial numbers
            checkSerialNumbers(mhas);
            for (MHABean mha: mhas) {
                // Online, SCF MHAs are matched against the MHAs already in the configuration.
                // Offline, the match is skipped so that each MHA is built from the file in the
                // branch below.
                if (myALSModel.getParentModel().isOnlineCommissioning()) {
                    mhaSettings = getMHASettings(mha, mhaList);
                } else {
                    mhaSettings = null;
                }
                if (mhaSettings != null) {
                    readSingleMHASetting(antennaSettingsMap, mha, mhaSettings);
                    // Set RAML DistName
                    mhaSettings.getMHAModel().setDistName(mha.getManagedObject().getDistName());
                    checkMHAProductCode(mha);
                } else if (myALSModel.getParentModel().isOnlineCommissioning() == false) {
                    // File mode: create the MHA settings from the SCF
                    mhaSettings = readSingleFileModeMHASetting(antennaSettingsMap, mhaList, mha);

                } else {
                    // Online, an MHA that does not match any configured MHA is reported and
                    // otherwise ignored.
                    myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, mha.getManagedObject().getDistName(), "",
                            myRB.getString("Prevalidation.ALS.MhaNotFoundfromConfiguration_Text")));
                }
                // must be called after readSingleMHASetting() and readSingleFileModeMHASetting()
                checkFRMHASupport(mhaSettings);
            }
        }
        // Update all operational MHAs
        myALSModel.setActiveMHASettingsList(mhaList);
    }

    /**
     * Processes one MHASetting read from SCF
     */
    private void readSingleMHASetting(Map<String, AntennaSettings> antennaSettingsMap, MHABean mhaBean, MHASettings mhaSettings) {
        AntennaLineBean antennaLine = mhaBean.getAntennaLine();
        String antennaLineId = antennaLine == null ? "" : antennaLine.getCommissioningName();

        AntennaModel commissionedAntenna = getCommissionedAntennaModel(antennaLineId);
        myALSModel.setMHAType(mhaBean.getMHAType(), mhaSettings);
        mhaSettings.setUsedIn(mhaBean.getConnection());

        // read the ID
        mhaSettings.setId(Integer.parseInt(mhaBean.getId()));

        // there can be multiple unconnected MHAs
        if (mhaSettings.getUsedIn().equals("External")) {
            // External MHAs are not tied to a commissioned antenna. Their number comes from the
            // detection source antenna, which allows several unconnected MHAs.
            commissionedAntenna = null;

            mhaSettings.setNumber(mhaSettings.getDetectionSourceAntenna().getNextAvailableOtherBTSMHANumber());
        }
        myALSModel.setCommissionedAntennaForMha(mhaSettings, commissionedAntenna);

        mhaSettings.setSerialNumber(mhaBean.getSerialNumber());

        String productCodeFromBPF = mhaSettings.getProductCode().getValue();
        // A product code from the BPF that is non-empty and differs from the SCF code wins.
        // Otherwise the SCF code is taken.
        if (!"".equals(productCodeFromBPF) && !mhaBean.getProductCode().equals(productCodeFromBPF)) {
            // Product code retrieved from BPF is kept
            mhaSettings.setProductCode(productCodeFromBPF);
        } else {
            mhaSettings.setProductCode(mhaBean.getProductCode());
        }

        if (null != mhaBean.getMHAGain()) {
            mhaSettings.setMHAGain(mhaBean.getMHAGain());
        }
        // when MHA gain is malformed, return validation error
        if (!mhaSettings.isMHAGainValid()) {
            myALSModel.storeSCFProcessingFault(ValidatorBase.createIncorrectResult(myRB.getString("Prevalidation.ALS.IncorrectMHAGain_Text"), mhaBean.getManagedObject()
                    .getDistName()));
            // use MHA gain from SW not from config file
            mhaSettings.setOriginalMHAGainFromBPF();
        }
        // Downlink/Uplink Delay from RAML is read in setMHAToAntennaSettings()

        setMHAToAntennaSettings(antennaSettingsMap, antennaLineId, mhaBean, mhaSettings, commissionedAntenna);
    }

    /**
     * Processes one MHASetting read from SCF when model is in offline mode
     * 
     * @param antennaSettingsMap
     * @param mhaList
     * @param mha
     * @return MHASettings for processed MHA, null if the product code is unknown
     */
    private MHASettings readSingleFileModeMHASetting(Map<String, AntennaSettings> antennaSettingsMap, List<MHASettings> mhaList, MHABean mha) {

        // check MHA productCode when SCF file is loaded
        if (checkMHAProductCode(mha) == false) {
            // An unknown product code drops the MHA. It is not added to the cabinet or to the
            // list.
            return null;
        }

        AntennaLineBean antennaLine = mha.getAntennaLine();
        String antennaLineId = antennaLine == null ? "" : antennaLine.getCommissioningName();

        // Unknown MHA. Create MHA Settings and MHA Model for that.

        MHASettings mhaSettings = new MHASettings(true);
        MHAModel mhaModel = myALSModel.createEmptyMHAModel();
        mhaSettings.setMHAModel(mhaModel);
        mhaSettings.setId(Integer.parseInt(mha.getId()));
        // The new MHA is registered in the cabinet and in the active list before its values are
        // filled in, so it is written back even if later reads raise faults.
        mhaSettings.setLNANumber(LNA_NUMBER_ITEMS.get(mha.getLNANumber()));
        myALSModel.addActiveMHAToCabinet(mhaModel);
        mhaList.add(mhaSettings);

        AntennaModel commissionedAntenna = getCommissionedAntennaModel(antennaLineId);
        // Update the connection type and update all MHA values from BPF mapping
        myALSModel.setMHAType(mha.getMHAType(), mhaSettings);
        // BPF values are loaded first. The SCF serial number, product code and gain set below then
        // override them.
        myALSModel.updateValuesFromBPF(mhaSettings);

        // logical connection must be detected when connection information is missing from SCF file
        if (mha.getConnection().equalsIgnoreCase("")) {
            if (myALSModel.doFrequenciesMatch(commissionedAntenna, mhaSettings) == true) {
                mhaSettings.setUsedIn("Internal");
            } else {
                mhaSettings.setUsedIn("External");
            }
        }
        else {
            mhaSettings.setUsedIn(mha.getConnection());
        }

        if (null != mha.getScannedAntennaInterface()) {
            mhaSettings.setDetectionSourceAntenna(getAntennaModel(mha.getScannedAntennaInterface().toString()));
        }

        // there can be multiple unconnected MHAs
        if (mhaSettings.getUsedIn().equals("External")) {
            commissionedAntenna = null;
        }
        myALSModel.setCommissionedAntennaForMha(mhaSettings, commissionedAntenna);
        // Set the local values from the bean
        mhaSettings.setSerialNumber(mha.getSerialNumber());
        mhaSettings.setProductCode(mha.getProductCode());

        if (null != mha.getMHAGain()) {
            mhaSettings.setMHAGain(mha.getMHAGain());
        }
        // when MHA gain is malformed, return validation error
        if (!mhaSettings.isMHAGainValid()) {
            myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, mha.getManagedObject().getDistName(), "",
                    myRB.getString("Prevalidation.ALS.IncorrectMHAGain_Text")));
        }
        // Set RAML DistName
        mhaSettings.getMHAModel().setDistName(mha.getManagedObject().getDistName());
        setMHAToAntennaSettings(antennaSettingsMap, antennaLineId, mha, mhaSettings, commissionedAntenna);
        return mhaSettings;
    }

    /**
     * Reads additional MHA data from the bean to the MHA model
     * 
     * @param mha
     * @param mhaSettings
     */
    protected void readMHAAdditionalData(MHABean mha, MHASettings mhaSettings) {
        MHAModel mhaModel = mhaSettings.getMHAModel();
        mhaModel.setAntennaModelNumber(mha.getAntModel());
        mhaModel.setAntennaSerialNumber(mha.getAntSerial());
        double[] bearingLimits = AntennaDeviceSettings.getAntennaBearingRange();
        if (mha.getAntBearing() != null) {
            double bearing = mha.getAntBearing().doubleValue();
            // A bearing outside the range from AntennaDeviceSettings is ignored, and the model
            // keeps its previous bearing.
            if (bearing >= bearingLimits[0] && bearing <= bearingLimits[1]) {
                mhaModel.setAntennaBearing(bearing);
            }
        }
        mhaModel.setInstallationDate(mha.getInstallDate());
        mhaModel.setInstallerID(mha.getInstallerID());
        mhaModel.setBTSID(mha.getBaseStationID());
        mhaModel.setSectorID(mha.getSectorID());
        // Bands are cleared first so the SCF list replaces the old one, with indices counted from
        // 0.
        mhaModel.resetAntennaBands();
        if (mha.getAntBandList() != null) {
            int i = 0;
            for (AntennaBand b: mha.getAntBandList()) {
                mhaModel.addAntennaBand(i++, b);
            }
        }
    }

    /**
     * Writes additional MHA data
     * 
     * @param mhaBean
     * @param mhaSettings
     */
    protected void writeMHAAdditionalData(MHABean mhaBean, MHASettings mhaSettings) {
        MHAModel mhaModel = mhaSettings.getMHAModel();
        mhaBean.setAntModel(mhaModel.getAntennaModelNumber());
        mhaBean.setAntSerial(mhaModel.getAntennaSerialNumber());
        mhaBean.setAntBearing(mhaModel.getAntennaBearing());
        mhaBean.setInstallDate(mhaModel.getInstallationDate());
        mhaBean.setInstallerID(mhaModel.getInstallerID());
        mhaBean.setBaseStationID(mhaModel.getBTSID());
        mhaBean.setSectorID(mhaModel.getSectorID());

        if (mhaModel.isAntennaBandsNotEmpty()) {
            mhaBean.setAntBandList(mhaModel.getAntennaBands(true));
        }
    }

    /**
     * Sets the new MHA to the antenna settings
     * 
     * @param antennaSettingsMap
     * @param antennaLineId
     * @param mhaBean
     * @param mhaSettings
     * @param commissionedAntenna
     */
    private void setMHAToAntennaSettings(Map<String, AntennaSettings> antennaSettingsMap, String antennaLineId, MHABean mhaBean, MHASettings mhaSettings,
            AntennaModel commissionedAntenna) {
        AntennaSettings antennaSettings = antennaSettingsMap.get(antennaLineId);

        // An MHA whose antenna line has no initial settings is left unattached.
        if (antennaSettings == null) {
            return;
        }

        // Without a commissioned antenna (for example an external MHA) the MHA is not attached to
        // the antenna. The delay handling below still applies.
        if (commissionedAntenna != null) {
            antennaSettings.addMHASettings(mhaSettings);
        }

        // set DL/UL delays for internal MHA of type "Other"
        if ("Other".equals(mhaBean.getMHAType())) {
            // The SCF delays are taken only for internal MHAs of type "Other", and only when the
            // round trip delay is measured rather than user defined.
            if ("Internal".equals(mhaBean.getConnection()) && !antennaSettings.getRTTMeasurements().isUserDefined()) {
                antennaSettings.getRTTMeasurements().setMHADLDelay(mhaBean.getDownlinkDelay());
                antennaSettings.getRTTMeasurements().setMHAULDelay(mhaBean.getUplinkDelay());
            }
        }
    }

    /**
     * Returns antennaModel from hardware and null if that does not exists
     * 
     * @param antennaCommissioningID
     * @return AntennaModel - the antenna
     */
    protected AntennaModel getCommissionedAntennaModel(String antennaCommissioningID) {

        for (CellModel cellModel: myCabinet.getCells()) {
            for (AntennaModel antennaModel: cellModel.getAntennas()) {
                if (antennaModel.getCommissioningName().equals(antennaCommissioningID)) {
                    return antennaModel;
                }
            }
        }
        return null;
    }

    /**
     * Returns antennaModel from hardware and null if that does not exists
     * 
     * @param antennaCommissioningID
     * @return AntennaModel - the antenna
     */
    protected AntennaModel getAntennaModel(String antennaCommissioningID) {

        for (RFModel rfModel: myCabinet.getRFModels()) {
            for (AntennaModel antennaModel: rfModel.getAntennas()) {
                if (antennaModel.getCommissioningName().equals(antennaCommissioningID)) {
                    return antennaModel;
                }
            }
        }
        return null;
    }

    /**
     * Creates list of MHA Settings for all MHAs in the configuration
     * 
     * @return List<MHASettings>, the MHA settings
     */
    protected List<MHASettings> createInitialActiveMhaSettingsList() {
        List<MHASettings> settings = new ArrayList<MHASettings>();

        for (MHAModel model: myCabinet.getMHAModels()) {
            MHASettings mhaSettings = new MHASettings(model);
            mhaSettings.setLNANumber(LNA_NUMBER_ITEMS.getByItemValue(model.getLNANumber()));

            // The MHA type is the MHA type followed by the variant, if the variant is known
            String mhaType = "";
            String variant = "";
            // The variant is appended to the type unless it is null or "Unknown", for example type
            // plus variant, or the type alone.
            if (model.getMHAVariant() == null || model.getVariant().equals("Unknown")) {
                variant = "";
            } else {
                variant = model.getVariant();
            }
            mhaType = model.getMHAType() + variant;

            myALSModel.setMHAType(mhaType, mhaSettings);
            // MHAs already in the configuration start as "Internal".
            mhaSettings.setUsedIn("Internal");
            settings.add(mhaSettings);
        }
        return settings;
    }
    

    /**
     * Read the value from decimal document. 0.0 is returned if the length is zero
     * 
     * @param contentDoc
     *            the document to get the value from
     * @return double the value
     */
    protected double getDocumentValue(DecimalDocument contentDoc) {
        // An empty document reads as 0.0.
        return contentDoc.getLength() > 0 ? contentDoc.getValue() : 0.0d;
    }

    /**
     * Read the value from integer document. 0 is returned if length is zero
     * 
     * @param contentDoc
     * @return value
     */
    protected int getDocumentValue(IntegerDocument contentDoc) {
        // An empty document reads as 0.
        return contentDoc.getLength() > 0 ? ((Integer) contentDoc.getValue()).intValue() : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(SCF scf, PageModel model) {
        // A null SCF makes write a no-op.
        if (scf == null) {
            return;
        }

        BTSSCFBean bean = (BTSSCFBean) scf;
        myALSModel = (ALSModel) model;

        List<AntennaSettings> antennaSettingsList = myALSModel.getAntennaSettingsList();
        Map<String, AntennaLineBean> purgedAntennaStorage = new LinkedHashMap<String, AntennaLineBean>(antennaSettingsList.size());
        if (antennaSettingsList != null) {
            for (AntennaSettings antSettings: antennaSettingsList) {
                // Only antennas with no missing values and no errors are written. The map keeps
                // insertion order and is keyed by antenna ID for external MHAs.
                if (antSettings.validate().getMissingValueCount() == 0 && antSettings.validate().getErrorCount() == 0) {
                    RFModel rfModel = antSettings.getOwnerAntenna().getOwner();
                    AntennaModel antModel = antSettings.getOwnerAntenna();

                    AntennaLineBean antennaBean = getAntennaLineBean(bean, rfModel.getCommissioningName(), antModel.getName());

                    writeAntenna(antennaBean, antSettings);

                    for (MHASettings mhaSettings: this.getMHASettingsList(antSettings)) {
                        this.writeMHA(antennaBean, mhaSettings, antSettings);
                    }

                    purgedAntennaStorage.put(antSettings.getAntennaId(), antennaBean);
                }
            }

            // The fallback in writeOtherMHAs takes the first stored bean, so it is called only
            // when at least one bean exists.
            if (purgedAntennaStorage.size() > 0) {
                writeOtherMHAs(antennaSettingsList, purgedAntennaStorage);
            }
        }

    }

    /**
     * Get a set of all the manual MHA IDs that are Used
     * 
     * @return Set of used MHA IDs
     */
    private Set<Integer> getUsedMHAid() {

        Set<Integer> usedIds = new HashSet<Integer>();

        for (MHASettings mha: myALSModel.getAllMHAs()) {
            // IDs still at -1 are unassigned and are not counted.
            if (mha.getId() != -1) {
                usedIds.add(mha.getId());
            }
        }
        return usedIds;
    }

    /**
     * Get antenna line from RAML structures
     * 
     * @param bean
     *            root bean
     * @param rfId
     *            RF Index
     * @param antId
     *            Antenna index
     * @return antenna line bean
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected AntennaLineBean getAntennaLineBean(BTSSCFBean bean, String rfId, String antId) {

        // Returns null when no ANTL matches both the RF ID and the antenna ID.
        List<AntennaLineBean> antLines = (List<AntennaLineBean>) (List) bean.getChilds("ANTL");
        for (AntennaLineBean antLine: antLines) {
            if (antLine.getRFId().equals(rfId) && antLine.getAntId().equals(antId)) {
                return antLine;
            }
        }

        return null;
    }

    /**
     * Get mha settingslist
     * 
     * @param antSettings
     *            antenna settings
     * @return mha settings
     */
    protected List<MHASettings> getMHASettingsList(AntennaSettings antSettings) {
        return antSettings.getMHASettingsList();
    }

    /**
     * Write other BTS mhas to bean
     * 
     * @param antennaSettingsList
     *            the list of all antenna settings
     * @param purgedAntennaStorage
     *            the antenna bean storage
     */
    protected void writeOtherMHAs(List<AntennaSettings> antennaSettingsList, Map<String, AntennaLineBean> purgedAntennaStorage) {
        if (null != myALSModel.getActiveMHASettingsList()) {
            for (MHASettings mha: myALSModel.getActiveMHASettingsList()) {
                // Only editable external MHAs are written here. Internal ones were already written
                // with their antenna.
                if (mha.isEditable() && "External".equals(mha.getUsedIn())) {
                    AntennaModel model = mha.getDetectionSourceAntenna();
                    AntennaLineBean antennaLineBean = null;
                    AntennaSettings antennaSettings = findAntennaSettings(antennaSettingsList, model);
                    if (null != antennaSettings) {
                        antennaLineBean = purgedAntennaStorage.get(antennaSettings.getAntennaId());
                    } else {
                        // The detection source antenna was not written, so the MHA goes under the
                        // first stored antenna line instead.
                        antennaSettings = antennaSettingsList.get(0); // use first antenna
                        antennaLineBean = purgedAntennaStorage.values().iterator().next();
                    }
                    writeMHA(antennaLineBean, mha, antennaSettings);
                }
            }
        }
    }

    /**
     * Find antenna settings with given model data
     * 
     * @param antennaSettingsList
     *            the antenna settings list
     * @param model
     *            the antenna model
     * @return antenna settings if available..
     */
    private AntennaSettings findAntennaSettings(List<AntennaSettings> antennaSettingsList, AntennaModel model) {
        for (AntennaSettings settings: antennaSettingsList) {
            if (model.equals(settings.getOwnerAntenna())) {
                return settings;
            }
        }

        return null;
    }

    /**
     * Write the MHA settings to bean
     * 
     * @param antennaBean
     *            the antenna bean
     * @param mha
     *            the mha settings
     * @param antennaSettings
     *            the antenna settings
     * @return mha bean
     */
    protected MHABean writeMHA(AntennaLineBean antennaBean, MHASettings mha, AntennaSettings antennaSettings) {

        MHABean child = null;
        // For valid MHA write the values to SCF
        if (mha.validate().getMissingValueCount() == 0 && mha.validate().getErrorCount() == 0) {
            // Create the MHA bean
            child = (MHABean) ((ManagedObjectBean) antennaBean.getParent()).createChildManagedObjectBean("MHA",
                    generateMHAId(mha, getUsedMHAid()));
            // An empty LNA number is written as "Not Defined". Otherwise the display value is
            // mapped back to its key, for example "LNA 1" becomes "LNA1".
            child.setLNANumber("".equals(mha.getLNANumber().getValue()) ? "Not Defined" : LNA_NUMBER_ITEMS.getKey(mha.getLNANumber().getValue()));

            child.setAntennaLineId(antennaBean.getId());
            child.setConnection(mha.getUsedIn());

            AntennaModel scannedAntennaModel = mha.getDetectionSourceAntenna();
            // The scanned interface is written only for odd-numbered antennas. For example,
            // antenna number 3 writes its commissioning name, while number 2 or a missing
            // detection source writes "NONE".
            String scannedAntennaId = scannedAntennaModel != null && scannedAntennaModel.getNumber() % 2 == 1 ? scannedAntennaModel.getCommissioningName() : "NONE";

            child.setScannedAntennaInterface(scannedAntennaId);
            child.setMHAGain(getDocumentValue(mha.getMHAGain()));

            child.setMHAType((String) mha.getMHAtype().getValue());
            child.setProductCode(mha == null ? "" : mha.getProductCode().getValue());
            child.setSerialNumber(mha == null ? "" : mha.getSerialNumber().getValue());
            writeLinkDelays(child, antennaSettings);

            // write additional data
            writeMHAAdditionalData(child, mha);
        }

        return child;
    }

    /**
     * Writes UL/DL Link delays
     * 
     * @param child
     * @param antennaSettings
     */
    protected void writeLinkDelays(MHABean child, AntennaSettings antennaSettings) {
        child.setUplinkDelay(getDocumentValue(antennaSettings.getRTTMeasurements().getMHAULDelay()));
        child.setDownlinkDelay(getDocumentValue(antennaSettings.getRTTMeasurements().getMHADLDelay()));
    }

    /**
     * Method check if MHA product code is ok. If not Validation Error is given
     * 
     * @param mha
     *            MHABean
     * @return false if the product code is unknown
     */
    protected boolean checkMHAProductCode(MHABean mha) {
        String usedInType = mha.getMHAType();
        // "Other" MHA type is not checked
        if (usedInType != null && !usedInType.equals("Other")) {
            HWConfigurationModel hwModel = (HWConfigurationModel) myALSModel.getParentModel().get("HW_CONFIGURATION");
            // A product code that is not found among the hardware resources is reported, and false
            // is returned.
            if (hwModel.getProperties().getHWResourceByProductCode(mha.getProductCode()) == null) {
                myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false, mha.getManagedObject().getDistName(), "",
                        TextUtils.format("Prevalidation.UnknownProductCode_Text", mha.getMHAType())));
                return false;
            }
        }
        return true;
    }

    /**
     * Method check if a non-external MHA is supported by the commissioned antenna. If not a
     * validation fault is stored
     * 
     * @param mhaSettings
     *            MHASettings
     */
    protected void checkFRMHASupport(MHASettings mhaSettings) {
        if (mhaSettings != null) {
            AntennaModel commissionedAntenna = mhaSettings.getCommissionedAntenna();
            // A fault is raised when a non-external MHA is attached to an antenna that does not
            // support MHAs.
            if (commissionedAntenna != null && !commissionedAntenna.isMHASupported() && !mhaSettings.getUsedIn().equals("External")) {
                myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false, mhaSettings.getMHAModel().getDistName(), "",
                        myRB.getString("Prevalidation.ALS.MHANotSupported_Text")));
            }
        }
    }

    /**
     * Method will check if the SCF file contains duplicated LNA numbers with the same serial number.
     * If one is found Validation error is reported
     * 
     * @param mhas
     *            - List of MHABeans
     */
    protected void checkSerialNumbers(List<MHABean> mhas) {
        // Serial numbers already reported
        List<String> reportedSerialNumbers = new ArrayList<String>();
        // Iterate the internal MHAs
        for (MHABean mha1: mhas) {
            // Second loop for MHAs
            for (MHABean mha2: mhas) {

                String serialNumber1 = mha1.getSerialNumber();
                String serialNumber2 = mha2.getSerialNumber();

                // do not check against same instance & check if serial numbers are available
                if (!mha1.equals(mha2) && serialNumber1 != null && serialNumber2 != null) {

                    // check if serial numbers are same
                    if (serialNumber2.equals(serialNumber1)) {
                        boolean errorFound = false;
                        if (mha1.isActive()) {
                            String lnaNumber1 = mha1.getLNANumber();
                            String lnaNumber2 = mha2.getLNANumber();

                            // Check if LNA numbers are also equal
                            if (lnaNumber1 != null && lnaNumber2 != null && lnaNumber2.equals(lnaNumber1)) {
                                errorFound = true;
                            }
                        } else {
                            String connector1 = mha1.getWMHConnector();
                            String connector2 = mha2.getWMHConnector();

                            if (connector1 != null && connector2 != null && connector2.equals(connector1)) {
                                errorFound = true;
                            }
                        }
                        // If serial number conflict is found create Validation Error
                        if (mha1.isActive() && errorFound && !reportedSerialNumbers.contains(serialNumber1)) {
                            String message = TextUtils.format("Prevalidation.Incorrect_SerialNumber_Text", "MHA", serialNumber1);
                            myALSModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false, mha1.getManagedObject().getDistName(), "", message));
                           reportedSerialNumbers.add(serialNumber1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Generate a id for MHA
     * 
     * @param mha
     *            - to check if the mha ID is already generated
     * @param usedIDs
     *            - all used MHAs
     * @return the Id in string format
     */
    private String generateMHAId(MHASettings mha, Set<Integer> usedIDs) {

        // Return with MHA id if it is already set
        if (mha.getId() != -1) {
            return String.valueOf((mha.getId()));
        }

        // Find the next unused one in sequence
        Integer id = 1;
        // Picks the lowest positive ID not yet used. With used IDs {1, 2, 4} the result is 3, and
        // with none used it is 1.
        while (usedIDs.contains(id)) {
            id = id + 1;
        }
        // The ID is stored on the MHA, so a later write returns the same ID through the early exit
        // instead of generating a new one.
        mha.setId(id);

        // Returns with the newly created Id
        return id.toString();
    }
}
