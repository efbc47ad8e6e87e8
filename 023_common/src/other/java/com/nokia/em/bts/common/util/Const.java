package com.nokia.em.bts.common.util;

/**
 * Class for all public static literals
 *   
 */
public final class Const {

    public static final String HW_MODEL_KEY_COMMISSIONING = "HW_MODEL_KEY_COMMISSIONING";

    private Const() {
        //empty constructor.
    }

    public static final String BLANK = "";

    public static final String NON_DISPLAY = "NON_DISPLAY"; 

    /**
     * Shared sentinel for an unparsable or absent integer; StringUtils.isValid(int) and the DN id
     * parser rely on it being -1.
     */
    public static final int I_UNKNOWN = -1;

    // EAC Inputs
    public static final int I_NUM_EAC_INPUTS  = 24;

    // EAC Outputs
    public static final int I_NUM_EAC_OUTPUTS = 6;

    public static final String IN_USE = "1";

    // Non available string
    public static final String S_NA   = "-1";

    // MO TREE ERROR CODES //
    public static final int I_ACCE_DEN = 1;

    public static final int I_BAD_VAL  = 2;

    public static final int I_BUSY     = 3;

    public static final int I_COMM_FAIL = 4;

    public static final int I_ENVI_FAIL = 5;

    public static final int I_EQUI_FAIL = 6;

    public static final int I_EXEC_ERR = 7;

    public static final int I_WRIT_ERR = 8;

    public static final int I_INVA_MSG = 9;

    public static final int I_INVA_PAR = 10;

    public static final int I_NO_CHANGE = 11;

    public static final int I_NO_TEST  = 12;

    public static final int I_PROC_FAIL = 13;

    public static final int I_SERV_QUAL = 14;

    public static final int I_UNKN_OBJ = 15;

    // FLM ERROR CODES //
    public static final int I_FTRAN_ERR = 16; // File transfer error

    public static final int I_REPO_IPAR = 17;

    public static final int I_EXIS_TEST = 18;

    public static final int I_FLNOT_FND = 19; // File not found

    public static final int I_USER_INTR = 20;

    public static final int I_INVA_DATA = 21; // Invalid data

    public static final int I_INVA_STAT = 22; // Invalid status

    // FHM ERROR CODES //
    public static final int I_PAR_UP_FA = 23;

    public static final int I_TELEC_NOT = 24;

    public static final int I_TELEC_REJ = 25;

    public static final int I_TIMEOUT  = 26; // A timeout occurs

    public static final int I_UNEX_CODE = 27;

    public static final int I_BTS_REJ = 28;

    public static final int I_FAI_IN_BS = 29;
    
    public static final int I_PORT_USED  = 30; // given port already in use

    public static final int I_UNKN_HOST = 31;

    public static final int I_NONE_TO_ZIP = 32;
    
    public static final int I_SNAPSHOT = 33; // Snapshot failure

    public static final int I_UI_DEFINED_TIMEOUT = 34;

    /**
     * Platform line separator, read once at class load, so the same code yields "\n" or "\r\n"
     * depending on the host.
     */
    public static final String LF = System.getProperty("line.separator");

    // default waiting time  - 60 seconds. 
    public static final int I_FILE_TRANSFER_WAIT_DEFAULT = 60000;

    /**
     * Column indexes 0 to 2 of the SPI settings table; they must match the table's column order.
     */
    public static final int SPI_SESTTINGS_COLUMN_INDEX_ID = 0;
    
    public static final int SPI_SESTTINGS_COLUMN_INDEX_WEIGTH = 1;
    
    public static final int SPI_SESTTINGS_COLUMN_INDEX_POLICY = 2;

    /**
     * Column indexes 0 to 5 of the MHA settings table, in display order.
     */
    public static final int MHASETTINGS_COLUMN_INDEX_MHA = 0;
    
    public static final int MHASETTINGS_COLUMN_INDEX_LNA = 1;
    
    public static final int MHASETTINGS_COLUMN_INDEX_DETECTED_FROM = 2;
    
    public static final int MHASETTINGS_COLUMN_INDEX_MHA_GAIN = 3;
    
    public static final int MHASETTINGS_COLUMN_INDEX_SERIAL_NUMBER = 4;

    public static final int MHASETTINGS_COLUMN_INDEX_PRODUCT_CODE = 5;

    public static final String TRUE = "true";
    
    public static final String FALSE = "false";
    
    /** The success. */
    public static final String SUCCESS = "success";
    
    /** The Constant FAILURE. */
    public static final String FAILURE = "failure";
    
    /** The Constant XDDIDFSM3MAX, the maximum idfsm3 value. */
    public static final int XDDIDFSM3MAX = 2;

    /** The Constant DATA_UNAVAILABLE is used when any data to be displayed in online pim gui is not found */
    public static final String DATA_UNAVAILABLE = "";
    
    
}
