/*
 * Holds only parameter name keys for the BTSSC managed object and for the related BTSSCW class,
 * with no constructor or behaviour of its own. All reading and writing of these values goes
 * through the inherited ManagedObjectBean methods.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

/**
 * Bean presentation of the BTSSC managed object in RAML tree
 *
 */
public class BTSSCBean extends ManagedObjectBean {

    /**
     * Names of switches that turn a feature on or off, one per constant.
     */
    public static final String INT_SHUTDOWN_IN_USE = "intShutdownInUse";
    public static final String EXT2M048_CLOCK_IN_USE = "ext2M048ClkInUse";
    
    /**
     * Antenna line device and antenna monitoring feature switches.
     */
    public static final String ALD_SW_DOWNLOAD_ENABLED = "aldSwDownloadEnabled";
    public static final String ALD_TILT_SUPPORT_ENABLED = "antTiltSupportEnabled";
    public static final String ALD_SUPERVISION_ENABLED = "antLineSupervisionEnabled";
    public static final String POWER_METER_ENABLED = "powerMeterEnabled";
    public static final String RX_SIGNAL_LEVEL_MONITORING_ENABLED = "antRxLevelMonitoringEnabled";
    
    public static final String GPS_CTRL_BLOCK_FOR_COLOCATED_BTS = "gpsCtrlBlockForCoLocatedBts";
    /**
     * A class name, unlike the other constants, which are parameter names.
     */
    public static final String BTSSCW_CLASS_NAME = "BTSSCW";
    public static final String GPS_CABLE_LENGTH = "gpsCableLength";
    public static final String GPS_TOTAL_ANTENNA_LINE_DELAY = "gpsTotalAntennaLineDelay";
    public static final String STATIC_POWER_MANAGEMENT_ENABLED = "staticPowerManagementEnabled";
    public static final String END_POINT_1 = "endPoint1";
    public static final String END_POINT_1_PORT = "endPoint1Port";
    public static final String END_POINT_2 = "endPoint2";
    public static final String END_POINT_2_PORT = "endPoint2Port";
    /**
     * A key, not a parameter name in the style of the others.
     */
    public static final String BTSSC_NAME_KEY = "BTSSC_Name";

}
