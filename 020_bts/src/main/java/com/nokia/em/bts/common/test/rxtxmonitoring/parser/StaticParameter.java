/*
 * Maps each static SFP parameter to the XML tag text it is stored under, and flags which
 * parameters are temperatures. toString returns that tag text in place of the constant name. Only
 * the two temperature alarm threshold constants use the two-argument constructor, so every other
 * constant reports false from isTemperature.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

/**
 * Represents the terse tags and their matching property keys found in RxTxMonitoring xml
 *
 */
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
	MAX_TRANSMISSION_DISTANCE_SMF_KM("maxTransmissionDistanceSmfKm"),
	MAX_TRANSMISSION_DISTANCE_SMF("maxTransmissionDistanceSmf"),
	MAX_TRANSMISSION_DISTANCE_50U("maxTransmissionDistance50U"),
	MAX_TRANSMISSION_DISTANCE_625U("maxTransmissionDistance625U"),
	MAX_TRANSMISSION_DISTANCE_COPPER("maxTransmissionDistanceCopper"),
	MAX_TRANSMISSION_DISTANCE_OM3("maxTransmissionDistanceOm3"),
	TX_POWER_HIGH_ALARM_THRESHOLD("txPwrHiAlmThreshold"),
	TX_POWER_LOW_ALARM_THRESHOLD("txPwrLoAlmThreshold"),
	TX_POWER_HIGH_WARNING_THRESHOLD("txPwrHiWarnThreshold"),
	TX_POWER_LOW_WARNING_THRESHOLD("txPwrLoWarnThreshold"),
	RX_POWER_HIGH_ALARM_THRESHOLD("rxPwrHiAlmThreshold"),
	RX_POWER_LOW_ALARM_THRESHOLD("rxPwrLoAlmThreshold"),
	RX_POWER_HIGH_WARNING_THRESHOLD("rxPwrHiWarnThreshold"),
	RX_POWER_LOW_WARNING_THRESHOLD("rxPwrLoWarnThreshold"),
	TEMPERATURE_HIGH_ALARM_THRESHOLD("tempHiAlmThreshold", true),
	TEMPERATURE_LOW_ALARM_THRESHOLD("tempLoAlmThreshold", true);

	private String myValue;
	/**
	 * Defaults to false, and only the two-argument constructor overwrites it.
	 */
	private boolean myIsTemperature = false;

	StaticParameter(final String value) {
		myValue = value;
	}

	StaticParameter(final String value, final boolean isTemperature) {
		myValue = value;
		myIsTemperature = isTemperature;
	}

	@Override
	public String toString() {
		// Returns the tag text rather than the enum name, so logging or concatenating VENDOR
		// yields "vendor".
		return myValue;
	}

	/**
	 * Is a temperature parameter.
	 * @return true if is a temperature parameter
	 */
	public boolean isTemperature() {
		return myIsTemperature;
	}

}
