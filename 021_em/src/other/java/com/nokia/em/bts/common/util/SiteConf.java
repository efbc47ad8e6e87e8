/*
 * Defines the shared attribute keys, attribute values and numeric codes that other code uses to
 * read and write site configuration data by name. Every member is a public static final field, and
 * the class declares no methods, so it holds no mutable state and needs no call order. The int and
 * String fields are compile-time constants, which the Java compiler copies into each class that
 * uses them. MAX_CARRIER_POWER is instead looked up in the I18n base bundle when SiteConf is
 * initialized, and the two Float fields are boxed objects. Several groups reuse the same strings,
 * so a value alone often cannot tell which attribute it came from.
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

/**
 * Public constants for Site Configuration object
 */

public class SiteConf {

    /**
     * Int codes for an antenna's direction: four distinct values running without gaps from 0 to 3.
     * TXRX is 0, RX is 1, TX is 2 and ANTENNA_NOT is 3. Because they are compile-time constants, a
     * switch can use them directly as case labels.
     */
    public static final int ANTENNA_TXRX = 0;
    public static final int ANTENNA_RX = 1;
    public static final int ANTENNA_TX = 2;
    public static final int ANTENNA_NOT = 3;

    /**
     * Attribute keys start here. Each one must match the stored attribute name exactly, case
     * included, so dotted, camel-case and underscore-prefixed forms must be kept character for
     * character. The compiler copies each key into the classes that use it, so editing a value
     * changes nothing in those classes until they are recompiled.
     */
    public static final String MIMO_CAPABLE = "MIMO.Capable";
    public static final String MIMO_TYPE = "mimoType";
    public static final String VAM_ENABLED = "vamEnabled";
    public static final String ANTENNA_PORT = "Antenna.Port";
    public static final String SUPPORTED_TX_BANDWIDTHS = "Support.Of.Tx.Bandwidth"; 
    public static final String SUPPORTED_RX_BANDWIDTHS = "Support.Of.Rx.Bandwidth"; 
    public static final String FR_ANT_LIST = "FRAntList";
    public static final String NUMBER_OF_EAC_OUTPUTS = "Num.Of.EAC.Outputs";
    public static final String NUMBER_OF_EAC_INPUTS = "Num.Of.EAC.Inputs";
    public static final String INCLUDES_CORE = "Includes.Core";
    public static final String ANT = "ANT";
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
    /**
     * The leading underscore is part of the key. "productCode" without it would name a different
     * attribute.
     */
    public static final String PRODUCT_CODE = "_productCode";
    public static final String SERIAL_NRO = "_serialNro";
    public static final String MAX_NBR_OF_TX_IN_INTERFACE = "Max.Nbr.Of.Tx.Interface";
    public static final String MAX_NBR_OF_RX_IN_INTERFACE = "Max.Nbr.Of.Rx.Interface";
    public static final String SNTP_TIME_AVAILABLE = "_SNTPTimeAvailable";
    public static final String MHA_TYPE = "mhaType";
    public static final String MHA_VARIANT = "mhaVariant";
    public static final String LOGICAL_ID = "_logicalId";
    public static final String RX_GAIN = "Rx.Gain";
    public static final String MHA_GAIN = "mhaGain";
    public static final String MHA_ALARM_VALID = "MHAAlarmValid";
    public static final String ALARM_THRESHOLD_LEVEL = "AlarmThresholdLevel";
    public static final String UL_CARRIER_FREQUENCE = "ULCarrierFrequency"; // in Mhz
    /**
     * The next field, MAX_CARRIER_POWER, is not a compile-time constant: it is read from the I18n
     * base bundle while SiteConf is initialized. Its text therefore depends on that bundle, it is
     * not copied into other classes, and the first read of it runs the bundle lookup.
     */
    public static final String DL_CARRIER_FREQUENCY = "DLCarrierFrequency"; // in Mhz   
    // Localized attribute name read from the base resource bundle
    public static final String MAX_CARRIER_POWER = I18n.getI18n().getBaseBundle().getString("CellMaxCarrierPower");
    public static final String DEFAULT_CARRIER = "_defaultCarrier";
    public static final String MAX_RX_LEVEL_DIFFERENCE = "Max.Rx.Level.Difference";
    public static final String MIN_RX_LEVEL = "Min.Rx.Level";
    public static final String SUPPORTS_ASYMMETRIC_POWER = "Supports.Asymmetric.Power.Level";
    public static final String RM_SUPPORTS_MHA = "Rm.Supports.Mha";
    public static final String RM_SUPPORTS_AISG_MHA = "Rm.Supports.Aisg.Mha";
    public static final String RM_SUPPORTS_PASSIVE_MHA = "Rm.Supports.Passive.Mha";
    /**
     * Values for this key are the MO, CA and CM strings defined further down.
     */
    public static final String SUPPORTED_MODES = "Supported.Modes";    
    public static final String SUPPORT_OF_CARRIER_LICENCES = "Support.Of.Carrier.Pa.Licences";
    public static final String SUPPORTED_CONFIGURATION_TYPES = "Supported.Sector.Configuration.Type";
    public static final String RM_TYPE = "Rm.Type";
    public static final String NAME_FOR_EM = "Name.For.EM";
    public static final String MODULE_LOCATION = "ModuleLocation";
    public static final String NUM_OF_RX = "Num.Of.RX";
    public static final String NUM_OF_TX = "Num.Of.TX";
    public static final String SW_STATE = "_SWState";
    public static final String PRIMASN_GW_IP_ADDRESS="PrimASNGwIPAddress";
    public static final String SECASN_GW_IP_ADDRESS="SecASNGwIPAddress";
    /**
     * Values for this key are the four TILTING_STATE strings defined further down, plus
     * TILTING_STATE_STEERING in the RAS group.
     */
    public static final String TILTING_STATE="AntennaTiltingState";
    public static final String TILT_ERROR_CODE="AntennaTiltErrorCode";
    public static final String TILT_MECHANICAL_ANGLE="MechanicalTiltAngle";
    public static final String TILT_MIN_ANGLE = "MinimumTiltAngle";
    public static final String TILT_MAX_ANGLE = "MaximumTiltAngle";
    public static final String TILT_ANGLE = "TiltAngle";
    public static final String PASSIVE_HW_RES_COMMENT="PassiveHWResourceComment";
    public static final String SW_VERSION = "SWVersion";
    public static final String FREQUENCY_BAND = "Frequency.Band";
    public static final String MIN_TX_FREQUENCY = "Min.Tx.Frequency";
    public static final String MAX_TX_FREQUENCY = "Max.Tx.Frequency";
    public static final String MIN_RX_FREQUENCY = "Min.Rx.Frequency";
    public static final String MAX_RX_FREQUENCY = "Max.Rx.Frequency";
    /**
     * Values for this key are the three MHA_OPERATING_MODE_VALUE strings further down, which
     * contain spaces.
     */
    public static final String MHA_OPERATING_MODE = "MhaOperatingMode";
    public static final String MINIMUM_SUPPORTED_GAIN = "MinimumSupportedGain";
    public static final String MAXIMUM_SUPPORTED_GAIN = "MaximumSupportedGain";
    public static final String GAIN_RESOLUTION = "GainResolution";
    /**
     * This key and the ClockSOUTSFCLK key below each have an Enabled/Disabled pair defined further
     * down, and the two pairs hold identical strings.
     */
    public static final String CLOCKSOUT_10MHZ = "ClockSOUT10MHz";
    public static final String ClockSOUTSFCLK = "ClockSOUTSFCLK";
    /**
     * CLOCK_PPS_CURRENT, defined further down, holds "Current".
     */
    public static final String CLOCK_PPS = "ClockPPS";
    public static final String CLOCK_FTM = "ClockFTM";
    public static final String CLOCKS_2M = "Clock2M";
    public static final String SUPPORTS_FLEXIBLE_BB_CONFIGURATION = "Supports.Flexible.Bb.Configuration";
    public static final String SUPPORTS_FIXED_BB_CONFIGURATION = "Supports.Fixed.Bb.Configuration";
    public static final String SUPPORTS_MORAN_SPECIFIC_PA = "Supports.Moran.Specific.Pa";
    public static final String RF_LOOP_SUPPORTED = "RF.Loop.Supported";
    public static final String MOTOROLA_IF_SUPPORTED = "Motorola.IF.Supported";
    public static final String RET_SUPPORT = "RET.Support";
    public static final String HO_OPTIMIZED_MODE = "HoOptimizedMode";
    public static final String SUPPORTS_AISG_DETECTION = "Supports.Aisg.Detection";
    public static final String COMMUNICATION_3GPP_ENABLED = "Communication3gppEnabled";
    public static final String DEVICE_SCAN_CONFLICT = "DeviceScanConflict"; 
    public static final String IS_3GPP_CAPABLE = "Is3GPP.Capable";
    public static final String DC_VOLTAGE_ENABLED = "ALDCVoltageEnabled";
    /**
     * Minor and major VSWR alarm keys differ only in the middle word, so swapping them still
     * compiles and silently reads the wrong attribute.
     */
    public static final String VSWR_MINOR_ALARM = "vswrMinorAlarm";
    public static final String VSWR_MAJOR_ALARM = "vswrMajorAlarm";
    /**
     * GPS keys. GPS_MODE_VALUE_NORMAL and GPS_MODE_VALUE_TAKE_OVER further down hold "Normal" and
     * "Takeover".
     */
    public static final String GPS_SELF_SURVEY_PROGRESS = "GpsSelfSurveyProgress";
    public static final String GPS_LONGITUDE = "GpsLongitude";
    public static final String GPS_LATITUDE = "GpsLatitude";
    public static final String GPS_ALTITUDE = "GpsAltitude";
    public static final String GPS_SW_VERSION = "GpsSwVersion";
    public static final String SV_SIGNAL_LEVEL = "GPSSvSignalLevel";
    public static final String GPS_SV_INUSE = "GPSSvInUse";
    public static final String GPS_MODE = "GpsMode";
    public static final String GPS_CABLE_LENGTH = "GPSCableLength";
    public static final String GPS_ANTENNA_LINE_DELAY = "GPSAntennaLineDelay";
    public static final String HSDPA_SCHEDULER = "HsdpaScheduler";
    public static final String HSUPA_SCHEDULER = "HsupaScheduler";
   
   
    
    /*  Values for the ALD connection attribute */
    public static final String ALD_CONNECTION_VALUE_UNDEFINED = "Undefined";
    /**
     * "Shared" here is the same string as RADIO_CONNECTIONS_VALUE_SHARED. An equals check on the
     * value alone cannot show which of the two attributes it belongs to.
     */
    public static final String ALD_CONNECTION_VALUE_INTERNAL = "Internal";
    public static final String ALD_CONNECTION_VALUE_EXTERNAL_BTS = "External";
    public static final String ALD_CONNECTION_VALUE_SHARED = "Shared";
    
    
    /* General values for attributes */
    
    public static final String GENERAL_VALUE_TRUE_STRING = "TRUE";
    /**
     * Upper-case "TRUE"/"FALSE", compared with String.equals, do not match "True" or "true". Only
     * equalsIgnoreCase treats those as equal. BB_CONFIURATION_TRUE at the end of the class holds
     * the same "TRUE" text.
     */
    public static final String GENERAL_VALUE_FALSE_STIRNG = "FALSE";
    
    /**
     * A separate "Yes"/"No" pair. A value stored as "TRUE" never equals these, so code must check
     * the form its attribute actually uses.
     */
    public static final String GENERAL_VALUE_YES_STRING = "Yes";
    public static final String GENERAL_VALUE_NO_STIRNG = "No";
    
    /**
     * Integer form of the same flag: 1 for true and 0 for false.
     */
    public static final int GENERAL_VALUE_TRUE_INT = 1;
    public static final int GENERAL_VALUE_FALSE_INT = 0;
    
    
    //FSM support
    public static final String FSM_MODE_MASTER = "Master";
    public static final String FSM_MODE_EXTENSION = "Extension";
    public static final String FSM_MODE_SINGLE = "Single";
    
    /**
     * Despite ending in VALUE, this holds "FSM.Mode", a dotted string in the same style as the
     * attribute keys elsewhere in this class, not one of the Master, Extension or Single strings
     * above.
     */
    public static final String FSM_MODE_ATTRIBUTE_VALUE = "FSM.Mode";  
    
    // SupportedModes (String) values
    public static final String SUPPORTED_MODES_VALUE_MO = "MO";
    public static final String SUPPORTED_MODES_VALUE_CA = "CA";
    public static final String SUPPORTED_MODES_VALUE_CM = "CM";
    
    //TiltingState values
    public static final String TILTING_STATE_IDLE = "Idle";
    public static final String TILTING_STATE_CONFIGURING = "Configuring";
    public static final String TILTING_STATE_CALIBRATING = "Calibrating";
    public static final String TILTING_STATE_TILTING = "Tilting";
    /**
     * This is a boxed Float holding 255.0f. Comparing it with == against another Float compares
     * object references, so use equals() or compare floatValue(). Because it is not a compile-time
     * constant, reading it from another class initializes SiteConf, which also runs the bundle
     * lookup for MAX_CARRIER_POWER.
     */
    public static final Float TILT_ANGLE_UNDEFINED = (255.0f);
    
    //AntLineAlarmValues
    public static final String ANTENNA_LINE_CURRENT_ALARM = "Antenna.Line.Current.Alarm";
    
    // ClockSOUT10MHzvalues
    public static final String CLOCKSOUT_10MHZ_VALUE_ENABLE = "Enabled";
    /**
     * Same "Enabled"/"Disabled" strings as the ClockSOUTSFCLK pair below. The autoconfiguration
     * state uses lower-case "enabled"/"disabled" instead, and String.equals does not match the two
     * forms.
     */
    public static final String CLOCKSOUT_10MHZ_VALUE_DISABLE = "Disabled";
    
    // ClockSOUTSFCLK values
    public static final String CLOCKSOUTSFCLK_VALUE_ENABLE = "Enabled";
    public static final String CLOCKSOUTSFCLK_VALUE_DISABLE = "Disabled";
    
    
    //MHAOperationMode
    public static final String MHA_OPERATING_MODE_VALUE_CURRENT = "Current mode";
    /**
     * These values contain spaces and mixed capitals ("AISG Control" versus "AISG secondary"), so
     * they must be compared exactly as written.
     */
    public static final String MHA_OPERATING_MODE_VALUE_AISG_CONTROL = "AISG Control";
    public static final String MHA_OPERATING_MODE_VALUE_AISG_SECONDARY = "AISG secondary";
    
    
    // RAS
    public static final String RAS_OFFSET = "Offset";
    /**
     * RAS keys. RAS_ANTENNA_BEARING holds "AntennaBearing", the same string as ANTENNA_BEARING in
     * the installation wizard group, so both names refer to one attribute.
     */
    public static final String RAS_MIN_OFFSET = "MinimumOffset";
    public static final String RAS_MAX_OFFSET = "MaximumOffset";
    public static final String RAS_ANTENNA_BEARING = "AntennaBearing";
    public static final String RAS_NON_LINEAR_OFFSETS = "NonLinearOffsetValues";
    public static final String RAS_OFFSET_RESOLUTION = "OffsetResolution";
    public static final String RAS_CALIBRATION_SUPPORTED = "CalibrationSupported";
    public static final String RAS_CONFIGURATION_SUPPORTED = "ConfiguationFileSupported";
    /**
     * An extra tilting-state value, "Steering", kept in the RAS group but used alongside the
     * TILTING_STATE values above.
     */
    public static final String TILTING_STATE_STEERING	 ="Steering"; 
    /**
     * Also a boxed Float, but it holds 999.0f, not the 255.0f of TILT_ANGLE_UNDEFINED. Each check
     * must use the constant that belongs to its attribute, and the same == versus equals() rule
     * applies.
     */
    public static final Float RAS_ANGLE_UNDEFINED = (999.0f);
     
    public static final String REALTILT_IP="_Ret1Ip";
    
    public static final String TRIGGERED_ALARM_NUMBER = "Triggered.Alarm.Number";
    
    // RTT.Total.Delay
    public static final String RTT_TOTAL_DELAY = "RTT.Total.Delay";
    
    public static final String CLOCK_PPS_CURRENT = "Current";
    
    public static final String GPS_MODE_VALUE_NORMAL = "Normal";
    public static final String GPS_MODE_VALUE_TAKE_OVER = "Takeover";
    
    // For moran capability
    public static final String TX_MIN_PW="Tx.Carrier.Min.Pa.Power";
    /**
     * Keys from TX_MIN_PW to MAX_NUMBER_OF_CARRIERS describe per-carrier power and spacing limits.
     * Like the other dotted keys, they must match the stored names exactly.
     */
    public static final String CARRIER_GROUP="Carrier.Group";
    public static final String TX_MAX_PW="Tx.Carrier.Max.Pa.Power";
    public static final String MAX_CARRIER_SPACING="Max.Carrier.Spacing";
    public static final String MIN_CARRIER_SPACING="Min.Carrier.Spacing";
    public static final String ALTERNATIVE_MAX_CARRIER_SPACING="Alternative.Power.Max.Carrier.Spacing";
    public static final String ALTERNATIVE_POWER_LEVEL="Alternative.Power.Level";
    public static final String MAX_NUMBER_OF_CARRIERS="Max.Num.Of.Carriers";
    
    /**
     * Attribute name pattern for the supported TestModel types;
     * {0} is replaced with the bandwidth in MHz.
     */
    public static final String SUPPORTED_TESTMODEL_TYPES="Supported.{0}MHz.TestModel.Types";
    
   
   
    
    /**
     * About administrative state.
     */
    public static final String ADMINISTRATIVE_STATE = "_administrativeState";
    /**
     * Administrative state values are lower case, and "shutting down" contains a space.
     */
    public static final String ADMINISTRATIVE_STATE_UNLOCKED = "unlocked";
    public static final String ADMINISTRATIVE_STATE_LOCKED = "locked";
    public static final String ADMINISTRATIVE_STATE_SHUTTING_DOWN = "shutting down";
    
    
    /**
     * About autoconnection
     */
    public static final String AUTOCONNECTION_BTS_ID = "AutoconnectionBtsId";
    /**
     * Autoconnection keys. The DETAILS values are camel-case words, while the STATE values start
     * with a capital letter. "Registered-NOK" contains a hyphen and differs from "Registered" only
     * by that suffix.
     */
    public static final String AUTOCONNECTION_SITE_ID = "AutoconnectionSiteId";
    public static final String AUTOCONNECTION_DETAILS = "AutoconnectionDetails";    
    public static final String AUTOCONNECTION_DETAILS_SENDING = "sending";
    public static final String AUTOCONNECTION_DETAILS_OTHER = "other";
    public static final String AUTOCONNECTION_DETAILS_BUSY = "busy";
    public static final String AUTOCONNECTION_DETAILS_NO_LICENCE = "noLicenceAvailable";
    public static final String AUTOCONNECTION_DETAILS_NO_CABABILITY= "noCapabilityForAutoDetection";
    public static final String AUTOCONNECTION_DETAILS_NE_ID_MISMATCH = "neIDMismatch";
    public static final String AUTOCONNECTION_DETAILS_SITEINFO_MIXMATCH = "siteInfoMismatch";
    public static final String AUTOCONNECTION_DETAILS_GPS_INFO_MISMATCH = "gpsInfoMismatch";
    public static final String AUTOCONNECTION_DETAILS_HW_INFO_MISMATCH = "hwInfoMismatch";
    public static final String AUTOCONNECTION_STATE = "AutoconnectionState";
    public static final String AUTOCONNECTION_STATE_DISCONNECTED = "Disconnected";
    public static final String AUTOCONNECTION_STATE_CONNECTING = "Connecting";
    public static final String AUTOCONNECTION_STATE_COMPLETED = "Completed";
    public static final String AUTOCONNECTION_STATE_REGISTERED = "Registered";
    public static final String AUTOCONNECTION_STATE_REGISTERED_NOK = "Registered-NOK";
    public static final String AUTOCONNECTION_STATE_REJECTED = "Rejected";
    
    /**
     * IP and DHCP connection state
     */
    public static final String IP_CONNECTION_STATE = "AutoConnectionIpState";
    /**
     * The stored texts differ from the constant names: CONNECTING holds "probing" and CONNECTED
     * holds "succeeded". Always compare against the constants, never against words taken from
     * their names.
     */
    public static final String IP_CONNECTION_STATE_NOT_STARTED = "notStarted";
    public static final String IP_CONNECTION_STATE_CONNECTING= "probing";
    public static final String IP_CONNECTION_STATE_CONNECTED= "succeeded";
    public static final String IP_CONNECTION_STATE_FAILED = "failed";
    /**
     * The DHCP state values are the same four strings as the IP state values above. Only the key,
     * IP_CONNECTION_STATE or DHCP_CONNECTION_STATE, tells the two states apart.
     */
    public static final String DHCP_CONNECTION_STATE = "AutoConnectionDhcpState";
    public static final String DHCP_CONNECTION_STATE_NOT_STARTED = "notStarted";
    public static final String DHCP_CONNECTION_STATE_CONNECTING= "probing";
    public static final String DHCP_CONNECTION_STATE_CONNECTED= "succeeded";
    public static final String DHCP_CONNECTION_STATE_FAILED = "failed";
    
    
    /**
     * About autoconfiguration
     */
    public static final String AUTOCONFIGURATION_STATE = "AutoconfigurationStateInBTSSM";
    /**
     * Lower-case "disabled"/"enabled", which differ under String.equals from the capitalized
     * Enabled/Disabled used for clock outputs.
     */
    public static final String AUTOCONFIGURATION_STATE_DISABLED = "disabled";    
    public static final String AUTOCONFIGURATION_STATE_ENABLED = "enabled";
    
    
    /**
     * About software activation
     */
    public static final String SW_ACTIVATION = "SwActivation";
    /**
     * "ongoing", "done" and "failed" are also the CONF_ACTIVATION values below, and "failed" is
     * also an IP/DHCP state. Pair each value with its key to know what it reports.
     */
    public static final String SW_ACTIVATION_ONGOING = "ongoing";
    public static final String SW_ACTIVATION_DONE = "done";
    public static final String SW_ACTIVATION_FAILED = "failed";
    
    
    /**
     * About configuration file update
     */
    public static final String CONF_FILE_UPDATE_SOURCE="ConfFileUpdateSource";
    public static final String CONF_FILE_UPDATE_SOURCE_NONE = "none";
    public static final String CONF_FILE_UPDATE_SOURCE_NETACT = "NetAct";
    public static final String CONF_FILE_UPDATE_SOURCE_FAILED = "ConfUpdateFailed";
    
    
    /**
     * About configuration activation
     */    
    public static final String CONF_ACTIVATION = "ConfActivation";
    public static final String CONF_ACTIVATION_ONGOING = "ongoing";
    public static final String CONF_ACTIVATION_DONE = "done";
    public static final String CONF_ACTIVATION_FAILED = "failed";

    
    
    /**
     * About site reset cause
     */        
    public static final String BTS_SITE_RESET_CAUSE = "BtsSiteResetCause";
    /**
     * The only reset-cause value defined here, for the BtsSiteResetCause key.
     */
    public static final String BTS_SITE_RESET_CAUSE_CONF_ACTIVATION = "configurationActivation";
    
    
    
    // Public constants : Professional Installation Wizard
    public static final String RELEASE_ID_3GPP = "ReleaseId3Gpp";
    /**
     * Installation wizard keys. ANTENNA_BEARING repeats the "AntennaBearing" string of
     * RAS_ANTENNA_BEARING above.
     */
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
     * Technology values, whose key is SUPPORTED_TECHNOLOGY further down.
     */
    public static final String SUPPORTED_TECHNOLOGY_VALUE_GERAN = "GERAN";      
    public static final String SUPPORTED_TECHNOLOGY_VALUE_UTRAN = "UTRAN";      
    public static final String SUPPORTED_TECHNOLOGY_VALUE_EUTRAN = "EUTRAN";
    
    
     /*  RF Chaining */
    public static final String LINK_MASTER_RP3_INTERFACE = "LinkMasterRP3Interface"; 
    /**
     * RF chaining keys. RADIO_MASTER_ID and SYNC_MASTER_ID carry a leading underscore, while
     * SYNC_MASTER ("syncMaster") has neither the underscore nor the ID suffix. The two sync keys
     * therefore name different attributes and are easy to mix up.
     */
    public static final String POSITION_IN_CHAIN = "PositionInChain"; 
    public static final String LINK_MASTER_ID = "LinkMasterID";
    public static final String SECONDARY_LINK = "SecondaryLink";
    public static final String RADIO_MASTER_ID = "_radioMasterID";
    public static final String SYNC_MASTER_ID = "_syncMasterID";
    public static final String SYNC_MASTER = "syncMaster";
    public static final String SUPPORT_OF_RF_CHAINING = "Support.Of.Rf.Chaining";
    public static final String NUM_OF_CHAINS = "Num.Of.Chains";
 
    public static final String RADIO_CONNECTIONS = "RadioConnections";
    /**
     * Same "Shared" text as ALD_CONNECTION_VALUE_SHARED, so the key decides which attribute the
     * value applies to.
     */
    public static final String RADIO_CONNECTIONS_VALUE_SHARED = "Shared";
    
    /**
     * Supported technology attribute name.
     */
    public static final String SUPPORTED_TECHNOLOGY = "Supported.Technology";
    
    // MBTS
    public static final String FORWARD_SYNC_IN_CITING = "syncPropagationEnabled";
    /**
     * Keys here start with a lower-case letter, unlike most dotted keys above, and must be matched
     * exactly as written.
     */
    public static final String EXT2M048_CLOCK_USE_IN_HO_MODE = "ext2M048ClkOutOn";
    public static final String AVAIL_TRS_REF_SOURCE = "AvailTrsRefSource";
    public static final String CELL_CONNECTIVITY = "CellConnectivity";
    /**
     * Plug-in unit keys: one for the maximum number of units and one for each unit entry.
     */
    public static final String MAX_PLUG_IN_UNITS = "Num.Of.Max.FSP.Plug.In";
    public static final String PLUG_IN_UNIT = "Plug.In.Unit";
    public static final String ACT_ETHERNET_SEC="actEthernetSec";
    public static final String DYN_EthernetSecuritySupported="EthernetSecuritySupported";
    /**
     * Holds "TRUE", the same text as GENERAL_VALUE_TRUE_STRING, so either constant matches the
     * same value.
     */
    public static final String BB_CONFIURATION_TRUE ="TRUE";
    /**
     * The last key, dotted like the capability keys above. Like every key here, it is copied into
     * the classes that use it at compile time.
     */
    public static final String ANT_LINE_FORCED_VOLTAGE_MAIN="Ant.Line.Forced.Voltage.Main";

}
