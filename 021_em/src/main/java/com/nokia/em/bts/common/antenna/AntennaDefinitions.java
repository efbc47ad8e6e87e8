/*
 * Holds the shared names and numeric codes for the antenna features, with no behaviour of its own.
 * The String constants give the exact spelling of the keys for ASCU and ETA commission data,
 * antenna identity, tilt and status, and software and hardware version information, so every user
 * spells a key the same way. The int constants give each antenna operation its own numeric code.
 */
package com.nokia.em.bts.common.antenna;

public class AntennaDefinitions {
	
    // Other
    public static final String
    ASCU_COMMISSION_DATA = "AscuCommissionData",
    ASCU_MAC_ADDRESS = "ASCU_MACAddress",
    ASCU_IP_GATEWAY = "ASCU_IPGateway",
    ASCU_USER_DEFINED_IN_USE = "ASCU_UserDefinedInUse",
    ASCU_IP_ADDRESS = "ASCU_IPAddress",
    ASCU_NAME = "ASCU_Name",
    ASCU_IP_SUBNET_MASK = "ASCU_IPSubnetMask",    
    ETA_COMMISSION_DATA = "EtaCommissionData",
    ETA_UNIT_COMMISSION_DATA = "EtaUnitCommissionData",    
    ANTENNA_ID = "AntennaId",
    ANTENNA_TYPE = "AntennaType",
    ANTENNA_SERIAL_NUMBER = "AntennaSerialNumber",
    ANTENNA_MIN_TILT = "AntennaMinTilt",
    ANTENNA_MAX_TILT = "AntennaMaxTilt",
    LCR_ID = "LCRId",
    ANTENNA_STATUS = "AntennaStatus",
    ANTENNA = "Antenna",
    STATUS = "Status",
    TILT = "Tilt",
    SW_VERSION_INFORMATION = "SWVersionInformation",    
    BUILD_INFO = "BuildInfo",
    BUILD_DESCRIPTOR_ID = "BuildDescriptorId",
    SW_RELEASE_VERSION = "SoftwareReleaseVersion",
    BUILD_ELEMENTS = "BuildElements",
    BUILD_ELEMENT = "buildElement",   
    ACTIVE_FLAG = "ActiveFlag",
    NAME = "Name",
    VERSION = "version",
    PATH = "path",
    HW_UNIT = "hwUnit",
    HW_INFO_UNIT = "HwUnit",
    NEW_FLAG = "NewFlag",      
    HW_VERSION_INFORMATION = "HWVersionInformation",   
    UNIT = "Unit",
    HW_SERIAL_NUMBER = "HwSerialNumber",
    HW_VERSION = "HwVersion",    
    COMPONENT_ID = "ComponentId",    
    RET_DATA = "RealTiltData";

    /**
     * The operation codes run consecutively from 1700 to 1708 and no two are equal, so any code
     * can be mapped back to one operation. A new operation needs an unused value, for example
     * 1709, so that it does not collide with these.
     */
    public static final int
    ANTENNA_CONNECT = 1700,                // Connect to ASCU
    ANTENNA_DISCONNECT = 1701,             // Disconnect from ASCU
    ANTENNA_SET_ANGLE = 1702,              // Set Angle to ETA Device
    ANTENNA_CALIBRATE = 1703,              // Calibrate interface - Calibration
    ANTENNA_SWVERSION = 1704,              // Show Version Data
    ANTENNA_SWUPDATE = 1705,               // SW Update
    ANTENNA_HWVERSION = 1706,              // Show HW Version Data
    ANTENNA_WIZARD = 1707,                 // Real Time Tilt Wizard
    ANTENNA_RESET = 1708;                  // Real Time Tilt - reset
}
