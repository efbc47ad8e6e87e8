package com.nokia.em.bts.coreasset.ascu;

/**
 * 
 * Data class for holding the ETA unit/antenna commission data.
 *
 */
public class EtaUnitCommissionData implements Comparable {

	/**
	 * Empty strings and -1.0 tilts mark fields not yet set.
	 */
	private String myAntennaId = "";
	private String myAntennaType = "";
	private String myAntennaSerialNumber = "";
	private float myAntennaMinTilt = -1.0f;
	private float myAntennaMaxTilt = -1.0f;
	private String myLCRId = "";

	public EtaUnitCommissionData(String strAntennaId, String strAntennaType, String strAntennaSerialNumber, float fAntennaMinTilt, float fAntennaMaxTilt, String strLCRId) {
		myAntennaId = strAntennaId;
		myAntennaType = strAntennaType;
		myAntennaSerialNumber = strAntennaSerialNumber; 
		myAntennaMinTilt = fAntennaMinTilt;
		myAntennaMaxTilt = fAntennaMaxTilt;
		myLCRId = strLCRId;
	}

	public EtaUnitCommissionData() {
		myAntennaId = "";
		myAntennaType = "";
		myAntennaSerialNumber = "";
		myAntennaMinTilt = -1.0f;
		myAntennaMaxTilt = -1.0f;
		myLCRId = "";
	}

	/**
	 * The getter method to get the antenna Id for this EtaUnitCommissionData
	 *
	 * @return the antennaId for this EtaUnitCommissionData
	 */
	public String getAntennaId() {
		return myAntennaId;
	}
	/**
	 * The getter method to get the antenna type for this EtaUnitCommissionData
	 *
	 * @return the antennaType for this EtaUnitCommissionData
	 */
	public String getAntennaType() {
		return myAntennaType;
	}
	/**
	 * The getter method to get the antenna serial number for this EtaUnitCommissionData
	 *
	 * @return the antennaSerialNumber for this EtaUnitCommissionData
	 */
	public String getAntennaSerialNumber() {
		return myAntennaSerialNumber;
	}
	/**
	 * The getter method to get the antenna min tilt angle for this EtaUnitCommissionData
	 *
	 * @return the antennaMinTilt for this EtaUnitCommissionData
	 */
	public float getAntennaMinTilt() {
		return myAntennaMinTilt;
	}
	/**
	 * The getter method to get the antenna max tilt angle for this EtaUnitCommissionData
	 *
	 * @return the antennaMaxTilt for this EtaUnitCommissionData
	 */
	public float getAntennaMaxTilt() {
		return myAntennaMaxTilt;
	}
	/**
	 * The getter method to get the LCR id for this EtaUnitCommissionData
	 *
	 * @return the LCR id for this EtaUnitCommissionData
	 */
	public String getLCRId() {
		return myLCRId;
	}
	/**
	 * The setter method to set the antenna Id for this EtaUnitCommissionData
	 *
	 * @param strAntennaId The antenna Id to set for this EtaUnitCommissionData
	 */
	public void setAntennaId(String strAntennaId) {
		myAntennaId=strAntennaId;
	}
	/**
	 * The setter method to set the antenna type for this EtaUnitCommissionData
	 *
	 * @param strAntennaType The antenna type to set for this EtaUnitCommissionData
	 */
	public void setAntennaType(String strAntennaType) {
		myAntennaType=strAntennaType;
	}
	/**
	 * The setter method to set the antenna serial number for this EtaUnitCommissionData
	 *
	 * @param strAntennaSerialNumber The antenna serial number to set for this EtaUnitCommissionData
	 */
	public void setAntennaSerialNumber(String strAntennaSerialNumber) {
		myAntennaSerialNumber=strAntennaSerialNumber;
	}
	/**
	 * The setter method to set the antenna min tilt angle for this EtaUnitCommissionData
	 *
	 * @param fAntennaMinTilt The antenna min tilt angle to set for this EtaUnitCommissionData
	 */
	public void setAntennaMinTilt(float fAntennaMinTilt) {
		myAntennaMinTilt=fAntennaMinTilt;
	}
	/**
	 * The setter method to set the antenna max tilt angle for this EtaUnitCommissionData
	 *
	 * @param fAntennaMaxTilt The antennaMaxTilt angle to set for this EtaUnitCommissionData
	 */
	public void setAntennaMaxTilt(float fAntennaMaxTilt) {
		myAntennaMaxTilt=fAntennaMaxTilt;
	}
	/**
	 * The setter method to set the LCR Id for this EtaUnitCommissionData
	 *
	 * @param strLCRId The LCR Id to set for this EtaUnitCommissionData
	 */
	public void setLCRId(String strLCRId) {
		myLCRId=strLCRId;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object object) {
		int compare = 0;
		// A non-EtaUnitCommissionData argument compares as equal (0) instead of throwing.
		if (object instanceof EtaUnitCommissionData) {
			EtaUnitCommissionData comparable = (EtaUnitCommissionData) object;
			try {
				compare = Integer.valueOf(myLCRId).compareTo(Integer.valueOf((comparable.getLCRId())));
			} catch(Exception e) {
				try {
					// Guards against null antenna ids; if either is null the two objects are
					// treated as equal.
					compare = myAntennaId.compareTo(comparable.getAntennaId());
				} catch(Exception e1) {
					compare = 0;
				}
			}
		}
		return compare;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object object) {
		if (object instanceof EtaUnitCommissionData) {
			EtaUnitCommissionData comparable = (EtaUnitCommissionData) object;
			// Equality uses only LCR id and antenna id, matching hashCode; type, serial number and
			// tilts are ignored. Null ids throw NullPointerException here.
			if (this.getLCRId().equals(comparable.getLCRId()) &&
					this.getAntennaId().equals(comparable.getAntennaId())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() { 
		// Combines the same two fields as equals, so equal objects hash alike; null ids throw
		// NullPointerException.
		return (this.getLCRId().hashCode() * 11)
				+ this.getAntennaId().hashCode();
	}	


}
