/*
 * Gives typed access to the parameters of an antenna line managed object. Each getter or setter
 * reads or writes one named RAML parameter through the inherited accessors. The bean can also
 * clone itself under a new parent, count the sibling MHA objects that refer to this line, and
 * build a display name from its RF and antenna ids. Cable length and uplink delay are written with
 * the integer setter but read back as an optional double that is truncated to an int, giving 0
 * when absent.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.List;

public class AntennaLineBean extends ManagedObjectBean {

	public final static String ANTENNA_LINE_CLASS_NAME = "ANTL";
	/**
	 * Parameter names of the line, followed by literal values tied to the feeder voltage and
	 * forced voltage settings.
	 */
	public final static String ANT_ANTENNAROUNDTRIPDELAY = "antennaRoundTripDelay",
			ANT_ANTENNATOTALLOSS = "antennaTotalLoss",
			ANT_ANTID = "antId",
			ANT_CABLELENGTH = "cableLength",
			ANT_FEEDERLOSS = "feederLoss",
			ANT_FEEDERVOLTAGE = "feederVoltage",
			ANT_FRID = "frId",
			ANT_VELOCITYFACTOR = "velocityFactor",
			ANT_ANTLINEID = "antlId",
			DC_VOLTAGE_ENABLED = "alDcVoltageEnabled",
			COMMUNICATION_3GPP_ENABLED = "communication3gppEnabled",
			VSWR_MAJOR_ALARM = "vswrMajorAlarm",
			VSWR_MINOR_ALARM = "vswrMinorAlarm",
                        ANT_FORCEDVOLTAGE_VALUE_NOTSET = "not set",
                        ANT_FORCEDVOLTAGE_VALUE_NOTSET_INDEX = "-1",
			ANT_FEEDERVOLTAGE_VALUE_AUTOMATIC = "Automatic",
			ANT_FEEDERVOLTAGE_VALUE_0 = "0",
			ANT_FEEDERVOLTAGE_VALUE_12 = "12",
			ANT_FEEDERVOLTAGE_VALUE_24 = "24",
			ANT_FEEDERVOLTAGE_VALUE_28 = "28",
			ANT_ADDITIONAL_RX_GAIN = "additionalRxGain",
			ANT_UPLINK_DELAY = "ulDelay",
			ANT_FORCED_VOLTAGE = "forcedVoltage";

	public AntennaLineBean(RAMLManagedObject original, String configFileName) {
		super(original, configFileName);
	}

	public AntennaLineBean(RAMLManagedObject original, ManagedObjectBean parent, String configFileName) {
		super(original, parent, configFileName);
	}

	public AntennaLineBean(AntennaLineBean original, ManagedObjectBean parent) {
		super(original, parent);
	}

	/**
	 * Unlike AdjacentCellBean.copyInto, this marks the clone modifiable before attaching it to the
	 * parent. The parent must be a ManagedObjectBean, or the cast throws ClassCastException.
	 */
	@Override
	public RAMLNode copyInto(RAMLNode parent) {
		AntennaLineBean clone = new AntennaLineBean(this, (ManagedObjectBean) parent);
		clone.setModifiable(true);
		parent.addChildNode(clone);
		return clone;
	}

	/**
	 * A missing value yields 0 rather than null. A stored 12.9 returns 12, because intValue
	 * truncates toward zero.
	 */
	public Integer getCableLength() {
		Double length = getNotGuaranteedDoubleParameterValue(ANT_CABLELENGTH);
		return (length == null) ? 0 : length.intValue();
	}
			
	public void setCableLength(int length) {
		setIntParameter(ANT_CABLELENGTH, length);
	}
	
	public Double getVelocityFactor() {
		return getDoubleParameterValue(ANT_VELOCITYFACTOR);
	}
	
	public void setVelocityFactor(Double factor) {
		setDoubleParameter(ANT_VELOCITYFACTOR, factor);
	}

	public Double getFeederLoss() {
		return getDoubleParameterValue(ANT_FEEDERLOSS);
	}
	
	public void setFeederLoss(Double feederLoss) {
		setDoubleParameter(ANT_FEEDERLOSS, feederLoss);
	}

	public Double getAntennaRoundTripDelay() {
		return getDoubleParameterValue(ANT_ANTENNAROUNDTRIPDELAY);
	}
	
	public void setAntennaRoundTripDelay(Double delay) {
		setDoubleParameter(ANT_ANTENNAROUNDTRIPDELAY, delay);
	}
	
	/**
	 * Counts the children of class MHA under this line's parent whose antenna line id equals this
	 * bean's id, and returns 0 when none match. The parent must be a ManagedObjectBean. Any child
	 * returned for "MHA" that is not an MHABean fails with ClassCastException inside the loop.
	 */
	public int getMHACount() {
		
		List<MHABean> mhas = (List<MHABean>) (List) ((ManagedObjectBean) getParent()).getChilds("MHA");
		
		final String id = getId();
		
		int count = 0;
		
		for (MHABean mha : mhas) {
			
			String mhaAntlId = mha.getAntennaLineId();
			
			// Calling equals on this line's id means an MHA with a null line id is simply not
			// counted.
			if (id.equals(mhaAntlId)) {
				count++;
			}
			
		}
		
		return count;
	}
	
	public Double getAntennaTotalLoss() {
		return getDoubleParameterValue(ANT_ANTENNATOTALLOSS);
	}
	
	public void setAntennaTotalLoss(Double totalLoss) {
		setDoubleParameter(ANT_ANTENNATOTALLOSS, totalLoss);
	}

	public String getAntId() {
		return getEnumParameterValue(ANT_ANTID);
	}

	public void setAntId(String id) {
		setParameterValue(ANT_ANTID, id);
	}

	public Double getAntLineId() {
		return getDoubleParameterValue(ANT_ANTLINEID);
	}

	public void setAntLineId(Double id) {
		setDoubleParameter(ANT_ANTLINEID, id);
	}

	public String getRFId() {
		return getParameterValue(ANT_FRID);
	}

	public void setRfId(String frid) {
		setParameterValue(ANT_FRID, frid);
	}

	public String getFeederVoltage() {
		return getEnumParameterValue(ANT_FEEDERVOLTAGE);
	}

	public void setFeederVoltage(String feedervoltage) {
		setEnumParameterValue(ANT_FEEDERVOLTAGE, feedervoltage);
	}

	/**
	 * Joins the RF id and antenna id with a hyphen, so RF id "1" and antenna id "A2" give "1-A2".
	 * A null part appears as the text "null" through string concatenation.
	 */
	public String getCommissioningName() {
		return getRFId() + "-" + getAntId(); 
	}
	
	public boolean isDCVoltageEnabled() {
		return getBooleanParameterValue(DC_VOLTAGE_ENABLED);
	}
	
	public void setDCVoltageEnabled(boolean value) {
		setBooleanParameter(DC_VOLTAGE_ENABLED, value);
	}

	/**
	 * Returns the raw parameter string, although the matching setter writes the value as a
	 * boolean.
	 */
	public String get3GPPCommunicationEnabled() {
		return getParameterValue(COMMUNICATION_3GPP_ENABLED);
	}

	public void set3GPPCommunicationEnabled(boolean value) {
		setBooleanParameter(COMMUNICATION_3GPP_ENABLED, value);
	}
	
	
	//----- supervision thresholds ---------- //
	
	public Double getVSWRMajorAlarm() {
		return getDoubleParameterValue(VSWR_MAJOR_ALARM);
	}
	
	public Double getVSWRMinorAlarm() {
		return getDoubleParameterValue(VSWR_MINOR_ALARM);
	}
	
	public void setVSWRMinorAlarm(double value) {
		setDoubleParameter(VSWR_MINOR_ALARM, value);
	}

	public void setVSWRMajorAlarm(double value) {
		setDoubleParameter(VSWR_MAJOR_ALARM, value);
	}

        //additionalRxGain
	public Double getAdditionalRxGain() {
		return getDoubleParameterValue(ANT_ADDITIONAL_RX_GAIN);
	}

	public void setAdditionalRxGain(Double additionalRxGain) {
		setDoubleParameter(ANT_ADDITIONAL_RX_GAIN, additionalRxGain);
	}

        //ulDelay
	public Integer getUplinkDelay() {
		// Follows the same rule as getCableLength: an absent value gives 0, and fractions are
		// truncated, so 3.7 becomes 3.
		Double delay = getNotGuaranteedDoubleParameterValue(ANT_UPLINK_DELAY);
		return (delay == null) ? 0 : delay.intValue();
	}

	public void setUplinkDelay(int ulDelay) {
		setIntParameter(ANT_UPLINK_DELAY, ulDelay);
	}

        //forcedVoltage
	public String getForcedVoltage() {
		return getEnumParameterValue(ANT_FORCED_VOLTAGE);
	}
	
	public void setForcedVoltage(String voltage) {
		setEnumParameterValue(ANT_FORCED_VOLTAGE, voltage);
	}

}
