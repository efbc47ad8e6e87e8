package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.btsproperties.KeyHW;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.common.util.validation.Result;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.util.validation.Validator;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * MHAModel reflects MHA object in this view concept. This component includes MHA related methods for UI
 * 
 */
public class MHAModel extends AntennaLineDeviceModel implements Comparator<MHAModel> {
    /** Default Rx gain values */
    public static final double[] DEFAULT_RX_GAINS = new double[] { 0, 99 };
    /** Default RxGain for MHA Other is 12 dB */
    public static final String DEFAULT_RX_GAIN_OTHER = "12.0";
    /** Special case when gain step is not defined */
    public static final double GAIN_STEP_NOT_DEFINED = 0;
    /** Default gain step */
    public static final double GAIN_STEP_DEFAULT = 0.01;

    /** Maximum number of DEFAULT_RX_GAINS values */
    public static final int MAX_RX_GAIN_COUNT = 2;

    /** Rx gain values */
    private double[] myPossibleRxGains;
    /** Gain step used to determine the possible MHA gain values */
    private double myGainStep;
    /** Default MHA gain for this MHAModel */
    private String myDefaultMHAGain;

    /**
     * Create MHA model for the related MHA.
     * 
     * @param mha
     */
    public MHAModel(Unit mha) {
        super(mha);
        // Only this public constructor enables events; the protected one with a device id does
        // not.
        enableEvents();
    }

    /**
     * Create MHA model for the related MHA.
     * 
     * @param mha
     */
    protected MHAModel(Unit mha, long deviceId) {
        super(mha, deviceId);
    }
    /** 
     * @see com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel#readCustomAttributes()
     */
    @Override
    public void readCustomAttributes() {
        try {
            super.readCustomAttributes();
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        // Rx gain is read even when the base attributes failed, so gain values are always set.
        readRxGain();
    }

    /**
     * Returns the LNA Number of MHA
     * 
     * @return the Serial number of the LNA
     */
    public String getLNANumber() {
        return myUnit.getCustomAttributeValue("LNANumber");
    }

    /**
     * Gets the value of boolean type custom attribute that disables or enables setting Rx and Tx gain on paths that
     * are not combined to a VSWR/bypass sub-unit.
     * 
     * @return Returns true if this is active unit
     */
    public boolean isActiveUnit() {
        return isCustomAttributeTrue("activeUnit");
    }

    /**
     * Sets the value of type boolean custom attribute that disables or enables setting Rx and Tx gain on paths that
     * are not combined to a VSWR/bypass sub-unit.
     * 
     * @param activeUnit If true this unit is said to be active unit, otherwise not
     */
    public void setActiveUnit(boolean activeUnit) {
        String str = String.valueOf(activeUnit);
        myUnit.setCustomAttribute("activeUnit", str);
    }
    
    /**
     * Checks if a mha is used in the parameter cell
     * 
     * @param cell cell to be checked
     * @return true if mha is used in the cell
     */
    public boolean isUsedInCell(CellModel cell) {
        if (cell == null) {
            return false;
        }
        AntennaModel antenna = getCommissionedAntenna();
        if (antenna != null) {
            for (AntennaModel cellAntenna : cell.getAntennas()) {
                if (antenna.equals(cellAntenna)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the Radio giving the custom attribute FRList, also check in which slot the radio is
     * 
     * @return the Radio model
     */
    public RFModel getCommissionedRF() {
        String frListValue = myUnit.getCustomAttributeValue("FRAntList");
        SiteModel site = getSiteModel();
        if (site == null) {
            return null;
        }
        if (frListValue != null) {
            String[] twoRf = frListValue.split(";");
            // Only the first ';'-separated entry is used, because the loop returns on its first
            // pass; its radio id is the part before the first ','.
            for (String oneRf : twoRf) {                
                return seekRadio(oneRf.split(",")[0]);                
            }
        }
        // With no FRAntList, the radio is looked up by the parent unit id instead.
        return site.getCabinet().getRFModel(myUnit.getParentUnitId());
    }

    /**
     * Returns the Antenna to which MHA is connected to, checks also in which connection the mha is
     * 
     * @return the Antenna model where mha is connected
     */
    public AntennaModel getCommissionedAntenna() {
        String value = myUnit.getCustomAttributeValue("FRAntList");
        SiteModel site = getSiteModel();
        if (site == null) {
            return null;
        }

        AntennaModel antenna = null;
        if (value != null) {
            // The value is expected as "radio,antenna,...". A missing second field throws
            // ArrayIndexOutOfBoundsException, and a non-numeric one throws NumberFormatException.
            String[] split = value.split(",");
            RFModel rf = seekRadio(split[0]);
            if (rf != null) {
                antenna = rf.getAntenna(Integer.parseInt(split[1]));
            }
        }
        return antenna;
    }

    /**
     * Return the custom attribute PassiveHWResource Comment for this unit
     * 
     * @return the value of the custom attribute PassiveHWResource Comment
     */
    public String getPassiveHWResourceComment() {
        return myUnit.getCustomAttributeValue("PassiveHWResourceComment");
    }

    /**
     * Gets the value MHA operating mode as text.
     * 
     * @return MHA operating mode as text
     */
    public String getMHAOperatingModeText() {
        String operatingMode = myUnit.getCustomAttributeValue("MhaOperatingMode");
        if (operatingMode == null) {
            return "";
        }
        return operatingMode;
    }

    /**
     * This method returns true if MHA operating mode is set to Current mode.
     * 
     * @return See method description.
     */
    public boolean isOperatingCurrentMode() {
        return "Current mode".equals(getMHAOperatingModeText());
    }

    /** Get the displayed mhaType for the specific BBSM from the custom attribute value */
    public String getMHAType() {
        String displayedMHAType = myUnit.getCustomAttributeValue("mhaType");
        if (displayedMHAType == null || "Unknown".equals(displayedMHAType)) {
            return MHA_TYPE_OTHER;
        }
        return displayedMHAType;
    }

    /** Returns all the supported band(s) for the specific BBSM */
    public String getFrequencyBands() {
        return myUnit.getCustomAttributeValue("Frequency.Band");
    }

    /** The mhaType for all Unknown Product Code MHA display text */
    public static final String MHA_TYPE_OTHER = "Other";

    /**
     * Returns the MHA type, variant and number, or the unit type and number for MHA type Other.
     * 
     * @see com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel#getName()
     */
    @Override
    public String getName() {
        if (!MHA_TYPE_OTHER.equals(getMHAType())) {
            String mhaVariant = getMHAVariant();
            // This throws NullPointerException if mhaVariant is missing while mhaType is known.
            if (getMHAVariant().equalsIgnoreCase("Unknown")) {
                mhaVariant = "";
            }
            return getMHAType() + mhaVariant + " " + getNumber();
        } else {
            return myUnit.getUnitType() + " " + myUnit.getNumber();
        }
    }

    /** Returns the mhaVariant correspond to the mhaType, will be null when mhaType being Unknown */
    public String getMHAVariant() {
        return myUnit.getCustomAttributeValue("mhaVariant");
    }
    

    /**
     * Returns localised mha module type (Module_MHA_Text)
     * @return Module type
     */
    @Override
    public String getLocalisedModuleType() {
        return myRB.getString("Module_MHA_Text");
    }
    /**
     * This method returns true if MHA alarm has been configured, therefore an alarm can be received for it.
     * 
     * @return See method description.
     */
    public boolean isAlarmValid() {
        return isCustomAttributeTrue("MHAAlarmValid");
    }

    /**
     * Return the Alarm Threshold Level (in dB) of the MHA
     * 
     * @return the Alarm Threshold Level (in dB)
     */
    public String getAlarmThreshold() {
        return myUnit.getCustomAttributeValue("AlarmThresholdLevel");
    }

    /**
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object other) {
        MHAModel mha = (MHAModel) other;
        return getComparableKey().compareTo(mha.getComparableKey());
    }

    public boolean equals(Object other) {
        if (!super.equals(other)) {
            return false;
        }
        // The exact class is required, so subclasses never compare equal to an MHAModel.
        if (other.getClass().equals(MHAModel.class)) {
            MHAModel mha = (MHAModel) other;
            return getComparableKey().equals(mha.getComparableKey());
        } else {
            return false;
        }
    }

    public int hashCode() {
        return 29 + getComparableKey().hashCode();
    }

    /**
     * Used internally to construct unique key for a MHA
     * 
     * @return a unique key
     */
    protected String getComparableKey() {
        return String.valueOf(getId());
    }

    /**
     * Attach MHA properties to mha unit
     * 
     * @param hwr MHA resource
     */
    public void attachBpfProperties(HWResource hwr) {

        Map<String, String> curCas = myUnit.getCustomAttributes();

        if (hwr == null) {
            String frList = curCas.get("FRAntList");
            String activeUnit = curCas.get("activeUnit");
            // A null resource wipes all custom attributes except FRAntList and activeUnit, which
            // are saved first and written back.
            curCas.clear();
            myUnit.setCustomAttributes(curCas);
            myUnit.setProductCode("Unknown");
            myUnit.setManufacturer("Unknown");
            if (frList != null) {
                myUnit.setCustomAttribute("FRAntList", frList);
            }
            if (activeUnit != null) {
                myUnit.setCustomAttribute("activeUnit", activeUnit);
            }
        } else {
            // The resource properties are merged over the current attributes; existing keys not in
            // the resource are kept.
            curCas.putAll(hwr.getProperties());
            myUnit.setCustomAttributes(curCas);
            myUnit.setProductCode(hwr.getProductCode());
            List<KeyHW> kh = hwr.getKeyHWs();        
            // The manufacturer is taken from the first key HW only; with none, the previous
            // manufacturer stays.
            if (kh != null && kh.size() > 0) {
                myUnit.setManufacturer(kh.get(0).getManufacturer());
            }
        }
    }

    /**
     * @return the current MHA Gain of the MHA as String.
     */
    public String getMHAGain() {
        String gain = myUnit.getCustomAttributeValue("mhaGain");
        String iGain;
        try {
            // Normalises the text through Float, e.g. "12" becomes "12.0". A missing or unparsable
            // value yields null.
            iGain = String.valueOf(Float.valueOf(gain));
        } catch (Exception e) {
            return null;
        }
        return iGain;
    }

    /**
     * Returns the MHA's rx gain values in MHA property dialog.
     * 
     * @return the possible Rx gain values of this MHA.
     */
    public double[] getPossibleMHAGains() {
         return myPossibleRxGains;
    }

    
    /**
     * Returns true if Motorola Intermediate Frequency is supported
     * 
     * @return the true/false depending on support
     */
    public boolean isMotorolaIFSupported() {
        String ifSupport = myUnit.getCustomAttributeValue("Motorola.IF.Supported");
        return ifSupport != null && ifSupport.equals("TRUE");

    }

    /** Returns if this MHA is used for remote electrical tilt as an extension unit.
     * 
     * @return the true/false depending on support
     */
    public boolean isRETSupported() {
        String retSupport = myUnit.getCustomAttributeValue("RET.Support");
        return retSupport != null && retSupport.equals("Yes");
    }
    
    /**
     * Returns MHA gain step of the MHA. Default is undefined (returns zero).
     * 
     * @return the possible Rx gain step of this MHA. If not defined returns 0 (zero)
     */
    public double getMHAGainStep() {
        return myGainStep;
    }
   

    /**
     * Get active status of this MHA.
     * 
     * @return true if active, otherwise false
     */
    public boolean isActive() {
        return "Yes".equalsIgnoreCase(myUnit.getCustomAttributeValue("Active"));
    }

    /**
     * {@inheritDoc}
     * <p>
     * Checks MHA specific validation rules
     * </p>
     */
    public ValidationResults isValid(Validator validator) {
        ValidationResults retval = new ValidationResults();

        // valid only when the sw state is 39
        retval.addResult(new Result(HWValidator.Keys.MHA, getSWState() == 39));

        return retval;
    }
    
    
    /**
     * Check if this MHA is part of TMARET
     * 
     * @return return boolean value whether current mha is part of TMARET or not
     */
    public boolean isPartOfTMARET() {
        if (getMHAType() != null) {
            return getMHAType().indexOf("TMARET") > -1;
        }
        return false;
    }
    
    /**
     * Reads/sets Rx gain setting values of this MHA object.
     */
    private void readRxGain() {
        try {
            String mhaGainValues = "";
            // read gain values
            try {
                mhaGainValues = parseMhaGainValues();
            } catch (CustomAttributeException e) {
                mhaGainValues = readCustomAttribute("Rx.Gain");
            }
            // The layout is "max;min;step" or "max;min" or "max". Example: "30;12;0.5" gives gains
            // {12.0, 30.0} after sorting and a step of 0.5.
            String[] values = mhaGainValues.split(";");
            // Three values give an array of 2, with the third value used as the step. Fewer values
            // give an array of that many. More than three values give an array longer than 2 whose
            // extra slots stay 0.
            int size = values.length == MAX_RX_GAIN_COUNT + 1 ? MAX_RX_GAIN_COUNT : values.length;
            myPossibleRxGains = new double[size];
            for (int i = 0; i < values.length && i < MAX_RX_GAIN_COUNT; i++) {
                myPossibleRxGains[i] = Double.parseDouble(values[i]);
            }

            // initialize default value
            myDefaultMHAGain = myPossibleRxGains[0] + "";

            // handle MHA Other special case
            if (myPossibleRxGains[0] == DEFAULT_RX_GAINS[0] && myPossibleRxGains[1] == DEFAULT_RX_GAINS[1]
                && getMHAType().equals(MHA_TYPE_OTHER)) {
                myDefaultMHAGain = DEFAULT_RX_GAIN_OTHER;

                if (isActiveUnit()) {
                    // An active MHA of type Other gets an empty default gain.
                    myDefaultMHAGain = "";
                }
            }
            Arrays.sort(myPossibleRxGains);
            // With fewer than three values there is no step, and GAIN_STEP_NOT_DEFINED (0) is
            // used.
            myGainStep = values.length < MAX_RX_GAIN_COUNT + 1 ? GAIN_STEP_NOT_DEFINED : Double
                .parseDouble(values[MAX_RX_GAIN_COUNT]);
        } catch (CustomAttributeException cae) {
            logCustomAttributeError(cae);
            // On any failure the range falls back to {0, 99} with a step of 0.01, replacing
            // whatever was partly parsed.
            setDefaultGainValues();
        } catch (Exception e) {
            myLogger
                .error(
                    "MHAModel.readRXGain():" + getCreationInfo() + "MHA gain read failed.",
                    e);
            setDefaultGainValues();
        }
    }

    /**
     * Returns the default MHA gain of this MHA Model
     */
    public String getDefaultMHAGain() {
        return myDefaultMHAGain;
    }

    /**
     * Returns the total delay of this MHA Model, 50 if it cannot be read
     */
    public int getDefaultDelay() {
        // 50 is used when the attribute is missing or not an integer.
        int retValue = 50;
        try {
            retValue = Integer.parseInt(readCustomAttribute("RTT.Total.Delay"));
        } catch (Exception e) {
            // do nothing default value is used
        }
        return retValue;
    }

    /**
     * Sets default gain values for this MHA Model
     */
    private void setDefaultGainValues() {
        // The array is filled in order {0, 99}; the default gain depends only on the type and
        // active flag.
        myPossibleRxGains = new double[MAX_RX_GAIN_COUNT];
        myPossibleRxGains[0] = DEFAULT_RX_GAINS[0];
        myDefaultMHAGain = getMHAType().equals(MHA_TYPE_OTHER) ? DEFAULT_RX_GAIN_OTHER
            : DEFAULT_RX_GAINS[0] + "";

        if (getMHAType().equals(MHA_TYPE_OTHER) && isActiveUnit()) {
            myDefaultMHAGain = "";
        }

        myPossibleRxGains[1] = DEFAULT_RX_GAINS[1];
        myGainStep = GAIN_STEP_DEFAULT;
    }

    /**
     * Constructs mha gain values from custom attributes: mandatory custom
     * attribute MinimumSupportedGain - the value marks minimum supported gain for this mha; mandatory custom attribute
     * MaximumSupportedGain - the value marks maximum supported gain for this mha; optional custom attribute
     * GainResolution - marks step if gain variates between min and max supported values. The values are joined
     * with ';' as maximum, minimum and step.
     * 
     * @throws CustomAttributeException
     */
    private String parseMhaGainValues() throws CustomAttributeException {
        String ret = null;
        float gainResolutionValue = 0;

        String minimumSupportedGain = readCustomAttribute("MinimumSupportedGain");
        String maximumSupportedGain = readCustomAttribute("MaximumSupportedGain");
        String gainResolution = readCustomAttribute("GainResolution");

        /**
         * Fallback if GainResolution is not a non-zero number as intended.
         */
        try {
            if (gainResolution != null) {
                gainResolutionValue = Float.parseFloat(gainResolution);
            }
        } catch (NumberFormatException nfe) {
            myLogger.debug("AntennaLineSettingsModel.readRXGain(): GainResolution attribute value is not "
                + "a number for MHA" + getMHAType() + getMHAVariant());
        }
        // With no maximum, the default range string "0.0;99.0;0.01" is returned.
        if (maximumSupportedGain != null && !maximumSupportedGain.equals("")) {
            ret = maximumSupportedGain;
            // Equal min and max give a single value, so a fixed gain has no range or step.
            if (minimumSupportedGain != null && !minimumSupportedGain.equals("")
                && !minimumSupportedGain.equals(maximumSupportedGain)) {
                ret += ";" + minimumSupportedGain;
            }
            // The step is appended only when it parses to a non-zero number. This throws
            // NullPointerException if the minimum is null while the maximum and resolution are
            // set.
            if (gainResolution != null && !gainResolution.equals("") && gainResolutionValue != 0
                && !minimumSupportedGain.equals(maximumSupportedGain)) {
                ret += ";" + gainResolution;
            }
        } else {
            ret = DEFAULT_RX_GAINS[0] + ";" + DEFAULT_RX_GAINS[1] + ";" + GAIN_STEP_DEFAULT;
        }

        return ret;
    }

    /**
     * Returns Advanced Interface Specification for Ground system (AISG) protocol version
     * 
     * @return AISG protocol version e.g. 2.0
     */
    public String getAISGProtocol() {
        return myUnit.getCustomAttributeValue("AISGProtocol");
    }

    /**
     * Returns Advanced Interface Specification for Ground system (AISG) substance version e.g. 5.1
     * 
     * @return AISG substance version
     */
    public String AISGSubstanceVersion() {
        return myUnit.getCustomAttributeValue("AISGSubstanceVersion");
    }

    /**
     * Returns the Subunit type
     * 
     * @return Mapped Subunit type
     */
    public SubunitType getSubunitType() {
        Integer value = getCustomAttributeValueAsInteger("MHASubunitType");
        if (value == null) {
            return null;
        }
        // The codes map as 1 to Bypass, 2 to VSWR and 3 to Bypass_VSWR; any other value gives
        // null.
        if (value == 1) {
            return SubunitType.Bypass;
        } else if (value == 2) {
            return SubunitType.VSWR;
        } else if (value == 3) {
            return SubunitType.Bypass_VSWR;
        }
        // subunit type unknown, return null
        return null;
    }

    /**
     * Returns the min RX frequency
     * 
     * @return Mapped min RX frequency value
     */
    public Double getMinRXFrequency() {
        return getFrequencyBandInMHZ("MHASubunitMinRXFrequencyBand");
    }

    /**
     * Returns the max RX frequency
     * 
     * @return Mapped max RX frequency value
     */
    public Double getMaxRXFrequency() {
        return getFrequencyBandInMHZ("MHASubunitMaxRXFrequencyBand");
    }

    /**
     * Returns the min TX frequency
     * 
     * @return Mapped min TX frequency value
     */
    public Double getMinTXFrequency() {
        return getFrequencyBandInMHZ("MHASubunitMinTXFrequencyBand");
    }

    /**
     * Returns the max TX frequency
     * 
     * @return Mapped max TX frequency value
     */
    public Double getMaxTXFrequency() {
        return getFrequencyBandInMHZ("MHASubunitMaxTXFrequencyBand");
    }

    private Double getFrequencyBandInMHZ(String frequencyType) {
        Integer value = getCustomAttributeValueAsInteger(frequencyType);
        if (value == null) {
            return null;
        }
        // mapping KHZ (used in CF) to MHZ (used in UI)
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        // kHz values are turned into MHz with one decimal at most, e.g. 1920050 becomes 1920.1.
        DecimalFormat df = new DecimalFormat("0.#", dfs);
        return Double.valueOf(df.format(value / (double)1000));
    }

    /**
     * Returns the Additional properties
     * 
     * @return MHA Additional properties
     */
    public List<AdditionalProperty> getAdditionalProperties() {
        List<AdditionalProperty> list = new ArrayList<AdditionalProperty>();
        list.addAll(getCommonAdditionalProperties());
        list.addAll(getSubunitAdditionalProperties());

        addAdditionalProperty(list,
            new AdditionalProperty("AntDeviceAdditionData.AntennaFrequencyBands", getAntennaBands(false)));
        return list;
    }

    /**
     * Returns the Additional properties
     * 
     * @return MHA Additional properties
     */
    public List<AdditionalProperty> getAdditionalPropertiesNoSubunitInfo() {
        List<AdditionalProperty> list = new ArrayList<AdditionalProperty>();
        list.addAll(getCommonAdditionalProperties());
        addAdditionalProperty(list,
            new AdditionalProperty("AntDeviceAdditionData.AntennaFrequencyBands", getAntennaBands(false)));
        return list;
    }

    private List<AdditionalProperty> getSubunitAdditionalProperties() {
        List<AdditionalProperty> list = new ArrayList<AdditionalProperty>();
        addAdditionalProperty(list,
            new AdditionalProperty(myRB.getString("MHAAdditionData.SubunitType"), getSubunitType()));
        addAdditionalProperty(list,
            new AdditionalProperty(myRB.getString("MHAAdditionData.MinRXFrequency"), getMinRXFrequency() == null ? null
                : getMinRXFrequency() + " " + myRB.getString("HModel.Mhz_Text")));
        addAdditionalProperty(list,
            new AdditionalProperty(myRB.getString("MHAAdditionData.MaxRXFrequency"), getMaxRXFrequency() == null ? null
                : getMaxRXFrequency() + " " + myRB.getString("HModel.Mhz_Text")));
        addAdditionalProperty(list,
            new AdditionalProperty(myRB.getString("MHAAdditionData.MinTXFrequency"), getMinTXFrequency() == null ? null
                : getMinTXFrequency() + " " + myRB.getString("HModel.Mhz_Text")));
        addAdditionalProperty(list,
            new AdditionalProperty(myRB.getString("MHAAdditionData.MaxTXFrequency"), getMaxTXFrequency() == null ? null
                : getMaxTXFrequency() + " " + myRB.getString("HModel.Mhz_Text")));
        return list;
    }

    /**
     * Get a list of all MHAModels that are related to this one. An MHAModel is related, if it belongs to the same LNA
     * (with same manufacturer + product code code + serial number) and is commissioned.
     * 
     * @return list of related MHAModels. Is never null.
     */
    public List<MHAModel> getRelatedModels() {
        List<MHAModel> result = new ArrayList<MHAModel>();
        SiteModel site = getSiteModel();
        if (site != null) {
            for (MHAModel mha : site.getCabinet().getMHAModels()) {
                if (mha.isCommissioned() && isSameLNA(mha)) {
                    result.add(mha);
                }
            }
        }
        // This model is added last and then sorted by LNA number. isSameLNA needs a different LNA
        // number, so the model is not added twice.
        result.add(this);
        Collections.sort(result, this);
        return result;
    }

    /**
     * 
     * @see Comparator#compare(Object , Object)
     */
    public int compare(MHAModel mha1, MHAModel mha2) {
        // This throws NullPointerException if an LNA number is missing.
        return mha1.getLNANumber().compareTo(mha2.getLNANumber());
    }

    /**
     * Check if given mha unit has the same LNA number.
     * 
     * @param mha compared mha unit
     * @return true if the compared mha is part of the same LNA
     */
    protected boolean isSameLNA(MHAModel mha) {
        try {
            if (mha.getManufacturer().equals(getManufacturer())
                && mha.getProductCode().equals(getProductCode())
                && mha.getSerialNumber().equals(getSerialNumber())
                && !mha.getLNANumber().equals(getLNANumber())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // When Exception is thrown return false.
            return false;
        }
    }

    /**
     * Gets the MHAModel that is in the same LNA. The procedure for this is getting the MHA with the same product
     * number, serial number and a different LNA number.
     * 
     * @return MHAModel that has the same LNA number, if there is any, otherwise null
     */
    public MHAModel getSameLNAMHAModel() {
        SiteModel site = getSiteModel();
        if (site != null) {
            for (MHAModel mha : site.getCabinet().getMHAModels()) {
                if (isSameLNA(mha)) {
                    return mha;
                }
            }
        }
        return null;
    }

    /**
     * Gets the ALD connection state of an MHA
     * 
     * @return true if MHA is connected to Current BTS, otherwise false
     */
    public boolean isCommissionedToThisBts() {
        if (getALDConnection() != null) {
            return getALDConnection().equalsIgnoreCase("Internal") && isCommissioned();
        }
        return false;
    }

    /**
     * Gets the ALD connection state of an MHA
     * 
     * @return true if this MHA is always connected to other BTS, otherwise false
     */

    public boolean isCommissionedToOtherBts() {
        if (getALDConnection() != null) {
            return getALDConnection().equalsIgnoreCase("External") && isCommissioned();
        }
        return false;
    }
    

    public String toString() {
        return getType() + " " + getNumber() + " (" + getLNANumber() + ")";
    }

    /** Possible MHA subunit types */
    public enum SubunitType {
        /** Bypass */
        Bypass,
        /** VSWR */
        VSWR,
        /** Mixture of Bypass and VSWR */
        Bypass_VSWR;

        @Override
        public String toString() {
            if (this.equals(Bypass_VSWR)) {
                return "Bypass / VSWR";
            }
            return super.toString();
        }
    }

}
