/*
 * Read-only view of one measured SFP quantity for a module, keyed by dist name and measurement
 * type, with first, current, minimum and maximum values, session extremes and histogram items.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.io.Serializable;
import java.util.List;

public interface DiagnosticData extends Serializable {

	/**
	 * toString returns the text label, not the constant name; EMPTY yields an empty string.
	 */
	public enum MeasurementType {
		EMPTY(""), SFP_RX_POWER("sfpRxPower"), SFP_TX_POWER("sfpTxPower"), SFP_TEMPERATURE("sfpTemperature"), SFP_TX_VOLTAGE("sfpTxVoltage"), SFP_BIAS_CURRENT("sfpBiasCurrent"), LINK_ESTIMATED_BER(
				"linkEstimatedBER");

		private String myValue;

		private MeasurementType(String value) {
			myValue = value;
		}

		/**
		 * @see java.lang.Enum#toString()
		 */
		public String toString() {
			return myValue;
		}
	}

	public String getDistName();

	public MeasurementType getMeasurementType();

	public String getUnit();

	public MeasurementValue getFirstValue();

	public MeasurementValue getCurrentValue();

	public MeasurementValue getMinValue();

	public MeasurementValue getMaxValue();

	public String getMinValueOfEntireSession();

	public String getMaxValueOfEntireSession();

	public List<HistogramDataItem> getHistogramDataList();

}
