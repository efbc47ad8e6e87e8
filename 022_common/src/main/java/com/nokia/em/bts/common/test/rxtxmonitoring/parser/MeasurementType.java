/*
 * Lists the measurement kinds a diagnostic series can carry, each paired with its text name and a
 * temperature flag.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

public enum MeasurementType {
	EMPTY("EMPTY"),
	SFP_RX_POWER("sfpRxPower"),
	SFP_TX_POWER("sfpTxPower"),
	SFP_TEMPERATURE("sfpTemperature",true),
	SFP_TX_VOLTAGE("sfpTxVoltage"),
	SFP_BIAS_CURRENT("sfpBiasCurrent"),
	LINK_ESTIMATED_BER("linkEstimatedBER"),
	MODULE_TEMPERATURE("moduleTemperature", true),
	TRANSCEIVER_TX_SUPPLY_VOLTAGE("txVoltage"),
	TRANSCEIVER_TX_BIAS_CURRENT("biasCurrent"),
	TRANSCEIVER_TX_POWER("txPower"),
	TRANSCEIVER_RX_OPTICAL_POWER("rxPower");

	private String myValue;
	private boolean myIsTemperature = false;

	private MeasurementType (String value) {
		myValue = value;
	}

	private MeasurementType (String value, boolean isTemperature) {
		myValue = value;
		myIsTemperature = isTemperature;
	}

	/**
	 * Returns the text name, not the constant name: SFP_RX_POWER prints as "sfpRxPower", which
	 * valueOf would not accept.
	 */
	@Override
	public String toString() {
		return myValue;
	}

	/**
	 * True only for SFP_TEMPERATURE and MODULE_TEMPERATURE.
	 */
	public boolean isTemperature() {
		return myIsTemperature;
	}
}
