/*
 * Enumerates static parameter keys, each holding its field-name text and a flag that marks
 * temperature thresholds. toString yields that text, so printing a constant shows the key rather
 * than the enum name.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

public enum StaticParameter {
	
	EMPTY(""),
	VENDOR("vendor"),
	SERIAL_NUMBER("serialNumber"),
	CONNECTOR_TYPE("connectorType"),
	PART_NUMBER("partNumber"),
	REVISION("revision"),
	COMPLIANCE_CODE("sff8472Compliance"),
	RX_POWER_MEASUREMENT("rxPwrMeasType"),
	NOMINAL_BIT_RATE("nominalSpeed"),
	LOWER_BIT_RATE_LIMIT("lowLimit"),
	UPPER_BIT_RATE_LIMIT("highLimit"),
	LINK_BIT_RATE("linkBitRate"),
	SFP_PHYSICAL_PORT("physicalPort"),
	SFP_WAVELENGTH("waveLength"),
	SFP_TRANSMISSION_MODE("tranmissionMode"),
	SFP_TRANSMISSION_RATE("TransmissionRate"),
	TRANSMISSION_DISTANCE("TransmissionDistance"),
	TX_POWER_HIGH_ALARM_THRESHOLD("txPwrHiAlmThreshold"),
	TX_POWER_LOW_ALARM_THRESHOLD("txPwrLoAlmThreshold"),
	TX_POWER_HIGH_WARNING_THRESHOLD("txPwrHiWarnThreshold"),
	TX_POWER_LOW_WARNING_THRESHOLD("txPwrLoWarnThreshold"),
	RX_POWER_HIGH_ALARM_THRESHOLD("rxPwrHiAlmThreshold"),
	RX_POWER_LOW_ALARM_THRESHOLD("rxPwrLoAlmThreshold"),
	RX_POWER_HIGH_WARNING_THRESHOLD("rxPwrHiWarnThreshold"),
	RX_POWER_LOW_WARNING_THRESHOLD("rxPwrLoWarnThreshold"),
	/**
	 * Only these two constants use the two-argument constructor, so isTemperature returns true for
	 * them alone and false for all others.
	 */
	TEMPERATURE_HIGH_ALARM_THRESHOLD("tempHiAlmThreshold", true),
	TEMPERATURE_LOW_ALARM_THRESHOLD("tempLoAlmThreshold", true)
	;

	private String myValue;
	private boolean myIsTemperature = false;

		
	StaticParameter(String value) {
		myValue = value;
	}	
	
	StaticParameter(String value, boolean isTemperature) {
		myValue = value;
		myIsTemperature = isTemperature;
	}		

	/**
	 * Returns the stored key, so COMPLIANCE_CODE prints as sff8472Compliance; name() still gives
	 * the constant's own identifier.
	 */
	@Override
	public String toString() {
		return myValue;
	}
	
	public boolean isTemperature() {
		return myIsTemperature;
	}
}
