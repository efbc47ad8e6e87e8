package com.nokia.em.bts.gui.common.util;

/**
 * This class contains contants used in Acc
 * configuration process.
 */
public class SiteConf
{

    
    
    /**
     * Value for Transmitter and Receiver
     */
    public static final int ANTENNA_TXRX = 0;

    /**
     * Value for Receiver only
     */
    public static final int ANTENNA_RX = 1;

    /**
     * Value for Transmitter only
     */
    public static final int ANTENNA_TX = 2;

    /**
     * Value for Not Configured
     */
    public static final int ANTENNA_NOT = 3;

    /**
     * Antena Port attribute used in Acc config file.
     */
    public static final String ANTENNA_PORT = "Antenna.Port";
    
    /**
     * The antenna name prefix used with configuration attributes such as ANTENNA_PORT and
     * ANT_INTERFACE. It must match the name used in the Acc configuration file exactly, including
     * case. The ANTENNA_* integer values above run from 0 to 3, with ANTENNA_NOT (3) meaning not
     * configured, so any new antenna mode needs a new distinct value rather than reuse.
     */
    public static final String ANT = "ANT";

    /**
     * Frequency Reference Id
     */
    public static final String FR_ID = "FRId";

    /**
     * Lna Number Attribute
     */
    public static final String LNA_NUMBER = "LNANumber";

    /**
     * ALD connection type
     */
    public static final String ALD_CONNECTION = "AldConnection";

    /**
     * ActiveUnit attribute
     */
    public static final String ACTIVE_UNIT = "activeUnit";
    
    /**
     * Active attribute
     */
    public static final String ACTIVE = "Active";

    /**
     * Scanned antenna interface attribute
     */
    public static final String SCANNED_ANTENNA_INTERFACE = "ScannedAntennaInterface";

    /**
     * productCode identifier
     */
    public static final String PRODUCT_CODE = "_productCode";

    /**
     * serialNro identifier
     */
    public static final String SERIAL_NRO = "_serialNro";

    /**
     * mhaType identifier
     */
    public static final String MHA_TYPE = "mhaType";
	
    /**
     * mhaVariant identifier
     */
    public static final String MHA_VARIANT = "mhaVariant";

    /**
     * logicalID identifier
     */
    public static final String LOGICAL_ID = "_logicalId";
    
    /**
     * Rx.Gain identifier
     */
    public static final String RX_GAIN = "Rx.Gain";

    /**
     * mhaGain identifier
     */
    public static final String MHA_GAIN = "mhaGain";

    /**
     * mhaAlarmValid identifier
     */
    public static final String MHA_ALARM_VALID = "mhaAlarmValid";

    /**
     * alarmThresholdLevel identifier
     */
    public static final String ALARM_THRESHOLD_LEVEL = "Alarm.Threshold.Level";
	
    /**
     * AntInterface identifier
     */
    public static final String ANT_INTERFACE = "AntInterface";
    
    /**
     * ULCarrierFrequency attribute
     */
    public static final String UL_CARRIER_FREQUENCE = "ULCarrierFrequency";
    
    /**
     * DLCarrierFrequency attribute
     */
    public static final String DL_CARRIER_FREQUENCY = "DLCarrierFrequency";
    
    /**
     * mimo type
     */
    public static final String MIMO_TYPE = "mimoType";
    
    /**
     * Single TX mimo type value
     */
    public static final String MIMO_TYPE_VALUE_SINGLETX = "SingleTX";
    
    /**
     * vam enabled
     */
    public static final String VAM_ENABLED = "vamEnabled";
    
    /**
     * MaxCarrierPower attribute
     */
    public static final String MAX_CARRIER_POWER = "MaxCarrierPower";
    
    /**
     * Name.For.EM attribute
     */
    public static final String NAME_FOR_EM = "Name.For.EM";
    
    /**
     * Module Location attribute
     */
    public static final String MODULE_LOCATION = "ModuleLocation";
    
    /**
     * Number of transmitters attribute
     */
    public static final String NUM_OF_TX = "Num.Of.TX";
    
    /**
     * SW Stat attribute
     */
    public static final String SW_STATE = "_SWState";

    /**
     * Primary ASN GW IP address
     */
    public static final String PRIMASN_GW_IP_ADDRESS = "PrimASNGwIPAddress";

    /**
     * Tilting State
     */
    public static final String TILTING_STATE = "AntennaTiltingState";

    /**
     * Tilt Error Code
     */
    public static final String TILT_ERROR_CODE = "AntennaTiltErrorCode";

    /**
     * Mechanical Tilt Angle
     */
    public static final String MECHANICAL_TILT_ANGLE = "MechanicalTiltAngle";

    /**
     * Minumim Tilt Angle
     */
    public static final String MIN_TILT_ANGLE = "MinimumTiltAngle";

    /**
     * Maximum Tilt Angle
     */
    public static final String MAX_TILT_ANGLE = "MaximumTiltAngle";

    /**
     * Tilt angle
     */
    public static final String TILT_ANGLE = "TiltAngle";

    /**
     * Passive HW Resource Comment
     */
    public static final String PASSIVE_HW_RES_COMMENT = "PassiveHWResourceComment";

    /**
     * SW Version
     */
    public static final String SW_VERSION = "SWVersion";
    
    /**
     * Frequency band
     */
    public static final String FREQUENCY_BAND = "Frequency.Band";


    /**
     * ALD Connection Undefined
     */
    public static final String ALD_CONNECTION_VALUE_UNDEFINED = "Undefined";

    /**
     * Internal
     */
    public static final String ALD_CONNECTION_VALUE_INTERNAL = "Internal";

    /**
     * External bts
     */
    public static final String ALD_CONNECTION_VALUE_EXTERNAL_BTS = "External";

    /**
     * Shared
     */
    public static final String ALD_CONNECTION_VALUE_SHARED = "Shared";
    
    /**
     * General value for string type true.
     */
    public static final String GENERAL_VALUE_TRUE_STRING = "TRUE";
    
    /**
     * General value for string type false.
     */
    public static final String GENERAL_VALUE_FALSE_STIRNG = "FALSE";
    
    /**
     * General value for int type true.
     */
    public static final int GENERAL_VALUE_TRUE_INT = 1;
    
    /**
     * General value for integer type false.
     */
    public static final int GENERAL_VALUE_FALSE_INT = 0;
    
    /**
     * FSM MODE parameter values. value-attribute's value
     */
    public static final String FSM_MODE_MASTER = "Master";
    
    /**
     * Extension
     */
    public static final String FSM_MODE_EXTENSION = "Extension";
    
    /**
     * Single
     */
    public static final String FSM_MODE_SINGLE = "Single";
    
    /**
     * FSM.Mode attribute name
     */
    public static final String FSM_MODE_ATTRIBUTE_VALUE = "FSM.Mode";

    /**
     * "Idle" State of the Tilting for Antennas. 
     */
    public static final String TILTING_VALUE_IDLE = "Idle";

    /**
     * "Configuring" State of the Tilting for Antennas. 
     */
    public static final String TILTING_VALUE_CONF = "Configuring";

    /**
     * "Calibrating" State of the Tilting for Antennas. 
     */
    public static final String TILTING_VALUE_CALIBRATING = "Calibrating";

    /**
     * "Tilting" State of the Tilting for Antennas. 
     */
    public static final String TILTING_VALUE_TILT = "Tilting";
    
    /**
     * From tilting interface unit. 
     */
    public static final String DOES_NOT_SUPPORT = "Does.Not.Support";   
    
    /**
     * Dynamic parameter for virtuals actual unit 
     */
    public final static String DYN_VIRTUALS_ACTUAL_UNIT = 
                              "VirtualsActualUnit";

    /**
     * Dynamic parameter for checking if cabinet oven is warm 
     */
    public static final String DYN_CABINET_OVEN_WARM = 
                               "CabinetOvenWarm";        

    /**
     * Cabinet's primary EUBB present value 
     */
    public static final String DYN_PRIMARY_EUBB_PRESENT =
                               "PrimaryEubbPresent"; 

    /**
     * EUBB subrack unit parameter 
     */
    public static final String EUBB_SUBRACK_UNIT = "EUBB.Subrack.Unit";

    
    /**
     * EUBB subrack variants 
     */
    public static final String[] EUBB_SUBRACK_UNIT_VARIANTS = {"F"};

    /**
     * Parameter used to store user defined primary EUBB unit order 
     */                   
    public static final String EUBB_PRIMARY_SUBRACK_INSTALLATION_ORDER = 
                               "EUBB.Primary.Subrack.Installation.Order"; 

    /**
     * Parameter used to store user defined secondary EUBB unit order 
     */
	public static final String EUBB_SECONDARY_SUBRACK_INSTALLATION_ORDER = 
								"EUBB.Secondary.Subrack.Installation.Order"; 
	
	/**
     * Parameter used for WCEL objects. This is an indication of the BB capacity that is requested.
     */
	public static final String BB_CAPACITY_REQUEST_ACCESS = "BBCapacityRequestedAccess";
	
	/**
	 * Parameter used for WBTS objects. This tells how much of the BB should be reserved for dedicated use of this
	 * WBTS.
	 */
	public static final String BB_CAPACITY_DEDICATED_ACCESS = "BBCapacityDedicatedAccess";
	
	/**
	 * Parameter used for WBTS objects. This tells how much the BB access will actually be for this WBTS.
	 */
	public static final String BB_CAPACITY_ACTUAL_ACCESS = "BBCapacityActualAccess";
	

}
