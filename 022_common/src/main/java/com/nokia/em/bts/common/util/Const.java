package com.nokia.em.bts.common.util;

/**
 * Set of constant values for the application.
 */
public final class Const
{

    private Const()
    {
        // not in use
    }

    // Keys for HW Model
    public static final String HW_MODEL_KEY_COMMISSIONING = "HW_MODEL_KEY_COMMISSIONING";

    // String consts
    public static final String BLANK = "";
    /**
     * Marker for values that are not shown.
     */
    public static final String NON_DISPLAY = "NON_DISPLAY";

    /**
     * Sentinel for an unknown integer value.
     */
    public static final int I_UNKNOWN = -1;
    public static final int I_NUM_EAC_INPUTS = 24;
    public static final int I_NUM_EAC_OUTPUTS = 6;

    public static final String IN_USE = "1";
    public static final String S_NA = "-1";

    // Error codes
    public static final int I_ACCE_DEN = 1;
    /**
     * Error codes run 1 to 34 without gaps; the values are compared as plain ints.
     */
    public static final int I_BAD_VAL = 2;
    public static final int I_BUSY = 3;
    public static final int I_COMM_FAIL = 4;
    public static final int I_ENVI_FAIL = 5;
    public static final int I_EQUI_FAIL = 6;
    public static final int I_EXEC_ERR = 7;
    public static final int I_WRIT_ERR = 8;
    public static final int I_INVA_MSG = 9;
    public static final int I_INVA_PAR = 10;
    public static final int I_NO_CHANGE = 11;
    public static final int I_NO_TEST = 12;
    public static final int I_PROC_FAIL = 13;
    public static final int I_SERV_QUAL = 14;
    public static final int I_UNKN_OBJ = 15;
    public static final int I_FTRAN_ERR = 16;
    public static final int I_REPO_IPAR = 17;
    public static final int I_EXIS_TEST = 18;
    public static final int I_FLNOT_FND = 19;
    public static final int I_USER_INTR = 20;
    public static final int I_INVA_DATA = 21;
    public static final int I_INVA_STAT = 22;
    public static final int I_PAR_UP_FA = 23;
    public static final int I_TELEC_NOT = 24;
    public static final int I_TELEC_REJ = 25;
    public static final int I_TIMEOUT = 26;
    public static final int I_UNEX_CODE = 27;
    public static final int I_BTS_REJ = 28; // BTS reject
    public static final int I_FAI_IN_BS = 29; // Faults in BTS
    public static final int I_PORT_USED = 30; // Port used
    public static final int I_UNKN_HOST = 31; // Unknown host
    public static final int I_NONE_TO_ZIP = 32; // None of the subscription results fetched to be zipped.
    /**
     * 33 is the snapshot error code, named for troubleshooting and recovery.
     */
    public static final int I_SNAPSHOT = 33; // Troubleshooting and recovery
    public static final int I_UI_DEFINED_TIMEOUT = 34; // UI Defined timeout

    /** Line separator **/
    public static final String LF = System.getProperty("line.separator");

    // ===== File Transfer parameters =================================================================================

    /** Default timeout for Snapshot File Transfer MRP **/
    public static final int I_FILE_TRANSFER_WAIT_DEFAULT = 60000;

    /**
     * Column index at which ID parameter will be displayed in the table in the Reset Dialog
     */
    public static final int SPI_SESTTINGS_COLUMN_INDEX_ID = 0;

    /**
     * Column index at which Dual Plane Weight parameter will be displayed in the table in the Reset Dialog
     */
    public static final int SPI_SESTTINGS_COLUMN_INDEX_WEIGTH = 1;

    /**
     * Column index at which Policy parameter will be displayed in the table in the Reset Dialog
     */
    public static final int SPI_SESTTINGS_COLUMN_INDEX_POLICY = 2;

    /**
     * Column index at which MHA parameter will be displayed in the table MHA Settings Dialog
     */
    public static final int MHASETTINGS_COLUMN_INDEX_MHA = 0;

    /**
     * Column index at which LNA parameter will be displayed in the table on the MHA Settings Dialog
     */
    public static final int MHASETTINGS_COLUMN_INDEX_LNA = 1;

    /**
     * Column index at which "Detected From" parameter will be displayed in the table on the MHA Settings Dialog
     */
    public static final int MHASETTINGS_COLUMN_INDEX_DETECTED_FROM = 2;

    /**
     * Column index at which "MHA gain relative to LNA" parameter will be displayed in the table on the MHA Settings
     * Dialog
     */
    public static final int MHASETTINGS_COLUMN_INDEX_MHA_GAIN = 3;

    /**
     * Column index at which "Serial Number" parameter will be displayed in the table on the MHA Settings Dialog
     */
    public static final int MHASETTINGS_COLUMN_INDEX_SERIAL_NUMBER = 4;

    /**
     * Column index at which "Product Code" parameter will be displayed in the table on the MHA Settings Dialog
     */
    public static final int MHASETTINGS_COLUMN_INDEX_PRODUCT_CODE = 5;

    /**
     * String forms of booleans, as compared with text values.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    // To be shown in table cells by default
    public static final String DATA_UNAVAILABLE = "";
}
