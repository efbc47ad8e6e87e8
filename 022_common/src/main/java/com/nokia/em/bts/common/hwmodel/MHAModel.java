package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.btsproperties.KeyHW;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.common.util.validation.Result;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.util.validation.Validator;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MHAModel extends AntennaLineDeviceModel implements Comparator<MHAModel> {

    // default rx-gain is 0dB and 99dB
    public static final double[] DEFAULT_RX_GAINS = { 0.0, 99 };

    public static final String DEFAULT_RX_GAIN_OTHER = "12.0";
    /**
     * The gain step is not defined
     */
    public static final double GAIN_STEP_NOT_DEFINED = 0.0;
    /**
     * The default gain step.
     */
    public static final double GAIN_STEP_DEFAULT = 0.01;

    /**
     * Maximum number of gain values for any MHA.
     */
    public static final int MAX_RX_GAIN_COUNT = 2;

    private boolean myMode = true;

    // MHA gain options.
    private double[] myPossibleRxGains;
    private double myGainStep;
    private String myDefaultMHAGain;

    // hw type: Other
    public static final String MHA_TYPE_OTHER = "Other";

    //hw type: Nokia
    public static final String MHA_TYPE_NOKIA = "Nokia";

    /**
     * Constructor
     * @param unit
     */
    public MHAModel(Unit unit) {
        super(unit);
        enableEvents();
    }

    /**
     * Constructor
     * @param unit The unit object for creating this model
     * @param time The unit object create timestamp
     */
    public MHAModel(Unit unit, long time) {
        super(unit, time);
    }


    /**
     * Read custom attributes from the unit.
     * Errors of the custom attributes are logged, after which
     * the rx gain values are read.
     */
    public void readCustomAttributes() {
        try {
            super.readCustomAttributes();
        }
        catch (CustomAttributeException ex) {
            logCustomAttributeError(ex);
        }
        readRxGain();
    }

    /**
     * Returns MHA LNA number custom attribute
     *
     * @return LNA number
     */
    public String getLNANumber() {
        return myUnit.getCustomAttributeValue("LNANumber");
    }

    /**
     * @return Returns true if unit is active someone in fr
     */
    @Override
    public boolean isActiveUnit() {
        return isCustomAttributeTrue("activeUnit");
    }

    /**
     * Sets LNA Number and updates custom attribute
     *
     * @param LNANumber
     *            Number
     */
    public void setLNANumber(String LNANumber) {
        myUnit.setCustomAttribute("LNANumber", LNANumber);
    }

    /**
     * Sets an active Unit
     *
     * @param active
     */
    public void setActiveUnit(boolean active) {
        String value = String.valueOf(active);
        myUnit.setCustomAttribute("activeUnit", value);
    }

    /**
     * Tells has this MHA commissioned to RF module or not.
     *
     * @param cell
     *            - Cell model reference for anntenna port check
     * @return True if MHA is commissioned to cell
     */
    public boolean isUsedInCell(AbstractCellModel cell) {

        if (cell == null) {
            return false;
        }

        AntennaModel usedAntenna = getCommissionedAntenna();
        if (usedAntenna != null) {

            List<AntennaModel> antennas = cell.getAntennas();
            for (AntennaModel antenna : antennas) {
                if (usedAntenna.equals(antenna)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns super's method result in case if MHA is active unit and operating mode is not current mode,
     * otherwise commissioned RF unit's model
     *
     * @return Related RF unit's model
     */
    @Override
    public RFModel getParentRF() {
        // This reduces to isActiveUnit() and a mode other than "Current mode"; only then is the RF
        // from the base class returned, and otherwise the commissioned RF.
        if (isActiveUnit() && (!isActiveUnit() || !getMHAOperatingModeText().equals("Current mode"))) {
            return super.getParentRF();
        }
        return getCommissionedRF();
    }

    /**
     * Get the Antenna object commissioned to this MHA
     *
     * @return Antenna
     */
    public AntennaModel getCommissionedAntenna() {
        String frAntList = myUnit.getCustomAttributeValue("FRAntList");
        AbstractSiteModel site = getSiteModel();
        if (site == null) {
            return null;
        }

        // FRAntList holds ";"-separated "radio,antennaIndex" pairs. Example: "X,2" resolves radio
        // X and returns its antenna 2. The first pair whose radio is found wins, and a pair
        // without a comma throws ArrayIndexOutOfBoundsException.
        if (frAntList != null && !"Coreasset_Unknown".equals(frAntList)) {
            String[] tmp = frAntList.split(";");
            for (String s : tmp) {
                String[] values = s.split(",");
                RFModel rf = seekRadio(values[0]);
                if (rf != null) {
                    return rf.getAntenna(Integer.parseInt(values[1]));
                }
            }
        }
        return null;
    }

    /**
     * Get the Antenna number commissioned to this MHA
     *
     * @return AntennaNumber
     */
    public int getCommissionedAntennaNumber() {
        String frAntList = myUnit.getCustomAttributeValue("FRAntList");
        AbstractSiteModel site = getSiteModel();
        if (site == null) {
            return 0;
        }

        if (frAntList != null && !"Coreasset_Unknown".equals(frAntList)) {
            String[] tmp = frAntList.split(";");
            // Only the first pair is read, because the loop returns on its first pass; the radio
            // is not looked up, unlike in getCommissionedAntenna.
            for (String s : tmp) {
                String[] values = s.split(",");
                // A non-numeric index throws NumberFormatException to the caller.
                return Integer.parseInt(values[1]);
            }
        }
        return 0;
    }

    /**
     * Get MHA Operating Mode
     *
     * @return Operating mode as String
     */
    public String getMHAOperatingModeText() {
        String attributeValue = myUnit.getCustomAttributeValue("MhaOperatingMode");
        return attributeValue == null ? "" : attributeValue;
    }

    /**
     * Verify is MHA operating in current mode or not
     *
     * @return Operating mode
     */
    public boolean isOperatingCurrentMode() {
        return "Current mode".equals(getMHAOperatingModeText());
    }

    /**
     * Returns MHA Type custom attribute
     *
     * @return MHAType Value
     */
    public String getMHAType() {
        String attributeValue = myUnit.getCustomAttributeValue("mhaType");
        return Tools.isValid(attributeValue) ? attributeValue : MHA_TYPE_OTHER;
    }

    /**
     * Returns MHA Frequency Bands custom attribute
     *
     * @return MHA Frequency Band Value
     */
    public String getFrequencyBands() {
        return myUnit.getCustomAttributeValue("Frequency.Band");
    }

    /**
     * Gets name value
     *
     * @return String
     */
    public String getName() {
        String mhaType = getMHAType();
        String mhaVariant = getMHAVariant();
        String name;
        if (!MHA_TYPE_OTHER.equals(mhaType)) {
            if (!Tools.isValid(mhaVariant)) {
                mhaVariant = "";
            }
            name = mhaType + mhaVariant + " " + getNumber();
        } else {
            name = myUnit.getUnitType() + " " + myUnit.getNumber();
        }
        return name;
    }

    @Override
    public String getInstanceName() {
        return getName() + formatLNANumber();
    }

    /**
     * Returns MHA Variant custom attribute
     *
     * @return MHAVariant Value
     */
    public String getMHAVariant() {
        return myUnit.getCustomAttributeValue("mhaVariant");
    }

    /**
     * @return Returns the commissioned parent RF instance name.
     */
    public String getCommissionedParentRFName() {
        if (isCommissioned() && getCommissionedRF() != null) {
            return getCommissionedRF().getInstanceName();
        }
        else {
            return getDetectedRF() != null ? getDetectedRF().getInstanceName() : "";
        }
    }

    /**
     * @return Returns ListModels of MHA that Physically located in same LNA as current MHA.
     */
    public List<MHAModel> getAllPhyscialSameUnits() {

        List<MHAModel> result = new ArrayList<MHAModel>();
        AbstractSiteModel site = getSiteModel();

        if (site != null) {
            for (MHAModel mha : site.getCabinet().getMHAModels()) {
                if (isSameLNA(mha)) {
                    result.add(mha);
                }
            }
        }
        // This is added after the loop because isSameLNA never matches the MHA itself.
        result.add(this);
        Collections.sort(result, this);
        return result;
    }

    /**
     * Returns the localized name of the module type.
     *
     * @return a localized name of the module type
     */
    @Override
    public String getLocalisedModuleType() {
        return myRB.getString("Module_MHA_Text");
    }

    /**
     * Returns the MHA Alarm status
     *
     * @return true if enabled
     */
    public boolean isAlarmValid() {
        return isCustomAttributeTrue("MHAAlarmValid");
    }

    /**
     * Returns the MHA Alarm threshold value
     *
     * @return MHA Alarm threshold
     */
    public String getAlarmThreshold() {
        return myUnit.getCustomAttributeValue("AlarmThresholdLevel");
    }

    @SuppressWarnings("squid:S1210")
    public int compareTo(Object o) {
        MHAModel comparable = (MHAModel) o;
        return getComparableKey().compareTo(comparable.getComparableKey());
    }

    public boolean equals(Object o) {
        // Equality requires the base-class equality, the exact same class and the same id;
        // hashCode uses only the id, consistent with this.
        if (super.equals(o) && o.getClass() == this.getClass()) {
            MHAModel mha = (MHAModel) o;
            return getComparableKey().equals(mha.getComparableKey());
        }
        return false;
    }

    public int hashCode() {
        return 29 + getComparableKey().hashCode();
    }

    protected String getComparableKey() {
        return String.valueOf(getId());
    }

    /**
     * Attach bpfProperties
     *
     * @param hwResource
     */
    public void attachBpfProperties(HWResource hwResource) {

        Map<String, String> mhaCustomAttrs = myUnit.getCustomAttributes();
        // Without a resource all custom attributes are wiped, and only the antenna list, active
        // flag, non-empty LNA number and a Nokia type are put back; product code and manufacturer
        // are set to "Coreasset_Unknown".
        if (hwResource == null) { // If not found, use Coreasset_Unknown
            String list = mhaCustomAttrs.get("FRAntList");
            String activeUnit = mhaCustomAttrs.get("activeUnit");
            String lnaNumber = mhaCustomAttrs.get("LNANumber");
            String type = mhaCustomAttrs.get("mhaType");
            mhaCustomAttrs.clear();
            // Keep the Nokia MHA type
            if (type != null && type.equals(MHA_TYPE_NOKIA)) {
                mhaCustomAttrs.put("mhaType", MHA_TYPE_NOKIA);
            }
            myUnit.setCustomAttributes(mhaCustomAttrs);
            myUnit.setProductCode("Coreasset_Unknown");
            myUnit.setManufacturer("Coreasset_Unknown");
            if (lnaNumber != null && !lnaNumber.isEmpty()) {
                myUnit.setCustomAttribute("LNANumber", lnaNumber);
            }
            if (list != null) {
                myUnit.setCustomAttribute("FRAntList", list);
            }
            if (activeUnit != null) {
                myUnit.setCustomAttribute("activeUnit", activeUnit);
            }
        } else {
            // Resource properties are merged over the existing attributes, so keys missing from
            // the resource keep their old values.
            mhaCustomAttrs.putAll(hwResource.getProperties());
            myUnit.setCustomAttributes(mhaCustomAttrs);
            myUnit.setProductCode(hwResource.getProductCode());
            List<KeyHW> keyHWs = hwResource.getKeyHWs();
            // The manufacturer is taken from the first key HW only; with none, the previous
            // manufacturer stays.
            if (keyHWs != null && keyHWs.size() > 0) {
                myUnit.setManufacturer(keyHWs.get(0).getManufacturer());
            }
        }
    }

    /**
     * Returns MHA gain
     *
     * @return MHA gain
     */
    public String getMHAGain() {
        String gain = myUnit.getCustomAttributeValue("mhaGain");
        try {
            // The gain is normalised through Float, so "12" becomes "12.0"; a missing or
            // non-numeric value gives null.
            return String.valueOf(Float.valueOf(gain));
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the Power Sources the MHA can be connected to
     *
     * @return always null
     */
    public List<String> getDcPowerSourceList() {
        return null;
    }

    /**
     * Returns the possible gain values for mha
     *
     * @return list of double presentation.
     */
    public double[] getPossibleMHAGains() {
        // A copy is returned so callers cannot change the stored gains. This throws if
        // readCustomAttributes has not run yet, since the array is only set there.
        return myPossibleRxGains.clone();
    }

    /**
     * Is MHA Motorola IF supported
     *
     * @return true if MHA has Motorola IF supported
     */
    public boolean isMotorolaIFSupported() {
        String tmp = myUnit.getCustomAttributeValue("Motorola.IF.Supported");
        return tmp != null && tmp.equals("TRUE");
    }

    /**
     * Returns the gain step value for MHA
     *
     * @return gain step
     */
    public double getMHAGainStep() {
        return myGainStep;
    }

    /**
     * Returns true:
     * a) The customer attribute defines the unit is active (by FR).
     *
     * @return true if MHA is active
     */
    public boolean isActive() {
        return "Yes".equalsIgnoreCase(myUnit.getCustomAttributeValue("Active"));
    }

    /**
     * <b>Only to indicate 'success or not'</b>
     * @return Returns the validationResult
     */
    @Override
    public ValidationResults isValid(Validator validator) {
        ValidationResults results = new ValidationResults();
        // The single result is a success only when the SW state equals 39; the validator argument
        // is not used.
        results.addResult(new Result(HWValidator.Keys.MHA, getSWState() == 39));
        return results;
    }

    /**
     * Is Part of TMARET.
     * TMARET is embedded as a part of the MHA type.
     *
     * @return True if it's part of ret control unit.
     */
    public boolean isPartOfTMARET() {
        if (getMHAType() != null) {
            return (getMHAType().indexOf("TMARET") > -1);
        } else {
            return false;
        }
    }

    /**
     * validate MHA gain value.
     *
     * @return true if gain value is valid else false.
     */
    public boolean isMHAGainVaild() {
        boolean result = false;

        try {
            String tmp = null;
            try {
                // An "Other" MHA builds its gain string from min/max/step attributes, and all
                // other types read Rx.Gain directly. Any gain other than "Coreasset_Unknown"
                // counts as valid.
                if (getMHAType().equals(MHA_TYPE_OTHER)) {
                    tmp = parseMhaGainValues();
                } else {
                    tmp = readCustomAttribute("Rx.Gain");
                }

            } catch (CustomAttributeException ex) {
                result = false;
            }

            if (tmp != null && !"Coreasset_Unknown".equals(tmp)) {
                result = true;
            }
        } catch (Exception e) {
            myLogger.error("MHAModel.readRXGain():" + getCreationInfo() + "MHA gain read failed.", e);
        }

        return result;
    }
    
    
    /**
     * Reads rx gain values from specs 
     * either from custom attributes or default values
     */
    private void readRxGain() {
	    String mhaType = getMHAType();
	    String tmp = null;
	    try {
	        if (mhaType.equals(MHA_TYPE_OTHER)) {
	            tmp = parseMhaGainValues();
	        } else if (mhaType.equals(MHA_TYPE_NOKIA)) {
	            tmp = readRxGainForNokiaMha();
	        } else {
	            tmp = readCustomAttribute("Rx.Gain");
	        }
	        // tmp may still be null here; like "Coreasset_Unknown" and CustomAttributeException,
	        // a null value falls back to defaults.
	        if (tmp != null && !"Coreasset_Unknown".equals(tmp)) {
	            String[] rxGains = tmp.split(";");
	            // Exactly three entries are taken as max;min;step, so the array is sized to the
	            // two gains only; any other count keeps every entry. Example: "20;12;0.5" gives
	            // two gains and step 0.5, while "12" gives one gain and no step.
	            myPossibleRxGains = new double[(rxGains.length == 3) ? MAX_RX_GAIN_COUNT : rxGains.length];
	            // The loop stops at MAX_RX_GAIN_COUNT, so for four or more entries only the first
	            // two are parsed and the rest of the array stays 0.0.
	            for (int i = 0; i < rxGains.length && i < MAX_RX_GAIN_COUNT; i++) {
	                myPossibleRxGains[i] = Double.parseDouble(rxGains[i]);
	            }
	            // The default gain is captured before sorting, so it is the first listed value
	            // (the maximum from parseMhaGainValues), not the smallest one after the sort.
	            myDefaultMHAGain = String.valueOf(myPossibleRxGains[0]);
	            Arrays.sort(myPossibleRxGains);
	            // With fewer than three entries there is no step, so GAIN_STEP_NOT_DEFINED (0.0)
	            // is stored; a fourth or later entry never becomes the step.
	            myGainStep = rxGains.length < 3 ? GAIN_STEP_NOT_DEFINED : Double.parseDouble(rxGains[2]);

	        } else {
	            // set default values
	            setDefaultGainValues();
	        }
	    } catch (CustomAttributeException ex) {
	        logCustomAttributeError(ex);
	        //set default values
	        setDefaultGainValues();
	    }
    }

    /**
     * Read the rx gain information for Nokia MHA from the unit.
     * The implementation is responsible to read the custom attribute
     * and handle the CustomAttributeException.
     *
     * @return the rx gain string, can be null
     * @throws CustomAttributeException thrown by method readCustomAttribute
     */
    protected String readRxGainForNokiaMha() throws CustomAttributeException {
        return readCustomAttribute("Rx.Gain");
    }

    /**** Returns the default MHA Rx gain value.
     *
     * @return String
     */
    public String getDefaultMHAGain() {
        return myDefaultMHAGain;
    }


    /**
     * Default MHA Control Cable delay value, 50 if it can't be read
     *
     * @return Integer
     */
    public int getDefaultDelay() {
        int delay = 50;
        try {
            // A missing or non-numeric delay falls back to 50.
            String tmp = readCustomAttribute("RTT.Total.Delay");
            delay = Integer.parseInt(tmp);
        } catch (Exception e) {
            delay = 50;
        }
        return delay;
    }

    /**
     * Set default gain values for MHA based on MHA type
     */
    private void setDefaultGainValues() {
        String mhaType = getMHAType();
        // A Nokia MHA falls back to a single fixed gain (12.0) with step 0, while other types get
        // the 0 to 99 range with step 0.01.
        if (mhaType.equals(MHA_TYPE_NOKIA)) {
            myPossibleRxGains = new double[1];
            myPossibleRxGains[0] = Double.parseDouble(DEFAULT_RX_GAIN_OTHER);
            myDefaultMHAGain = String.valueOf(myPossibleRxGains[0]);
            myGainStep = 0;
        } else {
            myPossibleRxGains = new double[2];
            myPossibleRxGains[0] = DEFAULT_RX_GAINS[0];
            myPossibleRxGains[1] = DEFAULT_RX_GAINS[1];
            myGainStep = GAIN_STEP_DEFAULT;
            // MHA is UNKNOWN!
            myDefaultMHAGain = "";
            // this is not active unit
            if (getMHAType().equals(MHA_TYPE_OTHER) && !isActiveUnit()) {
                myDefaultMHAGain = DEFAULT_RX_GAIN_OTHER;
            }
        }
    }

    /**
     * Parse the MHA gain values from customer attributes to string (;) seperated.
     *
     * @return string containing maximum gain ; minimum gain ; gain step
     * @exception CustomAttributeException
     */
    private String parseMhaGainValues() throws CustomAttributeException {
        String gain = null;
        String minGain = readCustomAttribute("MinimumSupportedGain");
        String maxGain = readCustomAttribute("MaximumSupportedGain");
        String step = readCustomAttribute("GainResolution");
        float stepFloat = 0;
        try{
            if (step!= null) {
                stepFloat = Float.parseFloat(step);
            }
        }
        catch (NumberFormatException e) {
            myLogger.debug("AntennaLineSettingsModel.readRXGain(): GainResolution attribute value is not a number for MHA" + getMHAType() + getMHAVariant());
        }

        if (maxGain == null || maxGain.isEmpty()) {
            // Without a maximum the defaults are used in the same max;min;step layout:
            // "0.0;99.0;0.01". The max-first order is not kept here, so readRxGain takes 0.0 as
            // the default gain.
            gain = new StringBuilder().append(DEFAULT_RX_GAINS[0]).append(";").append(DEFAULT_RX_GAINS[1]).append(";").append(GAIN_STEP_DEFAULT).toString();
        } else {
            gain = maxGain;
            if (minGain != null && !minGain.isEmpty() && !minGain.equals(maxGain)) {
                gain += ";" + minGain;
            }
            // The step is appended only when it parses to a non-zero value and a min differing
            // from max exists. Example: max "20", min "12", step "0.5" gives "20;12;0.5"; max
            // equal to min gives "20" alone. A missing or empty minGain gives no step either.
            if (step != null && !"".equals(step) && (Float.floatToIntBits(stepFloat) != Float.floatToIntBits(0))
                    && minGain != null && !minGain.isEmpty() && !minGain.equals(maxGain)) {
                gain += ";" + step;
            }
        }
        return gain;
    }

    /**
     * Returns MHA AISG Protocol custom attribute
     *
     * @return AISGProtocol Value
     */
    public String getAISGProtocol() {
        return myUnit.getCustomAttributeValue("AISGProtocol");
    }

    /**
     * Returns MHA AISG Substance Version custom attribute
     *
     * @return AISGSubstanceVersion Value
     */
    public String AISGSubstanceVersion() {
        return myUnit.getCustomAttributeValue("AISGSubstanceVersion");
    }

    /**
     * Returns MHA Subunit Type
     *
     * @return SubunitType Value from supported subunit types, else null
     */
    public SubunitType getSubunitType() {
        Integer unitTypeValue = getCustomAttributeValueAsInteger("MHASubunitType");
        if (unitTypeValue == null) {
            return null;
        }
        if (unitTypeValue == 1) {
            return SubunitType.Bypass;
        } else if (unitTypeValue == 2) {
            return SubunitType.VSWR;
        } else if (unitTypeValue == 3) {
            return SubunitType.Bypass_VSWR;
        }

        return null;
    }

    /**
     *
     * @return true if MHA commissioning started online
     */
    public boolean isOnlineCommissioning() {

        PStateManager stateMananager = PoseidonRuntime.getRuntime().getService(PStateManager.class);

        return !(stateMananager.getCurrentState() instanceof FileModeState) && !(stateMananager.getCurrentState() instanceof PrevalidationState);

    }

    /**
     * Returns MHA MinRXFrequency
     *
     * @return MinRXFrequency Value
     */
    public Double getMinRXFrequency() {
        // While commissioning online, the subunit band attributes are used; in file or
        // prevalidation mode, the static Rx/Tx frequency attributes are used.
        return isOnlineCommissioning() ? getFrequencyBandInMHZ("MHASubunitMinRXFrequencyBand")
                : getFrequency("Min.Rx.Frequency");

    }

    /**
     * Returns MHA MaxRXFrequency
     *
     * @return MaxRXFrequency Value
     */
    public Double getMaxRXFrequency() {
        return isOnlineCommissioning() ? getFrequencyBandInMHZ("MHASubunitMaxRXFrequencyBand")
                : getFrequency("Max.Rx.Frequency");
    }

    /**
     * Returns MHA MinTXFrequency
     *
     * @return MinTXFrequency Value
     */
    public Double getMinTXFrequency() {
        return isOnlineCommissioning() ? getFrequencyBandInMHZ("MHASubunitMinTXFrequencyBand")
                : getFrequency("Min.Tx.Frequency");
    }

    /**
     * Returns MHA Max TX Frequency
     *
     * @return Max TX Frequency Vallue
     */
    public Double getMaxTXFrequency() {
        return isOnlineCommissioning() ? getFrequencyBandInMHZ("MHASubunitMaxTXFrequencyBand")
                : getFrequency("Max.Tx.Frequency");
    }

    /**
     * Returns the MHA Frequency
     *
     * return Double
     */
    private Double getFrequency(String attribute) {
        Double value = getCustomAttributeValueAsDouble(attribute);
        if (value == null) {
            return null;
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat formatter = new DecimalFormat("0.#", symbols);
        return Double.valueOf(formatter.format(value));
    }

    /**
     * Returns the MHA Frequency Band in MHZ
     *
     * return Double
     */
    private Double getFrequencyBandInMHZ(String attribute) {
        Integer value = getCustomAttributeValueAsInteger(attribute);
        if (value == null) {
            return null;
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat formatter = new DecimalFormat("0.#", symbols);

        // The integer attribute is divided by 1000 and rounded to one decimal. Example: 1920000
        // gives 1920.0, and 1710050 gives 1710.0 or 1710.1 depending on HALF_EVEN rounding.
        return Double.valueOf(formatter.format(value / 1000.0));
    }

    /*
     * Represents MHA Subunit Types
     */
    public static enum SubunitType {
        Bypass,
        VSWR,
        Bypass_VSWR;

        @Override
        public String toString() {
            // Only the combined type gets a display text; the others use their constant name.
            if (this.equals(SubunitType.Bypass_VSWR)) {
                return "Bypass / VSWR";
            } else {
                return super.toString();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<AdditionalProperty> getAdditionalProperties() {
        List<AdditionalProperty> additionalProperties = new ArrayList<AdditionalProperty>();
        additionalProperties.addAll(getCommonAdditionalProperties());
        additionalProperties.addAll(getSubunitAdditionalProperties());
        addAdditionalProperty(additionalProperties,
                new AdditionalProperty("AntDeviceAdditionData.AntennaFrequencyBands", getAntennaBands(false)));

        return additionalProperties;
    }

    /**
     * Returns list of MHA AdditionalProperties except Subunit additional property.
     * {@inheritDoc}
     */
    @Override
    public List<AdditionalProperty> getAdditionalPropertiesNoSubunitInfo() {
        List<AdditionalProperty> additionalProperties = new ArrayList<AdditionalProperty>();
        additionalProperties.addAll(getCommonAdditionalProperties());
        addAdditionalProperty(additionalProperties,
                new AdditionalProperty("AntDeviceAdditionData.AntennaFrequencyBands", getAntennaBands(false)));
        return additionalProperties;
    }

    /**
     * Returns list of MHA Subunit AdditionalProperties
     */
    private List<AdditionalProperty> getSubunitAdditionalProperties() {

        List<AdditionalProperty> subunitAdditionalProperties = new ArrayList<AdditionalProperty>();
        addAdditionalProperty(subunitAdditionalProperties, new AdditionalProperty(
                myRB.getString("MHAAdditionData.SubunitType"), getSubunitType()));
        addAdditionalProperty(subunitAdditionalProperties, new AdditionalProperty(
                myRB.getString("MHAAdditionData.MinRXFrequency"), getMinRXFrequency() == null ? null : getMinRXFrequency()
                        + " " + myRB.getString("HModel.Mhz_Text")));
        addAdditionalProperty(subunitAdditionalProperties, new AdditionalProperty(
                myRB.getString("MHAAdditionData.MaxRXFrequency"), getMaxRXFrequency() == null ? null : getMaxRXFrequency()
                        + " " + myRB.getString("HModel.Mhz_Text")));
        addAdditionalProperty(subunitAdditionalProperties, new AdditionalProperty(
                myRB.getString("MHAAdditionData.MinTXFrequency"), getMinTXFrequency() == null ? null : getMinTXFrequency()
                        + " " + myRB.getString("HModel.Mhz_Text")));
        addAdditionalProperty(subunitAdditionalProperties, new AdditionalProperty(
                myRB.getString("MHAAdditionData.MaxTXFrequency"), getMaxTXFrequency() == null ? null : getMaxTXFrequency()
                        + " " + myRB.getString("HModel.Mhz_Text")));

        return subunitAdditionalProperties;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MHAModel> getRelatedModels() {

        List<MHAModel> result = new ArrayList<MHAModel>();
        AbstractSiteModel site = getSiteModel();
        if (site != null) {
            for (MHAModel mha : site.getCabinet().getMHAModels()) {
                if (mha.isCommissioned() && isSameLNA(mha)) {
                    result.add(mha);
                }
            }
        }
        // add self
        result.add(this);
        // sort
        Collections.sort(result, this);
        return result;
    }

    /**
     * {@inheritDoc} Returns compare result by MHA LNA number
     *
     * @see java.util.Comparator#compare(Object, Object)
     */
    public int compare(MHAModel mha1, MHAModel mha2) {
        // MHAs with a null LNA number compare as equal to all others. The ordering is by string,
        // so "10" sorts before "9".
        if (mha1.getLNANumber() != null && mha2.getLNANumber() != null) {
            return mha1.getLNANumber().compareTo(mha2.getLNANumber());
        }
        return 0;
    }

    /**
     * Compares current mha with other one
     *
     * @return true if manufacturer, product code and serial number match but the LNA number differs
     */
    protected boolean isSameLNA(MHAModel mha) {
        try {
            // Two models count as the same LNA when manufacturer, product code and serial match
            // but the LNA number differs, so an MHA never matches itself. Any null field throws
            // here and gives false.
            if (!mha.getManufacturer().equals(getManufacturer()) ||
                    !mha.getProductCode().equals(getProductCode()) ||
                    !mha.getSerialNumber().equals(getSerialNumber()) ||
                    mha.getLNANumber().equals(getLNANumber())) {
                return false;
            }
        }
        catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * @return true if another LNA of the same physical MHA exists in the cabinet
     */
    public boolean isDualMHA() {

        AbstractSiteModel site = getSiteModel();

        if (site != null && site.getCabinet() != null) {
            for (MHAModel mha : site.getCabinet().getMHAModels()) {
                if (isSameLNA(mha)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @return commissioned MHAs of the other LNAs of the same physical MHA
     */
    public List<MHAModel> getSameLNAMHAModel() {

        List<MHAModel> list = new ArrayList<MHAModel>();

        AbstractSiteModel site = getSiteModel();

        if (site != null && site.getCabinet() != null) {
            for (MHAModel mha : site.getCabinet().getMHAModels()) {
                if (mha.isCommissioned() && isSameLNA(mha)) {
                    list.add(mha);
                }
            }
        }

        return list;
    }

    /**
     * @return LNA number as " (xxx yyy)", short numbers as such, empty if unknown
     */
    public String formatLNANumber() {

        String value = getLNANumber();
        String result = "";

        // Values shorter than four characters are returned as they are, without the leading space
        // or brackets. Example: "123456" becomes " (123 456)".
        if (value != null && !"Coreasset_Unknown".equals(value)) {
            if (value.length() < 4) {
                return value;
            }
            result = " (" + value.substring(0, 3) + " " + value.substring(3) + ")";
        }
        return result;

    }

    @Override
    public String toString() {
        return getType() + " " + getNumber() + formatLNANumber();
    }

    @Override
    public String getAntennaLineDeviceName() {
        return myRB.getString("DualMHA_Text");
    }

    public void setMode(boolean mode) {
        myMode = mode;
    }

    public boolean getMode() {
        return myMode;
    }

    @Override
    protected List<String> getRestrictedFieldsInSiteconfByType(String type) {
        switch (type) {
            case "unsupported":
                // For these types a detected RF is required; without one this throws
                // NullPointerException. Other types give null.
                return getDetectedRF().getMHAUnsupportedAdditionalData();
            case "readOnly":
                return getDetectedRF().getMHAReadOnlyAdditionalData();
            default:
                return null;
        }
    }
}
