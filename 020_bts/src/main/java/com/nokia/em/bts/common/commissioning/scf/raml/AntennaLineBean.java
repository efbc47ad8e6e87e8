/*
 * Exposes the parameters of an antenna line managed object (class "ANTL") as typed getters and
 * setters over the ManagedObjectBean helpers, and derives identifiers from the line's place in the
 * tree. The parent is assumed to be an RMODBean. Its id feeds the RF id and the commissioning
 * name, and its own parent decides whether an ANTMOD prefix is added. Multi-radio combiner data
 * comes from the NOTES of the root MRBTS, keyed by this line's distinguished name. Additional
 * gains come from a PASSDEV bean reached through a logical link in the hardware topology. Several
 * getters return null when a parameter is absent instead of giving a default.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.Optional;

public class AntennaLineBean extends ManagedObjectBean
{
    public static final String ANTENNA_LINE_CLASS_NAME = "ANTL";
    public static final String RUNTIME_ANTENNA_LINE_CLASS_NAME = "ANTL_R";
    public static final String ANTPORTID = "antPortId";
    public static final String ANT_LABEL = "antennaLabel";
    public static final String ANT_ANTENNAROUNDTRIPDELAY = "antennaRoundTripDelay";
    public static final String ANT_ANTENNAPATHDELAYDL = "antennaPathDelayDL";
    public static final String ANT_ANTENNAPATHDELAYUL = "antennaPathDelayUL";
    public static final String ANT_ANTENNAPATHDELTAGROUPDELAY = "antennaPathDeltaGroupDelay";
    public static final String ANT_USEMEASUREDROUNDTRIPDELAY = "useMeasuredRoundTripDelay";
    public static final String ANT_FEEDERLOSS = "feederLoss";
    public static final String TOTAL_LOSS = "totalLoss";

    public static final String ANT_ANTID = "antId";
    public static final String DC_VOLTAGE = "dcVoltage";

    public static final String DC_VOLTAGE_OFF = "OFF";
    public static final String DC_VOLTAGE_LOW = "LOW";
    public static final String DC_VOLTAGE_HIGH = "HIGH";
    public static final String DC_VOLTAGE_AUTO = "AUTO";
    public static final String DC_VOLTAGE_ON = "ON";
    public static final String ANT_FRID = "frId";
    public static final String ANT_ANTLINEID = "antlId";
    public static final String HDLC_COMMUNICATION_ALLOWED = "hdlcCommunicationAllowed";
    public static final String VSWR_MAJOR_THRESHOLD = "vswrMajorThreshold";
    public static final String VSWR_MINOR_THRESHOLD = "vswrMinorThreshold";
    public static final String USED_IN_UTRAN = "usedInUtran";
    public static final String ANT_FORCEDVOLTAGE_VALUE_EMPTY = "";
    public static final String ANT_FORCEDVOLTAGE_VALUE_NOTSET = "not set";

    public static final String ANT_UPLINK_DELAY = "ulDelay";
    /**
     * Holds the same parameter name as ANT_USEMEASUREDROUNDTRIPDELAY, so both constants address
     * one parameter.
     */
    public static final String ANT_MEASURED_ROUND_TRIP_DELAY = "useMeasuredRoundTripDelay";
    public static final String ANT_PATH_DELAY_DL_MEASURED = "antennaPathDelayDLMeasured";
    public static final String ANT_PATH_DELAY_UL_CALCULATED = "antennaPathDelayULCalculated";
    public final static String FR_ID = "rModId";
    public final static String MULTI_RADIO_COMBINER_PRODUCT_CODE = "mrcProdCode";
    public static final String ANT_CIB_ADVANCE = "cIBAdvance";
	public static final String CWATHRESHOLD = "cwaThreshold";
	public static final String REPEATER_DELAY = "repeaterDelay";

    public static final String ANT_PATH_DELAY_VALUES_USED = "antennaPathDelayValuesUsed";

    public static final String VSWR_ALARM_TX_PWR_THRESHLD = "vswrAlarmTxPwrThreshold";
    public static final String ANT_FEEDERVOLTAGE = "feederVoltage";
    public static final String DC_VOLTAGE_ENABLED = "alDcVoltageEnabled";
    public static final String COMMUNICATION_3GPP_ENABLED = "communication3gppEnabled";
    public static final String ANT_ADDITIONAL_RX_GAIN = "additionalRxGain";
    public static final String ANT_FORCED_VOLTAGE = "forcedVoltage";

    public AntennaLineBean(RAMLManagedObject pMO, String pBeanID)
    {
        super(pMO, pBeanID);
    }

    public AntennaLineBean(RAMLManagedObject pMO, ManagedObjectBean pParent, String pBeanID)
    {
        super(pMO, pParent, pBeanID);
    }

    public AntennaLineBean(AntennaLineBean pSource, ManagedObjectBean pParent)
    {
        this(pSource, pParent, false);
    }

    public AntennaLineBean(AntennaLineBean pSource, ManagedObjectBean pParent, boolean pCopyBeanOnlyWithoutParams)
    {
        super(pSource, pParent, pCopyBeanOnlyWithoutParams);
    }

    @Override
    public RAMLNode copyInto(RAMLNode pParent)
    {
        // An unchangeable instance is not copied: null is returned and nothing is added to
        // pParent.
        if (isInstanceParamUnchangeable()) {
            return null;
        }
        AntennaLineBean copy = new AntennaLineBean(this, (ManagedObjectBean)pParent);
        // The copy is marked modifiable even when the source was not, then attached under pParent,
        // which must be a ManagedObjectBean for the cast above.
        copy.setModifiable(true);
        pParent.addChildNode(copy);
        return copy;
    }

    @Override
	public boolean isDeletable()
    {
        return false;
    }

    @Override
	public boolean isCopyable()
    {
        return false;
    }

    public Double getAntennaRoundTripDelay() {
        return getDoubleParameterValue (ANT_ANTENNAROUNDTRIPDELAY);
    }
    public void setAntennaRoundTripDelay (Double pValue) {
        setDoubleParameter(ANT_ANTENNAROUNDTRIPDELAY, pValue);
    }

    public Double getAntennaPathDelayDL() {
        return getDoubleParameterValue (ANT_ANTENNAPATHDELAYDL);
    }
    public void setAntennaPathDelayDL (Double pValue) {
        setDoubleParameter(ANT_ANTENNAPATHDELAYDL, pValue);
    }

    public Double getAntennaPathDelayUL() {
        return getDoubleParameterValue (ANT_ANTENNAPATHDELAYUL);
    }
    public void setAntennaPathDelayUL (Double pValue) {
        setDoubleParameter(ANT_ANTENNAPATHDELAYUL, pValue);
    }

    public Double getAntennaPathDeltaGroupDelay() {
        return getDoubleParameterValue (ANT_ANTENNAPATHDELTAGROUPDELAY);
    }
    public void setAntennaPathDeltaGroupDelay (Double pValue) {
        setDoubleParameter(ANT_ANTENNAPATHDELTAGROUPDELAY, pValue);
    }

    public void setCwaThreshold (int pCWAThreshold) {
        // The int threshold is stored through the double setter and read back by truncating with
        // intValue, so whole numbers come back unchanged.
        setDoubleParameter(CWATHRESHOLD, pCWAThreshold);
    }
    public int getCwaThreshold() {
        return getDoubleParameterValue (CWATHRESHOLD).intValue();
    }

    public Double getTotalLoss(){
        return getDoubleParameterValue(TOTAL_LOSS);
    }
    public void setTotalLoss(Double pLoss){
        setDoubleParameter(TOTAL_LOSS, pLoss);
    }

    public String getAntId()
    {
        int l_antPortId = getAntPortId();
        // A port id of -1 means antPortId is not set, and the bean id is used instead. Example:
        // antPortId 3 gives "ANT3"; with no antPortId and bean id "2", the result is "ANT2".
        return "ANT" + (l_antPortId == -1 ? getId() : String.valueOf(getAntPortId()));
    }

    public Double getAntLineId() {
        return getDoubleParameterValue (ANT_ANTLINEID);
    }
    public void setAntLineId(Double pAntlId) {
        setDoubleParameter(ANT_ANTLINEID,pAntlId);
    }

    /**
     * Get the RMOD id stored in the rModId parameter.
     */
    public String getRMODId() {
        return getParameterValue(AntennaLineBean.FR_ID);
    }

    public void setRMODId(int id) {
        setIntParameter(AntennaLineBean.FR_ID, id);
    }

    /**
     * Get RFId: the radio commissioning type followed by the id of the parent RMOD.
     */
    public String getRFId() {
        // Requires the parent to be an RMODBean; with RMOD id 1 the result is the radio
        // commissioning type immediately followed by "1".
        return HWConstants.RADIO_COMMISSIONG_TYPE + "" + ((RMODBean)getParent()).getId();
    }

	public String getDCVoltage() {
		return getEnumParameterValue(DC_VOLTAGE);
	}

	public void setDCVoltage(String volt) {
		setEnumParameterValue(DC_VOLTAGE, volt);
	}
    /**
     * Get commissioning name built from the RFId and the antenna id.
     * If the RMOD parent is an ANTMOD and SMOD is of SFN mode, then commissioning name will contain an extra prefix ANTMOD.
     * @return commissioning name.
     */
	public String getCommissioningName() {
		// Example: with RMOD id 1 and antPortId 2, the name is the commissioning type followed by
		// "1-ANT2". If that RMOD sits under ANTMOD 4 and isSFNMode is true, the name becomes
		// "ANTMOD4-" followed by it.
		String name = getRFId() + "-" + this.getAntId();
		RMODBean rmod = (RMODBean)getParent();
		ManagedObjectBean rmodParent = (ManagedObjectBean)rmod.getParent();
		if (rmodParent instanceof ANTMODBean && isSFNMode(rmodParent)) {
			name = "ANTMOD" + rmodParent.getId() + "-" + name;
		}

		return name;
	}

	protected boolean isSFNMode(ManagedObjectBean rmodParent) {
		// Looks up CABINET "1" under the ANTMOD's parent and SMOD "1" in that cabinet. There are
		// no null checks, so both lookups must succeed.
		ManagedObjectBean apeqm = (ManagedObjectBean)rmodParent.getParent();
		CABINETBean cabinet = (CABINETBean)apeqm.getChildManagedObject("CABINET", "1");
		LTESMODBean smod = cabinet.getSMODBeanById("1");

		return smod.isSFNMode();
	}

	@Override
	public boolean isRNWManagedObject() {
		return false;
	}

	public boolean getHDLCCommunicationAllowed()
    {
        // Only the literal "false", in any letter case, disables HDLC; a missing value or any
        // other text counts as allowed.
        return !("false".equalsIgnoreCase(getParameterValue(HDLC_COMMUNICATION_ALLOWED)));
    }
    public void setHDLCCommunicationAllowed(boolean pAllowed)
    {
        setBooleanParameter(HDLC_COMMUNICATION_ALLOWED, pAllowed);
    }

    public Double  getVSWRMajorAlarm()
    {
        // Uses the not-guaranteed getter, whose result getUplinkDelay treats as possibly null, so
        // callers must handle null here too.
        return getNotGuaranteedDoubleParameterValue(VSWR_MAJOR_THRESHOLD);
    }
    public Double getVSWRMinorThreshold()
    {
        return getNotGuaranteedDoubleParameterValue(VSWR_MINOR_THRESHOLD);
    }
    public void setVSWRMinorThreshold(double pValue) {
        setDoubleParameter(VSWR_MINOR_THRESHOLD, pValue);
    }
    public void setVSWRMajorThreshold(double pValue) {
        setDoubleParameter(VSWR_MAJOR_THRESHOLD, pValue);
    }
    public void setUsedInUtran(  boolean pValue)
    {
        setBooleanParameter(USED_IN_UTRAN, pValue);
    }
    public boolean isUsedInUtran()
    {
        return getBooleanParameterValue(USED_IN_UTRAN);
    }


    /*
     * Returns null when the uplink delay parameter is not set.
     */
    public Integer getUplinkDelay()
    {
        Double l_ulDelay = getNotGuaranteedDoubleParameterValue(ANT_UPLINK_DELAY);
        // intValue truncates toward zero, so a stored 12.7 becomes 12.
        return (l_ulDelay == null ? null : l_ulDelay.intValue());
    }
    public void setUplinkDelay(int pDelay)
    {
        setIntParameter(ANT_UPLINK_DELAY, pDelay);
    }
    public boolean isMultiRadioCombinerInUse() {
        // True when this line's NOTES entry has a non-blank mrcProdCode attribute; a blank value
        // or a missing note gives false.
        return (!TextUtils.isNullOrBlank(getMultiRadioCompinerProductCode()));
    }
    public String getMultiRadioCompinerProductCode() {
        final NoteBean noteBean = getMRCProductCodeBean();
        return (noteBean != null) ? noteBean.getAttribValue(AntennaLineBean.MULTI_RADIO_COMBINER_PRODUCT_CODE) : null;
    }

    public int getMRCNoteId() {
        final NoteBean noteBean = getMRCProductCodeBean();
        // 0 stands for "no note"; a note id that is not an integer makes parseInt throw
        // NumberFormatException.
        return (noteBean != null) ? Integer.parseInt(noteBean.getId()) : 0;
    }

    public NoteBean getMRCProductCodeBean() {
        // Requires the root to be an MRBTSBean. The note is looked up by this line's distinguished
        // name, and null is returned when the NOTES bean is missing.
        final NotesBean notesBean = ((MRBTSBean)getRootManagedObject()).getMNLBean().getNOTES();
        return (notesBean != null) ? notesBean.getNoteBean(this.generateDistName()) : null;
    }

    public void setAntPortId(int pAntPortId)
    {
        setIntParameter(ANTPORTID, pAntPortId);
    }

    public int getAntPortId()
    {
        // -1 is the sentinel for an unset port id, and getAntId relies on it.
        return this.getIntParameterValue(ANTPORTID) != null ? (int)this.getIntParameterValue(ANTPORTID) : -1;
    }

    /**
     * Get CIB Advance.
     * Without external CIB support a blank value gives null and a non-numeric value gives 0;
     * otherwise the numeric value is returned, or null if it is not set.
     */
    public Integer getCIBAdvance(boolean isExternalCIBSupport) {
        if (!isExternalCIBSupport) {
            String strValue = this.getParameterValue(ANT_CIB_ADVANCE);
            // Trace without external CIB support: "  " gives null, "abc" gives 0, and "5" falls
            // through to the numeric read, giving 5. With external support, both text checks are
            // skipped and only the numeric read decides.
            if(strValue != null && ("".equals(strValue) || strValue.trim().length() == 0)) {
                return null;
            }
            if(strValue != null && !TextUtils.isNumeric(strValue)) {
                return 0;
            }
        }
        // A missing value gives null; a numeric value is truncated by intValue.
        Double l_CIBAdvance = getNotGuaranteedDoubleParameterValue(ANT_CIB_ADVANCE);
        return (l_CIBAdvance == null ? null : l_CIBAdvance.intValue());
    }

    public void setCIBAdvance(int value) {
        this.setIntParameter(ANT_CIB_ADVANCE, value);
    }

    /**
     * Pre validate for CIB Advance.
     * Returns false when cIBAdvance is numeric and its value is 0, otherwise true.
     */
    public boolean isCIBAdvancePreValidate() {
        String strValue = this.getParameterValue(ANT_CIB_ADVANCE);
        Double l_CIBAdvance = getNotGuaranteedDoubleParameterValue(ANT_CIB_ADVANCE);
        // Example: "0" gives false, while "5", a missing value or non-numeric text give true.
        if(strValue != null && TextUtils.isNumeric(strValue) && l_CIBAdvance != null && l_CIBAdvance.intValue() == 0) {
            return false;
        }
        return true;
    }

	public Integer getRepeaterDelay()
	{
		Double l_repeaterDelay = getNotGuaranteedDoubleParameterValue(REPEATER_DELAY);
		return (l_repeaterDelay == null ? null : l_repeaterDelay.intValue());
	}

	public void setRepeaterDelay(Integer repeaterDelay)
	{
		// A null delay is passed straight to setParameterValue instead of being converted; 7 is
		// stored as "7".
		setParameterValue(REPEATER_DELAY, (repeaterDelay == null ? null : String.valueOf(repeaterDelay)));
	}

	public void setMeasuredRoundTripDelayInUse(Boolean measuredRoundTripDelayInUse)
    {
        // Keeps three states: null removes the parameter, so the getter returns null again instead
        // of false.
        if (measuredRoundTripDelayInUse != null)
            setBooleanParameter(ANT_MEASURED_ROUND_TRIP_DELAY, measuredRoundTripDelayInUse);
        else
            removeParameter(ANT_MEASURED_ROUND_TRIP_DELAY);
    }

    public Boolean getMeasuredRoundTripDelayInUse()
    {
        Boolean isMeasuredRoundTripDelayInUse = null;
        // The value is read only when the parameter is present, so "absent" stays distinct from
        // false.
        if (isParameterExist(ANT_MEASURED_ROUND_TRIP_DELAY))
        	isMeasuredRoundTripDelayInUse = getBooleanParameterValue(ANT_MEASURED_ROUND_TRIP_DELAY);

        return isMeasuredRoundTripDelayInUse;
    }

    public Double getAdditionalRxGain() {
        final PASSDEVBean alsPASSDEVBean = getALSPASSDEVBean();
        // These three gain getters return null when no PASSDEV is linked to this line.
        return alsPASSDEVBean == null ? null : alsPASSDEVBean.getAdditionalRXGain();
    }

    public Integer getAdditionalTxGain() {
        final PASSDEVBean alsPASSDEVBean = getALSPASSDEVBean();
        return alsPASSDEVBean == null ? null : alsPASSDEVBean.getAdditionalTxGain();
    }

    public Integer getAdditionalTxAttenuation() {
        final PASSDEVBean alsPASSDEVBean = getALSPASSDEVBean();
        return alsPASSDEVBean == null ? null : alsPASSDEVBean.getAdditionalTxAttenuation();
    }

    /**
     * Get PASSDEVBean linked to this ANTL, or null if there is none.
     */
    public PASSDEVBean getALSPASSDEVBean() {
        final LOGLINKBean loglinkBean = getALSPASSDEVLogLinkBean();
        if (loglinkBean != null) {
            final ManagedObjectBean logLink1EndMO = loglinkBean.getFirstEndMO();
            final ManagedObjectBean logLink2EndMO = loglinkBean.getSecondEndMO();
            // Checks the first endpoint before the second, and returns null when neither end is a
            // PASSDEVBean.
            return logLink1EndMO instanceof PASSDEVBean ? (PASSDEVBean)logLink1EndMO : (logLink2EndMO instanceof PASSDEVBean ? (PASSDEVBean)logLink2EndMO : null);
        }
        return null;
    }

    /**
     * Get LogLink bean between ANTL and PASSDEV bean (if it exist)
     */
    public LOGLINKBean getALSPASSDEVLogLinkBean() {
        // Requires the root to be an MRBTSBean with an EQM bean; only a missing HWTOP is handled,
        // by returning null.
        final HWTOPBean hwtopBean = ((MRBTSBean)getRootManagedObject()).getEQMBean().getHWTOPBean();
        if(hwtopBean == null){
            return null;
        }
        // Picks a link attached to this line's distinguished name whose endpoint names contain
        // "PASSDEV"; an empty Optional becomes null.
        final Optional<LOGLINKBean> loglinkOptional = hwtopBean.getLOGLINKBean(this.generateDistName(),
                loglink -> loglink.isEndpointDNContains("PASSDEV"));
        return loglinkOptional.isPresent() ? loglinkOptional.get() : null;
    }

    public static String getShortDistName(String pDistName)
    {
        // Cuts from the first "RMOD" only when it occurs after index 0. Example: "X/RMOD-1/ANTL-2"
        // gives "RMOD-1/ANTL-2".
        int l_indexOfRMOD = pDistName.indexOf("RMOD");
        if (l_indexOfRMOD > 0) {
            return pDistName.substring(l_indexOfRMOD);
        }
        return pDistName;
    }

    public String getFeederVoltage() {
        return getEnumParameterValue(ANT_FEEDERVOLTAGE);
    }

    public void setFeederVoltage(String value) {
        setEnumParameterValue(ANT_FEEDERVOLTAGE, value);
    }

    public boolean isDCVoltageEnabled(){
        return isParamValueFalse(DC_VOLTAGE_ENABLED);
    }

    public void setDCVoltageEnabled(boolean enabled){
        setBooleanParameter(DC_VOLTAGE_ENABLED, enabled);
    }

    public String get3GPPCommunicationEnabled(){
        // Returns the raw stored text while the setter takes a boolean, so callers must compare
        // strings.
        return getParameterValue(COMMUNICATION_3GPP_ENABLED);
    }

    public void set3GPPCommunicationEnabled(boolean enabled){
        setBooleanParameter(COMMUNICATION_3GPP_ENABLED, enabled);
    }

    public void setAdditionalRxGain(Double value) {
        setDoubleParameter(ANT_ADDITIONAL_RX_GAIN, value);
    }

    public String getForcedVoltage() {
        return getEnumParameterValue(ANT_FORCED_VOLTAGE);
    }

    public void setForcedVoltage(String value) {
        setEnumParameterValue(ANT_FORCED_VOLTAGE, value);
    }

    /**
     * Setter
     *
     * @param value
     *
     */
    public void setMultiRadioCompinerProductCode(String value) {
        // Writes the mrcProdCode parameter on this bean, whereas getMultiRadioCompinerProductCode
        // reads the mrcProdCode attribute of this line's NOTES entry, not this parameter.
        setParameterValue(MULTI_RADIO_COMBINER_PRODUCT_CODE, value);
    }
}
