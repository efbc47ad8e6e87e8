/*
 * Wraps a managed object's MHA parameters as a bean, with each accessor passing a parameter-name
 * constant to a typed helper inherited from ManagedObjectBean. The helper chosen fixes the Java
 * type callers see. The two delay values are written as double but read back as int. mhaId is
 * handled as a double in both directions.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class MHABean extends ManagedObjectBean{

	/**
	 * Parameter names used as keys by every accessor below; they must match the names held by the
	 * managed object.
	 */
	public final static String MHA_ANTLID = "antlId";
	public final static String MHA_DOWNLINKDELAY = "downlinkDelay";
	public final static String MHA_ALARMDETECTION = "mhaAlarmDetection";
	public final static String MHA_MHAGAIN = "mhaGain";
	public final static String MHA_MHAID = "mhaId";
	public final static String MHA_MHATYPE = "mhaType";
	public final static String MHA_PRODCODE = "prodCode";
	public final static String MHA_SERNUM = "serNum";
	public final static String MHA_UPLINKDELAY = "uplinkDelay";
	public final static String MHA_WMHCONNECTOR = "wmhConnector";

	// constructor
	public MHABean(RAMLManagedObject managedObject) {
		super(managedObject, createId(managedObject.getDistName(), managedObject.getMOClass()));
	}
	
	// begin public getter/setter methods
	public String getAntlId() {
		return getParameterValue(MHA_ANTLID);
	}

	public void setAntlId(String antlId) {
		setParameterValue(MHA_ANTLID, antlId);
	}
	
	/**
	 * Read through getIntParameterValue, while setDownlinkDelay writes through setDoubleParameter,
	 * so the value is read by a different helper than the one that stored it; getUplinkDelay pairs
	 * the same way.
	 */
	public int getDownlinkDelay() {
		return getIntParameterValue(MHA_DOWNLINKDELAY);
	}

	public void setDownlinkDelay(double downlinkDelay) {
		setDoubleParameter(MHA_DOWNLINKDELAY, downlinkDelay);
	}
	
	/**
	 * Primitive boolean return: a null from the helper would throw NullPointerException on
	 * unboxing.
	 */
	public boolean getAlarmDetection() {
		return getBooleanParameterValue(MHA_ALARMDETECTION);
	}

	public void setAlarmDetection(boolean alarmDetection) {
		setBooleanParameter(MHA_ALARMDETECTION, alarmDetection);
	}	
	
	public Double getMHAGain() {
		return getDoubleParameterValue(MHA_MHAGAIN);
	}

	public void setMHAGain(double mhaGain) {
		setDoubleParameter(MHA_MHAGAIN, mhaGain);
	}
	
	/**
	 * The id goes through the double helpers both ways, e.g. setMHAId(2) passes 2.0 to
	 * setDoubleParameter.
	 */
	public double getMHAId() {
		return getDoubleParameterValue(MHA_MHAID);
	}

	public void setMHAId(double mhaId) {
		setDoubleParameter(MHA_MHAID, mhaId);
	}		
	
	public String getMHAType() {
		return getEnumParameterValue(MHA_MHATYPE);
	}

	public void setMHAType(String mhaType) {
		setEnumParameterValue(MHA_MHATYPE, mhaType);
	}	
	
	public String getProductCode() {
		return getParameterValue(MHA_PRODCODE);
	}

	public void setProductCode(String productCode) {
		setParameterValue(MHA_PRODCODE, productCode);
	}		
	
	public String getSerialNumber() {
		return getParameterValue(MHA_SERNUM);
	}

	public void setSerialNumber(String serialNumber) {
		setParameterValue(MHA_SERNUM, serialNumber);
	}		
		
	public int getUplinkDelay() {
		return getIntParameterValue(MHA_UPLINKDELAY);
	}

	public void setUplinkDelay(double uplinkDelay) {
		setDoubleParameter(MHA_UPLINKDELAY, uplinkDelay);
	}	
			
	public String getWMHConnector() {
		return getEnumParameterValue(MHA_WMHCONNECTOR);
	}

	public void setWMHConnector(String wmhConnector) {
		setEnumParameterValue(MHA_WMHCONNECTOR, wmhConnector);
	}			
	// end public getter/setter methods	
}
