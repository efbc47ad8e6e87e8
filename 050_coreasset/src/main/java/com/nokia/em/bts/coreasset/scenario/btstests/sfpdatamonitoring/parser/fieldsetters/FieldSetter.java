/*
 * Routes a parsed field name and its string value to the setter that handles it, for four kinds of
 * parsed SFP data: hardware module info, diagnostic data, histogram items and optical interfaces.
 * Each public static setField overload looks the name up in the table for its target type. On a
 * hit, it calls that setter's protected overload for the same type; a name with no entry is
 * dropped without error. The tables are filled once at class load, and each setter instance is
 * shared by every later call.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticDataImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfoImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HistogramDataItemImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.OpticalInterfaceImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.CurrentTimestampFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.CurrentValueFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.FirstTimestampFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.FirstValueFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.MaxTimestampFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.MaxValueFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.MeasurementTypeFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.MinTimestampFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.MinValueFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.UnitFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.ComplianceCodeFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.ConnectorTypeFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HighLimitFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.LinkBitRateFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.LinkCableDelayFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.LowLimitFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.NominalSpeedFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.PartNumberFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.RXPowerMeasurementTypeFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.RevisionFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.SerialNumberFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.VendorFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram.RangeCounterFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram.RangeEndFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram.RangeFlagFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram.RangeStartFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.link.DistNameFieldSetter;

import java.util.HashMap;
import java.util.Map;

/**
 * The base class for field setters which are used during parsing SFP replies,
 * notifications, etc.
 *
 */
public abstract class FieldSetter {

	/**
	 * Keys as they appear in the parsed input; this group is looked up in the hardware table, and
	 * DIST_NAME is also a key of the optical interface and diagnostic tables.
	 */
	public static final String DIST_NAME = "distName";
	public static final String VENDOR = "vendor";
	public static final String PART_NUMBER = "partNumber";
	public static final String SERIAL_NUMBER = "serialNumber";
	public static final String REVISION = "revision";
	public static final String SFF8472_COMPLIANCE = "sff8472Compliance";
	public static final String CONNECTOR_TYPE = "connectorType";
	public static final String RX_POWER_MEASUREMENT = "rxPwrMeasType";
	public static final String NOMINAL_SPEED = "nominalSpeed";
	public static final String LOW_LIMIT = "lowLimit";
	public static final String HIGH_LIMIT = "highLimit";
	public static final String LINK_BIT_RATE = "linkBitRate";
	public static final String LINK_CABLE_DELAY = "linkCableDelay";

	/**
	 * Keys for the diagnostic table; ERROR_TS has no entry in any table here, so a field with that
	 * name is ignored by every setField overload.
	 */
	public static final String MEASUREMENT_TYPE = "measurementType";
	public static final String UNIT = "unit";
	public static final String FIRST_VALUE = "firstValue";
	public static final String FIRST_TS = "firstTS";
	public static final String CURRENT_VALUE = "currentValue";
	public static final String CURRENT_TS = "currentTS";
	public static final String MIN_VALUE = "minValue";
	public static final String MIN_TS = "minTS";
	public static final String MAX_VALUE = "maxValue";
	public static final String MAX_TS = "maxTS";
	public static final String ERROR_TS = "errorTS";

	/**
	 * Keys for the histogram table, which has no DIST_NAME entry, so a distName field on a
	 * histogram item is ignored.
	 */
	public static final String RANGE_START = "rangeStart";
	public static final String RANGE_END = "rangeEnd";
	public static final String RANGE_COUNTER = "rangeCounter";
	public static final String RANGE_FLAG = "rangeFlag";

	/**
	 * Optical interface table: its only key is DIST_NAME, handled by the imported link package
	 * setter, so every other field name on an optical interface is ignored.
	 */
	private static final Map<String, FieldSetter> myOptInterfaceFieldSetter = new HashMap<String, FieldSetter>() {
		// Each table is an anonymous HashMap subclass filled in an instance initializer; because
		// HashMap is Serializable, the subclass declares its own serialVersionUID.
		private static final long serialVersionUID = 324661501412450687L;
		{
			put(DIST_NAME, new DistNameFieldSetter());
		}
	};

	/**
	 * Hardware table, mapping each of the thirteen hardware keys to its own setter instance.
	 */
	private static final Map<String, FieldSetter> myHWFieldSetter = new HashMap<String, FieldSetter>() {
		private static final long serialVersionUID = 2632408923708431453L;
		{
			// Fully qualified because three classes share the simple name DistNameFieldSetter and
			// the import refers to the link package one; each table needs the class that overrides
			// the overload for its own target type.
			put(DIST_NAME, new
					com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.DistNameFieldSetter());
			put(VENDOR, new VendorFieldSetter());
			put(PART_NUMBER, new PartNumberFieldSetter());
			put(SERIAL_NUMBER, new SerialNumberFieldSetter());
			put(REVISION, new RevisionFieldSetter());
			put(SFF8472_COMPLIANCE, new ComplianceCodeFieldSetter());
			put(CONNECTOR_TYPE, new ConnectorTypeFieldSetter());
			put(RX_POWER_MEASUREMENT, new RXPowerMeasurementTypeFieldSetter());
			put(NOMINAL_SPEED, new NominalSpeedFieldSetter());
			put(LOW_LIMIT, new LowLimitFieldSetter());
			put(HIGH_LIMIT, new HighLimitFieldSetter());
			put(LINK_BIT_RATE, new LinkBitRateFieldSetter());
			put(LINK_CABLE_DELAY, new LinkCableDelayFieldSetter());
		}
	};

	/**
	 * Diagnostic table with eleven keys, one setter per measurement attribute plus DIST_NAME.
	 */
	private static final Map<String, FieldSetter> myDiagFieldSetter = new HashMap<String, FieldSetter>() {
		private static final long serialVersionUID = 2809900283677841779L;
		{
			// The diagnostic package class, which writes the name into the diagnostic data rather
			// than into hardware info or an optical interface.
			put(DIST_NAME, new
					com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.DistNameFieldSetter());
			put(MEASUREMENT_TYPE, new MeasurementTypeFieldSetter());
			put(UNIT, new UnitFieldSetter());
			put(FIRST_VALUE, new FirstValueFieldSetter());
			put(FIRST_TS, new FirstTimestampFieldSetter());
			put(CURRENT_VALUE, new CurrentValueFieldSetter());
			put(CURRENT_TS, new CurrentTimestampFieldSetter());
			put(MIN_VALUE, new MinValueFieldSetter());
			put(MIN_TS, new MinTimestampFieldSetter());
			put(MAX_VALUE, new MaxValueFieldSetter());
			put(MAX_TS, new MaxTimestampFieldSetter());
		}
	};

	/**
	 * Histogram table with four keys for a range's start, end, counter and flag.
	 */
	private static final Map<String, FieldSetter> myHistogramFieldSetter = new HashMap<String, FieldSetter>() {
		private static final long serialVersionUID = 782091985350869090L;
		{
			put(RANGE_START, new RangeStartFieldSetter());
			put(RANGE_END, new RangeEndFieldSetter());
			put(RANGE_COUNTER, new RangeCounterFieldSetter());
			put(RANGE_FLAG, new RangeFlagFieldSetter());
		}
	};


	/**
	 * Example: a hardware field named vendor finds VendorFieldSetter and runs its hardware
	 * overload, while a field named unit has no entry in this table and leaves hwInfo unchanged.
	 * Lookup is an exact, case-sensitive string match on the key.
	 */
	public static void setField(HardwareModuleInfoImpl hwInfo, String fieldName, String fieldValue) {
		FieldSetter setter = myHWFieldSetter.get(fieldName);
		if(setter != null) {
			// Overload resolution picks the two-argument instance method for the same target type;
			// a setter that overrides only another type's overload would fall back to the base
			// no-op.
			setter.setField(hwInfo, fieldValue);
		}
	}


	/**
	 * Same lookup against the diagnostic table; a hardware-only name such as vendor does nothing
	 * here.
	 */
	public static void setField(DiagnosticDataImpl diagData, String fieldName, String fieldValue) {
		FieldSetter setter = myDiagFieldSetter.get(fieldName);
		if(setter != null) {
			setter.setField(diagData, fieldValue);
		}
	}


	/**
	 * Same lookup against the histogram table.
	 */
	public static void setField(HistogramDataItemImpl histogram, String fieldName, String fieldValue) {
		FieldSetter setter = myHistogramFieldSetter.get(fieldName);
		if(setter != null) {
			setter.setField(histogram, fieldValue);
		}
	}


	/**
	 * Same lookup against the optical interface table, where only distName has an effect.
	 */
	public static void setField(OpticalInterfaceImpl optInterface, String fieldName, String fieldValue) {
		FieldSetter setter = myOptInterfaceFieldSetter.get(fieldName);
		if(setter != null) {
			setter.setField(optInterface, fieldValue);
		}
	}


	/**
	 * Base no-op: each registered setter overrides only the overload for its own target type, so
	 * the other three stay silent if ever reached.
	 */
	protected void setField(HardwareModuleInfoImpl hwInfo, String fieldValue) {
		/* do nothing unless overridden */
	}


	protected void setField(DiagnosticDataImpl diagData, String fieldValue) {
		/* do nothing unless overridden */
	}


	protected void setField(HistogramDataItemImpl histogram, String fieldValue) {
		/* do nothing unless overridden */
	}


	protected void setField(OpticalInterfaceImpl optInterface, String fieldValue) {
		/* do nothing unless overridden */
	}

}
