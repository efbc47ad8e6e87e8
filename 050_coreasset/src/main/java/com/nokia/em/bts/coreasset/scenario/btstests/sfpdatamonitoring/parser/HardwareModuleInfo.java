/*
 * Read-only view of one SFP hardware module: identity and vendor data, bit-rate and link figures
 * as strings, the RX power measurement kind, and diagnostic records looked up by measurement type.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.io.Serializable;
import java.util.Collection;

public interface HardwareModuleInfo extends Serializable {

	/**
	 * toString returns the short code; EMPTY, the default, yields an empty string.
	 */
	public enum RXPowerMeasurementType {
		EMPTY(""), AVERAGE_OPTICAL_POWER("AOP"), OPTICAL_MODUATION_AMPLITUDE("OMA");

		private String myValue;

		private RXPowerMeasurementType(String value) {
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

	public String getVendor();

	public String getPartNumber();

	public String getSerialNumber();

	public String getRevision();

	public String getComplianceCode();

	public String getConnectorType();

	public RXPowerMeasurementType getRxPowerMeasurement();

	public String getNominalBitRate();

	public String getLowerBitRateLimit();

	public String getUpperBitRateLimit();

	public String getLinkBitRate();

	public String getLinkCableDelay();

	public DiagnosticData getDiagnosticData(DiagnosticData.MeasurementType type);

	public Collection<DiagnosticData> getDiagnosticData();

}
