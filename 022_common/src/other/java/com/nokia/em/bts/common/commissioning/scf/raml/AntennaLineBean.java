/*
 * Wraps a managed object for an antenna line (class name ANTL) and maps typed getters and setters
 * onto named parameters such as delays, losses, feeder voltage and VSWR alarm thresholds. The
 * radio id is stored as an integer parameter. It is turned into text by prefixing
 * HWConstants.RADIO_COMMISSIONG_TYPE, and getCommissioningName joins that text to the antenna id.
 * copyInto attaches a modifiable deep copy to a new parent unless the instance parameter is
 * unchangeable. Optional numeric parameters are read through getNotGuaranteedDoubleParameterValue
 * and may come back null; getCIBAdvance adds text checks before its numeric read.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.util.TextUtils;

public class AntennaLineBean extends ManagedObjectBean {

    public static final String ANTENNA_LINE_CLASS_NAME= "ANTL";
    public static final String ANT_ANTENNAROUNDTRIPDELAY= "antennaRoundTripDelay";
    public static final String ANT_FEEDERLOSS= "feederLoss";
    public static final String ANT_TOTAL_LOSS= "antennaTotalLoss";
    public static final String ANT_ANTID= "antId";
    public static final String ANT_FEEDERVOLTAGE= "feederVoltage";
    public static final String ANT_FRID = "frId";
    public static final String ANT_ANTLINEID= "antlId";
    public static final String DC_VOLTAGE_ENABLED = "alDcVoltageEnabled";
    public static final String COMMUNICATION_3GPP_ENABLED = "communication3gppEnabled";
    public static final String VSWR_MAJOR_ALARM = "vswrMajorAlarm";
    public static final String VSWR_MINOR_ALARM = "vswrMinorAlarm";
    public static final String USED_IN_UTRAN = "usedInUtran";

    public static final String ANT_FORCEDVOLTAGE_VALUE_EMPTY = "";
    public static final String ANT_FORCEDVOLTAGE_VALUE_NOTSET = "not set";
    public static final String ANT_FEEDERVOLTAGE_VALUE_AUTOMATIC = "Automatic";
    public static final String ANT_FEEDERVOLTAGE_VALUE_0 = "0";
    public static final String ANT_FEEDERVOLTAGE_VALUE_12 = "12";
    public static final String ANT_FEEDERVOLTAGE_VALUE_14 = "14.5";
    public static final String ANT_FEEDERVOLTAGE_VALUE_24 = "24";
    public static final String ANT_FEEDERVOLTAGE_VALUE_28 = "28";

    public static final String ANT_ADDITIONAL_RX_GAIN = "additionalRxGain";
    public static final String ANT_UPLINK_DELAY = "ulDelay";
    public static final String ANT_FORCED_VOLTAGE = "forcedVoltage";
    public static final String FR_ID = "rModId";
    public static final String MULTI_RADIO_COMBINER_PRODUCTCODE = "mrcProdCode";
    public static final String ANT_CIB_ADVANCE = "cIBAdvance";

    /**
     * Constructor for type based managed objects.
     *
     * @param  mo  RAMLManagedObject
     * @param id the id
     */
    public AntennaLineBean(RAMLManagedObject mo, String id) {
        super(mo, id);
    }

    /**
     * Constructor for type based managed objects.
     *
     * @param  mo  RAMLManagedObject
     * @param owner the owner
     * @param id the id
     */
    public AntennaLineBean(RAMLManagedObject mo, ManagedObjectBean owner, String id) {
        super(mo, owner, id);
    }

    /**
     * Creates Deep copy from source.
     * Also visualRAML here uses copy.
     *
     * @param   source  MO - source
     * @param   owner       ManagedObjectBean having pointer to this copy
     */
    public AntennaLineBean(AntennaLineBean source, ManagedObjectBean owner) {
        super(source, owner);
    }

    /**
     * This creates ANTL object in visualraml so that visualraml gui have content for ANTL object.
     * @param parent
     * @return the copy, or null if the instance parameter is unchangeable
     */
    @Override
    public RAMLNode copyInto(RAMLNode parent){
		// Nothing is copied or attached when the instance parameter is unchangeable; the null
		// return tells the caller this.
		if (isInstanceParamUnchangeable()){
			return null;
		}
		// The parent must be a ManagedObjectBean; any other node type throws ClassCastException
		// here.
		AntennaLineBean copy = new AntennaLineBean(this,(ManagedObjectBean) parent);
		// The copy is marked modifiable before it is added to the parent.
		copy.setModifiable(true);
		parent.addChildNode(copy);
		return copy;
    }

    public Double getAntennaRoundTripDelay() {
        return getDoubleParameterValue(ANT_ANTENNAROUNDTRIPDELAY);
    }

    public void setAntennaRoundTripDelay(Double value) {
        setDoubleParameter(ANT_ANTENNAROUNDTRIPDELAY, value);
    }


    public Double getAntennaTotalLoss() {
        return getDoubleParameterValue(ANT_TOTAL_LOSS);
    }

    public void setAntennaTotalLoss(Double value) {
        setDoubleParameter(ANT_TOTAL_LOSS, value);
    }



    public String getAntId() {
        return getEnumParameterValue(ANT_ANTID);
    }

    public void setAntId(String value) {
        setParameterValue(ANT_ANTID, value);
    }


    public Double getAntLineId() {
        return getDoubleParameterValue(ANT_ANTLINEID);
    }

    public void setAntLineId(Double value) {
        setDoubleParameter(ANT_ANTLINEID, value);
    }


    public String getRMODId() {
        // Returns the stored id as plain text, without the prefix that getRFId adds.
        return getParameterValue(AntennaLineBean.FR_ID);

    }

    public void setRMODId(int rmodId) {
        setIntParameter(AntennaLineBean.FR_ID, rmodId);
    }

    public String getRFId() {
        // Example: a stored id of 3 gives RADIO_COMMISSIONG_TYPE followed by "3". If the parameter
        // is absent, String.valueOf of a null Integer adds the text "null".
        return HWConstants.RADIO_COMMISSIONG_TYPE + String.valueOf(getIntParameterValue(AntennaLineBean.FR_ID));
    }

    public void setRfId(String value) {
        // Cuts off as many leading characters as the prefix has, without checking what they are,
        // and parses the rest. Example: the prefix followed by "12" stores 12. Input shorter than
        // the prefix throws StringIndexOutOfBoundsException, and a non-numeric rest throws
        // NumberFormatException.
        String frID = value.substring(HWConstants.RADIO_COMMISSIONG_TYPE.length());
        setIntParameter(AntennaLineBean.FR_ID, Integer.parseInt(frID));
    }

    public String getFeederVoltage() {
        return getEnumParameterValue(ANT_FEEDERVOLTAGE);
    }


    public void setFeederVoltage(String value) {
        setEnumParameterValue(ANT_FEEDERVOLTAGE, value);
    }

    /**
     * Returns the commissioning name for AntennaLineBean(ANTL).
     *
     * @return String
     */
    public String getCommissioningName()
    {
        // Example: radio id 3 and antenna id "1" give the prefix, then "3-1".
        return getRFId() + "-" + getAntId();
    }

    /**
     * @see ManagedObjectBean#isRNWManagedObject()
     */
    @Override
    public boolean isRNWManagedObject() {
        return false;
    }

    public boolean isDCVoltageEnabled(){
        return isParamValueFalse(DC_VOLTAGE_ENABLED);
    }

    public void setDCVoltageEnabled(boolean enabled){
        setBooleanParameter(DC_VOLTAGE_ENABLED, enabled);
    }

    public String get3GPPCommunicationEnabled(){
        // Returns the raw stored text rather than a boolean, so a caller must interpret it.
        return getParameterValue(COMMUNICATION_3GPP_ENABLED);
    }

    public void set3GPPCommunicationEnabled(boolean enabled){
        setBooleanParameter(COMMUNICATION_3GPP_ENABLED, enabled);
    }

    public Double getVSWRMajorAlarm() {
        return getNotGuaranteedDoubleParameterValue(VSWR_MAJOR_ALARM);
    }

    public Double getVSWRMinorAlarm() {
        return getNotGuaranteedDoubleParameterValue(VSWR_MINOR_ALARM);
    }

    public void setVSWRMinorAlarm(double value) {
        setDoubleParameter(VSWR_MINOR_ALARM, value);
    }

    public void setVSWRMajorAlarm(double value) {
        setDoubleParameter(VSWR_MAJOR_ALARM, value);
    }

    public void setUsedInUtran(boolean value) {
        setBooleanParameter(USED_IN_UTRAN, value);
    }

    public boolean isUsedInUtran() {
        return getBooleanParameterValue(USED_IN_UTRAN);
    }

    public Double getAdditionalRxGain() {
        return getNotGuaranteedDoubleParameterValue(ANT_ADDITIONAL_RX_GAIN);
    }

    public void setAdditionalRxGain(Double value) {
        setDoubleParameter(ANT_ADDITIONAL_RX_GAIN, value);
    }

    public Integer getUplinkDelay() {
        Double value = getNotGuaranteedDoubleParameterValue(ANT_UPLINK_DELAY);
        // intValue truncates the stored value; for example, 2.7 becomes 2.
        return value == null ? null : value.intValue();
    }

    public void setUplinkDelay(int value) {
        setIntParameter(ANT_UPLINK_DELAY, value);
    }

    public String getForcedVoltage() {
        return getEnumParameterValue(ANT_FORCED_VOLTAGE);
    }

    public void setForcedVoltage(String value) {
        setEnumParameterValue(ANT_FORCED_VOLTAGE, value);
    }

    /**
     * Tells if some MRC is used.
     * @return true if  MRC is used.
     */
    public boolean isMultiRadioCombinerInUse() {
        // A null or empty product code means no combiner is in use.
        return getParameterValue(MULTI_RADIO_COMBINER_PRODUCTCODE) != null && !getParameterValue(MULTI_RADIO_COMBINER_PRODUCTCODE).isEmpty();
    }

    public String getMultiRadioCompinerProductCode() {
        return getParameterValue(MULTI_RADIO_COMBINER_PRODUCTCODE);
    }

    /**
     * Setter
     *
     * @param value
     *
     */
    public void setMultiRadioCompinerProductCode(String value) {
        setParameterValue(MULTI_RADIO_COMBINER_PRODUCTCODE, value);
    }

    public Integer getCIBAdvance(boolean isExternalCIBSupport) {
        // The text checks run only when external CIB support is off; with support on, the method
        // goes straight to the numeric read.
        if (!isExternalCIBSupport) {
            // get string value and validate.
            String strValue = getParameterValue(ANT_CIB_ADVANCE);
            // Blank text, such as "" or "  ", gives null and not 0.
            if (strValue != null && ("".equals(strValue) || strValue.trim().length() == 0)) {
                return null;
            }
            // Text that TextUtils.isNumeric rejects gives 0.
            if (strValue != null && !TextUtils.isNumeric(strValue)) {
                return 0;
            }
        }
        // Reached with external support on, with null text, or with numeric text; the value is
        // truncated to an int, so 3.9 gives 3.
        Double value = getNotGuaranteedDoubleParameterValue(ANT_CIB_ADVANCE);
        return value == null ? null : value.intValue();
    }

    public void setCIBAdvance(int value) {
        setIntParameter(ANT_CIB_ADVANCE, value);
    }

    /**
     * Checks time advancement for a numeric 0 value.
     *
     * @return a boolean
     *         false if the CibAdvance is numeric and 0, true in other cases.
     */
    public boolean isCIBAdvancePreValidate() {
        String strValue = getParameterValue(ANT_CIB_ADVANCE);
        Double value = getNotGuaranteedDoubleParameterValue(ANT_CIB_ADVANCE);
        // Returns false only when the text is numeric and the truncated value is 0. Example: a
        // stored "0" gives false, "5" gives true, and empty or non-numeric text gives true.
        if (strValue != null && TextUtils.isNumeric(strValue) && value != null && value.intValue() == 0) {
            return false;
        }
        return true;
    }
}
