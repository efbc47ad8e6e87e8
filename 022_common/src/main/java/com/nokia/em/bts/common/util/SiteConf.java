/*
 * Collects the attribute keys, enumerated attribute texts and a few integer codes that the rest of
 * the program uses to read and write site, radio, antenna, clock, GPS, autoconnection and
 * commissioning data. It also provides one lookup that turns a technology code of 0, 1 or 2 into
 * its text. Nearly every member is a compile-time constant, and javac copies those values into the
 * classes that use them, so a changed value reaches a caller only after that caller is recompiled.
 * MAX_CARRIER_POWER and IS0_SUPPORTED are different: they are computed once, when the class is
 * first initialized, from the i18n base bundle and the runtime parameters, so first use of the
 * class depends on both being ready. Nothing here holds mutable state. Keys and values are matched
 * as exact, case-sensitive strings, and several constants share the same text.
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

/**
 * Holds only static members. The protected constructor keeps unrelated outside code from creating
 * instances, while a subclass can still extend the class and use every constant without qualifying
 * it.
 */
public class SiteConf {

    /**
     * The body is empty because the class has no instance state. Code in the same package can
     * still call it, because protected access includes the package.
     */
    protected SiteConf() {

    }

    /**
     * Maps a numeric technology code to a SUPPORTED_TECHNOLOGY_VALUE_* text with a plain switch,
     * without using a table or an i18n lookup. Only 0, 1 and 2 are recognised. For example,
     * getStringTechnology(1) returns "UTRAN", while 3, -1 or any other int reaches the default
     * branch and returns a fixed fallback text instead of throwing. The CDMA value and the
     * combined "EUTRA,GERAN" value are never produced here.
     */
    public static String getStringTechnology(int technology) {
        // Each branch returns directly, so no case can fall through into the next one even though
        // the switch has no break statements.
        switch(technology) {
            case 0:
                // Refers to constants declared further down the class. A forward reference like
                // this is legal inside a method body, and because the targets are compile-time
                // constants their values are fixed before the method can ever run.
                return SiteConf.SUPPORTED_TECHNOLOGY_VALUE_GERAN;
            case 1:
                return SiteConf.SUPPORTED_TECHNOLOGY_VALUE_UTRAN;
            case 2:
                return SiteConf.SUPPORTED_TECHNOLOGY_VALUE_EUTRA;
            // Catches every code outside 0 to 2, including negative ones. The fallback text equals
            // none of the SUPPORTED_TECHNOLOGY_VALUE_* constants, so comparing the result against
            // any of them gives false.
            default:
                return "Coreasset_Unknown";
        }
    }
    /**
     * Four int codes, 0 to 3, one for each antenna role. Because these are plain ints rather than
     * an enum, any int can be passed where one of them is expected, and nothing here checks the
     * range.
     */
    public static final int ANTENNA_TXRX = 0;
    public static final int ANTENNA_RX = 1;
    public static final int ANTENNA_TX = 2;
    public static final int ANTENNA_NOT = 3;
    /**
     * The String constants from here on are either attribute keys or attribute value texts. Keys
     * mix dotted forms such as "MIMO.Capable" with camel-case forms such as "mimoType". A lookup
     * matches only when the spelling and case are exactly the same.
     */
    public static final String MIMO_CAPABLE = "MIMO.Capable";
    public static final String MIMO_TYPE = "mimoType";
    /**
     * These are three separate keys. A value stored under "chBw" is not found by a lookup on
     * "ulChBw" or "dlChBw", and the reverse is also true.
     */
    public static final String UL_CH__BW = "ulChBw";
    public static final String DL_CH__BW = "dlChBw";
    public static final String CH__BW = "chBw";
    public static final String PHY_CELL_ID = "phyCellId";
    public static final String VAM_ENABLED = "vamEnabled";
    public static final String PIC_POOL = "picPool";
    public static final String ANTENNA_PORT = "Antenna.Port";
    public static final String PHYSICAL_ANTENNA = "Physical.Antenna";
    public static final String TX_POWER_LEVEL_CONVERSION = "Tx.Power.Level.Conversion";
    public static final String DL_ONLY_CELL_ANTENNAS = "DL.Only.Cell.Antennas";
    /**
     * The Site Transmit bandwidth
     */
    public static final String SUPPORTED_TX_BANDWIDTHS = "Support.Of.Tx.Bandwidth";
    /**
     * The Site Receive bandwidth
     */
    public static final String SUPPORTED_RX_BANDWIDTHS = "Support.Of.Rx.Bandwidth";
    public static final String CARRIER_SEPARATION = "Carrier.Separation";
    /**
     * reflection of filter installed into FHS Tx path
     */
    public static final String FILTER_TX_BANDWIDTHS = "Filter.Tx.Bandwidth";
    /**
     * reflection of filter installed into FHS Rx path
     */
    public static final String FILTER_RX_BANDWIDTHS = "Filter.Rx.Bandwidth";
    /**
     * "FRAntList" and "FRAntListVer2" are distinct keys, so data stored under one cannot be read
     * through the other.
     */
    public static final String FR_ANT_LIST = "FRAntList";
    public static final String DC_POUER_SOURCE_LIST = "DCPowerSourceList";
    public static final String FR_ANT_LIST_VER2 = "FRAntListVer2";
    public static final String NUMBER_OF_EAC_OUTPUTS = "Num.Of.EAC.Outputs";
    public static final String NUMBER_OF_EAC_INPUTS = "Num.Of.EAC.Inputs";
    public static final String NUMBER_OF_EAC_MIX_LINES = "Num.Of.EAC.Mixed.Lines";
    public static final String INCLUDES_CORE = "Includes.Core";
    public static final String INCLUDED_IN_HW_SELECTION_LIST = "Included.In.Hw.Selection.List";
    public static final String FSP_PLUGIN_RP3_INTERFACES = "FSP.Plug.In.RP3.Interfaces";
    /**
     * The detected keys and the plain keys differ in both prefix and case: "DetectedSmodPort"
     * versus "sModPort", and "DetectedSmodId" versus "sModId". Both can therefore be stored side
     * by side without overwriting each other. The same pairing appears for order in stack, scanned
     * antenna interface and connection list further down.
     */
    public static final String DETECTED_SMOD_PORT = "DetectedSmodPort";
    public static final String DETECTED_SMOD_ID = "DetectedSmodId";
    public static final String SMOD_PORT = "sModPort";
    public static final String SMOD_ID = "sModId";
    public static final String ORDER_IN_STACK = "orderInStack";
    public static final String EXIST_HWSELECTION = "existHWselection";
    public static final String DETECTED_ORDER_IN_STACK = "DetectedOrderInStack";
    public static final String RP3_INTERFACES = "RP3.Interfaces";
    public static final String RP3_BB_Interfaces = "RP3.BB.Interfaces";
    public static final String RP3_SRIO_INTERFACES = "RP3.SRIO.Interfaces";
    public static final String ANT = "ANT";
    public static final String LNA = "LNA";
    public static final String LNA_NUMBER = "LNANumber";
    public static final String ALD_CONNECTION = "AldConnection";
    public static final String ACTIVE_UNIT = "activeUnit";
    public static final String SHUTDOWN_STEP_AMOUNT = "Shutdown_step_amount";
    public static final String SHUTDOWN_WINDOW = "Shutdown_window";
    public static final String EXPIRATION_TIME_FACTOR = "Expiration_time_factor";
    public static final String RACH_THROUGHPUT = "Rach_throughput";
    public static final String CELL_RADIUS = "Cell_radius";
    public static final String ACTIVE = "Active";
    public static final String SCANNED_ANTENNA_INTERFACE = "ScannedAntennaInterface";
    public static final String DETECTED_SCANNED_ANTENNA_INTERFACE = "DetectedScannedAntennaInterface";
    /**
     * Several keys begin with an underscore, for example "_productCode", "_serialNro",
     * "_logicalId" and "_distName". The underscore is part of the key, so a lookup on
     * "productCode" without it does not match.
     */
    public static final String PRODUCT_CODE = "_productCode";
    public static final String SERIAL_NRO = "_serialNro";
    public static final String FACTORY_CODE = "factoryCode";
    public static final String MAX_NBR_OF_TX_IN_INTERFACE = "Max.Nbr.Of.Tx.Interface";
    public static final String MAX_NBR_OF_RX_IN_INTERFACE = "Max.Nbr.Of.Rx.Interface";
    public static final String SNTP_TIME_AVAILABLE = "_SNTPTimeAvailable";
    public static final String MHA_TYPE = "mhaType";
    public static final String MHA_VARIANT = "mhaVariant";
    public static final String LOGICAL_ID = "_logicalId";
    public static final String RX_GAIN = "Rx.Gain";
    public static final String RX_BANDWIDTH = "rxBandwidth";
    public static final String TX_BANDWIDTH = "txBandwidth";
    public static final String MHA_GAIN = "mhaGain";
    public static final String MHA_ALARM_VALID = "MHAAlarmValid";
    public static final String ALARM_THRESHOLD_LEVEL = "AlarmThresholdLevel";
    public static final String UL_CARRIER_FREQUENCE = "ULCarrierFrequency";
    public static final String DL_CARRIER_FREQUENCY = "DLCarrierFrequency";
    /**
     * This is not a literal. The key text is fetched from the i18n base bundle under
     * "CellMaxCarrierPower" during class initialization, so it is not a compile-time constant, is
     * not copied into callers, and cannot be used as a switch case label. It keeps whatever text
     * the bundle gave at that moment. If the bundle call throws, the JVM raises
     * ExceptionInInitializerError, and every later use of this class fails with
     * NoClassDefFoundError.
     */
    public static final String MAX_CARRIER_POWER = I18n.getI18n().getBaseBundle().getString("CellMaxCarrierPower");
    public static final String PMAX = "pMax";
    public static final String DEFAULT_CARRIER = "_defaultCarrier";
    /**
     * The RF_ constant and the CELL_ constant below it carry different keys,
     * "Max.Rx.Level.Difference" and "maxRxLevelDifference". A value stored under one of these keys
     * is never returned by a lookup on the other.
     */
    public static final String RF_MAX_RX_LEVEL_DIFFERENCE = "Max.Rx.Level.Difference";
    public static final String CELL_MAX_RX_LEVEL_DIFFERENCE = "maxRxLevelDifference";
    public static final String MIN_RX_LEVEL = "Min.Rx.Level";
    public static final String SUPPORTS_ASYMMETRIC_POWER = "Supports.Asymmetric.Power.Level";
    public static final String SUPPORTS_CPRIA_RFSHARING = "CPRIA.Supports.RF.Sharing";
    public static final String CPRIA_RF_SHARING = "CPRIARfSharing";
    public static final String RM_SUPPORTS_MHA = "Rm.Supports.Mha";
    public static final String RM_SUPPORTS_AISG_MHA = "Rm.Supports.Aisg.Mha";
    public static final String RM_SUPPORTS_PASSIVE_MHA = "Rm.Supports.Passive.Mha";
    public static final String SUPPORTED_MODES = "Supported.Modes";
    public static final String SUPPORT_OF_CARRIER_LICENCES = "Support.Of.Carrier.Pa.Licences";
    public static final String SUPPORTED_CONFIGURATION_TYPES = "Supported.Sector.Configuration.Type";
    public static final String RM_TYPE = "Rm.Type";
    public static final String NAME_FOR_EM = "Name.For.EM";
    public static final String DIST_NAME = "_distName";
    public static final String MODULE_LOCATION = "ModuleLocation";
    public static final String NUM_OF_RX = "Num.Of.RX";
    public static final String NUM_OF_TX = "Num.Of.TX";
    public static final String SW_STATE = "_SWState";
    public static final String PRIMASN_GW_IP_ADDRESS = "PrimASNGwIPAddress";
    public static final String SECASN_GW_IP_ADDRESS = "SecASNGwIPAddress";
    public static final String TILTING_STATE = "AntennaTiltingState";
    public static final String TILT_ERROR_CODE = "AntennaTiltErrorCode";
    public static final String TILT_MECHANICAL_ANGLE = "MechanicalTiltAngle";
    public static final String TILT_MIN_ANGLE = "MinimumTiltAngle";
    public static final String TILT_MAX_ANGLE = "MaximumTiltAngle";
    public static final String ANT_ALTITUDE = "AntennaAltitude";
    public static final String ANT_LONGITUDE = "AntennaLongitude";
    public static final String ANT_LATITUDE = "AntennaLatitude";
    public static final String ANT_RAE_STATE = "RAEState";
    public static final String TILT_ANGLE = "TiltAngle";
    public static final String TILT_CALIBRATION_DONE = "calibrationDone";
    public static final String TILT_CONFIGURATION_DONE = "configurationDone";
    public static final String PASSIVE_HW_RES_COMMENT = "PassiveHWResourceComment";
    public static final String SW_VERSION = "SWVersion";
    /**
     * The plain band keys and the EUTRA-prefixed band keys are four distinct strings, and the
     * ".Antenna" suffix also makes a separate key. Code reading one of these keys sees nothing
     * that was written under the others.
     */
    public static final String FREQUENCY_BAND = "Frequency.Band";
    public static final String EUTRA_FREQUENCY_BAND = "EUTRA.Frequency.Band";
    public static final String EUTRA_FREQUENCY_BAND_ANTENNA = "EUTRA.Frequency.Band.Antenna";
    public static final String FREQUENCY_BAND_ANTENNA = "Frequency.Band.Antenna";
    public static final String MULTICARRIER_CARRIER_FREQUENCY = "Multicarrier.Multiband.Frequency";
    public static final String MIN_TX_FREQUENCY = "Min.Tx.Frequency";
    public static final String MAX_TX_FREQUENCY = "Max.Tx.Frequency";
    public static final String MIN_RX_FREQUENCY = "Min.Rx.Frequency";
    public static final String MAX_RX_FREQUENCY = "Max.Rx.Frequency";
    public static final String MHA_OPERATING_MODE = "MhaOperatingMode";
    public static final String MINIMUM_SUPPORTED_GAIN = "MinimumSupportedGain";
    public static final String MAXIMUM_SUPPORTED_GAIN = "MaximumSupportedGain";
    public static final String GAIN_RESOLUTION = "GainResolution";
    public static final String CLOCKSOUT_10MHZ = "ClockSOUT10MHz";
    public static final String ClockSOUTSFCLK = "ClockSOUTSFCLK";
    /**
     * CLOCKPPS further down holds the same text, "ClockPPS", so String.equals treats the two
     * constants as interchangeable. Changing one without the other would split a key that
     * currently matches both.
     */
    public static final String CLOCK_PPS = "ClockPPS";
    public static final String CLOCK_RRH_GPS = "ClockRrhGps";
    public static final String CLOCK_FTM = "ClockFTM";
    public static final String CLOCKS_2M = "Clock2M";
    public static final String SUPPORTS_FLEXIBLE_BB_CONFIGURATION = "Supports.Flexible.Bb.Configuration";
    public static final String DOES_NOT_SUPPORT_TRS_PLUGIN = "Does.Not.Support.Transport.Plug.In";
    public static final String SUPPORTS_HSPA_CONFIGURATION = "HSPA.Configuration.Supported";
    public static final String SUPPORTS_FIXED_BB_CONFIGURATION = "Supports.Fixed.Bb.Configuration";
    public static final String SUPPORTS_FLEXIBLE_PIC_POOLING = "Supports.Flexible.PIC.Pooling";
    public static final String SRIO_BETWEEN_SYSTEM_MODULES = "SRIO.Between.System.Modules";
    public static final String SUPPORTS_MORAN_SPECIFIC_PA = "Supports.Moran.Specific.Pa";
    public static final String RF_LOOP_SUPPORTED = "RF.Loop.Supported";
    public static final String MOTOROLA_IF_SUPPORTED = "Motorola.IF.Supported";
    public static final String RET_SUPPORT = "RET.Support";
    public static final String HO_OPTIMIZED_MODE = "HoOptimizedMode";
    public static final String SUPPORTS_AISG_DETECTION = "Supports.Aisg.Detection";
    public static final String COMMUNICATION_3GPP_ENABLED = "Communication3gppEnabled";
    public static final String DEVICE_SCAN_CONFLICT = "DeviceScanConflict";
    public static final String IS_3GPP_CAPABLE = "Is3GPP.Capable";
    public static final String VSWR_MEASUREMENT_SUPPORTED = "VSWR.Measurement.Supported";
    public static final String VSWR_MONITORING_SUPPORTED = "VSWR.Monitoring.Supported";
    public static final String FEEDER_VOLTAGE = "Feeder.Voltage";
    public static final String DC_VOLTAGE_ENABLED = "ALDCVoltageEnabled";
    public static final String DC_VOLTAGE = "DcVoltage";
    public static final String CURRENT_MONITORING_ENABLED = "CurrentMonitoringEnabled";
    public static final String DEVICE_SCAN_STATUS = "DeviceScanStatus";
    public static final String MOTOROLA_INTERFACE_ENABLED = "MotorolaIntfEnabled";
    public static final String EXTERNAL_GAIN_VALUE = "ExternalGainValue";
    public static final String SHOW_VSWR_LIMITS = "ShowVswrLimits";
    public static final String VSWR_VALUE = "VswrValue";
    public static final String VSWR_MINOR_ALARM = "vswrMinorAlarm";
    public static final String VSWR_MAJOR_ALARM = "vswrMajorAlarm";
    /**
     * These are four separate threshold keys, one for each combination of major or minor and max
     * or min. Each must be read on its own, because no key covers all four.
     */
    public static final String VSWR_MAJOR_ALARM_MAX_THRESHOLD = "VSWR.Major.Alarm.Max.Threshold";
    public static final String VSWR_MAJOR_ALARM_MIN_THRESHOLD = "VSWR.Major.Alarm.Min.Threshold";
    public static final String VSWR_MINOR_ALARM_MAX_THRESHOLD = "VSWR.Minor.Alarm.Max.Threshold";
    public static final String VSWR_MINOR_ALARM_MIN_THRESHOLD = "VSWR.Minor.Alarm.Min.Threshold";
    public static final String GPS_SELF_SURVEY_PROGRESS = "GpsSelfSurveyProgress";
    public static final String GPS_LONGITUDE = "GpsLongitude";
    public static final String GPS_LATITUDE = "GpsLatitude";
    public static final String GPS_ALTITUDE = "GpsAltitude";
    public static final String GPS_SW_VERSION = "GpsSwVersion";
    public static final String SV_SIGNAL_LEVEL = "GPSSvSignalLevel";
    public static final String GPS_MODE = "GpsMode";
    public static final String GPS_CABLE_LENGTH = "gpsCableLength";
    public static final String GPS_ANTENNA_LINE_DELAY = "gpsTotalAntennaLineDelay";
    public static final String GPS_SV_INUSE = "GPSSvInUse";
    public static final String GPS_SV_TYPE = "GPSSvType";
    public static final String HSDPA_SCHEDULER = "HsdpaScheduler";
    public static final String HSUPA_SCHEDULER = "HsupaScheduler";
    public static final String CCD = "CCD";
    public static final String BTSSYNCMODE = "btsSyncMode";
    public static final String CLOCKPPS = "ClockPPS";
    public static final String CONFIGURATION_RESET_SUPPORTED = "Conf.Reset.Supported";
    public static final String CAB_TEST = "Cab.Test.Supported";
    /**
     * "earfcnDL", "earfcnUL" and "earfcn" are three separate keys. A value stored under "earfcn"
     * does not answer a lookup for either direction.
     */
    public static final String EARFCN_DL = "earfcnDL";
    public static final String EARFCN_UL = "earfcnUL";
    public static final String EARFCN = "earfcn";
    /**
     * These are the five possible ALD connection texts. ALD_CONNECTION_VALUE_EXTERNAL_BTS holds
     * only "External". "Shared" is also the text of RADIO_CONNECTIONS_VALUE_SHARED, so a bare
     * value does not show which attribute it came from.
     */
    public static final String ALD_CONNECTION_VALUE_UNDEFINED = "Undefined";
    public static final String ALD_CONNECTION_VALUE_INTERNAL = "Internal";
    public static final String ALD_CONNECTION_VALUE_EXTERNAL_BTS = "External";
    public static final String ALD_CONNECTION_VALUE_SHARED = "Shared";
    public static final String ALD_CONNECTION_VALUE_NOTINUSE = "NotInUse";
    /**
     * Boolean texts come in two spellings: upper-case "TRUE" and "FALSE", and title-case "Yes" and
     * "No". String.equals is case-sensitive, so "true" or "yes" match none of them.
     * Boolean.parseBoolean reads "TRUE" as true but reads "Yes" as false.
     */
    public static final String GENERAL_VALUE_TRUE_STRING = "TRUE";
    public static final String GENERAL_VALUE_FALSE_STIRNG = "FALSE";
    public static final String GENERAL_VALUE_YES_STRING = "Yes";
    public static final String GENERAL_VALUE_NO_STIRNG = "No";
    /**
     * These are the integer forms of the same flag: 1 for true and 0 for false. Any other int,
     * such as 2, equals neither constant, so code that branches on them needs its own rule for
     * such values.
     */
    public static final int GENERAL_VALUE_TRUE_INT = 1;
    public static final int GENERAL_VALUE_FALSE_INT = 0;
    /**
     * The mode texts are "Master", "Extension" and "Single". FSM_MODE_ATTRIBUTE_VALUE holds
     * "FSM.Mode", which is not one of those three texts, so checking it against a mode always
     * gives false.
     */
    public static final String FSM_MODE_MASTER = "Master";
    public static final String FSM_MODE_EXTENSION = "Extension";
    public static final String FSM_MODE_SINGLE = "Single";
    public static final String FSM_MODE_ATTRIBUTE_VALUE = "FSM.Mode";
    /**
     * Supported modes are upper-case two-letter texts, compared as whole strings. A stored list
     * that joins several of them has to be split before any one of them can be matched.
     */
    public static final String SUPPORTED_MODES_VALUE_MO = "MO";
    public static final String SUPPORTED_MODES_VALUE_CA = "CA";
    public static final String SUPPORTED_MODES_VALUE_CM = "CM";
    /**
     * Holds "TRUE", the same text as GENERAL_VALUE_TRUE_STRING, so either constant matches the
     * same stored value.
     */
    public static final String BB_CONFIURATION_TRUE = "TRUE";
    public static final String SC_AIO = "SC_AIO";
    public static final String ANT_LINE_FORCED_VOLTAGE_MAIN = "Ant.Line.Forced.Voltage.Main";
    public static final String TILTING_STATE_IDLE = "Idle";
    public static final String TILTING_STATE_CONFIGURING = "Configuring";
    public static final String TILTING_STATE_CALIBRATING = "Calibrating";
    public static final String TILTING_STATE_TILTING = "Tilting";
    /**
     * A boxed Float built from the int literal 0xFF, which widens to 255.0f. Because it is a Float
     * object and not a float, compare it with equals or floatValue(). Using == between two boxed
     * Floats compares references and is not guaranteed to be true when the values are equal.
     */
    public static final Float TILT_ANGLE_UNDEFINED = Float.valueOf(0xFF);
    public static final String ANTENNA_LINE_CURRENT_ALARM = "Antenna.Line.Current.Alarm";
    public static final String SUPPORTS_EXTERNAL_CIB = "Supports.External.CIB";
    public static final String ANTENNA_LINE = "Antenna.Line";
    /**
     * The 10 MHz and SFCLK clock outputs use the same two texts, "Enabled" and "Disabled". These
     * are title-case, unlike the lower-case "enabled" and "disabled" used for autoconfiguration,
     * so equals between the two sets fails.
     */
    public static final String CLOCKSOUT_10MHZ_VALUE_ENABLE = "Enabled";
    public static final String CLOCKSOUT_10MHZ_VALUE_DISABLE = "Disabled";
    public static final String CLOCKSOUTSFCLK_VALUE_ENABLE = "Enabled";
    public static final String CLOCKSOUTSFCLK_VALUE_DISABLE = "Disabled";
    /**
     * These values contain spaces, for example "Current mode" and "AISG control". They must be
     * stored and compared as whole strings and never split on whitespace.
     */
    public static final String MHA_OPERATING_MODE_VALUE_CURRENT = "Current mode";
    public static final String MHA_OPERATING_MODE_VALUE_AISG_CONTROL = "AISG control";
    public static final String MHA_OPERATING_MODE_VALUE_AISG_SECONDARY = "AISG secondary";
    /**
     * Holds "AntennaBearing", the same text as ANTENNA_BEARING further down, so both constants
     * address one key.
     */
    public static final String RAE_ANTENNA_BEARING = "AntennaBearing";
    /**
     * Uses 999.0f, which differs from the 255.0f in TILT_ANGLE_UNDEFINED. A check for an undefined
     * angle must use the constant that belongs to the attribute being tested. The boxed-Float
     * comparison rule above applies here too.
     */
    public static final Float RAE_ANGLE_UNDEFINED = Float.valueOf(999F);
    public static final String REALTILT_IP = "_Ret1Ip";
    public static final String TRIGGERED_ALARM_NUMBER = "Triggered.Alarm.Number";
    public static final String RTT_TOTAL_DELAY = "RTT.Total.Delay";
    /**
     * Holds "Current", the same text as CLOCKPPSCURRENT further down, so both constants match the
     * same stored value.
     */
    public static final String CLOCK_PPS_CURRENT = "Current";
    /**
     * "Takeover" is a single word. A stored "Take over" or "TakeOver" matches neither GPS mode
     * constant.
     */
    public static final String GPS_MODE_VALUE_NORMAL = "Normal";
    public static final String GPS_MODE_VALUE_TAKE_OVER = "Takeover";
    public static final String CARRIER_GROUP = "Carrier.Group";
    public static final String TX_MAX_PW = "Tx.Carrier.Max.Pa.Power";
    public static final String TX_MAX_OUTPUT_PW_SAFTY_LIMIT = "Max.Output.Power.Safety.Limit";
    public static final String ANT_MAX_PW = "Ant.Max.Pa.Power";
    public static final String MAX_CARRIER_SPACING = "Max.Carrier.Spacing";
    public static final String MIN_CARRIER_SPACING = "Min.Carrier.Spacing";
    public static final String ALTERNATIVE_MAX_CARRIER_SPACING = "Alternative.Power.Max.Carrier.Spacing";
    public static final String ALTERNATIVE_POWER_LEVEL = "Alternative.Power.Level";
    public static final String MAX_NUMBER_OF_CARRIERS = "Max.Num.Of.Carriers";
    /**
     * This is a template, not a finished key. The {0} placeholder has to be filled before use. For
     * example, MessageFormat.format(SUPPORTED_TESTMODEL_TYPES, "10") gives
     * "Supported.10MHz.TestModel.Types". A lookup that uses the raw template matches only a key
     * that literally contains "{0}".
     */
    public static final String SUPPORTED_TESTMODEL_TYPES = "Supported.{0}MHz.TestModel.Types";
    /**
     * Administrative state texts are lower-case, and one of them contains a space ("shutting
     * down"), so they have to be compared exactly as written.
     */
    public static final String ADMINISTRATIVE_STATE = "_administrativeState";
    public static final String ADMINISTRATIVE_STATE_UNLOCKED = "unlocked";
    public static final String ADMINISTRATIVE_STATE_LOCKED = "locked";
    public static final String ADMINISTRATIVE_STATE_SHUTTING_DOWN = "shutting down";
    public static final String AUTOCONNECTION_BTS_ID = "AutoconnectionBtsId";
    public static final String AUTOCONNECTION_SITE_ID = "AutoconnectionSiteId";
    public static final String AUTOCONNECTION_DETAILS = "AutoconnectionDetails";
    /**
     * The detail texts are camel-case words such as "noLicenseAvailable" and "siteInfoMismatch".
     * Compare stored values against these constants rather than typing the texts again, because
     * any change of case breaks equals.
     */
    public static final String AUTOCONNECTION_DETAILS_SENDING = "sending";
    public static final String AUTOCONNECTION_DETAILS_OTHER = "other";
    public static final String AUTOCONNECTION_DETAILS_BUSY = "busy";
    public static final String AUTOCONNECTION_DETAILS_NO_LICENCE = "noLicenseAvailable";
    public static final String AUTOCONNECTION_DETAILS_NO_CABABILITY = "noCapabilityForAutoDetection";
    public static final String AUTOCONNECTION_DETAILS_NE_ID_MISMATCH = "neIDMismatch";
    public static final String AUTOCONNECTION_DETAILS_SITEINFO_MIXMATCH = "siteInfoMismatch";
    public static final String AUTOCONNECTION_DETAILS_GPS_INFO_MISMATCH = "gpsInfoMismatch";
    public static final String AUTOCONNECTION_DETAILS_HW_INFO_MISMATCH = "hwInfoMismatch";
    /**
     * These are the seven certificate states. "notStarted", "probing", "succeeded" and "failed"
     * are also the texts used by the IP and DHCP connection states below. One comparison can
     * therefore serve all three attributes, but a bare value cannot tell them apart.
     */
    public static final String AUTOCONNECTION_CERTIFICATE_STATE = "AutoConnectionCertificateState";
    public static final String AUTOCONNECTION_CERTIFICATE_STATE_NOTSTART = "notStarted";
    public static final String AUTOCONNECTION_CERTIFICATE_STATE_PROBING = "probing";
    public static final String AUTOCONNECTION_CERTIFICATE_STATE_SKIPPED = "skipped";
    public static final String AUTOCONNECTION_CERTIFICATE_STATE_UPDATING = "updating";
    public static final String AUTOCONNECTION_CERTIFICATE_STATE_SUCCEEDED = "succeeded";
    public static final String AUTOCONNECTION_CERTIFICATE_STATE_FAILED = "failed";
    public static final String AUTOCONNECTION_CERTIFICATE_STATE_WAITING = "waiting";
    /**
     * The autoconnection states are title-case, and "Registered-NOK" contains a hyphen.
     * "Registered" and "Registered-NOK" are different strings, so a prefix test with
     * startsWith("Registered") would match both.
     */
    public static final String AUTOCONNECTION_STATE = "AutoconnectionState";
    public static final String AUTOCONNECTION_STATE_DISCONNECTED = "Disconnected";
    public static final String AUTOCONNECTION_STATE_CONNECTING = "Connecting";
    public static final String AUTOCONNECTION_STATE_COMPLETED = "Completed";
    public static final String AUTOCONNECTION_STATE_REGISTERED = "Registered";
    public static final String AUTOCONNECTION_STATE_REGISTERED_NOK = "Registered-NOK";
    public static final String AUTOCONNECTION_STATE_REJECTED = "Rejected";
    /**
     * The constant names and their texts differ: _CONNECTING holds "probing" and _CONNECTED holds
     * "succeeded". A raw value such as "connected" or "connecting" therefore matches none of them.
     */
    public static final String IP_CONNECTION_STATE = "AutoConnectionIpState";
    public static final String IP_CONNECTION_STATE_NOT_STARTED = "notStarted";
    public static final String IP_CONNECTION_STATE_CONNECTING = "probing";
    public static final String IP_CONNECTION_STATE_CONNECTED = "succeeded";
    public static final String IP_CONNECTION_STATE_FAILED = "failed";
    /**
     * The DHCP states reuse exactly the four texts of the IP connection states, so the same value
     * check works for both keys.
     */
    public static final String DHCP_CONNECTION_STATE = "AutoConnectionDhcpState";
    public static final String DHCP_CONNECTION_STATE_NOT_STARTED = "notStarted";
    public static final String DHCP_CONNECTION_STATE_CONNECTING = "probing";
    public static final String DHCP_CONNECTION_STATE_CONNECTED = "succeeded";
    public static final String DHCP_CONNECTION_STATE_FAILED = "failed";
    /**
     * "disabled" and "enabled" are lower-case here. They do not equal the title-case "Enabled" and
     * "Disabled" texts used by the clock outputs.
     */
    public static final String AUTOCONFIGURATION_STATE = "AutoconfigurationStateInBTSSM";
    public static final String AUTOCONFIGURATION_STATE_DISABLED = "disabled";
    public static final String AUTOCONFIGURATION_STATE_ENABLED = "enabled";
    /**
     * "none" is shared with CONF_FILE_UPDATE_SOURCE_NONE. The failure text here is
     * "swUpdateFailed", not the plain "failed" used by SW_ACTIVATION_FAILED, so a single test for
     * "failed" misses it.
     */
    public static final String SW_UPDATESOURCE = "swUpdateSource";
    public static final String SW_UPDATESOURCE_ONGOING = "ongoing";
    public static final String SW_UPDATESOURCE_NONE = "none";
    public static final String SW_UPDATESOURCE_FAILED = "swUpdateFailed";
    /**
     * The activation texts "ongoing", "done" and "failed" are the same as those of
     * CONF_ACTIVATION, so values from the two keys cannot be told apart by text alone.
     */
    public static final String SW_ACTIVATION = "SwActivation";
    public static final String SW_ACTIVATION_ONGOING = "ongoing";
    public static final String SW_ACTIVATION_DONE = "done";
    public static final String SW_ACTIVATION_FAILED = "failed";
    /**
     * The failure text "ConfUpdateFailed" differs from the "failed" used by
     * CONF_ACTIVATION_FAILED. Each key's failure must be checked against its own constant.
     */
    public static final String CONF_FILE_UPDATE_SOURCE = "ConfFileUpdateSource";
    public static final String CONF_FILE_UPDATE_SOURCE_NONE = "none";
    public static final String CONF_FILE_UPDATE_SOURCE_NETACT = "NetAct";
    public static final String CONF_FILE_UPDATE_SOURCE_FAILED = "ConfUpdateFailed";
    public static final String CONF_ACTIVATION = "ConfActivation";
    public static final String CONF_ACTIVATION_ONGOING = "ongoing";
    public static final String CONF_ACTIVATION_DONE = "done";
    public static final String CONF_ACTIVATION_FAILED = "failed";
    public static final String BTS_SITE_RESET_CAUSE = "BtsSiteResetCause";
    public static final String BTS_SITE_RESET_CAUSE_CONF_ACTIVATION = "configurationActivation";
    public static final String RELEASE_ID_3GPP = "ReleaseId3Gpp";
    public static final String ANTENNA_MODEL = "AntennaModel";
    public static final String ANTENNA_SERIAL_NUMBER = "AntennaSerialNumber";
    public static final String ANTENNA_BEARING = "AntennaBearing";
    public static final String ANTENNA_OPERATING_BANDS = "AntennaOperatingBands";
    public static final String INSTALLATION_DATE = "InstallationDate";
    public static final String INSTALLER_ID = "InstallerID";
    public static final String BASE_STATION_ID = "BaseStationID";
    public static final String SECTOR_ID = "SectorID";
    public static final String AISG_PROTOCOL = "AISGProtocol";
    public static final String AISG_SUBSTANCE_VERSION = "AISGSubstanceVersion";
    public static final String MHA_SUBUNIT_TYPE = "MHASubunitType";
    public static final String MHA_MIN_RX_FREQUENCY_ = "MHASubunitMinRXFrequencyBand";
    public static final String MHA_MAX_RX_FREQUENCY = "MHASubunitMaxRXFrequencyBand";
    public static final String MHA_MIN_TX_FREQUENCY = "MHASubunitMinTXFrequencyBand";
    public static final String MHA_MAX_TX_FREQUENCY = "MHASubunitMaxTXFrequencyBand";
    public static final String ANTENNA_TYPE = "AntennaType";
    public static final String ANTENNA_TECHNOLOGY = "AntennaTechnology";
    public static final String ANTENNA_LOCATION = "AntennaLocation";
    public static final String ANTENNA_HEIGHT = "AntennaHeight";
    public static final String MIMO_TYPE_VALUE_SINGLETX = "SingleTX";
    /**
     * These are the values that getStringTechnology returns for codes 0, 1 and 2 in that order.
     * The CDMA text is declared here but has no code in that method.
     */
    public static final String SUPPORTED_TECHNOLOGY_VALUE_GERAN = "GERAN";
    public static final String SUPPORTED_TECHNOLOGY_VALUE_UTRAN = "UTRAN";
    public static final String SUPPORTED_TECHNOLOGY_VALUE_EUTRA = "EUTRA";
    public static final String SUPPORTED_TECHNOLOGY_VALUE_CDMA = "CDMA";
    // both GERAN and EUTRA
    public static final String SUPPORTED_TECHNOLOGY_VALUE_EUTRA_AND_GERAN = "EUTRA,GERAN";
    public static final String LINK_MASTER_RP3_INTERFACE = "LinkMasterRP3Interface";
    public static final String POSITION_IN_CHAIN = "PositionInChain";
    public static final String LINK_MASTER_ID = "LinkMasterID";
    /**
     * This and the next constant are templates with a {0} placeholder. For example,
     * MessageFormat.format(SECONDARY_LINK_ID, "2") gives "SecondaryLink2ID". Each filled index
     * produces its own separate key.
     */
    public static final String SECONDARY_LINK_ID = "SecondaryLink{0}ID";
    public static final String SECONDARY_LINK_RP3_INTERFACE = "SecondaryLink{0}RP3Interface";
    public static final String CONNECTIONLIST = "connectionList";
    public static final String DETECTEDCONNECTIONLIST = "DetectedConnectionList";
    public static final String RADIO_MASTER_ID = "_radioMasterID";
    public static final String SYNC_MASTER_ID = "_syncMasterID";
    public static final String SYNC_MASTER = "syncMaster";
    public static final String LINK_LIST = "linkList";
    public static final String RADIO_INTERFACES_SPEED = "Radio.Interfaces.Speed";
    public static final String RADIO_INTERFACES_IQCOMPRESSION = "Radio.Interfaces.IQCompression";
    public static final String RADIO_OPT_INTERFACES_SPEED = "Radio.Opt.Interfaces.Speed";
    public static final String SUPPORT_OF_IQ_COMPRESSION = "Support.Of.IQ.Compression";
    public static final String BLOCKED_BY_RADIOMASTER = "BlockedByRadioMaster";
    public static final String SUPPORT_OF_RF_CHAINING = "Support.Of.Rf.Chaining";
    public static final String SINGLE_BOX_UNIT = "Single.Box.Unit";
    public static final String HW_PLATFORM = "HW.Platform";
    public static final String DOES_NOT_SUPPORT = "Does.Not.Support";
    public static final String NUM_OF_CHAINS = "Num.Of.Chains";
    /**
     * "Dedicated" is also the text of RF_SHARING_DEDICATED, so a bare value does not show which of
     * the two attributes it belongs to.
     */
    public static final String IPADDRESS_USAGE = "IPAddressUsage";
    public static final String IPADDRESS_USAGE_DEDICATED = "Dedicated";
    public static final String RADIO_CONNECTIONS = "RadioConnections";
    // attribute name in Ldn topology but not in radio - actual value
    public static final String CONCURRENT_TECHNOLOGY = "sharedConnection";
    public static final String RADIO_CONNECTIONS_VALUE_SHARED = "Shared";
    public static final String SUPPORTED_TECHNOLOGY = "Supported.Technology";
    // attribute name in commissioning
    public static final String COMMISSIONED_TECHNOLOGY = "technology";
    public static final String FORWARD_SYNC_IN_CITING = "syncPropagationEnabled";
    public static final String EXT2M048_CLOCK_USE_IN_HO_MODE = "ext2M048ClkOutOn";
    public static final String EXT1PPS_CLOCK_USE_IN_HO_MODE = "ext1ppsClkOutOn";
    public static final String CELL_CONNECTIVITY = "CellConnectivity";
    /**
     * Holds the same text as NUM_OF_MAX_FSP_PLUG_IN further down, "Num.Of.Max.FSP.Plug.In". Either
     * constant reaches the same key, and both must change together to keep it that way.
     */
    public static final String MAX_PLUG_IN_UNITS = "Num.Of.Max.FSP.Plug.In";
    public static final String NUM_OF_FSPUNIT = "Num.Of.FSP";
    public static final String NUM_OF_DSPUNIT = "Number.Of.DSP";
    public static final String MAX_NUMBER_OF_PICPOOL = "Max.Number.Of.PIC.Pool";
    public static final String PLUG_IN_UNIT = "Plug.In.Unit";
    public static final String NBR_HSDPA_THROUGHPUT_STEPS = "Nbr.Of.Hsdpa.Throughput.Steps";
    public static final String HSDPA_THROUGHPUT_STEPS_SIZE = "Hsdpa.Throughput.Step.Size";
    public static final String HSDPA_THROUGHPUT_CONFIGURATION_FOR_99_ONLY = "Min.Subunits.Per.Lcg.For.R99.Only";
    public static final String HSDPA_THROUGHPUT_CONFIGURATION_FOR_SMALL_HSPA = "Min.Subunits.Per.Lcg.For.Small.Hspa";
    public static final String HSDPA_THROUGHPUT_CONFIGURATION_FOR_NORMAL_HSPA = "Min.Subunits.Per.Lcg.For.Normal.Hspa";
    public static final String NBR_HSDPA_SCHEDULERS = "Nbr.Of.Hsdpa.Schedulers";
    public static final String ACT_ETHERNET_SEC = "actEthernetSec";
    public static final String SHARED_RF_TECHNOLOGIES = "sharedRfTechnologies";
    public static final String DYN_EthernetSecuritySupported = "EthernetSecuritySupported";
    public static final String MAX_NUMBER_OF_TX_LCR = "Max.Number.Of.Tx.LCR";
    public static final String MAX_NUMBER_OF_RX_LCR = "Max.Number.Of.Rx.LCR";
    public static final String NUM_OF_MAX_FSP_PLUG_IN = "Num.Of.Max.FSP.Plug.In";
    public static final String TELECOM_LRM_EXIST = "TelecomLRMExist";
    public static final String HW_RELEASE = "HW.Release";
    public static final String SUPPORTS_SUBCELL = "Supports.Subcell";
    public static final String SUPPORTED_GPS = "SupportedGPS";
    /**
     * Release identifiers are single-digit strings, not ints, so they must be matched with equals.
     * Ordering them as strings works only while every identifier is one digit; for example, "10"
     * would sort before "2".
     */
    public static final String FSM_REL_2_IDENTIFIER = "2";
    public static final String FSM_REL_3_IDENTIFIER = "3";
    public static final String FSM_REL_4_IDENTIFIER = "4";
    /**
     * EMPTY holds the word "Empty", not the empty string, so EMPTY.isEmpty() is false, and it
     * equals a stored value only when that value is exactly "Empty".
     */
    public static final String EMPTY = "Empty";
    public static final String CANCEL = "Cancel";
    public static final String RIGHT_SIDE = "RightSide";
    public static final String LEFT_SIDE = "LeftSide";
    public static final String FSM_REL_4_INDOOR = "FSM_Rel4Indoor";
    public static final String REL_4_INDOOR_SYSTEM_FSA = "Rel4IndoorSystemFSA";
    public static final String FSM_INDOOR_RACK = "FSM_IndoorRack";
    public static final String FSM_REL_4_OUTDOOR = "FSM_Rel4Outdoor";
    public static final String FSM_INDOOR = "FSM.Indoor";
    public static final String EXTERNAL_TRS_UNIT_CONNECTED = "ExternalTrsConnected";
    /**
     * The sync kinds are the digit strings "0", "1" and "2". They are not equal to the ints 0 to
     * 2, so an Integer.parseInt call is needed before any numeric comparison.
     */
    public static final String FREQSYNC = "0";
    public static final String PHASESYNC = "1";
    public static final String LOOSEPHASEANDTIMESYNC = "2";
    public static final String CLOCKPPSCURRENT = "Current";
    public static final String CLIMATE_CONTROL_PROFILING_SUPPOTED = "Fan.Control.Profiles.Supported";
    public static final String OPTIONAL_FAN_SUPPORTED = "Optional.Fans.Supported";
    public static final String ANTENNA_DELAY_MEASUREMENT_SUPPORTED = "Antenna.Delay.Measurement.Supported";
    public static final String MAX_NUMBER_OF_TX_LCG = "Max.Number.Of.Tx.Lcg";
    public static final String MAX_NUMBER_OF_RX_LCG = "Max.Number.Of.Rx.Lcg";
    public static final String MAX_NUMBER_OF_TX_LCG_WITH_NONR1RADIO = "Max.Number.Of.Tx.Lcg.With.NonR1Radio";
    public static final String MAX_NUMBER_OF_RX_LCG_WITH_NONR1RADIO = "Max.Number.Of.Rx.Lcg.With.NonR1Radio";
    public static final String DOWN_SAMPLING = "Down.Sampling";
    public static final String OVEN_OSCILLATOR_WARMUP = "OvenWarmedUp";
    public static final String TEMPERATURE = "Module.Temperature";
    public static final String INTEGRATED_WIFI_SUPPORTED = "Integrated.WiFi.Supported";
    public static final String MAX_NUM_OF_RF_IN_CHAIN = "Max.Number.Of.Rf.In.Chain";
    public static final String MAX_NUMBER_OF_RF = "Max.Number.Of.Rf";
    public static final String MAX_NUM_OF_CHAIN = "Max.Number.Of.Chain";
    public static final String NUM_OF_LINKS = "Num.Of.Links";
    /**
     * Evaluated once, when the class is first initialized, and stores whatever the runtime
     * parameters return for isDefined("IS0"). Because the field is final, later parameter changes
     * are never seen. Like MAX_CARRIER_POWER, it is not a compile-time constant, so reading it
     * triggers initialization of this class.
     */
    public static final boolean IS0_SUPPORTED = PoseidonRuntime.getRuntime().getParameters().isDefined("IS0");
    public static final String MASTER_CONFLICT = "MasterConflict";
    public static final String SRIO_CONNECTION = "SRIOMasterConnection";
    public static final String SUPPORTED_BOTH_GPS = "both";
    public static final String MAX_NUM_OF_SECTOR_LCG = "Max.Number.Of.Sector.Lcg";
    public static final String MAX_NUM_OF_ENHANCED_SECTOR_LCG = "Max.Number.Of.Enhanced.Sector.Lcg";
    public static final String TOTAL_AMOUNT_OF_CE = "Total.Amount.Of.Ce";
    public static final String HS_FACH_RESOURCE_STEP_SIZE = "Hsfach.Resource.Step.Size";
    public static final String NBR_OF_HSFACH_RESOURCE_STEPS = "Nbr.Of.Hsfach.Resource.Steps";
    public static final String INPUT_VOLTAGE_MONITORING = "Input.Voltage.Monitoring";
    public static final String POWER_CONTROL_RF_POR_SUPPORTED = "RF.POR.Supported";
    public static final String POWER_CONTROL_PWROUTIFSLIST = "PwrOutIfsList";
    public static final String POWER_CONTROL_VOLTAGEOUTLIST = "VoltageOutList";
    public static final String POWER_CONTROL_OUTPUT_MEASUREMENT_SUPPORTED = "Output.Measurement.Supported";
    public static final String POWER_CONTROL_PDU_TYPE = "PDU.Type";
    public static final String PDU_DETECTED = "PduDetected";
    public static final String POWER_CONTROL_PDU_INTERFACES = "PDU.Interfaces";
    public static final String MAX_BANDWIDTH_IN_CHAIN = "Max.Bandwidth.In.Chain";
    public static final String NUMBER_OF_AE_In_AAS = "Num.Of.AE.Unit";
    public static final String TILTANGLEMECHANICAL = "tiltAngleMechanical";
    public static final String SECTORBEAMWIDTH = "sectorVerticalBeamWidth";
    public static final String TXVERTICALTILTANGLE = "txVerticalTiltAngle";
    public static final String RXVERTICALTILTANGLE = "rxVerticalTiltAngle";
    /**
     * The ".List" suffix makes these keys distinct from SUPPORTED_TX_BANDWIDTHS and
     * SUPPORTED_RX_BANDWIDTHS. The two forms store separate data.
     */
    public static final String CONFIGURABLE_RX_BANDWIDTH_SUPPOTED = "Support.Of.Rx.Bandwidth.List";
    public static final String CONFIGURABLE_TX_BANDWIDTH_SUPPOTED = "Support.Of.Tx.Bandwidth.List";
    public static final String DEFAULT_RX_BANDWIDTH_LICENCED = "Default.Rx.Bandwidth.Licenced";
    public static final String REPEATER_INTERFACE_MOUDLE = "Riu.Unit";
    public static final String REMOTE_SELF_TEST_SUPPORTED = "Remote.Self.Test.Supported";
    public static final String REMOTE_SELF_TEST_DONE = "selfTestDone";
    public static final String ANTENNA_LINE_VOLTAGE_DIVIDED = "Ant.Line.Voltage.Div";
    public static final String ANTENNA_LINE_VOLTAGE_MAIN = "Ant.Line.Voltage.Main";
    /**
     * The text contains a space ("Mast Head") and is matched only as that exact string.
     */
    public static final String NAME_FOR_EM_VALUE_MAST_HEAD = "Mast Head";
    public static final String MAX_BANDWIDTH = "Max.Bandwidth";
    public static final String RX_GROUPS_ALLOCATION = "Rx.Groups.Allocation";
    public static final String CELL_SECTOR_ID = "sectorId";
    public static final String NUMBER_OF_TX_RP3_TO_DSP = "Max.Num.Of.Tx.Rp3.To.Dsp";
    public static final String NUMBER_OF_RX_RP3_TO_DSP = "Max.Num.Of.Rx.Rp3.To.Dsp";
    public static final String SDRAM_SIZE = "SDRAMSize";
    public static final String RET_UNIT_DEVICE_TYPE = "retDeviceType";
    public static final String RET_UNIT_ID = "retAntUnitNumber";
    public static final String RAE_UNIT_DEVICE_TYPE = "raeDeviceType";
    public static final String RAE_UNIT_ID = "raeAntUnitNumber";
    public static final String RM_RTT_MODIFICATION_TYPE = "Rm.RTT.Modification.Type";
    public static final String SUPPORTED_TEST_REF = "Supported.TESTREF";
    public static final String ALD_TILT_SUPPORT_ENABLED = "antTiltSupportEnabled";
    public static final String GPS_OUTPUT_LNA_POWER_SUPPLY_ENABLED = "ActGpsOutputLNAPowerSupply";
    public static final String HOLDOVER_FUNCTION = "HoldoverFunction";
    public static final String GNSS_CONSTELLATION_MODE = "gnssConstellationMode";
    public static final String GNSS_CONTROL_MODE = "gnssControlMode";
    public static final String GNSS_CABLE_LENGTH = "gnssCableLength";
    public static final String GNSS_TOTAL_ANTENNA_LINE_DELAY = "gnssTotalAntennaLineDelay";
    public static final String ALD_LINE_SUPERVISION_ENABLED = "antLineSupervisionEnabled";
    /**
     * Some RF test keys start with "Support." and others with lower-case "support.". The case is
     * part of the key and must be kept exactly for lookups to succeed.
     */
    public static final String SUPPORT_OF_RF_SNIFFING = "Support.RfTest.Scanning";
    public static final String SUPPORT_OF_RF_DESENCE = "Support.RfTest.Desense";
    public static final String SUPPORT_OF_RF_DTP = "Support.RfTest.DTP";
    public static final String SUPPORT_OF_RF_DTP_FREQ1 = "RfTest.Dtp.Freq1";
    public static final String SUPPORT_OF_RF_DTP_FREQ2 = "RfTest.Dtp.Freq2";
    public static final String SUPPORT_OF_RF_DTP_CALCVALUEN = "RfTest.Dtp.CalValueN";
    public static final String SUPPORT_OF_RF_DTP_CALCVALUEFINE = "RfTest.Dtp.CalValueFine";
    public static final String SUPPORT_OF_RF_SCANNING_TX_FEEDBACK = "support.RfTest.RfScanning.TxFeedback";
    public static final String SUPPORT_OF_RF_SCANNING_RX_COMBINED_RAW = "support.RfTest.RfScanning.RxCombinedRaw";
    public static final String SUPPORT_OF_RF_SCANNING_RX_CARRIER = "support.RfTest.RfScanning.RxCarrier";
    public static final String SUPPORT_OF_RF_SCANNING_RX_COMBINED = "support.RfTest.RfScanning.RxCombined";
    public static final String SUPPORT_OF_POWER_METER = "Support.Of.Power.Meter";
    /**
     * These are the three RF sharing texts. "Dedicated" is the same text as
     * IPADDRESS_USAGE_DEDICATED.
     */
    public static final String RF_SHARING_CONFIG = "RfSharingConfig";
    public static final String RF_SHARING_DEDICATED = "Dedicated";
    public static final String RF_SHARING_SHARED_MASTER = "SharedMaster";
    public static final String RF_SHARING_SHARED_SLAVE = "SharedSlave";
    public static final String FSM = "FSM";
    public static final String EnableAntennaLineSettings = "EnableAntennaLineSettings";
    public static final String AMOUNT_OF_FREE_20W_TX = "Amount.Of.Free.20W.TX";
    public static final String SUPPORT_RFTEST_DTP_CAL_DELAY_N = "Support.RfTest.DTP.CalDelayN";
    public static final String SUPPORT_RFTEST_DTP_CAL_DELAY_FINE = "Support.RfTest.DTP.CalDelayFine";
    public static final String POWER_DENSITY_LIMIT = "Power.Density.Limit";
    public static final String POWER_DENSITY_LIMIT_PRECISION = "Power.Density.Limit.Precision";
    public static final String SFN_SUPPORTED = "SFN.Supported";
    public static final String MAX_NUMBER_OF_SFN_ANT = "Max.Number.Of.SFN.ANT";
    public static final String TX_BAND252_POWER_DERATE = "Tx.Band252.Power.Derate";
    public static final String TX_UNLICENSED_2C_POWER_DERATE = "Tx.Unlicensed.2C.Power.Derate";
    public static final String UNLICENSED_CARRIER_MAX_POWER = "Unlicensed.Carrier.Max.Power";
    public static final String CBRS_SUPPORTED = "CBRS.Supported";
    public static final String MAA = "MAA";
    public static final String AR0 = "AR0";
    public static final String TX_CARRIER_PRECISION = "Tx.Carrier.Precision";
    public static final String MULTISECTOR_FREQUENCY_OVERLAP_RESTRICTED = "Multisector.Frequency.Overlap.Restricted";
    /**
     * Separator for list-valued texts such as SUPPORTED_TECHNOLOGY_VALUE_EUTRA_AND_GERAN.
     * "EUTRA,GERAN".split(COMMA) yields "EUTRA" and "GERAN" in that order, with no spaces to trim.
     * split treats its argument as a regular expression, but a lone comma has no special meaning
     * there.
     */
    public static final String COMMA = ",";
    public static final String ANTENNA_GROUP_RELATIONSHIP = "Antenna.Group.Relationship";
    public static final String TXPOWERGROUP = "Tx.Power.Group";
    public static final String RP3_FR_INTERFACES = "RP3.FR.Interfaces";
    public static final String IP_ADDRESS = "IpAddress";
    public static final String USERNOTE1 = "UserNote1";
    public static final String USERNOTE2 = "UserNote2";
    public static final String PHYSICAL_PORTS = "Physical.Ports";
    public static final String FHS_EPIMC_OPERATIONAL_STATUS = "EPIMC.Operational.Status";
    public static final String FHS_PIM_PERFORMANCE_MINOR_THRESHOLD = "PIM.Performance.Minor.Threshold";
    public static final String FHS_PIM_PERFORMANCE_MAJOR_THRESHOLD = "PIM.Performance.Major.Threshold";
    public static final String FHS_SUPPORTS_EXTERNAL_PIM_CANCELLATION = "Supports.External.Pim.Cancellation";
    public static final String EPIMC_TARGETED_RX_EARFCN = "Targeted.RX.Earfcn";
    public static final String EPIMC_TARGETED_RADIO_UNIT_ID = "Targeted.Radio.Unit.ID";
    public static final String EPIMC_TARGETED_CELL_UNIT_ID = "Targeted.Cell.Unit.ID";
    public static final String EPIMC_SUPPORT_FOR_RADIO_MODEL = "Support.For.Radio.Model";
    public static final String EPIMC_CONTRIBUTED_TX_EARFCN = "Contributed.TX.Earfcn";
    public static final String IS_DFS_READY = "Is.Dfs.Ready";
    /**
     * "_physicalProductCode" and "_physicalSerialNro" are separate keys from "_productCode" and
     * "_serialNro", so both pairs can hold different values for the same unit.
     */
    public static final String PHYSICAL_PRODUCT_CODE =  "_physicalProductCode";
    public static final String PHYSICAL_SERIAL_NRO = "_physicalSerialNro";
}
