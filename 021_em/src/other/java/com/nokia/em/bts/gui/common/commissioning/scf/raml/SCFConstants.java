package com.nokia.em.bts.gui.common.commissioning.scf.raml;

/**
 * String constants are RAML parameter and class names and must match the names in the
 * configuration data exactly, including spellings like "gpsCableLenght" and "sharedHsdpaSheduler".
 */
public class SCFConstants {

    /**
     * Values that select all objects or only the actual ones.
     */
    public static final String ALL = "all"; 
    public static final String ACTUAL = "actual";
    
    // list containing all antenna lines.
    public static final String CELL_ANTENNA_LIST = "antennaList";
    
    // intended shutdown parameters
    public static final String INT_SHUTDOWN_IN_USE = "intShutdownInUse";
    /**
     * Timeout that goes with INT_SHUTDOWN_IN_USE.
     */
    public static final String INT_SHUTDOWN_TIMEOUT = "intShutdownTimeout";
    
    // id of mains power alarm's external device
    public static final String MAINS_POWER_ALARM_ID = "mainsPowerAlarmId";

    // number of lines
    public static final String NUM_OF_LINES = "numOfLines";
          
    // cell id
    public static final String CELL_ID = "lCelId";
           
    // antenna line class name
    public static final String ANTENNA_LINE_CLASS_NAME = "ANTL";
    
    // remote electrical tilt class name
    public static final String RET_CLASS_NAME = "RET";
    
    /**
     * MHA class name, alongside ANTL and RET.
     */
    public static final String MHA_CLASS_NAME = "MHA";
    
    // Cell group class name
    public static final String CELL_GROUP_CLASS_NAME = "LCELG";

    // cell class name
    public static final String CELL_CLASS_NAME = "LCEL";
    
    /**
     * Operation name and matching status for created objects.
     */
    public static final String CREATE = "create";
    public static final String CREATED = "created";

    /**
     * Operation name and matching status for modified objects.
     */
    public static final String UPDATE = "update";
    public static final String MODIFIED = "modified";
    
    /**
     * BTS id parameter name.
     */
    public static final String BTS_ID = "btsId";
    
    // btssc id
    public static final String BTSSC_ID = "btsscuId";

    // cabinet type
    public static final String CABINET_TYPE = "cabinetType";
    
    /**
     * Door switch usage flag parameter.
     */
    public static final String DOOR_SWITCH_IN_USE = "doorSwitchInUse";
    
    /**
     * Happy bit ping filter usage parameter.
     */
    public static final String HAPPYBIT_PING_FILT_USE = "happyBitPingFiltUse";
    
    /**
     * Happy bit uplink threshold parameter.
     */
    public static final String HAPPYBIT_UPHTHRESHOLD = "happyBitUphThreshold";
    
    /**
     * HSDPA baseband resource allocation parameter.
     */
    public static final String HSDPA_BBRES_ALLOCATION = "hsdpaBbResAllocation";
    
    // maximum iub delay threshold
    public static final String MAX_IUBDELAY_THRESHOLD = "maxIubDelayThreshold";
    
    // mibbu type
    public static final String MI_BBU_TYPE = "mibbuType";
    
    // mid iub delay threshold
    public static final String MID_IUBDELAY_THRESHOLD = "midIubDelayThreshold";
    
    // min iub delay threshold
    public static final String MIN_IUBDELAY_THRESHOLD = "minIubDelayThreshold";
    
    // if hsdpa 16qam is supported
    public static final String HSDPA_16QAM_SUPPORT = "hsdpa16QAMSupport";
    
    // if fair packet scheduler is used
    public static final String HSDPA_FAIR_PACKET_SCHEDULER = "hsdpaFairPacketSched";
    
    // if shared hspda scheduler is used
    public static final String SHARED_HSPDA_SCHEDULER = "sharedHsdpaSheduler";
    
    /**
     * Noise kit usage flag parameter.
     */
    public static final String NOISEKIT_INUSE = "noiseKitInUse";
    
    // RNC type
    public static final String RNC_TYPE = "rncType";
    
    // smoke alarm in use
    public static final String SMOKE_ALARM_INUSE = "smokeAlarmInUse";

    // smoke alarm polarity
    public static final String SMOKE_ALARM_POLARITY = "smokeAlarmPolarity";
    
    // if wia is used
    public static final String WIA_INUSE = "wiaInUse";
    
    // product code of wia
    public static final String WIA_PRO_CODE = "wiaProdCode";
    
    // serial number of wia
    public static final String WIA_SERNUM = "wiaSerNum";    
    
    // name and class name of the mo that has scf related stuff inside of it
    public static final String MO_ROOT_DIST_NAME = "WBTS";
    /**
     * Root managed object class name; MO_ROOT_DIST_NAME above is the distinguished name part.
     */
    public static final String MO_ROOT_CLASS_NAME = "BTSSCU";    
    // root object's BTS configuration parameter
    public static final String BTS_CONFIGURATION = "btsConfiguration";
    
    // //////////////////////////////////////
    // GPS related parameters
    // //////////////////////////////////////
    // gps antenna delay
    public static final String GPS_ANTENNA_LINE_DELAY = "gpsAntennaLineDelay";
    
    // gps cable length
    public static final String GPS_CABLE_LENGTH = "gpsCableLenght";
    
    // if gps is in use
    public static final String GPS_IN_USE = "gpsInUse";
    
    // time zone of WBTS
    public static final String TIME_ZONE = "timeZone";

    // //////////////////////////////////////
    // WBTS parameters
    // //////////////////////////////////////
    
    public static final String HO_OPTIMIZED_TEMP_CTRL = "hoOptimizedTempCtrl";

    // BTS name
    public static final String BTS_NAME = "btsName";
 
    /**
     * Attribute names of CM data elements.
     */
    public static final String CMDATA_ID = "id";
    public static final String CMDATA_TYPE = "type";
    public static final String CMDATA_SCOPE = "scope";
    public static final String CMDATA_DOMAIN = "domain";
    
    // BTSSM GENERAL PLAN
    public static final long BTSSM_GENERAL_PLAN_ID = 0xC0000000L;
    /**
     * Plan ids from BTSSM_GENERAL_PLAN_ID_MIN up to this value are the top quarter of the unsigned
     * 32-bit range; long is used because these exceed int range.
     */
    public static final long BTSSM_GENERAL_PLAN_ID_MAX = 0xFFFFFFFFL;
    /**
     * Equal to BTSSM_GENERAL_PLAN_ID, so the general plan id is the lowest id in the range.
     */
    public static final long BTSSM_GENERAL_PLAN_ID_MIN = 0xC0000000L;
   
    /**
     * Major version string of SCF files.
     */
    public static final String SCF_MAJOR_VERSION = "WN6.0";
   
    /**
     * PSM alarms parameter name.
     */
    public static final String PSM_ALARMS = "psmAlarms";
    
    /**
     * Retransmission limits for associations and paths.
     */
    public static final String ASSOC_MAX_RETRANS = "assocMaxRetrans";
    public static final String PATH_MAX_RETRANS = "pathMaxRetrans";
}
