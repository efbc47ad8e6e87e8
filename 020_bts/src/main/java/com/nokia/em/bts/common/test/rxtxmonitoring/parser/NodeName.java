package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

/**
 *
 * Contains names of all nodes that can occur in RxTxMonitoringProperties xml file.
 *
 */
public class NodeName {

    /** Node Cablink - represents the Optical Interface */
    public static final String NODE_CABLE_LINK = "Cablink";

    /** Node _endPoint1 - Represents the Start Link of OptIf */
    public static final String NODE_START_LINK = "_endPoint1";
    /** Node _endPoint2 - Represents the End Link of OptIf */
    public static final String NODE_END_LINK = "_endPoint2";
    /** Node _linkType - Represents the Optical Interface Parameter of LinkType */
    public static final String NODE_LINK_TYPE = "_linkType";
    /** Node _linkSpeed - Represents the Optical Interface Parameter of LinkSpeed */
    public static final String NODE_LINK_SPEED = "_linkSpeed";
    /** Node _lcv - Represents the Optical Interface Parameter of LineCodeViolations */
    public static final String NODE_LINE_CODE_VIOLATIONS = "_lcv";
    /** Node _ber - Represents the Optical Interface Parameter of BitErrorRate */
    public static final String NODE_BIT_ERROR_RATE = "_ber";

    /** Node SFP - represents SFP/Hardware module */
    public static final String NODE_SFP = "SFP";
    /** Node _distname - represent the Dist Name of the SFP node */
    public static final String NODE_DISTNAME = "_distname";

    /** Node _physicalPort - Represents Static Parameter of Physical Port */
    public static final String NODE_PHYSICAL_PORT = "_physicalPort";
    /** Node _sfpVendor - Represents Static Parameter of Vendor of SFP */
    public static final String NODE_VENDOR = "_sfpVendor";
    /** Node _sfpSerialNumber - Represents Static Parameter of SerialNumber of SFP */
    public static final String NODE_SERIAL_NUMBER = "_sfpSerialNumber";
    /** Node _sfpType - Represents Static Parameter of Type of SFP */
    public static final String NODE_TYPE = "_sfpType";
    /** Node _waveLength - Represents Static Parameter of WaveLength of SFP */
    public static final String NODE_WAVELENGTH = "_waveLength";
    /** Node _transmissionMode - Represents Static Parameter of TransmissionMode of SFP */
    public static final String NODE_TRANSMISSION_MODE = "_transmissionMode";
    /** Node _transmissionRate - Represents Static Parameter of TransmissionRate of SFP */
    public static final String NODE_TRANSMISSION_RATE = "_transmissionRate";
    /** Node _transmissionDistance - Represents Static Parameter of TransmissionDistance of SFP */
    public static final String NODE_TRANSMISSION_DISTANCE = "_transmissionDistance";
    /** Node _maxTransmissionDistanceSmfKm - Represents Static Parameter of MaxTransmissionDistanceSmfKm of SFP */
    public static final String NODE_MAX_TRANSMISSION_DISTANCE_SMF_KM = "_maxTransmissionDistanceSmfKm";
    /** Node _maxTransmissionDistanceSmf - Represents Static Parameter of MaxTransmissionDistanceSmf of SFP */
    public static final String NODE_MAX_TRANSMISSION_DISTANCE_SMF = "_maxTransmissionDistanceSmf";
    /** Node _maxTransmissionDistance50U - Represents Static Parameter of MaxTransmissionDistance50U of SFP */
    public static final String NODE_MAX_TRANSMISSION_DISTANCE_50U = "_maxTransmissionDistance50U";
    /** Node _maxTransmissionDistance625U - Represents Static Parameter of MaxTransmissionDistance625U of SFP */
    public static final String NODE_MAX_TRANSMISSION_DISTANCE_625U = "_maxTransmissionDistance625U";
    /** Node _maxTransmissionDistanceCopper - Represents Static Parameter of MaxTransmissionDistanceCopper of SFP */
    public static final String NODE_MAX_TRANSMISSION_DISTANCE_COPPER = "_maxTransmissionDistanceCopper";
    /** Node _maxTransmissionDistanceOm3 - Represents Static Parameter of MaxTransmissionDistanceOm3 of SFP */
    public static final String NODE_MAX_TRANSMISSION_DISTANCE_OM3 = "_maxTransmissionDistanceOm3";
    /** Node _txPwrHiAlmThreshold - Represents Static Parameter of TxPowerHighAlarmThreshold of SFP */
    public static final String NODE_TX_POWER_HIGH_ALARM_THRESHOLD = "_txPwrHiAlmThreshold";
    /** Node _txPwrLoAlmThreshold - Represents Static Parameter of TxPowerLowAlarmThreshold of SFP */
    public static final String NODE_TX_POWER_LOW_ALARM_THRESHOLD = "_txPwrLoAlmThreshold";
    /** Node _txPwrHiWarnThreshold - Represents Static Parameter of TxPowerHighWarningThreshold of SFP */
    public static final String NODE_TX_POWER_HIGH_WARNING_THRESHOLD = "_txPwrHiWarnThreshold";
    /** Node _txPwrLoWarnThreshold - Represents Static Parameter of TxPowerLowWarningThreshold of SFP */
    public static final String NODE_TX_POWER_LOW_WARNING_THRESHOLD = "_txPwrLoWarnThreshold";
    /** Node _rxPwrHiAlmThreshold - Represents Static Parameter of RxPowerHighAlarmThreshold of SFP */
    public static final String NODE_RX_POWER_HIGH_ALARM_THRESHOLD = "_rxPwrHiAlmThreshold";
    /** Node _rxPwrLoAlmThreshold - Represents Static Parameter of RxPowerLowAlarmThreshold of SFP */
    public static final String NODE_RX_POWER_LOW_ALARM_THRESHOLD = "_rxPwrLoAlmThreshold";
    /** Node _rxPwrHiWarnThreshold - Represents Static Parameter of RxPowerHighWarningThreshold of SFP */
    public static final String NODE_RX_POWER_HIGH_WARNING_THRESHOLD = "_rxPwrHiWarnThreshold";
    /** Node _rxPwrLoWarnThreshold - Represents Static Parameter of RxPowerLowWarningThreshold of SFP */
    public static final String NODE_RX_POWER_LOW_WARNING_THRESHOLD = "_rxPwrLoWarnThreshold";
    /** Node _tempHiAlmThreshold - Represents Static Parameter of SfpTemperatureHighAlarmThreshold of SFP */
    public static final String NODE_TEMPERATURE_HIGH_ALARM_THRESHOLD = "_tempHiAlmThreshold";
    /** Node _tempLoAlmThreshold - Represents Static Parameter of SfpTemperatureLowAlarmThreshold of SFP */
    public static final String NODE_TEMPERATURE_LOW_ALARM_THRESHOLD = "_tempLoAlmThreshold";
    /** Node _txPower - Represents Dynamic Part of measuring of TxPower of SFP */
    public static final String NODE_TX_POWER = "_txPower";
    /** Node _rxPower - Represents Dynamic Part of measuring of RxPower of SFP */
    public static final String NODE_RX_POWER = "_rxPower";
    /** Node _temperature - Represents Dynamic Part of measuring of Temperature of SFP */
    public static final String NODE_TEMPERATURE = "_temperature";
    /** Node _txVoltage - Represents Dynamic Part of measuring of TxVoltage of SFP */
    public static final String NODE_TX_VOLTAGE = "_txVoltage";
    /** Node _txCurrent - Represents Dynamic Part of measuring of TxCurrent of SFP */
    public static final String NODE_TX_CURRENT = "_txCurrent";

    /** Node _isDeleted - Represents information of dynamic part of measuring IsDeleted */
    public static final String NODE_IS_DELETED = "_isDeleted";
    /** Node _minValue - Represents information of dynamic part of measuring MinValue */
    public static final String NODE_MIN_VALUE = "_minValue";
    /** Node _minValueTimestamp - Represents information of dynamic part of measuring MinValueTimestamp */
    public static final String NODE_MIN_VALUE_TIMESTAMP = "_minValueTimestamp";
    /** Node _firstValue - Represents information of dynamic part of measuring FirstValue */
    public static final String NODE_FIRST_VALUE = "_firstValue";
    /** Node _firstValueTimestamp - Represents information of dynamic part of measuring FirstValueTimestamp */
    public static final String NODE_FIRST_VALUE_TIMESTAMP = "_firstValueTimestamp";
    /** Node _maxValue - Represents information of dynamic part of measuring MaxValue */
    public static final String NODE_MAX_VALUE = "_maxValue";
    /** Node _maxValueTimestamp - Represents information of dynamic part of measuring MaxValueTimestamp */
    public static final String NODE_MAX_VALUE_TIMESTAMP = "_maxValueTimestamp";
    /** Node _currentValue - Represents information of dynamic part of measuring CurrentValue */
    public static final String NODE_CURRENT_VALUE = "_currentValue";
    /** Node _currentValueTimestamp - Represents information of dynamic part of measuring CurrentValueTimestamp */
    public static final String NODE_CURRENT_VALUE_TIMESTAMP = "_currentValueTimestamp";
    /** Node _unit - Represents information of dynamic part of measuring Unit */
    public static final String NODE_UNIT = "_unit";
    /** Node _errorTimestamp - Represents information of dynamic part of measuring ErrorTimestamp */
    public static final String NODE_ERROR_TIMESTAMP = "_errorTimestamp";
    /** Node _sessionMinValue - Represents information of dynamic part of measuring SessionMinValue */
    public static final String NODE_SESSION_MIN_VALUE = "_sessionMinValue";
    /** Node _sessionMaxValue - Represents information of dynamic part of measuring SessionMaxValue */
    public static final String NODE_SESSION_MAX_VALUE = "_sessionMaxValue";
    /** Node _histogram - Represents information of dynamic part of measuring Histogram */
    public static final String NODE_HISTOGRAM = "_histogram";
    /** Node _item - Represents information of dynamic part of measuring Item */
    public static final String NODE_ITEM = "_item";
    /** Node _rangeStart - Represents information of dynamic part of measuring RangeStart */
    public static final String NODE_RANGE_START = "_rangeStart";
    /** Node _rangeEnd - Represents information of dynamic part of measuring RangeEnd */
    public static final String NODE_RANGE_END = "_rangeEnd";
    /** Node _rangeCounter - Represents information of dynamic part of measuring RangeCounter */
    public static final String NODE_RANGE_COUNTER = "_rangeCounter";
    /** Node _rangeFlag - Represents information of dynamic part of measuring RangeFlag */
    public static final String NODE_RANGE_FLAG = "_rangeFlag";

    /** Node _linkCableDelay - Represents the Optical Interface Parameter of LinkCableDelay */
    public static final String NODE_LINK_CABLE_DELAY = "_linkCableDelay";

    // Diagnostic data:

    /** Node _sfpRxPower - Represents the DiagnosticData of SfpRxPower */
    public static final String NODE_SFP_RX_POWER = "_sfpRxPower";
    /** Node _sfpTxPower - Represents the DiagnosticData of SfpTxPower */
    public static final String NODE_SFP_TX_POWER = "_sfpTxPower";
    /** Node _sfpTemperature - Represents the DiagnosticData of SfpTemperature */
    public static final String NODE_SFP_TEMPERATURE = "_sfpTemperature";
    /** Node _sfpTxVoltage - Represents the DiagnosticData of SfpTxVoltage */
    public static final String NODE_SFP_TX_VOLTAGE = "_sfpTxVoltage";
    /** Node _sfpBiasCurrent - Represents the DiagnosticData of SfpBiasCurrent */
    public static final String NODE_SFP_BIAS_CURRENT = "_sfpBiasCurrent";
    /** Node _linkEstimatedBER - Represents the DiagnosticData of LinkEstimatedBER */
    public static final String NODE_LINK_ESTIMATED_BER = "_linkEstimatedBER";

    // Static data:

    /** Node _partNumber - Represents the Static Parameter of Part Number of SFP */
    public static final String NODE_PART_NUMBER = "_partNumber";
    /** Node _revision - Represents the Static Parameter of Revision of SFP */
    public static final String NODE_REVISION = "_revision";
    /** Node _sff8472Compliance - Represents the Static Parameter of Compliance code of SFP */
    public static final String NODE_COMPLIANCE_CODE = "_sff8472Compliance";
    /** Node _rxPwrMeasType - Represents the Static Parameter of RxPowerMeas. type of SFP */
    public static final String NODE_RX_POWER_MEASUREMENT = "_rxPwrMeasType";
    /** Node _nominalSpeed - Represents the Static Parameter of Nominal bit rate */
    public static final String NODE_NOMINAL_BIT_RATE = "_nominalSpeed";
    /** Node _lowLimit - Represents the Static Parameter of Lower Bit Rate Limit */
    public static final String NODE_LOWER_BIT_RATE_LIMIT = "_lowLimit";
    /** Node _highLimit - Represents the Static Parameter of Upper Bit Rate Limit */
    public static final String NODE_UPPER_BIT_RATE_LIMIT = "_highLimit";
    /** Node _linkBitRate - Represents the Static Parameter of Link Bit Rate */
    public static final String NODE_LINK_BIT_RATE = "_linkBitRate";

    /**
     * Protected constructor: the class holds only constants and is not meant to be instantiated
     * outside subclasses.
     */
    protected NodeName() {
    }
}
