/*
 * Holds the string keys for link endpoints and link settings, SFP static parameters, alarm and
 * warning thresholds, measurement values with their timestamps, session bounds and histogram
 * buckets. Every key except NODE_CABLE_LINK and NODE_SFP starts with an underscore. Most fields
 * are public static but not final, so any code can reassign them at run time. Only the value,
 * timestamp, unit, error, session and histogram keys are final compile-time constants, which makes
 * them usable as switch case labels.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

public class NodeName {

	/**
	 * The protected constructor keeps code outside the package and its subclasses from creating
	 * instances.
	 */
	protected NodeName() {}
	public static String NODE_CABLE_LINK = "Cablink";

	// Optical Interface
	public static String NODE_START_LINK = "_endPoint1";
	public static String NODE_END_LINK = "_endPoint2";
	public static String NODE_LINK_TYPE = "_linkType";
	public static String NODE_LINK_SPEED = "_linkSpeed";
	public static String NODE_LINE_CODE_VIOLATIONS = "_lcv";
	public static String NODE_BIT_ERROR_RATE = "_ber";
	
	public static String NODE_SFP = "SFP";

	// Optical Interface StaticParameters
	public static String NODE_DISTNAME = "_distname";
	public static String NODE_PHYSICAL_PORT = "_physicalPort";
	public static String NODE_VENDOR = "_sfpVendor";
	public static String NODE_SERIAL_NUMBER = "_sfpSerialNumber";
	public static String NODE_TYPE = "_sfpType";
	public static String NODE_WAVELENGTH = "_waveLength";
	public static String NODE_TRANSMISSION_MODE = "_transmissionMode";
	public static String NODE_TRANSMISSION_RATE = "_transmissionRate";
	public static String NODE_TRANSMISSION_DISTANCE = "_transmissionDistance";

	// Optical Interface Threshold values
	public static String NODE_TX_POWER_HIGH_ALARM_THRESHOLD = "_txPwrHiAlmThreshold";
	public static String NODE_TX_POWER_LOW_ALARM_THRESHOLD = "_txPwrLoAlmThreshold";
	public static String NODE_TX_POWER_HIGH_WARNING_THRESHOLD = "_txPwrHiWarnThreshold";
	public static String NODE_TX_POWER_LOW_WARNING_THRESHOLD = "_txPwrLoWarnThreshold";
	public static String NODE_RX_POWER_HIGH_ALARM_THRESHOLD = "_rxPwrHiAlmThreshold";
	public static String NODE_RX_POWER_LOW_ALARM_THRESHOLD = "_rxPwrLoAlmThreshold";
	public static String NODE_RX_POWER_HIGH_WARNING_THRESHOLD = "_rxPwrHiWarnThreshold";
	public static String NODE_RX_POWER_LOW_WARNING_THRESHOLD = "_rxPwrLoWarnThreshold";
	public static String NODE_TEMPERATURE_HIGH_ALARM_THRESHOLD = "_tempHiAlmThreshold";
	public static String NODE_TEMPERATURE_LOW_ALARM_THRESHOLD = "_tempLoAlmThreshold";

	// Optical Interface Measurement Data
	public static String NODE_TX_POWER = "_txPower";
	/**
	 * NODE_TX_POWER, NODE_RX_POWER and NODE_TX_VOLTAGE equal the MeasurementType transceiver names
	 * with a leading underscore, while NODE_TEMPERATURE and NODE_TX_CURRENT do not match
	 * "moduleTemperature" or "biasCurrent".
	 */
	public static String NODE_RX_POWER = "_rxPower";
	public static String NODE_TEMPERATURE = "_temperature";
	public static String NODE_TX_VOLTAGE = "_txVoltage";
	public static String NODE_TX_CURRENT = "_txCurrent";
	public static String NODE_IS_DELETED = "_isDeleted";

	public static final String NODE_MIN_VALUE = "_minValue";
	public static final String NODE_MIN_VALUE_TIMESTAMP = "_minValueTimestamp";

	public static final String NODE_FIRST_VALUE = "_firstValue";
	public static final String NODE_FIRST_VALUE_TIMESTAMP = "_firstValueTimestamp";

	public static final String NODE_MAX_VALUE = "_maxValue";
	public static final String NODE_MAX_VALUE_TIMESTAMP = "_maxValueTimestamp";
	public static final String NODE_CURRENT_VALUE = "_currentValue";
	public static final String NODE_CURRENT_VALUE_TIMESTAMP = "_currentValueTimestamp";

	public static final String NODE_UNIT = "_unit";
	public static final String NODE_ERROR_TIMESTAMP = "_errorTimestamp";

	public static final String NODE_SESSION_MIN_VALUE = "_sessionMinValue";
	public static final String NODE_SESSION_MAX_VALUE = "_sessionMaxValue";

	public static final String NODE_HISTOGRAM = "_histogram";

	/**
	 * The four range keys share their names with the HistogramDataItem fields, whose flag text
	 * would come from the lower-case RangeFlag.toString.
	 */
	public static String NODE_ITEM = "_item";
	public static String NODE_RANGE_START = "_rangeStart";
	public static String NODE_RANGE_END = "_rangeEnd";
	public static String NODE_RANGE_COUNTER = "_rangeCounter";
	public static String NODE_RANGE_FLAG = "_rangeFlag";
	public static String NODE_LINK_CABLE_DELAY = "_linkCableDelay";

	/**
	 * Each SFP key is the matching MeasurementType text with a leading underscore, e.g.
	 * "_sfpRxPower" for SFP_RX_POWER; NODE_LINK_ESTIMATED_BER below matches LINK_ESTIMATED_BER the
	 * same way.
	 */
	public static String NODE_SFP_RX_POWER = "_sfpRxPower";
	public static String NODE_SFP_TX_POWER = "_sfpTxPower";
	public static String NODE_SFP_TEMPERATURE = "_sfpTemperature";
	public static String NODE_SFP_TX_VOLTAGE = "_sfpTxVoltage";
	public static String NODE_SFP_BIAS_CURRENT = "_sfpBiasCurrent";

	public static String NODE_LINK_ESTIMATED_BER = "_linkEstimatedBER";
	public static String NODE_PART_NUMBER = "_partNumber";

	public static String NODE_REVISION = "_revision";
	public static String NODE_COMPLIANCE_CODE = "_sff8472Compliance";

	/**
	 * Several keys here differ from their field names, e.g. "_rxPwrMeasType" and "_nominalSpeed",
	 * so match input against the string values and not the field names.
	 */
	public static String NODE_RX_POWER_MEASUREMENT = "_rxPwrMeasType";
	public static String NODE_NOMINAL_BIT_RATE = "_nominalSpeed";
	public static String NODE_LOWER_BIT_RATE_LIMIT = "_lowLimit";
	public static String NODE_UPPER_BIT_RATE_LIMIT = "_highLimit";
	public static String NODE_LINK_BIT_RATE = "_linkBitRate";
	
	
}
