/*
 * Holds the shared constants for updating RFM properties. These cover radio unit type codes, file,
 * folder and archive names, the property keys and file name of the RFM.properties store, timing
 * values for instance records, and display values. The keys and timings here are what the instance
 * manager uses to write and check liveness records that separate program instances share.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate;

public final class RFMPropertiesConstants {
    public static final String RADIOUNITTYPE = "FR";
    public static final String RADIOCOREUNITTYPE = "CORE_FR";
    public static final String RXUNITTYPE = "RX";
    public static final String TXUNITTYPE = "TX";
    public static final String COREPRODUCTCODE_PROPERTY = "Core.Product.Code";    
    
    public static final String UNDERLINE = "_";
    /**
     * Taken from the JVM's file.separator system property when the class loads, so it matches the
     * host platform.
     */
    public static final String SEPERATOR = System.getProperty("file.separator");
    public static final String COMMA = ",";
    public static final String EMPTY_STRING = " ";
    public static final String LINE_BREAKER = "<br/>";
    
    public static final String CURRENTBTSPROPERTIESFILE = "CurrentBTSProperties.xml";
    public static final String RFMPLUGINFOLDER = "RFMPlugin";
    public static final String RFMPLUGINRESULT = "RFMPluginFeedbackFile";
    public static final String BTSSM_NODE_MANAGER_FOLDER = "NodeManagers";
    
    public static final String CL_FILE_PROFIX = "cl_";
    public static final String VERSIONTAG = "managedObjectVersionInScf";
    
    public static final String RFM_PROPERTIES_FILE_PREFIX = "SemRFMProp";    
    /**
     * Only the prefix of a dialog record key; the instance manager appends a number from 0 to 99
     * and finds records by checking whether a key contains this text.
     */
    public static final String PROPERTY_DIALOG_LAUNCHING = "rfmupdate_dialog_launching";
    /**
     * The two fixed BTSSM record slots; an instance claims the first one that is not currently
     * live, so at most these two names are ever written for BTSSM records.
     */
    public static final String PROPERTY_BTSSM_RUNNING_1 = "btssm_running_1";
    public static final String PROPERTY_BTSSM_RUNNING_2 = "btssm_running_2";
    public static final String RFM_PROPERTIES_NAME = "RFM";
    public static final String RFM_PROPERTIES_FILENAME= "RFM.properties";    
    
    /**
     * The rewrite period of an instance record; a record counts as live while its stored time is
     * less than twice this many seconds old.
     */
    public static final long RECORD_TIME_SECONDS = 5;    
    public static final long RECORD_TIME_CHECKER_SECONDS = 2;
    /**
     * Initial delay for the periodic record writer; zero means the first timestamp is written as
     * soon as the schedule starts.
     */
    public static final long INIT_DELAY = 0;
    
    public static final String ZIP_FILE_TYPE = ".zip";
    public static final String TGZ_FILE_TYPE = ".tgz";
    public static final String TAR_FILE_TYPE = ".tar";
    public static final String XML_FILE_TYPE = ".xml";
    
    public static final int ROW_TO_SHOW = 6;
    public static final String BTSSM = "_BTSSM_";
    public static final String RFM_UPDATE_HELP_ID = "BTS_UpdateRFMProperties";
    
    public static final int EOF_BLOCK = 1024;
    public static final int DATA_BLOCK = 512;
    public static final int HEADER_BLOCK = 512;
    public static final String SYSTEM_MIN_TIME = "01.01.1970";
}
